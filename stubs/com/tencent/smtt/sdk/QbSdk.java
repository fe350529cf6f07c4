// Stand-in for the Tencent X5 WebView SDK (not served): the engine loader; the stand-in uses the system WebView, so its settings are kept and unused.
package com.tencent.smtt.sdk;

import java.util.HashMap;
import java.util.Map;

public final class QbSdk {
    private static final Map<String, Object> SETTINGS = new HashMap<>();

    private QbSdk() {}

    public static void initTbsSettings(Map<String, Object> settings) {
        SETTINGS.putAll(settings);
    }
}
