/*
 * Shows two tabs of upload lists: an UploadPhotoFragment of type 0 for in-orders and one of type 1
 * for out-orders. init sets the layout and registers for EventBus. initData releases
 * UploadController, builds the pager and tabs, and attaches the toggle listener. MessageEvents
 * with count titles rewrite the tab labels. The right icon reflects and flips the
 * "is_photo_upload" preference, which defaults to true.
 */
package com.prisalin.agentapp2.function.phone_ex_warehouse.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.FragmentListAdapter;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.UploadPhotoFragment;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.UploadController;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadPhotoActivity extends BaseActivity {

    private MySlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;
    private final List<UploadPhotoFragment> fragments = new ArrayList<>();
    private final List<String> tabTitles = new ArrayList<>();
    private FragmentListAdapter pagerAdapter;
    private UploadPhotoFragment inOrderFragment;
    private UploadPhotoFragment outOrderFragment;

    /**
     * A count of 0 shows the bare title, and 3 shows the title followed by "(3)". Index 0 must
     * match the in-order fragment's place in fragments.
     */
    private void updateInCount(int count) {
        String title = activity.getString(R.string.upload_in_order) + (count == 0 ? "" : "(" + count + ")");
        tabLayout.setTabTitle(0, title);
    }

    private void bindListeners() {
        rightImage.setOnClickListener(this::onToggleClick);
    }

    private void updateOutCount(int count) {
        String title = activity.getString(R.string.upload_out_order) + (count == 0 ? "" : "(" + count + ")");
        tabLayout.setTabTitle(1, title);
    }

    /**
     * Reads the flag with a default of true, so the "on" icon shows until the user turns it off.
     */
    private void refreshUploadIcon() {
        boolean on = UserManager.getPrefs().getBoolean("is_photo_upload", true);
        setRightIcon(on ? R.drawable.common_bluetoothturnon : R.drawable.common_bluetoothturnoff);
        for (UploadPhotoFragment fragment : fragments) {
        }
    }

    private void toggleUploadSwitch() {
        boolean on = UserManager.getPrefs().getBoolean("is_photo_upload", true);
        // This flips the stored value. An absent key reads as true, so the first tap stores false.
        UserManager.getPrefs().putBoolean("is_photo_upload", !on);
        refreshUploadIcon();
    }

    /**
     * The adapter is given the list before it is filled, so notifyDataSetChanged tells it about
     * the two fragments added by initFragments.
     */
    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tabTitles.clear();
        Collections.addAll(tabTitles, activity.getString(R.string.upload_in_order), activity.getString(R.string.upload_out_order));
        pagerAdapter = new FragmentListAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        initFragments();
        pagerAdapter.notifyDataSetChanged();
        // This must run after initFragments, so the limit is 2 and both tabs stay alive.
        // ViewPager2 rejects a limit of 0.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager, tabTitles);
        tabLayout.setSnapOnTabClick(false);
        refreshUploadIcon();
        // Swiping is off, so pages change only through tab clicks.
        viewPager.setUserInputEnabled(false);
    }

    private void initFragments() {
        {
            Bundle bundle = new Bundle();
            // Type 0 marks the in-order list, and type 1 below marks the out-order list. The list
            // order fixes their tab indexes.
            bundle.putInt("bundle_key_upload_type", 0);
            inOrderFragment = UploadPhotoFragment.newInstance(bundle);
        }

        {
            Bundle bundle = new Bundle();
            bundle.putInt("bundle_key_upload_type", 1);
            outOrderFragment = UploadPhotoFragment.newInstance(bundle);
        }

        // Clearing first prevents duplicate fragments if this method runs again.
        fragments.clear();
        Collections.addAll(fragments, inOrderFragment, outOrderFragment);
    }

    @SensorsDataInstrumented
    private void onToggleClick(View view) {
        toggleUploadSwitch();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        //获取当前actionBar的根布局
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftAndRightTitle(StringUtils.getString(R.string.upload_order_list));
        // The icon is set here from the stored flag and set again in initViews.
        refreshUploadIcon();

        ImmersionBar.with(this).statusBarDarkFont(true)
                .init();

    }

    @Override
    protected void initData() {
        super.initData();
        // UploadController is released before the views and fragments are built.
        UploadController.getInstance().release();
        initViews();
        bindListeners();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_upload_photo_new);
        // Registers in init, paired with unregister in onDestroy, so events reach only a live
        // screen.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregisterSubscriber(this);
        super.onDestroy();

    }

    /**
     * Delivered on the main thread, so the tab titles can be changed directly. The content must be
     * an Integer for both titles, and other titles are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        String title = messageEvent.getTitle();
        switch (title) {
            case "EVENT_UPLOAD_COUNT_TYPE_IN":
                updateInCount((Integer) messageEvent.getContent());
                break;
            case "EVENT_UPLOAD_COUNT_TYPE_OUT":
                updateOutCount((Integer) messageEvent.getContent());
                break;
        }
    }

}
