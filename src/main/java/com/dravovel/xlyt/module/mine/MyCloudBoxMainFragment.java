/*
 * Shows the user's account panel and keeps its badges and labels current. On every resume it
 * switches between a logged-in layout (nickname, avatar, role-based logo) and a login/register
 * layout, and reads the local-music count from preferences. When logged in, it starts two chains
 * of POST requests: user then system messages, and type "1" then type "2" events. Each chain adds
 * into the shared counters newsAll/newsSys or eventAll/eventYes and ends by posting 104 or 105 to
 * mHandler, which draws the badges. The favorite list is fetched at most once per inflated view,
 * guarded by isInit, and clicks on the rows open other screens, most of them only after a login
 * check.
 */
package com.dravovel.xlyt.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.face.EmojiTextView;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.module.mine.coupon.MyCouponListActivity;
import com.dravovel.xlyt.module.mine.fast_connect.FastConnectYtb1Activity;
import com.dravovel.xlyt.module.mine.favorite.FavoriteMainActivity;
import com.dravovel.xlyt.module.mine.favorite.FavoriteMode;
import com.dravovel.xlyt.module.mine.myevent.EventItem;
import com.dravovel.xlyt.module.mine.myevent.MyEventActivity;
import com.dravovel.xlyt.module.mine.myevent.MyEventParseDataUtil;
import com.dravovel.xlyt.module.mine.mymsg.MyMsgActivity;
import com.dravovel.xlyt.module.mine.mynews.MyNewsActivity;
import com.dravovel.xlyt.module.mine.mynews.MyNewsItem;
import com.dravovel.xlyt.module.mine.mynews.MyNewsParseDataUtil;
import com.dravovel.xlyt.module.mine.pingdao.PingDaoActivity;
import com.dravovel.xlyt.module.mine.searchdevice.SearchDeviceActivity;
import com.dravovel.xlyt.module.mine.setting.AppSetActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.module.user.register.UserRegisterStep2Activity;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的fragment
 */
public class MyCloudBoxMainFragment extends CFragment implements
        View.OnClickListener {

    /**
     * Root view, inflated once and kept; onCreateView hands back the same instance on later calls,
     * so the bound child views and listeners stay valid.
     */
    private View view;
    private ImageView logoImg;
    private RelativeLayout localRly, mycloudbox_rly_yy, favoriteRly,
            mycloudbox_rly_f, mycloudbox_rly_d, mycloudbox_rly_yhq, myPointsRly,
            myMsgRly, mycloudbox_rly_ytb, mycloudbox_rly_ksytb,
            mycloudbox_rly_s;
    private TextView localMusicTxt, favoriteTxt, myPointsTxt, myMsgNew,
            loginBtn, registBtn, myEventCount, noLoginTxt, my_points_num_yhq;

    private ImageView myPhotoImg;
    private EmojiTextView accountName;

    private LinearLayout myAccountLly, myLoginOrRegistLly;
    /**
     * Set to true when the view is inflated and cleared by showData, so the favorite request runs
     * at most once per inflated view.
     */
    private boolean isInit;
    /**
     * Host activity saved in onAttach; it is the context for intents, preferences, dialogs,
     * resources and bitmaps, including inside network callbacks.
     */
    private Activity activity;

    /**
     * newsAll and newsSys are zeroed at the start of getMyMsgInfo and filled in by its two chained
     * callbacks; newsSys is passed on to MyNewsActivity.
     */
    private int newsAll = 0;// 新消息总数
    private int newsSys = 0;// 新消息里面的系统消息
    /**
     * eventAll and eventYes are zeroed in onResume before sendDataReq("1") and filled in by the
     * two chained event callbacks; eventYes is passed on to MyEventActivity.
     */
    private int eventAll = 0;// 新活动总数
    private int eventYes = 0;// 新活动 在我的活动中的 已参加

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept before the superclass handles attachment, so it is already set by
        // the time onCreateView and onResume use it.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflation, binding and setting isInit happen only when no view exists yet; a reused view
        // skips LoadFram and leaves isInit as it was, so favorites are not fetched again.
        if (view == null) {
            view = inflater.inflate(R.layout.mycloudbox_fragment, null);
            isInit = true;
            LoadFram();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds every widget from the inflated view and registers this fragment as the click listener;
     * it needs view to be set, so it is only called from onCreateView right after inflation.
     */
    protected void LoadFram() {
        myPhotoImg = (ImageView) view.findViewById(R.id.my_photo);
        logoImg = (ImageView) view.findViewById(R.id.host_img);
        loginBtn = (TextView) view.findViewById(R.id.user_login);
        registBtn = (TextView) view.findViewById(R.id.user_register);
        accountName = (EmojiTextView) view.findViewById(R.id.account_name);
        noLoginTxt = (TextView) view.findViewById(R.id.no_login_txt);
        myAccountLly = (LinearLayout) view.findViewById(R.id.my_account);
        myLoginOrRegistLly = (LinearLayout) view
                .findViewById(R.id.login_or_regist_lly);
        localRly = (RelativeLayout) view.findViewById(R.id.mycloudbox_rly_1);
        favoriteRly = (RelativeLayout) view.findViewById(R.id.mycloudbox_rly_2);
        myPointsRly = (RelativeLayout) view.findViewById(R.id.mycloudbox_rly_3);
        myMsgRly = (RelativeLayout) view.findViewById(R.id.mycloudbox_rly_4);
        localMusicTxt = (TextView) view.findViewById(R.id.local_music_num);
        favoriteTxt = (TextView) view.findViewById(R.id.favorite_music_num);
        myPointsTxt = (TextView) view.findViewById(R.id.my_points_num);
        myEventCount = (TextView) view.findViewById(R.id.my_points_text);
        myMsgNew = (TextView) view.findViewById(R.id.my_msg_new);
        my_points_num_yhq = (TextView) view
                .findViewById(R.id.my_points_num_yhq);

        myPhotoImg.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        localRly.setOnClickListener(this);
        favoriteRly.setOnClickListener(this);
        myPointsRly.setOnClickListener(this);
        myMsgRly.setOnClickListener(this);

        mycloudbox_rly_f = (RelativeLayout) view
                .findViewById(R.id.mycloudbox_rly_f);
        mycloudbox_rly_f.setOnClickListener(this);

        mycloudbox_rly_d = (RelativeLayout) view
                .findViewById(R.id.mycloudbox_rly_d);
        mycloudbox_rly_d.setOnClickListener(this);
        mycloudbox_rly_s = (RelativeLayout) view
                .findViewById(R.id.mycloudbox_rly_s);
        mycloudbox_rly_s.setOnClickListener(this);
        mycloudbox_rly_yy = (RelativeLayout) view
                .findViewById(R.id.mycloudbox_rly_yy);
        mycloudbox_rly_yy.setOnClickListener(this);

        mycloudbox_rly_ytb = (RelativeLayout) view
                .findViewById(R.id.mycloudbox_rly_ytb);
        mycloudbox_rly_ytb.setOnClickListener(this);

        mycloudbox_rly_ksytb = (RelativeLayout) view
                .findViewById(R.id.mycloudbox_rly_ksytb);
        mycloudbox_rly_ksytb.setOnClickListener(this);

        mycloudbox_rly_yhq = (RelativeLayout) view
                .findViewById(R.id.mycloudbox_rly_yhq);
        mycloudbox_rly_yhq.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        // Both a non-null userMode and isLogin are needed for the logged-in layout; if either one
        // fails, the logged-out layout is shown.
        if (Constants.userMode != null && Constants.isLogin) {
            // These labels are blanked here because the logged-out branch fills them with the
            // not-logged-in text, and that text would otherwise remain after a login.
            myPointsTxt.setText("");
            my_points_num_yhq.setText("");
            noLoginTxt.setText("");
            myLoginOrRegistLly.setVisibility(View.GONE);
            myAccountLly.setVisibility(View.VISIBLE);
            myPhotoImg.setVisibility(View.VISIBLE);
            // Role 1 shows the logo image and every other role hides it; the role comes from
            // UserInfo while the other profile fields come from Constants.userMode.
            if (UserInfo.getUser().getRole() == 1) {
                logoImg.setVisibility(View.VISIBLE);
            } else {
                logoImg.setVisibility(View.GONE);
            }
            accountName.setText(Constants.userMode.getNickName());
            // Avatar choice: a non-empty icon URL is loaded as a round image; otherwise sex "1"
            // picks the girl drawable, and any other value, null included, picks the boy drawable.
            if (StringUtils.isNotEmpty(Constants.userMode.getIcon())) {
                ImageUtil.setRoundImageView(Constants.userMode.getIcon(),
                        myPhotoImg);
            } else if ("1".equals(Constants.userMode.getSex())) {
                myPhotoImg.setImageBitmap(Util
                        .getBitmapFromResources(activity, R.drawable.girl));
            } else {
                myPhotoImg.setImageBitmap(Util
                        .getBitmapFromResources(activity, R.drawable.boy));
            }
            favoriteTxt.setText("");
            // Starts the message-count chain; the badge changes only later, when getSysMsgInfo
            // posts 104.
            getMyMsgInfo(Constants.userMode.getPhone());

            // The event counters must be reset here because the two sendDataReq callbacks add into
            // eventAll; without the reset each resume would add to the previous total.
            eventAll = 0;
            eventYes = 0;
            sendDataReq("1");// 请求参与的
        } else {
            // Logged-out layout: shows the login/register buttons, hides the account block and
            // both badges, and puts the default photo back.
            myLoginOrRegistLly.setVisibility(View.VISIBLE);
            myAccountLly.setVisibility(View.GONE);
            myPhotoImg.setVisibility(View.GONE);
            accountName.setText("");
            favoriteTxt.setText("未登录");
            myEventCount.setVisibility(View.GONE);
            myMsgNew.setVisibility(View.GONE);
            noLoginTxt.setText("未登录");
            my_points_num_yhq.setText("未登录");
            myPhotoImg.setImageBitmap(Util.getBitmapFromResources(activity,
                    R.drawable.my_photo));
        }
        // The local-music count is read from preferences on every resume, whatever the login
        // state, and is also stored in Constants.localMusicCount for other screens.
        Constants.localMusicCount = SharePreferenceDataUtil.getSharedIntData(
                activity, "localnumkey");
        localMusicTxt.setText(Constants.localMusicCount + "首");
        // 如果当前页包含在viewPage中 则显示数据
        if (getUserVisibleHint()) {
            // showData can be reached from here and from setUserVisibleHint; the isInit check
            // makes only the first of those calls do any work.
            showData();
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    /** 显示数据 */
    private void showData() {
        // isInit is cleared before the login check, so a first visit while logged out uses up the
        // one-time load and a later login does not trigger it for this view.
        if (isInit) {
            isInit = false;
            if (Constants.isLogin && Constants.userMode != null) {
                // This avoids opening a second wait dialog; each outcome of the favorite request
                // (success, parse error, empty body, failure) dismisses it.
                if (!DialogUtils.isShowWaitDialog()) {
                    DialogUtils.showWaitDialog(activity, "加载中...");
                }
                getFavoriteList();
            } else {
                favoriteTxt.setText("未登录");
                myEventCount.setText("未登录");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; the login-gated cases need isLogin and a non-null
        // userMode, and otherwise send the user to the login screen through loginInfo.
        switch (v.getId()) {
        case R.id.mycloudbox_rly_4:
            MobclickAgent.onEvent(activity, "user_action_message");
            UploadUserAction.MobileAppTracker("我的消息", "", "我的", getActivity());
            if (Constants.isLogin && Constants.userMode != null) {
                // Clears the "isnewmsg" flag before opening the messages screen, so the next 104
                // update hides the red dot unless a fresh count sets the flag again.
                SharePreferenceDataUtil.setSharedBooleanData(activity,
                        "isnewmsg", false);
                Intent intent4 = new Intent(activity, MyNewsActivity.class);
                // newsSys is the system-message increase worked out by the last getSysMsgInfo
                // response, or 0 if it found no increase.
                intent4.putExtra("newsSys", newsSys);
                startActivity(intent4);
            } else {
                loginInfo();
            }

            break;
        case R.id.mycloudbox_rly_3:// 我的活动
            MobclickAgent.onEvent(activity, "user_action_activity");
            UploadUserAction
                    .MobileAppTracker("我的活动", "", "我的", getActivity());
            if (Constants.isLogin && Constants.userMode != null) {
                Intent intent3 = new Intent(activity, MyEventActivity.class);
                // eventYes is the increase in joined events worked out by the last type "2" event
                // response.
                intent3.putExtra("eventYes", eventYes);
                startActivity(intent3);
            } else {
                loginInfo();
            }

            break;
        case R.id.mycloudbox_rly_yhq:
            if (Constants.isLogin && Constants.userMode != null) {
                // The coupon list is started through the host activity, and the tracker call runs
                // only on this logged-in path, after the start.
                Intent intentr = new Intent();
                intentr.setClass(activity, MyCouponListActivity.class);
                activity.startActivity(intentr);
                UploadUserAction.MobileAppTracker("我的优惠券", "", "我的",
                        getActivity());
            } else {
                loginInfo();
            }
            break;
        case R.id.mycloudbox_rly_f:// 我的收藏
            MobclickAgent.onEvent(activity, "user_action_favAlbum");
            UploadUserAction.MobileAppTracker("我的收藏", "", "我的", getActivity());
            if (Constants.isLogin && Constants.userMode != null) {
                Intent intent2 = new Intent(activity, FavoriteMainActivity.class);
                activity.startActivity(intent2);
            } else {
                loginInfo();
            }
            break;
        // Device search opens with no login check; the same holds for the quick-connect row below.
        case R.id.mycloudbox_rly_ytb: {
            // 我的云听宝-设备搜索
            MobclickAgent.onEvent(activity, "user_action_ytbSearch");
            UploadUserAction.MobileAppTracker("我的云听宝", "", "我的", getActivity());
            Intent intent2 = new Intent();
            intent2.setClass(activity, SearchDeviceActivity.class);
            activity.startActivity(intent2);
            break;
        }
        case R.id.mycloudbox_rly_ksytb: {
            Intent intents = new Intent(activity, FastConnectYtb1Activity.class);
            activity.startActivity(intents);
            break;

        }
        case R.id.mycloudbox_rly_d:
            // A current device id equal to Constants.LOCAL_PLAY_FLAG means no device is in use,
            // which shows a toast; any other id is passed to jumpPinDao.
            if (DeviceUtil.getInstance(getActivity()).getCurDeviceId()
                    .equals(Constants.LOCAL_PLAY_FLAG)) {
                Toast.makeText(activity, "未连接云听宝", Toast.LENGTH_SHORT).show();
            } else {
                jumpPinDao(DeviceUtil.getInstance(getActivity())
                        .getCurDeviceId());
            }
            break;
        case R.id.mycloudbox_rly_s:// app系统设置
            Intent intentset = new Intent(activity, AppSetActivity.class);
            startActivity(intentset);
            break;
        case R.id.user_login: {
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            startActivity(loginIntent);
            break;
        }
        case R.id.user_register: {
            // The static flag on UserRegisterStep2Activity is set before the start, so the new
            // instance can read it when it is created.
            UserRegisterStep2Activity.isRegister = true;
            Intent intentRegist = new Intent(activity,
                    UserRegisterStep2Activity.class);
            startActivity(intentRegist);
            break;
        }
        case R.id.my_photo:
            MobclickAgent.onEvent(activity, "user_action_editInfo");
            UploadUserAction
                    .MobileAppTracker("个人中心", "", "我的", getActivity());
            // Only isLogin is checked here and there is no login redirect; the photo is also set
            // to GONE while logged out, so normally it cannot be clicked then.
            if (Constants.isLogin) {
                Intent msg = new Intent();
                msg.setClass(activity, MyMsgActivity.class);
                startActivity(msg);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Opens PingDaoActivity for the given device, which is passed as the "deviceId" extra.
     */
    private void jumpPinDao(String deviceId) {
        Intent intent4 = new Intent();
        intent4.setClass(activity, PingDaoActivity.class);
        intent4.putExtra("deviceId", deviceId);
        activity.startActivity(intent4);
    }

    /** 获取收藏数据 */
    public void getFavoriteList() {
        // Posts the user's phone as mobileId, plus deviceId taken from the "devid" preference when
        // it is not empty; the parsed list only feeds Constants.favoriteMusicCount.
        if (Constants.isLogin || Constants.userMode != null) {
            AjaxParams params = new AjaxParams();
            params.put("mobileId", Constants.userMode.getPhone());
            String devid = SharePreferenceDataUtil.getSharedStringData(
                    activity, "devid");
            if (StringUtils.isNotEmpty(devid)) {
                params.put("deviceId", devid);
            }
            String url = HttpClentLinkNet.getInstants().getFavoriteListUrl();
            HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
                    new AjaxCallBack() {

                        @Override
                        public void onLoading(long count, long current) {
                            super.onLoading(count, current);
                        }

                        @Override
                        public void onSuccess(Object t) {

                            // A null or empty body skips parsing and only dismisses the wait
                            // dialog, which leaves favoriteMusicCount unchanged.
                            if (t != null
                                    && StringUtils.isNotEmpty(t.toString())) {
                                String js = t.toString();
                                try {

                                    // rt, mobileId and the three virtual fields are read with
                                    // getString, which throws if a key is missing; the outer catch
                                    // then dismisses the dialog without updating the count.
                                    JSONObject cp = new JSONObject(js);
                                    String ret = cp.getString("rt");
                                    String mobileId = cp.getString("mobileId");
                                    String virtualProviderCode = cp
                                            .getString("virtualProviderCode");
                                    String virtualProviderName = cp
                                            .getString("virtualProviderName");
                                    String virtualAlbumName = cp
                                            .getString("virtualAlbumName");
                                    // isSubscribe and subscribeId are optional and default to
                                    // empty strings, and both are copied into every item.
                                    String isSubscribe = "";
                                    if (cp.has("isSubscribe")) {
                                        isSubscribe = cp.getString("isSubscribe");
                                    }
                                    String subscribeId = "";
                                    if (cp.has("subscribeId")) {
                                        subscribeId = cp.getString("subscribeId");
                                    }

                                    JSONArray jsonarray = null;
                                    // A missing or non-array "con" leaves jsonarray null, so the
                                    // list stays empty and the count becomes 0.
                                    try {
                                        jsonarray = cp.getJSONArray("con");
                                    } catch (Exception e) {
                                    }
                                    List<FavoriteMode> favoritelist = new ArrayList<FavoriteMode>();
                                    // Items are only built when rt is "1". Each item needs every
                                    // key read below; one missing key throws, aborts the whole
                                    // loop, and leaves the count unchanged.
                                    if ("1".equals(ret) && jsonarray != null) {
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject item = jsonarray
                                                    .getJSONObject(i);
                                            FavoriteMode favorite = new FavoriteMode();
                                            favorite.setId(item.getString("id"));
                                            favorite.setIndex(item
                                                    .getString("index"));
                                            favorite.setLogo(item
                                                    .getString("logo"));
                                            favorite.setMobileId(mobileId);
                                            favorite.setPlayUrl(item
                                                    .getString("playUrl"));
                                            favorite.setProviderCode(item
                                                    .getString("providerCode"));
                                            favorite.setProviderName(item
                                                    .getString("providerName"));
                                            favorite.setSongId(item
                                                    .getString("songId"));
                                            favorite.setSongName(item
                                                    .getString("songName"));
                                            favorite.setVirtualAlbumName(virtualAlbumName);
                                            favorite.setSubscribeId(subscribeId);
                                            favorite.setIsSubscribe(isSubscribe);
                                            favorite.setVirtualProviderCode(virtualProviderCode);
                                            favorite.setVirtualProviderName(virtualProviderName);
                                            favorite.setAlbumId(item
                                                    .getString("albumId"));
                                            favorite.setAlbumName(item
                                                    .getString("albumName"));
                                            favoritelist.add(favorite);
                                        }
                                    }
                                    // The count is the number of parsed items: rt "1" with three
                                    // entries in "con" gives 3, and any other rt gives 0.
                                    Constants.favoriteMusicCount = favoritelist
                                            .size();
                                    // The label is cleared rather than set to the count.
                                    favoriteTxt.setText("");
                                    if (DialogUtils.isShowWaitDialog()) {
                                        DialogUtils.dismissDialog();
                                    }
                                } catch (Exception e) {
                                    if (DialogUtils.isShowWaitDialog()) {
                                        DialogUtils.dismissDialog();
                                    }
                                }
                            } else {
                                if (DialogUtils.isShowWaitDialog()) {
                                    DialogUtils.dismissDialog();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            if (DialogUtils.isShowWaitDialog()) {
                                DialogUtils.dismissDialog();
                            }
                        }
                    });

        }
    }

    /**
     * Sends the user to the login screen; the login-gated click cases use it when no user is
     * logged in.
     */
    private void loginInfo() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
    }

    // 获取新消息
    private void getMyMsgInfo(String userPhone) {
        // Both news counters are reset before the request, so newsAll holds only what this chain
        // and getSysMsgInfo add to it.
        newsAll = 0;// 新消息总数
        newsSys = 0;// 新消息里面的系统消息
        String url = HttpClentLinkNet.getInstants().getMyMessageUrl(null);
        AjaxParams params = new AjaxParams();
        // Type "1" asks for the user's own messages, first page only; the system messages are
        // asked for afterwards with type "0".
        params.put("type", "1");
        params.put("userId", userPhone);
        params.put("pageIndex", "0");
        MyLog.i("server_port", "获取用户》》》我的消息");
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        if (t != null) {
                            String js = String.valueOf(t);
                            MyLog.i("server_port", "获取用户》》》我的消息返回 " + js);
                            JsonResult<MyNewsItem> items = MyNewsParseDataUtil
                                    .parseNewsData(js);
                            HashMap<String, String> retMap = items.getRetMap();
                            if (retMap != null) {
                                int myNewCount = 0;
                                // A missing or empty "count" counts as 0.
                                if (!StringUtils.isEmpty(retMap.get("count"))) {
                                    myNewCount = Integer.parseInt(retMap
                                            .get("count"));
                                }

                                // The new count is the server total minus the stored
                                // "myNewsCount": stored 5 and server 8 give newsAll 3, store 3 as
                                // "unreadMyNewsCount" and set "isnewmsg"; a server total of 5 or
                                // less leaves newsAll at 0 and writes nothing.
                                int oldNewsCount = SharePreferenceDataUtil
                                        .getSharedIntData(activity,
                                                "myNewsCount");
                                if (myNewCount > oldNewsCount) {
                                    newsAll = myNewCount - oldNewsCount;
                                    SharePreferenceDataUtil.setSharedIntData(
                                            activity, "unreadMyNewsCount",
                                            (myNewCount - oldNewsCount));
                                    SharePreferenceDataUtil
                                            .setSharedBooleanData(activity,
                                                    "isnewmsg", true);
                                }

                                // The system-message request runs only after this response has
                                // been parsed with a retMap, using UserInfo's phone; if this
                                // request fails, 104 is never posted and the badge keeps its
                                // earlier state.
                                getSysMsgInfo(UserInfo.getUser().getPhone());

                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });

    }

    // 获取系统 新消息
    private void getSysMsgInfo(String userPhone) {
        String url = HttpClentLinkNet.getInstants().getMyMessageUrl(null);
        AjaxParams params = new AjaxParams();
        // Type "0" asks for system messages, first page only, with the same URL as getMyMsgInfo.
        params.put("type", "0");
        params.put("userId", userPhone);
        params.put("pageIndex", "0");

        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        if (t != null) {
                            String js = String.valueOf(t);
                            MyLog.i("server_port", "我的消息返回-->" + js);
                            JsonResult<MyNewsItem> items = MyNewsParseDataUtil
                                    .parseNewsData(js);
                            HashMap<String, String> retMap = items.getRetMap();
                            if (retMap != null) {
                                int sysNewCount = 0;
                                if (!StringUtils.isEmpty(retMap.get("count"))) {
                                    sysNewCount = Integer.parseInt(retMap
                                            .get("count"));
                                }
                                int oldNewsCount = SharePreferenceDataUtil
                                        .getSharedIntData(activity,
                                                "sysNewsCount");
                                // Example: stored "sysNewsCount" 2, server count 6, and newsAll 3
                                // from the first request give newsSys 4 and newsAll 7; only the
                                // system increase, 4, is then written to "unreadMyNewsCount".
                                if (sysNewCount > oldNewsCount) {
                                    newsSys = sysNewCount - oldNewsCount;
                                    MyLog.i("server_port",
                                            "newsAll= " + newsAll
                                                    + " newsSys=" + newsSys);
                                    newsAll = newsAll + newsSys;
                                    SharePreferenceDataUtil.setSharedIntData(
                                            activity, "unreadMyNewsCount",
                                            (sysNewCount - oldNewsCount));
                                    SharePreferenceDataUtil
                                            .setSharedBooleanData(activity,
                                                    "isnewmsg", true);
                                }
                                // 104 is posted whenever a retMap came back, even when nothing is
                                // new, so the handler can also hide the badge; mHandler runs it on
                                // the looper of the thread that built the fragment.
                                mHandler.sendEmptyMessage(104);

                            }

                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });

    }

    // 请求 我的活动
    public void sendDataReq(final String tabType) {

        String url = HttpClentLinkNet.getInstants().getMyEventListUrl();
        AjaxParams params = new AjaxParams();
        params.put("type", "" + tabType);
        params.put("userId", UserInfo.getUser().getPhone());
        params.put("pageIndex", "0");
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        if (t != null) {
                            try {
                                // 请求成功处理逻辑
                                String js = String.valueOf(t);
                                MyLog.i("server_port", "我的活动返回>>>" + js);
                                // The response is parsed twice: by MyEventParseDataUtil for the
                                // retMap count, and as a raw JSONObject for the rt code.
                                JsonResult<EventItem> jsRes = MyEventParseDataUtil
                                        .parseEventData(js);
                                JSONObject cp = new JSONObject(js);
                                String ret = cp.getString("rt");
                                // Any rt other than "1" stops the chain here, so 105 is never
                                // posted and the event badge keeps its earlier state.
                                if (ret.equals("1")) {
                                    if (tabType.equals("1")) {// 准备参加的活动
                                        int oldNewsCount = SharePreferenceDataUtil
                                                .getSharedIntData(activity,
                                                        "event_no");
                                        // Example: stored "event_no" 1 and server count 4 give
                                        // eventAll 3; a count that is not greater leaves eventAll
                                        // at the 0 set in onResume.
                                        int newNewsCount = Integer
                                                .parseInt(jsRes.getRetMap().get(
                                                        "count"));
                                        if (newNewsCount > oldNewsCount) {
                                            eventAll = newNewsCount
                                                    - oldNewsCount;
                                        }
                                        // The second request starts only after the first one has
                                        // set eventAll, because the type "2" step adds its
                                        // increase to that value.
                                        sendDataReq("2");
                                    } else {// 已参加的活动
                                        int oldNewsCount = SharePreferenceDataUtil
                                                .getSharedIntData(activity,
                                                        "event_yes");
                                        int newNewsCount = Integer
                                                .parseInt(jsRes.getRetMap().get(
                                                        "count"));
                                        if (newNewsCount > oldNewsCount) {
                                            // Example continued: stored "event_yes" 2 and server
                                            // count 5 give eventYes 3, so eventAll becomes 3 + 3 =
                                            // 6 and the badge shows 6.
                                            eventYes = newNewsCount
                                                    - oldNewsCount;
                                            MyLog.i("server_port", "eventYes="
                                                    + eventYes);
                                            eventAll = eventAll + eventYes;
                                        }
                                        MyLog.i("server_port", "eventAll = "
                                                + eventAll);
                                        // 105 is posted even when nothing increased, so the
                                        // handler hides the badge when eventAll is 0.
                                        mHandler.sendEmptyMessage(105);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        super.onFailure(t, errorNo, strMsg);

                    }
                });
    }

    // 更新活动 和消息数据-更新UI
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 104:// 消息
                // Visibility is first set from the "isnewmsg" flag and the login state, and the
                // newsAll check below can then override it.
                boolean isNewMsg = SharePreferenceDataUtil.getSharedBooleanData(
                        activity, "isnewmsg");
                if (isNewMsg && Constants.isLogin && Constants.userMode != null) {
                    myMsgNew.setVisibility(View.VISIBLE);
                } else {
                    myMsgNew.setVisibility(View.INVISIBLE);
                }
                if (newsAll > 0) {
                    // 1 to 98 are shown as the number on new_text_bg, while 99 or more show an
                    // empty label on new_text_bgs; for example 7 shows "7" and 120 shows a blank
                    // label.
                    if (newsAll < 99) {
                        myMsgNew.setText("" + newsAll);
                        myMsgNew.setBackground(activity.getResources()
                                .getDrawable(R.drawable.new_text_bg));
                    } else {
                        myMsgNew.setText("");
                        myMsgNew.setBackground(activity.getResources()
                                .getDrawable(R.drawable.new_text_bgs));
                    }
                } else {
                    // With no new messages the badge is removed from layout (GONE), not just
                    // hidden.
                    myMsgNew.setVisibility(View.GONE);
                    myMsgNew.setText("");
                }
                break;
            case 105:// 活动
                MyLog.i("server_port", "未读活动数" + eventAll);
                // The event badge is shown only while logged in and the count is positive; it uses
                // the same 99 cutoff and drawables as the message badge.
                if (eventAll > 0) {
                    if (Constants.isLogin && Constants.userMode != null) {
                        myEventCount.setVisibility(View.VISIBLE);
                    } else {
                        myEventCount.setVisibility(View.GONE);
                    }
                    if (eventAll < 99) {
                        myEventCount.setText("" + eventAll);
                        myEventCount.setBackground(activity.getResources()
                                .getDrawable(R.drawable.new_text_bg));
                    } else {
                        myEventCount.setText("");
                        myEventCount.setBackground(activity.getResources()
                                .getDrawable(R.drawable.new_text_bgs));
                    }
                } else {
                    myEventCount.setVisibility(View.GONE);
                    myEventCount.setText("");
                }
                break;
            default:
                break;
            }
        }
    };

}
