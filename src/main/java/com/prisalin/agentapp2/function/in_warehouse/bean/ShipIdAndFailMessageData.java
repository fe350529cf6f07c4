/*
 * Pairs a ship id with a fail message. The constructor takes shipId first, and setters can change
 * both fields later.
 */
package com.prisalin.agentapp2.function.in_warehouse.bean;

public class ShipIdAndFailMessageData {
    private String failMessage;
    private String shipId;

    public ShipIdAndFailMessageData(String shipId, String failMessage) {
        this.shipId = shipId;
        this.failMessage = failMessage;
    }

    public String getFailMessage() {
        return this.failMessage;
    }

    public String getShipId() {
        return this.shipId;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }
}
