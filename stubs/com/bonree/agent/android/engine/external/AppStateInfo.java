// Stand-in for the Bonree APM agent (not served): the calls its bytecode plug-in injects; they record nothing.
package com.bonree.agent.android.engine.external;

import android.content.Context;

public final class AppStateInfo {
    private AppStateInfo() {}

    public static void attachBaseContextBegin(Object app, Context base) {}
    public static void attachBaseContextEnd(Object app) {}
    public static void onCreateAppBegin(String name) {}
    public static void onCreateAppEnd(String name) {}
}
