/*
 * Pairs the withhold presenter and view contracts. The presenter requests list pages, the total
 * and withhold actions for a filter, and reports back through the view's methods. initStatus
 * returns the presenter so it can be chained after registration, and a completed withhold reaches
 * onBatchWithholdResult with the records it covered.
 */
package com.prisalin.agentapp2.function.account;

import android.content.Context;

import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdSumBean;
import com.prisalin.agentapp2.function.account.filter.AccountFilterBean;
import com.prisalin.modulemarketbase.mvp.ISimplePresenter;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

public class WithholdContact {
    public interface IIWithholdPresenter<V extends IView> extends ISimplePresenter<IWithholdView> {
        void getDataList(int page, AccountFilterBean filterBean);

        void getTotalData(int page, AccountFilterBean filterBean);

        IIWithholdPresenter initStatus(String status);

        void batchWithhold(List<AccountWithholdBean> list);
    }

    public interface IWithholdView extends IView {
        Context getContext();

        void closeRefresh();

        /**
         * Appends a later page; showRefreshDataList below replaces all rows instead.
         */
        void showMoreDataList(List<AccountWithholdBean> datas, int totalNum, int totalPage, boolean hasMore);

        void showRefreshDataList(List<AccountWithholdBean> datas, int totalNum, int totalPage, boolean hasMore);

        void showTotalData(AccountWithholdSumBean data);

        void loadMoreFailed();

        void onBatchWithholdResult(List<AccountWithholdBean> result);
    }

}
