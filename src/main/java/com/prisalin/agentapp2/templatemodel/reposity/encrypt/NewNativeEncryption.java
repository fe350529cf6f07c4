/*
 * Static entry points over the shared key store in NewYDDPConstant. JNI_EDCodeInstance records the
 * server address and runs NewYDDPKeyFactory's key exchange, which caches the session key in keyMap
 * under the appID. JNI_IEncrypt and JNI_IDecrypt then look the key up by alias, refilling it
 * through NewSpUtil when it is missing and a Context is given. The overloads without a Context
 * pass null, so they rely on keyMap alone.
 */
package com.prisalin.agentapp2.templatemodel.reposity.encrypt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prisalin.dp.newydedcrption.NewYDDPConstant;
import com.prisalin.dp.newydedcrption.Utils.NewSpUtil;
import com.prisalin.dp.newydedcrption.Utils.NewTDESUtil;

public class NewNativeEncryption {

    // env = DEV_ENVIRONMENT(开发环境) env = UAT_ENVIRONMENT(测试环境)  其它(正式环境)
    public static int JNI_EDCodeInstance(String serverIP, int port, String authorization, String appVer, String publicKey, String appID, String env) {
        return JNI_EDCodeInstance(null, serverIP, port, authorization, appVer, publicKey, appID, env);
    }

    public static String JNI_IEncrypt(String src, String alias) {
        return JNI_IEncrypt(null, src, alias);
    }

    public static String JNI_IDecrypt(String crypt, String alias) {
        return JNI_IDecrypt(null, crypt, alias);
    }

    /**
     * Port 0 gives an https URL with no port; any other port gives an http URL with host:port.
     * NewYDDPKeyFactory later checks this URL for https to choose how it sends its request.
     */
    static void initData(String serverIP,int port,String appID){
        NewYDDPConstant.mServerIP=serverIP;
        NewYDDPConstant.mServerPort=port;
        NewYDDPConstant.mAppID=appID;

        if(NewYDDPConstant.mServerPort == 0){
            NewYDDPConstant.mURL = "https://"+NewYDDPConstant.mServerIP + "/appserver/interface.do";
        }else{
            NewYDDPConstant.mURL = "http://"+NewYDDPConstant.mServerIP+":"+NewYDDPConstant.mServerPort+"/appserver/interface.do";
        }
    }

    /**
     * Returns 0 when key setup succeeds and -1 when it throws. The address is recorded first, so
     * it stays set even on failure. authorization is passed on as the token.
     */
    public static int JNI_EDCodeInstance(Context context, String serverIP, int port, String authorization, String appVer, String publicKey, String appID, String env) {
        initData(serverIP,port,appID);
        int ret = -1;
        try {
            NewYDDPKeyFactory.init3DESKey(context,  authorization, publicKey, appVer, appID, env);
            ret = 0;
        } catch (Exception e) {
            e.toString();
        }
        return ret;
    }

    /**
     * Returns null if loading the key or decrypting throws.
     */
    public static String JNI_IDecrypt(Context context, String crypt, String alias) {
        String data = null;
        try {
            if(TextUtils.isEmpty(NewYDDPConstant.keyMap.get(alias))&&context!=null){
                NewYDDPConstant.keyMap.put(alias, NewSpUtil.getTDESkey(context,alias));
            }
            data = NewTDESUtil.decrypt(NewYDDPConstant.keyMap.get(alias), crypt);
        } catch (Exception e) {
            e.toString();
        }
        return data;
    }

    public static String JNI_IEncrypt(Context context, String src, String alias) {
        String data = null;
        try {

            String key = NewSpUtil.getTDESkey(context,alias);
            // The cache is refilled only when its entry is empty and a Context is available;
            // otherwise the cached entry is used as it stands.
            if(TextUtils.isEmpty(NewYDDPConstant.keyMap.get(alias))&&context!=null){
                NewYDDPConstant.keyMap.put(alias, NewSpUtil.getTDESkey(context,alias));
            }
            data = NewTDESUtil.encrypt(NewYDDPConstant.keyMap.get(alias), src);
        } catch (Exception e) {
            Log.e("NewNativeEncryption", "JNI_IEncrypt failed for appid " + alias, e);
        }
        return data;
    }
}
