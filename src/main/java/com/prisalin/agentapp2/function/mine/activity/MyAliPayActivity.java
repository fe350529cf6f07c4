/*
 * Shows the agent's Alipay merchant binding state and drives opening, applying for and unbinding
 * it. On start it requests the status with ToPieceNetNewManager.refreshStatus. statusCallback maps
 * merchStatus 0 to 4 and receiverStatus onto the views, and it rebinds the action and close
 * buttons each time. Opening and unbinding reply through unbindCallback; its success sets
 * refreshOnResume and requests the status again, and that reply auto-clicks the action button for
 * any status but 4. Each action-button click sets refreshPending, so onResume fetches the status
 * again after the launched page closes; a RESULT_OK for request code 988 also refreshes.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.account.AccountActivity;
import com.prisalin.agentapp2.function.in_warehouse.net.CreateAgentAccountReq;
import com.prisalin.agentapp2.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.takeexpress.net.GetCollectSettingRes;
import com.prisalin.agentapp2.stock.common.dialog.AdaptiveMessageDialog;
import com.prisalin.agentapp2.stock.common.widget.GradientTextView;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

public class MyAliPayActivity extends BaseActivity {
    private GradientTextView actionButton;
    private TextView accountText;
    private TextView tipText;
    private TextView notOpenText;
    private TextView statusText;
    private ImageView updateImage;
    /**
     * Holds the merch user id from the latest status reply that reached the account row. It stays
     * empty until then, so the copy icon copies an empty string before that reply.
     */
    private String alipayAccount = "";
    private ImageView copyImage;
    private GradientTextView closeButton;
    /**
     * Set after a successful open or unbind call. The next status reply for any status but 4
     * clears it and performs the action button's click, which moves the user on without a second
     * tap; with status 4 the flag stays set.
     */
    private boolean refreshOnResume = false;
    /**
     * Set by each action-button click; onResume consumes it to refresh the status once when the
     * user comes back.
     */
    private boolean refreshPending = false;
    /**
     * Receives the status reply; error and false replies only run the base handling and leave the
     * views as they were.
     */
    private ResponseCallback2 statusCallback = new ResponseCallback2<CreateAgentAccountReq, GetCustomerTypeRes>(this) {
        @Override
        public void onErrorMsg(CreateAgentAccountReq mineOrderReq) {
            super.onErrorMsg(mineOrderReq);
        }

        @Override
        public void onFalseMsg(CreateAgentAccountReq mineOrderReq, GetCustomerTypeRes respBody) {
            super.onFalseMsg(mineOrderReq, respBody);
        }

        @Override
        public void onTrueMsg(CreateAgentAccountReq req, GetCustomerTypeRes respBody) {
            // A null body shows a "no data" toast and leaves the views unchanged; a body whose
            // result flag is false is ignored without any message.
            GetCustomerTypeRes.Response res = respBody.getBody();
            if (null == res) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (res.isResult()) {
                // getData() is read without a null check, so a true result is expected to carry
                // data.
                int merchStatus = res.getData().getMerchStatus();
                String receiverStatus = res.getData().getReceiverStatus();
                GetCustomerTypeRes.Data data = res.getData();
//                对绑定状态进行处理
                if (merchStatus == 0) {
                    updateImage.setVisibility(View.INVISIBLE);
                    closeButton.setVisibility(View.INVISIBLE);
                    notOpenText.setVisibility(View.VISIBLE);
                    accountText.setVisibility(View.INVISIBLE);
                    copyImage.setVisibility(View.INVISIBLE);
                    statusText.setText("未开通");
                    actionButton.setText("点击开通");
                    actionButton.setColor(getResources().getColor(R.color.stock_item_bt_orange));
                    tipText.setVisibility(View.INVISIBLE);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            MethodInfo.onClickEventEnter(v, MyAliPayActivity.class);
                            ToPieceNetNewManager.createAgentAccountAli(unbindCallback);
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else if (merchStatus == 1) {
                    closeButton.setVisibility(View.INVISIBLE);
                    statusText.setText("未申请");
                } else if (merchStatus == 2) {
                    statusText.setText("审核中");
                } else if (merchStatus == 3) {
                    statusText.setText("审核失败");
                    closeButton.setVisibility(View.VISIBLE);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            MethodInfo.onClickEventEnter(v, MyAliPayActivity.class);
                            showUnbindDialog();
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else if (merchStatus == 4) {
                    statusText.setText("审核通过");
                    closeButton.setVisibility(View.VISIBLE);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            MethodInfo.onClickEventEnter(v, MyAliPayActivity.class);
                            showUnbindDialog();
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                // Each non-zero status first shows the account row, and then the branches below
                // narrow it. Status 4 keeps the account and update icon visible, 2 and 3 switch to
                // a "view details" button, and 1 falls to the "click to open" layout.
                if (merchStatus != 0) {
                    accountText.setVisibility(View.VISIBLE);
                    copyImage.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    notOpenText.setVisibility(View.INVISIBLE);
                    updateImage.setVisibility(View.VISIBLE);
                    if (merchStatus == 4) {
                        actionButton.setText("查看已绑定支付宝账号");
                        actionButton.setColor(getResources().getColor(R.color.white));

//                        审核通过
                        tipText.setVisibility(View.INVISIBLE);
                        // Example: status 4 with receiverStatus "0" or null relabels the button to
                        // complete the Alipay real-name info; with "1" the label from the line
                        // above stays.
                        if (!"1".equals(receiverStatus)) {
                            actionButton.setText("完善支付宝实名信息");
                        }
                    } else if (merchStatus == 3 || merchStatus == 2) {
                        updateImage.setVisibility(View.INVISIBLE);
                        closeButton.setVisibility(View.INVISIBLE);
                        notOpenText.setVisibility(View.VISIBLE);
                        accountText.setVisibility(View.INVISIBLE);
                        copyImage.setVisibility(View.INVISIBLE);
                        actionButton.setText("查看详情");
                        actionButton.setColor(getResources().getColor(R.color.stock_item_bt_orange));
                        tipText.setVisibility(View.INVISIBLE);
                    } else {
                        updateImage.setVisibility(View.INVISIBLE);
                        closeButton.setVisibility(View.INVISIBLE);
                        notOpenText.setVisibility(View.VISIBLE);
                        accountText.setVisibility(View.INVISIBLE);
                        copyImage.setVisibility(View.INVISIBLE);
                        actionButton.setText("点击开通");
                        actionButton.setColor(getResources().getColor(R.color.stock_item_bt_orange));
                        tipText.setVisibility(View.INVISIBLE);
                    }

                    // Stored before the click listener is set, so both the copy icon and
                    // AlipayAccountActivity.launch get the id from this reply.
                    alipayAccount = data.getMerchUserId();
                    accountText.setText(String.format("当前账号：%s", data.getMerchUserId()));
                    // The listener captures merchStatus, receiverStatus and data from this reply,
                    // so each click acts on them until the next status reply installs a new
                    // listener.
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            MethodInfo.onClickEventEnter(v, MyAliPayActivity.class);
                            // Set before branching, so even the inline tip case below leads to a
                            // status refresh on the next onResume.
                            refreshPending = true;
                            // With status 4 and receiverStatus "1" no screen opens: the tip turns
                            // red and shows the bound Alipay account, or "空" when it is empty.
                            // Every status other than 4 opens getMerchApplyUrl in the in-app web
                            // page.
                            if (merchStatus == 4) {
                                if (!"1".equals(receiverStatus)) {
                                    AlipayAccountActivity.launch(MyAliPayActivity.this, alipayAccount, data.getAlipayAccount(), false);
                                } else {
                                    tipText.setVisibility(View.VISIBLE);
                                    tipText.setTextColor(Color.parseColor("#ff0000"));
                                    tipText.setText(StringUtils.isEmpty(data.getAlipayAccount()) ? "空" : data.getAlipayAccount());
                                }
                            } else {
                                Intent to = new Intent(MyAliPayActivity.this, PrisalinHtmlActivity.class);
                                to.putExtra("url", data.getMerchApplyUrl());
                                startActivity(to);
                            }
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    // Only the first status reply after a successful open or unbind auto-clicks,
                    // because the flag is cleared before performClick.
                    if (refreshOnResume && merchStatus != 4) {
                        refreshOnResume = false;
                        actionButton.performClick();
                    }
                }
            }
        }
    };
    /**
     * Handles replies to both createAgentAccountAli and agentMerchUnbind. Error, false, null-body
     * and false-result replies each show the bind-failed dialog.
     */
    private ResponseCallback2 unbindCallback = new ResponseCallback2<CreateAgentAccountReq, GetCollectSettingRes>(this) {
        @Override
        public void onErrorMsg(CreateAgentAccountReq mineOrderReq) {
            super.onErrorMsg(mineOrderReq);
            showBindFailedDialog();
        }

        @Override
        public void onFalseMsg(CreateAgentAccountReq mineOrderReq, GetCollectSettingRes respBody) {
            super.onFalseMsg(mineOrderReq, respBody);
            showBindFailedDialog();
        }

        @Override
        public void onTrueMsg(CreateAgentAccountReq req, GetCollectSettingRes respBody) {
            GetCollectSettingRes.Response res = respBody.getBody();
            if (null == res) {
                showBindFailedDialog();
                return;
            }
            if (res.isResult()) {
                // Set before the refresh so that the status reply it triggers knows to auto-click
                // the action button.
                refreshOnResume = true;
                ToPieceNetNewManager.refreshStatus(statusCallback);
            } else {
                showBindFailedDialog();
            }
        }
    };
    private TextView sendAccountText;

    /**
     * Opens the account screen from the send-account text, then reports the click to the tracking
     * helper.
     */
    @SensorsDataInstrumented
    private void onSendAccountClicked(View view) {
        startAccountActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("钱包");
    }

    private void startAccountActivity() {
        Intent intent = new Intent(this, AccountActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the unbind request, then dismisses the dialog with state loss allowed, so it closes
     * even after the activity state was saved.
     */
    private void onUnbindConfirmed(View view, BaseDialogFragment dialogFragment) {
        ToPieceNetNewManager.agentMerchUnbind(unbindCallback);
        dialogFragment.dismissAllowingStateLoss();
    }

    private void onRetryUnbindConfirmed(View view, BaseDialogFragment dialogFragment) {
        ToPieceNetNewManager.agentMerchUnbind(unbindCallback);
        dialogFragment.dismissAllowingStateLoss();
    }

    /**
     * The user cannot dismiss this confirmation in any other way, so only its two buttons close
     * it; only the confirm button unbinds.
     */
    private void showUnbindDialog() {
        AdaptiveMessageDialog.create()
                .setTitle("温馨提示")
                .setMessage("解绑后您将无法使用，需要重新填写信息进行开通绑定")
                .setPositiveButton("确定", (v, dialogFragment) -> onUnbindConfirmed(v, dialogFragment))
                .setNegativeButton("取消", (v, dialogFragment) -> dialogFragment.dismissAllowingStateLoss())
                .setCancelableOption(false)
                .show(activity);
    }

    /**
     * Shown from every failure path of unbindCallback. Retry always repeats agentMerchUnbind,
     * including when the call that failed was createAgentAccountAli.
     */
    private void showBindFailedDialog() {
        AdaptiveMessageDialog.create()
                .setTitle("提示")
                .setMessage("账号绑定失败，请重新解绑")
                .setPositiveButton("重试", (v, dialogFragment) -> onRetryUnbindConfirmed(v, dialogFragment))
                .setNegativeButton("取消", (v, dialogFragment) -> dialogFragment.dismissAllowingStateLoss())
                .setCancelableOption(false)
                .show(activity);
    }

    /**
     * The views are looked up before refreshStatus is requested, because statusCallback writes to
     * all of them.
     */
    @Override
    protected void initData() {
        super.initData();
        actionButton = findViewById(R.id.button_click);
        accountText = findViewById(R.id.account);
        tipText = findViewById(R.id.tip_text);
        notOpenText = findViewById(R.id.not_open);
        statusText = findViewById(R.id.statue_text);
        updateImage = findViewById(R.id.update_image);
        copyImage = findViewById(R.id.iv_copy);
        closeButton = findViewById(R.id.close);
        ToPieceNetNewManager.refreshStatus(statusCallback);

        sendAccountText = findViewById(R.id.tv_send_account);
        sendAccountText.setOnClickListener(v -> onSendAccountClicked(v));

        // This is the same view as copyImage; it copies the stored alipayAccount, which is empty
        // until a status reply sets it.
        findViewById(R.id.iv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MyAliPayActivity.class);
                ClipboardUtils.copyText(activity, alipayAccount);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_pay_ali_my);
    }

    /**
     * Only request code 988 with RESULT_OK triggers a refresh; any other result leaves the screen
     * as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 988 && resultCode == RESULT_OK) {
            ToPieceNetNewManager.refreshStatus(statusCallback);
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // The refresh happens once: the flag is cleared right after the request is sent, so later
        // resumes do nothing until the next action-button click.
        if (refreshPending) {
            ToPieceNetNewManager.refreshStatus(statusCallback);
            refreshPending = false;
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}
