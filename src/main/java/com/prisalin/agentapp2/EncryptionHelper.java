/*
 * Encrypts strings with a key cached per call code in the shared NewYDDPConstant.keyMap, and
 * writes the server address settings into NewYDDPConstant fields.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prisalin.dp.newydedcrption.NewYDDPConstant;
import com.prisalin.dp.newydedcrption.Utils.NewSpUtil;
import com.prisalin.dp.newydedcrption.Utils.NewTDESUtil;

/**
 * 加密操作类
 */
public class EncryptionHelper {

    public static String encrypt(Context context, String content, String callCode) {
        String encryptData = null;
        try {
            NewSpUtil.getTDESkey(context, callCode);
            // The key is read through NewSpUtil only when the cache has none for this call code
            // and a context exists; later calls reuse the cached key.
            if (TextUtils.isEmpty(NewYDDPConstant.keyMap.get(callCode)) && context != null) {
                String aesKey = NewSpUtil.getTDESkey(context, callCode);
                NewYDDPConstant.keyMap.put(callCode, aesKey);
            }
            encryptData = NewTDESUtil.encrypt(NewYDDPConstant.keyMap.get(callCode), content);
        } catch (Exception e) {
            Log.e("EncryptionHelper", "encrypt error", e);
        }

        // Stays null if any step threw; the error is only logged.
        return encryptData;
    }

    /**
     * Only the address, port and app id arguments are used; the rest are ignored and 0 is always
     * returned.
     */
    public static int configureServer(Context context, String appKey_strValue, int info, String aa_strValue, String bb_strValue,
                                      String do_strValue, String cc_strValue, String ee_strValue) {
        // 配置服务器环境
        setServerAddress(appKey_strValue, info, cc_strValue);
        return 0;
    }

    /**
     * 设置服务器地址
     */
    static void setServerAddress(String appKey_strValue, int info, String cc_strValue) {
        NewYDDPConstant.mServerIP = appKey_strValue;
        NewYDDPConstant.mServerPort = info;
        NewYDDPConstant.mAppID = cc_strValue;
        String url = appKey_strValue;
        // Port 0 selects https with no explicit port; any other value gives http with the port
        // after the host, so 8080 puts ":8080" after it.
        if (info == 0) {
            NewYDDPConstant.mURL = "https://" + url + "/appserver/interface.do";
        } else {
            NewYDDPConstant.mURL = "http://" + url + ":" + info + "/appserver/interface.do";
        }
    }
}
