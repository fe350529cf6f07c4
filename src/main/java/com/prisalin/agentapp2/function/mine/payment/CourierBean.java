/*
 * Serializable data holder for one courier record. Its int status is turned into a display string
 * resource through a shared lookup table, and toString prints a subset of the fields for logging.
 */
package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.agentapp2.R;

import java.io.Serializable;

public class CourierBean implements Serializable {

    public String agentName;
    public String agentId;
    public String image;
    public String courierName;
    public String courierId;
    public String courierPhone;
    public String company;
    public String unitPrice;
    public String maxOweMoney;
    public int enableOwe;
    public String updateTime;
    public int status;
    public String createTime;
    public String idx;
    /**
     * Indexed by status: 0, 1 and 2 each have their own string, while 3 and 4 both map to
     * courier_status_11.
     */
    public static int[] statusTextArr = {
            R.string.courier_status_0,
            R.string.courier_status_1,
            R.string.courier_status_2,
            R.string.courier_status_11,
            R.string.courier_status_11
    };

    public int getStatusStr() {
        // An out-of-range status falls back to index 0, so a status of 7 or -1 shows the
        // courier_status_0 text instead of throwing.
        return statusTextArr[status >= statusTextArr.length || status < 0 ? 0 : status];
    }

    @Override
    public String toString() {
        return "CourierBean{" +
                "image='" + image + '\'' +
                ", courierName='" + courierName + '\'' +
                ", courierPhone='" + courierPhone + '\'' +
                ", company='" + company + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", status=" + status +
                ", idx='" + idx + '\'' +
                ", courierId='" + courierId + '\'' +
                ", enableOwe='" + enableOwe + '\'' +
                ", maxOweMoney='" + maxOweMoney + '\'' +
                '}';
    }
}
