/*
 * Converts between a string and its Base64 text with no line breaks, using the platform default
 * charset for the bytes. Both methods return null instead of throwing, for example on null input
 * or, in decode, on text that is not valid Base64.
 */
package com.prisalin.h5zcache.util;

import android.util.Base64;

/**
 * 方法描述：base64加密、解密工具类
 */
public class Base64Tools {

    public static String encode(String input) {
        String encode = null;
        try {
            encode = Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }

    public static String decode(String input) {
        String decode = null;
        try {
            decode = new String(Base64.decode(input.getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decode;
    }
}
