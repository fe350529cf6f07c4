/*
 * Maps one row of the "UnSendMsg" table through ORMLite. Each row holds a recipient phone and a
 * custom message text, a waybill and a shelf number, three boolean flags and nine spare text
 * columns. The class has no logic of its own. ORMLite builds instances through the implicit no-arg
 * constructor and reads and writes each annotated field, while callers use the plain getters and
 * setters.
 */
package com.prisalin.agentapp2.function.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UnSendMsg")
public class UnSendMsg {
    /**
     * The database assigns this key when a row is created, and ORMLite writes it back into the
     * object. ORMLite's update and delete by id find the row through this value.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * Indexed, so queries filtering on phone can use the index instead of scanning the table. The
     * table definition gives the column an empty-string default.
     */
    @DatabaseField(columnName = "phone", defaultValue = "", index = true)
    private String phone; //拦截电话（收件人电话）
    @DatabaseField(columnName = "letter", defaultValue = "")
    private String letter; //短信定制


    /**
     * Like flowFormat and repeat below, this is a primitive flag with no default. A row saved
     * without setting it stores false, and a stored false cannot be told apart from a flag that
     * was never set.
     */
    @DatabaseField(columnName = "phoneFormat")
    private boolean phoneFormat;
    @DatabaseField(columnName = "flowFormat")
    private boolean flowFormat;
    @DatabaseField(columnName = "flowNumber", defaultValue = "")
    private String flowNumber; //运单号
    @DatabaseField(columnName = "shelfNumber", defaultValue = "")
    private String shelfNumber; //货架号

    @DatabaseField(columnName = "repeat")
    private boolean repeat;

    /**
     * Unlike phone, letter, flowNumber and shelfNumber, these nine spare columns have no default
     * in the table definition and no NOT NULL constraint, so an unset one is stored as null.
     */
    @DatabaseField(columnName = "UDF1")
    private String UDF1;
    @DatabaseField(columnName = "UDF2")
    private String UDF2;
    @DatabaseField(columnName = "UDF3")
    private String UDF3;
    @DatabaseField(columnName = "UDF4")
    private String UDF4;
    @DatabaseField(columnName = "UDF5")
    private String UDF5;
    @DatabaseField(columnName = "UDF6")
    private String UDF6;
    @DatabaseField(columnName = "UDF7")
    private String UDF7;
    @DatabaseField(columnName = "UDF8")
    private String UDF8;
    @DatabaseField(columnName = "UDF9")
    private String UDF9;

    public String getFlowNumber() {
        return flowNumber;
    }

    public int getId() {
        return id;
    }

    public String getLetter() {
        return letter;
    }

    public String getPhone() {
        return phone;
    }

    public String getShelfNumber() {
        return shelfNumber;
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

    public boolean isFlowFormat() {
        return flowFormat;
    }

    public boolean isPhoneFormat() {
        return phoneFormat;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setFlowFormat(boolean flowFormat) {
        this.flowFormat = flowFormat;
    }

    public void setFlowNumber(String flowNumber) {
        this.flowNumber = flowNumber;
    }

    /**
     * Changing the id changes which row a later ORMLite update or delete of this object acts on.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneFormat(boolean phoneFormat) {
        this.phoneFormat = phoneFormat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setShelfNumber(String shelfNumber) {
        this.shelfNumber = shelfNumber;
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
}
