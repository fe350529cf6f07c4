/*
 * Body for an identity check. The caller sets agentId, phone, idCard and name on the nested
 * Request, which RequestBean carries; there are no getters and no format checks.
 */
package com.prisalin.agentapp2.function.takeexpress.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request of the CheckId call: the nested Request is the body that RequestBean carries.
 */
public class CheckIdReq extends RequestBean<CheckIdReq.Request> {
    public static class Request {
        private String agentId;
        private String phone;
        /**
         * Kept as a String, so leading zeros or a trailing letter survive unchanged.
         */
        private String idCard;
        private String name;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
