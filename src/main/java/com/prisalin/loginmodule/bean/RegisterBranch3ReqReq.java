/*
 * Holds the fields of a store registration as plain strings and wraps them as the Request payload
 * of the generic RequestBean. A caller builds a Request with getInstance, fills it with setters
 * and hands it to the bean. Nothing here checks, trims or derives a value, so any field left unset
 * stays null. Five setters return the Request and the rest return nothing, so a chain has to stop
 * at the first void setter.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * The type argument ties this bean to its nested Request, so renaming or moving that class changes
 * the bean's declared payload type too.
 */
public class RegisterBranch3ReqReq extends RequestBean<RegisterBranch3ReqReq.Request> {
    /**
     * Store registration. The address setters return the request so they can be chained.
     */
    public static class Request {
        /**
         * Returns a new Request on each call rather than a shared one, so two requests being
         * filled never see each other's fields.
         */
        public static Request getInstance() {
            return new Request();
        }

        private String userId;
        private String userName;
        private String phone;
        /**
         * Kept exactly as the caller sets it; this class does no hashing or encoding.
         */
        private String password;
        private String agentName;
        private String province;
        private String city;
        private String county;
        private String town;
        private String settledAddr;
        private String remarkAddr;
        private String address;
        /**
         * The latitude and longitude pair and the addrLatitude and addrLongitude pair are separate
         * fields, and setting one pair leaves the other untouched, so a caller that means both
         * must set both.
         */
        private String latitude;
        private String longitude;
        private String addrLatitude;
        private String addrLongitude;
        private String contactName;
        private String contactPhone;
        /**
         * Opening and pick-up hours are held as free strings in start and end pairs, and this
         * class never compares a start with its end.
         */
        private String businessTimeStart;
        private String businessTimeEnd;
        private String pickTimeStart;
        private String pickTimeEnd;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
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

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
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

        public String getTown() {
            return town;
        }

        /**
         * Returns this so the calls can chain, for example
         * Request.getInstance().setTown(t).setSettledAddr(s).setAddress(a).setLatitude(y).setLongitude(x).
         */
        public Request setTown(String town) {
            this.town = town;
            return this;
        }

        public String getSettledAddr() {
            return settledAddr;
        }

        public Request setSettledAddr(String settledAddr) {
            this.settledAddr = settledAddr;
            return this;
        }

        public String getRemarkAddr() {
            return remarkAddr;
        }

        /**
         * Returns nothing, unlike the settled-address setter above, so it cannot sit inside a
         * chain and must be a statement of its own.
         */
        public void setRemarkAddr(String remarkAddr) {
            this.remarkAddr = remarkAddr;
        }

        public String getAddress() {
            return address;
        }

        public Request setAddress(String address) {
            this.address = address;
            return this;
        }

        public String getLatitude() {
            return latitude;
        }

        public Request setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public String getLongitude() {
            return longitude;
        }

        public Request setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public String getAddrLatitude() {
            return addrLatitude;
        }

        /**
         * Returns nothing, unlike setLatitude, so the addr coordinates are set in separate
         * statements.
         */
        public void setAddrLatitude(String addrLatitude) {
            this.addrLatitude = addrLatitude;
        }

        public String getAddrLongitude() {
            return addrLongitude;
        }

        public void setAddrLongitude(String addrLongitude) {
            this.addrLongitude = addrLongitude;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getBusinessTimeStart() {
            return businessTimeStart;
        }

        public void setBusinessTimeStart(String businessTimeStart) {
            this.businessTimeStart = businessTimeStart;
        }

        public String getBusinessTimeEnd() {
            return businessTimeEnd;
        }

        public void setBusinessTimeEnd(String businessTimeEnd) {
            this.businessTimeEnd = businessTimeEnd;
        }

        public String getPickTimeStart() {
            return pickTimeStart;
        }

        public void setPickTimeStart(String pickTimeStart) {
            this.pickTimeStart = pickTimeStart;
        }

        public String getPickTimeEnd() {
            return pickTimeEnd;
        }

        public void setPickTimeEnd(String pickTimeEnd) {
            this.pickTimeEnd = pickTimeEnd;
        }
    }
}
