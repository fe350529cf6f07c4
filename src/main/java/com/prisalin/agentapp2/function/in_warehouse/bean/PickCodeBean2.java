/*
 * Pairs an integer type with a string kept in stringBuilder, through plain getters and setters;
 * with no constructor, both start at their defaults of 0 and null.
 */
package com.prisalin.agentapp2.function.in_warehouse.bean;

public class PickCodeBean2 {
    private int pickCodeType;
    private String stringBuilder;

    public int getPickCodeType() {
        return this.pickCodeType;
    }

    public String getStringBuilder() {
        return this.stringBuilder;
    }

    public void setPickCodeType(int pickCodeType) {
        this.pickCodeType = pickCodeType;
    }

    public void setStringBuilder(String stringBuilder) {
        this.stringBuilder = stringBuilder;
    }
}
