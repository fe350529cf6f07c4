/*
 * Request body, used as RequestBean's type argument, that holds an agent id and a phone. Both stay
 * null until set.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class ListCustomerByPhoneReq extends RequestBean<ListCustomerByPhoneReq.Request> {
    public static class Request{
        private String agentId;
        private String phone;

        public String getAgentId() {
            return agentId;
        }

        public String getPhone() {
            return phone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        /**
         * Stores the phone as given, without trimming or format checks.
         */
        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
