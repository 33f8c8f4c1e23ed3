/*
 * Checks that the device search screen, opened from the Mine tab while the phone itself is the
 * current player, lists the boxes it finds, and that tapping the simulated box stores its id under
 * "devid" and closes the screen. The test logs in, picks the box through
 * ClassifyFragmentTest.choose, then sets "devid" back to the phone's own flag before it opens the
 * search page by tapping the Mine entry.
 */
package com.dravovel.xlyt.module.mine.searchdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.homepage.classify.ClassifyFragmentTest;
import com.dravovel.xlyt.module.mine.MineHost;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My sound box (SearchDeviceActivity from the Mine tab): the boxes heard on the network, one made current. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchDeviceActivityTest {

    private static final String BOX = "YTSIM0A1B2C3";

    @Test
    public void boxFoundAndMadeCurrent() {
        MineHost.login();
        ClassifyFragmentTest.choose(BOX);
        // With "devid" set to the phone's flag here, the check on "devid" at the end can only pass
        // if the tap on the row writes the box id.
        SharePreferenceDataUtil.setSharedStringData(org.robolectric.RuntimeEnvironment.getApplication(), "devid",
                Constants.LOCAL_PLAY_FLAG);
        SearchDeviceActivity search = (SearchDeviceActivity) MineHost.tap(MineHost.openMine(), R.id.mycloudbox_rly_ytb);
        ListView list = (ListView) search.findViewById(R.id.search_device_list);
        // The list fills asynchronously, so this waits up to 5000 ms for at least one row and
        // fails otherwise.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() > 0, 5000));
        TextView state = (TextView) search.findViewById(R.id.search_device_text);
        assertTrue(state.getText().toString(), state.getText().toString().endsWith("台云听宝，点击连接"));
        int pos = -1;
        // Each row is built fresh through the adapter to read its name, and pos keeps the last row
        // whose name matches; it stays -1 if no row matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.device_name_tv);
            if ("云听宝(模拟)".equals(name.getText().toString())) {
                pos = i;
            }
        }
        // The view passed is null, so the click listener gets only the position and the id, which
        // here equal the row index.
        list.performItemClick(null, pos, pos);
        assertEquals(BOX, SharePreferenceDataUtil.getSharedStringData(search, "devid"));
        assertTrue(search.isFinishing());
    }
}
