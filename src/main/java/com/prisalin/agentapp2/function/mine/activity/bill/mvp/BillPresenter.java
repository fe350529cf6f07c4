/*
 * Bridges the bill screen's requests to BillModel and routes each asynchronous result back to the
 * matching BillView method. Every public method runs only when both the model and the view are
 * present at call time. Each one then hands the model a fresh anonymous BillModelInterface. That
 * listener forwards just the one callback its request is about and leaves the others empty, so any
 * other callback the model fires for that request is dropped. Only the daily-count request also
 * forwards showState, so the other queries never report load state to the view.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.mvp;

import com.prisalin.agentapp2.function.mine.activity.bill.bean.CountDayListRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListDayByTimeRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListMonthDailyRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListShipByTimeRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.SelectKdyByAgentNewRes;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.util.List;

/**
 * The model and view come from BasePresenter, and this class keeps no fields of its own; each
 * request carries its own listener object.
 */
public class BillPresenter extends BasePresenter<BillModel, BillView> {

    /**
     * There is nothing to release on view teardown, because listeners are created per request and
     * nothing is stored here.
     */
    @Override
    protected void onViewDestroy() {

    }

    /**
     * Loads the list for the agent with no arguments and forwards only the list result.
     */
    public void getKdyByAgent() {
        if (model != null && getView() != null) {
            model.getKdyByAgent(new BillModel.BillModelInterface() {

                @Override
                public void getKdyByAgent(List<SelectKdyByAgentNewRes.Response.DataBean> list) {
                    // The view is fetched again when the result arrives, not captured when the
                    // request was made.
                    getView().getKdyByAgent(list);
                }

                @Override
                public void getCountDayList(CountDayListRes.Response.DataBean data) {
                }

                @Override
                public void getListDayByTimeData(List<ListDayByTimeRes.Response.DataBean> dataList) {
                }

                @Override
                public void getListShipByTime(int pageIndex, ListShipByTimeRes.Response.DataBean data) {
                }

                @Override
                public void getListMonthDaily(ListMonthDailyRes.Response.DataBean data) {
                }

                @Override
                public void showState(int state) {
                }

            });
        }
    }

    /**
     * Requests the day-count summary for a time range and agent. This is the one path whose state
     * changes reach the view through showState.
     */
    public void getCountDayList(String startTime, String endTime, String agentCode) {
        if (model != null && getView() != null) {
            model.getCountDayList(startTime, endTime, agentCode, new BillModel.BillModelInterface() {


                @Override
                public void getCountDayList(CountDayListRes.Response.DataBean data) {
                    getView().getCountDayList(data);
                }

                @Override
                public void getListDayByTimeData(List<ListDayByTimeRes.Response.DataBean> dataList) {
                }

                @Override
                public void getListShipByTime(int pageIndex, ListShipByTimeRes.Response.DataBean data) {
                }

                @Override
                public void getListMonthDaily(ListMonthDailyRes.Response.DataBean data) {
                }

                @Override
                public void getKdyByAgent(List<SelectKdyByAgentNewRes.Response.DataBean> list) {
                }

                @Override
                public void showState(int state) {
                    getView().showState(state);
                }

            });
        }
    }


    /**
     * The parameters are final because the listener reads them. startTime is handed back to the
     * view as its type argument, next to the list.
     */
    public void getListDayByTime(final String startTime, final String endTime, final String expressCode) {
        if (model != null && getView() != null) {
            // expressCode goes in the model's third slot and an empty string fills the fourth.
            // getListDayByTimeFromMonth instead puts agentCode third and expressCode fourth, so
            // keep both calls in step with BillModel's parameter order.
            model.getListDayByTime(startTime, endTime, expressCode, "", new BillModel.BillModelInterface() {

                @Override
                public void getListDayByTimeData(List<ListDayByTimeRes.Response.DataBean> dataList) {
                    getView().getListDayByTime(startTime, dataList);
                }

                @Override
                public void getCountDayList(CountDayListRes.Response.DataBean data) {
                }

                @Override
                public void getListShipByTime(int pageIndex, ListShipByTimeRes.Response.DataBean data) {
                }

                @Override
                public void getKdyByAgent(List<SelectKdyByAgentNewRes.Response.DataBean> list) {
                }

                @Override
                public void getListMonthDaily(ListMonthDailyRes.Response.DataBean data) {
                }

                @Override
                public void showState(int state) {
                }
            });
        }
    }

    /**
     * Makes the same day-list request for the month view. It returns expressCode and startTime
     * with the list through getListDayByTimeFromMonth instead of getListDayByTime.
     */
    public void getListDayByTimeFromMonth(final String expressCode, final String startTime, final String endTime, final String agentCode) {
        if (model != null && getView() != null) {
            model.getListDayByTime(startTime, endTime, agentCode, expressCode, new BillModel.BillModelInterface() {

                @Override
                public void getListDayByTimeData(List<ListDayByTimeRes.Response.DataBean> dataList) {
                    getView().getListDayByTimeFromMonth(expressCode, startTime, dataList);
                }

                @Override
                public void getCountDayList(CountDayListRes.Response.DataBean data) {
                }

                @Override
                public void getKdyByAgent(List<SelectKdyByAgentNewRes.Response.DataBean> list) {
                }

                @Override
                public void getListShipByTime(int pageIndex, ListShipByTimeRes.Response.DataBean data) {
                }

                @Override
                public void getListMonthDaily(ListMonthDailyRes.Response.DataBean data) {
                }

                @Override
                public void showState(int state) {
                }
            });
        }
    }

    /**
     * Paged shipment query; all nine filter values go to the model unchanged.
     */
    public void getListShipByTime(String startTime, String endTime, String state, String cpyCode,
                                  String expressCode, String waybillNo, int pageIndex, int pageSize, String id) {
        if (model != null && getView() != null) {
            model.getListShipByTime(startTime, endTime, state, cpyCode, expressCode, waybillNo, pageIndex, pageSize, id, new BillModel.BillModelInterface() {

                // This pageIndex is the one the model reports and shadows the request's parameter,
                // so the view gets the model's page number.
                @Override
                public void getListShipByTime(int pageIndex, ListShipByTimeRes.Response.DataBean data) {
                    getView().getListShipByTime(pageIndex, data);
                }

                @Override
                public void getCountDayList(CountDayListRes.Response.DataBean data) {
                }

                @Override
                public void getListDayByTimeData(List<ListDayByTimeRes.Response.DataBean> dataList) {
                }

                @Override
                public void getKdyByAgent(List<SelectKdyByAgentNewRes.Response.DataBean> list) {
                }

                @Override
                public void showState(int state) {
                }

                @Override
                public void getListMonthDaily(ListMonthDailyRes.Response.DataBean data) {
                }
            });
        }
    }

    /**
     * Month daily summary for a company over a range; only the month-daily callback is forwarded.
     */
    public void getListMonthDaily(final String startTime, final String endTime, final String companyCode) {
        if (model != null && getView() != null) {
            model.getListMonthDaily(startTime, endTime, companyCode, new BillModel.BillModelInterface() {

                @Override
                public void getListMonthDaily(ListMonthDailyRes.Response.DataBean data) {
                    getView().getListMonthDaily(data);
                }

                @Override
                public void getCountDayList(CountDayListRes.Response.DataBean data) {
                }

                @Override
                public void getKdyByAgent(List<SelectKdyByAgentNewRes.Response.DataBean> list) {
                }

                @Override
                public void getListDayByTimeData(List<ListDayByTimeRes.Response.DataBean> dataList) {
                }

                @Override
                public void getListShipByTime(int pageIndex, ListShipByTimeRes.Response.DataBean data) {
                }

                @Override
                public void showState(int state) {
                }
            });
        }
    }
}
