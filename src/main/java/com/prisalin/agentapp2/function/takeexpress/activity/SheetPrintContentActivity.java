/*
 * Lets the user choose which of three items, shop info, delivery fee and remark, are printed, each
 * shown as a selectable TextView. initData wires the clicks and requests the saved settings.
 * printCallback marks each view selected when its flag is 1 and mirrors the three flags into
 * preferences under shop_info, delivery_fee and remark. A click sends all three flags to the
 * server with only the tapped one inverted. updatePrintSettings applies the change to that one
 * view and its preference only after the server reports success, so a rejected change leaves the
 * view as it was.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.takeexpress.net.PrintSheetRes;
import com.prisalin.agentapp2.function.takeexpress.net.SheetPrintContentReq;
import com.prisalin.agentapp2.function.takeexpress.net.SheetPrintContentRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 面单打印内容设置
 */
public class SheetPrintContentActivity extends BaseActivity {

    private TextView shopInfoView;
    private TextView deliveryFeeView;
    private TextView remarkView;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_sheet_print_content);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("面单打印内容");
    }

    @Override
    protected void initData() {
        super.initData();
        shopInfoView = findViewById(R.id.tv_shop_info);
        deliveryFeeView = findViewById(R.id.tv_delivery_fee);
        remarkView = findViewById(R.id.tv_remark);

        shopInfoView.setOnClickListener(v -> onShopInfoClick(v));
        deliveryFeeView.setOnClickListener(v -> onDeliveryFeeClick(v));
        remarkView.setOnClickListener(v -> onRemarkClick(v));

        // 接口获取最新设置
        TakeExpressManager.getPrintOrderInfo(printCallback, "", "", "");
    }

    // 获取默认设置数据 控件赋值
    private ResponseCallback2<SheetPrintContentReq, PrintSheetRes> printCallback = new ResponseCallback2<SheetPrintContentReq, PrintSheetRes>(activity) {
        @Override
        public void onErrorMsg(SheetPrintContentReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(SheetPrintContentReq req, PrintSheetRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(SheetPrintContentReq req, PrintSheetRes res) {
            PrintSheetRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (response.isResult() && 0 == response.getCode()) {
                PrintSheetRes.Response.DataBean beanData = response.getData();
                // These fallbacks apply when the body has no data: shop info and remark on,
                // delivery fee off.
                int isItemRemark = 1;
                int isRemark = 1;
                int isPayFee = 0;
                if (null != beanData) {
                    isItemRemark = beanData.getIsItemRemark();
                    isPayFee = beanData.getIsPayfee();
                    isRemark = beanData.getIsRemark();
                }
                // A view counts as on only when its flag is exactly 1; any other value turns it
                // off.
                shopInfoView.setSelected(isItemRemark == 1);
                deliveryFeeView.setSelected(isPayFee == 1);
                remarkView.setSelected(isRemark == 1);
                // Flags are stored as strings such as "1" or "0", the same form the click handlers
                // send.
                UserManager.getPrefs().putString("shop_info", String.valueOf(isItemRemark));
                UserManager.getPrefs().putString("delivery_fee", String.valueOf(isPayFee));
                UserManager.getPrefs().putString("remark", String.valueOf(isRemark));
            } else {
                // A false result or a nonzero code shows the server message, or a generic text
                // when that message is empty.
                ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
            }
        }
    };

    // ShopInfoClick
    @SensorsDataInstrumented
    private void onShopInfoClick(View v) {
        // Only the shop info flag is inverted; the other two are sent as they stand. Example: shop
        // on, fee off, remark on sends "0", "0", "1".
        String shopInfo = shopInfoView.isSelected() ? "0" : "1";
        String deliveryFee = deliveryFeeView.isSelected() ? "1" : "0";
        String remark = remarkView.isSelected() ? "1" : "0";
        updatePrintSettings(1, shopInfo, deliveryFee, remark);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // DeliveryFeeClick
    @SensorsDataInstrumented
    private void onDeliveryFeeClick(View v) {
        String shopInfo = shopInfoView.isSelected() ? "1" : "0";
        // Same pattern with the delivery fee inverted: shop on, fee off, remark on sends "1", "1",
        // "1".
        String deliveryFee = deliveryFeeView.isSelected() ? "0" : "1";
        String remark = remarkView.isSelected() ? "1" : "0";
        updatePrintSettings(2, shopInfo, deliveryFee, remark);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // RemarkClick
    @SensorsDataInstrumented
    private void onRemarkClick(View v) {
        String shopInfo = shopInfoView.isSelected() ? "1" : "0";
        String deliveryFee = deliveryFeeView.isSelected() ? "1" : "0";
        // Remark is inverted; shop info and delivery fee are sent as they stand.
        String remark = remarkView.isSelected() ? "0" : "1";
        updatePrintSettings(3, shopInfo, deliveryFee, remark);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // sheet 1店铺信息 2配送费信息,3备注信息
    private void updatePrintSettings(int type, String shopInfo, String deliveryFee, String remark) {
        // All three flags go to the server even though only one changed, so each request carries
        // the full set of settings.
        TakeExpressManager.setPrintOrderInfo(new ResponseCallback2<SheetPrintContentReq, SheetPrintContentRes>() {
            @Override
            public void onErrorMsg(SheetPrintContentReq req) {
                super.onErrorMsg(req);
            }

            @Override
            public void onFalseMsg(SheetPrintContentReq req, SheetPrintContentRes res) {
                super.onFalseMsg(req, res);
            }

            @Override
            public void onTrueMsg(SheetPrintContentReq req, SheetPrintContentRes res) {
                SheetPrintContentRes.Response response = res.getBody();
                // An empty body is reported as no data and leaves every view and preference
                // untouched.
                if (response == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                if (response.isResult() && 0 == response.getCode()) {
                    // type picks the one view and preference to update; the other two keep their
                    // state, and a type outside 1 to 3 changes nothing locally.
                    if (type == 1) {
                        shopInfoView.setSelected(shopInfo.equals("1"));
                        UserManager.getPrefs().putString("shop_info", shopInfo);
                    } else if (type == 2) {
                        deliveryFeeView.setSelected(deliveryFee.equals("1"));
                        UserManager.getPrefs().putString("delivery_fee", deliveryFee);
                    } else if (type == 3) {
                        remarkView.setSelected(remark.equals("1"));
                        UserManager.getPrefs().putString("remark", remark);
                    }
                } else {
                    ToastUtils.showToast(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                }
            }
        }, shopInfo, deliveryFee, remark);
    }
}
