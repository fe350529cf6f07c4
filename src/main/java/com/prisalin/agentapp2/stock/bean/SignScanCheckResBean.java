/*
 * Holds the check result for a scanned parcel: company, receiver phone, serial number, retry flag,
 * arrival time and an optional DbSpecial block carrying a total payment amount. toString prints
 * only company, ydUserId, recePhone and dbSpecial.
 */
package com.prisalin.agentapp2.stock.bean;

import java.io.Serializable;

public class SignScanCheckResBean implements Serializable {


    public String company;
    public String idx;
    public String recePhone;
    public String serialNum;
    public DbSpecial dbSpecial;
    public String retryArriveFlag;
    public String ydUserId;
    public String arriveTime;

    @Override
    public String toString() {
        return "SignScanCheckResBean{" +
                "company='" + company + '\'' +
                ", ydUserId='" + ydUserId + '\'' +
                ", recePhone='" + recePhone + '\'' +
                ", dbSpecial=" + dbSpecial +
                '}';
    }

    public static class DbSpecial implements Serializable {
        public float totalPayment;

        @Override
        public String toString() {
            return "DbSpecial{" + "totalPayment=" + totalPayment + '}';
        }
    }
}
