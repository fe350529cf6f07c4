/*
 * Maps one shipment entry of the "WaitForSend" table through ORMLite. The entry holds the
 * recipient, courier company, agent, courier and scan details, plus spare text columns UDF2 to
 * UDF20. Six columns are declared NOT NULL (shipmentId, userId, phone, company, agentId and
 * agentPhone), so those fields must be filled before a row is created. Most other text columns
 * default to an empty string in the table definition. Two fields are not mapped at all and only
 * carry selection state in memory, and the Java field ydUserId is stored under the column name
 * UDF1. Apart from getters and setters the class has no logic, and ORMLite builds it through the
 * implicit no-arg constructor.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "WaitForSend")
public class WaitForModel {
    /**
     * The database generates this key on create, and ORMLite copies it back into the object.
     * ORMLite's update and delete by id locate the row through it.
     */
    @DatabaseField(columnName = "id", generatedId = true, index = true)
    private int id;
    /**
     * NOT NULL, so creating a row while this is null fails in the database. ORMLite surfaces that
     * failure as an SQLException, and the same holds for userId and phone below.
     */
    @DatabaseField(columnName = "shipmentId", canBeNull = false)
    private String shipmentId;
    @DatabaseField(columnName = "userId", canBeNull = false)
    private String userId;   //用户ID
    @DatabaseField(columnName = "phone", canBeNull = false)
    private String phone; //收件人电话
    @DatabaseField(columnName = "address", defaultValue = "")
    private String address; //收件人地址
    @DatabaseField(columnName = "name", defaultValue = "")
    private String name; //用户姓名
    @DatabaseField(columnName = "pickUpCode", defaultValue = "")
    private String pickUpCode; //取件码
    @DatabaseField(columnName = "smsTemplateId", defaultValue = "")
    private String smsTemplateId;   //短信模板ID
    /**
     * Kept as text rather than boolean, so whatever yes/no encoding callers use is stored as is;
     * isFirstUser, fastArrive and isUpDoorUser follow the same pattern. A row created without a
     * value gets the empty-string default of the table.
     */
    @DatabaseField(columnName = "isToLogisticsRecord", defaultValue = "")
    private String isToLogisticsRecord;
    @DatabaseField(columnName = "isFirstUser", defaultValue = "")
    private String isFirstUser;//是否首次用户
    @DatabaseField(columnName = "batchNumber", defaultValue = "")
    private String batchNumber;//批次号
    /**
     * Stored as a string, so any ordering or range condition on this column compares text, not
     * time values. The same applies to zsScanTime.
     */
    @DatabaseField(columnName = "createTime", defaultValue = "")
    private String createTime;//创建时间
    /**
     * NOT NULL like agentId below and agentPhone further down. A row cannot be created until the
     * company, agent and agent phone are all set.
     */
    @DatabaseField(columnName = "company", canBeNull = false)
    private String company;  //快递公司
    @DatabaseField(columnName = "agentId", canBeNull = false)
    private String agentId;
    @DatabaseField(columnName = "fastArrive", defaultValue = "")
    private String fastArrive;
    private int sendingSelected;   //发送选中类型，不入库
    private boolean isSelected;

    @DatabaseField(columnName = "agentPhone", canBeNull = false)
    private String agentPhone;// 代理人电话
    @DatabaseField(columnName = "isUpDoorUser", defaultValue = "")
    private String isUpDoorUser;
    /**
     * Primitive long with no default. An unset value is saved as 0, so a stored 0 cannot be
     * distinguished from a missing courier code.
     */
    @DatabaseField(columnName = "kdyId")
    private long kdyId;//快递员编码
    @DatabaseField(columnName = "kdyName", defaultValue = "")
    private String kdyName;//快递员名称
    @DatabaseField(columnName = "settlementAmount", defaultValue = "")
    private String settlementAmount;
    /**
     * Primitive int, so an unset flag is persisted as 0 and is read back as 0.
     */
    @DatabaseField(columnName = "zsScanFlag")
    private int zsScanFlag;
    @DatabaseField(columnName = "zsScanTime", defaultValue = "")
    private String zsScanTime;//扫描时间
    /**
     * The Java name differs from the column name. Queries built from column names must use "UDF1"
     * to reach this value. The class has no other field mapped to UDF1.
     */
    @DatabaseField(columnName = "UDF1", defaultValue = "")
    private String ydUserId;

    /**
     * Together with UDF2 to UDF9 further down, these spare columns cover UDF2 through UDF20. Each
     * has an empty-string default and none is NOT NULL.
     */
    @DatabaseField(columnName = "UDF10", defaultValue = "")
    private String UDF10;
    @DatabaseField(columnName = "UDF11", defaultValue = "")
    private String UDF11;
    @DatabaseField(columnName = "UDF12", defaultValue = "")
    private String UDF12;
    @DatabaseField(columnName = "UDF13", defaultValue = "")
    private String UDF13;
    @DatabaseField(columnName = "UDF14", defaultValue = "")
    private String UDF14;
    @DatabaseField(columnName = "UDF15", defaultValue = "")
    private String UDF15;
    @DatabaseField(columnName = "UDF16", defaultValue = "")
    private String UDF16;
    @DatabaseField(columnName = "UDF17", defaultValue = "")
    private String UDF17;
    @DatabaseField(columnName = "UDF18", defaultValue = "")
    private String UDF18;
    @DatabaseField(columnName = "UDF19", defaultValue = "")
    private String UDF19;
    @DatabaseField(columnName = "UDF2", defaultValue = "")
    private String UDF2;
    @DatabaseField(columnName = "UDF20", defaultValue = "")
    private String UDF20;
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

    public String getAddress() {
        return address;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentPhone() {
        return agentPhone;
    }

    public String getBatchNumber() {
        return batchNumber;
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

    public long getKdyId() {
        return kdyId;
    }

    public String getKdyName() {
        return kdyName;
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

    /**
     * Reads the unmapped flag, so it returns false on any object freshly loaded by ORMLite until
     * setSelected is called.
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Reads the unmapped selection type, so it returns 0 for an object freshly loaded from the
     * table.
     */
    public int getSendingSelected() {
        return sendingSelected;
    }

    public String getSettlementAmount() {
        return settlementAmount;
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

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the value held in the database column "UDF1".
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

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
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
     * Changing the id redirects a later ORMLite update or delete of this object to the row with
     * the new id.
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

    public void setKdyId(long kdyId) {
        this.kdyId = kdyId;
    }

    public void setKdyName(String kdyName) {
        this.kdyName = kdyName;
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

    /**
     * Writes only in-memory state; saving the object through ORMLite does not persist this flag.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Like setSelected, this value is not part of any stored row and is lost when the object is
     * reloaded.
     */
    public void setSendingSelected(int sendingSelected) {
        this.sendingSelected = sendingSelected;
    }

    public void setSettlementAmount(String settlementAmount) {
        this.settlementAmount = settlementAmount;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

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
