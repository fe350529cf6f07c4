/*
 * Defines the courier-info screen contract: the view receives courier details, the refresh-close
 * signal and the outcomes of cooperation and owe changes, while the presenter starts the lookup
 * and the two update requests.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;

import com.prisalin.modulemarketbase.mvp.ISimplePresenter;
import com.prisalin.modulemarketbase.mvp.IView;

public interface CourierInfoContact {

    interface ICourierInfoView extends IView {
        /**
         * 快递员信息回调方法
         * @param courier 快递员信息
         */
        void showCourierInfo(CourierBean courier);

        /**
         * 获取上下文
         */
        Context getContext();

        /**
         * 关闭刷新
         */
        void closeRefresh();

        /**
         * 快递员合作状态回调
         * @param agreedStatus 合作状态
         */
        void onCooperationStatus(int agreedStatus);

        /**
         * Receives the owe-enabled value that was requested, once the update call reports success.
         */
        void onOweChanged(int enableOwe);
    }

    /**
     * Whatever V is, the presenter is bound to ICourierInfoView through ISimplePresenter.
     */
    interface ICourierInfoPresenter<V extends IView> extends ISimplePresenter<ICourierInfoView> {
        /*
         * 查询快递员信息
         */
        boolean getCourierInfo(String courierId, String agentId);

        /*
         * 更改与快递员的合作
         */
        boolean changeCooperationStatus (String courierId, String pendingId, int pendingStatus, int toAgreeType, String agentId);

        /*
         * 更改快递员的欠费状态
         */
        void changeOweStatus (String courier, String pendingId, int enableOwe, String maxOweMoney);

    }
}
