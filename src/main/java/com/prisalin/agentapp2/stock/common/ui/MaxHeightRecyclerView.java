/*
 * RecyclerView that caps its measured height at maxHeight, read from the mhr_maxHeight layout
 * attribute or set in code, so longer content scrolls inside the capped area.
 */
package com.prisalin.agentapp2.stock.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;

/**
 * 实现具有最大高度，超过指定高度后，支持滚动的RecyclerView。
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private final Context context;
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.recyclerViewStyle);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // A missing attribute gives 0, which means no limit.
        this.maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_mhr_maxHeight, 0);
        a.recycle();

    }

    /**
     * Lets RecyclerView measure normally, then shrinks only the height when it exceeds a positive
     * limit; width is kept. Example: limit 300 turns content 500 into 300, while content 200 stays
     * 200.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int height = getMeasuredHeight();
        if (maxHeight > 0) {
            if (height > maxHeight) {
                height = maxHeight;
                setMeasuredDimension(getMeasuredWidth(), height);
            }
        }
    }

    /**
     * requestLayout makes the new limit apply on the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }
}
