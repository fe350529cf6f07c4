/*
 * Request envelope pairing a phone number with a password for a check; the two chained setters
 * fill them and return this, and a field left unset stays null.
 */
package com.prisalin.agentapp2.stock.transfer.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class TransferCheckPasswordReq extends RequestBean<TransferCheckPasswordReq.Request> {
    public static class Request {

        public String phone;
        public String password;

        public Request setPassword(String password) {
            this.password = password;
            return this;
        }

        public Request setPhone(String phone) {
            this.phone = phone;
            return this;
        }
    }
}
