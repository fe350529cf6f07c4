package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.modulemarketbase.mvp.Destroyable;
import com.prisalin.modulemarketbase.mvp.MvpView;

/**
 * Every method returns true once a request has been sent.
 */
public interface CourierListPresenter<V extends MvpView> extends Destroyable<CourierListView> {

    /**
     * 设置交快递费开关
     *
     * @param fee 开关状态
     * @return true 表示已发起请求
     */
    boolean setPayFeeSwitch(int fee);

    /**
     * 加载快递员列表
     *
     * @param pageNumber 页码
     * @return true 表示已发起请求
     */
    boolean loadKdyList(int pageNumber);

    /**
     * 查询商户状态
     *
     * @param progress 是否显示加载进度
     * @return true 表示已发起请求
     */
    boolean checkMerchantStatus(boolean progress);
}
