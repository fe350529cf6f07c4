/*
 * One daily account row for a courier, with entry count, total amount and entry date, plus a
 * helper that reformats that date for display.
 */
package com.prisalin.agentapp2.function.account.bean;

import com.prisalin.agentapp2.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountDailyBean implements Serializable {
    public String agentId;
    public String cntAmount;//总金额
    public int cntIn;//入仓数量
    public String company;//公司
    public int courierId;//派件员
    public String courierName;//派件员姓名
    public String courierPhone;//派件员电话
    public String createTime;
    public String dateIn;//录入日期
    public String id;

    /**
     * Parses dateIn as yyyyMMdd and re-emits it as yyyy-MM-dd, so eight digits gain two hyphens.
     * Empty or null dateIn and unparseable text both return an empty string, so callers never get
     * null. The formatters are created per call, so none is shared between threads.
     */
    public String getFormatInTime() {
        if (StringUtils.isEmpty(dateIn)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyyMMdd").parse(dateIn);
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Debug text only; courierId is an int but is printed inside quotes like the string fields.
     */
    @Override
    public String toString() {
        return "AccountDailyBean{" +
                "courierName='" + courierName + '\'' +
                ", dateIn='" + dateIn + '\'' +
                ", agentId='" + agentId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", cntIn=" + cntIn +
                ", courierPhone='" + courierPhone + '\'' +
                ", company='" + company + '\'' +
                ", courierId='" + courierId + '\'' +
                ", id='" + id + '\'' +
                ", cntAmount='" + cntAmount + '\'' +
                '}';
    }
}
