/*
 * Reads the order ids, amount, goods count and remark from the starting Intent in initData and
 * shows the amount. It follows the radio group to pick a pay mode, and on the confirm tap calls
 * ShopManager.payShopOrder once with payCallback. The callback checks the body, then the result
 * flag, and moves to the order list only on success.
 */
package com.prisalin.agentapp2.function.shop.order.activity;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.shop.order.net.PayShopOrderReq;
import com.prisalin.agentapp2.function.shop.order.net.PayShopOrderRes;
import com.prisalin.agentapp2.function.shop.order.net.manager.ShopManager;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 支付订单: pays the orders in the "orderIds" extra ("payMoney", "goodsCount", "remark" as the
 * order screens put them). A paid order opens the order list on its 待发货 tab and closes this
 * screen; an unpaid answer leaves the orders waiting for payment.
 */
public class PayShopOrderActivity extends BaseActivity {

    private ArrayList<String> orderIds;
    private double payMoney;
    private int goodsCount;
    private String remark;
    /**
     * Starts as PAYTYPE_WEIXIN, so a user who never touches the radio group pays with that mode.
     */
    private String payMode = ShopManager.PAYTYPE_WEIXIN;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_pay_shop_order);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar, R.color.white, R.color.white);
        setLeftBack(getString(R.string.shop_pay_title));
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        orderIds = intent.getStringArrayListExtra("orderIds");
        // 0 when the extra is missing, and that 0 is both shown and sent.
        payMoney = intent.getDoubleExtra("payMoney", 0);
        goodsCount = intent.getIntExtra("goodsCount", 0);
        remark = intent.getStringExtra("remark");
        ((TextView) findViewById(R.id.tv_pay_money)).setText(String.format(Locale.CHINA, "¥%.2f", payMoney));
        RadioGroup payModes = findViewById(R.id.rg_pay_mode);
        // Any checked id other than rb_pay_ali maps back to PAYTYPE_WEIXIN.
        payModes.setOnCheckedChangeListener((group, checkedId) ->
                payMode = checkedId == R.id.rb_pay_ali ? ShopManager.PAYTYPE_ALI : ShopManager.PAYTYPE_WEIXIN);
        findViewById(R.id.tv_pay_sure).setOnClickListener(v -> pay());
    }

    private void pay() {
        // getStringArrayListExtra gives null when the extra is absent, so both the missing and the
        // empty case stop here before any request is made.
        if (orderIds == null || orderIds.isEmpty()) {
            ToastUtils.showToast("订单不存在");
            return;
        }
        // A null or empty remark goes out as an empty string; the last argument is a fixed string,
        // not a value read from the device.
        ShopManager.payShopOrder(payCallback, goodsCount, orderIds, payMode, payMoney,
                StringUtils.isEmpty(remark) ? "" : remark, "127.0.0.1");
    }

    /**
     * Created when the activity is constructed, so it exists before pay() can run.
     */
    private final ResponseCallback2<PayShopOrderReq, PayShopOrderRes> payCallback = new ResponseCallback2<PayShopOrderReq, PayShopOrderRes>(this) {
        @Override
        public void onTrueMsg(PayShopOrderReq request, PayShopOrderRes response) {
            PayShopOrderRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("接口异常");
                return;
            }
            if (!body.isResult()) {
                // Shows the server's message when there is one, and a fixed retry text otherwise;
                // the screen stays open.
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "支付失败,请重试" : body.getMessage());
                return;
            }
            ToastUtils.showToast("支付成功");
            Intent intent = new Intent(PayShopOrderActivity.this, ShopOrderListActivity.class);
            intent.putExtra("tab", 2);
            startActivity(intent);
            // Closing this screen keeps back navigation from the order list from returning to an
            // order that is already paid.
            finish();
        }
    };
}
