/*
 * Presenter for the courier Alipay settings screen. It holds the view only through a weak
 * reference, and every callback re-reads it through getView, so network replies that arrive after
 * onDestroy or garbage collection are dropped. Each request method starts an asynchronous HttpTask
 * through CourierManager or MineNetManager and returns true at once. The view is updated later
 * from onTrueMsg, onFalseMsg or onErrorMsg. registerView must be called before any request, or
 * every result is discarded.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;

import com.prisalin.agentapp2.common.net.SimpleListBean;
import com.prisalin.agentapp2.function.mine.net.KdyListReq;
import com.prisalin.agentapp2.function.mine.net.MerchantCheckReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp2.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp2.function.mine.net.manager.CourierManager;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.constant.DataConstant;
import com.prisalin.modulemarketbase.http.HttpTask;

import java.lang.ref.WeakReference;

/**
 * 快递员支付宝管理Presenter实现类
 */
public class CourierManagerPresenter implements
        CourierManagerContact.ICourierManagerPresenter<CourierManagerContact.ICourierManagerView>,
        DataConstant {
    /**
     * Weak so the presenter does not keep the view alive. It is null before registerView and after
     * onDestroy.
     */
    private WeakReference<CourierManagerContact.ICourierManagerView> view;

    @Override
    public boolean changeFeeSwitchStatus(final int requestStatus) {
        MineNetManager.setModifySetting(new HttpTask<ModifySettingReq, ModifySettingRes>() {
            @Override
            public void onTrueMsg(ModifySettingReq req, ModifySettingRes res) {
                if (getView() != null) {
                    getView().refreshFeeSwitchStatus(requestStatus);
                }
            }
        }, "payFeeSwitch", requestStatus + "");
        return true;
    }

    /**
     * Requests one page of 20 couriers. The trailing null is passed straight to
     * CourierManager.getKdyList.
     */
    @Override
    public boolean getCourierList(final int currentPage) {
        CourierManager.getKdyList(new HttpTask<KdyListReq, ResponseSimpleBean<SimpleListBean<CourierBean>>>(getContext()) {
            @Override
            public void onFalseMsg(KdyListReq req, ResponseSimpleBean<SimpleListBean<CourierBean>> res) {
                super.onFalseMsg(req, res);
                if (getView() != null) {
                    getView().closeRefresh();
                    // Only a page after the first counts as a failed load-more. A failed first
                    // page just closes the refresh.
                    if (currentPage > 1) {
                        getView().loadMoreFailed();
                    }
                }
            }

            @Override
            public void onErrorMsg(KdyListReq req) {
                super.onErrorMsg(req);
                if (getView() != null) {
                    getView().closeRefresh();
                    if (currentPage > 1) {
                        getView().loadMoreFailed();
                    }
                }
            }

            @Override
            public void onTrueMsg(KdyListReq req, ResponseSimpleBean<SimpleListBean<CourierBean>> res) {
                if (getView() != null) {
                    if ((res.getBody() != null) && (res.getBody().data != null)) {
                        SimpleListBean<CourierBean> listBean = res.getBody().data;
                        // The branch follows the page number the server returns, not the
                        // currentPage argument. Page 1 replaces the list and any other page is
                        // appended.
                        if (listBean.currentPage == 1) {
                            view.get().refreshCourierList(listBean.data, listBean.currentPage);
                        } else {
                            view.get().showMoreCourierList(listBean.data, listBean.currentPage);
                        }
                    }
                    // Runs even when the body or its data is null, so the refresh indicator always
                    // stops once the request has finished.
                    getView().closeRefresh();
                }
            }
        }, currentPage, 20, null);
        return true;
    }

    @Override
    public boolean getMerchantStatus(final boolean shouldTip) {
        // The view's context is used only when shouldTip is true and a view exists. Otherwise the
        // task gets null, so a silent refresh passes no context to HttpTask.
        Context context = shouldTip ? getView() != null ? getView().getContext() : null : null;
        CourierManager.getMerchantStatus(new HttpTask<MerchantCheckReq, ResponseSimpleBean<MerchantStatusBean>>(context) {
            @Override
            public void onFalseMsg(MerchantCheckReq req, ResponseSimpleBean<MerchantStatusBean> res) {
                super.onFalseMsg(req, res);
                if (getView() != null) {
                    getView().closeRefresh();
                }
            }

            @Override
            public void onErrorMsg(MerchantCheckReq req) {
                super.onErrorMsg(req);
                if (getView() != null) {
                    getView().closeRefresh();
                }
            }

            @Override
            public void onTrueMsg(MerchantCheckReq req, ResponseSimpleBean<MerchantStatusBean> res) {
                if (getView() != null) {
                    if ((res.getBody() != null) && (res.getBody().data != null)) {
                        MerchantStatusBean statusBean = res.getBody().data;
                        // shouldTip is forwarded so the view can decide whether to react visibly
                        // to the status.
                        getView().refreshMerchantStatus(statusBean.merchantStatus, shouldTip);
                    }
                    getView().closeRefresh();
                }
            }
        });
        return true;
    }

    /**
     * Clears and drops the reference, so getView returns null for every later callback.
     */
    @Override
    public void onDestroy() {
        if (view != null) {
            view.clear();
        }
        view = null;
    }

    @Override
    public CourierManagerContact.ICourierManagerView getView() {
        return view == null ? null : view.get();
    }

    @Override
    public CourierManagerPresenter registerView(CourierManagerContact.ICourierManagerView view) {
        // An old reference is cleared only when it points to a different view. A new WeakReference
        // is created every time, even for the same view.
        if ((this.view != null) && (this.view.get() != view)) this.view.clear();
        this.view = new WeakReference<>(view);
        return this;
    }

    /**
     * Context for the list request. It is null when no view is registered.
     */
    private Context getContext() {
        return getView() != null ? getView().getContext() : null;
    }
}
