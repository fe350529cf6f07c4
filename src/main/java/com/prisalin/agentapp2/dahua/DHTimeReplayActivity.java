/*
 * Shows the camera channel and time span passed in by launch as a single full-screen text view.
 * launch packs the start and end epoch milliseconds and the channel under the keys "start", "end"
 * and "channel", and onCreate reads them back under the same keys, so a key renamed in one place
 * must be renamed in the other.
 */
package com.prisalin.agentapp2.dahua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the cloud camera's recorded-video replay (a device SDK that is not served): it
 * shows which camera channel and time span would be replayed.
 */
public class DHTimeReplayActivity extends Activity {

    public static void launch(Context context, long startMillis, long endMillis, int channel) {
        Intent intent = new Intent(context, DHTimeReplayActivity.class);
        intent.putExtra("start", startMillis);
        intent.putExtra("end", endMillis);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Formats in the device's default time zone with a 24-hour pattern. A missing extra falls
        // back to 0, which prints as the epoch instant in that zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setText("监控回放 通道" + intent.getIntExtra("channel", 0) + "\n"
                + format.format(new Date(intent.getLongExtra("start", 0))) + " - "
                + format.format(new Date(intent.getLongExtra("end", 0))));
        setContentView(text);
    }
}
