package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.checkstock.net.CheckStockListByShelfRes;

/**
 * Receives a page of a shelf-stock query: its state (2 data, 3 empty, 4 failed) and its rows.
 */
public interface QueryStockView {

    void setStatus(int status);

    void showData(CheckStockListByShelfRes.Response.DataBean data);

    void appendData(CheckStockListByShelfRes.Response.DataBean data);
}
