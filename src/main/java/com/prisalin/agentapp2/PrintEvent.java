package com.prisalin.agentapp2;

import com.prisalin.agentapp2.common.print.PrintConnectStateEvent;

/**
 * The printer's connection state as the printer settings screen posts it; a PrintConnectStateEvent,
 * so the screens that hear that event hear this one too.
 */
public class PrintEvent extends PrintConnectStateEvent {

    public PrintEvent(boolean connected) {
        super(connected);
    }

    public boolean isConnected() {
        return getPrintConnectState();
    }

    public boolean isSuccess() {
        return getPrintConnectState();
    }
}
