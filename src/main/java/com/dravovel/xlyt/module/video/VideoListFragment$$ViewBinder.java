/*
 * Looks up four required views in the source by resource id, casts each to its field's type and
 * stores it in the target fragment's matching field; unbind sets those same four fields back to
 * null.
 */
package com.dravovel.xlyt.module.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.view.AtMostListView;

public class VideoListFragment$$ViewBinder<T extends com.dravovel.xlyt.module.video.VideoListFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails if the id is absent from the source, and the quoted text names the
    // field in that error, so a layout missing any of these four ids stops binding here.
    view = finder.findRequiredView(source, R.id.show_detail_img, "field 'showDetailImg'");
    target.showDetailImg = finder.castView(view, R.id.show_detail_img, "field 'showDetailImg'");
    view = finder.findRequiredView(source, R.id.video_detail_txt, "field 'videoDetailTxt'");
    target.videoDetailTxt = finder.castView(view, R.id.video_detail_txt, "field 'videoDetailTxt'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title_txt, "field 'titleTxt'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the target holds no view references, so bind must run again before these fields
    // are used.
    target.showDetailImg = null;
    target.videoDetailTxt = null;
    target.listView = null;
    target.titleTxt = null;
  }
}
