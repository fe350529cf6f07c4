/*
 * Holds six strings for one record: company, number, pick-up code, ship id, scan time and upload
 * time. The fields are public as well as having getters and setters, so a direct write bypasses
 * the setters. With no constructor all six start null, and the times stay as text with no parsing.
 */
package com.prisalin.agentapp2.function.in_warehouse.bean;

public class ToPieceInfo {
    public String company;
    public String no;
    public String pickUpCode;
    public String scanTime;
    public String shipId;
    public String uploadTime;

    public String getCompany() {
        return this.company;
    }

    public String getNo() {
        return this.no;
    }

    public String getPickUpCode() {
        return this.pickUpCode;
    }

    public String getScanTime() {
        return this.scanTime;
    }

    public String getShipId() {
        return this.shipId;
    }

    public String getUploadTime() {
        return this.uploadTime;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
}
