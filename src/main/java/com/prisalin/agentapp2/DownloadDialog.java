package com.prisalin.agentapp2;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads the update package through the system download manager, into the public Downloads
 * folder under fileName; its progress shows in the notification bar.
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
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
