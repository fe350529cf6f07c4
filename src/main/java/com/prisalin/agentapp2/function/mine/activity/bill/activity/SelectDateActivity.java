/*
 * Lets the user pick either one month or a start/end day range on wheel pickers bounded below by
 * START_YEAR and above by today, and returns the choice to the calling screen. init reads the mode
 * extras, initView binds the views, and initData (which relies on those bound views) snapshots
 * today's date, builds the wheel adapters and attaches the listeners. Year changes rebuild the
 * month and day ranges, month changes rebuild the day range, and every change ends in showDate,
 * which writes the wheel positions into the text labels. The "完成" click parses those labels back,
 * checks the range rules, and puts "type" and "date" extras into the result. showMonthMode,
 * isSelectStart and the year/month/day snapshot are shared by all of these steps.
 */
package com.prisalin.agentapp2.function.mine.activity.bill.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.wheelview.OnWheelChangedListener;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.NumericWheelAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 选择日期
 */
public class SelectDateActivity extends BaseActivity implements View.OnClickListener {

    public static final int SELECT_DATE_REQ = 100;
    /**
     * Item index 0 of each year wheel is START_YEAR, so a selected year is always index +
     * START_YEAR, and today's year sits at index year - START_YEAR.
     */
    private static int START_YEAR = 2018, END_YEAR = 2100;

    private TextView tv_change_mode;
    private LinearLayout ll_bill_month;
    private TextView tv_bill_month;
    private LinearLayout ll_bill_day;
    private TextView tv_day_start, tv_day_end;
    private View start_line, end_line;

    private boolean showMonthMode = true;//true:按月选择，false：按日选择
    private boolean isSelectStart = true;//true:选择开始日期，false：选择结束日期

    private WheelView wv_m_year, wv_m_month;
    private WheelView wv_d_year, wv_d_month, wv_d_day;

    /**
     * Month numbers with 31 days (months_big) and with 30 days (months_little). They are strings
     * because the listeners look them up with String.valueOf of a 1-based month number; any month
     * in neither list is February.
     */
    private String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
    private String[] months_little = {"4", "6", "9", "11"};
    List<String> list_big = null;
    List<String> list_little = null;
    /**
     * Today's date, captured once in initData. month is the zero-based Calendar month, so March is
     * 2, and the wheel ranges use month + 1 as their upper bound.
     */
    private int year, month, day;

    /**
     * When true, onClick ignores taps on the mode switch, so the mode from the intent stays fixed.
     */
    private boolean mSelectSingleMode = false;    // 只显示具体的日期和月份

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activiy_select_bill_date);
        // Both extras are optional: the screen opens in month mode with switching allowed unless
        // the caller says otherwise.
        showMonthMode = getIntent().getBooleanExtra("showMonthMode", true);
        mSelectSingleMode = getIntent().getBooleanExtra("selectSingleMode", false);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("选择时间");
        setRightText("完成");
        // The right-hand "完成" text is routed to onClick, where the R.id.tv_right case builds and
        // returns the result.
        mTopRightText.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_change_mode = (TextView) findViewById(R.id.tv_change_mode);
        ll_bill_month = (LinearLayout) findViewById(R.id.ll_bill_month);
        tv_bill_month = (TextView) findViewById(R.id.tv_bill_month);
        ll_bill_day = (LinearLayout) findViewById(R.id.ll_bill_day);
        tv_day_start = (TextView) findViewById(R.id.tv_day_start);
        tv_day_end = (TextView) findViewById(R.id.tv_day_end);
        tv_day_end = (TextView) findViewById(R.id.tv_day_end);
        start_line = findViewById(R.id.start_line);
        end_line = findViewById(R.id.end_line);
        wv_m_year = (WheelView) findViewById(R.id.wv_m_year);
        wv_m_month = (WheelView) findViewById(R.id.wv_m_month);
        wv_d_year = (WheelView) findViewById(R.id.wv_d_year);
        wv_d_month = (WheelView) findViewById(R.id.wv_d_month);
        wv_d_day = (WheelView) findViewById(R.id.wv_d_day);
    }

    @Override
    protected void initData() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);//当前系统月份是从0开始
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The method returns before any adapter, listener or click handler is set, so the wheels
        // stay empty and the mode switch and date fields do not respond.
        if (year < START_YEAR) {
            UIUtils.showToastSafe("系统时间有误，请重新设置");
            return;
        }

        // Calendar.MONTH 10 is November, so any date in START_YEAR before November is also treated
        // as a wrong clock.
        if (year == START_YEAR && month < 10) {
            UIUtils.showToastSafe("系统时间有误，请重新设置");
            return;
        }

        list_big = Arrays.asList(months_big);
        list_little = Arrays.asList(months_little);

        //初始化月份视图
        wv_m_year.setViewAdapter(new NumericWheelAdapter(this, START_YEAR, year));
        // For example, if today is in 2024, the index is 2024 - 2018 = 6, which selects the
        // current year.
        wv_m_year.setCurrentItem(year - START_YEAR);//当前年份

        //初始化日期视图
        wv_d_year.setViewAdapter(new NumericWheelAdapter(this, START_YEAR, year));
        wv_d_year.setCurrentItem(year - START_YEAR);

        // In START_YEAR the month wheels start at 11. (month + 1) % 11 turns November (month 10)
        // into item 0 and December (month 11) into item 1.
        if (year == START_YEAR) {
            wv_m_month.setViewAdapter(new NumericWheelAdapter(this, 11, month + 1));
            wv_d_month.setViewAdapter(new NumericWheelAdapter(this, 11, month + 1));

            wv_m_month.setCurrentItem((month + 1) % 11);
            wv_d_month.setCurrentItem((month + 1) % 11);
        } else {
            // In any later year the months run 1..current month. Item month shows month + 1, so in
            // March (month 2) the range is 1..3 and item 2 shows 3.
            wv_m_month.setViewAdapter(new NumericWheelAdapter(this, 1, month + 1));
            wv_d_month.setViewAdapter(new NumericWheelAdapter(this, 1, month + 1));

            wv_m_month.setCurrentItem(month);
            wv_d_month.setCurrentItem(month);
        }

        // Days run up to today only, and item day - 1 is today, so a future day cannot be picked
        // in the opening month.
        wv_d_day.setViewAdapter(new NumericWheelAdapter(this, 1, day));
        wv_d_day.setCurrentItem(day - 1);

        // Listeners are attached only after the initial adapters and positions are in place.
        wv_m_year.addChangingListener(wheel_listener_m_year);
        wv_m_month.addChangingListener(wheel_listener_m_month);
        wv_d_year.addChangingListener(wheel_listener_d_year);
        wv_d_month.addChangingListener(wheel_listener_d_month);
        wv_d_day.addChangingListener(wheel_listener_d_day);

        tv_change_mode.setText("按月选择");
        tv_change_mode.setOnClickListener(this);
        tv_day_start.setOnClickListener(this);
        tv_day_end.setOnClickListener(this);

        // This placeholder text is the signal that onClick uses to tell that no end date has been
        // chosen yet.
        tv_day_end.setText("结束日期");
        // Labels use unpadded "y-m" and "y-m-d" text, for example 2024-3-5. onClick later splits
        // them on "-", so the format must stay like this.
        tv_bill_month.setText(year + "-" + (month + 1));
        tv_day_start.setText(year + "-" + (month + 1) + "-" + day);
        // isSelectStart starts as true, so the start field is highlighted first.
        showSelectData();
        ll_bill_day.setVisibility(showMonthMode ? View.GONE : View.VISIBLE);
        ll_bill_month.setVisibility(showMonthMode ? View.VISIBLE : View.GONE);
        tv_change_mode.setText(showMonthMode ? "按月选择" : "按日选择");
    }

    OnWheelChangedListener wheel_listener_m_year = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (newValue == 0) {
                // Index 0 is START_YEAR, which offers only months 11–12. The current year is
                // capped at the current month, and every year in between gets all twelve months.
                wv_m_month.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 11, 12));//选择开始年份时，月份从11至12月
            } else if (newValue == year - START_YEAR) {
                wv_m_month.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, month + 1));
            } else {
                wv_m_month.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 12));
            }
            showDate();
            wv_m_month.setCurrentItem(0);//每次切换年份，月份置为初始值，即1月份（或者11月）
        }

        @Override
        public void onStopChanged(WheelView wheel, int position) {
        }
    };

    OnWheelChangedListener wheel_listener_m_month = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The month range is already set by the year listener, so a month change only
            // refreshes the label.
            showDate();
        }

        @Override
        public void onStopChanged(WheelView wheel, int position) {
        }
    };

    OnWheelChangedListener wheel_listener_d_year = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (newValue == 0) {
                // The month range is rebuilt the same way as in month mode. The day range below is
                // chosen for the month that item 0 will show once the wheels are reset at the end.
                wv_d_month.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 11, 12));//选择开始年份时，月份从11至12月
            } else if (newValue == year - START_YEAR) {
                wv_d_month.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, month + 1));
            } else {
                wv_d_month.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 12));
            }

            if (newValue == year - START_YEAR) {//期末年份和现在年份相同
                // In the current year, item 0 is January, which has 31 days. If January is also
                // the current month, the range stops at today instead.
                if (month == 0) {//当前月份为1月时
                    wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, day));
                } else {
                    wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 31));
                }
            } else if (newValue == 0) {//期初年份和设定的初始化年份相同
                // In START_YEAR, item 0 is November, which has 30 days, so the range is 1..30.
                // Otherwise it is 31.
                if (wv_d_month.getCurrentItem() == 0) {//如果月份选择的是11月
                    wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 30));
                } else {
                    wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 31));
                }
            } else {
                int year_num = newValue + START_YEAR;
                //判断大小月及是否闰年，用来确定"日"的数据
                if (list_big.contains(String.valueOf(wv_d_month.getCurrentItem() + 1))) {
                    wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 31));
                } else if (list_little.contains(String.valueOf(wv_d_month.getCurrentItem() + 1))) {
                    wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 30));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
                        wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 29));
                    } else {
                        wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 28));
                    }
                }
            }
            // Both dependent wheels go back to their first item, and then the label is rewritten
            // from the new positions.
            wv_d_month.setCurrentItem(0);
            wv_d_day.setCurrentItem(0);
            showDate();
        }

        @Override
        public void onStopChanged(WheelView wheel, int position) {
        }
    };

    OnWheelChangedListener wheel_listener_d_month = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // In this case the day range is capped at today's day and the method returns early, so
            // the day wheel keeps its position and the label is not refreshed.
            if (wv_d_year.getCurrentItem() == 0 && wv_d_month.getCurrentItem() == 10) {
                wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, day));
                return;
            } else {
                // newValue is the month item. In START_YEAR, item 0 means November, so 10 is
                // added: item 1 gives 1 + 10 = 11? No. item 0 gives 0 + 1 + 10 = 11 and item 1
                // gives 12.
                int month_num = newValue + 1;
                if (wv_d_year.getCurrentItem() == 0) {
                    //起始年份的月份从11月开始
                    month_num += 10;
                }
                // When today's month is selected, the day range ends at today. For example, on 15
                // March it runs 1..15, so future days cannot be chosen.
                if (wv_d_year.getCurrentItem() == year - START_YEAR && month_num == (month + 1)) {//当切换到今年月份时，天数显示到今天为止
                    wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, day));
                } else if (list_big.contains(String.valueOf(month_num))) {
                    wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 31));
                } else if (list_little.contains(String.valueOf(month_num))) {
                    wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 30));
                } else {
                    if (((wv_d_year.getCurrentItem() + START_YEAR) % 4 == 0
                            && (wv_d_year.getCurrentItem() + START_YEAR) % 100 != 0)
                            || (wv_d_year.getCurrentItem() + START_YEAR) % 400 == 0) {
                        wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 29));
                    } else {
                        wv_d_day.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 28));
                    }
                }
            }
            // The day goes back to 1 for each new month, so an index from a longer month cannot be
            // left past the new range.
            wv_d_day.setCurrentItem(0);
            showDate();
        }

        @Override
        public void onStopChanged(WheelView wheel, int position) {
        }
    };

    OnWheelChangedListener wheel_listener_d_day = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            showDate();
        }

        @Override
        public void onStopChanged(WheelView wheel, int position) {
        }
    };

    /**
     * Turns wheel indexes into label text. Because + is evaluated left to right, the year index
     * and START_YEAR are added as numbers before the string is joined, so index 2 gives 2020 and
     * not "22018".
     */
    private void showDate() {
        if (showMonthMode) {
            int show_select_year = wv_m_year.getCurrentItem();
            int show_select_month = wv_m_month.getCurrentItem();

            if (show_select_year == 0) {//当选择的是期初年份的时候
                // In START_YEAR, month item 0 is November, so 11 is added. For example, indexes
                // (0, 1) give "2018-12". Later years add 1 to the item.
                tv_bill_month.setText(show_select_year + START_YEAR + "-" + (show_select_month + 11));
            } else {
                tv_bill_month.setText(show_select_year + START_YEAR + "-" + (show_select_month + 1));
            }
        } else {
            int show_select_year2 = wv_d_year.getCurrentItem();
            int show_select_month2 = wv_d_month.getCurrentItem();
            int show_select_day = wv_d_day.getCurrentItem();

            if (show_select_year2 == 0) {//当选择的是期初年份的时候
                show_select_month2 = show_select_month2 + 11;
            } else {
                show_select_month2 = show_select_month2 + 1;
            }

            // In day mode only the field chosen with tv_day_start or tv_day_end is overwritten.
            // The day wheel starts at 1, so item + 1 is the day.
            if (isSelectStart) {
                tv_day_start.setText((show_select_year2 + START_YEAR) + "-" + show_select_month2 + "-" + (show_select_day + 1));
            } else {
                tv_day_end.setText((show_select_year2 + START_YEAR) + "-" + show_select_month2 + "-" + (show_select_day + 1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_mode:
                if (mSelectSingleMode) {
                    // 只显示具体的日期和月份，不允许变换
                    return;
                }
                // Only visibility and the switch text change. Each mode's label keeps its last
                // value, and the result is taken from whichever mode is visible when "完成" is
                // tapped.
                showMonthMode = !showMonthMode;
                ll_bill_day.setVisibility(showMonthMode ? View.GONE : View.VISIBLE);
                ll_bill_month.setVisibility(showMonthMode ? View.VISIBLE : View.GONE);
                tv_change_mode.setText(showMonthMode ? "按月选择" : "按日选择");
                break;
            case R.id.tv_day_start:
                // This picks which label later wheel changes write into. The wheels are not moved
                // to match that field's current date.
                isSelectStart = true;
                showSelectData();
                break;
            case R.id.tv_day_end:
                isSelectStart = false;
                showSelectData();
                break;
            case R.id.tv_right:
                Intent rIntent = new Intent();
                if (!showMonthMode) {//按日期区间查询
                    //校验结束日期及六个月跨度
                    if (StringUtils.equals("结束日期", tv_day_end.getText().toString())) {
                        UIUtils.showToastSafe("请选择结束日期");
                        return;
                    }
                    String start_day_str = tv_day_start.getText().toString();
                    String end_day_str = tv_day_end.getText().toString();

                    // Each label splits into [year, month, day], all taken from the "y-m-d" text
                    // that showDate writes.
                    String[] start = start_day_str.split("-");
                    String[] end = end_day_str.split("-");
                    if (Long.valueOf(end[0]) < Long.valueOf(start[0])) {
                        UIUtils.showToastSafe("结束日期不得小于开始日期");
                        return;
                    }
                    // Same-year ranges must have an end month no earlier than the start month and
                    // may span at most six months. For example, 2024-1-10 to 2024-7-10 passes, but
                    // 2024-7-11 is refused because its day is past the start day.
                    if (Long.valueOf(end[0]) == Long.valueOf(start[0]) || StringUtils.equals(end[0], start[0])) {
                        if (Integer.valueOf(end[1]) < Integer.valueOf(start[1])) {
                            UIUtils.showToastSafe("结束日期不得小于开始日期");
                            return;
                        }
                        if (Integer.valueOf(end[1]) - Integer.valueOf(start[1]) > 6) {
                            UIUtils.showToastSafe("只支持查询六个月跨度的记录");
                            return;
                        }
                        if (Integer.valueOf(end[1]) - Integer.valueOf(start[1]) == 6
                                && Integer.valueOf(end[2]) > Integer.valueOf(start[2])) {
                            UIUtils.showToastSafe("只支持查询六个月跨度的记录");
                            return;
                        }
                        // Within the same month, the end day may not come before the start day. An
                        // equal date is accepted.
                        if (Integer.valueOf(end[1]) == Integer.valueOf(start[1])) {
                            if (Integer.valueOf(end[2]) < Integer.valueOf(start[2])) {
                                UIUtils.showToastSafe("结束日期不得小于开始日期");
                                return;
                            }
                        }
                    }
                    // Across years, only consecutive years are allowed, and months are counted
                    // with a wrap of 12. For example, 2023-9-20 to 2024-3-20 gives 3 + 12 - 9 = 6
                    // and passes, while an end of 2024-3-21 is refused.
                    if (Long.valueOf(end[0]) > Long.valueOf(start[0])) {
                        if (Long.valueOf(end[0]) - Long.valueOf(start[0]) > 1) {
                            UIUtils.showToastSafe("只支持查询六个月跨度的记录");
                            return;
                        }
                        if (Integer.valueOf(end[1]) + 12 - Integer.valueOf(start[1]) > 6) {
                            UIUtils.showToastSafe("只支持查询六个月跨度的记录");
                            return;
                        }

                        if (Integer.valueOf(end[1]) + 12 - Integer.valueOf(start[1]) == 6) {
                            if (Integer.valueOf(end[2]) > Integer.valueOf(start[2])) {
                                UIUtils.showToastSafe("只支持查询六个月跨度的记录");
                                return;
                            }
                        }
                    }

                    // Day mode returns type "day" with "start,end", for example
                    // "2024-1-10,2024-7-10". Month mode returns type "month" with the month label,
                    // for example "2024-3".
                    rIntent.putExtra("type", "day");
                    rIntent.putExtra("date", start_day_str + "," + end_day_str);
                } else {//查询单月账单
                    String monthStr = tv_bill_month.getText().toString().trim();
                    rIntent.putExtra("type", "month");
                    rIntent.putExtra("date", monthStr);
                }
                // The caller receives RESULT_OK with these extras, and then the screen closes.
                setResult(RESULT_OK, rIntent);
                finish();
                break;
        }
    }

    /**
     * Shows which field is active: that field and its underline turn blue, and the other field and
     * its underline turn gray.
     */
    private void showSelectData() {
        if (isSelectStart) {
            tv_day_start.setTextColor(ContextCompat.getColor(this, R.color.text_blue2));
            start_line.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue2));
            tv_day_end.setTextColor(ContextCompat.getColor(this, R.color.text_gray_8));
            end_line.setBackgroundColor(ContextCompat.getColor(this, R.color.text_gray_8));
        } else {
            tv_day_start.setTextColor(ContextCompat.getColor(this, R.color.text_gray_8));
            start_line.setBackgroundColor(ContextCompat.getColor(this, R.color.text_gray_8));
            tv_day_end.setTextColor(ContextCompat.getColor(this, R.color.text_blue2));
            end_line.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue2));
        }
    }
}
