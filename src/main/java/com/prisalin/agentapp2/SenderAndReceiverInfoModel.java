/*
 * Each public method sends one request through the SenderAndReceiverInfoPresenter kept as model
 * and passes the answer's data to the view. The three gateway requests use anonymous
 * ResponseCallback2 subclasses, whose onTrueMsg also requires body.result; a missing body or a
 * false result goes to refused. The picture request moves to the UI thread itself. With no view
 * attached, answers are dropped, but a gateway refusal is still toasted.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.takeexpress.net.ResolveAddressReq;
import com.prisalin.agentapp2.function.takeexpress.net.ResolveAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.ResolvePictureAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.SaveAddressReq;
import com.prisalin.agentapp2.function.takeexpress.net.SaveAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateAddressReq;
import com.prisalin.agentapp2.function.takeexpress.net.UpdateAddressRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.io.File;

/**
 * Drives the sender/receiver form: runs its requests and shows their answers on the form, or the
 * server's message when a request is refused.
 */
public class SenderAndReceiverInfoModel extends BasePresenter<SenderAndReceiverInfoPresenter, SenderAndReceiverInfoView> {

    /**
     * Returns the inherited model field, typed as SenderAndReceiverInfoPresenter by the first type
     * argument of BasePresenter.
     */
    private SenderAndReceiverInfoPresenter requests() {
        return model;
    }

    private static void refused(String message) {
        // A null or empty message shows the fixed text "接口异常", the same text
        // ResponseCallback2.onFalseMsg uses.
        ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
    }

    public void saveAddress(int type, String name, String phone, String address, String province,
                            String provinceName, String city, String cityName, String county, String countyName) {
        // The callback has no context, so it never shows a loading dialog and its error toasts use
        // the application context.
        requests().saveAddress(new ResponseCallback2<SaveAddressReq, SaveAddressRes>() {
            @Override
            public void onTrueMsg(SaveAddressReq request, SaveAddressRes response) {
                SaveAddressRes.Response body = response.getBody();
                // A successful envelope can still carry result false. That case and a missing body
                // both toast the server message, or the fixed text.
                if (body != null && body.isResult()) {
                    if (getView() != null) getView().onSaveAddress(body.getData());
                } else {
                    refused(body == null ? null : body.getMessage());
                }
            }
        }, type, name, phone, address, province, provinceName, city, cityName, county, countyName);
    }

    public void updateAddress(String addressId, String name, String phone, String maskPhone, String address,
                              String province, String provinceName, String city, String cityName,
                              String county, String countyName) {
        requests().updateAddress(new ResponseCallback2<UpdateAddressReq, UpdateAddressRes>() {
            @Override
            public void onTrueMsg(UpdateAddressReq request, UpdateAddressRes response) {
                UpdateAddressRes.Response body = response.getBody();
                if (body != null && body.isResult()) {
                    if (getView() != null) getView().onUpdateAddress(body.getData());
                } else {
                    refused(body == null ? null : body.getMessage());
                }
            }
        }, addressId, name, phone, maskPhone, address, province, provinceName, city, cityName, county, countyName);
    }

    public void resolveAddress(String text) {
        requests().resolveAddress(new ResponseCallback2<ResolveAddressReq, ResolveAddressRes>() {
            @Override
            public void onTrueMsg(ResolveAddressReq request, ResolveAddressRes response) {
                ResolveAddressRes.Response body = response.getBody();
                if (body != null && body.isResult()) {
                    if (getView() != null) getView().onResolveAddress(body.getData());
                } else {
                    refused(body == null ? null : body.getMessage());
                }
            }
        }, text);
    }

    public void resolvePictureAddress(File picture) {
        // The picture answer arrives on an OkHttp worker thread, so all view work is posted to the
        // UI thread.
        requests().resolvePictureAddress(picture, answer -> ToastUtils.runOnUiThread(() -> {
            SenderAndReceiverInfoView view = getView();
            if (view == null) {
                return;
            }
            // The picture files are cleared whatever the outcome, before success or refusal is
            // handled.
            view.clearPictureFiles();
            if (answer != null && answer.isResult()) {
                view.onResolvePictureAddress(answer.getData());
            } else {
                // A null answer means the request failed or the reply could not be read; it gets
                // the fixed text.
                refused(answer == null ? null : answer.getMessage());
            }
        }));
    }

    @Override
    protected void releaseResources() {
    }
}
