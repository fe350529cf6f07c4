/*
 * A two-wheel month/day picker covering the twelve months that end with the current month; a month
 * index above the current month means that month of the previous year. Wheel stops write into
 * selecteDate, which is then pushed to an optional saveDate and an optional listener. Changing the
 * month rebuilds the day wheel for that month's length and keeps the day index where it fits.
 * Month and day are zero-based wheel indexes, and day is stored as the index, not as the day of
 * month.
 */
package com.prisalin.agentapp2.stock.common.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.stock.widget.StockFilter2;
import com.prisalin.modulemarketbase.widget.wheelview.OnWheelChangedListener;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 筛选界面,时间轮子view
 *
 */
public class FilterDateWheelView extends LinearLayout {
    private WheelView monthWheel;
    private WheelView dayWheel;
    private ArrayWheelAdapter<String> monthAdapter;
    private ArrayWheelAdapter<String> dayAdapter;
    private final Context context;
    private OnDateSelectedListener dateChangedListener;
    /**
     * 返回保存的选择日期类型
     */
    private StockFilter2.DateValue saveDate;
    /**
     * Working selection; it must exist before the views are built because initMonths reads its
     * month.
     */
    private StockFilter2.DateValue selecteDate;

    public FilterDateWheelView(Context context) {
        this(context, null);
    }

    public FilterDateWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterDateWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Order matters: initSelectedDate runs before initViews because initMonths reads
        // selecteDate, and initViews runs before bindListeners because the wheels must exist
        // first.
        initSelectedDate();
        initViews();
        bindListeners();
    }

    private void notifyDateChanged() {
        if (saveDate != null) {
            // Updates the caller's object through DateValue.set on every change.
            saveDate.set(selecteDate);
        }
        if (dateChangedListener != null) {
            // dayIndex is the same zero-based value already held in selecteDate.day.
            dateChangedListener.onDateSelected(selecteDate, selecteDate.day);
        }
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.smm_filter_wheel_view, this);
        monthWheel = findViewById(R.id.wv_month);
        dayWheel = findViewById(R.id.wv_day);
        initMonths();
        updateDays();
    }

    private void initSelectedDate() {
        selecteDate = new StockFilter2.DateValue();
        selecteDate.setCalendar(Calendar.getInstance());
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // 选择的月份
        int selectMonth = monthWheel.getCurrentItem();
        // 当前月份
        int curMonth = calendar.get(Calendar.MONTH);
        int curYear = calendar.get(Calendar.YEAR);
        // Default day index is today's day of month minus one; it is used on the first build, when
        // no day adapter exists yet.
        int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        // For example, in March 2024 (index 2), picking index 5 (June) counts the days of June
        // 2023.
        calendar.set(selectMonth > curMonth ? curYear - 1 : curYear, selectMonth, 1);
        int count = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        List<String> dayArr = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            dayArr.add((i + 1) + "日");
        }
        if (dayAdapter != null && dayWheel.getViewAdapter() != null) {
            // Keeps the previous day index, clamped to the new month: index 30 (the 31st) moving
            // to a 28-day February becomes 27.
            day = Math.min(dayWheel.getCurrentItem(), dayArr.size() - 1);
        }
        dayAdapter = new ArrayWheelAdapter<>(context, dayArr.toArray(new String[0]));
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(day);
        // setDay notifies, so every month change also reports a complete date.
        setDay(day);
    }

    private void initMonths() {
        List<String> monthArr = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            monthArr.add(i + 1 + "月");
        }
        monthAdapter = new ArrayWheelAdapter<>(context, monthArr.toArray(new String[12]));
        monthWheel.setViewAdapter(monthAdapter);
        int month = selecteDate.month;
        // Starts on selecteDate.month, which comes from the current Calendar in initSelectedDate.
        monthWheel.setCurrentItem(month);
    }

    private void setDay(int day) {
        if (selecteDate == null) {
            return;
        }
        selecteDate.day = day;
        notifyDateChanged();
    }

    private void setMonth(int month) {
        // The month and year are set first; updateDays then notifies once with the full date.
        Calendar calendar = Calendar.getInstance();
        int curMonth = calendar.get(Calendar.MONTH);
        int curYear = calendar.get(Calendar.YEAR);
        // Same year rule as updateDays: a later month than now belongs to the previous year.
        int yearSelect = month > curMonth ? curYear - 1 : curYear;
        if (selecteDate == null) {
            return;
        }
        selecteDate.month = month;
        selecteDate.year = yearSelect;
        updateDays();
    }

    /**
     * 绑定选择事件
     */
    private void bindListeners() {
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onStopChanged(WheelView wheel, int index) {
                setMonth(index);
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onStopChanged(WheelView wheel, int index) {
                setDay(index);
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });
    }

    /**
     * The object passed in is updated on each later selection; the date chosen during construction
     * is not written to it.
     */
    public FilterDateWheelView setSaveDate(StockFilter2.DateValue saveDate) {
        this.saveDate = saveDate;
        return this;
    }

    public FilterDateWheelView setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateChangedListener = listener;
        return this;
    }


    /**
     * 日期更改
     */
    public interface OnDateSelectedListener {
        void onDateSelected(StockFilter2.DateValue date, int dayIndex);
    }
}
