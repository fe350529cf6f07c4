package com.prisalin.modulemarketbase.utils;

import com.prisalin.agentapp2.ClickUtil;

/**
 * Input checks of the base module; the rules are ClickUtil's.
 */
public class CheckUtils {

    public static boolean checkMobile(String mobile, boolean allowMasked) {
        return ClickUtil.isMobile(mobile, allowMasked);
    }

    /** The masked form (138****5678); with allowPlain an unmasked number passes too. */
    public static boolean checkEncryptMobile(String mobile, boolean allowPlain) {
        return ClickUtil.isMaskedMobile(mobile, allowPlain);
    }

    public static boolean checkNumber(String text) {
        return ClickUtil.isNumeric(text);
    }

    /** True when the text holds at least one Chinese character. */
    public static boolean checkChinese(String text) {
        return text != null && text.matches(".*[\\u4e00-\\u9fa5].*");
    }

    public static boolean isFastDoubleClick(int intervalMillis) {
        return ClickUtil.isFastClick(intervalMillis);
    }
}
