package com.prisalin.agentapp2;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a courier's new cooperation state from the screen that changed it to the screens that
 * list it, while they are registered.
 */
public final class CourierEventBus {

    private static final List<MerchantStatusCallback> CALLBACKS = new ArrayList<>();

    private CourierEventBus() {
    }

    public static synchronized void register(MerchantStatusCallback callback) {
        if (!CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    public static synchronized void unregister(MerchantStatusCallback callback) {
        CALLBACKS.remove(callback);
    }

    public static void notifyStatusChanged(String courierId, int status) {
        List<MerchantStatusCallback> callbacks;
        synchronized (CourierEventBus.class) {
            callbacks = new ArrayList<>(CALLBACKS);
        }
        for (MerchantStatusCallback callback : callbacks) {
            callback.updateCourierStatus(courierId, status);
        }
    }
}
