/*
 * Maps one row of the "waybillHistory" table through ORMLite, recording a waybill number against
 * the login account that entered it. Each row also holds created and updated times as text and
 * nine spare columns. The account and the waybill number are declared unique together. The
 * database therefore rejects a second row with the same pair but allows the same waybill under a
 * different account. An explicit no-arg constructor serves ORMLite, and the full constructor lets
 * callers fill every column except the generated id.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

//运单号缓存
@DatabaseTable(tableName = "waybillHistory")
public class WaybillNoModel {
    /**
     * Generated by the database on create and copied back into the object by ORMLite. Update and
     * delete by id rely on it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * The uniqueness set up with shipID covers the pair, not each column on its own. For example,
     * ("a", "1") and ("b", "1") can both be stored, but a second ("a", "1") cannot. Each of the
     * two columns also gets its own index.
     */
    @DatabaseField(columnName = "loginAccount", uniqueCombo = true, index = true)
    private String loginAccount;//当前登录人的账号
    @DatabaseField(columnName = "shipID", uniqueCombo = true, index = true)
    private String shipID;//运单号
    /**
     * Text with an empty-string default, so ordering by createTime or updateTime compares strings,
     * not times.
     */
    @DatabaseField(columnName = "createTime", defaultValue = "")
    private String createTime;//创建时间
    @DatabaseField(columnName = "updateTime", defaultValue = "")
    private String updateTime;//修改时间
    /**
     * Spare columns UDF1 to UDF9, each defaulting to an empty string in the table definition.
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

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getShipID() {
        return shipID;
    }

    public String getUDF1() {
        return UDF1;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setShipID(String shipID) {
        this.shipID = shipID;
    }

    public void setUDF1(String UDF1) {
        this.UDF1 = UDF1;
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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * Needed because declaring the full constructor removes Java's implicit no-arg constructor.
     * ORMLite creates objects for rows read from the table through a no-arg constructor.
     */
    public WaybillNoModel() {
    }

    /**
     * Leaves id at 0 so the database assigns it when the row is created. Passing a loginAccount
     * and shipID pair that is already stored makes that create fail on the unique constraint.
     */
    public WaybillNoModel(String loginAccount, String shipID, String createTime, String updateTime, String UDF1, String UDF2, String UDF3, String UDF4, String UDF5, String UDF6, String UDF7, String UDF8, String UDF9) {
        this.loginAccount = loginAccount;
        this.shipID = shipID;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.UDF1 = UDF1;
        this.UDF2 = UDF2;
        this.UDF3 = UDF3;
        this.UDF4 = UDF4;
        this.UDF5 = UDF5;
        this.UDF6 = UDF6;
        this.UDF7 = UDF7;
        this.UDF8 = UDF8;
        this.UDF9 = UDF9;
    }
}
