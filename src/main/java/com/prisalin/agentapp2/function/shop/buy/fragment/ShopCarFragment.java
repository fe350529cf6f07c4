/*
 * Shows a shopping cart loaded from the server as a flat list of SKU rows, one run of rows per
 * supplier. The user can select rows one at a time, per store, or all at once, and then either
 * check out or delete the selection. getShopListTask flattens the response into serviceItems, the
 * one list that the adapter, the selection callbacks and getAmountAndTotal all read and change.
 * Each selection change writes flags into serviceItems, hands the list back to the adapter, then
 * recomputes totalCount and amount. isEdit decides whether the bottom button runs createOrder,
 * which opens the confirm-order screen, or asks to delete through removeShopCarTask, which reloads
 * the cart.
 */
package com.prisalin.agentapp2.function.shop.buy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.StateFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.shop.buy.adapter.ShopCarAdapter;
import com.prisalin.agentapp2.function.shop.buy.bean.ServiceItem;
import com.prisalin.agentapp2.function.shop.buy.net.RemoveCarReq;
import com.prisalin.agentapp2.function.shop.buy.net.RemoveCartResp;
import com.prisalin.agentapp2.function.shop.buy.net.ShopCarListReq;
import com.prisalin.agentapp2.function.shop.buy.net.ShopCarListResp;
import com.prisalin.agentapp2.function.shop.buy.net.manager.ShopNetManager;
import com.prisalin.agentapp2.function.shop.order.activity.ShopSureOrderActivity;
import com.prisalin.agentapp2.function.shop.order.net.SureOrderReq;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.DoubleUtil;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
@Instrumented
public class ShopCarFragment extends BaseFragment implements View.OnClickListener, ShopCarAdapter.OnItemSelectListener, ShopCarAdapter.OnStoreSelectListener, ShopCarAdapter.OnItemChangeListener {

    /**
     * Set in onAttach by casting the host context; setContentView inflates the layout with it.
     */
    private Activity activity;
    private RecyclerView rv_shop_card;
    private TextView tv_title;
    private TextView tv_all;
    private TextView tv_heji;
    private TextView tv_amount;
    private TextView tv_recharge;
    private TextView tv_yuan;
    private TextView tv_edit;
    /**
     * Created once in initRecycle; after every change to serviceItems the whole list is handed
     * back to it through setShopCarList.
     */
    private ShopCarAdapter shopCarAdapter;
    private StateFrameLayout sf_complaints;
    private SmartRefreshLayout refreshLayout;
    //所有的数据
    private ArrayList<ServiceItem> serviceItems = new ArrayList<>();
    //合计
    private double amount;
    //已选产品数量
    private int totalCount;
    //是否是编辑模式
    private boolean isEdit = false;
    /**
     * Bottom bar holding the select-all, total and action views; hidden by setInVisibility and
     * shown again when a non-empty cart arrives.
     */
    private LinearLayout rl_bottom;

    /**
     * Relies on activity, which onAttach has already assigned by the time the view is created.
     */
    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_shop_car);
    }

    /**
     * initRecycle must run before initData: the list response only reaches the screen through
     * shopCarAdapter, and the success handler skips its display step when the adapter is null.
     */
    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRecycle();
        initRefresh();
        initData();
    }

    private void initData() {
        getShopCarList();
    }

    /**
     * Binds the views used everywhere else. tv_all, tv_recharge and tv_edit all route to this
     * fragment's onClick, which branches on the view id.
     */
    @Override
    protected void initView(View view) {
        rv_shop_card = (RecyclerView) view.findViewById(R.id.rv_shop_card);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_heji = (TextView) view.findViewById(R.id.tv_heji);
        tv_yuan = (TextView) view.findViewById(R.id.tv_yuan);
        tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        tv_recharge = (TextView) view.findViewById(R.id.tv_recharge);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        sf_complaints = (StateFrameLayout) view.findViewById(R.id.sf_content);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        rl_bottom = (LinearLayout) view.findViewById(R.id.rl_bottom);
        tv_all.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        sf_complaints.setEmptyIcon(R.drawable.sousuo_wuicon);
        sf_complaints.setMessage("购物车暂无商品");
    }

    @Override
    protected void init() {

    }

    /**
     * Load-more is off because the cart arrives in one request. finishRefresh is called before the
     * request starts, so the header closes at once instead of waiting for the response.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshLayout.finishRefresh();
                getShopCarList();
            }
        });
    }

    /**
     * Sets up the list and registers this fragment as the select, store-select and quantity-change
     * listener, so adapter events come back into the callbacks below.
     */
    private void initRecycle() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (shopCarAdapter == null) {
            //这个地方只新建一次
            shopCarAdapter = new ShopCarAdapter(mContext, inflater);
        }
        rv_shop_card.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        rv_shop_card.setItemAnimator(new DefaultItemAnimator());
        rv_shop_card.setAdapter(shopCarAdapter);
        // 设置删除、选中和状态改变的监听
        shopCarAdapter.setOnItemDeleteListener(new ShopCarAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(ServiceItem serviceItem) {
            }
        });
        shopCarAdapter.setOnItemSelectListener(this);
        shopCarAdapter.setOnStoreSelectListener(this);
        shopCarAdapter.setOnItemChangeListener(this);
    }


    /**
     * The cast assumes the fragment is always hosted by an Activity; any other context would throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Every path calls MethodInfo.onClickEventEnd before leaving, including both early returns, so
     * each onClickEventEnter stays paired with an end call.
     */
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, ShopCarFragment.class);
        switch (v.getId()) {
            case R.id.tv_all:
                //全选按钮的点击事件
                if (ListUtils.isEmpty(serviceItems)) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // Toggles rather than sets. With 3 rows of which 2 are checked, checkAllSelected
                // is false, so every row becomes checked and the icon switches to the selected
                // drawable.
                if (checkAllSelected()) {
                    tv_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_un_selected, 0, 0, 0);
                    setAllSelected(false);
                } else {
                    tv_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_selected, 0, 0, 0);
                    setAllSelected(true);
                }
                break;
            case R.id.tv_edit:
                // Flips the mode and relabels the buttons; the current selection is kept, so the
                // same rows can be checked out or deleted.
                isEdit = !isEdit;
                currentIsEdit(isEdit);
                break;
            case R.id.tv_recharge:
                // totalCount is the sum of quantities from the last getAmountAndTotal, not the
                // number of rows. Checked rows whose counts are all 0 are therefore treated as
                // nothing chosen.
                if (totalCount == 0) {
                    UIUtils.showToastSafe("请选择商品");
                    MethodInfo.onClickEventEnd();
                    return;
                }
                if (isEdit) {
                    //执行删除
                    showDeleteDialog();
                } else {
                    //执行结算
                    createOrder();
                }
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * The response is handled asynchronously by getShopListTask. Both pull-to-refresh and onResume
     * come through here.
     */
    private void getShopCarList() {
        ShopNetManager.getShopCarList(getShopListTask);
    }

    //获取购物车列表
    private HttpTask<ShopCarListReq, ShopCarListResp> getShopListTask = new HttpTask<ShopCarListReq, ShopCarListResp>(mContext) {

        // A null body, a false result and an empty goods list each show a toast, set the title
        // count to 0 and switch to the empty layout. Only the last path rebuilds serviceItems.
        @Override
        public void onTrueMsg(ShopCarListReq shopCarListReq, ShopCarListResp shopCarListResp) {
            ShopCarListResp.Response response = shopCarListResp.getBody();
            if (response == null) {
                setInVisibility();
                tv_title.setText("购物车(" + 0 + ")");
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (!response.isResult()) {
                // Falls back to a generic message when the server gives none.
                String message = !StringUtils.isEmpty(response.getMessage()) ? response.getMessage() : "接口异常";
                UIUtils.showToastSafe(message);
                setInVisibility();
                tv_title.setText("购物车(" + 0 + ")");
                return;
            }

            //请求成功，赋值
            ShopCarListResp.Response.DataBean demandResp = response.getData();
            List<ShopCarListResp.Response.GoodsDataBean> goodDatas = demandResp.getGoodData();
            if (ListUtils.isEmpty(goodDatas)) {
                UIUtils.showToastSafe("暂无数据");
                tv_title.setText("购物车(" + 0 + ")");
                setInVisibility();
                return;
            }
            // The title shows the server's goods count, which need not equal the number of rows
            // built below.
            tv_title.setText("购物车(" + demandResp.getGoodCounts() + ")");
            tv_edit.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.VISIBLE);
            // The list object is cleared and refilled in place rather than replaced.
            if (serviceItems == null) {
                serviceItems = new ArrayList<>();
            } else {
                serviceItems.clear();
            }

            // Flattens supplier→SKU into one row per SKU, each carrying its supplier's name and
            // idx. Suppliers with 2 SKUs and 1 SKU give rows A, A, B, so each supplier's rows are
            // adjacent, which createOrder's grouping depends on. Null suppliers and suppliers
            // without SKUs add nothing.
            for (ShopCarListResp.Response.GoodsDataBean goodsDataBean : goodDatas) {
                if (goodsDataBean == null) {
                    continue;
                }
                List<ShopCarListResp.Response.GoodsDataBean.ShopGoodsSkusBean> shopGoodsSkus = goodsDataBean.getShopGoodsSkus();
                if (ListUtils.isEmpty(shopGoodsSkus)) {
                    continue;
                }
                for (ShopCarListResp.Response.GoodsDataBean.ShopGoodsSkusBean shopGoodsSkusBean : shopGoodsSkus) {
                    ServiceItem serviceItem = new ServiceItem();
                    // Numeric fields are stored as strings through + "" concatenation.
                    // getAmountAndTotal and createOrder parse them back with Integer.valueOf and
                    // Double.valueOf.
                    serviceItem.setIdx(shopGoodsSkusBean.getIdx() + "");
                    serviceItem.setSupplierName(goodsDataBean.getSupplierName());
                    serviceItem.setGoodsIdx(shopGoodsSkusBean.getGoodsIdx() + "");
                    serviceItem.setGoodsImageUrl(shopGoodsSkusBean.getImageUrl());
                    serviceItem.setIntro(shopGoodsSkusBean.getIntro());
                    serviceItem.setAttribute(shopGoodsSkusBean.getAttribute());
                    serviceItem.setCount(shopGoodsSkusBean.getBuyCounts() + "");
                    serviceItem.setPrice(shopGoodsSkusBean.getPrice() + "");
                    // Every reload starts fully unchecked, so any earlier selection is lost after
                    // a refresh, a resume or a delete.
                    serviceItem.setChecked(false);
                    serviceItem.setAllChecked(false);
                    serviceItem.setStartLimit(shopGoodsSkusBean.getStartLimit());
                    serviceItem.setMaxLimit(shopGoodsSkusBean.getMaxLimit());
                    serviceItem.setSupplierIdx(goodsDataBean.getIdx());
                    serviceItem.setGoodsName(shopGoodsSkusBean.getGoodsName());
                    serviceItem.setFreeShip(shopGoodsSkusBean.getFreeShip());
                    serviceItem.setStock(shopGoodsSkusBean.getStock());
                    serviceItems.add(serviceItem);
                }
            }

            // Once the adapter has the new rows, totals are recomputed (all unchecked gives 0).
            // The amount label is then set to a plain "0", and the select-all icon is reset to
            // match the unchecked rows.
            if (shopCarAdapter != null) {
                shopCarAdapter.setShopCarList(serviceItems);
                getAmountAndTotal();
                tv_amount.setText(String.valueOf(0));
                tv_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_un_selected, 0, 0, 0);
                sf_complaints.setState(2);
            }
        }
    };

    //====================生成订单===============================================================

    /**
     * 生成订单
     */
    private void createOrder() {
        // Builds one OrdersBean per run of consecutive selected rows with the same supplierIdx.
        // Selected rows A1, A2, B1 give two orders: A with 2 goods and B with 1. A new order
        // starts at index 0 or whenever the supplier differs from the previous row's.
        List<ServiceItem> currentSelectService = getCurrentSelectService();
        List<SureOrderReq.Request.OrdersBean> orders = new ArrayList<>();
        for (int i = 0; i < currentSelectService.size(); i++) {
            ServiceItem serviceItem = currentSelectService.get(i);
            if (serviceItem == null) {
                return;
            }
            int size = currentSelectService.size();
            //当前商品服务商id
            String supplierIdx=serviceItem.getSupplierIdx();

            if (i == 0) {
                //第一个的时候创建
                SureOrderReq.Request.OrdersBean ordersBean = new SureOrderReq.Request.OrdersBean();
                // String fields are parsed to numbers here; a value that is not numeric makes
                // Integer.valueOf or Double.valueOf throw NumberFormatException.
                ordersBean.setSupplierIdx(Integer.valueOf(currentSelectService.get(i).getSupplierIdx()));
                ordersBean.setSupplierName(currentSelectService.get(i).getSupplierName());
                ordersBean.setFreeShip(currentSelectService.get(i).getFreeShip());
                List<SureOrderReq.Request.OrdersBean.GoodsBean> goods = new ArrayList<>();
                SureOrderReq.Request.OrdersBean.GoodsBean goodsBean = new SureOrderReq.Request.OrdersBean.GoodsBean();
                goodsBean.setGoodsName(currentSelectService.get(i).getGoodsName());
                goodsBean.setGoodsImage(currentSelectService.get(i).getGoodsImageUrl());
                goodsBean.setGoodsPrice(Double.valueOf(currentSelectService.get(i).getPrice()));
                goodsBean.setGoodsCount(Integer.valueOf(currentSelectService.get(i).getCount()));
                goodsBean.setGoodsSkuIdx(Integer.valueOf(currentSelectService.get(i).getIdx()));
                goodsBean.setGoodsId(Integer.valueOf(currentSelectService.get(i).getGoodsIdx()));
                goodsBean.setAttribute(currentSelectService.get(i).getAttribute());
                goodsBean.setIntro(currentSelectService.get(i).getIntro());
                goods.add(goodsBean);
                ordersBean.setGoods(goods);
                orders.add(ordersBean);
            } else if (size >= i + 1) {
                // Only the previous row's supplier is compared, which is enough because
                // getCurrentSelectService keeps list order and same-supplier rows are adjacent.
                boolean equals = StringUtils.equals(supplierIdx, currentSelectService.get(i - 1).getSupplierIdx());
                if (equals) {
                    //同一个提供商,则添加商品
                    List<SureOrderReq.Request.OrdersBean.GoodsBean> goods = orders.get(orders.size() - 1).getGoods();
                    SureOrderReq.Request.OrdersBean.GoodsBean goodsBean = new SureOrderReq.Request.OrdersBean.GoodsBean();
                    goodsBean.setGoodsName(currentSelectService.get(i).getGoodsName());
                    goodsBean.setGoodsImage(currentSelectService.get(i).getGoodsImageUrl());
                    goodsBean.setGoodsPrice(Double.valueOf(currentSelectService.get(i).getPrice()));
                    goodsBean.setGoodsCount(Integer.valueOf(currentSelectService.get(i).getCount()));
                    goodsBean.setGoodsSkuIdx(Integer.valueOf(currentSelectService.get(i).getIdx()));
                    goodsBean.setGoodsId(Integer.valueOf(currentSelectService.get(i).getGoodsIdx()));
                    goodsBean.setAttribute(currentSelectService.get(i).getAttribute());
                    goodsBean.setIntro(currentSelectService.get(i).getIntro());
                    goods.add(goodsBean);
                } else {
                    //不同的提供商，则创建

                    SureOrderReq.Request.OrdersBean ordersBean = new SureOrderReq.Request.OrdersBean();
                    ordersBean.setSupplierIdx(Integer.valueOf(currentSelectService.get(i).getSupplierIdx()));
                    ordersBean.setSupplierName(currentSelectService.get(i).getSupplierName());
                    ordersBean.setFreeShip(currentSelectService.get(i).getFreeShip());
                    List<SureOrderReq.Request.OrdersBean.GoodsBean> goods = new ArrayList<>();
                    SureOrderReq.Request.OrdersBean.GoodsBean goodsBean = new SureOrderReq.Request.OrdersBean.GoodsBean();
                    goodsBean.setGoodsName(currentSelectService.get(i).getGoodsName());
                    goodsBean.setGoodsImage(currentSelectService.get(i).getGoodsImageUrl());
                    goodsBean.setGoodsPrice(Double.valueOf(currentSelectService.get(i).getPrice()));
                    goodsBean.setGoodsCount(Integer.valueOf(currentSelectService.get(i).getCount()));
                    goodsBean.setGoodsSkuIdx(Integer.valueOf(currentSelectService.get(i).getIdx()));
                    goodsBean.setGoodsId(Integer.valueOf(currentSelectService.get(i).getGoodsIdx()));
                    goodsBean.setAttribute(currentSelectService.get(i).getAttribute());
                    goodsBean.setIntro(currentSelectService.get(i).getIntro());
                    goods.add(goodsBean);
                    ordersBean.setGoods(goods);
                    orders.add(ordersBean);
                }
            }
        }
        // Covers an empty selection, so the confirm screen never opens with no orders.
        if (orders.size() <= 0) {
            UIUtils.showToastSafe("请选择要购买的商品");
            return;
        }
        Intent intent = new Intent(mContext, ShopSureOrderActivity.class);
        // The cast works because orders is an ArrayList, which implements Serializable; the
        // receiving screen reads it under the key "buy".
        intent.putExtra("buy", (Serializable) orders);
        startActivity(intent);
    }

    /**
     * 切换编辑
     */
    private void currentIsEdit(boolean b) {
        // Assigns isEdit itself, so onResume and removeShopCarTask can force normal mode as well
        // as toggle it. Edit mode hides the total labels and turns the action button into delete.
        isEdit = b;
        if (b) {
            tv_edit.setText("完成");
            tv_recharge.setText("删除");
            tv_heji.setVisibility(View.GONE);
            tv_yuan.setVisibility(View.GONE);
            tv_amount.setVisibility(View.GONE);
        } else {
            tv_edit.setText("编辑");
            tv_recharge.setText("结算");
            tv_heji.setVisibility(View.VISIBLE);
            tv_yuan.setVisibility(View.VISIBLE);
            tv_amount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ========================删除商品===========================================
     */
    private void deleteShopCar() {
        // Sends only the SKU idx of each checked row. With nothing checked, no request is made.
        List<ServiceItem> currentSelectService = getCurrentSelectService();
        if (ListUtils.isEmpty(currentSelectService)) {
            return;
        }
        List<RemoveCarReq.Request.GoodSkusBean> goodSkusBeans = new ArrayList<>();
        for (ServiceItem serviceItem : currentSelectService) {
            RemoveCarReq.Request.GoodSkusBean goodSkusBean = new RemoveCarReq.Request.GoodSkusBean();
            goodSkusBean.setGoodsSkuIdx(serviceItem.getIdx());
            goodSkusBeans.add(goodSkusBean);
        }


        // The outcome arrives in removeShopCarTask.
        ShopNetManager.removeShopCart(removeShopCarTask, goodSkusBeans);
    }

    private HttpTask<RemoveCarReq, RemoveCartResp> removeShopCarTask = new HttpTask<RemoveCarReq, RemoveCartResp>(mContext) {

        // On success the cart is reloaded, every row is unchecked and edit mode is left.
        // setAllSelected also reruns getAmountAndTotal, so the action button loses its selected
        // state at once.
        @Override
        public void onTrueMsg(RemoveCarReq removeCarReq, RemoveCartResp removeCartResp) {
            RemoveCartResp.Response response = removeCartResp.getBody();
            if (response == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (!response.isResult()) {
                // Same fallback rule as the list request: the server message if present, otherwise
                // a generic one.
                String message = !StringUtils.isEmpty(response.getMessage()) ? response.getMessage() : "接口异常";
                UIUtils.showToastSafe(message);
                return;
            }
            UIUtils.showToastSafe("删除成功");
            getShopCarList();
            setAllSelected(false);
            currentIsEdit(false);
        }
    };

    /**
     * dialog提示弹框
     *
     */
    private void showDeleteDialog() {
        // The title uses totalCount, the summed quantity: two checked rows with counts 3 and 1
        // read as 4 items.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("确定要删除这" + totalCount + "个商品？");
        dialog.setMessage("");
        // The positive button is labelled cancel and only dismisses. The negative button, labelled
        // confirm, runs deleteShopCar and then dismisses.
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopCarFragment.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopCarFragment.class);
                deleteShopCar();
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    /**
     * 根据ServiceItem获取该店铺的店铺 的选择状态
     */
    private boolean getAllSupplierIsChecked(String supplierIdx) {
        // Returns true only if every row with this supplierIdx is checked. A supplierIdx matching
        // no row also yields true.
        for (ServiceItem serviceItem : serviceItems) {
            boolean equals = StringUtils.equals(supplierIdx, serviceItem.getSupplierIdx());
            if (equals) {
                if (!serviceItem.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获得所有商品的选择状态
     */
    private boolean checkAllSelected() {
        // An empty list yields true; onClick returns early on an empty list before calling this.
        boolean flag = true;
        for (ServiceItem serviceItem : serviceItems) {
            boolean checked = serviceItem.isChecked();
            //如果有一个没有选择，那么就取消全选按钮的状态
            if (!checked) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * 设置全选和取消全选
     */
    private void setAllSelected(boolean isAllCheck) {
        // Sets both the row flag and the store flag on every row, then refreshes the adapter and
        // totals. Callers update the tv_all icon themselves.
        for (ServiceItem serviceItem : serviceItems) {
            serviceItem.setChecked(isAllCheck);
            serviceItem.setAllChecked(isAllCheck);
        }
        shopCarAdapter.setShopCarList(serviceItems);
        getAmountAndTotal();
    }

    /**
     * 列表为空时显示空状态并隐藏底部栏和编辑按钮
     */
    private void setInVisibility() {
        // Switches to the empty layout, clears the adapter and hides the bottom bar and edit
        // button, so nothing can be checked out or deleted.
        sf_complaints.setState(3);
        rl_bottom.setVisibility(View.GONE);
        shopCarAdapter.setEmpty();
        tv_edit.setVisibility(View.GONE);
    }

    /**
     * 取消所有商品的选择
     */
    private void setUnSelected() {
        for (ServiceItem serviceItem : serviceItems) {
            serviceItem.setChecked(false);
            serviceItem.setAllChecked(false);
        }
    }

    /**
     * 获得所有选择商品的总数和价格
     */
    private void getAmountAndTotal() {
        // Totals restart from zero and cover checked rows only. Counts "2" at price "9.9" plus "1"
        // at an empty price give totalCount 3 and amount 19.8, because an empty price counts as 0.
        // A count that is not numeric throws NumberFormatException.
        amount = 0;
        totalCount = 0;
        for (ServiceItem serviceItem : serviceItems) {
            if (serviceItem == null || !serviceItem.isChecked()) {
                continue;
            }
            Integer count = Integer.valueOf(serviceItem.getCount());
            totalCount += count;
            String price = serviceItem.getPrice();
            Double aDouble;
            if (StringUtils.isEmpty(price)) {
                aDouble = 0d;
            } else {
                aDouble = Double.valueOf(price);
            }
            amount += count * aDouble;
        }
        double doubleAmount = DoubleUtil.getAmount(amount);
        // The threshold is checked on the rounded amount. From 10000 up the label shows
        // DoubleUtil.getAmount(amount / 10000) with a "W" suffix, so 25000 is shown from 2.5.
        if (doubleAmount < 10000) {
            tv_amount.setText(String.valueOf(doubleAmount));
        } else {
            tv_amount.setText(DoubleUtil.getAmount(amount / 10000) + "W");
        }

        //目前处于编辑模式
        if (isEdit) {
            tv_edit.setText("完成");
            tv_recharge.setText("删除");
        } else {
            tv_edit.setText("编辑");
            tv_recharge.setText("结算");
        }
        // The selected state of the action button follows whether the summed quantity is non-zero.
        if (totalCount == 0) {
            tv_recharge.setSelected(false);
        } else {
            tv_recharge.setSelected(true);
        }
    }

    /**
     * 获取选中的商品
     */
    private List<ServiceItem> getCurrentSelectService() {
        // Keeps serviceItems order, which createOrder's adjacent-supplier grouping needs.
        List<ServiceItem> currentSelectService = new ArrayList<>();
        for (ServiceItem serviceItem : serviceItems) {
            if (serviceItem.isChecked()) {
                currentSelectService.add(serviceItem);
            }
        }
        return currentSelectService;
    }


    /**
     * position indexes serviceItems directly, so adapter positions must match list indices.
     * Positions past the end are ignored.
     */
    @Override
    public void onItemSelect(int position, boolean isChecked) {
        if (ListUtils.isEmpty(serviceItems)) {
            return;
        }
        if (position > serviceItems.size() - 1) {
            return;
        }
        serviceItems.get(position).setChecked(isChecked);
        //判断当前商品的所有状态，全是true，就全部为true,否则为false
        String supplierIdx = serviceItems.get(position).getSupplierIdx();
        // Recomputes the store flag for the clicked row's supplier. If supplier A has 3 rows with
        // 2 checked, checking the third makes allChecked true on all three rows; unchecking any
        // row makes it false on all.
        boolean allSupplierIsChecked = getAllSupplierIsChecked(supplierIdx);
        //统计serviceItems里面所有同一个supplierIdx的
        for (ServiceItem serviceItem : serviceItems) {
            boolean equals = StringUtils.equals(supplierIdx, serviceItem.getSupplierIdx());
            if (equals) {
                serviceItem.setAllChecked(allSupplierIsChecked);
            }
        }
        shopCarAdapter.setShopCarList(serviceItems);
        setRvPosition(position);
//只有全选的时候全选按钮的状态才改变
        tv_all.setCompoundDrawablesWithIntrinsicBounds(checkAllSelected() ? R.drawable.item_selected : R.drawable.item_un_selected, 0, 0, 0);
        getAmountAndTotal();
    }

    private void setRvPosition(int position) {


    }

    /**
     * Stores the new quantity as a string and recomputes totals; the list is not handed back to
     * the adapter here.
     */
    @Override
    public void onItemChange(int position, int count) {
        if (ListUtils.isEmpty(serviceItems)) {
            return;
        }
        if (position > serviceItems.size() - 1) {
            return;
        }
        serviceItems.get(position).setCount(String.valueOf(count));
        getAmountAndTotal();
    }

    /**
     * Applies isChecked to every row that shares the clicked row's supplierIdx, but sets the store
     * flag only on the row at position. It then refreshes the adapter, the select-all icon and the
     * totals.
     */
    @Override
    public void onStoreSelect(int position, boolean isChecked) {
        if (ListUtils.isEmpty(serviceItems)) {
            return;
        }
        if (position > serviceItems.size() - 1) {
            return;
        }
        //select all/none
        for (ServiceItem serviceItem : serviceItems) {
            boolean equals = StringUtils.equals(serviceItem.getSupplierIdx(), serviceItems.get(position).getSupplierIdx());
            if (equals) {
                serviceItem.setChecked(isChecked);
            }
        }
        serviceItems.get(position).setAllChecked(isChecked);
        shopCarAdapter.setShopCarList(serviceItems);
        setRvPosition(position);
//只有全选的时候全选按钮的状态才改变
        tv_all.setCompoundDrawablesWithIntrinsicBounds(checkAllSelected() ? R.drawable.item_selected : R.drawable.item_un_selected, 0, 0, 0);
        getAmountAndTotal();
    }

    /**
     * Runs on every return to the fragment, for example after the confirm-order screen, so the
     * cart is refetched and the selection starts fresh each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Edit mode is cleared and the labels and total visibility are restored with it.
        currentIsEdit(false);
        initData();
        sf_complaints.setState(1);
    }

}
