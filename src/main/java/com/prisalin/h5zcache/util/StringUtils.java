/*
 * String helpers that read the query parameters of a module URL and pick a .css or .js suffix from
 * a file name or URL.
 */
package com.prisalin.h5zcache.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 方法描述：字符串工具类
 */
public class StringUtils {

    public static final String MODULE_VERSION = "version";
    public static final String MODULE_NAME = "appname";

    /**
     * 返回某个http的资源名称和版本号参数
     *
     * @param usr 资源链接
     * @return 资源名称和版本号
     */
    public static Map<String, String> getNameAndVersion(String usr) {
        // An empty URL, or a URL without a query, throws NullPointerException from
        // checkStrNotNull. Only MalformedURLException is caught, and it yields null.
        usr = ConditionChecks.checkStrNotNull(usr, "url为空");
        URL url = null;

        Map<String, String> paramsMap = null;

        try {
            url = new URL(usr);
            String query = url.getQuery();

            query = ConditionChecks.checkStrNotNull(query, "query为空");
            // This is a plain substring test on the whole query, so the map is built only when
            // both words appear somewhere. The map then holds every parameter:
            // appname=home&version=2&flag gives {appname=home, version=2}, and flag is skipped
            // because it has no =.
            if (query.contains(StringUtils.MODULE_NAME) && query.contains(StringUtils.MODULE_VERSION)) {

                String[] strArr = query.split("&");

                String[] itemArr;
                strArr = (String[]) ConditionChecks.checkArrayNotNull(strArr, "url不规范，应该如：http://www.xxxx.com/path?appname=xxx&version=xxx");

                paramsMap = new HashMap<>(16);
                for (String str : strArr) {
                    if (str.contains("=")) {
                        itemArr = str.split("=");

                        // For a=b=c only a and b are used. a= is dropped because split discards
                        // trailing empty strings, and a repeated name keeps its last value.
                        if (itemArr != null && itemArr.length >= 2) {
                            paramsMap.put(itemArr[0], itemArr[1]);
                        }

                    }
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return paramsMap;
    }

    /**
     * 获取文件的后缀名
     *
     * @param fileName 文件名
     * @return 后缀名
     */
    public static String getFileSuffix(String fileName) {
        // The check is case-sensitive and looks only at the end of the string, so a URL with a
        // query after .js gives null. A null argument throws NullPointerException.
        String suffix = null;

        if (fileName.endsWith(".css")) {
            suffix = ".css";
        } else if (fileName.endsWith(".js")) {
            suffix = ".js";
        }

        return suffix;
    }
}
