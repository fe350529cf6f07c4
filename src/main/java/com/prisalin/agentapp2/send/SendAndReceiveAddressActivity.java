/*
 * Hosts two tabs of send-related fragments, built only after a bind-status check passes. initData
 * finds the views and starts checkBindVip; the callback builds the pagers for ship source 1, or
 * for source 2 when the agent status is not 2, and otherwise shows a dialog that opens the
 * order-source screen or just closes this activity. The activity listens on the event bus for
 * count events to reset tab titles, lets the current fragment consume back presses when it
 * implements SendPageCallback, and on a new intent reselects a tab and asks each fragment to
 * refresh.
 */
package com.prisalin.agentapp2.send;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.takeexpress.activity.SSMOrderSourceActivity;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindVIPReq;
import com.prisalin.agentapp2.function.takeexpress.net.OrderSourceRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class SendAndReceiveAddressActivity extends BaseActivity {
    private MySlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private SendFragment sendFragment;
    private SendPrintedFragment2 receiveFragment;
    private FragmentListAdapter fragmentAdapter;

    private void initEmptyHook() {
    }

    private void selectTabFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The tab extra is 1-based: tab 2 gives index 1, while 1, 0, a negative value or a missing
        // extra all give index 0.
        int targetIndex = Math.max(intent.getIntExtra("tab", 0) - 1, 0);
        int maxIndex = Math.min(targetIndex, fragmentAdapter.getItemCount());
        if (fragmentAdapter.getItemCount() > 0) {
            viewPager.setCurrentItem(maxIndex);
        }
    }

    private void initPagers() {
        titles.clear();
        Collections.addAll(titles
                , activity.getString(R.string.smm_send_address)
                , activity.getString(R.string.smm_receive_address));
        fragmentAdapter = new FragmentListAdapter(this, fragments);
        viewPager.setAdapter(fragmentAdapter);
        initFragments();
        fragmentAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setSnapOnTabClick(false);
        // Tab selection waits until the adapter and fragments exist, since it reads the adapter's
        // item count.
        this.selectTabFromIntent(this.getIntent());
    }

    private void onCancelBindClick(View view, BaseDialogFragment dialogFragment) {
        dialogFragment.dismissAllowingStateLoss();
        this.finish();
    }

    /**
     * Both dialog buttons finish this activity; apply opens SSMOrderSourceActivity first so the
     * user can bind there.
     */
    private void onApplyBindClick(View v, BaseDialogFragment dialogFragment) {
        Intent intent = new Intent(this, SSMOrderSourceActivity.class);
        this.startActivity(intent);
        dialogFragment.dismiss();
        this.finish();
    }

    /**
     * Only fragments implementing SendPageCallback are refreshed; any others are skipped.
     */
    private void refreshFragments() {
        for (Fragment fragment : this.fragments) {
            if (fragment instanceof SendPageCallback) {
                SendPageCallback pageCallback = (SendPageCallback) fragment;
                pageCallback.refreshData();
            }
        }
    }

    private void showBindDialog() {
        CommonDialogFragment.newInstance()
                .setMessage("请先绑定账号进行寄件")
                .setCancelButton(this::onCancelBindClick)
                .setOkButton(R.string.smm_send_apply_bind, this::onApplyBindClick)
                .show(this);
    }

    private void checkBindVip() {
        TakeExpressManager.checkBindVIP(this.checkBindCallback);
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    private void initFragments() {
        sendFragment = SendFragment.newInstance(null);
        receiveFragment = SendPrintedFragment2.newInstance(null);
        fragments.clear();
        Collections.addAll(fragments, sendFragment, receiveFragment);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftBack(StringUtils.getString(R.string.smm_send_send_and_receive_address));
        ImmersionBar.with(this).statusBarDarkFont(true).init();

    }

    @Override
    protected void initData() {
        this.initViews();
        this.initEmptyHook();
        this.checkBindVip();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_send_activity_send_and_receive);
        // Registration here is paired with the unregister in onDestroy so the bus holds no
        // reference after the activity ends.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    public void onBackPressed() {
        if (this.fragmentAdapter != null && fragmentAdapter.getItemCount() > 0
                && fragments.get(viewPager.getCurrentItem()) != null) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof SendPageCallback) {
                SendPageCallback sendPageCallback = (SendPageCallback) fragment;
                // A true result means the fragment consumed the back press and the activity stays
                // open.
                if (sendPageCallback.onBackPressed()) return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.selectTabFromIntent(intent);
        this.refreshFragments();
    }

    /**
     * Only the unprinted and printed event names change titles, index 0 and 1 respectively, and
     * other event titles are ignored. The content is cast to int, so it must be the Integer that
     * SendAddressListView posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTotalCount(MessageEvent event) {
        String eventTitle = event.getTitle();
        switch (eventTitle) {
            case "event_send_count_unprinted":
                int receiveCount = (int) event.getContent();
                tabLayout.setTabTitle(0, StringUtils.getString(R.string.smm_send_address));
                break;
            case "event_send_count_printed":
                int sendCount = (int) event.getContent();
                tabLayout.setTabTitle(1, StringUtils.getString(R.string.smm_receive_address));
                break;
        }
    }

    private final ResponseCallback2<CheckBindVIPReq, OrderSourceRes> checkBindCallback = new ResponseCallback2<CheckBindVIPReq, OrderSourceRes>(this.activity) {

        @Override
        public void onTrueMsg(CheckBindVIPReq checkBindVIPReq, OrderSourceRes response) {
            // A missing body, a false result or missing data each end with a toast, using the
            // server message when one is present.
            OrderSourceRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult() || body.getData() == null) {
                if (!StringUtils.isEmpty(body.getMessage())) {
                    ToastUtils.show(body.getMessage());
                } else {
                    ToastUtils.show("暂无数据");
                }
                return;
            }
            // Ship source 1 builds the tabs directly; source 2 does so unless the agent status is
            // 2; -1 shows the bind dialog. Any other value does nothing, leaving the pager without
            // pages.
            if (body.getData().getShipSource() == 1) {
                initPagers();
            } else if (body.getData().getShipSource() == 2) {
                if (body.getData().getMailAgentYwy().getStatus() == 2) {
                    showBindDialog();
                    return;
                }
                initPagers();
            } else if (body.getData().getShipSource() == -1) {
                showBindDialog();
            }
        }
    };
}
