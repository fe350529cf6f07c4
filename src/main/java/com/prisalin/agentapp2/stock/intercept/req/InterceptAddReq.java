/*
 * Request envelope for adding or deleting an intercepted waybill; the nested body's setters return
 * the same instance, so the agent id, remark and waybill number are filled in one chained
 * expression.
 */
package com.prisalin.agentapp2.stock.intercept.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class InterceptAddReq extends RequestBean<InterceptAddReq.Request> {
    public static class Request {
        public String agentId;
        public String remark;
        public String shipId;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Request setShipId(String shipId) {
            this.shipId = shipId;
            return this;
        }
    }
}
