/*
 * Holds the response to a sign scan: phone, company, state and pickup code for the scanned
 * waybill, plus the parcels in ships. Each ShipsBean carries one parcel's sign data along with
 * transient client state (choice, realName, realPhone, showPhone) that Gson and Java serialization
 * skip. ShipsBean.toClone copies a parcel through a Gson JSON round trip, so that state resets in
 * the copy. Neither class overrides equals or hashCode, so both compare by identity.
 */
package com.prisalin.agentapp2.stock.bean;

import com.google.gson.Gson;
import com.prisalin.agentapp2.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *   @描述    : 签收扫码响应
 * </pre>
 */
public class SignScanResponseBean implements Serializable {

    public String phone;//手机号
    public String company;
    public String state;
    public int noMoveCount;
    public int badType;
    public String shipId;//单号
    public String pickCode;//取件码
    /**  收件列表  */
    public List<ShipsBean> ships;

    /**
     * ships is printed through each ShipsBean.toString, so every listed parcel shows its own
     * subset of fields.
     */
    @Override
    public String toString() {
        return "SignScanResponseBean{" +
                "phone='" + phone + '\'' +
                ", noMoveCount=" + noMoveCount +
                ", ships=" + ships +
                '}';
    }

    /**
     * One parcel in the response. Its fields are public and mostly set through the plain setters
     * below, while choice and showPhone start false on every new instance, clones included.
     */
    public static class ShipsBean implements Serializable {

        public String recePhone, agentId, company, state, signTime, signRemark;
        public String idx, shipId, pickCode;
        public String ydUserId, arriveTime, serialNum;
        public String receName;//收件人姓名
        public String signPhoto;//签收照片
        public String arrivePhoto;//到件照片
        public String retryArriveFlag;
        /**
         * Transient client state is lost on serialization: in a toClone copy, choice and showPhone
         * are false and realName and realPhone are null.
         */
        public transient boolean choice = false;
        public transient String realName;
        public transient String realPhone;
        public transient boolean showPhone = false;


        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public void setSignRemark(String signRemark) {
            this.signRemark = signRemark;
        }

        public void setShowPhone(boolean showPhone) {
            this.showPhone = showPhone;
        }

        public void setChoice(boolean choice) {
            this.choice = choice;
        }

        public boolean isChoice() {
            return choice;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }

        public String getYdUserId() {
            return ydUserId;
        }

        /**
         * Only ydUserId counts here, unlike ShipDetailBean.isCanGetRealPhone, which also accepts
         * encryPhone.
         */
        public boolean isCanGetRealPhone() {
            return !StringUtils.isEmpty(ydUserId);
        }

        public boolean isShowPhone() {
            return showPhone;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setRealPhone(String realPhone) {
            this.realPhone = realPhone;
        }

        public String getRealName() {
            return realName;
        }

        public String getRealPhone() {
            return realPhone;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public String getCompany() {
            return company;
        }

        public String getShipId() {
            return shipId;
        }

        public String getPickCode() {
            return pickCode;
        }

        public String getReceName() {
            return receName;
        }

        public String getState() {
            return state;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getArriveTime() {
            return arriveTime;
        }

        public String getIdx() {
            return idx;
        }

        public String getRetryArriveFlag() {
            return retryArriveFlag;
        }

        public String getSignRemark() {
            return signRemark;
        }

        /**
         * Unlike setSignRemark, null or empty input is ignored and the current remark kept.
         * Example: with remark "left at door", tryResetRemark(null) leaves it unchanged.
         */
        public void tryResetRemark(String signRemark) {
            // 有可能为null
            if (!StringUtils.isEmpty(signRemark))
                this.signRemark = signRemark;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setReceName(String receName) {
            this.receName = receName;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setRetryArriveFlag(String retryArriveFlag) {
            this.retryArriveFlag = retryArriveFlag;
        }

        /**
         * Gson builds the copy with the implicit no-arg constructor, so transient fields get their
         * declared defaults rather than this instance's values.
         */
        public ShipsBean toClone() {
            Gson jsonParser = new Gson();
            return jsonParser.fromJson(jsonParser.toJson(this), ShipsBean.class);
        }

        /**
         * choice is printed, but realName, realPhone, showPhone, serialNum and the photo fields
         * are not.
         */
        @Override
        public String toString() {
            return "ShipsBean{" +
                    "recePhone='" + recePhone + '\'' +
                    ", company='" + company + '\'' +
                    ", pickCode='" + pickCode + '\'' +
                    ", state='" + state + '\'' +
                    ", shipId='" + shipId + '\'' +
                    ", arriveTime='" + arriveTime + '\'' +
                    ", agentId='" + agentId + '\'' +
                    ", ydUserId='" + ydUserId + '\'' +
                    ", receName='" + receName + '\'' +
                    ", choice=" + choice +
                    '}';
        }
    }
}
