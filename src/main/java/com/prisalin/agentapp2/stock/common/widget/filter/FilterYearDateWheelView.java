/*
 * Keeps one date state in step with three wheels for year, month and day, and reports it after
 * each change to a caller-supplied DateValue and to a listener. Month and day are held as
 * zero-based wheel positions, while the year is held as a real year mapped through the year table.
 * A year or month change rebuilds the day list from the wheels' current positions before the state
 * is updated. Because of that, one wheel stop can notify the listener twice.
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

import java.util.Calendar;

public class FilterYearDateWheelView extends LinearLayout{
    private final Context context;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    /**
     * The caller's own DateValue from setDate, not a copy; every notification overwrites it with
     * the current state. It is null until setDate runs.
     */
    private StockFilter2.DateValue inputDate;
    /**
     * Working state that the wheels edit, seeded with the current time in initData.
     */
    private StockFilter2.DateValue dateState;
    private String[] yearLabels;
    private int[] yearValues;
    private ArrayWheelAdapter<String> monthAdapter;
    private ArrayWheelAdapter<String> dayAdapter;
    private ArrayWheelAdapter<String> yearAdapter;
    public interface OnDateSelectedListener {
        void onDateSelected(StockFilter2.DateValue date, int index);
    }
    private OnDateSelectedListener listener;
    /**
     * Passed unchanged to the listener with each date; it stays -1 unless setSelectedIndex is
     * called.
     */
    private int selectedIndex = -1;
    public FilterYearDateWheelView(Context context) {
        this(context,null);
    }

    public FilterYearDateWheelView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public FilterYearDateWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initData must run first, since initViews reads yearValues and dateState to place the
        // wheels.
        initData();
        initViews();
        setWheelListeners();
    }
    private void notifyDateChanged() {
        // The caller's object is written before the listener runs, so a listener that reads it
        // sees the new date. During construction both are null, so the notifications from
        // updateDays do nothing.
        if (inputDate != null) inputDate.set(dateState);
        if (listener != null) listener.onDateSelected(dateState, selectedIndex);
    }
    private void initViews() {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.smm_filter_year_wheel_view,this);
        yearWheel = (WheelView) findViewById(R.id.wv_year);
        monthWheel = (WheelView) findViewById(R.id.wv_month);
        dayWheel = (WheelView) findViewById(R.id.wv_day);
        initYears();
        initMonths();
        updateDays();
    }

    private void initData()
    {
        this.dateState = new StockFilter2.DateValue();
        this.dateState.setCalendar(Calendar.getInstance());
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Years run from 2018 to the current year, and the clamp keeps 2018 present. A current
        // year six past 2018 gives seven entries labelled like 2018年.
        currentYear = Math.max(currentYear,2018);
        int yearCount = currentYear - 2018 + 1;
        this.yearValues = new int[yearCount];
        this.yearLabels = new String[yearCount];
        // Initialize a bonch of years.
        for (int i = 0; i < yearCount; i++)
        {
            this.yearLabels[i] = (2018 + i) + "年";
            yearValues[i] = 2018 + i;
        }
    }
    private void updateDays()
    {
        Calendar cal = Calendar.getInstance();
        // Month and year are read from the wheel positions, not from dateState, so a wheel that
        // has just stopped counts before the state is updated.
        int monthIndex = this.monthWheel.getCurrentItem();
        int year = this.yearValues[this.yearWheel.getCurrentItem()];
        // Adjust to be zero based.
        int selectedDate = cal.get(Calendar.DATE) - 1;

        // Calendar months are zero-based like the month wheel; for a leap year and month index 1
        // the actual maximum is 29, so the labels run 1日 to 29日.
        cal.set(year, monthIndex, 1);
        int dayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] days = new String[dayCount];
        for (int i = 0; i < dayCount; i++) {
            days[i] = (i + 1)+"日";
        }
        // Only the first build uses today's date. Later builds keep the day wheel's position,
        // clamped to the new month: index 30 (the 31st) moved into a 28-day February becomes index
        // 27.
        if (this.dayAdapter != null && this.dayWheel.getViewAdapter() != null) {
            selectedDate = Math.min(this.dayWheel.getCurrentItem(), dayCount - 1);
        }
        this.dayAdapter = new ArrayWheelAdapter(this.context, days);
        this.dayWheel.setViewAdapter(this.dayAdapter);
        this.dayWheel.setCurrentItem(selectedDate);
        // setDay also notifies, so every rebuild of the day list reports a date.
        setDay(selectedDate);
    }
    private int getYearIndex()
    {
        // If the set year is not in the array just go to end of the list. This assumes the default
        // is the current year.
        for (int i = 0; i < yearValues.length; i++)
        {
            if (yearValues[i] == dateState.year)
                return i;
        }
        return yearValues.length - 1;
    }
    private void initMonths()
    {
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++)
        {
            months[i] = (i + 1)+"月";
        }
        this.monthAdapter = new ArrayWheelAdapter(this.context, months);
        this.monthWheel.setViewAdapter(this.monthAdapter);
        // The zero-based month is used directly as the wheel position; 0 is January.
        int curMonth = this.dateState.month;
        this.monthWheel.setCurrentItem(curMonth);
    }
    private void initYears()
    {
        this.yearAdapter = new ArrayWheelAdapter(this.context, this.yearLabels);
        this.yearWheel.setViewAdapter(this.yearAdapter);
        int curYear = getYearIndex();
        this.yearWheel.setCurrentItem(curYear);
    }
    private void setDay(int value)
    {
        if (this.dateState != null)
        {
            this.dateState.day = value;
            notifyDateChanged();
        }
    }
    private void setMonth(int value)
    {
        // This needs to come before updating the state so that if the day is out of bounds it is
        // taken care of in the day change callback.
        updateDays();

        if (this.dateState != null)
        {
            this.dateState.month = value;
            notifyDateChanged();
        }
    }

    private void setYear(int value)
    {
        // This needs to come before updating the state so that if the day is out of bounds it is
        // taken care of in the day change callback.
        updateDays();

        if (this.dateState != null)
        {
            // The wheel reports an index, but the state keeps the year it maps to; index 2 becomes
            // 2020.
            this.dateState.year = this.yearValues[value];
            notifyDateChanged();
        }
    }

    private void syncWheels()
    {
        // updateDays ends by calling setDay with the day wheel's old, clamped position, which
        // overwrites dateState.day. The day is therefore saved here and restored after the
        // rebuild.
        int day = this.dateState.day;
        this.yearWheel.setCurrentItem(getYearIndex());
        this.monthWheel.setCurrentItem(this.dateState.month);
        updateDays();
        this.dateState.day = day;
        this.dayWheel.setCurrentItem(day);
    }

    private void setWheelListeners()
    {
        // Each wheel acts only when it stops; onChanged is empty, so positions passed while
        // scrolling never reach the state.
        this.yearWheel.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onStopChanged(WheelView wheel, int oldValue)
            {
                setYear(oldValue);
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }

        });

        this.monthWheel.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onStopChanged(WheelView wheel, int oldValue)
            {
                setMonth(oldValue);
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        this.dayWheel.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onStopChanged(WheelView wheel, int oldValue)
            {
                setDay(oldValue);
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
    }

    public FilterYearDateWheelView setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
        return this;
    }
    /**
     * The caller's object itself is kept, and a cleared value is first filled with the current
     * time, which changes the caller's object too. The copy, wheel sync and final notify then
     * write the restored day back into it and report the date.
     */
    public FilterYearDateWheelView setDate(StockFilter2.DateValue value){
        this.inputDate = value;
        if(inputDate!=null){
            if(inputDate.isClear()){
                inputDate.setCalendar(Calendar.getInstance());
            }
            this.dateState.set(this.inputDate);
            syncWheels();
            notifyDateChanged();
        }
        return this;
    }
    public FilterYearDateWheelView setListener(OnDateSelectedListener listener){
        this.listener = listener;
        return this;
    }
}
