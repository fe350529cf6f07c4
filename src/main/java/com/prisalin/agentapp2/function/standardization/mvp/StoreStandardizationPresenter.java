/*
 * Connects StoreStandardizationModel to StoreStandardizationView. Each public method first checks
 * that both model and view are present, then starts the matching model request. It supplies an
 * anonymous callback in which only the relevant method does work, and the other three are empty.
 * Before forwarding a result, the callback reads getView() again, because the reply arrives
 * asynchronously and the view may be gone by then. The model and getView() come from
 * BasePresenter; this class keeps no state of its own.
 */
package com.prisalin.agentapp2.function.standardization.mvp;

import com.prisalin.agentapp2.function.standardization.net.QueryAreasRes;
import com.prisalin.agentapp2.function.standardization.net.QueryTypeRes;
import com.prisalin.agentapp2.function.standardization.net.StoreAgentApplyReq;
import com.prisalin.modulemarketbase.mvp.BasePresenter;

import java.util.List;

public class StoreStandardizationPresenter extends BasePresenter<StoreStandardizationModel, StoreStandardizationView> {
    /**
     * Nothing is released here. Replies that come back after the view is destroyed depend on the
     * getView() null checks inside the callbacks.
     */
    @Override
    protected void onViewDestroy() {

    }

    /**
     * 查询商圈标准化状态
     *
     * @param normalType 商圈标准化类型
     */
    public void queryAgentStatus(int normalType) {
        // If model or view is missing, the request is silently dropped and the screen gets neither
        // a result nor a toast.
        if (null == model || null == getView()) return;
        model.queryAgentStatus(normalType, new StoreStandardizationModel.StoreStandardizationModelInterface() {
            @Override
            public void queryAgentStatus(int normalType, int status, String auditResult) {
                // Checked again because this runs when the reply arrives, possibly after the view
                // has gone.
                if (null == getView()) return;
                getView().showQueryAgentStatusResult(normalType, status, auditResult);
            }

            @Override
            public void showAgentTypeResult(QueryTypeRes.Response.DataBean data) {

            }

            @Override
            public void showQueryAreasList(String level, List<QueryAreasRes.Response.Data> data) {

            }

            @Override
            public void showAgentApplyResult() {

            }
        });
    }

    /**
     * 查询商圈类型
     */
    public void queryAgentType() {
        // The same drop-if-absent guard as the status query.
        if (null == model || null == getView()) return;
        model.queryAgentType(new StoreStandardizationModel.StoreStandardizationModelInterface() {
            @Override
            public void queryAgentStatus(int normalType, int status, String auditResult) {

            }

            @Override
            public void showAgentTypeResult(QueryTypeRes.Response.DataBean data) {
                // data can be null here, because the model does not check it before calling this.
                if (null == getView()) return;
                getView().showQueryAgentType(data);
            }

            @Override
            public void showQueryAreasList(String level, List<QueryAreasRes.Response.Data> data) {

            }

            @Override
            public void showAgentApplyResult() {

            }
        });
    }

    /***
     * 查询地址列表
     * @param level 查询等级
     * @param parentCode 上级区域编码
     */
    public void queryAreas(String level, String parentCode) {
        if (null == model || null == getView()) return;
        model.queryAreas(level, parentCode, new StoreStandardizationModel.StoreStandardizationModelInterface() {
            @Override
            public void queryAgentStatus(int normalType, int status, String auditResult) {

            }

            @Override
            public void showAgentTypeResult(QueryTypeRes.Response.DataBean data) {

            }

            @Override
            public void showQueryAreasList(String level, List<QueryAreasRes.Response.Data> data) {
                if (null == getView()) return;
                // level is passed through, so the view can place the list at the level it asked
                // for.
                getView().showQueryAreas(level, data);
            }

            @Override
            public void showAgentApplyResult() {

            }

        });
    }

    /**
     * 申请站点标准化
     */
    public void requestAgentApply(int normType,
                                  int agentArea,
                                  int storageArea,
                                  int agentType,
                                  String agentId,
                                  String addressRemark,
                                  String deductFlag,
                                  String town,
                                  List<StoreAgentApplyReq.Request.ImagesBean> images,
                                  String townName,
                                  String townSiteAddress,
                                  String townSiteLatitude,
                                  String townSiteLongitude) {
        // This method takes images after town, while the model takes images fourth. The call below
        // does the reordering, so both lists must be kept in step when a parameter is added.
        if (null == model || null == getView()) return;
        // Arguments are rearranged into the model's order here, with images moved ahead of
        // agentType.
        model.requestAgentApply(normType, agentArea, storageArea, images, agentType, agentId, addressRemark, deductFlag, town, townName, townSiteAddress, townSiteLatitude, townSiteLongitude, new StoreStandardizationModel.StoreStandardizationModelInterface() {
            @Override
            public void queryAgentStatus(int normalType, int status, String auditResult) {

            }

            @Override
            public void showAgentTypeResult(QueryTypeRes.Response.DataBean data) {

            }

            @Override
            public void showQueryAreasList(String level, List<QueryAreasRes.Response.Data> data) {

            }

            @Override
            public void showAgentApplyResult() {
                if (null == getView()) return;
                // Only success reaches the view; a refused application ends in the model's toast.
                getView().showRequestAgentApplyResult();
            }
        });
    }
}
