/*
 * Holds one failed notice for a shipment in which either text field, message or failMessage, may
 * be the filled one. Each getter falls back to the other field so callers get whichever text
 * exists.
 */
package com.prisalin.agentapp2.stock.bean;

import com.prisalin.agentapp2.StringUtils;

import java.io.Serializable;

public class NoticeFailedBean implements Serializable {

    private String message;
    private String failMessage;
    private String shipId;

    /**
     * Prefers failMessage, then message; when both are empty it returns failMessage as stored,
     * which may be null or empty.
     */
    public String getFailMessage() {
        if (!StringUtils.isEmpty(failMessage)) {
            return failMessage;
        }
        if (!StringUtils.isEmpty(message)) {
            return message;
        }
        return failMessage;
    }

    /**
     * Mirror of getFailMessage with message preferred.
     */
    public String getMessage() {
        if (!StringUtils.isEmpty(message)) {
            return message;
        }
        if (!StringUtils.isEmpty(failMessage)) {
            return failMessage;
        }
        return message;
    }

    public String getShipId() {
        return shipId;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }
}
