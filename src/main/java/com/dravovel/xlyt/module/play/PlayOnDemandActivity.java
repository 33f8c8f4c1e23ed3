/*
 * Shows and controls playback of one on-demand song, on either the phone's own player or a remote
 * sound box, and hosts that song's comment and topic fragments. A Handler-posted runnable reposts
 * itself about once a second. Each run copies the shared Constants.soundBoxInfo snapshot and, when
 * it belongs to the device id saved under "devid", updates the play icon, song metadata, fragments
 * and seekbar. User actions branch on whether the snapshot's device id equals
 * Constants.LOCAL_PLAY_FLAG: local work goes to MyPlayer, and remote work runs in AsyncTasks
 * calling DeviceControlImpl. Comment refresh, load-more and reply targets travel over EventBus,
 * and much state is shared through static Constants fields.
 */
package com.dravovel.xlyt.module.play;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.model.PlaybackInfo;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentGetFirstEvent;
import com.dravovel.xlyt.events.CommentGetSecondEvent;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.model.JsonResult;
import com.dravovel.xlyt.model.RequestParam;
import com.dravovel.xlyt.model.SingleSong;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.play.comment.CommentFragment;
import com.dravovel.xlyt.module.play.reply.ReplyActivity;
import com.dravovel.xlyt.module.play.topic.TopicFragment;
import com.dravovel.xlyt.module.playpage.DevicePlayBackInfoUtil;
import com.dravovel.xlyt.module.playpage.MPlayMainActivitys;
import com.dravovel.xlyt.module.playpage.MPlayUtil;
import com.dravovel.xlyt.module.playpage.PlayFavoriteUtil;
import com.dravovel.xlyt.module.playpage.PlayWxShareUtil;
import com.dravovel.xlyt.module.single.AlbumDetailsUtil;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.TimerUtils;
import com.dravovel.xlyt.util.customLog.MyLog;
import com.dravovel.xlyt.view.ObservableScrollView;
import com.dravovel.xlyt.view.OnSrollViewListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 点播
 */
public class PlayOnDemandActivity extends CActivity implements View.OnClickListener {

    private View rlTitle, titleLine;
    private ImageView ivBackImg, ivPlayBackground;
    private TextView tvPlayTitle;
    private ImageView ivPlayShare;
    /**
     * updatePlayState keeps this in step with the reported device state, and the play button
     * passes it to Play_Song, so "1" means the next tap pauses.
     */
    private String tag = "0";  // 标记是暂停（0）还是播放（1）
    private ImageView ivOrders, ivPlayPause, ivCollect;
    private TextView tvCurrentTime, tvTotalTime;
    private SeekBar songSeekBar;
    private LinearLayout llPlay;

    /**
     * URL for which the single-song or column UI last ran its favorite check; starting at "" means
     * the first real URL always triggers one.
     */
    private String _curSongURL = "";
    /**
     * Local copy of the current song list, refilled from Constants.curSongList or from an
     * album-details page and scanned to find the playing entry.
     */
    private ArrayList<SingleSong> songlist = new ArrayList<SingleSong>();
    private int index = 0;
    /**
     * Written only by getSongListXQ, which stores the page it was asked for, so later requests
     * repeat that page.
     */
    private int pageIndex;


    private PlayFavoriteUtil playFavorite;
    private String _curAlbumId;
    private String _curProName;
    /**
     * Song id used for favorite calls and written back into the snapshot; updatePlayColumnUI may
     * replace it with the id of a matching curSongLists entry.
     */
    private String now_song_id;
    private String _curColumnName;
    private String cur_play_type;
    /**
     * Seek target awaited after a remote seek; while songSeekFlag is set, setPlaySchedule only
     * moves the bar once the reported position maps to this value.
     */
    private int setProgress = 0;
    private String title_name_;
    /**
     * Column name taken from a matching list entry or from device playback info; is_sc compares it
     * with the user's nickname.
     */
    private String title_name_l_;
    private String curColumnId;
    private String _SongPicUrl;
    /**
     * Separate from _curSongURL: this one guards rebuilding the comment and topic fragments, so
     * they are replaced once per new URL rather than on every poll.
     */
    private String currentSongUrl = "";

    private EditText editText;
    private View viewInput;

    /**
     * The reply target fields stay null until a CommentGetFirstEvent or CommentGetSecondEvent
     * arrives, and publishToServer sends whatever they hold.
     */
    private String replyCommentId;
    private String replyUserId;
    private String replyUserName;

    /**
     * One event object is reused for every post; its type is set just before each post (0 refresh,
     * 1 load more; 2 is handled in onEvent).
     */
    private CommentRefreshEvent event = new CommentRefreshEvent();

    private String songId;

    /**
     * Created empty in InitView and handed to the comment fragment, to ReplyActivity and to
     * UserInfo.getAnchorpersonUserId when publishing.
     */
    private ArrayList<AnchorpersonListEntity> anchorpersonList;

    /**
     * Set to true when the favorite button is tapped while logged out, just before the login
     * screen opens.
     */
    private boolean clickFavour;

    /**
     * Bar position captured at the start of a drag; restored when the device is offline, no
     * snapshot exists, or a remote seek fails.
     */
    private int seekInitVal;
    private PtrClassicFrameLayout ptrFrameLayout;
    private ObservableScrollView scrollView;

    private CommentFragment commentFragment;

    private String channelId;
    /**
     * Read from the "CHANNEL" intent extra (0 when absent) and forwarded to favoriteSong.
     */
    private int channel;

    private String songCount;
    /**
     * Current song position as a string. It comes from the snapshot's index but is overwritten by
     * the 0-based position of the URL match in the list; onClickFavorite subtracts 1 from it.
     */
    private String curIndex;

    /**
     * Latest snapshot copied from Constants.soundBoxInfo by the poll; null until a poll sees one.
     * It is also copied when it belongs to another device.
     */
    private SoundBoxInfo soundbox;

    /**
     * The favorite helper is created here so its listener exists before any favorite callback
     * arrives. The first poll is then scheduled.
     */
    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_play_on_demand);
        initFavoriteUtil();

        channel = getIntent().getIntExtra("CHANNEL", 0);

        setListenerToRootView();
        // Starts the one-second chain: each run reposts itself at its end, so polling continues
        // until onDestroy removes the pending callback.
        handler.postDelayed(PlayMsgInfoReceiver, 1000);

    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable ends the self-reposting chain; without it the poll would
        // keep running and touching views after destruction.
        handler.removeCallbacks(PlayMsgInfoReceiver);
        super.onDestroy();
    }

    /**
     * Looks up views and wires listeners; share and collect stay disabled until a poll sees a
     * snapshot with both a column id and a current URL.
     */
    @Override
    protected void InitView() {
        anchorpersonList = new ArrayList<AnchorpersonListEntity>();

        rlTitle = findViewById(R.id.rl_title);
        titleLine = findViewById(R.id.title_line);
        titleLine.setVisibility(View.GONE);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        ivBackImg = (ImageView) rlTitle.findViewById(R.id.iv_back_img);
        tvPlayTitle = (TextView) rlTitle.findViewById(R.id.tv_play_title);
        ivPlayShare = (ImageView) rlTitle.findViewById(R.id.iv_play_share);
        ivPlayShare.setEnabled(false);
        ivPlayBackground = (ImageView) findViewById(R.id.iv_play_background);
        tvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        songSeekBar = (SeekBar) findViewById(R.id.seekbar_song);
        // Zero padding lets the bar's track span the whole view width.
        songSeekBar.setPadding(0, 0, 0, 0);
        llPlay = (LinearLayout) findViewById(R.id.ll_play);
        ivOrders = (ImageView) llPlay.findViewById(R.id.iv_orders);
        ivPlayPause = (ImageView) llPlay.findViewById(R.id.iv_play_pause);
        ivCollect = (ImageView) llPlay.findViewById(R.id.iv_collect);
        ivCollect.setEnabled(false);

        ivBackImg.setOnClickListener(this);
        ivPlayShare.setOnClickListener(this);
        ivOrders.setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        findViewById(R.id.iv_voice).setOnClickListener(this);
        findViewById(R.id.iv_pic).setOnClickListener(this);
        findViewById(R.id.iv_text).setOnClickListener(this);

        songSeekBar.setOnSeekBarChangeListener(songSeekListener);

        editText = (EditText) findViewById(R.id.et_input);
        viewInput = findViewById(R.id.view_input);
        // Handles both the IME send action and a hardware Enter key; for IME actions the KeyEvent
        // may be null, hence the check. It returns true in both login cases, so the editor does no
        // default handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (Constants.isLogin && Constants.userMode != null) {
                        InputMethodManager inputManager =
                                (InputMethodManager) editText.getContext().
                                        getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow((null == editText) ?
                                null : editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        // Text is sent as typed; success clears the field and asks for a comment
                        // refresh.
                        publishToServer(editText.getText().toString());
                    } else {
                        loginInfo();
                    }

                    handled = true;
                }
                return handled;
            }
        });

        scrollView.smoothScrollTo(0, 20);

        // Fades the title bar with the scroll position. The alpha is y * 255 / image height, so
        // with a 600 px image a scroll of 300 gives alpha 127. Past the image the bar is set to
        // white with black title and icons; while over it the title and icons stay white and the
        // divider is hidden.
        scrollView.setOnScrollViewListener(new OnSrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y > 0) {
                    int f = y * 255 / ivPlayBackground.getHeight();
                    //设置标题栏透明
                    rlTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    rlTitle.getBackground().setAlpha(f);
                    //设置标题栏字体颜色
                    tvPlayTitle.setTextColor(getResources().getColor(R.color.white));
                    ivBackImg.setBackgroundResource(R.drawable.icon_back_white);
                    ivPlayShare.setBackgroundResource(R.drawable.icon_share_white);
                } else if (y < 0) {
                    //设置标题栏透明
                    y = 0;
                    rlTitle.setBackgroundColor(Color.parseColor("#00000000"));
                }

                // When scrolling down, only leaving the image switches to the dark-on-white style.
                // When scrolling up, the dark style stays while still below the image and the
                // divider is hidden once back over it.
                if (y > oldy) {
                    if (y > ivPlayBackground.getHeight()) {
                        rlTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                        //设置标题栏字体颜色
                        tvPlayTitle.setTextColor(getResources().getColor(R.color.black));
                        ivBackImg.setBackgroundResource(R.drawable.icon_back_black);
                        ivPlayShare.setBackgroundResource(R.drawable.icon_share_black);
                    } else {
                        titleLine.setVisibility(View.GONE);
                    }
                } else if (y < ivPlayBackground.getHeight()) {
                    titleLine.setVisibility(View.GONE);
                } else {
                    rlTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    //设置标题栏字体颜色
                    tvPlayTitle.setTextColor(getResources().getColor(R.color.black));
                    ivBackImg.setBackgroundResource(R.drawable.icon_back_black);
                    ivPlayShare.setBackgroundResource(R.drawable.icon_share_black);
                }
            }
        });

        // Both pull checks test the scroll view rather than the content argument, because the
        // scroll view is what actually scrolls. Pull-up posts type 1 (load more) and pull-down
        // posts type 0 (refresh), for whichever subscriber loads comments.
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, scrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                event.setType(1);
                EventBus.getDefault().post(event);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                YLog.v("refresh");
                event.setType(0);
                EventBus.getDefault().post(event);

            }
        });
    }

    /**
     * Only type 2 is handled, and it ends the pull indicator and any wait dialog. The types 0 and
     * 1 that this class posts itself are ignored here.
     */
    @Subscribe
    public void onEvent(CommentRefreshEvent event) {
        if (event.getType() == 2) {
            if (ptrFrameLayout != null) {
                ptrFrameLayout.refreshComplete();
            }
            DialogUtils.dismissDialog();
        }

    }

    /**
     * Replying to a top-level comment: the target is that comment's id and its author.
     */
    @Subscribe
    public void onEvent(CommentGetFirstEvent event) {

        // The hint names the person being answered, with an anonymous-user label when the name is
        // empty. The field is then shown and focused and the keyboard requested.
        String name = event.getComment().getDiscussantName();

        if (StringUtils.isNotEmpty(name)) {
            editText.setHint("回复  " + name + ":");
        } else {
            editText.setHint("回复  " + "匿名用户" + ":");
        }


        editText.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) editText.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);

        // For a top-level comment the reply target is the comment's own id.
        replyCommentId = event.getComment().getId();
        replyUserId = event.getComment().getDiscussantId();
        replyUserName = event.getComment().getDiscussantName();


    }

    /**
     * A second-level reply targets getReplyCommentId of the tapped reply, not the reply's own id,
     * while the user id and name are those of the reply's author.
     */
    @Subscribe
    public void onEvent(CommentGetSecondEvent event) {

        String name = event.getSecondComment().getDiscussantName();

        if (StringUtils.isNotEmpty(name)) {
            editText.setHint("回复  " + name + ":");
        } else {
            editText.setHint("回复  " + "匿名用户" + ":");
        }

        editText.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) editText.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);

        // Keeps the thread anchored on the comment this reply belongs to.
        replyCommentId = event.getSecondComment().getReplyCommentId();
        replyUserId = event.getSecondComment().getDiscussantId();
        replyUserName = event.getSecondComment().getDiscussantName();


    }

    /**
     * Posts a comment or reply for songId with type "3", the same type string given to
     * CommentFragment and ReplyActivity. It includes the reply target fields, title_name_ and
     * HttpClentLinkNet._curColumnId. Callers check login first, since the user's nickname is read
     * here.
     */
    public void publishToServer(String content) {
        CommentApi commentApi = new CommentApi();
        commentApi.sendComment(this,
                Constants.APP_NAME,
                content,
                songId,
                UserInfo.getAnchorpersonUserId(anchorpersonList),
                UserInfo.getUser().getNickName(), null,
                "0", replyCommentId
                , replyUserId,
                replyUserName,
                title_name_,
                HttpClentLinkNet._curColumnId, "3",
                new CallBack<SendCommentBean>(this) {
                    @Override
                    public void onResultOk(SendCommentBean t) {
                        super.onResultOk(t);
                        // Reuses the shared event as a type-0 refresh so the comment list reloads
                        // with the new entry.
                        event.setType(0);
                        EventBus.getDefault().post(event);
                        editText.setText("");

                    }

                    @Override
                    public void onNull() {
                        // On an empty response only the wait dialog is closed; the typed text
                        // stays in the field.
                        super.onNull();
                        DialogUtils.dismissDialog();
                    }
                });

    }

    /**
     * Keyboard state remembered between layout passes, so the close branch runs once per close,
     * not on every layout.
     */
    boolean isOpened = false;

    /**
     * Infers the soft keyboard from the gap between the root view and the content view. With a
     * 1920 px root and a 1200 px content view the gap is 720, which is above 350, so the keyboard
     * counts as open and the bottom input bar hides. The first layout after it closes shows the
     * bar again and clears the text.
     */
    public void setListenerToRootView() {
        final View activityRootView = getWindow().getDecorView().findViewById(
                android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        if (heightDiff > 350) { // 说明键盘是弹出状态
                            isOpened = true;
                            viewInput.setVisibility(View.GONE);
                        } else if (isOpened == true) {
                            viewInput.setVisibility(View.VISIBLE);
                            editText.setText("");
                            isOpened = false;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_img:// 上一页标志
                finish();
                break;
            case R.id.iv_play_share://分享
                onClickWXShare();
                break;

            // The voice, picture and text buttons differ only in startType (0, 1, 2); each passes
            // songId as correlateId and type "3", and asks for login when signed out.
            case R.id.iv_voice:
                if (Constants.isLogin && Constants.userMode != null) {
                    Intent intent2 = new Intent(PlayOnDemandActivity.this, ReplyActivity.class);
                    intent2.putExtra("startType", 0);
                    intent2.putExtra("correlateId", songId);
                    intent2.putExtra("type", "3");
                    intent2.putExtra("anchorpersonList", anchorpersonList);
                    startActivity(intent2);
                    PlayOnDemandActivity.this.overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    loginInfo();
                }
                break;
            case R.id.iv_pic:
                if (Constants.isLogin && Constants.userMode != null) {
                    Intent intent3 = new Intent(PlayOnDemandActivity.this, ReplyActivity.class);
                    intent3.putExtra("startType", 1);
                    intent3.putExtra("correlateId", songId);
                    intent3.putExtra("type", "3");
                    intent3.putExtra("anchorpersonList", anchorpersonList);
                    startActivity(intent3);
                    PlayOnDemandActivity.this.overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    loginInfo();
                }
                break;
            case R.id.iv_text:
                if (Constants.isLogin && Constants.userMode != null) {
                    Intent intent4 = new Intent(PlayOnDemandActivity.this, ReplyActivity.class);
                    intent4.putExtra("startType", 2);
                    intent4.putExtra("correlateId", songId);
                    intent4.putExtra("type", "3");
                    intent4.putExtra("anchorpersonList", anchorpersonList);
                    startActivity(intent4);
                    PlayOnDemandActivity.this.overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    loginInfo();
                }
                break;
            case R.id.iv_orders:
                Intent intent = new Intent(PlayOnDemandActivity.this, MPlayMainActivitys.class);
                startActivity(intent);
                PlayOnDemandActivity.this.overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.iv_play_pause://播放
                // Replaces Constants.curSong with a fresh song holding only the current URL. The
                // tag then chooses the action: "1" pauses and anything else plays.
                Constants.curSong = new SingleSong();
                Constants.curSong.setPlayUrl(Constants.curSongUrl);
                Play_Song(tag);
                break;
            case R.id.iv_collect:
                onClickFavorite();
                break;
            default:
                break;
        }

    }

    ///////////////////////////收藏///////////////////////////////////////////////
    private void onClickFavorite() {
        // Does nothing until the icon has a tag, which only happens after setCollectState has run
        // at least once. The index is 0 for column ids "-1" and "-2", otherwise curIndex minus 1
        // ("3" gives 2), and 1 when curIndex is empty.
        if (ivCollect.getTag() != null) {
            if (Constants.isLogin && Constants.userMode != null) {
                String tag = ivCollect.getTag().toString();
                if (!DialogUtils.isShowWaitDialog()) {
                    DialogUtils.showWaitDialog(this, "加载中...", -1);
                }
                int index = 1;
                if ("-1".equals(curColumnId) || "-2".equals(curColumnId)) {
                    index = 0;
                } else {
                    if (StringUtils.isNotEmpty(curIndex)) {
                        index = Integer.valueOf(curIndex) - 1;
                    }
                }

                // Tag "1" means already favorited, so the tap cancels; otherwise it adds. When
                // is_sc holds and a matching entry exists, that entry's album and provider are
                // used, and adding uses position 0.
                if ("1".equals(tag)) {
                    if (is_sc() && Constants.curSongs != null) {
                        playFavorite.cancelFavoriteSong(index, Constants.curSongs.getAlbumId(),
                                Constants.curSongs.getProviderCode(), now_song_id);
                    } else {
                        playFavorite.cancelFavoriteSong(index, _curAlbumId, Constants.curProCode,
                                now_song_id);
                    }
                } else {
                    if (is_sc() && Constants.curSongs != null) {
                        playFavorite.favoriteSong(0, Constants.curSongs.getAlbumId(), Constants.curSongs.getProviderCode(),
                                Constants.curSongs.getProviderName(), Constants.curSongs.getAlbumName(), now_song_id,
                                Constants.curSongs.getSongName(), _curSongURL, Constants.curPlayLogo,channel);
                    } else {
                        playFavorite.favoriteSong(index, _curAlbumId, Constants.curProCode, Constants.curProName,
                                Constants.curColumnName, now_song_id, Constants.curSongName, _curSongURL, Constants.curPlayLogo,channel);
                    }
                }
            } else {
                clickFavour = true;
                loginInfo();
            }
        }
    }

    /**
     * The listener callbacks refresh the icon through setCollectState. After a successful add or
     * cancel they sync the current device in the background when it is not offline, then show a
     * toast and close the wait dialog.
     */
    private void initFavoriteUtil() {
        playFavorite = new PlayFavoriteUtil(this);
        playFavorite.setFavoriteListener(new PlayFavoriteUtil.FavoriteListener() {

            @Override
            public void favorite(boolean ret, int pos, String Pid) {
                if (ret) {
                    setCollectState("1");
                    DeviceDisplay curDevice = FrameService.getCurrentDevice(getCurDeviceId(), false);
                    if (!curDevice.offLine) {
                        DyDataSync(getCurDeviceId());
                    }

                    Toast.makeText(PlayOnDemandActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PlayOnDemandActivity.this, "收藏失败！", Toast.LENGTH_SHORT).show();
                }
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
            }

            @Override
            public void checkFavorite(boolean ret) {
                if (ret) {
                    setCollectState("1");
                } else {
                    setCollectState("0");
                }
            }

            @Override
            public void cancelFavorite(boolean ret, int position, String Pid, String recId) {
                if (ret) {
                    setCollectState("0");
                    DeviceDisplay curDevice = FrameService.getCurrentDevice(getCurDeviceId(), false);
                    if (!curDevice.offLine) {
                        DyDataSync(getCurDeviceId());
                    }

                    Toast.makeText(PlayOnDemandActivity.this, "已取消收藏！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PlayOnDemandActivity.this, "取消收藏失败！", Toast.LENGTH_SHORT).show();
                }
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
            }
        });
    }

    /**
     * The icon and the tag are always set together, because onClickFavorite reads the tag; any
     * value other than "1" counts as not favorited.
     */
    private void setCollectState(String tag) {
        if (tag.equals("1")) {
            ivCollect.setBackgroundResource(R.drawable.play_collect_select_blue);
            ivCollect.setTag("1");
        } else {
            ivCollect.setBackgroundResource(R.drawable.play_collect_normal_gray);
            ivCollect.setTag("0");
        }
    }

    /**
     * Runs setChannelSync on a new thread so the device call stays off the main thread; its result
     * is not used.
     */
    private void DyDataSync(final String deviceId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceControlImpl.getInstance(deviceId).setChannelSync();
            }
        }).start();
    }
    //-------------------------------------------微信分享--------------------------------------------------

    private synchronized void onClickWXShare() {
        // Shares the current song using values the poll copied into Constants and into this
        // activity.
        PlayWxShareUtil.getInstance(this).wxShare(Constants.curProCode, curColumnId, songId, title_name_, Constants.curPlayLogo,
                Constants.curSongUrl, "",Constants.curPlayLogo, Constants.curSongName,
                Constants.curSongUrl, Constants.curColumnName, 1002);
    }

    /**
     * Returns early with no snapshot or a zero position. When playing, the integer part of the
     * position times 1000 is kept in curSongTime ("12.7" gives 12000). Parse exceptions propagate
     * to the poll's catch.
     */
    public void setPlaySchedule() {
        if (soundbox == null) {
            return;
        }
        if (Double.parseDouble(soundbox.getPosition()) == 0) {
            return;
        }

        String progress;
        if ("PLAYING".equals(soundbox.getState())) {
            progress = soundbox.getPosition();
            if (soundbox.getPosition().contains(".")) {
                int index = soundbox.getPosition().indexOf(".");
                progress = soundbox.getPosition().substring(0, index);
            }
            if (StringUtils.isNotEmpty(progress)) {
                curSongTime = Integer.valueOf(progress) * 1000;
            }

        }
        // The bar value comes from position and duration via MPlayUtil.getSeekValue, and both
        // labels are formatted from the position and duration divided by 1000.
        int val = MPlayUtil.getSeekValue(Double.parseDouble(soundbox.getPosition()), Double.parseDouble(soundbox.getDuration()));
        tvCurrentTime.setText(TimerUtils.douToTime(Double.parseDouble(soundbox.getPosition()) / 1000));
        tvTotalTime.setText(TimerUtils.douToTime(Double.parseDouble(soundbox.getDuration()) / 1000));
        // While a remote seek is pending, the bar stays where the user dropped it until the
        // reported value equals the requested one, so it does not jump back to the old position in
        // the meantime.
        if (songSeekFlag) {
            if (setProgress == val) {
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                songSeekFlag = false;
                songSeekBar.setProgress(val);
            }
        } else {
            if (DialogUtils.isShowWaitDialog()) {
                DialogUtils.dismissDialog();
            }
            songSeekFlag = false;
            songSeekBar.setProgress(val);
        }
    }

    private int curSongTime;

    /**
     * Set when a remote seek is sent and cleared by setPlaySchedule once the bar is applied; a
     * local seek clears it straight away.
     */
    private boolean songSeekFlag;

    /**
     * Created while the activity is built on the main thread, so the poll runnable also runs there
     * and can touch views.
     */
    private Handler handler = new Handler();

    /**
     * An offline device makes the bar jump back to its start value. The code below then reads
     * getProgress, so it works with that restored value. Without a snapshot only the reset
     * happens.
     */
    private OnSeekBarChangeListener songSeekListener = new OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 设置快进进度
            String dId = SharePreferenceDataUtil.getSharedStringData(PlayOnDemandActivity.this,
                    "devid");
            DeviceDisplay curDevice = FrameService.getCurrentDevice(dId, false);
            if(curDevice != null && curDevice.isOffLine()) {
                songSeekBar.setProgress(seekInitVal);
            }
            if(soundbox != null) {
                if (DeviceState.isDeviceState(PlayOnDemandActivity.this)) {
                    if (!DialogUtils.isShowWaitDialog()) {
                        DialogUtils.showWaitDialog(PlayOnDemandActivity.this, "加载中...", -1);
                    }
                    int val = seekBar.getProgress();
                    // The seek is sent only when TimerUtils.isRepeatTooShort() returns true; the
                    // wait dialog above is shown either way.
                    if (TimerUtils.isRepeatTooShort()) {
                        setProgress = val;
                        double temp = val;
                        songSeekBar.setProgress(val);
                        // The local player seeks directly with the bar value and needs no
                        // confirmation. A remote seek sets songSeekFlag and sends the value as a
                        // double through Forward.
                        if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
                            MyPlayer.getInstance(PlayOnDemandActivity.this).mSeekTo(val);
                            songSeekFlag = false;
                            setProgress = 0;
                        } else {
                            MyLog.i("server_port", "音响快进>>>" + temp);
                            songSeekFlag = true;
                            new Forward().execute(temp);
                        }
                    }
                }
            }else {
                songSeekBar.setProgress(seekInitVal);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Captured here so every failure path can restore the pre-drag position.
            seekInitVal = seekBar.getProgress();

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };

    // 更新播放进度
    private Runnable PlayMsgInfoReceiver = new Runnable() {

        @Override
        public void run() {
            try {
                soundbox = Constants.soundBoxInfo;

                if (soundbox != null && soundbox.getDeviceid().equals(getCurDeviceId())) {
                    updatePlayState(soundbox.getState());
                    String colid = soundbox.getColumnId();
                    if (StringUtils.isNotEmpty(colid) && StringUtils.isNotEmpty(soundbox.getCurrUrl())) {
                        Constants.curSongUrl = soundbox.getCurrUrl();
                        Constants.curSongName = soundbox.getSongName();
                        Constants.curProCode = soundbox.getProviderCode();
                        curColumnId = soundbox.getColumnId();
                        _curAlbumId = soundbox.getColumnId();
                        title_name_ = soundbox.getSongName();

                        songId = soundbox.getSongId();

                        ivCollect.setEnabled(true);
                        ivPlayShare.setEnabled(true);

                        // Rebuilding fragments only on a URL change stops them from being
                        // recreated on every tick.
                        if (!currentSongUrl.equals(soundbox.getCurrUrl())) {
                            currentSongUrl = soundbox.getCurrUrl();

                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            commentFragment = CommentFragment.getInstance(songId, "3", anchorpersonList);
                            transaction.replace(R.id.rl_comment, commentFragment)
                                    .replace(R.id.rl_topic, TopicFragment.getInstance(songId, curColumnId, "")).commit();

                            if ("-2".equals(soundbox.getColumnId())) {
                                updateSingleSongUI();
                            } else {
                                updatePlayColumnUI();
                            }
                        }

                        setPlaySchedule();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(PlayMsgInfoReceiver, 1000);
        }
    };

    //-------------------------------------------资源更新--------------------------------------------------
    private void loginInfo() {
        Intent intent = new Intent(PlayOnDemandActivity.this,
                LoginActivity.class);
        startActivity(intent);
    }

    /**
     * A single song has no list, so the shared and local lists are cleared. The backdrop is sized
     * square to the screen width before the picture loads. Metadata and the favorite check run
     * only for a new URL. Remote names are URL-decoded; local ones are used as they stand.
     */
    private void updateSingleSongUI() {
        curIndex = soundbox.getIndex();
        String devid = getCurDeviceId();
        Constants.curSongList.clear();
        songlist.clear();
        curColumnId = soundbox.getColumnId();
        _SongPicUrl = soundbox.getSongPicUrl();
        now_song_id = soundbox.getSongId();
        if (_SongPicUrl != null) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            // The cast requires the backdrop's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ivPlayBackground.getLayoutParams();
            p.height = metric.widthPixels;
            ivPlayBackground.setLayoutParams(p);
            YPic.with(PlayOnDemandActivity.this).into(ivPlayBackground)
                    .resize(YPic.screenWidth, 360)
                    .load(_SongPicUrl);
        }
        cur_play_type = "3";
        if (!_curSongURL.equals(soundbox.getCurrUrl())) {
            Constants.curSongUrl = soundbox.getCurrUrl();
            _curSongURL = soundbox.getCurrUrl();

            Constants.curColumnId = soundbox.getColumnId();
            if(soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
                Constants.curColumnName = soundbox.getColumnName();
                _curColumnName = soundbox
                        .getColumnName();
                Constants.curProName = soundbox.getProviderName();
                _curProName = soundbox.getProviderName();
            }else {
                Constants.curColumnName = MPlayUtil.urlDecode(soundbox
                        .getColumnName());
                _curColumnName = MPlayUtil.urlDecode(soundbox
                        .getColumnName());
                Constants.curProName = MPlayUtil.urlDecode(soundbox
                        .getProviderName());
                _curProName = MPlayUtil.urlDecode(soundbox
                        .getProviderName());
            }

            Constants.curProCode = soundbox.getProviderCode();
            // Local playback takes the title from Constants.curSongName, which the poll just set.
            // For a remote device the title and column come back through initPlayBackInfoUtil,
            // which then refills the song list.
            if(soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
                title_name_ = Constants.curSongName;
            }else {
                initPlayBackInfoUtil(devid);
            }

            // Writes the resolved id back into the snapshot so later reads see the same id the
            // favorite check used.
            if (Constants.isLogin && Constants.userMode != null) {
                playFavorite.checkFavorite(Constants.curProCode, now_song_id);
                soundbox.setSongId(now_song_id);
            } else {
                setCollectState("0");
            }
        }
        tvPlayTitle.setText(soundbox.getSongName());
    }

    /**
     * Copies the shared list and scans it for the entry whose play URL equals the current one. The
     * last match wins and sets curIndex to its 0-based position, plus the id, title, column name
     * and curColumnId (from the provider code). A match at position 2 gives curIndex "2", which
     * onClickFavorite turns into 1.
     */
    private void updatePlayColumnUI() {
        curIndex = soundbox.getIndex();
        channelId = soundbox.getChannelId();

        _curProName = soundbox.getProviderName();
        _SongPicUrl = soundbox.getSongPicUrl();

        now_song_id = soundbox.getSongId();
        if (_SongPicUrl != null) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ivPlayBackground.getLayoutParams();
            p.height = metric.widthPixels;
            ivPlayBackground.setLayoutParams(p);
            YPic.with(PlayOnDemandActivity.this).into(ivPlayBackground)
                    .resize(YPic.screenWidth, 360)
                    .load(_SongPicUrl);
        }
        tvPlayTitle.setText(soundbox.getSongName());
        String devid = getCurDeviceId();
        songlist.clear();
        songlist.addAll(Constants.curSongList);

        for (int i = 0; i < songlist.size(); i++) {
            if (songlist.get(i) != null) {
                if (songlist.get(i).getPlayUrl() != null
                        && StringUtils.isNotEmpty(songlist.get(i).getPlayUrl())) {
                    String tempUrl = songlist.get(i).getPlayUrl();
                    String curUrl = soundbox.getCurrUrl();
                    if (tempUrl.equals(curUrl)) {
                        curIndex = "" + i;
                        now_song_id = songlist.get(i).getSongId();
                        title_name_ = songlist.get(i).getSongName();
                        title_name_l_ = songlist.get(i).getColumnName();
                        curColumnId = songlist.get(i).getProviderCode();
                    }
                }
            }
        }

        if(soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
            Constants.curColumnName = soundbox.getColumnName();
            _curColumnName = soundbox.getColumnName();

            Constants.curProName = soundbox.getProviderName();
            _curProName = soundbox.getProviderName();
        }else {
            Constants.curColumnName = MPlayUtil.urlDecode(soundbox.getColumnName());
            _curColumnName = MPlayUtil.urlDecode(soundbox.getColumnName());

            Constants.curProName = MPlayUtil.urlDecode(soundbox.getProviderName());
            _curProName = MPlayUtil.urlDecode(soundbox.getProviderName());
        }
        int i;
        // curSongs is cleared first, so it stays null unless an entry matches both the song id (or
        // favorite id) and the URL currently reported.
        if (is_sc() && Constants.curSongLists.size() > 0) {
            Constants.curSongs = null;
            for(i = 0;i < Constants.curSongLists.size();i++){
                if (now_song_id != null && (now_song_id.equals(Constants.curSongLists.get(i).getSongId())
                        || now_song_id.equals(Constants.curSongLists.get(i).getFavoriteId()))
                        && soundbox.getCurrUrl().equals(Constants.curSongLists.get(i).getPlayUrl())) {
                    // When the match was made on the favorite id, the id is normalised to the
                    // entry's song id before favorite calls use it.
                    now_song_id = Constants.curSongLists.get(i).getSongId();
                    Constants.curSongs = Constants.curSongLists.get(i);
                }
            }
        }

        // For a remote device, playback info is requested on every call here, unlike the
        // single-song path, which does so only for a new URL.
        if(!soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
            initPlayBackInfoUtil(devid);
        }
        // The favorite check runs once per new URL.
        if (!_curSongURL.equals(soundbox.getCurrUrl())) {
            Constants.curSongUrl = soundbox.getCurrUrl();
            _curSongURL = soundbox.getCurrUrl();

            if (Constants.isLogin && Constants.userMode != null) {
                playFavorite.checkFavorite(Constants.curProCode, now_song_id);
                soundbox.setSongId(now_song_id);
            } else {
                setCollectState("0");
            }
        }
    }

    /**
     * True when the column name minus its last three characters equals the logged-in user's
     * nickname; "abcXYZ" matches the nickname "abc". The length check comes first so substring
     * cannot fail on short names.
     */
    public boolean is_sc() {
        return title_name_l_ != null
                && title_name_l_.length() >= 3
                && Constants.userMode != null
                && title_name_l_.substring(0,
                title_name_l_.length() - 3).equals(
                Constants.userMode.getNickName());
    }

    /**
     * Requests album details for the snapshot's column and provider at the current page; needs a
     * non-null snapshot.
     */
    public void getSongList(){
        String devid = getCurDeviceId();
        getSongListXQ(
                soundbox.getColumnId(),
                soundbox.getProviderCode(), devid,pageIndex);
    }

    /**
     * The response is handled only when the call succeeds and returns a result. From
     * initPlayBackInfoUtil the arguments are _curAlbumId as pid and curColumnId as provider code.
     */
    private void getSongListXQ(String peid, String providerCode, String devid, int i) {
        RequestParam rp = new RequestParam();
        rp.setPid(peid);
        rp.setProviderCode(providerCode);
        rp.setPageIndex("" + i);
            rp.setDevId(devid);
        pageIndex = i;
        AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
        albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
            @Override
            public void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isCallOk) {
                if (isCallOk) {
                    if (jsonList != null) {
                        initCurPlayList(jsonList);
                    }
                }
            }
        });
        albumUtil.getAbumDetails(rp);
    }
    /**
     * Sets the column name and song count from the response map. For a remote device, channelId
     * ends up as "subscribeId" whatever "isSubscribe" says. Both song lists are then replaced by
     * this page, and curIndex is set to the last entry whose URL matches the current one.
     */
    private void initCurPlayList(JsonResult<SingleSong> jr){
        HashMap<String, String> retMap = jr.getRetMap();
        Constants.curColumnName = retMap.get("columnName");
        songCount = retMap.get("count");
        if(!soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
            String subscribe = retMap.get("isSubscribe");
            if (jr.getList() != null
                    && jr.getList().size() > 0 && StringUtils.isNotEmpty(subscribe)) {
                if ("1".equals(subscribe)) {  // 已订阅
                    channelId = retMap.get("subscribeId");
                } else {  // 未订阅
                    channelId = retMap.get("subscribeId");
                }
            }
            channelId = retMap.get("subscribeId");
        }

        songlist.clear();
        songlist.addAll(jr.getList());
        Constants.curSongList.clear();
        Constants.curSongList.addAll(jr.getList());

        for (int i = 0; i < songlist.size(); i++) {
            if (songlist.get(i) != null) {
                if (songlist.get(i).getPlayUrl() != null
                        && songlist.get(i).getPlayUrl().equals(soundbox.getCurrUrl())) {
                    curIndex = "" + i;
                }
            }
        }
    }
    /**
     * The callback stores the URL-decoded song and column names when present, then always requests
     * album details, even when no playback info came back.
     */
    public void initPlayBackInfoUtil(String deviceid){
        DevicePlayBackInfoUtil payBackInfoUtil = new DevicePlayBackInfoUtil();
        payBackInfoUtil.getPlayInfo(deviceid);
        payBackInfoUtil.setPlayback(new DevicePlayBackInfoUtil.PlayBackListener() {
            @Override
            public void setDevicePlayInfo(PlaybackInfo pb) {
                if (pb != null) {
                    if (MPlayUtil.urlDecode(pb.songName) != null) {
                        title_name_ = MPlayUtil.urlDecode(pb.songName);
                    }
                }
                if (pb != null) {
                    if (MPlayUtil.urlDecode(pb.columnName) != null) {
                        title_name_l_ = MPlayUtil.urlDecode(pb.columnName);
                    }
                }
                String devid = getCurDeviceId();
                getSongListXQ(
                        _curAlbumId, curColumnId,
                        devid,pageIndex
                );
            }
        });
    }

    /**
     * Reads the saved id on every call; it keys DeviceControlImpl and is compared with the
     * snapshot's device id.
     */
    private String getCurDeviceId(){
        return SharePreferenceDataUtil.getSharedStringData(PlayOnDemandActivity.this,
                "devid");
    }

    /**
     * Closes any wait dialog on each call, which happens on every poll for the current device. The
     * icon changes only on a transition, and any state other than "PLAYING", including empty,
     * counts as paused.
     */
    public void updatePlayState(String state) {
        if (DialogUtils.isShowWaitDialog()) {
            DialogUtils.dismissDialog();
        }
        if (StringUtils.isNotEmpty(state) && state.equals("PLAYING")) {
            if (tag.equals("0")) {
                ivPlayPause.setBackgroundResource(R.drawable.play_ondemand_image_pause);
            }
            tag = "1";
        } else {
            if (tag.equals("1")) {
                ivPlayPause.setBackgroundResource(R.drawable.play_ondemand_image_play);
            }
            tag = "0";
        }
    }

    /**
     * Does nothing unless DeviceState.isDeviceState passes. A local pause closes the dialog at
     * once, and a local play first stops any comment voice playback. Remote control, and any case
     * with no snapshot, goes through PlayTask.
     */
    public void Play_Song(String tag) {
        if (DeviceState.isDeviceState(this)) {
            if (!DialogUtils.isShowWaitDialog()) {
                DialogUtils.showWaitDialog(PlayOnDemandActivity.this,
                        "加载中...", -1);
            }
            if(soundbox != null && soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {
                if ("1".equals(tag)) {  // 播放状态，暂停播放
                    MyPlayer.getInstance(this).mPause();
                    if (DialogUtils.isShowWaitDialog()) {
                        DialogUtils.dismissDialog();
                    }

                } else {  // 暂停状态，播放
                    if(commentFragment != null) {
                        commentFragment.stopVoice();
                    }
                    MyPlayer.getInstance(this).mPlay(this,0);
                }
            }else {
                new PlayTask().execute(tag);
            }
        }
    }

    /**
     * Sends pause for "1" and playpause otherwise, off the main thread; it returns false without a
     * call when device is null. The result is not used, since the next poll shows the new state.
     */
    public class PlayTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            boolean suc = false;
            if (device != null) {
                if (params[0].equals("1")) {  // 播放状态，暂停播放
                    suc = DeviceControlImpl.getInstance(getCurDeviceId()).pause();
                } else {  // 暂停状态，播放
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

    // 快进
    private class Forward extends AsyncTask<Double, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Double... params) {
            boolean suc = false;
            if (device != null) {
                suc = DeviceControlImpl.getInstance(getCurDeviceId()).seekPercentage(
                        params[0]);
            } else {
                Log.i("xdev", "---> PlayActivity 快进：device is null...");
            }

            return suc;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                Log.i("xdev", "---> PlayActivity 快进成功...");
            } else {
                if(DialogUtils.isShowWaitDialog()){
                    DialogUtils.dismissDialog();
                }
                songSeekBar.setProgress(seekInitVal);
                Toast.makeText(PlayOnDemandActivity.this, "快进失败！", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
