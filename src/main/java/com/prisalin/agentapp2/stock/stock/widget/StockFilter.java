/*
 * Holds the stock list filter: an optional ComplainSourceBean, a preset date position (-1 for
 * none) and a custom from/to range made of two DateBean values. The clear methods reset parts of
 * this state, the is* checks report which parts are set, and the content getters render the range
 * as text only when both ends are set. DateBean keeps the year, a 0-based month as in
 * Calendar.MONTH and a 0-based day of month, with year 0 meaning unset. It adds or subtracts one
 * on the day when converting to or from Calendar.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import com.prisalin.agentapp2.function.complaints.bean.ComplainSourceBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StockFilter implements Serializable, StockFilterable {

    public ComplainSourceBean sourceBean;

    public int dateSelectPosition = -1;

    public DateBean fromDateBean = new DateBean();
    public DateBean toDateBean = new DateBean();

    public StockFilter clear() {
        clearDate();
        sourceBean = null;
        return this;
    }

    public void clearCustomDate() {
        fromDateBean.clear();
        toDateBean.clear();
    }

    public StockFilter clearDate() {
        clearSelectDate();
        clearCustomDate();
        return this;
    }

    /**
     * Also clears sourceBean, not only the preset position.
     */
    public void clearSelectDate() {
        dateSelectPosition = -1;
        sourceBean = null;
    }

    public String getFromDateContent() {
        return isDateClear() ? "" : fromDateBean.getFormatContent("yyyy-MM-dd");
    }

    public String getSelectDateString() {
        // Example: from month 2 day 4 to month 3 day 0 gives "3-5至4-1", since one is added to both
        // month and day.
        return isDateClear() ? "" : fromDateBean.month + 1 + "-" + (fromDateBean.day + 1) + "至" + (toDateBean.month + 1) + "-" + (toDateBean.day + 1);
    }

    public String getToDateContent() {
        return isDateClear() ? "" : toDateBean.getFormatContent("yyyy-MM-dd");
    }

    /**
     * 选中自定义时间
     */
    public boolean isCustomDateChecked() {
        // True when both ends are unset or both are set; false when only one end is filled.
        return (fromDateBean.isClear() && toDateBean.isClear()) || !fromDateBean.isClear() && !toDateBean.isClear();
    }

    public boolean isDateClear() {
        // If either end is unset the range counts as clear, so a half-filled range renders as
        // empty text.
        return fromDateBean.isClear() || toDateBean.isClear();
    }

    public boolean isFilterClear() {
        return isDateClear() && isSelectDateClear();
    }

    public boolean isSelectDateClear() {
        return dateSelectPosition == -1;
    }

    public StockFilter set(StockFilter other) {
        this.dateSelectPosition = other.dateSelectPosition;

        this.sourceBean = other.sourceBean;
        this.fromDateBean.set(other.fromDateBean);
        this.toDateBean.set(other.toDateBean);
        return this;
    }

    public StockFilter setDateFilter(StockFilter other) {
        this.dateSelectPosition = other.dateSelectPosition;

        this.sourceBean = other.sourceBean;

        this.fromDateBean.set(other.fromDateBean);
        this.toDateBean.set(other.toDateBean);
        return this;
    }

    public void setSourceBean(ComplainSourceBean sourceBean) {
        this.sourceBean = sourceBean;
    }

    public static class DateBean implements Serializable {
        public int day;
        public int month;
        public int year;

        public boolean after(DateBean dateBean) {
            return this.year > dateBean.year
                    || this.year == dateBean.year && this.month > dateBean.month
                    || this.year == dateBean.year && this.month == dateBean.month && this.day > dateBean.day;
        }

        /**
         * Compares with the calendar's date after adding one to the 0-based day. Example: day 4
         * against the 5th is not after, so today itself is not after.
         */
        public boolean after(Calendar calendar) {
            return this.year > calendar.get(Calendar.YEAR)
                    || this.year == calendar.get(Calendar.YEAR) && this.month > calendar.get(Calendar.MONTH)
                    || this.year == calendar.get(Calendar.YEAR) && this.month == calendar.get(Calendar.MONTH) && this.day + 1 > calendar.get(Calendar.DAY_OF_MONTH);
        }

        /**
         * Starts from the current instant, so the time of day comes from now and only the date
         * fields are replaced.
         */
        public Calendar asCalendar() {
            Calendar result = Calendar.getInstance();
            result.set(this.year, this.month, this.day + 1);
            return result;
        }

        public void clear() {
            this.year = 0;
            this.month = 0;
            this.day = 0;
        }

        public boolean equalCalendar(Calendar calendar) {
            return this.year == calendar.get(Calendar.YEAR)
                    && this.month == calendar.get(Calendar.MONTH)
                    && this.day + 1 == calendar.get(Calendar.DAY_OF_MONTH);
        }

        public String getContent() {
            return isClear() ? "" : this.year + "-" + (this.month + 1) + "-" + (this.day + 1);
        }

        public String getFormatContent(String format) {
            // Formats with SimpleDateFormat in the default locale; an unset value gives empty
            // text.
            return isClear() ? "" : new SimpleDateFormat(format).format(asCalendar().getTime());
        }

        public boolean isClear() {
            return this.year == 0;
        }

        public DateBean set(DateBean otherDateBean) {
            this.year = otherDateBean.year;
            this.month = otherDateBean.month;
            this.day = otherDateBean.day;
            return this;
        }

        public void setCalendar(Calendar calendar) {
            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH);
            this.day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        }
    }
}
