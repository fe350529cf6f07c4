/*
 * Holds the filter choices for a stock status list: the selected courier companies and a date
 * filter. The date filter is either a preset range, a StatusBean chosen by its position, or a
 * custom from/to pair of StockFilterDateBean values. The clear methods reset parts of the state,
 * and set copies another instance into this one. The getters turn the state into display text or
 * yyyy-MM-dd query strings, checking the preset before the custom range. Dates keep month as 0-11
 * and day as one less than the calendar day, and a year of 0 marks an unset date.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import androidx.annotation.NonNull;

import com.prisalin.agentapp2.stock.bean.StatusBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StockStatusFilterBean implements Serializable, IFilterBean {

    public int type;

    /**
     * Keeps companies in the order they were added, and getSelectCompanyString joins their desc
     * values in that same order.
     */
    public List<StatusBean> companySelectList = new ArrayList<>(); // 选择快递公司

    /**
     * -1 means no preset is chosen, and clearSelectDate restores that value.
     */
    public int dateSelectPosition = -1; // 选择日期 在 dateList中的位置
    public StatusBean dateSelectBean; // 日期
    /**
     * A custom range counts as set only when both ends are set; see isDateClear.
     */
    public StockFilterDateBean fromDateBean = new StockFilterDateBean(); // 筛选架子自定义日期
    public StockFilterDateBean toDateBean = new StockFilterDateBean();

    /**
     * Chains clearCompany and clearDate, so one call resets every filter field except type.
     */
    public StockStatusFilterBean clear() {
        clearCompany();
        clearDate();
        return this;
    }

    public StockStatusFilterBean clearCompany() {
        companySelectList.clear();
        return this;
    }

    public void clearCustomDate() {
        fromDateBean.clear();
        toDateBean.clear();
    }

    /**
     * Resets both the preset and the custom range, so afterwards both date getters fall through to
     * their empty-string result.
     */
    public StockStatusFilterBean clearDate() {
        clearSelectDate();
        clearCustomDate();
        return this;
    }

    public void clearSelectDate() {
        dateSelectPosition = -1;
        dateSelectBean = null;
    }

    /**
     * Uses the preset bean's start date first, falls back to the custom start only when both
     * custom ends are set, and otherwise returns an empty string.
     */
    public String getFromDateContent() {
        if (dateSelectBean != null) {
            return dateSelectBean.getFromFormatDate("yyyy-MM-dd");
        } else if (!isDateClear()) {
            return fromDateBean.getFormatContent("yyyy-MM-dd");
        }
        return "";
    }

    public String getSelectCompanyString() {
        if (companySelectList.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (StatusBean statusBean : companySelectList) {
            sb.append(statusBean.desc).append("、");
        }
        // Removes the separator added after the last name: for desc values A and B the loop builds
        // A、B、 and this returns A、B.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    public String getSelectDateString() {
        // A preset needs both a valid position and a bean. The custom label turns the stored
        // values back into 1-based numbers, so month 2, day 4 on both ends shows 3-5至3-5.
        if (dateSelectPosition >= 0 && dateSelectBean != null) {
            return dateSelectBean.desc;
        } else if (!isDateClear()) {
            return (fromDateBean.month + 1) + "-" + (fromDateBean.day + 1) + "至" + (toDateBean.month + 1) + "-" + (toDateBean.day + 1);
        }
        return "";
    }

    public String getToDateContent() {
        if (dateSelectBean != null) {
            return dateSelectBean.getToFormatDate("yyyy-MM-dd");
        } else if (!isDateClear()) {
            return toDateBean.getFormatContent("yyyy-MM-dd");
        }
        return "";
    }

    /**
     * 时间筛选框,左右侧日历是否同时选择或同时未选择日期
     */
    public boolean isCustomDateChecked() {
        // True when the two ends agree, either both set or both unset; a half-filled range gives
        // false.
        return (fromDateBean.isClear() && toDateBean.isClear()) || (!fromDateBean.isClear() && !toDateBean.isClear());
    }

    /**
     * 日期选择是否为空
     */
    public boolean isDateClear() {
        // True if either end is unset, so a half-filled range counts as having no custom date.
        return fromDateBean.isClear() || toDateBean.isClear();
    }

    /**
     * 是否清除所有筛选
     */
    public boolean isFilterClear() {
        return isDateClear()
                && isSelectDateClear()
                && companySelectList.isEmpty();
    }

    public boolean isSelectDateClear() {
        // Either marker on its own is enough to treat the preset as cleared.
        return dateSelectPosition == -1 || dateSelectBean == null;
    }

    /**
     * Company entries are copied into this list and date values into the existing date beans, so
     * the two instances share StatusBean objects but not lists or date beans.
     */
    public StockStatusFilterBean set(@NonNull StockStatusFilterBean other) {
        this.type = other.type;
        this.companySelectList.clear();
        this.companySelectList.addAll(other.companySelectList);
        this.dateSelectPosition = other.dateSelectPosition;
        this.dateSelectBean = other.dateSelectBean;
        this.fromDateBean.set(other.fromDateBean);
        this.toDateBean.set(other.toDateBean);
        return this;
    }

    /**
     * 只赋值 公司筛选 筛选项
     */
    public StockStatusFilterBean setCompanyFilter(List<StatusBean> selectList) {
        companySelectList.clear();
        companySelectList.addAll(selectList);
        return this;
    }

    /**
     * 只赋值 日期筛选 筛选项
     */
    public StockStatusFilterBean setDateFilter(StockStatusFilterBean other) {
        // Leaves type and companySelectList unchanged.
        this.dateSelectPosition = other.dateSelectPosition;
        this.dateSelectBean = other.dateSelectBean;
        this.fromDateBean.set(other.fromDateBean);
        this.toDateBean.set(other.toDateBean);
        return this;
    }

    public static class StockFilterDateBean implements Serializable {

        public int year; // 年
        public int month; // 月 0-11
        public int day; // 日 0-30，比实际日期小1
        /**
         * 比较时间，自己的日期是否晚于传入日期
         */
        public boolean after(@NonNull StockFilterDateBean toBean) {
            // Compares year, then month, then day; equal dates give false.
            return this.year > toBean.year || this.year == toBean.year && this.month > toBean.month || this.year == toBean.year && this.month == toBean.month && this.day > toBean.day;
        }

        /**
         * 比较时间，自己的日期是否晚于传入日期
         */
        public boolean after(@NonNull Calendar toCalendar) {
            // Adds one to day because Calendar.DAY_OF_MONTH is 1-based while day is stored one
            // lower; Calendar.MONTH is 0-based like month, so it is compared directly. Example:
            // day 4 against the 5th gives 5 > 5, which is false.
            return this.year > toCalendar.get(Calendar.YEAR) ||
                    this.year == toCalendar.get(Calendar.YEAR) && this.month > toCalendar.get(Calendar.MONTH) ||
                    this.year == toCalendar.get(Calendar.YEAR) && this.month == toCalendar.get(Calendar.MONTH) && this.day+1 > toCalendar.get(Calendar.DAY_OF_MONTH);
        }


        public Calendar asCalendar() {
            Calendar calendar = Calendar.getInstance();
            // Calendar.set leaves the current time of day in place, and day + 1 restores the real
            // day of the month.
            calendar.set(year, month, day + 1);
            return calendar;
        }

        public void clear() {
            // A year of 0 is what isClear checks for.
            year = month = day = 0;
        }

        /**
         * 日期字符串格式 2019-12-12
         */
        public String getContent() {
            if (isClear()) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            // The output is not zero-padded: year 2019, month 11, day 11 gives 2019-12-12, but
            // month 0, day 0 gives 2019-1-1.
            builder.append(year)
                    .append("-")
                    .append(month + 1)
                    .append("-")
                    .append(day + 1);
            return builder.toString();
        }

        /**
         * 自定义时间显示格式
         */
        public String getFormatContent(@NonNull String dateFormat) {
            if (isClear()) {
                return "";
            }
            // A new SimpleDateFormat is built on each call and uses the default locale.
            return new SimpleDateFormat(dateFormat).format(asCalendar().getTime());
        }

        public boolean isClear() {
            return year == 0;
        }

        public StockFilterDateBean set(StockFilterDateBean other) {
            year = other.year;
            month = other.month;
            day = other.day;
            return this;
        }

        public void setCalendar(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            // Stores one less than the 1-based calendar day to keep the 0-30 range, so the 31st is
            // stored as 30.
            day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        }
    }
}
