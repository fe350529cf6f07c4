/*
 * Plain Serializable record of six string fields, each with a plain getter and setter. Nothing is
 * validated or defaulted, so every field stays null until it is set. pwpac and position share
 * their names with SendOrderBean fields that carry comments.
 */
package com.prisalin.agentapp2.send.bean;

import java.io.Serializable;

public class AddressCheckBean implements Serializable {

    private String id;
    private String pwpac;
    /**
     * close is stored as a String rather than a boolean, so it keeps whatever text the data
     * carries.
     */
    private String close;
    private String closeReasonOne;
    private String reach;
    private String position;

    public String getId() {
        return id;
    }

    public String getPwpac() {
        return pwpac;
    }

    public String getClose() {
        return close;
    }

    public String getCloseReasonOne() {
        return closeReasonOne;
    }

    public String getReach() {
        return reach;
    }

    public String getPosition() {
        return position;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPwpac(String pwpac) {
        this.pwpac = pwpac;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setCloseReasonOne(String closeReasonOne) {
        this.closeReasonOne = closeReasonOne;
    }

    public void setReach(String reach) {
        this.reach = reach;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
