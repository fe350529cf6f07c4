/*
 * Shows shopping-cart entries as RecyclerView rows, groups them visually by supplier, and lets the
 * user change quantities and tick items or whole stores. The owner fills the adapter through
 * setShopCarList, which copies the given items into the adapter's own list, then registers the
 * listeners it needs. Each row is bound in MyHolder.setStoreData. Its plus and minus buttons check
 * purchase limits, then send an add-to-cart request through ShopNetManager using the holder's own
 * HttpTask. On success, the new count goes back through OnItemChangeListener. Selection taps only
 * report the wanted state, so the owner must update the items and set the list again for the icons
 * to change.
 */
package com.prisalin.agentapp2.function.shop.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.buy.bean.ServiceItem;
import com.prisalin.agentapp2.function.shop.buy.manager.ShopActivityStartManager;
import com.prisalin.agentapp2.function.shop.buy.net.AddShopCarReq;
import com.prisalin.agentapp2.function.shop.buy.net.AddShopCarResp;
import com.prisalin.agentapp2.function.shop.buy.net.manager.ShopNetManager;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter and never reassigned; setShopCarList copies elements into it, so later
     * changes to the caller's list are not shown until it is set again.
     */
    private List<ServiceItem> shopCarList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemSelectListener onItemSelectListener = null;
    private OnStoreSelectListener onStoreSelectListener = null;
    private OnItemChangeListener onItemChangeListener = null;
    private OnItemDeleteListener onItemDeleteListener = null;

    public ShopCarAdapter(Context mContext, LayoutInflater mInflater) {
        this.mContext = mContext;
        this.mInflater = mInflater;
    }

    @Override
    public int getItemCount() {
        // shopCarList is never null here, so this is simply its size, with 0 for an empty cart.
        return (ListUtils.isEmpty(shopCarList)) ? 0 : shopCarList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id moves with the row index rather than staying with an
        // item.
        return position;
    }

    /**
     * Every holder comes from onCreateViewHolder, so the cast to MyHolder holds; all per-row work
     * happens in setStoreData.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).setStoreData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = mInflater.inflate(R.layout.layout_item_shop_car, viewGroup, false);
        return new MyHolder(view);
    }

    public void setEmpty() {
        shopCarList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setOnStoreSelectListener(OnStoreSelectListener onStoreSelectListener) {
        this.onStoreSelectListener = onStoreSelectListener;
    }

    /**
     * Clears and refills instead of replacing the reference, so the list stays the one the holders
     * read; passing null makes addAll throw NullPointerException.
     */
    public void setShopCarList(List<ServiceItem> shopCarList) {
        if (!ListUtils.isEmpty(this.shopCarList)) {
            this.shopCarList.clear();
        }
        this.shopCarList.addAll(shopCarList);
        notifyDataSetChanged();
    }

    /**
     * Receives the row position and the checked state the user wants, which is the inverse of the
     * item's current isChecked.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int position, boolean isShopSelect);
    }

    public interface OnStoreSelectListener {
        void onStoreSelect(int position, boolean isStoreSelect);
    }

    /**
     * Receives the row position and the count after the server accepted a change; the adapter
     * never writes this count back into the ServiceItem itself.
     */
    public interface OnItemChangeListener {
        void onItemChange(int position, int size);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(ServiceItem serviceItem);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView iv_store_choose, iv_service_choose, iv_service_img;
        private TextView tv_store_name, tv_service_name, tv_service_type, tv_price, tv_service_del, tv_service_count, tv_service_add;
        private LinearLayout ll_store, ll_service;
        private View view_bottom;
        /**
         * The quantity this holder shows. It is reset from the item on each bind and changed after
         * successful requests, and the plus and minus limit checks read it.
         */
        private int countI;
        /**
         * Each holder owns one request task, so its success callback updates this holder's countI
         * and count text while the holder still shows the requested row. countI is reset from the
         * item on every bind; the listener is how the new count reaches the owner.
         */
        private HttpTask addShopCarTask = new HttpTask<AddShopCarReq, AddShopCarResp>(mContext) {
            @Override
            public void onTrueMsg(AddShopCarReq AddShopCarReq, AddShopCarResp addShopCarResp) {
                // A missing body shows the generic error toast and stops, so no count changes.
                AddShopCarResp.Response body = addShopCarResp.getBody();
                String errorBody = "接口异常";
                if (null == body) {
                    UIUtils.showToastSafe(errorBody);
                    return;
                }
                //result false
                if (!body.isResult()) {
                    // A rejected request shows the server message, or the generic text when that
                    // message is empty.
                    String msg = StringUtils.isEmpty(body.getMessage()) ? errorBody : body.getMessage();
                    UIUtils.showToastSafe(msg);
                } else {
                    // Position and type are read back from the request, where updateShopCar put
                    // them; type 1 adds one, and any other value subtracts one.
                    int pos = AddShopCarReq.getData().getPosition();
                    int step = AddShopCarReq.getData().getType() == 1 ? 1 : -1;
                    // If the holder still shows row pos, the local count moves, e.g. 3 plus 1
                    // shows 4. Otherwise, when pos is still a valid index, the new count comes
                    // from the stored item, e.g. "2" with step -1 reports 1. An out-of-range pos
                    // reports nothing.
                    if (MyHolder.this.getAdapterPosition() == pos) {
                        countI += step;
                        tv_service_count.setText(String.valueOf(countI));
                        if (null != onItemChangeListener)
                            onItemChangeListener.onItemChange(pos, countI);
                    } else if (pos >= 0 && pos < shopCarList.size()) {
                        // The holder now shows another row, so the count comes from the tapped item.
                        int newCount = Integer.valueOf(shopCarList.get(pos).getCount()) + step;
                        if (null != onItemChangeListener)
                            onItemChangeListener.onItemChange(pos, newCount);
                    }
                }
            }
        };

        /**
         * Looks up all row views once, so binding reuses them.
         */
        public MyHolder(View itemView) {
            super(itemView);
            ll_store = itemView.findViewById(R.id.ll_store);
            ll_service = itemView.findViewById(R.id.ll_service);
            iv_store_choose = itemView.findViewById(R.id.iv_store_choose);
            tv_store_name = itemView.findViewById(R.id.tv_store_name);
            iv_service_choose = itemView.findViewById(R.id.iv_service_choose);
            iv_service_img = itemView.findViewById(R.id.iv_service_img);
            tv_service_name = itemView.findViewById(R.id.tv_service_name);
            tv_service_type = itemView.findViewById(R.id.tv_service_type);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_service_del = itemView.findViewById(R.id.tv_service_del);
            tv_service_count = itemView.findViewById(R.id.tv_service_count);
            tv_service_add = itemView.findViewById(R.id.tv_service_add);
            view_bottom = itemView.findViewById(R.id.view_bottom);
        }

        /**
         * Builds a one-entry SKU list whose goodsCount is the change itself (1 or -1), not the
         * total. Position and type are passed as well so the callback can match the reply to a
         * row.
         */
        private void updateShopCar(ServiceItem serviceItem, int type, int pos) {
            List<AddShopCarReq.Request.GoodSkusBean> goodSkus = new ArrayList<>();
            AddShopCarReq.Request.GoodSkusBean goodSkusBean = new AddShopCarReq.Request.GoodSkusBean();
            goodSkusBean.setGoodsCount(type);
            goodSkusBean.setAttribute(serviceItem.getAttribute());
            goodSkusBean.setMaxLimit(serviceItem.getMaxLimit());
            goodSkusBean.setGoodsSkuIdx(serviceItem.getIdx());
            goodSkus.add(goodSkusBean);
            ShopNetManager.addShopCart(addShopCarTask, goodSkus, pos,type);
        }


        /**
         * Sets the header, spacer, icons, texts and click handlers for one row; handlers capture
         * this bind's position and item.
         */
        public void setStoreData(int position) {
            final ServiceItem listBean = shopCarList.get(position);
            // A null item returns early and leaves whatever the previous bind set on these views.
            if (null == listBean) return;
            int listSize = shopCarList.size();
            String currentStoreCode = listBean.getSupplierIdx();
            // The store header shows on the first row and wherever the supplier differs from the
            // row above; for suppliers A, A, B the header shows on rows 0 and 2.
            if (position == 0) {
                ll_store.setVisibility(View.VISIBLE);
                tv_store_name.setText(listBean.getSupplierName());
            } else if (listSize >= position + 1) { // 如果当前门店数据的门店code=上一个门店数据的门店code, 则不显示门店信息
                String lastStoreCode = shopCarList.get(position - 1).getSupplierIdx();
                if (StringUtils.equals(currentStoreCode, lastStoreCode)) {
                    ll_store.setVisibility(View.GONE);
                } else {
                    ll_store.setVisibility(View.VISIBLE);
                    tv_store_name.setText(listBean.getSupplierName());
                }
            }
            // The bottom spacer closes each supplier group; for A, A, B it shows on rows 1 and 2
            // but not on row 0.
            if (position == listSize - 1) { // 如果是最后一条数据, 则显示底部空白行;
                view_bottom.setVisibility(View.VISIBLE);
            } else { // 如果当前门店数据的门店code=下一个门店数据的门店code, 则不显示底部空白行;
                String nextStoreCode = shopCarList.get(position + 1).getSupplierIdx();
                if (StringUtils.equals(currentStoreCode, nextStoreCode)) {
                    view_bottom.setVisibility(View.GONE);
                } else {
                    view_bottom.setVisibility(View.VISIBLE);
                }
            }
            // The item icon reflects isChecked and the store icon reflects isAllChecked on this
            // row's item.
            iv_service_choose.setImageDrawable((listBean.isChecked()) ? ContextCompat.getDrawable(mContext, R.drawable.item_selected) : ContextCompat.getDrawable(mContext, R.drawable.item_un_selected));
            iv_store_choose.setImageDrawable((listBean.isAllChecked()) ? ContextCompat.getDrawable(mContext, R.drawable.item_selected) : ContextCompat.getDrawable(mContext, R.drawable.item_un_selected));
            // Header text is set for every row, even where ll_store is hidden.
            tv_store_name.setText(listBean.getSupplierName());
            com.bumptech.glide.Glide.with(mContext).load(listBean.getGoodsImageUrl()).into(iv_service_img);
            tv_service_name.setText(listBean.getIntro());
            if (StringUtils.isEmpty(listBean.getAttribute())) {
                tv_service_type.setVisibility(View.GONE);
            } else {
                tv_service_type.setVisibility(View.VISIBLE);
                tv_service_type.setText(listBean.getAttribute());
            }

            // The price string is shown as stored after the yuan sign, with no formatting.
            tv_price.setText("¥" + listBean.getPrice());
            String count = listBean.getCount();
            // Integer.valueOf throws NumberFormatException if the stored count is not a whole
            // number.
            countI = Integer.valueOf(count);
            tv_service_count.setText(count);

            ll_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Opens the goods detail page using the item's goods idx as a string.
            ll_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转商品详情页面
                    ShopActivityStartManager.startGoodsDetailActivity(mContext, String.valueOf(listBean.getGoodsIdx()), 0);
                }
            });
            int startLimit = listBean.getStartLimit();
            int maxLimit = listBean.getMaxLimit();
            tv_service_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A maxLimit of -1 means stock is the cap. For example, with maxLimit 5 and
                    // countI 5 a toast shows and no request is sent. The count itself only changes
                    // after the server confirms.
                    if (maxLimit == -1) {
                        // 如果限购为-1, 则以库存为上限；
                        if (countI >= listBean.getStock()) {
                            UIUtils.showToastSafe("已达到最大库存数量～");
                            return;
                        }
                    } else {
                        if (countI >= listBean.getMaxLimit()) {
                            UIUtils.showToastSafe("已达到最大限购数量～");
                            return;
                        }
                    }
                    // The bind-time position is sent; the callback compares it with the holder's
                    // current adapter position.
                    updateShopCar(listBean, 1, position);
                }
            });
            tv_service_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A startLimit of -1 means the floor is 1; otherwise startLimit is the floor.
                    // For example, with startLimit 2 and countI 2 the tap is refused.
                    if (startLimit == -1) {
                        // 如果起购限制为-1 ,则最少1件；
                        if (countI <= 1) {
                            UIUtils.showToastSafe("最少购买一件～");
                            return;
                        }
                    } else {
                        if (countI <= startLimit) {
                            UIUtils.showToastSafe("已是最小起购数量～");
                            return;
                        }
                    }
                    updateShopCar(listBean, -1, position);
                }
            });
            // Only the inverted flag is reported; the icon stays until the owner updates the item
            // and rebinds.
            iv_service_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onItemSelectListener)
                        onItemSelectListener.onItemSelect(position, !listBean.isChecked());
                }
            });

            // Reports the inverse of isAllChecked for this row's store; the adapter does not
            // change the flags of other items.
            iv_store_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onStoreSelectListener)
                        onStoreSelectListener.onStoreSelect(position, !listBean.isAllChecked());
                }
            });

        }
    }
}
