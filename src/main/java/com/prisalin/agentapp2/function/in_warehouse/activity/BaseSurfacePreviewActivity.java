/*
 * Narrows the parent camera preview to text-only results. The frame-carrying callback drops the
 * frame bytes and size and forwards the rest to a four-argument abstract method. setupPreview
 * turns the box size into margins before the parent builds the preview.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

/**
 * 摄像头识别界面（手机号、货架号），识别框大小由子类给出；每帧结果按
 * (手机号/扫描类型, 第二个手机号/格式, 条码, 识别原文) 交给子类
 */
public abstract class BaseSurfacePreviewActivity extends BaseSurfacePreviewActivity2 {
    protected float boxWidthDp = 300;
    protected float boxHeightDp = 180;

    public abstract int onRecognizeResult(String first, String second, String barcode, String result);

    @Override
    public int onRecognizeResult(String phone, String phoneSecond, String barcode, String result,
                                 byte[] frameData, int frameWidth, int frameHeight) {
        return onRecognizeResult(phone, phoneSecond, barcode, result);
    }

    /** 这些界面自带标题栏 */
    @Override
    protected void initRightView() {
    }

    @Override
    protected void setupPreview() {
        float screenWidthDp = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
        // Centres the box. For example, a 360 dp wide screen with a 300 dp box leaves 30 dp on
        // each side, and a box wider than the screen gets 0.
        horizontalMargin = Math.max(0, (screenWidthDp - boxWidthDp) / 2);
        guideHeight = boxHeightDp;
        super.setupPreview();
    }
}
