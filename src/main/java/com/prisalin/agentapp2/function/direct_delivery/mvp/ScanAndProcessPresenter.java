/*
 * A presenter typed on the handover-records model and view, with no queries and an empty
 * view-destroy hook.
 */
package com.prisalin.agentapp2.function.direct_delivery.mvp;

import com.prisalin.modulemarketbase.mvp.BasePresenter;

public class ScanAndProcessPresenter extends BasePresenter<HandoverRecordsModel, HandoverRecordsView> {

    @Override
    protected void onViewDestroy() {

    }
}
