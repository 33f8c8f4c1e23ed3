/*
 * Shows a grid of DJ category entries for the plate identified by the userId and plateId intent
 * extras, with the name extra as the page title. getDJClassifyBean fetches the entries and posts
 * 1000 or 1001 to the handler. On 1000 the handler builds the grid adapter and wires two actions:
 * a tap on an item goes to DealClick, which opens a screen chosen by the entry type, and a play
 * button goes to DealPlayers. For type "5", DealPlayers loads the album's first page and plays it
 * locally or through playNoDingYue on the current remote device. Tapping the failure layout
 * repeats the fetch.
 */
package com.dravovel.xlyt.module.dj;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.dj.bean.DJClassifyBean;
import com.dravovel.xlyt.module.dj.util.GetDJClassify;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.module.single.SingleActivity;
import com.dravovel.xlyt.module.topic.TopicsActivity;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.GoToPlayPageUtil;
import com.dravovel.xlyt.util.PlayerUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.SongJsonUtil;
import com.dravovel.xlyt.view.PlayButtomView;
import com.dravovel.xlyt.view.TopView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DJClassifyActivity extends CActivity implements View.OnClickListener {
    private TopView dj_top_view;
    private GridView gridView;
    private List<DJClassifyBean> djClassifyBeans = new ArrayList<>();
    private ImageView musichtml_back_html;
    /**
     * Read once from the intent in LoadFram and reused when the failure layout is tapped to retry
     * the fetch.
     */
    private String userId, name, plateId;
    private LinearLayout scyt_choiceness_load_fail_lly;
    private PlayButtomView buttomView;

    /**
     * Builds the grid and its click wiring on the creating thread, after the fetch callback posts
     * 1000; 1001 hides the grid and shows the retry layout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    scyt_choiceness_load_fail_lly.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    adapter = new DJClassifyAdapter(DJClassifyActivity.this, djClassifyBeans);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            DealClick(djClassifyBeans.get(position));
                        }
                    });
                    adapter.setZjPlay(new DJClassifyAdapter.IZhuanJiPaly() {
                        @Override
                        public void play(int position, View view) {
                            // Stores a start point offset from the play button's on-screen
                            // position. For example, a button at (400, 600) gives startX 500 and
                            // startY 470.
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            int x = location[0];
                            int y = location[1];
                            startX = x + 100;
                            startY = y - 130;
                            DealPlayers(djClassifyBeans.get(position));
                        }
                    });
                    break;
                case 1001:
                    scyt_choiceness_load_fail_lly.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private DJClassifyAdapter adapter;
    private ImageView dj_play;
    /**
     * startX/startY come from the tapped play button; endX/endY are fixed near the top-right
     * corner in LoadFram.
     */
    private int startX, startY, endX, endY;
    private DisplayMetrics dm;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.dj_classify_activity);
        // getExtras() is read without a check, so the launching intent must carry these extras.
        userId = getIntent().getExtras().getString("userId");
        plateId = getIntent().getExtras().getString("plateId");
        name = getIntent().getExtras().getString("name");
        dj_top_view = (TopView) findViewById(R.id.dj_top_view);
        gridView = (GridView) findViewById(R.id.gridView);
        scyt_choiceness_load_fail_lly = (LinearLayout) findViewById(R.id.scyt_choiceness_load_fail_lly);
        scyt_choiceness_load_fail_lly.setOnClickListener(this);
        musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
        musichtml_back_html.setOnClickListener(this);
        dj_play = (ImageView) findViewById(R.id.scyt_classify_play);
        buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The end point sits 50 px in from the right edge and 20 px from the top. For example, a
        // 1080 px wide screen gives endX 1030.
        endX = dm.widthPixels - 50;
        endY = 20;
        getDJClassifyBean(userId, plateId);
    }

    @Override
    protected void InitView() {

    }

    /**
     * Branches on the entry type "0" to "5"; any other type does nothing. Each branch records a
     * user action and opens a screen; only the order of those two steps differs between branches.
     */
    private void DealClick(DJClassifyBean sectionDetails){
        if (sectionDetails.getType().equals("0")) {
            // 统计
            UploadUserAction.UploadAction("0", sectionDetails.getId(), sectionDetails.getProviderCode(), "6", "MyPlayerActivity");
            // 话题
            if (sectionDetails.getLinkType().equals("0")) {
                Intent intent = new Intent(DJClassifyActivity.this, TopicsActivity.class);
                intent.putExtra("topicId", sectionDetails.getResourceId());
                startActivity(intent);
            } else if (sectionDetails.getLinkType().equals("1")) {
                String htmlurl = sectionDetails.getLinkUrl();
                if (htmlurl.length() >= 7) {
                    if (!htmlurl.substring(0, 7).equals("http://") && !htmlurl.startsWith("https://")) {
                        htmlurl = "http://" + htmlurl;
                    }
                } else {
                    htmlurl = "http://" + htmlurl;
                }
                // The placeholder token is replaced with the phone number only when a user is
                // logged in and a user model exists; otherwise the URL is used as is.
                if (Constants.isLogin && Constants.userMode != null) {
                    if (StringUtils.isHave(htmlurl, "linker2583781229caodan001")) {
                        htmlurl = htmlurl.replace("linker2583781229caodan001", Constants.userMode.getPhone());
                    }
                }
                Intent intent = new Intent(DJClassifyActivity.this, MusicHtmlActivity.class);
                intent.putExtra("htmlurl", htmlurl);
                intent.putExtra("htmltitle", sectionDetails.getName());
                intent.putExtra("providerLogo", "-2");
                startActivity(intent);
            }
        } else if (sectionDetails.getType().equals("1")) {
            String htmlurl = "";
            // An internal link is built from BaseAddr plus the news path; an external link is used
            // unchanged. Any other link type leaves the URL empty.
            if (sectionDetails.getLinkType().equals("0")) {// 内链
                htmlurl = HttpClentLinkNet.BaseAddr + generateUrl(sectionDetails.getResourceId());
            } else if (sectionDetails.getLinkType().equals("1")) {// 外链
                htmlurl = sectionDetails.getLinkUrl();
            }
            Intent intent = new Intent(DJClassifyActivity.this, MusicHtmlActivity.class);
            intent.putExtra("htmlurl", htmlurl);
            intent.putExtra("htmltitle", sectionDetails.getName());
            intent.putExtra("providerLogo", "-2");
            intent.putExtra("eventid", sectionDetails.getResourceId());
            intent.putExtra("imgurl", sectionDetails.getConver());
            intent.putExtra("time", sectionDetails.getCreateTime());
            intent.putExtra("type", "1");
            //统计资讯
            UploadUserAction.UploadAction("", sectionDetails.getResourceId(), sectionDetails.getProviderCode(), "5", "DJDetailsActivity_1");
            startActivity(intent);
        } else if (sectionDetails.getType().equals("2")) {
            String htmlurl = "";
            // 活动
            UploadUserAction.UploadAction("", sectionDetails.getResourceId(), sectionDetails.getProviderCode(), "9", "MyPlayerActivity");
            // Works like the news branch but uses the campaign path. This branch also adds
            // linktype "4" and type "2" to the intent.
            if (sectionDetails.getLinkType().equals("0")) {// 内链
                htmlurl = HttpClentLinkNet.BaseAddr + generateActionUrl(sectionDetails.getResourceId());
            } else if (sectionDetails.getLinkType().equals("1")) {// 外链
                htmlurl = sectionDetails.getLinkUrl();
            }

            Intent intent = new Intent(DJClassifyActivity.this, MusicHtmlActivity.class);
            intent.putExtra("htmlurl", htmlurl);
            intent.putExtra("htmltitle", sectionDetails.getName());
            intent.putExtra("providerLogo", "-2");
            intent.putExtra("eventid", sectionDetails.getResourceId());
            intent.putExtra("imgurl", sectionDetails.getConver());
            intent.putExtra("time", sectionDetails.getCreateTime());
            intent.putExtra("linktype", "4");
            intent.putExtra("type", "2");
            startActivity(intent);
        } else if (sectionDetails.getType().equals("3")) {
            // 投票
            UploadUserAction.UploadAction("", sectionDetails.getResourceId(), sectionDetails.getProviderCode(), "11", "MyPlayerActivity");
            Intent intent = new Intent(DJClassifyActivity.this, MusicHtmlActivity.class);
            // Vote and game pages always use a fixed server path plus the resource id, whatever
            // the link type.
            intent.putExtra("htmlurl", HttpClentLinkNet.BaseAddr + "/radio/vote_detail/" + sectionDetails.getResourceId());
            intent.putExtra("htmltitle", sectionDetails.getName());
            intent.putExtra("providerLogo", "-2");
            intent.putExtra("linktype", "4");
            startActivity(intent);
        } else if (sectionDetails.getType().equals("4")) {
            // 游戏
            UploadUserAction.UploadAction("", sectionDetails.getResourceId(), sectionDetails.getProviderCode(), "10", "MyPlayerActivity");
            Intent intent = new Intent(DJClassifyActivity.this, MusicHtmlActivity.class);
            intent.putExtra("htmlurl", HttpClentLinkNet.BaseAddr + "/radio/game_detail/" + sectionDetails.getResourceId());
            intent.putExtra("htmltitle", sectionDetails.getName());
            intent.putExtra("providerLogo", "-2");
            intent.putExtra("linktype", "4");
            startActivity(intent);
        } else if (sectionDetails.getType().equals("5")) {
            // Album entries open SingleActivity with the resource id as both zjId and clumnId, and
            // with empty picture, title and provider fields.
            Intent intent = new Intent(DJClassifyActivity.this, SingleActivity.class);
            intent.putExtra("zjId", sectionDetails.getResourceId());
            intent.putExtra("zjName", sectionDetails.getName());
            intent.putExtra("zjPic", "");
            intent.putExtra("providerCode", sectionDetails.getProviderCode());
            intent.putExtra("titleName", "");
            intent.putExtra("providerType", "");
            intent.putExtra("providerName", "");
            intent.putExtra("providerLogo", "-2");
            intent.putExtra("clumnId", sectionDetails.getResourceId());
            intent.putExtra("isTab", true);
            // 统计专辑
            UploadUserAction.UploadAction("", sectionDetails.getResourceId(), sectionDetails.getProviderCode(), "3", "DJDetailsActivity_1", "5");
            startActivity(intent);
            // Posts message 1002 half a second after starting the album screen.
            handler.sendEmptyMessageDelayed(1002, 500);
        }
    }

    /**
     * Also serves as the retry action. Each call starts a new request and replaces djClassifyBeans
     * only on success.
     */
    private void getDJClassifyBean(String userId, String plateId) {
        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.showWaitDialog(this, "加载中...");
        }

        GetDJClassify getDJClassify = new GetDJClassify();
        getDJClassify.setSetGetDJClassifyListener(new GetDJClassify.SetGetDJClassifyListener() {
            @Override
            public void setDJClassifyBean(List<DJClassifyBean> djClassifyBeans, boolean isSucceed) {
                if (isSucceed) {
                    DJClassifyActivity.this.djClassifyBeans.clear();
                    DJClassifyActivity.this.djClassifyBeans.addAll(djClassifyBeans);
                    handler.sendEmptyMessage(1000);
                } else {
                    handler.sendEmptyMessage(1001);
                }
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
            }
        });
        getDJClassify.sendGetDJClassify(userId, plateId);
    }

    /**
     * Only type "5" acts; the other types are empty branches. The wait dialog shown here is closed
     * in the album callback of getZhuanJiXQ.
     */
    private void DealPlayers(DJClassifyBean sectionDetails) {
        if (sectionDetails.getType().equals("0")) {// 话题

        } else if (sectionDetails.getType().equals("1")) {// 资讯

        } else if (sectionDetails.getType().equals("2")) {// 活动

        } else if (sectionDetails.getType().equals("3")) {// 投票

        } else if (sectionDetails.getType().equals("4")) {// 游戏

        } else if (sectionDetails.getType().equals("5")) {

            if (!DialogUtils.isShowWaitDialog()) {
                DialogUtils.showWaitDialog(this, "加载中...");
            }
            // 统计
            UploadUserAction.UploadAction("", sectionDetails.getResourceId(), sectionDetails.getProviderCode(), "3", "DJDetailsActivity_1", "5");
            getZhuanJiXQ(sectionDetails);
        }
    }

    /**
     * Requests page 0 of the album given by the entry's resource id and provider code. The stored
     * device id is added to the request only if it is not empty.
     */
    public void getZhuanJiXQ(final DJClassifyBean sectionDetails) {
        String devid = SharePreferenceDataUtil.getSharedStringData(this, "devid");
        final RequestParam rp = new RequestParam();
        rp.setPid(sectionDetails.getResourceId());
        rp.setProviderCode(sectionDetails.getProviderCode());
        rp.setPageIndex("" + 0);
        if (StringUtils.isNotEmpty(devid)) {
            rp.setDevId(devid);
        }

        AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
        albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
            @Override
            public void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isSuccess) {
                // The dialog is closed before the result is checked, so a failed or empty response
                // still clears it.
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                if (isSuccess && (jsonList != null)) {
                    List<SingleSong> songlist = new ArrayList<SingleSong>();
                    songlist.addAll(jsonList.getList());
                    // An empty first page ends here without touching the current song list or
                    // starting playback.
                    if (songlist.isEmpty()) {
                        return;
                    }
                    String songCount = jsonList.getRetMap().get("count");

                    int index = 0;
                    // Builds the song JSON starting at index 0 of the fetched page.
                    String songs = SongJsonUtil.getFiveSongJson(songlist, index);
                    //刷新当前列表
                    if (songlist != null && songlist.size() > 0) {
                        // Replaces the global current song list with this album's page before
                        // playback starts.
                        Constants.curSongList.clear();
                        Constants.curSongList.addAll(songlist);
                    }
                    // When the current device id equals the local play flag, playback starts on
                    // this phone at index 0. Otherwise the song JSON and the count from the
                    // response are sent to the remote device, with index 1 passed to
                    // playNoDingYue.
                    if (DeviceUtil.getInstance(DJClassifyActivity.this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
                        SingleSong song = songlist.get(index);
                        PlayerUtils.playLocalSong(DJClassifyActivity.this, songlist, false, index, sectionDetails.getResourceId(), sectionDetails.getName(), song.getProviderCode(), song.getProviderName(), sectionDetails.getConver());
                    } else {
                        playNoDingYue(songs, songCount, 1, songlist, sectionDetails);
                    }
                }
            }
        });
        albumUtil.getAbumDetails(rp);
    }


    /**
     * Moves the view along a curve: X moves at a constant rate while Y accelerates, and the two
     * translations run together for the same duration. dj_play is visible only while the animation
     * runs. The play page opens right after the animation starts, without waiting for it to end.
     */
    public void startAnimation(View view, int fromXDelta, int fromYDelta, int toXDelta, int toYDelta, long durationMillis) {
        int selfX = toXDelta;
        int selfY = toYDelta;
        // 抛物线
        AnimationSet set = new AnimationSet(false);
        Animation translateAnimationX = new TranslateAnimation(fromXDelta, selfX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        Animation translateAnimationY = new TranslateAnimation(0, 0, fromYDelta, selfY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(durationMillis);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dj_play.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dj_play.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(set);

        GoToPlayPageUtil.gotoPlayPage(this);
    }

    /**
     * Runs on a new thread because it looks up the current device and sends the play command; the
     * outcome returns to the handler as message 103 for success or 104 for failure.
     */
    private void playNoDingYue(final String songsJson, final String songCount, final int index, final List<SingleSong> songlist, final DJClassifyBean sectionDetails) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String device = SharePreferenceDataUtil.getSharedStringData(DJClassifyActivity.this, "devid");
                DeviceDisplay curDeviceInfo = FrameService.getCurrentDevice(device, false);
                boolean suc = false;
                // With no current device found, suc stays false and 104 is posted.
                if (curDeviceInfo != null) {
                    String containName = ""; //提供方名称
                    // The caller already returned on an empty list, so get(0) has an element. The
                    // provider name and album name are URL-encoded, and an empty value is sent as
                    // an empty string.
                    if (StringUtils.isNotEmpty(songlist.get(0).getProviderName())) {
                        containName = URLEncoder.encode(songlist.get(0).getProviderName());
                    }
                    String sourceInfo = ""; //专辑名称
                    if (StringUtils.isNotEmpty(sectionDetails.getName())) {
                        sourceInfo = URLEncoder.encode(sectionDetails.getName());
                    }
                    String jsons = songsJson;
                    int indexs = index;
                    // Sends the album's provider code, resource id, song JSON, start index and
                    // total count to the device found for the stored device id.
                    suc = DeviceControlImpl.getInstance(curDeviceInfo.getDevice().getDeviceid())
                            .playSpecial(sectionDetails.getProviderCode(), containName, sectionDetails.getResourceId(), sourceInfo, jsons, indexs, 0, songCount);
                }
                if (suc) {
                    Message msg = new Message();
                    msg.what = 103;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 104;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the failure layout repeats the fetch with the same userId and plateId.
            case R.id.scyt_choiceness_load_fail_lly:
                getDJClassifyBean(userId, plateId);
                break;
            case R.id.musichtml_back_html:
                finish();
                break;
        }
    }

    // 生成资讯地址
    public String generateUrl(String resourceId) {
        // For example, "42" gives "/radio/news_detail/42"; DealClick adds BaseAddr in front.
        String url = "/radio/news_detail/" + resourceId;
        return url;
    }

    // 生成活动地址
    public String generateActionUrl(String resourceId) {
        // Campaign paths are built the same way, for example "42" gives
        // "/radio/coampaign_detail/42".
        String url = "/radio/coampaign_detail/" + resourceId;
        return url;
    }

    @Override
    protected void onResume() {
        if (dj_top_view != null) {
            // The page title is the name extra from the intent, applied again on every resume.
            dj_top_view.setSpecial(name);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the special title, and the bottom play view's receiver is cancelled before the
        // activity is destroyed.
        dj_top_view.setSpecialCancel();
        if (buttomView != null) {
            buttomView.cancelReceiver();
        }
        super.onDestroy();
    }

}
