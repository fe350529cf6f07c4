/*
 * Performs the app's symmetric encryption through the NewYDDP helpers and keeps its state in
 * static fields of NewYDDPConstant. JNI_EDCodeInstance records the server address and app ID, then
 * asks LocalYDDPKeyFactory to set up the key. JNI_IEncrypt and JNI_IDecrypt look that key up in
 * keyMap by app ID and run NewTDESUtil. When the key is missing and a context is given, they first
 * load it from shared preferences through NewSpUtil. Failures are logged and reported as -1 or
 * null rather than thrown. The overloads without a context pass null, so they rely on a key
 * already in keyMap.
 */
package com.prisalin.modulemarketbase.manager;

import android.content.Context;
import android.text.TextUtils;

import com.prisalin.dp.newydedcrption.NewYDDPConstant;
import com.prisalin.dp.newydedcrption.Utils.NewSpUtil;
import com.prisalin.dp.newydedcrption.Utils.NewTDESUtil;
import com.prisalin.modulemarketbase.utils.LogUtils;

/**
 * 加密服务管理器
 */
public class LocalNativeEncryption {

    /**
     * 编码
     *
     * @param mServerIP
     * @param mServerPort
     * @param mDeviceID
     * @param mImeiCode
     * @param mPublicKey
     * @param mAppID
     * @param env
     * @return
     */
    public static int JNI_EDCodeInstance(String mServerIP, int mServerPort,
                                         String mDeviceID, String mImeiCode, String mPublicKey, String mAppID, String env) {
         // Passes a null context to the full overload, and the key factory receives it as is.
         return JNI_EDCodeInstance(null, mServerIP, mServerPort, mDeviceID, mImeiCode, mPublicKey, mAppID, env);
    }

    /**
     *  解码
     * @param cipher 密文
     * @param mAppID 其实是用来取密钥的
     * @return 明文
     */
    public static String JNI_IDecrypt(String cipher, String mAppID) {
        return JNI_IDecrypt(null, cipher, mAppID);
    }

    /**
     * 编码
     * @param clear 明文
     * @param mAppID 其实是用来取密钥的
     * @return 密文
     */
    public static String JNI_IEncrypt(String clear, String mAppID) {
        return JNI_IEncrypt(null, clear, mAppID);
    }


    static void initData(String mServerIP, int mServerPort, String mAppID) {
        NewYDDPConstant.mServerIP = mServerIP;
        NewYDDPConstant.mServerPort = mServerPort;
        NewYDDPConstant.mAppID = mAppID;
        if (mServerPort == 0) {
            NewYDDPConstant.mURL = "https://" + mServerIP + "/appserver/interface.do";
        } else {
            NewYDDPConstant.mURL = "http://" + mServerIP + ":" + mServerPort + "/appserver/interface.do";
        }
    }

    /**
     * 编码
     *
     * @return 返回-1代表失败 返回0代表成功
     */
    public static int JNI_EDCodeInstance(Context context, String mServerIP, int mServerPort,
                                         String mDeviceID, String mImeiCode, String mPublicKey, String mAppID, String env) {
        int value = -1;
        // Runs outside the try, so the server settings are stored even when key setup then fails.
        initData(mServerIP, mServerPort, mAppID);
        try {
            // 初始化key
            LocalYDDPKeyFactory.init3DESKey(context, mDeviceID, mPublicKey, mImeiCode, mAppID, env);
            // Reached only when key setup returns without throwing; any exception leaves the
            // result at -1.
            value = 0;
        } catch (Exception e) {
            LogUtils.e("NewNativeEncryption: "+e.toString());
        }
        return value;
    }


    /**
     * 解码
     *
     * @return 返回明文
     */
    public static String JNI_IDecrypt(Context context, String cipher, String mAppID) {
        String value = null;
        try {
            // 加载keyMap
            if(TextUtils.isEmpty(NewYDDPConstant.keyMap.get(mAppID)) && context != null){
                NewYDDPConstant.keyMap.put(mAppID, NewSpUtil.getTDESkey(context, mAppID));
            }

            LogUtils.i("NewEncryption_Cipher", cipher);
            value = NewTDESUtil.decrypt(NewYDDPConstant.keyMap.get(mAppID), cipher);
        } catch (Exception e) {
            LogUtils.e("NewNativeEncryption: "+e.toString());
        }
        return value;
    }

    /**
     * 编码
     *
     * @return 返回密文
     */
    public static String JNI_IEncrypt(Context context, String clear, String mAppID) {
        String value = null;
        try {
            NewSpUtil.getTDESkey(context, mAppID);
            // 加载keyMap
            if(TextUtils.isEmpty(NewYDDPConstant.keyMap.get(mAppID))&& context != null){
                NewYDDPConstant.keyMap.put(mAppID, NewSpUtil.getTDESkey(context, mAppID));
            }
            // With no cached key and no context, the cipher gets whatever keyMap holds for this
            // ID; any exception is logged and null is returned, which EncryptManager treats as
            // failure.
            value = NewTDESUtil.encrypt(NewYDDPConstant.keyMap.get(mAppID), clear);
        } catch (Exception e) {
            LogUtils.e("NewNativeEncryption: "+e.toString());
        }
        return value;
    }

}
