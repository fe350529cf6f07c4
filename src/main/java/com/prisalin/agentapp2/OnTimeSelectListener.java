package com.prisalin.agentapp2;

import android.view.View;

import java.util.Date;

/** Told the date picked in a TimePickerBuilder's picker. */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View view);
}
