/*
 * Shows the notification records screen with three pages (SMS, voice, WeChat) in a ViewPager2
 * driven by a sliding tab bar, plus a query box, a scanner and two date filters. Filter conditions
 * live in public static fields that every part of the screen writes, and each change ends in
 * postQueryEvent, which posts a "query_sms" MessageEvent carrying the current page index. Queries
 * come from the query button or a scan result, and both pass through handleQuery, which sorts the
 * text into a query code or a phone number. The date range starts as the last 30 days in initData.
 * It can be changed through the calendar dialog or through a result returned under request code
 * 100. initData looks views up with findViewById, so it only finds them once init's setContentView
 * has run.
 */
package com.prisalin.agentapp2.function.delivery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentViewHolder;
import androidx.viewpager2.widget.ViewPager2;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.BaseScannerActivity;
import com.example.modulemarketcommon.widget.ClearEditText;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.widget.calendarlist.CalendarList;
import com.prisalin.agentapp2.function.mine.activity.SelectDateActivity;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.stock.StockFragmentAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.StatusTabFragment;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通知记录
 *
 */
@Instrumented
public class InformationRecordActivity extends BaseScannerActivity implements View.OnClickListener {
    /**
     * 条件-查询码
     */
    public static String queryCode = "";
    /**
     * 条件-手机号
     */
    public static String phoneNumber = "";
    /**
     * 条件-短信类型
     */
    public static String smsType = "";
    /**
     * 条件-时间
     */
    public static String dateRange = "";
    private TextView smsCountView, queryView;
    private MySlidingTabLayout2 tabLayout;
    private ViewPager2 viewPager;
    private LayoutInflater inflater;
    /**
     * bigTabIndex picks the page shown first; littleTabIndex is handed only to the fragment at
     * that page, and the other pages get 0.
     */
    private int bigTabIndex = 0, littleTabIndex = 0;
    private ClearEditText phoneQueryEdit;
    /**
     * setupTabsAndAdapter appends three fragments per call without clearing this list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Extras default to 0 when absent. The adapter must be set before setCurrentItem, because the
     * pager has no pages to select until then.
     */
    private void applyTabIndexFromIntent() {
        bigTabIndex = getIntent().getIntExtra("param_big_tab_index", 0);
        littleTabIndex = getIntent().getIntExtra("param_little_tab_index", 0);
        setupTabsAndAdapter();
        viewPager.setCurrentItem(bigTabIndex);
    }

    /**
     * Example: bigTabIndex 1 and littleTabIndex 2 build fragments (0,0), (1,2), (2,0). Titles are
     * matched to the fragments by position.
     */
    private void setupTabsAndAdapter() {
        fragments.add(StatusTabFragment.newInstance(0, bigTabIndex == 0 ? littleTabIndex : 0));
        fragments.add(StatusTabFragment.newInstance(1, bigTabIndex == 1 ? littleTabIndex : 0));
        fragments.add(StatusTabFragment.newInstance(2, bigTabIndex == 2 ? littleTabIndex : 0));
        String[] titleArray = new String[]{"短信", "语音", "微信"};
        RecyclerView.Adapter<FragmentViewHolder> fragmentStateAdapter = new StockFragmentAdapter((FragmentActivity) activity, fragments);
        viewPager.setAdapter(fragmentStateAdapter);
        fragmentStateAdapter.notifyDataSetChanged();
        // An offscreen limit equal to the page count keeps all three fragments alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager, titleArray);
        tabLayout.setSnapOnTabClick(false);
    }

    /**
     * 页面跳转
     * @param context              上下文
     * @param bigTabIndex          大tab索引
     * @param littleTabIndex       小tab索引
     */
    public static void startActivity(Context context, int bigTabIndex, int littleTabIndex) {
        // The context is cast to Activity so it can start this screen for a result with request
        // code 100, so callers must pass an Activity.
        Intent intent = new Intent();
        intent.setClass(context, InformationRecordActivity.class);
        intent.putExtra("param_big_tab_index", bigTabIndex);
        intent.putExtra("param_little_tab_index", littleTabIndex);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * A non-null scan result is put into the query box and classified exactly like typed input;
     * the success sound plays even when handleQuery rejects the text with a toast.
     */
    @Override
    protected void onScanResult(String result, byte[] rawResult) {
        super.onScanResult(result, rawResult);
        setProcessing(false);
        if (result != null) {
            phoneQueryEdit.setText(result);
            handleQuery(result);
            playSound("entry_success");
        }
    }

    /**
     * The rules are as follows. Empty text clears both the query code and the phone number,
     * meaning "query all". Text that passes ClickUtil.isQueryCode or is exactly four digits
     * becomes queryCode. A valid phone number becomes phoneNumber. Anything else only shows a
     * toast and posts nothing. The query-code test runs first, so text matching both is treated as
     * a code; for example, "1234" sets queryCode "1234" and phoneNumber "". smsType and dateRange
     * are never touched here.
     */
    private void handleQuery(String query) {
        if (StringUtils.isEmpty(query)) {
            //查询全部
            queryCode = "";
            phoneNumber = "";
            postQueryEvent();
        } else if (ClickUtil.isQueryCode(query, false) || PasswordValidator.isPhoneNumber(query) ||
            (query.length() == 4 && TextUtils.isDigitsOnly(query))) {
            if (ClickUtil.isQueryCode(query, false) ||
                (query.length() == 4 && TextUtils.isDigitsOnly(query))) {
                //查询码
                queryCode = query;
                phoneNumber = "";
            } else {
                //手机号
                queryCode = "";
                phoneNumber = query;
            }
            postQueryEvent();
        } else {
            ToastUtils.showToast("请输入正确格式的查询码");
        }
    }

    /**
     * Every filter change funnels through here; the event carries the "query_sms" tag and the
     * index of the page currently shown.
     */
    private void postQueryEvent() {
        EventBus.getDefault().post(new MessageEvent<>("query_sms", viewPager.getCurrentItem()));
    }

    /**
     * 获取日期范围
     *
     * @param context 上下文
     */
    public void showDateRangeDialog(final Context context) {
        // dateRange holds "start,end" joined by a comma, as written by onConfirm and initData.
        // When it is empty, the dialog preselects from three months ago to today.
        String dates = dateRange;
        String startDate, endDate;
        if (StringUtils.isEmpty(dates)) {
            Date date = new Date();
            String currentDate = CalendarList.dayFormat.format(date);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -3);
            startDate = CalendarList.dayFormat.format(calendar.getTime());
            endDate = currentDate;
        } else {
            String[] date = dates.split(",");
            startDate = date[0];
            endDate = date[1];
        }
        // A click on the dialog's root layout dismisses it without changing the filter.
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle2);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_calendar_list_dialog, null);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InformationRecordActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        CalendarList calendarList = layout.findViewById(R.id.calendarList);
        // onConfirm acts only when both dates are non-empty: it closes the dialog, stores the
        // range in "start,end" form and posts a query. With only one date chosen, the dialog stays
        // open and nothing changes.
        calendarList.setMode(0).setSelectedDates(startDate, endDate).setTipText("*仅可查询6个月内通知记录").setListener(new CalendarList.SelectListener() {
            @Override
            public void onConfirm(String startDate, String endDate) {
                if (!StringUtils.isEmpty(startDate) && !StringUtils.isEmpty(endDate)) {
                    dialog.dismiss();
                    dateRange = startDate + "," + endDate;
                    postQueryEvent();
                } else if (!StringUtils.isEmpty(startDate)) {
                } else if (!StringUtils.isEmpty(endDate)) {
                }
            }

            @Override
            public void onBack() {
                dialog.dismiss();
            }
        }).show();
        dialog.setContentView(layout);
        // The window is anchored to the bottom and stretched to full width and height, so the
        // calendar layout fills the screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * The filter icon on the top bar opens the calendar date-range dialog.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.new_white_common_top_bar);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setLeftAndRightTitle("通知记录");
        setRightIcon2(R.drawable.smm_stock_filter);
        rightImage2.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, InformationRecordActivity.class);
                showDateRangeDialog(activity);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The static filters outlive any single instance of this activity, so they are reset here;
     * otherwise the previous visit's query would carry over. smsType is cleared, and dateRange
     * defaults to the 30 days ending today.
     */
    @Override
    protected void initData() {
        super.initData();
        smsCountView = findViewById(R.id.tv_sms_count);
        phoneQueryEdit = findViewById(R.id.et_phone_query);
        queryView = findViewById(R.id.tv_query);
        viewPager = findViewById(R.id.vp_information);
        tabLayout = findViewById(R.id.tab_information);
        queryView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        queryCode = "";
        phoneNumber = "";
        smsType = "";
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        String currentDate = CalendarList.dayFormat.format(date);
        calendar.add(Calendar.DATE, -30);
        String startDate = CalendarList.dayFormat.format(calendar.getTime());
        dateRange = startDate + "," + currentDate;

        // This runs after viewPager and tabLayout are looked up, since building the tabs uses
        // both.
        applyTabIndexFromIntent();
        // 过滤空格和换行
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contentEquals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the view, so this becomes the box's only
        // filter.
        phoneQueryEdit.setFilters(new InputFilter[]{inputFilter});
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_information_record);
        inflater = LayoutInflater.from(this);
    }

    /**
     * Only a RESULT_OK result with request code 100 is handled. It copies the "type" and "date"
     * extras into smsType and dateRange, then posts a query.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 100:
                        smsType = data.getStringExtra("type");
                        dateRange = data.getStringExtra("date");
                        postQueryEvent();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The right view opens SelectDateActivity under request code 100, whose result is handled in
     * onActivityResult. The query button hides the keyboard and sends the trimmed text to
     * handleQuery, so whitespace-only input counts as empty and queries all.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.right:
                startActivityForResult(new Intent(this, SelectDateActivity.class), 100);
                break;
            case R.id.tv_query:
                hideSoftInput();
                String query = phoneQueryEdit.getText().toString().trim();
                handleQuery(query);
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The tracing call runs after super.finish, recording the class name of the screen being
     * closed.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    /**
     * Each lifecycle override below brackets the super call with matching ActivityInfo start and
     * end calls keyed by class name; onStop only reports after super.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
