/*
 * Holds the filter state for a stock list: a list of chosen companies, an optional preset date
 * choice (a position plus its StatusBean) and a custom from/to date range kept in two FilterDate
 * values. A preset with a non-null bean wins over the custom range when the from/to strings are
 * produced. A custom range counts only when both of its ends are set. The clear methods reset each
 * part on its own, while set and setDateFilter copy another criteria's values into this instance's
 * existing list and FilterDate objects.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.annotation.SuppressLint;

import com.prisalin.agentapp2.stock.bean.StatusBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StockFilterCriteria implements Serializable, StockFilterable {

    /**
     * Calendar-style date whose month and day are both zero-based. Year 0 marks it as unset, and
     * both formatting methods return an empty string for an unset date.
     */
    public static class FilterDate implements Serializable {
        public int year;
        public int month;
        public int day;

        /**
         * Compares year, then month, then day, and is strictly later only; equal dates return
         * false.
         */
        public boolean after(FilterDate date) {
            return this.year > date.year
                    || year == date.year && this.month > date.month
                    || year == date.year && month == date.month && this.day > date.day;
        }

        public Calendar asCalendar() {
            Calendar calendar = Calendar.getInstance();
            // The day is stored zero-based, so one is added back here; the month goes in unchanged
            // because Calendar months are already zero-based.
            calendar.set(year, month, day + 1);
            return calendar;
        }

        public void clear() {
            year = 0;
            month = 0;
            day = 0;
        }

        public String getContent() {
            if (isClear()) {
                return "";
            }
            // Turns the zero-based fields into everyday numbers without padding: month 2 and day 9
            // come out as 3 and 10 after the year.
            return year + "-" + (month + 1) + "-" + (day + 1);
        }

        public String getFormatContent(String formatString) {
            if (isClear()) {
                return "";
            }
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat format = new SimpleDateFormat(formatString);
            Date date = asCalendar().getTime();
            return format.format(date);
        }

        public boolean isClear() {
            // Only the year is tested, so a date with month or day set but year 0 still counts as
            // unset.
            return year == 0;
        }

        public FilterDate set(FilterDate date) {
            this.year = date.year;
            this.month = date.month;
            this.day = date.day;
            return this;
        }

        public void setCalendar(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            // day is stored zero-based
            day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        }

        public boolean after(Calendar calendar) {
            // Adds one to the stored day to match the one-based DAY_OF_MONTH; the same day returns
            // false.
            return this.year > calendar.get(Calendar.YEAR)
                    || year == calendar.get(Calendar.YEAR) && this.month > calendar.get(Calendar.MONTH)
                    || year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH)
                    && this.day + 1 > calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    public int type;
    public List<StatusBean> companySelectList = new ArrayList<>();
    /**
     * -1 means no preset date is chosen; isSelectDateClear and clearSelectDate rely on this value.
     */
    public int dateSelectPosition = -1;
    public StatusBean dateSelectBean;
    public FilterDate fromDateBean = new FilterDate();
    public FilterDate toDateBean = new FilterDate();


    public StockFilterCriteria clear() {
        clearCompany();
        clearDate();
        return this;
    }

    public StockFilterCriteria clearCompany() {
        companySelectList.clear();
        return this;
    }

    public void clearCustomDate() {
        fromDateBean.clear();
        toDateBean.clear();
    }

    public StockFilterCriteria clearDate() {
        clearSelectDate();
        clearCustomDate();
        return this;
    }

    public void clearSelectDate() {
        dateSelectPosition = -1;
        dateSelectBean = null;
    }

    public String getFromDateContent() {
        String formatString = "yyyy-MM-dd";
        // A preset bean takes priority even when dateSelectPosition is -1. Only when it is null
        // does the custom range apply, and then only with both ends set.
        if (dateSelectBean != null) {
            return dateSelectBean.getFromFormatDate(formatString);
        }
        if (!isDateClear()) {
            return fromDateBean.getFormatContent(formatString);
        }
        return "";
    }

    public String getSelectCompanyString() {
        if (companySelectList.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char separator = '、';
        for (StatusBean bean : companySelectList) {
            sb.append(bean.desc).append(separator);
        }
        // Every name is followed by the separator, so the last character is dropped: names A and B
        // give "A、B". The empty check above keeps deleteCharAt off an empty builder.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    public String getSelectDateString() {
        // Unlike getFromDateContent, this needs both a valid position and a bean before it shows
        // the preset's text.
        if (dateSelectPosition >= 0 && dateSelectBean != null) {
            return dateSelectBean.desc;
        }
        if (!isDateClear()) {
            // The year is left out and both ends are shifted to one-based: from month 0 day 4 to
            // month 1 day 0 reads "1-5至2-1".
            return (fromDateBean.month + 1) + "-" + (fromDateBean.day + 1) + "至" + (toDateBean.month + 1) + "-" + (toDateBean.day + 1);
        }
        return "";
    }

    public String getToDateContent() {
        String formatString = "yyyy-MM-dd";
        if (dateSelectBean != null) {
            return dateSelectBean.getToFormatDate(formatString);
        }
        if (!isDateClear()) {
            return toDateBean.getFormatContent(formatString);
        }
        return "";
    }

    public boolean isCustomDateChecked() {
        // True when both ends are unset or both are set; false only when exactly one end has been
        // picked.
        return fromDateBean.isClear() && toDateBean.isClear()
                || !fromDateBean.isClear() && !toDateBean.isClear();
    }

    public boolean isDateClear() {
        // True if either end is unset, so a half-filled range counts as no custom date.
        return fromDateBean.isClear() || toDateBean.isClear();
    }

    public boolean isFilterClear() {
        return isDateClear() && isSelectDateClear() && companySelectList.isEmpty();
    }

    public boolean isSelectDateClear() {
        return dateSelectPosition == -1 || dateSelectBean == null;
    }


    /**
     * Copies every field. The company list receives the same bean references, dateSelectBean is
     * shared, and the two FilterDate fields are overwritten in place, so this object keeps its own
     * instances.
     */
    public StockFilterCriteria set(StockFilterCriteria statusDetailBeans) {
        this.type = statusDetailBeans.type;
        companySelectList.clear();
        companySelectList.addAll(statusDetailBeans.companySelectList);
        this.dateSelectPosition = statusDetailBeans.dateSelectPosition;
        this.dateSelectBean = statusDetailBeans.dateSelectBean;
        this.fromDateBean.set(statusDetailBeans.fromDateBean);
        this.toDateBean.set(statusDetailBeans.toDateBean);

        return this;
    }

    public StockFilterCriteria setCompanyFilter(List<StatusBean> companySelectBeans) {
        companySelectList.clear();
        companySelectList.addAll(companySelectBeans);
        return this;
    }

    /**
     * Works like set but leaves type and the company list untouched.
     */
    public StockFilterCriteria setDateFilter(StockFilterCriteria statusDetailBeans) {
        this.dateSelectPosition = statusDetailBeans.dateSelectPosition;
        this.dateSelectBean = statusDetailBeans.dateSelectBean;
        this.fromDateBean.set(statusDetailBeans.fromDateBean);
        this.toDateBean.set(statusDetailBeans.toDateBean);
        return this;
    }

}
