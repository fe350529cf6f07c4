/*
 * Contract for pages that hold an AccountFilter, plus a listener for reporting filter changes
 * upward.
 */
package com.prisalin.agentapp2.function.account;

import com.prisalin.agentapp2.function.account.filter.AccountFilter;

public interface FilterOwner {

    AccountFilter getFilter();

    void setFilter(AccountFilter newValue);


    interface FilterChangeListener{

        void onFilterChanged(AccountFilter accountFilter);
    }
}
