/*
 * Lays out adapter items in one vertical column, each child placed at the left padding with its
 * own measured width, and scrolls all children together both vertically and horizontally. For a
 * vertical scroll, fillVerticalBy decides how much of the distance can be used and attaches
 * children at the edge being revealed; then every child is shifted and those that left the view
 * are recycled. Horizontal scrolls are clamped against the widest attached child, whose width is
 * kept in viewWidths. The running horizontal shift is kept in scrollOffsetX so newly attached
 * children line up with the rest. A full layout rebuilds the column from firstVisiblePosition and
 * resets that shift.
 */
package com.prisalin.agentapp2.kotlin.widget.form;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class FormLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    /**
     * Adapter position of the first attached child, and the item the next full layout starts from;
     * scrollToPosition sets it and fillFromAnchor falls back to 0 when it is out of range.
     */
    private int firstVisiblePosition;
    /**
     * Adapter position of the last attached child, refreshed by a full layout and after every
     * vertical scroll.
     */
    private int lastVisiblePosition;
    /**
     * Total horizontal shift applied to the children; positive means content moved left by that
     * many pixels, and each child attached during a vertical scroll is shifted by its negative.
     */
    private int scrollOffsetX;
    /**
     * Decorated width of each attached child, keyed weakly by view; entries are dropped on recycle
     * and cleared on every full layout, and the widest one bounds horizontal scrolling.
     */
    private final WeakHashMap<View, Integer> viewWidths = new WeakHashMap();

    /**
     * Returns how much of dy can be scrolled, with the same sign, and attaches children at the
     * revealed edge so the gap is covered before the caller offsets everything; movement stops at
     * the last child's bottom or the first child's top once no further item exists.
     */
    private final int fillVerticalBy(int dy, RecyclerView.Recycler recycler) {
        int heightSum = Math.abs(dy);
        int bottomEdge = getHeight() - getPaddingBottom();
        int topEdge = getPaddingTop();
        int absDy = Math.abs(dy);
        if (dy > 0) {
            View anchor = getChildAt(getChildCount() - 1);
            if (anchor == null) {
                return 0;
            }
            int anchorIndex = getPosition(anchor);
            int childBottom = getDecoratedBottom(anchor);
            int fillPosition = anchorIndex + 1;
            if (fillPosition >= getItemCount()) {
                if (childBottom <= bottomEdge) {
                    return 0;
                }
                // The last item is attached but sticks out less than the requested move: scroll
                // only until its bottom meets the bottom edge, e.g. bottom edge 1000, child bottom
                // 1050, dy 100 gives 50.
                if (childBottom - absDy <= bottomEdge) {
                    return childBottom - bottomEdge;
                }
            }
            // If the existing children still cover the bottom edge after the full move, nothing
            // new has to be attached.
            int tentativeBottom = childBottom - absDy;
            if (tentativeBottom > bottomEdge) {
                return dy;
            }
            // Gap the move opens below the last child, e.g. bottom edge 1000, child bottom 1050,
            // dy 100 leaves 50 to fill.
            int layoutHeightLeft = heightSum - (childBottom - bottomEdge);
            while (layoutHeightLeft > 0) {
                if (fillPosition >= 0 && fillPosition < getItemCount()) {
                    View view = recycler.getViewForPosition(fillPosition);
                    Intrinsics.checkNotNullExpressionValue(view, "recycler.getViewForPosition(fillPosition)");
                    addView(view);
                    measureChildWithMargins(view, 0, 0);
                    int height = getDecoratedMeasuredHeight(view);
                    int width = getDecoratedMeasuredWidth(view);
                    int left = getPaddingLeft();
                    int right = width + getPaddingLeft();
                    int bottom = childBottom + height;
                    layoutDecoratedWithMargins(view, left, childBottom, right, bottom);
                    this.viewWidths.put(view, width);
                    // Matches the horizontal shift already applied to the other children.
                    view.offsetLeftAndRight(-scrollOffsetX);
                    layoutHeightLeft -= height;
                    fillPosition++;
                    if (fillPosition >= getItemCount()) {
                        // Items ran out before the gap was covered, so scroll only as far as the
                        // new last bottom allows; continuing the example, a 30-pixel final item
                        // leaves 20 uncovered and returns min(80, 100) = 80, putting its bottom at
                        // exactly 1000.
                        return RangesKt.coerceAtMost(absDy - layoutHeightLeft, dy);
                    }
                    childBottom = bottom;
                } else {
                    break;
                }
            }
        }
        if (dy < 0) {
            View anchor2 = getChildAt(0);
            if (anchor2 == null) {
                return 0;
            }
            int anchorIndex2 = getPosition(anchor2);
            this.firstVisiblePosition = anchorIndex2;
            int childTop = getDecoratedTop(anchor2);
            int fillPosition2 = anchorIndex2 - 1;
            // Nothing above the first item: scroll only until its top reaches the top edge, e.g.
            // top edge 0, child top -30, dy -100 gives -30, and a top already at the edge gives 0.
            if (fillPosition2 < 0 && childTop + absDy >= topEdge) {
                return childTop - topEdge;
            }
            int tentativeTop = childTop + absDy;
            if (tentativeTop < topEdge) {
                return dy;
            }
            // Gap the move opens above the first child, e.g. top edge 0, child top -20, dy -100
            // leaves 80 to fill.
            int layoutHeightLeft2 = heightSum - (topEdge - childTop);
            while (layoutHeightLeft2 > 0) {
                if (fillPosition2 >= 0 && fillPosition2 < getItemCount()) {
                    View view = recycler.getViewForPosition(fillPosition2);
                    Intrinsics.checkNotNullExpressionValue(view, "recycler.getViewForPosition(fillPosition)");
                    // Index 0 keeps children in adapter order, so getChildAt(0) stays the topmost
                    // child.
                    addView(view, 0);
                    measureChildWithMargins(view, 0, 0);
                    int height = getDecoratedMeasuredHeight(view);
                    int width = getDecoratedMeasuredWidth(view);
                    int left2 = getPaddingLeft();
                    int top = childTop - height;
                    int right2 = width + getPaddingLeft();
                    layoutDecoratedWithMargins(view, left2, top, right2, childTop);
                    this.viewWidths.put(view, width);
                    view.offsetLeftAndRight(-scrollOffsetX);
                    layoutHeightLeft2 -= height;
                    fillPosition2--;
                    if (fillPosition2 < 0) {
                        // Position 0 reached: with the example above, a 50-pixel item leaves 30 of
                        // the 80 uncovered and gives max(30 - 100, -100) = -70, which stops that
                        // item's top at the edge.
                        return RangesKt.coerceAtLeast(layoutHeightLeft2 - absDy, dy);
                    }
                    childTop = top;
                } else {
                    break;
                }
            }
        }
        // Reached when the attached children cover the gap, so the whole dy is used.
        return dy;
    }

    /**
     * Expects the callers to have scrapped the existing children; lays children downward from
     * startTop, beginning at firstVisiblePosition, until their heights sum to the inner height,
     * and records where it stopped in lastVisiblePosition.
     */
    private final void fillFromAnchor(RecyclerView.Recycler recycler, RecyclerView.State state, int startTop) {
        int anchorPosition = this.firstVisiblePosition;
        if (anchorPosition < 0 || anchorPosition >= getItemCount()) {
            this.firstVisiblePosition = 0;
        }
        int startPosition = this.firstVisiblePosition;
        // Stays at the final item when the column ends before the inner height is filled.
        this.lastVisiblePosition = getItemCount() - 1;
        int availableHeight = (getHeight() - getPaddingBottom()) - getPaddingTop();
        int filledHeight = 0;
        int top = startTop;
        int position = startPosition;
        while (position <= this.lastVisiblePosition) {
            View view = recycler.getViewForPosition(position);
            Intrinsics.checkNotNullExpressionValue(view, "recycler.getViewForPosition(p)");
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int height = getDecoratedMeasuredHeight(view);
            int width = getDecoratedMeasuredWidth(view);
            this.viewWidths.put(view, width);
            int left = getPaddingLeft();
            int y1 = top + height;
            layoutDecoratedWithMargins(view, left, top, getPaddingLeft() + width, y1);
            filledHeight += height;
            top = y1;
            if (filledHeight >= availableHeight) {
                this.lastVisiblePosition = position;
                break;
            }
            position++;
        }
        // Not enough items below the anchor: fill upwards above the start, then lay out again from the new anchor
        if (filledHeight < availableHeight && this.firstVisiblePosition > 0) {
            // Each pass puts the item above on top of the stacked block and moves startTop up by
            // its height, until the height is filled or position 0 is reached.
            while (true) {
                int currentFirst = this.firstVisiblePosition;
                if (currentFirst > 0 && filledHeight < availableHeight) {
                    int previousPosition = currentFirst - 1;
                    this.firstVisiblePosition = previousPosition;
                    View view = recycler.getViewForPosition(previousPosition);
                    Intrinsics.checkNotNullExpressionValue(view, "recycler.getViewForPosition(mFirstVisiblePosition)");
                    addView(view, 0);
                    measureChildWithMargins(view, 0, 0);
                    int height = getDecoratedMeasuredHeight(view);
                    int width = getDecoratedMeasuredWidth(view);
                    this.viewWidths.put(view, width);
                    int left2 = getPaddingLeft();
                    int topNew = startTop - height;
                    layoutDecoratedWithMargins(view, left2, topNew, getPaddingLeft() + width, startTop);
                    filledHeight += height;
                    startTop = topNew;
                } else {
                    // The column is rebuilt from the new first item; when the stack is taller than
                    // the inner height it starts above zero by the excess, e.g. 1200 filled in
                    // 1000 starts at -200, otherwise at 0.
                    detachAndScrapAttachedViews(recycler);
                    this.viewWidths.clear();
                    this.scrollOffsetX = 0;
                    fillFromAnchor(recycler, state, filledHeight > availableHeight ? availableHeight - filledHeight : 0);
                    return;
                }
            }
        }
    }

    /**
     * Clamps dx so the widest attached child shows no gap at either side, since all children move
     * by the same amount; returns 0 when no widths are known or the widest child fits the inner
     * width.
     */
    private final int computeHorizontalCorrection(int dx, RecyclerView.Recycler recycler) {
        int leftEdge = getPaddingLeft();
        int rightEdge = getWidth() - getPaddingRight();
        int correction = 0;
        if (this.viewWidths.size() > 0) {
            // Find the widest laid out view
            Iterator<Map.Entry<View, Integer>> iterator = this.viewWidths.entrySet().iterator();
            Map.Entry<View, Integer> maxEntry = null;
            if (iterator.hasNext()) {
                maxEntry = iterator.next();
                int maxWidth = maxEntry.getValue();
                while (iterator.hasNext()) {
                    Map.Entry<View, Integer> entry = iterator.next();
                    int width = entry.getValue();
                    if (maxWidth < width) {
                        maxEntry = entry;
                        maxWidth = width;
                    }
                }
            }
            Intrinsics.checkNotNull(maxEntry);
            View widestView = maxEntry.getKey();
            if (getDecoratedMeasuredWidth(widestView) <= ((getWidth() - leftEdge) - getPaddingRight())) {
                // The widest view fits, nothing to scroll
            } else {
                int left = getDecoratedLeft(widestView);
                int right = getDecoratedRight(widestView);
                int requestedDx = dx;
                // Moving by dx would pull the widest child's left edge inside the left padding, so
                // stop with it aligned there, e.g. left edge 0, child left -30, dx -50 gives -30.
                if (left - requestedDx > leftEdge) {
                    correction = left - leftEdge;
                } else {
                    // Same at the right side, e.g. right edge 1000, child right 1040, dx 60 gives
                    // 40, which puts its right edge at 1000.
                    int maxScrollLeft = right - rightEdge;
                    if (right - requestedDx < rightEdge) {
                        correction = maxScrollLeft;
                    } else {
                        correction = dx;
                    }
                }
            }
        }
        return correction;
    }

    /**
     * Runs after the vertical offset: recycles children lying wholly outside the inner area on the
     * side scrolled away from, then refreshes the first and last positions from the children that
     * remain.
     */
    private final void recycleOffscreenViews(int dy, RecyclerView.Recycler recycler) {
        // Collected first so that removing children does not shift child indices while they are
        // being scanned.
        HashSet toRemove = new HashSet();
        int top = getPaddingTop();
        System.out.println(top);
        if (dy > 0) {
            int childCount = getChildCount();
            if (childCount > 0) {
                int index = 0;
                do {
                    int nextIndex = index + 1;
                    View child = getChildAt(index);
                    // Bottom above the top padding means the child has fully left through the top.
                    if (child != null && getDecoratedBottom(child) < getPaddingTop()) {
                        toRemove.add(child);
                    }
                    index = nextIndex;
                } while (index < childCount);
            }
        }
        if (dy < 0) {
            int childCount2 = getChildCount();
            if (childCount2 > 0) {
                int index = 0;
                do {
                    int nextIndex = index + 1;
                    View child = getChildAt(index);
                    // Top below the bottom padding edge means the child has fully left through the
                    // bottom.
                    if (child != null && getDecoratedTop(child) > getHeight() - getPaddingBottom()) {
                        toRemove.add(child);
                    }
                    index = nextIndex;
                } while (index < childCount2);
            }
        }
        Iterator iterator = toRemove.iterator();
        while (iterator.hasNext()) {
            View removeView = (View) iterator.next();
            removeAndRecycleView(removeView, recycler);
            // Keeps viewWidths limited to attached children, so the widest-child check ignores
            // recycled views.
            forgetViewWidth(removeView);
        }
        toRemove.clear();
        // Skipped when every child was removed, leaving the recorded positions as they were.
        if (getChildAt(0) != null) {
            View firstChild = getChildAt(0);
            Intrinsics.checkNotNull(firstChild);
            this.firstVisiblePosition = getPosition(firstChild);
        }
        if (getChildAt(getChildCount() - 1) != null) {
            View lastChild = getChildAt(getChildCount() - 1);
            Intrinsics.checkNotNull(lastChild);
            this.lastVisiblePosition = getPosition(lastChild);
        }
    }

    private final void forgetViewWidth(View view) {
        this.viewWidths.remove(view);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        View firstChild = getChildAt(0);
        Intrinsics.checkNotNull(firstChild);
        int firstChildPos = getPosition(firstChild);
        PointF pointF = new PointF();
        int direction = targetPosition < firstChildPos ? -1 : 1;
        pointF.y = direction;
        return pointF;
    }

    /**
     * Read by the smooth scroller below to undo the horizontal shift.
     */
    public final int getScrollOffsetX() {
        return this.scrollOffsetX;
    }

    public final int getFirstVisibleItemPosition() {
        return this.firstVisiblePosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children wrap their content in both directions, so each keeps its own width.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Views from the old adapter are removed and their widths forgotten.
        super.onAdapterChanged(oldAdapter, newAdapter);
        removeAllViews();
        this.viewWidths.clear();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        Intrinsics.checkNotNullParameter(state, "state");
        // Empty adapter: drop every child and restart at the first position.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            this.viewWidths.clear();
            this.firstVisiblePosition = 0;
        } else if (getChildCount() == 0 && state.isPreLayout()) {
            this.viewWidths.clear();
            this.firstVisiblePosition = 0;
        } else {
            // Full rebuild; children are laid at the left padding with no shift, so the horizontal
            // offset resets along with them.
            detachAndScrapAttachedViews(recycler);
            this.viewWidths.clear();
            this.scrollOffsetX = 0;
            fillFromAnchor(recycler, state, getPaddingTop());
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        // Horizontal scrolling is always offered; computeHorizontalCorrection returns 0 while
        // nothing is wider than the inner width.
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        // Returning the clamped amount tells RecyclerView how much of dx was used, so flings stop
        // at the edges.
        int consumed = computeHorizontalCorrection(dx, recycler);
        offsetChildrenHorizontal(-consumed);
        this.scrollOffsetX += consumed;
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // The next layout pass starts filling at this position, with the horizontal shift cleared.
        this.firstVisiblePosition = position;
        this.scrollOffsetX = 0;
        requestLayout();
        super.scrollToPosition(position);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        String message = "scrollVerticallyBy,dy=" + dy;
        System.out.println(message);
        // Order matters: children for the revealed gap are attached before the offset, and
        // recycling tests child positions after it.
        int consumed = fillVerticalBy(dy, recycler);
        offsetChildrenVertical(-consumed);
        recycleOffscreenViews(dy, recycler);
        return consumed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
        Intrinsics.checkNotNull(recyclerView);
        // LinearSmoothScroller scrolls horizontally by the negative of this value once the target
        // view is found, so returning the current offset moves the content back toward zero
        // horizontal shift.
        RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return FormLayoutManager.this.getScrollOffsetX();
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
