/*
 * Holds one recharge order as public fields, with equality and hashing based on idx alone. An
 * order also equals a RechargeRecord with the same idx, which is how RechargeRecord.refreshStatus
 * copies an order's status onto its matching list row.
 */
package com.prisalin.agentapp2.stock.recharge;

import java.io.Serializable;

public class RechargeOrder implements Serializable {
    public int count;
    public String createTime;
    public String feeType;
    public int freeCount;
    public String idx;
    public String outTradeNo;
    public String payDate;
    public String payDesc;
    public String payFailDesc;
    public String payMode;
    public String payMoney;
    public String payNature;
    public int payType;
    public String phone;
    public String remark;
    public String source;
    public int status;
    public String tradeNo;
    public String updateTime;
    public String userId;

    public String agentId;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && RechargeOrder.class == obj.getClass()) {
            return idx != null && idx.equals(((RechargeOrder) obj).idx);
        }
        if (obj != null && obj instanceof RechargeRecord) {
            return idx != null && idx.equals(((RechargeRecord) obj).idx);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return idx != null ? idx.hashCode() : super.hashCode();
    }

    /**
     * Status 12 is the same in-progress code that RechargeRecord.isRecharging and getStatusRes
     * test for.
     */
    public boolean isRecharging() {
        return 12 == status;
    }
}
