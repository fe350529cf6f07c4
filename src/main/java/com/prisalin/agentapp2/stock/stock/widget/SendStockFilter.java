/*
 * Adds a state list, a tag and a send type to the stock filter; clear() resets these along with
 * the inherited company and date selections and returns this for chaining.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import java.util.ArrayList;
import java.util.List;

public class SendStockFilter extends StockFilter2 {

    public List<String> stateList = new ArrayList<>();
    public String tag;
    public String sendType;

    public SendStockFilter() {
    }

    @Override
    public SendStockFilter clear() {
        super.clear();
        stateList.clear();
        tag = null;
        sendType = null;
        return this;
    }
}
