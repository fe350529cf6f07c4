/*
 * Holds the values for one printed pick-code label: an int template type plus shelf number, pick
 * code, ship id, date, url and tip strings. The constructor fills every field at once, and each
 * field also has its own getter and setter, so a caller can build a complete label and then change
 * single values. Nothing here checks, trims or formats the values, so empty or null strings are
 * kept exactly as passed.
 */
package com.prisalin.agentapp2.function.pickcode.bean;

public class PickCodeBean {

    /**
     * Stored as a plain int with no range check, so the code that reads the bean decides what each
     * number means.
     */
    private int printTemplateType;
    private String printShelfNumber;
    private String printPickCodeNumber;
    private String printShipId;
    private String printDate;
    private String printUrl;
    private String printTip;

    /**
     * Arguments map one-to-one onto the fields in declaration order; swapping two string arguments
     * compiles silently, because six of the seven parameters share the type String.
     */
    public PickCodeBean(int printTemplateType, String printShelfNumber, String printPickCodeNumber, String printShipId, String printDate, String printUrl, String printTip) {
        this.printTemplateType = printTemplateType;
        this.printShelfNumber = printShelfNumber;
        this.printPickCodeNumber = printPickCodeNumber;
        this.printShipId = printShipId;
        this.printDate = printDate;
        this.printUrl = printUrl;
        this.printTip = printTip;
    }

    public String getPrintDate() {
        return printDate;
    }

    public String getPrintPickCodeNumber() {
        return printPickCodeNumber;
    }

    public String getPrintShelfNumber() {
        return printShelfNumber;
    }

    public String getPrintShipId() {
        return printShipId;
    }

    public int getPrintTemplateType() {
        return printTemplateType;
    }

    public String getPrintTip() {
        return printTip;
    }

    public String getPrintUrl() {
        return printUrl;
    }

    public void setPrintDate(String printDate) {
        this.printDate = printDate;
    }

    public void setPrintPickCodeNumber(String printPickCodeNumber) {
        this.printPickCodeNumber = printPickCodeNumber;
    }

    public void setPrintShelfNumber(String printShelfNumber) {
        this.printShelfNumber = printShelfNumber;
    }

    public void setPrintShipId(String printShipId) {
        this.printShipId = printShipId;
    }

    public void setPrintTemplateType(int printTemplateType) {
        this.printTemplateType = printTemplateType;
    }

    public void setPrintTip(String printTip) {
        this.printTip = printTip;
    }

    public void setPrintUrl(String printUrl) {
        this.printUrl = printUrl;
    }


}
