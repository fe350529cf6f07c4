package com.prisalin.agentapp2;

/** Where the web container's listeners sign up for config-centre events. */
public final class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(Object listener) {
        ConfigEventBus.getInstance().register(listener);
    }
}
