/*
 * Shows the current playback and lets the user replay an item from it: a paged song list for
 * albums and local songs, or a three-day program schedule for a live broadcast. LoadFram and the
 * PlayMsgInfoReceiver runnable both read the shared Constants.soundBoxInfo and dispatch on its
 * column id ("-1" live, "-2" single song, anything else an album) to the update*UI methods. Those
 * methods start asynchronous fetches of album pages, schedules and device playback info, refill
 * songlist or programList, and post codes to mHandler. mHandler then refreshes both list adapters,
 * the title, the visible panel and the scroll position on the main thread. Row clicks hand the
 * chosen item to the local MyPlayer or, through AsyncTasks, to the remote device.
 */
package com.dravovel.xlyt.module.playpage;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.model.PlaybackInfo;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.model.ZhiBo;
import com.dravovel.xlyt.module.homepage.fragment.CategoryTabStrip;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.playpage.program.GetProgramListHttp;
import com.dravovel.xlyt.module.playpage.program.ProgramListBean;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DeviceUtil;
import com.dravovel.xlyt.util.DialogShow;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.SongJsonUtil;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.PlayButtomView;
import com.dravovel.xlyt.view.fragmentviewpager.FragmentViewPager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * 我的播放界面
 */
public class MPlayMainActivitys extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static, so it outlives this activity; initPageRight opens the schedule pager on this tab,
     * and tab 1 is today because the tabs run yesterday, today, tomorrow.
     */
    public static int viewPagerPosition = 1;//ViewPager位置
    /**
     * Static flag written by getCurPlayProgramIndex: it becomes true only when today's program is
     * picked by clock time rather than by matching the playing URL.
     */
    public static boolean is_now_zhibo = false;//是不是当前直播
    /**
     * Static zero-based page of the album song list, 20 songs per page. getSongListXQ writes it
     * before each request, so onRefresh and onLoadMore step from the last requested page.
     */
    public static int pageIndex = 0;//播放列表当前页
    /**
     * Holds three page views inflated without a parent; only the third, kept as view1, is read
     * afterwards.
     */
    private List<View> listViews = new ArrayList<>();
    private ImageView close_list;//关闭按钮
    /**
     * Both lists show the same songlist instance: the first comes from the inflated view1, the
     * second from the activity's own layout.
     */
    private ListView curMusicList, curMusicList1;//单曲列表
    /**
     * Reassigned by initPageLeft1, so refreshComplete and the visibility changes act on the frame
     * in the activity's layout, not the one in view1.
     */
    private PtrClassicFrameLayout ptrFrameLayout;//单曲刷新
    private String deviceId;//当前设备的ID
    private PlayBoxAdapter boxAdapter;//单曲适配器
    private PlayBoxAdapter1 boxAdapter1;//单曲适配器
    private String _curProName, _curColumnName;
    private View view1;//左边布局的View
    private TextView list_title;//标题
    /**
     * Saved when either list stops scrolling and restored by updatePlayList after it changes the
     * selection.
     */
    private int scrolledX, scrolledY;//ListView的滚动值
    public List<ProgramListBean> programList = new ArrayList<>();//节目单列表
    /**
     * Highlighted program row for yesterday, today and tomorrow, or -1 for none;
     * getCurPlayProgramIndex compares against it to decide whether the schedule must be redrawn.
     */
    private int[] billPosition = new int[3];//节目单选中值
    /**
     * Read by the 804 case: when it holds entries, the schedule panel is shown instead of the song
     * list.
     */
    private List<PlayBillMode> playBill_2 = new ArrayList<>();//主要用的节目单列表
    /**
     * Handed to every schedule fragment together with its list and highlighted row.
     */
    private boolean play_state = false;//是不是播放
    private LinearLayout playbillListView;
    private View playbillLine;
    private List<PlayBillFragment1> fragments;
    private ArrayList<SingleSong> songlist = new ArrayList<>();
    /**
     * Position of the playing song as a string; "-1" means none is known.
     */
    private String curIndex = "-1";//当前播放歌曲的Index
    /**
     * Total song count from the album response's "count" entry; onLoadMore derives the page count
     * from it, and PlayListSong passes it to the device.
     */
    private String songCount = "";//歌曲总数
    /**
     * Row in songlist of the playing or clicked song; it drives the list scroll and the index
     * written into the song JSON.
     */
    private int pressIndex = 0;//当前选中的歌曲index
    private String songsJson;//歌曲JSON
    private String channelId = "";//频道Id
    private String _curSongURL = "";//当前歌曲的URL
    private String _curzhiboURL = "";//当前直播的URL
    private String _curColumnId = "";//当前专辑的Id
    private String _songId;//当前歌曲ID
    private FragmentViewPager pager;//节目单滑动
    private CategoryTabStrip tabs;
    private List<String> nameList;//日期名称
    private String _curSongName = "";//当前歌曲名称
    private PlayButtomView buttomView;//播放按钮
    private MyPagerAdapters adapter;
    /**
     * Only ever reset to 0 in this class.
     */
    private int noDataIndex = 0;//当前没有数据的index
    /**
     * Set by updateZhiBoUI; while true, an 804 with an empty schedule does not switch the panel
     * back to the song list.
     */
    private boolean zhiBoFlag = false;//是不是直播
    private SoundBoxInfo soundbox;//播放音箱信息
    /**
     * Row of the playing song; the 804 case and the adapter's nowPosition callback set it, and 815
     * scrolls curMusicList1 to it.
     */
    private int now_position;

    /**
     * Runs on the main thread, so list, adapter and visibility changes requested from callbacks
     * and background threads happen here. Message codes without a case fall through to default.
     */
    @SuppressLint({"HandlerLeak", "NewApi"})
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Picks the visible panel, finds the playing song by URL, passes its row to the
                // adapters and scrolls both lists to it.
                case 804://播放列表信息返回
                    if (playBill_2 != null && playBill_2.size() > 0) {//直播播放信息列表
                        list_title.setText(soundbox.getColumnName());
                        ptrFrameLayout.setVisibility(View.GONE);
                        playbillListView.setVisibility(View.VISIBLE);
                    } else {
                        // With no schedule and a live broadcast flagged, the current panel is left
                        // as it is.
                        if (!zhiBoFlag) {//是不是是直播标志
                            list_title.setText(soundbox.getColumnName());
                            ptrFrameLayout.setVisibility(View.VISIBLE);
                            playbillListView.setVisibility(View.GONE);
                        }
                    }
                    // The loop keeps the last URL match; with no match index stays "-1".
                    String index = "-1";
                    for (int i = 0; i < songlist.size(); i++) {
                        String tempUrl = songlist.get(i).getPlayUrl();
                        String curUrl = soundbox.getCurrUrl();
                        if (tempUrl != null && tempUrl.equals(curUrl)) {
                            index = i + "";
                            now_position = i;
                        }
                    }

                    // Only for local playback or album ids longer than two characters is the found
                    // row pushed into the adapters; live and single-song ids ("-1", "-2") keep
                    // their adapters' index.
                    if (soundbox == null
                            || soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)
                            || soundbox.getColumnId().length() > 2) {//本地播放或专辑

                        if (boxAdapter != null) {
                            boxAdapter.setCurIndex(index);
                            // index is never empty here, so with no URL match pressIndex becomes
                            // -1.
                            if (StringUtils.isNotEmpty(index)) {
                                pressIndex = Integer.valueOf(index);
                            }
                        }
                        if (boxAdapter1 != null) {
                            boxAdapter1.setCurIndex(index);
                            if (StringUtils.isNotEmpty(index)) {
                                pressIndex = Integer.valueOf(index);
                            }
                        }
                    }
                    if (curMusicList != null) {
                        // Puts the current row 20 pixels below the top of the list.
                        curMusicList.setSelectionFromTop(pressIndex, 20);
                    }
                    if (curMusicList1 != null) {
                        curMusicList1.setSelectionFromTop(pressIndex, 20);
                    }
                    if (boxAdapter != null) {
                        boxAdapter.notifyDataSetChanged();
                    }
                    if (boxAdapter1 != null) {
                        boxAdapter1.notifyDataSetChanged();
                        // Follows the refresh with 815 so the title is set again and curMusicList1
                        // is scrolled to now_position.
                        mHandler.sendEmptyMessage(815);
                    }
                    break;
                // Stores a new song name in both the shared Constants and the local copy, ignoring
                // empty names and names equal to the current one.
                case 803:
                    String songName = msg.getData().getString("songName");
                    if (StringUtils.isNotEmpty(songName)
                            && !_curSongName.equals(songName)) {
                        Constants.curSongName = songName;
                        _curSongName = songName;
                    }
                    break;
                // Sent after a schedule arrives or when the on-air program changes: shows the
                // schedule when songlist is empty and pushes each day's programs to its fragment.
                case 812://直播
                    if (songlist != null && songlist.size() > 0) {
                        list_title.setText(soundbox.getColumnName());
                        ptrFrameLayout.setVisibility(View.VISIBLE);
                        playbillListView.setVisibility(View.GONE);
                    } else {
                        list_title.setText(soundbox.getColumnName());
                        ptrFrameLayout.setVisibility(View.GONE);
                        playbillListView.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < 3; i++) {
                        // Fragment i gets the day offset i - 1, so fragments 0, 1, 2 receive
                        // yesterday, today and tomorrow.
                        fragments.get(i).sendDataReq(getPlayBillModeList(i - 1), billPosition[i], play_state);
                    }
                    // Every day with a highlighted row moves the pager, so the last one wins; for
                    // billPosition {3, 5, -1} the pager ends on tab 1.
                    for (int i = 0; i < billPosition.length; i++) {
                        if (billPosition[i] != -1) {
                            pager.setCurrentItem(i);
                        }
                    }
                    playbillLine.setVisibility(View.GONE);
                    break;
                // Refreshes both adapters without moving the selection, then chains 815 for the
                // title and scroll.
                case 814://列表判断
                    if (boxAdapter != null) {
                        boxAdapter.notifyDataSetChanged();
                    }
                    if (boxAdapter1 != null) {
                        boxAdapter1.notifyDataSetChanged();
                        mHandler.sendEmptyMessage(815);
                    }
                    break;
                // Re-applies the column title when songs exist and scrolls curMusicList1 so the
                // playing row is third from the top.
                case 815://列表判断
                    if (songlist != null && songlist.size() > 0) {
                        list_title.setText(soundbox.getColumnName());
                    }
                    if (boxAdapter1 != null && curMusicList1 != null && songlist != null && songlist.size() > 0
                            && now_position > 0 && now_position > 3) {
                        curMusicList1.setSelection(now_position - 2);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The layout must be set first, because initPageLeft1 and initPageRight look up views in it.
     * The initial dispatch on the playback info comes after the views and adapters exist.
     */
    @Override
    protected void LoadFram() {
        setContentView(R.layout.play_list);
        // Starting at -1 means the first getCurPlayProgramIndex call that finds a program reports
        // a change and triggers 812.
        for (int i = 0; i < billPosition.length; i++) {
            billPosition[i] = -1;
        }
        initWidgetUI();
        InitViewPager();
        //初始化数据
        soundbox = Constants.soundBoxInfo;
        if (soundbox != null) {
            String columnId = soundbox.getColumnId();
            if (StringUtils.isNotEmpty(columnId)
                    && StringUtils.isNotEmpty(soundbox.getCurrUrl())) {
                // Column id "-1" is a live broadcast, "-2" a single song, and any other value an
                // album.
                if ("-1".equals(columnId)) {//直播
                    if (StringUtils.isEmpty(soundbox.getCurrUrl())) {
                        noDataIndex = noDataIndex++;
                        if (noDataIndex > 3 && StringUtils.isEmpty(_curSongURL)) {
                        }
                    } else {
                        noDataIndex = 0;
                        updateZhiBoUI();
                    }
                } else if ("-2".equals(soundbox.getColumnId())) {//单曲
                    noDataIndex = 0;
                    updateSingleSongUI();
                } else {
                    noDataIndex = 0;
                    updatePlayColumnUI();
                }
            }
        }

        // The device is looked up only when the service knows devices and a device id is stored;
        // PlayTask and PlayListSong return false while it is null.
        String devid = getCurDeviceId();
        if (FrameService.getDeviceList() != null
                && FrameService.getDeviceList().size() > 0
                && devid != null) {
            device = FrameService.getCurrentDevice(devid, false);
        }
        // Posted once with a one-second delay; the runnable does not post itself again.
        mHandler.postDelayed(PlayMsgInfoReceiver, 1000);
    }

    @Override
    protected void InitView() {
        
    }

    /**
     * Repeats LoadFram's dispatch one second later, but only for playback info that belongs to the
     * device id now stored. Any exception while reading it, including a null soundBoxInfo, is
     * caught and printed so the activity keeps running.
     */
    private Runnable PlayMsgInfoReceiver = new Runnable() {

        @Override
        public void run() {
            try {
                soundbox = Constants.soundBoxInfo;
                if (soundbox.getDeviceid().equals(getCurDeviceId())) {
                    if (soundbox != null) {
                        String columnId = soundbox.getColumnId();
                        if (StringUtils.isNotEmpty(columnId)
                                && StringUtils.isNotEmpty(soundbox.getCurrUrl())) {
                            if ("-1".equals(columnId)) {//直播
                                if (!StringUtils.isEmpty(soundbox.getCurrUrl())
                                        ) {
                                    updateZhiBoUI();
                                }
                            } else if ("-2".equals(soundbox.getColumnId())) {//单曲
                                updateSingleSongUI();
                            } else {
                                updatePlayColumnUI();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Inflates the three page layouts without a parent, then wires the lists and the schedule.
     * initPageLeft must run before initPageLeft1, whose ptrFrameLayout is the one kept.
     */
    private void InitViewPager() {
        listViews = new ArrayList<>();
        LayoutInflater mInflater = getLayoutInflater();
        listViews.add(mInflater.inflate(R.layout.play_right_page, null));
        listViews.add(mInflater.inflate(R.layout.play_meddle_page, null));
        listViews.add(mInflater.inflate(R.layout.play_left_page, null));
        view1 = listViews.get(2);

        initPageLeft();
        initPageLeft1();
        initPageRight();
    }

    /**
     * Set by onLoadMore and cleared by initCurPlayList when the response arrives.
     */
    private boolean is_onLoadMore = false;

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        // Paging applies only to albums. Pull-down steps back one page and stops at 0; page 2
        // becomes 1, page 0 stays 0.
        if (StringUtils.isNotEmpty(Constants.curColumnId)
                && !"-1".equals(Constants.curColumnId)
                && !"-2".equals(Constants.curColumnId)) {//不是单曲也不是直播
            String devid = getCurDeviceId();
            if (pageIndex > 0) {
                pageIndex = pageIndex - 1;
            } else {
                pageIndex = 0;
            }
            if (soundbox != null) {
                // Uses the playback info's provider code, whereas onLoadMore and the update
                // methods pass HttpClentLinkNet._curColumnId.
                getSongListXQ(soundbox.getColumnId(), soundbox.getProviderCode(), devid, pageIndex);
            }
        }
    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
        if (StringUtils.isNotEmpty(Constants.curColumnId)
                && !"-1".equals(Constants.curColumnId)
                && !"-2".equals(Constants.curColumnId)) {//不是单曲也不是直播
            String devid = getCurDeviceId();
            // The page count is the song count divided by 20, rounded up: 45 songs give 3 pages (0
            // to 2), 40 give 2. With an empty or zero count, pageCount is 0 and pageIndex becomes
            // -1; a non-numeric count throws NumberFormatException.
            int count = 0;
            if (StringUtils.isNotEmpty(songCount)) {
                count = Integer.valueOf(songCount);
            }
            int pageCount = 0;
            if (count % 20 == 0) {
                pageCount = count / 20;
            } else {
                pageCount = count / 20 + 1;
            }
            // Advances one page while below the last page; otherwise clamps to the last page,
            // pageCount - 1.
            if (pageIndex < pageCount - 1) {
                pageIndex = pageIndex + 1;
            } else {
                pageIndex = pageCount - 1;
            }
            // Tells initCurPlayList the response is a load-more page, which replaces the list only
            // when it is non-empty.
            is_onLoadMore = true;
            getSongListXQ(soundbox.getColumnId(), HttpClentLinkNet._curColumnId, devid, pageIndex);
        }
    }

    /**
     * Binds the close button and the bottom play bar; the bar's closeList callback closes this
     * activity like the close button.
     */
    private void initWidgetUI() {
        close_list = (ImageView) findViewById(R.id.close_list);
        close_list.setOnClickListener(this);
        list_title = (TextView) findViewById(R.id.list_title);
        buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
        buttomView.setVISIBLE();
        buttomView.setPlayButtonListener(new PlayButtomView.PlayButtonListener() {
            @Override
            public void setPlayUrl(String url, int index, String columnId) {
            }

            @Override
            public void closeList() {
                finish();
            }
        });
    }

    /**
     * 初始化左边界面
     */
    private void initPageLeft() {
        // Wires the list inside view1: pull-down calls onRefresh and pull-up onLoadMore, and both
        // drag checks test curMusicList rather than the frame's content view.
        curMusicList = (ListView) view1.findViewById(R.id.cur_music_list);
        ptrFrameLayout = (PtrClassicFrameLayout) view1.findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, curMusicList, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                onLoadMore();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, curMusicList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        curMusicList.setOnItemClickListener(new MulicListItemListener());
        // Records the scroll offsets when scrolling stops so updatePlayList can restore them.
        curMusicList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        scrolledX = view.getScrollX();
                        scrolledY = view.getScrollY();
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The adapter is given the songlist instance itself, so later clear and addAll calls show
        // up after notifyDataSetChanged.
        boxAdapter = new PlayBoxAdapter(MPlayMainActivitys.this, songlist);
        curMusicList.setAdapter(boxAdapter);
    }

    /**
     * 初始化左边界面
     */
    private void initPageLeft1() {
        // Same wiring as initPageLeft, but on views found in the activity's layout. Overwriting
        // ptrFrameLayout makes this frame the one later code controls.
        curMusicList1 = (ListView) findViewById(R.id.cur_music_list);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, curMusicList1, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                onLoadMore();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, curMusicList1, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        curMusicList1.setOnItemClickListener(new MulicListItemListener());
        curMusicList1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        scrolledX = view.getScrollX();
                        scrolledY = view.getScrollY();
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        boxAdapter1 = new PlayBoxAdapter1(MPlayMainActivitys.this, songlist);
        // The adapter reports the playing row through nowPosition; storing it and posting 815
        // scrolls curMusicList1 to it.
        boxAdapter1.setAdapterListener(new PlayBoxAdapter1.PlayBoxAdapterListener() {
            @Override
            public void Favorite(int position, String stu) {

            }

            @Override
            public void nowPosition(int position) {
                now_position = position;
                mHandler.sendEmptyMessage(815);
            }
        });
        curMusicList1.setAdapter(boxAdapter1);
    }

    /**
     * 初始化节目单界面
     */
    private void initPageRight() {
        // The divider comes from view1, the schedule container from the activity's layout; 812
        // hides the divider.
        playbillLine = view1.findViewById(R.id.playbill_list_line);
        playbillListView = (LinearLayout) findViewById(R.id.my_playbill_list);
        fragments = new ArrayList<>();
        nameList = new ArrayList<>();
        // Day offsets -1, 0 and 1 give one fragment each and the tab labels 昨天, 今天, 明天 from
        // getDateShow.
        for (int i = 0; i < 3; i++) {
            fragments.add(new PlayBillFragment1());
            nameList.add(getDateShow(i - 1));
        }

        tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
        pager = (FragmentViewPager) findViewById(R.id.view_pager);
        // A limit of 3 keeps all three fragments alive, so sendDataReq in the 812 case reaches
        // each of them.
        pager.setOffscreenPageLimit(3);
        adapter = new MyPagerAdapters(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager, R.color.category_tab_text);
        tabs.setOnExtraPageChangeListener(new CategoryTabStrip.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {

            }
        });
        for (int i = 0; i < 3; i++) {
            // A row click in a fragment reports its row and the fragment's day offset, which
            // Play_ZhiBo uses to find the program.
            fragments.get(i).setData(i - 1, new PlayBillFragment1.PlayBillFragmentBack() {
                @Override
                public void setOnclick(int position, int type) {
                    Play_ZhiBo(position, type);
                }
            });
        }
        tabs.setIsFrist(true);
        pager.setCurrentItem(viewPagerPosition);
    }

    /**
     * 播放节目单中选中的直播
     *
     * @param position
     * @param type
     */
    private void Play_ZhiBo(int position, int type) {
        // Plays a schedule row: for tomorrow (type > 0) only a row with its own URL plays. For
        // today or yesterday a row without one falls back to the live stream URL from the last
        // zhibo lookup. Local playback goes through MyPlayer, a remote device through ZhiBoPlay.
        MyLog.i("server_port", "点击时候》》》" + position + ">>>" + type);
        PlayBillMode playBillMode = getPlayBillMode(position, type);
        // No schedule for that day, or no programs loaded, ends the click here.
        if (playBillMode == null) {
            return;
        }
        if (type > 0) {
            if (playBillMode.getPlayUrl() != null && !playBillMode.getPlayUrl().equals("")) {
                Constants.curZhiBo.setPlayUrl(playBillMode.getPlayUrl());
                Constants.curSongUrl = playBillMode.getPlayUrl();
                if (Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(MPlayMainActivitys.this).getCurDeviceId())) {
                    play_zhibo();
                } else {
                    new ZhiBoPlay().execute(playBillMode.getPlayUrl());
                }
            }
        } else {
            if (playBillMode.getPlayUrl() != null && !playBillMode.getPlayUrl().equals("")) {
                Constants.curZhiBo.setPlayUrl(playBillMode.getPlayUrl());
                Constants.curSongUrl = playBillMode.getPlayUrl();
                if (Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(MPlayMainActivitys.this).getCurDeviceId())) {
                    play_zhibo();
                } else {
                    new ZhiBoPlay().execute(playBillMode.getPlayUrl());
                }
            } else {
                // The fallback URL is written into the shared Constants only for local playback;
                // the remote branch just sends it to the device.
                if (Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(MPlayMainActivitys.this).getCurDeviceId())) {
                    Constants.curZhiBo.setPlayUrl(_curzhiboURL);
                    Constants.curSongUrl = _curzhiboURL;
                    play_zhibo();
                } else {
                    new ZhiBoPlay().execute(_curzhiboURL);
                }
            }
        }
    }

    /**
     * 根据位置信息获取节目单列表
     *
     * @param position
     * @return
     */
    private PlayBillMode getPlayBillMode(int position, int type) {
        // Finds the day whose datetime equals getDate(type) in "yyyy-MM-dd" form and returns its
        // row; null when no day matches, and a row out of range throws.
        if (programList != null && programList.size() > 0) {
            for (int i = 0; i < programList.size(); i++) {
                if (programList.get(i).getDatetime().equals(getDate(type))) {
                    return programList.get(i).getProgamlist().get(position);
                }
            }
        }
        return null;
    }

    /**
     * 获取节目单列表
     *
     * @param type
     * @return
     */
    public List<PlayBillMode> getPlayBillModeList(int type) {

        // Same day lookup as getPlayBillMode, but returns the whole day's list, or null when
        // nothing matches.
        if (programList != null && programList.size() > 0) {
            for (int i = 0; i < programList.size(); i++) {
                if (programList.get(i).getDatetime().equals(getDate(type))) {
                    return programList.get(i).getProgamlist();
                }
            }
        }

        return null;
    }

    /**
     * Starts the local player at index 0; callers set Constants.curZhiBo and Constants.curSongUrl
     * first.
     */
    private void play_zhibo() {
        MyPlayer.getInstance(MPlayMainActivitys.this).mPlay(MPlayMainActivitys.this, 0);
    }

    /**
     * 更新直播UI
     */
    private void updateZhiBoUI() {
        // Acts only when the live URL changed: marks live mode, stores the URL and column id,
        // requests the stream's details and its schedule, then rechecks the on-air program.
        String devid = getCurDeviceId();
        if (!_curSongURL.equals(soundbox.getCurrUrl())) {
            zhiBoFlag = true;
            Constants.curSongUrl = soundbox.getCurrUrl();
            _curSongURL = soundbox.getCurrUrl();
            _curColumnId = soundbox.getColumnId();
            Constants.curColumnId = soundbox.getColumnId();
            PlayPageZhiBoXQ playZhibo = new PlayPageZhiBoXQ();
            playZhibo.setZhiBoListener(new PlayPageZhiBoXQ.PlayZhiBoListener() {
                // Fills the shared and local live fields when the details arrive; _curzhiboURL is
                // the fallback Play_ZhiBo uses for rows without a URL.
                @Override
                public void setZhiboInfo(ZhiBo zhibo) {
                    Constants.curZhiBo = zhibo;
                    Constants.curProName = zhibo.getProviderName();
                    _curProName = zhibo.getProviderName();
                    _curzhiboURL = zhibo.getPlayUrl();
                }
            });
            playZhibo.sendZhiBo(soundbox.getCurrUrl(),devid);

            // The schedule request uses whatever Constants.curZhiBo holds when this line runs; the
            // callback above replaces it only when the details arrive.
            if (Constants.curZhiBo != null) {
                updateLocalLive(Constants.curZhiBo.getId());
            }

            Message msg2 = new Message();
            msg2.what = 805;
            Bundle data2 = msg2.getData();
            data2.putString("picUrl", soundbox.getSongPicUrl());
            mHandler.sendMessage(msg2);
        }
        // Runs even when the URL is unchanged, so each call rechecks which program to highlight.
        realTimePlayBill();
    }

    /**
     * 更新本地音乐UI
     */
    private void updateSingleSongUI() {
        // Both song lists are emptied on every call and 804 runs with an empty songlist, so no row
        // is highlighted in single-song mode.
        curIndex = soundbox.getIndex();
        String devid = getCurDeviceId();

        Constants.curSongList.clear();
        songlist.clear();
        Message msg = new Message();
        msg.what = 804;
        mHandler.sendMessage(msg);

        // Only a changed URL updates the stored song, column, names and playback details.
        if (!_curSongURL.equals(soundbox.getCurrUrl())) {
            Constants.curSongUrl = soundbox.getCurrUrl();
            _curSongURL = soundbox.getCurrUrl();
            _curColumnId = soundbox.getColumnId();
            _songId = soundbox.getSongId();
            Constants.curColumnId = soundbox.getColumnId();

            // Local playback names are stored as they are; names reported for a remote device are
            // URL-decoded first.
            if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
                Constants.curColumnName = soundbox.getColumnName();
                _curColumnName = soundbox.getColumnName();
                Constants.curProName = soundbox.getProviderName();
                _curProName = soundbox.getProviderName();
            } else {
                Constants.curColumnName = MPlayUtil.urlDecode(soundbox.getColumnName());
                _curColumnName = MPlayUtil.urlDecode(soundbox.getColumnName());
                Constants.curProName = MPlayUtil.urlDecode(soundbox.getProviderName());
                _curProName = MPlayUtil.urlDecode(soundbox.getProviderName());
            }
            // The provider code kept for later playSpecial calls is HttpClentLinkNet._curColumnId,
            // not a value from the playback info.
            Constants.curProCode = HttpClentLinkNet._curColumnId;
            // Locally, the stored current song name is re-posted to 803; for a remote device the
            // name and highlight come from the device query instead.
            if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
                Message msg2 = new Message();
                msg2.what = 803;
                Bundle data = msg2.getData();
                data.putString("songName", Constants.curSongName);
                mHandler.sendMessage(msg2);
            } else {
                initPlayBackInfoUtil(devid);
            }
        }
    }

    /**
     * 更新专辑UI
     */
    private void updatePlayColumnUI() {
        // Works in two steps. When the column changed, ids of two characters or fewer rebuild the
        // list from Constants.curSongList, and longer ids store the id and fetch the current page.
        // The second step runs when the column or the URL still differs.
        curIndex = soundbox.getIndex();
        channelId = soundbox.getChannelId();
        String devid = getCurDeviceId();
        if (!_curColumnId.equals(soundbox.getColumnId())) {
            // A short id such as "-2" has no server album, so the list app-wide in
            // Constants.curSongList is shown and the row with the current URL is highlighted.
            if (soundbox.getColumnId().length() <= 2) {
                songlist.clear();
                songlist.addAll(Constants.curSongList);
                for (int i = 0; i < songlist.size(); i++) {
                    if (songlist.get(i) != null && StringUtils.isNotEmpty(songlist.get(i).getPlayUrl())) {
                        String tempUrl = songlist.get(i).getPlayUrl();
                        String curUrl = soundbox.getCurrUrl();
                        if (tempUrl.equals(curUrl)) {
                            pressIndex = i;
                            curIndex = i + "";
                        }
                    }
                }

                if (StringUtils.isNotEmpty(curIndex)) {
                    boxAdapter.setCurIndex(curIndex);
                }
                if (StringUtils.isNotEmpty(curIndex)) {
                    boxAdapter1.setCurIndex(curIndex);
                }

                Message msg = new Message();
                msg.what = 804;
                mHandler.sendMessage(msg);
            } else {
                Constants.curColumnId = soundbox.getColumnId();
                _curColumnId = soundbox.getColumnId();
                getSongListXQ(_curColumnId, HttpClentLinkNet._curColumnId, devid, pageIndex);
            }
            
        }
        // After a long new id was stored above, this is true only if the URL also changed, and the
        // same page is then requested again.
        if (!_curColumnId.equals(soundbox.getColumnId())
                || !_curSongURL.equals(soundbox.getCurrUrl())) {
            _curSongURL = soundbox.getCurrUrl();
            _curColumnId = soundbox.getColumnId();
            _songId = soundbox.getSongId();
            Constants.curColumnId = soundbox.getColumnId();
            // Album ids longer than two characters reload their song page from the server.
            if (soundbox.getColumnId().length() > 2) {
                Constants.curColumnId = soundbox.getColumnId();
                _curColumnId = soundbox.getColumnId();
                getSongListXQ(_curColumnId, HttpClentLinkNet._curColumnId, devid, pageIndex);
            }
            if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
                Constants.curColumnName = soundbox.getColumnName();
                _curColumnName = soundbox.getColumnName();
                Constants.curProName = soundbox.getProviderName();
                _curProName = soundbox.getProviderName();
            } else {
                Constants.curColumnName = MPlayUtil.urlDecode(soundbox.getColumnName());
                _curColumnName = MPlayUtil.urlDecode(soundbox.getColumnName());
                Constants.curProName = MPlayUtil.urlDecode(soundbox.getProviderName());
                _curProName = MPlayUtil.urlDecode(soundbox.getProviderName());
            }
            Constants.curProCode = HttpClentLinkNet._curColumnId;

            // Locally the name and cover come from the playback info via 803 and 805; for a remote
            // device they come from initPlayBackInfoUtil.
            if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
                String songName = soundbox.getSongName();
                Message msg = new Message();
                msg.what = 803;
                msg.getData().putString("songName", songName);
                mHandler.sendMessage(msg);

                Message msg2 = new Message();
                msg2.what = 805;
                Bundle data2 = msg2.getData();
                data2.putString("picUrl", soundbox.getSongPicUrl());
                mHandler.sendMessage(msg2);
            } else {
                initPlayBackInfoUtil(devid);
            }
            // Re-syncs the highlight and scroll after the stored playback fields change.
            updatePlayList();
        }
    }

    /**
     * 获取设备当前播放信息
     *
     * @param deviceId
     */
    public void initPlayBackInfoUtil(String deviceId) {
        // Asks the device what it is playing; the listener matches the reported song name
        // (URL-decoded) against songlist, keeps the last match, then refreshes the adapters and
        // posts the name and cover.
        DevicePlayBackInfoUtil playBackInfoUtil = new DevicePlayBackInfoUtil();
        playBackInfoUtil.getPlayInfo(deviceId);
        playBackInfoUtil.setPlayback(new DevicePlayBackInfoUtil.PlayBackListener() {
            @Override
            public void setDevicePlayInfo(PlaybackInfo pbi) {
                String songName = "";
                if (pbi != null && StringUtils.isNotEmpty(pbi.songName)) {
                    songName = MPlayUtil.urlDecode(pbi.songName);
                }
                for (int i = 0; i < songlist.size(); i++) {
                    if (songlist.get(i) != null && StringUtils.isNotEmpty(songlist.get(i).getPlayUrl())) {
                        String songNames = songlist.get(i).getSongName();
                        if (songNames.equals(songName)) {
                            pressIndex = i;
                            curIndex = i + "";
                        }
                    }
                }

                // When no name matches, curIndex and pressIndex keep their previous values.
                if (StringUtils.isNotEmpty(curIndex)) {
                    boxAdapter.setCurIndex(curIndex);
                }
                if (StringUtils.isNotEmpty(curIndex)) {
                    boxAdapter1.setCurIndex(curIndex);
                }
                Message msgs = new Message();
                msgs.what = 814;
                mHandler.sendMessage(msgs);

                Message msg = new Message();
                msg.what = 803;
                msg.getData().putString("songName", songName);
                mHandler.sendMessage(msg);
                if (pbi != null) {
                    Message msg2 = new Message();
                    msg2.what = 805;
                    Bundle data2 = msg2.getData();
                    data2.putString("picUrl", pbi.picUrl);
                    mHandler.sendMessage(msg2);
                }
            }
        });

    }

    /**
     * 获取专辑信息
     *
     * @param columnId
     * @param providerCode
     * @param deviceId
     * @param pageIndex
     */
    private void getSongListXQ(String columnId, String providerCode, String deviceId, int pageIndex) {
        // Builds the album page request and records the requested page in the static pageIndex
        // before the reply. The callback ends the pull-to-refresh animation on success and on
        // failure, and hands only successful non-null results to initCurPlayList.
        RequestParam rp = new RequestParam();
        rp.setPid(columnId);
        rp.setProviderCode(providerCode);
        rp.setPageIndex(pageIndex + "");
        rp.setDevId(deviceId);
        MPlayMainActivitys.pageIndex = pageIndex;
        AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
        albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
            @Override
            public void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isSuccess) {
                ptrFrameLayout.refreshComplete();
                if (isSuccess && jsonList != null) {
                    initCurPlayList(jsonList);
                }
            }
        });
        albumUtil.getAbumDetails(rp);
    }


    /**
     * 初始化播放列表
     *
     * @param jr
     */
    private void initCurPlayList(JsonResult<SingleSong> jr) {
        // Stores the album name and count, replaces songlist and Constants.curSongList with the
        // page, and sets pressIndex to the last row whose URL matches the playing one. With no
        // match pressIndex keeps its previous value.
        HashMap<String, String> retMap = jr.getRetMap();
        Constants.curColumnName = retMap.get("columnName");
        songCount = retMap.get("count");
        if (is_onLoadMore) {
            // A load-more page that comes back empty leaves the current list in place.
            if (jr.getList() != null && jr.getList().size() != 0) {
                songlist.clear();
                songlist.addAll(jr.getList());
                Constants.curSongList.clear();
                Constants.curSongList.addAll(jr.getList());
                for (int i = 0; i < songlist.size(); i++) {
                    if (songlist.get(i) != null && songlist.get(i).getPlayUrl() != null) {
                        if (songlist.get(i).getPlayUrl().equals(soundbox.getCurrUrl())) {
                            pressIndex = i;
                        }
                    }
                }
            }
            is_onLoadMore = false;
        } else {
            songlist.clear();
            songlist.addAll(jr.getList());
            Constants.curSongList.clear();
            Constants.curSongList.addAll(jr.getList());
            for (int i = 0; i < songlist.size(); i++) {
                if (songlist.get(i) != null && songlist.get(i).getPlayUrl() != null) {
                    if (songlist.get(i).getPlayUrl().equals(soundbox.getCurrUrl())) {
                        pressIndex = i;
                    }
                }
            }
        }
        // Posts 813 with the album description whenever pressIndex is not negative, then 804 to
        // redraw.
        if (pressIndex > -1) {
            Message message = new Message();
            message.what = 813;
            Bundle datas = message.getData();
            datas.putString("descriptions", retMap.get("descriptions"));
            mHandler.sendMessage(message);
        }
        Message msg = new Message();
        msg.what = 804;
        mHandler.sendMessage(msg);
    }

    /**
     * Treats curIndex as a 1-based position over pages of 20: 20 gives page 0, 21 gives page 1, 1
     * gives page 0 and 0 gives -1.
     */
    private int getCurentPage(int curIndex) {
        int pageIndex = 0;
        if (curIndex % 20 == 0) {
            pageIndex = curIndex / 20 - 1;
        } else {
            pageIndex = curIndex / 20;
        }
        return pageIndex;
    }

    /**
     * 获取当前播放的设备ID
     *
     * @return
     */
    private String getCurDeviceId() {
        // Reads the device id stored under "devid"; LOCAL_PLAY_FLAG in that slot marks playback on
        // the phone.
        return SharePreferenceDataUtil.getSharedStringData(this, "devid");
    }

    private String getSongJson() {
        // Serialises the whole song list with pressIndex as the start row, for PlayListSong.
        return PlayJsonUtil.getPlayJson(songlist, pressIndex);
    }


    /**
     * Requests the schedule of the given stream from yesterday to tomorrow. A non-null result
     * replaces programList and posts 812; a null result keeps the old schedule.
     */
    public void updateLocalLive(String zhiboId) {
        GetProgramListHttp getProgramListHttp = new GetProgramListHttp();
        getProgramListHttp.setGetProgramListListener(new GetProgramListHttp.GetProgramListListener() {
            @Override
            public void setProgramList(List<ProgramListBean> programList) {
                if (programList != null) {
                    MPlayMainActivitys.this.programList.clear();
                    MPlayMainActivitys.this.programList.addAll(programList);
                    //播放列表回调
                    Message msg = new Message();
                    msg.what = 812;
                    mHandler.sendMessage(msg);
                }
            }
        });
        MyLog.i("server_port", "==== MyPlayMainAvtivitys  == 获取节目单列表=== ");
        getProgramListHttp.SendGetProgramList(zhiboId, getDate(-1), getDate(1));
    }

    /**
     * Today shifted by type days in "yyyy-MM-dd", in the default time zone; type -1 gives
     * yesterday's date. Schedule lookups compare this string with each day's datetime.
     */
    public String getDate(int type) {
        Date date = new Date();

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(calendar.DATE, type);
        date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * Offsets -1, 0 and 1 get fixed labels; any other offset is shown as "MM-dd".
     */
    public String getDateShow(int type) {
        String show_name = "明天";
        if (type == -1) {
            show_name = "昨天";
        } else if (type == 0) {
            show_name = "今天";
        } else if (type == 1) {
            show_name = "明天";
        } else {
            Date date = new Date();
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            calendar.add(calendar.DATE, type);
            date = calendar.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
            String dateString = formatter.format(date);
            show_name = dateString;
        }
        return show_name;
    }

    /**
     * Serves the three schedule fragments with their day labels as tab titles.
     */
    public class MyPagerAdapters extends FragmentPagerAdapter {
        FragmentManager fm;

        public MyPagerAdapters(FragmentManager fm) {
            super(fm);
            this.fm = fm;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return nameList.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the adapter is
            // notified.
            return POSITION_NONE;
        }
    }

    @Override
    protected void onDestroy() {
        // The bottom play bar's receiver is cancelled before the activity is torn down.
        if (buttomView != null) {
            buttomView.cancelReceiver();
        }
        super.onDestroy();
    }

    /**
     * Clears the shared PlayButtomView.isOpen flag and applies the closing animation after
     * finishing.
     */
    @Override
    public void finish() {
        super.finish();
        PlayButtomView.isOpen = false;
        overridePendingTransition(R.anim.activity_closes, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_list:
                finish();
                break;
        }
    }

    /**
     * 获取当前时间的分钟数
     */
    private int getCurDayMinuts() {
        // Minutes since local midnight: 14:35 gives 14 * 60 + 35 = 875.
        long time = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minuts = mCalendar.get(Calendar.MINUTE);
        int min = hour * 60 + minuts;
        return min;
    }

    /**
     * Parses "HH:mm" into minutes since midnight: "08:30" gives 510, and an empty or null value
     * gives 0. A value without a colon throws ArrayIndexOutOfBoundsException, and non-numeric
     * parts throw NumberFormatException.
     */
    public int getDayMinuts(String time) {
        int hour = 0, minuts = 0;
        if (StringUtils.isNotEmpty(time)) {
            String[] str = time.split(":");
            if (str.length > 0) {
                hour = Integer.valueOf(str[0]);
                minuts = Integer.valueOf(str[1]);
            }
        }
        int min = hour * 60 + minuts;
        return min;
    }

    // 延时刷新节目单播放位置
    public void realTimePlayBill() {
        // Waits one second off the UI thread, then checks on the UI thread and posts 812 only
        // when the selected program has changed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt only cuts the wait short; the check below still runs.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The check runs on the main thread because programList and billPosition are
                // changed there by the callbacks and handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 查找当前的节目播放索引，有变化时刷新节目单
                        if (getCurPlayProgramIndex()) {
                            Message msg = new Message();
                            msg.what = 812;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Finds the last row whose URL equals the playing one and gives the adapters the playback
     * info's own index, not the row. It scrolls to that row only when the page shown contains
     * curIndex, restores the saved scroll offsets and posts 804.
     */
    public void updatePlayList() {

        if (soundbox != null) {
            int pos = 0;
            for (int i = 0; i < songlist.size(); i++) {
                if (soundbox.getCurrUrl().equals(songlist.get(i).getPlayUrl())) {
                    boxAdapter.setCurIndex(soundbox.getIndex());
                    boxAdapter1.setCurIndex(soundbox.getIndex());
                    curIndex = soundbox.getIndex();
                    pos = i;
                }
            }
            // When no row matches, pressIndex falls back to 0.
            pressIndex = pos;
            if (StringUtils.isNotEmpty(curIndex)) {
                // For curIndex "25", getCurentPage gives 1, so the lists scroll only while
                // pageIndex is 1.
                int curP = Integer.valueOf(curIndex);
                if (pageIndex == getCurentPage(curP)) {
                    curMusicList.setSelectionFromTop(pos, 100);
                    curMusicList1.setSelectionFromTop(pos, 100);
                }
            }
            curMusicList.scrollTo(scrolledX, scrolledY);
            curMusicList1.scrollTo(scrolledX, scrolledY);
        }
        Message msg = new Message();
        msg.what = 804;
        mHandler.sendMessage(msg);
    }

    /**
     * 获取当前的节目单播放位置信息
     */
    public boolean getCurPlayProgramIndex() {
        // For each day, takes the last program whose URL equals the playing URL. If neither
        // yesterday nor today matched, today's program is chosen by clock time instead. The new
        // rows are copied into billPosition, and the result says whether any day changed.
        boolean isChange = false;
        boolean isToday = true;
        is_now_zhibo = false;
        int billPositions[] = new int[3];
        for (int i = 0; i < billPositions.length; i++) {
            billPositions[i] = -1;
        }
        for (int j = 0; j < 3; j++) {//3天节目单
            List<PlayBillMode> playBillModes = getPlayBillModeList(j - 1);
            if (playBillModes != null && playBillModes.size() > 0) {
                for (int i = 0; i < playBillModes.size(); i++) {
                    if (_curSongURL.equals(playBillModes.get(i).getPlayUrl())) {
                        billPositions[j] = i;
                        isToday = false;
                    }
                }
                // Because the flag is cleared by URL matches in yesterday as well, a match there
                // also skips today's clock-based pick.
                if (j == 1 && billPositions[j] == -1 && isToday) {//当前直播播放信息
                    for (int i = 0; i < playBillModes.size(); i++) {
                        String start = playBillModes.get(i).getStartTime();
                        String end = playBillModes.get(i).getEndTime();
                        int curDayMinuts = getCurDayMinuts();
                        // A program is on air from its start minute up to its end minute, and an
                        // end of "00:00" runs to midnight: for 23:00 to 00:00 at 23:30, 1410 >=
                        // 1380 and the end parses to 0, so it matches.
                        if (curDayMinuts >= getDayMinuts(start) && (curDayMinuts < getDayMinuts(end) || (StringUtils.isNotEmpty(end) && getDayMinuts(end) == 0))) {
                            billPositions[j] = i;
                            is_now_zhibo = true;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < billPositions.length; i++) {
            if (billPositions[i] != billPosition[i]) {
                billPosition[i] = billPositions[i];
                MyLog.i("server_port", " billPosition ==" + i);
                isChange = true;
            }
        }
        return isChange;
    }

    /**
     * 播放直播
     */
    public class ZhiBoPlay extends AsyncTask<String, Void, Boolean> {
        /**
         * Off the main thread, sends the stream URL to the stored device if the service reports it
         * online; an offline or unknown device returns false, which shows the 播放失败 dialog.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            boolean suc = false;
            Log.i("devlog111", "直播...." + params[0]);
            String deviceId = SharePreferenceDataUtil.getSharedStringData(MPlayMainActivitys.this, "devid");
            DeviceDisplay device = FrameService.getCurrentDevice(deviceId, false);
            if (null != device && !device.isOffLine()) {
                suc = DeviceControlImpl.getInstance(deviceId).play(params[0]);
            } else {
                Log.i("devlog111", "没有播放...");
            }
            return suc;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result == false) {
                DialogShow.showMessage(MPlayMainActivitys.this, "播放失败");
                Log.i("devlog", "---> MusicListActivity ZhiBoPlay 直播失败...");
            }
        }

    }

    /**
     * Plays the tapped song and closes the activity right after starting, whether or not playback
     * was sent.
     */
    private class MulicListItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
            // The song's own index is parsed before any branch, so a non-numeric index throws even
            // for local playback.
            int p = Integer.valueOf(songlist.get(pos).getIndex());
            pressIndex = pos;
            // Local playback copies the list and the chosen song into Constants, takes the logo
            // URL or else the picture URL, and starts MyPlayer at index 0.
            if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {

                Constants.curSongList.clear();
                Constants.curSongList.addAll(songlist);
                Constants.curSong = songlist.get(pos);
                Constants.curColumnId = _curColumnId;
                if (StringUtils.isNotEmpty(songlist.get(pos).getLogoUrl())) {
                    Constants.curPlayLogo = songlist.get(pos).getLogoUrl();
                } else {
                    Constants.curPlayLogo = songlist.get(pos).getPicUrl();
                }
                Constants.curSongUrl = songlist.get(pos).getPlayUrl();

                Constants.curSongName = songlist.get(pos).getSongName();
                _songId = songlist.get(pos).getSongId();
                MyPlayer.getInstance(MPlayMainActivitys.this).mPlay(MPlayMainActivitys.this, 0);
            } else {
                deviceId = getCurDeviceId();
                boolean connectDevice = DeviceState.isDeviceState(MPlayMainActivitys.this);
                if (connectDevice) {
                    // Short column ids send only the tapped song through PlayList; albums send the
                    // whole page through PlayListSong with the song's own index and 0.
                    if (!soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG) && soundbox.getColumnId().length() <= 2) {
                        Constants.curSongList.clear();
                        Constants.curSongList.addAll(songlist);
                        Constants.curSong = songlist.get(pos);
                        Constants.curColumnId = _curColumnId;
                        Constants.curSongUrl = songlist.get(pos).getPlayUrl();
                        Constants.curSongName = songlist.get(pos).getSongName();
                        _songId = songlist.get(pos).getSongId();
                        new PlayList().execute();
                        initPlayBackInfoUtil(deviceId);

                    } else {
                        new PlayListSong().execute(p, 0);
                    }
                }
            }
            finish();
        }
    }

    /**
     * Sends "1" as pause and anything else as play/pause toggle to the stored device; false when
     * no device was found.
     */
    public class PlayTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean suc = false;
            if (null != device) {
                if (params[0].equals("1")) {
                    suc = DeviceControlImpl.getInstance(getCurDeviceId()).pause();
                } else {
                    suc = DeviceControlImpl.getInstance(getCurDeviceId()).playpause();
                }
            }
            return suc;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * 设备播放列表
     */
    public class PlayList extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected void onPreExecute() {

            // Builds a one-song list {"con":[...]} from Constants.curSong on the main thread
            // before the background call.
            songsJson = "{\"con\":[" + SongJsonUtil.genJsonStr(MPlayMainActivitys.this, Constants.curSong) + "]}";

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Sends the song with fixed provider code "-1", column id "-2", count "1", and 本地音乐
            // encoded as both names, to the device id stored by the click listener.
            String zN = "";
            String pN = "";
            try {
                zN = URLEncoder.encode("本地音乐", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                pN = URLEncoder.encode("本地音乐", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return DeviceControlImpl.getInstance(deviceId).playSpecial("-1", pN, "-2", zN, songsJson, 1, 0, "1");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result == false) {
                DialogShow.showMessage(MPlayMainActivitys.this, "播放失败");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 设备播放列表
     */
    public class PlayListSong extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The JSON is built on the main thread from songlist and pressIndex before the request
            // starts.
            songsJson = getSongJson();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            boolean suc = false;
            if (null != device) {
                String pN = "";
                String zN = "";
                try {
                    pN = URLEncoder.encode(Constants.curProName, "utf-8");
                    zN = URLEncoder.encode(Constants.curColumnName, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (null != songlist) {
                    int nSubId = 0;
                    // With nSubId at 0, playSpecial receives the provider code, encoded names,
                    // column id, song JSON, the two execute arguments and songCount.
                    if (nSubId <= 0) {// 普通播放（没有订阅）
                        suc = DeviceControlImpl.getInstance(getCurDeviceId()).playSpecial(Constants.curProCode, pN, Constants.curColumnId, zN, songsJson, params[0], params[1], songCount);
                    } else {// 订阅播放
                        suc = DeviceControlImpl.getInstance(getCurDeviceId()).playDingyueSpecial(channelId, params[0], params[1]);
                    }
                }
            }
            return suc;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // After a successful send only the pressed row is marked selected, then 804 redraws
            // the lists.
            if (result && songlist != null) {
                for (int i = 0; i < songlist.size(); i++) {
                    if (pressIndex == i) {
                        songlist.get(pressIndex).setSelect(true);
                    } else {
                        songlist.get(i).setSelect(false);
                    }
                }
                Message msg = new Message();
                msg.what = 804;
                mHandler.sendMessage(msg);
            }
            super.onPostExecute(result);
        }

    }
}
