/*
 * Request payload for one address entry: the caller fills agentId, type, name, phone and the four
 * location parts through setters, and any part left unset stays null.
 */
package com.prisalin.agentapp2.function.sendorders.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request to add an address-book entry of the store (type tells sender from receiver).
 */
public class AddressAddReq extends RequestBean<AddressAddReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * type is free text; nothing here limits it to sender or receiver values, so a wrong value
         * reaches the request unchanged.
         */
        private String type;
        private String name;
        /**
         * phone is a String, so leading zeros and separators are kept exactly as entered.
         */
        private String phone;
        /**
         * The location is split into province, city, county and address, each set separately; the
         * request holds no combined form.
         */
        private String province;
        private String city;
        private String county;
        private String address;

        /**
         * The getters and setters store and return fields directly with no checks, so an unset
         * field stays null.
         */
        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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
