/*
 * Runs the login screen, where a user signs in with a phone number plus either a password or an
 * SMS code; the two title tabs switch between these through passwordMode. initData wires views and
 * listeners, and onResume attaches one shared TextWatcher and refills the phone field. login
 * checks the input and sends one of two requests, and both callbacks lead to handleLoginResponse.
 * That method builds and saves a UserInfo, starts the encryption library on an I/O thread, then on
 * the main thread routes by binding flags and audit state. loginButton is disabled while a request
 * is in flight, and the callbacks and the response handler turn it back on along their failure
 * paths.
 */
package com.prisalin.loginmodule.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.AppConfig2;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.agentapp2.EncryptManager;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.GetVerifyCodeReq;
import com.prisalin.loginmodule.bean.GetVerifyCodeRes;
import com.prisalin.loginmodule.bean.LoginReq;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.loginmodule.bean.VerifyLoginReq;
import com.prisalin.loginmodule.widget.BlockPuzzleDialog;
import com.prisalin.modulemarketbase.ActionNameService;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.modulemarketbase.widget.VerifyCodeView;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
@Route(path = "/login/login_activity")
@Instrumented
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText passwordInput;
    private TextView registerLoginText;
    private TextView offlineViewText;
    private Button loginButton;
    /**
     * State of the eye icon. false means the password is masked and the next tap on the icon
     * reveals it; onClick flips the value and the icon image together.
     */
    private boolean passwordVisible;
    private TextView agreementText;

    private ImageView agreementCheck;

    private TextView changeDnsText;

    private ImageView showPwdIcon;
    private ImageView clearPhoneIcon;
    private ImageView clearPasswordIcon;
    private ImageView clearVerifyCodeIcon;

    private TextView accountTitleText;
    private TextView verifyTitleText;
    private View accountBottomView;
    private View verifyBottomView;
    /**
     * Phone number read from the launching Intent in init. When it is non-empty, restorePhone
     * prefers it over the most recently saved user.
     */
    private String userMobile;

    /**
     * Kept in a field so that onStop can dismiss it. Only showIncompleteDialog assigns it, so it
     * stays null until the first incomplete-profile login.
     */
    private MaterialDialog tipDialog;
    /**
     * Puzzle dialog shown when the send-code button is tapped. Its result listener,
     * onVerifyDialogResult, is what actually starts the SMS request.
     */
    private BlockPuzzleDialog verifyCodeDialog;

    /**
     * true means password login and false means SMS-code login. This flag decides which second
     * field checkInput, the text watcher and login read, and which widgets updateModeUi shows. It
     * starts true, so the screen opens in password mode.
     */
    private boolean passwordMode = true;
    private EditText verifyCodeInput;
    private VerifyCodeView verifyCodeView;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always lands in the toast branch of onKeyDown.
     */
    private long lastBackPressTime = 0;

    /**
     * Handles the reply to the SMS-code request. The send button starts its countdown only when
     * the body exists and reports success. Otherwise it toasts "no data" for a null body, or else
     * the server message, or the fallback text when that message is empty.
     */
    private final ResponseCallback2 sendCodeCallback = new ResponseCallback2<GetVerifyCodeReq, GetVerifyCodeRes>(this) {
        @Override
        public void onTrueMsg(GetVerifyCodeReq request, GetVerifyCodeRes response) {
            GetVerifyCodeRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String remark = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(remark) ? "接口异常" : remark);
                return;
            }
            verifyCodeView.startToCountDown();
            ToastUtils.show("发送短信成功");
        }
    };

    /**
     * A single watcher shared by the phone, password and code fields. A keystroke in any one of
     * them re-evaluates the login button for the current mode, not only for the field that
     * changed.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Password mode needs both the phone and the password to be non-empty. For example,
            // phone "138" with an empty password leaves the button disabled, and typing one
            // password character enables it.
            if (passwordMode) {
                if (passwordInput.getText().toString().length() > 0 && phoneInput.getText().toString().length() > 0) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
                // The eye icon appears only while the password has text. INVISIBLE keeps its
                // layout space, so the row does not shift as the user types or deletes.
                if (passwordInput.getText().toString().length() > 0) {
                    showPwdIcon.setVisibility(View.VISIBLE);
                } else {
                    showPwdIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                // Code mode applies the same rule, with the verification code taking the place of
                // the password.
                if (verifyCodeInput.getText().toString().length() > 0 && phoneInput.getText().toString().length() > 0) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An emptied field disables the button whatever the mode. The clear icons are then
            // refreshed for the new text length.
            if ("".equals(s.toString())) {
                loginButton.setEnabled(false);
            }
            updateClearIcons();
        }
    };

    /**
     * Callback for password login. Error and false replies let the base class handle them first
     * and then turn the button back on. A true reply goes to handleLoginResponse, which decides
     * for itself whether to re-enable the button.
     */
    private final ResponseCallback2 loginCallback = new ResponseCallback2<LoginReq, LoginRes>(this) {
        @Override
        public void onErrorMsg(LoginReq request) {
            super.onErrorMsg(request);
            loginButton.setEnabled(true);
        }

        @Override
        public void onFalseMsg(LoginReq request, LoginRes response) {
            super.onFalseMsg(request, response);
            loginButton.setEnabled(true);
        }

        @Override
        public void onTrueMsg(LoginReq request, LoginRes response) {
            handleLoginResponse(response);
        }
    };

    /**
     * Same handling as loginCallback, but typed for the SMS-code login request. Both callbacks
     * share one response handler because both replies are a LoginRes.
     */
    private final ResponseCallback2 verifyLoginCallback = new ResponseCallback2<VerifyLoginReq, LoginRes>(this) {
        @Override
        public void onErrorMsg(VerifyLoginReq request) {
            super.onErrorMsg(request);
            loginButton.setEnabled(true);
        }

        @Override
        public void onFalseMsg(VerifyLoginReq request, LoginRes response) {
            super.onFalseMsg(request, response);
            loginButton.setEnabled(true);
        }

        @Override
        public void onTrueMsg(VerifyLoginReq request, LoginRes response) {
            handleLoginResponse(response);
        }
    };

    /**
     * Returns false and toasts the first problem found, in this order: empty trimmed phone, phone
     * failing ClickUtil.isPhoneNumber, then an empty password or code depending on the mode. The
     * password and the code are compared untrimmed.
     */
    private boolean checkInput() {
        String phone = phoneInput.getText().toString().trim();
        if ("".equals(phone)) {
            ToastUtils.show("请输入手机号");
            return false;
        }

        if (!ClickUtil.isPhoneNumber(phone, false)) {
            ToastUtils.show("请输入正确的手机号");
            return false;
        }

        if (passwordMode) {
            if ("".equals(passwordInput.getText().toString())) {
                ToastUtils.show("请输入密码");
                return false;
            }
        } else {
            if ("".equals(verifyCodeInput.getText().toString())) {
                ToastUtils.show("请输入验证码");
                return false;
            }
        }
        return true;
    }

    /**
     * Clears focus only from fields that hold it. On the phone and password fields this fires
     * their focus listeners, which run updateClearIcons and hide the clear icons.
     */
    private void clearAllFocus() {
        if (phoneInput.isFocused()) {
            phoneInput.clearFocus();
        }
        if (passwordInput.isFocused()) {
            passwordInput.clearFocus();
        }
        if (verifyCodeInput.isFocused()) {
            verifyCodeInput.clearFocus();
        }
    }

    /**
     * Runs after the puzzle dialog reports a result. Text shorter than 11 characters, or text
     * failing isPhoneNumber, aborts with a toast before any request is made. Otherwise the
     * keyboard is hidden and a code is requested for the "login_dynamic" scene using the trimmed
     * phone.
     */
    private void sendVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        if (phoneInput.getText().length() < 11) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }

        if (!ClickUtil.isPhoneNumber(phoneInput.getText().toString(), false)) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        KeyboardUtils.hideKeyboard(getWindow());
        AgentRequests.requestValidationCode(sendCodeCallback, "login_dynamic", phone);
    }

    /**
     * In password mode, a password that fails PasswordValidator.isStrong blocks entry. Auto login
     * is switched off, the saved phone is blanked and the cached user is cleared, and the user is
     * offered password reset. SMS-code logins skip this check and go straight to the home route;
     * finish then closes the login screen.
     */
    private void enterHome() {
        if (passwordMode && !PasswordValidator.isStrong(passwordInput.getText().toString())) {
            showPasswordWeakDialog();
            UserManager.getPrefs().putBoolean("public_auto_login", false);
            UserManager.getPrefs().putString("user_phone", "");
            UserManager.clearCachedUser();
        } else {
            RouterHelper.getInstance().build("/test/home_activity").navigation();
            finish();
        }
    }

    /**
     * Shared success path of both login callbacks. A null body, a false result or null data each
     * turn the button back on, show a toast and stop. Otherwise the user is built and saved before
     * the slower encryption step starts.
     */
    @SuppressLint("WrongConstant")
    private void handleLoginResponse(LoginRes response) {
        LoginRes.Response body = response.getBody();
        if (body == null) {
            loginButton.setEnabled(true);
            ToastUtils.show("暂无数据");
            return;
        }

        if (!body.isResult()) {
            loginButton.setEnabled(true);
            String remark = body.getRemark();
            ToastUtils.show(StringUtils.isEmpty(remark) ? "接口异常" : remark);
            return;
        }

        LoginRes.Response.DataBean data = body.getData();
        if (data == null) {
            loginButton.setEnabled(true);
            ToastUtils.show("暂无数据");
            return;
        }

        // Copies the response into a new UserInfo field by field. The token, public key and openid
        // come from the body, and the rest come from data.
        UserInfo userInfo = new UserInfo();
        userInfo.token = body.getToken();
        userInfo.publicKey = body.getPublicKey();
        userInfo.openId = body.getOpenid();
        userInfo.userId = data.getUserId();
        userInfo.phone = data.getPhone();
        userInfo.userName = data.getUsername();
        userInfo.headIcon = data.getHeadIcon();
        userInfo.agentId = data.getAgentId();
        userInfo.agentName = data.getAgentName();
        userInfo.agentPhone = data.getAgentPhone();
        userInfo.address = data.getAddress();
        userInfo.branchId = data.getBranchId();
        userInfo.branchName = data.getBranchName();
        userInfo.businessTime = data.getBusinessTime();
        userInfo.photo = data.getPhoto();
        userInfo.alipayAccount = data.getAlipayAccount();
        userInfo.accountName = data.getAccountName();
        userInfo.accType = data.getAccType();
        userInfo.staffCode = data.getStaffCode();
        userInfo.firstUserSwitch = data.getFirstUserSwitch();
        userInfo.pickMode = data.getPickMode();
        userInfo.batchInput = data.getBatchInput();
        userInfo.smsTempMode = data.getSmsTempMode();
        userInfo.assignId = data.getAssignId();
        userInfo.assignName = data.getAssignName();
        // The three scan modes are not taken from the response. They are read from local
        // preferences, defaulting to "1", so a device keeps its own scan settings across logins.
        userInfo.scanMode = UserManager.getPrefs().getString("scanMode", "1");
        userInfo.batchScanMode = UserManager.getPrefs().getString("batchScanMode", "1");
        userInfo.signScanMode = UserManager.getPrefs().getString("signScanMode", "1");
        userInfo.movePackMode = data.getMovePackMode();
        userInfo.pickTimeStart = data.getPickTimeStart();
        userInfo.pickTimeEnd = data.getPickTimeEnd();
        userInfo.pickTime = data.getPickTime();
        userInfo.bindStore = data.getBindStore();
        userInfo.bindUser = data.getBindUser();
        userInfo.doorReminderMode = data.getDoorReminderMode();
        userInfo.firstReminderMode = data.getFirstReminderMode();
        userInfo.doorReminderSetting = data.getDoorReminderSetting();
        userInfo.firstReminderSetting = data.getFirstReminderSetting();
        userInfo.contactPhone = data.getContactPhone();
        userInfo.agentType = data.getAgentType();
        userInfo.bindBranch = data.getBindBranch();
        userInfo.state = data.getState();
        userInfo.cityName = data.getCityName();
        userInfo.countyName = data.getCountyName();
        userInfo.provinceName = data.getProvinceName();
        userInfo.cityId = data.getCityId();
        userInfo.countyId = data.getCountyId();
        userInfo.provinceId = data.getProvinceId();
        userInfo.latitude = data.getLatitude();
        userInfo.longitude = data.getLongitude();
        userInfo.town = data.getTown();
        userInfo.settledAddr = data.getSettledAddr();
        userInfo.remarkAddr = data.getRemarkAddr();
        userInfo.newUser = data.isNewUser();
        userInfo.standardTips = data.getStandardTips();
        userInfo.distributeSetting = data.getDistributeSetting();
        userInfo.specialSetting = data.getSpecialSetting();
        userInfo.wxSwitch = data.getWxSwitch();
        userInfo.ztSpecialSwitch = data.getZtSpecialSwitch();
        userInfo.stSpecialSwitch = data.getStSpecialSwitch();
        userInfo.jtSpecialSwitch = data.getJtSpecialSwitch();
        userInfo.ytSpecialSwitch = data.getYtSpecialSwitch();
        userInfo.bsSpecialSwitch = data.getBsSpecialSwitch();
        userInfo.fwSpecialSwitch = data.getFwSpecialSwitch();
        userInfo.yzSpecialSwitch = data.getYzSpecialSwitch();
        userInfo.deBangSpecialSwitch = data.getDeBangSpecialSwitch();
        userInfo.payFeeSwitch = data.getPayFeeSwitch();
        userInfo.merchantStatus = data.getMerchantStatus();
        userInfo.agentAccountId = data.getAgentAccountId();
        userInfo.financeUserId = data.getFinanceUserId();
        userInfo.distinctPickCodeSwitch = data.getDistinctPickCodeSwitch();
        userInfo.normType = data.getNormType();
        userInfo.grayFlag = data.getGrayFlag();

        // Saves the user before the loading dialog and the encryption work start.
        UserManager.getInstance().saveUser(userInfo);

        // initEncryptLib runs on the I/O scheduler behind a loading dialog. Its Boolean result is
        // delivered on the main thread, where the views below can be touched safely.
        showLoadingDialog("正在登录中...");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(EncryptManager.getInstance().initEncryptLib());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThrowingConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        dismissLoadingDialog();
                        // A false result only turns the button back on. The login user is still
                        // set, and the routing below runs for both results.
                        if (!aBoolean) {
                            loginButton.setEnabled(true);
                        }
                        UserManager.getInstance().setLoginUser(userInfo);
                        int roleType = userInfo.agentType;
                        // A profile with a missing binding (flag 0) goes to the incomplete-profile
                        // dialog. Role 1 needs a store and a user, while roles 2 and 3 need a
                        // branch and a store. For example, agentType 2 with bindBranch 1 and
                        // bindStore 0 matches. An agentType other than 1, 2 or 3 never matches
                        // here.
                        if ((roleType == 1 && userInfo.bindStore == 0) ||
                                (roleType == 1 && userInfo.bindUser == 0) ||
                                (roleType == 2 && userInfo.bindBranch == 0) ||
                                (roleType == 2 && userInfo.bindStore == 0) ||
                                (roleType == 3 && userInfo.bindBranch == 0) ||
                                (roleType == 3 && userInfo.bindStore == 0))
                        {
                            // The button stays disabled while the dialog is open. Both of the
                            // dialog's buttons turn it back on.
                            loginButton.setEnabled(false);
                            showIncompleteDialog(userInfo.agentType, userInfo.bindBranch, userInfo.bindStore, userInfo.userId, userInfo.agentId);
                        } else {
                            loginButton.setEnabled(true);
                            // Only "aduit_pass" turns on auto login and enters home. An empty
                            // state, "aduit_close", "aduit_fail" and "aduit_suspend" only show a
                            // toast, and "audit_waiting" opens the waiting screen. The comparisons
                            // are exact, so any other spelling falls through with nothing shown.
                            String userPerms = data.getAuditState();
                            if (StringUtils.equals("aduit_pass", userPerms)) {
                                UserManager.getPrefs().putBoolean("public_auto_login", true);
                                UserManager.getPrefs().putString("public_flavor", "Acme");
                                enterHome();
                            } else if (StringUtils.isEmpty(data.getAuditState())) {
                                ToastUtils.show("注册审核状态获取失败,请稍后再试");
                            } else if (StringUtils.equals("aduit_close", data.getAuditState())) {
                                ToastUtils.show("您的门店代寄代收服务已关闭,请重新注册");
                            } else if (StringUtils.equals("audit_waiting", data.getAuditState())) {
                                openWaiting();
                            } else if (StringUtils.equals("aduit_fail", data.getAuditState())) {
                                ToastUtils.show("账号异常，请重新注册");
                            } else if (StringUtils.equals("aduit_suspend", data.getAuditState())) {
                                ToastUtils.show("该账号已被管理员暂停使用，有问题请咨询管理员");
                            }
                        }
                    }
                });
    }

    /**
     * Sets the countdown length to 60 and makes a tap on the send-code button open the puzzle
     * dialog, rather than requesting a code directly.
     */
    private void setupSendCodeButton() {
        verifyCodeView.setMaxTime(60);
        verifyCodeView.setClickable(true);
        verifyCodeView.setSendCodeListener(this::showVerifyDialog);
    }

    private void showVerifyDialog() {
        verifyCodeDialog.show();
    }

    /**
     * The token from the puzzle is not used here. A reported result simply starts sendVerifyCode,
     * which does its own phone checks.
     */
    private void onVerifyDialogResult(String token) {
        sendVerifyCode();
    }

    /**
     * Flips the selected state of the checkbox image. login reads that state as acceptance of the
     * agreements, and it starts selected in initData.
     */
    @SensorsDataInstrumented
    private void onAgreementClick(View view) {
        agreementCheck.setSelected(!agreementCheck.isSelected());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Focus changes on the password and phone fields refresh all three clear icons, because each
     * icon depends on focus as well as text.
     */
    private void onPasswordFocusChanged(View view, boolean hasFocus) {
        updateClearIcons();
    }

    private void onPhoneFocusChanged(View view, boolean hasFocus) {
        updateClearIcons();
    }

    /**
     * Setting empty text also fires the shared watcher, which disables the login button. The icon
     * is hidden directly as well.
     */
    @SensorsDataInstrumented
    private void onClearPasswordClick(View view) {
        passwordInput.setText("");
        clearPasswordIcon.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same as the password clear. Emptying the code field disables the button through the watcher.
     */
    @SensorsDataInstrumented
    private void onClearVerifyCodeClick(View view) {
        verifyCodeInput.setText("");
        clearVerifyCodeIcon.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Prefers the phone from the launching Intent. Otherwise it uses the phone of the last entry
     * in the saved user list, and with no saved users it leaves the field untouched. It runs on
     * every onResume.
     */
    private void restorePhone() {
        if (StringUtils.isEmpty(userMobile)) {
            List<UserInfo> users = UserManager.getInstance().getUsers();
            if (!CollectionUtils.isEmpty(users)) {
                UserInfo latest = users.get(users.size() - 1);
                fillPhone(latest.phone);
            }
        } else {
            fillPhone(userMobile);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled. The span from index 4 to 9 colours characters 4
     * through 8 of the message red, the words saying security is weak. "Change password" opens
     * FindPwdActivity with the typed phone as the "phone" extra; "Close" only dismisses the
     * dialog.
     */
    private void showPasswordWeakDialog() {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("重要提示");
        SpannableString message = new SpannableString("您的密码安全性较弱，为保障数据安全，请完善密码设置后再登录");
        message.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 4, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton("修改密码", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, LoginActivity.class);
                Intent intent = new Intent(LoginActivity.this, FindPwdActivity.class);
                intent.putExtra("phone", phoneInput.getText().toString());
                startActivity(intent);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setNegativeButton("关闭", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, LoginActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * The message names the first missing binding. Role 1 gets the store text when storeFlag is 0,
     * otherwise the identity text. Any other role gets the branch text when branchFlag is 0,
     * otherwise the store text. For example, role 1 with bindStore 1 and bindUser 0 yields
     * un_perfect_identity.
     */
    private void showIncompleteDialog(int roleType, int branchFlag, int storeFlag, String userId, String agentId) {
        String message;
        if (roleType == 1) {
            message = storeFlag == 0 ? getResources().getString(R.string.un_perfect_store) : getResources().getString(R.string.un_perfect_identity);
        } else if (roleType == 2) {
            message = branchFlag == 0 ? getResources().getString(R.string.un_perfect_branch) : getResources().getString(R.string.un_perfect_store);
        } else {
            message = branchFlag == 0 ? getResources().getString(R.string.un_perfect_branch) : getResources().getString(R.string.un_perfect_store);
        }
        tipDialog = new MaterialDialog(this);
        tipDialog.setTitle("提示");
        tipDialog.setMessage(message);
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        // Confirm turns the button back on, closes the dialog and opens registration. Cancel,
        // below, only closes the dialog and turns the button on.
        tipDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, LoginActivity.class);
                loginButton.setEnabled(true);
                tipDialog.dismiss();
                openRegister();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tipDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, LoginActivity.class);
                tipDialog.dismiss();
                loginButton.setEnabled(true);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tipDialog.show();
    }

    /**
     * Enlarges and darkens the active tab title (19sp against 17sp) and shows only the active
     * input, emptied. The button is disabled because the active field is now empty. The inactive
     * input is made INVISIBLE rather than GONE, so the form does not shift when switching.
     */
    private void updateModeUi() {
        if (passwordMode) {
            accountTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            accountTitleText.setTextColor(getResources().getColor(R.color.text_black_2));
            verifyTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            verifyTitleText.setTextColor(getResources().getColor(R.color.color_959595));
            passwordInput.setText("");
            passwordInput.setVisibility(View.VISIBLE);
            verifyCodeInput.setVisibility(View.INVISIBLE);
            clearPasswordIcon.setVisibility(View.GONE);
            verifyCodeView.setVisibility(View.GONE);
            accountBottomView.setVisibility(View.VISIBLE);
            verifyBottomView.setVisibility(View.INVISIBLE);
            clearVerifyCodeIcon.setVisibility(View.GONE);
            loginButton.setEnabled(false);
        } else {
            accountTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            accountTitleText.setTextColor(getResources().getColor(R.color.color_959595));
            verifyTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            verifyTitleText.setTextColor(getResources().getColor(R.color.text_black_2));
            verifyCodeInput.setText("");
            verifyCodeInput.setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.INVISIBLE);
            clearPasswordIcon.setVisibility(View.GONE);
            clearVerifyCodeIcon.setVisibility(View.GONE);
            verifyCodeView.setVisibility(View.VISIBLE);
            accountBottomView.setVisibility(View.INVISIBLE);
            verifyBottomView.setVisibility(View.VISIBLE);
            showPwdIcon.setVisibility(View.GONE);
            loginButton.setEnabled(false);
        }
    }

    /**
     * Each clear icon shows only when its own field is both focused and non-empty; otherwise it is
     * GONE. Calling this after any focus or text change keeps all three icons consistent.
     */
    private void updateClearIcons() {
        if (phoneInput.isFocused() && phoneInput.getText() != null && phoneInput.getText().length() > 0) {
            clearPhoneIcon.setVisibility(View.VISIBLE);
        } else {
            clearPhoneIcon.setVisibility(View.GONE);
        }
        if (passwordInput.isFocused() && passwordInput.getText() != null && passwordInput.getText().length() > 0) {
            clearPasswordIcon.setVisibility(View.VISIBLE);
        } else {
            clearPasswordIcon.setVisibility(View.GONE);
        }
        if (verifyCodeInput.isFocused() && verifyCodeInput.getText() != null && verifyCodeInput.getText().length() > 0) {
            clearVerifyCodeIcon.setVisibility(View.VISIBLE);
        } else {
            clearVerifyCodeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the first registration step with no extra data.
     */
    public void openRegister() {
        RegisterFirstActivity.launch(this, null);
    }

    public void openFindPwd() {
        startActivity(new Intent(this, FindPwdActivity.class));
    }

    public void openWaiting() {
        startActivity(new Intent(this, WaitingActivity.class));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersive(true);
    }

    /**
     * Looks up views from the layout set in init, registers this activity as the click listener
     * for most controls, and attaches lambdas for the rest. It then builds the agreement text,
     * sets the version label and applies the starting mode.
     */
    @Override
    protected void initData() {
        super.initData();
        phoneInput = findViewById(R.id.et_phone);
        passwordInput = findViewById(R.id.et_password);
        registerLoginText = findViewById(R.id.tv_register_login);
        offlineViewText = findViewById(R.id.offline_view);
        TextView resetView = findViewById(R.id.tv_toReset);
        loginButton = findViewById(R.id.btn_go);
        showPwdIcon = findViewById(R.id.show_pwd);
        TextView versionView = findViewById(R.id.tv_version);
        agreementText = findViewById(R.id.tv_agreement);
        agreementCheck = findViewById(R.id.iv_agreement);
        changeDnsText = findViewById(R.id.change_dns);
        clearPhoneIcon = findViewById(R.id.iv_clear_phone_num);
        clearPasswordIcon = findViewById(R.id.iv_clear_password);
        clearVerifyCodeIcon = findViewById(R.id.iv_clear_verify_code);
        accountTitleText = findViewById(R.id.tv_title_login_account);
        verifyTitleText = findViewById(R.id.tv_title_login_verify);
        accountBottomView = findViewById(R.id.bottom_name_account);
        verifyBottomView = findViewById(R.id.bottom_name_verify);
        verifyCodeInput = findViewById(R.id.et_verify_code);
        verifyCodeView = findViewById(R.id.vcv_code);
        verifyCodeView.setPreMessageText("重新获取(");
        verifyCodeView.setSufMessageText(")");
        verifyCodeDialog = new BlockPuzzleDialog(activity);
        verifyCodeDialog.setOnResultsListener(this::onVerifyDialogResult);
        // The agreement box starts checked and the button starts disabled, so a fresh screen only
        // needs phone and password to become ready.
        agreementCheck.setSelected(true);
        agreementCheck.setOnClickListener(this::onAgreementClick);
        registerLoginText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        resetView.setOnClickListener(this);
        changeDnsText.setOnClickListener(this);
        offlineViewText.setOnClickListener(this);
        showPwdIcon.setOnClickListener(this);
        accountTitleText.setOnClickListener(this);
        verifyTitleText.setOnClickListener(this);
        loginButton.setEnabled(false);
        passwordInput.setOnFocusChangeListener(this::onPasswordFocusChanged);
        phoneInput.setOnFocusChangeListener(this::onPhoneFocusChanged);
        clearPasswordIcon.setOnClickListener(this::onClearPasswordClick);
        clearVerifyCodeIcon.setOnClickListener(this::onClearVerifyCodeClick);
        clearPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, LoginActivity.class);
                phoneInput.setText("");
                clearPhoneIcon.setVisibility(View.GONE);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both link spans locate their text with indexOf. The string resource must therefore
        // contain the privacy-policy title with "和" after it, and the service-agreement title; a
        // missing piece gives -1 and setSpan throws. Each span also has a colour span covering the
        // same range.
        String content = activity.getResources().getString(R.string.login_agreements_text);
        SpannableString spannable = new SpannableString(content);
        ForegroundColorSpan privacyStyle = new ForegroundColorSpan(activity.getResources().getColor(R.color.yellow_agreement));
        spannable.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The route service is looked up lazily on the first tap of either link and cached
                // in actionNameService. The privacy link calls getActionTitle on it.
                if (actionNameService == null) {
                    actionNameService = (ActionNameService) RouterHelper.getInstance().build("/test/capture_info_interceptor").navigation();
                }
                actionNameService.getActionTitle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                // Removes the default link underline, so only the colour marks the link.
                paint.setUnderlineText(false);
            }
        }, content.indexOf("《隐私政策》"), content.indexOf("和"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(privacyStyle, content.indexOf("《隐私政策》"), content.indexOf("和"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan serviceStyle = new ForegroundColorSpan(activity.getResources().getColor(R.color.yellow_agreement));
        spannable.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (actionNameService == null) {
                    actionNameService = (ActionNameService) RouterHelper.getInstance().build("/test/capture_info_interceptor").navigation();
                }
                // The service-agreement link calls getActionPath on the same cached service.
                actionNameService.getActionPath();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(false);
            }
        }, content.indexOf("《门店服务协议》"), spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // This span runs from the service-agreement title to the end of the text. The movement
        // method set below is what makes the clickable spans respond to taps.
        spannable.setSpan(serviceStyle, content.indexOf("《门店服务协议》"), spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannable);
        // Dev and test hosts prefix the version with an environment label. The release host and
        // any unknown host show a plain "V" plus the version name.
        if (StringUtils.equals(EnvironmentConfig.hostName, "API_DEV_HOST")) {
            versionView.setText("开发版：V" + AppConfig2.getVersionName());
        } else if (StringUtils.equals(EnvironmentConfig.hostName, "API_TEST_HOST")) {
            versionView.setText("测试版：V" + AppConfig2.getVersionName());
        } else if (StringUtils.equals(EnvironmentConfig.hostName, "API_RELEASE_HOST")) {
            versionView.setText("V" + AppConfig2.getVersionName());
        } else {
            versionView.setText("V" + AppConfig2.getVersionName());
        }
        // The countdown button is configured before updateModeUi applies the initial password
        // mode, which hides that button.
        setupSendCodeButton();
        updateModeUi();
    }

    /**
     * Null or empty input is ignored, so existing text in the field is kept.
     */
    public void fillPhone(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
    }

    /**
     * Sets the layout and reads the phone extra. It registers with EventBus, which onDestroy
     * undoes, and blanks the "firstShowAd" preference.
     */
    @Override
    protected void init() {
        super.init();
        String model = Build.MODEL;
        setContentView(R.layout.login_activity_login_big2);
        userMobile = getIntent().getStringExtra("extra_user_mobile");
        EventBus.getDefault().register(this);
        PreferenceHelper.getInstance().putString("firstShowAd", "");
    }

    /**
     * Hides the keyboard and clears focus first. It then requires the agreement to be checked and
     * checkInput to pass. The button is disabled before the request so a second tap cannot submit
     * again until a callback turns it back on; the password is sent untrimmed.
     */
    public void login() {
        KeyboardUtils.hideKeyboard(getWindow());
        clearAllFocus();
        if (!agreementCheck.isSelected()) {
            ToastUtils.show("请阅读并同意Acme隐私政策和门店服务协议");
            return;
        }
        if (!checkInput()) {
            return;
        }
        loginButton.setEnabled(false);
        if (passwordMode) {
            AgentRequests.login(loginCallback, phoneInput.getText().toString().trim(), passwordInput.getText().toString(), false);
        } else {
            AgentRequests.verifyLogin(verifyLoginCallback, phoneInput.getText().toString().trim(), verifyCodeInput.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Dispatches by view id for the controls registered in initData. Every branch sits between the
     * click-tracking enter and end calls.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, LoginActivity.class);
        int viewId = v.getId();
        if (viewId == R.id.tv_register_login) {
            openRegister();
        } else if (viewId == R.id.btn_go) {
            login();
        } else if (viewId == R.id.tv_toReset) {
            openFindPwd();
        } else if (viewId == R.id.change_dns) {
            startActivity(new Intent(this, TestNetActy.class));
        } else if (viewId == R.id.offline_view) {
            RouterHelper.getInstance().build("/test/offline_mode_activity").navigation();
        } else if (viewId == R.id.show_pwd) {
            if (passwordVisible) {
                passwordVisible = false;
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPwdIcon.setImageResource(R.drawable.common_eyebutton_n);
            } else {
                passwordVisible = true;
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPwdIcon.setImageResource(R.drawable.eye_open);
            }
            // Moves the cursor to the end of the text after the transformation method changes.
            passwordInput.setSelection(passwordInput.getText().length());
        } else if (viewId == R.id.tv_title_login_account) {
            // Tapping the tab that is already active does nothing. Without this guard,
            // updateModeUi would clear the field the user is typing in.
            if (!passwordMode) {
                passwordMode = true;
                updateModeUi();
            }
        } else if (viewId == R.id.tv_title_login_verify) {
            if (passwordMode) {
                passwordMode = false;
                updateModeUi();
            }
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the login screen when another screen posts a MessageEvent titled
     * "loginSuccessByDialog". Other titles are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent msg) {
        if (StringUtils.isNotNull(msg)) {
            String title = msg.getTitle();
            switch (title) {
                case "loginSuccessByDialog":
                    finish();
                    break;
            }
        }
    }

    /**
     * A back key down within 2000 ms of the previous toast ends the process. For example, presses
     * at t=0 and t=1500 exit, while presses at t=0 and t=2500 show the toast twice. The method
     * returns false in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - this.lastBackPressTime) > 2000) {
                ToastUtils.show("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
        }
        return false;
    }

    /**
     * Attaches the shared watcher to all three fields, then restores the phone. Because of this
     * order, the filled phone passes through the watcher and the button state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        passwordInput.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);
        verifyCodeInput.addTextChangedListener(textWatcher);
        restorePhone();
    }

    /**
     * Dismisses any open incomplete-profile dialog and clears focus when the screen leaves view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        clearAllFocus();
    }

    /**
     * Touches that reach the activity itself clear focus from the inputs, which hides their clear
     * icons. The result of super is returned unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            clearAllFocus();
        }
        if (getCurrentFocus() != null) {
            clearAllFocus();
        }
        return result;
    }

    @Override
    protected boolean shouldSwipeBack() {
        return false;
    }

    /**
     * Route service resolved on the first agreement-link tap and reused for later taps.
     */
    ActionNameService actionNameService;
}
