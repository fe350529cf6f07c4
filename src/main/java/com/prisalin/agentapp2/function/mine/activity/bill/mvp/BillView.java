/*
 * Callbacks BillPresenter uses to hand each bill query result to the screen, one per query, plus a
 * load-state hook.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.mvp;

import com.prisalin.agentapp2.function.mine.activity.bill.bean.CountDayListRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListDayByTimeRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListMonthDailyRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListShipByTimeRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.SelectKdyByAgentNewRes;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

public interface BillView extends IView {

    void getCountDayList(CountDayListRes.Response.DataBean data);

    /**
     * type receives the request's start time from BillPresenter, not a type code.
     */
    void getListDayByTime(String type,List<ListDayByTimeRes.Response.DataBean> dataList);
    /**
     * expressCode is the value the month request was made with, so the receiver knows which
     * company code the list belongs to.
     */
    void getListDayByTimeFromMonth(final String expressCode, String type,List<ListDayByTimeRes.Response.DataBean> dataList);

    void getListShipByTime(int pageIndex, ListShipByTimeRes.Response.DataBean data);

    void getListMonthDaily(final ListMonthDailyRes.Response.DataBean data);

    void getKdyByAgent(List<SelectKdyByAgentNewRes.Response.DataBean> list);

    /**
     * Only the daily-count request forwards this; the other queries never call it.
     */
    void showState(int state);

}
