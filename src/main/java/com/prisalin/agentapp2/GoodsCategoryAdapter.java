/*
 * RecyclerView adapter that shows a list of goods entries in item_goods_category rows. setGoods
 * copies the given entries into the adapter's own list and refreshes the view, and clearGoods
 * empties that list. On each bind, the view holder looks up its views, loads the image with Glide,
 * and fills the text fields. It also wires two click targets that open the goods detail for the
 * entry's goodsIdx: the row passes 0 and the add button passes 1.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.shop.buy.manager.GoodsNavigator;
import com.prisalin.agentapp2.function.shop.buy.net.ListQualityGoodsResp;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * The adapter's own copy of the entries. It is null until setGoods is first called, so every
     * read guards for an empty list.
     */
    private List<ListQualityGoodsResp.Response.DataBean.ContentBean> goods;

    public GoodsCategoryAdapter(Context mContext, LayoutInflater inflater) {
        this.mContext = mContext;
        this.inflater = inflater;
    }

    /**
     * Copies the entries rather than keeping the caller's list, so later changes to the caller's
     * list do not show. The argument must be non-null, because ArrayList.addAll throws
     * NullPointerException on null.
     */
    public void setGoods(List<ListQualityGoodsResp.Response.DataBean.ContentBean> goods) {
        if (CollectionUtils.isEmpty(this.goods)) {
            this.goods = new ArrayList<>();
        } else {
            this.goods.clear();
        }
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * Empties the list but keeps the same instance. The refresh is sent even when no list exists
     * yet.
     */
    public void clearGoods() {
        if (goods != null) {
            goods.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(goods) ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GoodsViewHolder, and there
        // is one view type.
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_goods_category, parent, false);
        return new GoodsViewHolder(view);
    }


    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llGoodItem;
        private ImageView goodsImage;
        private TextView title;
        private TextView price;
        private TextView browseVolume;
        private TextView salesCount;
        private ImageView addShopButton;

        public GoodsViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Views are looked up again on every bind rather than once in the constructor. Binding
         * stops early when the list is empty or the entry at position is null.
         */
        public void bind(int position) {
            if (CollectionUtils.isEmpty(goods)) {
                return;
            }
            llGoodItem = itemView.findViewById(R.id.ll_good_item);
            goodsImage = itemView.findViewById(R.id.iv_goods);
            title = itemView.findViewById(R.id.tv_title);
            price = itemView.findViewById(R.id.tv_price);
            browseVolume = itemView.findViewById(R.id.tv_browse_volume);
            salesCount = itemView.findViewById(R.id.tv_sales_count);
            addShopButton = itemView.findViewById(R.id.iv_add_shop);

            ListQualityGoodsResp.Response.DataBean.ContentBean contentBean = goods.get(position);
            if (contentBean == null){
                return;
            }
            String goodsImageUrl = contentBean.getGoodsImageUrl();
            String intro = contentBean.getIntro();
            String price = contentBean.getPrice();
            int sales = contentBean.getSales();
            // The placeholder drawable shows until Glide finishes loading goodsImageUrl.
            Glide.with(mContext).load(goodsImageUrl).placeholder(R.drawable.express_prisalin).into(goodsImage);
            title.setText(intro);
            // The local String price shadows the TextView field, so the field is reached through
            // this.
            this.price.setText(price);
            // For example, sales of 12 is shown as "已售出：12件".
            salesCount.setText("已售出：" + sales + "件");

            // Captured once per bind, so both listeners open the entry bound at that time, not the
            // one at the clicked position later.
            int goodsIdx = contentBean.getGoodsIdx();

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The navigation call is bracketed by MethodInfo enter and end calls, and the
                    // Sensors click tracking runs after them.
                    MethodInfo.onClickEventEnter(v, GoodsCategoryAdapter.class);
                    GoodsNavigator.openGoodsDetail(mContext, String.valueOf(goodsIdx), 0);
                    MethodInfo.onClickEventEnd();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            llGoodItem.setOnClickListener(onClickListener);
            addShopButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, GoodsCategoryAdapter.class);
                    // Same target as the row listener; only the last argument differs, 1 instead
                    // of 0.
                    GoodsNavigator.openGoodsDetail(mContext, String.valueOf(goodsIdx), 1);
                    MethodInfo.onClickEventEnd();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
