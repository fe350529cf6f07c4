/*
 * Hosts the stock screen's three tab pages (to be delivered, just signed, delivered) in a
 * ViewPager2 linked to a sliding tab layout, and keeps each tab title showing a count. init must
 * run before initView: it registers with EventManager and reads the "tag" argument. initView then
 * builds the pages and wires the icons. Count updates arrive as MessageEvent objects in
 * refreshTotalCount, are stored in fields and rewritten into the tab titles by position. Back
 * presses go to the visible page, and a refresh event is posted when the fragment pauses while its
 * activity stays resumed.
 */
package com.prisalin.agentapp2.stock.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.listener.IBackPressedListener;
import com.prisalin.agentapp2.function.delivery.activity.StockSignActivity;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.test.StockTestActivity;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 进仓管理-栏目
 */
public class StockFragment extends BaseFragment implements StockConstant, IBackPressedListener {

    private ImageView iv_search, iv_data;
    private StockToDeliveredFragment2 toDeliveredFragment;
    private StockDeliveredFragment deliveredFragment;
    private StockSignFragment stockSignFragment;
    private StockProblemPieceFragment problemFragment;
    private MySlidingTabLayout2 tab_layout;
    private ViewPager2 view_pager;
    private ImageView iv_tip;
    //数据源
    private List<Fragment> fragmentList = new ArrayList<>();
    private StockFragmentAdapter fragmentAdapter;
    /**
     * Value of the "tag" argument; Bundle.getString gives null when the key is absent.
     */
    private String tag;
    /**
     * Title order must match fragmentList order, because the refresh methods address tabs by the
     * fixed positions 0, 1 and 2.
     */
    private final List<String> titleList = new ArrayList<>();
    private boolean isFirstResume = true;
    /**
     * Latest counts received from events; the tab titles are rebuilt from these rather than read
     * back from the views.
     */
    private int selfMentionCount, needSendCount, notInformCount, needUrgeCount, problemToBeReturnCount, problemReturnCount,
            outCount, justSignCount, backCount, waitOutCount;

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.smm_stock_fragment_stock);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        EventManager.register(this);
        // getArguments is non-null when the fragment comes from newInstance, which always sets a
        // Bundle.
        tag = getArguments().getString("tag");
    }

    @Override
    protected void initView(View view) {
        findViewById();
        setListener();
    }

    /**
     * 查找View
     */
    private void findViewById() {
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_data = (ImageView) findViewById(R.id.iv_data);
        tab_layout = (MySlidingTabLayout2) findViewById(R.id.tab_layout);
        view_pager = (ViewPager2) findViewById(R.id.view_pager);
        // Cleared first so that running view creation again does not append a second set of
        // titles.
        titleList.clear();
        Collections.addAll(titleList,
                mContext.getString(R.string.smm_stock_to_be_delivered),
                mContext.getString(R.string.smm_stock_just_sign),
                mContext.getString(R.string.smm_stock_delivered)
        );
        fragmentAdapter = new StockFragmentAdapter(this, fragmentList);
        view_pager.setAdapter(fragmentAdapter);
        // The pages are added after the adapter is attached, so notifyDataSetChanged below is what
        // makes the pager show them.
        initFragmentList();
        fragmentAdapter.notifyDataSetChanged();
        // A limit equal to the page count (3) keeps every page alive off screen, so pages that are
        // not visible still exist.
        view_pager.setOffscreenPageLimit(fragmentList.size());
        //关联ViewPager
        tab_layout.setViewPager(view_pager, titleList);
        tab_layout.setSnapOnTabClick(false);
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
    }

    /**
     * Creates new page instances on each call with null arguments; the add order fixes positions 0
     * to be delivered, 1 just signed, 2 delivered.
     */
    private void initFragmentList() {
        toDeliveredFragment = StockToDeliveredFragment2.newInstance(null);
        stockSignFragment = StockSignFragment.newInstance(null);
        deliveredFragment = StockDeliveredFragment.newInstance(null);

        fragmentList.clear();
        Collections.addAll(fragmentList, toDeliveredFragment, stockSignFragment, deliveredFragment);
    }

    /**
     * The search icon opens StockSignActivity, the data icon opens StockTestActivity, and the tip
     * icon shows a toast.
     */
    private void setListener() {
        iv_search.setOnClickListener(v -> gotoSearchActivity());
        iv_data.setOnClickListener(v -> gotoData());
        iv_tip.setOnClickListener(v -> ToastUtils.show(R.string.stock_tip));
    }

    private void gotoData() {
        Intent intent = new Intent(getContext(), StockTestActivity.class);
        startActivity(intent);
    }

    private void gotoSearchActivity() {
        Intent intent = new Intent(getContext(), StockSignActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onBackPressed() {
        // Only forwards when the pager and its adapter exist and fragmentList is not larger than
        // the adapter's item count; the current pager index is then used directly as an index into
        // fragmentList.
        if (view_pager != null && view_pager.getAdapter() != null && fragmentList.size() <= view_pager.getAdapter().getItemCount()) {
            Fragment fragment = fragmentList.get(view_pager.getCurrentItem());
            if (fragment != null && fragment instanceof IBackPressedListener) {
                return ((IBackPressedListener) fragment).onBackPressed();
            }
        }
        // False means no page handled the back press.
        return false;
    }

    /**
     * Replaces null arguments with an empty Bundle, so init can always call
     * getArguments().getString.
     */
    public static StockFragment newInstance(Bundle args) {
        StockFragment fragment = new StockFragment();
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init so the event manager stops delivering to a destroyed
        // fragment.
        EventManager.unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts only while the host activity is still RESUMED, so a pause of the whole activity
        // does not post the refresh.
        if (getActivity() != null && getActivity().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            EventManager.post("EVENT_STOCK_NEED_REFRESH");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isFirstResume = false;
    }

    /**
     * Delivered on the main thread, which allows the handlers to change tab titles directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTotalCount(MessageEvent event) {
        String title = event.getTitle();
        switch (title) {
            case "EVENT_STOCK_COUNT_JUST_SIGN":
                // getContent is cast straight to int, so each counted event must carry an Integer
                // payload.
                int justSignCount = (int) event.getContent();
                this.justSignCount = justSignCount;
                refreshJustSignCount();
                break;
            // The wait-back count goes into tab 0 and reuses the to-be-delivered label.
            case "EVENT_STOCK_WAIT_BACK":
                int waitOutCount = (int) event.getContent();
                this.waitOutCount = waitOutCount;
                refreshWaitOutCount();
                break;
            case "EVENT_STOCK_COUNT_DELIVERED":
            // Delivered and back counts share outCount and tab 2, so whichever event arrives last
            // sets the title.
            case "EVENT_STOCK_COUNT_BACK":
                outCount = (int) event.getContent();
                refreshOutTotalCount();
                break;
            case "stockTab":
                int type = (int) event.getContent();
                // The content is a page index; false switches pages without the smooth-scroll
                // animation.
                view_pager.setCurrentItem(type, false);
            default:
                break;
        }
    }

    private void refreshToDelivered() {
        // Sums four counters, e.g. 2 + 0 + 1 + 0 = 3 gives the label followed by " 3"; a total of
        // 0 leaves the bare label.
        int waybillCount = selfMentionCount + needSendCount + notInformCount + needUrgeCount;
        String countText = waybillCount == 0 ? "" : (" " + waybillCount);
        String titleLabel = mContext.getString(R.string.smm_stock_to_be_delivered) + (countText);
        tab_layout.setTabTitle(0, titleLabel);
    }

    /**
     * Same pattern as the others: the label plus a space and the count, or the label alone when
     * the count is 0.
     */
    private void refreshWaitOutCount() {
        String countText = waitOutCount == 0 ? "" : (" " + waitOutCount);
        String titleLabel = mContext.getString(R.string.smm_stock_to_be_delivered) + (countText);
        tab_layout.setTabTitle(0, titleLabel);
    }

    public void refreshOutTotalCount() {
        String countText = outCount == 0 ? "" : (" " + outCount);
        String titleLabel = mContext.getString(R.string.smm_stock_delivered) + (countText);
        tab_layout.setTabTitle(2, titleLabel);
    }

    private void refreshJustSignCount() {
        String countText = justSignCount == 0 ? "" : (" " + justSignCount);
        String titleLabel = mContext.getString(R.string.smm_stock_just_sign) + (countText);
        tab_layout.setTabTitle(1, titleLabel);
    }

    private void refreshProblem() {
        // Adds the two problem counts to build a problem-piece label.
        int totalCount = problemToBeReturnCount + problemReturnCount;
        String countText = totalCount == 0 ? "" : (" " + totalCount);
        String titleLabel = mContext.getString(R.string.smm_stock_problem_piece) + (countText);
    }

    private void refreshBack() {
        // Formats backCount into tab 2's title with the returned label.
        String countText = (backCount == 0) ? "" : (" " + backCount);
        String titleLabel = mContext.getString(R.string.smm_stock_returned) + (countText);
        tab_layout.setTabTitle(2, titleLabel);
    }

}
