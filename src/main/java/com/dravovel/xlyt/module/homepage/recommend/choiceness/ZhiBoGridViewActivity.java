/*
 * Shows a grid of live stations loaded one server page at a time and plays the station the user
 * taps. Loading starts at page 0, then pull-down steps back one page and pull-up steps forward.
 * Each successful response replaces the grid contents. upAction records the last step so that a
 * failed or empty response can undo the page change. A tap plays on the phone through MyPlayer
 * after filling the global Constants fields, or on the connected speaker through the ZhiBoPlay
 * task, then reports the play action.
 */
package com.dravovel.xlyt.module.homepage.recommend.choiceness;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.GoToPlayPageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.view.BottomView;
import com.dravovel.xlyt.view.DialogShow;
import com.dravovel.xlyt.view.TopView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播列表
 *
 */
public class ZhiBoGridViewActivity extends CActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ImageView musichtml_back_html;
    private GridView mGridView;
    private TopView topView;
    private BottomView bottomView;
    private ZhiboGridAdapter zhiboAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<ZhiBo> zhibolist = new ArrayList<ZhiBo>();
    private boolean dj;
    private int interval;
    private int intervalX,intervalY;
    private int startX,startY,endX,endY;
    private int tempStartH;
    private ImageView dj_play;
    private TextView titleTxt;
    private LinearLayout loadFailLly;
    private PtrClassicFrameLayout ptrFrameLayout;
    private String providerCode;
    private String titleName;
    private int zhiboCount;
    private boolean isFirst;
    private int moveY;
    //当前播放的直播实体
    private ZhiBo curZhiBo;
    //上滑还是下滑操作的标记,1是上滑，0是下滑,-1是未操作
    private byte upAction = -1;
    //当前页码,下滑则自动加1页，上滑自动减1页
    private int pageIndex;

    // 1002：根据列表数据显示列表或加载失败视图；1003：刷新列表
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Because the list is only replaced by non-empty pages, a later failure keeps
                // showing the previous page instead of the failure view.
                case 1002:
                    if (zhibolist != null && zhibolist.size() > 0) {
                        mGridView.setVisibility(View.VISIBLE);
                        loadFailLly.setVisibility(View.GONE);
                        break;
                    }
                    mGridView.setVisibility(View.GONE);
                    loadFailLly.setVisibility(View.VISIBLE);
                    break;
                case 1003:
                    zhiboAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void InitView() {}

    @Override
    protected void LoadFram() {
        setContentView(R.layout.zhibo_gridview_activity);
        providerCode = getIntent().getStringExtra("providerCode");
        titleName = getIntent().getStringExtra("titleName");
        isFirst = true;
        pageIndex = 0;
        mGridView = (GridView)findViewById(R.id.zhibo_pull_refresh_grid);
        mGridView.setOnItemClickListener(this);
        ptrFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mGridView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                onFooterRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onHeaderRefresh();
            }
        });
        topView = (TopView)findViewById(R.id.zhibo_top_view);
        bottomView = (BottomView)findViewById(R.id.zhibo_bottom_view);
        dj_play = (ImageView)findViewById(R.id.zhibo_sdj_play);
        titleTxt = (TextView)findViewById(R.id.zhibo_title);
        loadFailLly = (LinearLayout)findViewById(R.id.load_fail_lly);
        titleTxt.setText(titleName);
        musichtml_back_html = (ImageView)findViewById(R.id.musichtml_back_html);
        musichtml_back_html.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Target point near the top-right corner in pixels; on a 1080px-wide screen endX is 1030.
        endX = dm.widthPixels - 50;
        endY = 20;

        // Dimensions come back in pixels as floats and are truncated to int offsets added to the
        // tapped cell's position.
        intervalX = (int) getResources().getDimension(R.dimen.zb_interval_x);
        intervalY = (int) getResources().getDimension(R.dimen.zb_interval_y);
        initTopAndBottomUI();
        zhiboAdapter = new ZhiboGridAdapter(this, zhibolist);
        mGridView.setAdapter(zhiboAdapter);

        // The adapter's play button takes the same path as tapping the cell: record the cell
        // position, then play.
        zhiboAdapter.setZjPlay(new ZhiboGridAdapter.IZhuanJiPaly() {
            @Override
            public void play(int pos, View view) {
                startX = (int) view.getX() + intervalX;
                startY = (int) view.getY() + intervalY;
                playZhibo(pos);
            }
        });
        // Initial request for page 0 with upAction still -1.
        getZhiBoList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.musichtml_back_html:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        startX = (int) view.getX() + intervalX;
        startY = (int) view.getY() + intervalY;
        playZhibo(pos);
    }
    //下拉刷新
    public void onHeaderRefresh() {
        // On the first page there is nothing earlier to load, so only the refresh indicator is
        // stopped.
        if(pageIndex > 0){
            pageIndex--;
            upAction = 1;
            getZhiBoList();
        }
        else{
            ptrFrameLayout.refreshComplete();
        }
    }
    //上拉加载更多
    public void onFooterRefresh() {
        // The page is advanced before the request because getZhiBoList builds its URL from
        // pageIndex. If page 2 is shown and page 3 comes back empty, parseJsonData steps back to 2
        // and keeps the grid.
        pageIndex++;
        upAction = 0;
        getZhiBoList();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the top view's special title state does not outlive
        // the activity.
        if(topView != null){
            topView.setSpecialCancel();
        }
        super.onDestroy();
    }

    /**
     * 发送请求，获取直播列表数据
     */
    public void getZhiBoList() {
        String url = HttpClentLinkNet.getInstants().getZhiBoListUrl(pageIndex);
        Log.i("devlog", "直播详情地址："+url);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
            new AjaxCallBack() {
                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                }
                @Override
                public void onSuccess(Object t) {
                    // A null result skips parsing, including the refreshComplete call and the 1002
                    // message at the end of parseJsonData.
                    if(t != null){
                        parseJsonData(t.toString());
                    }
                }
                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    // Undoes the page step of the failed request, as rollbackPage does.
                    if(upAction == 1){
                        pageIndex++;
                    }
                    else if(upAction == 0){
                        pageIndex--;
                    }
                    else if(upAction == -1){}
                    ptrFrameLayout.refreshComplete();
                    // Shows the failure view only if no earlier page is being displayed.
                    handler.sendEmptyMessage(1002);
                    super.onFailure(t, errorNo, strMsg);
                }
        });
    }

    private void parseJsonData(String js) {
        try {
            JSONObject jsObj = new JSONObject(js);
            String rt = jsObj.getString("rt");
            // "rt" is compared as the string "1"; any other value rolls the page back.
            if (StringUtils.isNotEmpty(rt) && "1".equals(rt)) {
                JSONArray array = jsObj.getJSONArray("con");
                // A non-empty page replaces the list; an empty page steps the page index back and
                // keeps the current list.
                if(array != null && array.length() != 0){
                    List<ZhiBo> pageList = new ArrayList<ZhiBo>();
                    for(int i=0;i<array.length(); i++){
                        JSONObject item = array.getJSONObject(i);
                        ZhiBo zb = new ZhiBo();
                        // All six keys are required per item; one missing key throws, rolls the
                        // page back and leaves the old list on screen.
                        zb.setId(item.getString("id"));
                        zb.setName(item.getString("name"));
                        zb.setLogoUrl(item.getString("logoUrl"));
                        // The "remark" value is kept as fm, which playZhibo later uses as both the
                        // column name and the provider name.
                        zb.setFm(item.getString("remark"));
                        zb.setPlayUrl(item.getString("playUrl"));
                        zb.setProviderCode(item.getString("providerCode"));
                        pageList.add(zb);
                    }
                    // The new page replaces the old items rather than being appended to them.
                    zhibolist.clear();
                    zhibolist.addAll(pageList);
                    zhiboAdapter.notifyDataSetChanged();
                }
                else{
                    if(upAction == 1){
                        pageIndex++;
                    }
                    else if(upAction == 0){
                        pageIndex--;
                    }
                    else if(upAction == -1){}
                }

            }
            else{
                rollbackPage();
            }
            Log.i("test","消失...");
        } catch (JSONException e) {
            e.printStackTrace();
            rollbackPage();
        }
        // Runs on every parse outcome, the exception path included, so the pull indicator always
        // stops and the visible view is re-chosen.
        ptrFrameLayout.refreshComplete();
        handler.sendEmptyMessage(1002);
    }

    /**
     * Reverses the step recorded in upAction: pull-down (1) moves forward again, pull-up (0) moves
     * back, and -1 changes nothing.
     */
    private void rollbackPage() {
        if(upAction == 1){
            pageIndex++;
        }
        else if(upAction == 0){
            pageIndex--;
        }
    }

    /**
     * 播放站内直播
     */
    public void playZhibo(int position){
        // When DeviceState.isDeviceState returns false, nothing happens, not even the action
        // upload.
        if(DeviceState.isDeviceState(this)){
            // Saved so the ZhiBoPlay task can reach the selected station from its background
            // thread.
            curZhiBo = zhibolist.get(position);
            // 判断当前是否是手机播放
            if (Constants.LOCAL_PLAY_FLAG
                    .equals(DeviceUtil.getInstance(this).getCurDeviceId())) {
                // These global fields must be filled before mPlay, which plays from them. The
                // column id is fixed at "-1" and the play type is set to LIVE.
                Constants.curZhiBo = zhibolist.get(position);
                Constants.curColumnId = "-1";
                Constants.curColumnName = zhibolist.get(position).getFm();
                Constants.curProCode = zhibolist.get(position).getProviderCode();
                Constants.curProName = zhibolist.get(position).getFm();
                Constants.curPlayLogo = zhibolist.get(position).getLogoUrl();
                Constants.curSongUrl = zhibolist.get(position).getPlayUrl();
                Constants.curSongName = zhibolist.get(position).getName();
                com.dravovel.xlyt.components.service.PlayRuntimeVariable.currentPlayType = com.dravovel.xlyt.components.service.PlayRuntimeVariable.CurrentPlayType.LIVE;
                MyPlayer.getInstance(this).mPlay(this, 0);
            }
            // 和音响直接通信
            else {
                // The play URL is sent to the speaker off the UI thread.
                new ZhiBoPlay()
                        .execute(zhibolist.get(position).getPlayUrl());
            }
            // 上传开始播放动作
            UploadUserAction.UploadAction("0", zhibolist.get(position).getId(),
                    zhibolist.get(position).getProviderCode(), "1", "ZhiBoGridViewActivity", "4");
        }
    }

    /**
     * 启动动画
     */
    public void startAnimation(View view, int startX, int startY, int endX, int endY,
                               long duration) {

        // false lets each child keep its own interpolator: linear on X and accelerating on Y, so
        // the view follows a falling curve.
        AnimationSet set = new AnimationSet(false);

        TranslateAnimation translateAnimationX = new TranslateAnimation(startX, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());

        // 重力下落动画
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, startY, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The set's duration applies to both translations, so they start and end together.
        set.setDuration(duration);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The floating play icon is visible only while the animation runs.
                dj_play.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                dj_play.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(set);
        // The play page is opened at once, without waiting for the animation to end.
        GoToPlayPageUtil.gotoPlayPage(this);
    }

    // 初始化topview的listener
    private void initTopAndBottomUI() {
        // The menu, share and search callbacks do nothing on this screen.
        topView.setCallBack(new TopView.TopCallBack() {
            @Override
            public void onMenueClick() {}
        });
        topView.setProCode(providerCode);
        bottomView.setFlag(BottomView.FLAG_LIVE);
        bottomView.setCallback(new BottomView.BottomCallBack() {

            @Override
            public void onShareClick() {}

            @Override
            public void onSearchClick() {}

            @Override
            public void onHomeClick() {
                Intent intent = new Intent(ZhiBoGridViewActivity.this,
                        MainActivitys.class);
                // CLEAR_TOP returns to an existing MainActivitys instance, clearing the activities
                // above it; this one is then finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ZhiBoGridViewActivity.this.finish();
            }

            @Override
            public void onBackClick() {
                ZhiBoGridViewActivity.this.finish();
            }

        });
    }

    @Override
    protected void onPause() {
        if(topView != null){
            // Paired with the registration in onResume, so the top view's receiver is only
            // registered while the activity is in the foreground.
            topView.unregisterReceiverTopView();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        isFirst = false;
        if(topView != null){
            topView.registerReceiverTopView();
            topView.isShowRedDot();
            topView.setSpecial(titleName);
        }
        super.onResume();
    }

    /**
     * Sends a play URL to the saved device in the background and reports failure on the UI thread.
     */
    public class ZhiBoPlay extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean suc = false;
            Log.i("devlog111", "直播...."+params[0] );
            // The device id comes from the saved "devid" preference. Play is attempted only when
            // that device is known and online; otherwise the result stays false.
            String deviceId = SharePreferenceDataUtil.getSharedStringData(ZhiBoGridViewActivity.this,"devid");
            DeviceDisplay device = FrameService.getCurrentDevice(deviceId, false);
            curZhiBo.getIsSubscribe();
            if (device != null && !device.isOffLine()) {
                suc = DeviceControlImpl.getInstance(deviceId).play(params[0]);
            }
            else
            {
                Log.i("devlog111", "没有播放...");
            }
            return suc;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A false result, from an offline or unknown device or a refused play, shows the
            // "播放失败" message.
            if (!result) {
                DialogShow.showMessage(ZhiBoGridViewActivity.this, "播放失败");
                Log.i("devlog", "---> MusicListActivity ZhiBoPlay 直播失败...");
            }
        }
    }
}
