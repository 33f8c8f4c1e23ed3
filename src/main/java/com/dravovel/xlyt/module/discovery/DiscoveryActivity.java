/*
 * Hosts the discovery screen. It sets the layout, makes the title bar's back icon close the
 * activity, titles the bar, hides the share icon and places a new Tab3Fragment in the frame
 * container.
 */
package com.dravovel.xlyt.module.discovery;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;

public class DiscoveryActivity extends CActivity {

    private View titleBar;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_discovery);
    }

    @Override
    protected void InitView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.findViewById(R.id.iv_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) titleBar.findViewById(R.id.tv_play_title)).setText("发现");
        titleBar.findViewById(R.id.iv_play_share).setVisibility(View.GONE);

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // replace() leaves a single fragment in the container, and commit() only schedules the
        // change, so the fragment's view is created after InitView returns.
        beginTransaction.replace(R.id.frameLayout, new Tab3Fragment()).commit();
    }
}
