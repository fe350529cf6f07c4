/*
 * One order's details as a Serializable record: the parcel, the recipient, the sender, money
 * fields and signing data. It is not wrapped in RequestBean or ResponseBean. Besides the order
 * data it has a selection flag that starts false, and because that flag is not transient, Java
 * serialization keeps it.
 */
package com.prisalin.agentapp2.function.main.net;

import java.io.Serializable;

/**
 * 根据运单号或者取件码查看订单详情
 */
public class OrderDetailInfos implements Serializable {

    private String accountPhone;
    private String agentId;
    private String arriveTime;
    private String badCode;
    private String badDesc;
    /**
     * badType is an int, so it reads 0 when never set, while badCode and badDesc stay null.
     */
    private int badType;
    private String company;
    private String createTime;

    /**
     * 状态（0被删除，1正常）
     */
    private int delFlag;
    /**
     * deliverType is a String here, unlike the int or Integer forms in the shipment and move
     * beans, so values need parsing or formatting when copied across.
     */
    private String deliverType;

    /**
     * fee, freight, insurance and weight are all text. Parse them before doing arithmetic, and
     * expect null when they were never set.
     */
    private String fee;
    private String freight;
    private String idx;
    private String insurance;
    private String kdyId;
    /**
     * 备注
     */
    private String memo;
    /**
     * 转单状态(0 正常1 移到正常库存2 直接改单号)
     */
    private int moveFlag;
    private String pickCode;
    /**
     * 接件人地址
     */
    private String receAddress;
    private String receName;
    private String recePhone;
    /**
     * 发件人地址
     */
    private String senderAddress;
    /**
     * 发件人名
     */
    private String senderName;
    private String shipId;
    /**
     * 签收照片
     */
    private String signPhoto;
    /**
     * signRemark is public and has no getter or setter, unlike its neighbours, so code reads and
     * writes it directly.
     */
    public String signRemark;
    /**
     * 签收时间
     */
    private String signTime;
    /**
     * 订单来源（ydpp:韵达推送 sy:丰网推送）
     */
    private String source;
    private String state;
    private String updateTime;
    private String weight;
    private String ydUserId;
    /**
     * 是否选中
     */
    private boolean isSelected = false;

    public String getAccountPhone() {
        return accountPhone;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getBadCode() {
        return badCode;
    }

    public String getBadDesc() {
        return badDesc;
    }

    public int getBadType() {
        return badType;
    }

    public String getCompany() {
        return company;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * delFlag is an int that starts at 0, which the field comment maps to deleted. An instance
     * built without setting it therefore reads as deleted.
     */
    public int getDelFlag() {
        return delFlag;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public String getFee() {
        return fee;
    }

    public String getFreight() {
        return freight;
    }

    public String getIdx() {
        return idx;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getKdyId() {
        return kdyId;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * The default of 0 matches the "normal" state in the field comment, so an unset instance reads
     * as not moved.
     */
    public int getMoveFlag() {
        return moveFlag;
    }

    public String getPickCode() {
        return pickCode;
    }

    public String getReceAddress() {
        return receAddress;
    }

    public String getReceName() {
        return receName;
    }

    public String getRecePhone() {
        return recePhone;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getShipId() {
        return shipId;
    }

    public String getSignPhoto() {
        return signPhoto;
    }


    public String getSignTime() {
        return signTime;
    }

    public String getSource() {
        return source;
    }

    public String getState() {
        return state;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWeight() {
        return weight;
    }

    public String getYdUserId() {
        return ydUserId;
    }

    /**
     * The field is named isSelected, but the accessors are isSelected() and setSelected(), so the
     * JavaBeans property name is "selected".
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setBadCode(String badCode) {
        this.badCode = badCode;
    }

    public void setBadDesc(String badDesc) {
        this.badDesc = badDesc;
    }

    public void setBadType(int badType) {
        this.badType = badType;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setKdyId(String kdyId) {
        this.kdyId = kdyId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMoveFlag(int moveFlag) {
        this.moveFlag = moveFlag;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public void setReceAddress(String receAddress) {
        this.receAddress = receAddress;
    }

    public void setReceName(String receName) {
        this.receName = receName;
    }

    public void setRecePhone(String recePhone) {
        this.recePhone = recePhone;
    }

    /**
     * The parameter is named selected while the field is isSelected, so no this. prefix is needed
     * to tell them apart.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public void setSignPhoto(String signPhoto) {
        this.signPhoto = signPhoto;
    }


    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setYdUserId(String ydUserId) {
        this.ydUserId = ydUserId;
    }
}
