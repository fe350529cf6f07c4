/*
 * Third step of the transfer flow. It collects the old password, new phone, new name, SMS code,
 * reason and remark, verifies them with the server, and hands the result to the step listener. The
 * next button runs local validation, then the password check if that has not passed yet, then the
 * code check; only a passing code check builds the bundle and calls onEvent(true, bundle).
 * passwordChecked is shared by the focus handler, the step-entry check and the next button. The
 * get-code button first confirms that the new phone is not already a user, and only then asks for
 * a code. Every server reply is dropped once the view has left the window.
 */
package com.prisalin.agentapp2.stock.transfer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.common.ui.BranchItem;
import com.prisalin.agentapp2.stock.common.ui.PopupBuilder;
import com.prisalin.agentapp2.stock.common.widget.CountDownTextView;
import com.prisalin.agentapp2.stock.transfer.bean.TransferApplyBean;
import com.prisalin.agentapp2.stock.transfer.bean.TransferReasonBean;
import com.prisalin.agentapp2.stock.transfer.net.TransferCheckCodeReq;
import com.prisalin.agentapp2.stock.transfer.net.TransferCheckPasswordReq;
import com.prisalin.agentapp2.stock.transfer.net.TransferGetCodeReq;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 步骤3-申请
 */
public class TransferThreeApplyView extends ScrollView implements TransferStepView {
    private final Context context;
    private TransferStepListener stepListener;
    private TransferProgressView progressView;
    private TextView backButton;
    private TextView nextButton;
    private EditText oldPasswordInput;
    private EditText newPhoneInput;
    private EditText newNameInput;
    private EditText identityCodeInput;
    private CountDownTextView getCodeButton;
    private TextView reasonInput;
    private EditText remarkInput;
    /**
     * True only after the server accepted the current old-password text. It is cleared when the
     * field gains focus or is found empty, so an edited password is always checked again.
     */
    private boolean passwordChecked = false;
    /**
     * Set in onDetachedFromWindow and read by every response callback, so replies that arrive
     * after removal touch neither the widgets nor the listener.
     */
    private boolean detached = false;
    /**
     * Filled once in the constructor from a string-array resource and given to the reason picker
     * as its items.
     */
    private final List<TransferReasonBean> reasons = new ArrayList<>();


    public TransferThreeApplyView(Context context) {
        this(context, null);
    }

    public TransferThreeApplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransferThreeApplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadReasons();
        initViews();
    }


    @Override
    public int getStep() {
        // This page is step 3; its progress bar is set one lower, to 2.
        return 3;
    }

    /**
     * 提交申请
     */
    private void submitApply() {
        Bundle bundle = new Bundle();
        // The listener must read the bean under "bundle_key_apply_bean". Every field is the
        // trimmed text of its input, and remark may be empty because validateInputs does not
        // require it.
        bundle.putSerializable("bundle_key_apply_bean", new TransferApplyBean()
                .setOldPassword(oldPasswordInput.getText().toString().trim())
                .setNewPhone(newPhoneInput.getText().toString().trim())
                .setNewName(newNameInput.getText().toString().trim())
                .setCode(identityCodeInput.getText().toString().trim())
                .setReason(reasonInput.getText().toString().trim())
                .setRemark(remarkInput.getText().toString().trim())
        );

        if (stepListener != null) {
            stepListener.onEvent(true, bundle);
        }
    }

    /**
     * 密码校验完成的通知
     *
     * @param passwordChecked 校验结果
     * @return 校验结果
     */
    private boolean onPasswordChecked(boolean passwordChecked) {
        // The result is stored before the background refresh, so updateNextButton sees the new
        // value. It is returned so that checkOldPassword can decide whether to go on to the code
        // check.
        this.passwordChecked = passwordChecked;
        updateNextButton();

        if (!this.passwordChecked) {
            ToastUtils.showToast(R.string.transfer_password_checked_failed);
        }
        return this.passwordChecked;
    }


    /**
     * 绑定相关事件
     */
    private void bindListeners() {
        // The progress index is one less than getStep().
        progressView.setStep(2);

        backButton.setOnClickListener(this::onBackClick);

        nextButton.setOnClickListener(this::onNextClick);

        oldPasswordInput.setOnFocusChangeListener(this::onOldPasswordFocusChange);

        getCodeButton.setOnClickListener(this::onGetCodeClick);

        reasonInput.setOnClickListener(this::onReasonClick);
    }

    /**
     * 更新 "下一步" 按钮的背景 (密码未校验通过时置灰)
     */
    private void updateNextButton() {
        final boolean enabled = passwordChecked;
        // Only the background follows passwordChecked: yellow when the check passed, the gray
        // drawable otherwise. The button stays enabled, so a tap still reaches submitOrVerify,
        // which runs the password check itself.
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(enabled ? R.drawable.bg_yellow_radius5 : R.drawable.smm_stock_corner_solid_656);
    }


    /**
     * 弹出 "转网原因" 选择框
     */
    private void openReasonPicker() {
        // The picker always opens with the first reason selected, whatever was chosen before, and
        // is anchored to the reason field.
        PopupBuilder.create()
                .setSelection(0)
                .setItems(reasons)
                .setAnchor(reasonInput)
                .build()
                .setListener(this::bindReason)
                .show();
    }

    private void bindReason(View view, BranchItem item) {
        // Only the item's description text is kept; validateInputs and submitApply read the reason
        // from this field.
        reasonInput.setText(item.getDesc());
    }

    /**
     * 旧账户密码输入框失去焦点时校验密码
     */
    private void refreshOldPasswordState(boolean hasFocus) {
        // Gaining focus means the password may be edited, so the earlier pass is dropped at once
        // and the button turns gray.
        if (hasFocus) {
            passwordChecked = false;
            updateNextButton();
            return;
        }

        final String oldPassword = oldPasswordInput.getText().toString().trim();
        // Empty text is never sent to the server; it simply leaves the check failed.
        if (TextUtils.isEmpty(oldPassword)) {
            passwordChecked = false;
            updateNextButton();
            return;
        }

        // goOn false: a passing result only updates the button and does not go on to the code
        // check.
        checkOldPassword(oldPassword, false);
    }

    /**
     * 判断手机号格式是否符合, 并校验手机号是否存在
     */
    private void checkPhoneThenVerify() {
        final String phone = newPhoneInput.getText().toString().trim();
        // Uses the same format rule as validateInputs (second argument false in both), so a number
        // accepted here is also accepted at submit.
        if (!ClickUtil.isValidPhone(phone, false)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        checkPhoneRegistered(phone);
    }

    /**
     * 提交申请或者校验密码
     */
    private void submitOrVerify() {
        // Example: password, phone and name filled but code empty gives a toast, moves focus to
        // the code field, and sends nothing.
        if (!validateInputs()) {
            return;
        }
        // A pass from an earlier focus-loss check skips a second password request. Otherwise
        // checkOldPassword with goOn true chains into checkIdentityCode once the password passes.
        if (passwordChecked) {
            checkIdentityCode();
        } else {
            checkOldPassword(oldPasswordInput.getText().toString().trim(), true);
        }
    }

    /**
     * 通知取消申请
     */
    private void notifyCancel() {
        if (stepListener != null) {
            stepListener.onEvent(false, null);
        }
    }

    /**
     * 校验验证码
     */
    private void checkIdentityCode() {
        // Phone and code are read when next is tapped, not when the code was requested, so a phone
        // edited in between is what gets checked.
        String phone = newPhoneInput.getText().toString().trim();
        String code = identityCodeInput.getText().toString().trim();
        TransferRequests.checkCaptcha(new ResponseCallback2<TransferCheckCodeReq, ResponseSimpleBean<Boolean>>(context) {
            @Override
            public void onTrueMsg(TransferCheckCodeReq req, ResponseSimpleBean<Boolean> response) {
                if (isDetached()) {
                    return;
                }
                if (response != null && response.getBody() != null) {
                    // Success is read from the body's result flag. On failure the server message
                    // is shown if not empty, and the page stays on this step.
                    if (response.getBody().result) {
                        submitApply();
                    } else {
                        if (!StringUtils.isEmpty(response.getBody().message)) {
                            ToastUtils.showToast(response.getBody().message);
                        }
                    }
                }
            }
        }, phone, code);
    }

    /**
     * 校验密码.
     *
     * @param oldPassword 待校验的密码
     * @param goOn        校验通过后是否继续校验验证码
     */
    private void checkOldPassword(String oldPassword, boolean goOn) {
        TransferRequests.checkPassword(new ResponseCallback2<TransferCheckPasswordReq, ResponseSimpleBean<Boolean>>(context) {
            @Override
            public void onTrueMsg(TransferCheckPasswordReq req, ResponseSimpleBean<Boolean> response) {
                if (isDetached()) {
                    return;
                }
                if (response != null && response.getBody() != null) {
                    // For the password check the outcome is the body's data value, unboxed to
                    // boolean.
                    boolean result = response.getBody().data;
                    // onPasswordChecked stores the result and shows the failure toast before goOn
                    // is looked at.
                    if (onPasswordChecked(result)) {
                        if (goOn) {
                            checkIdentityCode();
                        }
                    }
                }
            }
        }, oldPassword);
    }

    /**
     * 校验手机号是否注册
     *
     * @param phone 待校验手机号
     */
    private void checkPhoneRegistered(String phone) {
        TransferRequests.checkUserExists(new ResponseCallback2<TransferGetCodeReq, ResponseSimpleBean<Boolean>>(context) {
            @Override
            public void onTrueMsg(TransferGetCodeReq req, ResponseSimpleBean<Boolean> response) {
                if (isDetached()) {
                    return;
                }
                if (response != null && response.getBody() != null) {
                    // In normal mode an existing user blocks the code. With
                    // EnvironmentConfig.isTestMode set, a code is requested even for an existing
                    // number.
                    if (response.getBody().data && !EnvironmentConfig.isTestMode) {
                        ToastUtils.showToast(R.string.transfer_phone_is_exist_user);
                    } else {
                        requestCode(phone);
                    }
                }
            }
        }, phone);
    }

    /**
     * 发送验证码
     */
    private void requestCode(String phone) {
        // The countdown starts at 60 before the request goes out, so it runs even if sending
        // fails. The reply only shows its message, if one is present.
        getCodeButton.setCountDown(60);
        TransferRequests.sendCaptcha(new ResponseCallback2<TransferGetCodeReq, ResponseSimpleBean<String>>(context) {
            @Override
            public void onTrueMsg(TransferGetCodeReq req, ResponseSimpleBean<String> response) {
                if (isDetached()) {
                    return;
                }
                if (response != null && response.getBody() != null) {
                    if (!StringUtils.isEmpty(response.getBody().message)) {
                        ToastUtils.showToast(String.valueOf(response.getBody().message));
                    }
                }
            }
        }, phone);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The layout is inflated into this ScrollView itself. The tv_next and et_remark ids are
        // taken from the com.prisalin.AgentApp R class rather than this package's R.
        inflate(context, R.layout.transfer_3_apply_view, this);
        progressView = findViewById(R.id.tp);
        backButton = findViewById(R.id.tv_back);
        nextButton = findViewById(com.prisalin.AgentApp.R.id.tv_next);
        oldPasswordInput = findViewById(R.id.et_old_pwd);
        newPhoneInput = findViewById(R.id.et_new_phone);
        newNameInput = findViewById(R.id.et_new_name);
        identityCodeInput = findViewById(R.id.et_identity_code);
        getCodeButton = findViewById(R.id.tv_get_code);
        reasonInput = findViewById(R.id.et_reason);
        remarkInput = findViewById(com.prisalin.AgentApp.R.id.et_remark);

        bindListeners();
    }

    /**
     * 加载 "转网原因"
     */
    private void loadReasons() {
        // Clearing first means a repeated load replaces the list instead of adding to it.
        reasons.clear();
        final String[] list = context.getResources().getStringArray(R.array.transfer_reason_list);
        for (String str : list) {
            TransferReasonBean bean = new TransferReasonBean(str);
            reasons.add(bean);
        }
    }

    /**
     * 是否已经移除Window(已经脱离界面)
     *
     * @return true 已经脱离
     */
    private boolean isDetached() {
        return detached;
    }


    /**
     * 切换到此步骤后的检查
     */
    private void onAttachCheck() {
        // 触发旧密码校验
        refreshOldPasswordState(false);
    }

    /**
     * 返回按钮事件
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // 取消转网申请
        notifyCancel();

        // 埋点上报
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 下一步按钮事件
     */
    @SensorsDataInstrumented
    private void onNextClick(View v) {
        // Click tracking is reported after the verification chain has been started, and the chain
        // itself runs asynchronously.
        submitOrVerify();

        // 埋点上报
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 旧密码输入框焦点改变事件
     *
     * @param v        旧密码输入框
     * @param hasFocus true, 获得焦点
     */
    private void onOldPasswordFocusChange(View v, boolean hasFocus) {
        // Losing focus with text present sends a password check; gaining focus only clears the
        // earlier result.
        refreshOldPasswordState(hasFocus);
    }

    /**
     * 获取校验码的事件
     */
    @SensorsDataInstrumented
    private void onGetCodeClick(View v) {
        checkPhoneThenVerify();

        // 埋点上报
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 转网原因输入框的点击事件
     *
     * @param v 转网原因输入框
     */
    @SensorsDataInstrumented
    private void onReasonClick(View v) {
        openReasonPicker();

        // 埋点上报
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public TransferThreeApplyView setStepListener(TransferStepListener listener) {
        stepListener = listener;
        return this;
    }

    @Override
    public void onStepEvent(boolean fromGo, Bundle bundle) {
        // 切换到此处, 刷新界面状态
        post(this::onAttachCheck);
    }


    /**
     * 校验输入框数据
     *
     * @return 是否通过校验
     */
    public boolean validateInputs() {
        // Checks run in field order and stop at the first failure with a single toast; remark is
        // never required.
        if (StringUtils.isEmpty(oldPasswordInput.getText().toString().trim())) {
            ToastUtils.showToast(R.string.transfer_old_account_pwd_cannt_empty);
            return false;
        }

        if (!ClickUtil.isValidPhone(newPhoneInput.getText().toString().trim(), false)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }

        if (StringUtils.isEmpty(newNameInput.getText().toString().trim())) {
            ToastUtils.showToast(R.string.transfer_new_account_name_cannt_empty);
            return false;
        }

        if (TextUtils.isEmpty(identityCodeInput.getText().toString().trim())) {
            ToastUtils.showToast(R.string.transfer_please_input_identify_code);
            // Only a missing code also moves focus, to the code field.
            identityCodeInput.requestFocus();
            return false;
        }

        if (StringUtils.isEmpty(reasonInput.getText().toString().trim())) {
            ToastUtils.showToast(R.string.transfer_please_transfer_reason);
            return false;
        }

        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared on re-attach, so a view added back to the window acts on replies again.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before super runs, so a callback processed during detachment already sees the view
        // as gone.
        detached = true;
        super.onDetachedFromWindow();
    }
}
