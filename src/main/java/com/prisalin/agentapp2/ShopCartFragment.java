/*
 * Shows the shopping cart screen. Each cart response is flattened into cartItems, one ServiceItem
 * row per SKU, kept in supplier order. The row list drives the adapter, the row and store check
 * boxes, and the totals in the bottom bar. The settle button either deletes the checked SKUs in
 * edit mode or groups them by supplier into an order request for ShopSureOrderActivity. The list
 * reloads on initData, on onResume, on pull-to-refresh and after a successful delete, and every
 * reload starts with all rows unchecked.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.shop.buy.bean.ServiceItem;
import com.prisalin.agentapp2.function.shop.buy.net.RemoveCarReq;
import com.prisalin.agentapp2.function.shop.buy.net.RemoveCartResp;
import com.prisalin.agentapp2.function.shop.buy.net.ShopCarListReq;
import com.prisalin.agentapp2.function.shop.buy.net.ShopCarListResp;
import com.prisalin.agentapp2.function.shop.buy.net.manager.ShopNetManager;
import com.prisalin.agentapp2.function.shop.order.activity.ShopSureOrderActivity;
import com.prisalin.agentapp2.function.shop.order.net.SureOrderReq;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ShopCartFragment extends BaseFragment implements View.OnClickListener, ShopCarAdapter.OnItemSelectListener,
        ShopCarAdapter.OnStoreSelectListener, ShopCarAdapter.OnItemChangeListener {
    private RecyclerView recyclerView;
    /**
     * tvSettle is one button with two roles: it is labelled and acts as settle or as delete
     * depending on editMode.
     */
    private TextView tvTitle, tvAll, tvSubtotal, tvUnit, tvAmount,tvSettle, tvEdit;
    /**
     * Set in onAttach and used by createContentView to inflate the layout.
     */
    private Activity activity;
    private ShopCarAdapter adapter;
    /**
     * The same list object is handed to the adapter, so adapter positions are indexes into this
     * list.
     */
    private ArrayList<ServiceItem> cartItems = new ArrayList<>();
    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout bottomLayout;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // The order matters because cartListCallback only fills the adapter when adapter is
        // non-null. recyclerView, set in initView, must also exist before initAdapter runs.
        initAdapter();

        initRefresh();

        refreshData();

    }

    @Override
    protected void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.rv_shop_card);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvAll = contentView.findViewById(R.id.tv_all);
        tvSubtotal = contentView.findViewById(R.id.tv_heji);
        tvUnit = contentView.findViewById(R.id.tv_yuan);
        tvAmount = contentView.findViewById(R.id.tv_amount);
        tvSettle = contentView.findViewById(R.id.tv_recharge);
        tvEdit = contentView.findViewById(R.id.tv_edit);
        stateLayout = contentView.findViewById(R.id.sf_content);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        bottomLayout = contentView.findViewById(R.id.rl_bottom);

        tvAll.setOnClickListener(this);
        tvSettle.setOnClickListener(this);
        tvEdit.setOnClickListener(this);

        // The icon and message are what stateLayout shows once showEmptyState switches it to state
        // 3.
        stateLayout.setEmptyIcon(R.drawable.sousuo_wuicon);
        stateLayout.setMessage("购物车暂无商品");

    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        // Assumes the host context is an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;

    }

    /**
     * Toggled by tv_edit, and forced off by onResume and after a successful delete. onClick reads
     * it to choose between deleting and ordering.
     */
    private boolean editMode = false;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each early return below repeats onClickEventEnd and trackViewOnClick, so every enter
        // call is paired with an end call.
        MethodInfo.onClickEventEnter(v, ShopCartFragment.class);

        switch (v.getId()) {
            case R.id.tv_all:
                if(CollectionUtils.isEmpty(cartItems)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Works as a toggle: if every row is already checked, everything is cleared,
                // otherwise everything is checked. The icon is set first, then selectAll updates
                // the rows and the summary.
                if (isAllChecked()) {
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_un_selected, 0, 0, 0);

                    selectAll(false);
                } else {
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_selected, 0, 0, 0);
                    selectAll(true);
                }

                break;
            case R.id.tv_edit:
                editMode = !editMode;
                setEditMode(editMode);
                break;
            case R.id.tv_recharge:
                // selectedCount is the sum of the quantities from the last updateSummary, not the
                // number of rows. When it is zero, nothing is deleted or ordered.
                if(selectedCount == 0) {
                    ToastUtils.showToast("请选择商品");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(editMode) {
                    showDeleteDialog();
                }else {
                    submitOrder();
                }
                break;
        }

        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Leaves edit mode and reloads. State 1 stays until the list callback sets state 2 or
        // state 3.
        setEditMode(false);

        refreshData();

        stateLayout.setState(1);

    }

    ResponseCallback2<ShopCarListReq, ShopCarListResp> cartListCallback = new ResponseCallback2<ShopCarListReq, ShopCarListResp>(mActivity) {
        @Override
        public void onTrueMsg(ShopCarListReq request, ShopCarListResp response) {

            ShopCarListResp.Response body = response.getBody();

            // A missing body, a false result and an empty goods list all end in the same way:
            // empty state and a title count of 0.
            if(body == null) {

                showEmptyState();

                tvTitle.setText("购物车(0)");

                ToastUtils.showToast("接口异常");

                return;
            }

            boolean result = body.isResult();

            if (!result) {

                // Shows the server message when one is present, otherwise a generic error text.
                String message = StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage();

                ToastUtils.showToast(message);

                showEmptyState();

                tvTitle.setText("购物车(0)");

                return;
            }

            ShopCarListResp.Response.DataBean data = body.getData();

            List<ShopCarListResp.Response.GoodsDataBean> goodData = data.getGoodData();

            if (CollectionUtils.isEmpty(goodData)) {

                ToastUtils.showToast("暂无数据");

                tvTitle.setText("购物车(0)");

                showEmptyState();

                return;
            }

            // The title uses the server's goodCounts, which may differ from the number of SKU rows
            // built below.
            tvTitle.setText("购物车(" + data.getGoodCounts() + ")");

            tvEdit.setVisibility(View.VISIBLE);

            bottomLayout.setVisibility(View.VISIBLE);

            // Old rows are dropped, so any checks and edited counts from before the reload are
            // lost.
            if (cartItems == null) {
                cartItems = new ArrayList<>();
            } else {
                cartItems.clear();
            }

            // Each goods entry is one supplier. All of its SKUs become consecutive rows that share
            // its idx as supplierIdx, which submitOrder relies on when it groups orders. Null
            // goods entries and entries with no SKUs add no rows.
            for (ShopCarListResp.Response.GoodsDataBean goodsItem : goodData) {

                if(goodsItem == null) {
                    continue;
                }

                List<ShopCarListResp.Response.GoodsDataBean.ShopGoodsSkusBean> shopGoodsSkus = goodsItem.getShopGoodsSkus();

                if (CollectionUtils.isEmpty(shopGoodsSkus)) {
                    continue;
                }

                for (ShopCarListResp.Response.GoodsDataBean.ShopGoodsSkusBean skuItem : shopGoodsSkus) {

                    ServiceItem serviceItem = new ServiceItem();

                    // Numeric ids, counts and prices are stored as strings. updateSummary and
                    // submitOrder parse them back with Integer.valueOf and Double.valueOf.
                    serviceItem.setIdx(skuItem.getIdx()+"");

                    serviceItem.setSupplierName(goodsItem.getSupplierName());

                    serviceItem.setGoodsIdx(skuItem.getGoodsIdx()+"");

                    serviceItem.setGoodsImageUrl(skuItem.getImageUrl());

                    serviceItem.setIntro(skuItem.getIntro());

                    serviceItem.setAttribute(skuItem.getAttribute());

                    serviceItem.setCount(skuItem.getBuyCounts()+"");

                    serviceItem.setPrice(skuItem.getPrice()+"");

                    serviceItem.setChecked(false);

                    serviceItem.setAllChecked(false);

                    serviceItem.setStartLimit(skuItem.getStartLimit());

                    serviceItem.setMaxLimit(skuItem.getMaxLimit());

                    // This supplierIdx is what ties rows to a store for the store check box and
                    // for order grouping.
                    serviceItem.setSupplierIdx(goodsItem.getIdx());

                    serviceItem.setGoodsName(skuItem.getGoodsName());

                    serviceItem.setFreeShip(skuItem.getFreeShip());

                    serviceItem.setStock(skuItem.getStock());

                    cartItems.add(serviceItem);

                }

            }

            // The amount and select-all icon are reset directly here, and updateSummary resets
            // totalPrice and selectedCount for the unchecked rows.
            if (adapter != null) {

                adapter.setItems(cartItems);

                updateSummary();

                tvAmount.setText(String.valueOf(0));

                tvAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_un_selected, 0, 0, 0);

                // State 2 is set only when the adapter exists and the rows were handed to it.
                stateLayout.setState(2);

            }

        }
    };

    /**
     * After a successful delete it asks for the list again, then clears all checks and leaves edit
     * mode. A failed delete leaves the rows, checks and mode as they were.
     */
    ResponseCallback2<RemoveCarReq, RemoveCartResp> removeCallback = new ResponseCallback2<RemoveCarReq, RemoveCartResp>(mActivity) {
        @Override
        public void onTrueMsg(RemoveCarReq request, RemoveCartResp response) {

            RemoveCartResp.Response body = response.getBody();

            if(body == null) {
                ToastUtils.showToast("接口异常");
                return;
            }

            boolean result = body.isResult();

            if(!result) {
                String message = StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage();
                ToastUtils.showToast(message);
                return;
            }

            ToastUtils.showToast("删除成功");

            loadCartList();

            selectAll(false);

            setEditMode(false);

        }
    };

    private void refreshData() {
        loadCartList();
    }

    private void loadCartList() {
        ShopNetManager.getShopCarList(cartListCallback);
    }

    private void initAdapter() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // The adapter is created only once, but the layout manager, animator and listeners are set
        // again on every call.
        if (adapter == null) {
            adapter = new ShopCarAdapter(mActivity, inflater);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemDeleteListener(new ShopCarAdapter.OnItemDeleteListener() {
        });
        adapter.setOnItemSelectListener(this);
        adapter.setOnStoreSelectListener(this);
        adapter.setOnItemChangeListener(this);

    }

    private void initRefresh() {

        // Only pull-down refresh is used; load-more is disabled.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));

        refreshLayout.setOnRefreshListener(new ResultListener() {
            @Override
            public void onResult(RefreshLayout refreshLayout) {
                onRefreshed(refreshLayout);
            }
        });

    }

    private void onRefreshed(RefreshLayout refreshLayout) {

        // The refresh header is closed right away, before the reload request is sent, so it does
        // not wait for the response.
        this.refreshLayout.finishRefresh();

        loadCartList();

    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_shop_car);
    }

    private double totalPrice;
    private int selectedCount;

    /**
     * Rebuilds both totals from scratch over the checked rows and skips null rows. An empty price
     * counts as 0, and a count that is not an integer throws NumberFormatException. Example:
     * checked rows with count "2" and price "9.5", plus count "1" and price "", give selectedCount
     * 3 and totalPrice 19.0.
     */
    private void updateSummary() {
        totalPrice = 0;
        selectedCount = 0;
        for (ServiceItem item : cartItems) {
            if (item != null && item.isChecked()) {
                Integer count = Integer.valueOf(item.getCount());
                selectedCount += count;


                String priceString = item.getPrice();

                Double price = StringUtils.isEmpty(priceString) ? 0 : Double.valueOf(priceString);

                totalPrice += price * count;
            }
        }

        double fixPrice = MathUtils2.round(totalPrice);

        // Totals of 10000 or more are shown in units of ten thousand. For example, 25000 is shown
        // as MathUtils2.round(2.5) followed by "W".
        if(fixPrice < 10000) {
            tvAmount.setText(String.valueOf(fixPrice));
        }else {
            tvAmount.setText(MathUtils2.round(totalPrice / 10000) + "W");
        }

        // Relabels the two buttons to match editMode. Hiding and showing the amount views is done
        // only in setEditMode.
        if (editMode) {
            tvEdit.setText("完成");
            tvSettle.setText("删除");
        } else {
            tvEdit.setText("编辑");
            tvSettle.setText("结算");
        }

        // The settle button is drawn as selected only while at least one unit is checked.
        if(selectedCount == 0) {
            tvSettle.setSelected(false);
        }else {
            tvSettle.setSelected(true);
        }

    }

    @Override
    public void onItemSelected(int position, boolean selected) {

        if(CollectionUtils.isEmpty(cartItems)) return;

        if(position > cartItems.size() - 1) return;

        cartItems.get(position).setChecked(selected);

        String supplierIdx = cartItems.get(position).getSupplierIdx();

        // Recomputes the store flag for the clicked row's supplier and copies it to every row of
        // that supplier. For example, with two rows where only one is checked, both get false;
        // once both are checked, both get true.
        boolean storeAllChecked = isStoreAllChecked(supplierIdx);

        for (ServiceItem item : cartItems) {
            if (StringUtils.equals(supplierIdx, item.getSupplierIdx()))
                item.setAllChecked(storeAllChecked);
        }

        adapter.setItems(cartItems);

        onItemRefreshed(position);

        tvAll.setCompoundDrawablesWithIntrinsicBounds(isAllChecked() ? R.drawable.item_selected : R.drawable.item_un_selected, 0, 0, 0);

        updateSummary();
    }

    /**
     * Returns true when no row of this supplier is unchecked, which includes a supplierIdx that no
     * row has.
     */
    private boolean isStoreAllChecked(String supplierIdx) {
        for (ServiceItem item : cartItems) {
            if (StringUtils.equals(supplierIdx, item.getSupplierIdx()) && !item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onStoreSelected(int position, boolean allChecked) {
        if(CollectionUtils.isEmpty(cartItems)) return;

        if(position > cartItems.size() - 1) return;

        for (ServiceItem item : cartItems) {
            if (StringUtils.equals(item.getSupplierIdx(), cartItems.get(position).getSupplierIdx())) {
                item.setChecked(allChecked);
            }
        }

        cartItems.get(position).setAllChecked(allChecked);

        adapter.setItems(cartItems);

        onItemRefreshed(position);

        tvAll.setCompoundDrawablesWithIntrinsicBounds(isAllChecked() ? R.drawable.item_selected : R.drawable.item_un_selected, 0, 0, 0);

        updateSummary();

    }

    @Override
    public void onItemChanged(int position, int newCount) {

        if(CollectionUtils.isEmpty(cartItems)) return;

        if(position > cartItems.size() - 1) return;

        cartItems.get(position).setCount(String.valueOf(newCount));

        updateSummary();

    }

    /**
     * Sets both the row check and the store flag on every row, so the store boxes match the
     * select-all choice.
     */
    private void selectAll(boolean isChecked) {
        for (ServiceItem item : cartItems) {
            item.setChecked(isChecked);
            item.setAllChecked(isChecked);
        }

        adapter.setItems(cartItems);

        updateSummary();

    }

    private void onItemRefreshed(int position) {
    }

    /**
     * Returns true for an empty list; onClick returns early on an empty cart before it is used.
     */
    private boolean isAllChecked() {
        for (ServiceItem item : cartItems) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns the checked rows into orders by comparing each row with the checked row before it. A
     * row with the same supplierIdx is added to the last order's goods, while any other row starts
     * a new order. Example: checked rows for suppliers A, A, B give two orders, A with two goods
     * and B with one. The ids and count must parse as int and the price as double, or the parse
     * throws.
     */
    private void submitOrder() {

        List<ServiceItem> checkedItems = getCheckedItems();

        ArrayList<SureOrderReq.Request.OrdersBean> orders = new ArrayList<>();

        for(int i=0;i<checkedItems.size();i++) {

            ServiceItem serviceItem = checkedItems.get(i);
            // A null row ends the method without opening the order screen.
            if(serviceItem == null) return;

            int size = checkedItems.size();

            String supplierIdx = serviceItem.getSupplierIdx();

            SureOrderReq.Request.OrdersBean ordersBean = null;

            if(i == 0) {

                ordersBean = new SureOrderReq.Request.OrdersBean();

                ordersBean.setSupplierIdx(Integer.valueOf(checkedItems.get(i).getSupplierIdx()));

                ordersBean.setSupplierName(checkedItems.get(i).getSupplierName());

                ordersBean.setFreeShip(checkedItems.get(i).getFreeShip());

                List<SureOrderReq.Request.OrdersBean.GoodsBean> goodsBeans = new ArrayList<>();

                SureOrderReq.Request.OrdersBean.GoodsBean goodsBean = new SureOrderReq.Request.OrdersBean.GoodsBean();

                goodsBean.setGoodsName(checkedItems.get(i).getGoodsName());

                goodsBean.setGoodsImage(checkedItems.get(i).getGoodsImageUrl());

                goodsBean.setGoodsPrice(Double.valueOf(checkedItems.get(i).getPrice()));

                goodsBean.setGoodsCount(Integer.valueOf(checkedItems.get(i).getCount()));

                goodsBean.setGoodsSkuIdx(Integer.valueOf(checkedItems.get(i).getIdx()));

                goodsBean.setGoodsId(Integer.valueOf(checkedItems.get(i).getGoodsIdx()));

                goodsBean.setAttribute(checkedItems.get(i).getAttribute());

                goodsBean.setIntro(checkedItems.get(i).getIntro());

                goodsBeans.add(goodsBean);

                ordersBean.setGoods(goodsBeans);

                orders.add(ordersBean);

                continue;

            }

            if(size >= i + 1) {

                // Compares with the previous checked row only, which matches grouping by supplier
                // because the rows of one supplier are consecutive in cartItems.
                if(StringUtils.equals(supplierIdx,checkedItems.get(i -1).getSupplierIdx())) {

                    //存在相同的供应商ID

                    List<SureOrderReq.Request.OrdersBean.GoodsBean> goods = orders.get(orders.size() - 1).getGoods();

                    SureOrderReq.Request.OrdersBean.GoodsBean goodsBean = new SureOrderReq.Request.OrdersBean.GoodsBean();

                    goodsBean.setGoodsName(checkedItems.get(i).getGoodsName());

                    goodsBean.setGoodsImage(checkedItems.get(i).getGoodsImageUrl());

                    goodsBean.setGoodsPrice(Double.valueOf(checkedItems.get(i).getPrice()));

                    goodsBean.setGoodsCount(Integer.valueOf(checkedItems.get(i).getCount()));

                    goodsBean.setGoodsSkuIdx(Integer.valueOf(checkedItems.get(i).getIdx()));

                    goodsBean.setGoodsId(Integer.valueOf(checkedItems.get(i).getGoodsIdx()));

                    goodsBean.setAttribute(checkedItems.get(i).getAttribute());

                    goodsBean.setIntro(checkedItems.get(i).getIntro());

                    goods.add(goodsBean);

                    continue;
                }

                //不存在相同的供应商ID

                ordersBean = new SureOrderReq.Request.OrdersBean();

                ordersBean.setSupplierIdx(Integer.valueOf(checkedItems.get(i).getSupplierIdx()));

                ordersBean.setSupplierName(checkedItems.get(i).getSupplierName());

                ordersBean.setFreeShip(checkedItems.get(i).getFreeShip());

                List<SureOrderReq.Request.OrdersBean.GoodsBean> goodsBeans = new ArrayList<>();

                SureOrderReq.Request.OrdersBean.GoodsBean goodsBean = new SureOrderReq.Request.OrdersBean.GoodsBean();

                goodsBean.setGoodsName(checkedItems.get(i).getGoodsName());

                goodsBean.setGoodsImage(checkedItems.get(i).getGoodsImageUrl());

                goodsBean.setGoodsPrice(Double.valueOf(checkedItems.get(i).getPrice()));

                goodsBean.setGoodsCount(Integer.valueOf(checkedItems.get(i).getCount()));

                goodsBean.setGoodsSkuIdx(Integer.valueOf(checkedItems.get(i).getIdx()));

                goodsBean.setGoodsId(Integer.valueOf(checkedItems.get(i).getGoodsIdx()));

                goodsBean.setAttribute(checkedItems.get(i).getAttribute());

                goodsBean.setIntro(checkedItems.get(i).getIntro());

                goodsBeans.add(goodsBean);

                ordersBean.setGoods(goodsBeans);

                orders.add(ordersBean);

                continue;
            }

        }

        // The list travels under the key "buy" as a Serializable ArrayList, so its beans must be
        // serializable for the extra to be written.
        if(orders.size() > 0) {

            Intent intent = new Intent(mActivity, ShopSureOrderActivity.class);
            intent.putExtra("buy", orders);
            startActivity(intent);

        }else {
            ToastUtils.showToast("请选择要购买的商品");
        }

    }

    /**
     * Keeps the field in step with the visible mode. In edit mode the subtotal, unit and amount
     * views are hidden and the buttons read done and delete.
     */
    private void setEditMode(boolean onEditMode) {
        this.editMode = onEditMode;
        if (onEditMode) {
            tvEdit.setText("完成");
            tvSettle.setText("删除");
            tvSubtotal.setVisibility(View.GONE);
            tvUnit.setVisibility(View.GONE);
            tvAmount.setVisibility(View.GONE);
        } else {
            tvEdit.setText("编辑");
            tvSettle.setText("结算");
            tvSubtotal.setVisibility(View.VISIBLE);
            tvUnit.setVisibility(View.VISIBLE);
            tvAmount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the SKU idx of every checked row in a single remove request. When nothing is checked,
     * no request is made.
     */
    private void removeSelectedItems() {

        List<ServiceItem> checkedItems = getCheckedItems();

        if(CollectionUtils.isEmpty(checkedItems)) {
            return;
        }

        List<RemoveCarReq.Request.GoodSkusBean> goodSkusBeans = new ArrayList<>();

        for (ServiceItem item : checkedItems) {

            RemoveCarReq.Request.GoodSkusBean bean = new RemoveCarReq.Request.GoodSkusBean();

            bean.setGoodsSkuIdx(item.getIdx());

            goodSkusBeans.add(bean);

        }

        ShopNetManager.removeShopCart(removeCallback, goodSkusBeans);
    }

    /**
     * Keeps the order of cartItems, which submitOrder's neighbour comparison depends on.
     */
    private List<ServiceItem> getCheckedItems() {
        List<ServiceItem> checkedItems = new ArrayList<>();
        for (ServiceItem item : cartItems) {
            if (item.isChecked()) {
                checkedItems.add(item);
            }
        }
        return checkedItems;
    }

    /**
     * Clears the adapter and hides the bottom bar and the edit button. cartItems itself is left as
     * it is.
     */
    private void showEmptyState() {
        stateLayout.setState(3);
        bottomLayout.setVisibility(View.GONE);
        adapter.clearItems();

        tvEdit.setVisibility(View.GONE);

    }

    private void showDeleteDialog() {

        MaterialDialog dialog = new MaterialDialog(mActivity);

        // The count in the title is selectedCount, the sum of the quantities, not the number of
        // rows.
        dialog.setTitle("确定要删除这" + selectedCount + "个商品？");

        dialog.setMessage( "");

        // The positive slot carries the cancel label and only closes the dialog. The delete action
        // is wired to the negative slot below.
        dialog.setPositiveButton("取消", v -> {
            MethodInfo.onClickEventEnter(v, ShopCartFragment.class);
            dialog.dismiss();
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        dialog.setNegativeButton("确定", v -> {
            MethodInfo.onClickEventEnter(v, ShopCartFragment.class);
            removeSelectedItems();
            dialog.dismiss();
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        dialog.show();

    }

    @Override
    protected void initData() {

    }
}
