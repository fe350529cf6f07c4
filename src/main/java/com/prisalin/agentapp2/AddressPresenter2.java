/*
 * Sends address actions from an address screen to the model and routes the model's answers back to
 * the view. Each public method returns at once when either the model or the view is missing.
 * Otherwise it calls the matching model method with an AddressListPresenter.Callback. Each request
 * fills in only the callback methods that belong to it, leaves the rest empty, and passes their
 * results on to the view.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

public class AddressPresenter2  extends BasePresenter<AddressListPresenter, AddressListView> {
    @Override
    protected void releaseResources() {

    }

    public void submitAddress(String customerID, String clientCode, String customerType,
                              String auth, String pickUserPlatformId, String lat,
                              String lng, String addr, String userName,
                              String userMobile, String addrDetail) {
        // With no model or no view attached, the submit is dropped silently: no callback is
        // created and the view is told nothing.
        if (model == null || getView() == null) {
            return;
        }
        model.submitAddress(customerID, clientCode, customerType, auth, pickUserPlatformId, lat, lng, addr, userName, userMobile, addrDetail, new AddressListPresenter.Callback() {
            @Override
            public void onCheckSuccess() {

            }

            @Override
            public void onSubmitSuccess() {
                // The view is looked up again when the model reports, since the earlier check only
                // covered the moment the request was sent.
                if (getView() != null) {
                    getView().onSubmitSuccess();
                }
            }

            @Override
            public void onQueryResult(QueryAddressByCustomerRes.Response.Data data) {

            }

            @Override
            public void onQueryMoreResult(QueryAddressByCustomerRes.Response.Data data) {

            }
        });
    }

    public void checkAddress(int checkType, String customerID) {
        if (model == null || getView() == null) {
            return;
        }
        // checkType is not sent to the model; the callback captures it and hands it back to the
        // view, so the view can tell which check finished.
        model.checkAddress(customerID, new AddressListPresenter.Callback() {
            @Override
            public void onCheckSuccess() {
                if (getView() != null) {
                    getView().onCheckSuccess(checkType);
                }
            }

            @Override
            public void onSubmitSuccess() {

            }

            @Override
            public void onQueryResult(QueryAddressByCustomerRes.Response.Data data) {

            }

            @Override
            public void onQueryMoreResult(QueryAddressByCustomerRes.Response.Data data) {

            }
        });
    }

    public void queryAddressList(int showCurrent, String customerID, int queryFlag, int currentPage) {
        if (model == null || getView() == null) {
            return;
        }
        model.queryAddressList(showCurrent, customerID, queryFlag, currentPage, new AddressListPresenter.Callback() {
            @Override
            public void onCheckSuccess() {

            }

            @Override
            public void onSubmitSuccess() {

            }

            // The model decides whether onQueryResult or onQueryMoreResult fires; this presenter
            // forwards both unchanged.
            @Override
            public void onQueryResult(QueryAddressByCustomerRes.Response.Data data) {
                if (getView() != null) {
                    getView().onQueryResult(data);
                }
            }

            @Override
            public void onQueryMoreResult(QueryAddressByCustomerRes.Response.Data data) {
                if (getView() != null) {
                    getView().onQueryMoreResult(data);
                }
            }
        });
    }


}
