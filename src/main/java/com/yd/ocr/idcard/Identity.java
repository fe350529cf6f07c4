/*
 * Checks OCR output from ID cards: getId scans the text for a valid 18-character ID number, and
 * checkNameByRegex accepts Chinese names, including ·-joined minority names.
 */
package com.yd.ocr.idcard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 身份证识别结果的校验
 */
public class Identity {
    private static final Pattern ID_PATTERN = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Returns the first 18-character citizen ID number in the OCR text whose check digit
     * (GB 11643) is right, with a lower-case x upper-cased; "" when there is none.
     */
    public static String getId(String text) {
        if (text == null) {
            return "";
        }
        // Every 18-character window is tried from left to right, so in a longer digit run the
        // first window with a right check digit wins.
        for (int start = 0; start + 18 <= text.length(); start++) {
            Matcher m = ID_PATTERN.matcher(text).region(start, start + 18);
            if (m.matches()) {
                String id = m.group().toUpperCase();
                // Upper-casing first lets a trailing x match the 'X' entry of CHECK_CODES.
                if (checkCode(id) == id.charAt(17)) {
                    return id;
                }
            }
        }
        return "";
    }

    private static char checkCode(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: seventeen 1s give the weight sum 100, and 100 % 11 = 1, so the check digit is
        // '0' and 111111111111111110 passes.
        return CHECK_CODES[sum % 11];
    }

    /** 姓名由2个以上汉字组成，少数民族姓名可用"·"分隔 */
    public static boolean checkNameByRegex(String name) {
        // The length check rejects one-character names, which the pattern alone would allow.
        return name != null && name.length() >= 2 && NAME_PATTERN.matcher(name).matches();
    }
}
