package com.prisalin.agentapp2.function.main.activity;

import com.prisalin.agentapp2.function.delivery.activity.MonthStatisticsActivity;

/**
 * Business statistics from the shortcut editor, the home grid and the mine tab: the store's month
 * figures (parcels in, picked up, sent, signed, notices), the month statistics screen.
 */
public class BusinessStatisticsActivity extends MonthStatisticsActivity {
}
