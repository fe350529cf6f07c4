/*
 * Wraps the app's crypto helpers behind static and singleton entry points. encrypt hands plaintext
 * to LocalNativeEncryption under a fixed app ID. When that fails, it falls back to returning the
 * input. initEncryptLib sets up, under the same app ID, the key that encryption later looks up,
 * and records the outcome in a static flag that isInit reports. The instance methods add Base64
 * encoding and MD5 or SHA-1 hex digests, using the platform default charset. decrypt parses a JSON
 * envelope and works on its body field.
 */
package com.prisalin.modulemarketbase.manager;

import android.text.TextUtils;
import android.util.Base64;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.PackageUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * 功能：加密管理器<br>
 * EncryptManager
 */
@Instrumented
public class EncryptManager {
    public static final String TAG = "EncryptManager";
    private static EncryptManager mInstance;
    /**
     * Static, so every instance and the static methods share one result; only initEncryptLib
     * writes it and only isInit reads it.
     */
    private static boolean mIsInitLib = false;//加密库是否已经初始化
    /**
     * initEncryptLib passes the same literal as its app ID, so the key it sets up is the one
     * encrypt looks up in the key map.
     */
    private static final String APP_ID = "agent_app";//appID
    private EncryptManager(){

    }

    /**
     * 解密
     *
     * @param originData 需要解密的数据
     * @return 返回解密后的数据
     */
    public static String decrypt(String originData) {
        // Null or empty input yields an empty string without any parsing.
        if (TextUtils.isEmpty(originData)) {
            return "";
        }
        try {
            JSONObject  jsonObject = new JSONObject(originData);
            if(!StringUtils.notNull(jsonObject)){
                return "";
            }
            // getString throws when the body field is absent, which lands in the catch and returns
            // the input unchanged.
            String body = jsonObject.getString("body");
            if(StringUtils.isEmpty(body)){
                return "";
            }
            String result = "";
            if(StringUtils.isEmpty(result)){
                return "";
            }

            jsonObject.put("body", new JSONObject(result));
            LogUtils.i("TAG", "decrypt data success");
            return JSONObjectInstrumentation.toString(jsonObject);
        } catch (Exception e) {
            LogUtils.e("TAG", "decrypt data failed", e);
            return originData;
        }

    }

    /**
     * 加密
     *
     * @param originData 需要加密的数据
     * @return 返回加密后的数据
     */
    public static String encrypt(String originData) {
        // Only null short-circuits; an empty string still goes to the cipher.
        if(originData == null){//只拦截null
            return originData;
        }
        try {
            // Passes the application context so LocalNativeEncryption can load the key from shared
            // preferences when it is not yet in its key map.
            String result = LocalNativeEncryption.JNI_IEncrypt(BaseApplication.getApplication(), originData, APP_ID);
            // A null or empty cipher text means the key lookup or cipher failed; the plaintext is
            // then returned unchanged and a debug toast is shown.
            if(StringUtils.isEmpty(result)){
                UIUtils.showToastDebug("加密数据失败");
                return originData;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return originData;
        }
    }

    /**
     * 获取单例
     *
     * @return 返回加密管理器
     */
    public static EncryptManager getInstance() {
        // Creates the single instance lazily on the first call and returns the same one
        // afterwards.
        return mInstance == null ? (mInstance = new EncryptManager()) : mInstance;
    }


    /**
     * base64解密
     *
     * @param originData
     * @return 解码后的字符串
     */
    public String doBase64Decrypt(String originData) {
        // The platform default charset is used both for the input bytes and for building the
        // decoded string.
        return new String(Base64.decode(originData.getBytes(), Base64.DEFAULT));
    }

    /**
     * base64加密
     *
     * @param originData
     * @return base64
     */
    public String doBase64Encrypt(String originData) {
        // Base64.DEFAULT wraps the output with line breaks, so the result ends in a newline.
        return Base64.encodeToString(originData.getBytes(), Base64.DEFAULT);
    }

    /**
     * MD5X32加密
     *
     * @param content 需要加密的内容
     * @return MD5X32加密后的密文
     */
    public String doMD5X32Encrypt(String content) {
        // Stays null when the digest step throws, so callers get null rather than an empty string.
        String result = null;
        try {
            //创建具有指定算法名称的信息摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            //使用指定的字节数组更新摘要
            md.update(content.getBytes());
            //完成摘要计算
            byte[] data = md.digest();
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < data.length; i++) {
                // Java bytes are signed, so adding 256 maps them to 0–255; e.g. byte -1 becomes
                // 255 and prints as ff.
                int temp = data[i];
                if (temp < 0) {
                    temp += 256;
                }
                // Pads single hex digits so each byte contributes two characters; e.g. 10 prints
                // as 0a, giving 32 characters for the 16-byte digest.
                if (temp < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(temp));
            }
            result = builder.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "md5 encrypt failed", e);
        }

        return result;
    }


    /**
     * SHAR1加密
     *
     * @param originData 源数据
     * @return 加密后的数据
     */
    public String doSHAR1Encrypt(String originData) {
        // Null is returned only when SHA-1 is unavailable; a null argument throws from getBytes,
        // which this catch does not handle.
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(originData.getBytes());
            byte[] digestBytes = messageDigest.digest();
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < digestBytes.length; j++) {
                // Masking with 0xff does the same signed-to-unsigned step as the MD5 loop; e.g.
                // -16 becomes 240, printed f0, and with the padding below the 20-byte digest gives
                // 40 hex characters.
                int tempInt = digestBytes[j] & 0xff;
                String tempStr = Integer.toHexString(tempInt);
                if (tempStr.length() < 2)
                    builder.append(0);
                builder.append(tempStr);
            }
            result = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 初始化加密库
     *
     * @return 是否加载成功
     */
    public boolean initEncryptLib() {
        try {
            // Token and public key come from the public shared preferences and default to empty
            // when never stored.
            String token = SPManager.getPublicSP().getString("user_token", "");
            String publicKey = SPManager.getPublicSP().getString("user_public_key", "");
            String versionName = PackageUtils.getVersionName();
            // When the empty check on token, key and version name triggers, the setup is skipped
            // and the flag is false.
            if (StringUtils.isEmpty(token, publicKey, versionName)) {
                mIsInitLib = false;
            } else {
                LogUtils.i(TAG, "start init lib encrypt");
                String ip = Config.getConfig("server_ip_dn");
                // parseInt throws on a missing or non-numeric port, and the catch turns that into
                // false.
                int port = Integer.parseInt(Config.getConfig("server_port"));
                // The token fills the mDeviceID slot and the version name the mImeiCode slot; the
                // environment is uat or pro depending on Config.isUat.
                int result = LocalNativeEncryption.JNI_EDCodeInstance(BaseApplication.getApplication(), ip, port, token, versionName, publicKey, "agent_app", Config.isUat?"uat":"pro");
                // Reset before the check, so a failed re-initialisation clears an earlier success;
                // 0 is the only success code.
                mIsInitLib = false;
                if (result == 0) {
                    // success
                    mIsInitLib = true;
                    LogUtils.i(TAG, "init lib encrypt success");

                }
            }
        } catch (Exception e) {
            mIsInitLib = false;
            LogUtils.e(TAG, " init lib encrypt failed", e);
        }
        return mIsInitLib;
    }

    /**
     * 加密库是否初始化完了
     *
     * @return true表示已经初始化，false反之
     */
    public boolean isInit() {
        return mIsInitLib;
    }

}
