/*
 * Maps one row of deliveryList to a plain object for ORMLite: a shipment order with sender,
 * receiver, fees, times and twenty numbered UDF text columns. Rows are keyed by a generated
 * integer id. The pair of login account and ship ID is declared unique together, so one account
 * holds at most one row per ship ID. ORMLite builds instances through the empty constructor and
 * then fills the fields. The long constructor sets every column except id in one call. Money,
 * weight and time values are all stored as text.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "deliveryList")
public class DeliveryModel {
    /**
     * Generated primary key. It stays 0 on a new object until ORMLite inserts the row and writes
     * the assigned key back. The long constructor leaves it at 0 so the database picks it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * uniqueCombo on both loginAccount and shipID creates one unique constraint over the pair, not
     * over each column. Account A may hold ship IDs X and Y, and account B may also hold X. A
     * second insert of A with X fails with an SQLException. Each column also gets its own index
     * for lookups by either one.
     */
    @DatabaseField(columnName = "loginAccount", index = true, uniqueCombo = true)
    private String loginAccount;
    @DatabaseField(columnName = "shipID", index = true, uniqueCombo = true)
    private String shipID;
    /**
     * Unlike most columns that follow, orderState and expressCompany declare no default. The state
     * is free text whose values are not fixed in this class.
     */
    @DatabaseField(columnName = "orderState")
    private String orderState;
    @DatabaseField(columnName = "expressCompany")
    private String expressCompany;
    @DatabaseField(columnName = "orderID", defaultValue = "")
    private String orderID;
    @DatabaseField(columnName = "senderName", defaultValue = "")
    private String senderName;

    @DatabaseField(columnName = "senderPhone", defaultValue = "")
    private String senderPhone;
    @DatabaseField(columnName = "senderAddress", defaultValue = "")
    private String senderAddress;//发件人地址
    @DatabaseField(columnName = "receiverName", defaultValue = "")
    private String receiverName;
    @DatabaseField(columnName = "receiverPhone", defaultValue = "")
    private String receiverPhone;
    @DatabaseField(columnName = "receiverAddress", defaultValue = "")
    private String receiverAddress;//收件人地址
    @DatabaseField(columnName = "goodsType", defaultValue = "")
    private String goodsType;
    @DatabaseField(columnName = "remark", defaultValue = "")
    private String remark;
    /**
     * Queries must use the column name exactly as declared here, uoloadTime.
     */
    @DatabaseField(columnName = "uoloadTime", defaultValue = "")
    private String uoloadTime;//上传时间
    /**
     * Fees are stored as strings, so a value like "12.50" has to be parsed before any sum or
     * comparison. Sorting the column in SQL orders it as text, putting "100" before "20".
     */
    @DatabaseField(columnName = "expressMoney", defaultValue = "")
    private String expressMoney;//快递费

    @DatabaseField(columnName = "offerMoney", defaultValue = "")
    private String offerMoney;//悬赏费

    @DatabaseField(columnName = "createTime", defaultValue = "")
    private String createTime;//创建时间

    @DatabaseField(columnName = "updateTime", defaultValue = "")
    private String updateTime;//修改时间
    /**
     * weight and toTime are text as well. Their units and format are set by whoever writes them.
     */
    @DatabaseField(columnName = "weight", defaultValue = "")
    private String weight;//包裹重量
    @DatabaseField(columnName = "toTime", defaultValue = "")
    private String toTime;//要求时间
    /**
     * UDF1 to UDF20 are general-purpose text columns, each defaulting to an empty string in the
     * schema. Only a few carry meaning in the comments here, so check the readers of a column
     * before reusing it.
     */
    @DatabaseField(columnName = "UDF1", defaultValue = "")
    private String UDF1;
    @DatabaseField(columnName = "UDF2", defaultValue = "")
    private String UDF2;
    @DatabaseField(columnName = "UDF3", defaultValue = "")
    private String UDF3;
    @DatabaseField(columnName = "UDF4", defaultValue = "")
    private String UDF4;
    @DatabaseField(columnName = "UDF5", defaultValue = "")
    private String UDF5;
    @DatabaseField(columnName = "UDF6", defaultValue = "")
    private String UDF6;
    @DatabaseField(columnName = "UDF7", defaultValue = "")
    private String UDF7;
    @DatabaseField(columnName = "UDF8", defaultValue = "")
    private String UDF8;
    @DatabaseField(columnName = "UDF9", defaultValue = "")
    private String UDF9;


    @DatabaseField(columnName = "UDF10", defaultValue = "")
    private String UDF10;
    @DatabaseField(columnName = "UDF11", defaultValue = "")
    private String UDF11;
    /**
     * The value is plain text, with no link to the CurrentDeliver table declared here.
     */
    @DatabaseField(columnName = "UDF12", defaultValue = "")
    private String UDF12;//当前打单员
    @DatabaseField(columnName = "UDF13", defaultValue = "")
    private String UDF13;
    @DatabaseField(columnName = "UDF14", defaultValue = "")
    private String UDF14;
    @DatabaseField(columnName = "UDF15", defaultValue = "")
    private String UDF15;
    @DatabaseField(columnName = "UDF16", defaultValue = "")
    private String UDF16;
    /**
     * Held as the strings "0" and "1", so a check must compare strings, for example
     * "1".equals(getUDF17()), not ints.
     */
    @DatabaseField(columnName = "UDF17", defaultValue = "")
    private String UDF17;// 0. 可以单件发货 1.不可单件发货
    @DatabaseField(columnName = "UDF18", defaultValue = "")
    private String UDF18;
    @DatabaseField(columnName = "UDF19", defaultValue = "")
    private String UDF19;
    @DatabaseField(columnName = "UDF20", defaultValue = "")
    private String UDF20;

    /**
     * ORMLite needs this empty constructor to create an instance before setting fields from a
     * query row. Because the class also declares a constructor with arguments, Java supplies no
     * implicit one, so removing this would break reading rows.
     */
    public DeliveryModel() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressMoney() {
        return expressMoney;
    }

    public String getGoodsType() {
        return goodsType;
    }

    /**
     * Returns 0 for an object built in memory and not yet inserted.
     */
    public int getId() {
        return id;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getOfferMoney() {
        return offerMoney;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getRemark() {
        return remark;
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

    public String getShipID() {
        return shipID;
    }

    public String getToTime() {
        return toTime;
    }

    public String getUDF1() {
        return UDF1;
    }

    public String getUDF10() {
        return UDF10;
    }

    public String getUDF11() {
        return UDF11;
    }

    public String getUDF12() {
        return UDF12;
    }

    public String getUDF13() {
        return UDF13;
    }

    public String getUDF14() {
        return UDF14;
    }

    public String getUDF15() {
        return UDF15;
    }

    public String getUDF16() {
        return UDF16;
    }

    public String getUDF17() {
        return UDF17;
    }

    public String getUDF18() {
        return UDF18;
    }

    public String getUDF19() {
        return UDF19;
    }

    public String getUDF2() {
        return UDF2;
    }

    public String getUDF20() {
        return UDF20;
    }

    public String getUDF3() {
        return UDF3;
    }

    public String getUDF4() {
        return UDF4;
    }

    public String getUDF5() {
        return UDF5;
    }

    public String getUDF6() {
        return UDF6;
    }

    public String getUDF7() {
        return UDF7;
    }

    public String getUDF8() {
        return UDF8;
    }

    public String getUDF9() {
        return UDF9;
    }

    public String getUoloadTime() {
        return uoloadTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWeight() {
        return weight;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setExpressMoney(String expressMoney) {
        this.expressMoney = expressMoney;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * With generatedId set, create lets the database choose the key. The value set here matters
     * only when updating or deleting by key.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setOfferMoney(String offerMoney) {
        this.offerMoney = offerMoney;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setShipID(String shipID) {
        this.shipID = shipID;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public void setUDF1(String UDF1) {
        this.UDF1 = UDF1;
    }

    public void setUDF10(String UDF10) {
        this.UDF10 = UDF10;
    }

    public void setUDF11(String UDF11) {
        this.UDF11 = UDF11;
    }

    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }

    public void setUDF13(String UDF13) {
        this.UDF13 = UDF13;
    }

    public void setUDF14(String UDF14) {
        this.UDF14 = UDF14;
    }

    public void setUDF15(String UDF15) {
        this.UDF15 = UDF15;
    }

    public void setUDF16(String UDF16) {
        this.UDF16 = UDF16;
    }

    public void setUDF17(String UDF17) {
        this.UDF17 = UDF17;
    }

    public void setUDF18(String UDF18) {
        this.UDF18 = UDF18;
    }

    public void setUDF19(String UDF19) {
        this.UDF19 = UDF19;
    }

    public void setUDF2(String UDF2) {
        this.UDF2 = UDF2;
    }

    public void setUDF20(String UDF20) {
        this.UDF20 = UDF20;
    }

    public void setUDF3(String UDF3) {
        this.UDF3 = UDF3;
    }

    public void setUDF4(String UDF4) {
        this.UDF4 = UDF4;
    }

    public void setUDF5(String UDF5) {
        this.UDF5 = UDF5;
    }

    public void setUDF6(String UDF6) {
        this.UDF6 = UDF6;
    }

    public void setUDF7(String UDF7) {
        this.UDF7 = UDF7;
    }

    public void setUDF8(String UDF8) {
        this.UDF8 = UDF8;
    }

    public void setUDF9(String UDF9) {
        this.UDF9 = UDF9;
    }

    public void setUoloadTime(String uoloadTime) {
        this.uoloadTime = uoloadTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Sets every column except id, in declaration order, with 40 String parameters: 20 named
     * fields followed by UDF1 to UDF20. Every parameter is a String, so the compiler cannot catch
     * two swapped arguments such as senderPhone and receiverPhone. Match positions against this
     * list carefully.
     */
    public DeliveryModel(String loginAccount, String shipID, String orderState, String expressCompany, String orderID, String senderName, String senderPhone, String senderAddress, String receiverName, String receiverPhone, String receiverAddress, String goodsType, String remark, String uoloadTime, String expressMoney, String offerMoney, String createTime, String updateTime, String weight, String toTime, String UDF1, String UDF2, String UDF3, String UDF4, String UDF5, String UDF6, String UDF7, String UDF8, String UDF9, String UDF10, String UDF11, String UDF12, String UDF13, String UDF14, String UDF15, String UDF16, String UDF17, String UDF18, String UDF19, String UDF20) {
        // loginAccount and shipID form the unique pair. A model built with the same two values as
        // a stored row cannot be inserted as a new row.
        this.loginAccount = loginAccount;
        this.shipID = shipID;
        this.orderState = orderState;
        this.expressCompany = expressCompany;
        this.orderID = orderID;
        this.senderName = senderName;
        this.senderPhone = senderPhone;
        this.senderAddress = senderAddress;
        this.receiverName = receiverName;
        this.receiverPhone = receiverPhone;
        this.receiverAddress = receiverAddress;
        this.goodsType = goodsType;
        this.remark = remark;
        this.uoloadTime = uoloadTime;
        this.expressMoney = expressMoney;
        this.offerMoney = offerMoney;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.weight = weight;
        this.toTime = toTime;
        // UDF values are assigned as passed. A null argument stays null in the object rather than
        // taking the empty-string schema default.
        this.UDF1 = UDF1;
        this.UDF2 = UDF2;
        this.UDF3 = UDF3;
        this.UDF4 = UDF4;
        this.UDF5 = UDF5;
        this.UDF6 = UDF6;
        this.UDF7 = UDF7;
        this.UDF8 = UDF8;
        this.UDF9 = UDF9;
        this.UDF10 = UDF10;
        this.UDF11 = UDF11;
        this.UDF12 = UDF12;
        this.UDF13 = UDF13;
        this.UDF14 = UDF14;
        this.UDF15 = UDF15;
        this.UDF16 = UDF16;
        this.UDF17 = UDF17;
        this.UDF18 = UDF18;
        this.UDF19 = UDF19;
        this.UDF20 = UDF20;
    }
}
