/*
 * Lays adapter items out left to right, starts a new row when an item does not fit, and scrolls
 * the result vertically by drag and fling when the content is taller than the view. setAdapter and
 * refresh create one view and ViewHolder per item. onMeasure then measures each child, stores its
 * row position in the holder and computes contentHeight, which is also the scroll range, and
 * onLayout places each child at that position plus the decoration offset. The touch methods decide
 * whether a move is a vertical drag and turn it into instant scroll steps; on release a fling
 * starts, and computeScroll advances it frame by frame.
 */
package com.prisalin.agentapp2.kotlin.widget.auto;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import androidx.core.view.ViewGroupKt;

import java.util.ArrayList;
import java.util.Iterator;

public final class AutoScrollListViewGroup
        extends ViewGroup {
    /**
     * Set only through setAdapter. Click handling, notifyItemChanged and onDetachedFromWindow
     * throw an uninitialized-property exception while it is null.
     */
    private AutoScrollAdapter<?> adapter;

    /**
     * Y of the ACTION_DOWN event, used to check that the gesture has moved at least touchSlop in
     * total before a drag starts.
     */
    private float initialY;
    private OverScroller scroller;
    private int touchSlop;
    private VelocityTracker velocityTracker;
    /**
     * Height chosen by setHeightDimen; it keeps its old value when the layout height is neither a
     * fixed size nor a wrap or match constant.
     */
    private int viewHeight;
    private int width;
    /**
     * Row width minus the left and right decoration; no item is measured wider than this.
     */
    private int itemWidth;
    private boolean horizontalDecor;
    private boolean verticalDecor;
    /**
     * Spacing around each item. All four sides are added between items and between rows;
     * horizontalDecor decides whether the right side counts in the fit test, and verticalDecor
     * whether the bottom is added below the last row.
     */
    private final Rect decoration = new Rect();

    private float lastX;
    private float lastY;
    private int contentHeight;
    /**
     * True once the current gesture is a vertical drag; from then on any mostly vertical move
     * continues it without checking touchSlop again.
     */
    private boolean dragging;
    /**
     * Holders kept in child order. Index i here must match child i, and populate and clearViews
     * keep that true by changing both lists together.
     */
    private final ArrayList<AutoScrollAdapter.ViewHolder> holderList = new ArrayList<>();

    public AutoScrollListViewGroup(Context context) {
        this(context, null);
    }

    public AutoScrollListViewGroup(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * 构造器
     */
    public AutoScrollListViewGroup(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initScroller();
    }

    /**
     * 填充界面
     */
    private void populate() {
        // Needs the adapter. With zero items nothing is added, and contentHeight becomes the
        // padding plus the top decoration, plus the bottom decoration when verticalDecor is set.
        int itemCount = this.adapter.getItemCount();
        if (itemCount > 0) {
            int i = 0;
            do {
                // Copying i into a local for each pass lets the click lambda capture the index of
                // its own item.
                int position = i;
                i++;
                AutoScrollAdapter<?> adapter = this.adapter;
                AutoScrollAdapter.ViewHolder holder = adapter.onCreateViewHolder(AutoScrollListViewGroup.this, position);
                holder.setPosition(position);
                this.adapter.bindViewHolder(holder, position);
                holderList.add(holder);
                addView(holder.getItemView());
                View v = holder.getItemView();
                // Clicks reach the adapter's listener through onItemClick; any click listener the
                // adapter had set on the item view is replaced.
                v.setOnClickListener(v1 -> onItemClick(AutoScrollListViewGroup.this, position, v1));
            } while (i < itemCount);
        }
    }

    /**
     * 点击事件
     */
    @SensorsDataInstrumented
    private static final void onItemClick(AutoScrollListViewGroup
                                                  this$0, int position, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AutoScrollAdapter<?> adapter = this$0.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            // The analytics helper records the click before the throw, the same as on the success
            // path.
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
            throw null;
        }
        adapter.performItemClick(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    /**
     * 清除绑定在ViewGroup上的item
     */
    private final void clearViews() {
        // Both lists are cleared together, so holderList indices keep matching child indices.
        removeAllViews();
        holderList.clear();
    }

    private final void initScroller() {
        Context context = this.getContext();
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
        // Distance in pixels, scaled for the screen density, that a finger must travel before a
        // move counts as a drag.
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * 布局子view
     */
    private final void layoutChild(int index, View child) {
        AutoScrollAdapter.ViewHolder holder = holderList.get(index);
        Intrinsics.checkNotNullExpressionValue(holder, "holderList[index]");
        // Adding the left and top decoration to the cell origin places the view inside its
        // spacing.
        layoutView(child, holder.getX() + decoration.left, holder.getY() + decoration.top);
    }

    private final void layoutView(View view, int x, int y) {
        view.layout(x, y, view.getMeasuredWidth() + x, view.getMeasuredHeight() + y);
    }

    /**
     * Positions outside holderList are ignored. With no payloads the holder is fully rebound first
     * and then passed to the payload bind with an empty array; with payloads only the payload bind
     * runs.
     */
    public final void notifyItemChanged(int index, int... payloads) {

        //检查index是否合理
        if (holderList.size() <= index || index < 0) {
            return;
        }
        //没有payload时先完整绑定
        if (payloads.length == 0) {
            AutoScrollAdapter<?> adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            adapter.bindViewHolder(holderList.get(index), index);
        }
        AutoScrollAdapter<?> adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        adapter.bindViewHolderWithPayloads(holderList.get(index), index, payloads);
    }

    private final int getVerticalOverflow() {
        // The extent is the view height, so this is how far the content can scroll; for example,
        // contentHeight 900 in a 600 px view gives 300.
        return computeVerticalScrollRange() - computeVerticalScrollExtent();
    }

    /**
     * 测量子视图，计算每个item的位置和内容总高度
     */
    private final void measureChildren() {
        int lineTop = getPaddingTop();
        int lineLeft = getPaddingLeft();
        int lineWidth = width - getPaddingLeft() - getPaddingRight();
        itemWidth = lineWidth - decoration.left - decoration.right;
        // AT_MOST: an item is as wide as its content but never wider than the row minus left and
        // right decoration.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.AT_MOST);
        // Example: width 300, padding 10 on each side, decoration 5 on all sides, items 100 wide,
        // horizontalDecor false. Item 1 gets itemRight 115, fits within 290, lands at x 10 and
        // moves lineLeft to 120. Item 2 lands at 120 and moves lineLeft to 230. Item 3 gets 335,
        // so it wraps to x 10 and lineTop grows by 5 plus the row height plus 5.
        int count = getChildCount();
        int lineHeight = 0;
        if (count > 0) {
            int i = 0;
            do {
                int index = i;
                i++;
                AutoScrollAdapter.ViewHolder holder = holderList.get(index);
                Intrinsics.checkNotNullExpressionValue(holder, "holderList[i]");
                AutoScrollAdapter.ViewHolder child = holder;
                View view = child.getItemView();
                // A height spec of 0 is UNSPECIFIED, so each item takes its natural height.
                view.measure(widthSpec, 0);
                int size = view.getMeasuredWidth();
                int itemRight;
                if (horizontalDecor) {
                    itemRight = decoration.left + lineLeft + size + decoration.right;
                } else {
                    itemRight = decoration.left + lineLeft + size;
                }
                //放不下时换行
                if (itemRight > width - getPaddingRight()) {
                    lineLeft = getPaddingLeft();
                    lineTop += decoration.top + lineHeight + decoration.bottom;
                    lineHeight = 0;
                }
                child.setX(lineLeft);
                child.setY(lineTop);
                lineLeft += decoration.left + size + decoration.right;
                // Row height is the tallest item so far in the row, reset to 0 at each wrap.
                lineHeight = RangesKt.coerceAtLeast(lineHeight, view.getMeasuredHeight());
                if (i >= count) {
                    break;
                }
            } while (true);
        }
        int lastLineHeight;
        if (verticalDecor) {
            lastLineHeight = decoration.top + lineHeight + decoration.bottom;
        } else {
            lastLineHeight = decoration.top + lineHeight;
        }
        // Also used as the scroll range through computeVerticalScrollRange.
        contentHeight = lineTop + lastLineHeight + getPaddingBottom();
    }

    private final boolean canScroll() {
        // Scrolling is on only when the content exceeds the view by at least one pixel; otherwise
        // both touch methods use the default handling.
        return getVerticalOverflow() >= 1;
    }

    private final void abortScroll() {
        OverScroller overScroller = this.scroller;
        if (overScroller != null) {
            // forceFinished stops a fling where it is, so a new touch holds the content still
            // under the finger.
            overScroller.forceFinished(true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mScroller");
            throw null;
        }
    }

    private final void setHeightDimen(int heightMeasureSpec) {
        int measureHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int setHeight = getLayoutParams().height;
        // A fixed pixel height is used as is. WRAP_CONTENT (-2) takes the content height capped by
        // the spec size unless the spec is unspecified, and raised to the minimum height.
        // MATCH_PARENT (-1) takes the spec size.
        // Any other value keeps the previous viewHeight.
        if (setHeight >= 0) {
            viewHeight = setHeight;
        } else if (setHeight == -2) {
            int cappedHeight = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                    ? contentHeight : RangesKt.coerceAtMost(contentHeight, measureHeight);
            viewHeight = RangesKt.coerceAtLeast(cappedHeight, getMinimumHeight());
        } else if (setHeight == -1) {
            viewHeight = measureHeight;
        }
        setMeasuredDimension(width, viewHeight);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        OverScroller overScroller = this.scroller;
        if (overScroller != null) {
            // While the scroller runs, each frame moves to its current Y and posts another
            // invalidate, so this method runs again on the next frame.
            if (overScroller.computeScrollOffset()) {
                OverScroller overScroller2 = this.scroller;
                if (overScroller2 != null) {
                    scrollTo(0, overScroller2.getCurrY());
                    postInvalidate();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mScroller");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mScroller");
            throw null;
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return this.contentHeight;
    }

    /**
     * Rebuilds every item view from the adapter and drops the old holders; an adapter is required.
     */
    public final void refresh() {
        clearViews();
        populate();
        requestLayout();
    }

    public final void setAdapter(AutoScrollAdapter<?> adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        // Setting the adapter that is already attached here is allowed; an adapter bound to a
        // different group is rejected.
        if (adapter.getViewGroup() == null || Intrinsics.areEqual(adapter.getViewGroup(), this)) {
            this.adapter = adapter;
            adapter.attachViewGroup(this);
            refresh();
            return;
        }
        throw new IllegalArgumentException("adapter已经绑定在别的viewGroup上");
    }

    /**
     * Both flags are read only in measureChildren, so a new layout pass is requested.
     */
    public final void setDecorations(boolean horizontal, boolean vertical) {
        horizontalDecor = horizontal;
        verticalDecor = vertical;
        requestLayout();
    }

    public final void setDecoration(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "rect");
        decoration.set(rect);
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops all item views, recycles the velocity tracker and unbinds the adapter so another
        // group can take it; items show again only after a later setAdapter or refresh.
        holderList.clear();
        removeAllViews();
        AutoScrollAdapter<?> adapter = this.adapter;
        if (adapter != null) {
            adapter.detachViewGroup();
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.velocityTracker = null;
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With nothing to scroll, taps and moves reach the children untouched.
        if (!canScroll()) {
            return super.onInterceptTouchEvent(ev);
        }
        Intrinsics.checkNotNull(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                boolean shouldIntercept;
                // Before a drag starts, a move must be mostly vertical since the last event and at
                // least touchSlop away from the down position; once dragging, being mostly
                // vertical is enough.
                boolean flagA = Math.abs(ev.getY() - lastY) > Math.abs(ev.getX() - lastX);
                boolean flagB = Math.abs(ev.getY() - lastY) > Math.abs(ev.getX() - lastX)
                        && Math.abs(ev.getY() - initialY) >= touchSlop;
                boolean flag = dragging ? flagA : flagB;
                // The direction is the negated finger movement: moving the finger down 20 px asks
                // canScrollVertically(-20), which checks whether the content can move toward its
                // top.
                if (flag && canScrollVertically((int) -(ev.getY() - lastY))) {
                    shouldIntercept = true;
                } else {
                    shouldIntercept = false;
                }
                ViewParent parent = getParent();
                if (parent != null) {
                    // Parents are blocked from taking the gesture only while this view wants it,
                    // so horizontal swipes still reach them.
                    parent.requestDisallowInterceptTouchEvent(shouldIntercept);
                }
                this.lastX = ev.getX();
                this.lastY = ev.getY();
                if (shouldIntercept) {
                    this.dragging = true;
                }
                if (dragging) {
                    // Returning true while dragging sends a cancel to the children and routes
                    // further events to onTouchEvent.
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                this.lastX = ev.getX();
                this.lastY = ev.getY();
                this.initialY = ev.getY();
                this.dragging = false;
                // A new touch stops any running fling and starts a fresh velocity sample for the
                // gesture.
                this.abortScroll();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    VelocityTracker existingTracker = velocityTracker;
                    Intrinsics.checkNotNull(existingTracker);
                    existingTracker.clear();
                }
                VelocityTracker tracker = velocityTracker;
                Intrinsics.checkNotNull(tracker);
                tracker.addMovement(ev);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int i = 0;
        // Child order equals holderList order, so the running index picks each child's holder.
        Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator();
        while (iterator.hasNext()) {
            View child = iterator.next();
            int index = i++;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            this.layoutChild(index, child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default measuring sets the width from the spec; a width of zero or less skips this pass
        // and leaves the default size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        if (width <= 0) {
            return;
        }
        measureChildren();
        setHeightDimen(heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll()) {
            return super.onTouchEvent(event);
        }
        Intrinsics.checkNotNull(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastY;
                boolean flagA = Math.abs(event.getY() - lastY) > Math.abs(event.getX() - lastX);
                boolean flagB = Math.abs(event.getY() - lastY) > Math.abs(event.getX() - lastX)
                        && Math.abs(event.getY() - initialY) >= touchSlop;
                boolean flag = dragging ? flagA : flagB;
                boolean shouldScroll = false;
                if (flag && canScrollVertically((int) -(event.getY() - lastY))) {
                    shouldScroll = true;
                }
                lastX = event.getX();
                lastY = event.getY();
                if (shouldScroll) {
                    dragging = true;
                    OverScroller it = scroller;
                    if (it != null) {
                        int dy = (int) -deltaY;
                        // startScroll with a duration of 0 makes computeScroll jump straight to
                        // the target. The delta is clamped so scrollY stays between 0 and the
                        // overflow; for example, scrollY 250 with overflow 300 and the finger
                        // moving up 80 px gives dy 80, capped to 50, ending at 300.
                        it.startScroll(0, getScrollY(), 0, RangesKt.coerceAtLeast(RangesKt.coerceAtMost(dy, getVerticalOverflow() - getScrollY()), -getScrollY()), 0);
                        invalidate();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mScroller");
                        throw null;
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                // Every move is consumed, whether or not it scrolled.
                if (dragging) {
                    return true;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                OverScroller scroller = this.scroller;
                if (scroller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mScroller");
                    throw null;
                }
                // abortAnimation jumps the scroller to its final position, so the fling starts
                // where the last drag step ended.
                scroller.abortAnimation();
                VelocityTracker mVelocityTracker = this.velocityTracker;
                Intrinsics.checkNotNull(mVelocityTracker);
                mVelocityTracker.addMovement(event);
                VelocityTracker mVelocityTracker2 = this.velocityTracker;
                Intrinsics.checkNotNull(mVelocityTracker2);
                // Velocity is in pixels per second; a fling needs more than 50 px/s in either
                // direction.
                mVelocityTracker2.computeCurrentVelocity(1000);
                VelocityTracker mVelocityTracker3 = this.velocityTracker;
                Intrinsics.checkNotNull(mVelocityTracker3);
                float yVelocity = mVelocityTracker3.getYVelocity();

                if (Math.abs(yVelocity) > 50.0F) {
                    OverScroller flingScroller = this.scroller;
                    if (flingScroller != null) {
                        // Velocity is negated because a downward finger motion scrolls toward the
                        // top. The fling is bounded to scrollY 0 through the overflow, with no
                        // overscroll.
                        flingScroller.fling(0, getScrollY(), 0, (int) (-yVelocity), 0, 0, 0, computeVerticalScrollRange() - computeVerticalScrollExtent());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mScroller");
                        throw null;
                    }

                }
                break;
            // Other actions, including ACTION_DOWN, are consumed so the view keeps receiving the
            // gesture.
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
