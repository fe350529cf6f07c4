/*
 * Passes two boolean loader options to the QbSdk TBS settings. The init method only forwards to
 * applySettings, so calling either one applies the same settings.
 */
package com.prisalin.ydx5webview.jsbridge;

import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class TbsInitializer {

    public static void init() {
        applySettings();
    }

    public static void applySettings() {
        HashMap<String, Object> settings = new HashMap<>(2);
        settings.put("use_speedy_classloader", true);
        settings.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(settings);
    }
}
