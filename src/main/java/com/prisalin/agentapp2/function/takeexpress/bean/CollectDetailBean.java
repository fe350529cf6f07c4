/*
 * Plain holder for a date stored as a long and an integer order state, with getters and setters;
 * toString shows only the date.
 */
package com.prisalin.agentapp2.function.takeexpress.bean;

public class CollectDetailBean {
    private long date;
    private int orderState;


    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    @Override
    public String toString() {
        return "CollectDetailBean{" +
                "date=" + date +
                '}';
    }
}
