package com.prisalin.agentapp2.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A SlideRecyclerView whose rows are cards: the card stays, its one child (content and menu)
 * slides inside it.
 */
public class SlideRecyclerViewInCardView extends SlideRecyclerView {

    public SlideRecyclerViewInCardView(@NonNull Context context) {
        super(context);
    }

    public SlideRecyclerViewInCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerViewInCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View slidingViewOf(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() == 1) {
            return ((ViewGroup) row).getChildAt(0);
        }
        return row;
    }
}
