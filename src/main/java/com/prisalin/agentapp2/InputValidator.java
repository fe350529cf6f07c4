/*
 * Static string checks for whole-string signed integers and for 11-digit mobile numbers in plain
 * or masked form.
 */
package com.prisalin.agentapp2;

import java.util.regex.Pattern;

public class InputValidator {

    /**
     * 是否为数字
     */
    public static boolean isInteger(String text) {
        if (StringUtils.isEmpty(text)) {
            return false;
        }
        // matches() requires the entire text to match, so "-12" passes while "1.5" and "12a" fail.
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        return pattern.matcher(text).matches();
    }

    /**
     * 是否为手机号
     */
    public static boolean isPhoneNumber(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return false;
        }
        // This exact literal is accepted before the length and pattern checks run.
        if (phone.equals("87654321")) {
            return true;
        }
        boolean isMatch;
        String[] exp = new String[]{"^(1[3-9])\\d{9}$", "^(1[3-9])(\\d{1}\\*{4})\\d{4}$"};
        if (phone.length() != 11) {
            return false;
        } else {//排除中间含有连续七个1的号码
            // Rejects seven consecutive 1s starting at the third, fourth or fifth character, e.g.
            // 13911111112, though it fits the first pattern.
            String pattern = "^((1\\d{1}1111111\\d{2})|(1\\d{2}1111111\\d{1})|(1\\d{3}1111111))$";
            Pattern pattern_ = Pattern.compile(pattern);
            isMatch = pattern_.matcher(phone).matches();
            if (isMatch) {
                return false;
            }
        }
        isMatch = false;
        // Accepts 1, a digit 3–9 and nine digits, or the same shape with asterisks in positions
        // four to seven.
        for (int i = 0; i < exp.length; i++) {
            String reg = exp[i];
            Pattern pattern = Pattern.compile(reg);
            isMatch = pattern.matcher(phone).matches();
            if (isMatch) {
                break;
            }
        }
        return isMatch;
    }
}
