/*
 * Hosts the template settings screen: a tab bar with SMS and voice tabs kept in step with a
 * ViewPager whose adapter makes the SMS template fragment at position 0 and the voice template
 * fragment at position 1. initData sets the status bar style, title and back button, then
 * initFragment builds the tabs and the pager. Tab taps move the pager and swipes move the selected
 * tab, through the two listeners set up there.
 */
package com.prisalin.agentapp2.templatemodel.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.databinding.ActivitySettingTemplateBinding;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class SettingTemplateActivity extends BaseActivitys<ActivitySettingTemplateBinding, BaseViewModel> {

    private List<Fragment> mFragments;


    private class CustomAdapter extends FragmentPagerAdapter {

        /**
         * Its length gives the page count of 2; the titles reach no tab, because the tabs are
         * added by hand with their own text instead of being built from the adapter.
         */
        private String[] fragments = new String[]{"待抢单(0)", "待取单(0)"};


        public CustomAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        /**
         * FragmentPagerAdapter asks for a position only when no fragment for it exists yet in the
         * fragment manager; with a count of 2, only positions 0 and 1 are requested.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new SmsTemplateFragment();//短信模板
                case 1:
                    return new VoiceTemplateFragment();//语音模板
                default:
                    break;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments[position];
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {

        SmsTemplateFragment smsTemplateFragment = new SmsTemplateFragment();
        VoiceTemplateFragment voiceTemplateFragment = new VoiceTemplateFragment();

        mFragments = new ArrayList<>();
        mFragments.add(smsTemplateFragment);
        mFragments.add(voiceTemplateFragment);

        // Tabs are added in the same order as the adapter's positions, so a tab's index equals its
        // page index, which both listeners below depend on.
        TabLayout.Tab smsTab = binding.tabs.newTab();
        smsTab.setText("短信模板");
        binding.tabs.addTab(smsTab);
        TabLayout.Tab voiceTab = binding.tabs.newTab();
        voiceTab.setText("语音模板");
        binding.tabs.addTab(voiceTab);

        binding.viewPager.setAdapter(new CustomAdapter(getSupportFragmentManager()));
        // A swipe in the pager selects the matching tab.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabs));


        // Tapping a tab moves the pager to the same index; reselecting a tab does nothing.
        binding.tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                binding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });




    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_setting_template;
    }

    @Override
    public int initVariableId() {
        return 2;
    }

    @Override
    public void initData() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        binding.tvTitle.setText("通知模版");
        binding.ivLeftDraw.setOnClickListener(view -> finish());
        initFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
