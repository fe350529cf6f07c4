/*
 * Holds the reply parsed after a successful sign-for scan: a top-level message and shipId, plus a
 * nested item record describing the signed parcel. Both classes only store values through getters
 * and setters and hold no logic. The nested class is static, so it can be created without an outer
 * instance and filled on its own before being attached through setItem.
 */
package com.prisalin.agentapp2.stock.bean;

import java.io.Serializable;

/**
 * 签收成功后返回的解析类
 */
public class SignScanResponseBean2 implements Serializable {
    //item节点
    private SignScanResponseBean2Child item;

    public SignScanResponseBean2Child getItem() {
        return item;
    }

    public void setItem(SignScanResponseBean2Child item) {
        this.item = item;
    }

    // Message节点
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    // shipId节点
    private String shipId;

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    /**
     * item节点内容
     */
    public static class SignScanResponseBean2Child implements Serializable {
        /**
         * Every field is kept as raw text, including idx and scanTime; nothing here parses or
         * validates them.
         */
        private String company;
        private String idx;
        private String pickCode;
        private String recePhone;
        private String retryArriveFlag;
        private String scanTime;
        private String shipId;
        private String signRemark;
        private String ydUserId;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getIdx() {
            return idx;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public String getPickCode() {
            return pickCode;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public String getRetryArriveFlag() {
            return retryArriveFlag;
        }

        public void setRetryArriveFlag(String retryArriveFlag) {
            this.retryArriveFlag = retryArriveFlag;
        }

        public String getScanTime() {
            return scanTime;
        }

        public void setScanTime(String scanTime) {
            this.scanTime = scanTime;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public String getSignRemark() {
            return signRemark;
        }

        public void setSignRemark(String signRemark) {
            this.signRemark = signRemark;
        }

        public String getYdUserId() {
            return ydUserId;
        }

        public void setYdUserId(String ydUserId) {
            this.ydUserId = ydUserId;
        }
    }
}
