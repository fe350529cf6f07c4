/*
 * Shows a merchant's Alipay account and merchant id, and submits a receiver name plus an optional
 * email for that merchant. launch passes the three values as extras and starts the screen for
 * request code 988; initView reads them, fills the views and binds a throttled submit. A reply
 * with result true and code 0 sets RESULT_OK and leaves; leaving opens MyAliPayActivity first when
 * backToPurse is true.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import kotlin.Unit;
import com.prisalin.agentapp2.function.mine.net.MerchAddReceiverReq;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.AlipayAccountBinding;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.send.agreement.net.CommonCheckRes;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;

import java.util.concurrent.TimeUnit;

public class AlipayAccountActivity extends BaseActivitys<AlipayAccountBinding, BaseViewModel> {

    private String merchId;
    private String aliAccount;
    private boolean backToPurse;

    /**
     * Request code 988 lets the caller's onActivityResult pick up the RESULT_OK set after a
     * successful submit.
     */
    public static void launch(Activity activity, String merchId, String aliAccount, boolean backToPurse) {
        Intent intent = new Intent(activity, AlipayAccountActivity.class);
        intent.putExtra("KEY_MERCH_ID", merchId);
        intent.putExtra("KEY_ALI_ACCOUNT", aliAccount);
        intent.putExtra("KEY_BACK_TO_PURSE", backToPurse);
        activity.startActivityForResult(intent, 988);
    }

    @Override
    public void initView() {
        super.initView();
        merchId = getIntent().getStringExtra("KEY_MERCH_ID");
        aliAccount = getIntent().getStringExtra("KEY_ALI_ACCOUNT");
        // Defaults to false when the caller did not pass the extra.
        backToPurse = getIntent().getBooleanExtra("KEY_BACK_TO_PURSE", false);

        initViews();
        bindSubmitClick();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_alipay_account;
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    private void bindSubmitClick() {
        // throttleFirst passes only the first click in each 2-second window. For example, taps at
        // 0s and 1.5s send one request, while a tap at 2.1s sends another.
        ViewObservables.viewClicks(binding.btnSubmit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(ev -> submitReceiver(ev));
    }

    private void initViews() {
        binding.topBar.tvTitle.setText("支付宝账号信息");
        binding.topBar.back.setOnClickListener(v -> onBackClick(v));
        binding.tvAliAccount.setText(aliAccount);
        binding.tvMerchId.setText(merchId);
        binding.tvHelp.setOnClickListener(v -> onHelpClick(v));
    }

    private void submitReceiver(Unit event) throws Throwable {
        // A name is required; empty input stops here with a toast.
        if (binding.etName.getText() == null
                || binding.etName.getText().length() == 0) {
            ToastUtils.show("请输入姓名");
            return;
        }
        // Email is optional. It stays null when the field is empty and is checked with
        // ClickUtil.isEmail only when something was typed.
        String receiverEmail = null;
        if (binding.etEmail.getText().length() > 0) {
            receiverEmail = binding.etEmail.getText().toString();
            if (!ClickUtil.isEmail(receiverEmail)) {
                ToastUtils.show("请输入正确的邮箱地址");
                return;
            }
        }
        // The name is sent as typed, without trimming, together with the merchId from the launch
        // extras.
        TakeExpressManager.addMerchReceiver(receiverCallback, binding.etName.getText().toString(), merchId, receiverEmail);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        returnToPurse();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 查看帮助
     */
    @SensorsDataInstrumented
    private void onHelpClick(View view) {
        PrisalinHtmlActivity.launch(this, "https://docs.example/help/alipay-account");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    ResponseCallback2<MerchAddReceiverReq, CommonCheckRes> receiverCallback = new ResponseCallback2<MerchAddReceiverReq, CommonCheckRes>() {
        @Override
        public void onTrueMsg(MerchAddReceiverReq bean, CommonCheckRes res) {
            CommonCheckRes.Response resBean = res.getBody();
            if (resBean == null) {
                ToastUtils.show("暂无数据");
                return;
            }

            // Success needs both a true result flag and code 0. Otherwise the server message is
            // shown, or "接口异常" when that message is empty.
            if (!resBean.isResult() || resBean.getCode() != 0) {
                ToastUtils.show(StringUtils.isEmpty(resBean.getMessage()) ? "接口异常" : resBean.getMessage());
                return;
            }
            // The result is set before returnToPurse finishes the activity, so the caller receives
            // RESULT_OK.
            setResult(Activity.RESULT_OK);
            returnToPurse();
        }
    };

    /**
     * Shared by the back button and a successful submit; on the back path no result is set.
     */
    private void returnToPurse() {
        if (backToPurse) {
            startActivity(new Intent(this, MyAliPayActivity.class));
        }
        finish();
    }
}
