/*
 * Static helpers over the default greenrobot EventBus. Each post wraps a key and payload in a
 * MessageEvent, and the payload is an empty string when none is given. Register and unregister
 * silently ignore a null subscriber. The short names post, register and unregister only delegate
 * to the longer-named methods.
 */
package com.prisalin.agentapp2;

import com.prisalin.modulemarketbase.bean.MessageEvent;

public class EventBusUtil {
    public static void postEvent(String key) {
        MessageEvent messageEvent = new MessageEvent(key, "");
        org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent);
    }

    public static void post(String key) {
        postEvent(key);
    }

    public static void register(Object subscriber) {
        registerSubscriber(subscriber);
    }

    public static void unregister(Object subscriber) {
        unregisterSubscriber(subscriber);
    }

    public static void postEventWithData(String key, Object object) {
        MessageEvent messageEvent = new MessageEvent(key, object);
        org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent);
    }

    public static void post(String key, Object object) {
        postEventWithData(key, object);
    }

    public static void unregisterSubscriber(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
    }

    /**
     * This is synchronized on the EventBusUtil class, so concurrent registrations made through
     * this helper run one at a time.
     */
    public static synchronized void registerSubscriber(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
    }
}
