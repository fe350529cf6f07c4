/*
 * Forwards an overview query for a waybill number and ID card to the model, then passes either the
 * resulting data or an error code to the view. Nothing is sent if the model or view is missing.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

public class QueryOverviewPresenter extends BasePresenter<DirectDeliveryPresenter, QueryOverviewView> {

    public void queryOverview(String waybillNo, String id_card){
        if (model != null && getView() != null) {
            model.queryOverview(new QueryCallback() {
                @Override
                public void onError(int resultCode) {
                    // The view is checked again inside each callback because it may have been
                    // detached by the time the callback runs.
                    if (getView() != null) {
                        getView().showError(resultCode);
                    }
                }

                @Override
                public void onSuccess(final QueryOverviewRes.Response.DataBean mResult) {
                    if (getView() != null) {
                        getView().showOverview(mResult);
                    }
                }

            }, waybillNo, id_card);
        }
    }

    @Override
    protected void releaseResources() {

    }
}
