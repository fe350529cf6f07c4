/*
 * Decides which prompt to put in front of the agent after a login-type check: a store-status
 * dialog for norm type -1, a cancellation notice, a real-name reminder at most once per day, or a
 * re-apply offer. queryAgentType is the entry point: it may first show a status dialog from cached
 * preferences, then queries the server and, from the reply, updates preferences, the static
 * realNameState and the red-dot EventBus event before picking one dialog. The static fields are
 * shared by every call, so at most one status or replay dialog is tracked at a time. Once
 * cancelRecordHandled is set, the pending-cancellation notice is not shown again.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.function.address.net.CheckIsShimingRenzhengReq;
import com.prisalin.agentapp2.function.address.net.CheckIsShimingRenzhengRes;
import com.prisalin.agentapp2.function.standardization.AuthenticationActivity;
import com.prisalin.agentapp2.function.standardization.RenzhengListActivity;
import com.prisalin.agentapp2.function.standardization.StoreReplayActivity;
import com.prisalin.agentapp2.function.standardization.StoreStandardizationActivity;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import com.prisalin.agentapp2.function.zhuxiao.ZhuxiaoAccountStateActivity;
import com.prisalin.agentapp2.kotlin.widget.widget.SDAdaptiveTextView;
import com.prisalin.loginmodule.bean.QueryTypeReq;
import com.prisalin.loginmodule.bean.QueryTypeRes;
import com.prisalin.loginmodule.bean.ZhuxiaoAccountFailConfirmReq;
import com.prisalin.loginmodule.bean.ZhuxiaoAccountFailConfirmRes;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.concurrent.TimeUnit;

public class RealNameDialogHelper {

    /**
     * refreshRealNameState reads this to choose between querying the server (0) and just reposting
     * the red dot (1 or 2). queryAgentType and the logout button in the status dialog also write
     * it.
     */
    public static int realNameState = 0;
    /**
     * Set on the first pending-cancellation reply so that notice shows only once; nothing here
     * resets it.
     */
    public static boolean cancelRecordHandled = false;
    /**
     * Preference key for the last time the real-name dialog was shown. refreshRealNameState
     * replaces it with a key prefixed by the agentId, so each agent has its own daily limit.
     */
    private static String realNameTimeKey = "key_time_show_goto_shiming";
    /**
     * True while a status or replay dialog is up. Both of those methods return early when it is
     * set, so the two never stack.
     */
    public static boolean dialogShowing = false;
    /**
     * The status dialog being tracked. Only showStatusDialog assigns it, and dismissCurrentDialog
     * closes it.
     */
    private static Dialog currentDialog = null;

    /**
     * 更新用户类型
     *
     * @param callback
     */
    public static void queryAgentType(Context context, PrivacyCallback callback,boolean needCheckRealName,boolean needCheckZhuxiao) {
        // For a cached norm type of -1, the status dialog appears at once from the last saved
        // values, before the reply arrives. The defaults -1 and 0 give the "not checked" text when
        // nothing was saved yet.
        if (UserManager.getUser().normType == -1) {
           showStatusDialog(context,
                   UserManager.getPrefs().getInt(PrefKeys.STORE_CHECK_STATUS, -1),
                   needCheckRealName,
                   UserManager.getPrefs().getInt(PrefKeys.REAL_NAME_STATUS, 0));
        }
        // Loading UI is turned off through isShowLoading. needCheckZhuxiao is passed along with
        // the request.
        AgentRequests.queryStatusTypes(new ResponseCallback2<QueryTypeReq, QueryTypeRes>(context) {
            @Override
            public void onFalseMsg(QueryTypeReq req, QueryTypeRes res) {
                super.onFalseMsg(req, res);
                // Both failure paths report onFail to the caller after the base class's handling.
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onErrorMsg(QueryTypeReq req) {
                super.onErrorMsg(req);
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onTrueMsg(QueryTypeReq req, QueryTypeRes res) {
                QueryTypeRes.Response body = res.getBody();
                if (body == null) {
                    ToastUtils.show("暂无数据");
                    if (callback != null) {
                        callback.onFail();
                    }
                    return;
                }
                QueryTypeRes.Response.DataBean data = body.getData();
                if (data != null) {
                    // The cancellation check runs first and returns early, so its notice replaces
                    // every other dialog and the callback gets neither onSuccess nor onFail.
                    // Status "0" shows once and later replies fall through to the normal checks.
                    // Status "1" shows on every reply while infoFlg is not "1" and idx is
                    // non-empty.
                    if (needCheckZhuxiao && data.getCancleRecordRes() != null) {
                        if ("0".equals(data.getCancleRecordRes().getStatus())) {
                            if (!cancelRecordHandled) {
                                cancelRecordHandled = true;
                                showCancelRecordDialog(context, "0", "");
                                return;
                            }
                        } else if ("1".equals(data.getCancleRecordRes().getStatus())) {
                            if (!"1".equals(data.getCancleRecordRes().getInfoFlg()) && !StringUtils.isEmpty(data.getCancleRecordRes().getIdx())) {
                                showCancelRecordDialog(context, "1", data.getCancleRecordRes().getIdx());
                                return;
                            }
                        }
                    }
                    // When the server's norm type differs from the cached user's, the new type is
                    // saved and the cached user is dropped.
                    if (UserManager.getUser().currentNormType() != data.getCurrentNormType()) {
                        UserManager.getPrefs().putInt("public_agent_type", data.getCurrentNormType());
                        UserManager.clearCachedUser();
                    }
                    // Norm type -1: the red dot shows unless realNameStatus is 1. The status
                    // dialog gets latest.status, or -1 when there is no latest record. Both values
                    // are saved so the early dialog at the top of this method matches the next
                    // time it runs.
                    if (data.getCurrentNormType() == -1) {
                        if (data.getRealNameStatus() != 1) {
                            realNameState = 2;
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<>("wo_de_show_red_small_dot", true));
                        } else {
                            realNameState = 1;
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<>("wo_de_show_red_small_dot", false));
                        }
                        if (data.getLatest() == null) {
                            showStatusDialog(context, -1, needCheckRealName, data.getRealNameStatus());
                            UserManager.getPrefs().putInt(PrefKeys.STORE_CHECK_STATUS, -1);
                        } else {
                            showStatusDialog(context, data.getLatest().getStatus(), needCheckRealName, data.getRealNameStatus());
                            UserManager.getPrefs().putInt(PrefKeys.STORE_CHECK_STATUS, data.getLatest().getStatus());
                        }
                        UserManager.getPrefs().putInt(PrefKeys.REAL_NAME_STATUS, data.getRealNameStatus());
                    } else {
                        // Any other norm type closes an open status dialog and reports success
                        // before the optional checks run.
                        dismissCurrentDialog();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // The real-name check and the replay offer exclude each other: a failing
                        // real-name status goes to refreshRealNameState and skips the replay
                        // offer.
                        if (needCheckRealName && data.getRealNameStatus() != 1) {
                            refreshRealNameState(context);
                        } else {
                            if (data.getLatest() != null) {
                                int normType = data.getLatest().getNormType();
                                // The replay offer appears only for latest norm type 0 or 2, with
                                // a replay record in status 0.
                                if (normType == 0 || normType == 2) {
                                    // 自动提示重新申请
                                    QueryTypeRes.Response.DataBean.ReplayResBean replayRes = data.getReplayRes();
                                    if (replayRes != null && replayRes.getStatus() == 0) {
                                        showReplayDialog(context, replayRes.getReplayId());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }
        },needCheckZhuxiao);
    }

    /**
     * Only "acctype_parent" accounts are checked further. Every other account is marked passed and
     * the red dot is hidden.
     */
    private static void refreshRealNameState(Context context) {
        if (!"acctype_parent".equals(UserManager.getUser().accountType)) {
            realNameState = 1;
            // 发送事件
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<Boolean>("wo_de_show_red_small_dot", false));
            return;
        }
        // The per-agent key replaces the shared one for this and later calls.
        realNameTimeKey = UserManager.getUser().agentId + "_key_time_show_goto_shiming";

        boolean isShow = false;
        // In state 0 the request is sent asynchronously and the method goes on at once. For
        // example, from state 0 the red dot is first posted false below, and a failing reply later
        // posts true.
        switch (realNameState) {
            case 0:
                // 0：未刷新数据，1：实名认证通过，不再提醒，2：实名认证未通过
                RequestBean<CheckIsShimingRenzhengReq.Request> request = new CheckIsShimingRenzhengReq();
                CheckIsShimingRenzhengReq.Request requestData = new CheckIsShimingRenzhengReq.Request();
                requestData.agentId = UserManager.getUser().agentId;
                request.setData(requestData);
                request.setAction("appMarket.appMarket.agentInfo.isRealName");
                request.setVersion("V1.0");
                new ResponseCallback2<CheckIsShimingRenzhengReq, CheckIsShimingRenzhengRes>(context) {
                    @Override
                    public void onTrueMsg(CheckIsShimingRenzhengReq req, CheckIsShimingRenzhengRes res) {
                        // Only a body with code 0 counts as verified. A null response or body, or
                        // any other code, marks the agent as not verified.
                        if (res != null && res.getBody() != null && res.getBody().getCode() == 0) {
                            realNameState = 1;
                            // 发送事件
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<Boolean>("wo_de_show_red_small_dot", false));
                        } else {
                            realNameState = 2;
                            // 发送事件
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<Boolean>("wo_de_show_red_small_dot", true));

                            // 保存缓存时间
                            long lastShowTime = SpUtils.getDefault().getLong(realNameTimeKey, 0);
                            long currentTime = System.currentTimeMillis();
                            // 如果是同一天不做处理
                            if (currentTime / 1000 / 3600 / 24 <= lastShowTime / 1000 / 3600 / 24) {
                                return;
                            }
                            // The time is saved before the dialog is built.
                            SpUtils.getDefault().putLong(realNameTimeKey, currentTime);
                            showRealNameDialog(context, res);
                        }
                    }
                }.sendPostStringAsyncRequest(request, false);
                break;
            case 1:
                // 0：未刷新数据，1：实名认证通过，不再提醒，2：实名认证未通过
                isShow = false;
                break;
            case 2:
                // 0：未刷新数据，1：实名认证通过，不再提醒，2：实名认证未通过
                isShow = true;
                break;
            default:
                break;
        }
        // 发送事件
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<Boolean>("wo_de_show_red_small_dot", isShow));
    }


    /**
     * The finally block clears tracking even when dismiss throws, so a later showStatusDialog is
     * not blocked.
     */
    public static void dismissCurrentDialog() {
        if (currentDialog != null) {
            try {
                currentDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                currentDialog = null;
                dialogShowing = false;
            }
        }
    }

    /**
     * A showing tracked dialog is kept when status equals the saved STORE_CHECK_STATUS, and
     * replaced otherwise. queryAgentType calls this before saving the new status, so the
     * comparison uses the previous reply's value. For example, saved 1 and new 1 keeps it, while
     * saved 1 and new 0 rebuilds it.
     */
    private static void showStatusDialog(Context context, int status,boolean needCheckRealName, int realNameStatus) {
        if (currentDialog != null && currentDialog.isShowing()) {
            if (status == UserManager.getPrefs().getInt(PrefKeys.STORE_CHECK_STATUS, -1)) {
                return;
            } else {
                currentDialog.dismiss();
                currentDialog = null;
                dialogShowing = false;
            }
        }
        // Still set when a replay dialog is open, since that dialog is not currentDialog.
        if (dialogShowing) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.Base_Theme_AppCompat_Light_Dialog);
        currentDialog = dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_title_message_btn_btn_v, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Two thirds of the screen width: for example, 1080 px gives 720 px.
        params.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        view.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Clears tracking on any dismissal, including dismissCurrentDialog and programmatic
        // dismissals, while this dialog is still the tracked one.
        dialog.setOnDismissListener(dialogInterface -> {
            if (currentDialog == dialog) {
                currentDialog = null;
                dialogShowing = false;
            }
        });
        dialog.show();
        dialogShowing = true;
        TextView contentTv = view.findViewById(R.id.dttmbbv_content_tv);
        TextView okBtnTv = view.findViewById(R.id.dttmbbv_ok_btn_tv);
        TextView cancelBtnTv = view.findViewById(R.id.dttmbbv_cancel_btn_tv);
        // Status 0 means under review, 1 means check failed, and any other value, including -1,
        // gets the not-checked text.
        if (status != 0) {
            switch (status) {
                case 1:
                    contentTv.setText(R.string.store_check_fail_tip2);
                    okBtnTv.setText(R.string.store_standardization_recooperation);
                    cancelBtnTv.setVisibility(View.VISIBLE);
                    cancelBtnTv.setText(R.string.store_standardization_zan_bu_ren_zheng);
                    break;
                default:
                    contentTv.setText(R.string.store_not_check_tip2);
                    okBtnTv.setText(R.string.bt_goto2);
                    cancelBtnTv.setVisibility(View.VISIBLE);
                    cancelBtnTv.setText(R.string.store_standardization_zan_bu_ren_zheng);
                    break;
            }
        } else {
            contentTv.setText(R.string.store_checking_tip2);
            okBtnTv.setText("查看详情");
            cancelBtnTv.setText(R.string.store_button_not_see);
            cancelBtnTv.setVisibility(View.VISIBLE);
        }
        // throttleFirst drops taps within 500 ms of the first one, so one press opens one
        // activity.
        ViewObservables.viewClicks(okBtnTv)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only status 0 goes to the standardization screen. Every other status
                        // opens the certification list.
                        switch (status) {
                            case 0:
                                StoreStandardizationActivity.startActivity(context);
                                break;
                            case 1:
                                RenzhengListActivity.startActivity(context);
                                break;
                            default:
                                RenzhengListActivity.startActivity(context);
                                break;
                        }
                        dialog.dismiss();
                        dialogShowing = false;
                        currentDialog = null;
                    }
                });
        // The cancel button logs the user out. It turns off auto-login, clears the saved phone and
        // cached user, and resets realNameState so the next login queries again. It then opens
        // login as a new task, clearing the back stack.
        ViewObservables.viewClicks(cancelBtnTv)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                            UserManager.getPrefs().putBoolean("public_auto_login", false);
                            UserManager.getPrefs().putString("user_phone", "");
                            UserManager.clearCachedUser();
                            realNameState = 0;
                            RouterHelper.getInstance().build("/login/login_activity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
                            dialog.dismiss();
                            dialogShowing = false;
                            currentDialog = null;
                    }
                });
    }

    /**
     * Skipped while any status or replay dialog is up. Because it is never stored in
     * currentDialog, dismissCurrentDialog does not close it. Only its own dismiss listener resets
     * dialogShowing.
     */
    private static void showReplayDialog(Context context, int replayId) {
        if (dialogShowing) {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(null);
        String message = context.getString(R.string.store_replay_tip);
        String okText = context.getString(R.string.store_replay_ok);
        String cancelText = context.getString(R.string.store_replay_cancel);
        dialog.setMessage(message);
        dialog.setPositiveButton(okText, view -> {
            dialog.dismiss();
            // A positive replayId opens the replay screen with request code 6. context must be an
            // Activity here, or the cast throws ClassCastException. Zero or a negative value opens
            // standardization instead.
            if (replayId > 0) {
                Intent intent = new Intent(context, StoreReplayActivity.class);
                intent.putExtra("ReplayId", replayId);
                ((Activity) context).startActivityForResult(intent, 6);
            } else {
                StoreStandardizationActivity.startActivity(context);
            }
        });
        dialog.setNegativeButton(cancelText, view -> {
            dialog.dismiss();
        });
        dialog.setOnDismissListener(dialogInterface -> dialogShowing = false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialogShowing = true;
    }

    /**
     * Not tracked by currentDialog or dialogShowing, so it can appear alongside the other dialogs.
     * It only runs from the failing real-name reply, at most once per day.
     */
    private static void showRealNameDialog(Context context, CheckIsShimingRenzhengRes res) {
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_go_shiming_ren_zheng, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        view.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        SDAdaptiveTextView titleView = view.findViewById(R.id.dgsmrz_title_sdatv);
        if (res != null && res.getBody() != null && !StringUtils.isEmpty(res.getBody().getMessage())) {
            // The server message, when present, replaces the title from the layout. Setting it is
            // deferred with post until after the dialog is shown.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    titleView.setAdaptiveText(res.getBody().getMessage());
                }
            });
        }
        TextView okBtnTv = view.findViewById(R.id.dgsmrz_ok_btn_tv);
        TextView cancelBtnTv = view.findViewById(R.id.dgsmrz_cancel_btn_tv);
        // Cancel just dismisses. The daily timestamp is already saved, so the dialog stays hidden
        // until the next day.
        cancelBtnTv.setOnClickListener(v -> { dialog.dismiss(); });
        ViewObservables.viewClicks(okBtnTv)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AuthenticationActivity.startActivity(context, 1, true);
                        dialog.dismiss();
                    }
                });
    }


    /**
     * 类型 0 正在申请注销 1 注销失败
     * @param context
     * @param status
     * @param idx
     */
    private static void showCancelRecordDialog(Context context, String status, String idx) {
        String tip = "";
        switch (status) {
            case "0":
                tip = "当前门店正在申请注销";
                break;
            case "1":
                tip = "当前门店注销失败";
                break;
            default:
                return;
        }
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_title_message_btn_cha, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Three quarters of the screen width: for example, 1080 px gives 810 px.
        params.width = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        view.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        ImageView closeIv = view.findViewById(R.id.dttmbc_xiaocha_iv);
        TextView titleTv = view.findViewById(R.id.dttmbc_title_tv);
        TextView contentTv = view.findViewById(R.id.dttmbc_content_tv);
        titleTv.setText("温馨提示");
        contentTv.setText(tip);
        TextView okBtnTv = view.findViewById(R.id.dttmbc_ok_btn_tv);
        okBtnTv.setText("查看详情");
        ViewObservables.viewClicks(closeIv)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // For a failed cancellation, even the close icon confirms the failure with
                        // the server, so both ways out acknowledge it. A pending one is simply
                        // closed.
                        switch (status) {
                            case "0":
                                break;
                            case "1":
                                confirmZhuxiaoFail(context, idx);
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        ViewObservables.viewClicks(okBtnTv)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (status) {
                            case "0":
                                // The detail screen gets 2 for a pending cancellation and 1 for a
                                // failed one, after the failure is confirmed.
                                ZhuxiaoAccountStateActivity.startActivity(context, 2);
                                break;
                            case "1":
                                confirmZhuxiaoFail(context, idx);
                                ZhuxiaoAccountStateActivity.startActivity(context, 1);
                                break;
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The reply only surfaces as a toast: when the body is missing, or when result is false,
     * showing the server message or a fallback text. Success is silent, and nothing is retried.
     */
    private static void confirmZhuxiaoFail(Context context, String idx) {
        UserNetManager.zhuxiaoAccountFailConfirm(new ResponseCallback2<ZhuxiaoAccountFailConfirmReq, ZhuxiaoAccountFailConfirmRes>(context) {
            @Override
            public void onFalseMsg(ZhuxiaoAccountFailConfirmReq req, ZhuxiaoAccountFailConfirmRes res) {
                super.onFalseMsg(req, res);
            }
            @Override
            public void onErrorMsg(ZhuxiaoAccountFailConfirmReq req) {
                super.onErrorMsg(req);
            }
            @Override
            public void onTrueMsg(ZhuxiaoAccountFailConfirmReq req, ZhuxiaoAccountFailConfirmRes res) {
                ZhuxiaoAccountFailConfirmRes.Response body = res.getBody();
                if (body == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (!body.isResult()) {
                    String message = body.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                }
            }
        }, idx);
    }
}
