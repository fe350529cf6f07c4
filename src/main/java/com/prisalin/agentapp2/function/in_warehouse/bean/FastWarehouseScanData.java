/*
 * Carries a phone number, an express name and a pick code as a Serializable value with getters and
 * setters. The three-argument constructor takes phone first, then express name, then pick code, an
 * order unlike the field declarations; the empty constructor leaves all three null.
 */
package com.prisalin.agentapp2.function.in_warehouse.bean;

import java.io.Serializable;

public class FastWarehouseScanData implements Serializable {
    private String expressName;
    private String phone;
    private String pickCode;

    public FastWarehouseScanData() {
    }

    public String getExpressName() {
        return this.expressName;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPickCode() {
        return this.pickCode;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public FastWarehouseScanData(String phone, String expressName, String pickCode) {
        this.phone = phone;
        this.expressName = expressName;
        this.pickCode = pickCode;
    }
}
