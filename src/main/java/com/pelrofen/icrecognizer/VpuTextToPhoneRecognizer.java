/*
 * Declares native entry points for a card-recognition engine whose work all runs in native code,
 * and the class holds no Java-side state; the two InitEngine overloads take either one model
 * directory or separate config, model and extra paths.
 */
package com.pelrofen.icrecognizer;

import android.content.Context;

public class VpuTextToPhoneRecognizer {

    static {
        // These libraries load in this order when the class is first initialized, and if any load
        // fails an UnsatisfiedLinkError stops the class from initializing.
        System.loadLibrary("MNN");
        System.loadLibrary("mainstone");
        System.loadLibrary("VpuPhoneBar");
    }

    public static native int InitEngine(Context context, String modelDir);

    public static native String RecognizeCard(String imagePath);

    public static native int GetVersion();

    public static native int InitEngine(Context context, String configPath, String modelPath, String extraPath);


    public static native int ReleaseMemory();

    public static native String GenerateSignature(Context context, String packageName, String signature);


}
