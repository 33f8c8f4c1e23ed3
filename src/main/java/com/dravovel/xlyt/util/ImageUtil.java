/*
 * Wraps the shared Universal Image Loader singleton for asynchronous display into ImageViews, and
 * adds synchronous bitmap helpers. The display calls need the loader to be initialised with a
 * configuration first, or the loader rejects them. The three display variants differ only in their
 * options: plain cached, circle-cropped, and circle-cropped with a placeholder resource.
 */
package com.dravovel.xlyt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载（Universal Image Loader，由 CntCenteApp 初始化）与位图处理
 */
public class ImageUtil {

    /**
     * Every method here goes through this one loader, so its memory cache is shared by all callers
     * in the app.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Both option sets cache in memory and on disk, so a URL that was shown once is reused without
     * a new download.
     */
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private static final DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    private ImageUtil() {
    }

    /** 加载网络图片 */
    public static void setImageView(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, options);
    }

    /** 加载网络图片并显示为圆形（头像） */
    public static void setRoundImageView(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, roundOptions);
    }

    /** 加载网络图片并显示为圆形；加载中、地址为空或失败时显示 defaultRes */
    public static void setRoundImageView(String url, ImageView imageView, int defaultRes) {
        // cloneFrom keeps the circle displayer and the caching and only adds the placeholders; a
        // new options object is built per call because defaultRes varies.
        DisplayImageOptions withDefault = new DisplayImageOptions.Builder()
                .cloneFrom(roundOptions)
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .build();
        imageLoader.displayImage(url, imageView, withDefault);
    }

    /** 清除内存中缓存的图片 */
    public static void clearMemoryCache() {
        imageLoader.clearMemoryCache();
    }

    /** 同步下载图片并解码（在当前线程上）；失败时返回 null */
    public static Bitmap getBitmapByUrl(String url) {
        HttpURLConnection conn = null;
        try {
            // Runs the request on the calling thread. On the Android main thread it throws
            // NetworkOnMainThreadException, a runtime exception that is not caught here, so call
            // it from a background thread.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data that is not an image, so null covers both
                // network and decode failure.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (conn != null)
                conn.disconnect();
        }
    }

    /** 缩放到指定宽高；bitmap 为 null 时返回 null */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null)
            return null;
        Matrix matrix = new Matrix();
        // Each axis is scaled as target over source, so the aspect ratio is not kept. For example,
        // 200x100 to 50x50 scales x by 0.25 and y by 0.5.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 位图压缩为 PNG 字节 */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }
}
