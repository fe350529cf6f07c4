package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;

import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsResp;

import java.util.List;

/**
 * The shop's two-column goods grid (function.shop.buy.adapter.GoodsGridAdapter) under the names
 * the shop home, choice and search screens call.
 */
public class GoodsGridAdapter extends com.prisalin.agentapp2.function.shop.buy.adapter.GoodsGridAdapter {

    public GoodsGridAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    public void setGoods(List<ListQualityGoodsResp.Response.DataBean.ContentBean> goods) {
        setData(goods);
    }

    public void clear() {
        setEmpty();
    }

    public void clearData() {
        setEmpty();
    }

    public void clearGoods() {
        setEmpty();
    }
}
