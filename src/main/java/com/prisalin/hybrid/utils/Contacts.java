/*
 * Plain holder for a contact's name, number and business user ID; the getters turn null into "",
 * while toString prints the raw fields, so unset values show as "null".
 */
package com.prisalin.hybrid.utils;

public class Contacts {
    private String name;
    private String number;
    private String userId;        //业务系统用户ID

    public String getName() {
        return name == null ? "" : name;
    }

    public String getNumber() {
        return number == null ? "" : number;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "Contacts{" +
                "name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
