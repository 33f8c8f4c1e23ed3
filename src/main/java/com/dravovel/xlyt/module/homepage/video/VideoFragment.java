/*
 * Shows the home-page video tab: a banner carousel header, a tab-bar header and a list of live
 * programs, with a countdown to the next live start. Program data comes from a cached JSON string
 * or from VideoFHttp. Its listener sorts the programs, decides whether the first one is upcoming,
 * live or over, and fills the static bannerList and the videoProgram list. A Timer posts message
 * 1002 once per second; the handler counts times and end_times down and re-requests data when
 * either crosses zero, while messages 1000 and 1001 redraw the carousel and the countdown row.
 */
package com.dravovel.xlyt.module.homepage.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.recommend.RecommendBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.homepage.classifycontent.ClassifyAdAdapter;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.PlayButtomView;
import com.dravovel.xlyt.view.flow.CircleFlowIndicator;
import com.dravovel.xlyt.view.flow.ViewFlow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends CFragment implements View.OnClickListener {

    private ListView pListView;
    /**
     * views is the carousel header and video_bgs the tab-bar header; both are added to pListView
     * as headers, so program rows start at adapter position 2.
     */
    private View views, video_bgs;
    private ViewFlow vflow;

    private TextView zhibo_text, jingcai_text;

    private ImageView zhibo_line, jingcai_line;

    private VideoFHttp videoFHttp;

    /**
     * Static, so the list is shared by every instance of this fragment and outlives the view; it
     * is replaced wholesale by the banner request or by getNewBannerList.
     */
    public static List<RecommendBean.BannerListBean> bannerList = new ArrayList<>();

    private Activity activity;

    private RelativeLayout empty_view;
    private LinearLayout videolist_load_fail_lly;

    private VideoZhiBoAdapter adapter;
    /**
     * Backs the adapter; after a successful load it holds programs whose end time is still ahead
     * first, then finished ones.
     */
    private List<VideoProgram> videoProgram = new ArrayList<>();

    private PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Set on each view creation and cleared by showData, so the timer start and first load happen
     * once per view, not on every resume.
     */
    private boolean isInit;

    private CircleFlowIndicator flowIndicator;
    private RelativeLayout scyt_relativelayout_image_slide;

    private ClassifyAdAdapter classifyAdAdapter;
    // 定时器时间
    private long times;
    /**
     * Seconds left in the current live broadcast, set only when the first program is live, and
     * counted down by message 1002 once times is negative.
     */
    private long end_times;
    /**
     * Marks that the start countdown actually ran, so crossing zero triggers exactly one data
     * reload instead of one per tick.
     */
    private boolean isChange = false;
    private boolean end_isChange = false;
    // 当前是直播还是离直播开始多少时间
    public static boolean isNowZhiBo = false;
    /**
     * Hours, minutes and seconds text of the countdown, as returned by Util.secToTime; read by
     * updateListViewItem when building the countdown line.
     */
    private String[] dates = {"00", "00", "00"};

    private Timer mTimer;
    /**
     * Created as a field, so it handles messages on the thread that built the fragment; the Timer
     * thread only posts 1002 and all view work happens here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1000 redraws the carousel, 1001 runs after program data is applied, and 1002 is the
            // one-second tick from setTimerTask.
            switch (msg.what) {
                case 1001:
                    // 获取数据完成后
                    // 当时间不在直播时间区间采用，直播预告，否则显示直播中
                    if (times == -1000) {
                        // times is -1000 only when the first program was found live; after
                        // getNewBannerList moves live programs into bannerList, index 0 is the
                        // first entry left in the list.
                        if (bannerList.size() > 0) {
                            // 正在直播
                            zhibo_text.setText("正在直播");
                            if (videoProgram.size() > 0) {
                                updateListViewItem(2, videoProgram.get(0).getTitle(), videoProgram.get(0).getAnchorperson());
                            }
                        } else {
                            // 无直播预告
                            zhibo_text.setText("直播预告");
                        }
                    } else {
                        // 直播预告
                        updateListViewItem(2, "", "");
                        zhibo_text.setText("直播预告");
                    }
                    // Redraws all rows after videoProgram changed; updateListViewItem only patches
                    // the visible countdown row.
                    adapter.notifyDataSetChanged();
                    break;
                case 1000:
                    // 刷新轮播图
                    loadBanner(false);
                    break;
                case 1002:
                    // Countdown phase: each tick takes one second off and rebuilds dates. With
                    // times = 2 the reload fires on the fourth tick: 2→1, 1→0, 0→-1, then -1 sends
                    // the request.
                    if (times >= 0) {
                        isChange = true;
                        times--;
                        dates = Util.secToTime(times);
                        if (dates != null) {
                            updateListViewItem(2, "", "");
                        }
                    } else {
                        // Runs once after the start countdown ends, so the reload can switch the
                        // first program to live.
                        if (isChange) {
                            isChange = false;
                            sendDataReq();
                        }
                        // 已经开始直播
                        if (end_times >= 0) {
                            end_times--;
                            end_isChange = true;
                        } else {
                            if (end_isChange) {
                                end_isChange = false;
                                sendDataReq();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Patches the row at adapter position 2 in place instead of rebinding the list. The row is
     * child (2 - first visible position), so with first visible 1 it is child 1; if the list has
     * scrolled past position 2 the row is off screen and nothing is changed.
     */
    private void updateListViewItem(int position, String name, String stu) {
        VideoZhiBoAdapter.ViewHolder viewHolder;
        View view = null;
        if (pListView.getFirstVisiblePosition() == 0) {
            view = pListView.getChildAt(2);
        } else if (pListView.getFirstVisiblePosition() == 1) {
            view = pListView.getChildAt(1);
        } else if (pListView.getFirstVisiblePosition() == 2) {
            view = pListView.getChildAt(0);
        }
        if (view != null) {
            // Header views have no VideoZhiBoAdapter.ViewHolder tag, so this check keeps the text
            // change to program rows.
            if (view.getTag() instanceof VideoZhiBoAdapter.ViewHolder) {
                viewHolder = (VideoZhiBoAdapter.ViewHolder) view.getTag();
                if (!isNowZhiBo) {
                    zhibo_text.setText("直播预告");
                    // With two-digit parts this string is 19 characters, which selects the first
                    // span layout in getTimeTextView.
                    String timeNames = "距离直播开始还有 " + dates[0] + "小时"
                            + dates[1] + "分" + dates[2] + "秒";
                    SpannableStringBuilder spann = getTimeTextView(timeNames);
                    viewHolder.title_name.setText(spann);
                } else {
                    SpannableStringBuilder spann = getTimeTextViews(name, stu);
                    viewHolder.title_name.setText(spann);
                }
            }
        }

    }

    /**
     * Colors the countdown text by fixed character offsets: the 9-character label, unit words and
     * the numbers get alternating colors. For a 19-character text such as a label plus
     * "01小时05分09秒", 9–11, 13–15 and 16–18 are the numbers.
     */
    public SpannableStringBuilder getTimeTextView(String stu) {
        SpannableStringBuilder builder = new SpannableStringBuilder(stu);
        if (stu.length() == 19) {
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_666666)), 0, 9,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_f65056)), 9, 11,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_666666)), 11, 13,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_f65056)), 13, 15,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_666666)), 15, 16,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_f65056)), 16, 18,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_666666)), 18, 19,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_666666)), 0, 9,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_f65056)), 9, 12,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_666666)), 12, 14,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_f65056)), 14, 16,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_666666)), 16, 17,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_f65056)), 17, 19,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_666666)), 19, 20,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    /**
     * Builds "name-stu" with the name and hyphen in one color and stu in another; for name "Ann"
     * and stu "Bo" the text is "Ann-Bo", spans 0–4 and 4–6. Without stu only the name is colored,
     * and an empty or null name gives empty text.
     */
    public SpannableStringBuilder getTimeTextViews(String name, String stu) {
        SpannableStringBuilder builder;
        if (name != null && !name.equals("")) {
            if (stu != null && !stu.equals("")) {
                String s = name + "-"
                        + stu;
                builder = new SpannableStringBuilder(s);
                builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_f65056)), 0,
                        name.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_3AA6FF)),
                        name.length() + 1, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                builder = new SpannableStringBuilder(name);
                builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c_f65056)), 0,
                        name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            String s = "";
            builder = new SpannableStringBuilder(s);
        }
        return builder;
    }

    /**
     * 设置定时器任务
     */
    private void setTimerTask() {
        // First tick after one second, then every second, until onDestroyView cancels the timer.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1002); // 向Handler发送消息,更新UI
            }
        }, 1000, 1000);
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept before super so every later method can use activity for inflation, resources and
        // intents.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment, null);
        // A new view must run the first load again, which showData does on the next resume.
        isInit = true;
        pListView = (ListView) view.findViewById(R.id.pListView);
        pListView.setEmptyView(empty_view);
        LoadFram(view);
        return view;
    }

    /**
     * Builds both list headers, the carousel, the pull-to-refresh frame, the adapter and the HTTP
     * helper; showData relies on all of them being set here.
     */
    protected void LoadFram(View view) {
        views = LayoutInflater.from(activity).inflate(
                R.layout.game_activity_heads, null);
        video_bgs = LayoutInflater.from(activity).inflate(
                R.layout.video_bgs, null);
        videolist_load_fail_lly = (LinearLayout) view.findViewById(R.id.videolist_load_fail_lly);
        videolist_load_fail_lly.setOnClickListener(this);

        zhibo_text = (TextView) video_bgs.findViewById(R.id.zhibo_text);
        zhibo_text.setOnClickListener(this);
        jingcai_text = (TextView) video_bgs.findViewById(R.id.jingcai_text);
        jingcai_text.setOnClickListener(this);

        zhibo_line = (ImageView) video_bgs.findViewById(R.id.zhibo_line);
        jingcai_line = (ImageView) video_bgs.findViewById(R.id.jingcai_line);

        //轮播图广告位
        vflow = (ViewFlow) views.findViewById(R.id.gamelist_viewflow);
        scyt_relativelayout_image_slide = (RelativeLayout) views.findViewById(R.id.scyt_relativelayout_image_slide);
        flowIndicator = (CircleFlowIndicator) views
                .findViewById(R.id.gamelist_viewflowindic);

        // Shows whatever bannerList already holds from an earlier load; the first call also sets
        // the 4500 auto-scroll span.
        loadBanner(true);

        empty_view = (RelativeLayout) view.findViewById(R.id.empty_view);
        ((TextView) empty_view.findViewById(R.id.txt_empty)).setText("");

        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);
        // A pull is allowed only when the list can no longer scroll up, and each pull re-requests
        // the program list.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, pListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                sendDataReq();
            }
        });
        // Starts a refresh half a second after the view is built, which also calls sendDataReq
        // through onRefreshBegin.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 500);

        pListView.addHeaderView(views);
        pListView.addHeaderView(video_bgs);
        adapter = new VideoZhiBoAdapter(activity,
                videoProgram);
        adapter.setVideoZhiBoAdapterListener(new VideoZhiBoAdapter.VideoZhiBoAdapterListener() {
            @Override
            public void setClick() {
                // Acts only while a program is live and a banner exists; it opens the first
                // banner's link, pausing the player first if it is playing.
                if (isNowZhiBo && bannerList.size() > 0) {
                    if (PlayButtomView.isPlaye) {
                        MyPlayer.getInstance(activity)
                                .mPause();
                    }
                    String url;
                    // For a logged-in user, a fixed token in the link is replaced by the user's
                    // phone; a null link stays null.
                    if (Constants.isLogin && Constants.userMode != null) {
                        url = bannerList.get(0).getLinkUrl() == null ? null
                                : bannerList.get(0).getLinkUrl().replace("linker2583781229caodan001", Constants.userMode.getPhone());
                    } else {
                        url = bannerList.get(0).getLinkUrl();
                    }
                    Intent intent = new Intent(activity,
                            MusicHtmlActivity.class);
                    intent.putExtra("htmlurl", url);  //资讯地址
                    intent.putExtra("CHANNEL", 12);
                    intent.putExtra("htmltitle", bannerList.get(0).getBroadcastingName());  //直播名称
                    intent.putExtra("type", "3");
                    intent.putExtra("ts_type", "1");
                    activity.startActivity(intent);
                }
            }
        });
        pListView.setAdapter(adapter);
        pListView.setOnItemClickListener(commentOnItemClick);

        videoFHttp = new VideoFHttp();
        videoFHttp.setVideoFHttpListener(videoFHttpListener);
    }

    VideoFHttp.VideoFHttpListener videoFHttpListener = new VideoFHttp.VideoFHttpListener() {
        @Override
        public void setVideoBannerList(List<RecommendBean.BannerListBean> bannerLists) {
            // A null list means the banner request gave nothing: the list stays shown with its
            // empty view and the failure layout is hidden.
            if (bannerLists != null) {
                bannerList.clear();
                bannerList.addAll(bannerLists);
                // Carousel redraw goes through the handler as message 1000 instead of calling
                // loadBanner directly.
                handler.sendEmptyMessage(1000);
            } else {
                pListView.setVisibility(View.VISIBLE);
                pListView.setEmptyView(empty_view);
                videolist_load_fail_lly.setVisibility(View.GONE);
            }
        }

        @Override
        public void setVideoProgramList(List<VideoProgram> videoPrograms, boolean isTrue) {
            if (isTrue) {
                videoProgram.clear();
                if (videoPrograms != null && videoPrograms.size() > 0) {
                    List<VideoProgram> new_videoPrograms = new ArrayList<>();
                    List<VideoProgram> old_videoPrograms = new ArrayList<>();
                    // Programs ending after now keep their order and go first, finished ones
                    // follow; only the order of compare_date_m values is used, not their unit.
                    long now_time = Util.compare_date_m(Util.getDate());
                    for (int i = 0; i < videoPrograms.size(); i++) {
                        if (Util.compare_date_m(videoPrograms.get(i).getLiveEndTime()) > now_time) {
                            new_videoPrograms.add(videoPrograms.get(i));
                        } else {
                            old_videoPrograms.add(videoPrograms.get(i));
                        }
                    }
                    if (new_videoPrograms.size() > 0) {
                        videoProgram.addAll(new_videoPrograms);
                    }
                    if (old_videoPrograms.size() > 0) {
                        videoProgram.addAll(old_videoPrograms);
                    }

                    times = -1;
                    // Only videoProgram.get(0) decides the state: future start means countdown,
                    // start passed with end ahead means live, otherwise the broadcast is over.
                    if (Util.compare_date(videoProgram.get(0).getLiveStartTime(), Util.getDate()) > 0) {
                        // 直播预告
                        times = Util.compare_date(videoProgram.get(0).getLiveStartTime(), Util.getDate());
                        dates = Util.secToTime(times);
                        isNowZhiBo = false;
                        // In the countdown and ended states the carousel comes from the server; in
                        // the live state it is built from the live programs.
                        videoFHttp.getVideoBanner();
                    } else if (Util.compare_date(videoProgram.get(0).getLiveEndTime(), Util.getDate()) > 0) {
                        // 正在直播
                        times = -1000;
                        end_times = Util.compare_date(videoProgram.get(0).getLiveEndTime(), Util.getDate());
                        bannerList.clear();
                        bannerList.addAll(getNewBannerList(videoProgram));
                        isNowZhiBo = true;
                        handler.sendEmptyMessage(1000);
                    } else {
                        // 直播结束
                        times = -1001;
                        isNowZhiBo = false;
                        videoFHttp.getVideoBanner();
                    }

                    pListView.setVisibility(View.VISIBLE);
                    videolist_load_fail_lly.setVisibility(View.GONE);
                } else {
                    videoFHttp.getVideoBanner();
                }
                // Sent after every successful load, including an empty one, so the tab label and
                // countdown row follow the new state.
                handler.sendEmptyMessage(1001);
            } else {
                pListView.setVisibility(View.GONE);
                pListView.setEmptyView(null);
                videolist_load_fail_lly.setVisibility(View.VISIBLE);
            }
            ptrFrameLayout.refreshComplete();
        }
    };

    /**
     * Turns each program live at this moment into a banner, using its cover as the image and its
     * play URL, when non-empty, as a link of type "10". The loop bound uses the parameter but the
     * items come from the videoProgram field, which is the value the only caller passes.
     */
    private List<RecommendBean.BannerListBean> getNewBannerList(List<VideoProgram> videoPrograms) {
        List<RecommendBean.BannerListBean> bannerModes = new ArrayList<>();
        for (int i = 0; i < videoPrograms.size(); i++) {
            if (Util.compare_date(videoProgram.get(i).getLiveStartTime(), Util.getDate()) <= 0
                    && Util.compare_date(videoProgram.get(i).getLiveEndTime(), Util.getDate()) > 0) {
                RecommendBean.BannerListBean banner = new RecommendBean.BannerListBean();
                banner.setColumnId(videoProgram.get(i).getId());
                banner.setBroadcastingName(videoProgram.get(i).getTitle());
                if (videoProgram.get(i).getPlayUrl() != null && !"".equals(videoProgram.get(i).getPlayUrl())) {
                    banner.setLinkType("10");
                    banner.setLinkUrl(videoProgram.get(i).getPlayUrl());
                }
                banner.setUrl(videoProgram.get(i).getCover());
                banner.setBroadcastingName(videoProgram.get(i).getAnchorperson());
                bannerModes.add(banner);
            }
        }

        // Live programs are taken out of videoProgram by id, so they show in the carousel rather
        // than as list rows.
        if (bannerModes.size() > 0) {
            for (int i = 0; i < bannerModes.size(); i++) {
                for (int j = 0; j < videoProgram.size(); j++) {
                    if (videoProgram.get(j).getId().equals(bannerModes.get(i).getColumnId())) {
                        videoProgram.remove(j);
                    }
                }
            }
        }

        return bannerModes;
    }

    /**
     * 轮播图片
     */
    private void loadBanner(boolean isfirst) {
        if (bannerList != null && bannerList.size() > 0) {
            scyt_relativelayout_image_slide.setVisibility(View.VISIBLE);
            pListView.setVisibility(View.VISIBLE);
            int adNum = bannerList.size();
            classifyAdAdapter = new ClassifyAdAdapter(activity, null, null, bannerList, null);
            vflow.setAdapter(classifyAdAdapter);
            // The side buffer equals the banner count, and the first selection is count × 1000,
            // e.g. 3 banners start at 3000.
            vflow.setmSideBuffer(adNum);
            vflow.setFlowIndicator(flowIndicator);
            if (isfirst) {
                vflow.setTimeSpan(4500);
            }
            vflow.setSelection(adNum * 1000);
            vflow.startAutoFlowTimer();
        }
    }

    AdapterView.OnItemClickListener commentOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            MyLog.i("server_port", "点击了>>>>" + pos);
            // Positions 0 and 1 are the two header views, so position 2 maps to videoProgram index
            // 0.
            if (pos >= 2) {
                if (videoProgram.size() > 0) {
                    openVideoProgram(videoProgram.get(pos - 2));
                    // The same title is logged twice, once under a list label and once under a
                    // play label.
                    UploadUserAction
                            .MobileAppTracker(
                                    videoProgram.get(pos - 2).getTitle(),
                                    "列表", "首页_视频", getActivity());
                    UploadUserAction
                            .MobileAppTracker(
                                    videoProgram.get(pos - 2).getTitle(),
                                    "点播", "首页_视频", getActivity());
                }
            }
        }
    };
    /**
     * Opens a program's play URL in MusicHtmlActivity, with the same user token replacement and
     * extras used by the live banner click.
     */
    private void openVideoProgram(VideoProgram videoProgram) {
        String url;
        if (Constants.isLogin && Constants.userMode != null) {
            url = videoProgram.getPlayUrl() == null ? null
                    : videoProgram.getPlayUrl().replace("linker2583781229caodan001", Constants.userMode.getPhone());
        } else {
            url = videoProgram.getPlayUrl();
        }
        Intent intent = new Intent(activity,
                MusicHtmlActivity.class);
        intent.putExtra("htmlurl", url);  //资讯地址
        intent.putExtra("CHANNEL", 12);
        intent.putExtra("htmltitle", videoProgram.getTitle());  //直播名称
        intent.putExtra("type", "3");
        intent.putExtra("ts_type", "1");
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        // Runs the first load before the superclass resume; later resumes do nothing here because
        // isInit is cleared.
        showData();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks and drops queued 1002 messages so none update the list after its view is
        // gone; a new view restarts the timer through isInit.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        handler.removeMessages(1002);
        super.onDestroyView();
    }

    private void showData() {
        if (isInit) {
            isInit = false;
            mTimer = new Timer();
            setTimerTask();

            // A cached copy under "videodata" fills the list at once; without it a request is
            // sent. autoRefresh then requests fresh data in both cases.
            String spVideoData = SharePreferenceDataUtil.getSharedStringData(
                    getActivity(), "videodata");
            if (StringUtils.isNotEmpty(spVideoData)) {
                handleVideoData(spVideoData);
            } else {
                sendDataReq();
            }
            ptrFrameLayout.autoRefresh();
        }
    }

    /**
     * Reads the "liveList" field of the JSON as a list of VideoProgram and feeds it to the same
     * listener path as a successful network reply. A JSON error is printed and the list is left
     * unchanged.
     */
    private void handleVideoData(String result) {
        try {
            JSONObject cp = new JSONObject(result);
            Gson gson = new Gson();
            List<VideoProgram> videoPrograms = new ArrayList<>();
            videoPrograms = gson.fromJson(cp.getString("liveList"),
                    new TypeToken<LinkedList<VideoProgram>>() {
                    }.getType());
            videoFHttpListener.setVideoProgramList(videoPrograms, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendDataReq() {
        videoFHttp.getVideoProgram(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The failure layout works as a retry button.
            case R.id.videolist_load_fail_lly:
                sendDataReq();
                break;

            // Only this tab reacts; taps on zhibo_text fall to the default case.
            case R.id.jingcai_text:
                Toast.makeText(activity, "暂无，敬请期待！", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }

    }
}
