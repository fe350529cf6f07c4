/*
 * Presenter for the courier Alipay list and QR code screen, built on BasePresenter with a
 * CourierModel and a CourierView. Each public method runs only when both the model and a view are
 * present. It hands the model an anonymous callback that forwards just the results relevant to
 * that request and leaves the other callback methods empty. Every forward checks getView again,
 * because the view can go away while the request is in flight.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.agentapp2.function.mine.net.CourierListRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

/**
 * 快递员刷支付宝Presenter层
 */

public class CourierPresenter extends BasePresenter<CourierModel, CourierView> {

    public void getCourierListByState(int pageNum, int pageSize, final String state) {
        // Without a model or view the request is silently skipped. Nothing tells the view that no
        // request was made.
        if (null != model && null != getView()) {
            model.getCourierListByState(pageNum, pageSize, state, new CourierModel.CourierModelInterface() {
                @Override
                public void showState(int state) {
                    if (getView() != null) {
                        getView().showState(state);
                    }
                }

                @Override
                public void showCourierListByState(String state, CourierListRes.Response.Data data) {
                    if (getView() != null) {
                        getView().showCourierListByState(state, data);
                    }
                }

                @Override
                public void showMoreCourierListByState(String state, int pageNum, CourierListRes.Response.Data data) {
                    if (getView() != null) {
                        getView().showMoreCourierListByState(state, pageNum, data);
                    }
                }

                // The list request never delivers a QR URL, so this is left empty.
                @Override
                public void showCourierQrCodeUrl(String url) {

                }
            });
        }
    }

    public void getCourierQrCode() {
        if (null != model && null != getView()) {
            // Only showCourierQrCodeUrl matters for this request, so the other three callback
            // methods are left empty.
            model.getCourierQrCodeUrl(new CourierModel.CourierModelInterface() {
                @Override
                public void showState(int state) {

                }

                @Override
                public void showCourierListByState(String state, CourierListRes.Response.Data data) {

                }

                @Override
                public void showMoreCourierListByState(String state, int pageNum, CourierListRes.Response.Data data) {

                }

                @Override
                public void showCourierQrCodeUrl(String url) {
                    if (getView() != null) {
                        getView().showCourierQrCodeUrl(url);
                    }
                }
            });
        }
    }

    /**
     * Nothing to release here, because callbacks check getView before each use.
     */
    @Override
    protected void onViewDestroy() {

    }
}
