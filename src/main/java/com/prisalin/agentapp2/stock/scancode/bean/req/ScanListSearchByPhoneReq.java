/*
 * Request body for a phone-number search scoped to one agent, wrapped by RequestBean; both setters
 * return the same Request so they can be chained.
 */
package com.prisalin.agentapp2.stock.scancode.bean.req;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ScanListSearchByPhoneReq extends RequestBean<ScanListSearchByPhoneReq.Request> {

    public static class Request {
        public String agentId;
        public String phone;

        public Request setAgentId(String agentId) {
            this.agentId = agentId;
            return this;
        }

        public Request setPhone(String phone) {
            this.phone = phone;
            return this;
        }
    }
}
