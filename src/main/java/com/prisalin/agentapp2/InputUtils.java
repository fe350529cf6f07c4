/*
 * Helpers for text entry: a name check, two InputFilter factories for EditText, and calls that
 * lock or unlock an EditText and hide or show the soft keyboard.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputUtils {

    /**
     * 校验用户名: 最小长度2，最大长度10
     */
    public static boolean isValidName(String input) {
        // The lookahead requires at least one CJK ideograph or Latin letter anywhere, and .{2,10}
        // bounds the whole input to 2–10 chars with no line breaks: "a1" passes, "12" fails, and
        // an 11-letter name fails.
        String regex = "^(?=.*[\\u4e00-\\u9fa5a-zA-Z].*).{2,10}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    /**
     * EditText 表情过滤
     */
    public static InputFilter createEmojiFilter() {
        //过滤Emoji表情
        return (source, start, end, dest, dstart, dend) -> {
            Pattern mPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]|[\\n]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher emojiMatcher = mPattern.matcher(source);
            // A match anywhere in the inserted source, including newlines, rejects the whole
            // insertion by returning ""; returning null accepts the insertion unchanged.
            if (emojiMatcher.find()) {
                return "";
            }

            return null;
        };
    }

    public static InputFilter createNoSpaceNewlineFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            String part = source.subSequence(start, end).toString();
            // Null keeps the insertion as typed; otherwise only the stripped text is inserted, so
            // pasting "a b\n" inserts "ab".
            if (part.indexOf('\n') < 0 && part.indexOf(' ') < 0) {
                return null;
            }
            return part.replace("\n", "").replace(" ", "");
        };
    }

    /**
     * 禁用 EditText
     */
    public static void disableFocus(EditText editText, Activity activity) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        // The keyboard is hidden through the activity's window because the EditText can no longer
        // take focus.
        KeyboardUtils.hideKeyboard(activity.getWindow());
    }

    /**
     * 启用 EditText
     */
    public static void enableFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus must be requested before showSoftInput, which only opens the keyboard for the view
        // that holds focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
