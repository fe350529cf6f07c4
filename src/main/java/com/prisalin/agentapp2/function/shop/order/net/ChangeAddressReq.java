/*
 * Builds the payload that saves an agent's delivery address. The shared request base class wraps a
 * nested Request naming the agent, the receiver's name and phone, the three area codes and the
 * street address. GetAddressRes returns these codes together with display names, but only the
 * codes are sent here.
 */
package com.prisalin.agentapp2.function.shop.order.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * 保存收货地址: province, city and county are codes.
 */
public class ChangeAddressReq extends RequestBean<ChangeAddressReq.Request> {
    public static class Request {
        /**
         * Agent whose delivery address is being saved.
         */
        private String agentId;
        private String receiveName;
        private String receivePhone;
        /**
         * Area codes go from the wider area to the narrower one; each should belong to the one
         * before it, so changing the province usually means resending city and county too.
         */
        private String province;
        private String city;
        private String county;
        /**
         * Free-text street part of the address, beneath the county code.
         */
        private String address;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public void setReceivePhone(String receivePhone) {
            this.receivePhone = receivePhone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
