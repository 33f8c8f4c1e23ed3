/*
 * Wires each view field of a VideoActivity to its view in a layout source, and clears those fields
 * again. bind looks up every id through the Finder, casts the view to the field's declared type
 * and assigns it. unbind sets the same fields back to null, so the fields are usable only between
 * the two calls.
 */
package com.dravovel.xlyt.module.video;

import android.view.View;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

/**
 * T may be VideoActivity or any subclass of it. The fields are written directly, so they must be
 * reachable from this package and cannot be private in the target.
 */
public class VideoActivity$$ViewBinder<T extends com.dravovel.xlyt.module.video.VideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView, which in ButterKnife throws when source lacks the
   * id, so a layout missing any of these ids fails here rather than leaving a null field. The
   * quoted field name goes into that error message, and castView likewise names the id and field
   * when a view has the wrong class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single local holds each lookup just long enough to cast and assign it. Each pair of lines
    // is independent of the others, so their order carries no meaning.
    view = finder.findRequiredView(source, R.id.video_area_layout, "field 'videoAreaLayout'");
    target.videoAreaLayout = finder.castView(view, R.id.video_area_layout, "field 'videoAreaLayout'");
    view = finder.findRequiredView(source, R.id.comment_txt, "field 'commentTxt'");
    target.commentTxt = finder.castView(view, R.id.comment_txt, "field 'commentTxt'");
    view = finder.findRequiredView(source, R.id.more_txt, "field 'moreTxt'");
    target.moreTxt = finder.castView(view, R.id.more_txt, "field 'moreTxt'");
    view = finder.findRequiredView(source, R.id.fragment_layout, "field 'fragmentLayout'");
    target.fragmentLayout = finder.castView(view, R.id.fragment_layout, "field 'fragmentLayout'");
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg'");
    target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
    view = finder.findRequiredView(source, R.id.share_img, "field 'shareImg'");
    target.shareImg = finder.castView(view, R.id.share_img, "field 'shareImg'");
    view = finder.findRequiredView(source, R.id.head_layout, "field 'headLayout'");
    target.headLayout = finder.castView(view, R.id.head_layout, "field 'headLayout'");
    view = finder.findRequiredView(source, R.id.live_name_txt, "field 'liveNameTxt'");
    target.liveNameTxt = finder.castView(view, R.id.live_name_txt, "field 'liveNameTxt'");
    view = finder.findRequiredView(source, R.id.live_user_count_txt, "field 'liveUserCountTxt'");
    target.liveUserCountTxt = finder.castView(view, R.id.live_user_count_txt, "field 'liveUserCountTxt'");
    view = finder.findRequiredView(source, R.id.live_info_layout, "field 'liveInfoLayout'");
    target.liveInfoLayout = finder.castView(view, R.id.live_info_layout, "field 'liveInfoLayout'");
    view = finder.findRequiredView(source, R.id.line_left_img, "field 'lineLeftImg'");
    target.lineLeftImg = finder.castView(view, R.id.line_left_img, "field 'lineLeftImg'");
    view = finder.findRequiredView(source, R.id.line_right_img, "field 'lineRightImg'");
    target.lineRightImg = finder.castView(view, R.id.line_right_img, "field 'lineRightImg'");
    view = finder.findRequiredView(source, R.id.iv_voice, "field 'voiceImg'");
    target.voiceImg = finder.castView(view, R.id.iv_voice, "field 'voiceImg'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'picImg'");
    target.picImg = finder.castView(view, R.id.iv_pic, "field 'picImg'");
    view = finder.findRequiredView(source, R.id.iv_text, "field 'commentBtn'");
    target.commentBtn = finder.castView(view, R.id.iv_text, "field 'commentBtn'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'commentEdt'");
    target.commentEdt = finder.castView(view, R.id.et_input, "field 'commentEdt'");
    // viewInput is declared as a plain View, so the found view is assigned without castView and
    // any widget class is accepted for this id.
    view = finder.findRequiredView(source, R.id.view_input, "field 'viewInput'");
    target.viewInput = view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptr_layout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.input_layout, "field 'inputLayout'");
    target.inputLayout = finder.castView(view, R.id.input_layout, "field 'inputLayout'");
    view = finder.findRequiredView(source, R.id.cover_img, "field 'coverImg'");
    target.coverImg = finder.castView(view, R.id.cover_img, "field 'coverImg'");
  }

  /**
   * Nulls the same twenty-one fields that bind assigned, dropping the target's references to the
   * views. Any later use of them in the activity would then hit null.
   */
  @Override public void unbind(T target) {
    target.videoAreaLayout = null;
    target.commentTxt = null;
    target.moreTxt = null;
    target.fragmentLayout = null;
    target.backImg = null;
    target.shareImg = null;
    target.headLayout = null;
    target.liveNameTxt = null;
    target.liveUserCountTxt = null;
    target.liveInfoLayout = null;
    target.lineLeftImg = null;
    target.lineRightImg = null;
    target.voiceImg = null;
    target.picImg = null;
    target.commentBtn = null;
    target.commentEdt = null;
    target.viewInput = null;
    target.ptrLayout = null;
    target.scrollView = null;
    target.inputLayout = null;
    target.coverImg = null;
  }
}
