/*
 * Public entry for getting a TDES key for each AppID and using it to encrypt and decrypt strings.
 * Initialisation writes the server address into static fields of NewYDDPConstant and has
 * NewYDDPKeyFactory fetch the key into NewYDDPConstant.keyMap. Encrypt and decrypt read that map
 * and refill an empty entry from NewSpUtil only when a Context is given. The overloads without a
 * Context therefore need a key already in the map. Caught failures come back as -1 or null.
 */
package com.prisalin.dp.newydedcrption;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prisalin.dp.newydedcrption.Utils.NewSpUtil;
import com.prisalin.dp.newydedcrption.Utils.NewTDESUtil;

/**
 * 新的加解密方式
 */

public class NewNativeEncryption {

    /**
     * 初始化方法，参数：
     * 参数1：服务器ip地址,如果不知道ip地址，可以传域名地址
     * 参数2：服务器端口，若访问https则传0
     * 参数3：授权值token
     * 参数4：APP版本号
     * 参数5：ServerPublicKey(公钥)
     * 参数6：AppID
     * 参数7：运行环境
     */
    public static int JNI_EDCodeInstance(String mServerIP, int mServerPort,
                                         String mToken, String mAppVer, String mServerPublicKey, String mAppID, String mEnv) {
        return JNI_EDCodeInstance(null, mServerIP, mServerPort, mToken, mAppVer, mServerPublicKey, mAppID, mEnv);
    }

    /**
     * 解密
     * 参数1：需要解密的数据
     * 参数2：AppID
     * 解密结果
     */
    public static String JNI_IDecrypt(String crysrc, String mAppID) {
        return JNI_IDecrypt(null, crysrc, mAppID);
    }

    /**
     * 加密
     * 参数1：需要加密的数据
     * 参数2：AppID
     * 加密结果
     */
    public static String JNI_IEncrypt(String cryplain, String mAppID) {
        return JNI_IEncrypt(null, cryplain, mAppID);
    }

    /**
     * 保存服务器地址和AppID，端口为0时使用https
     */
    static void initData(String mServerIP, int mServerPort, String mAppID) {
        NewYDDPConstant.mServerIP = mServerIP;
        NewYDDPConstant.mServerPort = mServerPort;
        NewYDDPConstant.mAppID = mAppID;
        // Port 0 selects https with no port in the URL. For example, port 8080 gives an http URL
        // with ":8080" after the host, while port 0 gives an https URL with the bare host.
        if (mServerPort == 0) {
            NewYDDPConstant.mURL = "https://" + mServerIP + "/appserver/interface.do";
        } else {
            NewYDDPConstant.mURL = "http://" + mServerIP + ":" + mServerPort + "/appserver/interface.do";
        }
    }

    /**
     * JAVA 初始化函数
     *
     * @return 成功返回0，失败返回-1
     */
    public static int JNI_EDCodeInstance(Context context, String mServerIP, int mServerPort, String mToken, String mAppVer, String mServerPublicKey, String mAppID, String mEnv) {
        int r = 0;
        // initData must run first, because the key factory reads NewYDDPConstant.mURL to choose
        // its endpoint.
        initData(mServerIP, mServerPort, mAppID);
        try {
            NewYDDPKeyFactory.init3DESKey(context, mToken, mServerPublicKey, mAppVer, mAppID, mEnv);
        } catch (Exception e) {
            e.toString();
            r = -1;
        }
        return r;
    }

    /**
     * JAVA 解密函数
     *
     * @return 解密结果，失败返回null
     */
    public static String JNI_IDecrypt(Context context, String crysrc, String mAppID) {
        String plaintext = null;

        try {
            // A blank entry is refilled from NewSpUtil only when a Context is given. Otherwise the
            // map value, possibly null, goes to NewTDESUtil, and any resulting exception gives
            // null.
            if(TextUtils.isEmpty(NewYDDPConstant.keyMap.get(mAppID)) && context != null){
                NewYDDPConstant.keyMap.put(mAppID, NewSpUtil.getTDESkey(context, mAppID));
            }
            String str = NewYDDPConstant.keyMap.get(mAppID);
            plaintext = NewTDESUtil.decrypt(NewYDDPConstant.keyMap.get(mAppID), crysrc);
        } catch (Exception e) {
            e.toString();
            plaintext = null;
        }
        return plaintext;
    }

    /**
     * Encrypting counterpart of JNI_IDecrypt with the same key lookup and refill rule. On failure
     * it logs the exception with the AppID and returns null.
     */
    public static String JNI_IEncrypt(Context context, String cryplain, String mAppID) {
        String crysrc = null;
        try {
            NewSpUtil.getTDESkey(context, mAppID);
            if(TextUtils.isEmpty(NewYDDPConstant.keyMap.get(mAppID)) && context != null){
                NewYDDPConstant.keyMap.put(mAppID, NewSpUtil.getTDESkey(context, mAppID));
            }
            String str = NewYDDPConstant.keyMap.get(mAppID);
            crysrc = NewTDESUtil.encrypt(NewYDDPConstant.keyMap.get(mAppID), cryplain);
        } catch (Exception e) {
            Log.e("NewNativeEncryption", "JNI_IEncrypt failed for appid " + mAppID, e);
            crysrc = null;
        }
        return crysrc;
    }

}
