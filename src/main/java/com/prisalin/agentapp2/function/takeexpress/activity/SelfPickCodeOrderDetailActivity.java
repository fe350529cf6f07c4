/*
 * Shows one user self-send order in a single OrderDetailFragment, built from the orderId intent
 * extra and hosted in a ViewPager2 with its tab strip hidden. init reads the id that initFragments
 * passes to the fragment. Activity results are forwarded to that fragment.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.OrderDetailFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户自寄订单详情
 */
public class SelfPickCodeOrderDetailActivity extends BaseActivity {
    private MySlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;
    private final List<Fragment> fragments = new ArrayList<>();
    private OrderDetailFragment orderFragment;
    private FragmentListAdapter pagerAdapter;
    /**
     * Replaced in init by the intent's orderId extra, which is null when the extra is absent.
     */
    private String orderId = "";

    /**
     * Rebuilds the page list so that it holds only the order fragment. Clearing first stops
     * repeated calls from adding duplicates.
     */
    private void initFragments() {
        orderFragment = OrderDetailFragment.newInstance(orderId,-1, 2);
        final OrderDetailFragment[] childFragments = new OrderDetailFragment[]{orderFragment};
        fragments.clear();
        Collections.addAll(fragments, childFragments);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_send_activity_send_list);
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        int actionBarLayoutId = R.layout.common_top_bar;
        setImmersiveActionBar(actionBarLayoutId);
        setLeftBack("用户自寄订单");
    }

    @Override
    protected void initData() {
        super.initData();

        //导航栏初始化
        tabLayout = (MySlidingTabLayout2) findViewById(R.id.tab_layout);
        viewPager = (ViewPager2) findViewById(R.id.view_pager);
        tabLayout.setVisibility(View.GONE);//不需要左右滑动栏
        // The adapter receives the fragments list before it is filled. initFragments then fills
        // that same list instance, and notifyDataSetChanged follows so the pager sees the new
        // page.
        pagerAdapter = new FragmentListAdapter(this, fragments);

        viewPager.setAdapter(pagerAdapter);
        initFragments();
        pagerAdapter.notifyDataSetChanged();
        // The offscreen limit equals the page count, which is 1 here.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the order fragment only while the pager is on page 0, which holds
        // the only page.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            orderFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
