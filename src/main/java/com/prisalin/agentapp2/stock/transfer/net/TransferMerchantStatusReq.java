/*
 * Request envelope whose only payload is the agent id, set through a chained setter that returns
 * this.
 */
package com.prisalin.agentapp2.stock.transfer.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class TransferMerchantStatusReq extends RequestBean<TransferMerchantStatusReq.Request> {
    public static class Request {

        public String agentId;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }
    }
}
