package com.dravovel.xlyt.components.localhttpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.dravovel.xlyt.AppHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's local HTTP server, as StartActivity starts it: a box on the LAN fetches the phone's files. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    @After
    public void tearDown() {
        AppHost.services.remove(WebService.class).onDestroy();
    }

    @Test
    public void servesTheStoragesFilesAndNothingOutside() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, WebService.class));
        AppHost.services.remove(WebService.class);
        AppHost.startServices();
        // A positive port shows the service has bound its listener.
        assertTrue(WebService.getPort() > 0);

        File dir = new File(Environment.getExternalStorageDirectory(), "music");
        dir.mkdirs();
        File song = new File(dir, "录音 1.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        String base = "http://127.0.0.1:" + WebService.getPort();
        HttpURLConnection c = (HttpURLConnection) new URL(base + dir.getAbsolutePath() + "/"
                + URLEncoder.encode(song.getName(), "UTF-8").replace("+", "%20")).openConnection();
        assertEquals(200, c.getResponseCode());
        // The type is chosen from the .mp3 ending.
        assertEquals("audio/mpeg", c.getContentType());
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            int b;
            while ((b = in.read()) != -1) {
                got.write(b);
            }
        }
        assertEquals(5, got.size());

        assertEquals(404, code(base + dir.getAbsolutePath() + "/none.mp3"));
        // The ".." parts climb above the storage folder, and that request must be refused with
        // 403, not 404.
        assertEquals(403, code(base + dir.getAbsolutePath() + "/../../../../etc/passwd"));
    }

    /**
     * getResponseCode returns 4xx codes without throwing; getInputStream would throw on them, so
     * it is not called here.
     */
    private static int code(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        return c.getResponseCode();
    }
}
