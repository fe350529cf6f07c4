/*
 * Drives the courier-info screen by issuing CourierManager requests and sending results back to
 * the registered view. The view is held only through a WeakReference, so every callback fetches it
 * again through getView() and drops the result if the view is gone or onDestroy has run.
 * registerView must be called before the update methods; without a view they return early without
 * sending anything. The lookup always closes the refresh on completion, whether or not data
 * arrived. The two update calls report the value that was sent, not one read from the response.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.agentapp2.function.mine.net.KdyDetailReq;
import com.prisalin.agentapp2.function.mine.net.KdyUpdateOweReq;
import com.prisalin.agentapp2.function.mine.net.KdyUpdateStatusReq;
import com.prisalin.agentapp2.function.mine.net.manager.CourierManager;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;

import java.lang.ref.WeakReference;

public class CourierInfoPresenter implements CourierInfoContact.ICourierInfoPresenter<CourierInfoContact.ICourierInfoView> {
    /**
     * Weak so a pending request does not keep the screen alive; null before registerView and after
     * onDestroy.
     */
    private WeakReference<CourierInfoContact.ICourierInfoView> view;

    @Override
    public boolean getCourierInfo(String courierId, String agentId) {
        // Built without a context, unlike the two update calls, and issued even when no view is
        // registered yet.
        CourierManager.getKdyDetail(new HttpTask<KdyDetailReq, ResponseSimpleBean<CourierBean>>() {
            @Override
            public void onTrueMsg(KdyDetailReq request, ResponseSimpleBean<CourierBean> bean) {
                // Re-checked in the callback because the view may have been collected or destroyed
                // while the request was running.
                if (getView() == null)
                    return;
                // Shows data only when both the body and its data are present; an empty reply just
                // falls through to closing the refresh.
                if (bean.getBody() != null && bean.getBody().data != null)
                    getView().showCourierInfo(bean.getBody().data);
                // Runs for both the data and no-data cases, so the refresh indicator never stays
                // stuck after a successful reply.
                getView().closeRefresh();
            }

            @Override
            public void onFalseMsg(KdyDetailReq request, ResponseSimpleBean<CourierBean> bean) {
                super.onFalseMsg(request, bean);
                // Keeps the base failure handling, then also closes the refresh if the view is
                // still there.
                if (getView() != null)
                    getView().closeRefresh();
            }
        }, courierId, agentId);
        // True means only that the request was issued; the outcome arrives later through the view
        // callbacks.
        return true;
    }

    @Override
    public boolean changeCooperationStatus(String pendingId, String courierId, int pendingStatus, int toAgreeType, String agentId) {
        // False tells the caller nothing was sent, since the HttpTask below needs the view's
        // context.
        if (getView() == null) {
            return false;
        }
        CourierManager.updateKdyStatus(new HttpTask<KdyUpdateStatusReq, ResponseSimpleBean>(view.get().getContext()) {
            @Override
            public void onTrueMsg(KdyUpdateStatusReq request, ResponseSimpleBean response) {
                if (getView() != null) {
                    // Reports pendingStatus as sent by this call, because the response content is
                    // not read.
                    getView().onCooperationStatus(pendingStatus);
                }
            }
        }, pendingId, courierId, pendingStatus, toAgreeType, agentId);
        return true;
    }

    @Override
    public void changeOweStatus(String pendingId, String courierId, int enableOwe, String maxOweMoney) {
        // Without a view nothing is sent and the caller gets no signal, since this method returns
        // void.
        if (getView() == null) {
            return;
        }
        CourierManager.updateKdyOwe(new HttpTask<KdyUpdateOweReq, ResponseSimpleBean>(view.get().getContext()) {
            @Override
            public void onTrueMsg(KdyUpdateOweReq request, ResponseSimpleBean response) {
                if (getView() != null) {
                    // Echoes the requested enableOwe value back to the view once the server
                    // reports success.
                    getView().onOweChanged(enableOwe);
                }
            }
        }, pendingId, courierId, enableOwe, maxOweMoney);
    }

    @Override
    public void onDestroy() {
        // Clears the reference and then drops the holder, so later getView calls return null and
        // pending callbacks do nothing.
        if (view != null && view.get() != null) {
            view.clear();
        }
        view = null;
    }

    @Override
    public CourierInfoContact.ICourierInfoView getView() {
        // Null-safe for both states: no registered holder, or a holder whose view was collected.
        return null == view? null :view.get();
    }

    @Override
    public CourierInfoPresenter registerView(CourierInfoContact.ICourierInfoView view) {
        // Clears the old reference only when a different view is registered; a new WeakReference
        // is created either way.
        if (this.view != null && this.view.get() != view) {
            this.view.clear();
        }
        this.view = new WeakReference<>(view);
        return this;
    }
}
