/*
 * Builds the topic page's single list. Position 0 shows the topic header, position 1 shows the
 * comment count, and every later position shows a comment row. An inner TopicCommentAdapter draws
 * those rows over the same list that TopicInfoBean holds. Positions are shifted by HEADER_COUNT
 * before they reach that adapter, so it and the praise callback see only list indexes. The bean is
 * read on every getView, so changes to it show after notifyDataSetChanged.
 */
package com.dravovel.xlyt.module.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;

/**
 * 话题页面的列表：第 0 行为话题（封面、标题、时间、正文），第 1 行为评论数，之后每行一条评论。
 * 评论行与评论列表的一样；点赞时交给 TopicPraiseClick 的是评论在 TopicInfoBean 列表中的位置
 */
public class TopicCommentsAdapter extends BaseAdapter {
    /**
     * Every position at or past HEADER_COUNT maps to list index position minus 2: with three
     * comments getCount is 5, and position 4 shows the comment at index 2.
     */
    private static final int HEADER_COUNT = 2;
    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_COUNT = 1;
    private static final int TYPE_COMMENT = 2;

    private final Context context;
    private final TopicInfoBean topicInfoBean;
    private final TopicCommentAdapter commentAdapter;

    public TopicCommentsAdapter(Context context, TopicInfoBean topicInfoBean) {
        this.context = context;
        this.topicInfoBean = topicInfoBean;
        // The inner adapter gets the bean's own list instance, so both adapters see the same
        // comments.
        this.commentAdapter = new TopicCommentAdapter(context, topicInfoBean.getList());
    }

    @Override
    public int getCount() {
        return topicInfoBean.getList().size() + HEADER_COUNT;
    }

    @Override
    public Object getItem(int position) {
        if (position < HEADER_COUNT) {
            // Both header rows return the bean itself, since neither stands for a single comment.
            return topicInfoBean;
        }
        return topicInfoBean.getList().get(position - HEADER_COUNT);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1 and 2), since the
        // list recycles a view only into a row of the same type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOPIC;
        }
        return position == 1 ? TYPE_COUNT : TYPE_COMMENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_TOPIC:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.topic_info_header, parent, false);
                }
                ImageView cover = (ImageView) convertView.findViewById(R.id.topic_info_cover);
                if (StringUtils.isEmpty(topicInfoBean.getIcon())) {
                    cover.setVisibility(View.GONE);
                } else {
                    // Set visible again on each bind, because a reused header view may still be
                    // hidden from an earlier bind without a cover.
                    cover.setVisibility(View.VISIBLE);
                    YPic.with(context).into(cover).placeHolder(R.drawable.default_play).load(topicInfoBean.getIcon());
                }
                ((TextView) convertView.findViewById(R.id.topic_info_title)).setText(topicInfoBean.getTitle());
                ((TextView) convertView.findViewById(R.id.topic_info_time)).setText(topicInfoBean.getTime());
                ((TextView) convertView.findViewById(R.id.topic_info_content)).setText(topicInfoBean.getContent());
                return convertView;
            case TYPE_COUNT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.topic_comment_count_header, parent, false);
                }
                // An empty or null count shows as 评论(0); otherwise the text is shown as received,
                // for example 评论(12).
                String number = StringUtils.isEmpty(topicInfoBean.getCommentNumber()) ? "0" : topicInfoBean.getCommentNumber();
                ((TextView) convertView.findViewById(R.id.topic_comment_count)).setText("评论(" + number + ")");
                return convertView;
            default:
                // A recycled comment row is passed on unchanged, so TopicCommentAdapter decides
                // how to reuse it.
                return commentAdapter.getView(position - HEADER_COUNT, convertView, parent);
        }
    }

    /**
     * Wraps the caller's listener, so the position TopicCommentAdapter reports, already a list
     * index, is passed on as is.
     */
    public void setTopicPraiseClick(final TopicPraiseClick topicPraiseClick) {
        commentAdapter.setTopicPraiseClick(new TopicCommentAdapter.TopicPraiseClick() {
            @Override
            public void onPraiseClick(int pos) {
                topicPraiseClick.onPraiseClick(pos);
            }
        });
    }

    /** 点赞回调：参数为评论在 TopicInfoBean 列表中的位置（不含头部两行） */
    public interface TopicPraiseClick {
        void onPraiseClick(int pos);
    }
}
