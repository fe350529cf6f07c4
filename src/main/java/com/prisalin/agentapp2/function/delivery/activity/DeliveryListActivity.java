/*
 * Shows a delivery list as five ViewPager pages (to notify, to claim, to deliver, problem pieces,
 * completed), each backed by a cached fragment, with a tab strip above whose selected state
 * follows the page. A static FragmentFactory map holds one fragment per page index; the adapter
 * reads from it and writes back whatever instance the FragmentManager actually attaches. A filter
 * popup stores the chosen branch and date and hands them to the current page's fragment, and those
 * filters are cleared on page change or popup dismissal. EventBus messages update the tab counts
 * and play a sound or vibration for ex-warehouse results.
 */
package com.prisalin.agentapp2.function.delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.listener.OnScreenListener;
import com.prisalin.agentapp2.common.ui.view.ScreenPopWindow;
import com.prisalin.agentapp2.function.delivery.fragment.HasCompleteFragment;
import com.prisalin.agentapp2.function.delivery.fragment.NotInformFragment;
import com.prisalin.agentapp2.function.delivery.fragment.NotSendFragment;
import com.prisalin.agentapp2.function.delivery.fragment.NotTakeFragment;
import com.prisalin.agentapp2.function.delivery.fragment.QuestionPieceFragment;
import com.prisalin.agentapp2.function.main.activity.HomeActivity;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 功能：派件列表
 */
@Route(path = "/test/delivery_list_activity")
public class DeliveryListActivity extends BaseActivity {

    /**
     * Container of the tab strip; child i is a ViewGroup for page i, and its first child is the
     * view whose selected state onPageSelected toggles.
     */
    private LinearLayout ll_order;
    private TextView tv_no_inform,//待通知
            tv_no_send,//待投递
            tv_no_mine,//待领取
            tv_question_piece,//问题件
            tv_complete;//已完成
    private ViewPager viewPager;
    private TextView tv_search;//查询面单
    private FragmentManager mFragmentManager;
    /**
     * Filter branch and date chosen in the popup; null until a screening, a page change or a popup
     * dismissal assigns them, and set back to empty strings by the last two.
     */
    private String currentCompany;
    private String currentDate;
    /**
     * Value of the "extra_flag" intent extra; "sign_notification" opens the to-claim page and
     * makes the top-left button go to HomeActivity.
     */
    public String mFrom;
    private PopupWindow screenWindow;
    /**
     * Last known counts for three tabs, kept so the "...Change" events can decrement them; each
     * stays at zero or above.
     */
    private int notInformNum = 0;
    private int notSendNum = 0;
    private int notTakeNum = 0;
    private int questionNum = 0;
    /**
     * Indices restored into the popup when it opens; reset to 0 whenever the filter strings are
     * cleared.
     */
    private int companyPosition, datePosition;//筛选中选中的分公司、日期位置
    /**
     * Index of the page selected last, starting at 0; it is the tab deselected on the next page
     * change and the fragment that receives screening results.
     */
    private int mPrePosition;

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tracing calls bracket the handler so the monitoring agent records the start and end
            // of each click.
            MethodInfo.onClickEventEnter(v, DeliveryListActivity.class);
            // Each tab view maps to its page index; the handler only moves the pager, and the page
            // change listener then updates tab selection.
            switch (v.getId()) {
                case R.id.tv_no_inform://待通知
                    viewPager.setCurrentItem(FragmentFactory.TAB_NO_INFORM);
                    break;
                case R.id.tv_no_mine://待领取
                    viewPager.setCurrentItem(FragmentFactory.TAB_NO_MINE);
                    break;
                case R.id.tv_no_send://待投递
                    viewPager.setCurrentItem(FragmentFactory.TAB_NO_SEND);
                    break;
                case R.id.tv_question_piece://问题件
                    viewPager.setCurrentItem(FragmentFactory.TAB_QUESTION_PIECE);
                    break;
                case R.id.tv_complete://已完成
                    viewPager.setCurrentItem(FragmentFactory.TAB_COMPLETE);
                    break;
                case R.id.iv_right://筛选
                    showScreenWindow();
                    break;
                case R.id.tv_search://查询面单->签收
                    startActivity(new Intent(mContext, StockSignActivity.class));
                    break;
                default:
                    break;
            }
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Needs viewPager, ll_order, the tab views and mFragmentManager assigned, and mFrom read,
     * before it runs.
     */
    private void initViewPager() {
        // Filling the map with all five fragments first makes its size 5 at setOffscreenPageLimit
        // below, so every page is kept alive off screen.
        FragmentFactory.createFragment(FragmentFactory.TAB_NO_INFORM);
        FragmentFactory.createFragment(FragmentFactory.TAB_NO_MINE);
        FragmentFactory.createFragment(FragmentFactory.TAB_NO_SEND);
        FragmentFactory.createFragment(FragmentFactory.TAB_QUESTION_PIECE);
        FragmentFactory.createFragment(FragmentFactory.TAB_COMPLETE);

        OrderPagerAdapter orderPagerAdapter = new OrderPagerAdapter(mFragmentManager);
        viewPager.setAdapter(orderPagerAdapter);
        viewPager.addOnPageChangeListener(mPageChangeListener);
        viewPager.setOffscreenPageLimit(FragmentFactory.mFragmentMap.size());
        // A "sign_notification" launch starts on the to-claim page; any other flag, including
        // none, starts on the to-notify page, and the matching tab is marked selected directly.
        if (StringUtils.equals(mFrom, "sign_notification")) {//待领取消息
            tv_no_mine.setSelected(true);
            viewPager.setCurrentItem(FragmentFactory.TAB_NO_MINE);
        } else {
            tv_no_inform.setSelected(true);
            viewPager.setCurrentItem(FragmentFactory.TAB_NO_INFORM);
        }
    }

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // Switching pages drops any screening, so the new page starts unfiltered and
            // getCompany/getDate return empty strings.
            currentCompany = "";
            currentDate = "";
            companyPosition = 0;
            datePosition = 0;
            LogUtils.i(logTag, "on page selected");
            // Child index equals page index, so the previous and new tab containers are found from
            // mPrePosition and position.
            ViewGroup vgPre = (ViewGroup) ll_order.getChildAt(mPrePosition);
            ViewGroup vgNew = (ViewGroup) ll_order.getChildAt(position);
            vgNew.getChildAt(0).setSelected(true);
            vgPre.getChildAt(0).setSelected(false);
            // Returns the cached fragment for the page; only a fragment that is also the
            // common-module BaseFragment gets show() called on selection.
            BaseFragment baseFragment = FragmentFactory.createFragment(position);
            if (baseFragment instanceof com.example.modulemarketcommon.ui.BaseFragment) {
                ((com.example.modulemarketcommon.ui.BaseFragment) baseFragment).show();
            }
            // Recorded last so the next change deselects this tab and screening targets this page.
            mPrePosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void init() {
        // mFrom must be read here before initActionBar and initViewPager check it.
        super.init();
        setContentView(R.layout.activity_deliverylist);
        mFragmentManager = getSupportFragmentManager();
        mFrom = getIntent().getStringExtra("extra_flag");
        // Paired with unregister in onDestroy; onEvent receives messages only while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("派件列表");
        setTopRightImage(R.drawable.smm_stock_filter);
        // When opened from a to-claim notification, the top-left button's listener is replaced so
        // it opens HomeActivity and finishes this screen.
        if (StringUtils.equals(mFrom, "sign_notification")) {//待领取消息
            mTopLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, DeliveryListActivity.class);
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ll_order = (LinearLayout) findViewById(R.id.ll_delivery);
        tv_no_inform = (TextView) findViewById(R.id.tv_no_inform);
        tv_no_mine = (TextView) findViewById(R.id.tv_no_mine);
        tv_no_send = (TextView) findViewById(R.id.tv_no_send);
        tv_question_piece = (TextView) findViewById(R.id.tv_question_piece);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_search = (TextView) findViewById(R.id.tv_search);
        viewPager = (ViewPager) findViewById(R.id.vp_delivery);
        tv_complete.setOnClickListener(mClickListener);
        tv_question_piece.setOnClickListener(mClickListener);
        tv_no_send.setOnClickListener(mClickListener);
        tv_no_mine.setOnClickListener(mClickListener);
        tv_no_inform.setOnClickListener(mClickListener);
        // Each label is an HTML-formatted string resource taking the count as its argument, shown
        // as "0" until onEvent supplies counts.
        tv_no_inform.setText(Html.fromHtml(getResources().getString(R.string.not_inform, "0")));
        tv_no_mine.setText(Html.fromHtml(getResources().getString(R.string.not_take, "0")));
        tv_no_send.setText(Html.fromHtml(getResources().getString(R.string.not_send, "0")));
        tv_question_piece.setText(Html.fromHtml(getResources().getString(R.string._question_piece, "0")));
        tv_complete.setText(Html.fromHtml(getResources().getString(R.string.has_complete, "0")));
        mTopRightImage.setOnClickListener(mClickListener);
        tv_search.setOnClickListener(mClickListener);
    }

    /**
     * Builds a fresh popup on each call and wires its callbacks to the activity's filter fields.
     */
    private void showScreenWindow() {
        ScreenPopWindow screenPopWindow = new ScreenPopWindow(this);
        screenPopWindow.setOnScreenListener(new OnScreenListener() {
            @Override
            public void onScreen(int position, String company, int datePosition, String date) {
                // Chosen positions are kept so reopening restores them; branch and date go to the
                // fragment of the current page (mPrePosition), which runs its own search.
                DeliveryListActivity.this.companyPosition = position;
                DeliveryListActivity.this.datePosition = datePosition;
                currentCompany = company;
                currentDate = date;
                BaseFragment baseFragment = FragmentFactory.createFragment(mPrePosition);
                baseFragment.onDeliverySearch(currentCompany, currentDate);
            }
        });
        screenPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup clears the filter, so getCompany/getDate return empty strings
                // afterwards and the next popup opens at positions 0.
                currentCompany = "";
                currentDate = "";
                companyPosition = 0;
                datePosition = 0;
            }
        });
        if (screenPopWindow.isShowing()) {
            screenPopWindow.dismiss();
        } else {
            // Shown under the action bar, then moved to the stored positions.
            screenPopWindow.showAsDropDown(actionBarLayout, 0, 0, Gravity.BOTTOM);
            screenPopWindow.setCurrentPosition(companyPosition, datePosition);
        }
    }

    /**
     * Static cache of one fragment per page index, shared by every instance of this activity and
     * emptied in onDestroy.
     */
    public static class FragmentFactory {
        public static final int TAB_NO_INFORM = 0;//待通知
        public static final int TAB_NO_MINE = 1;//待领取
        public static final int TAB_NO_SEND = 2;//待投递
        public static final int TAB_QUESTION_PIECE = 3;//问题件
        public static final int TAB_COMPLETE = 4;//已完成
        public static final Map<Integer, BaseFragment> mFragmentMap = new HashMap<>();

        /**
         * Returns the cached fragment or builds and caches the one for its index; an index outside
         * 0 to 4 leaves fragment null, which is stored and returned.
         */
        public static BaseFragment createFragment(int position) {
            BaseFragment fragment = mFragmentMap.get(position);
            if (fragment == null) {
                switch (position) {
                    case TAB_NO_INFORM:
                        fragment = new NotInformFragment();
                        break;
                    case TAB_NO_MINE:
                        fragment = new NotTakeFragment();
                        break;
                    case TAB_NO_SEND:
                        fragment = new NotSendFragment();
                        break;
                    case TAB_QUESTION_PIECE:
                        fragment = new QuestionPieceFragment();
                        break;
                    case TAB_COMPLETE:
                        fragment = new HasCompleteFragment();
                        break;
                }
                mFragmentMap.put(position, fragment);
            }
            return fragment;
        }
    }

    /**
     * Serves the five pages from FragmentFactory so the pager and the activity's callbacks use the
     * same fragment instances.
     */
    public class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at five, matching the TAB_ constants 0 to 4.
            return 5;
        }

        @Override
        public BaseFragment getItem(int position) {
            return FragmentFactory.createFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment the FragmentManager already holds instead
            // of one from getItem; putting it in the map keeps the factory pointing at the
            // attached instance.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            FragmentFactory.mFragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static cache makes a later instance of this activity build new fragments
        // instead of reusing these.
        FragmentFactory.mFragmentMap.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing calls wrap creation for the monitoring agent.
        ActivityInfo.startTraceActivity(DeliveryListActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Needs the views and mFragmentManager assigned before this call, since it uses them
        // directly.
        initViewPager();
        ActivityInfo.endTraceActivity(DeliveryListActivity.class.getName());
    }

    /**
     * 获取分公司
     */
    public String getCompany() {
        // Empty after a page change or popup dismissal, null before any of those or a screening.
        return currentCompany;
    }

    /**
     * 获取日期
     */
    public String getDate() {
        // Follows the same reset rules as getCompany.
        return currentDate;
    }

    /**
     * 功能：监听消息，刷新各标签数量及出库提示
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Plain titles carry absolute counts, and their content must be an Integer; "...Change"
        // titles decrement the stored count by one. Every result is clamped at zero, e.g.
        // notSendNum 0 with "NotSendChange" gives -1, then 0.
        if (StringUtils.notNull(messageEvent)) {
            String title = messageEvent.getTitle();
            Object content = messageEvent.getContent();
            // The text form is used only for the ex-warehouse result below.
            String contentStr = String.valueOf(content);
            switch (title) {
                case "NotInform":
                    notInformNum = (int) content;
                    notInformNum = notInformNum < 0 ? 0 : notInformNum;
                    tv_no_inform.setText(Html.fromHtml(getResources().getString(R.string.not_inform, String.valueOf(notInformNum))));
                    break;
                case "NotTake":
                    notTakeNum = (int) content;
                    notTakeNum = notTakeNum < 0 ? 0 : notTakeNum;
                    tv_no_mine.setText(Html.fromHtml(getResources().getString(R.string.not_take, String.valueOf(notTakeNum))));
                    break;
                case "NotSend":
                    notSendNum = (int) content;
                    notSendNum = notSendNum < 0 ? 0 : notSendNum;
                    tv_no_send.setText(Html.fromHtml(getResources().getString(R.string.not_send, String.valueOf(notSendNum))));
                    break;
                case "QuestionPiece":
                    questionNum = (int) content;
                    questionNum = questionNum < 0 ? 0 : questionNum;
                    tv_question_piece.setText(Html.fromHtml(getResources().getString(R.string._question_piece, String.valueOf(questionNum))));
                    break;
                case "HasComplete":
                    // The completed count is held in a local, since no decrement event reads it
                    // later.
                    int hasComplete = (int) content;
                    hasComplete = hasComplete < 0 ? 0 : hasComplete;
                    tv_complete.setText(Html.fromHtml(getResources().getString(R.string.has_complete, String.valueOf(hasComplete))));
                    break;
                case "NotInformChange"://待通知数量减一
                    notInformNum = notInformNum - 1;
                    notInformNum = notInformNum < 0 ? 0 : notInformNum;
                    tv_no_inform.setText(Html.fromHtml(getResources().getString(R.string.not_inform, String.valueOf(notInformNum))));
                    break;
                case "NotTakeChange": //待领取数量减一
                    notTakeNum = notTakeNum - 1;
                    notTakeNum = notTakeNum < 0 ? 0 : notTakeNum;
                    tv_no_mine.setText(Html.fromHtml(getResources().getString(R.string.not_take, String.valueOf(notTakeNum))));
                    break;
                case "NotSendChange": //待投递数量减一
                    notSendNum = notSendNum - 1;
                    notSendNum = notSendNum < 0 ? 0 : notSendNum;
                    tv_no_send.setText(Html.fromHtml(getResources().getString(R.string.not_send, String.valueOf(notSendNum))));
                    break;
                case "ex_warehouse_state": //出库状态
                    // "ex_warehouse_success" plays the success cue; any other content plays the
                    // failure cue.
                    if (StringUtils.equals(contentStr, "ex_warehouse_success")) {
                        playSoundOrVibrate("ex_warehouse_success");
                    } else {
                        playSoundOrVibrate("entry_fail");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance replaces mFrom with the new intent's flag and picks the page by the
        // same rule as at start.
        mFrom = intent.getStringExtra("extra_flag");
        if (StringUtils.equals(mFrom, "sign_notification")) {//待领取消息
            tv_no_mine.setSelected(true);
            viewPager.setCurrentItem(FragmentFactory.TAB_NO_MINE);
        } else {
            tv_no_inform.setSelected(true);
            viewPager.setCurrentItem(FragmentFactory.TAB_NO_INFORM);
        }
    }
}
