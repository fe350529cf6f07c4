/*
 * Collects a declared value for an item and fetches its insurance price. launch starts the page
 * for a result, and readIntentExtras restores an earlier amount and price. A watcher on the input
 * clamps each amount to 1–30000, clears the shown price and requests a new one through
 * SendExpressManager.getInsurancePrice. An answer is kept only while its callback is the latest
 * one. Submit, throttled to one click per 2 seconds, returns the price and typed amount under
 * KEY_BACK_PRICE and KEY_BACK_INPUT_PRICE with RESULT_OK.
 */
package com.prisalin.agentapp2.send;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import kotlin.Unit;
import com.prisalin.agentapp2.FormBinding;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.send.net.InsurancePriceReq;
import com.prisalin.agentapp2.send.net.InsurancePriceRes;
import com.prisalin.agentapp2.send.net.SendExpressManager;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.util.concurrent.TimeUnit;

/**
 * 保价提交页面
 */
public class InsurancePriceActivity extends BaseActivitys<FormBinding, BaseViewModel> {

    /**
     * 用户提交的保价金额
     */
    private String backPrice;
    /**
     * 物品名称
     */
    private String itemName;

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_insurance_price;
    }

    @Override
    public void initView() {
        super.initView();
        binding.headerBar.titleText.setText("保价");

        binding.headerBar.backView.setOnClickListener(this::onBackClicked);

        // Extras are read before the watcher is added, so the restored amount neither clears the
        // restored price nor triggers a request.
        readIntentExtras();
        bindInputWatcher();
    }

    /**
     * 处理intent传值
     */
    private void readIntentExtras() {
        // intent
        itemName = getIntent().getStringExtra("KEY_ITEM_NAME");
        /**
         * 用于回填的默认值
         */
        String intentBackPrice = getIntent().getStringExtra("KEY_BACK_PRICE");
        String intentBackInputPrice = getIntent().getStringExtra("KEY_BACK_INPUT_PRICE");
        // 默认值显示
        if (!StringUtils.isEqual(intentBackPrice, intentBackInputPrice)) {
            // Restoring happens only when StringUtils.isEqual reports the two extras differ; the
            // Activity overload of launch sends neither extra.
            binding.inputField.setText(intentBackInputPrice);
            binding.textLabel3.setText(intentBackPrice + "元");
            backPrice = intentBackPrice;
        }
    }

    /**
     * 保价金额输入watcher
     */
    private void bindInputWatcher() {
        // get Unit
        ViewObservables.viewClicks(binding.textLabel1) // click
                .throttleFirst(2, TimeUnit.SECONDS) // 防重复点击
                .subscribe(this::onSubmitClick);

        binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any change, clearing included, drops the previous quote, so submit is refused
                // until the one for the new amount arrives.
                backPrice = null;
                binding.textLabel3.setText("");
                if (StringUtils.isEmpty(s.toString())) {
                    return;
                }
                int amount;
                try {
                    // Text that is not an int, such as a number beyond Integer.MAX_VALUE, leaves
                    // the field with no price and sends no request.
                    amount = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Out-of-range amounts are rewritten, and setText re-enters this watcher with the
                // clamped text, which sends the request. Example: typing 50000 becomes 30000, the
                // nested call asks for 30000, and this outer call then stops at the range check.
                if (amount <= 0) {
                    binding.inputField.setText("1");
                } else if (amount > 30000) {
                    binding.inputField.setText("30000");
                }
                // Stops the outer call after a clamp, so the out-of-range amount is never
                // requested.
                if (!(1 <= amount && amount <= 30000)) return; // 金额限制 1元~30000元
                // 请求保价金额
                priceCallback = newPriceCallback();
                // A new callback per request makes the previous one stale, so its identity check
                // in newPriceCallback rejects a late answer.
                SendExpressManager.getInsurancePrice(
                        priceCallback,
                        itemName,
                        String.valueOf(amount)
                );
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Callback of the latest quote request. Each request gets its own, so the quote kept is the
     * one for the amount shown.
     */
    private ResponseCallback2<InsurancePriceReq, InsurancePriceRes> priceCallback;

    private ResponseCallback2<InsurancePriceReq, InsurancePriceRes> newPriceCallback() {
        return new ResponseCallback2<InsurancePriceReq, InsurancePriceRes>() {
            @Override
            public void onTrueMsg(InsurancePriceReq req, InsurancePriceRes response) {
                // An answer to an amount typed before the latest one is dropped.
                if (this != priceCallback) return;
                // A missing body shows a generic failure; a false result shows the server message
                // only when it is not blank.
                if (response.getBody() == null) {
                    ToastUtils.show("请求失败");
                    return;
                }
                if (!response.getBody().isResult()) {
                    if (!StringUtils.isBlank(response.getBody().getMessage())) {
                        ToastUtils.show(response.getBody().getMessage());
                    }
                    return;
                }
                // 查看是否输入过，输入过才显示
                if (binding == null) return;
                // A price arriving after the field was cleared is not shown, so backPrice stays
                // null and submit stays refused.
                if (binding.inputField.getText() == null || binding.inputField.getText().length() == 0)
                    return;
                backPrice = response.getBody().getData().getInsurancePrice();
                binding.textLabel3.setText(backPrice + "元");
            }
        };
    }

    // onClick
    // --------------------------------------------------------------------------------------------
    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Declared to throw Throwable so it can serve as the RxJava subscribe consumer for the
     * throttled clicks.
     */
    private void onSubmitClick(Unit event) throws Throwable {
        // 传出保价金额
        if (StringUtils.isEmpty(backPrice)
                || binding.inputField.getText() == null
                || binding.inputField.getText().length() <= 0) {
            ToastUtils.show("请提交保价金额");
            return;
        }
        // The typed amount goes back with the price, so a later launch can pass both in to restore
        // this page.
        Intent data = new Intent();

        data.putExtra("KEY_BACK_PRICE", backPrice);
        data.putExtra("KEY_BACK_INPUT_PRICE", binding.inputField.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    // LAUNCHER ===================================================================================

    /**
     * @param activity 上下文
     */
    public static void launch(Activity activity, String itemName) {
        Intent intent = new Intent(activity, InsurancePriceActivity.class);
        intent.putExtra("KEY_ITEM_NAME", itemName);
        // This variant sends no restore extras, so the page opens with an empty field.
        activity.startActivityForResult(intent, 9009);
    }

    public static void launch(Fragment fragment, String itembelongType, String intentBackPrice, String intentBackInputPrice) {
        // The fragment variant refuses to open without an item type, since that value becomes the
        // itemName sent with each price request.
        if (StringUtils.isEmpty(itembelongType)) {
            ToastUtils.show("请先完善物品类型信息");
            return;
        }
        Intent intent = new Intent(fragment.getContext(), InsurancePriceActivity.class);
        intent.putExtra("KEY_ITEM_NAME", itembelongType);
        intent.putExtra("KEY_BACK_PRICE", intentBackPrice);
        intent.putExtra("KEY_BACK_INPUT_PRICE", intentBackInputPrice);
        fragment.startActivityForResult(intent, 9009);
    }
}
