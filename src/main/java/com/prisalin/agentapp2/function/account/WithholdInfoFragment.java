/*
 * Shows withhold records in four tabbed pages inside a ViewPager2: all, success, failed and in
 * progress. One AccountFilter owned by this fragment is handed to every page. setFilter copies new
 * values into it and pushes it to each page, and page changes report it to the listener the host
 * activity sets. Content sent from outside, such as a daily bill row or a preset filter, turns
 * into filter values through showPage. That call waits until the fragment has started if needed.
 * EventBus messages also update each tab title with its record count.
 */
package com.prisalin.agentapp2.function.account;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.function.account.bean.AccountCourierBean;
import com.prisalin.agentapp2.function.account.bean.AccountDailyBean;
import com.prisalin.agentapp2.function.account.filter.AccountFilter;
import com.prisalin.agentapp2.function.hybrid.HybridBridge;
import com.prisalin.agentapp2.stock.bean.CompanyBean;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代扣信息页面
 *
 * @see com.prisalin.agentapp2.function.account.AccountActivity
 */
public class WithholdInfoFragment extends BaseFragment implements FilterOwner {

    private MySlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;
    private FragmentListAdapter pagerAdapter;
    private FilterOwner.FilterChangeListener filterListener;

    //代扣失败原因说明布局入口
    private RelativeLayout failReasonRoot;

    private AccountWithholdAllFragment allFragment;
    private AccountWithholdAllFragment successFragment;
    private AccountWithholdAllFragment ingFragment;
    private AccountWithholdFailedFragment dailyFragment;

    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> tabTitles = new ArrayList<>();

    /**
     * The single filter instance shared by all four pages; it is updated in place and never
     * replaced.
     */
    private final AccountFilter filter = new AccountFilter(true).initType(1);

    /**
     * Builds the filter for one daily row: courier, company and a single-day range from the row's
     * date.
     */
    private void applyDailyBean(AccountFilter filter, AccountDailyBean bean) {

        if (filter == null || bean == null) return;

        try {

            String[] resArray = mActivity.getResources().getStringArray(R.array.express);
            List<String> arrayList = Arrays.asList(resArray);
            String companyArray[] = mActivity.getResources().getStringArray(R.array.company_e);
            // The company name is looked up in R.array.express, and the same index is read from
            // R.array.company_e, so both arrays must share order and length.
            int i = arrayList.indexOf(bean.company);
            // An unknown or missing company falls back to the last entry. For example, with ten
            // entries a miss gives index 9.
            i = i < 0 ? arrayList.size() - 1 : i;  // 没数据给个默认
            String company = companyArray[i];
            CompanyBean companyBean = new CompanyBean(i, arrayList.get(i), 0, company);
            CompanyBean salesman = new AccountCourierBean(bean.courierName, bean.courierId).toCompanyBean();
            // dateIn must be in yyyyMMdd form. It is parsed before the filter is cleared, so a
            // ParseException leaves the previous filter unchanged.
            Date date = new SimpleDateFormat("yyyyMMdd").parse(bean.dateIn);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            filter.clear();
            filter.hasContent = true;
            filter.salesman = salesman;
            filter.companyBean = companyBean;
            // Start and end are set to the same day, so the range covers one day.
            filter.fromDateBean.setCalendar(calendar);
            filter.toDateBean.setCalendar(calendar);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void dispatchToPage(int index, Object content) {
        // Shows the page at once only when started and when the pages exist; otherwise it waits
        // for ON_START and removes the observer so it runs once.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && pages.size() > index) {
            showPage(index, content);
        } else {
            getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_START) {
                        getLifecycle().removeObserver(this);
                        showPage(index, content);
                    }
                }
            });
        }
    }


    private void findViewById() {

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        tabTitles.clear();
        // Title order must match the page order in createPages, because tabs and pages are paired
        // by index.
        Collections.addAll(tabTitles, mActivity.getString(R.string.account_withhold_all),
                mActivity.getString(R.string.account_withhold_success),
                mActivity.getString(R.string.account_withhold_failed),
                mActivity.getString(R.string.account_withhold_ing));
        pagerAdapter = new FragmentListAdapter(this, pages);
        viewPager.setAdapter(pagerAdapter);

        createPages();
        pagerAdapter.notifyDataSetChanged();

        // Keeping all four pages offscreen-alive lets them keep their data while tabs switch.
        viewPager.setOffscreenPageLimit(pages.size());
        tabLayout.setViewPager(viewPager, tabTitles);
        tabLayout.setSnapOnTabClick(false);

        // Reports the initial filter to the host. Nothing happens until setFilterListener has been
        // called.
        updatePageFilter(0);

        //说明按钮入口
        failReasonRoot = findViewById(R.id.fawi_pay_fail_reason_btn_root_rl);
        // throttleFirst drops repeat taps within one second of the first one.
        ViewObservables.viewClicks(failReasonRoot).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                HybridBridge.launchAppHelpDoc(getActivity());
            }
        });
    }

    private void setListener() {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updatePageFilter(position);
            }
        });
    }

    private void updatePageFilter(int position) {

        // The same shared filter is reported for every page, as all four pages use it.
        if (filterListener != null) filterListener.onFilterChanged(filter);
    }

    private void createPages() {

        // Three pages are the same class created with different status strings, and the failed
        // page has its own class; each gets the shared filter.
        allFragment = AccountWithholdAllFragment.newInstanceForStatus("").setFilter2(filter);
        successFragment = AccountWithholdAllFragment.newInstanceForStatus("2").setFilter2(filter);
        dailyFragment = AccountWithholdFailedFragment.newInstance(null).setFilter3(filter);
        ingFragment = AccountWithholdAllFragment.newInstanceForStatus("1").setFilter2(filter);

        pages.clear();
        Collections.addAll(pages, allFragment, successFragment, dailyFragment, ingFragment);
    }

    public static WithholdInfoFragment newInstance(Bundle bundle) {

        WithholdInfoFragment fragment = new WithholdInfoFragment();
        // A null bundle is replaced by an empty one so arguments are never null.
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        return fragment;
    }

    /**
     * index must be below the page count, so pages must already be created. Other content types
     * and null keep the current filter as it is.
     */
    public void showPage(int index, Object content) {
        FilterOwner filterOwner = (FilterOwner) pages.get(index);
        if (content != null)
            if (content instanceof AccountDailyBean)
                applyDailyBean(filter, (AccountDailyBean) content);
            else if (content instanceof AccountFilter)
                filter.set((AccountFilter) content);

        // Pushes the updated filter to every page before the pager moves, so the target page loads
        // with it.
        setFilter(filter);

        viewPager.setCurrentItem(index);
        updatePageFilter(index);
    }

    public void setFilterListener(FilterOwner.FilterChangeListener listener) {

        this.filterListener = listener;
    }

    @Override
    public AccountFilter getFilter() {
        return filter;
    }

    @Override
    public void setFilter(AccountFilter newValue) {
        // Values are copied into the shared instance, which is then handed to each FilterOwner
        // page.
        filter.set(newValue);
        for (Fragment f : pages) {
            if (f instanceof FilterOwner) ((FilterOwner) f).setFilter(filter);
        }
    }

    @Override
    protected void initData(Bundle icicle) {

    }

    @Override
    protected void initData() {
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected void initView(View rootView) {
        findViewById();
        setListener();
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.fragment_account_withhold_info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTotalCount(MessageEvent event) {

        switch (event.getTitle()) {
            case "event_account_all_count":
                // Event content must be an Integer. A count of 12 gives the title followed by "
                // 12", and 0 shows the bare title.
                int allTotal = (Integer) event.getContent();
                tabLayout.setTabTitle(0, StringUtils.getString(R.string.account_withhold_all) + (allTotal == 0 ? "" : (" " + allTotal)));
                break;
            case "event_account_success_count":
                int successTotal = (Integer) event.getContent();
                tabLayout.setTabTitle(1, StringUtils.getString(R.string.account_withhold_success) + (successTotal == 0 ? "" : (" " + successTotal)));
                break;
            case "event_account_failed_count":
                int failTotal = (Integer) event.getContent();
                tabLayout.setTabTitle(2, StringUtils.getString(R.string.account_withhold_failed) + (failTotal == 0 ? "" : (" " + failTotal)));
                break;
            case "event_account_int_count":
                int ingTotal = (Integer) event.getContent();
                tabLayout.setTabTitle(3, StringUtils.getString(R.string.account_withhold_ing) + (ingTotal == 0 ? "" : (" " + ingTotal)));
                break;
            case "event_account_daily_goto_withhold_info":
                // A daily row sent from the summary tab opens the all page with that row's filter.
                dispatchToPage(0, event.getContent());
                break;
        }
    }
}
