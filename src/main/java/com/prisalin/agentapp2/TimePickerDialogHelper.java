package com.prisalin.agentapp2;

import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Locale;

/**
 * Shows a 24-hour time picker starting at the given "HH:mm" time (18:00 when it is missing or not
 * a time) and hands the picked time to the listener as "HH:mm".
 */
public final class TimePickerDialogHelper {

    public interface OnTimePickedListener {
        void onSignTimeSelected(String time);
    }

    private TimePickerDialogHelper() {
    }

    public static TimePickerDialog show(Context context, OnTimePickedListener listener, String current) {
        int[] hm = parse(current);
        TimePickerDialog dialog = new TimePickerDialog(context,
                (view, hour, minute) -> listener.onSignTimeSelected(format(hour, minute)), hm[0], hm[1], true);
        dialog.show();
        return dialog;
    }

    static String format(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    static int[] parse(String time) {
        if (time != null) {
            String[] parts = time.trim().split(":");
            if (parts.length >= 2) {
                try {
                    int h = Integer.parseInt(parts[0].trim());
                    int m = Integer.parseInt(parts[1].trim());
                    if (h >= 0 && h < 24 && m >= 0 && m < 60) {
                        return new int[]{h, m};
                    }
                } catch (NumberFormatException ignored) {
                    // falls through to the default
                }
            }
        }
        return new int[]{18, 0};
    }
}
