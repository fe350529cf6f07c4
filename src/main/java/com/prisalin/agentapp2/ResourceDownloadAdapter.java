/*
 * Implements ResourceCallback by passing each download straight to DownloadTask.execute, printing
 * and swallowing any exception it throws.
 */
package com.prisalin.agentapp2;

/**
 * 类描述：资源下载
 */
public class ResourceDownloadAdapter implements ResourceCallback {

    @Override
    public void download(final String filePath, final String url, final DownloadCallback downloadCallback) {
        try {
            DownloadTask.execute(filePath, url, downloadCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
