/*
 * Carries one complaint work order as a flat bean with private fields and plain getters and
 * setters. It combines the per-day count and date that ComplaintsListRes keeps on its day group
 * with the per-order fields of its record type, plus a numeric status. Several accessors use names
 * other than their fields: getIdx and setIdx read and write id, and getShipmentId and
 * setShipmentId read and write shipId.
 */
package com.prisalin.agentapp2.function.complaints.bean;

public class ComplaintsBean {
    private int count;
    private String date;
    /**
     * Kept as an int here, while the detail reply carries its state as a String, so values from
     * the two can be compared only after a conversion.
     */
    private int status;
    /**
     * Numeric id, whereas every request bean that takes an order id takes it as a String; passing
     * it on needs a conversion such as String.valueOf(42) giving "42".
     */
    private int id;
    private String shipId;//运单编号
    private String complaintTime;//投诉时间
    private String complaintType;//投诉类型
    private String complaintContent;//投诉内容
    /**
     * Defaults to 0 when never set, so an unset channel looks the same as a channel code of 0.
     */
    private int complaintChannel;//处理渠道
    private String company;//客户公司
    private String outTime;//外呼时间
    private String remainTime;//剩余时间
    private String createTime;//创建时间


    /**
     * 投诉来源
     */
    private String source;
    /**
     * Set independently of source through its own setter, so nothing keeps the two in step.
     */
    private String sourceDesc;


    private String metaReason;//工单原因
    private String complainReasonDesc;//投诉原因
    private String dutyDesc;//责任方
    private String dutyTypeDesc;//责任类型

    public String getCompany() {
        return company;
    }

    public String getComplainReasonDesc() {
        return complainReasonDesc;
    }

    public int getComplaintChannel() {
        return complaintChannel;
    }

    public String getComplaintContent() {
        return complaintContent;
    }

    public String getComplaintTime() {
        return complaintTime;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public int getCount() {
        return count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public String getDutyDesc() {
        return dutyDesc;
    }

    public String getDutyTypeDesc() {
        return dutyTypeDesc;
    }

    public int getIdx() {
        return id;
    }

    public String getMetaReason() {
        return metaReason;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getRemainTime() {
        return remainTime;
    }

    /**
     * Returns shipId under the name shipmentId, the same accessor name the detail and list beans
     * use for their own shipId fields.
     */
    public String getShipmentId() {
        return shipId;
    }

    public String getSource() {
        return source;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setComplainReasonDesc(String complainReasonDesc) {
        this.complainReasonDesc = complainReasonDesc;
    }

    public void setComplaintChannel(int complaintChannel) {
        this.complaintChannel = complaintChannel;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    public void setComplaintTime(String complaintTime) {
        this.complaintTime = complaintTime;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDutyDesc(String dutyDesc) {
        this.dutyDesc = dutyDesc;
    }

    public void setDutyTypeDesc(String dutyTypeDesc) {
        this.dutyTypeDesc = dutyTypeDesc;
    }

    public void setIdx(int idx) {
        this.id = idx;
    }

    public void setMetaReason(String metaReason) {
        this.metaReason = metaReason;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public void setShipmentId(String shipId) {
        this.shipId = shipId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceDesc(String sourceDesc) {
        this.sourceDesc = sourceDesc;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
