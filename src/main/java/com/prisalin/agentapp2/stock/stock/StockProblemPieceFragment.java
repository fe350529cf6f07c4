/*
 * Hosts two problem-piece tabs in a ViewPager2 and keeps the tab TextViews, the current page and
 * one shared StockFilterView in step. Tab clicks and page swipes both go through onSelect, which
 * updates tab selection, hides the filter panel on a real tab change, and reloads the panel and
 * filter icon from the selected page's filter bean. Filter changes from the panel are passed to
 * the current page when it implements IFilterView. EventBus messages received between onCreate and
 * onDestroy write item counts into the tab titles, and a back press first closes an open filter
 * panel.
 */
package com.prisalin.agentapp2.stock.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.listener.IBackPressedListener;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.viewpager.CommonViewPager2Adapter;
import com.prisalin.agentapp2.stock.stock.problem.StockProblemReturnedFragment;
import com.prisalin.agentapp2.stock.stock.problem.StockProblemToBeReturnFragment;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterBean;
import com.prisalin.agentapp2.stock.stock.widget.StockFilterView;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 问题件
 */
public class StockProblemPieceFragment extends BaseFragment implements StockConstant, IBackPressedListener {
    private TextView tv_to_be_return;
    private TextView tv_returned;
    private ViewPager2 view_pager;
    private ImageView iv_filter;
    private StockFilterView view_filter;

    /**
     * 待退回问题件
     */
    private StockProblemToBeReturnFragment toBeReturnFragment;

    /**
     * 已退回问题件
     */
    private StockProblemReturnedFragment returnedFragment;

    /**
     * Index-aligned with tvList: position 0 is the to-be-returned page and 1 the returned page, so
     * one position selects both a tab and a page.
     */
    private final List<Fragment> fragmentList = new ArrayList<>(); // fragment列表
    private final List<TextView> tvList = new ArrayList<>(); // textView列表
    private CommonViewPager2Adapter adapter;
    /**
     * Starts at -1 so the first onSelect(0) counts as a tab change and hides the filter panel.
     */
    private int currentPosition = -1;

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.smm_stock_fragment_question_piece);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView(final View contentView) {
        // Must run before setListener, which attaches listeners to the views assigned here.
        findViewById();
        setListener();
    }

    /**
     * View的初始化
     */
    private void findViewById() {
        tv_to_be_return = (TextView) findViewById(R.id.tv_to_be_return);
        tv_returned = (TextView) findViewById(R.id.tv_returned);
        Collections.addAll(tvList,
                tv_to_be_return,
                tv_returned);

        view_pager = (ViewPager2) findViewById(R.id.view_pager);
        initFragmentList(); // 初始化fragment
        adapter = new CommonViewPager2Adapter(this, fragmentList);
        view_pager.setAdapter(adapter);
        // Limit equals the page count (2), so ViewPager2 keeps the other page alive while one is
        // shown.
        view_pager.setOffscreenPageLimit(fragmentList.size());

        iv_filter = (ImageView) findViewById(R.id.iv_filter);
        view_filter = (StockFilterView) findViewById(R.id.view_filter);

        // Runs before setListener registers the page callback, so this first selection is applied
        // directly and not echoed by onPageSelected.
        onSelect(0);
    }

    /**
     * Returns null when the page does not implement IFilterView.
     */
    private StockFilterBean getStockFilterBean(int position) {
        StockFilterBean stockFilterBean = null;
        Fragment fragment = fragmentList.get(position);
        if (fragment instanceof IFilterView) {
            IFilterView iFilterView = ((IFilterView) fragment);
            stockFilterBean = (StockFilterBean) iFilterView.getStockFilterBean();
        }
        return stockFilterBean;
    }

    /**
     * 初始化fragment
     */
    private void initFragmentList() {
        toBeReturnFragment = StockProblemToBeReturnFragment.newInstance(null);
        returnedFragment = StockProblemReturnedFragment.newInstance(null);
        Collections.addAll(fragmentList,
                toBeReturnFragment,
                returnedFragment);
    }

    /**
     * 初始化fragment的参数
     *
     * @param bundle 参数
     * @return StockProblemPieceFragment
     */
    public static StockProblemPieceFragment newInstance(Bundle bundle) {
        StockProblemPieceFragment fragment = new StockProblemPieceFragment();
        // A null bundle becomes an empty one, so the fragment's arguments are never null.
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onFilter(StockFilterBean stockFilterBean) {
        // Targets the pager's current item rather than currentPosition; after forwarding, the
        // page's bean is read back so the icon reflects what the page accepted.
        Fragment fragment = fragmentList.get(view_pager.getCurrentItem());
        if (fragment instanceof IFilterView) {
            IFilterView iFilterView = (IFilterView) fragment;
            iFilterView.onFilterChanged(stockFilterBean);
            setFilterStatus((StockFilterBean) iFilterView.getStockFilterBean());
        }
    }

    /**
     * 切换tab状态
     *
     * @param position 选择位置
     */
    private void onSelect(int position) {
        for (int i = 0, size = tvList.size(); i < size; i++) {
            tvList.get(i).setSelected(i == position);
        }

        // Skips the pager call when it already shows this page, for example when onSelect was
        // triggered by onPageSelected.
        if (view_pager.getCurrentItem() != position) {
            view_pager.setCurrentItem(position);
        }

        // The panel is hidden only when the tab actually changes; selecting the current tab again
        // leaves it open.
        if (this.currentPosition != position) {
            view_filter.out();
        }

        // The panel is reset to the selected page's own filter, so each tab keeps its own filter
        // state.
        view_filter.initFilter(getStockFilterBean(position));
        setFilterStatus(getStockFilterBean(position));

        this.currentPosition = position;
    }

    private void setFilterStatus(StockFilterBean stockFilterBean) {
        // A cleared filter shows the plain icon; any active filter shows the other drawable.
        int iconSrc = stockFilterBean.isFilterClear() ? R.drawable.smm_stock_filter : R.drawable.smm_stock_filter_s;
        iv_filter.setImageResource(iconSrc);
    }

    /**
     * 监听
     */
    private void setListener() {
        // viewpager滑动监听设置
        view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A tab click calls setCurrentItem, which fires this callback with the same
                // position; the second onSelect finds currentPosition unchanged and does not hide
                // the panel again.
                onSelect(position);
            }
        });

        // toolbar点击事件
        for (int i = 0, size = tvList.size(); i < size; i++) {
            // Copies the loop index into a final local so each click lambda keeps its own
            // position.
            final int position = i;
            TextView textView = tvList.get(position);
            textView.setOnClickListener(v -> onSelect(position));
        }

        // 筛选
        iv_filter.setOnClickListener(v -> switchFilterViewStatus());

        // 筛选观察者
        view_filter.setOnStockFilterListener(bean -> onFilter(bean));
    }

    /**
     * 切换筛选
     */
    private void switchFilterViewStatus() {
        view_filter.onSwitch();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true, consuming the back press, only when the filter panel was showing and is
        // being closed.
        boolean isShow = false;
        if (view_filter.isShow()) {
            view_filter.animateOut();
            isShow = true;
        }
        return isShow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegister in onDestroy so refreshTotalCount receives events for the
        // fragment's whole lifetime.
        EventManager.register(this);
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        EventManager.unRegister(this);
        super.onDestroy();
    }

    /**
     * onPause
     */
    @Override
    public void onPause() {
        // Hides the filter panel whenever the fragment is paused.
        view_filter.out();
        super.onPause();
    }

    /**
     * 刷新总数
     *
     * @param event
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTotalCount(MessageEvent event) {
        // Dispatches on the event title; the content is cast to int, and a count of 0 shows only
        // the title, while 5 gives the title followed by " 5".
        switch (event.getTitle()) {
            case "EVENT_STOCK_COUNT_PROBLEM_TO_RETURN": // 待退回问题件
                int problemTotal1 = (int) event.getContent();
                tv_to_be_return.setText(StringUtils.getString(R.string.smm_stock_to_be_return) +
                        (problemTotal1 == 0 ? "" : " " + problemTotal1));
                break;
            case "EVENT_STOCK_COUNT_PROBLEM_RETURNED": // 已退回
                int problemTotal2 = (int) event.getContent();
                tv_returned.setText(StringUtils.getString(R.string.smm_stock_returned) +
                        (problemTotal2 == 0 ? "" : " " + problemTotal2));
                break;
            default:
                break;
        }
    }

}
