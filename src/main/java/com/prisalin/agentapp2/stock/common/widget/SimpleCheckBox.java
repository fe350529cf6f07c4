/*
 * A TabItemView forced into a horizontal row with vertically centred children, so the icon sits to
 * the left of the text like a check box, and the text margin is always applied as a left margin.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class SimpleCheckBox extends TabItemView {


    public SimpleCheckBox(Context context) {
        this(context, null);
    }

    public SimpleCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs after the superclass constructor, which inflated the children and chose gravity
        // from whatever orientation it saw then; gravity is set again here for the forced
        // orientation.
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }


    @Override
    protected void applyTextMargin() {
        // Called from the superclass constructor, so it can use only superclass fields. The margin
        // is truncated to whole pixels.
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        params.leftMargin = (int) textMargin;
        textView.setLayoutParams(params);
    }


}
