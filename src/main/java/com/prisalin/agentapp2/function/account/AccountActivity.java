/*
 * Hosts the fee-bill screen as two tabs in a ViewPager2: a daily summary page and a withhold-info
 * page. Both the tab labels and page swipes go through selectTab, which updates tab highlighting,
 * moves the pager, and pushes the shown page's filter into the shared filter panel. Filter edits
 * in the panel are copied into whichever page is current, and the filter icon reflects whether
 * that filter is empty. Other screens can open the withhold tab with preset content through an
 * intent extra or an EventBus message. The content is then handed to the withhold page once that
 * page has started.
 */
package com.prisalin.agentapp2.function.account;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.function.account.filter.AccountFilter;
import com.prisalin.agentapp2.function.account.filter.AccountFilterView;
import com.prisalin.agentapp2.function.account.filter.CourierManager2;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterable;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountActivity extends BaseActivity {

    private ImageView backButton;       //返回Button
    private ImageView filterButton;     //过滤Button
    private TextView dayText;
    private TextView infoText;
    private ViewPager2 viewPager;
    private AccountFilterView filterView;

    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentListAdapter pagerAdapter;
    private AccountDailyFragment summaryFragment;
    private WithholdInfoFragment withholdFragment;
    /**
     * Index of the last selected tab, set before the pager moves so the page callback can tell a
     * user swipe from a programmatic switch.
     */
    private int currentItem = 0;

    private void initViews() {

        backButton = findViewById(R.id.iv_back);
        filterButton = findViewById(R.id.iv_filter);
        dayText = findViewById(R.id.tv_day);
        infoText = findViewById(R.id.tv_info);
        viewPager = findViewById(R.id.view_pager);
        filterView = findViewById(R.id.filter_view);

        // The adapter is built over the still-empty list and told to refresh once initFragments
        // fills it, so it and the activity share one list.
        pagerAdapter = new FragmentListAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);

        initFragments();
        pagerAdapter.notifyDataSetChanged();

        // The pager is already on page 0 here, so selectTab only sets tab highlighting and the
        // panel filter without moving pages.
        selectTab(0, false);
        applyFilter(summaryFragment.getFilter());
    }

    /**
     * 加载fragments到viewpager2中
     */
    private void initFragments() {

        fragments.clear();

        summaryFragment = AccountDailyFragment.newInstance(null);
        withholdFragment = WithholdInfoFragment.newInstance(null);

        BaseFragment[] list = new BaseFragment[]{summaryFragment, withholdFragment};
        Collections.addAll(fragments, list);


    }

    /**
     * 初始化选择tab项
     */
    private void handleIntentTab() {

        // Only 1 triggers a preset; any other value, including a missing extra, leaves the screen
        // on the summary tab.
        currentItem = getIntent().getIntExtra("currentItem", 0);
        if (1 == currentItem) {

            Calendar fromDate = Calendar.getInstance();
            Calendar toDate = Calendar.getInstance();
            // The range covers the 31 days up to and including today.
            fromDate.add(Calendar.DAY_OF_MONTH, -31);

            AccountFilter filter = new AccountFilter();
            filter.fromDateBean.setCalendar(fromDate);
            filter.toDateBean.setCalendar(toDate);
            filter.needClear = true;
            filter.hasContent = true;
            // This opens tab 1 and then, once the withhold page starts, opens its page index 2
            // with this filter.
            selectTabWithContent(1, 2, filter);
        }
    }

    private void onBackClick(View v) {

        onBackPressed();
    }

    private void onDayClick(View v) {

        selectTab(0, false);
    }

    private void onInfoClick(View v) {

        selectTab(1, false);
    }

    private void onFilterClick(View v) {

        clearFilter();
    }

    private void onFilterChanged(AccountFilter filter) {

        applyFilter(filter);
    }

    private void onFilterSelected(StockFilterable newValue, boolean hasContent) {

        applyFilterToCurrent((AccountFilter) newValue, hasContent);
    }

    /**
     * 筛选后，刷新数据
     */
    private void applyFilterToCurrent(AccountFilter filter, boolean hasContent) {

        // The panel edits whichever page is visible, so the filter goes to the current pager item,
        // not to currentItem.
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof FilterOwner) {
            FilterOwner filterOwner = (FilterOwner) fragment;
            filterOwner.setFilter(filter);
            // The icon is read back from the page after setFilter, so it shows the filter the page
            // actually holds.
            updateFilterIcon(filterOwner.getFilter());
        }
    }

    /**
     * The panel is repositioned before the new condition is loaded, and the icon then follows the
     * same filter.
     */
    private void applyFilter(AccountFilter filter) {
        filterView.resetPosition();
        filterView.setCondition(filter);
        updateFilterIcon(filter);
    }

    private void selectTab(int pos, boolean hasContent) {
        currentItem = pos;
        dayText.setSelected(pos == 0);
        infoText.setSelected(pos == 1);

        // Elevation raises the selected label. For pos 0 the day label gets z 1 and the info label
        // z 0; for pos 1 this is reversed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dayText.setTranslationZ(1 - pos);
            infoText.setTranslationZ(pos);
        }

        // Switching pages also runs through onPageSelected, which calls selectTab again. By then
        // the pager already matches pos, so this block does not run twice.
        if (viewPager.getCurrentItem() != pos) {
            viewPager.setCurrentItem(pos);
            // Leaving the withhold tab drops its filter if it was marked needClear. The hasContent
            // flag then decides whether the next departure clears it again.
            clearWithholdFilter(pos);
            withholdFragment.getFilter().setNeedClear(hasContent);
        }
        Fragment fragment = fragments.get(pos);
        if (fragment instanceof FilterOwner) {
            applyFilter(((FilterOwner) fragment).getFilter());
        }
    }

    /**
     * 修改过滤icon
     */
    private void updateFilterIcon(AccountFilter filter) {
        int resId = R.drawable.smm_stock_filter;
        // A null filter counts as empty and shows the plain icon.
        if (filter != null && !filter.isFilterClear()) {
            resId = R.drawable.smm_stock_filter_s;
        }
        filterButton.setImageResource(resId);
        // The top bar's right icon mirrors the in-layout filter button so both stay in step.
        setRightIcon(resId);
    }

    private void bindListeners() {

        backButton.setOnClickListener(this::onBackClick);
        dayText.setOnClickListener(this::onDayClick);
        infoText.setOnClickListener(this::onInfoClick);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // For a swipe away from the withhold tab, currentItem still holds the old tab, so
                // the withhold filter is cleared here and its needClear flag reset. Tab clicks
                // already updated currentItem and skip this.
                if (currentItem != position && position != 1) {
                    clearWithholdFilter(position);
                    withholdFragment.getFilter().setNeedClear(false);
                }
                selectTab(position, false);
            }
        });
        filterButton.setOnClickListener(this::onFilterClick);
        // Filter changes reported by the withhold page go straight to the panel and icon.
        withholdFragment.setFilterListener(this::onFilterChanged);
        filterView.setOnFilterChangeListener(this::onFilterSelected);
    }

    private void clearFilter() {
        filterView.toggleAnimated();
    }

    private void clearWithholdFilter(int position) {
        // The filter is cleared only if it was marked needClear and the target is not the withhold
        // tab. It is then pushed back through setFilter so the child pages pick up the empty
        // filter.
        if (withholdFragment.getFilter().needClear && position != 1) {
            withholdFragment.getFilter().clear();
            withholdFragment.setFilter(withholdFragment.getFilter());
        }

    }

    /**
     * tabIndex picks the outer tab; dispatchPageIndex and content are passed to
     * WithholdInfoFragment.showPage, which accepts an AccountDailyBean or an AccountFilter.
     */
    private void selectTabWithContent(int tabIndex, int dispatchPageIndex, Object content) {
        // Passing true marks the withhold filter needClear, so leaving that tab later resets the
        // preset filter.
        selectTab(tabIndex, true);
        // Defer the dispatch until the withhold page has started
        if (!withholdFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            withholdFragment.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_START) {
                        withholdFragment.getLifecycle().removeObserver(this);
                        withholdFragment.showPage(dispatchPageIndex, content);
                    }
                }
            });
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("派费账单");
        setRightIcon(R.drawable.smm_stock_filter);
        rightImage.setContentDescription(getString(R.string.account_filter));
        // throttleFirst keeps the first click and drops further ones arriving within 10 ms.
        ViewObservables.viewClicks(rightImage)
                .throttleFirst(10, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        clearFilter();
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
        // Views and fragments must exist before listeners are bound, and handleIntentTab runs last
        // because it uses the pager and the withhold fragment.
        initViews();
        bindListeners();

        handleIntentTab();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_account_activity);

        EventBusUtil.registerSubscriber(this);

        // The courier list is requested up front; the null argument is passed as is to
        // CourierManager2.
        CourierManager2.getInstance().fetchCouriers(null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel and only leaves the screen when the panel is
        // already closed.
        if (filterView.isOpen()) {
            filterView.hide();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        filterView.reset();
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getTitle()) {
            case "event_account_daily_goto_withhold_info":
                // Opens the withhold tab at its first page with the event's content as the preset.
                selectTabWithContent(1, 0, event.getContent());
                break;
        }
    }
}
