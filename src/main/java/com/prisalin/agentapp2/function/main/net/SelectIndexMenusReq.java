/*
 * Request body for the home-screen menu query. It carries an agent id and a phone number, both set
 * through setters.
 */
package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SelectIndexMenusReq extends RequestBean<SelectIndexMenusReq.Request> {



    /**
     * Both fields stay null unless set.
     */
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

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
