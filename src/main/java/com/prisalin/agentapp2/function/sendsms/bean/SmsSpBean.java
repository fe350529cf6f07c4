/*
 * Carries letter, shelf number and flow number as mutable strings, the fields MsgPhoneBean holds
 * apart from the phone. It is not Serializable and has only the implicit no-arg constructor, so
 * every field starts null.
 */
package com.prisalin.agentapp2.function.sendsms.bean;

public class SmsSpBean {

    private String letter;
    private String shelfNumber;
    private String flowNumber;

    public String getFlowNumber() {
        return flowNumber;
    }

    public String getLetter() {
        return letter;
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

    public void setShelfNumber(String shelfNumber) {
        this.shelfNumber = shelfNumber;
    }
}
