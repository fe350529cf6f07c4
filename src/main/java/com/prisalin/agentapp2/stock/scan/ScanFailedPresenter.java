/*
 * Connects ScanFailedFragment to ScanFailedApi. The view is held through a WeakReference and
 * cleared in onDestroy, so callbacks arriving after the screen is gone skip view work. setListType
 * chooses the list action; loadList requests a page and routes page 1 to onRefreshSuccess and
 * later pages to onLoadMoreSuccess, stopping the refresh spinner on success, server refusal and
 * error alike while a view is attached. recirculate sends the chosen records and, only when the
 * server's result flag is true, hands the same list back through onSubmitSuccess.
 */
package com.prisalin.agentapp2.stock.scan;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.scan.bean.ScanFailedBean;
import com.prisalin.agentapp2.stock.scan.bean.req.ListRecirculateReq;
import com.prisalin.agentapp2.stock.scan.bean.req.ScanFailedListReq;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.mvp.Destroyable;

import java.lang.ref.WeakReference;
import java.util.List;

public class ScanFailedPresenter implements Destroyable {
    /**
     * Weak so a pending request does not keep a closed fragment alive; getView returns null once
     * it is collected or cleared.
     */
    private WeakReference<ScanFailedView> view;

    /**
     * Set by setListType and passed as the request action, so setListType must run before
     * loadList.
     */
    private String listAction;
    private String scanType;
    private String shipId;

    /**
     * loadList always passes type 1; pageNum decides whether the result replaces or extends the
     * list.
     */
    private void requestList(int type, int pageNum, String shipId, String scanType) {
        ScanFailedApi.requestList(new ResponseCallback2<ScanFailedListReq,ResponseSimpleBean<SimpleListBean3<ScanFailedBean>>>() {
            @Override
            public void onErrorMsg(ScanFailedListReq requestBean) {
                super.onErrorMsg(requestBean);
                if (getView() != null) {
                    getView().onRefreshFinished();
                    // Only failures of later pages show the reload footer; a failed page 1 just
                    // stops the spinner and keeps the current list.
                    if (pageNum > 1) {
                        getView().onLoadMoreEnd();
                    }
                }
            }

            @Override
            public void onFalseMsg(ScanFailedListReq requestBean, ResponseSimpleBean<SimpleListBean3<ScanFailedBean>> responseBean) {
                super.onFalseMsg(requestBean, responseBean);
                // The server message is shown before the view check, so it appears even when the
                // screen is gone.
                ToastUtils.showToast(responseBean.getMsg());
                if (getView() != null) {
                    getView().onRefreshFinished();
                    if (pageNum > 1) {
                        getView().onLoadMoreEnd();
                    }
                }
            }

            @Override
            public void onTrueMsg(ScanFailedListReq requestBean, ResponseSimpleBean<SimpleListBean3<ScanFailedBean>> responseBean) {
                if (getView() == null) {
                    return;
                }
                // A response without body or data triggers no list callback, but the spinner below
                // is still stopped.
                if (responseBean.getBody() != null && responseBean.getBody().data != null) {
                    SimpleListBean3<ScanFailedBean> res = responseBean.getBody().data;
                    if (pageNum == 1) {
                        getView().onRefreshSuccess(res);
                    } else {
                        getView().onLoadMoreSuccess(res);
                    }
                }
                getView().onRefreshFinished();
            }
        }, listAction, scanType, shipId, type, pageNum);
    }

    public void loadList(int pageNum, String shipId, String scanType) {
        this.scanType = scanType;
        this.shipId = shipId;
        requestList(1, pageNum, shipId, scanType);
    }

    public ScanFailedView getView() {
        if (view != null) {
            return view.get();
        }
        return null;
    }

    /// 设置请求类型
    public ScanFailedPresenter setListType(int type) {
        // Type 0 (DISTRIBUTE_TYPE) selects the first action and any other value selects the
        // second.
        listAction = type == 0?
                "appMarket.appMarket.distribute.list.fail":
                "appMarket.appMarket.distribute.list.scanFail";
        return this;
    }

    /// 补偿推送
    public void recirculate(List<ScanFailedBean> res, String scanType) {
        ScanFailedApi.recirculate(new ResponseCallback2<ListRecirculateReq,ResponseSimpleBean<Object>>() {
            @Override
            public void onErrorMsg(ListRecirculateReq requestBean) {
                // Network errors get only the base handling: no toast and no view callback here.
                super.onErrorMsg(requestBean);
            }
            @Override
            public void onFalseMsg(ListRecirculateReq requestBean, ResponseSimpleBean<Object> responseBean) {
                super.onFalseMsg(requestBean, responseBean);
                ToastUtils.showToast(responseBean.getMsg());
                getView();
            }
            @Override
            public void onTrueMsg(ListRecirculateReq requestBean, ResponseSimpleBean<Object> responseBean) {
                // Records are neither removed nor recounted when the screen has gone away.
                if (ScanFailedPresenter.this.getView() == null) {
                    return;
                }
                ResponseSimpleBean.Response<Object> body = responseBean.getBody();
                // A missing body is treated as failure with the generic message.
                if (body == null) {
                    ToastUtils.showToast(R.string.smm_stock_result_false);
                    return;
                }
                if (!body.result) {
                    // Uses the server's message when present, otherwise the generic failure text.
                    ToastUtils.showToast(StringUtils.isEmpty(body.message)? StringUtils.getString(R.string.smm_stock_result_false): body.message);
                    return;
                }
                // Passes back the original list so the fragment can remove exactly those rows.
                getView().onSubmitSuccess(res);
            }
        }, res);
    }

    /**
     * Replaces any earlier view and returns the presenter so the fragment can chain setListType.
     */
    public ScanFailedPresenter attach(ScanFailedView view) {
        this.view = new WeakReference<>(view);
        return this;
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view.clear();
        }
        view = null;
    }
}
