/*
 * Parses the query part of a URL into a map, and keeps a suffix-to-MIME-type table built once from
 * MimeType.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: Url 相关工具方法
 */
public class UrlUtils {

    private static Map<String, String> mimeTypes = new HashMap<>();

    static {
        for (MimeType mimeMap : MimeType.values()) {
            // A later MimeType with the same suffix replaces an earlier entry.
            mimeTypes.put(mimeMap.getSuffix(), mimeMap.getMimeType());
        }
    }

    public static Map<String, String> parseQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A URL without '?' gives an empty map, while an empty URL gives null.
        HashMap<String, String> resultMap = new HashMap<>(3);
        int startIndex = url.indexOf("?");
        if (startIndex != -1) {
            // 得到整个查询字符串
            String queryStr = url.substring(startIndex + 1);
            // 如果包含 锚点字符 需要剔除锚点后面的查询字符串
            if (queryStr.contains("#")) {
                queryStr = queryStr.substring(0, queryStr.indexOf("#"));
            }

            // 将查询字符串以 & 拆分成数组
            String[] params = queryStr.split("&");
            for (String param : params) {
                // "a?x=1&y&z=2=3#f" yields x=1, y with an empty value and z=2. Text after a second
                // '=' and after '#' is dropped, values are not URL-decoded, and a repeated key
                // keeps its last value.
                String[] pairs = param.split("=");
                if (pairs.length < 2) {
                    resultMap.put(pairs.length == 0 ? "" : pairs[0], "");
                } else {
                    resultMap.put(pairs[0], pairs[1]);
                }
            }
        }
        return resultMap;
    }
}
