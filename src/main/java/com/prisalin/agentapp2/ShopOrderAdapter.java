package com.prisalin.agentapp2;

import android.app.Activity;
import android.view.View;

import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;

import java.util.List;

/**
 * 全部订单. The order rows of ShopOrderAdapter2, with taps on the two buttons and the contact view
 * reported through OnChildClickListener.
 */
public class ShopOrderAdapter extends ShopOrderAdapter2 {

    public interface OnChildClickListener {
        void onChildClick(View v, int position);
    }

    public ShopOrderAdapter(Activity activity) {
        super(activity);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        setOnButtonClickListener(listener::onChildClick);
    }

    public void setData(List<GetShopOrderListRes.Response.ListBean> orders) {
        setItems(orders);
    }
}
