/*
 * Screen-side contract with one method per request result, called by StoreStandardizationPresenter
 * only after the model's success checks pass and while getView() is non-null.
 */
package com.prisalin.agentapp2.function.standardization.mvp;

import com.prisalin.agentapp2.function.standardization.net.QueryAreasRes;
import com.prisalin.agentapp2.function.standardization.net.QueryTypeRes;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

/**
 * des:站点标准化View层
 */

public interface StoreStandardizationView extends IView {
    public void showQueryAgentStatusResult(int normalType, int status, String auditResult);

    public void showQueryAgentType(QueryTypeRes.Response.DataBean data);

    public void showQueryAreas(String level, List<QueryAreasRes.Response.Data> queryAreasData);

    public void showRequestAgentApplyResult();
}
