/*
 * Shows usage statistics on two HalfYearCountFragment pages, made with arguments 0 and 1, inside a
 * ViewPager2. A sliding tab bar takes its titles from a string array resource. Swiping is turned
 * off, so only the tab bar changes pages. pageList is handed to the adapter before it is filled,
 * and notifyDataSetChanged then shows the two pages. The page change callback records the selected
 * page in currentPosition.
 */
package com.prisalin.agentapp2.function.sendsms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MsgTongjiActivity extends BaseActivity {

    private ViewPager2 viewPager;
    private FragmentListAdapter pagerAdapter;
    private MySlidingTabLayout2 tabLayout;
    /**
     * The same list object is handed to FragmentListAdapter, so it is filled in place and not
     * replaced.
     */
    private final List<HalfYearCountFragment> pageList = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    // 选中的item
    private int currentPosition = 0;
    /**
     * Starting page; the shown code never changes it from 0.
     */
    private int initialPosition = 0;

    /**
     * target is cast to Activity, so a non-Activity context throws ClassCastException; the request
     * code is 100.
     */
    public static void startActivity(Context target) {
        Intent intent = new Intent();
        intent.setClass(target, MsgTongjiActivity.class);
        ((Activity) target).startActivityForResult(intent, 100);
    }

    /**
     * 设置标题
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.new_white_common_top_bar);//白色标题栏
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setLeftAndRightTitle("使用统计");
    }

    @Override
    protected void initData() {
        super.initData();
        tabLayout = findViewById(R.id.amtj_tab_layout);
        tabLayout.setIs_敬请期待(1);
        tabLayout.setOnTabSelectListener(new MySlidingTabLayout2.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager = findViewById(R.id.amtj_view_pager);
        // setViewPager pairs these titles with the pages.
        tabTitles = Arrays.asList(getResources().getStringArray(R.array.msg_tongji_title_list));

        pagerAdapter = new FragmentListAdapter(this, pageList);
        viewPager.setAdapter(pagerAdapter);

        HalfYearCountFragment fragment1 = HalfYearCountFragment.newInstance(0);
        HalfYearCountFragment fragment2 = HalfYearCountFragment.newInstance(1);
        // The list is filled after the adapter is attached, and notifyDataSetChanged tells the
        // adapter about the two pages.
        pageList.clear();
        Collections.addAll(pageList, fragment1, fragment2);
        pagerAdapter.notifyDataSetChanged();

        // 添加回调, 监听页面切换
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int position) {
                super.onPageScrollStateChanged(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 更新选中item
                currentPosition = position;
            }
        });
        // With two pages this gives a limit of 3, which is more than the single other page, so
        // neither page is destroyed when the tab changes.
        viewPager.setOffscreenPageLimit(pageList.size() + 1);

        // Linked only after the pages exist, so the tab bar sees the filled adapter.
        tabLayout.setViewPager(viewPager, tabTitles);
        viewPager.setCurrentItem(initialPosition);
        tabLayout.setSnapOnTabClick(true);

        // With swiping off, pages change only through the tab bar.
        viewPager.setUserInputEnabled(false);   // 禁用viewpager2的手势

        setupTabs();
    }

    private void setupTabs() {
    }

    @Override
    protected void init() {
        super.init();
        // The layout must be set before initData looks up the tab bar and pager.
        setContentView(R.layout.activity_msg_tongji);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // super.onResume is wrapped in paired begin and end trace calls that take the class name.
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}
