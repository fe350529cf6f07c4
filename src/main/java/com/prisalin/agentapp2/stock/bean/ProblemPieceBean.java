/*
 * Carries one problem-piece entry for a waybill, with its type, status and create, update, submit
 * and return times, identified by the server idx. Equality and hashing use idx only and require
 * exactly the same class. The transient select flag stays out of serialization but appears in
 * toString.
 */
package com.prisalin.agentapp2.stock.bean;

import java.io.Serializable;

public class ProblemPieceBean implements Serializable {
    //唯一ID
    public String idx;
    //快递公司名称
    public String company;
    //问题件类型ID
    public int badTypeId;
    //问题件类型CODE
    public int badTypeCode;
    //描述
    public String desc;
    //代理点ID
    public int agentId;
    //运单号
    public String shipId;
    //状态
    public int status;
    //备注
    public String remark;
    //生成时间
    public String createTime;
    //更新时间
    public String updateTime;
    //录入问题件时间
    public String submitTime;
    //退回问题件时间
    public String returnTime;

    public transient boolean select = false;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ProblemPieceBean that = (ProblemPieceBean) obj;
        // A null idx returns false even when the other idx is also null, so a record without idx
        // equals only itself; hashCode matches this by falling back to the identity hash.
        return idx != null ? idx.equals(that.idx) : false;
    }

    @Override
    public int hashCode() {
        return idx != null ? idx.hashCode() : System.identityHashCode(this);
    }

    @Override
    public String toString() {
        return "ProblemPieceBean{" +
                "idx='" + idx + '\'' +
                ", company='" + company + '\'' +
                ", badTypeId=" + badTypeId +
                ", badTypeCode=" + badTypeCode +
                ", desc='" + desc + '\'' +
                ", agentId=" + agentId +
                ", shipId='" + shipId + '\'' +
                ", status=" + status +
                ", remark='" + remark + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", submitTime='" + submitTime + '\'' +
                ", returnTime='" + returnTime + '\'' +
                ", select=" + select +
                '}';
    }
}
