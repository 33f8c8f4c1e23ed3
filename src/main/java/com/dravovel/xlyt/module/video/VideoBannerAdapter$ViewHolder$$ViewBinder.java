package com.dravovel.xlyt.module.video;

import android.view.View;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class VideoBannerAdapter$ViewHolder$$ViewBinder<T extends VideoBannerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id must exist in image_item, or findRequiredView throws while the page is inflated.
    view = finder.findRequiredView(source, R.id.imgView, "field 'imgView'");
    target.imgView = finder.castView(view, R.id.imgView, "field 'imgView'");
  }

  /**
   * Clears the holder's view so the holder no longer references it.
   */
  @Override public void unbind(T target) {
    target.imgView = null;
  }
}
