/*
 * Connects VideoListActivity's three annotated fields to its layout views. bind looks each view up
 * by id through the Finder, which throws when the id is missing, and casts it into the field;
 * unbind sets all three fields back to null.
 */
package com.dravovel.xlyt.module.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class VideoListActivity$$ViewBinder<T extends VideoListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back_img, "field 'ivBackImg'");
    target.ivBackImg = finder.castView(view, R.id.iv_back_img, "field 'ivBackImg'");
    view = finder.findRequiredView(source, R.id.tv_play_title, "field 'tvPlayTitle'");
    target.tvPlayTitle = finder.castView(view, R.id.tv_play_title, "field 'tvPlayTitle'");
    view = finder.findRequiredView(source, R.id.iv_play_share, "field 'ivPlayShare'");
    target.ivPlayShare = finder.castView(view, R.id.iv_play_share, "field 'ivPlayShare'");
  }

  @Override public void unbind(T target) {
    target.ivBackImg = null;
    target.tvPlayTitle = null;
    target.ivPlayShare = null;
  }
}
