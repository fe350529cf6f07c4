// Stand-in for the Bonree APM agent (not served): the calls its bytecode plug-in injects; they record nothing.
package com.bonree.agent.android.engine.external;

public final class ActivityInfo {
    private ActivityInfo() {}

    public static void startTraceActivity(String name) {}
    public static void endTraceActivity(String name) {}
    public static void onStartTrace(String name) {}
    public static void endStartTrace(String name) {}
    public static void onReStartTrace(String name) {}
    public static void endReStartTrace(String name) {}
    public static void resumeActivity(String name) {}
    public static void endResumeTrace(String name) {}
    public static void pauseActivity(String name) {}
    public static void endPauseActivity(String name) {}
    public static void stopActivity() {}
    public static void finishActivity(String name) {}
}
