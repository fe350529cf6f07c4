/*
 * Request envelope whose only payload is a phone number, set through a chained setter that returns
 * this.
 */
package com.prisalin.agentapp2.stock.transfer.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class TransferGetCodeReq extends RequestBean<TransferGetCodeReq.Request> {
    public static class Request {

        /**
         * phone : string
         */

        public String phone;

        public Request setPhone(String phone) {
            this.phone = phone;
            return this;
        }
    }
}
