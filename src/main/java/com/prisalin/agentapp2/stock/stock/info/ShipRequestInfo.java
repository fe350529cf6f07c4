/*
 * Serializable carrier of the values that identify one shipment request: ship id, company, user
 * id, arrive time, idx, state and serial number. It can be filled from an OrderDetailInfoExp, from
 * a ScanCodeUserOrderBean, through the seven-argument constructor, or through the no-arg
 * constructor followed by chained setters.
 */
package com.prisalin.agentapp2.stock.stock.info;

import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.scancode.bean.ScanCodeUserOrderBean;

import java.io.Serializable;

public class ShipRequestInfo implements Serializable {
    public String shipId;
    public String company;
    public String ydUserId;
    public String arriveTime;
    public String idx;
    public String state;
    public String serialNum;

    public ShipRequestInfo() {
    }

    public boolean isCanGetRealPhone(){
        // Returns true only when StringUtils.isEmpty reports ydUserId as non-empty.
        return !StringUtils.isEmpty(ydUserId);
    }

    /**
     * Setters return this so calls can be chained. state has no setter and is set only by the
     * constructors.
     */
    public ShipRequestInfo setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
        return this;
    }

    public ShipRequestInfo setCompany(String company) {
        this.company = company;
        return this;
    }

    public ShipRequestInfo setIdx(String idx) {
        this.idx = idx;
        return this;
    }

    public ShipRequestInfo setSerialNum(String serialNum) {
        this.serialNum = serialNum;
        return this;
    }

    public ShipRequestInfo setShipId(String shipId) {
        this.shipId = shipId;
        return this;
    }

    public ShipRequestInfo setYdUserId(String ydUserId) {
        this.ydUserId = ydUserId;
        return this;
    }

    /**
     * Reads fields directly, so a null exp throws NullPointerException. The serial number comes
     * from getSerialNum(), while the other six values are plain fields.
     */
    public ShipRequestInfo(OrderDetailInfoExp exp) {
        this(exp.shipId, exp.company, exp.ydUserId, exp.arriveTime, exp.idx, exp.state, exp.getSerialNum());
    }

    public ShipRequestInfo(ScanCodeUserOrderBean orderBean) {
        this(orderBean.shipId, orderBean.company, orderBean.ydUserId, orderBean.arriveTime, orderBean.idx, orderBean.state, orderBean.serialNum);
    }

    public ShipRequestInfo(String shipId, String company, String ydUserId, String arriveTime, String idx, String state, String serialNum) {
        this.shipId = shipId;
        this.company = company;
        this.ydUserId = ydUserId;
        this.arriveTime = arriveTime;
        this.idx = idx;
        this.state = state;
        this.serialNum = serialNum;
    }
}
