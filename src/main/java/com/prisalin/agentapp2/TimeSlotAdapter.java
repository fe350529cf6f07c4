package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.takeexpress.adapter.PreTimeAdapter;
import com.prisalin.agentapp2.function.takeexpress.net.GetPromiseTimeRes;

import java.util.List;

/**
 * The promised pick-up time slots of one day (PreTimeAdapter), with the click listener under the
 * name the promise-time popup uses.
 */
public class TimeSlotAdapter extends PreTimeAdapter {

    public TimeSlotAdapter(Context context, List<GetPromiseTimeRes.Response.TimeBean> slots) {
        super(context, slots);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setItemClickListener(listener::onItemClick);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
