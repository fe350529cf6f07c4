/*
 * Holds one problem-piece record for a waybill: its type, status, remark, and who submitted and
 * returned it and when. It also carries a selection flag and age checks on the submit time.
 * Identity is the waybill number. equals matches another record or an OrderDetailInfoExp by
 * shipId, and hashCode hashes shipId alone, so hashed collections group records by waybill rather
 * than by idx. The transient fields choice, time and threeMonthEarlierStatus are left out of Java
 * serialization and, under Gson's default rules, out of JSON, so they hold only in-memory state.
 * Both age checks hand submitTime to TimeUtil.
 */
package com.prisalin.agentapp2.stock.bean;

import com.prisalin.agentapp2.function.delivery.utils.TimeUtil;
import com.prisalin.agentapp2.StringUtils;

import java.io.Serializable;

public class ProblemDetailBean implements Serializable {

    //唯一标示
    public String idx;
    //快递公司名称
    public String company;
    //问题件类型ID
    public int badTypeId;
    //问题编号
    public int badTypeCode;
    //描述
    public String desc;
    //代理点ID
    public int agentId;
    //运单编号
    public String shipId;
    //状态
    public int status;
    //备注
    public String remark;
    //录入人信息
    public String submitKdyId;
    public String submitAccountPhone;
    //录入时间
    public String submitTime;
    //退回人信息
    public String returnKdyId;
    public String returnAccountPhone;
    //退回时间
    public String returnTime;
    //创建时间
    public String createTime;

    /**
     * Transient selection state: it is not serialized and comes back as false after any
     * serialization or Gson round trip.
     */
    public transient boolean choice = false;


    /**
     * Records are equal when their shipId values match, and an OrderDetailInfoExp with the same
     * shipId also counts as equal, so a problem record can be matched against an order entry. Any
     * other type falls back to Object's identity comparison. hashCode below uses the same shipId,
     * so records that are equal to each other hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof ProblemDetailBean) {
            return getShipId().equals(((ProblemDetailBean) obj).shipId);
        } else if (obj instanceof OrderDetailInfoExp) {
            return getShipId().equals(((OrderDetailInfoExp) obj).shipId);
        }
        return super.equals(obj);
    }

    /**
     * A null shipId hashes to 0; since equal records share a shipId, this stays consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        return shipId == null ? 0 : shipId.hashCode();
    }


    public int getAgentId() {
        return agentId;
    }

    public int getBadTypeCode() {
        return badTypeCode;
    }

    public int getBadTypeId() {
        return badTypeId;
    }

    public String getCompany() {
        return company;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getIdx() {
        return idx;
    }

    public String getRemark() {
        return remark;
    }

    public String getReturnAccountPhone() {
        return returnAccountPhone;
    }

    public String getReturnKdyId() {
        return returnKdyId;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public String getShipId() {
        return shipId;
    }

    public int getStatus() {
        return status;
    }

    public String getSubmitAccountPhone() {
        return submitAccountPhone;
    }

    public String getSubmitKdyId() {
        return submitKdyId;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public void setBadTypeCode(int badTypeCode) {
        this.badTypeCode = badTypeCode;
    }

    public void setBadTypeId(int badTypeId) {
        this.badTypeId = badTypeId;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReturnAccountPhone(String returnAccountPhone) {
        this.returnAccountPhone = returnAccountPhone;
    }

    public void setReturnKdyId(String returnKdyId) {
        this.returnKdyId = returnKdyId;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubmitAccountPhone(String submitAccountPhone) {
        this.submitAccountPhone = submitAccountPhone;
    }

    public void setSubmitKdyId(String submitKdyId) {
        this.submitKdyId = submitKdyId;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    /* 下面是自定义属性，方便操作*/
    public transient String time;
    private transient int threeMonthEarlierStatus = 0;//为0时正常走原来的逻辑，大于0为true，小于0为false

    /**
     * An empty time or submitTime returns false before the override field is consulted. Only after
     * that does a nonzero threeMonthEarlierStatus decide the answer, and zero asks TimeUtil about
     * submitTime. Example: time empty and status 1 still yields false.
     */
    public boolean isThreeMonthEarlier() {
        if (StringUtils.isAnyEmpty(time, submitTime)) return false;
        if (threeMonthEarlierStatus < 0) return false;
        if (threeMonthEarlierStatus > 0) return true;
        return TimeUtil.isThreeMonthEarlier(submitTime);
    }

    /**
     * Submitted more than a month ago: such a piece can no longer be returned.
     */
    public boolean isOneMonthEarlier() {
        // Unlike isThreeMonthEarlier, no empty-string guard or override applies here; submitTime
        // goes straight to TimeUtil.
        return TimeUtil.isOneMonthEarlier(submitTime);
    }
}
