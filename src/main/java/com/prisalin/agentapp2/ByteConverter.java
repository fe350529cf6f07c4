package com.prisalin.agentapp2;

import java.nio.charset.StandardCharsets;

/**
 * Text of encoded bytes (UTF-8).
 */
public class ByteConverter {

    public static String toText(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
