/*
 * Lists second-level replies (SecondCommentBean.ConBean) using the item_detail_reply row, with a
 * ViewHolder cached in each row's tag. Each row shows the name, content and time, the avatar
 * loaded as a circle, a presenter badge when UserInfo.isPresenter accepts the reply's flag, and
 * either a delete or a reply button chosen by UserInfo.canDelete. A reply tap hands the reply to
 * the Listener. A delete tap calls CommentApi.removeReply, and on success the adapter tells the
 * Listener and removes that reply from the list.
 */
package com.dravovel.xlyt.module.play.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.SecondCommentBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.UserInfo;

import java.util.List;

public class DetailReplyAdapter extends YAdapter<SecondCommentBean.ConBean> {

    private Listener mListener;

    public DetailReplyAdapter(Context context, List<SecondCommentBean.ConBean> dataList, Listener listener) {
        super(context, dataList, R.layout.item_detail_reply, null);
        mListener = listener;
        setBinder(new ViewBind() {
            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                ViewHolder viewHolder;
                // A newly created row gets a new holder stored in its tag, and a recycled row
                // reuses the holder from its tag.
                if (viewIsNull) {
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                final SecondCommentBean.ConBean bean = getList().get(position);
                viewHolder.nameTxt.setText(bean.getDiscussantName());
                viewHolder.contentTxt.setText(bean.getContent());
                viewHolder.timeTxt.setText(bean.getCreateTime());
                YPic.with(context).into(viewHolder.headImg)
                        .shape(YPic.Shape.CIRCLE)
                        .placeHolder(R.drawable.defaults)
                        .load(bean.getDiscussantIcon());
                //主播
                if (UserInfo.isPresenter(bean.getIsPresenter())) {
                    viewHolder.logoImg.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.logoImg.setVisibility(View.GONE);
                }
                //可以删除评论
                if (UserInfo.canDelete(bean.getDiscussantId())) {
                    // Both buttons' visibility is set on every bind because rows are recycled;
                    // otherwise a reused row could keep the other button showing.
                    viewHolder.delTxt.setVisibility(View.VISIBLE);
                    viewHolder.replyTxt.setVisibility(View.GONE);
                    viewHolder.delTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is captured at bind time, and deleteComment looks the
                            // reply up again by that position when tapped.
                            deleteComment(context, position, listener);
                        }
                    });
                } else {//只能回复评论
                    viewHolder.delTxt.setVisibility(View.GONE);
                    viewHolder.replyTxt.setVisibility(View.VISIBLE);
                    viewHolder.replyTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the reply bound to this row, captured when the row was bound.
                            listener.onReplyClicked(bean);
                        }
                    });
                }
            }
        });
    }

    /**
     * Removes the reply by id with type "2". On success the listener is told first, then the reply
     * that was tapped is dropped from the list and the list is refreshed.
     */
    private void deleteComment(Context context, final int position, final Listener listener) {
        // The reply is captured once here, and on success it is removed by object, not by
        // position, so the reply that was tapped is the one taken out.
        final SecondCommentBean.ConBean bean = getList().get(position);
        new CommentApi().removeReply(context,
                String.valueOf(bean.getId()),
                "2",
                UserInfo.getUserIdByIsHost(bean.getIsPresenter()),
                new CallBack<BaseBean>(context){

                    @Override
                    public void onResultOk(BaseBean result) {
                        super.onResultOk(result);
                        // Runs while the removed reply is still in the list.
                        listener.onDelete();
                        getList().remove(bean);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onResultError(BaseBean result) {
                        // Errors get only the base CallBack handling. The reply stays in the list.
                        super.onResultError(result);
                    }
                });
    }

    /**
     * Row views found by ButterKnife, and through DetailReplyAdapter$ViewHolder$$ViewBinder, when
     * the holder is built.
     */
    static class ViewHolder {
        @Bind(R.id.head_img)
        ImageView headImg;
        @Bind(R.id.name_txt)
        TextView nameTxt;
        @Bind(R.id.logo_img)
        ImageView logoImg;
        @Bind(R.id.content_txt)
        TextView contentTxt;
        @Bind(R.id.time_txt)
        TextView timeTxt;
        @Bind(R.id.reply_txt)
        TextView replyTxt;
        @Bind(R.id.del_txt)
        TextView delTxt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onReplyClicked receives the bound row's reply. onDelete is called after each successful
     * removal, before the list changes.
     */
    public interface Listener {
        void onReplyClicked(SecondCommentBean.ConBean bean);
        void onDelete();
    }
}
