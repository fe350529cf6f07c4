/*
 * Model contract for the complaint list screen: one call fetches the three status counts, the
 * other fetches a filtered page. Both are void and answer through their listener arguments.
 */
package com.prisalin.agentapp2.function.complaints.mvp.complaintsList;

import com.prisalin.agentapp2.function.complaints.callback.OnComplaintsListListener;
import com.prisalin.agentapp2.function.complaints.callback.OnIncreaseCountListener;
import com.prisalin.modulemarketbase.mvp.IModel;

public interface ComplaintsModelImpl extends IModel{

    void onIncreaseCount(String fromDate, String toDate, String sourceId, OnIncreaseCountListener listener);

    void onComplaintsList(String status, int pageIndex, int pageSize, String fromDate, String toDate, String sourceId, OnComplaintsListListener listener);
}
