/*
 * Runs the direct delivery search over HTTP. QueryRecordInfo builds an HttpTask bound to the
 * stored Context, hands it to DirectDeliveryManager.QueryOverviewByNumber and turns the response
 * into listener calls.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import android.content.Context;

import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryOverviewListListener;
import com.prisalin.agentapp2.function.direct_delivery.net.DirectDeliveryManager;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewReq;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class DirectDeliverySearchModel implements DirectDeliverySearchModelImpl {


    private Context mContext;

    public DirectDeliverySearchModel(Context context) {
        mContext = context;
    }

    @Override
    public void QueryRecordInfo(OnQueryOverviewListListener listener, String batchNumber, String beginTime) {
        HttpTask<QueryOverviewReq, QueryOverviewRes> httpTask = new HttpTask<QueryOverviewReq, QueryOverviewRes>(mContext) {
            @Override
            public void onTrueMsg(QueryOverviewReq bean, QueryOverviewRes queryOverviewRes) {
                QueryOverviewRes.Response body = queryOverviewRes.getBody();
                // With no body, the listener gets state 4 and no data.
                if (body == null) {
                    // 暂无数据
                    UIUtils.showToastSafe("暂无数据");
                    listener.showState(4);
                    return;
                }
                QueryOverviewRes.Response.DataBean dataBean = body.getData();
                // Data is delivered only when the result flag is true and data is present, with
                // state 2 sent first. Otherwise the server message, or 接口异常 when that message is
                // empty, is toasted and state 4 is sent.
                if (body.isResult() && dataBean != null) {
                    //响应正常
                    listener.showState(2);
                    listener.showQueryOverviewList(dataBean);
                } else {
                    String message = body.getMessage();
                    message = StringUtils.isEmpty(message) ? "接口异常" : message;
                    UIUtils.showToastSafe(message);
                    listener.showState(4);
                }
            }
        };

        DirectDeliveryManager.QueryOverviewByNumber(httpTask, batchNumber, beginTime);
    }
}
