/*
 * Holds a store profile edit as the Request payload of the generic RequestBean. It covers ids,
 * type and area numbers, pictures, site and postal address parts, two coordinate pairs, hours,
 * contact, branch and assignee, a captcha and a source. Callers set the fields they change.
 * StoreAgentAddressRes holds several of the same values with different types, so copying from it
 * needs parsing for the areas and boxing for the tag.
 */
package com.prisalin.loginmodule.bean;

import java.util.List;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class StoreAgentAddressReq extends RequestBean<StoreAgentAddressReq.Request> {
    /**
     * Store profile edit. Every field is an object so that the fields a call leaves null are left out of the JSON.
     */
    public static class Request {
        private String agentId;
        private String userId;
        /**
         * Boxed Integers: null means not set, while 0 is an ordinary value, so the two cannot
         * stand in for each other.
         */
        private Integer normType;
        /**
         * The response holds agentArea and storageArea as strings, so a copied value must be
         * parsed first: Integer.valueOf("120") gives 120, and a non-numeric string throws
         * NumberFormatException.
         */
        private Integer agentArea;
        private Integer storageArea;
        /**
         * Reuses the image type of StoreAgentApplyReq's request, so a change to that class also
         * changes what this request carries.
         */
        private List<StoreAgentApplyReq.Request.ImagesBean> images;
        /**
         * Site town and village each come as a code and a name in separate fields; nothing keeps a
         * code matched to its name, so changing one leaves the other as it was.
         */
        private String siteTown;
        private String siteTownName;
        private String siteVillage;
        private String siteVillageName;
        /**
         * This addr coordinate pair and the plain latitude and longitude pair further down are
         * separate strings, set independently.
         */
        private String addrLatitude;
        private String addrLongitude;
        private String province;
        private String city;
        private String county;
        private String town;
        private String settledAddr;
        private String remarkAddr;
        private String longitude;
        private String latitude;
        private String agentName;
        /**
         * Opening hours travel here as a start and an end, while the response gives one
         * businessTime string; this class does no splitting or joining.
         */
        private String businessTimeStart;
        private String businessTimeEnd;
        private String agentPerson;
        private String contactPhone;
        /**
         * Boxed here but a primitive int in the response, so a value copied from a response is
         * never null; an absent tag arrives as 0.
         */
        private Integer badShipTag;
        private String branchId;
        private String branchName;
        private String assignId;
        private String assignName;
        /**
         * Captcha and source are plain strings sent as set; this class gives them no meaning.
         */
        private String captcha;
        private String source;

        public String getAgentId() {
            return agentId;
        }

        /**
         * Every setter here returns nothing, so unlike the registration request these calls cannot
         * be chained.
         */
        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Integer getNormType() {
            return normType;
        }

        public void setNormType(Integer normType) {
            this.normType = normType;
        }

        public Integer getAgentArea() {
            return agentArea;
        }

        public void setAgentArea(Integer agentArea) {
            this.agentArea = agentArea;
        }

        public Integer getStorageArea() {
            return storageArea;
        }

        public void setStorageArea(Integer storageArea) {
            this.storageArea = storageArea;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to it changes this request.
         */
        public List<StoreAgentApplyReq.Request.ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<StoreAgentApplyReq.Request.ImagesBean> images) {
            this.images = images;
        }

        public String getSiteTown() {
            return siteTown;
        }

        public void setSiteTown(String siteTown) {
            this.siteTown = siteTown;
        }

        public String getSiteTownName() {
            return siteTownName;
        }

        public void setSiteTownName(String siteTownName) {
            this.siteTownName = siteTownName;
        }

        public String getSiteVillage() {
            return siteVillage;
        }

        public void setSiteVillage(String siteVillage) {
            this.siteVillage = siteVillage;
        }

        public String getSiteVillageName() {
            return siteVillageName;
        }

        public void setSiteVillageName(String siteVillageName) {
            this.siteVillageName = siteVillageName;
        }

        public String getAddrLatitude() {
            return addrLatitude;
        }

        public void setAddrLatitude(String addrLatitude) {
            this.addrLatitude = addrLatitude;
        }

        public String getAddrLongitude() {
            return addrLongitude;
        }

        public void setAddrLongitude(String addrLongitude) {
            this.addrLongitude = addrLongitude;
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

        public void setTown(String town) {
            this.town = town;
        }

        public String getSettledAddr() {
            return settledAddr;
        }

        public void setSettledAddr(String settledAddr) {
            this.settledAddr = settledAddr;
        }

        public String getRemarkAddr() {
            return remarkAddr;
        }

        public void setRemarkAddr(String remarkAddr) {
            this.remarkAddr = remarkAddr;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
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

        public String getAgentPerson() {
            return agentPerson;
        }

        public void setAgentPerson(String agentPerson) {
            this.agentPerson = agentPerson;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public Integer getBadShipTag() {
            return badShipTag;
        }

        public void setBadShipTag(Integer badShipTag) {
            this.badShipTag = badShipTag;
        }

        public String getBranchId() {
            return branchId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getAssignId() {
            return assignId;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
        }

        public String getAssignName() {
            return assignName;
        }

        public void setAssignName(String assignName) {
            this.assignName = assignName;
        }

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
