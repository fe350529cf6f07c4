/*
 * Package-private serializable record of one courier cooperation history entry, read by
 * CourierHistoryAdapter. It carries two pairs of time strings, mapCreateTime/mapUpdateTime and
 * createTime/updateTime, and turns its int status into a string resource with the same table and
 * fallback as CourierBean.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.agentapp2.R;

import java.io.Serializable;

class CourierHistoryBean implements Serializable {

    public String idx;
    public String applyId;
    public String courierId;
    public String courierPhone;
    public String company;
    public String courierName;
    public String agentName;
    public String mapCreateTime;
    public String unitPrice;
    public String mapUpdateTime;
    public String updateTime;
    public int status;
    public String createTime;
    /**
     * Five entries, and the last two are both courier_status_11, so statuses 3 and 4 show the same
     * text.
     */
    public static int[] statusTextArr = {
            R.string.courier_status_0,
            R.string.courier_status_1,
            R.string.courier_status_2,
            R.string.courier_status_11,
            R.string.courier_status_11
    };

    public int getStatusStr() {
        // Any status outside 0 to 4 uses index 0, so a negative or unexpected status never throws.
        return statusTextArr[status >= statusTextArr.length || status < 0 ? 0 : status];
    }

    @Override
    public String toString() {
        return "CourierHistoryBean{" +
                "idx='" + idx + '\'' +
                ", applyId='" + applyId + '\'' +
                ", courierId='" + courierId + '\'' +
                ", courierPhone='" + courierPhone + '\'' +
                ", company='" + company + '\'' +
                ", courierName='" + courierName + '\'' +
                ", agentName='" + agentName + '\'' +
                ", mapCreateTime='" + mapCreateTime + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", status=" + status +
                ", mapUpdateTime='" + mapUpdateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }

}
