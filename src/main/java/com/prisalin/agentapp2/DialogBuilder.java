package com.prisalin.agentapp2;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Ready-made MaterialDialog builders.
 */
public class DialogBuilder {

    /**
     * A spinning progress with the message; horizontal picks the bar instead of the circle.
     */
    public static MaterialDialog.Builder createLoadingBuilder(Context context, String content, boolean horizontal) {
        return new MaterialDialog.Builder(context)
                .content(content)
                .progress(true, 0)
                .progressIndeterminateStyle(horizontal);
    }

    /**
     * A message with a single button that closes the dialog.
     */
    public static MaterialDialog.Builder create(Context context, String content, String positiveText) {
        return new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(positiveText);
    }
}
