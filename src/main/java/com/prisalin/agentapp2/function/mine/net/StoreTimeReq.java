/*
 * Carries a store-settings request: the outer class only binds the RequestBean base to the nested
 * StoreTimeRequest body, and the body holds every value as a plain string with no parsing or
 * checks. The body covers the store id, the business-hour and pick-up-hour ranges, the address
 * both as readable names and as region codes, coordinates, the avatar, the name, the phone and a
 * landmark. The constructors fill only the id and the hours, so the remaining fields are set
 * afterwards through setters. Only some setters return the body, so a chained call can continue
 * only through those.
 */
package com.prisalin.agentapp2.function.mine.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * The generic argument makes StoreTimeRequest the body type of this request, so callers build a
 * StoreTimeRequest and hand it to this wrapper.
 */
public class StoreTimeReq extends RequestBean<StoreTimeReq.StoreTimeRequest> {

    /**
     * Payload object whose fields all start as null; nothing here trims, validates or converts the
     * strings, so format rules belong to whoever fills them.
     */
    public static class StoreTimeRequest {
        private String agentId;
        private String settledAddr; //门店详细地址
        private String address; //门店位置
        private String businessTimeStart; //营业开始时间
        private String businessTimeEnd; //营业结束时间
        /**
         * Pick-up window start, kept apart from the business-hour pair; the three-argument
         * constructor leaves this and pickTimeEnd null.
         */
        private String pickTimeStart;
        private String pickTimeEnd;
        private String cityName; //城市名
        private String provinceName; //省份名
        private String countyName; //地区名
        /**
         * Coordinates are held as strings, so any numeric precision or format is whatever the
         * caller supplies.
         */
        private String latitude; //经纬度
        private String longitude; //经纬度
        private String town; //镇（地区编码）
        private String province; //省份（地区编码）
        private String city; //城市（地区编码）
        private String county; //区级（地区编码）
        private String headIcon; //门店头像
        private String agentName; //门店名称
        private String contactPhone; //联系电话
        private String remarkAddr; //地标地址

        /**
         * Empty constructor that leaves every field null, for callers that fill the body entirely
         * through setters.
         */
        public StoreTimeRequest() {}

        public String getAddress() {
            return address;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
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

        /**
         * Plain void setter; unlike setCityName and the other returning setters, it cannot sit
         * inside a chained expression.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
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
         * Returns this, so calls such as setCityName(a).setCountyName(b).setProvinceName(c) can be
         * chained on one body.
         */
        public StoreTimeRequest setCityName(String cityName) {
            this.cityName = cityName;
            return this;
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

        /**
         * Latitude and longitude setters both return this, so a coordinate pair can be set in one
         * chained expression.
         */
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

        public StoreTimeRequest setSettledAddr(String settledAddr) {
            this.settledAddr = settledAddr;
            return this;
        }

        /**
         * Returns this like the other address-name setters, letting the region-name fields be
         * filled in one chain after construction.
         */
        public StoreTimeRequest setTown(String town) {
            this.town = town;
            return this;
        }

        /**
         * Five-argument form for updates that include pick-up hours; every address, contact and
         * coordinate field stays null until its setter runs.
         */
        public StoreTimeRequest(String agentId, String businessTimeStart, String businessTimeEnd, String pickTimeStart, String pickTimeEnd) {
            this.agentId = agentId;
            this.businessTimeStart = businessTimeStart;
            this.businessTimeEnd = businessTimeEnd;
            this.pickTimeStart = pickTimeStart;
            this.pickTimeEnd = pickTimeEnd;
        }

        /**
         * Three-argument form for a business-hours-only update: pickTimeStart and pickTimeEnd stay
         * null along with all address and contact fields.
         */
        public StoreTimeRequest(String agentId, String businessTimeStart, String businessTimeEnd) {
            this.agentId = agentId;
            this.businessTimeStart = businessTimeStart;
            this.businessTimeEnd = businessTimeEnd;
        }
    }

}
