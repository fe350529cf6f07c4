/*
 * Courier management screen that shows couriers in four state tabs, each a CourierListFragment
 * inside a ViewPager, and opens an Alipay QR screen on request. Every list load goes through the
 * presenter with a state code that getStateParam derives from the tab index. Each response (first
 * page, appended page, empty status) goes to the fragment at the pager's current item. Fragments
 * ask for further pages through getCourierListFromFragment, and showCourierData appends per-state
 * totals to the tab titles.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.function.mine.fragment.CourierListFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.mine.net.CourierListRes;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：小件员管理
 */
public class CourierActivity extends BaseMvpActivity<PaymentModel, PaymentView, PaymentPresenter> implements PaymentView, CourierListFragment.getCourierListCallBack {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CourierPagerAdapter pagerAdapter;
    private List<CourierListFragment> fragments;

    /**
     * 页码
     */
    private int page = 1;

    /**
     * 每页大小
     */
    private int pageSize = 10;
    private String[] tabTitles;

    private void initTabs() {
        // Pages are added in tab order, so a list index equals a tab position, and the routing
        // methods below index this list by the pager's current item.
        fragments = new ArrayList<>();
        fragments.add(CourierListFragment.newInstance(0));
        fragments.add(CourierListFragment.newInstance(1));
        fragments.add(CourierListFragment.newInstance(2));
        fragments.add(CourierListFragment.newInstance(3));
        // The plain titles are kept so showCourierData rebuilds each label from them every time,
        // replacing the old count instead of adding a second one.
        tabTitles = getResources().getStringArray(R.array.courier_state_list);
        pagerAdapter = new CourierPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab reloads that tab's fragment, so every switch fetches fresh data.
                fragments.get(tab.getPosition()).refresh();
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first request is page 1 of tab 0 (state code "1"). Its response reaches fragment 0
        // because the pager starts on item 0.
        presenter.loadCourierList(page, pageSize, getStateParam(0));
    }

    /**
     * 将标签位置转换为请求的状态参数
     */
    public String getStateParam(int index) {
        // Tab order differs from the state codes: tabs 0, 1, 2 and 3 map to "1", "0", "3" and "2".
        // For example, tab 2 requests state "3". Any other index yields an empty string.
        switch (index) {
            case 0:
                return "1";
            case 1:
                return "0";
            case 2:
                return "3";
            case 3:
                return "2";
        }
        return "";
    }

    @Override
    public PaymentModel getModel() {
        return new PaymentModel(this);
    }

    @Override
    public PaymentPresenter createPresenter() {
        return new PaymentPresenter();
    }

    @Override
    public PaymentView getView() {
        return this;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(StringUtils.getString(R.string.courier_manager));
    }

    @Override
    protected void initData() {
        super.initData();
        tabLayout = (TabLayout) findViewById(R.id.tab_courier);
        viewPager = (ViewPager) findViewById(R.id.vp_courier);
        // A limit of 10 is more than the four pages, so the pager keeps all of them alive instead
        // of destroying off-screen ones.
        viewPager.setOffscreenPageLimit(10);
        initTabs();
        findViewById(R.id.tv_my_courier_qrcode).setOnClickListener(this::onQrCodeClick);
    }

    @SensorsDataInstrumented
    private void onQrCodeClick(View v) {
        // A repeated tap that ClickUtil reports within the 2000 ms window is still tracked but
        // sends no QR request.
        if (ClickUtil.isFastClick(2000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        presenter.loadAlipayQrCode();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_courier);
    }

    @Override
    public void showStatus(int status) {
        // Only status 3 is handled, and it switches the current page's fragment to its empty view.
        // Other statuses are ignored here.
        if (status == 3) {
            int pos = viewPager.getCurrentItem();
            fragments.get(pos).showEmptyView();
        }
    }

    @Override
    public void showCourierData(CourierListRes.Response.Data data) {
        // Each label gets the total for the state its tab requests, following getStateParam: tab 0
        // shows total1, tab 1 total0, tab 2 total3 and tab 3 total2. For example, a total1 of 5
        // turns the first title into "title(5)".
        tabLayout.getTabAt(0).setText(tabTitles[0] + "(" + data.getTotal1() + ")");
        tabLayout.getTabAt(1).setText(tabTitles[1] + "(" + data.getTotal0() + ")");
        tabLayout.getTabAt(2).setText(tabTitles[2] + "(" + data.getTotal3() + ")");
        tabLayout.getTabAt(3).setText(tabTitles[3] + "(" + data.getTotal2() + ")");
    }

    @Override
    public void showCourierList(String message, CourierListRes.Response.Data data) {
        int pos = viewPager.getCurrentItem();
        fragments.get(pos).updateCourierListInfo(data);
    }

    @Override
    public void showQrCode(String qrCodeUrl) {
        Intent intent = new Intent(this, CourierQrCodeActivity.class);
        // Type 0 is sent with the URL, while CourierDetailActivity opens the same screen with type
        // 1.
        intent.putExtra("type", 0);
        intent.putExtra("qrCodeUrl", qrCodeUrl);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with request code 101 reloads the current page. CourierDetailActivity returns
        // RESULT_OK after a successful operation "2".
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            data.getStringExtra("state");
            int pos = viewPager.getCurrentItem();
            fragments.get(pos).refresh();
        }
    }

    @Override
    public void getCourierListFromFragment(int page, int pageSize, int pos) {
        // Fragments ask for more pages by their tab position, which is converted to the state code
        // here.
        presenter.loadCourierList(page, pageSize, getStateParam(pos));
    }

    @Override
    public void appendCourierList(String message, int code, CourierListRes.Response.Data data) {
        int pos = viewPager.getCurrentItem();
        // Further pages go to updateMoreCourierListInfo on the current page's fragment, while
        // showCourierList uses updateCourierListInfo.
        fragments.get(pos).updateMoreCourierListInfo(data);
    }
}
