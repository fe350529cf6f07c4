/*
 * Maps two recharge error codes onto a modal prompt that can open the SMS recharge screen. The
 * boolean result tells the caller whether the code was handled here, so it can fall back to its
 * own handling otherwise.
 */
package com.prisalin.agentapp2.stock.common.util;

import android.content.Context;
import android.content.Intent;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialog;

public class CommonDialogUtils {
    /**
     * @param code 消息充值异常错误码
     * @return 返回值表示是否成功弹出对话框
     */
    public static boolean showMsgRechargeDialog(int code , Context context) {

        if(!CommonUtils.contain(code, -5, -14)){
            return  false;
        }

        // Code -5 picks the plain SMS message and type 0. Code -14, the only other code that gets
        // this far, picks the voice message and type 1.
        boolean isSms = code == -5;
        int messageId = isSms ? R.string.sms_count_not_enough : R.string.sms_voice_count_not_enough;
        final int smsType = isSms ? 0 : 1;

        CommonDialog.newBuilder()
                .setTitle(R.string.tip)
                .setMessage(messageId)
                .setPositiveButton(R.string.smm_stock_go_buy,(v,dialog)->{
                    Intent intent = new Intent(context, SmsRechargeActivity.class);
                    // The lambda captures smsType, so the chosen type reaches the recharge
                    // activity only if the user taps the positive button.
                    intent.putExtra("bundle_key_sms_type",smsType);
                    context.startActivity(intent);
                    dialog.dismissAllowingStateLoss();
                })
                .setNegativeButton(R.string.smm_stock_cancel,(v,dialog)->{
                    dialog.dismissAllowingStateLoss();
                })
                .setIsCancelable(false)
                .show(context);
        return  true;
    }

}
