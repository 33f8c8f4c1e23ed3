/*
 * Turns an image, video or audio Uri into a file path by reading the media store's data column.
 * Document Uris from the media documents provider are mapped to the matching media table and
 * looked up by their numeric id. Other document and content Uris are queried directly, and file
 * Uris give their path as is. Every lookup goes through getDataColumn, which yields null on any
 * failure.
 */
package com.dravovel.xlyt.module.musichtml;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Android 4.4 起选图返回的可能是文档 Uri（ACTION_OPEN_DOCUMENT），这里把它和普通的
 * content、file Uri 一样换成文件路径
 */
public class GetPathFromUri4kitkat {

    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * @return uri 所指文件的路径，查不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // DocumentsContract exists only from API 19, so older devices skip straight to the scheme
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)) {
            // 媒体库的文档 id 形如 "image:12"：类型和媒体库中的 _id
            if (MEDIA_DOCUMENTS.equals(uri.getAuthority())) {
                // For "image:12" the split gives type "image" and id "12". An id without a colon
                // has one part and returns null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if (split.length < 2) {
                    return null;
                }
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // The id is passed as a selection argument, so the query matches the row whose _id
                // equals it.
                return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
            }
            return getDataColumn(context, uri, null, null);
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /** 查询 uri 的 _data 列（文件路径） */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = { MediaStore.MediaColumns.DATA };
        Cursor cursor = null;
        try {
            // Any exception, including a missing column from getColumnIndexOrThrow, is caught and
            // leads to null. Only the first row is read.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closed in finally so the cursor is released on every path.
                cursor.close();
            }
        }
        return null;
    }
}
