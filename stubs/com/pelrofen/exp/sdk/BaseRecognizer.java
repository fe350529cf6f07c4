// Stand-in for the missing base class of the vendor waybill recognition SDK com.pelrofen.exp.sdk (not served): without the vendor's engine and licence the recognizer never initialises (code -1, app key refused); the subclass's recognition methods stay as the SDK's subclass writes them.
package com.pelrofen.exp.sdk;

import android.app.Application;

public abstract class BaseRecognizer {

    public int initRecognizer(Application application, String appKey) {
        return -1;
    }

    public void releaseRecognizer() {}

    public abstract byte[] DecodeJpegToGray(byte[] jpegData);

    public abstract void DetectQRCode(byte[] data, int w, int h, RecognizeResultListener listener);

    public abstract void recognizeExp(byte[] data, int w, int h, int[] border, RecognizeResultListener listener);

    public abstract int initExpRecognizer(Application application, String userName);

    public abstract void releaseExpRecognizer();

    public abstract int getRecognizeType();

    public abstract void recognizeExpAndBar(byte[] data, int w, int h, int screenw, int screenh, int width, int height, int left, int top, boolean useSampling, IRecogBarAndPhoneListener listener);

    public abstract void recognizeScreenExp(byte[] data, int w, int h, int screenw, int screenh, int width, int height, int left, int top, RecognizeResultListener listener);

    public abstract void recognizeExpSelect(String path, RecognizeResultListener listener);
}
