/*
 * Bundles three Strings, an account, a password and an agentId, into the nested Request of a
 * RequestBean. Each value is stored and returned unchanged by its setter and getter.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class BindVIPReq extends RequestBean<BindVIPReq.Request> {
    /**
     * All three fields default to null until their setters are called.
     */
    public static class Request {
        private String account;
        private String agentId;
        private String password;

        public String getAccount() {
            return account;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getPassword() {
            return password;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
