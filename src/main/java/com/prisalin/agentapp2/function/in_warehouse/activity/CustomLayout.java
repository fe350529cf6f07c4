/*
 * Wraps this ConstraintLayout's own background in a PathMaskDrawable and, after every layout pass,
 * hands that drawable a rounded rectangle cut to the current bounds of the rl_scan_view child.
 * Each constructor stores the context and wraps the background once. onLayout then rebuilds the
 * path from the child's latest edges, converting the corner radius from dp to pixels.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisalin.agentapp2.R;

public class CustomLayout extends ConstraintLayout {
    private PathMaskDrawable roundBackground;
    /**
     * Kept in dp and converted to pixels again on each layout pass.
     */
    private int roundRectRadius = 10; // 圆角矩形的半径(dp)
    private Context context;

    public CustomLayout(Context context) {
        super(context);
        this.context = context;
        initBackground(context, null, 0);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBackground(context, attrs, 0);
    }

    public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initBackground(context, attrs, defStyle);
    }

    /**
     * The super constructor has already applied any XML background, so getBackground() here
     * returns it, or null when none is set.
     */
    @SuppressLint("NewApi")
    private void initBackground(Context context, AttributeSet attrs, int defStyle) {
        // 初始背景设为当前背景，后续可更新圆角矩形路径
        roundBackground = new PathMaskDrawable(getBackground());
        // 设置为自定义的 PathMaskDrawable
        setBackground(roundBackground);
    }

    private void applyClipPath() {
        // 获取扫描区域的 View
        View transparentArea = findViewById(R.id.rl_scan_view);
        Path path = null;

        if (transparentArea != null) {
            // getLeft/getTop are relative to the view's own parent, so the rectangle lines up only
            // when rl_scan_view is a direct child of this layout.
            path = new Path();
            // 添加圆角矩形到 Path 中
            path.addRoundRect(new RectF(transparentArea.getLeft(),transparentArea.getTop(), transparentArea.getRight(), transparentArea.getBottom()), dpToPx(context,roundRectRadius), dpToPx(context,roundRectRadius), Path.Direction.CW); // 设置圆角半径
        }


        // If rl_scan_view is not found, the drawable keeps the path it was last given.
        if (path != null) {
            // 使用自定义 PathMaskDrawable 进行区域绘制
            roundBackground.setPath(path);
        }

    }


    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout so the child's bounds are the ones just laid out.
        applyClipPath();
    }

    // 设置圆角半径的方法
    public void setRoundRect(int radius) {
        // Nothing here requests a new layout, so the new radius takes effect at the next onLayout.
        this.roundRectRadius = radius;
    }
}
