package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;

import com.prisalin.modulemarketbase.mvp.MvpView;

import java.util.List;

public interface CourierListView extends MvpView {

    /**
     * 设置交快递费开关成功
     * @param fee
     */
    void onSwitchUpdated(int fee);


    /**
     * 加载快递员列表成功 加载第一页
     * @param data
     * @param currentPage
     */
    void showFirstPage(List<CourierBean> data, int currentPage);

    /**
     * 加载快递员列表成功 加载更多
     * @param data
     * @param currentPage
     */
    void showMoreData(List<CourierBean> data, int currentPage);

    /**
     * 加载失败 加载更多
     */
    void onLoadFailed();

    /**
     * 获取当前视图上下文
     * @return
     */
    Context getContext();

    /**
     * 进度结束
     */
    void hideLoading();

    /**
     * 查询当前商户交易状态
     * @param merchantStatus 是否交易状态
     * @param flag 调用商户状态进度条
     */
    void onMerchantStatus(String merchantStatus,boolean flag);
}
