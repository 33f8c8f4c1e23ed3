/*
 * Fetches images over HTTP, on a new thread per request, and keeps decoded bitmaps in a cache
 * keyed by URL. loadImageAsyn checks the cache first and starts a download only on a miss. Either
 * way the result goes through deliver, which posts the callback to the main looper.
 */
package com.dravovel.xlyt.module.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads an image from a URL on a worker thread and hands the Bitmap (null when it cannot be
 * loaded) to the callback on the main thread. Loaded images are kept in a soft-reference cache.
 */
public class AsyncImageLoader {

    /**
     * Soft references let the system reclaim cached bitmaps under memory pressure; a cleared entry
     * reads as a miss and is downloaded again. The map is shared with worker threads, so every
     * access locks on it.
     */
    private final Map<String, SoftReference<Bitmap>> imageCache =
            new HashMap<String, SoftReference<Bitmap>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ImageCallback {
        void loadImage(String path, Bitmap bitmap);
    }

    public void loadImageAsyn(final String path, final ImageCallback callback) {
        Bitmap cached = null;
        synchronized (imageCache) {
            SoftReference<Bitmap> ref = path == null ? null : imageCache.get(path);
            if (ref != null) {
                cached = ref.get();
            }
        }
        // A cache hit is also posted rather than called directly, so the callback never runs
        // inside loadImageAsyn.
        if (cached != null) {
            deliver(path, cached, callback);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadFromUrl(path);
                // Failed loads are not cached, so a later call for the same URL tries again.
                if (bitmap != null) {
                    synchronized (imageCache) {
                        imageCache.put(path, new SoftReference<Bitmap>(bitmap));
                    }
                }
                deliver(path, bitmap, callback);
            }
        }).start();
    }

    private void deliver(final String path, final Bitmap bitmap, final ImageCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.loadImage(path, bitmap);
            }
        });
    }

    private static Bitmap loadFromUrl(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            // Connecting and reading may each take up to 15 seconds before the load fails with
            // null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            in = conn.getInputStream();
            // decodeStream returns null when the data is not a decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
