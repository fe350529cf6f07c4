/*
 * Holds the changed fields of one address-book entry as the body of a RequestBean: the entry's
 * contactId plus the same name, phone, place and address fields that a queried entry carries.
 */
package com.prisalin.agentapp2.function.sendorders.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Request to change an address-book entry.
 */
public class AddressUpdateReq extends RequestBean<AddressUpdateReq.Request> {
    public static class Request {
        /**
         * A string here, while the queried entry's id is an int, so the caller converts it;
         * nothing here checks that it is set.
         */
        private String contactId;
        private String name;
        private String phone;
        /**
         * Province, city and county go out as three separate strings, each null until its setter
         * runs, alongside the free-form address field.
         */
        private String province;
        private String city;
        private String county;
        private String address;

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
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
