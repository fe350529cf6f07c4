package com.prisalin.agentapp2;

import android.app.Activity;
import android.view.View;

import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;

import java.util.List;

/**
 * 待付款订单. The order rows of ShopOrderAdapter2, with taps on the two buttons and the contact view
 * reported through OnItemChildClickListener.
 */
public class ShopOrderListAdapter extends ShopOrderAdapter2 {

    public interface OnItemChildClickListener {
        void onItemChildClick(View v, int position);
    }

    public ShopOrderListAdapter(Activity activity) {
        super(activity);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        setOnButtonClickListener(listener::onItemChildClick);
    }

    public void setData(List<GetShopOrderListRes.Response.ListBean> orders) {
        setItems(orders);
    }
}
