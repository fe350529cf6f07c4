/*
 * Runs the key exchange that yields each AppID's TDES key. getPublicKey posts a signed login
 * request over http and returns the server's publicKey and token, also keeping the key in
 * NewYDDPConstant. init3DESKey sends 12 random digits encrypted with that public key and reads
 * back serverPart. It joins the digits with the decrypted serverPart to form the key, then stores
 * it in NewYDDPConstant.keyMap and, when a Context is given, in NewSpUtil. Both methods parse the
 * reply unconditionally, so a failed request surfaces as an exception from the parse.
 */
package com.prisalin.dp.newydedcrption;

import android.content.Context;

import com.prisalin.dp.newydedcrption.Utils.NewHttpUtil;
import com.prisalin.dp.newydedcrption.Utils.NewRSAUtil;
import com.prisalin.dp.newydedcrption.Utils.NewSignUtil;
import com.prisalin.dp.newydedcrption.Utils.NewSpUtil;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class NewYDDPKeyFactory {

    /**
     * 获取 PublicKey
     *
     * @param mServerIP      服务IP
     * @param mServerPort    服务端口
     * @param mToken         授权值（未使用）
     * @param mAppVer        版本号
     * @param mDevSN         设备编号
     * @param mMobile        手机号
     * @param mPass          密码
     * @param mSign_method   签名方式
     * @param mAction        接口名
     * @param mVersion       接口版本
     * @return map{publicKey,token}
     * @throws Exception
     */
    public static Map<String, String> getPublicKey(String mServerIP, int mServerPort,
                                                   String mToken, String mAppVer, String mDevSN, String mMobile, String mPass,
                                                   String mSign_method, String mAction, String mVersion) throws Exception {
        // Always builds an http URL that includes the port, replacing any https URL set by
        // initData. init3DESKey reads this field afterwards.
        NewYDDPConstant.mServerIP = mServerIP;
        NewYDDPConstant.mURL = "http://" + mServerIP + ":" + mServerPort + "/appserver/interface.do";
        String mData = "{\"appver\":\"" + mAppVer +
                "\",\"devsn\":\"" + mDevSN +
                "\",\"mobile\":\"" + mMobile +
                "\",\"pass\":\"" + mPass + "\"}";
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("sign_method", mSign_method);
        paramsMap.put("req_time", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("data", mData);
        paramsMap.put("action", mAction);
        paramsMap.put("appver", mAppVer);
        paramsMap.put("version", mVersion);
        String mReq = NewSignUtil.addSign(paramsMap);
        String response = null;
        try {
            new NewHttpUtil();
            response = NewHttpUtil.requestByPost(NewYDDPConstant.mURL, mReq);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A failed request leaves response null, and this parse then throws to the caller. A
        // non-200 reply yields a status message, which also fails to parse here.
        JSONObject jsonresponse = new JSONObject(response);
        // The body field is itself JSON text, so it is parsed a second time to reach publicKey and
        // token.
        String body = jsonresponse.getString("body");
        JSONObject jsonbody = new JSONObject(body);
        NewYDDPConstant.mPublicKey = jsonbody.getString("publicKey");
        Map<String, String> map = new HashMap<String, String>();
        map.put("publicKey", jsonbody.getString("publicKey"));
        map.put("token", jsonbody.getString("token"));
        return map;
    }

    /**
     * 获取服务端TDES密钥
     *
     * @throws Exception
     */
    public static void init3DESKey(Context context, String mToken, String mPublicKey, String mAppVer, String mAppID, String mEnv) throws Exception {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Kept in shared state because the final key is built from it after the reply arrives. For
        // example, "048213957706" is possible, with leading zeros kept.
        NewYDDPConstant.mRandom = randNumber(12);
        String data = NewRSAUtil.encryptData(mPublicKey, NewYDDPConstant.mRandom);
        paramsMap.put("action", "microSession.create.secretkey");
        paramsMap.put("appid", mAppID);
        paramsMap.put("appver", mAppVer);
        // The Base64 ciphertext is URL-encoded so that '+', '/' and '=' survive the form body.
        // NewSignUtil decodes it again before signing.
        paramsMap.put("data", URLEncoder.encode(data,"UTF-8"));
        paramsMap.put("req_time", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("sign_method", "yd_md5");
        paramsMap.put("token", mToken);
        paramsMap.put("version", "V1.0");
        String mReq = NewSignUtil.addSign(paramsMap);
        String response = null;
        try {
            // An https URL from initData goes through the default-validation helper; otherwise
            // mEnv picks the gateway. mEnv must be non-null, or the comparison throws, the catch
            // below swallows it, and the parse then fails.
            if(NewYDDPConstant.mURL.contains("https://")) {
                NewHttpUtil mHttpUtils = new NewHttpUtil();
                response = mHttpUtils.initSSLALL(NewYDDPConstant.mURL, mReq);
            }else  {
                new NewHttpUtil();
                if(mEnv.equals("UAT_ENVIRONMENT")){
                    response = NewHttpUtil.requestByPost("https://uat.api.example:443/gateway/interface",
                            mReq);
                }else {
                    response = NewHttpUtil.requestByPost("https://api.example:38861/gateway/interface",
                            mReq);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        JSONObject jsonresponse = new JSONObject(response);
        String body = jsonresponse.getString("body");
        JSONObject jsonbody = new JSONObject(body);
        // serverPart is decrypted with the public key, so the server must have produced it with
        // the matching private key.
        String serverPart = jsonbody.getString("serverPart");

        //存储一次serverPart，供内存加解密时使用，
        if (context == null) {
            // The key is the 12 random digits followed by the decrypted serverPart, so its length
            // is 12 plus that part's length.
            String key = NewYDDPConstant.mRandom + NewRSAUtil.decryptData(mPublicKey, serverPart);
            NewYDDPConstant.keyMap.put(mAppID, key);
            return;
        } else {
            String key = NewYDDPConstant.mRandom + NewRSAUtil.decryptData(mPublicKey, serverPart);
            // With a Context the key is also persisted, so the encrypt and decrypt calls can
            // reload it when the in-memory map lacks it.
            NewSpUtil.setTDESkey(context, mAppID, key);
            NewSpUtil.getTDESkey(context, mAppID);
            NewYDDPConstant.keyMap.put(mAppID, key);
            return;
        }
    }

    /**
     * 生成指定位数的随机数字串
     */
    static String randNumber(int number) {
        StringBuilder random = new StringBuilder();
        Random rand = new SecureRandom();
        for (int n = 0; n < number; n++) {
            random.append(rand.nextInt(10));
        }
        return random.toString();
    }
}
