/*
 * Draws the picker by laying the rows around the current item into an off-screen LinearLayout,
 * then drawing that layout shifted so the current row sits at the centre, moved by scrollingOffset
 * during a gesture. Touches go through a GestureDetector: drags call doScroll directly, while
 * flings start a Scroller that computeScroll turns into a doScroll step on each frame. doScroll
 * turns whole rows of offset into changes of currentItem, reported by onChanged, and justify snaps
 * the leftover offset once the gesture or fling ends and then reports onStopChanged. The adapter
 * observer clamps the current item and rebuilds whenever the data changes.
 */
package com.prisalin.modulemarketbase.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.prisalin.modulemarketbase.widget.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the adapter's rows scroll past a centre slot, and the row resting in it is
 * the current item. Drags and flings end snapped to a row, then onStopChanged is reported.
 */
public class WheelView extends View {

    /**
     * Rows shown on each side of the centre row; 2 gives five visible rows.
     */
    private static final int DEFAULT_SHADOW_COUNT = 2;
    /**
     * Fallback row height used when every row measures zero.
     */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int shadowCount = DEFAULT_SHADOW_COUNT;
    private boolean hideCenterLine;
    private int itemHeight;
    /**
     * Pixels the rows are shifted from their resting place; positive moves content down toward
     * earlier items, and after doScroll its magnitude stays below one row height.
     */
    private int scrollingOffset;
    /**
     * True from the first drag or fling until justify reports the stop, so a tap without movement
     * reports nothing.
     */
    private boolean scrolling;
    /**
     * Last Scroller y seen; each fling starts at 0, so only the change since the previous frame is
     * passed to doScroll.
     */
    private int lastScrollY;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final LinearLayout itemsLayout;
    /**
     * Adapter index of the layout's first child; it can be negative, and rows outside the data are
     * blank views.
     */
    private int firstItem;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = getItemsCount();
            // Example: the data shrinks from 10 rows to 4 while currentItem is 7, so it becomes 3;
            // with no rows it becomes 0.
            if (currentItem >= count) currentItem = Math.max(0, count - 1);
            scrollingOffset = 0;
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (scrolling) {
                    // A touch during a fling stops it; the following release then snaps the wheel,
                    // because the scroller has finished.
                    scroller.forceFinished(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling bounds are the whole int range, so only doScroll's end checks stop a
                // fling at the first or last row.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                scrolling = true;
                postInvalidateOnAnimation();
                return true;
            }
        });
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) viewAdapter.unregisterDataSetObserver(dataObserver);
        viewAdapter = adapter;
        if (viewAdapter != null) viewAdapter.registerDataSetObserver(dataObserver);
        // Called directly so the new adapter's data, or its absence, takes effect at once.
        dataObserver.onChanged();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the row at index (clamped to the rows there are) and reports the change.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no rows the index is left as it is.
        if (count == 0) return;
        index = Math.max(0, Math.min(index, count - 1));
        // The offset is cleared even when the index stays the same; doScroll depends on this and
        // restores its own offset afterwards.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy so that a listener can add listeners during the callback
            // without a ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setHideCenterLine(boolean hideCenterLine) {
        this.hideCenterLine = hideCenterLine;
        invalidate();
    }

    /**
     * How many rows show above and below the centre row.
     */
    public void setDefShadowCount(int shadowCount) {
        // Negative counts are raised to 0, which shows the single centre row.
        this.shadowCount = Math.max(0, shadowCount);
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getVisibleItems() {
        return shadowCount * 2 + 1;
    }

    /**
     * Fills the off-screen layout with the rows around the current one.
     */
    private void buildItems(int width) {
        itemsLayout.removeAllViews();
        // Builds one more row than is visible on each side, so a row scrolling in at an edge is
        // already present; e.g. currentItem 0 with shadowCount 2 builds indices -3 to 3.
        firstItem = currentItem - shadowCount - 1;
        int last = currentItem + shadowCount + 1;
        for (int i = firstItem; i <= last; i++) {
            View view = viewAdapter == null ? null : viewAdapter.getItem(i, null, itemsLayout);
            // A blank View fills a slot for which the adapter gives no view, e.g. an index outside
            // the data in AbstractWheelTextAdapter.
            if (view == null) view = new View(getContext());
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The first pass, with unspecified height, measures each row's natural height; the tallest
        // one becomes the shared row height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = 0;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            height = Math.max(height, itemsLayout.getChildAt(i).getMeasuredHeight());
        }
        itemHeight = height > 0 ? height
                : (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        int rows = itemsLayout.getChildCount();
        for (int i = 0; i < rows; i++) {
            View child = itemsLayout.getChildAt(i);
            // Every row, including blank ones that measured 0, is forced to the shared height
            // before the second, exact measure.
            child.getLayoutParams().height = itemHeight;
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight * rows, MeasureSpec.EXACTLY));
        // The layout is never attached to a window, so it is laid out here by hand before it can
        // be drawn.
        itemsLayout.layout(0, 0, width, itemHeight * rows);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        buildItems(width);
        // Example: itemHeight 120 and shadowCount 2 ask for 600 px plus padding; resolveSize then
        // applies the parent's exact or at-most limit.
        int height = itemHeight * getVisibleItems() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) return;
        // Rebuilt on every draw because currentItem may have changed since the last measure.
        buildItems(getWidth());
        int center = getHeight() / 2;
        // Example: height 600, itemHeight 120, currentItem 5, firstItem 2 give top 300 - 60 - 360
        // = -120, so child 3 (item 5) spans 240 to 360, centred on 300.
        int top = center - itemHeight / 2 - (currentItem - firstItem) * itemHeight + scrollingOffset;
        canvas.save();
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();

        // Each shade reaches from a view edge to the centre row's edge, fading from the first
        // colour at the edge to transparent next to the centre row.
        int shade = Math.max(0, center - itemHeight / 2);
        shadePaint.setShader(new LinearGradient(0, 0, 0, shade, 0xEEFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), shade, shadePaint);
        shadePaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - shade, 0xEEFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() - shade, getWidth(), getHeight(), shadePaint);
        if (!hideCenterLine) {
            canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
            canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) return false;
        // Stops a scrolling parent from taking over vertical drags once the finger moves.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // While a fling runs, computeScroll snaps when it ends; otherwise the wheel snaps now.
            if (scroller.isFinished()) justify();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Applies a vertical move: whole rows passed change the current item, the rest stays as offset.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int count = getItemsCount();
        // Integer division truncates toward zero: with itemHeight 100 and current 5, an offset of
        // 250 gives rows 2, target 3 and remainder 50, while -250 gives target 7 and remainder
        // -50.
        int rows = itemHeight == 0 ? 0 : scrollingOffset / itemHeight;
        int target = currentItem - rows;
        // Past either end, the move is cut to the rows that exist.
        if (target < 0) {
            rows = currentItem;
            target = 0;
        } else if (target >= count) {
            rows = currentItem - count + 1;
            target = count - 1;
        }
        // Computed before setCurrentItem, which zeroes scrollingOffset, and written back after it.
        int offset = scrollingOffset - rows * itemHeight;
        if (target != currentItem) {
            setCurrentItem(target);
        }
        scrollingOffset = offset;
        // No overscroll past the first or the last row.
        if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            // Also ends a fling that has hit the first or last row.
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /**
     * Snaps the partly shown row back or forward, then reports where the wheel rests.
     */
    private void justify() {
        // Example with itemHeight 100: offset 70 scrolls by 30 to a full row, so the previous item
        // becomes current; offset 30 just snaps back; offset -70 scrolls by -30 to the next item.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
        }
        scrollingOffset = 0;
        invalidate();
        // Reported once per drag or fling, never for a plain tap.
        if (scrolling) {
            scrolling = false;
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onStopChanged(this, currentItem);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame feeds only the change since the last frame to doScroll and keeps requesting
        // frames until the scroller finishes.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) doScroll(delta);
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
