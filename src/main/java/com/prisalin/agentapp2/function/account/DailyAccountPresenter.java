/*
 * Loads the daily account list and its summary for a filter and passes the results to a view held
 * through a weak reference, so the presenter does not keep the view alive. registerView must be
 * called before getDataList or getTotalData, because the callbacks and the span check read that
 * reference; onDestroy drops it. List responses go to either the refresh method or the append
 * method of the view, chosen by the page number in the response. Each list request that reaches
 * the server ends by closing the refresh indicator.
 */
package com.prisalin.agentapp2.function.account;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.account.bean.AccountDailyBean;
import com.prisalin.agentapp2.function.account.bean.AccountDailyListBean;
import com.prisalin.agentapp2.function.account.bean.request.AccountDailyReq;
import com.prisalin.agentapp2.function.account.filter.AccountFilterBean;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.http.HttpTask;

import java.lang.ref.WeakReference;

public class DailyAccountPresenter implements DailyAccountContact.IAccountPresenter<DailyAccountContact.IAccountView> {

    /**
     * Set by registerView and cleared by onDestroy; it is null before registration and after
     * destruction.
     */
    private WeakReference<DailyAccountContact.IAccountView> view;

    @Override
    public void getDataList(int page, AccountFilterBean bean) {
        // A filter spanning more than one month is rejected locally with a toast and no request is
        // sent; the spinner is closed so it does not keep running.
        if (bean.isSpanMoreThanOneMonth()) {
            ToastUtils.show(R.string.account_filter_span_more_than_one_month);
            view.get().closeRefresh();
            return;
        }
        AccountManager.getAccountDailyList(new HttpTask<AccountDailyReq, ResponseSimpleBean<AccountDailyListBean>>() {
            @Override
            public void onFalseMsg(AccountDailyReq accountDailyReq, ResponseSimpleBean<AccountDailyListBean> listResponseSimpleBean) {
                super.onFalseMsg(accountDailyReq, listResponseSimpleBean);
                if (view == null || view.get() == null) {
                    return;
                }
                // Only a page after the first has a load-more footer to mark as failed. For
                // example, page 3 failing calls loadMoreFailed and then closeRefresh, while page 1
                // failing only closes the refresh.
                if (page > 1) {
                    view.get().loadMoreFailed();
                }
                view.get().closeRefresh();
            }

            @Override
            public void onTrueMsg(AccountDailyReq req, ResponseSimpleBean<AccountDailyListBean> bean) {
                if (getView() == null) {
                    return;
                }
                if (bean.getBody() == null || bean.getBody().data == null) {
                    getView().closeRefresh();
                    return;
                }

                AccountDailyListBean data = bean.getBody().data;
                // Chooses between refresh and append from the pageNum in the response body, not
                // from the requested page.
                if (data.pageNum == 1) {
                    view.get().showRefreshDataList(data.list, data.pageNum, data.pageTotal);
                } else {
                    view.get().showMoreDataList(data.list, data.pageNum, data.pageTotal);
                }
                view.get().closeRefresh();
            }
        }, bean, page);
    }

    @Override
    public void getTotalData(int page, AccountFilterBean bean) {
        AccountManager.getAccountDailySum(new HttpTask<AccountDailyReq, ResponseSimpleBean<AccountDailyBean>>() {
            @Override
            public void onFalseMsg(AccountDailyReq accountDailyReq, ResponseSimpleBean<AccountDailyBean> objectResponseSimpleBean) {
                super.onFalseMsg(accountDailyReq, objectResponseSimpleBean);
            }

            @Override
            public void onTrueMsg(AccountDailyReq req, ResponseSimpleBean<AccountDailyBean> bean) {
                if (getView() == null) {
                    return;
                }

                // A missing body leaves the totals display as it was.
                if (bean.getBody() == null) {
                    return;
                }

                AccountDailyBean data = bean.getBody().data;
                getView().showTotalData(data);
            }
        }, bean, page);

    }

    @Override
    public void onDestroy() {
        if (null != view) {
            view.clear();
        }
        view = null;
    }

    @Override
    public DailyAccountContact.IAccountView getView() {
        if (view == null) {
            return null;
        }
        return view.get();
    }

    @Override
    public DailyAccountPresenter registerView(DailyAccountContact.IAccountView mView) {
        // Registering the same view again keeps the existing reference; a different view replaces
        // the old one after the old reference is cleared.
        if (view != null) {
            if (view.get() == mView) {
                return this;
            } else {
                view.clear();
            }
        }
        this.view = new WeakReference<>(mView);
        return this;
    }
}
