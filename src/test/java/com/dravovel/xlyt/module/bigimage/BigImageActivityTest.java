/*
 * Posts a comment with three pictures directly to the server's comment endpoint, then opens the
 * play page for that programme. It taps the second picture in the comment's photo grid and checks
 * that BigImageActivity opens on it, showing three pages and three dots. Swiping to the last page
 * moves the selected dot. The programme id is unique per run, so the comment list contains only
 * this comment.
 */
package com.dravovel.xlyt.module.bigimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.play.PlayActivity;
import com.dravovel.xlyt.server.StandInServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pictures of a comment on the play page, opened full screen from its grid and swiped. */
@RunWith(RobolectricTestRunner.class)
public class BigImageActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        Constants.isLogin = false;
        Constants.userMode = new UserMode();
    }

    @Test
    public void commentPicturesOpenAtTheTappedOneAndSwipe() throws Exception {
        // A fresh id per run keeps comments from other tests on the same server out of the list,
        // whose expected count is 1.
        String programId = "p" + System.nanoTime();
        StringBuilder images = new StringBuilder();
        // Fetches three images from the server and joins their Base64 forms with commas, the form
        // imgList takes.
        for (String rgb : new String[]{"ff0000", "00aa00", "0000ff"}) {
            try (InputStream in = new URL(server.image(rgb)).openStream()) {
                images.append(images.length() > 0 ? "," : "").append(Base64.getEncoder().encodeToString(in.readAllBytes()));
            }
        }
        // Type 8 matches the "type" extra given to PlayActivity, and correlateId ties the comment
        // to the programme.
        String body = "correlateId=" + programId + "&type=8&discussantId=u1&content=" + URLEncoder.encode("三张照片", "UTF-8")
                + "&imgList=" + URLEncoder.encode(images.toString(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/kslhsrv/srv/commentary/speak").openConnection();
        // Writing a body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // The comment must be stored before the play page loads comments.
        assertEquals(200, c.getResponseCode());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("type", "8").putExtra("id", programId).putExtra("channelId", "101")
                .putExtra("columnId", "c1012")
                .putExtra("anchorpersonList", (Serializable) new ArrayList<AnchorpersonListEntity>());
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        final ListView list = (ListView) play.findViewById(R.id.rl_comment).findViewById(R.id.listView);
        // Waits up to 10 s for the list to show exactly one comment.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
        // Builds the first row's view fresh from the adapter to reach its photo grid.
        GridView grid = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.photo_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the second of the three pictures.
        grid.performItemClick(null, 1, 1);

        BigImageActivity big = (BigImageActivity) AppHost.follow(play);
        ViewPager pager = (ViewPager) big.findViewById(R.id.bigImagViewPager);
        ViewGroup dots = (ViewGroup) big.findViewById(R.id.ll_dots);
        // Gives the pager and dots time to settle before they are read.
        AppHost.idleFor(300);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, dots.getChildCount());
        // The dot at the opened position is drawn from dot_selected.
        int selected = shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId();
        assertEquals(R.drawable.dot_selected, selected);

        pager.setCurrentItem(2);
        AppHost.idleFor(300);
        // After the swipe, only the dot for page 2 is selected and dot 1 goes back to dot_none.
        assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dot_none, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        BigImagePagerAdapter adapter = (BigImagePagerAdapter) pager.getAdapter();
        // The page at index 2 is an ImageFragment whose view is a plain ImageView.
        BigImagePagerAdapter.ImageFragment page = (BigImagePagerAdapter.ImageFragment) adapter.instantiateItem(pager, 2);
        assertTrue(page.getView() instanceof ImageView);
    }
}
