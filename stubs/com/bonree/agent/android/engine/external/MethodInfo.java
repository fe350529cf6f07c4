// Stand-in for the Bonree APM agent (not served): the calls its bytecode plug-in injects; they record nothing.
package com.bonree.agent.android.engine.external;

public final class MethodInfo {
    private MethodInfo() {}

    public static void onClickEventEnter(Object view, Object owner) {}
    public static void onClickEventEnd() {}
    public static void onItemClickEnter(Object view, int position, Object owner) {}
    public static void onItemClickEnd() {}
}
