/*
 * Shows a product's SKUs, each with name, price, stock, purchase rule and a minus/count/plus
 * stepper. The selected count is kept on each SKU bean, so the minus and plus handlers read and
 * write it there rather than in the views. Both handlers enforce the bean's limits: -1 means no
 * limit, and 0 in either limit blocks purchase. After a change they rebind every row and report to
 * two optional listeners. changeListener receives the SKU's idx, and popChangeListener receives
 * the row position.
 */
package com.prisalin.agentapp2.function.shop.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.buy.callback.OnGoodsChangeListener;
import com.prisalin.agentapp2.function.shop.buy.net.QueryGoodsInfoResp;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Decription 选择商品数量的 adapter
 */
public class SelectGoodsCountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Null until the first setData; getItemCount and setEmpty both allow for that.
     */
    private List<QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean> shopList;
    private OnGoodsChangeListener changeListener;
    private OnGoodsChangeListener popChangeListener;

    public SelectGoodsCountAdapter(Context context, LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(shopList) ? 0 : shopList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContentHolder) holder).setContentData(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_select_goods_count, parent, false);
        return new ContentHolder(view);
    }

    public void setChangeListener(OnGoodsChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setData(List<QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean> list) {
        // An empty list, including null, is replaced by a fresh ArrayList. A non-empty one is
        // cleared and reused.
        if (ListUtils.isEmpty(shopList)) {
            shopList = new ArrayList<>();
        } else {
            shopList.clear();
        }
        // The list passed in must not be null. Only the bean references are added, so count
        // changes land on the caller's beans.
        shopList.addAll(list);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        // Guards the case where setEmpty runs before any setData.
        if (shopList != null) {
            shopList.clear();
        }
        notifyDataSetChanged();
    }

    public void setPopChangeListener(OnGoodsChangeListener popChangeListener) {
        this.popChangeListener = popChangeListener;
    }

    class ContentHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_stock;
        private TextView tv_rule;
        private TextView tv_service_del;
        private TextView tv_service_count;
        private TextView tv_service_add;


        public ContentHolder(View view) {
            super(view);
        }

        public void setContentData(int index) {
            if (ListUtils.isEmpty(shopList)) {
                return;
            }
            //Goods名称
            tv_name = itemView.findViewById(R.id.tv_name);
            //Goods价格
            tv_price = itemView.findViewById(R.id.tv_price);
            //库存数量
            tv_stock = itemView.findViewById(R.id.tv_stock);
            //限购规则
            tv_rule = itemView.findViewById(R.id.tv_rule);
            //操作按钮
            tv_service_del = itemView.findViewById(R.id.tv_service_del);
            tv_service_count = itemView.findViewById(R.id.tv_service_count);
            tv_service_add = itemView.findViewById(R.id.tv_service_add);
            //设置数据

            QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean contentBean = shopList.get(index);
            // A null entry returns before any view is filled or any click listener is attached.
            if (contentBean == null) {
                return;
            }
            final String name = contentBean.getAttribute();
            String priceStr = contentBean.getPrice();
            // These values are final so the click handlers can capture the values read at bind
            // time.
            final int stockCount = contentBean.getStock();
            final int maxLimit = contentBean.getMaxLimit();
            final int startLimit = contentBean.getStartLimit();
            final int goodsIdx = contentBean.getIdx();

            tv_name.setText(name);
            tv_price.setText("¥"+priceStr);
            tv_stock.setText("库存: "+stockCount+"件");

            // With startLimit 2 and maxLimit 10 the rule reads "2件起购，限购10件". With only maxLimit 5
            // it reads "限购5件". With both at -1 it is empty.
            String ruleStr = "";
            if(startLimit!=-1){
                ruleStr = startLimit+"件起购，";
            }
            if(maxLimit!=-1){
                ruleStr = ruleStr+"限购"+maxLimit+"件";
            }
            tv_rule.setText(ruleStr);
            tv_service_count.setText(contentBean.getCount()+"");

            contentBean.getGoodsIdx();
            tv_service_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SelectGoodsCountAdapter.class);
                    // A zero start or max limit marks the SKU as not purchasable, so neither
                    // button changes the count.
                    if(startLimit==0||maxLimit==0){
                        UIUtils.showToastSafe("该规格商品暂不支持购买～");
                        MethodInfo.onClickEventEnd();
                        return;
                    }

                    // The count is read from the bean at click time, so repeated taps see earlier
                    // changes.
                    int count = contentBean.getCount();
                    if(startLimit!=-1){
                        // With a start limit, the count cannot drop below it: with startLimit 3
                        // and count 3 the tap only shows a toast. Without a start limit, the floor
                        // is zero.
                        if(count<=startLimit){
                            UIUtils.showToastSafe("最少起购"+startLimit+"件");
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                    }else {
                        if(count<=0){
                            UIUtils.showToastSafe("已是最小的购买数量～");
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                    }
                    count--;
                    contentBean.setCount(count);
                    // Rebinding every row refreshes the count text and reattaches handlers that
                    // capture the updated row data.
                    notifyDataSetChanged();
                    // The two listeners are keyed differently: changeListener gets the SKU idx,
                    // while popChangeListener gets the adapter position.
                    if (changeListener != null) {
                        changeListener.onChange(goodsIdx, count);
                    }
                    if(popChangeListener!=null){
                        popChangeListener.onChange(index,count);
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
            tv_service_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SelectGoodsCountAdapter.class);
                    if(startLimit==0||maxLimit==0){
                        UIUtils.showToastSafe("该规格商品暂不支持购买～");
                        MethodInfo.onClickEventEnd();
                        return;
                    }

                    int count = contentBean.getCount();
                    // A set max limit caps the count, for example maxLimit 5 with count 5 only
                    // shows a toast. Stock is the cap only when there is no max limit.
                    if(maxLimit!=-1){
                        if(count>=maxLimit){
                            UIUtils.showToastSafe("最大限购"+count+"件");
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                    }else {
                        if(count>=stockCount){
                            UIUtils.showToastSafe("已是最大的购买数量～");
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                    }
                    // jump straight to the minimum purchase quantity on the first add
                    if(count==0){
                        if(startLimit!=-1){
                            // With startLimit 3 and count 0, count becomes 2 here and then 3 after
                            // the increment below. Without a start limit, the first add gives 1.
                            count=startLimit-1;
                        }
                    }
                    count++;
                    // The new count is stored on the bean before notifying, so the rebind shows it
                    // and the listeners receive the same value.
                    contentBean.setCount(count);
                    notifyDataSetChanged();
                    if (changeListener != null) {
                        changeListener.onChange(goodsIdx, count);
                    }
                    if(popChangeListener!=null){
                        popChangeListener.onChange(index,count);
                    }
                    MethodInfo.onClickEventEnd();
                }
            });

        }
    }
}
