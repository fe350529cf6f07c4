package com.prisalin.agentapp2.function.complaints.mvp.complaintsList;

import com.prisalin.agentapp2.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp2.function.complaints.callback.OnComplaintsListListener;
import com.prisalin.agentapp2.function.complaints.callback.OnIncreaseCountListener;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.util.List;

/**
 * Forwards model callbacks to the view, dropping each one if the view is gone by the time the
 * response arrives.
 */
public class ComplaintsPresenter extends BasePresenter<ComplaintsModel, ComplaintsView> {


    public void getComplaintsList(String waybillId, int pageIndex, int pageSize) {
        // Without a model or a view, no request is sent and nothing is reported.
        if (model == null || getView() == null) {
            return;
        }

        model.onComplaintsList(waybillId, pageIndex, pageSize, new OnComplaintsListListener() {
            @Override
            public void showComplaintsList(List<ComplaintsBean> complaintsList) {
                // Checked again because the view can detach while the request is in flight.
                if (getView() == null) {
                    return;
                }
                getView().showComplaintsList(complaintsList);
            }

            @Override
            public void showHasMore(boolean b) {
                if (getView() == null) {
                    return;
                }
                getView().showHasMore(b);
            }

            @Override
            public void showState(int i) {
                if (getView() == null) {
                    return;
                }
                getView().showState(i);
            }
        });
    }

    /**
     * Same guards as getComplaintsList. The view gets the counts only on success.
     */
    public void getIncreaseCount() {
        if (model == null || getView() == null) {
            return;
        }

        model.onIncreaseCount(new OnIncreaseCountListener() {
            @Override
            public void showIncreaseCount(int oneToTwoCount, int outTimeCount) {
                if (getView() == null) {
                    return;
                }
                getView().showIncreaseCount(oneToTwoCount, outTimeCount);
            }

        });
    }


    @Override
    protected void onViewDestroy() {

    }
}
