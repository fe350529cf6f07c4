/*
 * Request body for sending SMS. Request holds account phone, agent id, kdyId, smsOptMode, source,
 * template and user id as strings, plus a list of ItemsBean with one entry per phone. Each
 * ItemsBean pairs an encrypted phone with a plain receiving phone and a pick code. Request is the
 * type argument of RequestBean, and every field is filled through setters.
 */
package com.prisalin.agentapp2.function.sendsms.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

/**
 * @des 发送短信请求
 */
public class SendSmsNewReq extends RequestBean<SendSmsNewReq.Request> {

    public static class Request {

        private String accountPhone;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public String getKdyId() {
            return kdyId;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public String getSource() {
            return source;
        }

        public String getTemplate() {
            return template;
        }

        public String getUserId() {
            return userId;
        }

        private String agentId;
        /**
         * The setter stores the caller's list reference, so later changes to that list show up in
         * the request. Nothing here rejects a null or empty list.
         */
        private List<ItemsBean> items;
        private String kdyId;
        private String smsOptMode;
        private String source;
        /**
         * One template string serves the whole send, while each item supplies its own pick code
         * and phones.
         */
        private String template;
        private String userId;

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Not Serializable, unlike MsgPhoneBean. It holds both encryPhone and recePhone, and
         * nothing here requires either one or keeps the two consistent.
         */
        public static class ItemsBean {
            /**
             * 加密手机号码
             */
            private String encryPhone;

            public String getEncryPhone() {
                return encryPhone;
            }

            public String getPickCode() {
                return pickCode;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public void setEncryPhone(String encryPhone) {
                this.encryPhone = encryPhone;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }

            private String pickCode;
            private String recePhone;
        }
    }
}
