/*
 * A text view that swaps text colour, background resource and text between a selected set and a
 * normal set, showing the selected set while it is selected or pressed. Values come from styled
 * attributes with fallbacks and can be replaced through chained setters. Those setters only store
 * values, which take effect the next time apply, setSelected or setPressed runs.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.prisalin.agentapp2.R;

public class StatusTextView extends AppCompatTextView {

    private int selectedTextColor;
    private CharSequence selectedText;
    private int normalTextColor;
    private CharSequence normalText;
    private int selectedBackground;
    private int normalBackground;
    private final Context context;


    public StatusTextView(Context context) {
        this(context, null);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StatusTextView);
        selectedTextColor = array.getColor(R.styleable.StatusTextView_stv_selectedTextColor, getCurrentTextColor());
        // The normal colour falls back to the selected colour, which falls back to the text colour
        // already set on the view.
        normalTextColor = array.getColor(R.styleable.StatusTextView_stv_normalTextColor, selectedTextColor);
        selectedBackground = array.getResourceId(R.styleable.StatusTextView_stv_selectedBackground, 0);
        // With only the selected background given, the normal one copies it, so both pass the
        // positive-id check in setState.
        normalBackground = array.getResourceId(R.styleable.StatusTextView_stv_normalBackground, selectedBackground);
        selectedText = array.getText(1);
        normalText = array.getText(4);
        // An empty selected text becomes empty, and an empty normal text copies the selected one;
        // if both end up empty, setState leaves the view's text alone.
        selectedText = TextUtils.isEmpty(selectedText) ? "" : selectedText;
        normalText = TextUtils.isEmpty(normalText) ? selectedText : normalText;
        array.recycle();
        refreshState();
    }

    private void refreshState() {
        setSelected(isSelected());
    }

    private void setState(boolean selected) {
        setTextColor(selected ? selectedTextColor : normalTextColor);
        // A missing id of 0 on either side means the background is never changed by state.
        if (selectedBackground > 0 && normalBackground > 0) {
            setBackgroundResource(selected ? selectedBackground : normalBackground);
        }
        // Text is swapped only when both are non-empty, so a view without status texts keeps
        // whatever text it was given.
        if (!TextUtils.isEmpty(selectedText) && !TextUtils.isEmpty(normalText)) {
            setText(selected ? selectedText : normalText);
        }
    }

    /**
     * Call after the setters below to show their values; it reapplies the current selected state.
     */
    public StatusTextView apply() {
        refreshState();
        return this;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Pressing forces the selected look; releasing reverts only if the view is not selected.
        setState(pressed || isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setState(selected);
    }

    public StatusTextView setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public StatusTextView setSelectedText(CharSequence selectedText) {
        this.selectedText = selectedText;
        return this;
    }

    public StatusTextView setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        return this;
    }

    public StatusTextView setNormalText(CharSequence normalText) {
        this.normalText = normalText;
        return this;
    }
}
