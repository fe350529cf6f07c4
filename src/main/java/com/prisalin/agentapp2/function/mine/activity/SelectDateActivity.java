/*
 * Lets the user pick either one month or a start and end day on wheel pickers, then returns the
 * choice to the calling activity as intent extras. init reads the mode extras, and initData binds
 * the views and calls initDatePickers, which fills the wheels from startYear up to today and
 * attaches the change listeners. The year and day-month listeners rebuild the dependent wheel's
 * range, and the listeners call updateDateText, which turns wheel indexes into "year-month" or
 * "year-month-day" text. onClick parses that text back, checks the day range and returns it with
 * RESULT_OK. The fields showMonthMode and startSelected are shared state that decide which wheels
 * and which text are live.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.wheelview.OnWheelChangedListener;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.NumericWheelAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 选择年月或者日期页面
 *
 */

public class SelectDateActivity extends BaseActivity implements View.OnClickListener {
    private TextView changeModeView;//模式切换

    private LinearLayout monthLayout;
    private TextView monthText;

    private LinearLayout dayLayout;
    private TextView dayStartText;
    private TextView dayEndText;

    /**
     * Read from the intent in init and flipped by the mode button unless singleSelectMode is set.
     */
    private boolean showMonthMode = true; //true 显示月份,false 显示日期
    /**
     * Chooses whether day-wheel changes are written to the start text or the end text; set by
     * tapping those texts.
     */
    private boolean startSelected = true;

    private View startLine;
    private View endLine;

    /**
     * First year on every year wheel, so year index 0 means this year; in that year the month
     * wheels start at month 11 instead of 1.
     */
    private static int startYear = 2018;

    private WheelView monthYearWheel;
    private WheelView monthMonthWheel;

    private WheelView dayYearWheel;
    private WheelView dayMonthWheel;
    private WheelView dayDayWheel;

    /**
     * Today's date, captured once in initDatePickers; the listeners use it to cap today's year at
     * today's month and today's month at today's day.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Month numbers are held as strings, so a month is looked up with
     * contains(String.valueOf(month)); February is in neither list and falls through to the
     * leap-year test.
     */
    private String[] thirtyOneDayMonths = {"1", "3", "5", "7", "8", "10", "12"};//31天的月份
    private String[] thirtyDayMonths = {"4", "6", "9", "11"};//30天的月份
    List<String> thirtyOneDayMonthList = null;
    List<String> thirtyDayMonthList = null;

    /**
     * Read from the selectSingleMode extra; when true the mode button does nothing, so the page
     * stays in the mode the caller chose.
     */
    private boolean singleSelectMode = false;


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("选择时间");
        setRightText("完成");
        // Clicks on the right-hand text go to onClick, which validates the choice and builds the
        // result.
        rightText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        changeModeView = (TextView) findViewById(R.id.tv_change_mode);

        monthLayout = (LinearLayout) findViewById(R.id.ll_bill_month);
        monthText = (TextView) findViewById(R.id.tv_bill_month);

        dayLayout = (LinearLayout) findViewById(R.id.ll_bill_day);
        dayStartText = (TextView) findViewById(R.id.tv_day_start);
        dayEndText = (TextView) findViewById(R.id.tv_day_end);
        dayEndText = (TextView) findViewById(R.id.tv_day_end);
        startLine = findViewById(R.id.start_line);
        endLine = findViewById(R.id.end_line);

        monthYearWheel = (WheelView) findViewById(R.id.wv_m_year);
        monthMonthWheel = (WheelView) findViewById(R.id.wv_m_month);

        dayYearWheel = (WheelView) findViewById(R.id.wv_d_year);
        dayMonthWheel = (WheelView) findViewById(R.id.wv_d_month);
        dayDayWheel = (WheelView) findViewById(R.id.wv_d_day);

        // Runs after the lookups above because it configures these views; it also relies on
        // showMonthMode having been read in init, otherwise the default month mode is shown.
        initDatePickers();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activiy_select_bill_date);

        // Without this extra the page opens in month mode.
        showMonthMode = getIntent().getBooleanExtra("showMonthMode", true);
        singleSelectMode = getIntent().getBooleanExtra("selectSingleMode", false);
    }

    /**
     * 初始化日期滑动控件
     */
    private void initDatePickers() {
        Calendar calendar = Calendar.getInstance();

        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);//注意月份范围0~11
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The wheels need a date from November of startYear onward; months are 0-based, so
        // currentMonth < 10 means before November. On either early return the wheels get no
        // adapters or listeners and nothing below runs.
        if (currentYear < startYear) {
            ToastUtils.showToast("系统时间有误，请重新设置");
            return;
        }
        if (currentYear == startYear && currentMonth < 10) {
            ToastUtils.showToast("系统时间有误，请重新设置");
            return;
        }

        // Fixed-size list views over the arrays; they are only read with contains.
        thirtyOneDayMonthList = Arrays.asList(thirtyOneDayMonths);
        thirtyDayMonthList = Arrays.asList(thirtyDayMonths);

        //按月选择
        monthYearWheel.setViewAdapter(new NumericWheelAdapter(this, startYear, currentYear));
        // Index currentYear - startYear is the last item, today's year; for example 2021 gives
        // index 3.
        monthYearWheel.setCurrentItem(currentYear - startYear);

        dayYearWheel.setViewAdapter(new NumericWheelAdapter(this, startYear, currentYear));
        dayYearWheel.setCurrentItem(currentYear - startYear);

        // In startYear the month wheels start at 11, so today's month sits at (currentMonth + 1) %
        // 11: November (currentMonth 10) gives 11 % 11 = 0, December gives 12 % 11 = 1.
        if (currentYear == startYear) {
            monthMonthWheel.setViewAdapter(new NumericWheelAdapter(this, 11, (currentMonth + 1)));
            dayMonthWheel.setViewAdapter(new NumericWheelAdapter(this, 11, (currentMonth + 1)));
            monthMonthWheel.setCurrentItem((currentMonth + 1) % 11);
            dayMonthWheel.setCurrentItem((currentMonth + 1) % 11);
        } else {
            // In later years months run from 1 to today's month, so the 0-based currentMonth is
            // also the item index.
            monthMonthWheel.setViewAdapter(new NumericWheelAdapter(this, 1, (currentMonth + 1)));
            dayMonthWheel.setViewAdapter(new NumericWheelAdapter(this, 1, (currentMonth + 1)));
            monthMonthWheel.setCurrentItem(currentMonth);
            dayMonthWheel.setCurrentItem(currentMonth);
        }

        // Today's month is preselected, so days stop at today and item currentDay - 1 is today.
        dayDayWheel.setViewAdapter(new NumericWheelAdapter(this, 1, currentDay));
        dayDayWheel.setCurrentItem(currentDay - 1);

        monthYearWheel.addChangingListener(yearChangeListener);
        monthMonthWheel.addChangingListener(monthChangeListener);

        dayYearWheel.addChangingListener(dayYearChangeListener);
        dayMonthWheel.addChangingListener(dayMonthChangeListener);
        dayDayWheel.addChangingListener(dayChangeListener);

        changeModeView.setText("按月选择");
        changeModeView.setOnClickListener(this);

        dayStartText.setOnClickListener(this);
        dayEndText.setOnClickListener(this);

        dayEndText.setText("结束日期");

        // Initial texts use the same unpadded format as updateDateText, which onClick later splits
        // on "-".
        monthText.setText(currentYear + "-" + (currentMonth + 1));
        dayStartText.setText(currentYear + "-" + (currentMonth + 1) + "-" + currentDay);

        updateTabColors();

        dayLayout.setVisibility(showMonthMode ? View.GONE : View.VISIBLE);
        monthLayout.setVisibility(showMonthMode ? View.VISIBLE : View.GONE);
        changeModeView.setText(showMonthMode ? "按月选择" : "按日选择");
    }

    /**
     * 更新文字显示
     */
    private void updateDateText() {
        // Converts wheel indexes back to calendar values: the year is index + startYear, and the
        // month is 11 + index in the first year, whose wheel starts at November, or index + 1
        // otherwise. For example year index 0 and month index 1 give startYear-12.
        if (showMonthMode) {
            int year = monthYearWheel.getCurrentItem();
            int monthItem = monthMonthWheel.getCurrentItem();

            if (year == 0) {
                monthText.setText((year + startYear) + "-" + (11 + monthItem));
            } else {
                monthText.setText((year + startYear) + "-" + (monthItem + 1));
            }
        } else {
            int yearItem = dayYearWheel.getCurrentItem();
            int month = dayMonthWheel.getCurrentItem();
            int dayItem = dayDayWheel.getCurrentItem();

            if (yearItem == 0) {
                month = 11 + month;
            } else {
                month = 1 + month;
            }

            // Only the tab chosen by startSelected is rewritten; the other text keeps its last
            // value, so the end text can still hold its 结束日期 placeholder.
            if (startSelected) {
                dayStartText.setText((yearItem + startYear) + "-" + month + "-" + (dayItem + 1));
            } else {
                dayEndText.setText((yearItem + startYear) + "-" + month + "-" + (dayItem + 1));
            }
        }
    }

    /**
     * 更新tap colors
     */
    private void updateTabColors() {
        // Shows the active tab's text and underline in blue and the other tab's in grey.
        if (startSelected) {
            dayStartText.setTextColor(ContextCompat.getColor(this, R.color.text_blue2));
            startLine.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue2));

            dayEndText.setTextColor(ContextCompat.getColor(this, R.color.text_gray_8));
            endLine.setBackgroundColor(ContextCompat.getColor(this, R.color.text_gray_8));
        } else {
            dayStartText.setTextColor(ContextCompat.getColor(this, R.color.text_gray_8));
            startLine.setBackgroundColor(ContextCompat.getColor(this, R.color.text_gray_8));

            dayEndText.setTextColor(ContextCompat.getColor(this, R.color.text_blue2));
            endLine.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue2));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The complete button returns the selection, the mode button swaps layouts, and the two
        // day texts pick which date the day wheels edit.
        int id = view.getId();
        if (id == R.id.tv_right) {
            Intent intent = new Intent();

            // Day mode: the end text must have left its placeholder; both texts are then split
            // into year, month and day parts and checked that the start is not after the end and
            // that the span is at most six months.
            if (!showMonthMode) {
                if (StringUtils.isEqual("结束日期", dayEndText.getText().toString())) {
                    ToastUtils.showToast("请选择结束日期");
                    return;
                }

                String startDate = dayStartText.getText().toString();
                String endDate = dayEndText.getText().toString();

                String[] start = startDate.split("-");
                String[] end = endDate.split("-");

                if (Long.valueOf(end[0]) < Long.valueOf(start[0])) {
                    ToastUtils.showToast("结束日期不得小于开始日期");
                    return;
                }

                // Equal years are matched by the string comparison of the year parts, because ==
                // between two Long objects compares references.
                if (Long.valueOf(end[0]) == Long.valueOf(start[0]) || StringUtils.isEqual(end[0], start[0])) {
                    if (Integer.valueOf(end[1]) < Integer.valueOf(start[1])) {
                        ToastUtils.showToast("结束日期不得小于开始日期");
                        return;
                    }

                    // Within one year the span is the month difference. For example, 1 to 8 gives
                    // 7, which is rejected, and 1 to 7 gives 6, which passes unless the end day
                    // is later than the start day.
                    if (Integer.valueOf(end[1]) - Integer.valueOf(start[1]) > 6
                            || (Integer.valueOf(end[1]) - Integer.valueOf(start[1]) == 6
                            && Integer.valueOf(end[2]) > Integer.valueOf(start[2]))) {
                        ToastUtils.showToast("只支持查询六个月跨度的记录");
                        return;
                    }

                    // In the same month, the end day must not be earlier than the start day.
                    if (Integer.valueOf(end[1]) == Integer.valueOf(start[1])) {
                        if (Integer.valueOf(end[2]) < Integer.valueOf(start[2])) {
                            ToastUtils.showToast("结束日期不得小于开始日期");
                            return;
                        }
                    }
                }

                // Across a year boundary only adjacent years are allowed, and the span is end
                // month + 12 - start month. For example 2019-9-15 to 2020-3-15 gives 3 + 12 - 9 =
                // 6 with equal days and passes, while an end of 2020-3-16 is rejected.
                if (Long.valueOf(end[0]) > Long.valueOf(start[0])) {
                    if (Long.valueOf(end[0]) - Long.valueOf(start[0]) > 1) {
                        ToastUtils.showToast("只支持查询六个月跨度的记录");
                        return;
                    }

                    if (Integer.valueOf(end[1]) + 12 - Integer.valueOf(start[1]) > 6) {
                        ToastUtils.showToast("只支持查询六个月跨度的记录");
                        return;
                    }

                    if (Integer.valueOf(end[1]) + 12 - Integer.valueOf(start[1]) == 6) {
                        if (Integer.valueOf(end[2]) > Integer.valueOf(start[2])) {
                            ToastUtils.showToast("只支持查询六个月跨度的记录");
                            return;
                        }
                    }
                }

                intent.putExtra("type", "day");
                // The day result is both texts joined by a comma, for example 2020-1-5,2020-3-1.
                intent.putExtra("date", startDate + "," + endDate);

            } else {
                String selectDate = monthText.getText().toString().trim();
                // The month result is the month text as shown, for example 2020-3.
                intent.putExtra("type", "month");
                intent.putExtra("date", selectDate);
            }
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.tv_change_mode) {
            if (!singleSelectMode) {
                // The toggle only swaps which layout is visible; the wheel positions and texts of
                // both modes are kept as they were.
                showMonthMode = !showMonthMode;

                dayLayout.setVisibility(showMonthMode ? View.GONE : View.VISIBLE);
                monthLayout.setVisibility(showMonthMode ? View.VISIBLE : View.GONE);
                changeModeView.setText(showMonthMode ? "按月选择" : "按日选择");
            }
        } else if (id == R.id.tv_day_start) {
            // Picking a tab only changes where later wheel moves are written; the wheels are not
            // moved to that tab's date.
            startSelected = true;
            updateTabColors();

        } else if (id == R.id.tv_day_end) {
            startSelected = false;
            updateTabColors();
        }
    }


    /**
     * Month-mode year wheel: rebuilds the month wheel for the chosen year, with index 0 giving
     * months 11 to 12, today's year giving 1 to today's month, and other years 1 to 12.
     */
    OnWheelChangedListener yearChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (newValue == 0) {
                monthMonthWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 11, 12));
            } else {
                if (newValue == (currentYear - startYear)) {//本年,不能超过当前月份
                    monthMonthWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, (currentMonth + 1)));
                } else {
                    monthMonthWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 12));
                }
            }
            // The text is written before the month wheel goes back to its first item, so it uses
            // whatever item the month wheel holds at this point.
            updateDateText();
            monthMonthWheel.setCurrentItem(0);
        }

        @Override
        public void onStopChanged(WheelView wheel, int currentItem) {

        }
    };

    /**
     * Month-mode month wheel: the range stays the same, so this only refreshes monthText.
     */
    OnWheelChangedListener monthChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDateText();
        }

        @Override
        public void onStopChanged(WheelView wheel, int currentItem) {

        }
    };

    /**
     * Day-mode year wheel: rebuilds the month range the same way as the month-mode listener, picks
     * a day range, then resets month and day to their first items and refreshes the active text.
     */
    OnWheelChangedListener dayYearChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (newValue == 0) {
                dayMonthWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 11, 12));
            } else {
                if (newValue == (currentYear - startYear)) {
                    dayMonthWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, (currentMonth + 1)));
                } else {
                    dayMonthWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 12));
                }
            }

            // In today's year the month wheel is reset to January, so days run to 31, or only up
            // to today when today is in January.
            if (newValue == (currentYear - startYear)) {//当前年
                if (currentMonth == 0) {//当前为1月
                    dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, currentDay));
                } else {
                    dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 31));
                }
            } else {//其他年份
                // In startYear month item 0 is November, with 30 days, and item 1 is December,
                // with 31.
                if (newValue == 0) {//往年12月31天
                    if (dayMonthWheel.getCurrentItem() == 0) {
                        dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 30));
                    } else {
                        dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 31));
                    }

                } else {
                    // Other years look up the month wheel's current item + 1 in the 30 and 31 day
                    // lists; February falls through to the Gregorian leap test, so 2020 gives 29
                    // and 2019 gives 28.
                    int year = newValue + startYear;
                    if (thirtyOneDayMonthList.contains(String.valueOf((dayMonthWheel.getCurrentItem() + 1)))) {
                        dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 31));
                    } else if (thirtyDayMonthList.contains(String.valueOf((dayMonthWheel.getCurrentItem() + 1)))) {
                        dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 30));
                    } else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                        dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 29));
                    } else {
                        dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 28));
                    }

                }
            }

            // Both wheels go back to their first item so the shown date stays inside the new
            // ranges before the text is rebuilt.
            dayMonthWheel.setCurrentItem(0);
            dayDayWheel.setCurrentItem(0);
            updateDateText();
        }

        @Override
        public void onStopChanged(WheelView wheel, int currentItem) {

        }
    };

    /**
     * Day-mode month wheel: recomputes the day range for the chosen month, capped at today's day
     * for today's month in today's year, then resets the day wheel to day 1 and refreshes the
     * active text.
     */
    OnWheelChangedListener dayMonthChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // This branch limits days to today's day and returns without resetting the day wheel
            // or rewriting the text.
            if (dayYearWheel.getCurrentItem() == 0 && dayMonthWheel.getCurrentItem() == 10) {
                dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, currentDay));
                return;
            } else {//其他月份
                // Converts the month index to a calendar month. In the first year index i is month
                // 11 + i, so there index 1 is month 12.
                int item = newValue + 1;
                if (dayYearWheel.getCurrentItem() == 0) {
                    item = 11 + newValue;
                }
                // Today's month in today's year stops at today's day; for example, on the 9th the
                // wheel offers days 1 to 9.
                if (item == (currentMonth + 1) && dayYearWheel.getCurrentItem() == (currentYear - startYear)) {
                    dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, currentDay));
                } else {
                    if (thirtyOneDayMonthList.contains(String.valueOf(item))) {
                        dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 31));
                    } else if (thirtyDayMonthList.contains(String.valueOf(item))) {
                        dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 30));
                    } else if (((dayYearWheel.getCurrentItem() + startYear) % 4 == 0 && (dayYearWheel.getCurrentItem() + startYear) % 100 != 0) || (dayYearWheel.getCurrentItem() + startYear) % 400 == 0) {
                        dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 29));
                    } else {
                        dayDayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 28));
                    }
                }
            }
            // Day 1 exists in every month, so resetting to item 0 keeps the selection valid when
            // the range shrinks.
            dayDayWheel.setCurrentItem(0);
            updateDateText();
        }

        @Override
        public void onStopChanged(WheelView wheel, int currentItem) {

        }
    };

    /**
     * Day wheel: the range does not depend on the day, so this only rewrites the active tab's date
     * text.
     */
    OnWheelChangedListener dayChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDateText();
        }

        @Override
        public void onStopChanged(WheelView wheel, int currentItem) {

        }
    };
}
