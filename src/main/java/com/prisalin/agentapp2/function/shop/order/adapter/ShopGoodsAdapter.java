/*
 * A list adapter that binds one goods line of an order per row: it loads the image with Glide,
 * then shows the intro text, formatted unit price, attribute text and formatted count.
 * ShopAllAdapter creates one of these for each order row it binds.
 */
package com.prisalin.agentapp2.function.shop.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.utils.StringUtils;

public class ShopGoodsAdapter  extends MyBaseAdapter<GetShopOrderListRes.Response.ListBean.ShopOrderItemsBean> {

    private ImageView goods_img;
    private TextView  goods_name,goods_price,goods_type,goods_num;
    public ShopGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getView(final int position, View view, ViewGroup group, ViewHolder holder) {
        // mList is the inherited data list, filled through setData by the enclosing order row.
        GetShopOrderListRes.Response.ListBean.ShopOrderItemsBean  shopOrderItemsBean  = mList.get(position);
        goods_img = view.findViewById(R.id.goods_img);
        goods_name = view.findViewById(R.id.goods_name);
        goods_price = view.findViewById(R.id.goods_price);
        goods_type = view.findViewById(R.id.goods_type);
        goods_num = view.findViewById(R.id.goods_num);
        Glide.with(mContext).load(shopOrderItemsBean.getGoodsImage()).into(goods_img);
        //标题
        goods_name.setText(StringUtils.isEmpty(shopOrderItemsBean.getIntro())?"":shopOrderItemsBean.getIntro());
        //单价
        goods_price.setText(mContext.getResources().getString(R.string.shop_goods_price, shopOrderItemsBean.getGoodsPrice()));
        // 类型
        goods_type.setText(!StringUtils.isEmpty(shopOrderItemsBean.getAttribute())?shopOrderItemsBean.getAttribute():"");
        //数量
        goods_num.setText(mContext.getResources().getString(R.string.shop_goods_num,shopOrderItemsBean.getGoodsCount()));

        return view;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_shop_goods_list;
    }
    public interface  OnViewCallBack{
        void click(View v, int position);
    }
}
