/*
 * Feeds a ViewPager with one fragment per ImgListBean, each showing that bean's url full screen.
 * The adapter only passes the url through newInstance; the fragment reads it back from its
 * arguments in onCreateView and hands it to ImageUtil. As a FragmentStatePagerAdapter it destroys
 * pages far from the current one and rebuilds them later from their saved arguments.
 */
package com.dravovel.xlyt.module.bigimage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravovel.xlyt.Api.ImgListBean;
import com.dravovel.xlyt.util.ImageUtil;

import java.util.List;

/**
 * One full-screen page per image of the list. A page is a fragment that loads the image's url.
 */
public class BigImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<ImgListBean> imageList;

    public BigImagePagerAdapter(FragmentManager fm, List<ImgListBean> imageList) {
        super(fm);
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so the list is not null when this
        // runs.
        return ImageFragment.newInstance(imageList.get(position).getUrl());
    }

    /**
     * Shows one image, fitted to the screen on black.
     */
    public static class ImageFragment extends Fragment {

        private static final String KEY_URL = "url";

        public static ImageFragment newInstance(String url) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            // The url is stored in the arguments, not in a field, so it survives when the fragment
            // is recreated from saved state.
            args.putString(KEY_URL, url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.BLACK);
            String url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
            // A null or empty url leaves a plain black view and skips the image loader.
            if (url != null && url.length() > 0) {
                ImageUtil.setImageView(url, imageView);
            }
            return imageView;
        }
    }
}
