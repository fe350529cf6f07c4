/*
 * Pulls the first two path segments out of an app URL or an action string so a local module can be
 * looked up; both methods return null when there are fewer than two segments.
 */
package com.prisalin.hybrid.utils;

import android.text.TextUtils;

public class StringUtils {


    /**
     * http://host.example:8080/tmsApp/online/tmsapp/index.html
     *                       渠道号    应用别名
     *
     * http://host.example:8080/tmsApp/online/emsapp/index.html#/course
     *                      渠道号            应用别名
     */
    public static   String[]  matchLocalResRules(String url) {
        if (url.startsWith("http") || url.startsWith("https")) {
            String [] strArray = url.split("/online/");
            if (strArray != null && strArray.length >= 2) {
                String globalRelUrl = strArray[1];
                if (TextUtils.isEmpty(globalRelUrl)) {
                    return null;
                }
                // split drops trailing empty strings, so "tmsapp/" yields one element and the
                // method returns null.
                String [] strArrayGRU = globalRelUrl.split("/");
                if (strArrayGRU !=null && strArrayGRU.length >= SIZE_2) {
                    return   new  String [] {strArrayGRU[0], strArrayGRU[1]};
                }
            }
        }
            return null;

    }

    /**
     * tmsapp/:course
     * 根据action匹配到对应的模块(各应用自定义)
     */
    public static String[] matchLocalByAction(String action) {
        // "tmsapp/:course" gives {"tmsapp", ":course"}; segments after the second are ignored.
        if (!TextUtils.isEmpty(action)) {
            String [] strArray = action.split("/");
            if (strArray != null && strArray.length >= SIZE_2) {
                return   new String [] {strArray[0], strArray[1]};
            }
        }
        return  null;
    }


    public static final int SIZE_2 = 2;
}
