/*
 * Lets the user bind an order-source account with an account name and an interface password, and
 * shows the current binding state. Two layouts switch places: default_layout is the entry form and
 * success_layout is the bound panel. Each onResume queries the source: shipSource 1 with account
 * data shows the bound panel and starts a balance query, and the other cases show the form.
 * Confirming checks the inputs and the account type before sending setOrderSource; on success it
 * shows the bound panel and queries both balance and source again. Every click is wrapped in
 * instrumentation enter and end calls.
 */
package com.prisalin.agentapp2.function.takeexpress.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.activity.PrisalinYuQueActivity;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.OrderFaceBlanceRes;
import com.prisalin.agentapp2.function.takeexpress.net.OrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.SetOrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * 来源设置界面碎片
 */
@Instrumented
public class OrderSourceFragment extends BaseFragment implements View.OnClickListener {

    // 白马账号
    private EditText et_white_horse;
    // 接口密码
    private EditText et_interface_password;
    /**
     * Each code path that touches these two layouts makes one visible and sets the other to GONE.
     */
    private ConstraintLayout success_layout;
    private ConstraintLayout default_layout;
    private TextView tv_vip_authorization;
    private TextView tv_update_authorathon;
    // 白马账号
    private TextView et_white_horse2;
    // 接口密码
    private TextView et_interface_password2;
    /**
     * Its selected state follows the password mode set in onClick: selected goes with
     * PasswordTransformationMethod (masked), unselected with plain text.
     */
    private ImageView iv_hint_or_show;
    private TextView tv_ensure;
    private TextView tv_hint;
    // 状态描述
    private TextView state_text;

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.fragment_source_store);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView(View view) {
        et_white_horse = (EditText) findViewById(R.id.et_white_horse);
        et_interface_password = (EditText) findViewById(R.id.et_interface_password);
        success_layout = (ConstraintLayout) findViewById(R.id.success_layout);
        default_layout = (ConstraintLayout) findViewById(R.id.default_layout);

        tv_vip_authorization = (TextView) findViewById(R.id.tv_vip_authorization);
        tv_update_authorathon = (TextView) findViewById(R.id.tv_update_authorathon);

        et_white_horse2 = (TextView) findViewById(R.id.et_white_horse2);
        et_interface_password2 = (TextView) findViewById(R.id.et_interface_password2);

        iv_hint_or_show = (ImageView) findViewById(R.id.iv_hint_or_show);

        tv_ensure = (TextView) findViewById(R.id.tv_ensure);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        state_text = (TextView) findViewById(R.id.state_text);

        iv_hint_or_show.setOnClickListener(this);
        // Starts selected, so the first tap switches the password field to plain text.
        iv_hint_or_show.setSelected(true);

        tv_hint.setOnClickListener(this);
        tv_vip_authorization.setOnClickListener(this);
        tv_update_authorathon.setOnClickListener(this);
        tv_ensure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch cases leave with break rather than return, so onClickEventEnd below still
        // runs after every click.
        MethodInfo.onClickEventEnter(v, OrderSourceFragment.class);
        switch (v.getId()) {
            case R.id.tv_vip_authorization:
                UIUtils.showToastSafe("绑定网点授权白马账号，使用白马面单打单");
                break;
            case R.id.iv_hint_or_show:
                // 是否显示接口密码
                if (iv_hint_or_show.isSelected()) {
                    iv_hint_or_show.setSelected(false);
                    // HideReturnsTransformationMethod shows the password as plain text.
                    et_interface_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    iv_hint_or_show.setSelected(true);
                    et_interface_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_hint:
                startActivity(new Intent(mContext, PrisalinYuQueActivity.class));
                break;
            case R.id.tv_ensure:
                // 确认授权白马
                String interfacePassword = et_interface_password.getText().toString();
                String whiteHorseAccount = et_white_horse.getText().toString();
                if (StringUtils.isEmpty(whiteHorseAccount)) {
                    UIUtils.showToastSafe("请输入白马账号");
                    break;
                }
                if (StringUtils.isEmpty(interfacePassword)) {
                    UIUtils.showToastSafe("请输入接口密码");
                    break;
                }
                if (StringUtils.equals("acctype_child", SPManager.getUser().accType)) {
                    UIUtils.showToastSafe("子账号没有该功能的权限！");
                    break;
                }
                // The arguments go in this order: password, the literal "1", then account; the
                // reply is handled by setOrderSourceTask.
                TakeExpressManager.setOrderSource(setOrderSourceTask, interfacePassword, "1", whiteHorseAccount);
                break;
            case R.id.tv_update_authorathon:
                // 修改授权
                if (StringUtils.equals("acctype_child", SPManager.getUser().accType)) {
                    UIUtils.showToastSafe("子账号没有该功能的权限！");
                    break;
                }
                tv_update_authorathon.setSelected(false);
                default_layout.setVisibility(View.VISIBLE);
                success_layout.setVisibility(View.GONE);
                state_text.setVisibility(View.GONE);
                // Clears the fields, so the form opens empty rather than showing an account and
                // password prefilled by an earlier shipSource 2 reply.
                et_white_horse.setText("");
                et_interface_password.setText("");
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 查询订单来源
        TakeExpressManager.queryOrderSource(queryOrderSourceTask);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
    }

    /**
     * Shows the outcome of the source query. Only a body with code 0 and non-null data changes the
     * layouts; a non-zero code shows the server message, and a null body changes nothing.
     */
    private HttpTask queryOrderSourceTask = new HttpTask<CheckBindBusinessReq, OrderSourceRes>(mContext) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq request, OrderSourceRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq request, OrderSourceRes response) {
            OrderSourceRes.Response body = response.getBody();
            if (body != null) {
                if (body.getCode() == 0) {
                    // 查询订单来源返回。
                    OrderSourceRes.Response.DataBean dataBean = response.getBody().getData();
                    if (dataBean != null) {
                        int shipSource = dataBean.getShipSource();
                        OrderSourceRes.Response.DataBean.VipDataBean vipData = dataBean.getVipData();
                        if (vipData == null) {
                            default_layout.setVisibility(View.VISIBLE);
                            success_layout.setVisibility(View.GONE);
                        } else {
                            // shipSource 2 shows the form prefilled with the returned account and
                            // password. shipSource 1 shows the bound panel and requests the
                            // balance. Any other value, or null account data, shows the form with
                            // the fields unchanged.
                            if (2 == shipSource) {
                                default_layout.setVisibility(View.VISIBLE);
                                success_layout.setVisibility(View.GONE);
                                et_white_horse.setText(vipData.getAccount());
                                et_interface_password.setText(vipData.getPassword());
                            } else if (1 == shipSource) {
                                tv_update_authorathon.setSelected(true);
                                tv_update_authorathon.setEnabled(Boolean.TRUE);
                                success_layout.setVisibility(View.VISIBLE);
                                default_layout.setVisibility(View.GONE);
                                et_white_horse2.setText(vipData.getAccount());
                                // In the bound panel, et_interface_password2 receives the
                                // remaining count from this balance query, not a password.
                                TakeExpressManager.queryOrderBlance(queryOrderBlanceTask);
                            } else {
                                default_layout.setVisibility(View.VISIBLE);
                                success_layout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    UIUtils.showToastSafe(body.getMessage());
                }
            }
        }
    };

    // 查询账号余额
    private HttpTask queryOrderBlanceTask = new HttpTask<CheckBindBusinessReq, OrderFaceBlanceRes>(mContext) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq request, OrderFaceBlanceRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq request, OrderFaceBlanceRes response) {
            OrderFaceBlanceRes.Response.DataBean dataBean = response.getBody().getData();
            if (dataBean != null) {
                // An empty count is shown as a red 0 with the recharge hint, and the method
                // returns before re-enabling the update button.
                if (StringUtils.isEmpty(dataBean.getRemainNum())) {
                    String source = "<font color='#F81C1C'>0</font><font color='#919191'>(单号不足，请充值)</font>";
                    et_interface_password2.setText(Html.fromHtml(source));
                    return;
                }
                // The count must be a decimal integer string; any other text makes parseInt throw
                // a NumberFormatException.
                int price = Integer.parseInt(dataBean.getRemainNum());
                // The threshold includes 100: a count of 100 shows a red 100 plus the recharge
                // hint, while 101 shows only a red 101.
                if (100 >= price) {
                    String source = "<font color='#F81C1C'>" + price + "</font><font color='#919191'>(单号不足，请充值)</font>";
                    et_interface_password2.setText(Html.fromHtml(source));
                } else {
                    String source = "<font color='#F81C1C'>" + price + "</font>";
                    et_interface_password2.setText(Html.fromHtml(source));

                }
                // Reached only when the data is non-null and the count is not empty, so the update
                // button stays in its previous state in the other cases.
                tv_update_authorathon.setSelected(true);
                tv_update_authorathon.setEnabled(Boolean.TRUE);
            }
        }
    };

    // 订单来源授权
    private HttpTask setOrderSourceTask = new HttpTask<CheckBindBusinessReq, SetOrderSourceRes>(mContext) {
        @Override
        public void onErrorMsg(CheckBindBusinessReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq request, SetOrderSourceRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(CheckBindBusinessReq request, SetOrderSourceRes response) {
            SetOrderSourceRes.Response body = response.getBody();
            // On code 0, the panels switch at once, and then balance and source are both queried.
            // If the source reply gives shipSource 1, it requests the balance again, so two
            // balance replies can arrive.
            if (body.getCode() == 0) {
                UIUtils.showToastSafe("授权成功");
                success_layout.setVisibility(View.VISIBLE);
                default_layout.setVisibility(View.GONE);
                // 查询账号余额
                TakeExpressManager.queryOrderBlance(queryOrderBlanceTask);
                // 查询订单来源
                TakeExpressManager.queryOrderSource(queryOrderSourceTask);
            } else {
                // Any other code shows the server message and leaves the form and its input
                // unchanged.
                UIUtils.showToastSafe(body.getMessage());
            }
        }
    };
}
