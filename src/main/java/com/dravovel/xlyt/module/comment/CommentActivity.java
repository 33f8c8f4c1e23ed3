/*
 * Shows a pull-to-refresh, paged list of comments for one item named by intent extras, and lets
 * the user post a comment, reply to a tapped comment, or toggle praise on an entry. LoadFram reads
 * the extras, binds the views, wires the adapter and paging handler, then asks for the first page
 * with cursor "0". Each later page uses the id of the last loaded entry as its cursor, and "-1"
 * marks that no pages remain. The shared fields replyFlag and topicComment decide whether a send
 * is a reply. login_back set to "1" makes onResume send the pending text after a return from the
 * login screen, and list results are drawn through Handler messages 1001 and then 1000.
 */
package com.dravovel.xlyt.module.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.face.EmojiEditText;
import com.dravovel.xlyt.components.user_action.UploadUserAction;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.musichtml.MusicHtmlActivity;
import com.dravovel.xlyt.module.player.ResizeLayout;
import com.dravovel.xlyt.module.topic.TopicCommentAdapter;
import com.dravovel.xlyt.module.topic.TopicCommentObject;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.customLog.MyLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentActivity extends CActivity implements
        View.OnClickListener {

    /**
     * Backing list shared with the adapter by reference. The first page replaces its contents and
     * later pages append to it; the adapter only sees changes after the handler calls
     * notifyDataSetChanged.
     */
    private List<TopicCommentObject> clist = new ArrayList<TopicCommentObject>();
    private TopicCommentAdapter cAdapter;
    private ImageView cBackImg, cPicImg;// 广告图片
    private TextView cSongNameTxt, cColumnNameTxt, cNumTxt, noCommentTxt;// 歌名,栏目名称,评论数
    private EmojiEditText cEditTxt;// 评论编辑框
    private ImageButton cSendBtn;// 发送按钮
    private ListView cListView;
    private PtrClassicFrameLayout ptrFrameLayout;
    /**
     * commentNum holds the des string returned with the first page and is shown in the header as
     * the comment count.
     */
    private String commentNum, picUrl = "", songNameStr = "", columnNameStr = "";
    /**
     * Filled from intent extras. type picks the header text in initData and is passed to both the
     * list and the send requests.
     */
    private String correlateId = "", type = "", supplierId = "";
    private String timeStr = "";
    /**
     * A send becomes a reply only when this is true and topicComment is non-null; otherwise it is
     * posted as a plain comment.
     */
    private boolean replyFlag = false;// 是否是回复
    /**
     * Set by loginInfo and consumed once by the resize listener, so the layout change on returning
     * from login does not wipe the reply state.
     */
    private boolean is_login = false;// 判断是从登录过来的
    private TopicCommentObject topicComment = null;// 评论内容

    private ResizeLayout resizeLayout;
    private RelativeLayout commentEditRly;// 回复

    private LinearLayout commentTopBtn;// 我也来说两句按钮

    /**
     * When true, the next list render moves the list to its first row; it is set after a
     * successful send and cleared by message 1000.
     */
    private boolean flag = false;// 判断是否是发送评论或者回复

    /**
     * "1" makes onResume submit the text still in the edit box, once, after the user comes back
     * from login.
     */
    private String login_back = "0";// 0:默认； 1：登录返回 需要提交评论

    /**
     * Paging cursor: "0" requests the first page, the id of the last loaded entry requests the
     * next page, and "-1" means no more pages.
     */
    private String nowCommentId = "0";

    private int pageIndex;
    private int pinglun_number;
    private byte upAction;

    /**
     * Accepts an optional sign, then digits, as Integer.valueOf reads them: "12", "-3" and "+4"
     * match; "", "4.5" and ".5" do not.
     */
    public static boolean isNum(String str) {
        // A null argument throws NullPointerException, because matches is called on it.
        return str.matches("^[-+]?[0-9]+$");
    }

    /**
     * Left empty; all view setup happens in LoadFram.
     */
    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.comment_activity);
        pageIndex = 0;
        upAction = -1;
        // getStringExtra returns null for an absent extra, which replaces the empty-string
        // defaults. initData compares type with constant-first equals, so a null type only leaves
        // the header text unset.
        correlateId = getIntent().getStringExtra("correlateId");
        type = getIntent().getStringExtra("type");
        picUrl = getIntent().getStringExtra("picUrl");
        songNameStr = getIntent().getStringExtra("songNameStr");
        columnNameStr = getIntent().getStringExtra("columnNameStr");
        supplierId = getIntent().getStringExtra("supplierId");
        timeStr = getIntent().getStringExtra("time");

        // Views must be found before initData and setClickEvent dereference them, and the extras
        // must be read first because initData uses picUrl, timeStr and type.
        initWidget();
        initData();

        setClickEvent();
        // Keeps the first render from jumping to the first row.
        flag = false;
        getCommentList(nowCommentId);


        // When the height shrinks, only a log line is written. When it grows or stays equal, the
        // box goes back to plain-comment mode with focus, unless the change follows a login trip,
        // in which case is_login is just cleared.
        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h < oldh) {
                    MyLog.i("server_port", "软键盘》》》1");
                } else {
                    MyLog.i("server_port", "软键盘》》》2");
                    if (is_login) {
                        is_login = false;
                    } else {
                        replyFlag = false;
                        cEditTxt.setHint("我也来说两句");
                        topicComment = null;
                        cEditTxt.setFocusable(true);
                        cEditTxt.setFocusableInTouchMode(true);
                        cEditTxt.requestFocus();
                    }
                }
            }
        });

    }

    // 初始化控件
    private void initWidget() {
        cBackImg = (ImageView) findViewById(R.id.comment_back_img);
        cPicImg = (ImageView) findViewById(R.id.comment_pic_img);
        cSongNameTxt = (TextView) findViewById(R.id.comment_song_name_txt);
        cColumnNameTxt = (TextView) findViewById(R.id.comment_column_name_txt);
        cNumTxt = (TextView) findViewById(R.id.comment_num_txt);
        cListView = (ListView) findViewById(R.id.comment_listview);

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);

        noCommentTxt = (TextView) findViewById(R.id.no_comment_txt);
        // Tapping the empty-list text retries loading with the current cursor.
        noCommentTxt.setOnClickListener(this);

        cEditTxt = (EmojiEditText) findViewById(R.id.comment_edit_txt);
        cSendBtn = (ImageButton) findViewById(R.id.comment_send_btn);

        commentEditRly = (RelativeLayout) findViewById(R.id.comment_edit_rly);
        commentTopBtn = (LinearLayout) findViewById(R.id.comment_top_btn);

    }

    // 获取数据
    private void initData() {

        // The adapter renders clist directly, so every list mutation below must be followed by
        // notifyDataSetChanged.
        cAdapter = new TopicCommentAdapter(this, clist);
        cListView.setAdapter(cAdapter);

        cListView.setOnItemClickListener(commentOnItemClick);

        // PtrHandler2 handles both pull-down refresh and pull-up load-more. Both checks test
        // cListView rather than the content view passed in.
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, cListView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Once the cursor is "-1", pulling up only closes the footer and sends no request.
                if (nowCommentId.equals("-1"))
                    ptrFrameLayout.refreshComplete();
                else
                    getCommentList(nowCommentId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, cListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the cursor to "0" makes the callback replace the list instead of
                // appending to it.
                nowCommentId = "0";
                getCommentList(nowCommentId);
            }
        });

        cAdapter.setTopicPraiseClick(new TopicCommentAdapter.TopicPraiseClick() {
            @Override
            public void onPraiseClick(int pos) {
                // Praising needs a logged-in user. Without one, the login screen opens instead,
                // and pos indexes clist directly.
                if (Constants.isLogin && Constants.userMode != null) {
                    praiseTopicComment(clist.get(pos));
                } else {
                    loginInfo();
                }
            }
        });

        // 广告图片
        Log.i("zhjh_20150202", "picUrl==" + picUrl);
        // Loads picUrl into the top image and shows default_play until the image is ready.
        YPic.with(this).into(cPicImg).placeHolder(R.drawable.default_play).load(picUrl);

        cSongNameTxt.setText(songNameStr);
        // Keeps only the text before the first space and adds a label, so "abc def" becomes
        // "发布时间：abc"; text with no space is shown unchanged and unlabeled.
        if (!StringUtils.isEmpty(timeStr) && timeStr.contains(" ")) {
            timeStr = timeStr.substring(0, timeStr.indexOf(" "));
            timeStr = "发布时间：" + timeStr;
        }
        // Types "0", "1" and "2" show the time line, "3" shows the column name, and any other
        // value leaves the layout's own text.
        if ("0".equals(type)) {
            cColumnNameTxt.setText(timeStr);
        } else if ("1".equals(type)) {
            cColumnNameTxt.setText(timeStr);
        } else if ("2".equals(type)) {
            cColumnNameTxt.setText(timeStr);
        } else if ("3".equals(type)) {
            cColumnNameTxt.setText(columnNameStr);
        }
    }

    // 监听事件
    private void setClickEvent() {
        // noCommentTxt already got its listener in initWidget; these three share the onClick
        // switch.
        cBackImg.setOnClickListener(this);
        cSendBtn.setOnClickListener(this);
        commentTopBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back_img:
                finish();
                break;
            // Puts the box into plain-comment mode, focuses it, and opens the keyboard.
            // requestFocus must come before showSoftInput for the keyboard to target this view.
            case R.id.comment_top_btn:// 我也来说两句
                replyFlag = false;
                cEditTxt.setHint("我也来说两句");
                topicComment = null;
                cEditTxt.setFocusable(true);
                cEditTxt.setFocusableInTouchMode(true);
                cEditTxt.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) cEditTxt.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(cEditTxt, 0);
                break;
            case R.id.comment_send_btn:
                // Text that is empty after trimming is rejected here with a toast, so
                // sendTopicComment is only reached from this button with some text.
                if (!StringUtils.isEmpty(cEditTxt.getText().toString().trim())) {
                    if (Constants.isLogin && Constants.userMode != null) {
                        // sendTopicComment reads the edit text synchronously before the lines
                        // below clear it, so clearing here does not lose the content being sent.
                        if (replyFlag && topicComment != null) {
                            // 回复
                            sendTopicComment(false);
                        } else {
                            // 评论
                            sendTopicComment(true);
                        }

                        //隐藏软件盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Hiding the keyboard lets the layout grow, which fires the resize
                        // listener and resets topicComment. sendTopicComment keeps its own copy of
                        // the reply target for this reason.
                        imm.hideSoftInputFromWindow(cEditTxt.getWindowToken(), 0);
                        // 恢复默认
                        cEditTxt.setHint("我也来说两句");
                        cEditTxt.setText("");
                    } else {
                        // Without a login, the typed text stays in the box and login_back tells
                        // onResume to send it once the user returns logged in.
                        login_back = "1";
                        loginInfo();
                    }
                } else {
                    Toast.makeText(CommentActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.no_comment_txt:
                getCommentList(nowCommentId);
                break;
            default:
                break;
        }
    }

    // 评论跳转到登录界面
    private void loginInfo() {
        // Lets the resize listener skip one reset, so the pending reply target survives the trip
        // to LoginActivity.
        is_login = true;
        // Updates static fields of MusicHtmlActivity before opening login: ts_type "1" becomes
        // "2"; otherwise linkType is set to "4" and is_change to true.
        if (MusicHtmlActivity.ts_type.equals("1")) {
            MusicHtmlActivity.ts_type = "2";
        } else {
            MusicHtmlActivity.linkType = "4";
            MusicHtmlActivity.is_change = true;
        }
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    // 获取评论列表
    private void getCommentList(String fId) {

        // A new helper is made per request. The callback branches on the fId captured here, not on
        // the current nowCommentId, so it still appends correctly if the cursor changes before the
        // reply arrives.
        CommentListUtil commentUtil = new CommentListUtil();
        commentUtil.setDataListener(new CommentListUtil.CommentDataListener() {
            @Override
            public void setCommentList(List<TopicCommentObject> list, String des) {
                // A null list changes nothing, but the header or footer is still closed below.
                if (list != null) {
                    // First page: replace the whole list, show the count from des, and move the
                    // cursor to the last entry. An empty first page leaves the cursor at "0".
                    if (fId.equals("0")) {
                        clist.clear();
                        clist.addAll(list);
                        commentNum = des;
                        cNumTxt.setText("评论(" + commentNum + ")");

                        if (list.size() > 0)
                            nowCommentId = clist.get(clist.size() - 1).getId();

                        // 同步到子列表
                        if (isNum(commentNum))
                            SetNewComment(correlateId, Integer.valueOf(commentNum));

                        // 1001 decides between the empty state and the list; see the handler.
                        handler.sendEmptyMessage(1001);
                    } else {
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                clist.add(list.get(i));
                            }

                            nowCommentId = clist.get(clist.size() - 1).getId();

                            // A page of fewer than 20 rows is taken as the last one. For example,
                            // 7 rows appended sets the cursor to "-1" after it was first set to
                            // the last id.
                            if (list.size() < 20) {
                                nowCommentId = "-1";
                            }

                            handler.sendEmptyMessage(1001);
                        } else {
                            // An empty later page also ends paging.
                            nowCommentId = "-1";
                        }
                    }
                }
                // Runs for every callback so the pull header or footer never stays open.
                ptrFrameLayout.refreshComplete();
            }
        });

        commentUtil.getCommentList(correlateId,fId, type, true, false);
    }

    // 发送评论/回复
    public void sendTopicComment(final boolean isComment) {
        // Reads the trimmed text. Empty text or text over 500 characters is not sent and shows the
        // 500-character toast.
        if (cEditTxt != null) {
            String content = cEditTxt.getText().toString().trim();
            if (!StringUtils.isEmpty(content) && content.length() <= 500) {
                // Copies the target now, because the resize listener may null topicComment before
                // the reply result comes back. A failed reply restores it from this copy.
                final TopicCommentObject replyTarget = topicComment;

                SendOrReplyCommentUtil sendComment = new SendOrReplyCommentUtil();
                sendComment.setSendCommentListener(new SendOrReplyCommentUtil.SendCommentListener() {
                    @Override
                    public void sendComment(boolean isSuccess, String des) {
                        // On success, the box is cleared, reply state is reset for replies, and
                        // the first page is reloaded with flag set so the view returns to the
                        // first row. The success is then reported by doTracker.
                        if (isSuccess) {
                            // 评论/回复完成后清空输入框
                            cEditTxt.setText("");
                            if (isComment) {
                                // 评论发布成功
                                Toast.makeText(CommentActivity.this, des, Toast.LENGTH_LONG).show();
                            } else {
                                // 回复发布成功
                                replyFlag = false;
                                cEditTxt.setHint("我也来说两句");
                                topicComment = null;
                                Toast.makeText(CommentActivity.this, des, Toast.LENGTH_LONG).show();
                            }

                            // 刷新评论列表
                            flag = true;
                            nowCommentId = "0";
                            getCommentList(nowCommentId);

                            // 提交评论
                            doTracker();
                        } else {
                            if (isComment) {
                                // 评论发布失败
                                Toast.makeText(CommentActivity.this, des, Toast.LENGTH_LONG).show();
                            } else {
                                // 回复发布失败
                                Toast.makeText(CommentActivity.this, des, Toast.LENGTH_LONG).show();
                                // A failed reply puts the box back into reply mode for the same
                                // target with its name in the hint, so the user can resend. The
                                // reply path only runs when topicComment was non-null, so
                                // replyTarget is non-null here.
                                replyFlag = true;
                                topicComment = replyTarget;
                                if (!StringUtils.isEmpty(topicComment.getDiscussantName())) {
                                    cEditTxt.setHint("回复  " + topicComment.getDiscussantName() + ":");
                                } else {
                                    cEditTxt.setHint("回复  " + "匿名用户:");
                                }
                            }
                        }
                    }
                });

                // A logged-in user is identified by the phone from userMode; otherwise
                // Constants.LocalUserId is used.
                String discussantId = "";
                if (Constants.isLogin && Constants.userMode != null) {
                    //用户登录了，发表评论用用户的ID，而不用原UUID
                    discussantId = Constants.userMode.getPhone();
                } else {
                    //没登录用UUID，用原来的
                    discussantId = Constants.LocalUserId;
                }

                // A comment sends empty target fields; a reply sends the target's discussant id
                // and comment id.
                if (isComment) {
                    // 评论
                    sendComment.sendComment(correlateId, content, type, supplierId, discussantId, songNameStr, "", "");
                } else {
                    // 回复
                    sendComment.sendComment(correlateId, content, type, supplierId, discussantId, songNameStr, topicComment.getDiscussantId(), topicComment.getId());
                }
            } else {
                Toast.makeText(CommentActivity.this, "评论不能超过500字", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only CHANNEL 12 or 13 sends a tracking event; the extra defaults to 0, which sends nothing.
     */
    private void doTracker() {
        int channel = getIntent().getIntExtra("CHANNEL", 0);
        switch (channel) {
            case 12:
                UploadUserAction.MobileAppTracker(songNameStr, "评论", "首页_视频", this);
                break;

            case 13:
                UploadUserAction.MobileAppTracker(songNameStr, "评论", "首页_活动", this);
                break;

            default:
                break;
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1001 updates the empty state and then posts 1000. 1000 notifies the adapter again,
            // scrolls if flag is set, and is the only place flag is cleared.
            switch (msg.what) {
                case 1000:
                    cAdapter.notifyDataSetChanged();
                    if (flag) {
                        scrollMyListViewToBottom();
                    }
                    flag = false;
                    break;

                case 1001:
                    // An empty list shows the retry text, hides the list, and forces the header
                    // count to 0 even if des said otherwise.
                    if (clist == null || clist.size() <= 0) {
                        cNumTxt.setText("评论(0)");
                        noCommentTxt.setVisibility(View.VISIBLE);
                        cListView.setVisibility(View.GONE);
                    } else {
                        // Holds the number of loaded entries, not the server total shown in the
                        // header.
                        pinglun_number = clist.size();
                        cAdapter.notifyDataSetChanged();
                        noCommentTxt.setVisibility(View.GONE);
                        cListView.setVisibility(View.VISIBLE);
                        if (flag) {
                            scrollMyListViewToBottom();
                        }

                        handler.sendEmptyMessage(1000);
                    }
                    break;
            }
        }
    };

    // 评论列表点击事件
    AdapterView.OnItemClickListener commentOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                long arg3) {
            // pos is used as a clist index; no header views are added to cListView in this class,
            // so positions match list indexes.
            topicComment = clist.get(pos);
            replyFlag = true;
            // Uses the commenter's name in the hint, or "匿名用户" when it is empty.
            if (!StringUtils.isEmpty(topicComment.getDiscussantName())) {
                cEditTxt.setHint("回复  " + topicComment.getDiscussantName() + ":");
            } else {
                cEditTxt.setHint("回复  " + "匿名用户:");
            }
            cEditTxt.setFocusable(true);
            cEditTxt.setFocusableInTouchMode(true);
            cEditTxt.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) cEditTxt.getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(cEditTxt, 0);
        }
    };

    // 点赞
    public void praiseTopicComment(final TopicCommentObject topicComment) {
        // A null target sends nothing.
        if (topicComment != null) {
            PraiseCommentUtil praiseUtil = new PraiseCommentUtil();
            praiseUtil.setPraiseCommentListener(new PraiseCommentUtil.PraiseCommentListener() {
                @Override
                public void praiseComment(boolean isSuccess, String tag, String sum) {
                    // The entry is found again by id rather than by position, since the list may
                    // have been reloaded or grown between request and response.
                    int index = -1;

                    if (isSuccess) {
                        for (int i = 0; i < clist.size(); i++) {
                            if (clist.get(i).getId().equals(topicComment.getId()))
                                index = i;
                        }
                    }
                    // A failed request, or an entry no longer in the list, leaves the display
                    // unchanged.
                    if (index < 0)
                        return;

                    // Tag "1" marks the entry as praised and adds one; any other tag removes the
                    // praise and subtracts one. Both counts come from the object passed in, so "5"
                    // becomes "6" or "4". A non-numeric count makes Integer.valueOf throw
                    // NumberFormatException.
                    if ("1".equals(tag)) {
                        // 点赞成功
                        clist.get(index).setIsPraise("1");
                        int praiseCount = Integer.valueOf(topicComment.getPraiseCount()) + 1;
                        clist.get(index).setPraiseCount(praiseCount + "");
                        cAdapter.notifyDataSetChanged();
                    } else {
                        // 取消赞
                        clist.get(index).setIsPraise("0");
                        int praiseCount = Integer.valueOf(topicComment.getPraiseCount()) - 1;
                        clist.get(index).setPraiseCount(praiseCount + "");
                        cAdapter.notifyDataSetChanged();
                    }
                }
            });
            praiseUtil.sendSomePraise(topicComment.getId(), "0", "");
        }
    }

    /**
     * Posting defers the selection until after the layout pass that follows notifyDataSetChanged;
     * it selects position 0, the first row.
     */
    private void scrollMyListViewToBottom() {
        cListView.post(new Runnable() {
            @Override
            public void run() {
                cListView.setSelection(0);
            }
        });
    }

    @Override
    protected void onResume() {
        // login_back goes back to "0" even when login did not succeed, so a cancelled login does
        // not resend later. If the user did log in, the kept text is sent as a reply or comment,
        // the same way the send button does it.
        if (login_back.equals("1")) {
            if (Constants.isLogin && Constants.userMode != null) {
                if (replyFlag && topicComment != null) {
                    // 回复
                    sendTopicComment(false);
                } else {
                    // 评论
                    sendTopicComment(true);
                }

                //隐藏软件盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cEditTxt.getWindowToken(), 0);
                // 恢复默认
                cEditTxt.setHint("我也来说两句");
                cEditTxt.setText("");
            }
            login_back = "0";
        }
        super.onResume();
    }

    /**
     * 子列表设置资讯评论数
     */
    public void SetNewComment(String id, int pinglun_number) {
        //本地数据key需要加上用户ID, 如果此时登陆了 用登陆的用户ID否则用UUID
        String key = id;
        // The key combines the item id with the current user, so counts are stored per user; for
        // example, id "42" with LocalUserId "u1" gives "42u1". The value goes into the preferences
        // file named after the package, and commit writes it synchronously.
        if (Constants.isLogin && Constants.userMode != null) {
            key = id + Constants.userMode.getPhone();
        } else {
            key = id + Constants.LocalUserId;
        }

        // 获取以包名命名的偏好设置
        SharedPreferences mySharedPreferences = getSharedPreferences(
                getPackageName(), Activity.MODE_PRIVATE);
        // 实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // 用putInt的方法保存数据
        editor.putInt(key, pinglun_number);
        // 提交当前数据
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
