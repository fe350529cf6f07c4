/*
 * Counts the capture results on this instance and logs each one with its running number and its
 * time in milliseconds.
 */
package com.prisalin.agentapp2;

/**
 * 工业机底单拍照：记录拍照结果返回的次数与时间
 */
public class CaptureHelper {
    private int resultCount;
    private long lastResultTime;

    public void onCaptureResult() {
        resultCount++;
        lastResultTime = System.currentTimeMillis();
        LogUtils.log("工业机底单拍照返回 第" + resultCount + "次 " + lastResultTime);
    }
}
