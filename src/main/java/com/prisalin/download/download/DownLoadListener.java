package com.prisalin.download.download;

/** Progress and outcome of one download of YdDownLoad; called on the main thread. */
public interface DownLoadListener {

    void onDownloadFailed(String url, String msg);

    void onDownloading(String url, int progress);

    void onDownloadSucess(String url, String path);
}
