/*
 * Presenter that also serves as the callback of its own StoreAddressPresenter model: each request
 * method passes this, and the on… callbacks hand the results to the view. A request is skipped
 * when the model or the view is missing. Callbacks check the view again, since it can detach while
 * a request is running.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.standardization.net.QueryAreasRes;
import com.prisalin.loginmodule.bean.QueryTypeRes;
import com.prisalin.loginmodule.bean.StoreAgentApplyReq;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.util.List;

/**
 * Presenter of the store standardisation screen: sends its queries through StoreAddressPresenter
 * and hands the results to the view that is still attached.
 */
public class StandAddressModel extends BasePresenter<StoreAddressPresenter, StandAddressView>
        implements StoreAddressPresenter.StoreStandardCallback {

    @Override
    protected void releaseResources() {
    }

    public void queryStoreType() {
        // Without a model or a view the query is skipped and no callback follows.
        if (model == null || getView() == null) return;
        model.queryType(this);
    }

    /**
     * Picks the type the screen shows and asks for its audit state.
     */
    public void setStoreType(int storeType) {
        // A negative storeType is ignored as well.
        if (model == null || getView() == null || storeType < 0) return;
        model.queryStoreStatus(storeType, this);
    }

    public void queryAreas(String fetchType, String parentCode, int limitNum) {
        if (model == null || getView() == null) return;
        model.queryAreas(fetchType, parentCode, limitNum, this);
    }

    public void submitApply(int storeType, int totalArea, int totalPackageArea, int deductionIndex,
                            String townCode, String townName, String villageIds, String villageName,
                            List<StoreAgentApplyReq.Request.ImagesBean> images) {
        if (model == null || getView() == null) return;
        // The argument order differs from submitApply: images moves ahead of deductionIndex.
        model.requestStoreApply(storeType, totalArea, totalPackageArea, images, deductionIndex,
                townCode, townName, villageIds, villageName, this);
    }

    public void refreshStoreAddress() {
        // Unlike the queries, this needs no attached view.
        if (model != null) model.refreshAddressText();
    }

    @Override
    public void onTypeLoaded(QueryTypeRes.Response.DataBean data) {
        if (getView() != null) getView().bindStoreType(data);
    }

    @Override
    public void onStatusLoaded(int status, int auditStatus, String auditResult) {
        if (getView() != null) {
            getView().onAuditStatusChanged(status, auditStatus, auditResult);
        }
    }

    @Override
    public void onAreasLoaded(String code, int level, List<QueryAreasRes.Response.Data> areas) {
        if (getView() != null) getView().onAreasLoaded(code, level, areas);
    }

    @Override
    public void onApplySuccess() {
        // After a successful apply the view is told to reload the store type rather than getting a
        // success call.
        if (getView() != null) getView().reloadStoreType();
    }
}
