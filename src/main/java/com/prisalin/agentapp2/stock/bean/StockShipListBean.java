/*
 * A generic list reply that adds an overTimeList map to SimpleListBean3.
 */
package com.prisalin.agentapp2.stock.bean;

import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;

public class StockShipListBean<T> extends SimpleListBean3<T> {
    public StockOverTimeListBean overTimeList;

}
