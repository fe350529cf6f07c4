/*
 * Declares the five bill requests that BillModel implements. Each takes the listener that will
 * receive its state and data, and none returns a value.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.mvp;

import com.prisalin.modulemarketbase.mvp.IModel;

public interface BillModelImpl extends IModel {
    void getKdyByAgent(BillModel.BillModelInterface billModelInterface);

    void getListMonthDaily(String startTime, String endTime, String kdy_no, BillModel.BillModelInterface billModelInterface);

    void getCountDayList(String startTime, String endTime, String kdy_no, BillModel.BillModelInterface billModelInterface);

    void getListDayByTime(String startTime, String endTime, String kdy_no, String date, BillModel.BillModelInterface billModelInterface);

    /**
     * Parameters follow this declaration's order, which BillModel rearranges when it calls the
     * network layer.
     */
    void getListShipByTime(String startTime, String endTime, String kdy_no, String mailNo, String status, String payStatus,
                           int curPage, int pageSize, String date, BillModel.BillModelInterface billModelInterface);
}
