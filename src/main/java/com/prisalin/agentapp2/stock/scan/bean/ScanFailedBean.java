/*
 * Serializable record of one failed scan: ids, company, status, times, failure text and a type.
 */
package com.prisalin.agentapp2.stock.scan.bean;

import java.io.Serializable;

public class ScanFailedBean implements Serializable {
    public String idx;
    public String shipId;
    public String company;
    public int status;
    public String requestTime;
    public String scanTime;
    public String failDesc;
    public String type = "0";
    /**
     * Transient, so Java serialization skips it and a deserialized bean has choice false.
     */
    public transient boolean choice = false;
}
