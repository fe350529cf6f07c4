/*
 * Contract for requests on a single complaint: load its detail, mark it handled, place a call and
 * add a remark. Each is identified by the complaint id and answers through a listener instead of a
 * return value.
 */
package com.prisalin.agentapp2.function.complaints.mvp.complaintsdetail;

import com.prisalin.agentapp2.function.complaints.callback.OnComplaintsDetailListener;
import com.prisalin.agentapp2.function.complaints.callback.OnComplaintsHandleListener;
import com.prisalin.modulemarketbase.mvp.IModel;

public interface ComplaintsDetailModelImpl extends IModel {

    void getComplaintsDetail(String id, OnComplaintsDetailListener listener);

    void handle(String id, OnComplaintsHandleListener listener);

    void doCall(String complaintPhone, String id, String dnisType, OnComplaintsHandleListener listener);

    void addRemark(String id, String msg, OnComplaintsHandleListener listener);
}
