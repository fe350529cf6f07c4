/*
 * Shows shipments in a three-page ViewPager (not sent, sent, refused) under a row of tab labels
 * that also show counts. Pages come from FragmentFactory's static cache, and the pager adapter
 * overwrites that cache with whatever fragments the FragmentManager actually attaches, so the
 * page-change listener can reach the live fragment to refresh it. Clicking a label moves the
 * pager, and the page-change listener then moves the selected state between labels. Counts arrive
 * as EventBus MessageEvents on the main thread; the activity registers in init and unregisters in
 * onDestroy, where it also empties the shared fragment cache.
 */
package com.prisalin.agentapp2.function.receiver.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.ui.BaseLoadingFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseListAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RefuseFragment;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.receiver.adapter.HasSendReceiverAdapter;
import com.prisalin.agentapp2.function.receiver.adapter.NotSendReceiverAdapter;
import com.prisalin.agentapp2.function.receiver.fragment.HasSendReceiverFragment;
import com.prisalin.agentapp2.function.receiver.fragment.NotSendReceiverFragment;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiverListActivity extends BaseActivity {

    private LinearLayout receiverLayout;
    private TextView tvNotSend;
    private TextView tvHasSend;
    private TextView tvRefuse;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    /**
     * Page index last selected. It starts at 0 to match the first label being marked selected in
     * initViewPager, and onPageSelected uses it to find the label to deselect.
     */
    private int currentPosition;
    /**
     * Count shown on the first label; kept in a field because btnHasSendClick events adjust it
     * relative to its last value.
     */
    private int notReceiverCount = 0;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("寄件列表");

    }

    @Override
    protected void initData() {
        super.initData();
        receiverLayout = findViewById(R.id.ll_receiver);
        tvNotSend = findViewById(R.id.tv_no_send);
        tvHasSend = findViewById(R.id.tv_has_send);
        tvRefuse = findViewById(R.id.tv_refuse);
        viewPager = findViewById(R.id.vp_receiver);

        // Each label is formatted from a string resource with its count and parsed as HTML; the
        // last two start at 0 until their events arrive.
        tvNotSend.setText(Html.fromHtml(getResources().getString(R.string.not_receiver, notReceiverCount)));
        tvHasSend.setText(Html.fromHtml(getResources().getString(R.string.has_receiver, 0)));
        tvRefuse.setText(Html.fromHtml(getResources().getString(R.string.refuse_receiver, 0)));
        tvNotSend.setOnClickListener(tabClickListener);
        tvHasSend.setOnClickListener(tabClickListener);
        tvRefuse.setOnClickListener(tabClickListener);
    }


    /**
     * Called from onCreate after super.onCreate, and uses fragmentManager and viewPager, which
     * init and initData assign, so those must have run by then.
     */
    private void initViewPager() {
        // Fills cache slots 0 to 2 before the adapter is attached, so getFragment has an entry for
        // every page.
        FragmentFactory.getFragment(0);
        FragmentFactory.getFragment(1);
        FragmentFactory.getFragment(2);

        ReceiverPagerAdapter pageAdapter = new ReceiverPagerAdapter(fragmentManager);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);


        // onPageSelected handles later selections; this marks the first label to match
        // currentPosition 0.
        tvNotSend.setSelected(true);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_receiver_list);
        // The pager adapter built later in initViewPager uses this manager.
        fragmentManager = getSupportFragmentManager();
        // Paired with unregister in onDestroy; onEvent receives only while registered.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        initViewPager();
        ActivityInfo.endTraceActivity(getClass().getName());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is static and outlives the activity, so it is cleared here; otherwise a new
        // instance would reuse fragments from this destroyed one.
        FragmentFactory.fragmentCache.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread so labels can be updated directly; titles not listed below are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.isNotEmpty(event)) {
            // A String switch throws NullPointerException on a null title, so senders must set
            // one.
            switch (event.getTitle()) {
                case "NotSendReceiver"://刷新第一条Tab
                    // Content must be an Integer or the cast throws; a negative value is shown as
                    // 0, so -3 becomes 0.
                    notReceiverCount = (Integer) event.getContent();
                    if (notReceiverCount < 0) {
                        notReceiverCount = 0;
                    }
                    tvNotSend.setText(Html.fromHtml(getResources().getString(R.string.not_receiver, notReceiverCount)));
                    break;
                case "btnHasSendClick"://刷新第一条Tab
                    // Lowers the stored count by one without the clamp used above, so from 0 it
                    // shows -1.
                    notReceiverCount--;
                    tvNotSend.setText(Html.fromHtml(getResources().getString(R.string.not_receiver, notReceiverCount)));
                    break;
                case "HasSendReceiver"://刷新第二条Tab
                    // Content is passed straight into the resource format, so its type must suit
                    // that format string.
                    tvHasSend.setText(Html.fromHtml(getResources().getString(R.string.has_receiver, event.getContent())));
                    break;
                case "RefuseReceiver"://刷新第三条Tab
                    tvRefuse.setText(Html.fromHtml(getResources().getString(R.string.refuse_receiver, event.getContent())));
                    break;
            }
        }
    }

    /**
     * Holds one fragment per page index, shared by every instance of this activity because the map
     * is static.
     */
    public static class FragmentFactory {
        public static final Map<Integer, Fragment> fragmentCache
                = new HashMap<>();

        /**
         * Returns the cached fragment or builds and caches one: index 0 gives
         * NotSendReceiverFragment, 1 HasSendReceiverFragment, 2 RefuseFragment, and any other
         * index caches and returns null.
         */
        public static Fragment getFragment(int menuType) {
            Fragment baseFragment = fragmentCache.get(menuType);
            if (baseFragment == null) {
                switch (menuType) {
                    case 0:
                        baseFragment = new NotSendReceiverFragment();
                        break;
                    case 1:
                        baseFragment = new HasSendReceiverFragment();
                        break;
                    case 2:
                        baseFragment = new RefuseFragment();
                        break;
                }
                fragmentCache.put(menuType, baseFragment);
            }
            return baseFragment;
        }
    }


    /**
     * 滑动监听
     **/
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            // Each child of receiverLayout wraps one label as its first child, in page order, so
            // the page index doubles as the child index; moving from page 0 to 2 selects child 2's
            // label and clears child 0's.
            ViewGroup oldView = (ViewGroup) receiverLayout.getChildAt(currentPosition);
            ViewGroup nowView = (ViewGroup) receiverLayout.getChildAt(position);
            View newTab = nowView.getChildAt(0);
            newTab.setSelected(true);
            View oldTab = oldView.getChildAt(0);
            oldTab.setSelected(false);
            // Fetches from the cache the adapter keeps current, so refreshData reaches the
            // fragment actually attached.
            Fragment newFragment = FragmentFactory.getFragment(position);
            if (newFragment instanceof BaseLoadingFragment) {
                ((BaseLoadingFragment) newFragment).refreshData();
            }

            // Saved last so the next selection deselects this page's label.
            currentPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * 模拟Tab菜单的点击事件
     **/
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, ReceiverListActivity.class);
            // Maps each label to its page; the page-change listener then updates label selection
            // and refreshes the page.
            switch (v.getId()) {
                case R.id.tv_no_send:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_has_send:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tv_refuse:
                    viewPager.setCurrentItem(2);
                    break;
            }
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Callback shape for changes to receiver list items; actionListener below is a public instance
     * of it.
     */
    public interface ReceiverActionListener {
        void onReceiverSelected(BaseListAdapter item);

        void onReceiverChanged(BaseListAdapter item);

        void onReceiverRemoved(BaseListAdapter item);
    }


    /**
     * Every method is empty, so calling it has no effect unless the field is replaced.
     */
    public ReceiverActionListener actionListener = new ReceiverActionListener() {
        @Override
        public void onReceiverSelected(BaseListAdapter item) {
        }

        @Override
        public void onReceiverChanged(BaseListAdapter item) {
        }

        @Override
        public void onReceiverRemoved(BaseListAdapter item) {
        }
    };

    /**
     * Told by the first two tabs each time they redraw their list.
     */
    public interface OnNotifyChangeListener {
        void notifyNotSend(NotSendReceiverAdapter adapter);

        void notifyHasSend(HasSendReceiverAdapter adapter);
    }

    /**
     * Public default whose methods do nothing; assigning another implementation is how the tabs'
     * redraw notices get handled.
     */
    public OnNotifyChangeListener onNotifyChangeListener = new OnNotifyChangeListener() {
        @Override
        public void notifyNotSend(NotSendReceiverAdapter adapter) {
        }

        @Override
        public void notifyHasSend(HasSendReceiverAdapter adapter) {
        }
    };

    /**
     * Serves the three pages from FragmentFactory and writes each fragment the FragmentManager
     * attaches back into the cache.
     */
    public class ReceiverPagerAdapter extends FragmentPagerAdapter {

        public ReceiverPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return FragmentFactory.getFragment(position);
        }

        @Override
        public int getCount() {
            // Must agree with the three indices FragmentFactory.getFragment builds fragments for.
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds, such as one
            // restored after recreation, without calling getItem; storing it keeps the cache
            // pointing at the attached fragment.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            FragmentFactory.fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and instantiate them again.
            return POSITION_NONE;
        }
    }

}
