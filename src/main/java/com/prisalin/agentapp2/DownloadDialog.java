/*
 * Enqueues one DownloadManager request and returns its id, then listens for completion with a
 * receiver registered on the application context. The receiver skips other downloads, unregisters
 * on the first match, and checks the final status with the manager before the file goes to the
 * installer.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads the update package through the system download manager, into the public Downloads
 * folder under fileName; its progress shows in the notification bar. Once the download manager
 * reports it complete and successful, the package goes to the installer (ApkInstaller).
 */
public class DownloadDialog {
    private final Activity activity;
    private final String url;
    private final String title;
    private final String description;
    private final String fileName;

    public DownloadDialog(Activity activity, String url, String title, String description, String fileName) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.description = description;
        this.fileName = fileName;
    }

    public long start() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        // Shows the notification while the download runs and keeps it after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        final DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        final long id = manager.enqueue(request);
        // Registering and unregistering both use the application context, so they match and the
        // receiver does not depend on the activity staying alive.
        final Context app = activity.getApplicationContext();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This broadcast fires for every finished download on the device, so other ids are
                // skipped. The default of -1 covers a missing extra.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // Unregistered before the outcome is checked, so a failed download also removes
                // the receiver, and the installer runs at most once.
                app.unregisterReceiver(this);
                try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
                    if (cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                            == DownloadManager.STATUS_SUCCESSFUL) {
                        // Turns the stored local URI into a filesystem path for the installer.
                        File apk = new File(Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
                        new ApkInstaller().installApk(app, apk.getAbsolutePath());
                    }
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return id;
    }
}
