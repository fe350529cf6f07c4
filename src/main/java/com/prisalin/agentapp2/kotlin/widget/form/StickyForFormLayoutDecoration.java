/*
 * Draws a copy of a sticky row over the top of a RecyclerView laid out by FormLayoutManager, so a
 * header row stays pinned while the rows under it scroll. On each draw pass it finds the first
 * visible sticky child and picks the row that should be pinned. It binds a private adapter holder
 * to that row, measures and lays it out off screen, and paints it shifted by the horizontal scroll
 * offset. When the next sticky row reaches the copy, the copy is pushed up by the overlap, so the
 * new row seems to push it out. Rebinding is skipped while the same position stays pinned, and an
 * adapter observer forces a rebind after any data change.
 */
package com.prisalin.agentapp2.kotlin.widget.form;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.TreeSet;

/**
 * RecyclerView 悬浮吸顶
 */
public abstract class StickyForFormLayoutDecoration extends RecyclerView.ItemDecoration {

    public abstract int getStickyViewType();

    public abstract boolean isStickyView(View view);

    /**
     * Made once per adapter for the sticky view type; it is never attached to the RecyclerView,
     * only drawn by hand.
     */
    private RecyclerView.ViewHolder mStickyViewHolder;
    private View mStickyItemView;

    /**
     * Pixels by which the pinned copy is shifted up while the next sticky row overlaps it.
     */
    private int mStickyTopMargin;
    private boolean mCurrentFindStickyView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * Position bound into the sticky holder; -1 means none, so the next bind always runs.
     */
    private int mBindPosition = -1;
    private int mStickItemViewHeight;
    /**
     * Adapter positions of every sticky row seen while drawing. They are kept sorted and only
     * cleared when the adapter changes, so the row above a position can still be found after it
     * scrolls out of view.
     */
    private final TreeSet<Integer> mStickyPositionList = new TreeSet<>();
    private FormLayoutManager mLayoutManager;
    /**
     * Every change clears mBindPosition, so the copy is rebound with fresh data even if the same
     * position stays pinned; the position set is not cleared here.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mBindPosition = -1;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mBindPosition = -1;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mBindPosition = -1;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mBindPosition = -1;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mBindPosition = -1;
        }
    };

    @Override
    public void onDrawOver(@androidx.annotation.NonNull Canvas c, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.onDrawOver(c, parent, state);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Only FormLayoutManager gives the first visible position and the horizontal offset used
        // here; with any other manager nothing is drawn.
        if (manager == null || !(manager instanceof FormLayoutManager)) {
            return;
        }
        mLayoutManager = (FormLayoutManager) manager;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        // Creates the sticky holder from the current adapter, and again whenever the adapter
        // changes.
        initStickyHolder(parent, adapter);
        mCurrentFindStickyView = false;
        FormLayoutManager manager1 = (FormLayoutManager) manager;
        int childCount = parent.getChildCount();
        int recyclerWidth = parent.getMeasuredWidth();
        int firstPosition = mLayoutManager.getFirstVisibleItemPosition();
        // Only the first sticky child in child order is handled; the break at the end of the loop
        // stops after it.
        for (int i = 0; i < childCount; i++) {
            View stickyView = parent.getChildAt(i);
            if (!isStickyView(stickyView)) continue;
            mCurrentFindStickyView = true;
            int adapterPosition = mLayoutManager.getPosition(stickyView);
            mStickyPositionList.add(adapterPosition);
            boolean needDraw = false;
            // This sticky row has reached or passed the top, so it is pinned itself, and the
            // second sticky child's top decides how far the copy is pushed up.
            if (stickyView.getTop() <= 0) {
                bindDataAndLayoutForStickyView(adapterPosition, recyclerWidth);
                View nextStickyView = getNextStickyView(parent);
                mStickyTopMargin = nextStickyView == null ? 0 : getTopMargin(nextStickyView, mStickyItemView);
                needDraw = true;
            } else {
                // The first sticky row is still below the top, so the pinned row is the nearest
                // earlier sticky position seen before, pushed up as this row nears it; if none has
                // been seen, -1 means nothing is drawn.
                Object upStickyView = mStickyPositionList.lower(adapterPosition);
                if (upStickyView == null) upStickyView = -1;
                int upPosition = (int) upStickyView;
                if (upPosition >= 0) {
                    bindDataAndLayoutForStickyView(upPosition, recyclerWidth);
                    mStickyTopMargin = getTopMargin(stickyView, mStickyItemView);
                    needDraw = true;
                }
            }
            if (needDraw) drawStickyItemView(c, manager1);
            break;
        }
        // No sticky row is on screen, so the nearest sticky position above the first visible item
        // is pinned; the test firstPosition > first() ensures lower() finds one, so the unboxing
        // never meets null.
        if (!mCurrentFindStickyView) {
            mStickyTopMargin = 0;
            if (mStickyPositionList.size() > 0) {
                if (firstPosition > mStickyPositionList.first() && mStickyItemView != null) {
                    int position = mStickyPositionList.lower(firstPosition);
                    bindDataAndLayoutForStickyView(position, recyclerWidth);
                    drawStickyItemView(c, manager1);
                }
            }
        }
    }

    private void bindDataAndLayoutForStickyView(int position, int measureWidth) {
        // Skips the bind when that position is already bound, which holds while scrolling within
        // one section.
        if (mBindPosition == position || mStickyViewHolder == null) return;
        mBindPosition = position;
        mAdapter.onBindViewHolder(mStickyViewHolder, mBindPosition);
        measureStickyView(measureWidth);
        mStickItemViewHeight = mStickyItemView.getMeasuredHeight();
        // Laid out at the origin; drawing moves it into place with a canvas translate.
        mStickyItemView.layout(0, 0, mStickyItemView.getMeasuredWidth(), mStickyItemView.getMeasuredHeight());
    }

    private void initStickyHolder(RecyclerView parent, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // With the same adapter, the holder and the collected positions stay; a new adapter moves
        // the observer over, forgets the old positions and gets a fresh holder.
        if (mAdapter == adapter) return;
        if (mAdapter != null) mAdapter.unregisterAdapterDataObserver(mDataObserver);
        mAdapter = adapter;
        mAdapter.registerAdapterDataObserver(mDataObserver);
        mBindPosition = -1;
        mStickyPositionList.clear();
        mStickyViewHolder = adapter.createViewHolder(parent, getStickyViewType());
        mStickyItemView = mStickyViewHolder.itemView;
    }

    private View getNextStickyView(RecyclerView parent) {
        int childCount = parent.getChildCount();
        int stickCount = 0;
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (isStickyView(view)) {
                stickCount++;
                // Returns the second sticky child, because the first is the one being pinned.
                if (stickCount == 2) return view;
            }
        }
        return null;
    }

    private void measureStickyView(int measureWidth) {
        // Measures only when the view requests layout, so an unchanged row keeps its last size.
        if (mStickyItemView == null || !mStickyItemView.isLayoutRequested()) return;
        // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so with UNSPECIFIED the row
        // takes the width it wants.
        int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.UNSPECIFIED);
        int heightSpec;
        ViewGroup.LayoutParams lp = mStickyItemView.getLayoutParams();
        // A fixed positive layout height is used exactly; a wrap or match height is measured
        // unbounded.
        if (lp != null && lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.UNSPECIFIED);
        }
        mStickyItemView.measure(widthSpec, heightSpec);
    }


    private int getTopMargin(View nextStickyView, View currentStickyView) {
        int stickyViewHeight = currentStickyView.getMeasuredHeight();
        int nextStickyViewTop = nextStickyView.getTop();
        // For example, copy height 100 and next row top 40 give 100 - 40 = 60, so the copy is
        // drawn 60 up and its bottom meets the next row; a top of 150 or a negative top gives 0.
        if (nextStickyViewTop < 0 || stickyViewHeight < nextStickyViewTop)
            return 0;
        else return currentStickyView.getMeasuredHeight() - nextStickyView.getTop();
    }

    private void drawStickyItemView(Canvas canvas, FormLayoutManager manager) {
        if (mStickyItemView == null) return;
        // Shifting by the horizontal scroll offset keeps the copy's columns in line with the
        // scrolled rows, and restoreToCount keeps the translation from affecting later drawing.
        int offset = manager.getScrollOffsetX();
        int saveCount = canvas.save();
        canvas.translate(-offset, -mStickyTopMargin);
        mStickyItemView.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
