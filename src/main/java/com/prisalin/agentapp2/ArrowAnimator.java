package com.prisalin.agentapp2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The up/down arrow drawn at the right of a text that opens or closes a list, and the test that
 * tells a name from a phone number in a search box.
 */
public class ArrowAnimator {

    private ArrowAnimator() {
    }

    /** Draws the arrow resource at the right of the text, in its own size. */
    public static void showArrow(Context context, TextView textView, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public static void hideArrow(TextView textView) {
        textView.setCompoundDrawables(null, null, null, null);
    }

    public static void setDrawableRight(Context context, TextView textView, int drawableRes) {
        showArrow(context, textView, drawableRes);
    }

    public static void setArrowDrawable(Context context, TextView textView, int drawableRes) {
        showArrow(context, textView, drawableRes);
    }

    public static void setArrow(Context context, TextView textView, int drawableRes) {
        showArrow(context, textView, drawableRes);
    }

    public static void animate(Context context, TextView textView, int drawableRes) {
        showArrow(context, textView, drawableRes);
    }

    /** A text with any character other than a digit is taken as a name, otherwise as a phone. */
    public static boolean isName(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        for (char c : text.trim().toCharArray()) {
            if (!Character.isDigit(c)) {
                return true;
            }
        }
        return false;
    }
}
