/*
 * Robolectric tests that send HTTP requests through the app's RadioApi and UserApi to the local
 * test server that AppHost starts, then check the parsed callbacks. Before each test, the app's
 * addresses are pointed at that server. Answers arrive on the main looper, so each test spins it
 * with AppHost.idleUntil until the captured result appears or ten seconds pass.
 */
package com.dravovel.xlyt.Api.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.util.DateUtil;
import com.solvitor.sdk.net.CallBack;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's requests, through the app's own Api classes, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RadioApiTest {

    private Context context;

    @Before
    public void pointAtStandIn() {
        context = RuntimeEnvironment.getApplication();
        AppHost.pointAppAt(context);
    }

    /** Today's programme list of a station comes back, and one of its programmes is on now. */
    @Test
    public void programListOfTodayHasTheProgrammeOnNow() {
        final AtomicReference<ProgramListModel> got = new AtomicReference<>();
        // Both date bounds are today, so the server is asked for a single day.
        String today = DateUtil.getYMD(new Date());
        new RadioApi().getProgramList(context, "mac", "101", today, today, "mac",
                new CallBack<ProgramListModel>(context) {
                    @Override
                    public void onResultOk(ProgramListModel result) {
                        got.set(result);
                    }
                });
        // Callbacks are posted to the main looper, which Robolectric runs only when idled, so the
        // test must spin it rather than simply wait.
        assertTrue("no answer", AppHost.idleUntil(() -> got.get() != null, 10000));

        ProgramListModel model = got.get();
        assertEquals("新闻广播", model.getBroadcastName());
        assertEquals(today, model.getCon().get(0).getDatetime());
        List<ProgramListModel.ProgramItem.ProgamlistEntity> list = model.getCon().get(0).getProgamlist();
        assertTrue(list.size() > 0);
        assertEquals("早间新闻", list.get(0).getName());
        String now = DateUtil.getTime(new Date());
        int onNow = 0;
        for (ProgramListModel.ProgramItem.ProgamlistEntity p : list) {
            // Counts programmes whose start and end compare to the current time in opposite ways
            // under DateUtil.compareTime; exactly one must match.
            if (!DateUtil.compareTime(p.getStartTime(), now) && DateUtil.compareTime(p.getEndTime(), now)) {
                onNow++;
            }
        }
        assertEquals(1, onNow);
    }

    /** The right password logs the user in; a wrong one ends in onResultError. */
    @Test
    public void loginChecksThePassword() {
        final AtomicReference<LoginBean> ok = new AtomicReference<>();
        final AtomicReference<LoginBean> error = new AtomicReference<>();
        new UserApi().login(context, "13800000000", "123456", new CallBack<LoginBean>(context) {
            @Override
            public void onResultOk(LoginBean result) {
                ok.set(result);
            }
        });
        // Both logins are in flight at once; each callback overrides only the outcome it expects,
        // and the others fall to the CallBack base class.
        new UserApi().login(context, "13800000000", "654321", new CallBack<LoginBean>(context) {
            @Override
            public void onResultError(LoginBean result) {
                error.set(result);
            }
        });
        // Waits for both answers together, because their order is not fixed.
        assertTrue("no answer", AppHost.idleUntil(() -> ok.get() != null && error.get() != null, 10000));

        assertEquals("13800000000", ok.get().getCon().get(0).getPhone());
        assertNotNull(ok.get().getCon().get(0).getId());
        // The wrong password must come back with rt 0 specifically, not just any non-success code.
        assertEquals(0, error.get().getRt());
    }
}
