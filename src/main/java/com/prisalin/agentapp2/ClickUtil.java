package com.prisalin.agentapp2;

import java.util.regex.Pattern;

/**
 * Click throttling and input checks. A mobile number is 11 digits starting with 1; its masked
 * form keeps the first 3 and last 4 digits (138****5678). Where a check takes allowMasked, true
 * also accepts the masked form.
 */
public class ClickUtil {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MASKED_MOBILE = Pattern.compile("^1\\d{2}\\*{4}\\d{4}$");
    /** Landline with optional area code and extension, or a 400/800 service number. */
    private static final Pattern TELEPHONE =
            Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$|^[48]00-?\\d{3}-?\\d{4}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d+)?$");
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern QUERY_CODE = Pattern.compile("^\\d{4,6}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private static long lastClickTime;

    /**
     * True when called again within intervalMillis of the last accepted call; such a call is not
     * recorded, so the interval counts from the last accepted one.
     */
    public static synchronized boolean isFastClick(int intervalMillis) {
        long now = System.currentTimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(int intervalMillis) {
        return isFastClick(intervalMillis);
    }

    /** The opposite of isFastClick: true (and recorded) once the interval has passed. */
    public static boolean isIntervalPassed(int intervalMillis) {
        return !isFastClick(intervalMillis);
    }

    public static boolean isOutOfInterval(int intervalMillis) {
        return isIntervalPassed(intervalMillis);
    }

    public static boolean checkInterval(int intervalMillis) {
        return isIntervalPassed(intervalMillis);
    }

    public static boolean isMobile(String text, boolean allowMasked) {
        if (text == null) {
            return false;
        }
        return MOBILE.matcher(text).matches() || allowMasked && MASKED_MOBILE.matcher(text).matches();
    }

    public static boolean isValidPhone(String text, boolean allowMasked) {
        return isMobile(text, allowMasked);
    }

    public static boolean isPhoneNumber(String text, boolean allowMasked) {
        return isMobile(text, allowMasked);
    }

    public static boolean isMobileNumber(String text, boolean allowMasked) {
        return isMobile(text, allowMasked);
    }

    public static boolean isPhone(String text, boolean allowMasked) {
        return isMobile(text, allowMasked);
    }

    public static boolean isPhoneValid(String text, boolean allowMasked) {
        return isMobile(text, allowMasked);
    }

    public static boolean checkPhone(String text, boolean allowMasked) {
        return isMobile(text, allowMasked);
    }

    /** The masked form of a mobile number; with allowPlain an unmasked number passes too. */
    public static boolean isMaskedMobile(String text, boolean allowPlain) {
        if (text == null) {
            return false;
        }
        return MASKED_MOBILE.matcher(text).matches() || allowPlain && MOBILE.matcher(text).matches();
    }

    /** A landline or service number; with allowMasked a masked mobile passes too. */
    public static boolean isValidTelephone(String text, boolean allowMasked) {
        if (text == null) {
            return false;
        }
        return TELEPHONE.matcher(text).matches() || allowMasked && MASKED_MOBILE.matcher(text).matches();
    }

    /** A pick-up query code of 4 to 6 digits; with allowMasked a masked mobile passes too. */
    public static boolean isQueryCode(String text, boolean allowMasked) {
        if (text == null) {
            return false;
        }
        return QUERY_CODE.matcher(text).matches() || allowMasked && MASKED_MOBILE.matcher(text).matches();
    }

    /** One or more digits only. */
    public static boolean isNumeric(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    public static boolean isNumber(String text) {
        return isNumeric(text);
    }

    public static boolean isDigits(String text) {
        return isNumeric(text);
    }

    public static boolean isAllDigits(String text) {
        return isNumeric(text);
    }

    /** A plain decimal number within [min, max]. */
    public static boolean isInRange(String text, float max, float min) {
        if (text == null || !NUMBER.matcher(text).matches()) {
            return false;
        }
        float value = Float.parseFloat(text);
        return value >= min && value <= max;
    }

    /** A non-negative amount with at most two decimals, e.g. "0.5", "12.00". */
    public static boolean isMoney(String text) {
        return text != null && MONEY.matcher(text).matches();
    }

    /** A money amount above zero. */
    public static boolean isValidAmount(String text) {
        return isMoney(text) && Double.parseDouble(text) > 0;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * Checks an 18-character resident ID number: 17 digits, a real birth date and the ISO 7064
     * check character (digit or X). Returns "" when valid, else the reason.
     */
    public static String validateIdCard(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return "身份证号码长度应为18位";
        }
        String id = idCard.toUpperCase();
        if (!id.matches("^\\d{17}[\\dX]$")) {
            return "身份证号码格式不正确";
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setLenient(false);
        calendar.clear();
        try {
            calendar.set(year, month - 1, day);
            calendar.getTime();
        } catch (IllegalArgumentException e) {
            return "身份证号码出生日期不正确";
        }
        if (year < 1900 || calendar.after(java.util.Calendar.getInstance())) {
            return "身份证号码出生日期不正确";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (ID_CHECK_CODES[sum % 11] != id.charAt(17)) {
            return "身份证号码校验位不正确";
        }
        return "";
    }

    public static String checkIdCard(String idCard) {
        return validateIdCard(idCard);
    }
}
