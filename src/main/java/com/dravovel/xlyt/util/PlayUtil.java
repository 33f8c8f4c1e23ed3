/*
 * Makes a blurred background from a cover bitmap. blur shrinks the image, runs repeated horizontal
 * and vertical box-blur passes over its pixel array, and shows the result in an ImageView. boxBlur
 * does one direction per call; clamp handles edge pixels, and index maps a line and a position
 * onto the row-major array.
 */
package com.dravovel.xlyt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 播放页的图片处理
 */
public class PlayUtil {

    /** 模糊前先缩小的倍数 */
    private static final int SCALE = 8;
    /** 模糊半径（缩小后的像素） */
    private static final int RADIUS = 2;
    /** 盒式模糊的次数，三次接近高斯模糊 */
    private static final int PASSES = 3;

    private PlayUtil() {
    }

    /**
     * 把封面模糊后显示在背景图上：先缩小 8 倍，再做三次半径为 2 的盒式模糊。原图不变
     */
    public static void blur(Context context, Bitmap bitmap, ImageView view) {
        if (bitmap == null || view == null)
            return;
        // Math.max keeps tiny images at least 1x1, since a zero size would make createScaledBitmap
        // fail. For example, 800x600 becomes 100x75.
        int w = Math.max(1, bitmap.getWidth() / SCALE);
        int h = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Each pass blurs rows from pixels into temp, then columns from temp back into pixels, so
        // after the loop the result is in pixels again.
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, temp, w, h, RADIUS, true);
            boxBlur(temp, pixels, w, h, RADIUS, false);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        // createScaledBitmap can return the source itself when the size is unchanged, as with a
        // 1x1 bitmap. This check keeps the caller's bitmap from being recycled.
        if (small != bitmap)
            small.recycle();
        view.setImageBitmap(blurred);
    }

    /** 一行（或一列）上的滑动平均，边缘取最近的像素 */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // With r = 2 the window is 5 pixels wide, so each output is the integer mean of a pixel
        // and two neighbours on each side.
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            // Sets up the running sums for position 0: indexes -2..2 clamp to 0,0,0,1,2, so the
            // edge pixel counts three times.
            for (int k = -r; k <= r; k++) {
                int p = in[index(line, clamp(k, length), w, horizontal)];
                // >>> keeps alpha unsigned; >> would sign-extend an opaque pixel (alpha 255) into
                // a negative value.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((red / window) << 16)
                        | ((g / window) << 8) | (b / window);
                // After position i is written, the window slides by one: pixel i-r leaves and
                // pixel i+r+1 enters, both clamped, so the cost per line does not grow with r.
                int pOut = in[index(line, clamp(i - r, length), w, horizontal)];
                int pIn = in[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
