/*
 * Carries one sender's saved address: an address id, name, phone and masked phone, and province,
 * city and county each as a value plus a matching name field. It also holds the street address and
 * two real-name booleans that start false.
 */
package com.prisalin.agentapp2.send.bean;

import java.io.Serializable;

public class SenderDataBean implements Serializable {
    public String addressId;
    public String senderName;
    public String senderPhone;
    public String maskPhone;
    public String senderProvince;
    public String senderProvinceName;
    public String senderCity;
    public String senderCityName;
    public String senderCounty;
    public String senderCountyName;
    public String senderAddress;
    public boolean realNameState;
    public boolean realNameVisible;
}
