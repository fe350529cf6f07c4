package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;

import com.prisalin.agentapp2.function.shop.buy.adapter.GoodsClassAdapter;

/**
 * The category column of the shop's category tab (GoodsClassAdapter under the names
 * CategoryGoodsFragment calls).
 */
public class CategoryAdapter extends GoodsClassAdapter {

    public interface OnSelectedListener extends OnPreSelectedListener {
    }

    public CategoryAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    public void clear() {
        setEmpty();
    }
}
