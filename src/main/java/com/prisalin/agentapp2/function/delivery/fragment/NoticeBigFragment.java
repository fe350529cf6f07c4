/*
 * Hosts a ViewPager2 of record-list pages under a row of status tabs, with the page set chosen by
 * the "tag" argument. Tag 0 gives four InformationSmsFragment pages and shows the sending tab; tag
 * 1 gives three InformationWechatFragment pages; any other value gives three
 * InformationVoiceFragment pages; both of these hide the sending tab. Tab clicks and page swipes
 * both go through onSelect, which keeps the selected tab and the current page in step. Each page
 * gets this fragment as its GetSmsCountListener.
 */
package com.prisalin.agentapp2.function.delivery.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.listener.GetSmsCountListener;
import com.prisalin.agentapp2.stock.common.widget.StatusTextView;
import com.prisalin.agentapp2.stock.stock.todelivered.StockToDeliveredAdapter;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeBigFragment extends BaseFragment implements GetSmsCountListener {
    private ViewPager2 view_pager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<TextView> tvList = new ArrayList<>();


    /**
     * Stores the tag in the arguments bundle so it survives fragment recreation; initView reads it
     * back and falls back to 0 when there are no arguments.
     */
    public static NoticeBigFragment newInstance(int tag) {
        Bundle bundle = new Bundle();
        bundle.putInt("tag",tag);
        NoticeBigFragment instance = new NoticeBigFragment();
        instance.setArguments(bundle);
        return instance;
    }
    @Override
    protected void init() {

    }

    @Override
    public void getCount() {

    }

    /**
     * Marks only tab i as selected, so tab index i must match page index i. The page is moved only
     * when it differs, because onPageSelected also calls here after a swipe and the pager is
     * already on that page.
     */
    private void onSelect(int i) {
        int count = tvList.size();
        for (int j = 0; j < count; j++) {
            tvList.get(j).setSelected(j == i);
        }
        if (view_pager.getCurrentItem() != i) {
            view_pager.setCurrentItem(i);
        }
    }
    @Override
    protected void initView(View view) {
        int param = 0;
        if (getArguments() != null) {
            param = getArguments().getInt("tag");
        }
        view_pager = view.findViewById(R.id.view_pager);
        StatusTextView tv_all = view.findViewById(R.id.tv_all);
        StatusTextView tv_fail = view.findViewById(R.id.tv_fail);
        StatusTextView tv_sending = view.findViewById(R.id.tv_sending);
        StatusTextView tv_success = view.findViewById(R.id.tv_success);
        // For example, tag 1 builds pages 0..2 and the tabs all, fail and success, so tapping the
        // third tab (index 2) shows the third WeChat page.
        if (param == 0){
            fragmentList.add(InformationSmsFragment.newInstance(0,0).setGetSmsCountListener(this));
            fragmentList.add(InformationSmsFragment.newInstance(1,0).setGetSmsCountListener(this));
            fragmentList.add(InformationSmsFragment.newInstance(2,0).setGetSmsCountListener(this));
            fragmentList.add(InformationSmsFragment.newInstance(3,0).setGetSmsCountListener(this));
            tv_sending.setVisibility(View.VISIBLE);
            // Tabs are added in the same order as their pages, because onSelect relies on tab
            // index equalling page index.
            Collections.addAll(tvList,tv_all, tv_fail, tv_sending,tv_success);
        } else if (param == 1){
            fragmentList.add(InformationWechatFragment.newInstance( 0).setGetSmsCountListener(this));
            fragmentList.add(InformationWechatFragment.newInstance( 1).setGetSmsCountListener(this));
            fragmentList.add(InformationWechatFragment.newInstance( 2).setGetSmsCountListener(this));
            tv_sending.setVisibility(View.GONE);
            Collections.addAll(tvList,tv_all, tv_fail,tv_success);
        } else {
            fragmentList.add(InformationVoiceFragment.newInstance( 0,2).setGetSmsCountListener(this));
            fragmentList.add(InformationVoiceFragment.newInstance( 1,2).setGetSmsCountListener(this));
            fragmentList.add(InformationVoiceFragment.newInstance( 2,2).setGetSmsCountListener(this));
            tv_sending.setVisibility(View.GONE);
            Collections.addAll(tvList,tv_all, tv_fail,tv_success);
        }
        StockToDeliveredAdapter adapter = new StockToDeliveredAdapter(this, fragmentList);
        view_pager.setAdapter(adapter);
        // A limit equal to the page count (3 or 4) keeps every page alive, so switching tabs does
        // not rebuild the pages.
        view_pager.setOffscreenPageLimit(fragmentList.size());
        // 页面切换时同步选中状态
        view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onSelect(position);
            }
        });
        int count = tvList.size();
        for (int i = 0; i < count; i++) {
            // A copy of the loop index is needed because the click lambda can only capture an
            // effectively final value.
            int finalI = i;
            tvList.get(i).setOnClickListener(v->{
                onSelect(finalI);
            });
        }

    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(R.layout.fragment_big_notice);
    }
}
