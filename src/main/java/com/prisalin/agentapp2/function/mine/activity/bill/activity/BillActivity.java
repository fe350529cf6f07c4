/*
 * Shows an agent's bills on three swipeable pages: a daily bill, a collection detail list and a
 * monthly bill, each picked by a tab. The pages do not load data themselves. They call the
 * activity's FromFragment methods, which pass each request to the presenter. The presenter answers
 * through the BillView methods, and the activity hands each answer to the fragment at the matching
 * index of the shared page list. Most answers are dropped if that page is no longer the one in
 * view.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.modulemarketcommon.ui.BaseFragment;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.CountDayListRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListDayByTimeRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListMonthDailyRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.ListShipByTimeRes;
import com.prisalin.agentapp2.function.mine.activity.bill.bean.SelectKdyByAgentNewRes;
import com.prisalin.agentapp2.function.mine.activity.bill.fragment.BillCollectionDetailFragment;
import com.prisalin.agentapp2.function.mine.activity.bill.fragment.BillOfDayFragment;
import com.prisalin.agentapp2.function.mine.activity.bill.fragment.BillOfMonthFragment;
import com.prisalin.agentapp2.function.mine.activity.bill.mvp.BillModel;
import com.prisalin.agentapp2.function.mine.activity.bill.mvp.BillPresenter;
import com.prisalin.agentapp2.function.mine.activity.bill.mvp.BillView;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.InputMethodUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @方法描述： 账单明细
 */

public class BillActivity extends BaseMvpActivity<BillModel, BillView, BillPresenter> implements BillView, BillOfDayFragment.getCountDayListCallBack, BillOfMonthFragment.getBillOfMonthDailyCallBack, BillCollectionDetailFragment.getBillCollectionDetailCallBack {

    /**
     * Tab labels for pages 0, 2 and 1 in that order; only their selected state changes, and
     * updateTitleNum keeps exactly one of them selected.
     */
    private TextView mTvBillOfDay, mTvBillOfMonth, mTvBillCollectionDetail;

    private ViewPager mViewPager;

    /**
     * Index in this list is the page position used everywhere below: 0 day bill, 1 collection
     * detail, 2 month bill, so the casts in the result methods depend on this order.
     */
    private List<Fragment> mFragmentList;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activiy_bill);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.bill_title));
    }

    @Override
    protected void initView() {
        super.initView();

        mTvBillOfDay = (TextView) findViewById(R.id.tv_bill_of_day);
        mTvBillOfMonth = (TextView) findViewById(R.id.tv_bill_of_month);
        mTvBillCollectionDetail = (TextView) findViewById(R.id.tv_bill_collection_detail);

        // The listener added in initViewPager fires only on later page changes, so the first
        // page's tab is marked by hand here.
        mTvBillOfDay.setSelected(true);

        //初始化ViewPager
        mViewPager = (ViewPager) findViewById(R.id.viewPager_bill_info);
        initViewPager();

        // Tab clicks only move the pager; the tab highlight is updated by onPageSelected, which
        // setCurrentItem triggers.
        mTvBillOfDay.setOnClickListener(view -> {
            changeItem(0);
        });

        mTvBillCollectionDetail.setOnClickListener(view -> {
            changeItem(1);
        });

        mTvBillOfMonth.setOnClickListener(view -> {
            changeItem(2);
        });
    }

    /**
     * Returns early when the page is already shown, so clicking the current tab neither
     * re-animates nor hides the keyboard.
     */
    private void changeItem(int position) {
        if (mViewPager.getCurrentItem() == position) {
            return;
        }
        mViewPager.setCurrentItem(position, true);

        // The keyboard is hidden for pages 0 and 2 only; moving to page 1 leaves it as it is.
        if (position == 0 || position == 2) {
            InputMethodUtils.hideKeyboard(this);
        }
    }

    /**
     * 初始化ViewPage
     */
    private void initViewPager() {
        mFragmentList = new ArrayList<>();
        // Pages restored with a recreated activity are used instead of new ones, so the calls below
        // reach the pages on screen.
        mFragmentList.add(UIUtils.restoredPage(getSupportFragmentManager(), mViewPager, 0, new BillOfDayFragment()));
        mFragmentList.add(UIUtils.restoredPage(getSupportFragmentManager(), mViewPager, 1, new BillCollectionDetailFragment()));
        mFragmentList.add(UIUtils.restoredPage(getSupportFragmentManager(), mViewPager, 2, new BillOfMonthFragment()));
        // The adapter reads mFragmentList directly, so the list must be filled before setAdapter.
        BillInfoPagerAdapter viewPagerAdapter = new BillInfoPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(viewPagerAdapter);
        // 设置缓存页面数量
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every page fragment must be a loading BaseFragment, or this cast throws when that page is
                // selected.
                updateTitleNum(i);
                ((BaseFragment) mFragmentList.get(i)).show();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
    }

    /**
     * 更新标题选中状态
     */
    private void updateTitleNum(int position) {
        // Any position other than 0, 1 or 2 leaves all three tabs as they were.
        switch (position) {
            case 0:
                mTvBillOfDay.setSelected(true);
                mTvBillCollectionDetail.setSelected(false);
                mTvBillOfMonth.setSelected(false);
                break;
            case 1:
                mTvBillOfDay.setSelected(false);
                mTvBillCollectionDetail.setSelected(true);
                mTvBillOfMonth.setSelected(false);
                break;
            case 2:
                mTvBillOfDay.setSelected(false);
                mTvBillCollectionDetail.setSelected(false);
                mTvBillOfMonth.setSelected(true);
                break;
            default:
                break;
        }
    }


    @Override
    public void showState(int state) {

    }

    @Override
    public BillModel getModel() {
        // Each call builds a new model bound to this activity; nothing is cached here.
        return new BillModel(BillActivity.this);
    }


    @Override
    public BillPresenter createPresenter() {
        return new BillPresenter();
    }

    @Override
    public BillView getView() {
        return this;
    }

    @Override
    public void getCountDayList(CountDayListRes.Response.DataBean data) {
        // An answer that arrives after the user left the day page is discarded rather than pushed
        // to a hidden fragment.
        if (mViewPager.getCurrentItem() == 0) {
            ((BillOfDayFragment) mFragmentList.get(0)).updateCountDayListData(data);
        }
    }

    @Override
    public void getCountDayListFromFragment() {
        // Asks for the range from 31 days back to 1 day back, after splitting each date on dashes
        // and padding only the day part.
        String startDate = DateFormatUtils.getPastDate(31);
        String endDate = DateFormatUtils.getPastDate(1);

        String[] startData = startDate.split("-");
        String[] endData = endDate.split("-");

        String startYear = startData[0];
        String startMonth = startData[1];
        String startDay = startData[2];

        String endYear = endData[0];
        String endMonth = endData[1];
        String endDay = endData[2];

        startDate = startYear + "-" + startMonth + "-" + formatTime(startDay);
        endDate = endYear + "-" + endMonth + "-" + formatTime(endDay);

        presenter.getCountDayList(startDate, endDate, "0");
    }

    /**
     * 格式化日期
     */
    private String formatTime(String time) {
        // A one-digit day such as "7" becomes "07"; "17" is returned unchanged, and an empty
        // string is returned as it is.
        if (time.length() == 1) {
            return "0" + time;
        } else {
            return time;
        }
    }

    @Override
    public void getBillCollectionDetailFromFragment(String startDate, String endDate, String orgCode, String regionCode, String shipType, String customersType, int pageNum, int currentOffset) {
        presenter.getListShipByTime(startDate, endDate, orgCode, regionCode, shipType, customersType, pageNum, currentOffset, "0");
    }

    /**
     * 获取单项日账单明细列表
     */
    @Override
    public void getListDayByTime(String date, List<ListDayByTimeRes.Response.DataBean> data) {
        if (mViewPager.getCurrentItem() == 0) {
            ((BillOfDayFragment) mFragmentList.get(0)).updateListDayByTimeData(date, data);
        }
    }

    @Override
    public void getListDayByTimeFromFragment(String date) {
        // The same date is sent as both start and end, so the request covers a single day.
        presenter.getListDayByTime(date, date, "0");
    }

    @Override
    public void getListDayByTimeFromMonth(String month, String start, List<ListDayByTimeRes.Response.DataBean> data) {

        // Only the month page consumes this answer; it is dropped if another page is in view.
        if (mViewPager.getCurrentItem() == 2) {
            String monthTime = start;
            // A start value longer than seven characters is cut to its first seven before the
            // fragment gets it; shorter values pass through whole.
            if (start.length() > 7) {
                monthTime = start.substring(0, 7);
            }
            ((BillOfMonthFragment) mFragmentList.get(2)).updateListMonthDailyForDayByTimeData(month, monthTime, data);
        }
    }

    @Override
    public void getListDayByTimeFromMonthFragment(String start, String end) {
        // The end argument goes first, and the range is built from the start value with "-01" and
        // "-31" appended as the first and last day.
        presenter.getListDayByTimeFromMonth(end, start + "-01", start + "-31", "0");
    }

    /***********************************月账单**************************************/
    @Override
    public void getBillOfMonthDailyFromFragment(String startTime, String orgCode, String regionCode) {
        presenter.getListMonthDaily(startTime, orgCode, regionCode);
    }

    @Override
    public void getListMonthDaily(ListMonthDailyRes.Response.DataBean data) {
        if (mViewPager.getCurrentItem() == 2) {
            ((BillOfMonthFragment) mFragmentList.get(2)).updateListMonthDailyData(data);
        }
    }

    /*********************************账单明细*************************************/
    /**
     * 获取业务员列表
     */
    @Override
    public void getKdyByAgent(List<SelectKdyByAgentNewRes.Response.DataBean> data) {
        // Unlike the other results, this one is not tied to the visible page; it reaches the
        // collection fragment whenever the list holds all three pages.
        if (mFragmentList.size() > 2) {
            ((BillCollectionDetailFragment) mFragmentList.get(1)).updateKdyListData(data);
        }
    }

    @Override
    public void getKdyByAgentFromFragment() {
        presenter.getKdyByAgent();
    }

    @Override
    public void getListShipByTime(int total, ListShipByTimeRes.Response.DataBean data) {
        // Total and page data go to the collection fragment only while page 1 is shown.
        if (mViewPager.getCurrentItem() == 1) {
            ((BillCollectionDetailFragment) mFragmentList.get(1)).updateCollectionDetailData(total, data);
        }
    }

    /**
     * 适配器
     */
    public class BillInfoPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages come from the activity's list instead of being built here, so getItem hands the
         * FragmentManager the same instances the activity later casts and calls.
         */
        public BillInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the live list size, which is three once initViewPager has
            // run.
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only to the fragment on the visible page, and only for pages 1
        // and 2; the day page never receives it.
        if (mViewPager.getCurrentItem() == 1) {
            mFragmentList.get(1).onActivityResult(requestCode, resultCode, data);
        } else if (mViewPager.getCurrentItem() == 2) {
            mFragmentList.get(2).onActivityResult(requestCode, resultCode, data);
        }
    }
}
