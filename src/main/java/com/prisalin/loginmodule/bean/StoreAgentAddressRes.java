/*
 * Holds the stored store profile as the Response payload of the generic ResponseBean. Response
 * carries the result flag, code, message and one Data. Data and Image are siblings of Response
 * rather than nested in it, so they are named StoreAgentAddressRes.Data and
 * StoreAgentAddressRes.Image. Data gathers the profile fields and the audit state. Both Data and
 * Image are Serializable, so a whole profile with its picture list can go through Java
 * serialization.
 */
package com.prisalin.loginmodule.bean;

import com.prisalin.modulemarketbase.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The store's profile as last submitted (address, contact, branch, pictures) and the state of its
 * audit: status 0 under audit, 1 refused, 2 passed; showFlag "1" asks to show a refusal.
 */
public class StoreAgentAddressRes extends ResponseBean<StoreAgentAddressRes.Response> {

    public static class Response {
        /**
         * Primitives, so an answer without result or code reads false and 0.
         */
        private boolean result;
        private int code;
        private String message;
        /**
         * Null when the answer has no data, so callers check it before reading the profile.
         */
        private Data data;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    /**
     * Serializable with no serialVersionUID declared, so the runtime computes one from the class
     * shape; adding or removing a field changes it, and a Data serialized before such a change
     * fails to read back after it.
     */
    public static class Data implements Serializable {
        private String agentId;
        private String agentName;
        private String agentPerson;
        private String contactPhone;
        /**
         * Business and pick-up hours each arrive as one string, while the requests send start and
         * end apart; this class neither splits nor joins them.
         */
        private String businessTime;
        private String pickTime;
        /**
         * Province, city and county each come as three strings, a plain value, an id and a name;
         * none is derived from another, so any one of them can be null on its own.
         */
        private String province;
        private String provinceId;
        private String provinceName;
        private String city;
        private String cityId;
        private String cityName;
        private String county;
        private String countyId;
        private String countyName;
        private String town;
        private String address;
        private String settledAddr;
        private String remarkAddr;
        /**
         * Only one coordinate pair comes back, unlike the edit request, which also has an addr
         * pair.
         */
        private String latitude;
        private String longitude;
        /**
         * Only the site town and village names come back, not their codes, so an edit that sends
         * siteTown or siteVillage codes takes them from somewhere else.
         */
        private String siteTownName;
        private String siteVillageName;
        private String branchId;
        private String branchName;
        private String branchPerson;
        private String assignId;
        private String assignName;
        /**
         * A primitive int, so a missing tag reads 0, and copied into the edit request's Integer it
         * always becomes a value.
         */
        private int badShipTag;
        /**
         * The areas come back as strings while the edit request holds Integers, so "120" must go
         * through Integer.valueOf before it can be sent back.
         */
        private String agentArea;
        private String storageArea;
        /**
         * Stored as set, and getImages returns that same list; it is null when the answer has no
         * pictures.
         */
        private List<Image> images;
        /**
         * The counterpart of normType in the edit request; as a primitive it reads 0 when absent.
         */
        private int currentNormType;
        /**
         * A primitive, so an answer that omits status reads 0, the under-audit value, and looks
         * the same as a profile that really is under audit.
         */
        private int status;
        /**
         * A string, so the refusal check compares text, as in "1".equals(showFlag), which also
         * returns false for null.
         */
        private String showFlag;
        /**
         * Audit result and desc are free strings, kept as received.
         */
        private String auditResult;
        private String desc;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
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

        public String getBusinessTime() {
            return businessTime;
        }

        public void setBusinessTime(String businessTime) {
            this.businessTime = businessTime;
        }

        public String getPickTime() {
            return pickTime;
        }

        public void setPickTime(String pickTime) {
            this.pickTime = pickTime;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getCountyId() {
            return countyId;
        }

        public void setCountyId(String countyId) {
            this.countyId = countyId;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getSiteTownName() {
            return siteTownName;
        }

        public void setSiteTownName(String siteTownName) {
            this.siteTownName = siteTownName;
        }

        public String getSiteVillageName() {
            return siteVillageName;
        }

        public void setSiteVillageName(String siteVillageName) {
            this.siteVillageName = siteVillageName;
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

        public String getBranchPerson() {
            return branchPerson;
        }

        public void setBranchPerson(String branchPerson) {
            this.branchPerson = branchPerson;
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

        public int getBadShipTag() {
            return badShipTag;
        }

        public void setBadShipTag(int badShipTag) {
            this.badShipTag = badShipTag;
        }

        public String getAgentArea() {
            return agentArea;
        }

        public void setAgentArea(String agentArea) {
            this.agentArea = agentArea;
        }

        public String getStorageArea() {
            return storageArea;
        }

        public void setStorageArea(String storageArea) {
            this.storageArea = storageArea;
        }

        public List<Image> getImages() {
            return images;
        }

        public void setImages(List<Image> images) {
            this.images = images;
        }

        public int getCurrentNormType() {
            return currentNormType;
        }

        public void setCurrentNormType(int currentNormType) {
            this.currentNormType = currentNormType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getShowFlag() {
            return showFlag;
        }

        public void setShowFlag(String showFlag) {
            this.showFlag = showFlag;
        }

        public String getAuditResult() {
            return auditResult;
        }

        public void setAuditResult(String auditResult) {
            this.auditResult = auditResult;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * One picture of the profile, a type string and a URL string; it has to stay Serializable
     * because Data holds a list of these, and a non-serializable item would make serializing a
     * Data throw NotSerializableException.
     */
    public static class Image implements Serializable {
        private String imageType;
        private String imageUrl;

        public String getImageType() {
            return imageType;
        }

        public void setImageType(String imageType) {
            this.imageType = imageType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
