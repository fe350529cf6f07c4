package com.prisalin.agentapp2.function.mine.payment;

import com.prisalin.modulemarketbase.mvp.Destroyable;
import com.prisalin.modulemarketbase.mvp.MvpView;

/**
 * Implementations report results through the attached view and must tolerate that view being gone.
 */
public interface CourierDetailPresenter<V extends MvpView> extends Destroyable<CourierDetailView> {

    /**
     * 切换快递员状态
     *
     * @param id
     * @param phone
     * @return true 表示已发起请求
     */
    boolean updateStatus(final String id, final String phone, final int switchStatus, final int status, final String phoneMd5);

    /**
     * 切换快递员免密额度开关
     *
     * @param id
     * @param phone
     * @param oweSwitch
     * @param owe
     */
    void updateOwe(final String id, final String phone, final int oweSwitch, final String owe);


    /**
     * 加载快递员详情
     *
     * @param id
     * @param phone
     * @return true 表示已发起请求
     */
    boolean loadDetail(final String id, final String phone);
}
