/*
 * Drives the store standardization entry screen, which has three status rows: the application, the
 * acceptance and the base-store acceptance. Each onResume requests the store state. A successful
 * response stores the three raw audit states, their failure descriptions and agentType in fields,
 * and stores agentHeadCode only when the application state is "audit_pass". It then relabels and
 * recolours the three rows. The click handler reads only those fields to choose between the
 * apply-type dialog, a toast, an acceptance form, or the audit status page opened through
 * ActivityManager. Until the first response arrives, the state fields are null and agentType is 0,
 * and clicks are judged on those values.
 */
package com.prisalin.agentapp2.function.standardization;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.standardization.common.ActivityManager;
import com.prisalin.agentapp2.function.standardization.enumeration.AuditStateEnum;
import com.prisalin.agentapp2.function.standardization.net.StoreStateReq;
import com.prisalin.agentapp2.function.standardization.net.StoreStateRes;
import com.prisalin.agentapp2.function.standardization.net.manager.StoreStandardNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * @desc 门店标准化入口页
 */
public class StandardizationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three status rows. They are bound in initView, relabelled by handleAuditState, and
     * distinguished by view id in onClick.
     */
    private TextView tv_standardization_apply;
    private TextView tv_standardization_check;
    private TextView tv_standardization_check_bottom;

    /**
     * Raw audit state strings from the last response. onClick compares them with "no_audit",
     * "audit_waiting", "audit_pass" and "audit_fail", and handleAuditState overwrites all three on
     * each refresh.
     */
    private String applyStoreState;
    private String acceptStoreState;
    private String baseCheckAuditState;

    /**
     * Failure texts forwarded to the audit status page: applyAuditFailDesc with the apply row,
     * checkAuditFailDesc with the acceptance row and baseCheckAuditFailDesc with the base row.
     */
    private String baseCheckAuditFailDesc;
    private String applyAuditFailDesc;
    private String checkAuditFailDesc;

    /**
     * agentType 0 gates several base-store checks in onClick and is also sent as applyType to the
     * acceptance form. agentHeadCode starts empty and is only replaced on "audit_pass", so an
     * earlier value survives a later refresh with another state.
     */
    private int agentType;
    private String agentHeadCode = "";

    /**
     * Built once in initView and reused. onClick rebuilds it only if it is null.
     */
    private Dialog applyDialog;


    /**
     * A null body shows the generic toast. A false result or missing data shows the server
     * message. Only a successful result with data reaches handleAuditState.
     */
    private HttpTask storeStateTask = new HttpTask<StoreStateReq,StoreStateRes>(this) {

        @Override
        public void onTrueMsg(StoreStateReq result, StoreStateRes bean) {
            StoreStateRes.Response data = bean.getBody();
            String reqErrorMsg = "接口异常";
            if (data == null) {
                UIUtils.showToastSafe(reqErrorMsg);
                return;
            }
            StoreStateRes.Response.DataBean dataBean = data.getData();

            if (data.isResult() && dataBean != null) {
                handleAuditState(dataBean);
            } else {
                // An empty server message falls back to the generic "接口异常" text.
                String errorMessage = StringUtils.isEmpty(data.getMessage()) ? reqErrorMsg : data.getMessage();
                UIUtils.showToastSafe(errorMessage);
            }
        }
    };

    /**
     * 请求接口，获取门店状态
     */
    private void getStoreState() {
        // Called from onResume, so the states reload whenever the screen returns, for example
        // after coming back from an apply or acceptance form.
        StoreStandardNetManager.getStoreState(storeStateTask);
    }

    /**
     * 跳转门店验收填写页
     */
    private void goToStoreAccept(int applyType) {
        Intent intent = new Intent(this, StoreAcceptActivity.class);
        // The extra is named applyType, but onClick passes agentType into it.
        intent.putExtra("applyType", applyType);
        startActivity(intent);
    }

    /**
     * 保存门店审核状态并刷新页面显示
     */
    private void handleAuditState(StoreStateRes.Response.DataBean data) {
        // onTrueMsg already filters null data. This guard only matters for other callers.
        if (data == null) {
            return;
        }
        //申请审核状态
        applyStoreState = data.getApplyAuditState();
        //验收审核状态
        acceptStoreState = data.getCheckAuditState();
        //基础店验收审核状态
        baseCheckAuditState = data.getBaseCheckAuditState();
        //基础店验收审核失败描述
        baseCheckAuditFailDesc = data.getBaseCheckAuditFailDesc();
        // 申请失败描述
        applyAuditFailDesc = data.getApplyAuditFailDesc();
        // 验收失败描述
        checkAuditFailDesc = data.getCheckAuditFailDesc();

        agentType = data.getAgentType();

        if (StringUtils.equals("audit_pass", applyStoreState)) {
            agentHeadCode = data.getAgentHeadCode();
        }


        // The apply row maps its state with getAuditByState, while both acceptance rows use
        // getAcceptByState, so the same raw string can get different text and colour per row.
        AuditStateEnum applyAuditStateEnum = AuditStateEnum.getAuditByState(applyStoreState);
        AuditStateEnum checkAuditStateEnum = AuditStateEnum.getAcceptByState(acceptStoreState);
        AuditStateEnum baseCheckAuditStateEnum = AuditStateEnum.getAcceptByState(baseCheckAuditState);

        // An empty enum text is shown as "" rather than being passed on.
        tv_standardization_apply.setText(StringUtils.isEmpty(applyAuditStateEnum.getAuditText()) ? "" : applyAuditStateEnum.getAuditText());
        tv_standardization_apply.setTextColor(ContextCompat.getColor(this, applyAuditStateEnum.getAuditTextColor()));

        tv_standardization_check.setText(StringUtils.isEmpty(checkAuditStateEnum.getAuditText()) ? "" : checkAuditStateEnum.getAuditText());
        tv_standardization_check.setTextColor(ContextCompat.getColor(this, checkAuditStateEnum.getAuditTextColor()));

        tv_standardization_check_bottom.setText(StringUtils.isEmpty(baseCheckAuditStateEnum.getAuditText()) ? "" : baseCheckAuditStateEnum.getAuditText());
        tv_standardization_check_bottom.setTextColor(ContextCompat.getColor(this, baseCheckAuditStateEnum.getAuditTextColor()));
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_standardization);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.store_standardization));
    }


    @Override
    protected void initView() {
        super.initView();
        tv_standardization_apply = (TextView) findViewById(R.id.tv_standardization_apply);
        tv_standardization_check = (TextView) findViewById(R.id.tv_standardization_check);
        tv_standardization_check_bottom = (TextView) findViewById(R.id.tv_standardization_check_bottom);
        tv_standardization_apply.setOnClickListener(this);
        tv_standardization_check.setOnClickListener(this);
        tv_standardization_check_bottom.setOnClickListener(this);
        initApplyDialog();
    }

    private void initApplyDialog() {
        // Back and outside touches are disabled, so the dialog only closes through the close icon
        // or one of the two choices.
        applyDialog = new Dialog(this, R.style.SweetDialog);
        applyDialog.setContentView(R.layout.dialog_apply_standardization);
        applyDialog.setCancelable(false);
        applyDialog.setCanceledOnTouchOutside(false);

        ImageView iv_close = (ImageView) applyDialog.findViewById(R.id.iv_close);
        TextView tv_standard_apply = (TextView) applyDialog.findViewById(R.id.tv_standard_apply);
        TextView tv_cooperation_apply = (TextView) applyDialog.findViewById(R.id.tv_cooperation_apply);


        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.cancel();
            }
        });


        tv_standard_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.cancel();
                // Each choice cancels the dialog before opening the apply page with its type
                // string, "standard_apply" or "cooperation_apply".
                ActivityManager.goToStoreApply(StandardizationActivity.this, "standard_apply");
            }
        });


        tv_cooperation_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.cancel();
                ActivityManager.goToStoreApply(StandardizationActivity.this, "cooperation_apply");
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //申请
            case R.id.tv_standardization_apply:
                //点击申请，弹出两种申请类型
                if (StringUtils.equals("no_audit", applyStoreState)) {
                    if (applyDialog == null) {
                        initApplyDialog();
                    }
                    applyDialog.show();
                    return;
                }
                //门店已验收成为标准门店，如需修改请联系总部人员
                if (StringUtils.equals("audit_pass", baseCheckAuditState)
                        && agentType == 0
                        && StringUtils.equals("audit_fail", applyStoreState)
                        && StringUtils.equals("audit_fail", acceptStoreState)) {
                    UIUtils.showToastSafe("您的门店身份已验收通过，如需修改请联系总部人员");
                    return;
                }

                //基础门店正在验收审核中
                if (StringUtils.equals("audit_waiting", baseCheckAuditState)) {
                    UIUtils.showToastSafe("您的基础门店正在验收审核中");
                    return;
                }
                //如果已提交过申请，直接跳转查看申请状态即可
                ActivityManager.gotoAuditStatus(this, "standard_apply", agentType, applyStoreState, applyAuditFailDesc, "", agentHeadCode, baseCheckAuditState);
                break;
            //验收
            case R.id.tv_standardization_check:
                //门店标准化申请未通过，请先进行门店标准化申请
                if (!StringUtils.equals("audit_pass", applyStoreState)) {
                    UIUtils.showToastSafe("请先进行门店标准化申请");
                    return;
                }
                //如果没有提交过验收，则跳转验收填写页
                if (StringUtils.equals("no_audit", acceptStoreState)) {
                    // agentType is passed as the form's applyType.
                    goToStoreAccept(agentType);
                    return;
                }
                //如果已提交过验收，直接跳转查看验收状态即可
                ActivityManager.gotoAuditStatus(this, "standard_accept", agentType, acceptStoreState, "", checkAuditFailDesc, "");
                break;
            //基础店验收
            case R.id.tv_standardization_check_bottom:
                //申请和验收均未通过时，可直接进行基础门店验收
                if (agentType == 0
                        && StringUtils.equals("audit_fail", applyStoreState)
                        && StringUtils.equals("audit_fail", acceptStoreState)) {
                    //如果没有提交过基础水网验收，则跳转基础前置验收填写页
                    if (StringUtils.equals("no_audit", baseCheckAuditState)) {
                        Intent intent = new Intent(this, StoreAcceptBottomActivity.class);
                        // The base form always gets applyType 0 here, unlike the acceptance form.
                        intent.putExtra("applyType", 0);
                        startActivity(intent);
                        return;
                    }
                    //如果已提交过基础水网验收，直接跳转查看验收状态即可
                    ActivityManager.gotoAuditStatus(this, "standard_base_accept", 0, baseCheckAuditState, "", baseCheckAuditFailDesc, "");
                    return;
                }

                //您已是标准店，无需进行基础门店验收
                if (agentType == 0
                        && StringUtils.equals("audit_pass", applyStoreState)
                        && StringUtils.equals("audit_pass", acceptStoreState)) {
                    UIUtils.showToastSafe("您已是标准店，无需进行基础门店验收");
                    return;
                }

                //您的门店身份正在审核中，无需基础店验收
                if (StringUtils.equals("audit_waiting", applyStoreState)
                        || StringUtils.equals("audit_waiting", acceptStoreState)) {
                    UIUtils.showToastSafe("您的门店身份正在审核中，无需基础店验收");
                    return;
                }

                //请完善门店标准化验收
                if (StringUtils.equals("audit_pass", applyStoreState)
                        && StringUtils.equals("audit_fail", acceptStoreState)) {
                    UIUtils.showToastSafe("请完善门店标准化验收");
                    return;
                }

                if (!StringUtils.equals("audit_pass", applyStoreState)) {
                    UIUtils.showToastSafe("请先进行门店标准化申请");
                    return;
                }


                //门店标准化验收未通过，请先进行门店标准化验收
                if (!StringUtils.equals("audit_pass", acceptStoreState)) {
                    UIUtils.showToastSafe("请先进行门店标准化验收");
                    return;
                }

                //如果没有提交过基础水网验收，则跳转基础前置验收填写页
                if (StringUtils.equals("no_audit", baseCheckAuditState)) {
                    Intent intent = new Intent(this, StoreAcceptBottomActivity.class);
                    intent.putExtra("applyType", 0);
                    startActivity(intent);
                    return;
                }
                //如果已提交过基础水网验收，直接跳转查看验收状态即可
                ActivityManager.gotoAuditStatus(this, "standard_base_accept", 0, baseCheckAuditState, "", baseCheckAuditFailDesc, "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取状态
        getStoreState();
    }
}
