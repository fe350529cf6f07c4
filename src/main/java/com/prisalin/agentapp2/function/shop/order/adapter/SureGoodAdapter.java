/*
 * Binds one goods row of a SureOrderReq order. Each getView call fills the image, description,
 * unit price, attribute and count from the GoodsBean at that position. SureOrderAdapter creates
 * one of these for each order's nested goods list.
 */
package com.prisalin.agentapp2.function.shop.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.order.net.SureOrderReq;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.utils.StringUtils;

public class SureGoodAdapter extends MyBaseAdapter<SureOrderReq.Request.OrdersBean.GoodsBean> {
    private ImageView goods_img;
    private TextView goods_name,goods_price,goods_type,goods_num;

    public interface OnViewCallBack {
        void click(View view, int position);

    }
    public SureGoodAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_shop_goods_list;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        SureOrderReq.Request.OrdersBean.GoodsBean item = mList.get(position);

        goods_img = convertView.findViewById(R.id.goods_img);
        goods_name = convertView.findViewById(R.id.goods_name);
        goods_price = convertView.findViewById(R.id.goods_price);
        goods_type = convertView.findViewById(R.id.goods_type);
        goods_num = convertView.findViewById(R.id.goods_num);

        // Glide loads getGoodsImage() into the ImageView, with the request tied to mContext.
        Glide.with(mContext).load(item.getGoodsImage()).into(goods_img);
        // A null or empty intro or attribute shows as empty text; price and count go in as format
        // arguments of string resources.
        goods_name.setText(StringUtils.isEmpty(item.getIntro())?"":item.getIntro());
        goods_price.setText(mContext.getResources().getString(R.string.shop_goods_price,item.getGoodsPrice()));
        goods_type.setText(!StringUtils.isEmpty(item.getAttribute())?item.getAttribute():"");
        goods_num.setText(mContext.getResources().getString(R.string.shop_goods_num,item.getGoodsCount()));


        return convertView;
    }
}
