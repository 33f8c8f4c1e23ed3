/*
 * Downloads an update APK through the system DownloadManager and launches the installer when that
 * download finishes. startDownload registers a completion receiver on the given activity and
 * starts a thread that runs run, which enqueues the request and records its id. The receiver
 * ignores other downloads, unregisters itself when its own id arrives, and opens the file only if
 * the download succeeded.
 */
package com.dravovel.xlyt.components.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.dravovel.xlyt.constant.Constants;

import java.io.File;

public class UpdateService implements Runnable {

    private String downloadUrl;// 下载链接地址
    Activity activity;
    private long curdwnId; //当前的下载Id
    private DownloadComplete onComplete;
    private String version;


    /**
     * A receiver left from an earlier call is unregistered from the activity it was registered on
     * before the fields are replaced, so at most one receiver is registered at a time.
     */
    public void startDownload(Activity ctx, String downloadUrl, String version) {
        if (this.onComplete != null) {
            this.activity.unregisterReceiver(this.onComplete);
            this.onComplete = null;
        }
        this.activity = ctx;
        this.downloadUrl = downloadUrl;
        this.version = version;
        this.onComplete = new DownloadComplete();
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        ctx.registerReceiver(this.onComplete, intentFilter);
        new Thread(this).start();
    }

    /**
     * 下载完成广播
     */
    private class DownloadComplete extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id reads as 0. Only the download recorded by run is handled, and the
            // receiver is removed before the result is checked, so a failed download ends the
            // update without further action.
            long dwnId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (dwnId == curdwnId) {
                activity.unregisterReceiver(this);
                onComplete = null;
                DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = mgr.query(new DownloadManager.Query().setFilterById(dwnId));
                // A null cursor, an empty cursor or any status other than successful counts as
                // failure, and the local uri is read only on success.
                boolean ok = cursor != null && cursor.moveToFirst()
                        && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                String localUri = ok ? cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) : null;
                if (cursor != null) {
                    cursor.close();
                }
                if (localUri == null) {
                    return;
                }
                //获取下载的文件
                File apkFile = new File(Uri.parse(localUri).getPath());
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the receiver's context is not necessarily an
                // activity.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Android 7 a file uri may not be passed to another app, so the installer
                // gets a content uri from DownloadManager with read permission granted; older
                // versions use the file path directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    installIntent.setDataAndType(mgr.getUriForDownloadedFile(dwnId), "application/vnd.android.package-archive");
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }
                context.startActivity(installIntent);
            }
        }
    }

    public void run() {
        Uri nowuri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(nowuri);
        // Saves to the public Downloads folder under a name made from the app name, version and
        // ".apk". Downloads over roaming are refused, and the system shows a progress
        // notification.
        request.setAllowedOverRoaming(false)//漫游网络是否可以下载
                .setDescription(Constants.APP_NAME + version + ".apk")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Constants.APP_NAME + version + ".apk");
        //开始安排队列下载
        DownloadManager mgr = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is stored so the completion receiver can match its broadcast against it.
        curdwnId = mgr.enqueue(request);
    }
}
