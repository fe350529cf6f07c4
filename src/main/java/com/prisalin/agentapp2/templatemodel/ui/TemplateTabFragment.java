/*
 * Shows one of the two template categories, SMS or voice, chosen by the "param_type" argument, as
 * a tab strip over a pager of three template-list pages. initData reads the type from the
 * arguments, and initView then finds the views and builds the pager. Each page is an
 * SmsTemplateListFragment created with the category type and its page index. For type 0, a
 * positive default type extra from a NoticeTemplateActivity host selects the starting page.
 */
package com.prisalin.agentapp2.templatemodel.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.stock.StockFragmentAdapter;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音和短信 的tab 选择 Fragment
 */
public class TemplateTabFragment extends BaseFragment {

    /**
     * The three page fragments handed to the pager adapter, built in setupPagerAdapter.
     */
    private List<Fragment> fragments;

    private MySlidingTabLayout2 tabLayout;

    private ViewPager2 viewPager;
    /**
     * Category read from the arguments in initData and passed to every page; 0 is SMS and 1 is
     * voice.
     */
    private int pageType = 0;

    //0 短信 1语音
    private final static String PARAM_TYPE = "param_type";

    /**
     * Must run before showPages, because setupPagerAdapter uses both views.
     */
    private void findViewById() {
        tabLayout = (MySlidingTabLayout2) this.findViewById(R.id.ast_tablayout);
        viewPager = (ViewPager2) this.findViewById(R.id.ast_viewPager2);
    }

    private void showPages() {
        setupPagerAdapter();
    }

    /**
     * Builds the pages and adapter, then links the tab strip; it needs pageType and both views to
     * be set already.
     */
    private void setupPagerAdapter() {
        // Page indexes 0, 1 and 2 line up with the three titles below, in order.
        Fragment fragment1 = SmsTemplateListFragment.newInstance(pageType, 0);
        Fragment fragment2 = SmsTemplateListFragment.newInstance(pageType, 1);
        Fragment fragment3 = SmsTemplateListFragment.newInstance(pageType, 2);
        fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        String[] titles = {"自提模板", "上门模板", "催提模板"};
        StockFragmentAdapter madapter = new StockFragmentAdapter(this, fragments);
        viewPager.setAdapter(madapter);
        // Swiping is disabled, so pages change only through tab clicks or setCurrentItem.
        viewPager.setUserInputEnabled(false);
        madapter.notifyDataSetChanged();
        // A limit equal to the page count (3) keeps every page alive once created.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setSnapOnTabClick(true);
        // Only the SMS category honours the default type; for example, gotoType 2 selects index 1,
        // the second tab, while 0 or any value above 3 leaves the first page selected.
        if (pageType == 0) {
            if (getContext() instanceof NoticeTemplateActivity) {
                int gotoType = ((NoticeTemplateActivity) getContext()).getIntent().getIntExtra("param_default_goto_template_type", 0);
                if (!(gotoType <= 0 || gotoType > fragments.size()))
                    viewPager.setCurrentItem(gotoType - 1);
            }
        }
    }

    /**
     * The only place PARAM_TYPE is set. initData reads it back and falls back to 0.
     */
    public static TemplateTabFragment newInstance(int type) {
        TemplateTabFragment msgSettingTemplateFragment = new TemplateTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_TYPE, type);
        msgSettingTemplateFragment.setArguments(bundle);
        return msgSettingTemplateFragment;
    }

    @Override
    protected void initData() {
        // This overload also reads pageType, falling back to 0 when the key is absent.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        Bundle bundle = getArguments();
        pageType = bundle.getInt(PARAM_TYPE, 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets only the status-bar font; pageType is not read here.
        ImmersionBar.with(this).statusBarDarkFont(true).init();

    }

    @Override
    protected void initView(View contentView) {
        // Runs before showPages so that tabLayout and viewPager are set when the adapter is built.
        findViewById();
        setListener();
        showPages();

    }

    @Override
    protected View createContentView() {
        // Inflates the tab and pager layout against the host activity held in mActivity.
        return ToastUtils.inflate(mActivity, R.layout.activity_setting_template);
    }

    private void setListener() {

    }

}
