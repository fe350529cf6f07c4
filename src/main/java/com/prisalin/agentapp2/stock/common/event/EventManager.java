/*
 * Wraps the greenrobot EventBus default instance: each post packs a string type and a payload into
 * a MessageEvent, and register and unRegister ignore null subscribers.
 */
package com.prisalin.agentapp2.stock.common.event;

import com.prisalin.modulemarketbase.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class EventManager {
    public static void post(String msgType) {
        // The single-argument post sends an empty string as payload.
        MessageEvent<String> event = new MessageEvent<String>(msgType, "");
        EventBus.getDefault().post(event);
    }


    public static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus.getDefault().register(subscriber);
    }


    /**
     * Only unRegister is synchronized on the class; register and the post methods are not.
     */
    public static synchronized void unRegister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(String msgType, Object msg) {
        MessageEvent<Object> event = new MessageEvent<Object>(msgType, msg);
        EventBus.getDefault().post(event);
    }


}
