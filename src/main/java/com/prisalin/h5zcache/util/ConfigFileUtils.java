/*
 * Reads the cached h5_app.json under the app's files/config_cache folder and returns the path
 * stored for h5_common_module inside h5_app_download_state. The result is null when the file is
 * missing or empty, or when any of the three keys is absent.
 */
package com.prisalin.h5zcache.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.filemanager.file.FileUtils;

import java.io.File;

/**
 * 方法描述：配置文件的工具类
 */
public class ConfigFileUtils {

    private ConfigFileUtils() {
        // do not have constructor
    }

    /**
     * Nothing here is caught, so malformed JSON, or a value that cannot be read as an object,
     * throws to the caller. Example: {"h5_app_download_state":{"h5_common_module":{"path":"p"}}}
     * returns p.
     */
    public static String getCommonResPath(Context context) {
        String commonFilePath = null;

        StringBuilder configCachePath = new StringBuilder();
        configCachePath.append("data/data")
                .append(File.separator)
                .append(context.getPackageName())
                .append(File.separator)
                .append("files").append(File.separator)
                .append("config_cache").append(File.separator)
                .append("h5_app.json");

        File configCacheFile = new File(configCachePath.toString());
        if (configCacheFile.exists()) {
            String appJsonContent = FileUtils.readFile(configCacheFile);
            if (!TextUtils.isEmpty(appJsonContent)) {
                JSONObject json = JSON.parseObject(appJsonContent);

                if (json.containsKey("h5_app_download_state")) {
                    JSONObject downloadStates = json.getJSONObject("h5_app_download_state");

                    if (downloadStates.containsKey("h5_common_module")) {
                        JSONObject commonModelInfo = downloadStates.getJSONObject("h5_common_module");
                        if (commonModelInfo.containsKey("path")) {
                            commonFilePath = commonModelInfo.getString("path");
                        }
                    }
                }
            }
        }

        return commonFilePath;
    }

}
