/*
 * Callbacks for one list-page load: the accumulated records, a more-pages flag and a numeric state
 * code.
 */
package com.prisalin.agentapp2.function.complaints.callback;

import com.prisalin.agentapp2.function.complaints.bean.ComplaintsBean;

import java.util.List;

public interface OnComplaintsListListener {
    void showComplaintsList(List<ComplaintsBean> complaintsList);

    void showHasMore(boolean hasMore);

    void showState(int state);
}
