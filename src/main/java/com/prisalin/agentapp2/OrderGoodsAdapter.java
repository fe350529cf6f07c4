package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.shop.order.adapter.SureOrderAdapter;

/**
 * The orders being confirmed, one row per supplier with its goods, totals and remark; remark edits
 * are reported through OnRemarkListener.
 */
public class OrderGoodsAdapter extends SureOrderAdapter {

    public interface OnRemarkListener {
        void onRemarkChanged(int position, String remark);
    }

    public OrderGoodsAdapter(Context context) {
        super(context);
    }

    public void setOnRemarkListener(OnRemarkListener listener) {
        setOnEditTextInputBack(listener::onRemarkChanged);
    }
}
