/*
 * Builds a four-page ViewPager with a tab strip above it. Clicking tab i moves the pager to page
 * i. Each page change calls select, which moves the highlight and calls show on the page. initView
 * builds the tabs, the pages and the adapter; initCreated then opens the page given by the "tab"
 * argument. select reads tabStrip and pages, so it relies on initView having run first.
 */
package com.prisalin.agentapp2;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisalin.agentapp2.function.takeexpress.fragment.HasCancelFragment;
import com.prisalin.agentapp2.function.takeexpress.fragment.HasCompleteFragment;
import com.prisalin.agentapp2.function.takeexpress.fragment.WaitCollectFragment;
import com.prisalin.agentapp2.function.takeexpress.fragment.WaitTakeFragment;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * The pick-up orders as a page (home tab, send list): to take, to collect, completed and
 * cancelled, one list each. The "tab" argument (0 to 3) picks the first page shown.
 */
public class TakeExpressFragment extends BaseFragment {

    private LinearLayout tabStrip;
    private ViewPager viewPager;
    private final com.example.modulemarketcommon.ui.BaseFragment[] pages = new com.example.modulemarketcommon.ui.BaseFragment[4];
    /**
     * Index of the highlighted tab, starting at 0, so the first call to select clears tab 0 before
     * it marks the chosen tab.
     */
    private int selected;

    public static TakeExpressFragment newInstance(Bundle args) {
        TakeExpressFragment fragment = new TakeExpressFragment();
        // A null argument becomes an empty Bundle, so initCreated always reads its "tab" value
        // from a Bundle.
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    protected void init() {
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.fragment_take_express);
    }

    @Override
    protected void initView(View view) {
        tabStrip = findViewById(R.id.ll_takeexpress);
        viewPager = findViewById(R.id.vp_takeexpress);
        // The order of these ids sets the page index for each tab. select also uses it through
        // tabStrip.getChildAt, which assumes the strip's children are these tabs in the same
        // order.
        int[] tabs = {R.id.tv_wait_take, R.id.tv_wait_collect, R.id.tv_has_complete, R.id.tv_has_cancel};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so that each lambda captures its own index rather than the
            // loop variable.
            final int page = i;
            TextView tab = findViewById(tabs[i]);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
        }
        // Each page comes from UIUtils.restoredPage, given the child fragment manager, the pager,
        // its index and a new fragment instance.
        pages[0] = UIUtils.restoredPage(getChildFragmentManager(), viewPager, 0, new WaitTakeFragment());
        pages[1] = UIUtils.restoredPage(getChildFragmentManager(), viewPager, 1, new WaitCollectFragment());
        pages[2] = UIUtils.restoredPage(getChildFragmentManager(), viewPager, 2, new HasCompleteFragment());
        pages[3] = UIUtils.restoredPage(getChildFragmentManager(), viewPager, 3, new HasCancelFragment());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // A limit of 4 is at least the page count minus one, so the pager keeps all four pages
        // alive.
        viewPager.setOffscreenPageLimit(pages.length);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        int tab = getArguments() == null ? 0 : getArguments().getInt("tab", 0);
        // Out-of-range values, for example -1 or 5, fall back to page 0.
        int first = tab >= 0 && tab < pages.length ? tab : 0;
        // Called directly because moving to the page already current, page 0, fires no page
        // change. For any other page, the listener calls select again.
        select(first);
        viewPager.setCurrentItem(first, false);
    }

    /** Highlights the tab of the page shown and clears the one shown before; the page shown loads its list again. */
    private void select(int position) {
        tabStrip.getChildAt(selected).setSelected(false);
        tabStrip.getChildAt(position).setSelected(true);
        selected = position;
        pages[position].show();
    }
}
