/*
 * Callbacks that StockInfoPresenter drives after its requests. They cover success hooks for SMS,
 * sign-only, out-of-warehouse and status change, and display of the detail and the photo.
 * getContext serves requests and dialogs, and hideLoading ends detail queries.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.content.Context;

import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.ShipDetailBean;
import com.prisalin.modulemarketbase.mvp.MvpView;

public interface StockInfoView extends MvpView {
    //发送信息成功后的回调
    void onMsgSent(OrderDetailInfoExp item);

    //仅签收成功后的回调
    void onJustSignSuccess();

    //出库成功后的回调
    void onExWarehouseSuccess(OrderDetailInfoExp item);

    //状态变更成功后的回调
    void onStockChangeSuccess(OrderDetailInfoExp item, String nextState);

    //展示物品的具体信息
    void showShipDetail(ShipDetailBean data);

    Context getContext();

    //查看照片
    void showSignPhoto(String data, boolean isSign);

    void hideLoading();
}
