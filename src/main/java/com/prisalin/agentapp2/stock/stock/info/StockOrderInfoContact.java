/*
 * Defines the contract between the order-detail screen and its presenter. The presenter takes user
 * actions: status change, signing, warehouse exit, SMS resend, and phone, shipment and photo
 * lookups. It reports outcomes back through the view's callbacks, so the view never handles
 * network responses itself.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.app.Activity;
import android.content.Context;

import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.ShipDetailBean;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.stock.StockConstant;
import com.prisalin.modulemarketbase.mvp.ISimplePresenter;
import com.prisalin.modulemarketbase.mvp.IView;

public class StockOrderInfoContact {
    /**
     * The view side also carries the StockConstant members and must expose a Context, which the
     * presenter uses to build requests and open dialogs.
     */
    public interface IOrderInfoView extends IView , StockConstant{
        /**
         * state is the status value the caller asked for, handed back unchanged once the server
         * accepts it.
         */
        void onChangeDeliverStatusResult(OrderDetailInfoExp orderInfo, String state);
        void showShipDetail(ShipDetailBean result);
        void requestFinish();
        void onGetPhone(StockPhoneBean bean);
        void showSignPhoto(String url);
        Context getContext();
        void onOutWarehouseSuccess(OrderDetailInfoExp orderInfo);
        void showMsgRechargeDialog(int cfCode);

        void onJustSignResult();
        void onResendNoticeSuccess(OrderDetailInfoExp orderInfo);
    }

    public interface IOrderInfoPresenter<I extends IView> extends ISimplePresenter<IOrderInfoView> {
        void changeDeliveredStatus(OrderDetailInfoExp orderInfo, String state, Activity activity);

        void getShipDetail(String shipId, String shipType, String company, String consignName);
        void getPhone(String id);

        void getShipPhoto(String shipId, String company, String signPhoto);
        void justSign(OrderDetailInfoExp info);
        void sendSmsRequest(OrderDetailInfoExp orderInfo);
        void signOut(OrderDetailInfoExp orderDetailInfoExp);
        void outWarehouse(OrderDetailInfoExp orderInfo,String orderNum);
    }
}
