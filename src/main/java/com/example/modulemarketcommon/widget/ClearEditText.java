/*
 * Shows a clear icon at the right edge of an edit text whenever it holds text, and empties the
 * field when that icon is tapped. The text watcher keeps clearIcon in step with the content.
 * onTouchEvent then checks that clearIcon is set and that the finger lifted in the right padding
 * area to decide whether the icon was hit.
 */
package com.example.modulemarketcommon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.example.modulemarketcommon.R;

public class ClearEditText extends AppCompatEditText {
    /**
     * Null while the field is empty; it also serves as the flag onTouchEvent checks.
     */
    private Drawable clearIcon;
    public ClearEditText(Context context) {
        this(context,null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTextWatcher(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
                // Runs on every edit. It loads a fresh drawable whenever there is text and drops
                // it once the text is empty, so clearing the text also removes the icon.
                clearIcon = TextUtils.isEmpty(s) ? null :
                        getContext().getResources().getDrawable(R.drawable.edittext_clear);
                setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
                if(clearIcon!=null) {
                    clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is checked and the vertical position is ignored, so any release
        // inside the icon's column counts.
        if (event.getAction() == MotionEvent.ACTION_UP && clearIcon != null) {
            // The compound drawable sits in the right padding area. With width 500, right padding
            // 20 and a 40 px icon, total right padding is 60, so a release at x between 440 and
            // 480 clears the text.
            if (!TextUtils.isEmpty(getText())) {
                // clearIcon最小的(x,y)是(getWidth() - getTotalPaddingRight(),0),
                // 它的最大的(x,y)是(getWidth() - getPaddingRight(), y)
                if (event.getX() > getWidth() - getTotalPaddingRight()
                        && event.getX() < (getWidth() - getPaddingRight())) {
                    getText().clear();
                    // Returning true consumes the release, so the base class does not also handle
                    // it.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
