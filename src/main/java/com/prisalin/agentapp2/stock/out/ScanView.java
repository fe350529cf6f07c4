/*
 * Contract for a scanning screen: start or stop scanning, take decoded text with raw bytes and
 * image size, and expose its views.
 */
package com.prisalin.agentapp2.stock.out;

import android.view.View;
import android.widget.RelativeLayout;

import com.prisalin.modulemarketbase.bean.ScannerBean;

// 扫码界面view接口类
public interface ScanView {
    // 开始扫描
    void startScan();
    // 停止扫描
    void stopScan();
    // 监听扫描结果
    void onScanResult(String text, byte[] rawBytes, ScannerBean.Size imgSize);
    // 界面resume
    void onResume();
    // 当前是否扫描中
    boolean isScanning();

    View getView();
    RelativeLayout getScanView();
}
