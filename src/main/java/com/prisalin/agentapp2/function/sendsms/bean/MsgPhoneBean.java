/*
 * Holds one phone number together with its letter, shelf number and flow number as four strings.
 * It is built either all at once through the four-argument constructor or field by field through
 * the setters. Being Serializable, it can go through Java serialization whole.
 */
package com.prisalin.agentapp2.function.sendsms.bean;

import java.io.Serializable;

public class MsgPhoneBean implements Serializable {
    private String Phone;
    private String letter;

    public String getFlowNumber() {
        return flowNumber;
    }

    public String getLetter() {
        return letter;
    }

    public String getPhone() {
        return Phone;
    }

    public String getShelfNumber() {
        return shelfNumber;
    }

    public void setFlowNumber(String flowNumber) {
        this.flowNumber = flowNumber;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setShelfNumber(String shelfNumber) {
        this.shelfNumber = shelfNumber;
    }

    private String shelfNumber;
    private String flowNumber;

    /**
     * Stores the arguments as given, with no null or format checks. The argument order is phone,
     * letter, shelf number, flow number.
     */
    public MsgPhoneBean(String phone, String letter, String shelfNumber, String flowNumber) {
        Phone = phone;
        this.letter = letter;
        this.shelfNumber = shelfNumber;
        this.flowNumber = flowNumber;
    }

    /**
     * Leaves all four fields null until the setters run.
     */
    public MsgPhoneBean() {
    }

}
