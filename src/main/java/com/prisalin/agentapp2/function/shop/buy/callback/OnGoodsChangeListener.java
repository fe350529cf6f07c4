/*
 * Callback for a quantity change at a list position and for the confirm action.
 */
package com.prisalin.agentapp2.function.shop.buy.callback;

/**
 * 商品改变接口
 */
public interface OnGoodsChangeListener {
    void onChange(int position, int num);


    void onSure();//点击确定按钮
}
