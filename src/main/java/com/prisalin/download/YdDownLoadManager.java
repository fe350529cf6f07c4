/*
 * Process-wide entry point for downloads. getInstance builds one DownloadExcute bound to the
 * YdDownLoad singleton, and single downloads, list downloads and cancels are forwarded to it.
 * setMaxRequests passes the limit on to YdDownLoad.
 */
package com.prisalin.download;

import android.content.Context;

import com.prisalin.download.bean.DownloadInfo;
import com.prisalin.download.download.DownLoadListener;
import com.prisalin.download.download.DownloadExcute;
import com.prisalin.download.download.YdDownLoad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class YdDownLoadManager {

    private DownloadExcute excute;
    private static volatile YdDownLoadManager sManager;
    private int maxRequests = 1;

    private YdDownLoadManager() {
        excute = new DownloadExcute(YdDownLoad.getInstance());
    }

    public static YdDownLoadManager getInstance() {
        if (sManager == null) {
            synchronized (YdDownLoadManager.class) {
                if (sManager == null) {
                    sManager = new YdDownLoadManager();
                }
            }
        }
        return sManager;
    }

    /**
     * Sorts the given list in place, ascending by sequence number, and returns the same list, so
     * the caller's list is reordered too. For example, numbers 3,1,2 become 1,2,3.
     */
    private ArrayList<DownloadInfo> listSort(ArrayList<DownloadInfo> downloadList) {
        //添加排序
        Collections.sort(downloadList, new Comparator<DownloadInfo>() {
            @Override
            public int compare(DownloadInfo downloadInfo, DownloadInfo other) {
                return downloadInfo.getSequenceNum() - other.getSequenceNum();
            }
        });
        return downloadList;
    }

    public void cancel(String url) {
        if (excute != null) {
            excute.cancel(url);
        }
    }

    /**
     * 下载资源
     *
     * @param downloadInfo
     */
    public void downloadExcute(DownloadInfo downloadInfo, Context context, DownLoadListener downLoadListener) {
        if (excute != null && downloadInfo != null) {
            excute.download(downloadInfo, context, downLoadListener);
        }
    }

    //按序号排序后逐个下载
    public void downloadListExcute(ArrayList<DownloadInfo> downloadList, Context context, DownLoadListener downLoadListener) {
        // Items are only enqueued, in sorted order. The downloads run asynchronously, so they can
        // finish in any order, and how many run at once follows the OkHttp dispatcher's per-host
        // limit. A null list is ignored, but a null item reaches DownloadExcute and is reported as
        // a failure.
        if (excute != null && downloadList != null) {
            //添加排序
            for (DownloadInfo downloadInfo : listSort(downloadList)
                    ) {
                excute.download(downloadInfo, context, downLoadListener);
            }
        }
    }

    public synchronized void setMaxRequests(int maxRequests) {
        this.maxRequests = maxRequests;
        YdDownLoad.getInstance().setMaxRequests(maxRequests);
    }
}
