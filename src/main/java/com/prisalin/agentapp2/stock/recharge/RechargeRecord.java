/*
 * Models one row of the recharge history list and turns its raw codes into display values: feeType
 * picks an icon, payType a payment-method label, and status a string resource plus closed and
 * in-progress flags. refreshStatus lets a matching RechargeOrder overwrite the row's status in
 * place. The adapter reads the transient refreshStatus flag to decide whether the progress icon
 * spins.
 */
package com.prisalin.agentapp2.stock.recharge;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;

import java.io.Serializable;

public class RechargeRecord implements Serializable {
    public String agentId;
    public String feeType;
    public String idx;
    public String payDate;
    public String payDesc;
    public String payFailDesc;
    public String payMode;
    public String payMoney;
    public String payText;
    public int payType;
    public String remark;
    public int status;
    public int totalCount;
    /**
     * Not serialized, so a deserialized record starts with false and its progress icon does not
     * spin until the flag is set again.
     */
    public transient boolean refreshStatus = false;

    private RechargeRecord withStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality rests on idx alone. A record also equals a RechargeOrder with the same idx,
        // which is how refreshStatus(RechargeOrder) finds its row. A null idx matches only the same instance.
        if (obj != null && RechargeRecord.class == obj.getClass()) {
            return idx != null && idx.equals(((RechargeRecord) obj).idx);
        }
        if (obj != null && obj instanceof RechargeOrder) {
            return idx != null && idx.equals(((RechargeOrder) obj).idx);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return idx != null ? idx.hashCode() : super.hashCode();
    }

    public int getModeRes() {
        // Only the exact string "voice" gets the voice icon; any other value, including null,
        // falls back to the SMS icon.
        if ("voice".equals(feeType)) {
            return R.drawable.ic_recharge_type_voice;
        }
        return R.drawable.ic_recharge_type_sms;
    }

    public String getName() {
        return payText;
    }

    public String getPayWay() {
        // payType 1 and 2 map to the two named payment methods; every other value, including 0,
        // gets the fan-redemption label.
        return StringUtils.getString(R.string.recharge_pay_way,
                1 == payType ? "微信支付" : (2 == payType ? "支付宝" : "粉丝兑换"));
    }

    public int getStatusColor() {
        return R.color.color_gray_65;
    }

    public int getStatusRes() {
        // Statuses 11, 12, 13, 15, 16 and 17 each have their own label; any other code, e.g. 14,
        // shows the failed label just like 15.
        if (11 == status) {
            return R.string.recharge_pay_status_to;
        } else if (12 == status) {
            return R.string.recharge_pay_status_ing;
        } else if (13 == status) {
            return R.string.recharge_pay_status_success;
        } else if (15 == status) {
            return R.string.recharge_pay_status_failed;
        } else if (16 == status) {
            return R.string.recharge_pay_status_freeze;
        } else if (17 == status) {
            return R.string.recharge_pay_status_return;
        } else {
            return R.string.recharge_pay_status_failed;
        }
    }

    public String getZengsongTime() {
        return "赠送时间：" + payDate;
    }

    public boolean isRechargeClose() {
        // 13, 16 and 17 count as closed, and the adapter then formats payDate with recharge_time_s
        // instead of the order-time wording.
        return 13 == status || 16 == status || 17 == status;
    }

    public boolean isRecharging() {
        return 12 == status;
    }

    public RechargeRecord refreshStatus(RechargeOrder order) {
        // Uses the cross-type equals, so only an order with the same non-null idx changes this
        // record; the same instance is returned either way, which allows chaining.
        if (!equals(order)) {
            return this;
        }
        return withStatus(order.status);
    }
}
