package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;

import com.prisalin.agentapp2.function.shop.buy.adapter.GoodsLinearAdapter;

/**
 * The goods list of the shop's category tab (GoodsLinearAdapter under the names
 * CategoryGoodsFragment calls).
 */
public class GoodsAdapter extends GoodsLinearAdapter {

    public GoodsAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    public void clear() {
        setEmpty();
    }
}
