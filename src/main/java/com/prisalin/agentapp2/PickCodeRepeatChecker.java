/*
 * Singleton that checks a pick code with the server and reports the outcome through StatusListener
 * callbacks. checkPickCodeRepeat and checkPickCodeRepeatNoDialog each build a ResponseCallback2,
 * store it in mHttpTask, and pass it to ToPieceNetNewManager.pickCodeCheck. Every callback path
 * first releases that task. A null body, a false result, a null data object, a false message or an
 * error each end in onClose. A successful response goes to a handler that either shows a repeat
 * dialog or picks onOpen or onPause. isShowDialogFlag keeps only one dialog open at a time, and
 * the flag is cleared when the dialog is dismissed.
 */
package com.prisalin.agentapp2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.pickcode.net.PickCodeCheckReq;
import com.prisalin.agentapp2.function.pickcode.net.PickCodeCheckRes;

import java.io.Serializable;

/**
 * @description: 取件码校验类
 * <p/>
 * 使用弹窗展示标识位，避免重复展示弹窗
 */
public class PickCodeRepeatChecker implements Serializable {


    /**
     * Told when the repeat dialog is shown, and again when either dialog button dismisses it.
     */
    private DialogListener dialogListener;

    public interface DialogListener {
        void show();

        void dismiss();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Set once a dialog is shown and cleared by the dismiss listener. While it is true,
     * showSerialNumberRepeatDialog returns at once.
     */
    private boolean isShowDialogFlag = false;
    /**
     * The callback of the latest request. Each check replaces it without cancelling the previous
     * one. It is cleared by cancelTask, or by releaseTask when that same callback completes.
     */
    private ResponseCallback2 mHttpTask;

    /**
     * Cancels the pending request and drops it. Does nothing if no request is pending.
     */
    public void cancelTask() {
        if (mHttpTask != null) {
            mHttpTask.cancelCall();
            mHttpTask = null;
        }
    }

    /**
     * Compares by identity, so a late response from an older request cannot clear a newer one. For
     * example, if check A is followed by check B, A's reply finds mHttpTask equal to B and leaves
     * it in place.
     */
    private void releaseTask(ResponseCallback2 task) {
        if (mHttpTask == task) {
            mHttpTask = null;
        }
    }

    /**
     * Only marks the pending callback through setActivityFinish(true). The task stays stored and
     * is not cancelled.
     */
    public void setFinish() {
        if (mHttpTask != null) {
            mHttpTask.setActivityFinish(true);
        }
    }

    public void checkPickCodeRepeat(final Context context, String waybillno, String pickCode,
                                    String agentBranchCode, String agentCode, String genKey, boolean isRequestFocus,
                                    final StatusListener listener) {
        // Stored before the request is sent, so cancelTask and setFinish can reach it while the
        // request is in flight.
        mHttpTask = new ResponseCallback2<PickCodeCheckReq, PickCodeCheckRes>() {
            @Override
            public void onTrueMsg(PickCodeCheckReq request, PickCodeCheckRes response) {
                // Released first, so every branch below, including the early returns, leaves no
                // stale task behind.
                PickCodeRepeatChecker.this.releaseTask(this);
                // 1. 获取 body(单数)
                PickCodeCheckRes.Response body = response.getBody();

                // 2. 判断 body 和 result,任一为 false 都通知 onClose
                if (body == null) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    return;
                }

                // A body whose result is false ends the check like a missing body does, with
                // onClose.
                if (!body.isResult()) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    return;
                }

                // 3. 获取 data(单数)
                PickCodeCheckRes.Response.Data data = body.getData();

                // 4. 判断 data 是否存在
                if (data == null) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    return;
                }

                // 5. data 存在,则判断是否有重复
                handleCheckResult(context,
                        data.isNumberRepeat(),
                        data.getNumberRepeatMessage(),
                        data.isPickCodeRepeat(),
                        pickCode,
                        data.getSerialNumber(),
                        isRequestFocus,
                        listener);
            }

            @Override
            public void onFalseMsg(PickCodeCheckReq reqData, PickCodeCheckRes resultData) {
                // The base class handling runs before the task is released and the listener is
                // closed.
                super.onFalseMsg(reqData, resultData);
                PickCodeRepeatChecker.this.releaseTask(this);
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onErrorMsg(PickCodeCheckReq reqData) {
                // Network failure ends the check with onClose, after the base class handling and
                // the release.
                super.onErrorMsg(reqData);
                PickCodeRepeatChecker.this.releaseTask(this);
                // 网络请求失败
                if (listener != null) {
                    listener.onClose();
                }
            }
        };

        ToPieceNetNewManager.pickCodeCheck(mHttpTask, waybillno, pickCode, agentBranchCode, agentCode, genKey);
    }

    /**
     * Same request and the same onClose paths as checkPickCodeRepeat. A successful response is
     * routed to handleCheckResultNoDialog, so this variant never shows a dialog.
     */
    public void checkPickCodeRepeatNoDialog(final Context context, String waybillno, String pickCode,
                                            String agentBranchCode, String agentCode, String genKey, boolean isRequestFocus, final StatusListener listener) {
        mHttpTask = new ResponseCallback2<PickCodeCheckReq, PickCodeCheckRes>() {
            @Override
            public void onTrueMsg(PickCodeCheckReq request, PickCodeCheckRes response) {
                PickCodeRepeatChecker.this.releaseTask(this);
                // 1. 获取 body(单数)
                PickCodeCheckRes.Response body = response.getBody();

                // 2. 判断 body 和 result,任一为 false 都通知 onClose
                if (body == null) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    return;
                }

                if (!body.isResult()) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    return;
                }

                // 3. 获取 data(单数)
                PickCodeCheckRes.Response.Data data = body.getData();

                // 4. 判断 data 是否存在
                if (data == null) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    return;
                }

                // 5. data 存在,则判断是否有重复
                handleCheckResultNoDialog(context,
                        data.isNumberRepeat(),
                        data.getNumberRepeatMessage(),
                        data.isPickCodeRepeat(),
                        pickCode,
                        data.getSerialNumber(),
                        isRequestFocus,
                        listener);
            }

            @Override
            public void onFalseMsg(PickCodeCheckReq reqData, PickCodeCheckRes resultData) {
                super.onFalseMsg(reqData, resultData);
                PickCodeRepeatChecker.this.releaseTask(this);
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onErrorMsg(PickCodeCheckReq reqData) {
                super.onErrorMsg(reqData);
                PickCodeRepeatChecker.this.releaseTask(this);
                // 网络请求失败
                if (listener != null) {
                    listener.onClose();
                }
            }
        };

        ToPieceNetNewManager.pickCodeCheck(mHttpTask, waybillno, pickCode, agentBranchCode, agentCode, genKey);
    }


    /**
     * Both flags true shows dialog type 1, and only the number flag shows type 2; both use the
     * title "编号可能重复" and the server's message as the tip. Only the pick-code flag calls onPause,
     * and neither flag calls onOpen.
     */
    private void handleCheckResult(Context context,
                                   boolean isNumberRepeat,
                                   String serialNumberMessage,
                                   boolean isPickCodeRepeat,
                                   String pickCode,
                                   String serialNumber,
                                   boolean isRequestFocus,
                                   final StatusListener listener) {

        if (isNumberRepeat && isPickCodeRepeat) {
            showSerialNumberRepeatDialog(1, context, "编号可能重复", serialNumberMessage, pickCode, serialNumber, isRequestFocus, listener);
        } else if (isNumberRepeat) {
            showSerialNumberRepeatDialog(2, context, "编号可能重复", serialNumberMessage, pickCode, serialNumber, isRequestFocus, listener);
        } else if (isPickCodeRepeat) {
            if (listener != null) {
                listener.onPause();
            }
        } else {
            if (listener != null) {
                listener.onOpen();
            }
        }
    }

    /**
     * Checked case by case, the outcome depends only on isPickCodeRepeat: true calls onPause, and
     * false calls onOpen, whatever isNumberRepeat is. The other parameters are not read.
     */
    private void handleCheckResultNoDialog(Context context,
                                           boolean isNumberRepeat,
                                           String serialNumberMessage,
                                           boolean isPickCodeRepeat,
                                           String pickCode,
                                           String serialNumber,
                                           boolean isRequestFocus,
                                           final StatusListener listener) {

        if (isNumberRepeat && isPickCodeRepeat) {
            if (listener != null) {
                listener.onPause();
            }
        } else if (isNumberRepeat) {
            if (listener != null) {
                listener.onOpen();
            }
        } else if (isPickCodeRepeat) {
            if (listener != null) {
                listener.onPause();
            }
        } else {
            if (listener != null) {
                listener.onOpen();
            }
        }
    }


    /**
     * type
     * 1 编号和取件码都重复
     * 2 编号重复
     */
    public void showSerialNumberRepeatDialog(int type, Context context, String title, String tip, String pickCode, String serialNumber, boolean isRequestFocus, final StatusListener listener) {
        // If a dialog is already open, nothing is shown and the listener gets no callback for this
        // check.
        if (isShowDialogFlag) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);

        LayoutInflater mInflater = LayoutInflater.from(context);
        View parent = mInflater.inflate(R.layout.dialog_pickcode_check_repeat, null);
        dialog.setContentView(parent);
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Two thirds of the screen width; for example, 1080 px gives 720. Multiplying before
        // dividing keeps integer precision.
        params.width = ((screenWidth * 2) / 3);
        parent.setLayoutParams(params);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();

        // Back presses and outside touches cannot close the dialog, so only the two buttons end
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialogListener != null) {
            dialogListener.show();
        }
        // The flag is set only after the dialog has been shown.
        isShowDialogFlag = true;

        TextView tvTitle = parent.findViewById(R.id.tv_pickcode_check_repeat_title);
        TextView tvTip = parent.findViewById(R.id.tv_pickcode_check_repeat_tip);
        tvTitle.setText(title);
        tvTip.setText(tip);
        TextView tvCancel = parent.findViewById(R.id.tv_pickcode_check_repeat_cancel);
        TextView tvOk = parent.findViewById(R.id.tv_pickcode_check_repeat_ok);
        tvCancel.setOnClickListener(v -> {
            onNegativeClick(dialog, type, listener, v);
        });
        tvOk.setOnClickListener(v -> {
            onPositiveClick(dialog, isRequestFocus, listener, pickCode, serialNumber, v);
        });

        // Runs for a dismiss caused by either button, which reopens the gate for the next dialog.
        dialog.setOnDismissListener(dismissedDialog -> onDialogDismissed(dismissedDialog));
    }

    /**
     * Closes the dialog and informs dialogListener. For type 1 (both flags repeated) the
     * StatusListener is not called; for type 2 (number only) it gets onResume.
     */
    @SensorsDataInstrumented
    private void onNegativeClick(Dialog dialog, int type, StatusListener listener, View v) {
        dialog.dismiss();
        if (dialogListener != null) {
            dialogListener.dismiss();
        }
        if (type == 1) {

        } else if (type == 2) {
            if (listener != null) {
                listener.onResume();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Closes the dialog and informs dialogListener. If isRequestFocus is true, the listener gets
     * onMessage with the pick code and the server's serial number; otherwise it gets onPause.
     */
    @SensorsDataInstrumented
    private void onPositiveClick(Dialog dialog, boolean isRequestFocus, StatusListener listener, String pickCode, String serialNumber, View v) {
        dialog.dismiss();
        if (dialogListener != null) {
            dialogListener.dismiss();
        }
        if (isRequestFocus) {
            if (listener != null) {
                listener.onMessage(pickCode, serialNumber);
            }
        } else {
            if (listener != null) {
                listener.onPause();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDialogDismissed(DialogInterface dialog) {
        isShowDialogFlag = false;
    }

    /************************** 单例 *************************/

    private PickCodeRepeatChecker() {
    }

    /**
     * volatile so that another thread reading instance in getInstance sees a fully built object
     * once the reference is published.
     */
    private static volatile PickCodeRepeatChecker instance = null;

    /**
     * 获取PickCodeRepeatChecker单例
     */
    public static PickCodeRepeatChecker getInstance() {
        // The first check avoids taking the lock after creation. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PickCodeRepeatChecker.class) {
                if (instance == null) {
                    instance = new PickCodeRepeatChecker();
                }
            }
        }
        return instance;
    }

    //反序列化时返回单例
    private Object readResolve() {
        // Replaces the deserialized object with the stored singleton, so deserializing does not
        // create a second live instance.
        return instance;
    }

}
