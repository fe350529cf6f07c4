package com.prisalin.agentapp2;

import android.text.TextUtils;

import com.prisalin.modulemarketbase.utils.UIUtils;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's string helper. Text is "empty" when it is null or has no characters, "blank" when it
 * is empty or only whitespace. A masked phone keeps the first 3 and last 4 digits of an 11-digit
 * number (138****5678); a masked name keeps its first character.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** A value that is there: not null, and not empty when it is text, a collection or a map. */
    public static boolean isNotEmpty(Object value) {
        if (value instanceof CharSequence) {
            return !isEmpty((CharSequence) value);
        }
        if (value instanceof java.util.Collection) {
            return !((java.util.Collection<?>) value).isEmpty();
        }
        if (value instanceof java.util.Map) {
            return !((java.util.Map<?, ?>) value).isEmpty();
        }
        return value != null;
    }

    public static boolean notEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /** True when any of the values is empty, or when none is given. */
    public static boolean isAnyEmpty(CharSequence... texts) {
        if (texts == null || texts.length == 0) {
            return true;
        }
        for (CharSequence text : texts) {
            if (isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasEmpty(CharSequence... texts) {
        return isAnyEmpty(texts);
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean notNull(Object value) {
        return value != null;
    }

    public static boolean isValid(Object value) {
        return value != null;
    }

    public static boolean isValidEvent(Object event) {
        return event != null;
    }

    public static boolean isEventValid(Object event) {
        return event != null;
    }

    /** True when all given texts are equal (null equals only null); two texts compare as usual. */
    public static boolean isEqual(CharSequence... texts) {
        if (texts == null) {
            return false;
        }
        for (int i = 1; i < texts.length; i++) {
            if (!TextUtils.equals(texts[0], texts[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEquals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSame(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSameText(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equalsValue(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equalsText(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String safeString(String text) {
        return nullToEmpty(text);
    }

    public static String nonNull(String text) {
        return nullToEmpty(text);
    }

    public static String orEmpty(String text) {
        return nullToEmpty(text);
    }

    public static String emptyIfNull(String text) {
        return nullToEmpty(text);
    }

    public static String safeText(String text) {
        return nullToEmpty(text);
    }

    public static String checkString(String text) {
        return nullToEmpty(text);
    }

    public static String toSafeString(Object value) {
        return valueOf(value);
    }

    /** The value's text, or "" for null. */
    public static String valueOf(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String defaultIfEmpty(String text, String defaultText) {
        return isEmpty(text) ? defaultText : text;
    }

    public static String valueOrDefault(String text, String defaultText) {
        return defaultIfEmpty(text, defaultText);
    }

    public static String getOrDefault(String text, String defaultText) {
        return defaultIfEmpty(text, defaultText);
    }

    public static String orDefault(String text, String defaultText) {
        return defaultIfEmpty(text, defaultText);
    }

    public static String firstNotEmpty(String first, String second) {
        return defaultIfEmpty(first, second);
    }

    public static String firstNonEmpty(String first, String second) {
        return defaultIfEmpty(first, second);
    }

    public static String defaultIfNull(String text, String defaultText) {
        return text == null ? defaultText : text;
    }

    /** Masks the middle four digits of an 11-digit number; other text is returned as is. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return nullToEmpty(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String hidePhone(String phone) {
        return maskPhone(phone);
    }

    public static String formatPhone(String phone) {
        return maskPhone(phone);
    }

    /** Keeps the first character of a name and masks each other one with '*'. */
    public static String maskName(String name) {
        if (name == null || name.length() <= 1) {
            return nullToEmpty(name);
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    public static String hideName(String name) {
        return maskName(name);
    }

    /** The trimmed name, "" for null. */
    public static String formatName(String name) {
        return nullToEmpty(name).trim();
    }

    public static String formatName(String name, int maxLength) {
        return ellipsize(formatName(name), maxLength);
    }

    /** Text longer than maxLength is cut to its first maxLength characters followed by "...". */
    public static String ellipsize(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return nullToEmpty(text);
        }
        return text.substring(0, maxLength) + "...";
    }

    public static String truncate(String text, int maxLength) {
        return ellipsize(text, maxLength);
    }

    public static String abbreviate(String text, int maxLength) {
        return ellipsize(text, maxLength);
    }

    /** text.substring(start, end), with the range clipped to the text; "" for null. */
    public static String substring(int start, int end, String text) {
        if (text == null) {
            return "";
        }
        int to = Math.min(end, text.length());
        int from = Math.max(0, Math.min(start, to));
        return text.substring(from, to);
    }

    /** The text without whitespace, "" for null. */
    public static String normalize(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    /** The company code trimmed, "" for null. */
    public static String formatCompany(String company) {
        return nullToEmpty(company).trim();
    }

    /** All digits of the text, in order. */
    public static String extractDigits(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String extractNumber(String text) {
        return extractDigits(text);
    }

    /** The first 11-digit mobile number among the text's digits, or "". */
    public static String extractPhone(String text) {
        Matcher matcher = MOBILE.matcher(extractDigits(text));
        return matcher.find() ? matcher.group() : "";
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /** A whole number in canonical form (" 007" gives "7"); other text comes back trimmed. */
    public static String toNumber(String text) {
        String trimmed = nullToEmpty(text).trim();
        try {
            return String.valueOf(Long.parseLong(trimmed));
        } catch (NumberFormatException e) {
            return trimmed;
        }
    }

    /** An amount with two decimals, e.g. "3.5" gives "3.50"; text that is no number gives "0.00". */
    public static String formatAmount(String amount) {
        try {
            return new BigDecimal(isBlank(amount) ? "0" : amount.trim())
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    /** Escapes text for Html.fromHtml, keeping its line breaks. */
    public static String formatHtml(String text) {
        return TextUtils.htmlEncode(nullToEmpty(text)).replace("\n", "<br/>");
    }

    public static String toHtmlText(String text) {
        return formatHtml(text);
    }

    public static String format(String text) {
        return formatHtml(text);
    }

    /** No special characters; see CharacterCheckUtils. */
    public static boolean isValidText(String text) {
        return text != null && CharacterCheckUtils.CharCounter.count(text) == text.length();
    }

    /** A server envelope that reports success and carries a body. */
    public static boolean isValidResult(JSONObject json) {
        return json != null && json.optBoolean("success") && json.has("body");
    }

    /** The value of key in a query string such as "a=1&key=2", or "" when absent. */
    public static String parseValue(String query, String key) {
        if (query == null || key == null) {
            return "";
        }
        int start = query.indexOf('?');
        for (String pair : query.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return "";
    }

    public static String getString(int resId) {
        return UIUtils.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return UIUtils.getString(resId, formatArgs);
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }
}
