// Stand-in for the missing part of the vendor ID-card recognition SDK com.pelrofen.vpusixcard (not served): hears the result of one recognition.
package com.pelrofen.vpusixcard.sdk;

public interface IRecogStatusListener {
    void onRecognizeError(int code);

    void onRecognizeIDCardFront(String frontIDCardEntity, String trimPath);
}
