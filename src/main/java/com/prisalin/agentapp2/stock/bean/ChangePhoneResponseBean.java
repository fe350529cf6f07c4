/*
 * Serializable result of a phone change for one shipment, holding the shipment id, receiver phone
 * and company.
 */
package com.prisalin.agentapp2.stock.bean;

import java.io.Serializable;

public class ChangePhoneResponseBean implements Serializable {

    public String shipmentId;
    public String recePhone;
    public String company;

    @Override
    public String toString() {
        // Debug text only, with each field quoted.
        return "ChangePhoneResponseBean{" +
                "shipmentId='" + shipmentId + '\'' +
                ", recePhone='" + recePhone + '\'' +
                ", company='" + company + '\'' +
                '}';
    }
}
