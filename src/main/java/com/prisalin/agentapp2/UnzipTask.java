/*
 * Runnable that checks that a zip path and an output directory both exist, then hands extraction
 * to a ResourceDownloadAdapter along with the callback. Missing inputs and any thrown exception
 * are reported via onFailure; the output directory is never created here.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;

import com.prisalin.log.LogManager;

import java.io.File;

public class UnzipTask implements Runnable {
    private DownloadCallback callback;
    private String filePath;
    private String outputDir;

    public UnzipTask(String zipFilePath, String outputDir, DownloadCallback callback) {
        this.filePath = zipFilePath;
        this.outputDir = outputDir;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            ResourceCallback resourceAdapter = new ResourceDownloadAdapter();
            // An empty path counts the same as a file that does not exist.
            if (TextUtils.isEmpty(this.filePath) || !new File(this.filePath).exists()) {
                this.callback.onFailure("解压文件异常");
            } else if (TextUtils.isEmpty(this.outputDir) || !new File(this.outputDir).exists()) {
                this.callback.onFailure("解压目录异常");
            } else {
                LogManager.getInstance().log("开始解压..." + this.filePath);
                resourceAdapter.unzip(this.filePath, this.outputDir, this.callback);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            DownloadCallback downloadCallback = this.callback;
            // With a null callback the failure is only printed as a stack trace.
            if (downloadCallback != null) {
                downloadCallback.onFailure("解压失败：" + exception.toString());
            }
        }
    }
}
