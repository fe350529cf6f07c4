/*
 * Static entry points that set up a per-appid 3DES key and then encrypt or decrypt strings with
 * it. JNI_EDCodeInstance writes the server address, port, appid and derived URL into YDDPConstant,
 * then passes the certificate folder and passwords to YDDPKeyFactory.init3DESKey. Encryption and
 * decryption take the key from YDDPConstant.keyMap when no Context is given, or from
 * KeyUtil.getKey otherwise, and hand it to TDESUtil. The overloads without a Context delegate with
 * null.
 */
package com.prisalin.dp.ydedcrption;

import android.content.Context;
import android.util.Log;

import com.prisalin.dp.ydedcrption.Utils.KeyUtil;
import com.prisalin.dp.ydedcrption.Utils.TDESUtil;

public class NativeEncryption {

    //region 初始化证书

    /**
     * 初始化证书
     * @param serverIP          服务器IP
     * @param serverPort        服务器端口
     * @param certificateFolder 证书放置的本地路劲
     * @param certificatePass   证书加密密码
     * @param signPassword      签名密码
     * @param appid             项目唯一标识 appid
     * @return   -1失败
     */
    public static int JNI_EDCodeInstance(String serverIP, int serverPort, String certificateFolder, String certificatePass, String signPassword, String appid) {
        return JNI_EDCodeInstance(null, serverIP, serverPort, certificateFolder, certificatePass, signPassword, appid);
    }

    public static int JNI_EDCodeInstance(final Context context, String serverIP, int serverPort, String certificateFolder, String certificatePass, String signPassword, String appid) {
        final String url = serverIP;
        // This runs before initData replaces mAppID and mURL: when the current URL already
        // contains this server address, the key stored for the previous appid is copied to the new
        // appid.
        if (YDDPConstant.mURL.contains(url)) {
            YDDPConstant.keyMap.put(appid, YDDPConstant.keyMap.get(YDDPConstant.mAppID));
        }
        initData(serverIP, serverPort, appid);
        try {
            YDDPKeyFactory.init3DESKey(context, certificateFolder, signPassword, certificatePass, appid);
        } catch (Exception e) {
            e.toString();
            // Any failure while building the key makes setup return -1; success returns 0.
            return -1;
        }
        return 0;
    }
    //endregion

    //region 加密解密
    public static String JNI_IEncrypt(String data, String appid) {
        return JNI_IEncrypt(null, data, appid);
    }

    public static String JNI_IEncrypt(Context context, String data, String appid) {

        String encodestr = null;
        try {
            String key = null;
            // With no Context the key comes only from keyMap, so a key must already be stored
            // there for this appid.
            if (context == null) {
                String newKey = YDDPConstant.keyMap.get(appid);
                key = YDDPConstant.keyMap.get(appid);
            } else {
                key = KeyUtil.getKey(context, appid);
            }
            encodestr = TDESUtil.encrypt(key, data);
        } catch (Exception e) {
            Log.e("NativeEncryption", "JNI_IEncrypt failed for appid " + appid, e);
            // Failures are logged and reported as null rather than thrown.
            return null;
        }
        return encodestr;
    }

    public static String JNI_IDecrypt(String data, String appid) {
        return JNI_IDecrypt(null, data, appid);
    }

    /**
     * 解密
     */
    public static String JNI_IDecrypt(Context context, String data, String appid) {
        String decodestr = null;
        try {
            String key = null;
            if (context == null) {
                String newKey = YDDPConstant.keyMap.get(appid);
                key = YDDPConstant.keyMap.get(appid);
            } else {
                key = KeyUtil.getKey(context, appid);
            }

            decodestr = TDESUtil.decrypt(key, data);
        } catch (Exception e) {
            e.toString();
            // Any exception from the key lookup or from decryption yields null, with nothing
            // logged.
            return null;
        }
        return decodestr;
    }

    //endregion

    /**
     * 这一里做一些网络连接参数的初始化
     */
    static void initData(String serverIP, int port, String appID) {

        YDDPConstant.mServerIP = serverIP;
        YDDPConstant.mServerPort = port;
        YDDPConstant.mAppID = appID;
        YDDPConstant.mURL = port == 0 ? "https://" + serverIP + "/appserver/interface.do" : "http://" + serverIP + ":" + port + "/appserver/interface.do";
    }

}
