package com.prisalin.agentapp2;

import android.os.Bundle;

import com.prisalin.agentapp2.function.takeexpress.fragment.LogisticsRecordsFragment;

/**
 * The logistics tab of a send order's detail: the timeline of LogisticsRecordsFragment for the
 * order the host screen shows (its "orderId" extra).
 */
public class LogisticsRecordFragment extends LogisticsRecordsFragment {

    private static String orderId;

    /** The order whose records the detail screen shows. */
    public static void setOrderId(String id) {
        orderId = id;
    }

    public static LogisticsRecordFragment newInstance(String id) {
        setOrderId(id);
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        LogisticsRecordFragment fragment = new LogisticsRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
