/*
 * Prints, with the given tag in front, the milliseconds elapsed since this class was initialized;
 * startTime is set once at class load and never reset, so every call measures from that same
 * moment.
 */
package com.prisalin.agentapp2.function.main.activity;

public class CostLogger {

    private static long startTime = System.currentTimeMillis();


    public static void printCost(String tag) {
        long currentTime = System.currentTimeMillis();
        long costTime = currentTime - startTime;
        System.out.println(tag + "cost====" + costTime + "ms");
    }
}
