package com.prisalin.agentapp2.stock.out;

import android.view.View;
import android.widget.RelativeLayout;

import com.example.modulemarketcommon.scan.view.ZBarScanView;
import com.prisalin.modulemarketbase.bean.ScannerBean;

public interface IOutWarehouseView {
    /**
     * 其扫码结果的类型可能为条形码,二维码,OCR文本,但不保证为数据正确性
     *
     * @param scanResult 使用该结果时,要再去校验格式
     * @param barcode 位图数据
     * @param size 图片尺寸
     */
    void onScanResult(String scanResult, byte[] barcode, ScannerBean.Size size);
    /**
     * Called once the scanner view exists; ctrl is how the page toggles result processing and the
     * camera.
     */
    void initZBarSScanner(IOutWarehouseCtrl ctrl, ZBarScanView scannerView_z);
    void onShow();

    /**
     * 在此页面隐藏的时候 做一些操作
     */
    void onHide();
    View getView();
    void onResume();

    /**
     * 摄像头某些情况下是否需要被自动打开
     * @return 是否开启摄像头
     */
    boolean isCameraAutoScan();

    /**
     * Container the scanner view is placed into for this page.
     */
    RelativeLayout getScanView();
}
