// Stand-in for the missing part of the vendor waybill recognition SDK com.pelrofen.exp.sdk (not served): hears the result of one recognition.
package com.pelrofen.exp.sdk;

public interface RecognizeResultListener {
    void onRecognizeResult(String result, int type);

    void onRecognizeError(int code);
}
