// Stand-in for the missing part of the vendor ID-card recognition SDK com.pelrofen.vpusixcard (not served): without the vendor's engine and licence the recognizer never initialises (code -1, app key refused), and a recognition reports the card as unrecognisable (-4).
package com.pelrofen.vpusixcard.sdk;

import android.app.Application;

public final class ICCardUtil {
    private ICCardUtil() {}

    public static int initICCardRecognizer(Application application, String authKey, String modelPath) {
        return -1;
    }

    public static void recognizeCard(String imagePath, IRecogStatusListener listener) {
        listener.onRecognizeError(-4);
    }

    public static void releaseICCardRecognizer() {}
}
