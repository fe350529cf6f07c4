/*
 * Small static helpers shared by forms: whether a string equals one of several values, whether any
 * of some strings has content, whether a value changed, and whether the logged-in user has the
 * parent account type; plus joining a list through a Mapper and capping an EditText's length.
 * Several methods only forward to another: containsState to equalsAny, isAnyNotEmpty, isValidPhone
 * and hasPhone to anyNotEmpty, and joinBy to join. Each pair therefore gives the same result. No
 * state is kept between calls.
 */
package com.prisalin.agentapp2;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.List;

/**
 * Text checks on parcel states and phones, list joining, and an input length cap.
 */
public class EditTextUtils {

    /**
     * Turns one list item into the text that join appends; join calls it once per item, in list
     * order.
     */
    public interface Mapper<T> {
        String map(T item);
    }

    /** True when text equals one of the values; a null text matches none. */
    public static boolean equalsAny(String text, String... values) {
        if (text == null) {
            return false;
        }
        for (String value : values) {
            if (text.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsState(String state, String... states) {
        return equalsAny(state, states);
    }

    /**
     * Returns true at the first text that StringUtils.isEmpty does not count as empty; with no
     * texts passed the loop never runs and the result is false.
     */
    public static boolean anyNotEmpty(String... texts) {
        for (String text : texts) {
            if (!StringUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyNotEmpty(String first, String second) {
        return anyNotEmpty(first, second);
    }

    /** A parcel can be reached when it has a phone or a registered user id. */
    public static boolean isValidPhone(String phone, String userId) {
        return anyNotEmpty(phone, userId);
    }

    public static boolean hasPhone(String phone, String userId) {
        return anyNotEmpty(phone, userId);
    }

    public static boolean hasChanged(String newValue, String oldValue) {
        // null and null give false, null and "a" true, "a" and null true (equals(null) is false),
        // "a" and "a" false.
        return newValue == null ? oldValue != null : !newValue.equals(oldValue);
    }

    public static boolean isParentAccount() {
        UserInfo user = UserManager.getUser();
        // The constant is on the left so a null accountType gives false rather than throwing.
        return user != null && "acctype_parent".equals(user.accountType);
    }

    public static <T> String join(List<T> items, String separator, Mapper<T> mapper) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (T item : items) {
                // The separator goes in only once something has been appended: ["a","b","c"] with
                // "," gives "a,b,c", but ["", "b"] gives "b", because an empty first text leaves
                // the builder empty.
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(mapper.map(item));
            }
        }
        return sb.toString();
    }

    public static <T> String joinBy(List<T> items, String separator, Mapper<T> mapper) {
        return join(items, separator, mapper);
    }

    public static void setMaxLength(EditText editText, int maxLength) {
        // setFilters replaces every filter already on the field with this single length cap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
