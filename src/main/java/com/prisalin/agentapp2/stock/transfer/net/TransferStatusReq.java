/*
 * Request envelope pairing the agent id with the account before the transfer; each is filled by a
 * chained setter that returns this, and either one left unset stays null.
 */
package com.prisalin.agentapp2.stock.transfer.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class TransferStatusReq extends RequestBean<TransferStatusReq.Request> {
    public static class Request {

        public String agentId;
        public String accountBefore;

        public Request setAccountBefore(String accountBefore) {
            this.accountBefore = accountBefore;
            return this;
        }

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }
    }
}
