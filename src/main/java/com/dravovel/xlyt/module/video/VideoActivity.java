/*
 * Hosts a video or live-stream player above a tabbed area that shows either comments or a list of
 * related videos, with a comment input underneath. InitView reads the item's id, title, urls,
 * hosts and live flags from the launching Intent, then adds a comment fragment, a video list
 * fragment and a player fragment. It also wires clicks, pull-to-refresh and a keyboard listener.
 * Most coordination runs over EventBus: the activity posts two reused refresh events to ask for a
 * reload or more data. It receives events for full-screen changes, refresh completion, live start,
 * a switch to another list item, and taps on comments to reply to. Switching items rewrites the
 * shared fields (id, type, hosts, title, urls) that later shares, comments and replies read.
 */
package com.dravovel.xlyt.module.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.constant.Screen;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.Api.video.bean.VideoListBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentGetFirstEvent;
import com.dravovel.xlyt.events.CommentGetSecondEvent;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.events.VideoRefreshEvent;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.play.comment.CommentFragment;
import com.dravovel.xlyt.module.play.reply.ReplyActivity;
import com.dravovel.xlyt.module.playpage.PlayWxShareUtil;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.TimerUtils;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.view.MarqueeTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles its own clicks in the single onClick below, which tells the views apart by reference.
 */
public class VideoActivity extends CActivity implements View.OnClickListener {

    @Bind(R.id.video_area_layout)
    FrameLayout videoAreaLayout;
    @Bind(R.id.comment_txt)
    TextView commentTxt;
    @Bind(R.id.more_txt)
    TextView moreTxt;
    @Bind(R.id.fragment_layout)
    FrameLayout fragmentLayout;
    @Bind(R.id.back_img)
    ImageView backImg;
    @Bind(R.id.share_img)
    ImageView shareImg;
    @Bind(R.id.head_layout)
    RelativeLayout headLayout;
    @Bind(R.id.live_name_txt)
    MarqueeTextView liveNameTxt;
    @Bind(R.id.live_user_count_txt)
    TextView liveUserCountTxt;
    @Bind(R.id.live_info_layout)
    LinearLayout liveInfoLayout;
    @Bind(R.id.line_left_img)
    ImageView lineLeftImg;
    @Bind(R.id.line_right_img)
    ImageView lineRightImg;

    @Bind(R.id.iv_voice)
    ImageView voiceImg;
    @Bind(R.id.iv_pic)
    ImageView picImg;
    @Bind(R.id.iv_text)
    Button commentBtn;
    @Bind(R.id.et_input)
    EditText commentEdt;

    @Bind(R.id.view_input)
    View viewInput;
    @Bind(R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.input_layout)
    FrameLayout inputLayout ;
    @Bind(R.id.cover_img)
    ImageView coverImg;

    private CommentFragment commentFragment;
    private FragmentManager fragmentManager;
    /**
     * Passed unchanged to the comment fragment, to sending a comment and to the reply screen, so
     * all three see the same host list.
     */
    private List<AnchorpersonListEntity> hostList;
    private boolean isLive;//是否为直播
    /**
     * Small cover image filled by loadCoverBitmap and read only when sharing.
     */
    private Bitmap coverBitmap;
    private String replyCommentId;//要回复的评论Id
    private String replyUserId;//要回复的人ID
    private String replyUserName;//要回复的人名称
    private String videoTitle;
    private String coverUrl;
    private String shareUrl;
    private String videoContent;

    private VideoFragment videoFragment;
    private VideoListFragment topicFragment;

    /**
     * Current item id, sent as a string in comments, replies and the action upload; it is 0 when
     * the Intent has no "id" extra.
     */
    private int id;
    private String type;//评论的类型  直播 传9  音频 传10
    /**
     * Both event objects are reused for every post, with the type set just before each post. This
     * activity receives its own comment posts too, but acts only on type 2.
     */
    private CommentRefreshEvent commentEvent = new CommentRefreshEvent();
    private VideoRefreshEvent videoEvent = new VideoRefreshEvent();

    /**
     * 0 means the comment tab is shown and 1 the video list; pull-to-refresh uses it to decide
     * which event to post.
     */
    private int tabIndex = 0;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        MyPlayer.getInstance(this).mPause();
    }


    @Subscribe
    public void onEvent(VideoEvent videoEvent) {
        switch (videoEvent.getEvent()) {
            case 101://退出全屏
                // Height is 202 scaled by Screen.density: with density 3.0 that is 606 pixels, and
                // the int cast drops any fraction.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int)(Screen.density*202.0F));
                videoAreaLayout.setLayoutParams(params);
                inputLayout.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//界面显示状态栏
                break;
            case 102://全屏播放
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//全屏播放
                videoAreaLayout.setLayoutParams(params2);
                inputLayout.setVisibility(View.GONE);
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // isOpened is cleared and the input state restored by hand here. With the flag
                // false, the layout listener's close branch will not run when this keyboard
                // disappears.
                imm.hideSoftInputFromWindow(commentEdt.getWindowToken(), 0);
                isOpened = false;
                commentEdt.setVisibility(View.GONE);
                viewInput.setVisibility(View.VISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//界面隐藏状态栏
                break;
            case 201://隐藏顶部栏
                headLayout.setVisibility(View.GONE);
                break;
            case 202://显示顶部栏
                headLayout.setVisibility(View.VISIBLE);
                break;
            case 301://暂停播放
                // videoFragment is whichever player is current, including one created when the
                // type 3 branch switches items.
                videoFragment.pause();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(CommentRefreshEvent commentEvent) {
        // Types 0 and 1, which this activity posts itself, also arrive here and are ignored; only
        // a finished refresh stops the indicator and closes the dialog.
        if (commentEvent.getType() == 2) {//评论刷新完成
            if (ptrLayout != null) {
                ptrLayout.refreshComplete();
            }
            DialogUtils.dismissDialog();
        }
    }

    @Subscribe
    public void onEvent(VideoRefreshEvent videoEvent) {
        if (videoEvent.getType() == 2) {//视频列表刷新完成
            if (ptrLayout != null) {
                ptrLayout.refreshComplete();
            }
            if (videoEvent.getBean() != null) {
                liveUserCountTxt.setText(videoEvent.getBean().getVideoPv() + "人");
            }
        }  else if (videoEvent.getType() == 4) {//直播开始
            liveNameTxt.setText("正在直播：" + videoTitle);
            if (isLive  &&  videoFragment != null  ) {
                videoFragment.start();
            }
        } else if (videoEvent.getType() == 3) {//切换到列表中的视频
            // Every shared field below is overwritten from bean before the comment and player
            // refresh, because those steps read id, type and hostList.
            VideoListBean.VideosBean bean = videoEvent.getBean();

            // ---------------------- 刷新头部信息 start------------------------
            id = bean.getId();
            hostList = bean.getAnchorpersonList();
            isLive = bean.getType() == 0;
            videoContent = bean.getVideoIntroduce();
            // Same mapping from isLive to type as in InitView.
            type = isLive ? "9" : "10";
            videoTitle = bean.getVideoTitle();
            videoContent = bean.getVideoIntroduce();
            coverUrl = bean.getVideoIcon();
            shareUrl = bean.getH5Url();
            hostList = bean.getAnchorpersonList();
            // Reloads coverBitmap from the new coverUrl so that a later share uses this item's
            // cover.
            loadCoverBitmap();
            // ---------------------- 刷新头部信息 end-------------------------


            // ---------------------- 刷新评论信息 start------------------------
            commentFragment.refreshData(String.valueOf(this.id), this.type, hostList);
            // refreshData has already handed the new id, type and hosts to the comment fragment;
            // this type 0 event then asks for a reload.
            commentEvent.setType(0);
            EventBus.getDefault().post(commentEvent);
            // ----------------------刷新评论信息 end-------------------------


            // ---------------------- 刷新信息现显示状态 start------------------------
            if (isLive) {//如果是直播
                liveInfoLayout.setVisibility(View.VISIBLE);//显示直播相关
                // Whether the stream is on air now comes from the item's start and end times. For
                // a non-live item, isBroadcasting keeps its previous value, and that value is
                // passed to the new player below.
                isBroadcasting = TimerUtils.isDuringTime(bean.getStartTime(), bean.getEndTime());
                setLiveBanner();
            } else {
                liveInfoLayout.setVisibility(View.GONE);//直播相关布局隐藏
            }
            // ---------------------- 刷新信息现显示状态 end-------------------------

            // ---------------------- 刷新播放器 start------------------------
            videoFragment.stop();
            // The old player was stopped first; replace then swaps the new fragment into
            // video_area_layout in place of the old one.
            videoFragment = VideoFragment.getInstance(bean.getVideoUrl(), isLive, isBroadcasting);
            fragmentManager.beginTransaction()
                    .replace(R.id.video_area_layout, videoFragment).commit();
            // ---------------------- 刷新播放器 end-------------------------

        }
    }

    /**
     * Starts as true, and InitView also uses true when the Intent lacks the extra; setLiveBanner
     * reads it to pick the banner text.
     */
    private boolean isBroadcasting = true;

    @Override
    protected void InitView() {
        isLive = getIntent().getBooleanExtra("isLive", false);
        String url = getIntent().getStringExtra("url");
        // getSerializableExtra returns null when the extra is missing, and that null then flows to
        // comments, replies and sending.
        hostList = (List<AnchorpersonListEntity>) getIntent().getSerializableExtra("hostList");
        type = isLive ? "9" : "10";
        id = getIntent().getIntExtra("id", 0);
        videoTitle = getIntent().getStringExtra("videoTitle");
        shareUrl = getIntent().getStringExtra("h5Url");
        coverUrl = getIntent().getStringExtra("coverUrl");
        videoContent = getIntent().getStringExtra("videoContent");

        isBroadcasting = getIntent().getBooleanExtra("isBroadcasting", true);
        // videoType, like type and the action code passed to UploadAction below, is chosen only by
        // isLive.
        int videoType = isLive ? 11 : 12;
        int plateId = getIntent().getIntExtra("plateId", 0);
        // Starts the cover load early so that coverBitmap is likely set before the user taps
        // share.
        loadCoverBitmap();

        commentTxt.setOnClickListener(this);
        moreTxt.setOnClickListener(this);
        backImg.setOnClickListener(this);

        commentBtn.setOnClickListener(this);
        voiceImg.setOnClickListener(this);
        picImg.setOnClickListener(this);
        shareImg.setOnClickListener(this);

        // Must follow reading isBroadcasting and videoTitle, since the banner text is built from
        // both.
        setLiveBanner();

        commentFragment = CommentFragment.getInstance(String.valueOf(id), type, hostList);
        topicFragment = VideoListFragment.getInstance(videoType, id, plateId);
        videoFragment = VideoFragment.getInstance(url, isLive, isBroadcasting);

        fragmentManager = getSupportFragmentManager();
        // All three fragments go into one transaction. A second transaction then shows comments
        // and hides the list, matching tabIndex 0 and the BOTH mode set in initRefresh.
        fragmentManager.beginTransaction().add(R.id.fragment_layout, commentFragment)
                .add(R.id.fragment_layout, topicFragment).add(R.id.video_area_layout, videoFragment)
                .commit();
        fragmentManager.beginTransaction().show(commentFragment).hide(topicFragment).commit();


        UploadUserAction.UploadAction("0", String.valueOf(id), HttpClentLinkNet._curColumnId, isLive ? "17" : "18", "0");
        initRefresh();
        // The keyboard listener needs viewInput and commentEdt, which LoadFram has already bound.
        setListenerToRootView();

        commentEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Sends on the keyboard's send action or on an Enter key. event is null for plain
                // editor actions, hence the null check, and returning true consumes the key so the
                // editor does nothing more with it.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Sending needs both the login flag and a user model; without them the login
                    // screen opens and the typed text stays in the box.
                    if (Constants.isLogin && Constants.userMode != null) {
                        InputMethodManager inputManager =
                                (InputMethodManager) commentEdt.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(commentEdt.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // The reply fields hold whatever the last reply event set, or null if none
                        // arrived. They are passed as they are, so a plain comment after a reply
                        // still carries them.
                        publishToServer(commentEdt.getText().toString(), String.valueOf(id), hostList, type, replyCommentId, replyUserId, replyUserName);
                    } else {
                        turnToLogin();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In landscape the back key leaves full screen and is consumed. Otherwise it goes to the
        // default handling, which closes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                videoFragment.toNormalScreen();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Does nothing for a non-live item and never hides liveInfoLayout; the type 3 branch hides it
     * itself.
     */
    private void setLiveBanner() {
        if (isLive) {
            liveInfoLayout.setVisibility(View.VISIBLE);
            if (isBroadcasting) {
                liveNameTxt.setText("正在直播：" + videoTitle);
            } else {
                liveNameTxt.setText("直播未开始：" + videoTitle);
            }
        }
    }

    /**
     * Decodes the cover at 20 by 20 into a throwaway ImageView only to get the bitmap through the
     * listener. On success coverBitmap is replaced; on error it keeps its earlier value, which is
     * null before any success.
     */
    private void loadCoverBitmap() {
        YPic.with(this).into(new ImageView(this))
            .resize(20, 20)
            .listener(new YPic.listener() {
                @Override
                public void onSuccess(Bitmap response) {
                    coverBitmap = response;
                }

                @Override
                public void onError() {

                }
            }).load(coverUrl);
    }

    @Subscribe
    public void onEvent(CommentGetFirstEvent event) {
        String name = event.getComment().getDiscussantName();
        // A null or empty discussant name falls back to the anonymous hint, so the hint always has
        // a target.
        if (StringUtils.isNotEmpty(name)) {
            commentEdt.setHint("回复  " + name + ":");
        } else {
            commentEdt.setHint("回复  匿名用户:");
        }
        // The edit box may be hidden by full screen or by the keyboard listener, so it is shown,
        // made focusable and focused before the soft keyboard is requested.
        commentEdt.setVisibility(View.VISIBLE);
        commentEdt.setFocusable(true);
        commentEdt.setFocusableInTouchMode(true);
        commentEdt.requestFocus();
        InputMethodManager imm = (InputMethodManager) commentEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEdt, 0);

        // A reply to a first-level comment targets the comment itself. The addressee is the
        // comment's discussant, as shown in the hint.
        replyCommentId = event.getComment().getId();//要回复的评论ID
        replyUserId = event.getComment().getDiscussantId();//要回复的人ID
        replyUserName = event.getComment().getDiscussantName();//要回复的人名称
        // Hiding viewInput exposes the edit box in its place, and the layout listener keeps it
        // hidden while the keyboard is up.
        viewInput.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(CommentGetSecondEvent event) {
        String name = event.getSecondComment().getDiscussantName();
        if (StringUtils.isNotEmpty(name)) {
            commentEdt.setHint("回复  " + name + ":");
        } else {
            commentEdt.setHint("回复  匿名用户:");
        }
        commentEdt.setVisibility(View.VISIBLE);
        commentEdt.setFocusable(true);
        commentEdt.setFocusableInTouchMode(true);
        commentEdt.requestFocus();
        InputMethodManager imm = (InputMethodManager) commentEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEdt, 0);
        // Unlike the first-level case, the comment id is the one this second-level comment replies
        // to, while the addressee is this comment's own discussant. The reply therefore lands in
        // the same thread but names the person who wrote the tapped reply.
        replyCommentId = event.getSecondComment().getReplyCommentId();//要回复的评论ID
        replyUserId = event.getSecondComment().getDiscussantId();//要回复的人
        replyUserName = event.getSecondComment().getDiscussantName();//要回复的人名称
        viewInput.setVisibility(View.GONE);
    }

    /**
     * Same rule as the back key: in landscape, leave full screen; in portrait, close the activity.
     */
    private void backOrFinish() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏
            videoFragment.toNormalScreen();
        } else {//竖屏
            finish();
        }
    }

    /**
     * Resets both tab labels and underlines, then highlights only the chosen tab. A value other
     * than 0 or 1 still sets tabIndex but leaves both tabs reset and the refresh mode unchanged.
     */
    private void setTab(int tab) {
        commentTxt.setTextColor(getResources().getColor(R.color.font_dark));
        moreTxt.setTextColor(getResources().getColor(R.color.font_dark));
        lineLeftImg.setVisibility(View.INVISIBLE);
        lineRightImg.setVisibility(View.INVISIBLE);

        tabIndex = tab;
        // Ends any refresh in progress so that its indicator does not stay visible after the list
        // is switched.
        ptrLayout.refreshComplete();
        switch (tab) {
            case 0:
                commentTxt.setTextColor(getResources().getColor(R.color.button_bg_yes));
                lineLeftImg.setVisibility(View.VISIBLE);
                // Comments allow both pull-down refresh and pull-up load-more.
                ptrLayout.setMode(PtrFrameLayout.Mode.BOTH);
                break;
            case 1:
                moreTxt.setTextColor(getResources().getColor(R.color.button_bg_yes));
                lineRightImg.setVisibility(View.VISIBLE);
                // The video list allows only pull-down refresh, so the tabIndex 1 load-more branch
                // below is not reached while this mode is set.
                ptrLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                break;
            default:
                break;
        }
    }

    /**
     * Both checks test scrollView rather than the content view the library passes in. A pull is
     * allowed only when the scroll view is at its top edge (refresh) or its bottom edge
     * (load-more).
     */
    private void initRefresh() {
        ptrLayout.setMode(PtrFrameLayout.Mode.BOTH);
        ptrLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, scrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The request goes out as an event for whichever list tabIndex selects; completion
                // comes back as a type 2 event, handled above, which calls refreshComplete.
                if (tabIndex == 0) {
                    commentEvent.setType(1);//加载更多评论
                    EventBus.getDefault().post(commentEvent);
                }else if (tabIndex == 1) {
                    videoEvent.setType(1);//加载更多视频
                    EventBus.getDefault().post(videoEvent);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (tabIndex == 0) {
                    commentEvent.setType(0);//刷新评论
                    EventBus.getDefault().post(commentEvent);
                } else if (tabIndex == 1) {
                    videoEvent.setType(0);//刷新视频列表
                    EventBus.getDefault().post(videoEvent);
                }
            }
        });
    }

    /*****************************评论区域 start**************************************/

    /**
     * 评论上传
     *
     * @param content            上传的内容
     * @param replyCommentId 回复某评论的时候在此传递 评论ID
     * @param replyUserId    回复某评论的时候在此传递  被评论的用户ID (页面传回来的  跟id不是一个  用户Id)
     * @param replyUserName  回复某评论的时候在此传递  被评论的用户名称
     */
    public void publishToServer(final String content, String id, List<AnchorpersonListEntity> anchorpersonListEntities, String type, String replyCommentId, String replyUserId, String replyUserName) {
        // The anchor user id is taken from the host list, and the anchor flag is derived from type
        // and id. The title and column id come from fields, so they reflect the item current at
        // send time.
        new CommentApi().sendComment(this,
                Constants.APP_NAME,
                content,
                id,
                UserInfo.getAnchorpersonUserId(anchorpersonListEntities),
                UserInfo.getUser().getNickName(), null, Util.getisAnchorperson(type, id),
                replyCommentId,
                replyUserId,
                replyUserName,
                videoTitle,
                HttpClentLinkNet._curColumnId, type
                , new CallBack<SendCommentBean>(this) {
                    @Override
                    public void onResultOk(SendCommentBean result) {
                        // On success, a type 0 event reloads the comments and the box is emptied;
                        // the reply fields keep their values.
                        super.onResultOk(result);
                        commentEvent.setType(0);
                        EventBus.getDefault().post(commentEvent);
                        commentEdt.setText("");
                    }

                    @Override
                    public void onNull() {
                        // When the response is empty, only the dialog is closed; the text stays in
                        // the box so it can be sent again.
                        super.onNull();
                        DialogUtils.dismissDialog();
                    }
                });
    }


    /**
     * 转到回复页面
     *
     * @param startType            启动评论方式   0  音频  1  图片   2  文字
     * @param correlateId          该评论所属body 的id
     * @param type                 评论类型  音频传10  直播传9
     * @param anchorpersonListEntities 主播列表
     */
    private void goToReply(int startType, String correlateId, String type
            , List<AnchorpersonListEntity> anchorpersonListEntities) {
        // Same login test as sending from the edit box; without it, the login screen opens instead
        // of the reply screen.
        if (Constants.isLogin && Constants.userMode != null) {
            Intent intent = new Intent(this, ReplyActivity.class);
            intent.putExtra("startType", startType);
            intent.putExtra("correlateId", correlateId);
            intent.putExtra("type", type);
            // The host list is put in as a Serializable extra, so ReplyActivity receives its own
            // deserialized copy.
            intent.putExtra("anchorpersonList", (Serializable) anchorpersonListEntities);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open, 0);
        } else {
            turnToLogin();
        }
    }

    /**
     * 未登录   就登入
     */
    private void turnToLogin() {
        // Opens the login screen without a result callback, so this screen does not react when the
        // login finishes.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks both restyle the tabs and swap which fragment is visible. The three reply
        // buttons differ only in startType: 2 for text, 0 for audio, 1 for a picture.
        if (v == commentTxt) {
            setTab(0);
            fragmentManager.beginTransaction().show(commentFragment).hide(topicFragment).commit();
        } else if (v == moreTxt) {
            setTab(1);
            fragmentManager.beginTransaction().show(topicFragment).hide(commentFragment).commit();
        } else if (v == backImg) {
            backOrFinish();
        } else if (v == commentBtn) {
            goToReply(2, String.valueOf(id), type, hostList);//文字
        } else if (v == voiceImg) {
            goToReply(0, String.valueOf(id), type, hostList);//音频

        } else if (v == picImg) {
            goToReply(1, String.valueOf(id), type, hostList);//图片
        } else if (v == shareImg) {//分享
            // coverBitmap may still be null here if the cover has not loaded or failed to load.
            PlayWxShareUtil.getInstance(this).wxVideoShare(shareUrl, null, videoTitle, videoContent, coverBitmap, 12);
        }
    }
    /*****************************评论区域 end**************************************/

    boolean isOpened = false;

    /**
     * 控制输入框 显示与消失    监听软键盘弹出与收起
     */
    public void setListenerToRootView() {
        // The gap between the root view height and the content view height grows when the soft
        // keyboard shrinks the content. For example, root 1920 and content 1100 give a gap of 820,
        // which is over 350 and is read as the keyboard being open.
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int heightDiff = activityRootView.getRootView().getHeight()
                                - activityRootView.getHeight();
                        if (heightDiff > 350) {
                            isOpened = true;
                            viewInput.setVisibility(View.GONE);
                        } else {
                            // Only the change from open to closed shows viewInput again and clears
                            // the draft. Layout passes while already closed change nothing.
                            if (isOpened) {
                                viewInput.setVisibility(View.VISIBLE);
                                commentEdt.setText("");
                                isOpened = false;
                            }
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops whichever player is current, which may be one swapped in by an item switch.
        videoFragment.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes that same current player when the activity comes back from being stopped.
        videoFragment.restart();
    }



}
