/*
 * Forwards sound playback to the application's playSoundOrVibrate, passing both flags as true and
 * a repeat count that defaults to 0.
 */
package com.prisalin.agentapp2.stock.common.util;

import com.prisalin.modulemarketbase.BaseApplication;

public class SoundHelper {
    public static void playSound(String url) {
        playSound(url, 0);
    }

    public static void playSound(String url, int repeat) {
        BaseApplication.getApplication().playSoundOrVibrate(url, true, true, repeat);
    }
}
