/*
 * Connects each view field of CommentDetailActivity to the matching view in its layout, and clears
 * those fields again. bind looks up every field by resource id in the given source through the
 * ButterKnife Finder and casts it to the field's declared type. unbind sets the same 24 fields
 * back to null. Every lookup is required, so the activity must have set a content view that holds
 * all these ids before bind runs.
 */
package com.dravovel.xlyt.module.play.comment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.view.AtMostGridView;
import com.dravovel.xlyt.view.AtMostListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The target type is a parameter bounded by CommentDetailActivity, so this binder also serves its
 * subclasses. Fields are assigned directly, which needs them to be non-private and in this
 * package.
 */
public class CommentDetailActivity$$ViewBinder<T extends CommentDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with an error that quotes the field text
   * when source lacks the id. castView fails with the same text when the view found is not of the
   * field's type. So a layout missing any of these ids, or holding a different widget class for
   * one of them, makes bind fail instead of leaving a null field. The lookups are independent, so
   * their order has no effect.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.head_img, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'");
    target.nameTxt = finder.castView(view, R.id.name_txt, "field 'nameTxt'");
    view = finder.findRequiredView(source, R.id.logo_img, "field 'logoImg'");
    target.logoImg = finder.castView(view, R.id.logo_img, "field 'logoImg'");
    view = finder.findRequiredView(source, R.id.comment_txt, "field 'commentTxt'");
    target.commentTxt = finder.castView(view, R.id.comment_txt, "field 'commentTxt'");
    view = finder.findRequiredView(source, R.id.content_txt, "field 'contentTxt'");
    target.contentTxt = finder.castView(view, R.id.content_txt, "field 'contentTxt'");
    view = finder.findRequiredView(source, R.id.photo_gridview, "field 'photoGridview'");
    target.photoGridview = finder.castView(view, R.id.photo_gridview, "field 'photoGridview'");
    view = finder.findRequiredView(source, R.id.voice_txt, "field 'voiceTxt'");
    target.voiceTxt = finder.castView(view, R.id.voice_txt, "field 'voiceTxt'");
    view = finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
    target.timeTxt = finder.castView(view, R.id.time_txt, "field 'timeTxt'");
    view = finder.findRequiredView(source, R.id.delete_txt, "field 'deleteTxt'");
    target.deleteTxt = finder.castView(view, R.id.delete_txt, "field 'deleteTxt'");
    // Two list views are bound, commentListView here and listView below. They map to different
    // ids, so swapping the ids would put each field on the other view.
    view = finder.findRequiredView(source, R.id.comment_listView, "field 'commentListView'");
    target.commentListView = finder.castView(view, R.id.comment_listView, "field 'commentListView'");
    view = finder.findRequiredView(source, R.id.more_txt, "field 'moreTxt'");
    target.moreTxt = finder.castView(view, R.id.more_txt, "field 'moreTxt'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.iv_back_img, "field 'ivBackImg'");
    target.ivBackImg = finder.castView(view, R.id.iv_back_img, "field 'ivBackImg'");
    view = finder.findRequiredView(source, R.id.tv_play_title, "field 'tvPlayTitle'");
    target.tvPlayTitle = finder.castView(view, R.id.tv_play_title, "field 'tvPlayTitle'");
    view = finder.findRequiredView(source, R.id.iv_play_share, "field 'ivPlayShare'");
    target.ivPlayShare = finder.castView(view, R.id.iv_play_share, "field 'ivPlayShare'");
    view = finder.findRequiredView(source, R.id.reply_edt, "field 'replyEdt'");
    target.replyEdt = finder.castView(view, R.id.reply_edt, "field 'replyEdt'");
    view = finder.findRequiredView(source, R.id.this_comment_txt, "field 'thisCommentTxt'");
    target.thisCommentTxt = finder.castView(view, R.id.this_comment_txt, "field 'thisCommentTxt'");
    view = finder.findRequiredView(source, R.id.this_good_txt, "field 'thisGoodTxt'");
    target.thisGoodTxt = finder.castView(view, R.id.this_good_txt, "field 'thisGoodTxt'");
    view = finder.findRequiredView(source, R.id.good_txt, "field 'goodTxt'");
    target.goodTxt = finder.castView(view, R.id.good_txt, "field 'goodTxt'");
    view = finder.findRequiredView(source, R.id.send_txt, "field 'sendTxt'");
    target.sendTxt = finder.castView(view, R.id.send_txt, "field 'sendTxt'");
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
    target.replyLayout = finder.castView(view, R.id.reply_layout, "field 'replyLayout'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
  }

  /**
   * Undoes bind field by field so the activity stops holding view references. Code that touches
   * these fields after unbind sees null. The fields cleared here match those bound above, and both
   * lists must change together when a field is added or removed.
   */
  @Override public void unbind(T target) {
    target.headImg = null;
    target.nameTxt = null;
    target.logoImg = null;
    target.commentTxt = null;
    target.contentTxt = null;
    target.photoGridview = null;
    target.voiceTxt = null;
    target.timeTxt = null;
    target.deleteTxt = null;
    target.commentListView = null;
    target.moreTxt = null;
    target.listView = null;
    target.scrollView = null;
    target.ptrFrameLayout = null;
    target.ivBackImg = null;
    target.tvPlayTitle = null;
    target.ivPlayShare = null;
    target.replyEdt = null;
    target.thisCommentTxt = null;
    target.thisGoodTxt = null;
    target.goodTxt = null;
    target.sendTxt = null;
    target.replyLayout = null;
    target.contentLayout = null;
  }
}
