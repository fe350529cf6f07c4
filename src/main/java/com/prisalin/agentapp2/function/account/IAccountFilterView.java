/*
 * Lets a screen expose the filter it loads with and be told when that filter changes, with a
 * nested listener type for passing filter changes on.
 */
package com.prisalin.agentapp2.function.account;

import com.prisalin.agentapp2.function.account.filter.AccountFilterBean;

public interface IAccountFilterView {
    AccountFilterBean getFilterBean();

    void setonFilterBeanChangedListener(onFilterBeanChangedListener listener);

    void onFilterChanged(AccountFilterBean bean);

    interface onFilterBeanChangedListener {
        void onFilterBeanChanged(AccountFilterBean bean);
    }
}
