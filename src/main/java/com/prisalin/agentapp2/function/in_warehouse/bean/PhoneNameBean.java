/*
 * Holds a name, a phone and a ydUserId, which are set only at construction, plus a firstUser flag
 * and an integer type that setters can change. The five-argument constructor sets every field.
 */
package com.prisalin.agentapp2.function.in_warehouse.bean;

public class PhoneNameBean {
    private boolean firstUser;
    private String name;
    private String phone;
    private int type;
    private String ydUserId;

    public PhoneNameBean(String name, String phone, String ydUserId, boolean firstUser, int type) {
        this.name = name;
        this.phone = phone;
        this.ydUserId = ydUserId;
        this.firstUser = firstUser;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getType() {
        return this.type;
    }

    public String getYdUserId() {
        return this.ydUserId;
    }

    public boolean isFirstUser() {
        return this.firstUser;
    }

    public void setFirstUser(boolean firstUser) {
        this.firstUser = firstUser;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PhoneNameBean(String name, String phone, String ydUserId) {
        this.name = name;
        this.phone = phone;
        this.ydUserId = ydUserId;
        // The three-argument constructor leaves firstUser at its default false and sets type to 0,
        // the same value an int field starts with.
        this.type = 0;
    }
}
