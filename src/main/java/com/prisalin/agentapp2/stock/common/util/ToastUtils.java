/*
 * Shows short toasts with the application context, and drops any toast requested within 2000 ms of
 * the last one shown.
 */
package com.prisalin.agentapp2.stock.common.util;

import android.widget.Toast;

import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.modulemarketbase.utils.StringUtils;

public class ToastUtils {
    private static volatile  long lastShowTime;
    private static final long protectDuration = 2000;

    public static void show(int stringRes){
        ToastUtils.show(StringUtils.getString(stringRes));
    }

    public static void show(final String text) {
        // For toasts requested at 0 ms and 1500 ms, the second is dropped. One at 2100 ms shows
        // and starts a new 2000 ms window.
        if(System.currentTimeMillis() - lastShowTime < protectDuration){
            return;
        }
        lastShowTime = System.currentTimeMillis();
        Toast.makeText(AgentAPP.getContext(),text , Toast.LENGTH_SHORT).show();
    }
}
