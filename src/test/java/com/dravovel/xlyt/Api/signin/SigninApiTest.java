/*
 * Checks that SigninApi reads the base address when it sends a request, rather than when the class
 * or object is set up. A different address is set before the api is created, and the real one is
 * set only afterwards through AppHost.pointAppAt. The test passes once the server's request log,
 * counted from its size before the call, shows the points-list path.
 */
package com.dravovel.xlyt.Api.signin;

import static org.junit.Assert.assertTrue;

import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.server.StandInServer;
import com.solvitor.sdk.net.CallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SigninApiTest {

    /** The points list goes to the address the test setting holds now, not the one at class load. */
    @Test
    public void thePointsListFollowsTheTestSetting() {
        HttpClentLinkNet.BaseAddr = "http://127.0.0.1:9/kslhsrv/srv";
        SigninApi api = new SigninApi();
        StandInServer server = AppHost.pointAppAt(RuntimeEnvironment.getApplication());
        // Only entries logged after this point count, because the single shared server keeps the
        // requests of earlier tests.
        int before = server.log.size();
        api.getIntegralList(RuntimeEnvironment.getApplication(), "u1", "0",
                new CallBack<IntegralListBean>(RuntimeEnvironment.getApplication()));
        assertTrue("the request reaches the server now set", AppHost.idleUntil(() -> {
            synchronized (server.log) {
                return server.log.subList(before, server.log.size()).stream()
                        .anyMatch(l -> l.contains("/kslhsrv/srv/integral/getIntegralInfo"));
            }
        }, 10000));
    }
}
