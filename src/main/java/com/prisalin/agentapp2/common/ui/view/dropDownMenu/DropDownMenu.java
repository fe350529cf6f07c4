/*
 * Builds a tab bar over a frame that stacks three layers in a fixed order: the content at index 0,
 * a dimming mask at 1 and a frame of menu views at 2, with later layers drawn on top.
 * setDropDownMenu must run before any tab is tapped, since it creates the mask and the menu frame.
 * switchMenu and closeMenu keep currentTabPosition in step with which menu child is visible.
 * setTabText reads that position, or selectedTab, to rename a tab after a pick.
 */
package com.prisalin.agentapp2.common.ui.view.dropDownMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs over a content view: tapping a tab opens its menu view over the content (a dimmed
 * mask under it closes it again), tapping it again closes it.
 */
public class DropDownMenu extends LinearLayout {
    /**
     * Holds one TextView per tab, in the same order as the menu views, so a tab index is also a
     * child index in popupMenuViews.
     */
    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /** The tab whose menu is open, or whose text setTabText changes; -1 while none is open. */
    private int currentTabPosition = -1;
    /**
     * Unlike currentTabPosition, this keeps the last opened tab after the menu closes, so
     * setTabText called after closing still renames that tab.
     */
    private int selectedTab = 0;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tab i opens menu view i, so the two lists must pair one to one.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // Clearing both layers first lets the menu be set up again without stacking old tabs and
        // layers.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            // The lambda needs a final copy of the loop index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(16, 24, 16, 24);
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setText(tabTexts.get(i) + " ▾");
            tab.setOnClickListener(v -> switchMenu(index));
            tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        containerView.addView(contentView, 0);
        maskView = new View(getContext());
        // A tap anywhere on the mask closes the open menu.
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(v -> closeMenu());
        maskView.setVisibility(GONE);
        containerView.addView(maskView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popupView : popupViews) {
            // Every menu view starts hidden; switchMenu shows only the tapped one.
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The tab that setTabText names next. */
    public void setpos(int pos) {
        selectedTab = pos;
    }

    /** Names the open tab (or the one setpos chose) after the item picked in its menu. */
    public void setTabText(String text) {
        // The bounds check makes an out-of-range position, such as selectedTab before any tabs
        // exist, do nothing.
        int index = currentTabPosition != -1 ? currentTabPosition : selectedTab;
        if (index >= 0 && index < tabMenuView.getChildCount()) {
            ((TextView) tabMenuView.getChildAt(index)).setText(text + " ▾");
        }
    }

    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    public void closeMenu() {
        // Hiding only the child at currentTabPosition is enough, because switchMenu shows at most
        // one child at a time.
        if (currentTabPosition != -1 && popupMenuViews != null) {
            popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
        }
        currentTabPosition = -1;
    }

    private void switchMenu(int index) {
        if (currentTabPosition == index) {
            closeMenu();
            return;
        }
        // Closing first hides the other tab's menu, so switching from tab 0 to tab 2 leaves only
        // menu 2 visible.
        closeMenu();
        currentTabPosition = index;
        selectedTab = index;
        popupMenuViews.setVisibility(VISIBLE);
        popupMenuViews.getChildAt(index).setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }
}
