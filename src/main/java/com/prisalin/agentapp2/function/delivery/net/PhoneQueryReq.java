/*
 * Holds the three String fields of a phone query (agent id, recipient phone and shipment id) for
 * RequestBean; each starts null and holds whatever its setter last received.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class PhoneQueryReq extends RequestBean<PhoneQueryReq.Request> {

    public static class Request {
        private String agentId; // 代理点id
        private String phone; // 收件人电话
        private String shipId; // 运单号

        public String getAgentId() {
            return agentId;
        }

        public String getPhone() {
            return phone;
        }

        public String getShipId() {
            return shipId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
