/*
 * Bridges PaymentView and PaymentModel. Each load method first checks that both a model and a view
 * exist; if either is missing, no request is made. It then starts the model request and relays the
 * callbacks it needs to whatever view is current when the response arrives. releaseResources does
 * nothing.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.agentapp2.function.mine.net.CourierListRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

public class PaymentPresenter extends BasePresenter<PaymentModel, PaymentView> {

    @Override
    protected void releaseResources() {

    }

    public void loadCourierList(int page, int pageSize, String state) {
        if (model != null && (getView() != null)) {
            model.loadCourierList(page, pageSize, state, new PaymentModel.PaymentCallback() {
                @Override
                public void showStatus(int loadSuccess) {
                    // getView() is checked again inside each callback because the response arrives
                    // later; a null view at that point simply drops the result.
                    if (getView() != null) {
                        getView().showStatus(loadSuccess);
                    }
                }

                @Override
                public void showCourierList(String state, CourierListRes.Response.Data data) {
                    if (getView() != null) {
                        getView().showCourierList(state, data);
                    }
                }

                // The list request never calls showQrCode, so it is left empty here.
                @Override
                public void showQrCode(String qrCodeBase64) {

                }

                @Override
                public void showCourierData(CourierListRes.Response.Data data) {
                    if (getView() != null) {
                        getView().showCourierData(data);
                    }
                }

                @Override
                public void appendCourierList(String state, int page, CourierListRes.Response.Data data) {
                    if (getView() != null) {
                        getView().appendCourierList(state, page, data);
                    }
                }

            });
        }
    }

    public void loadAlipayQrCode() {
        if (model != null && (getView() != null)) {
            // The model's QR request reaches only showQrCode here. showCourierData is relayed as
            // well, and the other methods are left empty.
            model.loadAlipayQrCode(new PaymentModel.PaymentCallback() {

                @Override
                public void showStatus(int loadSuccess) {

                }

                @Override
                public void showCourierList(String state, CourierListRes.Response.Data data) {

                }

                @Override
                public void showQrCode(String qrCodeBase64) {
                    if (getView() != null) {
                        getView().showQrCode(qrCodeBase64);
                    }
                }

                @Override
                public void showCourierData(CourierListRes.Response.Data data) {
                    if (getView() != null) {
                        getView().showCourierData(data);
                    }
                }

                @Override
                public void appendCourierList(String state, int page, CourierListRes.Response.Data data) {

                }

            });
        }
    }

}
