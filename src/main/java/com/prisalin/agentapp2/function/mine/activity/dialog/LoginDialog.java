/*
 * Shows a login dialog with phone and password fields inside a host Activity and checks the input.
 * It then sends a login request and, on a valid response, saves the returned user and starts the
 * encryption library on an IO thread. showLoginDialog must be called first, because it creates the
 * dialog, the listener reference and the views that toLogin, checkInsert and the request callbacks
 * use. The request task is created on the first login attempt and then reused. Once encryption is
 * ready, binding completeness is checked, then the audit state. Only an approved state stores the
 * auto-login flags, closes the dialog, notifies the listener, starts the upload services and posts
 * an event.
 */
package com.prisalin.agentapp2.function.mine.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.offLineMode.service.LocalExService;
import com.prisalin.agentapp2.function.offLineMode.service.LocalInService;
import com.prisalin.agentapp2.function.phone_ex_warehouse.service.UploadPhotoService;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import com.prisalin.loginmodule.bean.LoginReq;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.EncryptManager;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.KeyBoardUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 需要登录提示框
 */

public class LoginDialog {
    /**
     * btn_go is the positive button; it is disabled while a request is pending and re-enabled by
     * the result branches.
     */
    private Button btn_negative, btn_go;

    private Activity context;
    private Dialog dialog;
    private DismissListener dismissListener;
    private EditText et_phone;
    private EditText et_password;

    public LoginDialog(Activity mContext) {
        context = mContext;
    }

    public interface DismissListener {
        void dismissCom();

        void loginSuccess();
    }


    /**
     * Returns true only when the stored flavor equals the expected value, the auto-login flag is
     * true, a stored user exists and that user's phone is not empty.
     */
    public static boolean checkIsLogin() {
        String publicFlavor = SPManager.getPublicSP().getString("public_flavor", "");
        // A different or missing flavor also clears the auto-login flag, so a later check fails
        // even if the flavor is then set.
        if (!StringUtils.equals(publicFlavor, "Yundaex")) {
            SPManager.getPublicSP().putBoolean("public_auto_login", false);
            return false;
        }
        boolean autoLogin = SPManager.getPublicSP().getBoolean("public_auto_login", false);
        if (!autoLogin) {
            return false;
        }
        UserInfo userInfo = SPManager.getUser();
        if (userInfo == null) {
            return false;
        }
        return !StringUtils.isEmpty(userInfo.phone);
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast: empty phone,
     * bad phone format, empty password, weak password.
     */
    private boolean checkInsert() {
        String phone = et_phone.getText().toString().trim();
        // The password is not trimmed, unlike the phone, so spaces count toward its length and are
        // sent as typed.
        String password = et_password.getText().toString();
        if ("".equals(phone)) {
            UIUtils.showToastSafe("请输入手机号");
            return false;
        }

        if (!CheckUtils.checkMobile(phone, false)) {
            UIUtils.showToastSafe("请输入正确的手机号");
            return false;
        }
        if ("".equals(password)) {
            UIUtils.showToastSafe("请输入密码");
            return false;
        }

        // The whole password must be 8 to 16 characters with at least one uppercase letter and one
        // digit; for example "Abcdefg1" passes, while "abcdefg1" fails because it has no uppercase
        // letter.
        String passwordRegex = "^(?=.*?[A-Z])(?=.*?[0-9]).{8,16}$";
        Pattern pattern = Pattern.compile(passwordRegex);
        Matcher matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            UIUtils.showToastSafe("您的密码安全性较弱，请完善密码设置后再登录");
            return false;
        }

        return true;
    }

    /**
     * Raw HttpTask built by initLoginTask; it captures this dialog's button and dialog fields, so
     * showLoginDialog must already have run.
     */
    private HttpTask mLoginTask;

    private void initLoginTask() {
        mLoginTask = new HttpTask<LoginReq, LoginRes>(context) {
            @Override
            public void onErrorMsg(LoginReq requestBean) {
                super.onErrorMsg(requestBean);
                btn_go.setEnabled(true);
                dialog.dismiss();
            }

            @Override
            public void onFalseMsg(LoginReq requestBean, LoginRes responseBean) {
                super.onFalseMsg(requestBean, responseBean);
                btn_go.setEnabled(true);
                dialog.dismiss();
            }

            @Override
            public void onTrueMsg(LoginReq requestBean, final LoginRes responseBean) {
                // From here to the audit checks, each early return re-enables the button and shows
                // a toast while the dialog stays open.
                LoginRes.Response response = responseBean.getBody();
                if (response == null) {
                    btn_go.setEnabled(true);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                if (!response.isResult()) {
                    btn_go.setEnabled(true);
                    String remark = response.getRemark();
                    // If the server remark is empty, a generic "接口异常" message is shown instead.
                    remark = StringUtils.isEmpty(remark) ? "接口异常" : remark;
                    UIUtils.showToastSafe(remark);
                    return;
                }
                //登录成功
                LoginRes.Response.DataBean data = response.getData();

                if (data == null) {
                    btn_go.setEnabled(true);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                // Most fields are copied from the response data; token, publicKey and openid come
                // from the response itself.
                final UserInfo info = new UserInfo();
                info.token = response.getToken();
                info.publicKey = response.getPublicKey();
                info.openid = response.getOpenid();
                info.userId = data.getUserId();
                info.phone = data.getPhone();
                info.username = data.getUsername();
                info.headIcon = data.getHeadIcon();
                info.agentId = data.getAgentId();
                info.agentName = data.getAgentName();
                info.agentPhone = data.getAgentPhone();
                info.address = data.getAddress();
                info.branchId = data.getBranchId();
                info.branchName = data.getBranchName();
                info.businessTime = data.getBusinessTime();
                info.photo = data.getPhoto();

                info.alipayAccount = data.getAlipayAccount();
                info.accountName = data.getAccountName();
                info.accType = data.getAccType();
                info.staffCode = data.getStaffCode();

                info.pickMode = data.getPickMode();
                info.smsMode = data.getSmsMode();
                info.batchInput = data.getBatchInput();
                info.smsTempMode = data.getSmsTempMode();
                info.assignId = data.getAssignId();
                info.assignName = data.getAssignName();
                // The three scan modes are not taken from the server; they are read from the
                // public preferences and default to "1".
                info.scanMode = SPManager.getPublicSP().getString("scanMode", "1");
                info.batchScanMode = SPManager.getPublicSP().getString("batchScanMode", "1");
                info.signScanMode = SPManager.getPublicSP().getString("signScanMode", "1");
                info.movePackMode = data.getMovePackMode();
                info.pickTimeStart = data.getPickTimeStart();
                info.pickTimeEnd = data.getPickTimeEnd();
                info.pickTime = data.getPickTime();
                info.bindStore = data.getBindStore();//绑定门店
                info.bindUser = data.getBindUser();//绑定业务员

                info.doorReminderMode = data.getDoorReminderMode();//上门揽件提醒
                info.firstReminderMode = data.getFirstReminderMode();//首重提醒
                info.doorReminderSetting = data.getDoorReminderSetting();//上门揽件提醒特殊设置
                info.firstReminderSetting = data.getFirstReminderSetting();//首重特殊设置

                info.contactPhone = data.getContactPhone();//联系电话
                info.agentType = data.getAgentType();//门店类型
                info.bindBranch = data.getBindBranch();//0未绑定
                info.state = data.getState();
                info.cityName = data.getCityName(); //所在城市
                info.countyName = data.getCountyName(); //所在区县
                info.provinceName = data.getProvinceName();//所在省份
                info.cityId = data.getCityId(); //所在城市
                info.countyId = data.getCountyId(); //所在区县
                info.provinceId = data.getProvinceId();//所在省份

                info.latitude = data.getLatitude();
                info.longitude = data.getLongitude();
                info.town = data.getTown();
                info.settleAddr = data.getSettledAddr();
                info.remarkAddr = data.getRemarkAddr();

                info.isNewUser = data.isNewUser();
                info.standardTips = data.getStandardTips();
                info.distributeSetting = data.getDistributeSetting();//派件设置

                info.specialSetting = data.getSpecialSetting();
                info.wxSwitch = data.getWxSwitch();
                info.ztSpecialSwitch = data.getZtSpecialSwitch();
                info.stSpecialSwitch = data.getStSpecialSwitch();
                info.jtSpecialSwitch = data.getJtSpecialSwitch();
                info.ytSpecialSwitch = data.getYtSpecialSwitch();
                info.payFeeSwitch = data.getPayFeeSwitch();
                info.merchantStatus = data.getMerchantStatus();
                info.agentAccountId = data.getAgentAccountId();
                info.financeUserId = data.getFinanceUserId();

                SPManager.getInstance().saveUser(info);
                // The screens and the sync services read the user through the app's UserManager,
                // which still holds the user it cached while logged out.
                com.prisalin.agentapp2.UserManager.clearCachedUser();

                // initEncryptLib runs on an IO thread and its Boolean result is delivered on the
                // main thread, because the consumer touches views and the dialog.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        emitter.onNext(EncryptManager.getInstance().initEncryptLib());
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // If the encryption library fails to start, the button is
                                // re-enabled and nothing further happens; the user is already
                                // saved but not added to the account list.
                                if (!aBoolean) {
                                    btn_go.setEnabled(true);
                                    return;
                                }

                                //放入账号列表
                                SPManager.getInstance().putUserToList(info);
                                int agentType = info.agentType;
                                int isBind = info.bindBranch;

                                //绑定信息未完善时提示完善
                                if ((agentType == 1 && info.bindStore == 0) //没有绑定门店
                                        || (agentType == 1 && info.bindUser == 0) //没有绑定业务员
                                        || (agentType == 2 && isBind == 0) //没有绑定网点
                                        || (agentType == 2 && info.bindStore == 0) //没有绑定门店
                                        || (agentType == 3 && isBind == 0) //没有绑定网点
                                        || (agentType == 3 && info.bindStore == 0)) {
                                    btn_go.setEnabled(true);
                                    showPerfectDialog(info.agentType, info.bindBranch,info.bindStore,info.userId,info.agentId);
                                    return;
                                }

                                // The button is re-enabled before the audit branches, so a
                                // rejected audit state still allows another attempt.
                                btn_go.setEnabled(true);

                                // The state strings are compared exactly as written here; any
                                // state that matches none of them shows nothing and leaves the
                                // dialog open.
                                if (StringUtils.equals("aduit_pass", data.getAuditState())) {
                                    //审核通过

                                    SPManager.getPublicSP().putBoolean("public_auto_login", true);
                                    SPManager.getPublicSP().putString("public_flavor", "Yundaex");

                                    // The dialog closes first, then dismissCom and loginSuccess
                                    // are called in that order.
                                    dialog.dismiss();
                                    dismissListener.dismissCom();

                                    dismissListener.loginSuccess();

                                    // Background services start only after the auto-login flags
                                    // are stored, and the event is posted last.
                                    uploadPhotoService();
                                    MessageEvent event = new MessageEvent("loginSuccessByDialog", "");
                                    EventBus.getDefault().post(event);
                                } else if (StringUtils.isEmpty(data.getAuditState())) {
                                    UIUtils.showToastSafe("注册审核状态获取失败,请稍后再试");
                                } else if (StringUtils.equals("aduit_close", data.getAuditState())) {
                                    UIUtils.showToastSafe("您的门店代寄代收服务已关闭,请重新注册");
                                } else if (StringUtils.equals("audit_waiting", data.getAuditState())) {
                                    //提示等待审核
                                    goToWaitingActivity();
                                } else if (StringUtils.equals("aduit_fail", data.getAuditState())) {
                                    String memo = data.getMemo();
                                    memo = StringUtils.isEmpty(memo) ? "审核失败" : memo;
                                    UIUtils.showToastSafe(memo);
                                } else if (StringUtils.equals("aduit_suspend", data.getAuditState())) {
                                    UIUtils.showToastSafe("该账号已被管理员暂停使用，有问题请咨询管理员");
                                }
                            }
                        });

            }
        };
    }


    /**
     * userId and agentId are received but not read. For type 1, a missing store takes priority
     * over a missing staff binding; for other types, a missing branch takes priority over a
     * missing store.
     */
    private void showPerfectDialog(int agentType, int isBind,int isSelfBind, String userId, String agentId) {
        if (agentType == 1) {
            if (isSelfBind == 0) {
                UIUtils.showToastSafe(context.getResources().getString(R.string.un_perfect_store));
            } else {
                UIUtils.showToastSafe(context.getResources().getString(R.string.un_perfect_identity));
            }
        } else {
            if (isBind == 0) {
                UIUtils.showToastSafe(context.getResources().getString(R.string.un_perfect_branch));
            } else {
                UIUtils.showToastSafe(context.getResources().getString(R.string.un_perfect_store));
            }
        }
    }



    private void toLogin() {
        // The task is built on the first call and reused afterwards, so its callbacks always refer
        // to the current dialog fields.
        if (mLoginTask == null) {
            initLoginTask();
        }
        // Validation runs before the button is disabled, so invalid input leaves the button
        // enabled.
        if (!checkInsert()) {
            return;
        }
        btn_go.setEnabled(false);
        // The phone is sent trimmed and the password as typed, matching what checkInsert
        // validated; the final false is passed through to UserNetManager.
        UserNetManager.loginRequest(mLoginTask, et_phone.getText().toString().trim(), et_password.getText().toString(), false);
    }

    private void uploadPhotoService() {
        Intent intent = new Intent(context, UploadPhotoService.class);
        // Photo upload is started or stopped according to "is_photo_upload", which defaults to
        // true when the key is missing.
        boolean isOpenPush = SPManager.getPublicSP().getBoolean("is_photo_upload", true);
        if (isOpenPush) {
            // From API 26 (Android O) onward, services are started with startForegroundService;
            // older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } else {
            context.stopService(intent);
        }
        //离线入件上传服务
        Intent intentIn = new Intent(context, LocalInService.class);
        //离线出件上传服务
        Intent intentEx = new Intent(context, LocalExService.class);
        // The offline intake and dispatch upload services start regardless of the photo upload
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intentIn);
            context.startForegroundService(intentEx);
        } else {
            context.startService(intentIn);
            context.startService(intentEx);
        }
    }

    /**
     * 提示等待审核
     */
    public void goToWaitingActivity() {
        String text = context.getResources().getString(R.string.text_show_register_waiting_1);
        UIUtils.showToastSafe(text);
    }

    /**
     * Each call builds a new Dialog and replaces the stored listener and view fields, so the login
     * callbacks act on the latest dialog.
     */
    public void showLoginDialog(final DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        dialog = new Dialog(context);
        View view = View.inflate(context, R.layout.dialog_layout_login, null);

        dialog.setContentView(view);
        // Dismissing with back or an outside tap does not call dismissCom; only the negative
        // button and the approved path notify the listener.
        dialog.setCancelable(true);
        dialog.show();

        btn_negative = (Button) view.findViewById(R.id.btn_negative);
        btn_go = (Button) view.findViewById(R.id.btn_positive);
        et_phone = view.findViewById(R.id.et_phone);
        et_password = view.findViewById(R.id.et_password);

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MethodInfo.onClickEventEnter(v, LoginDialog.class);
                // The keyboard is hidden before validation, so the toasts from checkInsert are not
                // covered by it.
                KeyBoardUtils.hideKeyboard(v);

                toLogin();
                MethodInfo.onClickEventEnd();
            }
        });

        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, LoginDialog.class);
                // The dialog closes before the listener's dismissCom is called.
                dialog.dismiss();
                dismissListener.dismissCom();
                MethodInfo.onClickEventEnd();
            }
        });
    }
}
