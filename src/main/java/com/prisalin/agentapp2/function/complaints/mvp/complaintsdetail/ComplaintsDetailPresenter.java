/*
 * Turns detail-screen actions into model requests and sends each result to its own view method.
 * The detail load goes to onDetailLoaded, handling to onFinishRequested, a call to
 * onReloadRequested and a remark to onRefreshRequested. Every entry point first drops an empty id,
 * then returns if the view or model is missing. Each callback checks the view again, so replies
 * that arrive after it is gone are ignored.
 */
package com.prisalin.agentapp2.function.complaints.mvp.complaintsdetail;

import com.prisalin.agentapp2.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.agentapp2.function.complaints.callback.OnComplaintsDetailListener;
import com.prisalin.agentapp2.function.complaints.callback.OnComplaintsHandleListener;
import com.prisalin.modulemarketbase.mvp.BasePresenter;
import com.prisalin.modulemarketbase.utils.StringUtils;

public class ComplaintsDetailPresenter extends BasePresenter<ComplaintsDetailModel, ComplaintsDetailView> {


    public void getComplaintDetail(String id) {
        // The id check runs before the view check, so an empty id returns with no toast or
        // callback at all.
        if (StringUtils.isEmpty(id)) {
            return;
        }

        if (getView() == null || model == null) {
            return;
        }

        model.getComplaintsDetail(id, new OnComplaintsDetailListener() {
            @Override
            public void onComplaintsDetail(ComplaintsDetailRes.Response.DataBean data) {
                if (getView() == null) {
                    return;
                }

                getView().onDetailLoaded(data);
            }
        });
    }

    public void confirmComplete(String id) {
        if (StringUtils.isEmpty(id)) {
            return;
        }

        if (getView() == null || model == null) {
            return;
        }

        model.handle(id, new OnComplaintsHandleListener() {
            @Override
            public void callState(boolean success) {
                if (getView() == null) {
                    return;
                }

                // success is true whenever this runs, since the model calls back only on success.
                getView().onFinishRequested(success);
            }
        });
    }

    /**
     * Only id is checked, so an empty complaintPhone is still sent. dnisType "1" calls the
     * complainant, "2" the receiver.
     */
    public void callPhone(String complaintPhone, String id, String dnisType) {
        if (StringUtils.isEmpty(id)) {
            return;
        }

        if (getView() == null || model == null) {
            return;
        }

        model.doCall(complaintPhone, id, dnisType, new OnComplaintsHandleListener() {
            @Override
            public void callState(boolean success) {
                if (getView() == null) {
                    return;
                }

                getView().onReloadRequested(success);
            }
        });
    }

    /**
     * The argument order (msg, id) is swapped when passed to addRemark(id, msg). A remark with an
     * empty msg is still sent, since only id is checked.
     */
    public void reportProgress(String msg, String id) {
        if (StringUtils.isEmpty(id)) {
            return;
        }

        if (getView() == null || model == null) {
            return;
        }

        model.addRemark(id, msg, new OnComplaintsHandleListener() {
            @Override
            public void callState(boolean success) {
                if (getView() == null) {
                    return;
                }

                getView().onRefreshRequested(success);
            }
        });
    }


    /**
     * Nothing is released here; late callbacks are filtered by their getView() checks.
     */
    @Override
    protected void onViewDestroy() {

    }
}
