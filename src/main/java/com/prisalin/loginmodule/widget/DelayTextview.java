package com.prisalin.loginmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.prisalin.agentapp2.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows how long a host takes to answer: one HTTP request to it, timed on a background thread,
 * then the delay in ms (green under 100 ms, orange under 300 ms, red above) or "超时".
 */
public class DelayTextview extends AppCompatTextView {
    private static final int TIMEOUT_MS = 3000;

    public DelayTextview(Context context) {
        super(context);
    }

    public DelayTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPing(String host) {
        setText("测试中...");
        new Thread(() -> {
            long delay = measure(host);
            post(() -> show(delay));
        }).start();
    }

    /**
     * The same measurement, as the line list calls it.
     */
    public void measureDelay(String host) {
        startPing(host);
    }

    private static long measure(String host) {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://" + host + "/").openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("HEAD");
            connection.getResponseCode();
            return System.currentTimeMillis() - start;
        } catch (IOException e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void show(long delay) {
        if (delay < 0) {
            setText("超时");
            setTextColor(ContextCompat.getColor(getContext(), R.color.line_error));
            return;
        }
        setText(delay + "ms");
        int color = delay < 100 ? R.color.delay_good : delay < 300 ? R.color.yellow_agreement : R.color.line_error;
        setTextColor(ContextCompat.getColor(getContext(), color));
    }
}
