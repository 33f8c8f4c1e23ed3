/*
 * Renders the nested replies (DetailsBean) under a first-level comment, one line of styled text
 * per row built by getFormatString. Rows whose author UserInfo.canDelete accepts show a delete
 * button. A delete calls CommentApi.removeReply, removes the row, and reports the new size and the
 * removed index through Listener. Tapping anywhere on a row posts a CommentGetSecondEvent carrying
 * that reply on the default EventBus.
 */
package com.dravovel.xlyt.module.play.comment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.CommentBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentGetSecondEvent;
import com.dravovel.xlyt.view.CustomSpannableBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReplyAdapter extends YAdapter<CommentBean.ConBean.DetailsBean> {

    /**
     * Four characters, a space, two characters and a space, which is why getFormatString's span
     * offsets step by 1, 3 and 4 past the author's name.
     */
    private static final String REPLY_TAG = " 回复 ";

    private Listener listener;

    public ReplyAdapter(final Context context, List<CommentBean.ConBean.DetailsBean> dataList, Listener listener) {
        super(context, dataList, R.layout.item_comment_reply, null);
        this.listener = listener;
        setBinder(new ViewBind() {
            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                ViewHolder viewHolder;
                if (viewIsNull) {
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                    // A recycled row hides the delete button first, so it only shows again below
                    // when canDelete allows it for the new reply.
                    viewHolder.deleteTxt.setVisibility(View.GONE);
                }
                final CommentBean.ConBean.DetailsBean bean = getList().get(position);
                if (UserInfo.canDelete(bean.getDiscussantId())) {
                    viewHolder.deleteTxt.setVisibility(View.VISIBLE);
                    viewHolder.deleteTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the position captured at bind time, and deleteComment reads
                            // the reply at that position when tapped.
                            deleteComment(context, position);
                        }
                    });
                }
                viewHolder.replyTxt.setText(getFormatString(context, bean));
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentGetSecondEvent event = new CommentGetSecondEvent();
                        // Carries the tapped reply to whatever is subscribed for
                        // CommentGetSecondEvent.
                        event.setSecondComment(bean);
                        EventBus.getDefault().post(event);
                    }
                });
            }
        });
    }

    /**
     * Example: author "Ann" and reply target "Bob" give the text "Ann 回复 Bob : hi" with indexStart
     * 3 and indexEnd 3. Spans then cover 0 to 3 ("Ann"), 4 to 6 (the two characters of the tag)
     * and 7 to 10 ("Bob"). With an empty reply user id the text is "Ann : hi" and only the name
     * span is applied. All spans go through one builder, and the value returned by the last call
     * is returned.
     */
    public SpannableStringBuilder getFormatString(Context context, CommentBean.ConBean.DetailsBean bean) {
        int indexEnd = bean.getReplyUserName().length();
        int indexStart = bean.getDiscussantName().length();
        String content = bean.getDiscussantName() + REPLY_TAG + bean.getReplyUserName()
                + " : " + bean.getContent();
        if (TextUtils.isEmpty(bean.getReplyUserId())) {
            content = bean.getDiscussantName() + " : " + bean.getContent();
        }
        CustomSpannableBuilder builder = new CustomSpannableBuilder(context, content);
        // The author's name span has a click listener that does nothing.
        SpannableStringBuilder result = builder.getSpannableString(0, indexStart, R.color.button_bg_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if (!TextUtils.isEmpty(bean.getReplyUserId())) {
            builder.getSpannableString(indexStart + 1, indexStart + 3, R.color.light_gray, null);
            result = builder.getSpannableString(indexStart + 4, indexStart + 4 + indexEnd, R.color.button_bg_yes, null);
        }
        return result;
    }

    /**
     * Removes the reply by id with type "2". On success the reply's current row is dropped
     * before the listener is told.
     */
    private void deleteComment(Context context, final int position) {
        // The reply is captured here, and on success its index is looked up again, so rows that
        // shifted while the request ran are still handled. If the reply is no longer in the list,
        // nothing happens.
        final CommentBean.ConBean.DetailsBean bean = getList().get(position);
        new CommentApi().removeReply(context,
                bean.getId(),
                "2",
                UserInfo.getAnchorpersonUserId(bean.getIsPresenter()),
                new CallBack<BaseBean>(context) {

                    @Override
                    public void onResultOk(BaseBean result) {
                        super.onResultOk(result);
                        int index = getList().indexOf(bean);
                        if (index < 0) {
                            return;
                        }
                        getList().remove(index);
                        // Reports the size after removal and the removed index. For example,
                        // removing index 1 from three replies gives onDataChanged(2, 1).
                        listener.onDataChanged(getList().size(), index);
                        notifyDataSetChanged();
                    }
                });
    }

    class ViewHolder {
        @Bind(R.id.reply_txt)
        TextView replyTxt;
        @Bind(R.id.delete_txt)
        TextView deleteTxt;
        @Bind(R.id.layout)
        LinearLayout layout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called after a successful delete with the remaining reply count and the index the reply
     * occupied.
     */
    public interface Listener {
        void onDataChanged(int size, int position);
    }
}
