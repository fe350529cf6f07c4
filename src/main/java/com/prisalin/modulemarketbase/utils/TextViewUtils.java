/*
 * Static helpers that set or clear a TextView's compound drawables and shorten strings to a fixed
 * number of characters with a trailing ellipsis. The two shortening methods decide only by
 * character count, so the result does not depend on the Paint passed in.
 */
package com.prisalin.modulemarketbase.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * 隐藏textview的drawblable
     * @param text
     */
    public static void hideTextDrawable(TextView text) {

        // Passing null for all four positions removes every compound drawable, not just the right
        // one.
        text.setCompoundDrawables(null,null,null,null);
    }


    public static void setTextDrawable(Context context,TextView text,int drawableid) {
        Drawable drawback_right = context.getResources().getDrawable(drawableid);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is given its
        // minimum width and height as its natural size.
        drawback_right.setBounds(0,0,drawback_right.getMinimumWidth(),
                drawback_right.getMinimumHeight());
        // The drawable goes on the right; the left, top and bottom drawables are cleared.
        text.setCompoundDrawables(null,null,drawback_right,null);
    }

    /**
     * 判断TV是否超出一行,并进行截取
     * @param text
     * @param paint
     * @return
     */
    public static String substringForReceiverWidth(String text,Paint paint) {


        // Text of 11 characters or fewer is returned as is; a 12-character string becomes its
        // first 11 characters plus "...", 14 characters in total. Null text throws here.
        if (text.length() <= 11) {
            return text;
        }

        Rect bounds = new Rect();

        // 第一行的字符串
        String line1 = text.substring(0, 11);
        paint.getTextBounds(line1, 0, line1.length(), bounds);

        return line1 + "...";

    }
    /**
     * 判断TV是否超出一行,并进行截取
     * @param text
     * @param paint
     * @return
     */
    public static String substringForSenderWidth(String text,Paint paint) {


        // Same rule with a limit of 15: a 20-character string becomes 15 characters plus "...", 18
        // in all.
        if (text.length() <= 15) {
            return text;
        }

        Rect bounds = new Rect();

        // 第一行的字符串
        String line1 = text.substring(0, 15);
        paint.getTextBounds(line1, 0, line1.length(), bounds);

        return line1 + "...";

    }

}
