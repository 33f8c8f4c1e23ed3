/*
 * Binds the seven view fields of a DetailReplyAdapter row holder, looking each one up by id in the
 * row view, and sets every field back to null on unbind. Each lookup uses findRequiredView, so a
 * row layout that lacks any of head_img, name_txt, logo_img, content_txt, time_txt, reply_txt or
 * del_txt fails at bind time instead of leaving a field null.
 */
package com.dravovel.xlyt.module.play.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class DetailReplyAdapter$ViewHolder$$ViewBinder<T extends DetailReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.head_img, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'");
    target.nameTxt = finder.castView(view, R.id.name_txt, "field 'nameTxt'");
    view = finder.findRequiredView(source, R.id.logo_img, "field 'logoImg'");
    target.logoImg = finder.castView(view, R.id.logo_img, "field 'logoImg'");
    view = finder.findRequiredView(source, R.id.content_txt, "field 'contentTxt'");
    target.contentTxt = finder.castView(view, R.id.content_txt, "field 'contentTxt'");
    view = finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
    target.timeTxt = finder.castView(view, R.id.time_txt, "field 'timeTxt'");
    view = finder.findRequiredView(source, R.id.reply_txt, "field 'replyTxt'");
    target.replyTxt = finder.castView(view, R.id.reply_txt, "field 'replyTxt'");
    view = finder.findRequiredView(source, R.id.del_txt, "field 'delTxt'");
    target.delTxt = finder.castView(view, R.id.del_txt, "field 'delTxt'");
  }

  /**
   * Unbinding only drops these references. Click listeners that the adapter set on the views are
   * left on the views themselves.
   */
  @Override public void unbind(T target) {
    target.headImg = null;
    target.nameTxt = null;
    target.logoImg = null;
    target.contentTxt = null;
    target.timeTxt = null;
    target.replyTxt = null;
    target.delTxt = null;
  }
}
