/*
 * Draws a row of equally wide tabs bound to a ViewPager2, with an underline that follows paging.
 * Each tab is a frame holding a title TextView and a hidden badge. setViewPager copies the titles,
 * registers a page callback and rebuilds the tabs. The callback updates currentTab and the scroll
 * fraction, scrolls the row to keep the current tab centred and recolours the titles on selection.
 * Taps go through onTabClick, which blocks the marked tab, switches the pager and reports select
 * or reselect to the listener. getTitleView and showTabMsg rely on the title being child 0 and the
 * badge child 1 of each frame.
 */
package com.prisalin.agentapp2.stock.common.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Row of titled tabs over a ViewPager2: a tap selects the page, paging moves the underline, and a
 * tab can carry a small message badge. A tab marked "coming soon" only says so when tapped.
 */
public class MySlidingTabLayout2 extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int UNSELECTED_COLOR = 0xFF999999;
    private static final int INDICATOR_COLOR = 0xFFFFB800;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Callers' lists and arrays are copied in, so later edits to them do not reach the tabs.
     */
    private final List<String> titles = new ArrayList<>();
    private ViewPager2 viewPager;
    private int currentTab;
    private float currentPositionOffset;
    private boolean snapOnTabClick;
    /**
     * Position of the single tab that only shows a toast when tapped; -1 marks none, and each call
     * replaces the earlier position.
     */
    private int comingSoonTab = -1;
    private OnTabSelectListener listener;

    /**
     * Kept as one object so setViewPager can unregister it from the old pager.
     */
    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentTab = position;
            currentPositionOffset = positionOffset;
            // Runs on every scroll frame, so the row follows the finger rather than jumping once a
            // page settles.
            scrollToCurrentTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            updateTabSelection();
        }
    };

    public MySlidingTabLayout2(Context context) {
        this(context, null);
    }

    public MySlidingTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(INDICATOR_COLOR);
    }

    public void setViewPager(ViewPager2 viewPager, String[] titles) {
        setViewPager(viewPager, Arrays.asList(titles));
    }

    public void setViewPager(ViewPager2 viewPager, List<String> titles) {
        // Detaches from any previous pager so that only the new one drives this view.
        if (this.viewPager != null) this.viewPager.unregisterOnPageChangeCallback(pageCallback);
        this.viewPager = viewPager;
        this.titles.clear();
        this.titles.addAll(titles);
        viewPager.registerOnPageChangeCallback(pageCallback);
        // Read before the rebuild so the page the pager already shows is highlighted.
        currentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Replaces all titles; notifyDataSetChanged shows them.
     */
    public void changeTitleText(String[] titles) {
        this.titles.clear();
        this.titles.addAll(Arrays.asList(titles));
    }

    /**
     * Rebuilds the tabs from the titles.
     */
    public void notifyDataSetChanged() {
        // Rebuilding drops badges and their texts, because each tab is created with its badge
        // hidden.
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Width 0 with weight 1 splits the row evenly, whatever the title lengths.
            tabsContainer.addView(createTab(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection();
    }

    private View createTab(int position) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView title = new TextView(getContext());
        title.setText(titles.get(position));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        // The title is added first so it is child 0; getTitleView and updateTabSelection cast that
        // child.
        tab.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView badge = new TextView(getContext());
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        int pad = dp(4);
        badge.setPadding(pad, 0, pad, 0);
        badge.setMinWidth(dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFF4D4F);
        bg.setCornerRadius(dp(8));
        badge.setBackground(bg);
        badge.setVisibility(View.GONE);
        // The badge is 16dp tall and at least 16dp wide with 8dp corners. One character shows as a
        // circle and longer text as a pill, set 4dp in from the top-right corner.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END);
        badgeParams.topMargin = dp(4);
        badgeParams.rightMargin = dp(4);
        // Added second so that showTabMsg finds it as child 1.
        tab.addView(badge, badgeParams);
        tab.setOnClickListener(v -> onTabClick(position));
        return tab;
    }

    private void onTabClick(int position) {
        // The marked tab never changes the page and never calls the listener.
        if (position == comingSoonTab) {
            Toast.makeText(getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a pager the first test fails, so a tap reports onTabReselect instead.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            // The listener hears onTabSelect right after the page change is requested; the page
            // callback then updates the colours and the underline.
            viewPager.setCurrentItem(position, !snapOnTabClick);
            if (listener != null) listener.onTabSelect(position);
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    /**
     * Marks the tab at position as not available yet.
     */
    public void setIs_敬请期待(int position) {
        this.comingSoonTab = position;
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        // Set directly as well, so the colours update even when there is no pager or the page does
        // not change.
        currentTab = position;
        if (viewPager != null) viewPager.setCurrentItem(position, smoothScroll);
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTabTitle(int position, String title) {
        // Out-of-range positions are ignored, which keeps the stored titles and the tab views in
        // step.
        if (position < 0 || position >= titles.size()) return;
        titles.set(position, title);
        TextView view = getTitleView(position);
        if (view != null) view.setText(title);
    }

    public TextView getTitleView(int position) {
        View tab = tabsContainer.getChildAt(position);
        // Returns null past the last tab; otherwise it returns the frame's first child.
        return tab == null ? null : (TextView) ((ViewGroup) tab).getChildAt(0);
    }

    /**
     * Shows msg in a badge on the tab at position, or hides the badge.
     */
    public void showTabMsg(boolean show, int position, String msg) {
        View tab = tabsContainer.getChildAt(position);
        // Positions without a tab are ignored. The text is set even when hiding, so the badge
        // keeps it.
        if (tab == null) return;
        TextView badge = (TextView) ((ViewGroup) tab).getChildAt(1);
        badge.setText(msg);
        badge.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = getTitleView(i);
            // The selected title is bold dark grey and the others plain light grey; these colours
            // are fixed constants here.
            title.setTextColor(i == currentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
            title.getPaint().setFakeBoldText(i == currentTab);
        }
        invalidate();
    }

    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        // Centres the tab, shifted by the scroll fraction. A tab at 300 that is 100 wide, with
        // offset 0.5 in a view 400 wide, gives 300+50-150 = 200.
        int offset = (int) (currentPositionOffset * tab.getWidth());
        smoothScrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // The underline span moves linearly from the current tab to the next by the scroll
        // fraction; 0.5 between 0..100 and 100..200 gives 50..150.
        if (next != null && currentPositionOffset > 0) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        float width = dp(20);
        float center = (left + right) / 2;
        canvas.drawRect(center - width / 2, getHeight() - dp(3), center + width / 2, getHeight(), indicatorPaint);
    }

    private int dp(float value) {
        // At density 1.5, dp(16) is 16*1.5+0.5 = 24.5, truncated to 24.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }
}
