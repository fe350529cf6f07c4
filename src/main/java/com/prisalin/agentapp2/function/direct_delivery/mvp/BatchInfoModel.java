/*
 * Runs the two batch queries over HTTP for BatchInfoPresenter and turns each response into
 * listener callbacks. Each method builds an HttpTask bound to the stored Context, whose onTrueMsg
 * checks the body, and then hands the task to DirectDeliveryManager to send. An empty body or a
 * failed result becomes a toast. Only the overview query also reports a state code.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import android.content.Context;

import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryBatchInfoListener;
import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryOverviewListListener;
import com.prisalin.agentapp2.function.direct_delivery.net.DirectDeliveryManager;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryBatchInfoReq;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryBatchInfoRes;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewReq;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class BatchInfoModel implements BatchInfoModelImpl {


    /**
     * The Context given to every HttpTask this model builds.
     */
    private Context mContext;

    public BatchInfoModel(Context context) {
        mContext = context;
    }


    /**
     * Sends batchNumber and callState to QueryOverviewByNumber. On success the listener gets state
     * 2 followed by the data; otherwise it gets state 4 after the toast.
     */
    @Override
    public void QueryBatchDetailStateInfo(String batchNumber, String callState, OnQueryOverviewListListener listener) {
        HttpTask<QueryOverviewReq, QueryOverviewRes> httpTask = new HttpTask<QueryOverviewReq, QueryOverviewRes>(mContext) {
            @Override
            public void onTrueMsg(QueryOverviewReq bean, QueryOverviewRes queryOverviewRes) {
                QueryOverviewRes.Response body = queryOverviewRes.getBody();
                // A missing body counts as no data: a toast is shown, state 4 is sent, and the
                // data callback is not made.
                if (body == null) {
                    // 暂无数据
                    UIUtils.showToastSafe("暂无数据");
                    listener.showState(4);
                    return;
                }
                QueryOverviewRes.Response.DataBean dataBean = body.getData();
                // Success needs both a true result flag and a non-null data object; a true result
                // without data takes the error branch.
                if (body.isResult() && dataBean != null) {
                    //响应正常
                    listener.showState(2);
                    listener.showQueryOverviewList(dataBean);
                } else {
                    String message = body.getMessage();
                    // An empty server message falls back to the fixed 接口异常 text, so the toast is
                    // never blank.
                    message = StringUtils.isEmpty(message) ? "接口异常" : message;
                    UIUtils.showToastSafe(message);
                    listener.showState(4);
                }
            }
        };

        DirectDeliveryManager.QueryOverviewByNumber(httpTask, batchNumber, callState);
    }

    /**
     * Follows the same flow for the batch detail query, but the listener only ever receives
     * showQueryBatchInfo. On failure the caller gets a toast and no callback.
     */
    @Override
    public void QueryBatchInfo(String batchNumber, int checkPackageMethod, String callState, String toSiteCode, OnQueryBatchInfoListener listener) {
        HttpTask<QueryBatchInfoReq, QueryBatchInfoRes> httpTask = new HttpTask<QueryBatchInfoReq, QueryBatchInfoRes>(mContext) {
            @Override
            public void onTrueMsg(QueryBatchInfoReq bean, QueryBatchInfoRes queryBatchInfoRes) {
                QueryBatchInfoRes.Response body = queryBatchInfoRes.getBody();
                if (body == null) {
                    // 暂无数据
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                QueryBatchInfoRes.Response.DataBean dataBean = body.getData();
                if (body.isResult() && dataBean != null) {
                    //响应正常
                    listener.showQueryBatchInfo(dataBean);
                } else {
                    String message = body.getMessage();
                    message = StringUtils.isEmpty(message) ? "接口异常" : message;
                    UIUtils.showToastSafe(message);
                }
            }
        };

        // checkPackageMethod and toSiteCode are passed through unchanged, together with
        // batchNumber and callState.
        DirectDeliveryManager.QueryBatchInfo(httpTask, batchNumber, checkPackageMethod, callState, toSiteCode);
    }
}
