/*
 * Shows four status pages in a ViewPager2 for one big-tab index and keeps four status text views
 * in step with the current page. The big-tab and starting small-tab indexes come from the
 * arguments bundle and are read in initView. initView builds the pages and the adapter and wires
 * syncing in both directions. A tab click and a page change both end in selectTab, which marks the
 * matching tab and moves the pager only when it is not already on that page.
 */
package com.prisalin.agentapp2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.stock.common.widget.StatusTextView;
import com.prisalin.agentapp2.stock.stock.todelivered.PagerFragmentAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatusTabFragment extends BaseFragment {

    //选项卡索引
    private static final String PARAM_BIG_TAB = "param_big_tab";
    private static final String PARAM_SMALL_TAB_INDEX = "param_small_tab_index";
    private ViewPager2 viewPager;
    /**
     * Pages and tab views share indexes: tab i shows page i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<TextView> tabViews = new ArrayList<>();

    /**
     * 选中指定小tab
     *
     * @param smallTabIndex 小tab索引
     */
    private void selectTab(int smallTabIndex) {
        int childSize = tabViews.size();
        for (int i = 0; i < childSize; i++) {
            TextView tabView = tabViews.get(i);
            tabView.setSelected(i == smallTabIndex);
        }
        // When called from onPageSelected the pager is already on that page, so the redundant
        // setCurrentItem is skipped.
        if (viewPager.getCurrentItem() != smallTabIndex) {
            viewPager.setCurrentItem(smallTabIndex);
        }
    }

    /**
     * Both indexes go into the arguments bundle, so they are available again when the fragment is
     * recreated.
     */
    public static StatusTabFragment newInstance(int bigTabIndex, int smallTabIndex) {
        Bundle args = new Bundle();
        args.putInt(PARAM_BIG_TAB, bigTabIndex);
        args.putInt(PARAM_SMALL_TAB_INDEX, smallTabIndex);
        StatusTabFragment fragment = new StatusTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(R.layout.fragment_big_notice);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View rootView) {

        int bigTabIndex = 0;
        int smallTabIndex = 0;
        if (getArguments() != null) {
            bigTabIndex = getArguments().getInt(PARAM_BIG_TAB, 0);
            // A missing small-tab key reads as 0, the Bundle default.
            smallTabIndex = getArguments().getInt(PARAM_SMALL_TAB_INDEX);
        }
        viewPager = rootView.findViewById(R.id.view_pager);
        StatusTextView statusAll = rootView.findViewById(R.id.tv_all);
        StatusTextView statusFail = rootView.findViewById(R.id.tv_fail);
        StatusTextView statusSending = rootView.findViewById(R.id.tv_sending);
        StatusTextView statusSuccess = rootView.findViewById(R.id.tv_success);
        // Each case adds four pages, with the big-tab index as first argument and 0 to 3 as
        // second. The pages pair in order with tv_all, tv_fail, tv_sending and tv_success. Any
        // other index adds no pages and no tabs.
        switch (bigTabIndex) {
            case 0:
                fragments.add(SmsNoticeFragment.newInstance(0, 0));
                fragments.add(SmsNoticeFragment.newInstance(0, 1));
                fragments.add(SmsNoticeFragment.newInstance(0, 2));
                fragments.add(SmsNoticeFragment.newInstance(0, 3));
                Collections.addAll(tabViews, statusAll, statusFail, statusSending, statusSuccess);
                break;
            case 1:
                fragments.add(SmsNoticeFragment.newInstance(1, 0));
                fragments.add(SmsNoticeFragment.newInstance(1, 1));
                fragments.add(SmsNoticeFragment.newInstance(1, 2));
                fragments.add(SmsNoticeFragment.newInstance(1, 3));
                Collections.addAll(tabViews, statusAll, statusFail, statusSending, statusSuccess);
                break;
            case 2:
                fragments.add(SmsNoticeFragment.newInstance(2, 0));
                fragments.add(SmsNoticeFragment.newInstance(2, 1));
                fragments.add(SmsNoticeFragment.newInstance(2, 2));
                fragments.add(SmsNoticeFragment.newInstance(2, 3));
                Collections.addAll(tabViews, statusAll, statusFail, statusSending, statusSuccess);
                break;
        }
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(this, fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive once it has been created.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        int childSize = tabViews.size();
        for (int i = 0; i < childSize; i++) {
            // The index is copied into a final local so each lambda captures its own value.
            final int position = i;
            tabViews.get(position).setOnClickListener(view -> onTabClicked(position, view));
        }
        // The page callback is registered before this call, so any page change it causes also
        // highlights the matching tab.
        viewPager.setCurrentItem(smallTabIndex);
    }

    @SensorsDataInstrumented
    private void onTabClicked(int position, View v) {
        selectTab(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
