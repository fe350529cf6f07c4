package com.prisalin.agentapp2;

/** Progress and outcome of a package download or unzip. */
public abstract class DownloadCallback {

    public abstract void onDownloadProgress(int progress);

    public abstract void onDownloadSuccess(String path);

    public abstract void onDownloadFailed(String errMsg);

    public void onFailure(String errMsg) {
        onDownloadFailed(errMsg);
    }
}
