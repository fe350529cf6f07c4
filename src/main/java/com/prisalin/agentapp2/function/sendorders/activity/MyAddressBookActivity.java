/*
 * Shows a sender address list and a receiver address list as two pages of a ViewPager, switched by
 * two tab labels, and opens the add-address screen from the action bar's right button. init sets
 * the layout and fragment manager, and initData binds the views; initPager uses both, so it must
 * run after them. currentPage is updated by the page listener. It decides which tab is
 * highlighted, whether a new address is a sender one, and which list refreshes when the add screen
 * returns.
 */
package com.prisalin.agentapp2.function.sendorders.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.AddressBookFragment;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 地址本Activity
 */

public class MyAddressBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the only two pages. Both initPager and the adapter fill them, and onActivityResult
     * calls refreshData on them without a null check.
     */
    private AddressBookFragment sendFragment, receiverFragment;
    private ViewPager viewPager;
    private TextView tv_send_address, tv_receiver_address;
    private FragmentManager fragmentManager;
    /**
     * Index of the shown page: 0 for the sender list, 1 for the receiver list. It is set from the
     * "index" extra and by onPageSelected.
     */
    private int currentPage = 0;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_my_address_book);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.title_address_book));
        setRightText(getResources().getString(R.string.text_add));
    }

    @Override
    protected void initData() {
        super.initData();
        viewPager = (ViewPager) findViewById(R.id.vp_address);
        tv_send_address = (TextView) findViewById(R.id.tv_send_address);
        tv_receiver_address = (TextView) findViewById(R.id.tv_receiver_address);

        // rightView comes from the base class, and its clicks reach onClick with the id
        // R.id.right.
        rightView.setOnClickListener(this);
        tv_send_address.setOnClickListener(this);
        tv_receiver_address.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, this);
        // A tab click only moves the pager; highlighting and refreshing follow from
        // onPageSelected.
        switch (view.getId()) {
            case R.id.tv_send_address:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_receiver_address:
                viewPager.setCurrentItem(1);
                break;
            case R.id.right:
                Intent intent = new Intent(this, AddChangeAddressActivity.class);
                intent.putExtra("isAdd", true);
                // isSend is true only while the sender page is shown, so on page 1 it is false.
                intent.putExtra("isSend", 0 == currentPage);
                // Request code 0 makes onActivityResult refresh the current list whatever result
                // comes back.
                startActivityForResult(intent, 0);
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Creates each page on first request and stores it in the activity's fields, so the pager and
     * the activity refer to the same fragment.
     */
    public class AddressPagerAdapter extends FragmentPagerAdapter {

        public AddressPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Any position other than 1 yields the sender page.
            if (1 == i) {
                if (null == receiverFragment) {
                    Bundle receiverBundle = new Bundle();
                    receiverBundle.putInt("type", 1);
                    receiverFragment = new AddressBookFragment();
                    receiverFragment.setArguments(receiverBundle);
                }
                return receiverFragment;
            } else {
                if (null == sendFragment) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    sendFragment = new AddressBookFragment();
                    sendFragment.setArguments(bundle);
                }
                return sendFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for request 0 with any result, or for request 1 only with result 1. For
        // example, request 1 with result 0 does nothing.
        if (0 == requestCode || (1 == requestCode && 1 == resultCode)) {
            if (0 == currentPage) {
                sendFragment.refreshData();
            } else {
                receiverFragment.refreshData();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        initPager();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initPager() {
        Bundle sendBundle = new Bundle();
        Bundle receiverBundle = new Bundle();
        sendBundle.putInt("type", 0);
        receiverBundle.putInt("type", 1);
        sendFragment = new AddressBookFragment();
        receiverFragment = new AddressBookFragment();
        sendFragment.setArguments(sendBundle);
        receiverFragment.setArguments(receiverBundle);
        // Fragments restored by the fragment manager replace the new, unattached ones, matched by
        // their "type" argument. This keeps the fields pointing at the fragments the pager
        // actually shows. A fragment whose arguments lack "type" reads as 0 and counts as the
        // sender page.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof AddressBookFragment && null != fragment.getArguments()) {
                if (1 == fragment.getArguments().getInt("type")) {
                    receiverFragment = (AddressBookFragment) fragment;
                } else {
                    sendFragment = (AddressBookFragment) fragment;
                }
            }
        }
        AddressPagerAdapter pagerAdapter = new AddressPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Records the page first, so a later add or result refers to the page now shown.
                currentPage = i;
                if (0 == i && null != sendFragment) {
                    sendFragment.refreshData();
                } else if (1 == i && null != receiverFragment) {
                    receiverFragment.refreshData();
                }
                tv_send_address.setSelected(0 == i);
                tv_receiver_address.setSelected(1 == i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // An "index" of 1 opens the receiver page. Any other value shows the sender page, but
        // currentPage keeps that raw value until a page is selected.
        currentPage = getIntent().getIntExtra("index", 0);
        if (1 == currentPage) {
            tv_receiver_address.setSelected(true);
            // Because the page changes, onPageSelected fires, which also refreshes the receiver
            // list and sets both tab states.
            viewPager.setCurrentItem(1);
        } else {
            // Page 0 is already current, so no selection event fires and the tab is highlighted by
            // hand.
            tv_send_address.setSelected(true);
        }

    }
}
