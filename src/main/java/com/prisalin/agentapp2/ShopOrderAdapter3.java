package com.prisalin.agentapp2;

import android.app.Activity;
import android.view.View;

import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;

import java.util.List;

/**
 * 待收货订单. The order rows of ShopOrderAdapter2, with taps on the two buttons and the contact view
 * reported through ChildClickListener.
 */
public class ShopOrderAdapter3 extends ShopOrderAdapter2 {

    public interface ChildClickListener {
        void onChildClick(View v, int position);
    }

    public ShopOrderAdapter3(Activity activity) {
        super(activity);
    }

    public void setChildClickListener(ChildClickListener listener) {
        setOnButtonClickListener(listener::onChildClick);
    }

    public void setData(List<GetShopOrderListRes.Response.ListBean> orders) {
        setItems(orders);
    }
}
