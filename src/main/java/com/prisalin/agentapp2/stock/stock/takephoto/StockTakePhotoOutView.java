package com.prisalin.agentapp2.stock.stock.takephoto;

import android.content.Context;

import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.mvp.MvpView;

/**
 * The activity implements this. The presenter holds it only through a weak reference, so every
 * call must allow for it being gone.
 */
public interface StockTakePhotoOutView extends MvpView {

    /**
     * 重新发起扫描
     */
    void resumeScan();

    /**
     * context
     * @return
     */
    Context getContext();

    /**
     * 出库成功
     */
    void onOutSuccess();

    /**
     * 显示订单信息弹窗
     * @param orderId
     * @param mBucketData
     * @param mCurrSize
     * @param remark
     */
    void showSignDialog(String orderId, byte[] mBucketData, ScannerBean.Size mCurrSize, String remark);

}
