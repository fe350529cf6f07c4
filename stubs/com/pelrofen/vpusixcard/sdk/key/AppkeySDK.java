// Stand-in for the missing part of the vendor ID-card recognition SDK com.pelrofen.vpusixcard (not served): the key format is the vendor's, so no expiry date can be read from a key.
package com.pelrofen.vpusixcard.sdk.key;

public final class AppkeySDK {
    private AppkeySDK() {}

    public static String getExpireDate(String appKey) {
        return "";
    }
}
