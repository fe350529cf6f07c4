/*
 * Connects ComplaintsView and ComplaintsModel: each query goes to the model with an anonymous
 * listener that forwards every callback to the matching view method. Both queries return silently
 * when the inherited model or view is missing. Every callback checks the view again, so results
 * that arrive after the view is gone are dropped. The presenter keeps no state of its own; paging
 * and list accumulation live in the model.
 */
package com.prisalin.agentapp2.function.complaints.mvp.complaintsList;

import com.prisalin.agentapp2.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp2.function.complaints.callback.OnComplaintsListListener;
import com.prisalin.agentapp2.function.complaints.callback.OnIncreaseCountListener;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.util.List;

public class ComplaintsPresenter extends BasePresenter<ComplaintsModel, ComplaintsView> {


    public void queryComplaints(String status, int pageIndex, int pageSize, String fromDate, String toDate, String sourceId) {
        if (model == null || getView() == null) {
            return;
        }

        // The callbacks map one-to-one: showHasMore goes to setHasMore, and showState and
        // showComplaintsList go to the view methods of the same name.
        model.onComplaintsList(status, pageIndex, pageSize, fromDate, toDate, sourceId, new OnComplaintsListListener() {
            @Override
            public void showComplaintsList(List<ComplaintsBean> complaintsList) {
                if (getView() == null) {
                    return;
                }
                getView().showComplaints(complaintsList);
            }

            @Override
            public void showHasMore(boolean hasMore) {
                if (getView() == null) {
                    return;
                }
                getView().setHasMore(hasMore);
            }

            @Override
            public void showState(int state) {
                if (getView() == null) {
                    return;
                }
                getView().showState(state);
            }
        });
    }

    /**
     * Same guards as queryComplaints. The view gets the counts only on success.
     */
    public void queryCounts(String fromDate, String toDate, String sourceId) {
        if (model == null || getView() == null) {
            return;
        }

        model.onIncreaseCount(fromDate, toDate, sourceId, new OnIncreaseCountListener() {
            @Override
            public void showIncreaseCount(int toProcessCount, int timeoutCount, int processedCount) {
                if (getView() == null) {
                    return;
                }
                getView().updateTabCounts(toProcessCount, timeoutCount, processedCount);
            }

        });
    }


    /**
     * Nothing is released when the view is destroyed; late callbacks are filtered by their
     * getView() null checks.
     */
    @Override
    protected void onViewDestroy() {

    }
}
