/*
 * Holds the state of a send-order filter: selected companies, a preset date range chosen by
 * position, a custom from/to range, and selected agreement customers. A preset range takes
 * precedence over custom dates when dates are read or described. The nested date type stores month
 * as Calendar does and day one below DAY_OF_MONTH, with year 0 meaning unset. set and
 * setDateFilter copy values into this object's own list and date instances.
 */
package com.prisalin.agentapp2.send.bean;

import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SendFilterBean implements Serializable, StockFilterable {
    public int type;
    public List<CompanyBean> companySelectList = new ArrayList<>();
    public String isAll = null;
    /**
     * -1 means no preset is chosen; isSelectDateClear also treats a null dateSelectBean as none.
     */
    public int dateSelectPosition = -1;
    /**
     * A CompanyBean reused as a preset date range: getFromFormatDate and getToFormatDate supply
     * the range, and desc supplies its label.
     */
    public CompanyBean dateSelectBean;
    /**
     * Clearing zeroes the fields instead of replacing the object, so the copies made by set keep
     * their own instances.
     */
    public StockFilterDateBean fromDateBean = new StockFilterDateBean();
    public StockFilterDateBean toDateBean = new StockFilterDateBean();
    public List<AgreementCustomerListBean> selectedAgreement;

    /**
     * Month runs 0 to 11 as in Calendar, day is DAY_OF_MONTH minus one so 0 is the first day, and
     * year 0 marks the date as unset.
     */
    public static class StockFilterDateBean implements Serializable {
        public int year;
        public int month;
        public int day;

        public StockFilterDateBean set(StockFilterDateBean fromDateBean) {
            year = fromDateBean.year;
            month = fromDateBean.month;
            day = fromDateBean.day;
            return this;
        }

        public String getContent() {
            if (!isClear()) {
                // Adds one to month and day for display, so a stored month 0 and day 0 both print
                // as 1.
                return year + "-" + (month + 1) + "-" + (day + 1);
            }
            return "";
        }

        public String getFormatContent(String pattern) {
            if (!isClear()) {
                // Formats through asCalendar, so any time letters in the pattern show the current
                // clock time; SimpleDateFormat uses the default locale.
                return new SimpleDateFormat(pattern).format(asCalendar().getTime());
            }
            return "";
        }

        public boolean isClear() {
            return year == 0;
        }

        /**
         * Compares strictly, field by field; the same date gives false.
         */
        public boolean after(StockFilterDateBean fromDateBean) {
            return year > fromDateBean.year
                    || (year == fromDateBean.year && month > fromDateBean.month)
                    || (year == fromDateBean.year && month == fromDateBean.month && day > fromDateBean.day);
        }

        /**
         * Month compares directly because both are zero-based; day is shifted by one to meet the
         * 1-based DAY_OF_MONTH.
         */
        public boolean after(Calendar calendar) {
            return year > calendar.get(Calendar.YEAR)
                    || (year == calendar.get(Calendar.YEAR) && month > calendar.get(Calendar.MONTH))
                    || (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) && day + 1 > calendar.get(Calendar.DAY_OF_MONTH));
        }

        public boolean equalCalendar(Calendar calendar) {
            // Ignores the time of day, so any moment on the same date matches.
            return year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) && day + 1 == calendar.get(Calendar.DAY_OF_MONTH);
        }

        public void clear() {
            year = 0;
            month = 0;
            day = 0;
        }

        public Calendar asCalendar() {
            Calendar calendar = Calendar.getInstance();
            // set changes only the date fields; hour, minute and second keep the current time.
            calendar.set(year, month, day + 1);
            return calendar;
        }

        public void setCalendar(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            // Inverse of asCalendar: DAY_OF_MONTH 1 becomes day 0.
            day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        }

    }

    public String getFromDateContent() {
        // The preset range wins; custom dates are used only when both ends are set, and otherwise
        // the result is an empty string.
        if (dateSelectBean != null) {
            return dateSelectBean.getFromFormatDate("yyyy-MM-dd");
        }
        if (!isDateClear()) {
            return fromDateBean.getFormatContent("yyyy-MM-dd");
        }
        return "";
    }

    public String getToDateContent() {
        if (dateSelectBean != null) {
            return dateSelectBean.getToFormatDate("yyyy-MM-dd");
        }
        if (!isDateClear()) {
            return toDateBean.getFormatContent("yyyy-MM-dd");
        }
        return "";
    }

    public SendFilterBean setDateFilter(SendFilterBean bean) {
        //可能是选中的日期或者自定义的日期
        dateSelectPosition = bean.dateSelectPosition;
        // The preset bean is shared by reference, while the date values are copied into this
        // object's own date instances.
        dateSelectBean = bean.dateSelectBean;
        fromDateBean.set(bean.fromDateBean);
        toDateBean.set(bean.toDateBean);
        return this;
    }


    /**
     * True when the custom range is exactly the default window and no agreement customer is
     * selected; companies and presets are not checked. Start is today minus 29 days, so with today
     * counted the window spans 30 days.
     */
    public boolean isFilterNone() {
        StockFilterDateBean fromDateBean = this.fromDateBean;
        // The date fields are public and can be reassigned to null; that case counts as no filter.
        if (fromDateBean == null || toDateBean == null) {
            return true;
        }
        Calendar endCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        endCalendar.setTime(new Date());
        startCalendar.setTime(new Date());
        startCalendar.add(Calendar.DAY_OF_YEAR, -29);
        return this.fromDateBean.equalCalendar(startCalendar)
                && this.toDateBean.equalCalendar(endCalendar) && (this.selectedAgreement == null || this.selectedAgreement.isEmpty());
    }

    /**
     * 外部过滤面板的选择已经是无效值
     */
    public boolean isFilterClear() {
        // Requires all three: no custom range (one unset end is enough), no preset, and no
        // companies. selectedAgreement is not considered.
        return isDateClear() && isSelectDateClear() && companySelectList.isEmpty();
    }

    public boolean isSelectDateClear() {
        return dateSelectPosition == -1 || dateSelectBean == null;
    }

    /**
     * 是否自定义日期匹配
     */
    public boolean isCustomDateChecked() {
        // A range set on both ends or on neither passes; setting only one end gives false.
        return (fromDateBean.isClear() && toDateBean.isClear())
                || (!fromDateBean.isClear() && !toDateBean.isClear());
    }

    // 自定义的时间是否未设置
    public boolean isDateClear() {
        // One unset end is enough for the range to count as unset.
        return fromDateBean.isClear() || toDateBean.isClear();
    }

    // 清空所有条件
    public SendFilterBean clear() {
        // Resets companies and both kinds of date; type, isAll and selectedAgreement are kept.
        clearCompany();
        clearDate();
        return this;
    }

    public SendFilterBean clearDate() {
        clearSelectDate();
        clearCustomDate();
        return this;
    }

    public void clearSelectDate() {
        dateSelectPosition = -1;
        dateSelectBean = null;
    }

    public void clearCustomDate() {
        fromDateBean.clear();
        toDateBean.clear();
    }

    public SendFilterBean clearCompany() {
        companySelectList.clear();
        return this;
    }

    // 获取选中的名称
    public String getSelectCompanyString() {
        if (companySelectList.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Each name is followed by 、 and the last one is removed, so names A and B give A、B; the
        // early empty return keeps deleteCharAt away from an empty builder.
        for (CompanyBean bean : companySelectList) {
            sb.append(bean.desc)
                    .append("、");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    // 获取选中的日期描述
    public String getSelectDateString() {
        if (dateSelectPosition >= 0 && dateSelectBean != null) {
            return dateSelectBean.desc;
        }
        if (!isDateClear()) {
            // month + 1 is added as numbers before the string join, so month 0 day 4 to month 0
            // day 9 reads 1-5至1-10.
            return fromDateBean.month + 1 + "-" + (fromDateBean.day + 1)
                    + "至" +
                    (toDateBean.month + 1) + "-" + (toDateBean.day + 1);
        }
        return "";
    }

    // 设置公司筛选
    public SendFilterBean setCompanyFilter(List<CompanyBean> list) {
        // Copies entries into the existing list, so later changes to the caller's list don't show
        // here; the CompanyBean objects are shared, and list must not be null.
        companySelectList.clear();
        companySelectList.addAll(list);
        return this;
    }

    // set方法
    public SendFilterBean set(SendFilterBean sendFilterBean) {
        // The list and both dates are copied by value, so editing this bean leaves sendFilterBean
        // intact; dateSelectBean and the CompanyBean entries stay shared.
        type = sendFilterBean.type;
        companySelectList.clear();
        companySelectList.addAll(sendFilterBean.companySelectList);
        dateSelectPosition = sendFilterBean.dateSelectPosition;
        dateSelectBean = sendFilterBean.dateSelectBean;
        fromDateBean.set(sendFilterBean.fromDateBean);
        toDateBean.set(sendFilterBean.toDateBean);
        return this;
    }
}
