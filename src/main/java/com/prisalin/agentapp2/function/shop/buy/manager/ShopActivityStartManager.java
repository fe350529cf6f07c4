/*
 * Static helpers that each open one shop screen by building an explicit Intent, attaching that
 * screen's arguments as extras and starting it from the given context. The extra keys "position",
 * "goodsName", "goodsId" and "type" are the hand-off contract with the target activities, so a key
 * renamed here must be renamed where the activity reads it.
 */
package com.prisalin.agentapp2.function.shop.buy.manager;

import android.content.Context;
import android.content.Intent;

import com.prisalin.agentapp2.function.shop.buy.activity.GoodsDetailActivity;
import com.prisalin.agentapp2.function.shop.buy.activity.SearchGoodsResultActivity;
import com.prisalin.agentapp2.function.shop.buy.activity.ShopHomeActivity;

public class ShopActivityStartManager {

    /**
     * 跳转到 ShopHome 页面
     */
    public static void startShopHomeActivity(Context context, int position){
        Intent intent;
        intent =new Intent(context, ShopHomeActivity.class);
        intent.putExtra("position",position);
        // No task flag is added, so callers are expected to pass an Activity context.
        context.startActivity(intent);
    }

    /**
     * 跳转到 搜索结果 界面
     */
    public static void startSearchResultActivity(Context context ,String goodsName) {
        Intent intent = new Intent(context, SearchGoodsResultActivity.class);
        intent.putExtra("goodsName",goodsName);
        context.startActivity(intent);
    }

    /**
     * 跳转到 商品详情 界面
     */
    public static void startGoodsDetailActivity(Context context, String goodsId, int type) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsId",goodsId);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
}
