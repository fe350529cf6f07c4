/*
 * Request body for a customer lookup, used as RequestBean's type argument, keyed by agent, phone,
 * user id and two pick codes.
 */
package com.prisalin.agentapp2.function.in_warehouse.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 获取客户账户类型
 */

public class GetCustomerTypeReq extends RequestBean<GetCustomerTypeReq.Request> {

    public static class Request {

        private String agentId;
        /**
         * A String rather than a boolean, so the flag is sent as whatever text the caller sets,
         * and it is null when unset.
         */
        private String isFirstUser;
        private String phone;
        private String pickCode;
        /**
         * pickCode2 is a second code stored independently of pickCode, and neither is derived from
         * the other.
         */
        private String pickCode2;
        private String ydUserId;

        public String getAgentId() {
            return agentId;
        }

        /**
         * The getter is named getIsFirstUser, so JavaBeans naming reads the property as
         * "isFirstUser", which matches the field.
         */
        public String getIsFirstUser() {
            return isFirstUser;
        }

        public String getPhone() {
            return phone;
        }

        public String getPickCode() {
            return pickCode;
        }

        public String getPickCode2() {
            return pickCode2;
        }

        public String getYdUserId() {
            return ydUserId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIsFirstUser(String isFirstUser) {
            this.isFirstUser = isFirstUser;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public void setPickCode2(String pickCode2) {
            this.pickCode2 = pickCode2;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }
    }

}
