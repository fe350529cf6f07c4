package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;

import com.prisalin.modulemarketbase.mvp.MvpView;

/**
 * Callbacks are delivered only while the view is still attached to the presenter.
 */
public interface CourierDetailView extends MvpView {

    /**
     * 状态更新成功
     *
     * @param status
     */
    void onStatusUpdated(int status);

    /**
     * 获取上下文
     */
    Context getContext();

    /**
     * 进度结束
     */
    void hideLoading();

    /**
     * 展示接口返回的数据
     *
     * @param model
     */
    void showDetail(CourierBean model);

    /**
     * 免密额度开关更新成功
     *
     * @param oweSwitch
     */
    void onOweUpdated(int oweSwitch);
}
