/*
 * Draws a scrollable row of text tabs bound to a ViewPager, with an underline that follows paging.
 * Binding registers a page listener, records the pager's current page and rebuilds the tabs. The
 * listener then keeps currentTab and the scroll fraction up to date for onDraw, which places the
 * underline, and recolours the titles when a page is selected. Titles come from the copied list
 * when one was given, otherwise from the adapter. Layout settings such as equal spacing take
 * effect only on the next rebuild.
 */
package com.prisalin.agentapp2.stock.common.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of titled tabs over a ViewPager: a tap selects the page, paging moves the underline. Titles
 * come from setupViewPager, or else from the adapter's page titles.
 */
public class MySlidingTabLayout extends HorizontalScrollView {

    private static final int INDICATOR_COLOR = 0xFFFFB800;

    /**
     * Holds one TextView per page, and a child's index equals its page position; selection, title
     * updates and drawing all rely on this.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> titles;
    private ViewPager viewPager;
    private int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab to the next page during paging; onDraw
     * slides the underline by it.
     */
    private float currentPositionOffset;
    private boolean snapOnTabClick;
    private boolean tabSpaceEqual = true;
    private int textSelectColor = 0xFF333333;
    private int textUnselectColor = 0xFF999999;

    /**
     * This is one instance for the whole view, so removeOnPageChangeListener can find the same
     * object again when the view is rebound.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentTab = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            updateTabSelection();
        }
    };

    public MySlidingTabLayout(Context context) {
        this(context, null);
    }

    public MySlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(INDICATOR_COLOR);
    }

    /** Binds the pager; the tabs show the adapter's page titles. */
    public void setViewPager(ViewPager viewPager) {
        bind(viewPager, null);
    }

    /** Binds the pager with the given titles, one a page. */
    public void setupViewPager(ViewPager viewPager, List<String> titles) {
        bind(viewPager, new ArrayList<>(titles));
    }

    private void bind(ViewPager viewPager, List<String> titles) {
        // Detaches from the previous pager first, so its page events stop moving this view's
        // underline.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(pageListener);
        this.viewPager = viewPager;
        this.titles = titles;
        viewPager.addOnPageChangeListener(pageListener);
        // Read before the rebuild so that updateTabSelection highlights the page the pager already
        // shows.
        currentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the titles or the adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // Given titles take precedence over the adapter, and their list size sets the tab count.
        // With neither titles nor an adapter the count is 0 and the row is empty.
        int count = titles != null ? titles.size() : adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = titles != null ? titles.get(i) : adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int pad = dp(12);
            tab.setPadding(pad, 0, pad, 0);
            // Captured per tab because the lambda needs an effectively final copy of i.
            final int position = i;
            tab.setOnClickListener(v -> {
                // Animates unless snapOnTabClick is set; the page listener then moves the
                // underline and updates the colours.
                if (viewPager != null) viewPager.setCurrentItem(position, !snapOnTabClick);
            });
            // With equal spacing every tab gets width 0 and weight 1, so the row splits evenly;
            // otherwise each tab takes the width of its text.
            tabsContainer.addView(tab, tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabSelection();
    }

    public void updateTabTitle(int position, String title) {
        // Keeps the stored list in step, so a later rebuild shows the new title. With adapter
        // titles only the view changes, and an out-of-range position leaves the list as it is.
        if (titles != null && position >= 0 && position < titles.size()) titles.set(position, title);
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) ((TextView) tab).setText(title);
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        // Read only when tabs are built, so call it before binding or follow it with
        // notifyDataSetChanged.
        this.tabSpaceEqual = tabSpaceEqual;
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    public void setTextSelectColor(int color) {
        this.textSelectColor = color;
        updateTabSelection();
    }

    public void setTextUnselectColor(int color) {
        this.textUnselectColor = color;
        updateTabSelection();
    }

    /**
     * The selected tab is bold in textSelectColor and the others are plain in textUnselectColor;
     * invalidate redraws the underline.
     */
    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = (TextView) tabsContainer.getChildAt(i);
            title.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            title.getPaint().setFakeBoldText(i == currentTab);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when currentTab has no tab, such as before binding or with zero pages.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // Blends linearly toward the next tab: with the tab at 0..100, the next at 100..200 and an
        // offset of 0.25, the span becomes 25..125, centred at 75.
        if (next != null && currentPositionOffset > 0) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // The underline is a fixed bar, 20dp wide and 3dp tall, centred under that span along the
        // bottom edge.
        float width = dp(20);
        float center = (left + right) / 2;
        canvas.drawRect(center - width / 2, getHeight() - dp(3), center + width / 2, getHeight(), indicatorPaint);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: at density 2.0, dp(12) is 12*2+0.5 = 24.5, truncated to 24.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
