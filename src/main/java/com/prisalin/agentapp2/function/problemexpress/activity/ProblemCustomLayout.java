/*
 * A FrameLayout that wraps its own background in a PathMaskDrawable and, after every layout pass,
 * gives that drawable a rounded rectangle that matches the child with id rl_scan_view. All three
 * constructors run the same wrapping step, so whatever background the view holds at construction
 * is the one that gets wrapped. The path is rebuilt from the child's current bounds each time
 * onLayout runs, which keeps the shape aligned when the child moves or resizes. If the child is
 * not found, no new path is set, and the drawable keeps whatever path it had before.
 */
package com.prisalin.agentapp2.function.problemexpress.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.in_warehouse.activity.PathMaskDrawable;

public class ProblemCustomLayout extends FrameLayout {
    private PathMaskDrawable roundClipDrawable;
    private Context context;

    public ProblemCustomLayout(Context context) {
        super(context);
        this.context = context;
        initBackground(context, null, 0);  //初始化圆角背景图
    }

    public ProblemCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBackground(context, attrs, 0);
    }

    public ProblemCustomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initBackground(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    private void initBackground(Context context, AttributeSet attrs, final int def) {
        // getBackground() is read after the super constructor has applied the attributes; a later
        // setBackground call on this view replaces the wrapper, while this field still points to
        // the old drawable.
        roundClipDrawable = new PathMaskDrawable(getBackground());
        setBackground(roundClipDrawable);
    }

    private void clipScanView() {
        final View scanView = this.findViewById(R.id.rl_scan_view);  //获取扫描框
        Path path = null;
        if (scanView != null) {
            path = new Path();
            // The bounds come from the child's position relative to this layout, and both corner
            // radii are 10dp converted to pixels.
            path.addRoundRect(new RectF(scanView.getLeft(), scanView.getTop(), scanView.getRight(), scanView.getBottom()), dpToPx(context, 10), dpToPx(context, 10), Path.Direction.CW);
        }
        if (path != null) {
            roundClipDrawable.setPath(path);
        }
    }
    /**
     * Rounds to the nearest pixel: at density 2.75, 10dp gives 10 * 2.75 + 0.5 = 28.0, which the
     * cast turns into 28.
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Must run after super.onLayout, because the scan view's left, top, right and bottom are
        // only final once the children have been positioned.
        clipScanView();
    }

}
