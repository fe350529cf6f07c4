/*
 * Static helpers that open the goods detail, search result and shop home screens through explicit
 * Intents. Each helper passes its arguments as extras under fixed keys, and the target activity
 * must read them back with the same names.
 */
package com.prisalin.agentapp2.function.shop.buy.manager;

import android.content.Context;
import android.content.Intent;

import com.prisalin.agentapp2.function.shop.buy.activity.GoodsDetailActivity;
import com.prisalin.agentapp2.function.shop.buy.activity.SearchGoodsResultActivity;
import com.prisalin.agentapp2.function.shop.buy.activity.ShopHomeActivity;

public class GoodsNavigator {
    /**
     * goodsId is put in as a String and type as an int, so the receiving activity must use the
     * matching typed getters, such as getIntExtra for type.
     */
    public static void openGoodsDetail(Context context, String goodsId, int type) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void openSearchResult(Context context, String goodsName) {
        Intent intent = new Intent(context, SearchGoodsResultActivity.class);
        intent.putExtra("goodsName", goodsName);
        context.startActivity(intent);
    }

    public static void openShopHome(Context mContext, int position) {
        Intent intent = new Intent(mContext, ShopHomeActivity.class);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }
}
