package com.prisalin.download.download;

import com.prisalin.download.bean.DownloadInfo;

/**
 * DownloadExcute calls download only after url, name and path have been checked.
 */
public interface IDownload {

    /**
     * 下载回调接口
     * @param downloadInfo
     * @param downLoadListener
     */
    public void download(DownloadInfo downloadInfo, DownLoadListener downLoadListener);

    /**
     * 根据url取消网络请求
     * @param url
     */
    public void cancel(String url);

}
