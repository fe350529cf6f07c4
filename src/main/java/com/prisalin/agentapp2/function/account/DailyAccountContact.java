/*
 * MVP contract for the daily summary screen. The presenter loads a page of daily rows, or the
 * totals, for a page index and filter, and answers through the view: a refreshed first page, an
 * extra page, the totals, a failed load-more, or a signal to end the refresh spinner.
 */
package com.prisalin.agentapp2.function.account;

import android.content.Context;

import com.prisalin.agentapp2.function.account.bean.AccountDailyBean;
import com.prisalin.agentapp2.function.account.filter.AccountFilterBean;
import com.prisalin.modulemarketbase.mvp.ISimplePresenter;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

class DailyAccountContact {

    interface IAccountView extends IView {

        void closeRefresh();

        Context getContext();

        void loadMoreFailed();

        /**
         * pageIndex and pageTotal let the view decide whether loading more pages is still
         * possible.
         */
        void showRefreshDataList(List<AccountDailyBean> list, int pageIndex, int pageTotal);

        void showMoreDataList(List<AccountDailyBean> list, int pageIndex, int pageTotal);

        void showTotalData(AccountDailyBean bean);
    }

    interface IAccountPresenter<V extends IView> extends ISimplePresenter<IAccountView> {

        void getTotalData(int pageIndex, AccountFilterBean filterBean);

        void getDataList(int pageIndex, AccountFilterBean filterBean);

    }

}
