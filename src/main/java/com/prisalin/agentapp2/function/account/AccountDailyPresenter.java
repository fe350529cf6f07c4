/*
 * Loads the daily fee list page by page, plus the daily totals, and reports results to an attached
 * AccountDailyView. The view is held only through a WeakReference, so the presenter does not keep
 * it reachable. Callbacks look the view up again when a response arrives and stop if it is gone,
 * for example after onDestroy. attachView must run before a load, and onDestroy detaches the view.
 */
package com.prisalin.agentapp2.function.account;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.account.bean.AccountDailyBean;
import com.prisalin.agentapp2.function.account.bean.AccountDailyListBean;
import com.prisalin.agentapp2.function.account.bean.request.AccountDailyReq;
import com.prisalin.agentapp2.function.account.filter.AccountFilter;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.mvp.Destroyable;

import java.lang.ref.WeakReference;

public class AccountDailyPresenter implements Destroyable {

    private WeakReference<AccountDailyView> viewRef;

    public void loadDailyList(int pageNo, AccountFilter filter) {

        // Ranges longer than one month are rejected locally with a toast and no request is sent.
        if (filter.isSpanMoreThanOneMonth()) {
            ToastUtils.show(R.string.account_filter_span_more_than_one_month);
            viewRef.get().hideRefreshing();
            return;
        }

        AccountRequests.queryDayFee(new ResponseCallback2<AccountDailyReq, ResponseSimpleBean<AccountDailyListBean>>() {

            @Override
            public void onFalseMsg(AccountDailyReq req, ResponseSimpleBean<AccountDailyListBean> res) {
                super.onFalseMsg(req, res);
                if (viewRef == null || viewRef.get() == null) return;

                // A failed request for a later page shows the empty state; a failed first page
                // only stops the refresh indicator.
                if (pageNo > 1) viewRef.get().showEmpty();

                viewRef.get().hideRefreshing();
            }

            @Override
            public void onTrueMsg(AccountDailyReq req, ResponseSimpleBean<AccountDailyListBean> res) {

                if (getView() == null) return;
                if (res.getBody() == null || res.getBody().data == null) {
                    viewRef.get().hideRefreshing();
                    return;
                }

                AccountDailyListBean data = res.getBody().data;

                // The page number reported by the server decides between replacing and appending.
                // For example, pageNum 1 replaces the list, while pageNum 3 of pageTotal 5
                // appends.
                if (data.pageNum == 1) {
                    viewRef.get().showRefreshedList(data.list, data.pageNum, data.pageTotal);
                } else {
                    viewRef.get().showMoreList(data.list, data.pageNum, data.pageTotal);
                }
                viewRef.get().hideRefreshing();
            }
        }, filter, pageNo);

    }

    public void loadDailyDetail(int courierStatus, AccountFilter filter) {

        AccountRequests.queryGatherDay(new ResponseCallback2<AccountDailyReq, ResponseSimpleBean<AccountDailyBean>>() {

            @Override
            public void onFalseMsg(AccountDailyReq req, ResponseSimpleBean<AccountDailyBean> res) {
                super.onFalseMsg(req, res);

            }

            @Override
            public void onTrueMsg(AccountDailyReq req, ResponseSimpleBean<AccountDailyBean> res) {
                if (getView() == null) return;
                // A missing body leaves the totals untouched. The data inside the body is passed
                // on as received.
                if (res.getBody() == null) return;

                AccountDailyBean summary = res.getBody().data;
                getView().showTotal(summary);
            }
        }, filter, courierStatus);
    }

    public AccountDailyView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Attaching the same view again keeps the existing reference. A different view replaces it,
     * clearing the old reference first. Returns this for chaining.
     */
    public AccountDailyPresenter attachView(AccountDailyView view) {

        if (viewRef == null) {
            viewRef = new WeakReference<>(view);
        } else {
            if (viewRef.get() == view) return this;

            viewRef.clear();
            viewRef = new WeakReference<>(view);
        }


        return this;
    }


    @Override
    public void onDestroy() {

        if (viewRef != null) {
            viewRef.clear();
        }
        viewRef = null;
    }
}
