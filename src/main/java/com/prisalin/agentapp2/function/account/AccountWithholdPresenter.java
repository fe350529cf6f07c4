/*
 * Sends withhold, list and summary requests through AccountRequests and routes the results to an
 * AccountWithholdView held by weak reference. attachView must run before any request, and the
 * status set through setStatus is sent with every list and summary query. Response callbacks
 * return early when no view is attached. List responses are split into a first page or a next page
 * by the page number the server returns.
 */
package com.prisalin.agentapp2.function.account;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdSumBean;
import com.prisalin.agentapp2.function.account.bean.request.AccountWithholdReq;
import com.prisalin.agentapp2.function.account.bean.request.BatchWithholdReq;
import com.prisalin.agentapp2.function.account.filter.AccountFilter;
import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.mvp.Destroyable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AccountWithholdPresenter implements Destroyable {
    /**
     * Weak so a pending callback does not keep the screen from being collected; onDestroy clears
     * it and sets it to null.
     */
    private WeakReference<AccountWithholdView> viewRef;
    private String status;

    /**
     * Returns without a request for null or empty input, or when no view is attached.
     */
    public void withhold(List<AccountWithholdBean> list) {
        if (list == null || list.isEmpty() || getView() == null) {
            return;
        }
        // The copy lets the success callback report exactly the rows submitted, even if the
        // caller's list changes meanwhile; the view may consume this copy.
        final List<AccountWithholdBean> selected = new ArrayList<>(list);
        AccountRequests.manualDebit(
                new ResponseCallback2<BatchWithholdReq, ResponseSimpleBean<String>>(
                        getView().getContext()) {
                    @Override
                    public void onTrueMsg(BatchWithholdReq batchWithholdReq,
                                          ResponseSimpleBean<String> responseSimpleBeanSimpleListBean) {
                        // The view may be gone by the time the response arrives.
                        if (getView() == null) {
                            return;
                        }
                        // Only a body whose result is true counts as success; otherwise nothing
                        // reaches the view. After the view has updated, the server message is
                        // shown as a toast, but only when it is non-empty.
                        if (responseSimpleBeanSimpleListBean.getBody() != null
                                && responseSimpleBeanSimpleListBean.getBody()
                                           .result) {
                            getView().onWithholdSucceeded(selected);
                            if (!StringUtils.isEmpty(
                                    responseSimpleBeanSimpleListBean.getBody().message)) {
                                ToastUtils.showToast(
                                        responseSimpleBeanSimpleListBean.getBody().message);
                            }
                        }
                    }
                },
                selected);
    }

    public void requestList(final int page, AccountFilter filter) {
        // With no filter, nothing is requested and the refresh indicator is left as it is.
        if (filter == null) {
            return;
        }
        // A span of more than one month is rejected here with a toast, and the indicator is
        // stopped; no request is sent.
        if (filter.isSpanMoreThanOneMonth()) {
            ToastUtils.showToastRes(R.string.account_filter_span_more_than_one_month);
            viewRef.get().hideRefreshing();
            return;
        }
        AccountRequests.queryShipsByTime(
                new ResponseCallback2<AccountWithholdReq, ResponseSimpleBean<SimpleListBean3<AccountWithholdBean>>>() {
                    @Override
                    public void onFalseMsg(AccountWithholdReq requestBean,
                                           ResponseSimpleBean<SimpleListBean3<AccountWithholdBean>> responseBean) {
                        super.onFalseMsg(requestBean, responseBean);
                        if (viewRef != null && viewRef.get() != null) {
                            // Only a failed load-more switches to the reload footer; a failed
                            // page-1 load just stops the indicator.
                            if (page > 1) {
                                viewRef.get().hideLoadMore();
                            }
                            viewRef.get().hideRefreshing();
                        }
                    }

                    @Override
                    public void onTrueMsg(AccountWithholdReq reqBean,
                                          ResponseSimpleBean<SimpleListBean3<AccountWithholdBean>> data) {
                        if (getView() == null) {
                            return;
                        }
                        if (data.getBody() != null && data.getBody().data != null) {
                            SimpleListBean3<AccountWithholdBean> listBean = data.getBody().data;
                            // Dispatch goes by the page the server reports: page 1 replaces the
                            // rows and scrolls to the top, and any other page is appended.
                            if (listBean.currentPage == 1) {
                                viewRef.get()
                                        .showFirstPage(listBean.content,
                                                listBean.totalCount,
                                                listBean.currentPage,
                                                listBean.hasNext);
                            } else {
                                viewRef.get()
                                        .showNextPage(listBean.content,
                                                listBean.totalCount,
                                                listBean.currentPage,
                                                listBean.hasNext);
                            }
                            // The refresh indicator is stopped here when the body carries
                            // data.
                            viewRef.get().hideRefreshing();
                        } else {
                            // A missing body or data is handled like a failed response.
                            if (page > 1) {
                                viewRef.get().hideLoadMore();
                            }
                            viewRef.get().hideRefreshing();
                        }
                    }
                }, status, filter, page);
    }

    /**
     * The filter is passed on as given, even when null. Only a body with data reaches
     * showSumMoney; otherwise the header keeps its current text.
     */
    public void requestSummary(int page, AccountFilter filter) {
        AccountRequests.countShipsByTime(
                new ResponseCallback2<AccountWithholdReq, ResponseSimpleBean<AccountWithholdSumBean>>() {
                    @Override
                    public void onTrueMsg(AccountWithholdReq withholdReq,
                                          ResponseSimpleBean<AccountWithholdSumBean> data) {
                        if (getView() == null) {
                            return;
                        }
                        if (data.getBody() != null && data.getBody().data != null) {
                            AccountWithholdSumBean bean = data.getBody().data;
                            viewRef.get().showSumMoney(bean);
                        }
                    }
                }, status, filter, page);
    }

    public AccountWithholdView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public AccountWithholdPresenter setStatus(String status) {
        this.status = status;
        return this;
    }

    @Override
    public void onDestroy() {
        if (viewRef != null) {
            viewRef.clear();
        }
        viewRef = null;
    }

    /**
     * Attaching the same view again changes nothing; attaching a different view clears the old
     * reference first. Returns this so setStatus can be chained.
     */
    public AccountWithholdPresenter attachView(AccountWithholdView v) {
        if (viewRef != null) {
            if (viewRef.get() == v) {
                // 重复设置
                return this;
            }
            // 清理先前的 view
            viewRef.clear();
        }
        viewRef = new WeakReference<>(v);
        return this;
    }
}
