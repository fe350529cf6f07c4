/*
 * Measures wall-clock time between startRecord and endRecord through one shared static start time,
 * printing the elapsed milliseconds to standard output.
 */
package com.prisalin.agentapp2.function.main.activity;

public class LaunchTimer {
    public static void startRecord() {
        sTime = System.currentTimeMillis();
    }
    public static void endRecord(){
        endRecord("");
    }
    public static void  endRecord(String msg){
        long cost = System.currentTimeMillis() - sTime;
        System.out.println(msg + "cost====" + cost+ "ms");
    }
    private static long sTime;
}
