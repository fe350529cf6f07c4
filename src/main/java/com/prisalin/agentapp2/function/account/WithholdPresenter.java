/*
 * Loads a paged list of withholding records and their totals, and submits batch withholding,
 * passing results to a view held through a weak reference. Call registerView and initStatus before
 * any request. The status is sent with both the list and sum queries, and every callback reads the
 * view. Callbacks look up the view again when they run and return early once onDestroy has cleared
 * it, so a closed screen gets no updates.
 */
package com.prisalin.agentapp2.function.account;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdSumBean;
import com.prisalin.agentapp2.function.account.bean.request.AccountWithholdReq;
import com.prisalin.agentapp2.function.account.bean.request.BatchWithholdReq;
import com.prisalin.agentapp2.function.account.filter.AccountFilterBean;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WithholdPresenter implements WithholdContact.IIWithholdPresenter<WithholdContact.IWithholdView> {
    /**
     * Weak so that a pending request does not keep the screen alive. It is null until registerView
     * and again after onDestroy.
     */
    private WeakReference<WithholdContact.IWithholdView> view;
    /**
     * Set by initStatus and passed unchanged to the list and sum requests; it stays null if
     * initStatus is never called.
     */
    private String status;

    @Override
    public void getDataList(int pageNo, AccountFilterBean filterBean) {
        // A range longer than one month is refused locally with a toast, and closeRefresh stops
        // the spinner without any request being sent.
        if (filterBean.isSpanMoreThanOneMonth()) {
            ToastUtils.show(R.string.account_filter_span_more_than_one_month);
            view.get().closeRefresh();
        } else {
            AccountManager.getAccountWithholdList(new HttpTask<AccountWithholdReq, ResponseSimpleBean<SimpleListBean3<AccountWithholdBean>>>() {
                @Override
                public void onFalseMsg(AccountWithholdReq o, ResponseSimpleBean<SimpleListBean3<AccountWithholdBean>> response) {
                    super.onFalseMsg(o, response);
                    if (view == null || view.get() == null) {
                        return;
                    }
                    // Only page 2 and later report a load-more failure; a failed first page just
                    // ends the refresh.
                    if (pageNo > 1) {
                        view.get().loadMoreFailed();
                    }
                    view.get().closeRefresh();
                }

                @Override
                public void onTrueMsg(AccountWithholdReq o, ResponseSimpleBean<SimpleListBean3<AccountWithholdBean>> response) {
                    if (getView() == null) {
                        return;
                    }
                    if (response.getBody() != null && response.getBody().data != null) {
                        SimpleListBean3<AccountWithholdBean> bean = response.getBody().data;
                        // The server's currentPage, not the requested pageNo, decides whether the
                        // list is replaced (page 1) or appended to.
                        if (bean.currentPage == 1) {
                            view.get().showRefreshDataList(bean.content, bean.totalCount, bean.currentPage, bean.hasNext);
                        } else {
                            view.get().showMoreDataList(bean.content, bean.totalCount, bean.currentPage, bean.hasNext);
                        }
                        view.get().closeRefresh();
                    } else {
                        // A success response with no body or no data is handled the same way as a
                        // failure.
                        if (pageNo > 1) {
                            view.get().loadMoreFailed();
                        }
                        view.get().closeRefresh();
                    }
                }
            }, status, filterBean, pageNo);
        }
    }

    @Override
    public void getTotalData(int pageNo, AccountFilterBean filterBean) {
        AccountManager.getAccountWithholdSum(new HttpTask<AccountWithholdReq, ResponseSimpleBean<AccountWithholdSumBean>>() {
            @Override
            public void onTrueMsg(AccountWithholdReq o, ResponseSimpleBean<AccountWithholdSumBean> response) {
                if (getView() == null) {
                    return;
                }
                // The view gets totals only when data is present; on failure or empty data nothing
                // is sent to it.
                if (response.getBody() != null && response.getBody().data != null) {
                    AccountWithholdSumBean bean = response.getBody().data;
                    view.get().showTotalData(bean);
                }
            }
        }, status, filterBean, pageNo);
    }

    @Override
    public void batchWithhold(List<AccountWithholdBean> list) {
        if (list == null || list.isEmpty() || getView() == null) {
            return;
        }

        // Copied so that the request and the later onBatchWithholdResult call see the same items,
        // even if the caller changes its list in the meantime.
        List<AccountWithholdBean> newList = new ArrayList<>(list);

        AccountManager.batchAccountWithhold(new HttpTask<BatchWithholdReq, ResponseSimpleBean<String>>(getView().getContext()){
            @Override
            public void onTrueMsg(BatchWithholdReq req, ResponseSimpleBean<String> response) {
                if (getView() == null) {
                    return;
                }
                // The view is told only when result is true, and only then is a non-empty message
                // toasted.
                if (response.getBody() != null && response.getBody().result) {
                    getView().onBatchWithholdResult(newList);
                    if (!StringUtils.isEmpty(response.getBody().message)) {
                        ToastUtils.show(response.getBody().message);
                    }
                }
            }
        }, newList);
    }

    @Override
    public void onDestroy() {
        // After this, getView returns null and every pending callback returns early.
        if (view != null) {
            view.clear();
        }
        view = null;
    }

    @Override
    public WithholdContact.IWithholdView getView() {
        return view == null ? null : view.get();
    }

    @Override
    public WithholdPresenter registerView(WithholdContact.IWithholdView view) {
        // Registering the same view again does nothing; a different view replaces the old
        // reference, which is cleared first.
        if (this.view != null) {
            if (this.view.get() == view) {
                return this;
            } else {
                this.view.clear();
            }
        }
        this.view = new WeakReference<>(view);
        return this;
    }

    @Override
    public WithholdPresenter initStatus(String status) {
        this.status = status;
        return this;
    }
}
