/*
 * Carries one scanned parcel's company, pickup code, recipient phone and shipment id as strings.
 * ScanReq and ScanNewReq both hold a List of these as their items, so each instance becomes one
 * element of a scan request.
 */
package com.prisalin.agentapp2.function.ex_warehouse.bean;

public class SignScanInfo {
    /**
     * All four fields stay null until their setters run; nothing here checks them.
     */
    private String company;//公司名称
    private String pickCode;//取件码
    private String recePhone;//手机号码
    private String shipId;//订单号

    public String getCompany() {
        return company;
    }

    public String getPickCode() {
        return pickCode;
    }

    public String getRecePhone() {
        return recePhone;
    }

    public String getShipId() {
        return shipId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public void setRecePhone(String recePhone) {
        this.recePhone = recePhone;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }
}
