/*
 * Shows one topic with its comment list and lets the user post a comment, reply to a tapped
 * comment and toggle praise on comments. LoadFram reads the channel and topic ids from the intent
 * and builds the widgets and adapter. getTopicInfo then fetches the topic; its callback fills the
 * shared topicInfoBean and requests the first comment page. Pulling the list down or up calls
 * getCommentList with nowCommentId as a paging cursor. Sending needs a logged-in user; otherwise
 * login opens, and onResume sends the text after the return, guided by login_back, while replyFlag
 * and topicComment decide between reply and new comment.
 */
package com.dravovel.xlyt.module.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.face.EmojiEditText;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.comment.CommentListUtil;
import com.dravovel.xlyt.module.comment.PraiseCommentUtil;
import com.dravovel.xlyt.module.comment.SendOrReplyCommentUtil;
import com.dravovel.xlyt.module.player.ResizeLayout;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.RelativeDateFormatUtil;
import com.dravovel.xlyt.util.customLog.MyLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.List;

public class TopicsActivity extends CActivity implements View.OnClickListener {
    private ListView listView;
    private ImageView topicBackImg;
    private PtrClassicFrameLayout ptrFrameLayout;
    /**
     * The single model shared with the adapter: header fields and the comment list are changed in
     * place and the adapter is then notified, so replacing this instance would detach the list
     * from what is displayed.
     */
    private TopicInfoBean topicInfoBean = new TopicInfoBean();
    private TopicCommentsAdapter cAdapter;
    private ResizeLayout resizeLayout;
    private EmojiEditText topicCommentEdt;
    private ImageButton topicCommentBtn;
    private String channelId;
    private TopicObject curTopic;
    private String topicId;
    /**
     * Works as a pair with topicComment: a send counts as a reply only when this is true and
     * topicComment is non-null, and both are cleared together whenever the box returns to
     * new-comment mode.
     */
    private boolean replyFlag = false;
    /**
     * Set by loginInfo just before login opens, so that the next growing-height resize is consumed
     * once instead of clearing the pending reply target.
     */
    private boolean is_login = false;
    private TopicCommentObject topicComment = null;
    private boolean bottomFlag = false;
    /**
     * "1" marks a send postponed until login finishes; onResume reads it and always resets it to
     * "0".
     */
    private String login_back = "0";
    /**
     * Paging cursor: "0" asks for the first page, an id asks for comments after that id, and "-1"
     * means there is nothing more to load.
     */
    private String nowCommentId = "-1";
    private TextView no_comment_txt;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.topics_activity);
        channelId = getIntent().getStringExtra("channelId");
        topicId = getIntent().getStringExtra("topicId");
        // initWidget must run first because initData uses listView, ptrFrameLayout and
        // no_comment_txt, and the fetch it starts later touches the edit box.
        initWidget();
        initData();
        resizeLayout = findViewById(R.id.resizeLayout);
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A shrinking height is taken as the keyboard opening and is only logged.
                if (h < oldh) {
                    MyLog.i("server_port", "软键盘》》》1");
                } else {
                    MyLog.i("server_port", "软键盘》》》2");
                    // A growing height is taken as the keyboard closing; if login was just
                    // launched the flag is consumed once, otherwise any reply target is dropped
                    // and the default hint and focus are restored.
                    if (is_login) {
                        is_login = false;
                    } else {
                        replyFlag = false;
                        topicCommentEdt.setHint("我也来说两句");
                        topicComment = null;
                        topicCommentEdt.setFocusable(true);
                        topicCommentEdt.setFocusableInTouchMode(true);
                        topicCommentEdt.requestFocus();
                    }
                }
            }
        });
    }

    @Override
    protected void InitView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 返回后刷新话题信息
        if (requestCode == 1001 && resultCode == 1001) {
            channelId = data.getStringExtra("channelId");
            topicId = data.getStringExtra("topicId");
            getTopicInfo();
        }
    }

    // 初始化各控件
    private void initWidget() {
        topicBackImg = findViewById(R.id.topic_back_img);
        topicBackImg.setOnClickListener(this);
        listView = findViewById(R.id.topic_list_view);
        ptrFrameLayout = findViewById(R.id.ptr_frame_layout);
        topicCommentEdt = findViewById(R.id.topic_edit_txt);
        topicCommentBtn = findViewById(R.id.topic_send_btn);
        topicCommentBtn.setOnClickListener(this);
        no_comment_txt = findViewById(R.id.no_comment_txt);
        // Starts hidden; only a refresh in getCommentList shows or hides it, depending on whether
        // the first page is empty.
        no_comment_txt.setVisibility(View.GONE);
    }

    // 初始化数据
    private void initData() {
        cAdapter = new TopicCommentsAdapter(this, topicInfoBean);
        listView.setAdapter(cAdapter);
        listView.setOnItemClickListener(commentOnItemClick);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is allowed only when the list cannot scroll further down, and refresh
                // only when it is at the top.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) { // 加载
                // With the cursor at "-1" there is no next page, so the pull is finished at once
                // to stop the footer spinner without sending a request.
                if (nowCommentId.equals("-1")) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    getCommentList(nowCommentId);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) { // 刷新
                // Resetting the cursor to "0" makes the callback clear and replace the list
                // instead of appending to it.
                nowCommentId = "0";
                getCommentList(nowCommentId);
            }
        });
        // 点赞点击事件
        cAdapter.setTopicPraiseClick(new TopicCommentsAdapter.TopicPraiseClick() {
            @Override
            public void onPraiseClick(int pos) {
                // Praise needs both the login flag and a user object; if either is missing, login
                // opens instead. pos is used directly as an index into topicInfoBean's list.
                if (Constants.isLogin) {
                    // 点赞
                    if (Constants.userMode != null) {
                        praiseTopicComment(topicInfoBean.getList().get(pos));
                    } else {
                        loginInfo();
                    }
                } else {
                    loginInfo();
                }
            }
        });
        // Cleared for the initial load; a successful send sets it before refetching the topic.
        bottomFlag = false;
        getTopicInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_back_img:
                finish();
                break;
            // Switches the box back to new-comment mode, drops any reply target and shows the
            // keyboard on it.
            case R.id.comment_top_btn:
                replyFlag = false;
                topicCommentEdt.setHint("我也来说两句");
                topicComment = null;
                topicCommentEdt.setFocusable(true);
                topicCommentEdt.setFocusableInTouchMode(true);
                topicCommentEdt.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) topicCommentEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(topicCommentEdt, 0);
                break;
            case R.id.topic_send_btn:// 发表留言
                String commentStr = topicCommentEdt.getText().toString();
                // Only emptiness is checked here; the 500-character limit is checked in
                // sendTopicComment.
                if (StringUtils.isEmpty(commentStr)) { // 评论为空
                    Toast.makeText(TopicsActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (Constants.isLogin) {
                    if (Constants.userMode != null) {
                        if (replyFlag && topicComment != null) { // 回复
                            sendTopicComment(false);
                        } else { // 发表留言
                            sendTopicComment(true);
                        }
                        // 关闭键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(topicCommentEdt.getWindowToken(), 0);
                        topicCommentEdt.setHint("我也来说两句");
                        topicCommentEdt.setText("");
                    } else {
                        // 跳转登录页面，登录返回后在onResume中发送
                        login_back = "1";
                        loginInfo();
                    }
                } else {
                    // 跳转登录页面，登录返回后在onResume中发送
                    login_back = "1";
                    loginInfo();
                }
                break;

        }
    }

    /**
     * 跳转到登录页面
     */
    private void loginInfo() {
        // Must be set before the login screen starts, since the keyboard closing then fires the
        // resize listener, which would otherwise reset the reply state.
        is_login = true;
        Intent intent = new Intent(TopicsActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    // /////////////////////////////////////获取页面初始数据//////////////////////////////////////////////////
    private void getTopicInfo() { // 获取话题信息
        TopicUtil topicUtil = new TopicUtil();
        topicUtil.setTopicListener(new TopicUtil.TopicListener() {

            @Override
            public void setTopicDetails(TopicCollection topicCon) {
                // The result is stored globally even when null, but the screen is updated only for
                // a non-null collection.
                Constants.topicCon = topicCon;
                if (topicCon != null)
                    updateUIData(topicCon);
            }
        });
        topicUtil.getTopic(channelId, topicId);
    }

    private void updateUIData(TopicCollection topicCon) {
        // Without a current topic no header fields change, though the adapter is still notified.
        curTopic = topicCon.getCurrentTopic();
        if (curTopic != null) {
            topicInfoBean.setTitle(curTopic.getTitle());
            String sendTime = RelativeDateFormatUtil.format(curTopic.getCreateTime());
            topicInfoBean.setTime(sendTime);
            topicInfoBean.setIcon(curTopic.getCover());
            topicInfoBean.setContent(curTopic.getContent());
            // channelId is overwritten with the topic's own channel, so later fetches use that
            // value.
            channelId = curTopic.getChannelId();
            // The count shows "0" until the first comment page arrives and replaces it with that
            // page's des value.
            topicInfoBean.setCommentNumber("0");
            // 获取台下留言评论
            getCommentList("0");
        }
        mHandler.sendEmptyMessage(102);
    }

    // 发表评论留言
    public void sendTopicComment(final boolean isComment) {
        if (topicCommentEdt != null && curTopic != null) {
            String editContent = topicCommentEdt.getText().toString();
            // Snapshot of the reply target at send time, so a failed reply can restore reply mode
            // even if topicComment has been cleared meanwhile, for example by the resize listener
            // when the keyboard closes.
            final TopicCommentObject replyTarget = topicComment;
            // Text of 1 to 500 characters is sent; for anything else the length-limit toast is
            // shown.
            if (!StringUtils.isEmpty(editContent) && editContent.length() <= 500) {
                // 发表评论
                SendOrReplyCommentUtil sendComment = new SendOrReplyCommentUtil();
                sendComment.setSendCommentListener(new SendOrReplyCommentUtil.SendCommentListener() {
                    @Override
                    public void sendComment(boolean isSuccess, String des) {
                        if (isSuccess) { // 成功
                            topicCommentEdt.setText("");
                            if (isComment) { // 发表留言评论
                                Toast.makeText(TopicsActivity.this, des, Toast.LENGTH_LONG).show();
                            } else { // 回复
                                replyFlag = false;
                                topicCommentEdt.setHint("我也来说两句");
                                topicComment = null;
                                Toast.makeText(TopicsActivity.this, des, Toast.LENGTH_LONG).show();
                            }

                            // On success the whole topic is fetched again, and that fetch reloads
                            // the first comment page, so the new comment becomes visible.
                            bottomFlag = true;
                            getTopicInfo();
                        } else { // 失败
                            if (isComment) {
                                Toast.makeText(TopicsActivity.this, des, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(TopicsActivity.this, des, Toast.LENGTH_LONG).show();
                                // A failed reply puts back the snapshot target and the reply hint,
                                // so the user can retry without tapping the comment again.
                                replyFlag = true;
                                topicComment = replyTarget;
                                if (!StringUtils.isEmpty(topicComment.getDiscussantName())) {
                                    topicCommentEdt.setHint("回复  " + topicComment.getDiscussantName() + ":");
                                } else {
                                    topicCommentEdt.setHint("回复  匿名用户:");
                                }
                            }
                        }
                    }
                });
                String UserId;
                // A logged-in user is identified by phone number; otherwise the app-wide local id
                // is sent.
                if (Constants.isLogin && Constants.userMode != null) { // 登录
                    UserId = Constants.userMode.getPhone();
                } else {
                    UserId = Constants.LocalUserId;
                }

                if (isComment) { // 发表留言
                    // A new comment passes empty reply fields, while a reply passes the target's
                    // discussant id and comment id.
                    sendComment.sendComment(curTopic.getId(), editContent, "0", "", UserId, "", "", "");
                } else { // 回复
                    sendComment.sendComment(curTopic.getId(), editContent, "0", "", UserId, "", topicComment.getDiscussantId(), topicComment.getId());
                }
            } else {
                Toast.makeText(TopicsActivity.this, "评论不能超过500字", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 点赞
    public void praiseTopicComment(final TopicCommentObject topicComment) {
        if (topicComment != null) {
            PraiseCommentUtil praiseUtil = new PraiseCommentUtil();
            praiseUtil.setPraiseCommentListener(new PraiseCommentUtil.PraiseCommentListener() {
                @Override
                public void praiseComment(boolean isSuccess, String tag, String sum) {
                    // posit stays -1 when the request fails or the comment is no longer in the
                    // list, for example after a refresh, and then nothing changes.
                    int posit = -1;
                    if (isSuccess) { // 点赞成功
                        // Keeps the last match if the same id appears more than once.
                        for (int i = 0; i < topicInfoBean.getList().size(); i++) {
                            if (topicInfoBean.getList().get(i).getId().equals(topicComment.getId())) {
                                posit = i;
                            }
                        }
                    }
                    if (posit < 0) {
                        return;
                    }
                    // Tag "1" adds one to the count and any other tag subtracts one, both starting
                    // from the count of the object captured at click time; for example "5" becomes
                    // "6". A non-numeric count would throw NumberFormatException here.
                    if ("1".equals(tag)) {
                        topicInfoBean.getList().get(posit).setIsPraise("1");
                        int isPraiseNum = Integer.valueOf(topicComment.getPraiseCount()) + 1;
                        topicInfoBean.getList().get(posit).setPraiseCount("" + isPraiseNum);
                    } else {
                        topicInfoBean.getList().get(posit).setIsPraise("0");
                        int isPraiseNum = Integer.valueOf(topicComment.getPraiseCount()) - 1;
                        topicInfoBean.getList().get(posit).setPraiseCount("" + isPraiseNum);
                    }
                    cAdapter.notifyDataSetChanged();
                }
            });
            // The listener is attached before the request is sent so that the result is never
            // missed.
            praiseUtil.sendSomePraise(topicComment.getId(), "0", "");
        }
    }

    // 台下留言评论回复方法调用
    private void getCommentList(final String fId) {
        CommentListUtil commentUtil = new CommentListUtil();
        commentUtil.setDataListener(new CommentListUtil.CommentDataListener() {
            @Override
            public void setCommentList(List<TopicCommentObject> list, String des) {
                // A null list leaves the data untouched, but the pull spinner is still stopped
                // below.
                if (list != null) {
                    if (fId.equals("0")) { // 刷新
                        // The list is cleared and refilled in place because the adapter holds this
                        // same list through topicInfoBean.
                        topicInfoBean.getList().clear();
                        topicInfoBean.getList().addAll(list);
                        topicInfoBean.setCommentNumber(des);
                        if (list.size() > 0) { // 有数据
                            // The cursor becomes the last comment's id; for example, if the page
                            // ends with id "87", the next load-more passes "87" as fId.
                            nowCommentId = topicInfoBean.getList().get(topicInfoBean.getList().size() - 1).getId();
                            no_comment_txt.setVisibility(View.GONE);
                        } else {
                            nowCommentId = "-1";
                            no_comment_txt.setVisibility(View.VISIBLE);
                        }
                        mHandler.sendEmptyMessage(102);
                    } else { // 加载
                        // Load-more appends the page; a page shorter than 20 items marks the end,
                        // so 12 items sets the cursor to "-1", and an empty page does the same.
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                topicInfoBean.getList().add(list.get(i));
                            }
                            nowCommentId = topicInfoBean.getList().get(topicInfoBean.getList().size() - 1).getId();
                            if (list.size() < 20) { // 加载完成
                                nowCommentId = "-1";
                            }
                            mHandler.sendEmptyMessage(102);
                        } else { // 加载完成
                            nowCommentId = "-1";
                        }
                    }
                }
                // Runs on every callback, including a null list, so the pull header or footer
                // never stays open.
                ptrFrameLayout.refreshComplete();
            }
        });

        // Comments are fetched by the topicId taken from the intent or from the activity result,
        // not by the fetched topic's id.
        commentUtil.getCommentList(topicId, fId, "0", true, false);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * message 102 refreshes the adapter on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    cAdapter.notifyDataSetChanged();
                    if (bottomFlag) {

                    }
                    break;
                default:
                    break;
            }
        }

    };

    AdapterView.OnItemClickListener commentOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
            // 列表前两项为头部，之后为留言
            if (pos - 2 >= 0) {
                topicComment = topicInfoBean.getList().get(pos - 2);
                replyFlag = true;
                if (!StringUtils.isEmpty(topicComment.getDiscussantName())) {
                    topicCommentEdt.setHint("回复  " + topicComment.getDiscussantName() + ":");
                } else {
                    topicCommentEdt.setHint("回复  匿名用户:");
                }
                topicCommentEdt.setFocusable(true);
                topicCommentEdt.setFocusableInTouchMode(true);
                topicCommentEdt.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) topicCommentEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(topicCommentEdt, 0);
            }
        }
    };

    @Override
    protected void onResume() {
        // On first start the flag is "0" and nothing happens. After a postponed send, the text is
        // sent only if login succeeded, and the flag is reset either way so an abandoned login
        // never sends later.
        if (login_back.equals("1")) {
            if (Constants.isLogin) {
                if (Constants.userMode != null) {
                    if (replyFlag && topicComment != null) { // 回复
                        sendTopicComment(false);
                    } else { // 发表留言
                        sendTopicComment(true);
                    }
                    // 关闭键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(topicCommentEdt.getWindowToken(), 0);
                    topicCommentEdt.setHint("我也来说两句");
                    topicCommentEdt.setText("");
                }
            }
            login_back = "0";
        }

        super.onResume();
    }
}
