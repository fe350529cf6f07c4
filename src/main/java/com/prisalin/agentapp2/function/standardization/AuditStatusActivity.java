/*
 * Shows the outcome of a store standardization application or approval from extras on the
 * launching intent. initView looks up the views, then initData picks the title from
 * standardizationType and applyType and fills the label, icons, texts and re-audit button from
 * auditStatus, after which the status icon is spun. The re-audit button routes by the same
 * standardizationType: a choice dialog for "standard_apply", otherwise one of two approval
 * screens. transformStoreTask receives the result of the transform request sent from
 * showEnsureDialog and, on success, reopens this screen with applyType 1 and finishes the current
 * instance.
 */
package com.prisalin.agentapp2.function.standardization;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.standardization.common.ActivityManager;
import com.prisalin.agentapp2.function.standardization.net.StoreApplyRes;
import com.prisalin.agentapp2.function.standardization.net.StoreTransformReq;
import com.prisalin.agentapp2.function.standardization.net.manager.StoreStandardNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

//审核状态
public class AuditStatusActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_branch_name, tv_branch_id;
    private TextView tv_header_code, tv_label, tv_audit_status, tv_audit_info, tv_audit_info2;
    private ImageView iv_audit_status, iv_audit_status2;
    /**
     * Shown only for failed statuses; its text and its click target both depend on
     * standardizationType.
     */
    private Button btn_reaudit;
    private ImageView iv_left;

    /**
     * Selects the screen variant: "standard_apply", "standard_base_accept", or any other value,
     * including null, which is handled as the business-center approval.
     */
    private String standardizationType;

    /**
     * Read from the "applyType" extra with default 0; 0 selects the standard wording and any other
     * value the cooperation wording.
     */
    private int applyType;

    //认证状态：audit_fail(审核失败)  audit_pass(审核成功)  audit_waiting(等待审核)
    private String auditStatus;
    /**
     * Failure reason shown in the apply variant; checkAuditFailDesc plays the same role in both
     * approval variants.
     */
    private String applyAuditFailDesc;
    private String checkAuditFailDesc;
    /**
     * Appended to the head-code label when an application has passed, and forwarded when the
     * screen is reopened after a transform.
     */
    private String agentHeadCode;


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_audit_status);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_branch_name = findViewById(R.id.tv_branch_name);
        tv_branch_id = findViewById(R.id.tv_branch_id);
        tv_header_code = findViewById(R.id.tv_header_code);
        tv_label = findViewById(R.id.tv_label);
        tv_audit_status = findViewById(R.id.tv_audit_status);
        tv_audit_info = findViewById(R.id.tv_audit_info);
        tv_audit_info2 = findViewById(R.id.tv_audit_info2);
        iv_audit_status = findViewById(R.id.iv_audit_status);
        iv_audit_status2 = findViewById(R.id.iv_audit_status2);
        btn_reaudit = findViewById(R.id.btn_reaudit);
        iv_left = findViewById(R.id.iv_left);
        btn_reaudit.setOnClickListener(this);
        iv_left.setOnClickListener(this);

        // initData has to follow the findViewById calls because it writes into those views; the
        // spin then runs on the icon that initData has just set.
        initData();
        doRotateByCode();
    }

    private void doRotateByCode() {
        // Rotates the status icon one full turn in 600 ms; setRepeatCount(1) plays it once more,
        // so two turns over 1200 ms in all.
        ObjectAnimator oa = ObjectAnimator.ofFloat(iv_audit_status, "rotation", 0, 360);
        oa.setDuration(600);
        oa.setRepeatCount(1);//次数
        oa.start();
    }

    /**
     * Callbacks for StoreStandardNetManager.transformStore; error and false responses are left
     * entirely to HttpTask's own handling.
     */
    private HttpTask transformStoreTask = new HttpTask<StoreTransformReq, StoreApplyRes>(this) {

        @Override
        public void onErrorMsg(StoreTransformReq requestBody) {
            super.onErrorMsg(requestBody);
        }

        @Override
        public void onFalseMsg(StoreTransformReq requestBody, StoreApplyRes responseBody) {
            super.onFalseMsg(requestBody, responseBody);
        }

        @Override
        public void onTrueMsg(StoreTransformReq requestBody, StoreApplyRes responseBody) {
            // A missing body or a false result stops with a toast, using the server message when
            // it is non-empty and the fallback text otherwise.
            StoreApplyRes.Response response = responseBody.getBody();
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            if (!response.isResult()) {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }

            UIUtils.showToastSafe("转移成功");
            // Success reopens this screen as "standard_apply" with applyType 1, keeping the
            // current status, apply failure reason and head code but an empty check reason, then
            // finishes this instance so only the new one remains.
            ActivityManager.gotoAuditStatus(AuditStatusActivity.this, "standard_apply",
                    1, auditStatus, applyAuditFailDesc, "", agentHeadCode);
            AuditStatusActivity.this.finish();
        }
    };

    /**
     * Choice dialog for reapplying: with both cancel flags false, neither back nor an outside tap
     * closes it, so it ends only through the close icon or one of the two options.
     */
    private void initApplyDialog() {
        final Dialog applyDialog = new Dialog(this, R.style.SweetDialog);
        applyDialog.setContentView(R.layout.dialog_apply_standardization);
        //点外部区域不消失
        applyDialog.setCancelable(false);
        applyDialog.setCanceledOnTouchOutside(false);

        ImageView ivClose = (ImageView) applyDialog.findViewById(R.id.iv_close);
        TextView tvStandardApply = (TextView) applyDialog.findViewById(R.id.tv_standard_apply);
        TextView tvCooperationApply = (TextView) applyDialog.findViewById(R.id.tv_cooperation_apply);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.cancel();
            }
        });
        //标准商申请
        tvStandardApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option cancels the dialog before starting the apply screen, so the dialog
                // is not still showing when the user returns here.
                applyDialog.cancel();
                ActivityManager.goToStoreApply(AuditStatusActivity.this, "standard_apply");
            }
        });
        //合作商申请
        tvCooperationApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.cancel();
                ActivityManager.goToStoreApply(AuditStatusActivity.this, "cooperation_apply");
            }
        });

        applyDialog.show();
    }

    private void initData() {
        // Branch name and ID come from the stored user and stay at their layout defaults when no
        // user is saved.
        UserInfo userInfo = SPManager.getUser();
        if (userInfo != null) {
            tv_branch_name.setText(userInfo.branchName);
            tv_branch_id.setText(userInfo.branchId);
        }

        Intent intent = getIntent();
        if (intent != null) {
            standardizationType = intent.getStringExtra("standardizationType");
            applyType = intent.getIntExtra("applyType", 0);
            auditStatus = intent.getStringExtra("auditStatus");
            applyAuditFailDesc = intent.getStringExtra("applyAuditFailDesc");
            checkAuditFailDesc = intent.getStringExtra("checkAuditFailDesc");
            agentHeadCode = intent.getStringExtra("agentHeadCode");

            // Title choice, for example: type "standard_apply" with applyType 1 gives
            // cooperation_apply, while a null type with applyType 0 falls to the last branch and
            // gives standard_accept.
            if (StringUtils.equals(standardizationType, "standard_apply")) {
                //标准商申请
                if (applyType == 0) {
                    setLeftAndRightTitle(getString(R.string.standard_apply));
                } else {
                    setLeftAndRightTitle(getString(R.string.cooperation_apply));
                }
            } else if (StringUtils.equals(standardizationType, "standard_base_accept")) {
                //基地审批
                setLeftAndRightTitle(getResources().getString(R.string.standard_base_accept));
            } else {
                //商中心审批
                if (applyType == 0) {
                    setLeftAndRightTitle(getString(R.string.standard_accept));
                } else {
                    setLeftAndRightTitle(getString(R.string.cooperation_accept));
                }
            }

            // Status views: the apply variant has its own texts, the head-code line and
            // applyAuditFailDesc, while every other type shares the approval texts and
            // checkAuditFailDesc.
            if (StringUtils.equals(standardizationType, "standard_apply")) {
                //标准商申请
                //等待审核
                if (StringUtils.equals(auditStatus, "audit_waiting")) {
                    tv_label.setText(getResources().getString(R.string.inaudit));
                    tv_label.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_blue));
                    iv_audit_status.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_loading));
                    iv_audit_status2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_loading));

                    tv_audit_status.setText(getResources().getString(R.string.inaudit));
                    tv_audit_info.setText(getResources().getString(R.string.audit_waiting_info));
                    btn_reaudit.setVisibility(View.GONE);
                    tv_audit_info2.setVisibility(View.GONE);
                    // In the apply variant the head-code line is shown only for a passed
                    // application.
                    tv_header_code.setVisibility(View.GONE);
                }
                //审核失败
                else if (StringUtils.equals(auditStatus, "audit_fail")) {
                    tv_label.setText(getResources().getString(R.string.audit_failure));
                    tv_label.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_orenage));
                    iv_audit_status.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_fail));
                    iv_audit_status2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_fail));

                    tv_audit_status.setText(getResources().getString(R.string.audit_failure));
                    tv_audit_info.setText(getResources().getString(R.string.fail_reason));
                    // A null or empty reason is shown as an empty string.
                    tv_audit_info2.setText(StringUtils.isEmpty(applyAuditFailDesc) ? "" : applyAuditFailDesc);
                    btn_reaudit.setText(getResources().getString(R.string.reapply_standardization));
                    btn_reaudit.setVisibility(View.VISIBLE);
                    tv_audit_info2.setVisibility(View.VISIBLE);
                    tv_header_code.setVisibility(View.GONE);
                }
                //审核成功
                else if (StringUtils.equals(auditStatus, "audit_pass")) {
                    // Upgrade shortcut: only a parent account ("acctype_parent") with applyType
                    // other than 0 and a "baseCheckAuditState" extra other than "audit_pass" gets
                    // the top-right text action, which opens the standard apply screen with 1 and
                    // closes this one.
                    if (userInfo != null && "acctype_parent".equals(userInfo.accType)) {
                        if (applyType != 0) {
                            String baseCheckAuditState = intent.getStringExtra("baseCheckAuditState");
                            if (!StringUtils.equals(baseCheckAuditState, "audit_pass")) {
                                //主账户的合作店，基地审核未通过时可申请升级标准店
                                setRightText("升级标准店");
                                mTopRightText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityManager.goToStoreApply(AuditStatusActivity.this, "standard_apply", 1);
                                        finish();
                                    }
                                });
                            }
                        }
                    }

                    tv_label.setText(getResources().getString(R.string.audit_pass));
                    tv_label.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_green));
                    iv_audit_status.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_pass));
                    iv_audit_status2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_success));

                    // A passed application gets the standard success text for applyType 0 and the
                    // cooperation success text for any other value.
                    if (applyType == 0) {
                        tv_audit_info.setText(getResources().getString(R.string.audit_pass_standardinfo));
                    } else {
                        tv_audit_info.setText(getResources().getString(R.string.audit_pass_cooperationinfo));
                    }

                    tv_audit_status.setText(getResources().getString(R.string.audit_pass));
                    btn_reaudit.setVisibility(View.GONE);
                    tv_audit_info2.setVisibility(View.GONE);
                    tv_header_code.setVisibility(View.VISIBLE);
                    tv_header_code.setText(getResources().getString(R.string.standard_head_code) + agentHeadCode);
                }
                //未知错误
                else {
                    // Any other status only shows a debug toast and leaves the status views as the
                    // layout defines them.
                    UIUtils.showToastDebug("未知错误");
                }
            }
            //商中心审批以及基地审批
            else {
                //等待审核
                if (StringUtils.equals(auditStatus, "audit_waiting")) {
                    tv_label.setText(getResources().getString(R.string.in_cooperation));
                    tv_label.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_blue));
                    iv_audit_status.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_loading));
                    iv_audit_status2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_loading));

                    tv_audit_status.setText(getResources().getString(R.string.in_cooperation));
                    tv_audit_info.setText(getResources().getString(R.string.in_cooperation_info));
                    btn_reaudit.setVisibility(View.GONE);
                    tv_audit_info2.setVisibility(View.GONE);
                }
                //审核失败
                else if (StringUtils.equals(auditStatus, "audit_fail")) {
                    tv_label.setText(getResources().getString(R.string.cooperation_fail));
                    tv_label.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_orenage));
                    iv_audit_status.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_fail));
                    iv_audit_status2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_fail));

                    tv_audit_info.setText(getResources().getString(R.string.fail_reason));
                    tv_audit_info2.setText(StringUtils.isEmpty(checkAuditFailDesc) ? "" : checkAuditFailDesc);
                    tv_audit_status.setText(getResources().getString(R.string.cooperation_fail));
                    btn_reaudit.setText(getResources().getString(R.string.recooperation));
                    btn_reaudit.setVisibility(View.VISIBLE);
                    tv_audit_info2.setVisibility(View.VISIBLE);
                }
                //审核成功
                else if (StringUtils.equals(auditStatus, "audit_pass")) {
                    tv_label.setText(getResources().getString(R.string.cooperation_pass));
                    tv_label.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_green));
                    iv_audit_status.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_pass));
                    iv_audit_status2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_success));

                    tv_audit_info.setText(getResources().getString(R.string.cooperation_pass_info));
                    tv_audit_status.setText(getResources().getString(R.string.cooperation_pass));
                    btn_reaudit.setVisibility(View.GONE);
                    tv_audit_info2.setVisibility(View.GONE);
                }
                //未知错误
                else {
                    UIUtils.showToastDebug("未知错误");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it hands off to ActivityManager.goToStandardization, the same
        // target as the left icon.
        ActivityManager.goToStandardization(this);
    }

    /**
     * Confirms converting to a cooperation store: the positive slot, labelled color_image_no, only
     * dismisses, while the negative slot, labelled color_image_yes, sends transformStore with "0"
     * and dismisses; the result arrives in transformStoreTask.
     */
    private void showEnsureDialog() {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("");
        dialog.setMessage("您当前为标准店，确定降级为合作店吗？");
        dialog.setPositiveButton(getString(R.string.color_image_no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.color_image_yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreStandardNetManager.transformStore(transformStoreTask, "0");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Re-audit routing follows the same split as initData: "standard_apply" opens the choice
        // dialog, "standard_base_accept" opens StoreAcceptBottomActivity always with applyType 0,
        // and any other type opens StoreAcceptActivity with the current applyType.
        if (i == R.id.btn_reaudit) {
            if (StringUtils.equals(standardizationType, "standard_apply")) {
                initApplyDialog();
            } else if (StringUtils.equals(standardizationType, "standard_base_accept")) {
                //跳转到基地审批详情
                Intent intent = new Intent(this, StoreAcceptBottomActivity.class);
                intent.putExtra("applyType", 0);
                startActivity(intent);
            } else {
                //跳转到商中心审核详情
                Intent intent = new Intent(this, StoreAcceptActivity.class);
                intent.putExtra("applyType", applyType);
                startActivity(intent);
            }
        } else if (i == R.id.iv_left) {
            ActivityManager.goToStandardization(this);
        }
    }
}
