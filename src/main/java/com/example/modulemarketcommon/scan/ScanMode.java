/*
 * Three scan modes, each fixing two flags: isCurrent, whether results return to the current
 * screen, and isFull, whether whole barcodes are scanned; CameraScanner.surfaceChanged reads
 * isFull.
 */
package com.example.modulemarketcommon.scan;

public enum  ScanMode {
    //扫描件在当前界面，扫描全部条码，返回数据给当前界面
    Scan_InCurrent_FULL(true,true),
    //扫描件要在其他界面处理，扫描全部条码
    Scan_ToOther_FULL(false,true),
    //扫描再当前界面，条码部分
    Scan_InCurrent_HALF(true,false);
    private boolean isCurrent = false;
    //全条码扫描
    private boolean isFull = false;
    private ScanMode(boolean isCurrent,boolean isFull){
        this.isCurrent = isCurrent;
        this.isFull = isFull;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public boolean isFull(){
        return isFull;
    }
}
