/*
 * Fills the topic comment list. Each row shows one TopicCommentObject with its avatar, name,
 * presenter tag, relative time, text, like count and the replies under it. Row views are kept in a
 * ViewHolder stored as the view's tag, and every field is set again on each bind because rows are
 * recycled. Like taps go to the TopicPraiseClick set on the adapter, together with the row
 * position.
 */
package com.dravovel.xlyt.module.topic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.util.RelativeDateFormatUtil;

import java.util.List;

/**
 * 评论列表：每行一条评论（头像、昵称、主播标记、时间、内容、点赞数）及其下的回复。
 * 点赞由 TopicPraiseClick 交给页面处理，参数为评论在列表中的位置
 */
public class TopicCommentAdapter extends BaseAdapter {
    private final Context context;
    private final List<TopicCommentObject> list;
    /**
     * May stay null; like taps are then ignored.
     */
    private TopicPraiseClick topicPraiseClick;

    public TopicCommentAdapter(Context context, List<TopicCommentObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows get their holder once; recycled rows reuse the one stored in the tag, which
        // saves repeated view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_comment_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicCommentObject comment = list.get(position);

        // The avatar loads as a circle, with the default photo shown until it arrives.
        YPic.with(context).into(holder.icon).placeHolder(R.drawable.my_photo)
                .shape(YPic.Shape.CIRCLE).load(comment.getDiscussantIcon());
        holder.name.setText(StringUtils.isEmpty(comment.getDiscussantName())
                ? "匿名用户" : comment.getDiscussantName());
        // Only the string "1" marks a presenter; any other value hides the tag.
        holder.presenter.setVisibility("1".equals(comment.getIsPresenter()) ? View.VISIBLE : View.GONE);
        holder.time.setText(RelativeDateFormatUtil.format(comment.getCreateTime()));
        // A comment that answers someone names the one it answers.
        if (StringUtils.isNotEmpty(comment.getReplyUserName())) {
            // For example, content "ok" answering user B shows as 回复 B：ok.
            holder.content.setText("回复 " + comment.getReplyUserName() + "：" + comment.getContent());
        } else {
            holder.content.setText(comment.getContent());
        }

        // An empty count shows as 0. The icon is the selected one only when isPraise is "1".
        holder.praise.setText(StringUtils.isEmpty(comment.getPraiseCount()) ? "0" : comment.getPraiseCount());
        holder.praise.setCompoundDrawablesWithIntrinsicBounds("1".equals(comment.getIsPraise())
                ? R.drawable.icon_good_selected : R.drawable.icon_good, 0, 0, 0);
        // A new listener is set on each bind so that the captured position matches the row now
        // shown.
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicPraiseClick != null) {
                    topicPraiseClick.onPraiseClick(position);
                }
            }
        });

        // Recycled rows still hold the previous comment's replies, so they are cleared before this
        // comment's replies are added.
        holder.replies.removeAllViews();
        List<TopicCommentObject.SecondCommentObject> seconds = comment.getSecondCommentList();
        // getSecondCommentList must not return null here, since isEmpty is called on it. An empty
        // list hides the container.
        holder.replies.setVisibility(seconds.isEmpty() ? View.GONE : View.VISIBLE);
        for (TopicCommentObject.SecondCommentObject second : seconds) {
            TextView reply = new TextView(context);
            reply.setTextColor(Color.parseColor("#666666"));
            // Text is 13 scaled points, with 2 pixels of padding above and below each reply.
            reply.setTextSize(13);
            reply.setPadding(0, 2, 0, 2);
            String who = StringUtils.isEmpty(second.getdiscussantName()) ? "匿名用户" : second.getdiscussantName();
            if (StringUtils.isNotEmpty(second.getreplyUserName())) {
                who = who + " 回复 " + second.getreplyUserName();
            }
            // A reply from A to B reads "A 回复 B：text", and one without a reply target reads
            // "A：text". An empty name becomes 匿名用户.
            reply.setText(who + "：" + second.getcontent());
            holder.replies.addView(reply);
        }
        return convertView;
    }

    public TopicPraiseClick getTopicPraiseClick() {
        return topicPraiseClick;
    }

    public void setTopicPraiseClick(TopicPraiseClick topicPraiseClick) {
        this.topicPraiseClick = topicPraiseClick;
    }

    public interface TopicPraiseClick {
        void onPraiseClick(int pos);
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView presenter;
        TextView time;
        TextView content;
        TextView praise;
        LinearLayout replies;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.topic_comment_icon);
            name = (TextView) view.findViewById(R.id.topic_comment_name);
            presenter = (TextView) view.findViewById(R.id.topic_comment_presenter);
            time = (TextView) view.findViewById(R.id.topic_comment_time);
            content = (TextView) view.findViewById(R.id.topic_comment_content);
            praise = (TextView) view.findViewById(R.id.topic_comment_praise);
            replies = (LinearLayout) view.findViewById(R.id.topic_comment_replies);
        }
    }
}
