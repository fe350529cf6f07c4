/*
 * Display contract that the payment presenter forwards model results to: load status codes,
 * per-state totals, first-page or appended courier lists, and the QR content string.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.agentapp2.function.mine.net.CourierListRes;
import com.prisalin.modulemarketbase.mvp.MvpView;

public interface PaymentView extends MvpView {

    void showStatus(int loadSuccess);

    void showCourierData(CourierListRes.Response.Data data);

    void showCourierList(String state, CourierListRes.Response.Data data);

    void showQrCode(String qrCodeBase64);

    void appendCourierList(String state, int page, CourierListRes.Response.Data data);

}
