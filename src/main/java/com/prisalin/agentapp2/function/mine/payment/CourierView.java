/*
 * View contract for the courier screen. CourierPresenter calls it to show list state codes, the
 * first or a later page of couriers, and the QR code URL.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.agentapp2.function.mine.net.CourierListRes;
import com.prisalin.modulemarketbase.mvp.IView;

/**
 * 快递员刷支付宝IView
 */

public interface CourierView extends IView {

    /**
     * Receives the state codes produced by CourierModel: 2, 3 or 4.
     */
    void showState(int state);

    void showCourierListByState(String state, CourierListRes.Response.Data data);

    void showMoreCourierListByState(String state, int pageNum, CourierListRes.Response.Data data);

    void showCourierQrCodeUrl(String url);
}
