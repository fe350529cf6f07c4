package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.standardization.net.QueryAreasRes;
import com.prisalin.loginmodule.bean.QueryTypeRes;
import com.prisalin.modulemarketbase.mvp.MvpView;

import java.util.List;

/**
 * The store standardisation screen as StandAddressModel sees it.
 */
public interface StandAddressView extends MvpView {

    void bindStoreType(QueryTypeRes.Response.DataBean dataBean);

    void onAuditStatusChanged(int normType, int status, String reason);

    void onAreasLoaded(String fetchType, int limitNum, List<QueryAreasRes.Response.Data> datas);

    /**
     * Called after an application was accepted.
     */
    void reloadStoreType();
}
