/*
 * Small conversion helpers. One gives the signed whole-day difference between two "yyyy-MM-dd
 * HH:mm:ss" strings, others map SMS type codes and outbound status codes to display labels, and
 * the last splits a hyphen-joined complaint type across two text views.
 */
package com.prisalin.agentapp2.function.delivery.utils;

import android.widget.TextView;

import com.prisalin.agentapp2.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    /**
     * This field is public and not final, so changing it alters how getDatePoor parses both
     * arguments.
     */
    public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 计算两个时间相差的天数
     *
     * @param date1
     * @param date2
     * @return
     */
    public static long getDatePoor(String date1, String date2) {

        DateFormat df = new SimpleDateFormat(dateFormatYMDHMS);

        long day = 0;
        long hour = 0;
        long min = 0;
        try {
            Date date_1 = df.parse(date1);
            Date date_2 = df.parse(date2);
            long diff = date_1.getTime() - date_2.getTime();
            // Division truncates toward zero, so date1 36 hours after date2 gives 1 and 36 hours
            // before gives -1.
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            return  day;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  day;

    }



    /**
     * 获取短信类型
     * @param type
     * @return
     */
    public static String getSmsType(String type) {

        // Codes are compared as exact strings, so "01" or " 1" fall to the empty default.
        if (StringUtils.isEmpty(type)) return "";

        switch (type) {
            case "1":
                return "自提短信";
            case "2":
                return "上门短信";
            case "3":
                return "催提短信";
            case "4":
                return "签收不出库";
            case "5":
                return "欢猫投诉";
            case "6":
                return "移库";
            default:
                return "";
        }

    }

    /**
     * 获取短信类型
     * @param type
     * @return
     */
    public static String getSmsType2(String type) {

        // Uses the same codes as getSmsType with shorter labels, and codes 5 and 6 give the same
        // text in both.
        if (StringUtils.isEmpty(type)) return "";

        switch (type) {
            case "1":
                return "自提";
            case "2":
                return "上门";
            case "3":
                return "催提";
            case "4":
                return "仅签收";
            case "5":
                return "欢猫投诉";
            case "6":
                return "移库";
            default:
                return "";
        }

    }



    /**
     * 获取出库状态
     */
    public static String getOutStatus(String status) {
        // A null status throws NullPointerException because a String switch calls hashCode, and
        // any unlisted code gives an empty string.
        switch (status) {
            case "shipment_unnotice":
                return "未通知";
            case "shipment_sending":
                return "需派送";
            case "shipment_sendself":
                return "待自提";
            default:
                return "";
        }
    }

    private void setComplaintTypes(String types,TextView mTvType1,TextView mTvType2){


            // Example: "A-B" sets A and B, "A" sets only the first view and leaves the second
            // unchanged, and "A-B-C" ignores C.
            String[] typess = types.split("-");

            mTvType1.setText("" + typess[0]);

            if (typess.length > 1) {
                mTvType2.setText("" + typess[1]);

            }



    }




}
