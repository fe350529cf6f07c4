/*
 * Android fragment where a user authorises their outlet with an account and interface password,
 * and then sees the bound account and the number of order numbers left. Each resume queries the
 * binding source. That callback switches between the entry layout and the success layout, and when
 * the outlet is bound it requests the balance. Submitting the form sends setOrderSource, and its
 * success path queries both balance and source again. The three callback fields update the views
 * that initView finds, so initView must have run before any response arrives.
 */
package com.prisalin.agentapp2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.takeexpress.activity.PrisalinYuQueActivity;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.OrderFaceBlanceRes;
import com.prisalin.agentapp2.function.takeexpress.net.OrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.SetOrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;

/**
 *  白马账号绑定授权界面
 */
@Instrumented
public class PasswordLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Handles the binding-source query. shipSource 1 with vip data means bound: the success layout
     * shows the account and the balance query starts. 2, any other value, or missing vip data all
     * show the entry layout.
     */
    private ResponseCallback2<CheckBindBusinessReq, OrderSourceRes> orderSourceCallback =
            new ResponseCallback2<CheckBindBusinessReq, OrderSourceRes>(mActivity) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq req, OrderSourceRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq requestInfo, OrderSourceRes responseInfo) {
            OrderSourceRes.Response body = responseInfo.getBody();
            if (null != body) {
                if (body.getCode() == 0) {
                    OrderSourceRes.Response.DataBean responseBody = responseInfo.getBody().getData();
                    // With code 0 but a null data block, no view changes.
                    if (null != responseBody) {
                        int shipSource = responseBody.getShipSource();
                        OrderSourceRes.Response.DataBean.VipDataBean vipData = responseBody.getVipData();
                        // Resets to the default hint before branching; only the bound branch
                        // clears it again.
                        orderStatusText.setText("1、绑定前请确认白马账号的类型，需绑定账号类型为“散件账号”；"); // 默认文案
                        if (null != vipData) {
                            if (2 == shipSource) {
                                successLayout.setVisibility(View.GONE);
                                defaultLayout.setVisibility(View.VISIBLE);
                            } else if (1 == shipSource) {
                                updateAuthButton.setSelected(true);
                                updateAuthButton.setEnabled(true);
                                successLayout.setVisibility(View.VISIBLE);
                                defaultLayout.setVisibility(View.GONE);
                                accountText.setText(vipData.getAccount());
                                orderStatusText.setText("");
                                // The balance is fetched only after the binding is confirmed, and
                                // its callback enables the update button.
                                TakeExpressManager.queryOrderBlance(orderBalanceCallback);
                            } else {
                                successLayout.setVisibility(View.GONE);
                                defaultLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            successLayout.setVisibility(View.GONE);
                            defaultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A nonzero code shows the server message, and a missing body shows a generic
                    // failure toast.
                    ToastUtils.show(body.getMessage());
                }
            } else {
                ToastUtils.show("请求失败");
            }
        }
    };

    /**
     * Shows the remaining count in red. An empty count shows 0, and a count of 100 or less adds
     * the gray recharge notice: 100 gets the notice, while 101 shows only the number.
     */
    private ResponseCallback2<CheckBindBusinessReq, OrderFaceBlanceRes> orderBalanceCallback =
            new ResponseCallback2<CheckBindBusinessReq, OrderFaceBlanceRes>(mActivity) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq req, OrderFaceBlanceRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq requestInfo, OrderFaceBlanceRes responseInfo) {
            OrderFaceBlanceRes.Response.DataBean responseBody = responseInfo.getBody().getData();
            if (null != responseBody) {
                // Returns early, so on an empty count the update button is not enabled from here.
                if (StringUtils.isEmpty(responseBody.getRemainNum())) {
                    balanceText.setText(Html.fromHtml("<font color='#F81C1C'>" + "0" + "</font><font color='#919191'>(单号不足，请充值)</font>"));
                    return;
                }
                int parseInt = Integer.parseInt(responseBody.getRemainNum());
                if (100 >= parseInt) {
                    String numberText = "<font color='#F81C1C'>" + parseInt + "</font>" + "<font color='#919191'>(单号不足，请充值)</font>";
                    balanceText.setText(Html.fromHtml(numberText));
                } else {
                    String numberText = "<font color='#F81C1C'>" + parseInt + "</font>";
                    balanceText.setText(Html.fromHtml(numberText));
                }
                // Reached only after a count has been parsed and rendered.
                updateAuthButton.setSelected(true);
                updateAuthButton.setEnabled(true);
            }
        }
    };

    /**
     * Handles the authorise request. Code 0 switches straight to the success layout, then
     * refreshes balance and source so that the source callback settles which layout stays visible.
     */
    private ResponseCallback2<CheckBindBusinessReq, SetOrderSourceRes> setOrderSourceCallback =
            new ResponseCallback2<CheckBindBusinessReq, SetOrderSourceRes>(mActivity) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq req, SetOrderSourceRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq requestInfo, SetOrderSourceRes responseInfo) {
            SetOrderSourceRes.Response body = responseInfo.getBody();
            if (body.getCode() == 0) {
                ToastUtils.show("授权成功");
                successLayout.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.GONE);
                orderStatusText.setText("");
                TakeExpressManager.queryOrderBlance(orderBalanceCallback);
                TakeExpressManager.queryOrderSource(orderSourceCallback);
            } else {
                ToastUtils.show(body.getMessage());
            }
        }
    };

    private EditText accountInput;    // 白马账号
    private EditText passwordInput;    // 接口密码

    private ConstraintLayout successLayout;    // 授权成功布局
    private TextView vipAuthorizationText;    // 授权VIP网点
    private TextView updateAuthButton;    // 更新授权网点
    private TextView accountText;    // 已授权账号
    private TextView balanceText;    // 剩余单号数量
    private ImageView passwordToggle;    // 密码显隐切换
    /**
     * Tapping it opens the help activity.
     */
    private TextView hintText;
    private TextView ensureButton;    // 授权按钮
    private TextView orderStatusText;    // 绑定提示文案
    /**
     * Hidden when rebinding starts; nothing in this fragment shows it again.
     */
    private AppCompatImageView iconBg;
    /**
     * Shown in place of successLayout; every branch here toggles the two together.
     */
    private ConstraintLayout defaultLayout;
    private ConstraintLayout bottomTipLayout; // 底部提示信息布局


    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.fragment_source_store);
    }

    /**
     * Looks up the views and registers this fragment as their click listener. passwordToggle
     * starts selected, which the toggle handler treats as masked.
     */
    @Override
    protected void initView(View view) {
        accountInput = findViewById(R.id.et_white_horse);
        passwordInput = findViewById(R.id.et_interface_password);
        successLayout = findViewById(R.id.success_layout);
        defaultLayout = findViewById(R.id.default_layout);
        vipAuthorizationText = findViewById(R.id.tv_vip_authorization);
        updateAuthButton = findViewById(R.id.tv_update_authorathon);
        accountText = findViewById(R.id.et_white_horse2);
        balanceText = findViewById(R.id.et_interface_password2);
        passwordToggle = findViewById(R.id.iv_hint_or_show);
        ensureButton = findViewById(R.id.tv_ensure);
        hintText = findViewById(R.id.tv_hint);
        orderStatusText = findViewById(R.id.tv_order_status);
        iconBg = findViewById(R.id.icon_bg);
        passwordToggle.setOnClickListener(this);
        passwordToggle.setSelected(true);
        hintText.setOnClickListener(this);
        vipAuthorizationText.setOnClickListener(this);
        updateAuthButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
        bottomTipLayout = findViewById(R.id.cl_source_store_bottom_tip);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Every case that returns early must call the two tracking hooks itself, the same pair that
     * runs at the end, so each enter call is matched by an end call.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, PasswordLoginFragment.class);
        switch (v.getId()) {
            case R.id.tv_hint:
                startActivity(new Intent(mActivity, PrisalinYuQueActivity.class));
                break;

            // 重新绑定
            case R.id.tv_update_authorathon:
                // Sub-accounts, whose accountType is acctype_child, cannot rebind and get a toast
                // instead.
                if (StringUtils.equals("acctype_child", UserManager.getUser().accountType)) {
                    ToastUtils.show("子账号没有该功能的权限！");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Rebinding only resets the screen: the inputs are cleared and the entry layout is
                // shown. No request is sent until the authorise button is tapped.
                updateAuthButton.setSelected(false);
                defaultLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                orderStatusText.setText("1、绑定前请确认白马账号的类型，需绑定账号类型为“散件账号”；");
                iconBg.setVisibility(View.GONE);
                accountInput.setText("");
                passwordInput.setText("");
                break;
            // 授权VIP网点说明
            case R.id.tv_vip_authorization:
                ToastUtils.show("绑定网点授权白马账号，使用白马面单打单");
                break;

            // 授权按钮
            case R.id.tv_ensure:
                // Checks run in order: account, then password, then account type. The first
                // failure shows its toast and returns before any request is made.
                String password = passwordInput.getText().toString();
                String account = accountInput.getText().toString();
                if (StringUtils.isEmpty(account)) {
                    ToastUtils.show("请输入白马账号");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    ToastUtils.show("请输入接口密码");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtils.equals("acctype_child", UserManager.getUser().accountType)) {
                    ToastUtils.show("子账号没有该功能的权限！");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Sends the password, the account and a fixed "1"; the outcome arrives in
                // setOrderSourceCallback.
                TakeExpressManager.setOrderSource(setOrderSourceCallback, password, "1", account);
                break;

            // 密码显隐切换
            case R.id.iv_hint_or_show:
                // Selected means masked: tapping a selected toggle reveals the text, and tapping
                // again masks it.
                if (passwordToggle.isSelected()) {
                    passwordToggle.setSelected(false);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordToggle.setSelected(true);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
        // Runs on every path that leaves the switch, including ids with no case.
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Queries the binding on every resume, so coming back to the fragment refreshes which layout
     * is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        TakeExpressManager.queryOrderSource(orderSourceCallback);
    }

}
