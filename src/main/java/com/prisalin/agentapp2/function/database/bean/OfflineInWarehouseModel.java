/*
 * Maps one offline in-warehouse parcel entry to a row of the ORMLite table "OfflineInWarehouse",
 * whose name differs from the class name, so raw SQL must use the table name. A row holds agent
 * and user ids, waybill number, pickup code, recipient contact, courier company, SMS settings,
 * status flags and the generic UDF columns, all as text apart from the generated id. ORMLite
 * creates instances through the implicit no-argument constructor and reads and writes the
 * annotated fields directly, so any added constructor needs a no-argument one beside it.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 入仓
 */
@DatabaseTable(tableName = "OfflineInWarehouse")
public class OfflineInWarehouseModel {

    /**
     * Primary key generated by the database on insert and copied back into the object by ORMLite;
     * the index flag also indexes this column.
     */
    @DatabaseField(generatedId = true, index = true)//自增id
    private int id;

    /**
     * agentId, agentPhone, userId, shipmentId, pickUpCode, phone and company are the non-null
     * columns; leaving any of them null makes the insert fail with a constraint error.
     */
    @DatabaseField(canBeNull = false, columnName = "agentId")//代理点Id
    private String agentId;

    @DatabaseField(canBeNull = false, columnName = "agentPhone")//代理点手机号
    private String agentPhone;
    @DatabaseField(canBeNull = false, columnName = "userId")//用户id
    private String userId;

    @DatabaseField(canBeNull = false, columnName = "shipmentId")//运单号
    private String shipmentId;

    @DatabaseField(canBeNull = false, columnName = "pickUpCode")//取件码
    private String pickUpCode;

    /**
     * Nullable columns like this one, fastArrive, name, address, createTime, the flags and the UDF
     * columns declare a default in the table schema, so they may be left unset.
     */
    @DatabaseField(columnName = "smsTemplateId", defaultValue = "")
    private String smsTemplateId;//短信模板Id

    /**
     * Yes/no value kept as free text, so readers must compare it as a string rather than read a
     * boolean.
     */
    @DatabaseField(columnName = "fastArrive", defaultValue = "")
    private String fastArrive;//是否快到提醒

    @DatabaseField(canBeNull = false, columnName = "phone")//手机号
    private String phone;

    @DatabaseField(columnName = "name", defaultValue = "")//姓名
    private String name;

    @DatabaseField(columnName = "address", defaultValue = "")
    private String address;//地址

    @DatabaseField(canBeNull = false, columnName = "company")//快递公司
    private String company;

    /**
     * Stored as text in whatever format the caller writes, so ordering by this column is textual
     * and only matches time order when the format is fixed-width and year first.
     */
    @DatabaseField(columnName = "createTime", defaultValue = "")//创建时间
    private String createTime;//录入时间


    /**
     * These three flags are strings, not booleans; besides "true" and "false" a row may hold the
     * schema default or null, which callers must handle on their own.
     */
    @DatabaseField(columnName = "isFirstUser", defaultValue = "")//是否是首次投递用户（true 是，false:否）
    private String isFirstUser;
    @DatabaseField(columnName = "isUpDoorUser", defaultValue = "")//是否是首次上门用户(true 是，false:否)
    private String isUpDoorUser;
    @DatabaseField(columnName = "isToLogisticsRecord", defaultValue = "")//是否是首次上录入无件信息(true 是，false:否)
    private String isToLogisticsRecord;
    /**
     * Column UDF1 is exposed under the field name ydUserId and column UDF2 under code, so ORMLite
     * query builders, which take column names, must filter on UDF1 and UDF2.
     */
    @DatabaseField(columnName = "UDF1", defaultValue = "")//取件码对应的用户ID
    private String ydUserId;
    @DatabaseField(columnName = "UDF2", defaultValue = "")
    private String code;
    /**
     * UDF3 to UDF10 keep their column names as field names and carry no fixed meaning in this
     * class.
     */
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

    public String getAddress() {
        return address;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentPhone() {
        return agentPhone;
    }

    public String getCode() {
        return code;
    }

    public String getCompany() {
        return company;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFastArrive() {
        return fastArrive;
    }

    public int getId() {
        return id;
    }

    public String getIsFirstUser() {
        return isFirstUser;
    }

    public String getIsToLogisticsRecord() {
        return isToLogisticsRecord;
    }

    public String getIsUpDoorUser() {
        return isUpDoorUser;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPickUpCode() {
        return pickUpCode;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public String getSmsTemplateId() {
        return smsTemplateId;
    }

    public String getUDF10() {
        return UDF10;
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

    public String getUserId() {
        return userId;
    }

    public String getYdUserId() {
        return ydUserId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFastArrive(String fastArrive) {
        this.fastArrive = fastArrive;
    }

    /**
     * Needed when updating or deleting a row that was read earlier; for a new row the generated
     * key overwrites whatever was set here.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIsFirstUser(String isFirstUser) {
        this.isFirstUser = isFirstUser;
    }

    public void setIsToLogisticsRecord(String isToLogisticsRecord) {
        this.isToLogisticsRecord = isToLogisticsRecord;
    }

    public void setIsUpDoorUser(String isUpDoorUser) {
        this.isUpDoorUser = isUpDoorUser;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    public void setSmsTemplateId(String smsTemplateId) {
        this.smsTemplateId = smsTemplateId;
    }

    public void setUDF10(String UDF10) {
        this.UDF10 = UDF10;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setYdUserId(String ydUserId) {
        this.ydUserId = ydUserId;
    }
}
