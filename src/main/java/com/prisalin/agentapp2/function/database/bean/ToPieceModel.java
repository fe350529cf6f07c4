/*
 * Maps one name-and-phone-number entry to a row of an ORMLite table. Each row has a generated id,
 * a name, a phone number, two time strings and three UDF columns, all of which except id default
 * to the empty string in the schema. Only tel is indexed, and nothing makes it unique, so the same
 * number can be stored more than once.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ToPieceScan")
public class ToPieceModel {
    @DatabaseField(generatedId = true)//设置主键以及自增长
    private int id;
    @DatabaseField(columnName = "name",defaultValue = "")//名称
    private String name;
    @DatabaseField(columnName = "tel",defaultValue = "",index = true)//电话号码
    private String tel;
    @DatabaseField(columnName = "createTime",defaultValue = "")//时间
    private String createTime;
    @DatabaseField(columnName = "updateTime",defaultValue = "")//时间
    private String updateTime;
    @DatabaseField(columnName = "UDF1",defaultValue = "")
    private String UDF1;
    @DatabaseField(columnName = "UDF2",defaultValue = "")
    private String UDF2;
    @DatabaseField(columnName = "UDF3",defaultValue = "")
    private String UDF3;
    /**
     * ORMLite needs this no-argument constructor to build objects from rows read back from the
     * table.
     */
    public ToPieceModel() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the parameter
     * would be assigned to itself and the field left unchanged.
     */
    public void setUDF1(String UDF1) {
        this.UDF1 = UDF1;
    }

    public void setUDF2(String UDF2) {
        this.UDF2 = UDF2;
    }

    public void setUDF3(String UDF3) {
        this.UDF3 = UDF3;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Unlike ScanModel's long constructor, this one also sets id, so an object built with it
     * carries whatever id the caller passes.
     */
    public ToPieceModel(int id, String name, String tel, String createTime, String updateTime, String UDF1, String UDF2, String UDF3) {
        this.id = id;
        this.name = name;
        this.tel = tel;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.UDF1 = UDF1;
        this.UDF2 = UDF2;
        this.UDF3 = UDF3;
    }
}
