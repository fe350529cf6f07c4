/*
 * RecyclerView adapter that lists ServiceItem cart rows grouped by supplier: a store header shows
 * when a row's supplier differs from the row above, and a bottom divider when it differs from the
 * row below. The plus and minus buttons check quantity limits on the holder's count, then send a
 * one-SKU request through ShopNetManager. The holder's shared callback applies the confirmed
 * change to count and reports it through OnItemChangeListener. Checkbox taps only forward the
 * inverted checked state to listeners; the icons are redrawn only on the next bind, such as after
 * setItems.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.shop.buy.bean.ServiceItem;
import com.prisalin.agentapp2.function.shop.buy.manager.GoodsNavigator;
import com.prisalin.agentapp2.function.shop.buy.net.AddShopCarReq;
import com.prisalin.agentapp2.function.shop.buy.net.AddShopCarResp;
import com.prisalin.agentapp2.function.shop.buy.net.manager.ShopNetManager;

import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter and never reassigned; setItems copies elements in rather than keeping
     * the caller's list.
     */
    private List<ServiceItem> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Listeners stay null until their setters run; every call site checks for null, so an unset
     * listener just drops that event.
     */
    private OnItemSelectListener itemSelectListener = null;

    private OnStoreSelectListener storeSelectListener = null;

    private OnItemChangeListener itemChangeListener = null;

    private OnItemDeleteListener itemDeleteListener = null;

    public ShopCarAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The full refresh matters because a row's header and divider depend on its neighbours, so
     * changing one item can change the rows around it; a null argument makes addAll throw.
     */
    public void setItems(List<ServiceItem> items) {
        if (!CollectionUtils.isEmpty(this.items)) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ShopCarViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View rootView = inflater.inflate(R.layout.layout_item_shop_car, parent, false);
        return new ShopCarViewHolder(rootView);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows shift.
        return position;
    }

    /**
     * Holds one row's views plus count, the quantity on screen for the item bound last; the click
     * handlers check limits against count and only the request callback changes it.
     */
    class ShopCarViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout storeLayout;
        private ImageView storeCheckIcon;
        private TextView storeNameText;
        private LinearLayout serviceLayout;
        private ImageView serviceCheckIcon;
        private ImageView serviceImage;
        private TextView serviceNameText;
        private TextView serviceTypeText;
        private TextView priceText;
        private TextView countText;
        private TextView addText;
        private TextView deleteText;
        private View bottomDivider;
        private int count;


        public ShopCarViewHolder(View itemView) {
            super(itemView);
            storeLayout = (LinearLayout) itemView.findViewById(R.id.ll_store);
            serviceLayout = (LinearLayout) itemView.findViewById(R.id.ll_service);
            storeCheckIcon = (ImageView) itemView.findViewById(R.id.iv_store_choose);
            storeNameText = (TextView) itemView.findViewById(R.id.tv_store_name);
            serviceCheckIcon = (ImageView) itemView.findViewById(R.id.iv_service_choose);
            serviceImage = (ImageView) itemView.findViewById(R.id.iv_service_img);
            serviceNameText = (TextView) itemView.findViewById(R.id.tv_service_name);
            serviceTypeText = (TextView) itemView.findViewById(R.id.tv_service_type);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            deleteText = (TextView) itemView.findViewById(R.id.tv_service_del);
            countText = (TextView) itemView.findViewById(R.id.tv_service_count);
            addText = (TextView) itemView.findViewById(R.id.tv_service_add);
            bottomDivider = itemView.findViewById(R.id.view_bottom);
        }

        /**
         * One callback per holder, reused for every request from this row. Since the holder can be
         * rebound before a response arrives, the position sent with the request is compared with
         * the holder's current position.
         */
        private ResponseCallback2<AddShopCarReq, AddShopCarResp> addCartCallback = new ResponseCallback2<AddShopCarReq, AddShopCarResp>(context) {
            @Override
            public void onTrueMsg(AddShopCarReq request, AddShopCarResp response) {
                final String SER_ERROR = "接口异常";
                AddShopCarResp.Response result = response.getBody();
                // A missing body or a false result shows a toast and leaves count and the
                // displayed quantity unchanged.
                if (result == null) {
                    ToastUtils.show(SER_ERROR);
                    return;
                }

                if (!result.isResult()) {
                    // The server's message is preferred; an empty one falls back to the generic
                    // error text.
                    ToastUtils.show(StringUtils.isEmpty(result.getMessage()) ? SER_ERROR : result.getMessage());
                    return;
                }

                int position = request.getData().getPosition();
                // Type 1 comes from the plus button; any other type, here -1 from minus, counts as
                // a decrease.
                int delta = request.getData().getType() == 1 ? 1 : -1;
                // When the row now shows another item, only the requested item's quantity is reported.
                if (getAdapterPosition() != position) {
                    // The holder's count belongs to another item now, so the new value is taken
                    // from the stored item instead: a stored count of "3" with delta +1 reports 4.
                    // The bounds check skips positions that no longer exist after the list shrank.
                    if (itemChangeListener != null && position >= 0 && position < items.size()) {
                        itemChangeListener.onItemChanged(position, Integer.valueOf(items.get(position).getCount()) + delta);
                    }
                    return;
                }
                // count changes only after the server confirms: 2 becomes 3 on a successful plus.
                // The ServiceItem in items is not updated here; only the listener learns the new
                // count.
                count += delta;
                countText.setText(String.valueOf(count));
                if (itemChangeListener != null) {
                    itemChangeListener.onItemChanged(position, count);
                }
            }
        };

        /**
         * goodsCount is set to type itself (1 or -1), not to the resulting quantity; the position
         * and type go to ShopNetManager and come back in the callback's request.
         */
        private void addToCart(ServiceItem goods, int type, int position) {
            List<AddShopCarReq.Request.GoodSkusBean> goodSkus = new ArrayList<>();
            AddShopCarReq.Request.GoodSkusBean goodsSkuRequest = new AddShopCarReq.Request.GoodSkusBean();
            goodsSkuRequest.setGoodsCount(type);
            goodsSkuRequest.setAttribute(goods.getAttribute());
            goodsSkuRequest.setMaxLimit(goods.getMaxLimit());
            goodsSkuRequest.setGoodsSkuIdx(goods.getIdx());
            goodSkus.add(goodsSkuRequest);
            ShopNetManager.addShopCart(addCartCallback, goodSkus, position, type);
        }

        public void bind(int position) {
            ServiceItem shoppingCart = items.get(position);
            // A null entry returns before any view is touched, so a recycled row keeps whatever it
            // showed before.
            if (shoppingCart == null) {
                return;
            }
            int size = items.size();
            String supplierIdx = shoppingCart.getSupplierIdx();
            // Header rule, for suppliers [A, A, B]: row 0 always shows it, row 1 hides it (same
            // supplier as row 0), row 2 shows it.
            if (position == 0) {
                storeLayout.setVisibility(View.VISIBLE);
                storeNameText.setText(shoppingCart.getSupplierName());
            } else if (size >= position + 1) {
                if (StringUtils.isEqual(supplierIdx, items.get(position - 1).getSupplierIdx())) {
                    storeLayout.setVisibility(View.GONE);
                } else {
                    storeLayout.setVisibility(View.VISIBLE);
                    storeNameText.setText(shoppingCart.getSupplierName());
                }
            }
            // Divider rule, for the same [A, A, B]: row 0 hides it (row 1 shares its supplier),
            // row 1 shows it (row 2 differs), and row 2 shows it as the last row.
            if (position == size - 1) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                if (StringUtils.isEqual(supplierIdx, items.get(position + 1).getSupplierIdx())) {
                    bottomDivider.setVisibility(View.GONE);
                } else {
                    bottomDivider.setVisibility(View.VISIBLE);
                }
            }
            serviceCheckIcon.setImageDrawable(shoppingCart.isChecked() ? ContextCompat.getDrawable(context, R.drawable.item_selected)
                    : ContextCompat.getDrawable(context, R.drawable.item_un_selected));
            storeCheckIcon.setImageDrawable(shoppingCart.isAllChecked() ? ContextCompat.getDrawable(context, R.drawable.item_selected)
                    : ContextCompat.getDrawable(context, R.drawable.item_un_selected));
            storeNameText.setText(shoppingCart.getSupplierName());
            // Glide replaces any earlier load aimed at this recycled ImageView.
            Glide.with(context).load(shoppingCart.getGoodsImageUrl()).into(serviceImage);
            serviceNameText.setText(shoppingCart.getIntro());
            // The attribute line is hidden when there is no attribute, so rows without variants
            // take less space.
            if (StringUtils.isEmpty(shoppingCart.getAttribute())) {
                serviceTypeText.setVisibility(View.GONE);
            } else {
                serviceTypeText.setVisibility(View.VISIBLE);
                serviceTypeText.setText(shoppingCart.getAttribute());
            }
            priceText.setText("¥" + shoppingCart.getPrice());
            // The count comes as a string; a non-numeric value makes Integer.valueOf throw
            // NumberFormatException during bind.
            count = Integer.valueOf(shoppingCart.getCount());
            countText.setText(shoppingCart.getCount());
            // Listeners are rebuilt on every bind and capture this bind's item and position;
            // setItems triggers a full rebind, so they match the list after each replacement. The
            // header click only records tracking; store selection goes through storeCheckIcon.
            storeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopCarAdapter.class);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            serviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopCarAdapter.class);
                    GoodsNavigator.openGoodsDetail(context, String.valueOf(shoppingCart.getGoodsIdx()), 0);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Captured at bind time for the click handlers below.
            int startLimit = shoppingCart.getStartLimit();
            int maxLimit = shoppingCart.getMaxLimit();
            addText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Every exit path has to call onClickEventEnd and trackViewOnClick, which is
                    // why each early return repeats the pair.
                    MethodInfo.onClickEventEnter(v, ShopCarAdapter.class);
                    // -1: no purchase limit, only bounded by stock
                    if (maxLimit == -1) {
                        // With stock 5, a count of 5 shows the stock toast and sends no request.
                        if (count >= shoppingCart.getStock()) {
                            ToastUtils.show("已达到最大库存数量～");
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    } else {
                        // With a limit of 3, a count of 3 is refused, while a count of 2 sends a
                        // request that may raise it to 3.
                        if (count >= shoppingCart.getMaxLimit()) {
                            ToastUtils.show("已达到最大限购数量～");
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }

                    // count is not raised here; only a successful response raises it, so taps made
                    // before the response arrives all check the same count.
                    addToCart(shoppingCart, 1, position);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopCarAdapter.class);
                    // -1: no minimum purchase, at least one item
                    if (startLimit == -1) {
                        // With no minimum set, a count of 1 cannot go lower.
                        if (count <= 1) {
                            ToastUtils.show("最少购买一件～");
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    } else {
                        // With a minimum of 2, a count of 2 is refused and a count of 3 may drop
                        // to 2.
                        if (count <= startLimit) {
                            ToastUtils.show("已是最小起购数量～");
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }
                    addToCart(shoppingCart, -1, position);
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            serviceCheckIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopCarAdapter.class);
                    // Passes the negation of the item's current state; the adapter changes neither
                    // isChecked nor the icon itself.
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(position, !shoppingCart.isChecked());
                    }
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            storeCheckIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ShopCarAdapter.class);
                    if (storeSelectListener != null) {
                        // Sends the row's position and the inverse of isAllChecked; which rows
                        // change is up to the listener.
                        storeSelectListener.onStoreSelected(position, !shoppingCart.isAllChecked());
                    }
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    public void setOnItemChangeListener(OnItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setOnStoreSelectListener(OnStoreSelectListener storeSelectListener) {
        this.storeSelectListener = storeSelectListener;
    }

    /**
     * position is the row whose store checkbox was tapped; isChecked is the requested new state.
     */
    public interface OnStoreSelectListener {
        void onStoreSelected(int position, boolean isChecked);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, boolean isChecked);
    }

    /**
     * count is the server-confirmed quantity after one step up or down.
     */
    public interface OnItemChangeListener {
        void onItemChanged(int position, int count);
    }

    public interface OnItemDeleteListener {

    }

}
