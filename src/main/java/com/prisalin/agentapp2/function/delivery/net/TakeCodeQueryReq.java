/*
 * Defines a query payload holding an agentId and a pickUpCode, both strings left null until set.
 * TakeCodeQueryReq only fixes RequestBean's type parameter to the nested Request.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class TakeCodeQueryReq extends RequestBean<TakeCodeQueryReq.Request> {

    public static class Request {
        private String agentId;
        private String pickUpCode;

        public String getAgentId() {
            return agentId;
        }

        public String getPickUpCode() {
            return pickUpCode;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPickUpCode(String pickUpCode) {
            this.pickUpCode = pickUpCode;
        }
    }
}
