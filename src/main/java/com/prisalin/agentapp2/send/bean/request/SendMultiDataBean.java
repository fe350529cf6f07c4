/*
 * Carries one order inside a multi-order request: agent and branch, customer, item, weight, and
 * full sender and receiver addresses. Fields are public and set directly, with no accessors. Each
 * region appears as a pair, such as receiverCity and receiverCityName, and both parts are plain
 * strings filled independently.
 */
package com.prisalin.agentapp2.send.bean.request;

import java.io.Serializable;

public class SendMultiDataBean implements Serializable {
    public String agentId;
    public String agentName;
    public String branchId;
    public String branchName;
    public String customerId;
    public String itemRemark;
    public int itemType;
    public String mailType;
    public String realWeight;
    public String receiverAddress;
    public String receiverCity;
    public String receiverCityName;
    public String receiverCounty;
    public String receiverCountyName;
    public String receiverName;
    public String receiverPhone;
    public String receiverProvince;
    public String receiverProvinceName;
    public String senderAddress;
    public String senderCity;
    public String senderCityName;
    public String senderCounty;
    public String senderCountyName;
    public String senderName;
    public String senderPhone;
    public String senderProvince;
    public String senderProvinceName;
}
