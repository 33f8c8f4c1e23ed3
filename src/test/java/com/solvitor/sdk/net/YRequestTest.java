package com.solvitor.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.dravovel.xlyt.Api.radio.RadioApi;
import com.dravovel.xlyt.Api.radio.RadioOldModel;
import com.dravovel.xlyt.AppHost;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * YRequest's dispatch on the reply, through the app's RadioApi: rt 1 gives onResultOk, another rt
 * onResultError, no HTTP answer or a non-2xx one onNetError, an empty or unreadable body onNull;
 * exactly one callback each time, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class YRequestTest {

    private Context context;

    @Before
    public void pointAtStandIn() {
        context = RuntimeEnvironment.getApplication();
        AppHost.pointAppAt(context);
    }

    /** Records which callbacks ran, and whether each ran on the main thread. */
    private static class Recorder<T> extends CallBack<T> {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        T result;

        Recorder(Context context) {
            super(context);
        }

        private void record(String name) {
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? name : name + " off the main thread");
        }

        @Override
        public void onResultOk(T result) {
            this.result = result;
            record("ok");
        }

        @Override
        public void onResultError(T result) {
            this.result = result;
            record("error");
        }

        @Override
        public void onNetError() {
            record("net");
        }

        @Override
        public void onNull() {
            record("null");
        }
    }

    /** Waits for the first callback, then a little longer so that a second one would show. */
    private static List<String> await(Recorder<?> r) {
        assertTrue("no callback", AppHost.idleUntil(() -> !r.calls.isEmpty(), 10000));
        AppHost.idleFor(200);
        return r.calls;
    }

    @Test
    public void replyRtChoosesOkOrError() {
        // the station list (a GET) answers rt 1
        Recorder<RadioOldModel> list = new Recorder<>(context);
        new RadioApi().getRadioListOld(context, 1, list);
        assertEquals(Collections.singletonList("ok"), await(list));
        assertEquals(1, list.result.getRt());
        assertTrue(list.result.getCon().size() > 0);

        // pinning a station as a guest (a POST) answers rt 0 with the reason
        Recorder<BaseBean> ding = new Recorder<>(context);
        new RadioApi().dingRadio(context, "mac", "101", "1", "no-such-user", ding);
        assertEquals(Collections.singletonList("error"), await(ding));
        assertEquals(0, ding.result.getRt());
        assertEquals("请先登录", ding.result.getDes());
    }

    @Test
    public void noAnswerOrHttpErrorIsNetError() throws Exception {
        // a wrong address: the stand-in answers 404, with a JSON body of rt 0 that must not count
        HttpClentLinkNet.BaseAddr = AppHost.server().base() + "/gone/kslhsrv/srv";
        Recorder<RadioOldModel> notFound = new Recorder<>(context);
        new RadioApi().getRadioListOld(context, 1, notFound);
        assertEquals(Collections.singletonList("net"), await(notFound));

        // nothing listens on the port
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HttpClentLinkNet.BaseAddr = "http://127.0.0.1:" + port + "/kslhsrv/srv";
        Recorder<BaseBean> closed = new Recorder<>(context);
        new RadioApi().dingRadio(context, "mac", "101", "1", "u", closed);
        assertEquals(Collections.singletonList("net"), await(closed));

        // no address at all (the setting not yet read)
        HttpClentLinkNet.BaseAddr = "";
        Recorder<BaseBean> none = new Recorder<>(context);
        new RadioApi().dingRadio(context, "mac", "101", "1", "u", none);
        assertEquals(Collections.singletonList("net"), await(none));
    }

    @Test
    public void emptyOrUnreadableBodyIsNull() throws Exception {
        // a server that answers 200 with whatever body comes next
        final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            ex.getRequestBody().close();
            byte[] out = bodies.remove(0).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        try {
            HttpClentLinkNet.BaseAddr = "http://127.0.0.1:" + http.getAddress().getPort() + "/kslhsrv/srv";
            for (String body : new String[]{"", " \r\n", "<html>busy</html>", "null", "{\"rt\":1,\"con\":["}) {
                bodies.add(body);
                Recorder<BaseBean> r = new Recorder<>(context);
                new RadioApi().dingRadio(context, "mac", "101", "1", "u", r);
                assertEquals("body " + body, Collections.singletonList("null"), await(r));
            }
        } finally {
            http.stop(0);
        }
    }
}
