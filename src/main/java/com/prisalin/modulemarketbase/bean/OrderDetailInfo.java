/*
 * Serializable holder for one order's details, kept in private fields that each have a plain
 * getter and setter with no checks or derived values. No serialVersionUID is declared, so Java
 * serialization derives one from the class structure. Any field change therefore stops older
 * serialized forms from deserializing.
 */
package com.prisalin.modulemarketbase.bean;

import java.io.Serializable;

public class OrderDetailInfo implements Serializable {

    /**
     * The three int flags are 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int moveFlag;
    private int delFlag;
    private int badType;
    /**
     * Identifiers such as idx, agentId, shipId, kdyId and ydUserId are all strings; none is parsed
     * or validated here.
     */
    private String idx;
    private String agentId;
    private String shipId;
    private String senderName;
    //收件人
    private String receName;
    //收件人电话
    private String recePhone;
    //收件人地址
    private String receAddress;
    //到达时间
    private String arriveTime;
    private String company;
    private String kdyId;
    private String accountPhone;
    private String ydUserId;
    /**
     * Kept as a string, so leading zeros in the code survive.
     */
    private String pickCode;
    /**
     * createTime, signTime, updateTime and arriveTime are text in whatever format the source used;
     * sorting or comparing them as times needs parsing first.
     */
    private String createTime;
    private String memo;
    private String signTime;
    //签收拍照
    private String signPhoto;
    private String source;
    private String state;
    /**
     * weight, fee, freight and insurance are strings, so any arithmetic on them needs parsing
     * first, and the caller must handle an empty or null value.
     */
    private String weight;
    private String senderAddress;
    private String fee;
    private String freight;
    private String insurance;
    /**
     * Kept as a string, unlike the int moveFlag and delFlag, so its values are compared as text.
     */
    private String retryArriveFlag;
    private String updateTime;
    /**
     * badDesc and badCode are strings, while badType above is an int; all three are set
     * independently, and nothing here keeps them consistent.
     */
    private String badDesc;
    private String badCode;

    /**
     * Accessors appear in a different order from the fields; each one just reads or writes its
     * field with no conversion.
     */
    public int getBadType() {
        return badType;
    }

    public void setBadType(int badType) {
        this.badType = badType;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getBadDesc() {
        return badDesc;
    }

    public void setBadDesc(String badDesc) {
        this.badDesc = badDesc;
    }

    public String getBadCode() {
        return badCode;
    }

    public void setBadCode(String badCode) {
        this.badCode = badCode;
    }

    public String getRetryArriveFlag() {
        return retryArriveFlag;
    }

    public void setRetryArriveFlag(String retryArriveFlag) {
        this.retryArriveFlag = retryArriveFlag;
    }

    public int getMoveFlag() {
        return moveFlag;
    }

    public void setMoveFlag(int moveFlag) {
        this.moveFlag = moveFlag;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceName() {
        return receName;
    }

    public void setReceName(String receName) {
        this.receName = receName;
    }

    public String getRecePhone() {
        return recePhone;
    }

    public void setRecePhone(String recePhone) {
        this.recePhone = recePhone;
    }

    public String getReceAddress() {
        return receAddress;
    }

    public void setReceAddress(String receAddress) {
        this.receAddress = receAddress;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getKdyId() {
        return kdyId;
    }

    public void setKdyId(String kdyId) {
        this.kdyId = kdyId;
    }

    public String getAccountPhone() {
        return accountPhone;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public String getYdUserId() {
        return ydUserId;
    }

    public void setYdUserId(String ydUserId) {
        this.ydUserId = ydUserId;
    }

    public String getPickCode() {
        return pickCode;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    /**
     * Returns whatever string the source supplied for the signing photo; nothing is loaded or
     * decoded here.
     */
    public String getSignPhoto() {
        return signPhoto;
    }

    public void setSignPhoto(String signPhoto) {
        this.signPhoto = signPhoto;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }
}
