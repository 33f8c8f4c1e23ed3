/*
 * Static helpers shared across screens: bitmap to bytes, dp to pixels, storage and date checks,
 * splitting seconds, host flags for comments, and joining lists or images into comma-separated
 * text. The two date comparers rely on DateUtil.parse and turn a null result into 0. Image upload
 * goes through getStringByImageList, which hands each path to encodeImage and joins the Base64
 * results.
 */
package com.dravovel.xlyt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.module.play.reply.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具：位图、尺寸、日期、存储卡和评论时的主播标记
 */
public class Util {

    /** 上传图片的最长边（像素），更大的图片先缩小 */
    private static final int UPLOAD_IMAGE_MAX_SIDE = 1024;

    /**
     * Private, so the class is used only through its static methods.
     */
    private Util() {
    }

    /**
     * 位图压缩为 PNG 字节（用于微信分享的缩略图）
     *
     * @param needRecycle 压缩后是否回收位图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The bitmap is compressed before the optional recycle, because a recycled bitmap can no
        // longer be written. The quality of 100 has no effect on PNG, which is lossless.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /** 资源图片解码为位图 */
    public static Bitmap getBitmapFromResources(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** dp 换算为像素，四舍五入 */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5, where a plain cast of 4.5 would give
        // 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 存储卡是否可用 */
    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 删除目录及其中的文件 */
    public static boolean deleteDir(File dir) {
        return FileUtils.deleteDir(dir);
    }

    /** 现在的日期时间，如 2016-05-20 08:30:00 */
    public static String getDate() {
        // A new formatter is made on each call, because SimpleDateFormat keeps internal state and
        // is not safe to share across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** date1 比 date2 晚多少秒（早则为负）；任一个无法识别时返回 0 */
    public static long compare_date(String date1, String date2) {
        Date d1 = DateUtil.parse(date1);
        Date d2 = DateUtil.parse(date2);
        if (d1 == null || d2 == null)
            return 0;
        // Integer division truncates toward zero: a gap of 90,500 ms gives 90, and a gap of -1,500
        // ms gives -1.
        return (d1.getTime() - d2.getTime()) / 1000;
    }

    /** 日期时间的毫秒数；无法识别时返回 0 */
    public static long compare_date_m(String date) {
        Date d = DateUtil.parse(date);
        return d == null ? 0 : d.getTime();
    }

    /** 秒数拆成两位数的时、分、秒，如 3725 得到 {"01", "02", "05"}；负数按 0 计 */
    public static String[] secToTime(long seconds) {
        // Hours are not wrapped at 24. For example, 90061 seconds gives {"25", "01", "01"}, and
        // past 99 hours the first part has three digits.
        long total = seconds > 0 ? seconds : 0;
        return new String[]{String.format(Locale.CHINA, "%02d", total / 3600),
                String.format(Locale.CHINA, "%02d", (total % 3600) / 60),
                String.format(Locale.CHINA, "%02d", total % 60)};
    }

    /**
     * 评论的主播标记：当前用户是节目 id 的主播时为 "1"，否则为 "0"
     */
    public static String getisAnchorperson(String type, String id) {
        return UserInfo.isProgramHost(id) ? "1" : "0";
    }

    /**
     * 视频评论（类型 9、10）的主播标记：视频没有节目主播列表，当前用户是主播角色（role 为 1）时为 "1"，否则为 "0"
     */
    public static String getIsHost(String type, String id) {
        return UserInfo.getUser().getRole() == 1 ? "1" : "0";
    }

    /** 字符串列表用逗号连接，如 [a, b] 得到 "a,b"；null 得到 "" */
    public static String list2String(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                // The comma goes before each element after the first, so no comma trails the
                // result. A null element is appended as the text "null" by StringBuilder.
                if (sb.length() > 0)
                    sb.append(',');
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 要上传的图片编码为文字：每张图片（最长边超过 1024 像素的先缩小）压缩为 JPEG 后做 Base64，
     * 多张用逗号连接；读不出的图片跳过，没有图片时为 ""
     */
    public static String getStringByImageList(List<Image> images) {
        StringBuilder sb = new StringBuilder();
        if (images != null) {
            for (Image image : images) {
                String encoded = encodeImage(image.path);
                // An unreadable image is skipped without leaving an empty slot, so the result has
                // one entry per decodable image.
                if (encoded == null)
                    continue;
                if (sb.length() > 0)
                    sb.append(',');
                sb.append(encoded);
            }
        }
        return sb.toString();
    }

    private static String encodeImage(String path) {
        if (path == null)
            return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass reads only the size. With inJustDecodeBounds set, no pixels are
        // allocated and outWidth and outHeight are filled in. They stay at -1 when the file cannot
        // be decoded, and the side check below turns that into null.
        BitmapFactory.decodeFile(path, bounds);
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        if (side <= 0)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles until the longest side fits. For example, a 4000-pixel side
        // tries 4000, then 2000, then 1000, and stops at inSampleSize 4, so each dimension is
        // decoded at about a quarter.
        while (side / options.inSampleSize > UPLOAD_IMAGE_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 80 keeps the upload small. The bitmap is recycled right after, since
        // only the compressed bytes are kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
        bitmap.recycle();
        // NO_WRAP keeps the Base64 text on one line. The Base64 alphabet has no comma, so the
        // commas added by getStringByImageList are the only separators.
        return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
    }
}
