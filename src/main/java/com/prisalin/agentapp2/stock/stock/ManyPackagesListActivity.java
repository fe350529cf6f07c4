/*
 * Shows one user's packages in two swipeable tabs, each a StockShipListFragment for the same user
 * id and phone, with mode 0 or 1. The caller opens it through startActivity, which puts both
 * values in the intent. init registers for events, sets the layout and reads the values back, and
 * initData then finds the views and builds the pager. updateTabTitles writes counts into the tab
 * titles once they are known.
 */
package com.prisalin.agentapp2.stock.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManyPackagesListActivity extends BaseActivity {

    /**
     * 上个页面传递进来的参数
     */
    private String ydUserId;
    private String phone;

    private MySlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;
    private List<Fragment> fragments;

    /**
     * context must be an Activity, because it is cast to start this screen with request code 100;
     * the extra keys must match the ones read in readIntentParams.
     */
    public static void startActivity(Context context, String ydUserId, String phone) {
        Intent intent = new Intent();
        intent.setClass(context, ManyPackagesListActivity.class);
        intent.putExtra("param_yd_user_id", ydUserId);
        intent.putExtra("param_phone", phone);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * 加载界面元素
     */
    private void initViews(){
        tabLayout = findViewById(R.id.ampl_tablayout);
        viewPager = findViewById(R.id.ampl_viewPager2);
    }

    /**
     * 读取上个界面传递过来的参数
     */
    private void readIntentParams(){
        Intent intent = getIntent();
        ydUserId = intent.getStringExtra("param_yd_user_id");
        phone = intent.getStringExtra("param_phone");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        //设置标题及返回箭头
        setLeftBack("多包裹用户");
    }

    @Override
    protected void initData() {
        super.initData();
        // initViews must run before initPager, because setupViewPager uses viewPager and
        // tabLayout.
        initViews();
        afterInit();
        initPager();
    }

    @Override
    protected void init() {
        super.init();
        // This registration is paired with the unregister in onDestroy.
        EventBusUtil.registerSubscriber(this);
        setContentView(R.layout.activity_many_packages_list);
        //读取上个界面传递过来的参数
        readIntentParams();
    }


    @Override
    protected void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {
        }
    }

    private void initPager() {
        setupViewPager();
    }

     private void setupViewPager() {

        StockShipListFragment fragment0 = StockShipListFragment.newInstance(ydUserId, phone, 0); // 确认包裹
        StockShipListFragment fragment1 = StockShipListFragment.newInstance(ydUserId, phone, 1); // 疑似包裹

        fragments = new ArrayList<>();
        fragments.add(fragment0);
        fragments.add(fragment1);

        // Titles are indexed to the fragments list, so tab 0 is fragment0 and tab 1 is fragment1;
        // adding a fragment needs a matching title here.
        String[] tabTextArray = new String[fragments.size()];

        tabTextArray[0] = "确认包裹"; // 确认包裹
        tabTextArray[1] = "疑似包裹"; // 疑似包裹

        StockFragmentAdapter stockFragmentAdapter = new StockFragmentAdapter(this, fragments);
        viewPager.setAdapter(stockFragmentAdapter);
        stockFragmentAdapter.notifyDataSetChanged();
        // With a limit of 2, both pages stay created, so each fragment keeps its state when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size()); // tab数量
        tabLayout.setViewPager(viewPager, tabTextArray);
    }

    /**
     * A negative count leaves that tab's title unchanged; e.g. (3, -1) sets the first tab to
     * 确认包裹(3) and keeps the second. It must run after setupViewPager, which gives tabLayout its
     * title views.
     */
    public void updateTabTitles(int confirmedCount, int suspectedCount) {
        if (confirmedCount >= 0) {
            tabLayout.getTitleView(0).setText("确认包裹(" + confirmedCount + ")");
        }
        if (suspectedCount >= 0) {
            tabLayout.getTitleView(1).setText("疑似包裹(" + suspectedCount + ")");
        }
    }

    private void afterInit() {

    }
}
