/*
 * Serializable holder for the fields of a transfer application, filled by chained setters that
 * each assign one field and return this, so a whole bean can be built in one expression.
 */
package com.prisalin.agentapp2.stock.transfer.bean;

import java.io.Serializable;

public class TransferApplyBean implements Serializable {
    public String backImageUrl;
    public String code;
    /**
     * Spelled fontImageUrl here, while TransferAuthBean and TransferApplyReq use frontImageUrl, so
     * values have to be copied across by hand.
     */
    public String fontImageUrl;
    /**
     * The field name starts with a capital letter, so Gson by default uses IdNumber as the key;
     * setIdNumber can assign it without this because the parameter name differs in case.
     */
    public String IdNumber;
    public String name;
    public String newName;
    public String newPhone;
    public String oldPassword;
    public String reason;
    public String remark;


    public TransferApplyBean setBackImageUrl(String backImageUrl) {
        this.backImageUrl = backImageUrl;
        return this;
    }

    public TransferApplyBean setCode(String code) {
        this.code = code;
        return this;
    }

    public TransferApplyBean setFontImageUrl(String fontImageUrl) {
        this.fontImageUrl = fontImageUrl;
        return this;
    }

    public TransferApplyBean setIdNumber(String idNumber) {
        IdNumber = idNumber;
        return this;
    }

    public TransferApplyBean setName(String name) {
        this.name = name;
        return this;
    }

    public TransferApplyBean setNewName(String newName) {
        this.newName = newName;
        return this;
    }

    public TransferApplyBean setNewPhone(String newPhone) {
        this.newPhone = newPhone;
        return this;
    }

    public TransferApplyBean setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        return this;
    }

    public TransferApplyBean setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public TransferApplyBean setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}
