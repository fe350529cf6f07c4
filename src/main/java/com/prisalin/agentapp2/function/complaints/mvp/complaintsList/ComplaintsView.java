/*
 * List screen contract: it receives the accumulated complaint records, whether more pages exist, a
 * numeric state code from the model and the three tab counts.
 */
package com.prisalin.agentapp2.function.complaints.mvp.complaintsList;

import com.prisalin.agentapp2.function.complaints.bean.ComplaintsBean;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

public interface ComplaintsView extends IView {

    void showComplaints(List<ComplaintsBean> complaints);

    void setHasMore(boolean hasNext);

    void showState(int state);

    void updateTabCounts(int toProcessCount, int timeoutCount, int processedCount);
}
