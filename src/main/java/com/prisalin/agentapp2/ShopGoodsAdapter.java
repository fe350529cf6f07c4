/*
 * List adapter for the goods of one order. Each row shows the goods image, loaded with Glide, the
 * intro as the name, and the price and count formatted through string resources. It also shows the
 * attribute text. Empty intro or attribute values are shown as empty text.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.function.shop.order.net.SureOrderReq;

public class ShopGoodsAdapter extends BaseListAdapter<SureOrderReq.Request.OrdersBean.GoodsBean> {

    /**
     * These fields are overwritten on every getView call, so they only ever point at the views of
     * the row bound last.
     */
    private ImageView goodsImage;
    private TextView goodsName;
    private TextView goodsPrice;
    private TextView goodsType;
    private TextView goodsNum;

    public ShopGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_shop_goods_list;
    }

    @Override
    protected View getView(int position, View v, ViewGroup parent, ViewHolder holder) {

        SureOrderReq.Request.OrdersBean.GoodsBean goodsBean = items.get(position);

        goodsImage = (ImageView) v.findViewById(R.id.goods_img);
        goodsName = (TextView) v.findViewById(R.id.goods_name);
        goodsPrice = (TextView) v.findViewById(R.id.goods_price);
        goodsType = (TextView) v.findViewById(R.id.goods_type);
        goodsNum = (TextView) v.findViewById(R.id.goods_num);

        // Glide loads the image asynchronously, tied to the adapter's context, into this row's
        // image view.
        Glide.with(context).load(goodsBean.getGoodsImage()).into(goodsImage);

        String name = goodsBean.getIntro();
        // Any intro that StringUtils.isEmpty rejects is shown as an empty string.
        name = StringUtils.isEmpty(name) ? "" : name;
        goodsName.setText(name);

        // The price value is put into the shop_goods_price format string instead of being shown as
        // is.
        goodsPrice.setText(context.getResources().getString(R.string.shop_goods_price, goodsBean.getGoodsPrice()));

        String attribute = goodsBean.getAttribute();
        // An attribute that StringUtils.isEmpty rejects is shown as an empty string, the same rule
        // as the name.
        attribute = StringUtils.isEmpty(attribute) ? "" : attribute;
        goodsType.setText(attribute);

        // The count is put into the shop_goods_num format string.
        goodsNum.setText(context.getResources().getString(R.string.shop_goods_num, goodsBean.getGoodsCount()));

        return v;
    }

}
