/*
 * Looks up four views in the fragment's layout and assigns them to VideoFragment's fields;
 * findRequiredView fails if one is absent, and unbind clears the same fields. VideoFragment runs
 * it through ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.dravovel.xlyt.module.video;

import android.view.View;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.videoview, "field 'videoview'");
        target.videoview = finder.castView(view, R.id.videoview, "field 'videoview'");
        view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.media_controller, "field 'mediaController'");
        target.mediaController = finder.castView(view, R.id.media_controller, "field 'mediaController'");
        view = finder.findRequiredView(source, R.id.control_area_view, "field 'controlAreaView'");
        // The control area is kept as a plain View, so no cast is needed.
        target.controlAreaView = view;
    }

    @Override
    public void unbind(T target) {
        target.videoview = null;
        target.loadingView = null;
        target.mediaController = null;
        target.controlAreaView = null;
    }
}
