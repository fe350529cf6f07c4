/*
 * Carries a parcel's lookup keys from a list row to the detail screen; it is Serializable so it
 * can travel as an intent extra.
 */
package com.prisalin.agentapp2.stock.stock.info;

import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;

import java.io.Serializable;

/**
 * The keys that open one parcel's detail: what StockOrderInfoActivity needs to query it again.
 */
public class StockOrderIntentBean implements Serializable {

    public String shipId;
    public String ydUserId;
    public String company;
    public String arriveTime;
    public String idx;
    public String serialNum;
    public String state;

    /**
     * Copies the fields once at construction; serialNum comes through getSerialNum rather than a
     * field.
     */
    public StockOrderIntentBean(OrderDetailInfoExp order) {
        shipId = order.shipId;
        ydUserId = order.ydUserId;
        company = order.company;
        arriveTime = order.arriveTime;
        idx = order.idx;
        serialNum = order.getSerialNum();
        state = order.state;
    }
}
