/*
 * Callbacks a presenter uses to push daily account list pages, totals and refresh state back to
 * the screen that implements it.
 */
package com.prisalin.agentapp2.function.account;

import com.prisalin.agentapp2.function.account.bean.AccountDailyBean;
import com.prisalin.modulemarketbase.mvp.MvpView;

import java.util.List;

interface AccountDailyView extends MvpView {
    void showRefreshedList(List<AccountDailyBean> dailyList, int pageNum, int total);

    void showMoreList(List<AccountDailyBean> dailyList, int pageNum, int total);

    void hideRefreshing();

    void showEmpty();

    void showTotal(AccountDailyBean daily);
}
