/*
 * Summary account record with the same fields as AccountDailyBean, except that courierId is held
 * as a String here rather than an int.
 */
package com.prisalin.agentapp2.function.account.bean;

import java.io.Serializable;

public class AccountSumBean implements Serializable {
    public String agentId;
    public String cntAmount;
    public int cntIn;
    public String company;
    public String courierId;
    public String courierName;
    public String courierPhone;
    public String createTime;
    public String dateIn;
    public String id;
}
