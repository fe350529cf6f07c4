/*
 * Holds three strings for an express, a courier and a fail count. The constructor takes them in
 * the order express, courier, failNum, and setters can change them later. The count is kept as
 * text, so a caller that needs a number must parse it.
 */
package com.prisalin.agentapp2.function.in_warehouse.bean;

public class InWareHouseNotEnoughData {
    private String courier;
    private String express;
    private String failNum;

    public InWareHouseNotEnoughData(String express, String courier, String failNum) {
        this.express = express;
        this.courier = courier;
        this.failNum = failNum;
    }

    public String getCourier() {
        return this.courier;
    }

    public String getExpress() {
        return this.express;
    }

    public String getFailNum() {
        return this.failNum;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setFailNum(String failNum) {
        this.failNum = failNum;
    }
}
