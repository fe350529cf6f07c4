/*
 * Keeps a reference to the order info activity and serves as the info view's action listener, with
 * no callback bodies of its own.
 */
package com.prisalin.agentapp2.stock.stock.info;

public final class StockOrderInfoListener implements StockOrderInfoInfoView.OnInfoActionListener {
    public final StockOrderInfoActivity activity;

    public StockOrderInfoListener(StockOrderInfoActivity activity) {
        this.activity = activity;
    }
}
