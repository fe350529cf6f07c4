/*
 * Sends the four complaint-detail requests through ComplaintsManager, each wrapped in an HttpTask
 * whose onTrueMsg checks the response in the same order. A missing body shows a no-data toast, a
 * false result shows the server message or a fallback, and only after both checks pass is the
 * listener called. The three action requests show a success toast before calling back. The detail
 * request also requires non-null data and passes that data on. The model holds no state besides
 * the context given to every HttpTask.
 */
package com.prisalin.agentapp2.function.complaints.mvp.complaintsdetail;

import android.content.Context;

import com.prisalin.agentapp2.function.complaints.bean.ComplaintsAddRemarkReq;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsAddRemarkRes;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsCallReq;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsCallRes;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsDetailReq;
import com.prisalin.agentapp2.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.agentapp2.function.complaints.bean.HandleComplaintsReq;
import com.prisalin.agentapp2.function.complaints.bean.HandleComplaintsRes;
import com.prisalin.agentapp2.function.complaints.bean.manager.ComplaintsManager;
import com.prisalin.agentapp2.function.complaints.callback.OnComplaintsDetailListener;
import com.prisalin.agentapp2.function.complaints.callback.OnComplaintsHandleListener;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class ComplaintsDetailModel implements ComplaintsDetailModelImpl {

    private Context mContext;

    public ComplaintsDetailModel(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void addRemark(String id, String msg, final OnComplaintsHandleListener listener) {
        // The manager receives id and then msg, the same order as this method's parameters, unlike
        // the presenter's reportProgress(msg, id).
        ComplaintsManager.addRemark(new HttpTask<ComplaintsAddRemarkReq, ComplaintsAddRemarkRes>(mContext) {

            @Override
            public void onTrueMsg(ComplaintsAddRemarkReq req, ComplaintsAddRemarkRes res) {
                ComplaintsAddRemarkRes.Response response = res.getBody();
                // Nothing reaches the listener on either failure path, so callers get no failure
                // callback.
                if (response == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                boolean result = response.isResult();
                if (!result) {
                    // This msg shadows the remark parameter, so the toast shows the server's
                    // message and never the remark text that was sent.
                    String msg = response.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                UIUtils.showToastSafe("请求成功");
                listener.callState(response.isResult());

            }
        }, id, msg);
    }

    @Override
    public void doCall(String callPhone, String id, String dnisType, final OnComplaintsHandleListener listener) {
        // The parameters are forwarded as id, callPhone, dnisType, not in this method's order of
        // callPhone, id, dnisType; keep that mapping if either signature changes.
        ComplaintsManager.complaintsCall(new HttpTask<ComplaintsCallReq, ComplaintsCallRes>(mContext) {
            @Override
            public void onTrueMsg(ComplaintsCallReq req, ComplaintsCallRes res) {
                ComplaintsCallRes.Response response = res.getBody();
                if (response == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                boolean result = response.isResult();
                if (!result) {
                    String msg = response.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                UIUtils.showToastSafe("请求成功");
                listener.callState(response.isResult());
            }
        }, id, callPhone, dnisType);
    }

    @Override
    public void getComplaintsDetail(String id, final OnComplaintsDetailListener listener) {
        ComplaintsManager.getComplaintsDetail(new HttpTask<ComplaintsDetailReq, ComplaintsDetailRes>(mContext) {
            @Override
            public void onTrueMsg(ComplaintsDetailReq req, ComplaintsDetailRes res) {
                ComplaintsDetailRes.Response response = res.getBody();
                if (response == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                ComplaintsDetailRes.Response.DataBean dataBean = response.getData();
                // Unlike the three action requests, a successful result still counts as a failure
                // here when data is null, so the listener never receives null.
                if (!response.isResult() || dataBean == null) {
                    String msg = response.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                // Unlike the action requests, no success toast is shown before this callback.
                listener.onComplaintsDetail(dataBean);
            }
        }, id);
    }

    @Override
    public void handle(String id, final OnComplaintsHandleListener listener) {
        ComplaintsManager.handleComplaints(new HttpTask<HandleComplaintsReq, HandleComplaintsRes>(mContext) {
            @Override
            public void onTrueMsg(HandleComplaintsReq req, HandleComplaintsRes res) {
                HandleComplaintsRes.Response response = res.getBody();
                if (response == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                boolean result = response.isResult();
                if (!result) {
                    String msg = response.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                // This is the only action with its own success text; addRemark and doCall share
                // the same one.
                UIUtils.showToastSafe("处理成功");
                listener.callState(response.isResult());
            }
        }, id);
    }
}
