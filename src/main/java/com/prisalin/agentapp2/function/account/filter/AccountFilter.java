/*
 * Holds the account-list filter criteria on top of the date range inherited from StockFilter2: a
 * text query, a salesman, a company and two flags. initType puts a one-day default range into both
 * date beans, and clear resets this class's fields and then reapplies that default. set copies
 * another filter's criteria. isFilterClear and isSpanMoreThanOneMonth let callers test the current
 * state.
 */
package com.prisalin.agentapp2.function.account.filter;

import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;

import java.util.Calendar;

public class AccountFilter extends StockFilter2 {
    public String content;
    public CompanyBean salesman;

    /** 公司 */
    public CompanyBean companyBean;

    public boolean hasContent = false;

    public AccountFilter() {

    }

    /**
     * Both date beans receive the same Calendar, so the default range is one day: today for any
     * type other than 0.
     */
    public AccountFilter initType(int type) {
        this.type = type;

        Calendar calendar = Calendar.getInstance();

        if (type == 0) {//类型0时起止日期均为前一天
            calendar.add(Calendar.DATE, -1);
        }

        fromDateBean.setCalendar(calendar);
        toDateBean.setCalendar(calendar);

        return this;
    }

    @Override
    public boolean isFilterClear() {
        return salesman == null && companyBean == null && StringUtils.isEmpty(content) && super.isFilterClear();
    }

    public boolean isSpanMoreThanOneMonth() {
        Calendar fromCalendar = fromDateBean.asCalendar();
        Calendar toCalendar = toDateBean.asCalendar();

        // Each end is cut to whole days since the epoch by integer division, so time of day is
        // dropped. For example, from day 100 to day 132 gives 32, which exceeds 31 and returns
        // true, while a 31-day gap returns false.
        return (toCalendar.getTimeInMillis() / 1000 / 3600 / 24 - fromCalendar.getTimeInMillis() / 1000 / 3600 / 24) > 31;
    }

    /**
     * Copying from itself returns at once, and a null source clears this filter instead of
     * copying.
     */
    public void set(AccountFilter filter) {
        if (filter == this) {
            return;
        }
        if (filter == null) {
            clear();
        } else {
            super.set(filter);
            this.content = filter.content;
            this.salesman = filter.salesman;
            this.companyBean = filter.companyBean;
            this.hasContent = filter.hasContent;
        }
    }

    public boolean needClear = false;

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    @Override
    public AccountFilter clear() {
        super.clear();
        this.content = "";
        this.salesman = null;
        this.companyBean = null;

        // Re-running initType after the resets restores the default date range for the current
        // type.
        initType(this.type);

        return this;
    }

    public AccountFilter(boolean hasContent) {
        this.hasContent = hasContent;
    }
}
