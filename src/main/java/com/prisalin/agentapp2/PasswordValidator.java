package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.constant.ToastConstant;

import java.util.regex.Pattern;

/**
 * Input rules for passwords, waybill numbers, shelf numbers and branch codes.
 * A password has 8-16 visible ASCII characters from at least three of: upper case, lower case,
 * digits, symbols. A waybill number is letters and digits, of the length range the server sends
 * at login (shipLengthMin/shipLengthMax), and may not start with LP.
 */
public class PasswordValidator {

    static final int DEFAULT_SHIP_LENGTH_MIN = 6;
    static final int DEFAULT_SHIP_LENGTH_MAX = 30;

    private static final Pattern WAYBILL = Pattern.compile("^[A-Za-z0-9]+$");
    private static final Pattern SHELF = Pattern.compile("^-?[A-Za-z0-9]+(-[A-Za-z0-9]+)*-?$");
    private static final Pattern BRANCH_CODE = Pattern.compile("^\\d{6}$");

    public static boolean isValid(String password) {
        if (password == null || password.length() < 8 || password.length() > 16) {
            return false;
        }
        boolean upper = false, lower = false, digit = false, symbol = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c < 0x21 || c > 0x7e) {
                return false;
            }
            if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else {
                symbol = true;
            }
        }
        int kinds = (upper ? 1 : 0) + (lower ? 1 : 0) + (digit ? 1 : 0) + (symbol ? 1 : 0);
        return kinds >= 3;
    }

    public static boolean isStrong(String password) {
        return isValid(password);
    }

    /** Like isValid, and tells the user the rule when the password fails it. */
    public static boolean checkPassword(String password) {
        if (isValid(password)) {
            return true;
        }
        ToastUtils.showToast(ToastConstant.TOAST_PASSWORD_RESET_WRONG);
        return false;
    }

    public static boolean startsWithLp(String number) {
        return number != null && number.regionMatches(true, 0, "LP", 0, 2);
    }

    public static boolean isLpNumber(String number) {
        return startsWithLp(number);
    }

    public static boolean isWaybillNo(String number) {
        if (number == null || !WAYBILL.matcher(number).matches() || startsWithLp(number)) {
            return false;
        }
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        int min = prefs.getInt("shipLengthMin", 0);
        int max = prefs.getInt("shipLengthMax", 0);
        if (min <= 0) {
            min = DEFAULT_SHIP_LENGTH_MIN;
        }
        if (max < min) {
            max = Math.max(min, DEFAULT_SHIP_LENGTH_MAX);
        }
        return number.length() >= min && number.length() <= max;
    }

    public static boolean isWaybillNumber(String number) {
        return isWaybillNo(number);
    }

    public static boolean isValidWaybillNo(String number) {
        return isWaybillNo(number);
    }

    public static boolean isWaybillValid(String number) {
        return isWaybillNo(number);
    }

    public static boolean isValidShipId(String number) {
        return isWaybillNo(number);
    }

    public static boolean isValidShipNo(String number) {
        return isWaybillNo(number);
    }

    /** Letters and digits in groups joined by '-', optionally with a leading or trailing '-'. */
    public static boolean isShelfNumber(String text) {
        return text != null && SHELF.matcher(text).matches();
    }

    public static boolean isValidBranchCode(String code) {
        return code != null && BRANCH_CODE.matcher(code).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return ClickUtil.isMobile(text, false);
    }

    public static boolean isPhoneValid(String text, boolean allowMasked) {
        return ClickUtil.isMobile(text, allowMasked);
    }
}
