/*
 * Shrinks an image file into a JPEG whose longer side is at most 1024 pixels, and deletes files by
 * path. compressFile first reads only the image size, picks a power-of-two sample factor from it,
 * decodes at that reduced size and writes the result. delFile removes a plain file and reports
 * nothing back.
 */
package com.dravovel.xlyt.module.musichtml;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 网页上传图片用的文件操作：把图片压缩成 JPEG，删除临时文件
 */
public class FileUtils {

    /** 压缩后图片最长边的像素上限 */
    private static final int MAX_SIDE = 1024;

    /** JPEG 质量 */
    private static final int QUALITY = 80;

    /**
     * 把 srcPath 的图片缩小（最长边不超过 MAX_SIDE）后以 JPEG 写到 destPath
     * @return 压缩后的文件，读不出图片或写不进文件时为 null
     */
    public static File compressFile(String srcPath, String destPath) {
        if (srcPath == null || destPath == null || destPath.length() == 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the dimensions are read here, so no pixel memory is used. An unreadable file leaves
        // outWidth and outHeight non-positive, and the check below then returns null.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        if (side <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the factor until the sampled long side fits. For a 3000-pixel side, 3000 and
        // 1500 both exceed 1024, so the factor stops at 4 and the decoded side is 750.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        File dest = new File(destPath);
        File dir = dest.getParentFile();
        // Creates missing parent folders so the stream can open the destination.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                return null;
            }
            out.flush();
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit from the try, so the decoded bitmap's memory is released whether
            // or not the write succeeded.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 删除一个文件，不存在时什么也不做 */
    public static void delFile(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        // Only regular files are deleted; a directory or a missing path is left alone.
        if (file.isFile()) {
            file.delete();
        }
    }
}
