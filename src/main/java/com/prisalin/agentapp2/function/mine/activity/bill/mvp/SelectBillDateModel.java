/*
 * Supplies today's date as a string in DateFormatUtils' year-month-day format, which
 * SelectBillDatePresenter slices by fixed character positions.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.mvp;

import com.prisalin.modulemarketbase.utils.DateFormatUtils;

public class SelectBillDateModel implements SelectBillDateModelImpl {


    @Override
    public String getDate() {
        return DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMD);
    }
}
