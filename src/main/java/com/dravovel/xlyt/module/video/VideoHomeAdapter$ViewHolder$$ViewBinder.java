/*
 * Attaches the five view fields of VideoHomeAdapter.ViewHolder to the views of one list row, and
 * clears them again.
 */
package com.dravovel.xlyt.module.video;

import android.view.View;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class VideoHomeAdapter$ViewHolder$$ViewBinder<T extends VideoHomeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each required view by id inside the row view and casts it to the field's type. If a
   * view is missing, binding fails with the quoted field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_img, "field 'videoImg'");
    target.videoImg = finder.castView(view, R.id.video_img, "field 'videoImg'");
    view = finder.findRequiredView(source, R.id.state_txt, "field 'stateTxt'");
    target.stateTxt = finder.castView(view, R.id.state_txt, "field 'stateTxt'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title_txt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.num_txt, "field 'numTxt'");
    target.numTxt = finder.castView(view, R.id.num_txt, "field 'numTxt'");
    view = finder.findRequiredView(source, R.id.content_txt, "field 'contentTxt'");
    target.contentTxt = finder.castView(view, R.id.content_txt, "field 'contentTxt'");
  }

  /**
   * Clears every field that bind set, so the holder stops referring to the row's views.
   */
  @Override public void unbind(T target) {
    target.videoImg = null;
    target.stateTxt = null;
    target.titleTxt = null;
    target.numTxt = null;
    target.contentTxt = null;
  }
}
