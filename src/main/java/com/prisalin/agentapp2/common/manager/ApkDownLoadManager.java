/*
 * Downloads an update APK through the system DownloadManager and starts its installation when it
 * finishes. The constructor registers a receiver for download-complete broadcasts, so it runs
 * before execute. execute cancels any download whose id is still saved in the public
 * SharedPreferences, enqueues a new one and saves its id. The receiver acts only when the
 * broadcast id matches the saved id and the status is successful. It then clears the id,
 * unregisters itself, posts a downloadComplete event with the file path and launches the
 * installer.
 */
package com.prisalin.agentapp2.common.manager;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.InstallApkUtils;
import com.prisalin.modulemarketbase.utils.SpUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐藏下载更新Manager
 */
public class ApkDownLoadManager {
    private DownloadManager downloadManager;
    private String url;
    private String notificationTitle;
    private String notificationDescription;
    private String fileName;
    private CompleteReceiver completeReceiver;

    public ApkDownLoadManager(Context context, String url, String notificationTitle, String notificationDescription,
                              String fileName) {
        this.url = url;
        this.notificationTitle = notificationTitle;
        this.notificationDescription = notificationDescription;
        this.fileName = fileName;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.completeReceiver = new CompleteReceiver();
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    // 获取状态
    public static int queryDownloadStatus(DownloadManager downloadManager, long downloadId) {
        // 根据下载的id查询下载情况
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        // Returns the DownloadManager status constant for the id's row, or -1 when the query finds
        // no row; the cursor is closed in finally on every path.
        Cursor cursor = null;
        try {
            // 查询下载中
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                // 获取下载状态
                return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return -1;
    }

    public void execute() {
        long id = SPManager.getPublicSP().getLong(SpUtils.id.APK_DOWNLOAD_ID, -1);
        // Removing the earlier download first keeps it from running beside the new one, since only
        // one id is stored under this key.
        if (id != -1) {
            downloadManager.remove(id);
            SPManager.getPublicSP().removeByKey(SpUtils.id.APK_DOWNLOAD_ID);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(notificationTitle);
        request.setDescription(notificationDescription);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false); // 系统下载页面不显示
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's file extension and is null when the extension is
        // unknown.
        String type = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(type);
        // enqueue returns the new download's id, which the receiver later compares against.
        SPManager.getPublicSP().putLong(SpUtils.id.APK_DOWNLOAD_ID, downloadManager.enqueue(request));
    }

    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The default 0 differs from the -1 default of the saved id, so a broadcast without an
            // id never matches when nothing is saved.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // 查询下载id是否和本地任务下载id一致
            long planDownloadId = SPManager.getPublicSP().getLong(SpUtils.id.APK_DOWNLOAD_ID, -1);
            if (downloadId == planDownloadId &&
                    queryDownloadStatus(downloadManager,
                            planDownloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                // 如果下载状态为成功
                SPManager.getPublicSP().removeByKey(SpUtils.id.APK_DOWNLOAD_ID);
                // 注销广播
                context.unregisterReceiver(completeReceiver);
                // Rebuilds the same path that setDestinationInExternalPublicDir used in execute.
                String apkPath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                        + File.separator + fileName;
                // 通知下载完成
                EventBus.getDefault().post(new MessageEvent("downloadComplete", apkPath));
                new InstallApkUtils().installAPK(context, apkPath);
            }
        }
    }
}
