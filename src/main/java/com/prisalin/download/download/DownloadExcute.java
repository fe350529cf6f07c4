/*
 * Validates a DownloadInfo before passing it to the IDownload given at construction. Any failed
 * check reports through onDownloadFailed on the caller's thread and returns. Only a request that
 * passes every check reaches iDownload.download.
 */
package com.prisalin.download.download;

import android.content.Context;
import android.text.TextUtils;

import com.prisalin.download.bean.DownloadInfo;
import com.prisalin.download.util.FileManager;

public class DownloadExcute {

    public static final String TAG = "ZipDownload";
    private IDownload iDownload;

    public DownloadExcute(IDownload download) {
        this.iDownload = download;
    }

    public void cancel(String url) {
        if (iDownload != null) {
            iDownload.cancel(url);
        }
    }

    /**
     * Failures found before the URL is known pass null as the URL; later failures pass the
     * request's URL.
     */
    public void download(DownloadInfo downloadInfo, Context context, DownLoadListener downLoadListener) {
        //请求为空 异常
        if (downloadInfo == null) {
            if (downLoadListener != null)
                downLoadListener.onDownloadFailed(null, "下载信息异常");
            return;
        }
        //请求地址为空 异常
        if (TextUtils.isEmpty(downloadInfo.getUrl())) {
            if (downLoadListener != null)
                downLoadListener.onDownloadFailed(null, "下载地址不能为空");
            return;
        }
        //存储名称为空
        if (TextUtils.isEmpty(downloadInfo.getName())) {
            if (downLoadListener != null)
                downLoadListener.onDownloadFailed(downloadInfo.getUrl(), "存储文件名不能为空");
            return;
        }
        //添加时间戳保证文件名不重复
        downloadInfo.setName(System.currentTimeMillis()+"_"+downloadInfo.getName());
        if (TextUtils.isEmpty(downloadInfo.getPath())) {
            downloadInfo.setPath(FileManager.getDownloadPath(context));
        }
        // 最后再次判断
        if (TextUtils.isEmpty(downloadInfo.getPath())) {
            if (downLoadListener != null)
                downLoadListener.onDownloadFailed(downloadInfo.getUrl(), "文件存储路径异常");
            return;
        } else if (!downloadInfo.getPath().endsWith("/")) {
            if (downLoadListener != null)
                downLoadListener.onDownloadFailed(downloadInfo.getUrl(), "存储路径必须使用/结尾");
            return;
        }
        if (iDownload == null) {
            if (downLoadListener != null)
                downLoadListener.onDownloadFailed(downloadInfo.getUrl(), "初始化异常");
            return;
        }
        iDownload.download(downloadInfo, downLoadListener);
    }





}
