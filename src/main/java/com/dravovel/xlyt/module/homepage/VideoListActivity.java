/*
 * Shows the video list by placing a new VideoFragment into the content container under a fixed
 * title bar. The back icon closes the screen, the share icon is hidden and the title text is set
 * in code.
 */
package com.dravovel.xlyt.module.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.module.homepage.video.VideoFragment;

public class VideoListActivity extends CActivity {

    @Bind(R.id.iv_back_img)
    ImageView ivBackImg;
    @Bind(R.id.tv_play_title)
    TextView tvPlayTitle;
    @Bind(R.id.iv_play_share)
    ImageView ivPlayShare;

    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_video_list);
        // Must follow setContentView, because the binder looks the fields up in the layout that
        // was just set; before this they are null.
        ButterKnife.bind(this);

        //加载视频fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Fragment allFragment = new VideoFragment();
        // replace removes any fragment already in the container before adding the new one.
        transaction.replace(R.id.content, allFragment).commit();

        ivBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivPlayShare.setVisibility(View.GONE);
        tvPlayTitle.setText("视频");
    }
}
