package com.prisalin.agentapp2.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Template text field. A field of a template such as [运单号] stands in the text as one coloured
 * span (DataSpan) that is inserted and deleted whole.
 */
public class SpanEditText extends EditText {

    private static final Pattern FIELD = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final int NOTICE_COLOR = Color.parseColor("#3D7EFF");
    private static final int VOICE_COLOR = Color.parseColor("#FF8A00");

    /**
     * Marks one template field; getValue is the field's text, brackets included.
     */
    public static class DataSpan extends ForegroundColorSpan {
        private final String value;

        public DataSpan(String value, int color) {
            super(color);
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public SpanEditText(Context context) {
        super(context);
    }

    public SpanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inserts the field at the cursor (or over the selection).
     */
    public void addSpan(String field) {
        Editable editable = getText();
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), field);
        int from = Math.min(start, end);
        editable.setSpan(new DataSpan(field, NOTICE_COLOR), from, from + field.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(from + field.length());
    }

    public void insertSpan(String field) {
        addSpan(field);
    }

    public static SpannableString subSpanString(String content) {
        return spans(content, NOTICE_COLOR);
    }

    public static SpannableString createSpannable(String content) {
        return spans(content, NOTICE_COLOR);
    }

    public static SpannableString subSpanStringForVoice(String content) {
        return spans(content, VOICE_COLOR);
    }

    public static SpannableString subSpanVoiceString(String content) {
        return spans(content, VOICE_COLOR);
    }

    private static SpannableString spans(String content, int color) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        Matcher matcher = FIELD.matcher(text);
        while (matcher.find()) {
            text.setSpan(new DataSpan(matcher.group(), color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * For the delete key: when the cursor stands right after a field, the whole field goes and
     * true is returned (the key is consumed); otherwise false.
     */
    public static boolean KeyDownHelper(Editable editable) {
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (start < 0 || start != end) {
            return false;
        }
        for (DataSpan span : editable.getSpans(start, end, DataSpan.class)) {
            if (editable.getSpanEnd(span) == start) {
                int spanStart = editable.getSpanStart(span);
                editable.removeSpan(span);
                editable.delete(spanStart, start);
                return true;
            }
        }
        return false;
    }

    public static boolean handleDelete(Editable editable) {
        return KeyDownHelper(editable);
    }
}
