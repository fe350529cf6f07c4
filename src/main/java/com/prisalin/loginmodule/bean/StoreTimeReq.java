/*
 * Data holder for a store profile request covering business hours, pickup hours, contact data, an
 * address split into province, city, county and town codes with names, and latitude and longitude
 * strings. StoreTimeReq binds the nested StoreTimeRequest as RequestBean's type argument and adds
 * nothing itself. A StoreTimeRequest can be built empty, with an agent id and business hours, or
 * with an agent id plus business and pickup hours, then completed with setters. Eight setters
 * return this so location fields can be chained in one expression, while the rest return void and
 * must be called as separate statements.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * Adds no members; all request data lives in StoreTimeRequest.
 */
public class StoreTimeReq extends RequestBean<StoreTimeReq.StoreTimeRequest> {
    public static class StoreTimeRequest {
        private String address;
        private String agentName;
        /**
         * agentPerson is reached only through getContactName and setContactName; no accessor
         * carries the field's own name.
         */
        private String agentPerson;
        private String assignId;
        private String assignName;
        /**
         * Primitive int, so it reads 0 until setBadShipTag is called.
         */
        private int badShipTag;
        private String branchId;
        private String branchName;
        /**
         * Business and pickup times are plain strings; no format or start-before-end order is
         * checked here.
         */
        private String businessTimeEnd;
        private String businessTimeStart;
        private String city;
        private String cityName;
        private String contactPhone;
        private String county;
        private String countyName;
        private String headIcon;
        /**
         * Coordinates are strings; setLatitude and setLongitude return this for chaining.
         */
        private String latitude;
        private String longitude;
        private String pickTimeEnd;
        private String pickTimeStart;
        private String province;
        private String provinceName;
        private String remarkAddr;
        private String settledAddr;
        private String town;
        private String agentId;

        /**
         * Leaves every field null or 0 except version, which its initializer sets to 2.
         */
        public StoreTimeRequest() {
        }

        public String getAddress() {
            return address;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getAssignId() {
            return assignId;
        }

        public String getAssignName() {
            return assignName;
        }

        public int getBadShipTag() {
            return badShipTag;
        }

        public String getBranchId() {
            return branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getBusinessTimeEnd() {
            return businessTimeEnd;
        }

        public String getBusinessTimeStart() {
            return businessTimeStart;
        }

        public String getCity() {
            return city;
        }

        public String getCityName() {
            return cityName;
        }

        /**
         * Returns agentPerson; because the field and method names differ, search for agentPerson
         * when tracing contact name data.
         */
        public String getContactName() {
            return agentPerson;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getCounty() {
            return county;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPickTimeEnd() {
            return pickTimeEnd;
        }

        public String getPickTimeStart() {
            return pickTimeStart;
        }

        public String getProvince() {
            return province;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getRemarkAddr() {
            return remarkAddr;
        }

        public String getSettledAddr() {
            return settledAddr;
        }

        public String getTown() {
            return town;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
        }

        public void setAssignName(String assignName) {
            this.assignName = assignName;
        }

        public void setBadShipTag(int badShipTag) {
            this.badShipTag = badShipTag;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setBusinessTimeEnd(String businessTimeEnd) {
            this.businessTimeEnd = businessTimeEnd;
        }

        public void setBusinessTimeStart(String businessTimeStart) {
            this.businessTimeStart = businessTimeStart;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Returns this so calls can chain, e.g.
         * req.setProvinceName(a).setCityName(b).setCountyName(c); calling a void setter ends the
         * chain.
         */
        public StoreTimeRequest setCityName(String cityName) {
            this.cityName = cityName;
            return this;
        }

        /**
         * Stores into agentPerson, the field getContactName reads.
         */
        public void setContactName(String agentPerson) {
            this.agentPerson = agentPerson;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public StoreTimeRequest setCountyName(String countyName) {
            this.countyName = countyName;
            return this;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public StoreTimeRequest setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public StoreTimeRequest setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public void setPickTimeEnd(String pickTimeEnd) {
            this.pickTimeEnd = pickTimeEnd;
        }

        public void setPickTimeStart(String pickTimeStart) {
            this.pickTimeStart = pickTimeStart;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public StoreTimeRequest setProvinceName(String provinceName) {
            this.provinceName = provinceName;
            return this;
        }

        public StoreTimeRequest setRemarkAddr(String remarkAddr) {
            this.remarkAddr = remarkAddr;
            return this;
        }

        /**
         * settledAddr, remarkAddr and address are separate fields; none is derived from another.
         */
        public StoreTimeRequest setSettledAddr(String settledAddr) {
            this.settledAddr = settledAddr;
            return this;
        }

        public StoreTimeRequest setTown(String town) {
            this.town = town;
            return this;
        }

        /**
         * The only method in this class that changes version; there is no getter for it here.
         */
        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * Although declared after setVersion, it is set to 2 before any constructor body runs,
         * because Java field initializers run ahead of constructor code regardless of where they
         * appear in the class.
         */
        private int version = 2;

        /**
         * Fills the agent id and both time windows; every other field keeps its default, and
         * version stays 2.
         */
        public StoreTimeRequest(String agentId, String businessTimeStart, String businessTimeEnd, String pickTimeStart, String pickTimeEnd) {
            this.agentId = agentId;
            this.businessTimeStart = businessTimeStart;
            this.businessTimeEnd = businessTimeEnd;
            this.pickTimeStart = pickTimeStart;
            this.pickTimeEnd = pickTimeEnd;
        }

        /**
         * Same as the five-argument constructor but leaves pickTimeStart and pickTimeEnd null.
         */
        public StoreTimeRequest(String agentId, String businessTimeStart, String businessTimeEnd) {
            this.agentId = agentId;
            this.businessTimeStart = businessTimeStart;
            this.businessTimeEnd = businessTimeEnd;
        }
    }
}
