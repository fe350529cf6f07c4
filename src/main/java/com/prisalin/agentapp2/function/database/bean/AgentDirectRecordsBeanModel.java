/*
 * Maps one row of the AgentDirectRecords table to a plain Java object that ORMLite reads and
 * writes by reflection on the annotated fields. Each field names its column, so where a field name
 * and its column name differ, queries must use the column name. Every String column declares an
 * empty-string default in the table schema. The int flag columns declare none, so a new object
 * carries Java's 0 for them. The getters and setters only read and write fields, with no checks or
 * conversions.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description: 直接发货入库并选择时间 类
 */
@DatabaseTable(tableName = "AgentDirectRecords")
public class AgentDirectRecordsBeanModel {
    /**
     * Primary key that the database assigns on insert. ORMLite writes the new key back into this
     * field after create, so a fresh object holds 0 until it is saved. A hand-set value matters
     * only for updating or deleting by id.
     */
    @DatabaseField(generatedId = true, index = true)
    private int id;

    /**
     * The field is named ydUserId but its column is UDF1, so query builders and raw SQL must use
     * "UDF1" to reach this value.
     */
    @DatabaseField(columnName = "UDF1", defaultValue = "")
    private String ydUserId;
    @DatabaseField(columnName = "address", defaultValue = "")
    private String address;
    @DatabaseField(columnName = "agentId", defaultValue = "")
    private String agentId;
    @DatabaseField(columnName = "agentPhone", defaultValue = "")
    private String agentPhone;
    @DatabaseField(columnName = "batchNo", defaultValue = "")
    private String batchNo;
    @DatabaseField(columnName = "company", defaultValue = "")
    private String company;
    @DatabaseField(columnName = "createTime", defaultValue = "")
    private String createTime;
    /**
     * No column default is declared, so what gets written is whatever the object holds, which is 0
     * for a new instance.
     */
    @DatabaseField(columnName = "hasInWare")
    private int hasInWare;//是否发货入库 0未直接入库 1已直接入库
    /**
     * The explicit 0 matches Java's default for int. hasScan and hasAccept are stored as plain
     * ints, so any value besides 0 and 1 passes through unchanged.
     */
    @DatabaseField(columnName = "hasScan")
    private int hasScan = 0;
    @DatabaseField(columnName = "hasAccept")
    private int hasAccept = 0;
    @DatabaseField(columnName = "isFirstUser", defaultValue = "")
    private String isFirstUser;
    @DatabaseField(columnName = "isToLogisticsRecord", defaultValue = "")
    private String isToLogisticsRecord;
    @DatabaseField(columnName = "name", defaultValue = "")
    private String name;
    @DatabaseField(columnName = "phone", defaultValue = "")
    private String phone;
    @DatabaseField(columnName = "pickUpCode", defaultValue = "")
    private String pickUpCode;
    @DatabaseField(columnName = "shipmentId", defaultValue = "")
    private String shipmentId;
    @DatabaseField(columnName = "userId", defaultValue = "")
    private String userId;
    /**
     * UDF2 to UDF5 map to columns of the same name. Together with ydUserId on UDF1, they make up
     * the numbered UDF1 to UDF5 run, so no field here is named UDF1.
     */
    @DatabaseField(columnName = "UDF2", defaultValue = "")
    private String UDF2;
    @DatabaseField(columnName = "UDF3", defaultValue = "")
    private String UDF3;
    @DatabaseField(columnName = "UDF4", defaultValue = "")
    private String UDF4;
    @DatabaseField(columnName = "UDF5", defaultValue = "")
    private String UDF5;
    @DatabaseField(columnName = "fastArrive", defaultValue = "")
    private String fastArrive;//是否即日到  T 是   F否
    @DatabaseField(columnName = "smsTemplateId", defaultValue = "")
    private String smsTemplateId;//短信模板id
    @DatabaseField(columnName = "isUpDoorUser", defaultValue = "")
    private String isUpDoorUser;//是否上门揽件用户,'0'否   '1'是
    /**
     * zsScanFlag and zsScanTime are separate columns, and nothing in this class keeps them in
     * step. Setting the flag leaves the scan time as it was, and the reverse holds too.
     */
    @DatabaseField(columnName = "zsScanFlag")
    private int zsScanFlag;//中山流程-是否已扫描标记 '0'  未扫描  '1'已扫描
    /**
     * zsScanTime and createTime are plain strings. Their format, and any ordering by time, depend
     * entirely on what callers store.
     */
    @DatabaseField(columnName = "zsScanTime", defaultValue = "")
    private String zsScanTime;//中山流程-扫描时间

    public String getAddress() {
        return address;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentPhone() {
        return agentPhone;
    }

    public String getBatchNo() {
        return batchNo;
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

    public int getHasAccept() {
        return hasAccept;
    }

    public int getHasInWare() {
        return hasInWare;
    }

    public int getHasScan() {
        return hasScan;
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

    public String getUDF2() {
        return UDF2;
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

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the value held in column UDF1.
     */
    public String getYdUserId() {
        return ydUserId;
    }

    public int getZsScanFlag() {
        return zsScanFlag;
    }

    public String getZsScanTime() {
        return zsScanTime;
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

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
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

    public void setHasAccept(int hasAccept) {
        this.hasAccept = hasAccept;
    }

    public void setHasInWare(int hasInWare) {
        this.hasInWare = hasInWare;
    }

    public void setHasScan(int hasScan) {
        this.hasScan = hasScan;
    }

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

    public void setUDF2(String UDF2) {
        this.UDF2 = UDF2;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Writes the value that will be stored in column UDF1.
     */
    public void setYdUserId(String ydUserId) {
        this.ydUserId = ydUserId;
    }

    public void setZsScanFlag(int zsScanFlag) {
        this.zsScanFlag = zsScanFlag;
    }

    public void setZsScanTime(String zsScanTime) {
        this.zsScanTime = zsScanTime;
    }
}
