/*
 * Wraps five BillNetManager requests. Each request gets an HttpTask built with the stored Context,
 * and the outcome goes to a BillModel.BillModelInterface passed in with that call. Every success
 * handler runs the same checks in order: a null body, a false result flag, then null data. Each
 * failing check shows state 3 with a toast and stops. Only when all checks pass does the handler
 * show state 2 and then hand over the data. Failure and error handlers defer to HttpTask; only the
 * count-day request also reports state 4 from them.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.mvp;

import android.content.Context;

import com.prisalin.agentapp2.function.mine.activity.bill.bean.BillNetManager;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.CountDayListReq;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.CountDayListRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListDayByTimeReq;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListDayByTimeRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListMonthDailyReq;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListMonthDailyRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListShipByTimeReq;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListShipByTimeRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.SelectKdyByAgentNewRes;
import com.prisalin.agentapp2.function.mine.net.SelectKdyByAgentReq;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.List;

public class BillModel implements BillModelImpl {
    /**
     * The only field: passed to every HttpTask this model creates.
     */
    private Context context;

    public BillModel(Context context) {
        this.context = context;
    }

    @Override
    public void getKdyByAgent(final BillModelInterface billModelInterface) {
        // Takes only the task. The other four requests also pass their query values after it.
        BillNetManager.getKdyByAgent(new HttpTask<SelectKdyByAgentReq, SelectKdyByAgentNewRes>(context) {
            @Override
            public void onFalseMsg(SelectKdyByAgentReq request, SelectKdyByAgentNewRes response) {
                // Only the default HttpTask handling runs here. The listener is not told, so its
                // state stays as it was.
                super.onFalseMsg(request, response);
            }

            @Override
            public void onErrorMsg(SelectKdyByAgentReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onTrueMsg(SelectKdyByAgentReq request, SelectKdyByAgentNewRes response) {
                SelectKdyByAgentNewRes.Response responseBody = response.getBody();
                if (responseBody == null) {
                    // State 3 is reported for every empty or rejected response, together with a
                    // toast.
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                boolean result = responseBody.isResult();
                if (!result) {
                    String message = responseBody.getMessage();
                    billModelInterface.showState(3);
                    // The server's message is shown if present; an empty one falls back to the
                    // generic interface-error text.
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                List<SelectKdyByAgentNewRes.Response.DataBean> data = responseBody.getData();
                if (data == null) {
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                // The state is set before the data is delivered, so the listener sees state 2
                // first.
                billModelInterface.showState(2);
                billModelInterface.getKdyByAgent(data);
            }
        });
    }

    @Override
    public void getListMonthDaily(String startTime, String endTime, String kdy_no, BillModelInterface billModelInterface) {
        // kdy_no follows startTime and endTime after the task, in the same order as this method's
        // parameters.
        BillNetManager.getListMonthDaily(new HttpTask<ListMonthDailyReq, ListMonthDailyRes>(context) {
            @Override
            public void onFalseMsg(ListMonthDailyReq request, ListMonthDailyRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onErrorMsg(ListMonthDailyReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onTrueMsg(ListMonthDailyReq request, ListMonthDailyRes response) {
                ListMonthDailyRes.Response responseBody = response.getBody();
                if (responseBody == null) {
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                boolean result = responseBody.isResult();
                if (!result) {
                    String message = responseBody.getMessage();
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                // The data is a single bean. Its inner fields are not checked here, so a null
                // month list inside it reaches the listener.
                ListMonthDailyRes.Response.DataBean data = responseBody.getData();
                if (data == null) {
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                billModelInterface.showState(2);
                billModelInterface.getListMonthDaily(data);
            }
        }, startTime, endTime, kdy_no);
    }

    @Override
    public void getCountDayList(String startTime, String endTime, String kdy_no, BillModelInterface billModelInterface) {
        BillNetManager.getCountDayList(new HttpTask<CountDayListReq, CountDayListRes>(context) {
            @Override
            public void onFalseMsg(CountDayListReq request, CountDayListRes response) {
                super.onFalseMsg(request, response);
                // Only this request reports state 4 on a false or failed response, after
                // HttpTask's own handling.
                billModelInterface.showState(4);
            }

            @Override
            public void onErrorMsg(CountDayListReq request) {
                super.onErrorMsg(request);
                billModelInterface.showState(4);
            }

            @Override
            public void onTrueMsg(CountDayListReq request, CountDayListRes response) {
                CountDayListRes.Response responseBody = response.getBody();
                if (responseBody == null) {
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                boolean result = responseBody.isResult();
                if (!result) {
                    String message = responseBody.getMessage();
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                CountDayListRes.Response.DataBean data = responseBody.getData();
                if (data == null) {
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                // Also requires the day-count list inside the data; a null list is treated like
                // missing data.
                if (data.getDayTimeCounts() == null) {
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                billModelInterface.showState(2);
                billModelInterface.getCountDayList(data);
            }
        }, startTime, endTime, kdy_no);
    }

    @Override
    public void getListDayByTime(String startTime, String endTime, String kdy_no, String date, BillModelInterface billModelInterface) {
        // date is passed last, after the same three range values as the monthly request.
        BillNetManager.getListDayByTime(new HttpTask<ListDayByTimeReq, ListDayByTimeRes>(context) {
            @Override
            public void onFalseMsg(ListDayByTimeReq request, ListDayByTimeRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onErrorMsg(ListDayByTimeReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onTrueMsg(ListDayByTimeReq request, ListDayByTimeRes response) {
                ListDayByTimeRes.Response responseBody = response.getBody();
                if (responseBody == null) {
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                boolean result = responseBody.isResult();
                if (!result) {
                    String message = responseBody.getMessage();
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                List<ListDayByTimeRes.Response.DataBean> data = responseBody.getData();
                // An empty list counts as no data here. This is stricter than the other requests,
                // which only test for null.
                if (data == null || data.isEmpty()) {
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                billModelInterface.showState(2);
                billModelInterface.getListDayByTimeData(data);
            }
        }, startTime, endTime, kdy_no, date);
    }

    @Override
    public void getListShipByTime(String startTime, String endTime, String kdy_no, String mailNo, String status, String payStatus,
                                  int curPage, int pageSize, String date, BillModelInterface billModelInterface) {
        // The arguments after the task follow BillNetManager's order, not this method's: endTime
        // and payStatus come after pageSize, and date comes last. Each position must match that
        // signature, or strings are silently swapped.
        BillNetManager.getListShipByTime(new HttpTask<ListShipByTimeReq, ListShipByTimeRes>(context) {
            @Override
            public void onFalseMsg(ListShipByTimeReq request, ListShipByTimeRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onErrorMsg(ListShipByTimeReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onTrueMsg(ListShipByTimeReq request, ListShipByTimeRes response) {
                ListShipByTimeRes.Response responseBody = response.getBody();
                if (responseBody == null) {
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                boolean result = responseBody.isResult();
                if (!result) {
                    String message = responseBody.getMessage();
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                ListShipByTimeRes.Response.DataBean data = responseBody.getData();
                if (data == null) {
                    billModelInterface.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                billModelInterface.showState(2);
                // curPage is passed back with the data, so the listener knows which page it
                // received.
                billModelInterface.getListShipByTime(curPage, data);
            }
        }, startTime, kdy_no, mailNo, status, curPage, pageSize, endTime, payStatus, date);
    }

    /**
     * Receives the results. showState gets 2 before successful data, 3 for empty or rejected
     * responses, and 4 only from the count-day failure handlers. Each data method is called only
     * with non-null data.
     */
    public interface BillModelInterface {
        void showState(int state);

        void getKdyByAgent(List<SelectKdyByAgentNewRes.Response.DataBean> dataBean);

        void getListMonthDaily(ListMonthDailyRes.Response.DataBean dataBean);

        void getCountDayList(CountDayListRes.Response.DataBean dataBean);

        void getListDayByTimeData(List<ListDayByTimeRes.Response.DataBean> dataBeans);

        /**
         * pageNo is the curPage that was given to getListShipByTime.
         */
        void getListShipByTime(int pageNo, ListShipByTimeRes.Response.DataBean dataBean);
    }
}
