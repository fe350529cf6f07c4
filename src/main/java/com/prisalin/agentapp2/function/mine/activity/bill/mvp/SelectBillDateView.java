/*
 * Receives today's year, month and day text plus their indexes in the picker arrays, where -1
 * means not found.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.mvp;

import com.prisalin.modulemarketbase.mvp.IView;

public interface SelectBillDateView extends IView {

    void showDate(String years,String months, String days,int selectYear,int selectMonth,int selectDay);
}
