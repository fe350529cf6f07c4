/*
 * Hosts an order's details in a ViewPager2. init reads orderId, pageIndex and type from the
 * intent. initData then builds the pager with one OrderDetailFragment while the tab bar stays
 * hidden. Results of activities started from here go on to that fragment while it is the shown
 * page.
 */
package com.prisalin.agentapp2.send;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.LogisticsRecordFragment;
import com.prisalin.agentapp2.OrderDetailFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {


    /**
     * 初始显示的页面下标
     */
    private String pageIndex;

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 订单详情-TabBar
     */
    private MySlidingTabLayout2 tabLayout;
    /**
     * 订单详情-ViewPager
     */
    private ViewPager2 viewPager;
    /**
     * tab标题数据
     */
    private final List<String> tabTitles = new ArrayList<>();
    private FragmentListAdapter pagerAdapter;

    // -------------> 订单详情 Fragment <------------------------------------
    /**
     * fragment -> 订单信息
     */
    private OrderDetailFragment listFragment;
    /**
     * fragment 集合
     */
    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * 订单类型
     */
    private int orderType = -1;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.title_order_detail));
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_send_activity_send_list);
        orderId = getIntent().getStringExtra("orderId");
        pageIndex = getIntent().getStringExtra("pageIndex");
        // The order type defaults to -1 when the extra is absent and is passed to
        // OrderDetailFragment.newInstance.
        orderType = getIntent().getIntExtra("type", -1);

    }

    @Override
    protected void initData() {
        super.initData();
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // The tab bar is hidden but is still bound to the pager below, with its single title.
        tabLayout.setVisibility(View.GONE);

        tabTitles.addAll(Arrays.asList(activity.getString(R.string.smm_send_order_info)));


        // The adapter is built on the fragments list while it is still empty; notifyDataSetChanged
        // after initFragments makes it show the filled list.
        pagerAdapter = new FragmentListAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);//给ViewPager设置适配器

        initFragments();

        pagerAdapter.notifyDataSetChanged();

        // Called after initFragments, so the limit is the filled count of 1; ViewPager2 rejects a
        // limit of 0.
        viewPager.setOffscreenPageLimit(fragments.size());

        tabLayout.setViewPager(viewPager, tabTitles);//将TabLayout和ViewPager关联起来。
        tabLayout.setSnapOnTabClick(false);

        if (!StringUtils.isEmpty(pageIndex)) {
            if (Integer.parseInt(pageIndex) == 1) {
                viewPager.setCurrentItem(1);
            }
        }


    }

    /**
     * 初始化订单详情Fragment
     */
    private void initFragments() {
        listFragment = OrderDetailFragment.newInstance(orderId, orderType, 1);
        // The order id is also set statically on LogisticsRecordFragment, apart from the detail
        // fragment's arguments.
        LogisticsRecordFragment.setOrderId(orderId);
        // Clearing first keeps the list at one fragment if this runs again.
        fragments.clear();
        Collections.addAll(fragments, listFragment);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the first page is shown.
        if (viewPager.getCurrentItem() == 0) {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
