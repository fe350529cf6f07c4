package com.prisalin.checkinstall.download;

/**
 * url is the key for the download, the same one given to YdDownLoad.download and cancel. progress
 * is a percentage.
 */
public interface DownLoadListener {
    /**
     * on download error.
     */
    void onDownloadFailed(String url, String msg);

    /**
     * on download progress.
     *
     * @param progress int
     */

    void onDownloading(String url, int progress);

    /**
     * on download success.
     *
     * @param file downloaded file path
     */
    void onDownloadSuccess(String url, String file);

}
