package com.prisalin.agentapp2;

import android.util.Base64;

/**
 * Base64 of bytes, without line breaks, as bytes (the form a password is kept in until it is sent).
 */
public class BytesEncoder {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
