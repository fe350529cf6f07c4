/*
 * Extends StockFilter2 with type and mode query fields, and builds the date range as "start,end"
 * in yyyy-MM-dd form.
 */
package com.prisalin.agentapp2.stock.recharge.filter;

import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RechargeFilterBean extends StockFilter2 {

    public String type = "";
    public String mode = "";

    // 未选日期时默认最近6个月
    private String defaultDateRange() {
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        // Calendar clamps the day when the target month is shorter, so the last day of a 31-day
        // month can map to the 30th or earlier.
        calendar.add(Calendar.MONTH, -6);
        String start = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        String end = new SimpleDateFormat("yyyy-MM-dd").format(calendar2.getTime());
        return start + "," + end;
    }

    public String getDateStr() {
        if (isDateClear()) {
            return defaultDateRange();

        }

        return fromDateBean.getContent() + "," + toDateBean.getContent();
    }
}
