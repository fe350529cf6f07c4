/*
 * Presenter for one courier's detail screen. Each public method sends a request through
 * CourierManager with an anonymous ResponseCallback2 and reports the outcome to a
 * CourierDetailView held by weak reference. attachView must be called before any request. Every
 * callback re-reads the view through getView and does nothing once it is cleared or collected, so
 * responses that arrive after onDestroy are dropped.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.mine.net.KdyDetailReq;
import com.prisalin.agentapp2.function.mine.net.KdyUpdateOweReq;
import com.prisalin.agentapp2.function.mine.net.KdyUpdateStatusReq;
import com.prisalin.agentapp2.function.mine.net.manager.CourierManager;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.lang.ref.WeakReference;

public class CourierDetailPresenterImpl implements CourierDetailPresenter<CourierDetailView> {

    /**
     * Weak so that a pending request does not keep the screen alive; null before attachView and
     * after onDestroy.
     */
    private WeakReference<CourierDetailView> viewRef;

    @Override
    public boolean updateStatus(final String id, String phone, final int switchStatus, final int status, String phoneMd5) {
        // Returns false without sending anything when no view is attached, which tells the caller
        // that no request was started.
        if (getView() == null) {
            return false;
        }

        // The view's context is handed to the callback. On success the view receives the requested
        // switchStatus, not a value read from the response.
        CourierManager.updateKdyStatus(new ResponseCallback2<KdyUpdateStatusReq, ResponseSimpleBean>(viewRef.get().getContext()) {
            @Override
            public void onTrueMsg(KdyUpdateStatusReq request, ResponseSimpleBean responseSimpleBean) {
                if (getView() != null) {
                    getView().onStatusUpdated(switchStatus);
                }
            }
        }, id, phone, switchStatus, status, phoneMd5);

        return true;
    }

    @Override
    public void updateOwe(final String id, String phone, final int oweSwitch, String owe) {
        // Unlike updateStatus, this gives the caller no signal when it skips the request.
        if (getView() == null) {
            return;
        }
        CourierManager.updateKdyOwe(new ResponseCallback2<KdyUpdateOweReq, ResponseSimpleBean>(viewRef.get().getContext()) {
            @Override
            public void onTrueMsg(KdyUpdateOweReq request, ResponseSimpleBean responseSimpleBean) {
                if (getView() != null) {
                    getView().onOweUpdated(oweSwitch);
                }
            }
        }, id, phone, oweSwitch, owe);
    }

    @Override
    public boolean loadDetail(String id, String phone) {
        // No context is passed and the view is not checked before sending, so the request goes out
        // even with no view attached, and the method returns true regardless.
        CourierManager.getKdyDetail(new ResponseCallback2<KdyDetailReq, ResponseSimpleBean<CourierBean>>() {
            @Override
            public void onFalseMsg(KdyDetailReq request, ResponseSimpleBean<CourierBean> response) {
                super.onFalseMsg(request, response);
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onErrorMsg(KdyDetailReq request) {
                super.onErrorMsg(request);
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onTrueMsg(KdyDetailReq request, ResponseSimpleBean<CourierBean> response) {
                if (getView() != null) {
                    // A success with an empty body or no data still hides the loading indicator,
                    // but showDetail is skipped.
                    if (response.getBody() != null && response.getBody().data != null) {
                        CourierBean info = response.getBody().data;
                        getView().showDetail(info);
                    }
                    getView().hideLoading();
                }
            }
        }, id, phone);
        return true;
    }

    public CourierDetailView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public CourierDetailPresenterImpl attachView(CourierDetailView view) {
        // The old reference is cleared only when the view changes; attaching the same view again
        // just wraps it anew.
        if (viewRef != null && viewRef.get() != view) {
            viewRef.clear();
        }
        viewRef = new WeakReference<>(view);
        return this;
    }

    @Override
    public void onDestroy() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.clear();
        }
        viewRef = null;
    }
}
