/*
 * Callback contract through which the presenter pushes list pages, the money summary, the refresh
 * and load-more state and withhold results to a screen, plus the Context that the withhold request
 * needs.
 */
package com.prisalin.agentapp2.function.account;

import android.content.Context;

import com.prisalin.agentapp2.function.account.bean.AccountWithholdBean;
import com.prisalin.agentapp2.function.account.bean.AccountWithholdSumBean;
import com.prisalin.modulemarketbase.mvp.MvpView;

import java.util.List;

public interface AccountWithholdView extends MvpView {
    void showSumMoney(AccountWithholdSumBean accountBeanSum);

    void showFirstPage(List<AccountWithholdBean> data, int totalCount,
                       int currentPage, boolean hasNextPage);

    Context getContext();

    void showNextPage(List<AccountWithholdBean> data, int totalCount,
                      int currentPage,
                      boolean hasNextPage);

    void hideRefreshing();

    void hideLoadMore();

    /**
     * Receives the presenter's copy of the rows the server accepted; an implementation may empty
     * it.
     */
    void onWithholdSucceeded(List<AccountWithholdBean> success);
}
