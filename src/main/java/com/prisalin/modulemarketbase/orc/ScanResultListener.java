/*
 * Callback for scan outcomes: a success flag, decoded text and raw frame bytes, optionally with
 * the preview size those bytes came from.
 */
package com.prisalin.modulemarketbase.orc;

import com.prisalin.modulemarketbase.bean.ScannerBean;

/**
 * 扫码结果监听器
 */
public interface ScanResultListener {

    public abstract void scanResult(boolean isSuccess, String resultStr, byte[] data);

    public abstract void scanResultAndSize(boolean isSuccess, String resultStr,
                                           byte[] data, ScannerBean.Size mPreviewSize);

}
