/*
 * Hosts three stock pages (to be delivered, just signed and delivered) in a ViewPager2 bound to a
 * sliding tab layout, with every page kept alive offscreen. The pages report their counts over
 * EventBus, and refreshTotalCount writes them into the tab badges; a stockTab event switches
 * pages. Back presses go to the current page, and the static pending counters make onResume jump
 * to the first or the delivered tab.
 */
package com.prisalin.agentapp2.stock.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.activity.StockSignActivity;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.BackPressHandler;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.test.StockTestActivity;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockTabFragment extends BaseFragment implements BackPressHandler {
    /**
     * The order sets the tab index: 0 to be delivered, 1 just signed, 2 delivered. tabTitles and
     * the badge updates use the same indexes.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    private StockToDeliveredFragment toBeDeliveredFragment; // 待派送
    private StockSignFragment justSignFragment;   // 刚签收
    private DeliveredStockFragment deliveredFragment;    // 已出库

    private MySlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;
    private ImageView searchIcon;
    private ImageView dataIcon;
    private StockFragmentAdapter pagerAdapter;
    private final List<String> tabTitles = new ArrayList<>();
    private ImageView tipIcon;
    private String tag;

    private int justSignCount;
    private int waitBackCount;
    private int deliveredCount;
    private boolean firstResume = true;
    public static StockTabFragment newInstance(Bundle args) {
        StockTabFragment fragment = new StockTabFragment();
        if (null == args) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle args) {
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.smm_stock_fragment_stock);
    }

    /**
     * The badge on tab 1 shows justSignCount, and the title is set again along with it.
     */
    private void updateJustSignTab() {
        tabLayout.setTabTitle(1, mActivity.getString(R.string.smm_stock_just_sign));
        tabLayout.showTabMsg(true, 1, ""+justSignCount);
    }

    private void updateWaitBackTab() {
        tabLayout.showTabMsg(true, 0, ""+waitBackCount);
    }

    @Override
    protected void initData() {
        EventBusUtil.registerSubscriber(this);
        tag = getArguments().getString("tag");
    }

    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }
    private void findViewById() {
        searchIcon = findViewById(R.id.iv_search);
        // 保存控件引用，方便后续使用
        dataIcon = findViewById(R.id.iv_data);
        // ✅ 获取 TabLayout 和 ViewPager
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tabTitles.clear();
        Collections.addAll(tabTitles,
                mActivity.getString(R.string.smm_stock_to_be_delivered),
                mActivity.getString(R.string.smm_stock_just_sign),
                mActivity.getString(R.string.smm_stock_delivered));
        // The adapter is built over fragments before initFragments fills it, so
        // notifyDataSetChanged is called once the three pages have been added; the offscreen limit
        // read below is then 3.
        pagerAdapter = new StockFragmentAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        initFragments();
        pagerAdapter.notifyDataSetChanged();

        // 预加载所有页面
        viewPager.setOffscreenPageLimit(fragments.size());

        // ✅ 绑定 TabLayout + ViewPager
        tabLayout.setViewPager(viewPager, tabTitles);
        tabLayout.setSnapOnTabClick(false);
        tipIcon = findViewById(R.id.iv_tip);
    }
    private void setListener() {
        searchIcon.setOnClickListener(v -> {
            onSearchClick(v);
        });
        dataIcon.setOnClickListener(v -> {
            openTestPage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tipIcon.setOnClickListener(v -> {
            ToastUtils.showToast(R.string.stock_tip);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void openTestPage() {
        startActivity(new Intent(getContext(), StockTestActivity.class));
    }

    private void openSignPage() {
        StockSignActivity.startActivity(getContext());
    }

    /**
     * Creates new page instances on each call and replaces the contents of fragments, not the list
     * object that pagerAdapter was given.
     */
    private void initFragments() {

        toBeDeliveredFragment = StockToDeliveredFragment.newInstance(null);
        justSignFragment = StockSignFragment.newInstance(null);
        deliveredFragment = DeliveredStockFragment.newInstance(null);
        fragments.clear();
        Collections.addAll(fragments, toBeDeliveredFragment, justSignFragment, deliveredFragment);
    }
    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        openSignPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when there is no adapter or the page list is larger than the adapter's
        // count, which keeps the index below in range; otherwise the current page decides.
        if (viewPager != null) {
            if (viewPager.getAdapter() == null) {
                return false;
            }
            if (fragments.size() > viewPager.getAdapter().getItemCount()) {
                return false;
            }
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof BackPressHandler) {
                return ((BackPressHandler) fragment).onBackPressed();
            }
        }
        return false;
    }
    @Override
    public void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    /**
     * Posts EVENT_STOCK_NEED_REFRESH only when this fragment pauses while its activity is still
     * resumed; DeliveredStockFragment then reloads, or marks itself to reload on its next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null
                && getActivity().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            EventBusUtil.postEvent("EVENT_STOCK_NEED_REFRESH");
        }
    }

    /** 大于0时，onResume 中切换到对应的tab */
    public static int pendingFirstTabCount = -1;
    /**
     * Set from outside this class. DeliveredStockFragment.resetFilters reads it and sets it to -1
     * once the return type has been applied.
     */
    public static int pendingDeliveredTabCount = -1;

    @Override
    public void onResume() {
        super.onResume();

        if (firstResume) {
            firstResume = false;
        }

        // Incrementing keeps a positive counter positive, so every resume switches tabs again,
        // without animation, until the counter is set to -1.
        if (pendingFirstTabCount > 0) {
            pendingFirstTabCount ++;
            viewPager.setCurrentItem(0, false);

        }

        if (pendingDeliveredTabCount > 0) {
            pendingDeliveredTabCount ++;
            viewPager.setCurrentItem(2, false);

        }
    }

    /**
     * Runs on the main thread, and content is cast to int for the count events and for stockTab.
     * Delivered and back counts both fill the badge on tab 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTotalCount(MessageEvent event) {
        String title = event.getTitle();
        switch (title) {
            case "EVENT_STOCK_COUNT_JUST_SIGN":
                justSignCount = (int)event.getContent();
                updateJustSignTab();
                break;
            case "stockTab":
                int index = (int) event.getContent();
                viewPager.setCurrentItem(index, false);
                break;
            case "EVENT_STOCK_COUNT_DELIVERED":
            case "EVENT_STOCK_COUNT_BACK":
                deliveredCount = (int)event.getContent();
                updateDeliveredTab();
                break;
            case "EVENT_STOCK_WAIT_BACK":
                waitBackCount = (int)event.getContent();
                updateWaitBackTab();
                break;
        }
    }

    public void updateDeliveredTab() {
        tabLayout.setTabTitle(2, mActivity.getString(R.string.smm_stock_delivered));
        tabLayout.showTabMsg(true, 2, ""+deliveredCount);
    }
}
