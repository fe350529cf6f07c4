/*
 * Holds the orderid and backparam strings of a cancel result.
 */
package com.prisalin.agentapp2.send.bean;

import java.io.Serializable;

public class SendCancelResultBean implements Serializable {

    public String orderid;
    public String backparam;

    @Override
    public String toString() {
        // Quotes each value, so a null orderid prints as orderid='null'.
        return "SendCancelResultBean{" +
                "orderid='" + orderid + '\'' +
                ", backparam='" + backparam + '\'' +
                '}';
    }
}
