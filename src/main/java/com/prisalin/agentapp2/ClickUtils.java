package com.prisalin.agentapp2;

/**
 * Another name for ClickUtil's click throttle and checks.
 */
public class ClickUtils {

    public static boolean isFastClick(int intervalMillis) {
        return ClickUtil.isFastClick(intervalMillis);
    }

    public static boolean isMobile(String text, boolean allowMasked) {
        return ClickUtil.isMobile(text, allowMasked);
    }

    public static boolean isValidPhone(String text, boolean allowMasked) {
        return ClickUtil.isMobile(text, allowMasked);
    }

    public static boolean isNumeric(String text) {
        return ClickUtil.isNumeric(text);
    }

    /** A waybill number; with allowMasked a masked mobile is taken as one too. */
    public static boolean isShipNo(String text, boolean allowMasked) {
        return PasswordValidator.isWaybillNo(text) || allowMasked && ClickUtil.isMaskedMobile(text, false);
    }
}
