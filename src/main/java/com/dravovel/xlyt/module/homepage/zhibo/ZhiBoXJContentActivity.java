/*
 * Shows a fixed list of live radio stations and, when a row is tapped, asks the current playback
 * device to play that station's stream. LoadFram builds the screen, fills the list from
 * ZhiBoXJMode through sendZhiBoConReq, and wraps the load in a wait dialog. onItemClick hands the
 * stream URL to the ZhiBoPlay background task, whose result either highlights the row and opens
 * the play page or reports failure. The shared handler runs UI changes on the main thread: it
 * closes the wait dialog after a delay, switches between the list and the failure view, and copies
 * subscription changes into a row. contents is the one list shared by the adapter, the handler and
 * the click callbacks.
 */
package com.dravovel.xlyt.module.homepage.zhibo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.GoToPlayPageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.BottomView;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.TopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播电台栏目列表
 */
public class ZhiBoXJContentActivity extends CActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, DialogUtils.LoadingTimeOut
{
    private TopView topView;
    private BottomView botView;
    private ListView listview;
    /**
     * Recomputed as contents.size() on every reload.
     */
    private int zhiboCount;
    /**
     * Index of the last tapped row, stored before ZhiBoPlay starts so that onPostExecute
     * highlights the same row that was tapped.
     */
    private int position;
    private LinearLayout loadFailLly;
    private TextView biaoTi;
    private ZhiBoXJContentAdapter contentAdapter;
    private String providerCode;
    
    private boolean isFirst;
    private String typeId;
    private JsonResult<ZhiBo> zhiboData;
    /**
     * Handed to the adapter by reference, so it must be changed in place (clear/addAll) and never
     * reassigned, or the list view would keep showing the old instance.
     */
    private List<ZhiBo> contents = new ArrayList<ZhiBo>();
    private String title;
    private int pageIndex;
    /**
     * Refilled from the "devid" shared preference on the background thread before each play
     * request.
     */
    private String deviceId = "";
    private HashMap<String, String> retMap;
    
    // 播放动画参数
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int moveY;
    private int interval;
    private boolean dj;
    private ImageView dj_play;
    private DisplayMetrics dm;
    private ZhiBo curZhiBo;
    private byte upAction;
    
    /**
     * Row callback for the subscribe control: works only when DeviceState.isDeviceOffLine returns
     * true, and passes the row's current subscription flag to DingYueUtil.
     */
    private ZhiBoContentAdapter.DingYueClick dingYueClick = new ZhiBoContentAdapter.DingYueClick()
    {
        @Override
        public void onDingYueClick(int pos)
        {
            if (DeviceState.isDeviceOffLine(ZhiBoXJContentActivity.this)) {
                ZhiBo zhibo = contents.get(pos);
                String isSub = zhibo.getIsSubscribe();
                String tag = "";
                // Maps the stored flag to a tag: "0" or "-1" gives "0", "1" gives "1", and any
                // other value, including null, leaves the tag empty.
                if ("0".equals(isSub) || "-1".equals(isSub)) {
                    tag = "0";
                }
                else if ("1".equals(isSub)) {
                    tag = "1";
                }
                // Gives DingYueUtil the row index and this activity's handler along with the
                // station and provider code.
                DingYueUtil.getInstance(ZhiBoXJContentActivity.this).deviceState(tag, zhibo, providerCode, pos,
                        handler);
            }
        }
    };
    
    @Override
    protected void InitView()
    {
        
    }
    
    @Override
    protected void LoadFram()
    {
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.zhibo_content_layout);
        isFirst = true;
        pageIndex = 1;
        upAction = -1;
        
        // Extras come from the launching intent; a missing extra yields null, which would then be
        // shown as the title and passed on as the provider code.
        typeId = getIntent().getStringExtra("zb_type");
        title = getIntent().getStringExtra("zb_title");
        providerCode = getIntent().getStringExtra("providerCode");
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Target X for the play animation is 50 px left of the right edge; for example, a 720 px
        // wide screen gives endX = 670.
        endX = dm.widthPixels - 50;
        endY = 20;
        interval = (int) getResources().getDimension(R.dimen.single_interval);
        
        topView = (TopView) findViewById(R.id.zhibo_content_top_view);
        loadFailLly = (LinearLayout) findViewById(R.id.zhibo_content_single_bottom_view);
        listview = (ListView) findViewById(R.id.zhibo_content_list);
        // The adapter reads the same contents list that sendZhiBoConReq fills.
        contentAdapter = new ZhiBoXJContentAdapter(this, contents);
        listview.setAdapter(contentAdapter);
        listview.setOnItemClickListener(this);
        biaoTi = (TextView) findViewById(R.id.zhibo_content_biaoti);
        biaoTi.setText(title);
        
        dj_play = (ImageView) findViewById(R.id.zhibo_content_sdj_play);
        topView.setCallBack(new TopView.TopCallBack()
        {
            
            @Override
            public void onMenueClick()
            {
                
            }
        });
        topView.setProCode(providerCode);
        
        botView = (BottomView) findViewById(R.id.zhibo_content_single_bottom_view);
        botView.setFlag(BottomView.FLAG_LIVE);
        botView.setCallback(new BottomView.BottomCallBack()
        {
            @Override
            public void onShareClick()
            {
            
            }
            
            @Override
            public void onSearchClick()
            {
            
            }
            
            @Override
            public void onHomeClick()
            {
                // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing MainActivitys in the
                // task are cleared; finish() closes this screen in any case.
                Intent intent = new Intent(ZhiBoXJContentActivity.this, MainActivitys.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            
            @Override
            public void onBackClick()
            {
                ZhiBoXJContentActivity.this.finish();
            }
        });
        
        // Shows the dialog only if none is already open. Setting DialogUtils.ltt to this activity
        // makes loadTimeout the callback when the 10000 ms limit passes.
        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.ltt = this;
            DialogUtils.showWaitDialog(this, "加载中...", 10 * 1000);
        }
        sendZhiBoConReq();
    }
    
    /**
     * Loads the station list synchronously from ZhiBoXJMode; each call replaces the whole list
     * with fresh objects, so earlier per-row changes such as subscription flags are lost.
     */
    public void sendZhiBoConReq()
    {
        contents.clear();
        contents.addAll(ZhiBoXJMode.getZhiBoXjList());
        zhiboCount = contents.size();
        contentAdapter.notifyDataSetChanged();
        
        // The data is already in place, so the wait dialog opened by the caller is closed within
        // the same call.
        if (DialogUtils.isShowWaitDialog()) {
            DialogUtils.dismissDialog();
        }
    }
    
    @Override
    protected void onResume()
    {
        // LoadFram sets isFirst to true, and it turns false on the first resume.
        isFirst = false;
        if (topView != null) {
            // Registered here and unregistered in onPause, so the top view's receiver is active
            // only while the screen is in the foreground.
            topView.registerReceiverTopView();
            topView.isShowRedDot();
        }
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        if (topView != null) {
            topView.unregisterReceiverTopView();
        }
        super.onPause();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Nothing happens on a tap unless DeviceState.isDeviceState returns true.
        if (DeviceState.isDeviceState(this)) {
            if (!DialogUtils.isShowWaitDialog()) {
                // Passes -1 rather than a duration. The LOADING_REQ message scheduled 15000 ms
                // later closes the dialog if it is still showing.
                DialogUtils.showWaitDialog(this, "加载中...", -1);
            }
            this.position = position;
            curZhiBo = contents.get(this.position);
            handler.sendEmptyMessageDelayed(LOADING_REQ, 15 * 1000);
            
            // The network call to the device runs off the main thread, and its result comes back
            // in onPostExecute.
            new ZhiBoPlay().execute(contents.get(this.position).getPlayUrl());
        }
        
    }
    
    @Override
    public void loadTimeout()
    {
        // Timeout path: posts LOAD_FAIL so that the list and failure views are switched on the
        // main thread.
        loadFail();
    }
    
    @Override
    public void onClick(View v)
    {
        // Retry: a click on the failure area reloads the list behind the same wait dialog guard
        // used in LoadFram.
        switch (v.getId()) {
            case R.id.zhibo_content_single_bottom_view:
                if (!DialogUtils.isShowWaitDialog()) {
                    DialogUtils.ltt = this;
                    DialogUtils.showWaitDialog(this, "加载中...", 10 * 1000);
                }
                sendZhiBoConReq();
                break;
        }
        
    }
    
    private void loadFail()
    {
        handler.sendEmptyMessage(LOAD_FAIL);
    }
    
    /**
     * Message codes for the handler: delayed dialog close, load failure, and row subscription
     * update.
     */
    private static final int LOADING_REQ = 1001;
    
    private static final int LOAD_FAIL = 1002;
    
    private static final int MOREZHIBO = 1003;
    
    /**
     * Created without a Looper argument while the activity is being built, so messages are handled
     * on the main thread and the cases can touch views directly.
     */
    private Handler handler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case LOADING_REQ:
                    if (DialogUtils.isShowWaitDialog()) {
                        DialogUtils.dismissDialog();
                    }
                    break;
                case LOAD_FAIL:
                    // Shows the list if it has rows; otherwise it hides the list and shows the
                    // failure layout.
                    if (null != contents && contents.size() > 0) {
                        listview.setVisibility(View.VISIBLE);
                        loadFailLly.setVisibility(View.GONE);
                    }
                    else {
                        listview.setVisibility(View.GONE);
                        loadFailLly.setVisibility(View.VISIBLE);
                    }
                    break;
                case MOREZHIBO:
                {
                    // Expects a Bundle with a serializable ZhiBo under "zhibo" and a row index
                    // under "pos"; only the subscription flag and id are copied into that row, and
                    // then the list is redrawn.
                    Bundle bundle = msg.getData();
                    ZhiBo subs = (ZhiBo) bundle.getSerializable("zhibo");
                    int posi = bundle.getInt("pos");
                    
                    contents.get(posi).setIsSubscribe(subs.getIsSubscribe());
                    contents.get(posi).setSubscribeId(subs.getSubscribeId());
                    contentAdapter.notifyDataSetChanged();
                }
                    break;
                default:
                    
                    break;
            }
        };
        
    };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes the menu key so that no default options menu opens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Opens the play page through GoToPlayPageUtil.gotoPlayPage.
     */
    public void startAnimation(View v, int startX, int startY, int endX, int endY, long duration)
    {
        GoToPlayPageUtil.gotoPlayPage(this);
        
        return;
    }
    
    /**
     * Background play request: the argument is the stream URL, and the result is true only if an
     * online device accepted the play command.
     */
    public class ZhiBoPlay extends AsyncTask<String, Void, Boolean>
    {
        
        @Override
        protected Boolean doInBackground(String... url)
        {
            boolean isSuc = false;
            Log.i("luo111", "直播...." + url[0]);
            deviceId = SharePreferenceDataUtil.getSharedStringData(ZhiBoXJContentActivity.this,
                    "devid");
            
            DeviceDisplay device = FrameService.getCurrentDevice(deviceId, false);
            // Sends the command only when a device is found for the stored id and it is not
            // offline; otherwise the result stays false.
            if (device != null && !device.isOffLine()) {
                isSuc = DeviceControlImpl.getInstance(deviceId).play(url[0]);
            }
            else {
                Log.i("luo111", "没有播放...");
            }
            return isSuc;
        }
        
        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            // On success, the tapped row is highlighted, the play page opens, and the wait dialog
            // is closed 3000 ms later by LOADING_REQ.
            if (result) {
                contentAdapter.setSelectId(position);
                contentAdapter.notifyDataSetChanged();
                startAnimation(dj_play, startX, tempStartH, endX, endY, 1 * 1000);
                handler.sendEmptyMessageDelayed(LOADING_REQ, 3 * 1000);
                
            }
            else {
                // On failure, the dialog closes at once and a failure message is shown.
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                DialogShow.showMessage(ZhiBoXJContentActivity.this, "播放失败");
                Log.i("luohl", "---> MusicListActivity ZhiBoPlay 直播失败...");
            }
        }
    }
    
    private int tempStartH;
    
}
