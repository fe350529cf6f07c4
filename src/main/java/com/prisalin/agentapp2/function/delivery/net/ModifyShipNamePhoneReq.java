/*
 * Holds the fields of a request that carries a shipment's identifiers together with a recipient
 * name and phone fields, SMS options and an optional AgentInfoBean; the outer class binds
 * RequestBean's type parameter to ModifyShipNamePhoneRequest. Several fields start with fixed
 * values (smsOptMode "4", source and phoneSource "1", appVersion from AppConfig2) that apply
 * unless a setter replaces them, and appVersion has no setter.
 */
package com.prisalin.agentapp2.function.delivery.net;

import com.prisalin.agentapp2.AppConfig2;
import com.prisalin.modulemarketbase.bean.RequestBean;

public class ModifyShipNamePhoneReq extends RequestBean<ModifyShipNamePhoneReq.ModifyShipNamePhoneRequest> {

    public static class ModifyShipNamePhoneRequest {

        private String shipId;
        private String pickCode; // 取件码
        private String receName; // 收件人姓名
        /**
         * Primitive boolean, so it stays false unless setSaveAndSendSms(true) is called.
         */
        private boolean saveAndSendSms;//是否发短信
        private String deliverType;//派件类型
        /**
         * Starts as "4" in every new instance; setSmsOptMode replaces it, and passing null removes
         * the default.
         */
        private String smsOptMode = "4";
        private String serialNum; // 运单号
        private String recePhone; // 收件人电话号码
        /**
         * encryPhone and recePhone are separate fields; setting one does not fill the other.
         */
        private String encryPhone; // 收件人加密电话号码
        private String idx;
        private String company; // 快递公司
        /**
         * source and phoneSource both start as "1" and change independently through their own
         * setters.
         */
        private String source = "1";
        private String phoneSource = "1";
        /**
         * Evaluated each time a request object is constructed, so it holds the version name
         * current at that moment; with no getter or setter, Java code cannot change it afterwards.
         */
        private String appVersion = AppConfig2.getVersionName();//客户端版本号
        private String ydUserId; // 用户ID
        private String smsType;
        /**
         * Null until setMyAgentInfo is called; the bean is stored by reference, so later changes
         * to it show up in this request.
         */
        private AgentInfoBean myAgentInfo;


        public String getShipId() {
            return shipId;
        }

        public String getPhoneSource() {
            return phoneSource;
        }

        public void setPhoneSource(String phoneSource) {
            this.phoneSource = phoneSource;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public String getPickCode() {
            return pickCode;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public String getReceName() {
            return receName;
        }

        public void setReceName(String receName) {
            this.receName = receName;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public String getEncryPhone() {
            return encryPhone;
        }

        public void setEncryPhone(String encryPhone) {
            this.encryPhone = encryPhone;
        }

        public String getIdx() {
            return idx;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getYdUserId() {
            return ydUserId;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }

        public String getSmsType() {
            return smsType;
        }

        public void setSmsType(String smsType) {
            this.smsType = smsType;
        }

        public boolean isSaveAndSendSms() {
            return saveAndSendSms;
        }

        public void setSaveAndSendSms(boolean saveAndSendSms) {
            this.saveAndSendSms = saveAndSendSms;
        }

        public String getDeliverType() {
            return deliverType;
        }

        public void setDeliverType(String deliverType) {
            this.deliverType = deliverType;
        }

        public AgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
        }

        public void setMyAgentInfo(AgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }
    }

    /**
     * Static nested class, so it can be created without an outer instance. latitude and longitude
     * are Strings, so a caller formats numbers before setting them, and source starts as "1", like
     * the request's own source, but is a separate value.
     */
    public static class AgentInfoBean {

        private String accountPhone;
        private String agentId;
        private String latitude;
        private String longitude;
        private String source = "1";
        private String userId;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getSource() {
            return source;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
