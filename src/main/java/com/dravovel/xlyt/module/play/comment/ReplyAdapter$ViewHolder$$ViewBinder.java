/*
 * Binds the reply_txt, delete_txt and layout views of a ReplyAdapter row holder from the row view
 * and sets them to null on unbind. Each lookup uses findRequiredView, so the item_comment_reply
 * row must contain all three ids.
 */
package com.dravovel.xlyt.module.play.comment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class ReplyAdapter$ViewHolder$$ViewBinder<T extends ReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reply_txt, "field 'replyTxt'");
    target.replyTxt = finder.castView(view, R.id.reply_txt, "field 'replyTxt'");
    view = finder.findRequiredView(source, R.id.delete_txt, "field 'deleteTxt'");
    target.deleteTxt = finder.castView(view, R.id.delete_txt, "field 'deleteTxt'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
  }

  /**
   * Only the references are cleared. The click listeners that ReplyAdapter set on these views stay
   * attached to the views.
   */
  @Override public void unbind(T target) {
    target.replyTxt = null;
    target.deleteTxt = null;
    target.layout = null;
  }
}
