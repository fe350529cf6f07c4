/*
 * Handler callback run after the real phone number arrives: it flips the row's phone visibility
 * from the click-time state and redraws the list.
 */
package com.prisalin.agentapp2;

import android.os.Handler;
import android.os.Message;

class DelayedToggleCallback implements Handler.Callback {
    final EyeClickConsumer consumer;

    DelayedToggleCallback(EyeClickConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public boolean handleMessage(Message msg) {
        consumer.item.phoneVisible = !consumer.checked;
        consumer.adapter.notifyDataSetChanged();
        return false;
    }
}
