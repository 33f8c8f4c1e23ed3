/*
 * Drives a program's playback page. It reads the program details from the launching intent, shows
 * comment and topic fragments, and polls a shared sound-box snapshot every second to update the
 * play/pause icon, title, background and seek bar. Pull-to-refresh and load-more gestures reach
 * the comment list as a reused CommentRefreshEvent on EventBus, and a type-2 event coming back
 * ends the refresh. Reply events from the comment list set the reply target that publishToServer
 * sends along with the typed text. Polling starts in LoadFram and stops in onDestroy.
 */
package com.dravovel.xlyt.module.play;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.Api.flower.FlowerApi;
import com.dravovel.xlyt.Api.flower.FlowerBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.FrameService;
import com.dravovel.xlyt.components.service.PlayRuntimeVariable;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentGetFirstEvent;
import com.dravovel.xlyt.events.CommentGetSecondEvent;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.model.DeviceDisplay;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.play.comment.CommentFragment;
import com.dravovel.xlyt.module.play.reply.ReplyActivity;
import com.dravovel.xlyt.module.play.topic.TopicFragment;
import com.dravovel.xlyt.module.playpage.MPlayMainActivitys;
import com.dravovel.xlyt.module.playpage.MPlayUtil;
import com.dravovel.xlyt.module.playpage.PlayFavoriteUtil;
import com.dravovel.xlyt.module.playpage.PlayWxShareUtil;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DeviceState;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.ImageUtil;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.dravovel.xlyt.util.TimerUtils;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.util.customLog.MyLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayActivity extends CActivity implements View.OnClickListener {

    /**
     * Latest snapshot copied from Constants.soundBoxInfo on each poll. It is null until the first
     * poll, and share, favorite, seek and progress code all read it.
     */
    private SoundBoxInfo soundbox;
    /**
     * "1" while the last polled state was PLAYING, "0" otherwise. updatePlayState sets it and
     * Play_Song reads it, so the button pauses when it is "1" and plays otherwise.
     */
    private String tag = "0";
    /**
     * One instance reused for every post. Its type is set just before each post: 0 asks for a
     * refresh, 1 asks for more items.
     */
    private CommentRefreshEvent event = new CommentRefreshEvent();
    /**
     * Replaced by the intent extra, so it becomes null when the extra is absent; onResume checks
     * for null before reading it.
     */
    private List<AnchorpersonListEntity> anchorpersonList = new ArrayList<AnchorpersonListEntity>();
    /**
     * Whether the layout listener last judged the soft keyboard open, so the closing branch runs
     * once per close rather than on every layout pass.
     */
    boolean isOpened = false;
    private String id;
    private String channelId;
    private String columnId;
    private String radioName;
    private String type;
    /**
     * Flower count passed in the intent. onResume shows whichever is larger, this or
     * Constants.flowerNum.
     */
    private int flowerNum;
    /**
     * Read from the "CHANNEL" extra with default 0 and passed on when adding a favorite.
     */
    private int channel;
    private String songId;
    private View rlTitle;
    private ImageView ivBackImg;
    private TextView tvPlayTitle;
    private ImageView ivPlayShare;
    private ImageView ivPlayBackground;
    private ImageView ivHostHead;
    private TextView tvHostName;
    private TextView tvHostProgram;
    private RelativeLayout rlFlower;
    private TextView tvFlowerNum;
    private PtrClassicFrameLayout ptrFrameLayout;
    private ScrollView scrollView;
    private EditText editText;
    private View viewInput;
    private LinearLayout llPlay;
    private ImageView ivOrders;
    private ImageView ivPlayPause;
    private RelativeLayout rlSeek;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private SeekBar songSeekBar;
    private PlayFavoriteUtil playFavorite;
    private CommentFragment commentFragment;

    /*handler*/
    private Handler handler = new Handler();

    /**
     * URL last applied to the header. updateZhiBoUI redraws title and background only when the
     * polled URL differs; starting empty makes the first non-empty URL count as a change.
     */
    private String _curSongURL = "";

    /**
     * The order matters here: the layout and keyboard listener come first, then a wait dialog is
     * shown unless one is already up, then the extras are stored. The dialog is closed by
     * updatePlayState on the first poll that matches this device, or by refreshComplete.
     */
    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_play);
        registBrocast();
        setListenerToRootView();
        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.showWaitDialog(PlayActivity.this, "加载中...");
        }
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        channelId = intent.getStringExtra("channelId");
        columnId = intent.getStringExtra("columnId");
        radioName = intent.getStringExtra("radioName");
        type = intent.getStringExtra("type");
        flowerNum = intent.getIntExtra("flowerNum", 0);
        // getSerializableExtra returns null when the key is missing, so anchorpersonList may be
        // null from here on.
        anchorpersonList = (ArrayList<AnchorpersonListEntity>) intent.getSerializableExtra("anchorpersonList");
        channel = intent.getIntExtra("CHANNEL", 0);
        MyLog.i("server_port", "=====LoadFram=====");
        // Schedules the first poll one second out; the runnable then reposts itself.
        handler.postDelayed(PlayMsgInfoReceiver, 1000);
    }

    /**
     * Handles only type 2, which marks a finished load. Types 0 and 1 are the requests this
     * activity posts itself, and they fall through here.
     */
    @Subscribe
    public void onEvent(CommentRefreshEvent event) {
        if (event.getType() == 2) {
            refreshComplete();
        }
    }

    /**
     * Ends whichever of the header or footer animations is running and closes any dialog, even if
     * no refresh was in progress.
     */
    public void refreshComplete() {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
        DialogUtils.dismissDialog();
    }

    /**
     * Replying to a first-level comment: the target comment is the comment itself and the reply
     * user is its author. The hint falls back to an anonymous label when the name is
     * empty.
     */
    @Subscribe
    public void onEvent(CommentGetFirstEvent event) {
        String name = event.getComment().getDiscussantName();
        if (StringUtils.isNotEmpty(name)) {
            editText.setHint("回复  " + name + ":");
        } else {
            editText.setHint("回复  匿名用户:");
        }
        // The field is made visible and focusable before focus is requested, since showSoftInput
        // acts on the focused view.
        editText.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
        // For a first-level comment, the reply target is that comment's own id.
        replyCommentId = event.getComment().getId();
        replyUserId = event.getComment().getDiscussantId();
        replyUserName = event.getComment().getDiscussantName();
    }

    /**
     * Same input setup as the first-level handler. The difference is that the comment id comes
     * from the second-level comment's replyCommentId, not its own id, while the user fields name
     * the second-level author.
     */
    @Subscribe
    public void onEvent(CommentGetSecondEvent event) {
        String name = event.getSecondComment().getDiscussantName();
        if (StringUtils.isNotEmpty(name)) {
            editText.setHint("回复  " + name + ":");
        } else {
            editText.setHint("回复  匿名用户:");
        }
        editText.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
        replyCommentId = event.getSecondComment().getReplyCommentId();
        replyUserId = event.getSecondComment().getDiscussantId();
        replyUserName = event.getSecondComment().getDiscussantName();
    }

    @Override
    protected void InitView() {
        rlTitle = findViewById(R.id.rl_title);
        ivBackImg = (ImageView) rlTitle.findViewById(R.id.iv_back_img);
        tvPlayTitle = (TextView) rlTitle.findViewById(R.id.tv_play_title);
        ivPlayShare = (ImageView) rlTitle.findViewById(R.id.iv_play_share);
        // Share and play/pause stay disabled until a poll finds both a column id and a current
        // URL.
        ivPlayShare.setEnabled(false);

        ivPlayBackground = (ImageView) findViewById(R.id.iv_play_background);
        View hostInfo = findViewById(R.id.host_info);
        ivHostHead = (ImageView) hostInfo.findViewById(R.id.iv_host_head);
        tvHostName = (TextView) hostInfo.findViewById(R.id.tv_host_name);
        tvHostProgram = (TextView) hostInfo.findViewById(R.id.tv_host_program);
        rlFlower = (RelativeLayout) hostInfo.findViewById(R.id.rl_flower);
        tvFlowerNum = (TextView) hostInfo.findViewById(R.id.tv_flower_num);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        editText = (EditText) findViewById(R.id.et_input);
        viewInput = findViewById(R.id.view_input);
        // Responds to the IME send action or to an Enter key event. The event is null for pure IME
        // actions, hence the null check. Returning true consumes the action in both the logged-in
        // and logged-out cases.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Posting needs both the login flag and a user model. Otherwise the login
                    // screen opens and the typed text stays in the field.
                    if (Constants.isLogin && Constants.userMode != null) {
                        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        publishToServer(editText.getText().toString());
                    } else {
                        loginInfo();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Scrolls 20 px down after the views are bound.
        scrollView.smoothScrollTo(0, 20);
        llPlay = (LinearLayout) findViewById(R.id.ll_play);
        ivOrders = (ImageView) llPlay.findViewById(R.id.iv_orders);
        ivPlayPause = (ImageView) llPlay.findViewById(R.id.iv_play_pause);
        ivPlayPause.setEnabled(false);
        rlSeek = (RelativeLayout) llPlay.findViewById(R.id.rl_seek);
        tvCurrentTime = (TextView) llPlay.findViewById(R.id.tv_current_time);
        tvTotalTime = (TextView) llPlay.findViewById(R.id.tv_total_time);
        songSeekBar = (SeekBar) llPlay.findViewById(R.id.seekbar_song);
        songSeekBar.setOnSeekBarChangeListener(songSeekListener);

        // The seek row appears only when Constants.showSeekBar is set; onResume also hides it when
        // the flag is off.
        if (Constants.showSeekBar) {
            rlSeek.setVisibility(View.VISIBLE);
        }

        ivBackImg.setOnClickListener(this);
        ivPlayShare.setOnClickListener(this);
        ivOrders.setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);
        rlFlower.setOnClickListener(this);
        findViewById(R.id.iv_voice).setOnClickListener(this);
        findViewById(R.id.iv_pic).setOnClickListener(this);
        findViewById(R.id.iv_text).setOnClickListener(this);
        // Both pull checks test scrollView rather than the supplied content view, so a pull starts
        // only when the scroll view sits at its top or bottom edge. The resulting requests go out
        // as type 0 or 1 on the shared event, and onEvent ends them when type 2 arrives.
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
                event.setType(0);
                EventBus.getDefault().post(event);
            }
        });
        // This is the view's own tag, separate from the tag field that Play_Song reads.
        ivPlayPause.setTag("0");

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Both fragments are built from the extras stored in LoadFram. replace swaps out anything
        // already in the containers.
        commentFragment = CommentFragment.getInstance(id, type, anchorpersonList);
        TopicFragment topicFragment = TopicFragment.getInstance(id, columnId, channelId);
        transaction.replace(R.id.rl_comment, commentFragment).replace(R.id.rl_topic, topicFragment).
                commit();
    }

    /**
     * Flower and the three reply buttons require login and otherwise open LoginActivity.
     * Play/pause passes the current tag field, and the order list opens without a login check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_img:
                finish();
                break;
            case R.id.iv_play_share:
                onClickWXShare();
                break;
            case R.id.rl_flower:
                if (Constants.userMode != null && Constants.isLogin) {
                    sendFlowers();
                } else {
                    loginInfo();
                }
                break;
            case R.id.iv_voice:
                if (Constants.isLogin && Constants.userMode != null) {
                    // startType 0, 1 and 2 go with the voice, picture and text buttons.
                    // ReplyActivity receives the same id, type and anchor list in each case.
                    Intent intent = new Intent(this, ReplyActivity.class);
                    intent.putExtra("startType", 0);
                    intent.putExtra("correlateId", id);
                    intent.putExtra("type", type);
                    // The cast selects the Serializable overload of putExtra, since List itself is
                    // not Serializable.
                    intent.putExtra("anchorpersonList", (Serializable) anchorpersonList);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    loginInfo();
                }
                break;
            case R.id.iv_pic:
                if (Constants.isLogin && Constants.userMode != null) {
                    Intent intent = new Intent(this, ReplyActivity.class);
                    intent.putExtra("startType", 1);
                    intent.putExtra("correlateId", id);
                    intent.putExtra("type", type);
                    intent.putExtra("anchorpersonList", (Serializable) anchorpersonList);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    loginInfo();
                }
                break;
            case R.id.iv_text:
                if (Constants.isLogin && Constants.userMode != null) {
                    Intent intent = new Intent(this, ReplyActivity.class);
                    intent.putExtra("startType", 2);
                    intent.putExtra("correlateId", id);
                    intent.putExtra("type", type);
                    intent.putExtra("anchorpersonList", (Serializable) anchorpersonList);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    loginInfo();
                }
                break;
            case R.id.iv_orders:
                Intent intent = new Intent(this, MPlayMainActivitys.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.iv_play_pause:
                Play_Song(tag);
                break;
            case R.id.iv_collect:
                onClickFavorite();
                break;
            default:
                break;
        }
    }

    /**
     * onClick has already checked that Constants.userMode is non-null. On success the server's
     * count goes into Constants.flowerNum, so onResume keeps showing it later; on error the
     * server's description is toasted.
     */
    private void sendFlowers(){
        String userId = Constants.userMode.getId();
        CallBack<FlowerBean> mCallBack = new CallBack<FlowerBean>(this) {
            @Override
            public void onResultOk(FlowerBean result) {
                super.onResultOk(result);
                YToast.shortToast(PlayActivity.this,"献花成功！");
                Constants.flowerNum = result.getObject();
                tvFlowerNum.setText(String.valueOf(Constants.flowerNum));
            }

            @Override
            public void onResultError(FlowerBean result) {
                super.onResultError(result);
                YToast.shortToast(PlayActivity.this,result.getDes());
            }
        };
        new FlowerApi().addAppraise(this,id,"2","1",userId,mCallBack);
    }
    /**
     * Reads soundbox, which the poll fills; the wait dialog appears before the request goes out.
     */
    private void onClickFavorite() {
        if (Constants.isLogin && Constants.userMode != null) {
            if (!DialogUtils.isShowWaitDialog()) {
                DialogUtils.showWaitDialog(PlayActivity.this, "加载中...", -1L);
            }
            playFavorite.favoriteZhiBo(Constants.userMode.getPhone(), soundbox.getCurrUrl(), songId, soundbox.getColumnName(), soundbox.getSongPicUrl(), channel);

        } else {
            loginInfo();
        }

    }

    /**
     * The share link carries the polled song id, the current column id and the app name. The final
     * code argument is one of two values chosen by Constants.showSeekBar.
     */
    private synchronized void onClickWXShare() {
        String curUrl = "http://hdact.example/bzyuntingActivity/share/audio?columnId=" + soundbox.getSongId() + "&providerCode=" + HttpClentLinkNet._curColumnId + "&appName=" + Constants.APP_NAME;

        if (Constants.showSeekBar) {
            PlayWxShareUtil.getInstance(PlayActivity.this).wxShareZhibo(curUrl, soundbox.getSongPicUrl(), soundbox.getSongName(), soundbox.getColumnName(), 1004);
        } else {
            PlayWxShareUtil.getInstance(PlayActivity.this).wxShareZhibo(curUrl, soundbox.getSongPicUrl(), soundbox.getSongName(), soundbox.getColumnName(), 1003);
        }
    }

    /**
     * Opens login without waiting for a result. Coming back runs onResume again, which redraws the
     * flower count and seek row.
     */
    private void loginInfo() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void registBrocast() {
    }

    /**
     * Runs once a second on the handler's thread. It acts only when the snapshot's device id
     * equals the stored "devid" value. It then updates the play state, enables share and
     * play/pause once column id and URL are both non-empty, and refreshes the header when the
     * column id is "-1".
     */
    private Runnable PlayMsgInfoReceiver = new Runnable() {
        @Override
        public void run() {
            try {
                soundbox = Constants.soundBoxInfo;
                if (soundbox != null && soundbox.getDeviceid().equals(getCurDeviceId())) {
                    updatePlayState(soundbox.getState());
                    String coluId = soundbox.getColumnId();
                    if (StringUtils.isNotEmpty(coluId) && StringUtils.isNotEmpty(soundbox.getCurrUrl())) {
                        ivPlayShare.setEnabled(true);
                        ivPlayPause.setEnabled(true);
                        if ("-1".equals(coluId)) {
                            updateZhiBoUI();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The repost sits outside the try, so one failing poll never stops the loop; only
            // onDestroy removes it.
            handler.postDelayed(PlayMsgInfoReceiver, 1000);
        }
    };

    /**
     * Title, program name and background are redrawn only when the URL changes, and the new URL
     * and column id are published to Constants at that point. Progress is refreshed on every poll
     * while the seek row is enabled.
     */
    private void updateZhiBoUI() {
        if (!_curSongURL.equals(soundbox.getCurrUrl())) {
            Constants.curSongUrl = soundbox.getCurrUrl();
            _curSongURL = soundbox.getCurrUrl();
            Constants.curColumnId = soundbox.getColumnId();
            tvPlayTitle.setText(soundbox.getColumnName());
            tvHostProgram.setText(soundbox.getSongName());
            // The background is loaded at screen width and 202 px high.
            YPic.with(PlayActivity.this).into(ivPlayBackground).resize(YPic.screenWidth, 202).load(soundbox.getSongPicUrl());

        }

        if (Constants.showSeekBar) {
            setPlaySchedule();
        }
    }

    /**
     * The selected device id is kept in shared preferences under "devid".
     */
    private String getCurDeviceId() {
        return SharePreferenceDataUtil.getSharedStringData(PlayActivity.this,
                "devid");
    }

    /**
     * Closes the wait dialog on every call, which is how the first matching poll ends the loading
     * state. The icon changes only on a transition. For example, with tag "0" and state "PLAYING",
     * the pause icon is set and tag becomes "1"; further PLAYING polls leave the icon alone.
     */
    public void updatePlayState(String state) {
        if (DialogUtils.isShowWaitDialog()) {
            DialogUtils.dismissDialog();
        }

        if (StringUtils.isNotEmpty(state) && state.equals("PLAYING")) {
            if (tag.equals("0")) {
                ivPlayPause.setBackgroundResource(R.drawable.play_image_pause);
            }
            tag = "1";
        } else {
            if (tag.equals("1")) {
                ivPlayPause.setBackgroundResource(R.drawable.play_image_play);
            }
            tag = "0";
        }
    }

    /**
     * 播放功能
     */
    public void Play_Song(String tag) {
        // The parameter shadows the tag field. "1" pauses the shared player; any other value stops
        // the comment fragment's voice playback, marks the play type as LIVE and starts playback.
        if ("1".equals(tag)) {
            MyPlayer.getInstance(PlayActivity.this).mPause();
            if (DialogUtils.isShowWaitDialog()) {
                DialogUtils.dismissDialog();
            }
        } else {
            commentFragment.stopVoice();
            PlayRuntimeVariable.currentPlayType = PlayRuntimeVariable.CurrentPlayType.LIVE;
            MyPlayer.getInstance(PlayActivity.this).mPlay(PlayActivity.this,0);
            if (DialogUtils.isShowWaitDialog()) {
                DialogUtils.dismissDialog();
            }
        }
    }

    /**
     * The avatar comes from the first anchor. Names of the non-null entries are joined with commas
     * and the trailing comma is cut: "A" and "B" give "A,B," and then "A,B". When all entries are
     * null the buffer is empty and the name is cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (anchorpersonList != null && anchorpersonList.size() > 0) {
            if (anchorpersonList.get(0) != null && !TextUtils.isEmpty(anchorpersonList.get(0).getAnchorpersonPic())) {
                ImageUtil.setRoundImageView(anchorpersonList.get(0).getAnchorpersonPic(), ivHostHead);
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < anchorpersonList.size(); i++) {
                if (anchorpersonList.get(i) != null) {
                    sb.append(anchorpersonList.get(i).getAnchorpersonName());
                    sb.append(",");
                }
            }
            tvHostName.setText(sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "");
        }
        // Shows the larger of the global count and the intent's count, e.g. 7 and 5 give 7.
        tvFlowerNum.setText(String.valueOf(Constants.flowerNum >= flowerNum ? Constants.flowerNum : flowerNum));
        if (Constants.showSeekBar) {
            rlSeek.setVisibility(View.VISIBLE);
            setPlaySchedule();
        } else {
            rlSeek.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats LoadFram's extra reading and InitView's fragment setup for the new intent. The
     * keyboard listener and poll are already running, so they are not added again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.showWaitDialog(PlayActivity.this, "加载中...");
        }
        id = intent.getStringExtra("id");
        channelId = intent.getStringExtra("channelId");
        columnId = intent.getStringExtra("columnId");
        radioName = intent.getStringExtra("radioName");
        type = intent.getStringExtra("type");
        flowerNum = intent.getIntExtra("flowerNum", 0);
        anchorpersonList = (ArrayList<AnchorpersonListEntity>) intent.getSerializableExtra("anchorpersonList");
        channel = intent.getIntExtra("CHANNEL", 0);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        commentFragment = CommentFragment.getInstance(id, type, anchorpersonList);
        TopicFragment topicFragment = TopicFragment.getInstance(id, columnId, channelId);
        transaction.replace(R.id.rl_comment, commentFragment).replace(R.id.rl_topic, topicFragment).
                commit();
    }

    /**
     * These three reply fields are set by the reply event handlers and sent with every later
     * comment. They stay null until one such event arrives.
     */
    private String replyCommentId;  //回复评论时的评论id
    private String replyUserId;  //回复用户id
    private String replyUserName;    //回复用户名称

    /**
     * On success it posts a type-0 refresh so the list reloads, then clears the input. onNull
     * closes any open dialog. The request also carries the anchor's user id from the list and the
     * current user's nickname.
     */
    public void publishToServer(String text) {
        CallBack<SendCommentBean> mCallBack = new CallBack<SendCommentBean>(this) {
            @Override
            public void onResultOk(SendCommentBean result) {
                super.onResultOk(result);
                event.setType(0);
                EventBus.getDefault().post(event);
                editText.setText("");
            }


            @Override
            public void onNull() {
                super.onNull();
                DialogUtils.dismissDialog();
            }
        };
        new CommentApi().sendComment(PlayActivity.this, Constants.APP_NAME, text, id, UserInfo.getAnchorpersonUserId(anchorpersonList), UserInfo.getUser().getNickName(), null, Util.getisAnchorperson(type, id), replyCommentId, replyUserId, replyUserName, "song name", HttpClentLinkNet._curColumnId, type, mCallBack);
    }

    /**
     * Compares the window root's height with the content view's height. For example, 1920 minus
     * 1100 gives 820, which is above 350, so the keyboard counts as shown and the input bar hides.
     * When the gap falls back, the bar returns and the draft is cleared, once per close.
     */
    public void setListenerToRootView() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        if (heightDiff > 350) { // 如果高度差超过某个阈值，我们就理解为键盘弹起了。至于这个阈值，就见仁见智了。
                            isOpened = true;
                            viewInput.setVisibility(View.GONE);
                        } else if (isOpened == true) {
                            viewInput.setVisibility(View.VISIBLE); // 隐藏键盘时的操作
                            editText.setText("");
                            isOpened = false;
                        }
                    }
                });
    }

    /**
     * Integer part of the polled position times 1000, set only while playing; "12.7" becomes
     * 12000.
     */
    private int curSongTime;
    /**
     * Bar progress when the drag began. It is restored when the device is offline, when there is
     * no snapshot, or when a remote seek fails.
     */
    private int seekInitVal;
    /**
     * Progress requested by the pending seek. While songSeekFlag is true, polls move the bar only
     * once the device reports this value.
     */
    private double setProgress = 0;
    private boolean songSeekFlag;

    /**
     * 播放进度
     */
    public void setPlaySchedule() {
        // Returns early without a snapshot or when the position parses to 0.
        if (soundbox == null || Double.parseDouble(soundbox.getPosition()) == 0) return;
        if ("PLAYING".equals(soundbox.getState())) {
            String position = soundbox.getPosition();
            // The fraction is dropped because Integer.valueOf rejects decimals: "12.7" becomes
            // "12".
            if (soundbox.getPosition().contains(".")) {
                position = soundbox.getPosition().substring(0, soundbox.getPosition().indexOf("."));
            }
            if (StringUtils.isNotEmpty(position)) {
                curSongTime = Integer.valueOf(position) * 1000;
            }
        }
        // Both times are divided by 1000 before formatting, while the bar value comes from
        // MPlayUtil using position and duration.
        int val = MPlayUtil.getSeekValue(Double.parseDouble(soundbox.getPosition()), Double.parseDouble(soundbox.getDuration()));
        tvCurrentTime.setText(TimerUtils.douToTime(Double.parseDouble((soundbox.getPosition())) / 1000));
        tvTotalTime.setText(TimerUtils.douToTime(Double.parseDouble(soundbox.getDuration()) / 1000));
        // While a seek is pending, the bar and dialog are held until the computed value equals the
        // requested one. For example, with 40 requested, a report of 38 changes nothing, and a
        // report of 40 clears the flag, closes the dialog and sets 40.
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

    /**
     * Only the release of the thumb triggers a seek; the drag start just records the starting
     * progress.
     */
    private SeekBar.OnSeekBarChangeListener songSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            String dId = SharePreferenceDataUtil.getSharedStringData(PlayActivity.this, "devid");
            DeviceDisplay deviceDisplay = FrameService.getCurrentDevice(dId, false);
            if (deviceDisplay != null) {
                // An offline device gets its bar reset to the starting value; the checks below
                // still run afterwards.
                if (deviceDisplay.isOffLine()) {
                    songSeekBar.setProgress(seekInitVal);
                }
            }
            if (soundbox != null) {
                if (DeviceState.isDeviceState(PlayActivity.this)) {
                    if (!DialogUtils.isShowWaitDialog()) {
                        DialogUtils.showWaitDialog(PlayActivity.this, "加载中...", -1L);
                    }
                    int val = seekBar.getProgress();
                    // The seek is issued only when TimerUtils.isRepeatTooShort returns true.
                    if (TimerUtils.isRepeatTooShort()) {
                        setProgress = val;
                        double temp = val;
                        songSeekBar.setProgress(val);
                        songSeekFlag = true;
                        // A local seek goes straight to MyPlayer, and the pending state clears at
                        // once because no device report is awaited. Any other device gets the
                        // value through the Forward task.
                        if (soundbox.getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)) {  //本地手机
                            MyPlayer.getInstance(PlayActivity.this).mSeekTo(val);
                            songSeekFlag = false;
                            setProgress = 0;
                        } else {
                            MyLog.i("server_port", "音响快进>>>" + temp);
                            Forward task = new Forward();
                            task.execute(new Double[]{Double.valueOf(temp)});
                        }
                    }
                }
            } else {
                songSeekBar.setProgress(seekInitVal);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekInitVal = seekBar.getProgress();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };

    /**
     * Sends the progress value to the stored device as a percentage seek off the UI thread,
     * reporting false when device is null. On success the dialog stays up until setPlaySchedule
     * sees the matching value; on failure the dialog closes, the bar reverts and a toast appears.
     */
    private class Forward extends AsyncTask<Double, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Double... params) {
            boolean suc = false;
            if (device != null) {
                suc = DeviceControlImpl.getInstance(getCurDeviceId()).seekPercentage(params[0]);
            } else {
                Log.i("devtag", "---> PlayActivity 快进：device is null...");
            }
            return suc;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                Log.i("devtag", "---> PlayActivity 快进成功...");
            } else {
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                songSeekBar.setProgress(seekInitVal);
                Toast.makeText(PlayActivity.this, "快进失败！", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends "1" as a pause and any other value as playpause to the stored device, returning false
     * when device is null. onPostExecute only calls super.
     */
    public class PlayTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            boolean suc = false;
            if (device != null) {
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

    @Override
    protected void onDestroy() {
        // Removing the poll runnable stops it reposting itself and touching views after
        // destruction.
        handler.removeCallbacks(PlayMsgInfoReceiver);
        super.onDestroy();
    }
}
