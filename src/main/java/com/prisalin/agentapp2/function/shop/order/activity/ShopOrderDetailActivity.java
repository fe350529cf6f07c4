/*
 * Shows one shop order fetched by the id passed in the "idx" extra, and lets the user act on it
 * according to its status. init reads the id and sets the layout, initData looks up the views, and
 * onCreate sends the first detail request. A successful response replaces the held order and
 * bindOrderData redraws the screen from it. bindOrderData also sets the two action buttons'
 * labels, and onClick picks the action by comparing those labels with resource strings. Cancel,
 * refund and confirm-receipt go through a confirmation dialog and a server call, and success
 * reloads the detail, which rebinds the screen.
 */
package com.prisalin.agentapp2.function.shop.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.widget.TimeRunTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseListAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.shop.order.adapter.ShopGoodsAdapter;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.ui.view.ChildListView;
import com.prisalin.agentapp2.function.shop.order.net.ApplyRefundReq;
import com.prisalin.agentapp2.function.shop.order.net.ApplyRefundRes;
import com.prisalin.agentapp2.function.shop.order.net.CancelOrderReq;
import com.prisalin.agentapp2.function.shop.order.net.CancelOrderRes;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderDetailReq;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderDetailRes;
import com.prisalin.agentapp2.function.shop.order.net.GetShopOrderListRes;
import com.prisalin.agentapp2.function.shop.order.net.SureCollectReq;
import com.prisalin.agentapp2.function.shop.order.net.SureCollectRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情界面
 */
public class ShopOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in init from the "idx" extra. Every detail reload uses it, never the id inside the
     * loaded order.
     */
    private String orderIdx;
    /**
     * Null until the first successful detail response, then replaced on each reload. The dialogs,
     * navigation helpers and click handling all read it.
     */
    private GetShopOrderListRes.Response.ListBean order;

    //收货地址相关View
    private TextView receiveNameText; //收件人姓名
    private TextView receivePhoneText; //收件人联系电话
    private TextView receiveAddressText; //收件人地址

    //商铺相关View
    private ImageView shopImage; //商铺图片
    private TextView supplierNameText; //供应商名字
    private TextView statusText; //订单状态
    private TimeRunTextView countdownText; //剩余支付时间
    private TextView contactBtn; //联系卖家

    //商品相关View
    private TextView goodsNumText; //商品总数量
    private TextView goodsPriceText; //商品总金额
    private ChildListView goodsListView; //订单商品列表
    /**
     * Its current text is what onClick tests, so the label set in bindOrderData also decides the
     * action taken on tap.
     */
    private TextView firstBtn; //左边按钮,立即支付或申请退款或确认收货或退款详情或单独购买
    /**
     * Like firstBtn, onClick chooses this button's action from its text.
     */
    private TextView secondBtn; //右边按钮,取消订单或查看物流

    //订单相关View
    private TextView orderIdText; //订单编号
    private TextView createTimeText; //创建时间
    private TextView payTypeText; //支付方式
    private TextView sendTimeText; //发货时间
    private TextView shipIdText; //运单号
    private TextView completeTimeText; //完成时间
    private TextView cancelTimeText; //取消时间

    //确认收货回调
    private ResponseCallback2<SureCollectReq, SureCollectRes> sureCollectCallback = new ResponseCallback2<SureCollectReq, SureCollectRes>(activity) {
        @Override
        public void onTrueMsg(SureCollectReq req, SureCollectRes res) {
            SureCollectRes.Response response = res.getBody();
            if (null == response) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // On success no message appears and the order detail is reloaded. On
            // failure the server message is shown, or "接口异常" if it is empty.
            if (response.isResult() && response.getCode() == 0) {
                loadOrderDetail();
                return;
            }
            ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
        }

        @Override
        public void onFalseMsg(SureCollectReq req, SureCollectRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onErrorMsg(SureCollectReq req) {
            super.onErrorMsg(req);

        }
    };

    //取消订单回调
    private ResponseCallback2<CancelOrderReq, CancelOrderRes> cancelOrderCallback = new ResponseCallback2<CancelOrderReq, CancelOrderRes>(activity) {
        @Override
        public void onTrueMsg(CancelOrderReq req, CancelOrderRes res) {
            CancelOrderRes.Response response = res.getBody();
            if (null == response) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // On success no message appears and the displayed order is reloaded. Otherwise the
            // server message is shown, or the fallback text.
            if (response.isResult() && response.getCode() == 0) {
                loadOrderDetail();
                return;
            }
            ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
        }

        @Override
        public void onFalseMsg(CancelOrderReq req, CancelOrderRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onErrorMsg(CancelOrderReq req) {
            super.onErrorMsg(req);

        }
    };

    //申请退款回调
    private ResponseCallback2<ApplyRefundReq, ApplyRefundRes> applyRefundCallback = new ResponseCallback2<ApplyRefundReq, ApplyRefundRes>(activity) {
        @Override
        public void onTrueMsg(ApplyRefundReq req, ApplyRefundRes res) {
            ApplyRefundRes.Response response = res.getBody();
            if (null == response) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // On success no message appears and the displayed order is reloaded. Otherwise the
            // server message is shown, or the fallback text.
            if (response.isResult() && response.getCode() == 0) {
                loadOrderDetail();
                return;
            }
            ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
        }

        @Override
        public void onFalseMsg(ApplyRefundReq req, ApplyRefundRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onErrorMsg(ApplyRefundReq req) {
            super.onErrorMsg(req);
        }
    };

    //订单信息回调
    private ResponseCallback2<GetShopOrderDetailReq, GetShopOrderDetailRes> detailCallback = new ResponseCallback2<GetShopOrderDetailReq, GetShopOrderDetailRes>(this) {
        @Override
        public void onTrueMsg(GetShopOrderDetailReq req, GetShopOrderDetailRes res) {
            GetShopOrderDetailRes.Response response = res.getBody();
            if (null == response) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // Success needs both the result flag and code 0. Otherwise the old order stays on
            // screen and only a message appears.
            if (response.isResult() && response.getCode() == 0) {
                order = response.getData();
                bindOrderData();
                return;
            }
            ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
        }

        @Override
        public void onFalseMsg(GetShopOrderDetailReq req, GetShopOrderDetailRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onErrorMsg(GetShopOrderDetailReq req) {
            super.onErrorMsg(req);
        }

        // Overridden to false only here, so detail loads, including timer-driven reloads, answer
        // this query differently from the three action callbacks.
        @Override
        public boolean isShowLoading() {
            return false;
        }
    };

    /**
     * 加载订单详情数据
     */
    private void loadOrderDetail() {
        // Called from onCreate, from each action callback's success path and when the countdown
        // finishes. It always sends orderIdx, which came from the launching intent.
        ShopManager.getOrderDetailById(detailCallback, orderIdx);
    }

    /**
     * 绑定订单详细数据到界面
     */
    private void bindOrderData() {
        // Maps status codes 1 to 7 onto view visibility and button labels. Each case sets every
        // status-dependent view, so a reload that moves from one status to another leaves nothing
        // stale. A code outside 1 to 7 matches no case, and these views keep what the layout or
        // the previous bind left.
        switch (order.getStatus()) {
            // Pending payment is the only case that shows the countdown. It gives the pay label to
            // the left button and the cancel label to the right button.
            case 1: //待支付
                statusText.setText(R.string.shop_title_wait_pay);
                countdownText.setVisibility(View.VISIBLE);
                sendTimeText.setVisibility(View.GONE);
                shipIdText.setVisibility(View.GONE);
                completeTimeText.setVisibility(View.GONE);
                cancelTimeText.setVisibility(View.GONE);
                firstBtn.setVisibility(View.VISIBLE);
                secondBtn.setVisibility(View.VISIBLE);
                contactBtn.setVisibility(View.INVISIBLE);
                firstBtn.setText(R.string.shop_goods_nowpay);
                secondBtn.setText(R.string.shop_goods_cancelorder);
                break;
            // Both action buttons are hidden here, so onClick can never be reached through them in
            // this state.
            case 2: //待发货
                statusText.setText(R.string.shop_title_wait_send);
                countdownText.setVisibility(View.INVISIBLE);
                sendTimeText.setVisibility(View.GONE);
                shipIdText.setVisibility(View.GONE);
                completeTimeText.setVisibility(View.GONE);
                cancelTimeText.setVisibility(View.GONE);
                firstBtn.setVisibility(View.GONE);
                secondBtn.setVisibility(View.GONE);
                contactBtn.setVisibility(View.INVISIBLE);
                firstBtn.setText(R.string.shop_goods_applyrefund);
                break;
            // Awaiting receipt shows the send time and tracking number. It labels the buttons for
            // confirming receipt and viewing logistics.
            case 3: //待收货
                statusText.setText(R.string.shop_title_wait_collect);
                countdownText.setVisibility(View.INVISIBLE);
                sendTimeText.setVisibility(View.VISIBLE);
                shipIdText.setVisibility(View.VISIBLE);
                completeTimeText.setVisibility(View.GONE);
                cancelTimeText.setVisibility(View.GONE);
                firstBtn.setVisibility(View.VISIBLE);
                secondBtn.setVisibility(View.VISIBLE);
                contactBtn.setVisibility(View.INVISIBLE);
                firstBtn.setText(R.string.shop_goods_surecollect);
                secondBtn.setText(R.string.shop_goods_scanlogistics);
                break;
            case 4: //订单完成
                statusText.setText(R.string.shop_title_has_complete);
                countdownText.setVisibility(View.INVISIBLE);
                sendTimeText.setVisibility(View.VISIBLE);
                shipIdText.setVisibility(View.VISIBLE);
                completeTimeText.setVisibility(View.VISIBLE);
                cancelTimeText.setVisibility(View.GONE);
                firstBtn.setVisibility(View.GONE);
                secondBtn.setVisibility(View.GONE);
                contactBtn.setVisibility(View.INVISIBLE);
                firstBtn.setText(R.string.shop_goods_oneagain);
                break;
            // The closed, refunding and refunded cases show the cancel time and hide both buttons.
            // They set the contact button to GONE, which drops its space, while cases 1 to 4 use
            // INVISIBLE, which keeps it.
            case 5: //已关闭
                statusText.setText(R.string.shop_title_has_close);
                countdownText.setVisibility(View.INVISIBLE);
                sendTimeText.setVisibility(View.GONE);
                shipIdText.setVisibility(View.GONE);
                completeTimeText.setVisibility(View.GONE);
                cancelTimeText.setVisibility(View.VISIBLE);
                firstBtn.setVisibility(View.GONE);
                secondBtn.setVisibility(View.GONE);
                contactBtn.setVisibility(View.GONE);
                firstBtn.setText(R.string.shop_goods_refunddetail);
                break;
            case 6: //退款中
                statusText.setText(R.string.shop_title_wait_refund);
                countdownText.setVisibility(View.INVISIBLE);
                sendTimeText.setVisibility(View.GONE);
                shipIdText.setVisibility(View.GONE);
                completeTimeText.setVisibility(View.GONE);
                cancelTimeText.setVisibility(View.VISIBLE);
                firstBtn.setVisibility(View.GONE);
                secondBtn.setVisibility(View.GONE);
                contactBtn.setVisibility(View.GONE);
                firstBtn.setText(R.string.shop_goods_refunddetail);
                break;
            case 7: //已退款
                statusText.setText(R.string.shop_title_has_refund);
                countdownText.setVisibility(View.INVISIBLE);
                sendTimeText.setVisibility(View.GONE);
                shipIdText.setVisibility(View.GONE);
                completeTimeText.setVisibility(View.GONE);
                cancelTimeText.setVisibility(View.VISIBLE);
                firstBtn.setVisibility(View.GONE);
                secondBtn.setVisibility(View.GONE);
                contactBtn.setVisibility(View.GONE);
                firstBtn.setText(R.string.shop_goods_refunddetail);
                break;

        }

        //地址数据
        String receiveProvince = StringUtils.isEmpty(order.getReceiveProvince()) ? "" : order.getReceiveProvince();
        String receiveCity = StringUtils.isEmpty(order.getReceiveCity()) ? "" : order.getReceiveCity();
        String receiveCounty = StringUtils.isEmpty(order.getReceiveCounty()) ? "" : order.getReceiveCounty();
        String receiveAddress = StringUtils.isEmpty(order.getReceiveAddress()) ? "" : order.getReceiveAddress();
        receiveNameText.setText(StringUtils.isEmpty(order.getReceiveName()) ? "" : order.getReceiveName());
        receivePhoneText.setText(StringUtils.isEmpty(order.getReceivePhone()) ? "" : order.getReceivePhone());
        receiveAddressText.setText(receiveProvince + receiveCity + receiveCounty + receiveAddress);

        //店铺数据
        supplierNameText.setText(StringUtils.isEmpty(order.getSupplierName()) ? "" : order.getSupplierName());

        // Each label is a format resource with one argument. The order number and tracking number
        // fall back to "", while the three time fields fall back to "--".
        orderIdText.setText(activity.getResources().getString(R.string.shop_goods_orderId, StringUtils.isEmpty(order.getOrderNum()) ? "" : order.getOrderNum()));
        createTimeText.setText(activity.getResources().getString(R.string.shop_goods_creatTime, StringUtils.isEmpty(order.getCreateTime()) ? "--" : order.getCreateTime()));
        sendTimeText.setText(activity.getResources().getString(R.string.shop_goods_sendTime, StringUtils.isEmpty(order.getFhTime()) ? "--" : order.getFhTime()));
        shipIdText.setText(activity.getResources().getString(R.string.shop_goods_shipId, (!StringUtils.isEmpty(order.getTrackNum()) ? order.getTrackNum() : "")));
        completeTimeText.setText(activity.getResources().getString(R.string.shop_goods_completeTime, StringUtils.isEmpty(order.getShTime()) ? "--" : order.getShTime()));
        cancelTimeText.setText(activity.getResources().getString(R.string.shop_goods_cancelTime, (!StringUtils.isEmpty(order.getCancelTime()) ? order.getCancelTime() : "--")));

        // Type 0 hides the payment row, and 1 and 2 show a fixed label. Any other value leaves the
        // row's visibility and text from before untouched.
        if (order.getPayType() == 0) {
            payTypeText.setVisibility(View.GONE);
        } else if (order.getPayType() == 1) {
            payTypeText.setVisibility(View.VISIBLE);
            payTypeText.setText("支付方式: " + "支付宝支付");
        } else if (order.getPayType() == 2) {
            payTypeText.setVisibility(View.VISIBLE);
            payTypeText.setText("支付方式: " + "微信支付");
        }

        //订单倒计时
        countdownText.setVisibility(order.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
        countdownText.setOrderTime(order.getCreateTime());
        countdownText.setTimeViewListener(new TimeRunTextView.OnTimeFinishListener() {
            @Override
            public void onFinish() {
                loadOrderDetail();
            }
        });

        //订单商品数据及订单总额
        int allgoods = 0;
        for (int i = 0; i < order.getShopOrderItems().size(); i++) {
            allgoods += order.getShopOrderItems().get(i).getGoodsCount();
        }
        goodsNumText.setText(activity.getResources().getString(R.string.shop_goods_allnum, allgoods));
        // The total shown is realPrice, passed into the price format resource.
        goodsPriceText.setText(activity.getResources().getString(R.string.shop_goods_price, order.getRealPrice()));
        // A new adapter is built on every bind, so each reload replaces the list contents instead
        // of updating them in place.
        MyBaseAdapter<GetShopOrderListRes.Response.ListBean.ShopOrderItemsBean> shopGoodsAdapter = new ShopGoodsAdapter(activity);
        goodsListView.setAdapter(shopGoodsAdapter);
        shopGoodsAdapter.setData(order.getShopOrderItems());

        //绑定点击事件
        firstBtn.setOnClickListener(this);
        secondBtn.setOnClickListener(this);
        contactBtn.setOnClickListener(this);
    }

    /**
     * 显示取消订单对话框
     */
    private void showCancelOrderDialog() {
        // Confirming dismisses the dialog and then asks to cancel the held order. Declining only
        // dismisses it.
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setTitle("提示");
        materialDialog.setMessage(Html.fromHtml(StringUtils.formatHtml("确认取消当前订单吗？")));
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderDetailActivity.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                // The cancel API takes a list of ids. This screen always sends a list holding one
                // id, the loaded order's idx.
                List<String> list = new ArrayList<String>();
                list.add(order.getIdx());
                ShopManager.cancelOrder(cancelOrderCallback, list);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        materialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderDetailActivity.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Showing is posted through runOnUiThread, which runs the Runnable at once when the caller
        // is already on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                materialDialog.show();
            }
        });
    }

    /**
     * 显示联系卖家对话框
     */
    private void showContactDialog() {
        // Its body comes from the item_shop_contact layout. The only button dismisses the dialog
        // and sends no request.
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setContentView(R.layout.item_shop_contact);
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderDetailActivity.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                materialDialog.show();
            }
        });
    }

    /**
     * 显示申请退款对话框
     */
    private void showApplyRefundDialog() {
        // Same pattern as the cancel dialog, but confirming sends a refund request for the held
        // order's idx.
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setTitle("提示");
        materialDialog.setMessage(Html.fromHtml(StringUtils.formatHtml("确认申请退款吗")));
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderDetailActivity.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                // The dialog is closed before the request goes out. The result arrives in
                // applyRefundCallback, which reloads on success.
                ShopManager.applyRefund(applyRefundCallback, order.getIdx());
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        materialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderDetailActivity.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                materialDialog.show();
            }
        });
    }

    /**
     * 显示确认收货对话框
     */
    private void showSureCollectDialog() {
        // Confirming marks the order as received on the server. The message warns the user this
        // cannot be undone.
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setTitle("提示");
        materialDialog.setMessage(Html.fromHtml(StringUtils.formatHtml("请确认是否收到商品, 确认后无法 更改")));
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderDetailActivity.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                // On success sureCollectCallback reloads, and status 4 then hides both action
                // buttons.
                ShopManager.sureCollect(sureCollectCallback, order.getIdx());
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        materialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShopOrderDetailActivity.class);
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                materialDialog.show();
            }
        });
    }

    /**
     * 打开扫描物流
     */
    private void openScanLogistics() {
        // Passes the raw tracking number as "logistics". It may be empty, because the placeholder
        // substitution in bindOrderData only affects the text shown.
        Intent intent = new Intent(activity, ShopScanLogisticsActivity.class);
        intent.putExtra("logistics", order.getTrackNum());
        startActivity(intent);
    }

    /**
     * 打开去支付界面
     */
    private void openPayOrder() {
        // Collects the distinct order ids of the items as strings, keeping the order each was
        // first seen. Items with orderIdx 11, 11 and 12 give ["11", "12"].
        ArrayList<String> orderlist = new ArrayList<>();
        for (int i = 0; i < order.getShopOrderItems().size(); i++) {
            if (!orderlist.contains(String.valueOf(order.getShopOrderItems().get(i).getOrderIdx()))) {
                orderlist.add(String.valueOf(order.getShopOrderItems().get(i).getOrderIdx()));
            }
        }

        //支付前先检验下订单详细数据
        if (StringUtils.isEmpty(order.getBuySay())) {
            order.setBuySay("无");
        }

        // The payment screen receives the id list plus realPrice, totalCount and remark.
        // totalCount is the order's own field, not the sum computed in bindOrderData.
        Intent intent = new Intent(activity, PayShopOrderActivity.class);
        intent.putStringArrayListExtra("orderIds", orderlist);
        intent.putExtra("payMoney", order.getRealPrice());
        intent.putExtra("goodsCount", order.getTotalCount());
        intent.putExtra("remark", order.getRemark());
        startActivity(intent);
    }

    /**
     * 打开退款详情界面
     */
    private void openRefundDetail() {
        // Hands over the whole held order as "pay". This works through putExtra only because the
        // order type is Serializable or Parcelable.
        Intent intent = new Intent(activity, ShopRefundDetailActivity.class);
        intent.putExtra("pay", order);
        startActivity(intent);
    }

    /**
     * Uses the shared top bar layout and sets the order-detail title string.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.shop_order_detail));
    }

    /**
     * Must run after init has set the content view, otherwise every lookup here finds nothing. The
     * view fields must be filled before the first detail response reaches bindOrderData.
     */
    @Override
    protected void initData() {
        super.initData();

        //地址相关
        receiveNameText = (TextView) findViewById(R.id.orderdetail_name);
        receivePhoneText = (TextView) findViewById(R.id.orderdetail_phone);
        receiveAddressText = (TextView) findViewById(R.id.orderdetail_address);
        //店铺相关
        shopImage = (ImageView) findViewById(R.id.shop_image);
        supplierNameText = (TextView) findViewById(R.id.shop_name);
        statusText = (TextView) findViewById(R.id.shop_status);
        countdownText = (TimeRunTextView) findViewById(R.id.shop_countdown);
        goodsNumText = (TextView) findViewById(R.id.shop_goodsnum);
        goodsPriceText = (TextView) findViewById(R.id.shop_goodsprice);
        contactBtn = (TextView) findViewById(R.id.shop_contact);
        firstBtn = (TextView) findViewById(R.id.shop_firstbtn);
        secondBtn = (TextView) findViewById(R.id.shop_secondbtn);
        //商品相关
        goodsListView = (ChildListView) findViewById(R.id.shop_lv);
        //订单相关
        orderIdText = (TextView) findViewById(R.id.shop_orderId);
        createTimeText = (TextView) findViewById(R.id.shop_time);
        payTypeText = (TextView) findViewById(R.id.shop_payType);
        sendTimeText = (TextView) findViewById(R.id.shop_sendTime);
        shipIdText = (TextView) findViewById(R.id.shop_shipId);
        completeTimeText = (TextView) findViewById(R.id.shop_completeTime);
        cancelTimeText = (TextView) findViewById(R.id.shop_cancelTime);
    }

    /**
     * Dispatches first on view id, then on the tapped button's text. Text that does not equal one
     * of the checked resource strings runs no action.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        int id = v.getId();
        //联系卖家
        if (id == R.id.shop_contact) {
            showContactDialog();
        } else if (id == R.id.shop_firstbtn) {
            // The cast holds because both action buttons are stored as TextViews. Their text is
            // one of the labels set in bindOrderData.
            String status = ((TextView) v).getText().toString();
            //校验立即支付
            if (StringUtils.isEqual(activity.getResources().getString(R.string.shop_goods_nowpay), status)) {
                openPayOrder();
            }
            //校验申请退款
            else if (StringUtils.isEqual(activity.getResources().getString(R.string.shop_goods_applyrefund), status)) {
                showApplyRefundDialog();
            }
            //校验确认收货
            else if (StringUtils.isEqual(activity.getResources().getString(R.string.shop_goods_surecollect), status)) {
                showSureCollectDialog();
            }
            //校验退款详情
            else if (StringUtils.isEqual(activity.getResources().getString(R.string.shop_goods_refunddetail), status)) {
                openRefundDetail();
            }
            //校验单独购买
            else {
                StringUtils.isEqual(activity.getResources().getString(R.string.shop_goods_oneagain), status);
            }
        } else if (id == R.id.shop_secondbtn) {
            // The right button only ever carries the cancel or logistics label, and those are the
            // two checked here.
            String status = ((TextView) v).getText().toString();
            //校验取消订单
            if (StringUtils.isEqual(activity.getResources().getString(R.string.shop_goods_cancelorder), status)) {
                showCancelOrderDialog();
            }
            //校验查看物流
            else if (StringUtils.isEqual(activity.getResources().getString(R.string.shop_goods_scanlogistics), status)) {
                openScanLogistics();
            }
        }
        // Ends the tracing bracket opened at the top and records the click. Both calls run on
        // every path through the handler.
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The layout is set here, so initData depends on this running first. A missing "idx" extra
     * leaves orderIdx null, and that null is still sent with every detail request.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_shop_order_detail);
        orderIdx = getIntent().getStringExtra("idx");
    }

    /**
     * The first detail request goes out after super.onCreate returns. Its response then binds into
     * the view fields that initData fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls bracket the whole creation, including the request
        // dispatch.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        loadOrderDetail();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }
}
