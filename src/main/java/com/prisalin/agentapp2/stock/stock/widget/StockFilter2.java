/*
 * Serializable filter state for stock lists, combining a multi-select company list with a date
 * range. The range comes either from a preset choice (dateSelectPosition with dateSelectBean) or
 * from two custom DateValue ends. Getters turn this state into display text and yyyy-MM-dd
 * strings, and both prefer the preset over the custom range. DateValue keeps month zero-based as
 * Calendar does, keeps day zero-based too (0 is the 1st), and treats year 0 as empty. set and
 * setDateFilter copy DateValues field by field, but they share dateSelectBean and the CompanyBean
 * elements with the source.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import com.prisalin.agentapp2.stock.bean.CompanyBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StockFilter2 implements Serializable, StockFilterable {

    public int type;

    public List<CompanyBean> companySelectList = new ArrayList<>();

    /**
     * -1 means no preset date is chosen; clearSelectDate restores it.
     */
    public int dateSelectPosition = -1;
    public CompanyBean dateSelectBean;
    public DateValue fromDateBean = new DateValue();
    public DateValue toDateBean = new DateValue();

    public StockFilter2() {
    }

    public StockFilter2 clear() {
        clearCompany();
        clearDate();
        return this;
    }

    public StockFilter2 clearCompany() {
        companySelectList.clear();
        return this;
    }

    public void clearCustomDate() {
        fromDateBean.clear();
        toDateBean.clear();
    }

    public StockFilter2 clearDate() {
        clearSelectDate();
        clearCustomDate();
        return this;
    }

    public void clearSelectDate() {
        dateSelectPosition = -1;
        dateSelectBean = null;
    }

    /**
     * Uses the preset whenever dateSelectBean is non-null, even if the position is -1, unlike
     * getSelectDateString, which needs both. The custom range is used only when both ends are set;
     * otherwise the result is "".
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
        StringBuilder builder = new StringBuilder();
        for (CompanyBean companyBean : companySelectList) {
            builder.append(companyBean.desc).append("、");
        }
        // The list is non-empty here, so one trailing separator is always present to drop: [A, B]
        // builds "A、B、" and ends as "A、B".
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    public String getSelectDateString() {
        if (dateSelectPosition >= 0 && dateSelectBean != null) {
            return dateSelectBean.desc;
        } else if (!isDateClear()) {
            // Month and day are stored zero-based, hence +1, and the year is left out: from month
            // 0 day 4 to month 1 day 9 gives "1-5至2-10".
            return (fromDateBean.month + 1) + "-" + (fromDateBean.day + 1) + "至"
                    + (toDateBean.month + 1) + "-" + (toDateBean.day + 1);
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

    public boolean isCustomDateChecked() {
        // False only when exactly one end is set, i.e. the custom range is half filled.
        return fromDateBean.isClear() && toDateBean.isClear()
                || (!fromDateBean.isClear() && !toDateBean.isClear());
    }

    /**
     * <p>自定义的时间是否有值</p>
     *
     * @return 有为false
     */
    public boolean isDateClear() {
        // A range with only one end set counts as clear, so it is ignored by the getters.
        return fromDateBean.isClear() || toDateBean.isClear();
    }

    public boolean isFilterClear() {
        return isDateClear() && isSelectDateClear() && companySelectList.isEmpty();
    }

    public boolean isSelectDateClear() {
        // Either marker alone counts as no preset selection.
        return dateSelectPosition == -1 || dateSelectBean == null;
    }

    public StockFilter2 set(StockFilter2 stockFilter2) {
        type = stockFilter2.type;
        companySelectList.clear();
        // Copies the references, so both filters then share the same CompanyBean objects.
        companySelectList.addAll(stockFilter2.companySelectList);
        dateSelectPosition = stockFilter2.dateSelectPosition;
        dateSelectBean = stockFilter2.dateSelectBean;
        fromDateBean.set(stockFilter2.fromDateBean);
        toDateBean.set(stockFilter2.toDateBean);
        return this;
    }

    public StockFilter2 setCompanyFilter(List<CompanyBean> companyList) {
        companySelectList.clear();
        companySelectList.addAll(companyList);
        return this;
    }

    public StockFilter2 setDateFilter(StockFilter2 stockFilter2) {
        dateSelectPosition = stockFilter2.dateSelectPosition;
        dateSelectBean = stockFilter2.dateSelectBean;
        fromDateBean.set(stockFilter2.fromDateBean);
        toDateBean.set(stockFilter2.toDateBean);
        return this;
    }

    public static class DateValue implements Serializable {
        public int year;
        public int month;
        public int day;

        public DateValue() {
        }

        /**
         * Compares year, then month, then day; the stored day is zero-based, so day + 1 is
         * compared with DAY_OF_MONTH, and an equal date is not after: stored day 4 against the 5th
         * gives 5 > 5, which is false.
         */
        public boolean after(Calendar calendar) {
            if (year > calendar.get(Calendar.YEAR)) {
                return true;
            } else if (year == calendar.get(Calendar.YEAR)) {
                if (month > calendar.get(Calendar.MONTH)) {
                    return true;
                } else if (month == calendar.get(Calendar.MONTH)) {
                    return day + 1 > calendar.get(Calendar.DAY_OF_MONTH);
                }
            }
            return false;
        }

        public boolean after(DateValue dateValue) {
            if (year > dateValue.year) {
                return true;
            } else if (year == dateValue.year) {
                if (month > dateValue.month) {
                    return true;
                } else if (month == dateValue.month) {
                    return day > dateValue.day;
                }
            }
            return false;
        }

        public Calendar asCalendar() {
            Calendar calendar = Calendar.getInstance();
            // day + 1 turns the zero-based day into Calendar's day of month; the time of day is
            // kept from the current moment.
            calendar.set(year, month, day + 1);
            return calendar;
        }

        public void clear() {
            year = 0;
            month = 0;
            day = 0;
        }

        public boolean equalCalendar(Calendar calendar) {
            return year == calendar.get(Calendar.YEAR)
                    && month == calendar.get(Calendar.MONTH)
                    && day + 1 == calendar.get(Calendar.DAY_OF_MONTH);
        }

        public String getContent() {
            if (isClear()) {
                return "";
            }
            return year + "-" + (month + 1) + "-" + (day + 1);
        }

        public String getFormatContent(String format) {
            if (isClear()) {
                return "";
            }
            // A new SimpleDateFormat is built on each call with the default locale; an empty value
            // gives "" instead of a formatted date.
            return new SimpleDateFormat(format).format(asCalendar().getTime());
        }

        public boolean isClear() {
            // Only the year is checked, so month and day values are ignored once the year is 0.
            return year == 0;
        }

        public DateValue set(DateValue sourceBean) {
            this.year = sourceBean.year;
            this.month = sourceBean.month;
            this.day = sourceBean.day;
            return this;
        }

        public void setCalendar(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            // Stored zero-based, so the 1st becomes 0, matching the +1 in asCalendar and
            // getContent.
            day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        }
    }
}
