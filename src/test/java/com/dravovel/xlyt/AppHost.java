package com.dravovel.xlyt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovel.xlyt.Api.User.UserApi;
import com.dravovel.xlyt.Api.User.UserMode;
import com.dravovel.xlyt.Api.User.bean.LoginBean;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.server.StandInServer;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;
import com.solvitor.sdk.net.CallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The test helper that the start and the tests share: starts the server stand-in and points the app
 * at it through the app's own test setting, runs the main looper, and reads what a screen shows.
 */
public final class AppHost {

    private static StandInServer server;
    /** The services the host has created, by class. */
    public static final java.util.Map<Class<?>, android.app.Service> services = new java.util.HashMap<>();
    private static Object servicesOf;

    private AppHost() {
    }

    /** The one server stand-in of this JVM, started on first use. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer().start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Applies the app's test setting: the preferences that TestSettingActivity writes and
     * StartActivity.initSettingIP reads, and the same static addresses, set here too because
     * StartActivity sends its first requests before initSettingIP; then the addresses that have no
     * setting (behaviour reports, shared pages, chat, the ad slots, the WeChat sign-in service).
     */
    public static StandInServer pointAppAt(Context context) {
        // Picasso 2.5.2's statistics thread divides by the count of decoded bitmaps when it counts a
        // transformed one. Robolectric drops background loopers' pending messages between tests, so
        // a decode sent in one test can be lost while its transform arrives in the next; that thread
        // then dies, and Robolectric would fail the next image load with it. Its counts are never read.
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
        StandInServer s = server();
        String ip = s.base() + "/kslhsrv/srv";
        String wx = s.base() + "/cloudSound/cloudtb/";
        SharePreferenceDataUtil.setSharedStringData(context, "interfaceIp", ip);
        SharePreferenceDataUtil.setSharedStringData(context, "weixinIp", wx);
        SharePreferenceDataUtil.setSharedStringData(context, "baseAddress", ip);
        HttpClentLinkNet.ip = ip;
        HttpClentLinkNet.wx_ip = wx;
        HttpClentLinkNet.BaseAddr = ip;
        HttpClentLinkNet.User_Behavior = s.base() + "/businessAnalysis/srv";
        HttpClentLinkNet.WX_Share_ip = s.base() + "/";
        HttpClentLinkNet.WX_Share_Http = s.base() + "/xjActivity/srv/";
        HttpClentLinkNet.rongyun = s.base() + "/rongcloud/srv/";
        HttpClentLinkNet.AD_SLOT = s.base() + "/v1/ad/getAdPlan?slot_id=";
        HttpClentLinkNet.AD_SLOT_REST = s.base() + "/v1/ad/postResult";
        LoginActivity.WX_TOKEN_URL = s.base() + "/sns/oauth2/access_token";
        LoginActivity.WX_USERINFO_URL = s.base() + "/sns/userinfo";
        HttpClentLinkNet.IP_LOOKUP = s.base() + "/ip/json";
        return s;
    }

    /** Logs phone in (password 123456) through the app's UserApi and keeps the user as LoginActivity does. */
    public static void login(String phone) {
        final UserMode[] user = new UserMode[1];
        new UserApi().login(RuntimeEnvironment.getApplication(), phone, "123456",
                new CallBack<LoginBean>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onResultOk(LoginBean result) {
                        user[0] = result.getCon().get(0);
                    }
                });
        if (!idleUntil(() -> user[0] != null, 10000)) {
            throw new AssertionError("login: no answer");
        }
        Constants.userMode = user[0];
        Constants.isLogin = true;
    }

    /**
     * Runs the main looper (network callbacks are posted there) until the condition holds, at most ms
     * of real time; the looper's clock moves on with real time, so delayed messages and animations run.
     */
    public static boolean idleUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            startServices();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * The host's part of startService: Robolectric only records the intents, so the services asked
     * for are created here (once each) and handed each start command, as Android would.
     */
    @SuppressWarnings("unchecked")
    public static void startServices() {
        if (servicesOf != RuntimeEnvironment.getApplication()) {
            // a new test: the services of the previous one belong to its application
            services.clear();
            servicesOf = RuntimeEnvironment.getApplication();
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> cls =
                        (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
                android.app.Service service = services.get(cls);
                if (service == null) {
                    service = Robolectric.buildService(cls, intent).create().get();
                    services.put(cls, service);
                }
                service.onStartCommand(intent, 0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for ms of real time, letting delayed messages and replies come in. */
    public static void idleFor(long ms) {
        idleUntil(() -> false, ms);
    }

    /** Starts the activity that the given one asked for last, or returns null when it asked for none. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the TextViews on screen (buttons and edits included) under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/screens/name.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // a few frames first: scrolling views (a ViewPager's page change) move on as they are drawn
        for (int frame = 0; frame < 10; frame++) {
            root.draw(new Canvas(bitmap));
            idleFor(50);
        }
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
