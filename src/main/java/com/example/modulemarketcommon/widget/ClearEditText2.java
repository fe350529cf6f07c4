/*
 * Adds a clear icon to an edit text that appears while there is text and empties the field when
 * tapped, and strips spaces and line breaks from pasted text. The text watcher sets clearIcon, and
 * onTouchEvent reads it to detect a tap on the icon. onTextContextMenuItem rewrites the clipboard
 * before the normal paste runs.
 */
package com.example.modulemarketcommon.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.example.modulemarketcommon.R;

public class ClearEditText2 extends AppCompatEditText {
    private Drawable clearIcon;

    public ClearEditText2(Context context) {
        this(context, null);
    }

    public ClearEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTextWatcher(context);
    }

    public ClearEditText2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTextWatcher(context);
    }

    private void setupTextWatcher(final Context context) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Loaded on each edit that leaves text and set to null when the field is empty, so
                // the icon disappears as soon as the field is cleared.
                clearIcon = TextUtils.isEmpty(s) ? null :
                        getContext().getResources().getDrawable(R.drawable.edittext_clear);
                setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
                if (clearIcon != null) {
                    clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // 将空格、换行符、回车符等替换为空字符串
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null && clipboardManager.getText() != null) {
                String text = clipboardManager.getText().toString();
                // The clipboard itself is overwritten before super pastes from it, so the stripped
                // text stays on the clipboard for later pastes. For example, "12 34" followed by a
                // newline becomes "1234". Tabs and other whitespace are left in place.
                clipboardManager.setText(text.replaceAll(" ", "").replaceAll("\n", "").replaceAll("\r", ""));
            }
        }

        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clearIcon != null) {
            // Only release events are checked, and only by horizontal position. Anything between
            // the left edge of the right padding area, which holds the icon, and the inner padding
            // edge counts as a tap on the icon.
            if (!TextUtils.isEmpty(getText())) {
                // clearIcon最小的(x,y)是(getWidth() - getTotalPaddingRight(),0),
                // 它的最大的(x,y)是(getWidth() - getPaddingRight(), y)
                if (event.getX() > getWidth() - getTotalPaddingRight()
                        && event.getX() < (getWidth() - getPaddingRight())) {
                    getText().clear();
                    // Consumes the release so the base class does not handle it.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
