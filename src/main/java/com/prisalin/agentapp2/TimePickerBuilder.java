/*
 * Collects settings through chained setters and turns them into a system DatePickerDialog in
 * build, which reads the stored values once, at call time. Only the opening day, the min and max
 * bounds, the title, the two button texts and outside-touch cancelling reach the dialog. Each
 * build makes a new dialog, so the builder can be reused. Calendars given to it are kept by
 * reference, so changing them before build changes the result. The picked day reaches the listener
 * as a Date at 00:00:00 of that day in the device's zone.
 */
package com.prisalin.agentapp2;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Builds a date picker (the system's date dialog) opening on the given date, limited to the given
 * range, with the given title and button texts; the picked day goes to the listener. The wheel
 * styling calls (sizes, colours, labels, cycling) are kept for the caller's chain and change
 * nothing here.
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    /**
     * Opening day; it starts as the moment the builder was made, and setDate(null) keeps whatever
     * is already set.
     */
    private Calendar date = Calendar.getInstance();
    /**
     * Either bound may stay null, and then that side of the picker has no limit.
     */
    private Calendar start;
    private Calendar end;
    private CharSequence title;
    private CharSequence submitText;
    private CharSequence cancelText;
    /**
     * Outside taps close the dialog unless setOutSideCancelable(false) was called.
     */
    private boolean cancelable = true;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    public TimePickerBuilder setCancelText(CharSequence text) {
        cancelText = text;
        return this;
    }

    public TimePickerBuilder setSubmitText(CharSequence text) {
        submitText = text;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        return this;
    }

    public TimePickerBuilder setTitleSize(int size) {
        return this;
    }

    public TimePickerBuilder setTitleText(CharSequence text) {
        title = text;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setCyclic(boolean cyclic) {
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        if (date != null) {
            this.date = date;
        }
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public TimePickerBuilder setCenterLabel(boolean centerLabel) {
        return this;
    }

    public TimePickerBuilder setDialog(boolean isDialog) {
        return this;
    }

    public DatePickerDialog build() {
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // Calendar months are zero-based on both sides, so month passes straight through
            // (March arrives as 2); this set leaves MILLISECOND at the value it had when
            // getInstance ran.
            picked.set(year, month, day, 0, 0, 0);
            listener.onTimeSelect(picked.getTime(), view);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        if (submitText != null) {
            // Giving the dialog itself as the button listener keeps the framework's own handling
            // of that button, so only its text changes.
            dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, submitText, dialog);
        }
        if (cancelText != null) {
            dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, cancelText, dialog);
        }
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
