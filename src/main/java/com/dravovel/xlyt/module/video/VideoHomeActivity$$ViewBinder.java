/*
 * Attaches the nine view fields of VideoHomeActivity to views in its inflated layout, and detaches
 * them again. bind finds each view by its id, casts it to the field's type and stores it on the
 * target. unbind sets the same nine fields back to null.
 */
package com.dravovel.xlyt.module.video;

import android.view.View;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class VideoHomeActivity$$ViewBinder<T extends VideoHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one required view by id and then casts it to the field's declared
   * type. The quoted field description is what ButterKnife puts in the error when the id is absent
   * from the layout or the view has the wrong type. Because of this, binding stops at the first
   * missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptr_layout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.gamelist_viewflow, "field 'viewflow'");
    target.viewflow = finder.castView(view, R.id.gamelist_viewflow, "field 'viewflow'");
    view = finder.findRequiredView(source, R.id.gamelist_viewflowindic, "field 'flowIndicator'");
    target.flowIndicator = finder.castView(view, R.id.gamelist_viewflowindic, "field 'flowIndicator'");
    view = finder.findRequiredView(source, R.id.iv_back_img, "field 'ivBackImg'");
    target.ivBackImg = finder.castView(view, R.id.iv_back_img, "field 'ivBackImg'");
    view = finder.findRequiredView(source, R.id.iv_play_share, "field 'ivPlayShare'");
    target.ivPlayShare = finder.castView(view, R.id.iv_play_share, "field 'ivPlayShare'");
    view = finder.findRequiredView(source, R.id.tv_play_title, "field 'tvPlayTitle'");
    target.tvPlayTitle = finder.castView(view, R.id.tv_play_title, "field 'tvPlayTitle'");
    view = finder.findRequiredView(source, R.id.scyt_relativelayout_image_slide, "field 'bannerLayout'");
    target.bannerLayout = finder.castView(view, R.id.scyt_relativelayout_image_slide, "field 'bannerLayout'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds references to views from the
   * old layout.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.ptrLayout = null;
    target.scrollView = null;
    target.viewflow = null;
    target.flowIndicator = null;
    target.ivBackImg = null;
    target.ivPlayShare = null;
    target.tvPlayTitle = null;
    target.bannerLayout = null;
  }
}
