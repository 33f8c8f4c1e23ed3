/*
 * Shows one comment with its replies and lets the user page through the replies, post a reply,
 * like the comment or delete it. The comment comes from the launching Intent's "comment" extra.
 * getData sends it, with the paging cursor fId, to the comment API, and each successful page goes
 * through initDataView, which fills the header views, rewires the buttons and appends replies to
 * the adapter's list. Pull-down resets fId to "0" and clears the list, while pull-up keeps fId and
 * fetches the next page. Replying and liking need the login state in Constants and otherwise open
 * LoginActivity.
 */
package com.dravovel.xlyt.module.play.comment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.ImgListBean;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.Api.comment.PraiseBean;
import com.dravovel.xlyt.Api.comment.SecondCommentBean;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.module.bigimage.BigImageActivity;
import com.dravovel.xlyt.module.myplayer.MyPlayer;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.util.Util;
import com.dravovel.xlyt.view.AtMostGridView;
import com.dravovel.xlyt.view.AtMostListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailActivity extends CActivity {

    @Bind(R.id.listView)
    AtMostListView listView;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;

    @Bind(R.id.head_img)
    ImageView headImg;
    @Bind(R.id.name_txt)
    TextView nameTxt;
    @Bind(R.id.logo_img)
    ImageView logoImg;
    @Bind(R.id.comment_txt)
    TextView commentTxt;
    @Bind(R.id.content_txt)
    TextView contentTxt;
    @Bind(R.id.photo_gridview)
    AtMostGridView photoGridview;
    @Bind(R.id.voice_txt)
    TextView voiceTxt;
    @Bind(R.id.time_txt)
    TextView timeTxt;
    @Bind(R.id.delete_txt)
    TextView deleteTxt;
    @Bind(R.id.comment_listView)
    AtMostListView commentListView;
    @Bind(R.id.more_txt)
    TextView moreTxt;

    @Bind(R.id.iv_back_img)
    ImageView ivBackImg;
    @Bind(R.id.tv_play_title)
    TextView tvPlayTitle;
    @Bind(R.id.iv_play_share)
    ImageView ivPlayShare;
    @Bind(R.id.reply_edt)
    EditText replyEdt;
    @Bind(R.id.this_comment_txt)
    TextView thisCommentTxt;
    @Bind(R.id.this_good_txt)
    TextView thisGoodTxt;
    @Bind(R.id.good_txt)
    TextView goodTxt;
    @Bind(R.id.send_txt)
    Button sendTxt;

    @Bind(R.id.reply_layout)
    LinearLayout replyLayout;
    @Bind(R.id.content_layout)
    LinearLayout contentLayout;



    /**
     * Reply rows shown in listView; pages are appended to and cleared from its list through
     * getList().
     */
    private DetailReplyAdapter adapter;
    private List<SecondCommentBean.ConBean> dataList = new ArrayList<>();
    private List<ImgListBean> imgList = new ArrayList<>();
    private GridPicAdapter picAdapter;

    /**
     * Reassigned from the Intent on every getData call, so it is set from the first fetch on.
     * Listeners read it when they run, not when they are created.
     */
    private CommentBean.ConBean comment;
    private SecondCommentBean bean;
    /**
     * Paging cursor sent with each fetch. "0" asks for the first page; otherwise it holds the id
     * of the last reply already shown.
     */
    private String fId = "0";

    /**
     * Binding must follow setContentView and come before any bound field is used, because InitView
     * touches these fields at once.
     */
    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void InitView() {
        // These start hidden. contentLayout stays hidden until a fetch returns a non-null result.
        commentListView.setVisibility(View.GONE);
        moreTxt.setVisibility(View.GONE);
        commentTxt.setVisibility(View.GONE);
        goodTxt.setVisibility(View.GONE);
        voiceTxt.setVisibility(View.GONE);
        contentTxt.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        initHeader();
        initAdapter();
        initRefresh();
        scrollView.smoothScrollBy(0, 0);

        // The first fetch runs with fId still "0", so it loads the first page.
        getData();

    }

    private void initHeader() {
        tvPlayTitle.setText("评论详情");
        ivPlayShare.setVisibility(View.GONE);
        ivBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initAdapter() {
        adapter = new DetailReplyAdapter(this, dataList, new DetailReplyAdapter.Listener() {
            @Override
            public void onReplyClicked(SecondCommentBean.ConBean data) {
                // Only the hint changes. publishToServer always sends comment.getId() as the
                // parent, whichever reply was tapped.
                replyEdt.setHint(data.getDiscussantName());
            }

            @Override
            public void onDelete() {
                // Adjusts the local count without refetching, e.g. 5 becomes 4. comment is already
                // set because getData ran in InitView.
                comment.setDetailsCount(comment.getDetailsCount()-1);
                thisCommentTxt.setText(String.valueOf(comment.getDetailsCount()));
            }
        });
        listView.setAdapter(adapter);

        // Starts with the empty imgList. initDataView installs a new adapter when the comment has
        // images.
        picAdapter = new GridPicAdapter(this, imgList);
        photoGridview.setAdapter(picAdapter);
        photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the picAdapter field at click time, so it opens the list of whichever
                // adapter initDataView installed last, at the tapped index.
                startActivity(new Intent(CommentDetailActivity.this, BigImageActivity.class)
                        .putExtra("list", (Serializable) picAdapter.getList()).putExtra("position", position));
            }
        });
    }

    private void initRefresh() {
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Both pull checks test scrollView instead of the content argument, so a pull
                // starts only when the scroll view sits at its edge.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, scrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more keeps fId, so the request continues after the last reply shown.
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting fId and clearing the list before fetching keeps the first page from
                // being appended after the old rows.
                fId = "0";
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
    }

    /*
    获取评论数据
     */
    private void getData() {
        // Read again from the Intent on every call, so comment is replaced each time. A missing
        // extra makes the next line throw a NullPointerException.
        comment = (CommentBean.ConBean) getIntent().getSerializableExtra("comment");
        String correlateId = comment.getId();
        int type = comment.getType();
        String lastDiscussantId = getIntent().getStringExtra("userId");
        new CommentApi().getSecondCommentList(this,
                correlateId, String.valueOf(type), lastDiscussantId,
                fId, new CallBack<SecondCommentBean>(this) {
                    @Override
                    public void onResultOk(SecondCommentBean result) {
                        super.onResultOk(result);
                        // Both the success path and onNull end the pull-to-refresh or load-more
                        // state of the frame.
                        ptrFrameLayout.refreshComplete();
                        // A null result leaves contentLayout hidden and the reply list unchanged.
                        if (result != null) {
                            contentLayout.setVisibility(View.VISIBLE);
                            bean = result;
                            initDataView();
                        }
                    }

                    @Override
                    public void onNull() {
                        super.onNull();
                        ptrFrameLayout.refreshComplete();
                    }
                });
    }

    /**
     * Runs after every successful page, so the header values are rewritten and each click listener
     * below is replaced each time. Only the reply list builds up across calls.
     */
    private void initDataView() {

        YPic.with(this).into(headImg).shape(YPic.Shape.CIRCLE).load(comment.getDiscussantIcon());
        nameTxt.setText(comment.getDiscussantName());
        // logoImg is only ever made visible here, never hidden again.
        if (UserInfo.isPresenter(comment.getIsPresenter())) {
            logoImg.setVisibility(View.VISIBLE);
        }
        contentTxt.setText(comment.getContent());
        // A new image adapter replaces the earlier one on each page. Without an image list the
        // grid keeps its current visibility and adapter.
        if (comment.getImgList() != null) {
            picAdapter = new GridPicAdapter(this, comment.getImgList());
            photoGridview.setVisibility(View.VISIBLE);
            photoGridview.setAdapter(picAdapter);
        }
        timeTxt.setText(comment.getCreateTime());
        thisCommentTxt.setText(String.valueOf(comment.getDetailsCount()));
        thisGoodTxt.setText(String.valueOf(comment.getPraiseCount()));
        //评论是否为自己点赞过
        if (UserInfo.isPraise(comment.getIsPraise())) {
            // The icon starts from the liked state carried by the comment. sendPraise later
            // updates it from the server's answer.
            thisGoodTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_good_selected, 0);
        } else {
            thisGoodTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_good, 0);
        }
        thisGoodTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liking needs both a user model and the login flag; otherwise LoginActivity opens
                // instead.
                if(Constants.userMode!=null && Constants.isLogin){
                sendPraise();
                }else{
                    Intent intent = new Intent(CommentDetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        //自己发的可以删除评论
        if (UserInfo.canDelete(comment.getDiscussantId())) {
            // Delete shows only when UserInfo.canDelete accepts the comment's author id; otherwise
            // the view stays hidden.
            deleteTxt.setVisibility(View.VISIBLE);
            deleteTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteComment(comment.getId(), "1");
                }
            });
        }
        //有语音则显示语音时长
        if (!TextUtils.isEmpty(comment.getVoiceUrl())) {
            voiceTxt.setVisibility(View.VISIBLE);
            // Shows the duration with a suffix, e.g. a duration of 12 reads 12 S".
            voiceTxt.setText(comment.getVoiceDuration() + " S\"");
            voiceTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        //评论点击
        thisCommentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyEdt.setHint(comment.getDiscussantName());
            }
        });
        sendTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Constants.userMode!=null && Constants.isLogin) {
                    // Blank input is ignored without any message.
                    if (!TextUtils.isEmpty(replyEdt.getText().toString())) {
                        publishToServer();
                    }
                }else{
                    Intent intent = new Intent(CommentDetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        //加载回复List
        if (bean.getCon() != null) {
            // The page is appended, then fId moves to the last reply's id. If the list now ends
            // with reply 57, the next load-more sends "57". When getCon() is null, fId stays the
            // same, so another pull repeats the same request.
            adapter.getList().addAll(bean.getCon());
            adapter.notifyDataSetChanged();
            fId = String.valueOf(adapter.getLastItem().getId());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the shared MyPlayer instance whenever this screen stops.
        pause(this);
    }

    public void pause(Context context){
        MyPlayer.getInstance(context).mPause();
    }

    /**
     * 删除评论
     */
    private void deleteComment(String replyId, String replyLevel) {
        // The user id is chosen by UserInfo from the comment's presenter flag. On success a
        // CommentRefreshEvent of type 0 goes to EventBus subscribers and the screen closes. On
        // error the server's description is shown as a toast.
        new CommentApi().removeReply(this, replyId, replyLevel, UserInfo.getUserIdByIsHost(comment.getIsPresenter()),
                new CallBack<BaseBean>(this) {
                    @Override
                    public void onResultError(BaseBean result) {
                        super.onResultError(result);
                        YToast.shortToast(CommentDetailActivity.this, result.getDes());
                    }

                    @Override
                    public void onResultOk(BaseBean result) {
                        super.onResultOk(result);
                        CommentRefreshEvent event = new CommentRefreshEvent();
                        event.setType(0);
                        EventBus.getDefault().post(event);
                        finish();
                    }
                });
    }

    /*
    发送二级评论
     */
    public void publishToServer() {
        // Sends the typed text as a reply whose parent is this comment, along with the column id
        // held in HttpClentLinkNet.
        new CommentApi().sendComment(
                this, Constants.APP_NAME,
                replyEdt.getText().toString(),
                comment.getCorrelateId(),
                UserInfo.getUser().getId(),
                UserInfo.getUser().getNickName(),
                null,
                Util.getisAnchorperson(String.valueOf(comment.getType()),comment.getCorrelateId()),
                comment.getId(),
                null,
                null,
                "song name",
                HttpClentLinkNet._curColumnId,
                String.valueOf(comment.getType()),
                new CallBack<SendCommentBean>(CommentDetailActivity.this) {
                    @Override
                    public void onResultOk(SendCommentBean result) {
                        super.onResultOk(result);
                        replyEdt.setText("");
                        replyEdt.setHint("");
                        // After success the list reloads from the first page, so the new reply is
                        // shown as the server returns it instead of being added locally.
                        fId = "0";
                        adapter.getList().clear();
                        adapter.notifyDataSetChanged();
                        getData();
                        // This increment comes after getData(), which has already reassigned
                        // comment from the Intent, so it applies to that freshly read object. The
                        // counter label changes when initDataView next runs.
                        comment.setDetailsCount(comment.getDetailsCount()+1);
                    }
                });
    }

    /*
        发送点赞
         */
    private void sendPraise() {
        new CommentApi().sendPraise(
                CommentDetailActivity.this,
                String.valueOf(comment.getId()),
                "0",HttpClentLinkNet._curColumnId,
                new CallBack<PraiseBean>(this) {
                    @Override
                    public void onResultOk(PraiseBean result) {
                        super.onResultOk(result);
                        // Tag 1 shows the liked icon and -1 the plain one; any other tag keeps the
                        // current icon. The count always takes the server's sum.
                        if (result.getTag() == 1) {
                            thisGoodTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_good_selected, 0);
                        } else if (result.getTag() == -1) {
                            thisGoodTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_good, 0);
                        }
                        thisGoodTxt.setText(String.valueOf(result.getSum()));
                    }

                    @Override
                    public void onResultError(PraiseBean result) {
                        super.onResultError(result);
                        YToast.shortToast(CommentDetailActivity.this, result.getDes());
                    }
                });
    }

}
