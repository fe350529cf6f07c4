package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.direct_delivery.net.QueryOverviewRes;
import com.prisalin.modulemarketbase.mvp.MvpView;

/**
 * View of the direct-delivery search: the overview found for a number.
 */
public interface QueryOverviewView extends MvpView {

    void showState(int state);

    void showOverview(QueryOverviewRes.Response.DataBean queryOverviewBean);

    /** A failed query shows its status as the layout state (4: error). */
    default void showError(int resultCode) {
        showState(resultCode);
    }
}
