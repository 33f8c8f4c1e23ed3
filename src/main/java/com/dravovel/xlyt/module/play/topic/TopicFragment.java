/*
 * Shows the interactive item of one program: a single vote, or failing that a single topic, or for
 * the program host an entry for creating one. getTopic is the only loader. It runs from initView,
 * from the two EventBus handlers and from onResume after a login. Its callback picks a branch,
 * fills the shared text and picture grid through initCommonView, and then calls initVoteView or
 * initTopicView. The picture adapter's list is only ever appended to, so every caller except the
 * first load clears it before fetching again. Voting, deleting and praising each go through their
 * own API call, and each success callback updates the views in place.
 */
package com.dravovel.xlyt.module.play.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xlyt.Api.ImgListBean;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.PraiseBean;
import com.dravovel.xlyt.Api.topic.TopicApi;
import com.dravovel.xlyt.Api.topic.bean.TopicBean;
import com.dravovel.xlyt.Api.topic.bean.TopicVoteBean;
import com.dravovel.xlyt.Api.topic.bean.VoteInfoBean;
import com.dravovel.xlyt.Api.topic.bean.VoteResultBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CFragment;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.events.TopicPublishEvent;
import com.dravovel.xlyt.module.bigimage.BigImageActivity;
import com.dravovel.xlyt.module.play.comment.GridPicAdapter;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.view.AtMostGridView;
import com.dravovel.xlyt.view.AtMostListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicFragment extends CFragment {

    /**
     * The root inflated in onCreateView, kept as the source that ButterKnife binds against.
     */
    private View view;


    @Bind(R.id.add_layout)
    LinearLayout addLayout;
    @Bind(R.id.topic_titme_txt)
    TextView topicTitmeTxt;
    @Bind(R.id.user_layout)
    LinearLayout userLayout;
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
    @Bind(R.id.good_txt)
    TextView goodTxt;
    @Bind(R.id.comment_txt)
    TextView commentTxt;
    @Bind(R.id.comment_listView)
    AtMostListView commentListView;
    @Bind(R.id.more_txt)
    TextView moreTxt;
    @Bind(R.id.topic_layout)
    LinearLayout topicLayout;
    @Bind(R.id.select_listView)
    AtMostListView selectListView;
    @Bind(R.id.vote_listView)
    AtMostListView voteListView;
    @Bind(R.id.time_vote_txt)
    TextView timeVoteTxt;
    @Bind(R.id.delete_vote_txt)
    TextView deleteVoteTxt;
    @Bind(R.id.vote_layout)
    LinearLayout voteLayout;
    @Bind(R.id.divider_img)
    ImageView dividerImg;


    /**
     * Read once in initView and used for the topic request and every host check. A missing
     * argument turns into the text null rather than a null reference.
     */
    private String programId;


    /**
     * Only one of these is filled by a given response: voteBean on the vote branch, topicBean on
     * the topic branch. The delete, vote and praise calls read whichever one their visible button
     * belongs to.
     */
    private VoteInfoBean voteBean;
    private TopicBean topicBean;

    /**
     * Backing list handed to GridPicAdapter. The fragment then reaches it through
     * adapter.getList() for clearing, appending and passing to the big-image screen.
     */
    private List<ImgListBean> picList = new ArrayList<>();
    private GridPicAdapter adapter;

    /**
     * Set when an unlogged user taps a vote option and is sent to the login page. It is never
     * reset, so every later resume while logged in refetches the topic.
     */
    private boolean isFormLogin = false;//返回值是否来自与登录页面


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The layout is inflated without a parent, and the fields are bound before initView uses
        // them.
        view = inflater.inflate(R.layout.layout_play_topic, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Factory that stores all three ids as arguments. Only programId is read back in initView,
     * while the add dialog forwards all three to the create screens.
     */
    public static final TopicFragment getInstance(String programId, String columnId, String channelId) {
        TopicFragment f = new TopicFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("programId", programId);
        bundle.putString("columnId", columnId);
        bundle.putString("channelId", channelId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is matched by unregistering in onDestroyView, so events reach the
        // fragment only while its views exist.
        EventBus.getDefault().register(this);
    }

    /**
     * 评论刷新时重新请求话题和投票
     */
    @Subscribe
    public void onEvent(CommentRefreshEvent event) {
        // Only type 0 events refresh. The grid list is cleared first because initCommonView
        // appends the new pictures to whatever is already there.
        if (getActivity() != null && event.getType() == 0) {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
            getTopic();
        }

    }

    /**
     * 刷新话题和投票
     */
    @Subscribe
    public void onEvent(TopicPublishEvent event) {
        if (getActivity() != null && event.getType() == 0) {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
            getTopic();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only on returning from the login page sent by a vote tap, so a user who has
        // just logged in sees the vote with their own voting state.
        if (Constants.userMode != null && Constants.isLogin && isFormLogin) {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
            getTopic();
        }
    }

    private void initView() {
        // All optional parts start hidden. The data-driven parts are shown later by the getTopic
        // callback branches.
        programId = String.valueOf(getArguments().getString("programId"));
        addLayout.setVisibility(View.GONE);
        voiceTxt.setVisibility(View.GONE);
        commentListView.setVisibility(View.GONE);
        moreTxt.setVisibility(View.GONE);
        commentTxt.setVisibility(View.GONE);//暂时先隐藏
        userLayout.setVisibility(View.GONE);//暂时隐藏
        //初始化状态
        adapter = new GridPicAdapter(getActivity(), picList);
        photoGridview.setAdapter(adapter);
        // A tapped picture opens the full-size viewer at that position with the whole current
        // picture list.
        photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), BigImageActivity.class)
                        .putExtra("position", position)
                        .putExtra("list", (Serializable) adapter.getList()));
            }
        });
        // This first load needs no clearing, because picList starts empty.
        getTopic();
    }

    /**
     * Shown only while the user has not voted yet. It hides the results list and lists the options
     * for choosing.
     */
    private void initRadioGroup() {
        voteListView.setVisibility(View.GONE);
        selectListView.setVisibility(View.VISIBLE);
        // This local adapter shadows the picture-grid field, so the click handler below marks
        // options on the option list and not on the pictures.
        final SelectAdapter adapter = new SelectAdapter(getActivity(), voteBean.getOption());
        selectListView.setAdapter(adapter);
        selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A user id that is present counts as logged in. Without one, the tap opens login
                // instead and flags the return so onResume reloads.
                if (!TextUtils.isEmpty(UserInfo.getUser().getId())) {
                    //投票选项
                    vote(position);
                    // The option is marked checked locally as soon as the request is sent. A
                    // successful reply then replaces this list with the results list.
                    adapter.getList().get(position).setIsCheck(1);
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    isFormLogin = true;
                }

            }
        });
    }


    /**
     * 投票
     */
    private void vote(int position) {
        // The option id comes from voteBean's own option list at the tapped position, the same
        // list the option adapter was built from.
        String optionId = String.valueOf(voteBean.getOption().get(position).getId());
        new TopicApi().vote(getActivity(), optionId, UserInfo.getUser().getId(),
                voteBean.getId(), new CallBack<VoteResultBean>(getActivity()) {
                    @Override
                    public void onResultOk(VoteResultBean result) {
                        super.onResultOk(result);
                        // The reply can arrive after onDestroyView has nulled the bound fields, so
                        // the callback stops if that has happened.
                        if (voteListView == null) {
                            return;
                        }
                        voteListView.setVisibility(View.VISIBLE);
                        selectListView.setVisibility(View.GONE);
                        if (result != null) {
                            // A null result leaves the results list visible but with whatever
                            // adapter it had before.
                            VoteAdapter adapter = new VoteAdapter(getActivity(), result.getOption());
                            voteListView.setAdapter(adapter);
                        }

                    }

                    @Override
                    public void onResultError(VoteResultBean result) {
                        super.onResultError(result);
                        YToast.shortToast(getActivity(), result.getDes());
                    }
                });
    }

    /**
     * 请求话题和投票
     */
    private void getTopic() {
        // Sends the program id with the current user's id, so the reply can report whether this
        // user has already voted or praised.
        new TopicApi().getTopic(getActivity(), programId,
                UserInfo.getUser().getId(), new CallBack<TopicVoteBean>(getActivity()) {
                    @Override
                    public void onResultOk(TopicVoteBean result) {
                        super.onResultOk(result);
                        // topicLayout stands in for all bound views: if it is null the view has
                        // been destroyed and nothing is updated.
                        if (topicLayout == null) {
                            return;
                        }
                        // The vote branch wins. For example, a reply with one vote and two topics
                        // shows only the vote, and in each branch only the first element is used.
                        if (result.getVoteInfo() != null && result.getVoteInfo().size() > 0) { //投票
                            voteBean = result.getVoteInfo().get(0);
                            initCommonView(voteBean.getTitle(), voteBean.getImgList());
                            initVoteView();
                        } else if (result.getTopicInfo() != null && result.getTopicInfo().size() > 0) { //话题
                            topicBean = result.getTopicInfo().get(0);
                            initCommonView(topicBean.getContent(), topicBean.getImgList());
                            initTopicView();

                        } else {
                            //只有主播才能进行添加投票和话题
                            boolean isHost = UserInfo.isProgramHost(programId);
                            if (isHost) {
                                addLayout.setVisibility(View.VISIBLE);
                                topicLayout.setVisibility(View.GONE);
                                voteLayout.setVisibility(View.GONE);
                                dividerImg.setVisibility(View.VISIBLE);
                            } else {
                                if (dividerImg != null) {
                                    dividerImg.setVisibility(View.GONE);
                                }

                            }
                        }
                    }

                    @Override
                    public void onResultError(TopicVoteBean result) {
                        super.onResultError(result);
                        YToast.shortToast(getActivity(), result.getDes());
                    }
                });
    }

    /**
     * 删除话题
     */
    private void deleteTopic() {
        // Removal uses the logged-in user's anchorperson id with the shown topic's id and column
        // id. On success the add entry replaces the topic and vote sections.
        new TopicApi().removeTopic(getActivity(), UserInfo.getUser().getAnchorpersonId(), String.valueOf(topicBean.getId()), topicBean.getColumnId(), new CallBack<BaseBean>(getActivity()) {
            @Override
            public void onResultError(BaseBean result) {
                super.onResultError(result);
                YToast.shortToast(getActivity(), result.getDes());
            }

            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                // Checked for the same reason as in the other callbacks: the bound fields are null
                // once the view is gone.
                if (addLayout == null) {
                    return;
                }
                addLayout.setVisibility(View.VISIBLE);
                topicLayout.setVisibility(View.GONE);
                voteLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 删除投票
     */
    private void deleteVote() {
        // Same flow as deleteTopic, but using the current voteBean's column and id.
        new TopicApi().removeVote(getActivity(), UserInfo.getUser().getAnchorpersonId(), voteBean.getColumnId(), voteBean.getId(), new CallBack<BaseBean>(getActivity()) {
            @Override
            public void onResultError(BaseBean result) {
                super.onResultError(result);
                YToast.shortToast(getActivity(), result.getDes());
            }

            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                if (addLayout == null) {
                    return;
                }
                addLayout.setVisibility(View.VISIBLE);
                topicLayout.setVisibility(View.GONE);
                voteLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 点赞
     */
    private void sendPraise() {
        // Sends the praise for the shown topic with the fixed type value "2" and the column id
        // held in HttpClentLinkNet.
        new CommentApi().sendPraise(getActivity(),
                String.valueOf(topicBean.getId()),
                "2", HttpClentLinkNet._curColumnId,
                new CallBack<PraiseBean>(getActivity()) {
                    @Override
                    public void onResultOk(PraiseBean result) {
                        super.onResultOk(result);
                        if (goodTxt == null) {
                            return;
                        }
                        // The reply tag drives the icon: 1 shows the selected icon and -1 the
                        // plain one. Any other tag leaves the icon unchanged, while the count is
                        // always replaced with the returned sum.
                        if (result.getTag() == 1) {
                            //点赞
                            goodTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_good_selected, 0, 0, 0);
                        } else if (result.getTag() == -1) {
                            //取消点赞
                            goodTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_good, 0, 0, 0);
                        }
                        goodTxt.setText(String.valueOf(result.getSum()));

                    }

                    @Override
                    public void onResultError(PraiseBean result) {
                        super.onResultError(result);
                        YToast.shortToast(getActivity(), result.getDes());
                    }
                });
    }


    /**
     * Resets every kind-specific control to hidden, so that initVoteView or initTopicView can show
     * only what applies to the item.
     */
    private void initCommonView(String title, List<ImgListBean> list) {
        topicLayout.setVisibility(View.VISIBLE);//话题和投票的主体内容
        addLayout.setVisibility(View.GONE);
        timeTxt.setVisibility(View.GONE);
        timeVoteTxt.setVisibility(View.GONE);
        deleteTxt.setVisibility(View.GONE);
        deleteVoteTxt.setVisibility(View.GONE);
        goodTxt.setVisibility(View.GONE);
        dividerImg.setVisibility(View.VISIBLE);
        // An empty title leaves contentTxt in whatever state it was before, with no text cleared
        // and no visibility changed.
        if (!TextUtils.isEmpty(title)) {
            contentTxt.setVisibility(View.VISIBLE);
            contentTxt.setText(title);
        }
        //图片
        if (list != null) {
            photoGridview.setVisibility(View.VISIBLE);
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            photoGridview.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化投票界面
     */
    private void initVoteView() {

        // The vote section always gets this fixed heading instead of a title from the data.
        topicTitmeTxt.setText("\u4e92\u52a8\u6295\u7968");
        voteLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        timeVoteTxt.setVisibility(View.VISIBLE);//创建投票的时间
        timeVoteTxt.setText(voteBean.getCreateTime());
        //删除权限
        if (UserInfo.isProgramHost(programId)) {
            deleteVoteTxt.setVisibility(View.VISIBLE);
        }

        //已经投过票
        if (voteBean.getIsVote() == 1) {
            voteListView.setVisibility(View.VISIBLE);
            selectListView.setVisibility(View.GONE);
            VoteAdapter adapter = new VoteAdapter(getActivity(), voteBean.getOption());
            voteListView.setAdapter(adapter);
        } else {
            //未投票
            initRadioGroup();
        }

    }

    /**
     * 初始化话题界面
     */
    private void initTopicView() {
        addLayout.setVisibility(View.GONE);
        voteLayout.setVisibility(View.GONE);
        goodTxt.setText(String.valueOf(topicBean.getPraiseNum()));
        goodTxt.setVisibility(View.VISIBLE);
        timeTxt.setVisibility(View.VISIBLE);
        timeTxt.setText(topicBean.getCreateTime());
        //删除权限
        if (UserInfo.isProgramHost(programId)) {
            deleteTxt.setVisibility(View.VISIBLE);
        }

        // A topic without its own title falls back to a fixed heading.
        if (TextUtils.isEmpty(topicBean.getTitle())) {
            topicTitmeTxt.setText("\u4e3b\u64ad\u8bdd\u9898");
        } else {
            topicTitmeTxt.setText(topicBean.getTitle());
        }
        //是否点赞
        if (UserInfo.isPraise(topicBean.getIsPraise())) {
            goodTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_good_selected, 0, 0, 0);
        } else {
            goodTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_good, 0, 0, 0);
        }

        //赞
        goodTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here only a null user id sends the user to login. The vote handler instead tests
                // the id for being empty.
                if (UserInfo.getUser().getId() == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    sendPraise();
                }
            }
        });
    }


    /**
     * One handler for the three bound clickable views. It compares the clicked view by identity
     * with the bound fields to pick an action.
     */
    @OnClick({R.id.delete_txt, R.id.delete_vote_txt, R.id.add_layout})
    public void onClick(View v) {
        if (v == deleteTxt) {
            deleteTopic();
        } else if (v == deleteVoteTxt) {
            deleteVote();
        } else if (v == addLayout) {
            // The dialog offers either creating a topic or creating a vote, and both forward the
            // three ids from the fragment arguments.
            InteractDialog dialog = new InteractDialog(getActivity(), new InteractDialog.InteractListener() {
                @Override
                public void onChoseTopic() {
                    startActivity(new Intent(getActivity(), NewTopicActivity.class)
                            .putExtra("programId", getArguments().getString("programId"))
                            .putExtra("channelId", getArguments().getString("channelId"))
                            .putExtra("columnId", getArguments().getString("columnId")));
                }

                @Override
                public void onChoseVote() {
                    startActivity(new Intent(getActivity(), CreateVoteActivity.class)
                            .putExtra("programId", getArguments().getString("programId"))
                            .putExtra("channelId", getArguments().getString("channelId"))
                            .putExtra("columnId", getArguments().getString("columnId")));
                }
            });

            dialog.open();
        }


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the pending callbacks test before updating
        // anything. Unregistering stops event-driven reloads from touching the destroyed views.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


}
