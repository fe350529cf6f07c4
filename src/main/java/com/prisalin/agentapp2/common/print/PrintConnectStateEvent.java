/*
 * Carries the printer's connected flag to EventBus subscribers; the value is fixed when the event
 * is built.
 */
package com.prisalin.agentapp2.common.print;

/**
 * 打印机连接状态变化（EventBus）
 */
public class PrintConnectStateEvent {
    private final boolean printConnectState;

    public PrintConnectStateEvent(boolean printConnectState) {
        this.printConnectState = printConnectState;
    }

    public boolean getPrintConnectState() {
        return printConnectState;
    }
}
