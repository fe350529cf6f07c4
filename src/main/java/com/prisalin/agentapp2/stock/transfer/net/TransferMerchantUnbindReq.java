/*
 * Request envelope carrying an agent id and a merchant type, each set by a chained setter that
 * returns this.
 */
package com.prisalin.agentapp2.stock.transfer.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class TransferMerchantUnbindReq extends RequestBean<TransferMerchantUnbindReq.Request> {
    public static class Request {

        public String agentId;// 代理人id
        /**
         * Stays 0 when setMerchantType is never called, and 0 is then sent.
         */
        public int merchantType;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setMerchantType(int merchantType) {
            this.merchantType = merchantType;
            return this;
        }
    }
}
