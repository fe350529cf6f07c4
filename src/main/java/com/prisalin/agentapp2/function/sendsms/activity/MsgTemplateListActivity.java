/*
 * Hosts the SMS template list (page 0) and the voice template list (page 1) in a ViewPager, and
 * passes the fragments' data requests to the MVP presenter. Fragments call in through the
 * getNoticeTemplateDataCallBack methods. The presenter answers through the NoticeTemplateView
 * methods, which use the notice type as the index into mFragmentList, so template types and page
 * indexes must stay aligned as 0 and 1. A scope toggle saved in the public shared preferences
 * decides whether each list request carries "" or "all". The add button opens the editor for the
 * current tab, and a RESULT_OK return reloads the first page.
 */
package com.prisalin.agentapp2.function.sendsms.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.modulemarketcommon.ui.h;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.config.SpConstant;
import com.prisalin.agentapp2.function.sendsms.fragment.NoticeTemplateFragment;
import com.prisalin.agentapp2.function.sendsms.mvp.NoticeTemplateModel;
import com.prisalin.agentapp2.function.sendsms.mvp.NoticeTemplatePresenter;
import com.prisalin.agentapp2.function.sendsms.mvp.NoticeTemplateView;
import com.prisalin.agentapp2.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;
import com.prisalin.modulemarketbase.utils.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the presenter's view, returned by createView, and the callback the fragments use,
 * so it sits between the two fragments and the presenter.
 */
public class MsgTemplateListActivity extends BaseMvpActivity<NoticeTemplateModel, NoticeTemplateView, NoticeTemplatePresenter>
        implements NoticeTemplateView, NoticeTemplateFragment.getNoticeTemplateDataCallBack {
    // 0为短信模板，1为语音模块
    private int mNoticeType = 0;

    // 模板类型 短信、语音
    private TextView mTvSms, mTvVoice;

    // 短信、语音下划线模板列表水平分割线
    private View mViewSmsDivide, mViewVoiceDivide;

    // 模板适用范围开关
    private TextView mTvNoticeTemplateSelectScope;

    // 默认拉取第一页数据，每页为10条
    private int mPageNum = 1;
    /**
     * Reloads started here reset paging to page 1 with 10 rows; page requests from fragments pass
     * their own numbers instead of these fields.
     */
    private int mPageSize = 10;

    private ViewPager mVpNoticeTemplate;
    /**
     * Index 0 holds the SMS fragment and index 1 the voice fragment; presenter results and
     * showState use a type or state value as the index into this list.
     */
    private List<Fragment> mFragmentList;

    // 短信模板
    public static final int TEMPLATE_TYPE_SMS = 01;
    // 语音模版
    public static final int TEMPLATE_TYPE_VOICE = 02;

    @Override
    protected void init() {
        super.init();
        // The findViewById calls in initView need this layout to be set already.
        setContentView(R.layout.activity_msg_template_content);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.new_white_common_top_bar);
        // Switches to dark status bar icons so they stay visible over the white top bar set just
        // above.
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        setLeftAndRightTitle(getResources().getString(R.string.title_sms_model));
    }

    @Override
    protected void initView() {
        super.initView();

        // 点击切换模板
        mTvSms = (TextView) findViewById(R.id.tv_msg_template_bar_sms);
        mTvVoice = (TextView) findViewById(R.id.tv_msg_template_bar_voice);
        // Tab taps map straight to pages 0 and 1; changeItem ignores a tap on the page already
        // shown.
        mTvSms.setOnClickListener(view -> changeItem(0));
        mTvVoice.setOnClickListener(view -> changeItem(1));
        mViewSmsDivide = findViewById(R.id.view_downline_sms);
        mViewVoiceDivide = findViewById(R.id.view_downline_voice);

        mTvNoticeTemplateSelectScope = (TextView) findViewById(R.id.tv_msg_template_select_scope);
        // Restores the saved scope toggle state, which is unselected when nothing was ever stored.
        mTvNoticeTemplateSelectScope.setSelected(SPManager.getPublicSP().getBoolean(SpConstant.NOTICE_SMS_TEMPLATE_SELECT_SCOPE,
                false));
        mTvNoticeTemplateSelectScope.setOnClickListener(view -> {
            // 切换按钮样式
            mTvNoticeTemplateSelectScope.setSelected(!mTvNoticeTemplateSelectScope.isSelected());
            // 记录当前选择的适用范围开关状态
            SPManager.getPublicSP().putBoolean(SpConstant.NOTICE_SMS_TEMPLATE_SELECT_SCOPE,
                    mTvNoticeTemplateSelectScope.isSelected());
            // 发起网络请求，加载新数据
            if (presenter != null) {
                // Restarts from the first page, because a new scope changes the whole result set.
                mPageNum = 1;
                mPageSize = 10;
                // A selected toggle sends "" and an unselected one sends "all". onActivityResult
                // and getNoticeTemplateDataFromFragment repeat the same mapping. Because the
                // toggle is hidden on the voice tab, mNoticeType is 0 here.
                presenter.getNoticeTemplateData(mPageNum, mPageSize, mNoticeType, mTvNoticeTemplateSelectScope.isSelected() ?
                        "" : "all");
            }
        });

        // Highlights the SMS tab and sets mNoticeType to 0 before the pager exists, matching page
        // 0, where the pager starts.
        updateTitleNum(0);
        mVpNoticeTemplate = (ViewPager) findViewById(R.id.vp_msg_template);

        // Picks the editor from mNoticeType and passes TEMPLATE_TYPE_VOICE (2) or
        // TEMPLATE_TYPE_SMS (1) as the request code, so onActivityResult knows which list to
        // reload.
        findViewById(R.id.tv_add_msg).setOnClickListener(view -> {
            if (mNoticeType == 1) {
                startActivityForResult(new Intent(MsgTemplateListActivity.this, AddVoiceTemplateActivity.class),
                        TEMPLATE_TYPE_VOICE);
            } else {
                startActivityForResult(new Intent(MsgTemplateListActivity.this, AddMsgTemplateActivity.class),
                        TEMPLATE_TYPE_SMS);
            }
        });

        // 初始化ViewPager
        initViewPager();
    }

    /**
     * 切换模板
     *
     * @param position
     */
    private void changeItem(int position) {
        if (mVpNoticeTemplate.getCurrentItem() == position) {
            return;
        }
        // Scrolls with animation; onPageSelected then restyles the tabs and updates mNoticeType.
        mVpNoticeTemplate.setCurrentItem(position, true);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mFragmentList = new ArrayList<>();
        // The newInstance argument matches both the page index and the notice type.
        mFragmentList.add(NoticeTemplateFragment.newInstance(0));
        mFragmentList.add(NoticeTemplateFragment.newInstance(1));

        NoticeTemplatePagerAdapter mNoticeTemplatePagerAdapter = new NoticeTemplatePagerAdapter(getSupportFragmentManager());
        mVpNoticeTemplate.setAdapter(mNoticeTemplatePagerAdapter);
        // With a limit of 2 and two pages, the hidden tab's fragment stays created, so presenter
        // results for either type reach a live fragment.
        mVpNoticeTemplate.setOffscreenPageLimit(mFragmentList.size());

        mVpNoticeTemplate.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Each page change restyles the tabs and sets mNoticeType through updateTitleNum,
            // closes the soft keyboard, and then calls show() on the newly selected fragment.
            @Override
            public void onPageSelected(int i) {
                // 修改模板类型与下划线状态
                updateTitleNum(i);
                InputMethodUtils.hideKeyboard(MsgTemplateListActivity.this);
                ((h) mFragmentList.get(i)).show();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 修改模板类型状态
     *
     * @param checkedId
     */
    private void updateTitleNum(int checkedId) {
        // Case 0 highlights SMS and shows the scope toggle. Case 1 highlights voice and removes
        // the toggle with GONE. Any other value changes nothing, including mNoticeType.
        switch (checkedId) {
            case 0:
                mNoticeType = 0;
                mTvSms.setTextColor(ContextCompat.getColor(MsgTemplateListActivity.this, R.color.text_black_2));
                mTvVoice.setTextColor(ContextCompat.getColor(MsgTemplateListActivity.this, R.color.color_smm_common_grey));
                mViewSmsDivide.setVisibility(View.VISIBLE);
                mViewVoiceDivide.setVisibility(View.INVISIBLE);
                // 短信模板显示'适用于自己切换'开关
                mTvNoticeTemplateSelectScope.setVisibility(View.VISIBLE);
                break;
            case 1:
                mNoticeType = 1;
                mTvSms.setTextColor(ContextCompat.getColor(MsgTemplateListActivity.this, R.color.color_smm_common_grey));
                mTvVoice.setTextColor(ContextCompat.getColor(MsgTemplateListActivity.this, R.color.text_black_2));
                mViewSmsDivide.setVisibility(View.INVISIBLE);
                mViewVoiceDivide.setVisibility(View.VISIBLE);
                // 语音模板隐藏'适用于自己'切换开关
                mTvNoticeTemplateSelectScope.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * 通知模板ViewPager适配器
     */
    public class NoticeTemplatePagerAdapter extends FragmentPagerAdapter {

        public NoticeTemplatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances already built in initViewPager instead of creating new ones,
            // so mFragmentList stays the single source the view callbacks cast from.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK, so a cancelled editor triggers no reload.
        if (resultCode == -1) {
            // Request code 1 takes the SMS path; any other code, including 2, takes the voice
            // path.
            if (requestCode == TEMPLATE_TYPE_SMS) {
                // 添加短信模板成功，加载新数据
                mPageNum = 1;
                mPageSize = 10;
                // Points mNoticeType at the type just added so the reload fills that fragment; the
                // pager page itself is not moved here.
                mNoticeType = 0;
                if (presenter != null) {
                    presenter.getNoticeTemplateData(mPageNum, mPageSize, mNoticeType, mTvNoticeTemplateSelectScope.isSelected() ?
                            "" : "all");
                }
            } else {
                // 添加语音模板成功，加载新数据
                mPageNum = 1;
                mPageSize = 10;
                mNoticeType = 1;
                if (presenter != null) {
                    presenter.getNoticeTemplateData(mPageNum, mPageSize, mNoticeType, mTvNoticeTemplateSelectScope.isSelected() ?
                            "" : "all");
                }
            }
        }
    }

    @Override
    public NoticeTemplateModel createModel() {
        return new NoticeTemplateModel(this);
    }

    @Override
    public NoticeTemplateView createView() {
        return this;
    }

    @Override
    public NoticeTemplatePresenter createPresenter() {
        return new NoticeTemplatePresenter();
    }

    /**
     * Fragments supply their own page, size and type; the activity adds only the current scope
     * string.
     */
    @Override
    public void getNoticeTemplateDataFromFragment(int pageNum, int pageSize, int templateType) {
        presenter.getNoticeTemplateData(pageNum, pageSize, templateType, mTvNoticeTemplateSelectScope.isSelected() ? "" : "all");
    }

    @Override
    public void setCurrentNoticeTemplateFromFragment(int id, int notice_type) {
        // Forwards the change to the presenter, which answers through
        // onSuccessSetCurrentNoticeTemplate.
        presenter.setCurrentNoticeTemplate(id, notice_type);
    }

    @Override
    public void deleteNoticeTemplateFromFragment(int id) {
        presenter.deleteNoticeTemplate(id);
    }

    /**
     * notice_type selects the fragment: 0 refreshes the SMS list and 1 refreshes the voice list
     * with the first page.
     */
    @Override
    public void showNoticeTemplateData(int notice_type, SearchTemplatesRes.Response.DataBean noticeTemplateResponse) {
        ((NoticeTemplateFragment) mFragmentList.get(notice_type)).updateNoticeTemplateData(noticeTemplateResponse);
    }

    /**
     * Same lookup as showNoticeTemplateData, but the fragment appends the rows instead of
     * replacing them.
     */
    @Override
    public void showMoreNoticeTemplateData(int notice_type, SearchTemplatesRes.Response.DataBean noticeTemplateResponse) {
        ((NoticeTemplateFragment) mFragmentList.get(notice_type)).updateMoreNoticeTemplateData(noticeTemplateResponse);
    }

    /**
     * Reloads the first 10 rows of the visible page, whose index doubles as the template type, for
     * example page 1 requests type 1.
     */
    @Override
    public void onSuccessDeleteNoticeTemplate() {
        // 删除模版，重新加载数据
        getNoticeTemplateDataFromFragment(1, 10, mVpNoticeTemplate.getCurrentItem());
    }

    @Override
    public void onSuccessSetCurrentNoticeTemplate() {
        // 设置当前模版，重新加载数据
        getNoticeTemplateDataFromFragment(1, 10, mVpNoticeTemplate.getCurrentItem());
    }

    /**
     * stateMode is used as the fragment index, and only a flag of 3 has an effect: it shows that
     * fragment's empty view.
     */
    @Override
    public void showState(int stateMode, int flag) {
        if (flag == 3) {
            ((NoticeTemplateFragment) mFragmentList.get(stateMode)).showEmptyView();
        }
    }
}
