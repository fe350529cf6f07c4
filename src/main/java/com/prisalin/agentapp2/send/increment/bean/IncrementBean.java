/*
 * Holds the values the insurance service shows in the UI as plain String fields with getters and
 * setters and no logic. It implements Serializable so an instance can be passed wherever Java
 * serialization is used.
 */
package com.prisalin.agentapp2.send.increment.bean;

import java.io.Serializable;

/**
 * <p>Title: IncrementBean</p>
 * <p>Description: 保价服务的时候的ui展示</p>
 *
 */
public class IncrementBean implements Serializable {
     /**
      * This flag is stored as a String rather than a boolean, so the caller decides how it is
      * encoded, and it is null until it is set.
      */
     private String isIncrement;
     private String typePri;
     private String typeZcw;
     /**
      * The input price and the price are separate fields with separate setters, so setting one
      * never changes the other.
      */
     private String insuranceInputPrice;
     private String insurancePrice;

    public String getInsuranceInputPrice() {
        return insuranceInputPrice;
    }

    public String getInsurancePrice() {
        return insurancePrice;
    }

    public String getIsIncrement() {
        return isIncrement;
    }

    public String getTypePri() {
        return typePri;
    }

    public String getTypeZcw() {
        return typeZcw;
    }

    public void setInsuranceInputPrice(String insuranceInputPrice) {
        this.insuranceInputPrice = insuranceInputPrice;
    }

    public void setInsurancePrice(String insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public void setIsIncrement(String isIncrement) {
        this.isIncrement = isIncrement;
    }

    public void setTypePri(String typePri) {
        this.typePri = typePri;
    }

    public void setTypeZcw(String typeZcw) {
        this.typeZcw = typeZcw;
    }
}
