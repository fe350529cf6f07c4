/*
 * A ProgressBar fixed to indeterminate mode, so it always spins instead of showing progress; both
 * constructors end in the two-argument one.
 */
package com.prisalin.modulemarketbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的旋转指示器
 */
public class SpinView extends ProgressBar {

    public SpinView(Context context) {
        this(context, null);
    }

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
