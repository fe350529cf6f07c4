/*
 * Confirms a shop purchase: it shows the delivery address and the goods of the orders passed in
 * the "buy" extra, totals their price, and places the orders. Placing takes two requests. A click
 * on the confirm button sends every goods line to checkOrder, and only a successful check triggers
 * sureOrder with the address fields and the order list. A successful order opens
 * PayShopOrderActivity with the order ids, summed real price, goods count and joined remarks, then
 * closes this screen. The address is fetched at creation and again when ShopChangeAddressActivity
 * returns RESULT_OK for request 1.
 */
package com.prisalin.agentapp2.function.shop.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.ChildListView;
import com.prisalin.agentapp2.function.shop.order.net.CheckSkuReq;
import com.prisalin.agentapp2.function.shop.order.net.CheckSkuRes;
import com.prisalin.agentapp2.function.shop.order.net.GetAddressReq;
import com.prisalin.agentapp2.function.shop.order.net.GetAddressRes;
import com.prisalin.agentapp2.function.shop.order.net.SureOrderReq;
import com.prisalin.agentapp2.function.shop.order.net.SureOrderRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.agentapp2.MoneyUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.OrderGoodsAdapter;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:商城确认订单
 */
public class ShopSureOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameText, phoneText, addressText, totalCountText, priceText, sureButton;

    private ImageView changeAddressButton;

    private ChildListView orderList;

    private LinearLayout addressLayout;

    /**
     * Total item count across all orders, computed in bindGoods and passed on to the payment
     * screen.
     */
    private int goodsCount = 0;

    /**
     * Null until the address request succeeds; both click actions check it and stop with a toast
     * while it is still null.
     */
    private GetAddressRes.Response.DataBean address;

    /**
     * Copies of the address fields with null or empty replaced by "", sent with the order and
     * shown on screen.
     */
    private String province, city, county, detailAddress, agentName, phone;

    /**
     * Orders from the "buy" extra; bindGoods and the remark listener change these objects in
     * place, and this same list is sent to sureOrder.
     */
    private List<SureOrderReq.Request.OrdersBean> orders;

    private ResponseCallback2<GetAddressReq, GetAddressRes> addressCallback = new ResponseCallback2<GetAddressReq, GetAddressRes>(activity) {
        @Override
        public void onErrorMsg(GetAddressReq requester) {
            super.onErrorMsg(requester);
        }

        @Override
        public void onFalseMsg(GetAddressReq requester, GetAddressRes result) {
            super.onFalseMsg(requester, result);
        }

        @Override
        public void onTrueMsg(GetAddressReq requester, GetAddressRes result) {
            GetAddressRes.Response res = result.getBody();
            if (res == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // A true result with code 0 replaces the stored address and refreshes the three
            // labels; this also runs after a return from the change-address screen.
            if (res.isResult() && res.getCode() == 0) {
                address = res.getData();
                province = StringUtils.isEmpty(address.getProvinceName()) ? "" : address.getProvinceName();
                city = StringUtils.isEmpty(address.getCityName()) ? "" : address.getCityName();
                county = StringUtils.isEmpty(address.getCountyName()) ? "" : address.getCountyName();
                detailAddress = StringUtils.isEmpty(address.getAddress()) ? "" : address.getAddress();
                agentName = StringUtils.isEmpty(address.getAgentName()) ? "" : address.getAgentName();
                phone = StringUtils.isEmpty(address.getPhone()) ? "" : address.getPhone();
                nameText.setText(agentName);
                phoneText.setText(phone);
                // The parts are joined with no separator, so province, city, county and street
                // show as one run of text.
                addressText.setText(province + city + county + detailAddress);
            } else {
                ToastUtils.showToast(StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
            }
        }
    };

    /**
     * Second step of placing an order: only a successful check reply leads to sureOrder, and a
     * failure stops with a toast, so no order is sent.
     */
    private ResponseCallback2<CheckSkuReq, CheckSkuRes> checkOrderCallback = new ResponseCallback2<CheckSkuReq, CheckSkuRes>(activity) {
        @Override
        public void onErrorMsg(CheckSkuReq requester) {
            super.onErrorMsg(requester);
        }

        @Override
        public void onFalseMsg(CheckSkuReq requester, CheckSkuRes result) {
            super.onFalseMsg(requester, result);
        }

        @Override
        public void onTrueMsg(CheckSkuReq requester, CheckSkuRes result) {
            CheckSkuRes.Response res = result.getBody();
            if (res == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (res.isResult() && res.getCode() == 0) {
                // Sends the address fields and orders as they stand now, so remark edits made
                // after binding are included.
                ShopManager.sureOrder(orderCallback, province, city, county, detailAddress, agentName, phone, orders);
            } else {
                ToastUtils.showToast(StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
            }
        }
    };

    private ResponseCallback2<SureOrderReq, SureOrderRes> orderCallback = new ResponseCallback2<SureOrderReq, SureOrderRes>(activity) {
        @Override
        public void onErrorMsg(SureOrderReq requester) {
            super.onErrorMsg(requester);
        }

        @Override
        public void onFalseMsg(SureOrderReq requester, SureOrderRes result) {
            super.onFalseMsg(requester, result);
        }

        @Override
        public void onTrueMsg(SureOrderReq requester, SureOrderRes result) {

            SureOrderRes.Response res = result.getBody();
            if (res == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (res.isResult() && res.getCode() == 0) {
                // A success reply with no data is handled like an empty reply.
                if (res.getData() == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                // This local list shadows the orders field; joinRemarks below still reads the
                // field, which holds the orders that were sent.
                List<SureOrderRes.Response.DataBean.OrdersInfoBean> orders = res.getData().getOrdersInfo();
                ArrayList<String> orderIds = new ArrayList<>();
                double payMoney = 0.00d;
                for (int i = 0; i < orders.size(); i++) {
                    // Sums each returned order's real price; for example, 28.00 and 12.50 give a
                    // payMoney of 40.50.
                    payMoney = MoneyUtils.add(payMoney, orders.get(i).getRealPrice());
                    // An id that appears twice is listed once, but its price is still added each
                    // time it appears.
                    if (!orderIds.contains(orders.get(i).getIdx())) {
                        orderIds.add(orders.get(i).getIdx());
                    }
                }
                Intent intent = new Intent(ShopSureOrderActivity.this, PayShopOrderActivity.class);
                intent.putStringArrayListExtra("orderIds", orderIds);
                intent.putExtra("payMoney", payMoney);
                intent.putExtra("goodsCount", goodsCount);
                intent.putExtra("remark", joinRemarks());
                startActivity(intent);
                // finish removes this screen, so going back from payment does not return to an
                // order that was already placed.
                finish();
            } else {
                ToastUtils.showToast(StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
            }
        }
    };

    private void loadAddress() {
        ShopManager.getOrderAddress(addressCallback);
    }

    private void bindGoods() {
        // A new adapter is created on each call, and its remark listener writes straight into the
        // orders list.
        OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(activity);
        orderList.setAdapter(goodsAdapter);
        goodsAdapter.setData(orders);
        goodsAdapter.setOnRemarkListener(new OrderGoodsAdapter.OnRemarkListener() {
            @Override
            public void onRemarkChanged(int position, String remark) {
                // Stores the edited remark on the order at that position, replacing the "无"
                // default set below.
                orders.get(position).setBuySay(remark);
            }
        });

        // The count restarts at zero, so calling this again does not double goodsCount.
        goodsCount = 0;
        double goodsMoney = 0.00d;
        double totalPrice = 0.00d;
        // For each order, adds up price times count over its goods, adds its freight, and adds the
        // result to totalPrice. Example: goods at 10.00 × 2 and 5.00 × 1 with freight 3.00 give
        // 25.00, then 28.00; goodsCount rises by 3 and the goods name becomes the names each
        // followed by a comma, e.g. "A,B,".
        for (int i = 0; i < orders.size(); i++) {
            StringBuilder cargoTitle = new StringBuilder();
            // Reset for each order, so every order's subtotal starts from zero.
            goodsMoney = 0.00d;
            for (int j = 0; j < orders.get(i).getGoods().size(); j++) {
                List<SureOrderReq.Request.OrdersBean.GoodsBean> goodsBeanList = orders.get(i).getGoods();
                goodsMoney = MoneyUtils.add(goodsMoney, MoneyUtils.multiply(goodsBeanList.get(j).getGoodsPrice(), goodsBeanList.get(j).getGoodsCount()));
                cargoTitle.append(goodsBeanList.get(j).getGoodsName()).append(",");
                goodsCount += goodsBeanList.get(j).getGoodsCount();
            }
            goodsMoney = MoneyUtils.add(goodsMoney, orders.get(i).getFreight()).doubleValue();
            totalPrice = MoneyUtils.add(goodsMoney, totalPrice);
            orders.get(i).setGoodsName(cargoTitle.toString());
            // Empty remarks become "无" here, so the joined remark string carries "无" for orders
            // left blank.
            if (StringUtils.isEmpty(orders.get(i).getBuySay())) {
                orders.get(i).setBuySay("无");
            }
        }
        totalCountText.setText("共" + goodsCount + "件商品 实付金额：");
        // The price is formatted by the shop_goods_price string resource, with totalPrice as its
        // argument.
        priceText.setText(activity.getResources().getString(R.string.shop_goods_price, totalPrice));
    }

    /**
     * Comma-joined remarks of all orders as they stand now, e.g. "无,fast,". bindGoods has already
     * swapped empty remarks for "无"; later edits through the listener are included.
     */
    private String joinRemarks() {
        StringBuilder joined = new StringBuilder();
        for (SureOrderReq.Request.OrdersBean order : orders) {
            joined.append(order.getBuySay()).append(",");
        }
        return joined.toString();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.shop_sure_order));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // addressCallback writes into nameText, phoneText and addressText, so those views must
        // already be found when the reply arrives.
        loadAddress();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void initData() {
        super.initData();
        nameText = findViewById(R.id.sureorder_name);
        phoneText = findViewById(R.id.sureorder_phone);
        addressText = findViewById(R.id.sureorder_address);
        changeAddressButton = findViewById(R.id.shop_changeaddress);
        addressLayout = findViewById(R.id.ll_changeaddress);
        totalCountText = findViewById(R.id.shop_totalcount);
        priceText = findViewById(R.id.shop_realprice);
        sureButton = findViewById(R.id.shop_surebtn);
        orderList = findViewById(R.id.order_lv);

        addressLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // Runs after every view lookup, because it writes to orderList, totalCountText and
        // priceText.
        bindGoods();
    }


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_shop_sure_order);
        // Unchecked cast of the serialized "buy" extra; bindGoods, the click handler and
        // joinRemarks all read this list.
        orders = (List<SureOrderReq.Request.OrdersBean>) getIntent().getSerializableExtra("buy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the change-address screen started in onClick; any other result is
        // ignored.
        if (1 == requestCode && RESULT_OK == resultCode) {
            loadAddress();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every exit from onClick pairs this enter call with onClickEventEnd and a click-track
        // call, including the early return below.
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_changeaddress:
                if (address == null) {
                    ToastUtils.showToast("接口异常");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent(this, ShopChangeAddressActivity.class);
                intent.putExtra("address", address);
                startActivityForResult(intent, 1);
                break;
            case R.id.shop_surebtn:
                // Without an address the order isn't checked; break still reaches the tracking
                // calls after the switch.
                if (address == null) {
                    ToastUtils.showToast("接口异常");
                    break;
                }
                // Flattens every goods line of every order into one SKU list for the check,
                // copying count, name, SKU index and goods id (as idx).
                List<CheckSkuReq.Request.SkuAmountBean> skuAmountBeans = new ArrayList<>();
                for (int i = 0; i < orders.size(); i++) {
                    for (int j = 0; j < orders.get(i).getGoods().size(); j++) {
                        CheckSkuReq.Request.SkuAmountBean skuAmountBean = new CheckSkuReq.Request.SkuAmountBean();
                        skuAmountBean.setGoodsCount(orders.get(i).getGoods().get(j).getGoodsCount());
                        skuAmountBean.setGoodsName(orders.get(i).getGoods().get(j).getGoodsName());
                        skuAmountBean.setGoodsSkuIdx(orders.get(i).getGoods().get(j).getGoodsSkuIdx());
                        skuAmountBean.setIdx(orders.get(i).getGoods().get(j).getGoodsId());
                        skuAmountBeans.add(skuAmountBean);
                    }
                }
                // Asynchronous: the order itself is placed later, from checkOrderCallback.
                ShopManager.checkOrder(checkOrderCallback, skuAmountBeans);
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
