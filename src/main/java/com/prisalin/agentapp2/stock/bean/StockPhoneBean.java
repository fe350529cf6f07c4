/*
 * Pairs a phone number with a name as public fields.
 */
package com.prisalin.agentapp2.stock.bean;

import java.io.Serializable;

public class StockPhoneBean implements Serializable{
    public String phone;
    public String name;
}
