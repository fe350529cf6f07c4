/*
 * Shows one agreement customer's name and phone, and lets the agent disable or enable the account
 * or start a password reset. The status is held in delFlag: "0" shows a disable button plus the
 * reset button, and "2" shows an enable button with reset hidden. Each action asks for
 * confirmation in a dialog. On success, updateCallback flips delFlag locally, redraws the buttons
 * and sets the list fragment's needRefresh so the list reloads when shown again.
 */
package com.prisalin.agentapp2.send.agreement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AgreementUserInfoBinding;
import kotlin.Unit;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.send.agreement.net.AgreementUpdateReq;
import com.prisalin.agentapp2.send.agreement.net.CommonCheckRes;
import com.prisalin.agentapp2.send.bean.AgreementCustomerListBean;
import com.prisalin.agentapp2.send.net.SendExpressManager;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.util.concurrent.TimeUnit;

public class AgreementUserInfoActivity extends BaseActivitys<AgreementUserInfoBinding, BaseViewModel> {

    private AgreementCustomerListBean customer;

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_agreement_user_info;
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    public static void launch(Activity activity, AgreementCustomerListBean bean) {
        Intent intent;
        intent = new Intent(activity, AgreementUserInfoActivity.class);
        Bundle bundle;
        bundle = new Bundle();
        bundle.putSerializable("key_detail_data", bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // Read failures are caught and shown as a toast. fillData and bindClicks then see a null
        // customer and do nothing, leaving only the back button active.
        try {
            customer = (AgreementCustomerListBean) getIntent().getExtras()
                .getSerializable("key_detail_data");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("数据异常");
        }
        binding.titleBar.title.setText("协议客户信息");
        binding.titleBar.back.setOnClickListener(this::onBackClick);

        fillData();
        bindClicks();
    }

    private void bindClicks() {
        if (customer == null) {
            return;
        }
        ViewObservables.viewClicks(binding.btnStatus).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(this::onToggleClick);
        ViewObservables.viewClicks(binding.btnResetPassword).throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(this::onResetClick);

    }

    private void fillData() {
        if (customer == null) {
            return;
        }
        binding.tvName.setText(customer.name);
        binding.tvPhone.setText(customer.phone);
        refreshStatusView();
    }

    /**
     * Any delFlag other than "0" or "2" leaves both views as laid out.
     */
    private void refreshStatusView() {
        if ("0".equals(customer.delFlag)) {
            binding.btnResetPassword.setVisibility(View.VISIBLE);
            binding.btnStatus.setText("停用");
        }
        else if ("2".equals(customer.delFlag)) {
            binding.btnResetPassword.setVisibility(View.GONE);
            binding.btnStatus.setText("启用");
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onToggleClick(Unit event) throws Throwable {
        // The dialog wording and target status follow the current flag. The disable dialog warns
        // that the customer will no longer be able to log in to the PC agreement-customer system.
        if ("0".equals(customer.delFlag)) {
            new MaterialDialog.Builder(this).title(R.string.tip)
                .content("协议客户账号停用后，将不能登录PC协议客户系统").positiveText("停用")
                .negativeText(R.string.send_order_dialog_cancel)
                .onPositive(this::onDisableConfirm).show();
        }
        else if ("2".equals(customer.delFlag)) {
            new MaterialDialog.Builder(this).title(R.string.tip)
                .content(String.format(getString(R.string.send_agreement_update_account_content), "启用"))
                .positiveText("启用")
                .negativeText(R.string.send_order_dialog_cancel)
                .onPositive(this::onEnableConfirm).show();
        }
    }

    private void onDisableConfirm(MaterialDialog dialog, DialogAction action) {
        // Sends "2", the value refreshStatusView treats as disabled; onEnableConfirm sends "0".
        SendExpressManager.updateAgreementStatus(updateCallback, customer.id, "2");
    }

    private void onEnableConfirm(MaterialDialog dialog, DialogAction action) {
        SendExpressManager.updateAgreementStatus(updateCallback, customer.id, "0");
    }

    private void onResetClick(Unit event) throws Throwable {
        new MaterialDialog.Builder(this).title(R.string.tip)
            .content(R.string.send_agreement_reset_account_content).positiveText(R.string.smm_stock_reset)
            .negativeText(R.string.send_order_dialog_cancel)
            .onPositive(this::onResetDialogConfirm).show();
    }

    private void onResetDialogConfirm(MaterialDialog dialog, DialogAction action) {
        // Passes the same bean, so the reset screen shows this customer's name and phone.
        AgreementResetPasswordActivity.launch(this, customer);
    }

    ResponseCallback2<AgreementUpdateReq, CommonCheckRes> updateCallback = new ResponseCallback2<AgreementUpdateReq, CommonCheckRes>() {
        @Override
        public void onTrueMsg(AgreementUpdateReq request, CommonCheckRes resBodyCommon) {
            if (resBodyCommon.getBody() == null) {
                ToastUtils.show("请求失败");
                return;
            }
            if (!resBodyCommon.getBody().isResult()) {
                if (!StringUtils.isEmpty(resBodyCommon.getBody().getMessage())) {
                    ToastUtils.show(resBodyCommon.getBody().getMessage());
                }
                return;
            }
            ToastUtils.show("变更成功");
            // The local flag is flipped only after the server confirms, mirroring the value that
            // was sent: "0" becomes "2" and "2" becomes "0".
            if ("0".equals(customer.delFlag)) {
                customer.delFlag = "2";
            }
            else if ("2".equals(customer.delFlag)) {
                customer.delFlag = "0";
            }
            // Marks the list as stale, so its onResume fetches fresh data when the user goes back
            // to it.
            AgreementCustomerListFragment.needRefresh = true;
            refreshStatusView();
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }

    };
}
