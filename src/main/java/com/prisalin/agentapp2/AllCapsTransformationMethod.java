/*
 * Shows text upper-cased using the locale read from the resources configuration, while the
 * underlying text stays as typed. Focus changes are ignored.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class AllCapsTransformationMethod implements TransformationMethod {
    private Locale locale;

    public AllCapsTransformationMethod(Context context) {
        // The locale is read once here and never refreshed, so this instance keeps using the
        // locale it was created with.
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return (source != null) ? source.toString().toUpperCase(locale) : null;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText,
                               boolean focused, int direction,
                               Rect previouslyFocusedRect) {}
}
