/*
 * Describes one order as a list row: identifiers, sender and receiver details, item data, several
 * numeric state codes, timestamps and a selection flag. It implements Serializable, so an instance
 * can be passed whole wherever Java serialization is used. Each field has one plain getter and one
 * plain setter. No method checks or converts a value, and each setter stores its argument as
 * given.
 */
package com.prisalin.agentapp2.send.bean.request;

import java.io.Serializable;

public class OrderListBean implements Serializable {


    /**
     * The state codes are kept as raw ints, and an unset code reads 0. So a stored 0 cannot be
     * told apart from a value that was never set.
     */
    private int collectState;
    /**
     * Times are held as the strings received and are never parsed here, so any format or time zone
     * handling belongs to the code that uses them.
     */
    private String createTime;
    /**
     * The customer id is a long here, while MailOrderMultiReq and SendMultiDataBean hold
     * customerId as a String. Moving the value between them needs a conversion.
     */
    private long customerId;
    /**
     * Only stored; nothing in this class derives it from the state codes.
     */
    private String errorMessage;
    private String itemRemark;
    private int itemType;
    /**
     * Unlike the other state fields, logistic state is a String rather than an int.
     */
    private String logisticState;
    /**
     * mailType is an int here but a String in MailOrderMultiReq and SendMultiDataBean.
     */
    private int mailType;
    private int orderCancelType;
    private String orderId;
    private String orderSource;
    private int printState;
    private String printTime;
    private String realAuth;
    /**
     * Weight is stored as text, so any arithmetic on it needs parsing first.
     */
    private String realWeight;
    private String receiverAddress;
    private String receiverCityName;
    private String receiverCountyName;
    private String receiverName;
    private String receiverProvinceName;
    private String receiverTime;
    /**
     * Because the field is named isSelect, its accessors are isSelect() and setSelect(), and
     * JavaBeans naming treats the property as select. It starts false and is part of the
     * serialized state.
     */
    private boolean isSelect;
    private String senderAddress;
    private String senderName;
    private String senderPhone;
    /**
     * shipId and orderId are separate identifiers, both plain strings with no format check.
     */
    private String shipId;
    private String shipSource;
    private String updateTime;

    public int getCollectState() {
        return collectState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getItemRemark() {
        return itemRemark;
    }

    public int getItemType() {
        return itemType;
    }

    public String getLogisticState() {
        return logisticState;
    }

    public int getMailType() {
        return mailType;
    }

    public int getOrderCancelType() {
        return orderCancelType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public int getPrintState() {
        return printState;
    }

    public String getPrintTime() {
        return printTime;
    }

    public String getRealAuth() {
        return realAuth;
    }

    public String getRealWeight() {
        return realWeight;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverCityName() {
        return receiverCityName;
    }

    public String getReceiverCountyName() {
        return receiverCountyName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverProvinceName() {
        return receiverProvinceName;
    }

    public String getReceiverTime() {
        return receiverTime;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public String getShipId() {
        return shipId;
    }

    public String getShipSource() {
        return shipSource;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setItemRemark(String itemRemark) {
        this.itemRemark = itemRemark;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLogisticState(String logisticState) {
        this.logisticState = logisticState;
    }

    public void setMailType(int mailType) {
        this.mailType = mailType;
    }

    public void setOrderCancelType(int orderCancelType) {
        this.orderCancelType = orderCancelType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setPrintState(int printState) {
        this.printState = printState;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public void setRealAuth(String realAuth) {
        this.realAuth = realAuth;
    }

    public void setRealWeight(String realWeight) {
        this.realWeight = realWeight;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverCityName(String receiverCityName) {
        this.receiverCityName = receiverCityName;
    }

    public void setReceiverCountyName(String receiverCountyName) {
        this.receiverCountyName = receiverCountyName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverProvinceName(String receiverProvinceName) {
        this.receiverProvinceName = receiverProvinceName;
    }

    public void setReceiverTime(String receiverTime) {
        this.receiverTime = receiverTime;
    }

    /**
     * The parameter is named select, so the field can be assigned without this.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public void setShipSource(String shipSource) {
        this.shipSource = shipSource;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
