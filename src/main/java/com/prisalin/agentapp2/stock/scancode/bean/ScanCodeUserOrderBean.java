/*
 * Serializable record for one scanned shipment; its int status drives the colour resource, the
 * status label resource and isYsOrder, and all three treat status 4 as a separate case.
 */
package com.prisalin.agentapp2.stock.scancode.bean;

import com.prisalin.agentapp2.R;

import java.io.Serializable;

public class ScanCodeUserOrderBean implements Serializable {
    public String shipId;//运单号
    public int status = 0;//状态

    public String company;//快递公司

    public String arrivePhoto;//到件照片
    public String arriveTime;//用户到件时间
    public String operateTime;
    public String state;
    public String retryArriveFlag;

    public String idx;
    public int getStatusSolidColor() {
        return status == 4 ? R.color.color_yellow_fed : R.color.check_bg;
    }

    /**
     * Maps status to a string resource id; 0 (the field default), 3, 5 and any value outside 1, 2,
     * 4, 6, 7 and 8 fall to the not-remind text.
     */
    public int getStatusStrRes() {
        switch (this.status) {
            case 1:
                return R.string.scan_status_remind_ed;
            case 2:
                return R.string.scan_statuus_remind_ing;
            case 4:
                return R.string.scan_status_like;
            case 6:
                return R.string.scan_status_ignore;
            case 7:
                return R.string.scan_status_out;
            case 8:
                return R.string.scan_status_time_out;
            default:
                return R.string.scan_status_not_remind;
        }
    }

    public boolean isYsOrder() {
        return status == 4;
    }

    /**
     * 摘取编号
     */
    public String serialNum;
    public String pickCode;

    public String ydUserId;
    public String recePhone;
    public String receName;
}
