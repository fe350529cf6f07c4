package com.prisalin.agentapp2.function.complaints.mvp.complaintsdetail;

import com.prisalin.agentapp2.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.modulemarketbase.mvp.IView;

public interface ComplaintsDetailView extends IView {
    void onDetailLoaded(ComplaintsDetailRes.Response.DataBean data);

    /**
     * These three (handled, called, remark added) receive only true. Failures are shown as toasts by the model and never reach the
     * view.
     */
    void onFinishRequested(boolean refreshList);

    void onReloadRequested(boolean reload);

    void onRefreshRequested(boolean refresh);
}
