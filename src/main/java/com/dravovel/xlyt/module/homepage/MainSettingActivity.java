/*
 * Lets the user pick which content sections appear, by fetching the section list from the server,
 * showing it as a toggleable grid and posting the chosen ids back. LoadFram builds the views with
 * an empty adapter and calls sendMsgReq, whose success callback parses the reply into jsResult,
 * and initData then swaps in the real list and its saved selection. Each tap flips one item's
 * isSelect, and ok_set runs commitSetting, which demands at least four picks before posting them.
 * A load failure goes through the handler's message 101 to show the retry layout, and tapping that
 * layout reloads.
 */
package com.dravovel.xlyt.module.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.module.CntCenteApp;
import com.dravovel.xlyt.module.MainActivitys;
import com.dravovel.xlyt.util.CatogeryDataParseUtil;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.SettingTopView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MainSettingActivity extends CActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView gridView;

    private ArrayList<SettingItem> items;

    private MainSettingAdapter settingAdapter;

    private TextView ok_set;

    private String commitSelectIds;

    private SettingTopView topView;

    /**
     * Copied from the "TAG" extra in LoadFram; "0" and "1" each choose a title, and the value is
     * also handed to the top view's setRefresh.
     */
    private String tag = "0";

    private Context instants;

    private LinearLayout fail_layout;

    private RelativeLayout main_setting;

    /**
     * Parsed reply of the section-list request; initData reads both the item list and the saved id
     * list from it.
     */
    private JsonResult<SettingItem> jsResult;

    /**
     * Set only when a user is logged in, otherwise it stays null and is still sent as "mobileId"
     * in both requests.
     */
    private String userPhone;

    /**
     * Ids the server reports as already chosen; setSelect matches them against each item's string
     * id.
     */
    private ArrayList<Integer> selectIds;

    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.main_setting_layout);

        // The launching Intent must carry extras holding the "TAG" string.
        tag = this.getIntent().getExtras().getString("TAG");

        instants = this;

        if (Constants.isLogin && Constants.userMode != null) {
            userPhone = Constants.userMode.getPhone();
        }

        items = new ArrayList<SettingItem>();
        // Starts the grid on an empty list so it can be shown before the server replies; initData
        // replaces both list and adapter later.
        settingAdapter = new MainSettingAdapter(this, items);
        main_setting = (RelativeLayout) findViewById(R.id.main_setting);
        ok_set = (TextView) findViewById(R.id.ok_set);
        ok_set.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.main_setting_gridview);
        gridView.setAdapter(settingAdapter);
        gridView.setOnItemClickListener(this);

        topView = (SettingTopView) findViewById(R.id.main_setting_topview);
        if (tag.equals("0")) {
            topView.setTitleStr("选择你喜欢的板块");
        }else if(tag.equals("1")){
            topView.setTitleStr("自定义板块");
        }
        
        topView.setRefresh(tag);
        // Both the refresh and back actions of the top bar simply close the screen without
        // submitting.
        topView.setCallBack(new SettingTopView.SetCallBack() {

            @Override
            public void onRefresh() {
                finish();
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });

        fail_layout = (LinearLayout) findViewById(R.id.main_setting_load_fail_lly);
        fail_layout.setOnClickListener(this);

        sendMsgReq();
    }

    /**
     * 发送请求 获取频道板块
     */
    public void sendMsgReq(){
        // The wait dialog is shared app-wide, so it is only opened when none is already showing.
        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.showWaitDialog(this, "加载中", -1L);
        }
        String url = HttpClentLinkNet.getInstants().getSubscribeList();
        AjaxParams params = new AjaxParams();
        params.put("mobileId", userPhone);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                // A null reply becomes an empty string, which is what the parser then receives.
                String json = "";
                if (t != null) {
                    json = String.valueOf(t);
                }
                MyLog.i("server_port", "自定义板块>>>" + json);
                jsResult = CatogeryDataParseUtil.getMainSettingData(json);
                initData();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                // Failure shows the retry layout through the handler rather than directly from the
                // callback.
                handler.sendEmptyMessage(101);
            }
        });
    }
    
    /**
     * Only message 101 is handled: it hides the settings content and shows the load-failure
     * layout, which is itself clickable to retry.
     */
    private Handler handler = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case 101:
                
                main_setting.setVisibility(View.INVISIBLE);
                fail_layout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
            }
        }
        
    };

    /**
     * Called from the list request's success callback: takes the parsed items and saved ids, marks
     * selections, then builds a new adapter over the new list so onItemClick and commitSetting
     * work on the same objects the grid draws.
     */
    public void initData(){
        items = jsResult.getList();
        selectIds = jsResult.getIntList();
        setSelect();
        settingAdapter = new MainSettingAdapter(MainSettingActivity.this, items);
        gridView.setAdapter(settingAdapter);
        if(DialogUtils.isShowWaitDialog()){
            DialogUtils.dismissDialog();
        }

    }
    
    /**
     * Marks every item whose id equals a saved id as selected, comparing strings, so saved id 7
     * matches item id "7" but not "07". When the server returns no saved ids, every item is
     * selected. With no items nothing changes.
     */
    public void setSelect(){
        if (items != null && items.size() > 0) {
            if (selectIds != null && selectIds.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    for (int j = 0; j < selectIds.size(); j++) {
                        // 判断相等取得id
                        SettingItem item = items.get(i);
                        if (item.getId().equals(selectIds.get(j).toString())) {
                            items.get(i).setSelect(true);
                        }
                    }
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelect(true);
                }
            }
        }
    }

    /**
     * 提交设置
     */
    public void commitSetting() {
        //统计用户行为
        String selectStr = "";
        commitSelectIds = "";
        // Collects the ids and the names of selected items in the same pass, each followed by a
        // comma.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelect()) {
                commitSelectIds += items.get(i).getId() + ",";
                selectStr += items.get(i).getName() + ",";
            }
        }

        // The names are trimmed inside the same check because both strings gain a comma for
        // exactly the same items.
        if (commitSelectIds.endsWith(",")) {
            // 去掉末尾逗号，
            commitSelectIds = commitSelectIds.substring(0, commitSelectIds.lastIndexOf(","));
            selectStr = selectStr.substring(0, selectStr.lastIndexOf(","));
        }

        // Picks "2,5,9,11" split to 4 parts and pass. With nothing selected the id string is "",
        // and splitting it still gives one part, so it is also rejected here.
        if (commitSelectIds.split(",").length < 4) {
            DialogShow.dialogShow3(this, "提示", "亲，栏目选择不能少于4个", null);
        } else {
            if (!DialogUtils.isShowWaitDialog()) {
                DialogUtils.showWaitDialog(this, "提交中", -1L);
            }
            // 提交到服务器
            AjaxParams params = new AjaxParams();
            params.put("mobileId", userPhone);
            params.put("colimns", commitSelectIds);
            String url = HttpClentLinkNet.getInstants().getAddUserSubscribePath();
            final String finalSelectStr = selectStr;
            HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                }
                @Override
                public void onSuccess(Object t) {
                    String str = "";
                    if (t != null) {
                        str = String.valueOf(t);
                    }
                    if (CatogeryDataParseUtil.addUserSubscribe(str)) {
                        // The accepted id string is saved under "showtype", result 101 is returned
                        // to the caller, and the ChoicenessFragment screen is told to update.
                        SharePreferenceDataUtil.setSharedStringData(MainSettingActivity.this, "showtype", commitSelectIds);
                        Intent intent = new Intent(MainSettingActivity.this, MainActivitys.class);
                        setResult(101, intent);

                        CntCenteApp.getInstance();
                        CntCenteApp.SendUpdate_UI("ChoicenessFragment", 1001, null, null);
                        UploadUserAction.MobileAppTracker(finalSelectStr, "", "自定义板块选择", MainSettingActivity.this);
                        finish();
                    } else {
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }
                        DialogShow.showMessage(instants, "提交失败");
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (DialogUtils.isShowWaitDialog()) {
                        DialogUtils.dismissDialog();
                    }
                    DialogShow.showMessage(instants, "提交失败");
                    // A network failure, unlike a server rejection, closes the screen after the
                    // message.
                    finish();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter holds, so flipping the flag and notifying
        // redraws that cell's check mark.
        if (items != null && items.size() > 0) {
            items.get(position).setSelect(!items.get(position).isSelect());
        }

        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ok_set:
            commitSetting();
            break;
        // Retry sends the request again and restores the content at once; another failure hides it
        // again through the handler.
        case R.id.main_setting_load_fail_lly:
            sendMsgReq();
            main_setting.setVisibility(View.VISIBLE);
            fail_layout.setVisibility(View.INVISIBLE);
            break;
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the shared wait dialog so it is not left showing after this screen is gone.
        if(DialogUtils.isShowWaitDialog()){
            DialogUtils.dismissDialog();
        }
        super.onDestroy();
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Returning false reports every key as unhandled, the back key
        // included after finishing.
        if (4 == keyCode) {
            finish();
        }
        return false;
    }
}
