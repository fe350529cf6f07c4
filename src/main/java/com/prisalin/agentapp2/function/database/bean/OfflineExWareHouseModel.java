/*
 * Maps one offline stock-out record to a row of the ORMLite table "OfflineExWareHouseModel". Every
 * text column is declared non-null, so all four must be set before an insert. ORMLite builds
 * instances through the implicit no-argument constructor and works on the annotated fields
 * directly.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 离线出库记录
 */
@DatabaseTable(tableName = "OfflineExWareHouseModel")
public class OfflineExWareHouseModel {

    /**
     * The database generates this key on insert and ORMLite writes it back into the object, so a
     * new record needs no id beforehand.
     */
    @DatabaseField(generatedId = true, index = true)//自增id
    private int id;

    @DatabaseField(canBeNull = false, columnName = "agentPhone")//代理点手机号
    private String agentPhone;

    @DatabaseField(canBeNull = false, columnName = "shipmentId")//运单号
    private String shipmentId;

    @DatabaseField(canBeNull = false, columnName = "imageUlr")//包裹图片
    private String imageUlr;

    @DatabaseField(canBeNull = false, columnName = "createTime")//创建时间
    private String createTime;//录入时间

    public String getAgentPhone() {
        return agentPhone;
    }

    public String getCreateTime() {
        return createTime;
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
