/*
 * Hosts two tabs of failed scans, distribute and sign, each a ScanFailedFragment created with its
 * type in its arguments and shown through a ViewPager. The activity subscribes to the event bus in
 * init and unsubscribes in onDestroy. Each fragment posts its total count under a title, and
 * refreshTotalCount appends "(n)" to the matching tab title, or shows the bare title when the
 * count is zero. initTabs looks up views, so it needs the content view set in init to exist
 * already.
 */
package com.prisalin.agentapp2.stock.scan;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.TabFragmentAdapter;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanUploadFailedActivity extends BaseActivity {

    private MySlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index-aligned with fragments: 0 is distribute and 1 is sign, the same indices
     * refreshTotalCount updates.
     */
    private final List<String> tabTitles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    private ScanFailedFragment distributeFragment;
    private ScanFailedFragment signFragment;
    private TabFragmentAdapter pagerAdapter;

    private void initTabs() {
        tabLayout = (MySlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Cleared first so a second call does not duplicate titles.
        tabTitles.clear();
        Collections.addAll(tabTitles,
                activity.getString(R.string.smm_scan_distribute_upload),
                activity.getString(R.string.smm_scan_sign_upload));
        // The adapter gets the fragments list before initFragments fills it, which is why
        // notifyDataSetChanged follows the fill.
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        initFragments();
        pagerAdapter.notifyDataSetChanged();
        // The limit equals the page count, so the unseen tab's fragment is kept instead of being
        // destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupViewPager(viewPager, tabTitles);
        tabLayout.setSnapOnTabClick(false);
    }

    private void initFragments() {
        fragments.clear();
        Bundle distributeArgs = new Bundle();
        distributeArgs.putInt(ScanFailedFragment.BUNDLE_KEY_TYPE, ScanFailedFragment.DISTRIBUTE_TYPE);
        distributeFragment = ScanFailedFragment.newInstance(distributeArgs);
        Bundle signArgs = new Bundle();
        signArgs.putInt(ScanFailedFragment.BUNDLE_KEY_TYPE, ScanFailedFragment.SIGN_TYPE);
        signFragment = ScanFailedFragment.newInstance(signArgs);
        Collections.addAll(fragments, distributeFragment, signFragment);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftBack(StringUtils.getString(R.string.smm_scan_upload_failed_list));
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        super.initData();
        initTabs();
        initExtras();
    }

    private void initExtras() {
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_scan_upload_failed_activity);
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread so the tab views can be changed directly; content must be an
     * Integer, which the fragments post, and unknown titles are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTotalCount(MessageEvent event) {
        String title = event.getTitle();
        switch (title) {
            case "EVENT_SCAN_COUNT_DISTRIBUTE":
                int distributeCount = (int) event.getContent();
                // A count of 5 gives the distribute title followed by "(5)", and 0 gives the plain
                // title.
                tabLayout.updateTabTitle(0, activity.getString(R.string.smm_scan_distribute_upload) + (distributeCount == 0 ? "" : "(" + distributeCount + ")"));
                break;
            case "EVENT_SCAN_COUNT_SIGN":
                int signCount = (int) event.getContent();
                tabLayout.updateTabTitle(1, activity.getString(R.string.smm_scan_sign_upload) + (signCount == 0 ? "" : "(" + signCount + ")"));
                break;
        }
    }
}
