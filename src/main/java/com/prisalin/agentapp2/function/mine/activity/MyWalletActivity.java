/*
 * Wallet screen that shows the agent's income and binds an Alipay account. initData requests the
 * earnings, and earningsCallback writes them as a yuan amount. Tapping the Alipay label or account
 * text runs Alipay authorization behind a progress dialog, and the auth code from a successful
 * authorization goes out through bindAliPayRequest to bindCallback. A successful bind stores the
 * account in preferences under "ali_pay_Account" and shows it masked; onCreate reads the same key,
 * so the masked account shows again on later visits.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.AliPayAuthHelper;
import com.prisalin.agentapp2.AliPayAuthResult;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.mine.net.AliPayReq;
import com.prisalin.agentapp2.function.mine.net.AliPayRes;
import com.prisalin.agentapp2.function.mine.net.MineEarningsReq;
import com.prisalin.agentapp2.function.mine.net.MineEarningsRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private TextView moneyText;
    private UserInfo walletStore;
    private TextView aliPayAccountText;
    private TextView aliPayLabel;
    private String bindAccountId;
    private MaterialDialog bindingDialog;
    /**
     * Error replies get only the base handling; a false reply toasts the server message.
     */
    ResponseCallback2 earningsCallback = new ResponseCallback2<MineEarningsReq, MineEarningsRes>(this) {

        @Override
        public void onFalseMsg(MineEarningsReq req, MineEarningsRes respBody) {
            super.onFalseMsg(req, respBody);
            ToastUtils.showToast(respBody.getMsg());
        }

        @Override
        public void onTrueMsg(MineEarningsReq req, MineEarningsRes respBody) {
            if (respBody.getBody().isResult()) {
                if (StringUtils.isNotEmpty(respBody.getBody().getData())) {
                    // Shows the income prefixed with "¥", or "¥0.00" when it is empty; when the
                    // result is false or data is empty the text is left unchanged.
                    moneyText.setText(StringUtils.isNotEmpty(respBody.getBody().getData().getIncome()) ? "¥" + respBody.getBody().getData().getIncome() : "¥0.00");
                }
            }
        }
    };
    /**
     * A false reply toasts the server message; a true reply whose result is false or whose data is
     * empty toasts the bind failure.
     */
    private ResponseCallback2 bindCallback = new ResponseCallback2<AliPayReq, AliPayRes>(this) {
        @Override
        public void onFalseMsg(AliPayReq req, AliPayRes respBody) {
            super.onFalseMsg(req, respBody);
            ToastUtils.showToast(respBody.getMsg());
        }

        @Override
        public void onTrueMsg(AliPayReq req, AliPayRes respBody) {
            // A result with data but an empty account name or Alipay account shows no toast and changes nothing.
            if (respBody.getBody().isResult() && StringUtils.isNotEmpty(respBody.getBody().getData())) {
                if (StringUtils.isNotEmpty(respBody.getBody().getData().getAccountName())
                        && StringUtils.isNotEmpty(respBody.getBody().getData().getAlipayAccount())) {
                    ToastUtils.showToast("绑定成功");
                    aliPayAccountText.setVisibility(View.VISIBLE);
                    aliPayLabel.setText("支付宝账号");
                    String ali_pay_account = respBody.getBody().getData().getAlipayAccount();
                    // Saving the account lets onCreate restore it on the next visit without a
                    // network call.
                    UserManager.getPrefs().putString("ali_pay_Account", ali_pay_account);
                    // The regex masks the middle four digits of each run of 11 consecutive digits:
                    // "13812345678" becomes "138****5678". An account without such a run, such as
                    // an email, is shown unchanged.
                    aliPayAccountText.setText(ali_pay_account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                }
            } else {
                ToastUtils.showToast("绑定失败");
            }
        }
    };

    private void startAliPayBind() {
        // Each call makes a new dialog, and the field keeps only the latest so that onResume can
        // dismiss it. A tap outside only closes the dialog; nothing here stops the authorization.
        bindingDialog = new MaterialDialog(this);
        bindingDialog.setMessage("正在绑定中.....");
        bindingDialog.setCanceledOnTouchOutside(true);
        bindingDialog.show();
        AliPayAuthHelper authHelper = new AliPayAuthHelper(activity);
        authHelper.authorize(new AliPayAuthHelper.AliPayAuthCallback() {
            @Override
            public void onSuccess(AliPayAuthResult result) {
                bindingDialog.dismiss();
                // The auth code is kept in bindAccountId and sent with the bind request; a failed
                // authorization only closes the dialog and shows no message.
                bindAccountId = result.getAuthCode();
                MineNetManager.bindAliPayRequest(bindCallback, bindAccountId);
            }

            @Override
            public void onFailure(AliPayAuthResult result) {
                bindingDialog.dismiss();
            }
        });

    }

    /**
     * 获取收益数据
     */
    private void loadEarnings() {
        MineNetManager.fetchMineEarningRequest(earningsCallback);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // 设置沉浸式标题栏
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("我的钱包");
        setRightText("余额明细");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MyWalletActivity.class);
                startActivity(new Intent(activity, BalanceDetailActivity.class));
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        aliPayLabel = findViewById(R.id.tv_ali_pay);
        moneyText = findViewById(R.id.tv_money);
        aliPayLabel.setOnClickListener(this);
        aliPayAccountText = findViewById(R.id.tv_ali);
        aliPayAccountText.setOnClickListener(this);
        loadEarnings();
    }

    @Override
    protected void init() {
        super.init();
        walletStore = UserManager.getUser();
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        // Both Alipay views start the same bind flow.
        switch (v.getId()) {
            case R.id.tv_ali:
                startAliPayBind();
                break;
            case R.id.tv_ali_pay:
                startAliPayBind();
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Restores the masked account saved by the last successful bind; with nothing saved, the
        // views keep their layout defaults. The views are used here after super.onCreate, so they
        // must be looked up by then.
        String ali_pay_Account = UserManager.getPrefs().getString("ali_pay_Account", "");
        if (StringUtils.isNotEmpty(ali_pay_Account)) {
            aliPayAccountText.setVisibility(View.VISIBLE);
            aliPayLabel.setText("支付宝账号");
            aliPayAccountText.setText(ali_pay_Account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Closes any bind progress dialog still open when the screen comes back to the foreground.
        if (null != bindingDialog) {
            bindingDialog.dismiss();
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}
