package com.prisalin.download;

import android.content.Context;

import com.prisalin.checkinstall.download.DownLoadListener;
import com.prisalin.download.bean.DownloadInfo;

/** Downloads offline packages through YdDownLoadManager for listeners of the install helper's kind. */
public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(DownloadInfo info, Context context, final DownLoadListener listener) {
        YdDownLoadManager.getInstance().downloadExcute(info, context, new com.prisalin.download.download.DownLoadListener() {
            @Override
            public void onDownloadFailed(String url, String msg) {
                listener.onDownloadFailed(url, msg);
            }

            @Override
            public void onDownloading(String url, int progress) {
                listener.onDownloading(url, progress);
            }

            @Override
            public void onDownloadSucess(String url, String path) {
                listener.onDownloadSuccess(url, path);
            }
        });
    }
}
