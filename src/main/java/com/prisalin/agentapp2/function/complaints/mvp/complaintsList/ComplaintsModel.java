/*
 * Loads pages of the complaint list and the per-status counts through ComplaintsManager, and
 * reports results to listener callbacks instead of returning them. onComplaintsList flattens each
 * response into ComplaintsBean records and keeps complaintsList as state shared across calls. Page
 * 1 replaces that list and any other page appends to it, so pages must be requested from 1 upward,
 * in order, for the list to stay consistent. Failures and empty results are shown as toasts, and
 * the list listener also gets a state code; onIncreaseCount touches no shared state.
 */
package com.prisalin.agentapp2.function.complaints.mvp.complaintsList;

import android.content.Context;

import com.prisalin.agentapp2.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsIncreaseReq;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsIncreaseRes;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsListReq;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsListRes;
import com.prisalin.agentapp2.function.complaints.bean.manager.ComplaintsManager;
import com.prisalin.agentapp2.function.complaints.callback.OnComplaintsListListener;
import com.prisalin.agentapp2.function.complaints.callback.OnIncreaseCountListener;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsModel implements ComplaintsModelImpl {

    private Context mContext;
    /**
     * Holds the records of every page loaded since the last page-1 request; this same object is
     * what showComplaintsList receives.
     */
    private List<ComplaintsBean> complaintsList = new ArrayList<>();

    public ComplaintsModel(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onComplaintsList(String status, final int pageIndex, final int pageSize, String fromDate, String toDate, String sourceId, final OnComplaintsListListener listener) {
        // The request parameters follow the HttpTask; onTrueMsg reads the body and picks which
        // listener path to take.
        ComplaintsManager.getComplaintsList(new HttpTask<ComplaintsListReq, ComplaintsListRes>(mContext) {

            @Override
            public void onTrueMsg(ComplaintsListReq complaintsListReq, ComplaintsListRes complaintsListRes) {
                ComplaintsListRes.Response response = complaintsListRes.getBody();
                // A missing body and a false result both end in state 4 plus a toast, with no list
                // or hasMore callback.
                if (response == null) {
                    listener.showState(4);
                    UIUtils.showToastSafe("接口异常");
                    return;
                }
                if (!response.isResult()) {
                    listener.showState(4);
                    String msg = response.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                List<ComplaintsListRes.Response.DataBean> dataList = response.getData();
                if (ListUtils.isEmpty(dataList)) {
                    // An empty first page sets state 3; an empty later page only shows a toast,
                    // leaving the state, the hasMore flag and the shown list unchanged.
                    if (pageIndex == 1) {
                        listener.showState(3);
                    }else {
                        UIUtils.showToastSafe("无更多数据");
                    }
                    return;
                }

                // flatten the per-date groups into one list, each record keeping its group's date and count
                List<ComplaintsBean> tempList = new ArrayList<>();
                for (ComplaintsListRes.Response.DataBean data : dataList) {
                    int count = data.getCount();
                    String date = data.getDate();
                    for (ComplaintsListRes.Response.DataBean.RecordListBean recordListBean : data.getRecordList()) {
                        ComplaintsBean bean = new ComplaintsBean();
                        bean.setCount(count);
                        bean.setDate(date);
                        bean.setComplaintChannel(recordListBean.getComplaintChannel());
                        bean.setComplaintTime(recordListBean.getComplaintTime());
                        bean.setComplaintType(recordListBean.getComplaintType());
                        bean.setIdx(recordListBean.getIdx());
                        bean.setOutTime(recordListBean.getOutTime());
                        bean.setShipmentId(recordListBean.getShipmentId());
                        bean.setCompany(recordListBean.getCompany());
                        bean.setRemainTime(recordListBean.getRemainTime());
                        bean.setDutyDesc(recordListBean.getDutyDesc());
                        tempList.add(bean);
                    }
                }


                // Groups can exist with empty record lists, so emptiness is checked again after
                // flattening, with the same split between page 1 and later pages.
                if (ListUtils.isEmpty(tempList)) {
                    if (pageIndex == 1) {
                        listener.showState(3);
                    }else {
                        UIUtils.showToastSafe("无更多数据");
                    }
                    return;
                }

                // hasMore counts flattened records, not date groups, and compares them to a fixed
                // 10 rather than pageSize. Groups of 6 and 5 records give 11, so true; groups of 6
                // and 3 give 9, so false.
                boolean bHasMore = tempList.size() >= 10;
                listener.showHasMore(bHasMore);
                // The listener sees hasMore, then state 2, then the list, in that order.
                listener.showState(2);

                // Page 1 swaps in the new list and drops earlier pages; loading pages 1, 2 and
                // then 1 again leaves only the fresh page-1 records. Later pages append, so asking
                // for the same page index twice duplicates its records.
                if (pageIndex == 1) {
                    complaintsList = tempList;
                } else {
                    complaintsList.addAll(tempList);
                }
                listener.showComplaintsList(complaintsList);
            }
        }, status, pageIndex, pageSize, fromDate, toDate, sourceId);

    }

    @Override
    public void onIncreaseCount(String fromDate, String toDate, String sourceId, final OnIncreaseCountListener listener) {
        ComplaintsManager.getComplaintsIncrease(new HttpTask<ComplaintsIncreaseReq, ComplaintsIncreaseRes>(mContext) {

            @Override
            public void onTrueMsg(ComplaintsIncreaseReq complaintsIncreaseReq, ComplaintsIncreaseRes complaintsIncreaseRes) {
                ComplaintsIncreaseRes.Response response = complaintsIncreaseRes.getBody();
                // Every failure path here only shows a toast; the listener is called solely when
                // result is true and data is non-null.
                if (response == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                ComplaintsIncreaseRes.Response.DataBean dataBean = response.getData();
                if (!response.isResult() || dataBean == null) {
                    String msg = response.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                // "1" to handle, "3" timed out, "2" handled
                listener.showIncreaseCount(dataBean.get_$1(), dataBean.get_$3(), dataBean.get_$2());
            }

        }, fromDate, toDate, sourceId);
    }
}
