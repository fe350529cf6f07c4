/*
 * Serializable request body carrying an idx and a ydUserId, set through two chainable setters that
 * each return the same Request.
 */
package com.prisalin.agentapp2.stock.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.io.Serializable;

public class StockGetPhoneReq extends RequestBean<StockGetPhoneReq.Request> {


    public static class Request implements Serializable {
        public String idx;
        public String ydUserId;

        public Request setIdx(String idx) {
            this.idx = idx;
            return this;
        }

        public Request setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
            return this;
        }
    }

}
