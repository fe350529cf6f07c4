/*
 * Runs a two-step key exchange with an app server. getPublicKey posts signed device and login
 * fields to an interface URL built from ip and port, then returns the server's public key and
 * token. init3DESKey sends a 12-digit random number, RSA-encrypted with a given key, and joins
 * that number with the decrypted serverPart from the reply to form a key stored under randpMobile.
 * The methods share static fields in NewYDDPConstant: getPublicKey sets mServerIP, mURL and
 * mPublicKey, and init3DESKey relies on mURL while setting mRandom and keyMap.
 */
package com.prisalin.modulemarketbase.manager;

import android.content.Context;

import com.prisalin.dp.newydedcrption.NewYDDPConstant;
import com.prisalin.dp.newydedcrption.Utils.NewRSAUtil;
import com.prisalin.dp.newydedcrption.Utils.NewSignUtil;
import com.prisalin.dp.newydedcrption.Utils.NewSpUtil;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.utils.LocalHttpUtil;
import com.prisalin.modulemarketbase.utils.LogUtils;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocalYDDPKeyFactory {
    /**
     * Returns a map with the keys publicKey and token. Both come from the response's body field,
     * which holds JSON text and so is parsed a second time.
     */
    public static Map<String, String> getPublicKey(String ip, int port, String reserved, String appver, String devsn, String mobile,
                                                   String pass, String signMethod, String action, String version) throws Exception {
        NewYDDPConstant.mServerIP = ip;
        NewYDDPConstant.mURL = "http://" + ip + ":" + port + "/appserver/interface.do";
        // Values are appended as given, without escaping. For example, appver 1.0 gives a string
        // that starts {"appver":"1.0",.
        StringBuilder data = new StringBuilder();
        data.append("{");
        data.append("\"appver\":\"").append(appver).append("\",");
        data.append("\"devsn\":\"").append(devsn).append("\",");
        data.append("\"mobile\":\"").append(mobile).append("\",");
        data.append("\"pass\":\"").append(pass).append("\"");
        data.append("}");
        Map<String, Object> map = new HashMap();
        map.put("sign_method", signMethod);
        // req_time is the current epoch time in milliseconds, as a decimal string.
        map.put("req_time", String.valueOf(System.currentTimeMillis()));
        map.put("data", data.toString());
        map.put("action", action);
        map.put("appver", appver);
        map.put("version", version);
        // NewSignUtil.addSign turns the parameter map into the POST body that is sent.
        String httpParam = NewSignUtil.addSign(map);
        String result = null;
        try {
            LocalHttpUtil localHttpUtil = new LocalHttpUtil();
            result = localHttpUtil.requestByPost(NewYDDPConstant.mURL, httpParam);
        } catch (Throwable throwable) {
            // The failure is only printed; result stays null and is still handed to the JSON
            // parser below.
            throwable.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject(result);
        String body = jsonObject.getString("body");
        JSONObject bodyObj = new JSONObject(body);

        // The key is also kept in a static field, so later calls can reach it without this
        // method's return value.
        NewYDDPConstant.mPublicKey = bodyObj.getString("publicKey");
        Map<String, String> mResultMap = new HashMap();
        mResultMap.put("publicKey", bodyObj.getString("publicKey"));
        mResultMap.put("token", bodyObj.getString("token"));
        return mResultMap;
    }


    /**
     * 向服务器请求3DES密钥的服务端部分，与本地随机数拼接后按 randpMobile 保存。
     */
    public static void init3DESKey(Context mContext, String appVersion, String randpublicKey, String version, String randpMobile, String env) throws Exception {
        Map<String, Object> map = new HashMap();
        // Each of the 12 characters is a digit from 0 to 9.
        String pRandomOne = randNumber(12);

        String pAppID;
        if (Config.isUat) {
            pAppID = "YOUR_UAT_APP_ID";
        } else {
            pAppID = "YOUR_APP_ID";
        }
        // This number is stored before the request because it becomes the first part of the final
        // key.
        NewYDDPConstant.mRandom = pRandomOne;
        String pData = NewRSAUtil.encryptData(randpublicKey, pRandomOne);

        map.put("action", "microSession.create.secretkey");
        map.put("appid", pAppID);
        map.put("appver", version);
        // The encrypted value is URL-encoded as UTF-8 before signing.
        map.put("data", URLEncoder.encode(pData, "UTF-8"));
        map.put("req_time", String.valueOf(System.currentTimeMillis()));
        map.put("sign_method", "yd_md5");
        // The token field carries the appVersion argument.
        map.put("token", appVersion);
        map.put("version", "V1.0");
        String httpParam = NewSignUtil.addSign(map);
        String result = null;

        // The elapsed time in milliseconds becomes duration. For example, a start at 1000 and an
        // end at 1250 give "250".
        long current = System.currentTimeMillis();
        try {
            String url = NewYDDPConstant.mURL;
            // An https mURL is posted through initSSLALL. In every other case the request goes to
            // the configured http_server_url rather than to mURL.
            if (url.contains("https://")) {
                LocalHttpUtil localHttpUtil = new LocalHttpUtil();
                result = localHttpUtil.initSSLALL(NewYDDPConstant.mURL, httpParam);
            } else {
                if (env.contains("uat") || env.contains("UAT")) {
                    LocalHttpUtil localHttpUtil = new LocalHttpUtil();
                    result = localHttpUtil.requestByPost(Config.getConfig("http_server_url"), httpParam);
                } else {
                    LocalHttpUtil localHttpUtil = new LocalHttpUtil();
                    result = localHttpUtil.requestByPost(Config.getConfig("http_server_url"), httpParam);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        LogUtils.e("----------http: " + result);
        long endTime = System.currentTimeMillis() - current;

        String duration = String.valueOf(endTime);
        Map<String, String> map2 = new HashMap();
        map2.put("token", appVersion);
        map2.put("appver", appVersion);
        map2.put("duration", duration);
        map2.put("url", NewYDDPConstant.mURL);

        JSONObject jsonObject = new JSONObject(result);
        String body = jsonObject.getString("body");
        JSONObject bodyObj = new JSONObject(body);
        String serverPart = bodyObj.getString("serverPart");

        // The key is the 12-digit random number followed by the decrypted serverPart. Without a
        // Context it is kept only in memory in keyMap; with one it is also saved through NewSpUtil
        // under randpMobile.
        if (mContext == null) {
            String pAppIDone = NewYDDPConstant.mRandom + NewRSAUtil.decryptData(randpublicKey, serverPart);
            LogUtils.e("NewEncryption_pAppID");
            NewYDDPConstant.keyMap.put(randpMobile, pAppIDone);
        } else {
            String pAppIDone = NewYDDPConstant.mRandom + NewRSAUtil.decryptData(randpublicKey, serverPart);
            LogUtils.e("NewEncryption_pAppID");
            NewSpUtil.setTDESkey(mContext, randpMobile, pAppIDone);
            NewSpUtil.getTDESkey(mContext, randpMobile);
            NewYDDPConstant.keyMap.put(randpMobile, pAppIDone);
        }
    }

    /**
     * Builds a string of length random decimal digits with a new SecureRandom on each call. A
     * length of 0 gives an empty string.
     */
    static String randNumber(int length) {
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }
}
