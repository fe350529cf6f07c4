package com.prisalin.agentapp2.send.agreement.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request to register an agreement customer, or to reset its password (id and againPassword set).
 */
public class AgreementRegisterReq extends RequestBean<AgreementRegisterReq.Request> {
    public static class Request {
        private String agentId;
        private String id;
        private String name;
        private String phone;
        private String password;
        private String againPassword;
        private String verificationCode;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getAgainPassword() {
            return againPassword;
        }

        public void setAgainPassword(String againPassword) {
            this.againPassword = againPassword;
        }

        public String getVerificationCode() {
            return verificationCode;
        }

        public void setVerificationCode(String verificationCode) {
            this.verificationCode = verificationCode;
        }
    }
}
