/*
 * Shows a top-level list of live entries and opens the next screen for a tapped entry. LoadFram
 * builds the views and starts a two-step load: sendZhiBoListReq1 asks an IP lookup service, then
 * getData requests the list for columnId, adding the IP to the path when one was found. The parsed
 * result refills zbs, the list handed to the adapter, and loadFail posts message 1002 so mHandler
 * shows either the list or the retry panel. The same message is posted when a request fails and
 * when the wait dialog times out. Tapping the retry panel runs the whole load again.
 */
package com.dravovel.xlyt.module.homepage.zhibo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.TabContentItem;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.BottomView;
import com.dravovel.xlyt.view.PlayButtomView;
import com.dravovel.xlyt.view.TopView;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 电台首页
 */
public class ZhiBoHomePageActivity extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Built over zbs in LoadFram. setNewZhiBoListData refills zbs in place and then calls
     * notifyDataSetChanged on this adapter.
     */
    private ZhiBoHomePageAdapter homepageAdapter;
    private TextView zhibo_homepage_biaoti;
    private TopView topView;
    private BottomView botView;
    /**
     * Fixed column id that getData puts at the start of the list request path.
     */
    private String columnId = "100002";
    /**
     * Passed unchanged as the providerCode extra to whichever screen onItemClick opens.
     */
    private String providerCode = "4";
    /**
     * The only list handed to the adapter, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<ZhiBo> zbs = new ArrayList<ZhiBo>();
    private ListView listview;
    /**
     * Last parsed response, which mHandler reads to choose between the list and the failure panel.
     * It stays null until the first response arrives, and null counts as empty.
     */
    private JsonResult<ZhiBo> jrz;
    private boolean isFirst;
    private String title;
    private ImageView musichtml_back_html;
    private PlayButtomView buttomView;
    private LinearLayout loadFailLly;
    /**
     * Status fields rt and des of the last response, as filled by the parser.
     */
    private HashMap<String, String> retMap;
    private JsonResult<TabContentItem> jrTab;
    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.zhibo_homepage_layout);
        isFirst = true;
        // Title extra from the caller. The top view also receives it on resume, and it is passed
        // on as zb_super_title when a Category is opened.
        title = getIntent().getStringExtra("title");
        loadFailLly = (LinearLayout) findViewById(R.id.zhibo_homepage_load_fail_lly);
        loadFailLly.setOnClickListener(this);
        zhibo_homepage_biaoti = (TextView) findViewById(R.id.zhibo_homepage_biaoti);
        zhibo_homepage_biaoti.setText(title);
        listview = (ListView) findViewById(R.id.zhibo_homepage_list);
        topView = (TopView) findViewById(R.id.zhibo_homepage_top_view);
        botView = (BottomView) findViewById(R.id.zhibo_homepage_single_bottom_view);
        homepageAdapter = new ZhiBoHomePageAdapter(this, zbs);
        listview.setAdapter(homepageAdapter);
        listview.setOnItemClickListener(this);
        topView.setCallBack(new TopView.TopCallBack() {
            @Override
            public void onMenueClick() {

            }
        });
        botView.setFlag(BottomView.FLAG_LIVE);
        botView.setCallback(new BottomView.BottomCallBack() {
            @Override
            public void onShareClick() {

            }

            @Override
            public void onSearchClick() {

            }

            @Override
            public void onHomeClick() {
                Intent intent = new Intent(ZhiBoHomePageActivity.this, MainActivitys.class);
                // CLEAR_TOP removes the activities stacked above an existing main screen instead
                // of adding another one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onBackClick() {
                ZhiBoHomePageActivity.this.finish();
            }
        });
        musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
        musichtml_back_html.setOnClickListener(this);
        buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
        // The load starts only after listview, loadFailLly and the adapter exist, because every
        // callback path ends up touching them.
        sendZhiBoListReq1();
    }

    @Override
    protected void onResume() {
        isFirst = false;
        // The receiver is registered in onResume and unregistered in onPause, so it stays paired
        // with the time the screen is visible.
        if (topView != null) {
            topView.registerReceiverTopView();
            topView.isShowRedDot();
            topView.setSpecial(title);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (topView != null) {
            topView.unregisterReceiverTopView();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        topView.setSpecialCancel();
        if (buttomView != null) {
            buttomView.cancelReceiver();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.musichtml_back_html:
                finish();
                break;
            case R.id.zhibo_homepage_load_fail_lly:
                sendZhiBoListReq1();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Only the types Channel and Category open a screen; any other type does nothing. A
        // Category also receives this screen's title as zb_super_title.
        if ("Channel".equals(zbs.get(pos).getType())) {
            Intent intent = new Intent(this, ZhiBoContentActivity.class);
            intent.putExtra("zb_type", zbs.get(pos).getId());
            intent.putExtra("zb_title", zbs.get(pos).getName());
            intent.putExtra("providerCode", providerCode);
            startActivity(intent);
        } else if ("Category".equals(zbs.get(pos).getType())) {
            Intent intent = new Intent(this, ZhiBoTypeActivity.class);
            intent.putExtra("zb_type", zbs.get(pos).getId());
            intent.putExtra("zb_title", zbs.get(pos).getName());
            intent.putExtra("providerCode", providerCode);
            intent.putExtra("zb_super_title", title);
            startActivity(intent);
        }
    }

    /**
     * 请求直播数据
     */
    private void sendZhiBoListReq1() {
        // The dialog is shown only if none is open already, so a retry tap during a load does not
        // stack dialogs. Its timeout callback runs loadFail to bring up the retry panel.
        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.showWaitDialog(this, "加载中...", 10000);
            DialogUtils.ltt = new LoadingTimeOutImpl();
        }
        String url = HttpClentLinkNet.IP_LOOKUP;
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack<Object>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                // A response without an ip field, or one that fails to parse, ends here without a
                // second request.
                String jsStr = t.toString();
                MyLog.i("server_port", "本地IP>>>" + jsStr);
                if (jsStr != null) {
                    try {
                        JSONObject cp = new JSONObject(jsStr);
                        if (cp.has("ip")) {
                            String ip = cp.getString("ip");
                            getData(ip);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed lookup does not fail the load: the dialog is closed and the list is
                // requested without an IP.
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                super.onFailure(t, errorNo, strMsg);
                getData("");
            }
        });
    }

    private void getData(String ip) {
        String url1 = "";
        // Null and empty ip both choose the path without the IP segment. For example, ip "x" gives
        // getNewZhiBoPath("100002/x"), and no ip gives getNewZhiBoPath("100002").
        if (ip == null || ip.isEmpty()){
            url1 = HttpClentLinkNet.getInstants().getNewZhiBoPath(columnId);
        }else{
            url1 = HttpClentLinkNet.getInstants().getNewZhiBoPath(columnId + "/" + ip);
        }
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url1, new AjaxCallBack<Object>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                // The parsed result goes straight to setNewZhiBoListData, which refreshes the list
                // and also closes the dialog.
                setNewZhiBoListData(ZhiBoType_ParseUtil.getNewZhiBo(String.valueOf(t)));
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                super.onFailure(t, errorNo, strMsg);
                // loadFail runs here with jrz unchanged, so a list from an earlier success stays
                // visible. Only a screen that has never loaded shows the retry panel.
                loadFail();
            }
        });
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views even when loadFail is posted from network or timeout callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    // A null jrz or an empty list shows the retry panel and hides the list;
                    // otherwise the list is shown and the panel hidden.
                    if (jrz == null || jrz.getList().size() <= 0) {
                        listview.setVisibility(View.GONE);
                        loadFailLly.setVisibility(View.VISIBLE);
                    } else {
                        listview.setVisibility(View.VISIBLE);
                        loadFailLly.setVisibility(View.GONE);
                    }
                    break;

            }
        }
    };

    /**
     * Replaces the list contents in place and closes the wait dialog. It also queues 1002, which
     * shows the list or the failure panel.
     */
    private void setNewZhiBoListData(JsonResult<ZhiBo> obj) {
        // jrz must be set before loadFail is called, because the posted message reads it.
        jrz = obj;
        retMap = jrz.getRetMap();
        zbs.clear();
        zbs.addAll(jrz.getList());

        loadFail();
        if (DialogUtils.isShowWaitDialog()) {
            DialogUtils.dismissDialog();
        }
        homepageAdapter.notifyDataSetChanged();
    }


    /**
     * Posts message 1002 rather than changing visibility directly. The handler decides from
     * whatever jrz holds when it runs.
     */
    private void loadFail() {
        Message msg = new Message();
        msg.what = 1002;
        mHandler.sendMessage(msg);
    }

    /**
     * Timeout hook handed to DialogUtils.ltt. When the wait dialog times out, it re-evaluates list
     * visibility through loadFail.
     */
    public class LoadingTimeOutImpl implements DialogUtils.LoadingTimeOut {

        @Override
        public void loadTimeout() {
            loadFail();
        }

    }
}
