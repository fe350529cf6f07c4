/*
 * Sends the two direct-delivery network queries, package detail and handover record list, through
 * DirectDeliveryManager and turns each reply into calls on the listener passed in. Both replies
 * pass the same checks first: a null body or a false result flag ends with state 4 and a toast.
 * Only a good result reaches the data callbacks. The list query also uses the page number to
 * choose showQueryRecordsList for page 1 or addQueryRecordsList for any other page.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import android.content.Context;

import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryPackageDetailListener;
import com.prisalin.agentapp2.function.direct_delivery.callback.OnQueryRecordsListListener;
import com.prisalin.agentapp2.function.direct_delivery.net.DirectDeliveryManager;
import com.prisalin.agentapp2.function.direct_delivery.net.PackageDetailReq;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsReq;
import com.prisalin.agentapp2.function.direct_delivery.net.QueryHandoverRecordsRes;
import com.prisalin.modulemarketbase.bean.PackageDetailRes;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class HandoverRecordsModel implements HandoverRecordsModelImpl {

    /**
     * Passed to every HttpTask this model builds.
     */
    private Context mContext;

    public HandoverRecordsModel(Context context) {
        mContext = context;
    }

    /**
     * 功能描述：查询订单详情
     */
    @Override
    public void QueryPackageDetail(String searchNo, String framework, String type, final OnQueryPackageDetailListener
            listener) {
        // The reply is handled inside the anonymous HttpTask's onTrueMsg. searchNo, framework and
        // type are handed to getPackageDetail unchanged.
        DirectDeliveryManager.getPackageDetail(new HttpTask<PackageDetailReq, PackageDetailRes>(mContext) {
            @Override
            public void onTrueMsg(PackageDetailReq request, PackageDetailRes response) {
                PackageDetailRes.Response body = response.getBody();
                // A null body stops here: the 暂无数据 toast is shown and the listener gets state 4,
                // with no detail call.
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    listener.showState(4);
                    return;
                }

                // A false result flag sends state 4 first, then shows the server's own message, or
                // 接口异常 when that message is empty.
                if (!body.isResult()) {
                    listener.showState(4);
                    String message = body.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                PackageDetailRes.Response.DataBean data = body.getData();

                // On success state 2 is sent before the detail itself, so the listener changes
                // state and then receives the data.
                listener.showState(2);
                listener.showPackageDetail(data);
            }
        }, searchNo, framework, type);
    }

    /**
     * 功能描述：查询交接记录列表
     */
    @Override
    public void QueryRecordsList(String parcelCardNo, int page, int pageSize, String startTime, String endTime,
                                 String originPcCode, String sortPcCode, final OnQueryRecordsListListener listener) {
        // This uses the same body and result checks as the detail query, then adds paging. The
        // seven query arguments follow the task in the same order they were received.
        DirectDeliveryManager.QueryHandoverRecords(new HttpTask<QueryHandoverRecordsReq,
                QueryHandoverRecordsRes>(mContext) {
            @Override
            public void onTrueMsg(QueryHandoverRecordsReq request, QueryHandoverRecordsRes response) {
                QueryHandoverRecordsRes.Response body = response.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    listener.showState(4);
                    return;
                }

                if (!body.isResult()) {
                    listener.showState(4);
                    String message = body.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }
                QueryHandoverRecordsRes.Response.DataBean data = body.getData();
                // A null data block and an empty content list are treated alike. On page 1 the
                // listener gets state 3. On any later page only the 无更多数据 toast appears and the
                // listener gets no call; for example, an empty page 3 leaves the list as it was.
                if (data == null || ListUtils.isEmpty(data.getContent())) {
                    if (page == 1) {
                        listener.showState(3);
                    } else {
                        UIUtils.showToastSafe("无更多数据");
                    }
                    return;
                }
                // hasMore is taken from the reply's hasNext flag and is sent before state 2 and
                // the rows.
                listener.showHasMore(data.isHasNext());
                listener.showState(2);
                // Only the page argument decides the route: page 1 goes to showQueryRecordsList,
                // and any other value, such as 2, 3 or even 0, goes to addQueryRecordsList.
                if (page == 1) {
                    listener.showQueryRecordsList(data);
                } else {
                    listener.addQueryRecordsList(data);
                }
            }
        }, parcelCardNo, page, pageSize, startTime, endTime, originPcCode, sortPcCode);
    }
}
