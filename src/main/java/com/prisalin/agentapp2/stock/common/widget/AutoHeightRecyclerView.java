/*
 * Lets a list grow to the full height of its content when it uses a vertical LinearLayoutManager.
 * It does this by replacing the parent's height constraint with an unspecified one before
 * RecyclerView measures. Any other layout manager, or none, keeps the normal height spec.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoHeightRecyclerView extends RecyclerView {
    /**
     * Built once per instance. Integer.MAX_VALUE >> 2 keeps the size inside the bits MeasureSpec
     * reserves for size, since the top two bits hold the mode.
     */
    private final int unboundedHeightSpec;

    public AutoHeightRecyclerView(@NonNull Context context) {
        super(context);
         unboundedHeightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                MeasureSpec.UNSPECIFIED
        );
    }

    public AutoHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        unboundedHeightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                MeasureSpec.UNSPECIFIED
        );
    }

    public AutoHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        unboundedHeightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                MeasureSpec.UNSPECIFIED
        );
    }

    /**
     * Returns false when no layout manager is set yet, so measuring before setLayoutManager falls
     * back to the parent's spec.
     */
    private boolean isVerticalLinearLayout() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) return false;

        return layoutManager instanceof LinearLayoutManager &&
                ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(
                widthSpec,
                isVerticalLinearLayout() ? unboundedHeightSpec : heightSpec
        );
    }
}
