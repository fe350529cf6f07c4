/*
 * Holds an account-closing application as the nested Request that the RequestBean base carries. It
 * names the user and agent, the phone the SMS code went to, the code itself and the user's reason
 * and feedback, all plain strings filled by the setters before sending.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * An application to close the account, confirmed by an SMS code.
 */
public class ZhuxiaoAccountReq extends RequestBean<ZhuxiaoAccountReq.Request> {

    public static class Request {
        /**
         * userId and agentId are separate fields, so both must be set for the account to be named
         * in full.
         */
        private String userId;
        private String agentId;
        private String phone;
        /**
         * The code received by SMS on phone; it is checked against that same number, so the two
         * must match.
         */
        private String captcha;
        /**
         * reason and feedback are free text with no format rule here; either may be left null.
         */
        private String reason;
        private String feedback;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }
    }
}
