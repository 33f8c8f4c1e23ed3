/*
 * Shows one radio station's page: a list of DJ content sections under a header that holds a banner
 * carousel and a zooming pager of today's program schedule. Pull-to-refresh and each onCreateView
 * call fire two requests, one for the schedule and one for the station details, and each refills a
 * shared list that an adapter reads. A pin button makes this station the user's default radio, and
 * the choice is written into the static Constants.userMode. Taps on section items either start
 * album playback, on the phone or on a remote device, or open a detail, web or album screen chosen
 * by the section's type code.
 */
package com.dravovel.xlyt.module.radio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.events.DingEvent;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.dj.DjDetailsAdapter;
import com.dravovel.xlyt.module.dj.bean.DJBean;
import com.dravovel.xlyt.module.dj.bean.DJConsBean;
import com.dravovel.xlyt.module.dj.bean.DJStudioBean;
import com.dravovel.xlyt.module.dj.bean.SectionDetails;
import com.dravovel.xlyt.module.dj.util.GetDjStudio;
import com.dravovel.xlyt.module.homepage.classifycontent.ClassifyAdAdapter;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.topic.TopicsActivity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DateUtil;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.PlayerUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.SongJsonUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.flow.CircleFlowIndicator;
import com.dravovel.xlyt.view.flow.ViewFlow;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 电台
 */

public class RadioStationFragment extends CFragment implements View.OnClickListener{

    private View view;
    private View headerView;
    private ListView listView;
    /**
     * Single instance handed out by getInstance; every caller after the first gets this same
     * object.
     */
    private static RadioStationFragment cachedInstance;
    private PtrFrameLayout ptrFrameLayout;

    public static final String TAG = "RadioStationFragment";

    private CircleFlowIndicator flowIndicator;
    private ViewFlow viewFlow;
    private RelativeLayout rlBanner;
    private DjDetailsAdapter adapter;
    /**
     * Pager whose private scroller is swapped for a FixedSpeedScroller by setViewPagerSpeed.
     */
    private ZoomViewPager viewPager;
    private FixedSpeedScroller scroller;
    private ZoomAdapter zoomAdapter;

    /**
     * Passed by reference to ZoomAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<ProgramListModel.ProgramItem.ProgamlistEntity> programList = new ArrayList<>();

    private String anchorId,playUrl,pic;//电台Id
    private String radioId;//频道Id
    private String radioName;//频道名称
    /**
     * Outer (content section) and inner (section item) indices from the most recent adapter
     * callback; startX and startY hold an offset screen point of the tapped view.
     */
    private int pos_j,position_j;
    private int startX,startY;

    private ImageView ivDingRadio;
    /**
     * Set by onClick from the pin button's tag, and read by the dingRadio callbacks to choose the
     * toast and the userMode update.
     */
    private int optType = 1;// 1 订阅 2：取消订阅
    private LinearLayout llChangeRadio;
    private TextView tvRadioName;

    /**
     * Both lists are handed to adapters and refilled in place by the station-detail callback.
     */
    private List<RecommendBean.BannerListBean> bannerModes = new ArrayList<>();
    private List<DJConsBean> consBeans = new ArrayList<>();


    /**
     * Creates the shared instance once, then repackages the five values on every call. The bundle
     * is applied only while the fragment is not added, so an attached instance keeps its earlier
     * arguments until it is detached.
     */
    public static final RadioStationFragment getInstance(String anchorId,String radioName, String radioId,String url, String pic) {
        if (cachedInstance == null) {
            cachedInstance = new RadioStationFragment();
        }

        // Capacity hint matching the five keys put below.
        Bundle bundle = new Bundle(5);
        bundle.putString("anchorId", anchorId);
        bundle.putString("radioName", radioName);
        bundle.putString("radioId", radioId);
        bundle.putString("playUrl", url);
        bundle.putString("pic", pic);

        if (!cachedInstance.isAdded()) {
            cachedInstance.setArguments(bundle);
        }

        return cachedInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the tab was clicked and a logged-in user has a saved default station id, that saved
        // station wins over the arguments; otherwise the station comes from the bundle set in
        // getInstance.
        if(Constants.clickTab&&Constants.userMode!=null&&Constants.isLogin&&Constants.userMode.getTackId()!=null){
            anchorId = Constants.userMode.getTackRadio();
            radioName = Constants.userMode.getTackName();
            radioId = Constants.userMode.getTackId();
            playUrl = Constants.userMode.getTackAddress();
            pic = Constants.userMode.getTackLogo();
            MyLog.i("server_port", "===1===radioName = " + radioName + ", radioId=" + radioId);
        }else {
            anchorId = getArguments().getString("anchorId");
            radioName = getArguments().getString("radioName");
            radioId = getArguments().getString("radioId");
            playUrl = getArguments().getString("playUrl");
            pic = getArguments().getString("pic");
            MyLog.i("server_port", "===2===radioName = " + radioName + ", radioId=" + radioId);
        }

        // The root view is kept across onCreateView calls, so inflation, the refresh handler and
        // the list header are set up only once; adding the header again would show it twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_radio_station, null);
            headerView = inflater.inflate(R.layout.fragment_radio_station_header, null);
            ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame_layout);
            listView = (ListView) view.findViewById(R.id.radio_list_view);
            tvRadioName = (TextView) view.findViewById(R.id.tv_radio_name);
            ivDingRadio = (ImageView) view.findViewById(R.id.iv_ding_radio);
            llChangeRadio = (LinearLayout) view.findViewById(R.id.ll_change_radio);

            ptrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Pulling starts a refresh only when the list is scrolled to its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onrefresh();
                }
            });

            listView.addHeaderView(headerView);
        }

        // The adapter is rebuilt on each call with the current anchorId but over the same
        // consBeans list.
        adapter = new DjDetailsAdapter(getActivity(),consBeans,anchorId);
        listView.setAdapter(adapter);

        // Loads the schedule and details straight away, using the station fields resolved above.
        onrefresh();

        tvRadioName.setText(radioName);
        llChangeRadio.setOnClickListener(this);
        ivDingRadio.setOnClickListener(this);

        return view;
    }

    /**
     * Fires two independent requests. Only the schedule callbacks call refreshComplete, so the
     * pull indicator ends when the program list answers, whatever happens to the details request.
     */
    public void onrefresh(){

        getProgramList();

        getRadioStationDetails();
    }

    // 电台详情
    private void getRadioStationDetails(){
        GetDjStudio dj = new GetDjStudio();
        dj.getDjStudioPost(anchorId);

        dj.setDjStudioListener(new GetDjStudio.GetDjStudioListener() {

            @Override
            public void setDjStudioPost(final DJStudioBean dJStudioBean, boolean flag) {
                // On failure nothing is touched, so the banner and sections from the last success
                // stay on screen.
                if(flag){
                    // Banners are replaced only when the response has a list, but the sections are
                    // always cleared, so a response without sections empties the list view.
                    if(dJStudioBean.getBannerList()!=null){
                        bannerModes.clear();
                        bannerModes.addAll(dJStudioBean.getBannerList());
                    }
                    if (dJStudioBean.getCompereBean() != null) {
                        dJStudioBean.getCompereBean();
                    }

                    consBeans.clear();

                    if(dJStudioBean.getDjConsBeans()!=null){
                        consBeans.addAll(dJStudioBean.getDjConsBeans());
                    }

                    // Rebuilds the banner adapter from the refilled bannerModes before the list is
                    // redrawn.
                    initBanner(headerView);
                     adapter.notifyDataSetChanged();

                    // The handlers close over this response's dJStudioBean, so pos indexes its
                    // content sections and position indexes that section's details, not the
                    // adapter's current list.
                    adapter.setPlays(new DjDetailsAdapter.Plays() {

                        @Override
                        public void Players(int pos, int position, View view) {

                            // 获取控件在屏幕当中的位置
                            int[] location = new int[2];
                            // Example: a view at screen point (50, 400) gives startX 150 and
                            // startY 270.
                            view.getLocationOnScreen(location);
                            int x = location[0];
                            int y = location[1];

                            startX = x + 100;
                            startY = y - 130;
                            pos_j = pos;
                            position_j = position;

                            DealPlayers(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position), dJStudioBean.getDjConsBeans().get(pos).getId());
                        }

                        @Override
                        public void Collects(int pos, int position) {
                            // Only records the indices; no request is made here.
                            pos_j = pos;
                            position_j = position;
                        }

                        @Override
                        public void Clicks(int pos, int position) {
                            pos_j = pos;
                            position_j = position;
                            DealClick(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position), dJStudioBean.getDjConsBeans().get(pos).getId());
                        }
                    });
                }
            }

            @Override
            public void setDjStudioGet(List<DJBean> consBeans, boolean isSucceed) {

            }
        });
    }

    // 节目单
    private void getProgramList(){
        // Start and end are both today's date, so the schedule covers the current day only.
        String startdate = DateUtil.getYMD(new Date());
        String enddate = DateUtil.getYMD(new Date());
        String userId;
        // Logged-in users are identified by their account id, everyone else by the device MAC.
        if(Constants.userMode!=null&&Constants.isLogin){
            userId = Constants.userMode.getId();
        }else{
            userId = Constants.MAC;
        }
        RadioApi api = new RadioApi();
        api.getProgramList(getActivity(), Constants.MAC, radioId, startdate, enddate, userId, new CallBack<ProgramListModel>(getActivity()){
            @Override
            public void onResultOk(ProgramListModel result) {
                super.onResultOk(result);
                programList.clear();
                // Only the first entry of the result is used; if it or its program list is
                // missing, the list stays empty and the pager area is hidden.
                if(result!=null&&result.getCon()!=null&&result.getCon().size()>0&&result.getCon().get(0)!=null&&result.getCon().get(0).getProgamlist()!=null){
                    programList.addAll(result.getCon().get(0).getProgamlist());
                }

                // The pager and its adapter are rebuilt on every successful response before
                // notifying.
                initScrollPager(headerView);

                zoomAdapter.notifyDataSetChanged();

                // Ends the pull-to-refresh animation; the error path below does the same so the
                // indicator cannot stay spinning.
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onResultError(ProgramListModel result) {
                super.onResultError(result);
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    private void initScrollPager(View headerView){
        RelativeLayout ryContainer = (RelativeLayout) headerView.findViewById(R.id.ry_container);

        viewPager = (ZoomViewPager) headerView.findViewById(R.id.viewpager);

        // Touches anywhere in the container are forwarded to the pager, so swipes beside the
        // narrower pager still move it.
        ryContainer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });

        // The adapter receives the station's playUrl along with the shared program list.
        zoomAdapter = new ZoomAdapter(getActivity(),viewPager,playUrl,programList);
        viewPager.setAdapter(zoomAdapter);
        // Keeps every program page alive; with an empty list the value 0 is raised by ViewPager to
        // its minimum of 1.
        viewPager.setOffscreenPageLimit(programList.size());

        // Passing true draws pages in reverse order, so the transformer's scaled neighbours sit
        // under the centre page.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // Page changes animate over 200 ms instead of ViewPager's default.
        setViewPagerSpeed(200); // 控制切换速度

        // The whole schedule area is shown only when there is at least one program.
        if(programList!=null&&programList.size()>0){
            ryContainer.setVisibility(View.VISIBLE);
        }else{
            ryContainer.setVisibility(View.GONE);
        }
    }

    private void initBanner(View headerView) {

        int adNum = bannerModes.size();
        rlBanner = (RelativeLayout) headerView.findViewById(R.id.rl_banner);
        viewFlow = (ViewFlow) headerView.findViewById(R.id.view_flow);
        flowIndicator = (CircleFlowIndicator) headerView.findViewById(R.id.view_flow_indicator);
        ClassifyAdAdapter bannerAdapter = new ClassifyAdAdapter(getActivity(),
                null, null, bannerModes,null);
        viewFlow.setAdapter(bannerAdapter);
        // The side buffer equals the banner count, so one full round of banners is held on each
        // side.
        viewFlow.setmSideBuffer(adNum);
        viewFlow.setFlowIndicator(flowIndicator);
        // Interval handed to the auto-flow timer started below.
        viewFlow.setTimeSpan(4500);
        // Starts at a large multiple of the banner count so there is room to scroll either way; 3
        // banners start at 3000, no banners at 0 (and the banner area is hidden below).
        viewFlow.setSelection(adNum * 1000); // 设置初始位置
        viewFlow.startAutoFlowTimer(); // 启动自动播放

        if(bannerModes!=null&&bannerModes.size()>0){
            rlBanner.setVisibility(View.VISIBLE);
        }else{
            rlBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces ViewPager's private mScroller field through reflection with a FixedSpeedScroller
     * using an accelerate interpolator, then sets its duration. Any reflection failure is printed
     * and the pager keeps its own scroller and speed.
     */
    private void setViewPagerSpeed(int duration) {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scroller = new FixedSpeedScroller(getActivity(),
                    new AccelerateInterpolator());
            mField.set(viewPager, scroller);
            scroller.setmDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from the change-station row and the pin button both land here and are told apart
        // by view id.
        switch (v.getId()){
            case R.id.ll_change_radio:
                // Posts a DingEvent marked false and clears clickTab, so the next onCreateView
                // takes the station from the arguments instead of the saved default.
                DingEvent event = new DingEvent();
                event.setDing(false);
                EventBus.getDefault().post(event);
                Constants.clickTab = false;
                break;
            case R.id.iv_ding_radio:
                // Guests go to login; for logged-in users the pin button's tag (1 or 2, set by
                // checkDing or after a successful request) decides whether to pin or unpin.
                if(Constants.userMode == null||!Constants.isLogin){
                    gotoLogin();
                }else{
                    optType = (int) ivDingRadio.getTag();
                    dingRadio();
                }
                break;
            default:break;
        }
    }

    // 去登录
    private void gotoLogin(){
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Marks the button as pinned when a logged-in user's saved default id equals this station's
     * radioId. The tag is the opposite action: 2 means the next click unpins, 1 means it pins.
     */
    public void checkDing(){
        if(Constants.userMode!=null&&Constants.isLogin&&Constants.userMode.getTackId()!=null&&radioId.equals(Constants.userMode.getTackId())){
            ivDingRadio.setImageResource(R.drawable.radio_ding_selected);
            optType = 2;
            ivDingRadio.setTag(2);
        }else{
            ivDingRadio.setImageResource(R.drawable.radio_ding_normal);
            optType = 1;
            ivDingRadio.setTag(1);
        }
    }


    /**
     * Sends optType as a string with the user's id. On success the icon, the tag and the saved
     * default in Constants.userMode are switched together; optType itself is left as is and is
     * re-read from the tag on the next click.
     */
    private void dingRadio(){
        RadioApi api = new RadioApi();
        api.dingRadio(getActivity(),Constants.MAC,radioId,""+optType,Constants.userMode.getId(),new CallBack<BaseBean>(getActivity()){
            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                if(optType==1){
                    YToast.shortToast(getActivity(),"默认电台设置成功！");
                    ivDingRadio.setImageResource(R.drawable.radio_ding_selected);
                    ivDingRadio.setTag(2);

                    // Saving all five station fields lets onCreateView open this station directly
                    // the next time the tab is clicked.
                    Constants.userMode.setTackId(radioId);
                    Constants.userMode.setTackName(radioName);
                    Constants.userMode.setTackRadio(anchorId);
                    Constants.userMode.setTackAddress(playUrl);
                    Constants.userMode.setTackLogo(pic);

                    UploadUserAction.MobileAppTracker(radioName,"钉","电台",getActivity());
                }else if(optType==2){
                    YToast.shortToast(getActivity(),"解除默认电台成功！");
                    ivDingRadio.setTag(1);
                    ivDingRadio.setImageResource(R.drawable.radio_ding_normal);

                    // A null id makes onCreateView and checkDing treat the user as having no
                    // default station.
                    Constants.userMode.setTackId(null);
                    Constants.userMode.setTackName("");
                    Constants.userMode.setTackRadio("");
                    Constants.userMode.setTackAddress("");
                    Constants.userMode.setTackLogo("");
                }
            }

            @Override
            public void onResultError(BaseBean result) {
                super.onResultError(result);
                // On error only a toast is shown; the tag and userMode stay the same, so the next
                // click repeats the same request.
                if(optType==1){
                    YToast.shortToast(getActivity(),"默认电台设置失败！");
                }else if(optType==2){
                    YToast.shortToast(getActivity(),"解除默认电台失败！");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the pin state on every resume, so changes made while away, such as logging in,
        // show up.
        checkDing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only album sections (type "5") are handled; a play tap on any other type does nothing.
     */
    private void DealPlayers(SectionDetails section, String id){
        if(section.getType().equals("5")){ // 专辑

            UploadUserAction.UploadAction("", section.getResourceId(), section.getProviderCode(), "3", "DJDetailsActivity_1", "5");
            getZhuanJiXQ(section);

        }
    }

    //获取专辑详情
    public void getZhuanJiXQ(final SectionDetails sectionDetails){
        // Asks for the first page (index "0") of the album; the device id is added only when one
        // is stored.
        String deviceId = SharePreferenceDataUtil.getSharedStringData(getActivity(), "devid");
        RequestParam rp = new RequestParam();
        rp.setPid(sectionDetails.getResourceId());
        rp.setProviderCode(sectionDetails.getProviderCode());
        rp.setPageIndex("0");
        if(StringUtils.isNotEmpty(deviceId)){
            rp.setDevId(deviceId);
        }
        AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
        albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {

            @Override
            public void setAlbumDetails(JsonResult<SingleSong> jsonList,
                                        boolean flag) {
                if (flag&&jsonList != null) {

                    // Copies the returned songs; the count string from retMap is passed on
                    // unchanged for remote playback.
                    List<SingleSong> songlist = new ArrayList<>();
                    songlist.addAll(jsonList.getList());
                    String songCount = jsonList.getRetMap().get("count");
                    // Playback always starts from the first song, so index stays 0 and the
                    // five-song JSON is built from position 0.
                    int pressIndex = 0;
                    String songJson = SongJsonUtil.getFiveSongJson(songlist,pressIndex);

                    int index = 0;//点击的位置
                    if(pressIndex!=0){
                        index = pressIndex;
                    }
                    // The global current song list is replaced only when the album has songs, so
                    // an empty album leaves the previous queue intact.
                    if (songlist.size() > 0) {
                        Constants.curSongList.clear();
                        Constants.curSongList.addAll(songlist);
                    }

                    if (songlist.size() > 0) {

                        // When the current device id is the local-play flag, the album plays on
                        // the phone; otherwise it is sent to the selected remote device with index
                        // 1.
                        if (DeviceUtil.getInstance(getActivity()).getCurDeviceId()
                                .equals(Constants.LOCAL_PLAY_FLAG)) {//本地播放
                           SingleSong song = songlist.get(index);
                            PlayerUtils.playLocalSong(getActivity(), songlist, false, index, sectionDetails.getResourceId(), sectionDetails.getName(),
                                    song.getProviderCode(), song.getProviderName(), sectionDetails.getCover());
                        } else {

                            playNoDingYue(songJson, songCount, 1, songlist,sectionDetails);
                        }
                    }
                }
            }
        });
        albumUtil.getAbumDetails(rp);
    }

    // 生成url
    public String generateUrl(String id){
        // Example: id "42" gives "/radio/news_detail/42", which DealClick prefixes with
        // HttpClentLinkNet.BaseAddr.
        String url = "/radio/news_detail/" + id;
        return url;
    }
    public String generateActionUrl(String id){
        // Same pattern with the campaign path, used for interaction sections.
        String url = "/radio/coampaign_detail/" + id;
        return url;
    }

    /**
     * Runs the device lookup and the control call on a new thread. The provider name of the first
     * song and the section name are URL-encoded, and each becomes an empty string when missing.
     */
    private void playNoDingYue(final String songsJson,
                               final String songCount, final int index, final List<SingleSong> songlist,final SectionDetails sectionDetails) {
        new Thread(new Runnable() {


            @Override
            public void run() {
                Message message = null;

                String deviceId = SharePreferenceDataUtil.getSharedStringData(getActivity(), "devid");
                DeviceDisplay curDeviceInfo = FrameService.getCurrentDevice(deviceId, false);
                boolean suc = false;
                // Without a current device for the stored id, nothing is sent and suc stays false.
                if (curDeviceInfo != null) {
                    String preName = "";
                    if(StringUtils.isNotEmpty(songlist.get(0).getProviderName())){
                        preName = URLEncoder.encode(songlist.get(0).getProviderName());
                    }
                    String columnName = "";
                    if(StringUtils.isNotEmpty(sectionDetails.getName())){
                        columnName = URLEncoder.encode(sectionDetails.getName());
                    }

                    // Asks the device to play the album from the given index with the JSON song
                    // list and total count; the returned flag reports success.
                    suc = DeviceControlImpl.getInstance(curDeviceInfo.getDevice().getDeviceid()).playSpecial(sectionDetails.getProviderCode(), preName,
                            sectionDetails.getResourceId(), columnName, songsJson, index, 0, songCount);
                }

                if (suc) {
                    message = new Message();
                    message.what = 103;
                } else {
                    message = new Message();
                    message.what = 104;
                }


            }
        }).start();
    }

    /**
     * Routes a tapped section by its type code: "0" news, "1" activity, "2" interaction, "3"
     * survey, "4" game, "5" column. Codes other than these do nothing.
     */
    private void DealClick(SectionDetails section, String id){
        if(section.getType().equals("0")){ // 资讯
            UploadUserAction.UploadAction("0", section.getId(), section.getProviderCode(), "6", "MyPlayerActivity");

            // Link type "0" opens the in-app topic screen; "1" opens an external page in the web
            // screen; any other link type does nothing.
            if(section.getLinkType().equals("0")){//详情链接
                Intent intent2=new Intent(getActivity(), TopicsActivity.class);
                intent2.putExtra("topicId", section.getResourceId());
                startActivity(intent2);
            }else if(section.getLinkType().equals("1")){//外网链接

                String url = section.getLinkUrl();
                if (url.length() >= 7) {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                } else {
                    url = "http://" + url;
                }
                // For a logged-in user, the fixed marker text in the link is replaced by the
                // user's phone number.
                if (Constants.isLogin && Constants.userMode != null&&StringUtils.isHave(url, "linker2583781229caodan001")) {
                    url = url.replace("linker2583781229caodan001", Constants.userMode.getPhone());
                }
                Intent intent = new Intent(getActivity(), MusicHtmlActivity.class);
                intent.putExtra("htmlurl", url);
                intent.putExtra("htmltitle", section.getName());
                intent.putExtra("providerLogo", "-2");
                startActivity(intent);
            }

        }else if(section.getType().equals("1")){ // 活动
            String url = "";
            // Link type "0" builds the detail page from the base address; "1" uses the section's
            // own link; any other value leaves the URL empty.
            if(section.getLinkType().equals("0")){ // 详情链接
                url = HttpClentLinkNet.BaseAddr + generateUrl(section.getResourceId());
            }else if(section.getLinkType().equals("1")){
                url = section.getLinkUrl();
            }
            Intent intent = new Intent(getActivity(), MusicHtmlActivity.class);
            intent.putExtra("htmlurl",url);
            intent.putExtra("htmltitle", section.getName());
            intent.putExtra("providerLogo", "-2");
            // Event id, cover and creation time travel with the page, and type "1" marks it as an
            // activity.
            intent.putExtra("eventid",section.getResourceId());
            intent.putExtra("imgurl", section.getCover());
            intent.putExtra("time", section.getCreateTime());
            intent.putExtra("type", "1");

            // The action is uploaded before the screen opens.
            UploadUserAction.UploadAction("", section.getResourceId(), section.getProviderCode(), "5", "DJDetailsActivity_1");
            startActivity(intent);
        }else if(section.getType().equals("2")){ // 互动

            String url = "";
            UploadUserAction.UploadAction("", section.getResourceId(), section.getProviderCode(), "9", "MyPlayerActivity");
            if(section.getLinkType().equals("0")){ // 详情链接
                // Interaction pages use the campaign path instead of the news path.
                url = HttpClentLinkNet.BaseAddr + generateActionUrl(section.getResourceId());
            }else if(section.getLinkType().equals("1")){
                url = section.getLinkUrl();
            }
            Intent intent = new Intent(getActivity(), MusicHtmlActivity.class);
            intent.putExtra("htmlurl",url);
            intent.putExtra("htmltitle", section.getName());
            intent.putExtra("providerLogo", "-2");
            intent.putExtra("eventid",section.getResourceId());
            intent.putExtra("imgurl", section.getCover());
            intent.putExtra("time", section.getCreateTime());
            // Link type "4" and type "2" mark the page as an interaction.
            intent.putExtra("linktype", "4");
            intent.putExtra("type", "2");
            startActivity(intent);

        }else if(section.getType().equals("3")){ // 问卷调查
            UploadUserAction.UploadAction("", section.getResourceId(), section.getProviderCode(), "11", "MyPlayerActivity");
            Intent intent = new Intent(getActivity(), MusicHtmlActivity.class);
            // Survey and game pages are always built from the base address; the section's link
            // fields are not used.
            intent.putExtra("htmlurl",HttpClentLinkNet.BaseAddr + "/radio/vote_detail/" +section.getResourceId());
            intent.putExtra("htmltitle", section.getName());
            intent.putExtra("providerLogo", "-2");
            intent.putExtra("linktype", "4");
            startActivity(intent);

        }else if(section.getType().equals("4")){ // 游戏
            UploadUserAction.UploadAction("", section.getResourceId(), section.getProviderCode(), "10", "MyPlayerActivity");
            Intent intent = new Intent(getActivity(), MusicHtmlActivity.class);
            intent.putExtra("htmlurl",HttpClentLinkNet.BaseAddr + "/radio/game_detail/" +section.getResourceId());
            intent.putExtra("htmltitle", section.getName());
            intent.putExtra("providerLogo", "-2");
            intent.putExtra("linktype", "4");
            startActivity(intent);

        }else if(section.getType().equals("5")){ // 栏目


            // A column opens the album screen, with the resource id given as both the album id and
            // the column id.
            Intent intent=new Intent(getActivity(), SingleActivity.class);
            intent.putExtra("zjId",section.getResourceId());
            intent.putExtra("zjName", section.getName());
            intent.putExtra("zjPic", "");
            intent.putExtra("providerCode", section.getProviderCode());
            intent.putExtra("titleName", "");
            intent.putExtra("providerType","");
            intent.putExtra("providerName", "");
            intent.putExtra("providerLogo", "-2");
            intent.putExtra("clumnId", section.getResourceId());
            intent.putExtra("isTab",true);

            UploadUserAction.UploadAction("", section.getResourceId(), section.getProviderCode(), "3", "DJDetailsActivity_1", "5");
            startActivity(intent);
        }

    }

}
