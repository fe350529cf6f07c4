// Stand-in for a missing class of the Testin crash agent (vendored in part, not served): makes a JSON header value safe for HTTP (Base64 of its UTF-8 bytes).
package com.testin.agent.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class HeaderEncoder {
    private HeaderEncoder() {}

    public static String encode(String value) {
        return Base64.encodeToString(String.valueOf(value).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
