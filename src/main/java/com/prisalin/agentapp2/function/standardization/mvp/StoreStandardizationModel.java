/*
 * Runs four store-standardization network calls through StoreStandardNetManager and passes checked
 * results to a StoreStandardizationModelInterface callback. Each call is an anonymous HttpTask
 * bound to the stored Context. Every success handler applies the same gate: a null body, or a body
 * whose result flag is false, shows a toast and returns, so the callback fires only for accepted
 * replies. The error and false-message hooks only call the HttpTask base, so the callback is not
 * invoked on those paths either. One callback interface covers all four result kinds, so a caller
 * must implement every method even when it waits for just one.
 */
package com.prisalin.agentapp2.function.standardization.mvp;

import android.content.Context;

import com.prisalin.agentapp2.function.standardization.net.QueryAgentStatusReq;
import com.prisalin.agentapp2.function.standardization.net.QueryAgentStatusRes;
import com.prisalin.agentapp2.function.standardization.net.QueryAreasReq;
import com.prisalin.agentapp2.function.standardization.net.QueryAreasRes;
import com.prisalin.loginmodule.bean.QueryTypeReq;
import com.prisalin.agentapp2.function.standardization.net.QueryTypeRes;
import com.prisalin.agentapp2.function.standardization.net.StoreAgentApplyReq;
import com.prisalin.agentapp2.function.standardization.net.StoreAgentApplyRes;
import com.prisalin.agentapp2.function.standardization.net.manager.StoreStandardNetManager;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.List;

/**
 * des:站点标准化Model层
 */

public class StoreStandardizationModel implements StoreStandardizationModelImpl {
    /**
     * Handed to each HttpTask created here and kept for the whole life of the model.
     */
    private Context context;

    public StoreStandardizationModel(Context context) {
        this.context = context;
    }

    @Override
    public void queryAgentStatus(int normalType, StoreStandardizationModelInterface callback) {
        // normalType is passed to the manager as request input and is also captured for the
        // callback, so the receiver learns which type the returned status belongs to.
        StoreStandardNetManager.queryStoreState(new HttpTask<QueryAgentStatusReq, QueryAgentStatusRes>(context) {
            @Override
            public void onErrorMsg(QueryAgentStatusReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(QueryAgentStatusReq requestParams, QueryAgentStatusRes responseParams) {
                super.onFalseMsg(requestParams, responseParams);
            }

            @Override
            public void onTrueMsg(QueryAgentStatusReq requestParams, QueryAgentStatusRes responseParams) {
                // First gate: a missing body counts as no data and ends the call with a toast.
                QueryAgentStatusRes.Response response = responseParams.getBody();
                if (response == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                // Second gate: a false result flag shows the server's message, or a fixed fallback
                // text when that message is empty.
                if (!response.isResult()) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                    return;
                }


                // For this query a null data object is also stopped here, so queryAgentStatus is
                // never reached with missing data.
                QueryAgentStatusRes.Response.DataBean data = response.getData();
                if (data == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                // An audit result that StringUtils.isEmpty reports as empty is replaced by the
                // literal empty string, so the receiver gets "" in that case.
                callback.queryAgentStatus(normalType, data.getStatus(), StringUtils.isEmpty(data.getAuditResult()) ? "" : data.getAuditResult());
            }
        }, normalType);
    }

    @Override
    public void queryAgentType(StoreStandardizationModelInterface callback) {
        StoreStandardNetManager.queryStoreType(new HttpTask<QueryTypeReq, QueryTypeRes>(context) {
            @Override
            public void onErrorMsg(QueryTypeReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(QueryTypeReq requestParams, QueryTypeRes responseParams) {
                super.onFalseMsg(requestParams, responseParams);
            }

            @Override
            public void onTrueMsg(QueryTypeReq requestParams, QueryTypeRes responseParams) {
                QueryTypeRes.Response response = responseParams.getBody();
                if (response == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                if (!response.isResult()) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                    return;
                }

                // Unlike the status query, data goes on without a null check, so
                // showAgentTypeResult must accept null.
                QueryTypeRes.Response.DataBean data = response.getData();
                callback.showAgentTypeResult(data);
            }
        });
    }

    @Override
    public void queryAreas(String level, String parentCode, StoreStandardizationModelInterface callback) {
        StoreStandardNetManager.queryAreas(new HttpTask<QueryAreasReq, QueryAreasRes>(context) {
            @Override
            public void onErrorMsg(QueryAreasReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(QueryAreasReq requestParams, QueryAreasRes responseParams) {
                super.onFalseMsg(requestParams, responseParams);
            }

            @Override
            public void onTrueMsg(QueryAreasReq requestParams, QueryAreasRes responseParams) {
                QueryAreasRes.Response response = responseParams.getBody();
                if (response == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                if (!response.isResult()) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                    return;
                }
                // level is echoed back with the list so the receiver knows which level the list
                // belongs to; the list itself is forwarded unchecked and may be null.
                callback.showQueryAreasList(level, response.getData());
            }
        }, level, parentCode);
    }

    @Override
    public void requestAgentApply(int normType, int agentArea, int storageArea, List<StoreAgentApplyReq.Request.ImagesBean> images, int agentType, String agentId, String addressRemark, String deductFlag, String town, String townName, String townSiteAddress, String townSiteLatitude, String townSiteLongitude, StoreStandardizationModelInterface callback) {
        // Thirteen form values go to the manager in the same order as this method's parameters,
        // with images fourth.
        StoreStandardNetManager.requestStoreApply(new HttpTask<StoreAgentApplyReq, StoreAgentApplyRes>(context) {
            @Override
            public void onErrorMsg(StoreAgentApplyReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(StoreAgentApplyReq requestParams, StoreAgentApplyRes responseParams) {
                super.onFalseMsg(requestParams, responseParams);
            }

            @Override
            public void onTrueMsg(StoreAgentApplyReq requestParams, StoreAgentApplyRes responseParams) {
                StoreAgentApplyRes.Response response = responseParams.getBody();
                if (response == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                if (!response.isResult()) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                    return;
                }
                // A successful application carries no payload; only the fact of success is
                // reported.
                callback.showAgentApplyResult();
            }
        }, normType, agentArea, storageArea, images, agentType, agentId, addressRemark, deductFlag, town, townName, townSiteAddress, townSiteLatitude, townSiteLongitude);
    }

    /**
     * One callback type serves all four requests; each request's handler calls only its own
     * method, and the caller leaves the rest empty.
     */
    public interface StoreStandardizationModelInterface {
        void queryAgentStatus(int normalType, int status, String auditResult);

        void showAgentTypeResult(QueryTypeRes.Response.DataBean data);

        void showQueryAreasList(String level, List<QueryAreasRes.Response.Data> data);

        void showAgentApplyResult();
    }
}
