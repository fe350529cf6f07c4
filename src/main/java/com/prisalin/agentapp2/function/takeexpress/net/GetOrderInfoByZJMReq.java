/*
 * Holds two Strings, agentId and partnerOrderCode, in the nested Request of a RequestBean. Both
 * are null until set and are passed through unchanged.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class GetOrderInfoByZJMReq extends RequestBean<GetOrderInfoByZJMReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * Nothing links partnerOrderCode to agentId, so both must be set for the request to carry
         * both values.
         */
        private String partnerOrderCode;

        public String getAgentId() {
            return agentId;
        }

        public String getPartnerOrderCode() {
            return partnerOrderCode;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPartnerOrderCode(String partnerOrderCode) {
            this.partnerOrderCode = partnerOrderCode;
        }
    }
}
