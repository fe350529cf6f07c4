/*
 * Shows a from/to date pair from a StockFilter2 and lets the user replace both through a
 * full-screen calendar range dialog. setFilter attaches the filter and fills the texts. A selected
 * preset is turned into concrete dates relative to now, and a filter with no dates gets the last
 * 30 days. Tapping either text opens the same CalendarList dialog, seeded with the current range.
 * Confirming writes both dates into the filter's fromDateBean and toDateBean and calls the
 * CustomDateListener. setFilter must be called before refresh runs or a range is confirmed.
 */
package com.prisalin.agentapp2.stock.stock.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.common.ui.widget.calendarlist.CalendarList;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class StockFilterCustomDateView extends LinearLayout {

    private TextView toText;
    private TextView fromText;
    private View divider;
    private StockDialogFragment dialog;
    /**
     * The dialog opened most recently by showDatePicker, kept so dismissDialog can close it.
     */
    private Dialog datePickerDialog;
    /**
     * Owned by the caller and edited in place; both refreshDates and the picker write its date
     * beans.
     */
    private StockFilter2 filter;
    private boolean customSelected = false;
    private CustomDateListener listener;
    private final Context context;

    public StockFilterCustomDateView(Context context) {
        this(context, null);
    }

    public StockFilterCustomDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before bindClicks, which attaches listeners to the views it finds.
     */
    public StockFilterCustomDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
        initDefaults();
        bindClicks();
    }

    private void initDefaults() {
    }

    private void bindClicks() {
        fromText.setOnClickListener(this::onFromClick);
        toText.setOnClickListener(this::onToClick);
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(context, R.layout.smm_stock_view_filter_custom_date, this);
        fromText = findViewById(R.id.tv_from);
        divider = findViewById(R.id.view_line);
        toText = findViewById(R.id.tv_to);
    }

    /**
     * A selected preset overrides the stored dates. Each end is now plus a Calendar.add of the
     * bean's type and amount, so a preset is always re-anchored to the current time.
     */
    private void refreshDates() {
        Calendar calendar = Calendar.getInstance();
        if (!filter.isSelectDateClear()) {
            Calendar toCalendar = Calendar.getInstance();
            toCalendar.add(filter.dateSelectBean.toType, filter.dateSelectBean.toTime);
            filter.toDateBean.setCalendar(toCalendar);
            calendar.add(filter.dateSelectBean.fromType, filter.dateSelectBean.fromTime);
            filter.fromDateBean.setCalendar(calendar);
        } else {
            // Existing custom dates are kept; only a filter with neither date gets a default
            // range.
            if (filter.isDateClear()) {
                filter.toDateBean.setCalendar(calendar);
                // The default range runs from 30 days ago, with hour, minute and second set to
                // zero, up to the current time.
                calendar.add(Calendar.DAY_OF_MONTH, -30);
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                filter.fromDateBean.setCalendar(calendar);
            }
        }
        fromText.setText(filter.fromDateBean.getContent());
        toText.setText(filter.toDateBean.getContent());
    }

    @SensorsDataInstrumented
    private void onFromClick(View view) {
        showDatePicker(getContext(), filter, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onToClick(View view) {
        showDatePicker(getContext(), filter, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Every call fires onDateChanged(true), so one confirmed range notifies the listener twice,
     * once per end.
     */
    private void setDateText(TextView textView, StockFilter2.DateValue date) {
        textView.setText(date.getContent());
        if (null != listener) listener.onDateChanged(true);
    }

    /**
     * Closes whichever dialogs are showing. dismissAllowingStateLoss also works after the host has
     * saved its state.
     */
    public void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismissAllowingStateLoss();
        }
        if (null != datePickerDialog && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
    }

    public StockFilterCustomDateView setFilter(StockFilter2 filter) {
        this.filter = filter;
        refreshDates();
        return this;
    }

    public boolean isCustomSelected() {
        return customSelected;
    }

    public void refresh() {
        refreshDates();
    }


    public StockFilterCustomDateView setListener(CustomDateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds and shows a bottom-anchored dialog, filled to the screen, that holds a CalendarList
     * seeded with a start and end date. Each call creates a new dialog and overwrites
     * datePickerDialog.
     */
    public void showDatePicker(Context context, StockFilter2 stockFilter2, int popType) {
        String startDate, endDate;
        // Without a filter or its beans, the seed range is six months ago up to today, formatted
        // with CalendarList.dayFormat.
        if (null == stockFilter2 || null == stockFilter2.fromDateBean || null == stockFilter2.toDateBean) {
            Date curDate = new Date();
            Calendar calendar = Calendar.getInstance();
            endDate = CalendarList.dayFormat.format(curDate);
            calendar.add(Calendar.MONTH, -6);
            startDate = CalendarList.dayFormat.format(calendar.getTime());
        } else {
            // Builds the date from zero-based fields and pads to two digits: year Y, month 2, day
            // 8 gives Y-03-09.
            startDate = stockFilter2.fromDateBean.year + ((stockFilter2.fromDateBean.month + 1 < 10) ? ("-0" + (stockFilter2.fromDateBean.month + 1)) : "-" + (stockFilter2.fromDateBean.month + 1)) + ((stockFilter2.fromDateBean.day + 1 < 10) ? ("-0" + (stockFilter2.fromDateBean.day + 1)) : "-" + (stockFilter2.fromDateBean.day + 1));
            endDate = stockFilter2.toDateBean.year + ((stockFilter2.toDateBean.month + 1 < 10) ? ("-0" + (stockFilter2.toDateBean.month + 1)) : "-" + (stockFilter2.toDateBean.month + 1)) + ((stockFilter2.toDateBean.day + 1 < 10) ? ("-0" + (stockFilter2.toDateBean.day + 1)) : "-" + (stockFilter2.toDateBean.day + 1));
        }

        Dialog pickerDialog = new Dialog(context, R.style.ActionSheetDialogStyle2);
        datePickerDialog = pickerDialog;
        View calendarDialogView = LayoutInflater.from(context)
                .inflate(R.layout.item_calendar_list_dialog, null);

        // A tap on the dialog's root view closes the picker.
        calendarDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockFilterCustomDateView.class);
                pickerDialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        CalendarList calendarList = calendarDialogView.findViewById(R.id.calendarList);

        calendarList.setMode(0)
                .setSelectedDates(startDate, endDate)
                .setListener(new CalendarList.SelectListener() {

                    @Override
                    public void onConfirm(String startDate, String endDate) {
                        // The filter is changed only when both ends were chosen.
                        if (!StringUtils.isEmpty(startDate) && !StringUtils.isEmpty(endDate)) {
                            pickerDialog.dismiss();

                            try {
                                Date start = CalendarList.dayFormat.parse(startDate);
                                StockFilter2.DateValue dateValue = new StockFilter2.DateValue();
                                // Date.getYear counts from 1900 and getMonth is zero-based, which
                                // matches DateValue. getDate is one-based, hence the -1 for the
                                // zero-based day.
                                dateValue.year = 1900 + start.getYear();
                                dateValue.month = start.getMonth();
                                dateValue.day = start.getDate() - 1;
                                filter.fromDateBean.set(dateValue);
                                setDateText(fromText, dateValue);

                                // If the start fails to parse, the catch skips this block, so the
                                // end date is left unchanged.
                                Date end = CalendarList.dayFormat.parse(endDate);
                                StockFilter2.DateValue dateValueEnd = new StockFilter2.DateValue();
                                dateValueEnd.year = 1900 + end.getYear();
                                dateValueEnd.month = end.getMonth();
                                dateValueEnd.day = end.getDate() - 1;
                                filter.toDateBean.set(dateValueEnd);
                                setDateText(toText, dateValueEnd);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (!StringUtils.isEmpty(startDate)) {
                            StringUtils.isEmpty(endDate);
                        }
                    }

                    @Override
                    public void onBack() {
                        pickerDialog.dismiss();
                    }
                })
                .show();
        pickerDialog.setContentView(calendarDialogView);
        Window window = pickerDialog.getWindow();
        // Bottom gravity plus MATCH_PARENT width and height make the dialog cover the whole
        // window.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        pickerDialog.show();
    }

    /**
     * INVISIBLE keeps the space of the texts and divider while hiding them, so the layout does not
     * shift.
     */
    private void setCustomStatus(boolean selected) {
        customSelected = selected;
        fromText.setVisibility(selected ? VISIBLE : INVISIBLE);
        divider.setVisibility(selected ? VISIBLE : INVISIBLE);
        toText.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    /**
     * The picker calls onDateChanged with true after each date it writes.
     */
    public interface CustomDateListener {
        void onDateChanged(boolean custom);

        void onCleared();
    }
}
