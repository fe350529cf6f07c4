/*
 * Maps one row of OfflineExWareHouseErrorModel to a plain object for ORMLite. Each row records an
 * offline outbound failure: the shipment id, an int error code, an image reference, the agent
 * phone and the failure time.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description:离线出库 失败bean
 */
@DatabaseTable(tableName = "OfflineExWareHouseErrorModel")
public class OfflineExWareHouseErrorModel {

    @DatabaseField(generatedId = true, index = true)
    private int id;
    /**
     * Every column except id is declared NOT NULL with no default, so each String field must be
     * set before insert. One left null makes the insert fail with an SQLException. errorCode is an
     * int and so always has a value, 0 when unset.
     */
    @DatabaseField(columnName = "shipmentId", canBeNull = false)
    private String shipmentId;
    @DatabaseField(columnName = "errorCode", canBeNull = false)
    private int errorCode;
    /**
     * Queries must use the column name exactly as declared here, imageUlr.
     */
    @DatabaseField(columnName = "imageUlr", canBeNull = false)
    private String imageUlr;
    @DatabaseField(columnName = "agentPhone", canBeNull = false)
    private String agentPhone;

    @DatabaseField(columnName = "createTime", canBeNull = false)
    private String createTime;//失败时间

    public String getAgentPhone() {
        return agentPhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getId() {
        return id;
    }

    public String getImageUlr() {
        return imageUlr;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUlr(String imageUlr) {
        this.imageUlr = imageUlr;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }
}
