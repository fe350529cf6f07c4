// Stand-in for the iFlytek MSC speech SDK (not served): the speech engine is not here; createUtility keeps the settings and nothing is ever spoken or recognised.
package com.iflytek.cloud;

import android.content.Context;

public final class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
