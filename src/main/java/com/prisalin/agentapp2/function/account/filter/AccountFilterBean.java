/*
 * Holds the filter choices for account lists: courier company, search text and salesman, on top of
 * the dates and type kept by StockFilterBean. initType sets both dates to one default day, and
 * clear resets the fields and then reapplies that default for the current type.
 */
package com.prisalin.agentapp2.function.account.filter;

import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.Calendar;

public class AccountFilterBean extends StockFilterBean {
    public CompanyBean companyBean;// 快递公司
    public String content;  // 搜索类型 内容
    public CompanyBean salesman;
    public boolean hasContent = false;// 是否有内容搜索
    public boolean needClear = false;

    /**
     * Both dates get the same day: type 0 gives yesterday at the current time of day, any other
     * type gives today.
     */
    public AccountFilterBean initType(int type) {
        this.type = type;

        Calendar calendar = Calendar.getInstance();
        // type 为 0 时，日期设为昨天
        if (type == 0) {
            calendar.add(Calendar.DATE, -1);
        }


        fromDateBean.setCalendar(calendar);
        toDateBean.setCalendar(calendar);
        return this;
    }

    public AccountFilterBean() {

    }

    public AccountFilterBean(boolean hasContent) {
        this.hasContent = hasContent;
    }

    @Override
    public boolean isFilterClear() {
        // Clear only when salesman and company are unset, the search text is empty and the parent
        // filter reports clear.
        return salesman == null
                && companyBean == null
                && StringUtils.isEmpty(content)
                && super.isFilterClear();
    }


    /**
     * 判断时间跨度是否超过一个月  beforeCheck 之前的时间，小于 endCheck之后的时间
     */
    public boolean isSpanMoreThanOneMonth() {
        // Moves the end back 31 days and tests whether the start falls before it: from day 1 to
        // day 40 moves the end to day 9, so true; from day 9 to day 40 gives equal times, so
        // false.
        Calendar beforeCheck = this.fromDateBean.asCalendar();
        Calendar endCheck = this.toDateBean.asCalendar();
        // 往前推 31 天
        endCheck.add(Calendar.DATE, -31);
        return beforeCheck.before(endCheck);
    }


    /**
     * A null argument resets this filter instead of copying; needClear is not copied.
     */
    public void set(AccountFilterBean bean) {
        // 避免set自己
        if (bean == this) {
            return;
        }
        if (bean == null) {
            clear();
            return;
        }



        super.set(bean);
        this.content = bean.content;
        this.salesman = bean.salesman;
        this.companyBean = bean.companyBean;
        this.hasContent = bean.hasContent;

    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    @Override
    public AccountFilterBean clear() {
        super.clear();
        this.content = "";
        this.salesman = null;
        this.companyBean = null;

        // Reapplies the default dates for the current type after the parent reset.
        initType(type);

        return this;
    }
}
