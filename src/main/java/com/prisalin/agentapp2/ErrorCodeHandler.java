package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.stock.common.CommonConstant;

/**
 * Server codes that every screen answers the same way: an SMS (-5) or voice
 * (CommonConstant.SMS_VOICE_NOT_ENOUGH_CODE) balance that has run out. A handled code shows its
 * notice and returns true, so the caller stops; any other code returns false and is left to the
 * caller.
 */
public class ErrorCodeHandler {

    public static final int SMS_NOT_ENOUGH_CODE = -5;

    public static boolean handle(int code, Context context) {
        if (code == SMS_NOT_ENOUGH_CODE) {
            ToastUtils.showToast(R.string.sms_count_not_enough);
            return true;
        }
        if (code == CommonConstant.SMS_VOICE_NOT_ENOUGH_CODE) {
            ToastUtils.showToast(R.string.sms_voice_count_not_enough);
            return true;
        }
        return false;
    }

    /** A code that is not a number is never handled here. */
    public static boolean handle(String code, Context context) {
        try {
            return code != null && handle(Integer.parseInt(code.trim()), context);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean handleCode(int code, Context context) {
        return handle(code, context);
    }

    public static boolean handleCode(String code, Context context) {
        return handle(code, context);
    }

    public static boolean handleErrorCode(int code, Context context) {
        return handle(code, context);
    }

    public static boolean handleErrorCode(String code, Context context) {
        return handle(code, context);
    }

    public static void handleError(int code, Context context) {
        handle(code, context);
    }
}
