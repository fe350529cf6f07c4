package com.prisalin.agentapp2.function.complaints.mvp.complaintsdetail;

import com.prisalin.agentapp2.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.modulemarketbase.mvp.IView;

public interface ComplaintsDetailView extends IView {
    void showDetail(ComplaintsDetailRes.Response.DataBean data);

    /**
     * These three receive only true. Failures are shown as toasts by the model and never reach the
     * view.
     */
    void showHandleState(boolean b);

    void showCallState(boolean b);

    void showRemarkState(boolean b);
}
