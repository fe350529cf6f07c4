/*
 * Contract between the courier Alipay settings screen and its presenter. The presenter loads pages
 * of couriers, fetches the merchant review status and switches the fee service on or off. The view
 * receives those results and is told when to stop its refresh indicator.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;

import com.prisalin.modulemarketbase.mvp.ISimplePresenter;
import com.prisalin.modulemarketbase.mvp.IView;

import java.util.List;

/**
 * 快递员支付宝设置契约类
 */
public interface CourierManagerContact {
    interface ICourierManagerPresenter<V extends IView> extends ISimplePresenter<ICourierManagerView> {
        /**
         * 获取快递员列表
         */
        boolean getCourierList(int currentPage);

        /**
         * 获取网点审核状态和快递员支付宝开通状态
         */
        boolean getMerchantStatus(boolean shouldTip);

        /**
         * 改变支付宝服务状态（开通or暂停服务）
         */
        boolean changeFeeSwitchStatus(int status);
    }

    interface ICourierManagerView extends IView {
        /**
         * 刷新快递员列表
         */
        void refreshCourierList(List<CourierBean> courierBeans, int currentPage);

        /**
         * 显示更多的快递员列表
         */
        void showMoreCourierList(List<CourierBean> courierBeans, int currentPage);

        /**
         * 加载更多失败
         */
        void loadMoreFailed();

        /**
         * 取消刷新
         */
        void closeRefresh();

        /**
         * 获取上下文实例
         */
        Context getContext();

        /**
         * Receives the merchant review status string. The shouldTip flag comes back unchanged from
         * the presenter's getMerchantStatus call.
         */
        void refreshMerchantStatus(String merchantStatus, boolean shouldTip);

        /**
         * Called with the status value that was requested, after the server accepts the change.
         */
        void refreshFeeSwitchStatus(int status);
    }
}
