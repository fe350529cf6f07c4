/*
 * Callback with separate hooks for an agree outcome and a disagree outcome.
 */
package com.prisalin.agentapp2.function.in_warehouse.callback;

public interface QueryKdyCheckCreditListener {
    void onAgree();

    void onDisAgree();
}
