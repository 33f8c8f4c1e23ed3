/*
 * Connects the nine views of a VideoListAdapter row holder to its fields. bind finds each id in
 * the row view and casts it to the field's declared type. unbind sets every field back to null.
 * bind must run before the adapter reads or fills the holder's fields, and after unbind those
 * fields are empty until bind runs again.
 */
package com.dravovel.xlyt.module.video;

import android.view.View;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class VideoListAdapter$ViewHolder$$ViewBinder<T extends VideoListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view searched for each id. castView fails when the widget in the layout is
   * not of the field's declared type, so changing a field's type in ViewHolder needs a matching
   * widget in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in item_video_list, or findRequiredView throws while the row is inflated.
    view = finder.findRequiredView(source, R.id.video_img, "field 'videoImg'");
    target.videoImg = finder.castView(view, R.id.video_img, "field 'videoImg'");
    view = finder.findRequiredView(source, R.id.state_txt, "field 'stateTxt'");
    target.stateTxt = finder.castView(view, R.id.state_txt, "field 'stateTxt'");
    view = finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'");
    target.nameTxt = finder.castView(view, R.id.name_txt, "field 'nameTxt'");
    view = finder.findRequiredView(source, R.id.live_time_txt, "field 'liveTimeTxt'");
    target.liveTimeTxt = finder.castView(view, R.id.live_time_txt, "field 'liveTimeTxt'");
    view = finder.findRequiredView(source, R.id.play_layout, "field 'playLayout'");
    target.playLayout = finder.castView(view, R.id.play_layout, "field 'playLayout'");
    view = finder.findRequiredView(source, R.id.video_time_txt, "field 'videoTimeTxt'");
    target.videoTimeTxt = finder.castView(view, R.id.video_time_txt, "field 'videoTimeTxt'");
    view = finder.findRequiredView(source, R.id.count_txt, "field 'countTxt'");
    target.countTxt = finder.castView(view, R.id.count_txt, "field 'countTxt'");
    view = finder.findRequiredView(source, R.id.status_txt, "field 'statusTxt'");
    target.statusTxt = finder.castView(view, R.id.status_txt, "field 'statusTxt'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout'");
    target.videoLayout = finder.castView(view, R.id.video_layout, "field 'videoLayout'");
  }

  /**
   * Clears the holder's views so the holder no longer references them.
   */
  @Override public void unbind(T target) {
    // A holder that is used again after this must go through bind before any field is read.
    target.videoImg = null;
    target.stateTxt = null;
    target.nameTxt = null;
    target.liveTimeTxt = null;
    target.playLayout = null;
    target.videoTimeTxt = null;
    target.countTxt = null;
    target.statusTxt = null;
    target.videoLayout = null;
  }
}
