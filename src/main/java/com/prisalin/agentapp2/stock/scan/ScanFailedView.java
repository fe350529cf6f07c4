/*
 * Callbacks through which ScanFailedPresenter returns list pages, load-more failures, spinner
 * stops and re-push success to the screen; ScanFailedFragment implements it.
 */
package com.prisalin.agentapp2.stock.scan;

import com.prisalin.agentapp2.stock.bean.net.SimpleListBean3;
import com.prisalin.agentapp2.stock.scan.bean.ScanFailedBean;
import com.prisalin.modulemarketbase.mvp.MvpView;

import java.util.List;

public interface ScanFailedView extends MvpView {
    void onRefreshSuccess(SimpleListBean3<ScanFailedBean> res);

    void onLoadMoreSuccess(SimpleListBean3<ScanFailedBean> res);

    void onLoadMoreEnd();

    void onRefreshFinished();

    void onSubmitSuccess(List<ScanFailedBean> res);
}
