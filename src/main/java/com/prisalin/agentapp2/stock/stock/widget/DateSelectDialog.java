/*
 * A date picker for the start or end bound of a stock filter, built from a month wheel and a day
 * wheel; the year is worked out rather than chosen. onCreate reads a StockFilter2 and a select
 * type (0 start, 1 end) from the arguments and seeds selectedDate from the matching bound, or from
 * today. onViewCreated then binds views, attaches listeners and fills the wheels. When a wheel
 * settles, its index is written straight into selectedDate, and the day list is rebuilt for the
 * chosen month's length. Confirm checks the date against today and the filter's other bound before
 * it dismisses and hands selectedDate to the listener.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;
import com.prisalin.modulemarketbase.widget.wheelview.OnWheelChangedListener;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * 时间选择
 */
public class DateSelectDialog extends BaseDialogFragment {

    private WheelView dayWheel;
    private ArrayWheelAdapter<String> dayAdapter;
    private ArrayWheelAdapter<String> monthAdapter;
    private TextView cancelView;
    private WheelView monthWheel;
    private TextView okView;
    private TextView titleView;

    private StockFilter2.DateValue sourceDate;
    /**
     * Working selection, changed in place by the wheels. month is the 0-based month-wheel index,
     * the same as Calendar.MONTH, and day is the 0-based day-wheel index, so 0 is the 1st. This
     * same instance is passed to the listener on confirm.
     */
    private final StockFilter2.DateValue selectedDate = new StockFilter2.DateValue();
    /**
     * 0 edits the start date and 1 the end date; onCreate reads it from the arguments.
     */
    private int selectType = 0;

    private DateSelectListener listener;

    private void setSelectedDay(int index) {
        selectedDate.day = index;
        onDateChanged(selectedDate);
    }

    private void onDateChanged(StockFilter2.DateValue selectedDate) {
    }

    /**
     * 选择的月
     */
    private void onMonthChanged(int index) {
        // Rebuilds the days first. updateDayWheel reads the month from monthWheel, which already
        // shows the new index, then clamps and stores the day, so selectedDate.day fits the new
        // month before month and year are written.
        updateDayWheel();
        selectedDate.month = index;
        Calendar now = Calendar.getInstance();
        int nowMonth = now.get(Calendar.MONTH);
        int nowYear = now.get(Calendar.YEAR);
        // Example: in March (nowMonth 2), picking May (index 4) gives the previous year's May, so
        // the chosen year and month never fall after the current month.
        int year = index > nowMonth
                ? nowYear - 1
                : nowYear;// 晚于本月的月份取上一年
        selectedDate.year = year;
        onDateChanged(selectedDate);
    }

    private void findViewById() {
        this.cancelView = (TextView) findViewById(R.id.tv_cancel);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.okView = (TextView) findViewById(R.id.tv_ok);

        this.monthWheel = (WheelView) findViewById(R.id.wv_month);
        this.dayWheel = (WheelView) findViewById(R.id.wv_day);
    }

    /**
     * Regenerates the day wheel for the month shown on monthWheel with labels 1日 to N日, keeps the
     * position in range and stores it in selectedDate. monthWheel must already have its adapter
     * and current item.
     */
    private void updateDayWheel() {
        Calendar now = Calendar.getInstance();
        int month = monthWheel.getCurrentItem();

        int nowMonth = now.get(Calendar.MONTH);
        int nowYear = now.get(Calendar.YEAR);
        int day = now.get(Calendar.DAY_OF_MONTH);
        // 晚于本月的月份取上一年
        Calendar selectedCalendar = (Calendar) now.clone();
        int year = month > nowMonth
                ? nowYear - 1
                : nowYear;
        // Setting day 1 instead of today's day makes getActualMaximum measure the chosen month;
        // keeping the 31st on a 30-day month would let the lenient Calendar roll into the next
        // month.
        selectedCalendar.set(year, month, 1);

        int daysCount = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] daysData = new String[daysCount];
        for (int i = 0; i < daysCount; i++) {
            daysData[i] = (i + 1) + "日";
        }
        int dayPosition;
        // Later calls keep the wheel's current position, while the first call (no adapter yet)
        // uses the seeded selectedDate.day. Both are clamped: index 30 (31日) moving to a 28-day
        // February becomes 27 (28日).
        if (dayAdapter != null && dayWheel.getViewAdapter() != null) {
            dayPosition = Math.min(dayWheel.getCurrentItem(), daysCount - 1);
        } else {
            dayPosition = Math.min(daysCount - 1, selectedDate.day);
        }

        dayAdapter = new ArrayWheelAdapter<>(mContext, daysData);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(dayPosition);
        setSelectedDay(dayPosition);
    }

    private void updateMonthWheel() {
        String[] monthData = new String[12];
        for (int i = 0; i < 12; i++) {
            monthData[i] = (i + 1) + "月";
        }
        monthAdapter = new ArrayWheelAdapter<>(mContext, monthData);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(selectedDate.month);
    }

    private void initWheels() {
        int titleRes = selectType == 0
                ? R.string.smm_stock_please_choose_from_date
                : R.string.smm_stock_please_choose_to_date;
        titleView.setText(titleRes);

        // The month wheel must be filled first, because updateDayWheel reads its current item to
        // size the day list.
        updateMonthWheel();
        updateDayWheel();

        monthWheel.setCurrentItem(selectedDate.month);
        dayWheel.setCurrentItem(selectedDate.day);
    }

    private StockFilter2 filter;

    /**
     * Shows a toast and returns false if the selection is after now or out of order with the
     * filter's other bound. An unset other bound skips the order checks.
     */
    private boolean isValidSelection() {
        if (selectedDate.after(Calendar.getInstance())) {
            ToastUtils.show(R.string.smm_stock_choose_date_after_today);
            return false;
        }
        // 检查现有日期
        StockFilter2.DateValue rightDate = (selectType == 0 ? filter.toDateBean : filter.fromDateBean);
        if (rightDate.isClear()) return true;

        if (selectType == 0 && selectedDate.after(rightDate)) {
            ToastUtils.show(R.string.smm_stock_date_from_after_to);
            return false;
        }
        if (selectType == 1 && rightDate.after(selectedDate)) {
            ToastUtils.show(R.string.smm_stock_date_to_earlier_from);
            return false;
        }
        return true;
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onConfirmClick() {
        // On failure nothing is dismissed or reported, so the dialog stays open behind the toast.
        if (!isValidSelection()) return;
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onDateSelected(selectedDate, selectType);
        }
    }

    /**
     * Only onStopChanged is handled and the onChanged bodies are empty, so selectedDate changes
     * once a wheel settles, not during scrolling.
     */
    private void setListener() {
        cancelView.setOnClickListener(this::onCancelClick);
        okView.setOnClickListener(v -> {
            onConfirmClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }

            @Override
            public void onStopChanged(WheelView wheel, int newValue) {
                onMonthChanged(newValue);
            }
        });
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }

            @Override
            public void onStopChanged(WheelView wheel, int newValue) {
                setSelectedDay(newValue);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Needs arguments that carry a StockFilter2 under this key; the bundle and the filter are
        // both dereferenced with no check.
        filter = ((StockFilter2) arguments.getSerializable("BUNDLE_KEY_STOCK_FILTER_DATE_BEAN"));
        selectType = arguments.getInt("BUNDLE_KEY_DATE_SELECT_TYPE", 0);

        // 优先使用已选择的时间
        sourceDate = selectType == 0 ? filter.fromDateBean : filter.toDateBean;
        // An existing bound is used first; otherwise setCalendar seeds today's date.
        if (sourceDate != null && !sourceDate.isClear()) {
            selectedDate.set(sourceDate);
            return;
        }
        selectedDate.setCalendar(Calendar.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_stock_dialog_date_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before listeners are attached and before initWheels reads and fills
        // the wheels.
        findViewById();
        setListener();
        initWheels();
    }

    @Override
    protected int getThemeByGravity(int gravity) {
        return R.style.fragment_dialog_bottom_up_style;
    }

    /**
     * Gets the confirmed date; selectType is 0 for start and 1 for end, as given in the arguments.
     */
    public interface DateSelectListener {

        void onDateSelected(StockFilter2.DateValue dateBean, int selectType);
    }
}
