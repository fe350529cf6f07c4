// Stand-in for the missing part of the vendor waybill recognition SDK com.pelrofen.exp.sdk (not served): hears the phone and bar code read from one waybill.
package com.pelrofen.exp.sdk;

public interface IRecogBarAndPhoneListener {
    void onRecognizeExpAndPhone(String phone, String bar);

    void onRecognizeError(int code);
}
