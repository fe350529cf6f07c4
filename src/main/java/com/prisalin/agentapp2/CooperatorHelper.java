package com.prisalin.agentapp2;

import android.app.Activity;

import com.prisalin.agentapp2.function.main.utils.CourierUtils;

/**
 * Opens the cooperating-couriers page ("合作业务员") from the home menu, the store page and the
 * application list: the parent-account and merchant-status checks of CourierUtils decide whether
 * the courier list or the open-account dialog shows.
 */
public final class CooperatorHelper {
    private CooperatorHelper() {
    }

    public static void open(Activity activity) {
        start(activity);
    }

    public static void start(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CourierUtils.toCourierListPage(activity);
    }
}
