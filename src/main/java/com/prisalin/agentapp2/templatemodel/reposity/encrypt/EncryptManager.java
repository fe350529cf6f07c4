/*
 * Gives the app Base64 encoding, MD5 and SHA-1 hex digests, and business-data encryption through
 * one lazily created shared instance. The encoding and digest methods stand alone.
 * encryptNewPlatforms hands data to NewNativeEncryption, which needs a key already stored for the
 * chosen alias, and turns each failure into an empty string.
 */
package com.prisalin.agentapp2.templatemodel.reposity.encrypt;

import android.util.Base64;

import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.agentapp2.templatemodel.utils.ToastUtils;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptManager {
    private static EncryptManager mInstance = null;

    public static boolean encypt;

    private static boolean mIsInitLib = false;

    public static final String TAG="tags";

    private EncryptManager(){

    }
    public static EncryptManager getInstance() {
        EncryptManager manager = mInstance;
        if (manager == null) {
            mInstance = manager = new EncryptManager();
        }
        return manager;
    }

    /**
     * Flag 0 is Base64.DEFAULT, so long output is split into lines and ends with a newline. Text
     * becomes bytes in the platform default charset.
     */
    public String doBase64Encrypt(String content) {
        byte[] bytes = content.getBytes();
        return Base64.encodeToString(bytes, 0);
    }

    public String doBase64Decrypt(String content) {
        byte[] bytes = content.getBytes();
        return new String(Base64.decode(bytes, 0));
    }

    /**
     * Returns 32 lowercase hex characters, or null if hashing throws, with the error logged under
     * TAG.
     */
    public String doMD5X32Encrypt(String content) {
        String pwd = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(content.getBytes());
            byte[] bytes = md5.digest();
            int i;
            StringBuilder buffer = new StringBuilder("");
            for (int offset = 0; offset < bytes.length; offset++) {
                // Java bytes are signed, so negatives are shifted into 0..255: byte -1 becomes 255
                // and prints as ff.
                i = bytes[offset];
                if (i < 0) {
                    i += 256;
                }

                // Pads one-digit values so each of the 16 bytes gives two characters: 10 prints as
                // 0a.
                if (i < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(i));
            }
            // 32位
            pwd = buffer.toString();
        } catch (Exception e) {
            LogUtils.e(TAG,"md5 encrypt failed",e);

        }
        return pwd;
    }





    /**
     * Uses the MD5 hex scheme for SHA-1, so 20 digest bytes give 40 characters; returns null only
     * if SHA-1 is unavailable.
     */
    public String doSHAR1Encrypt(String content) {
        String re_sha = null;
        byte[] b = content.getBytes();
        String dst;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(b);
            byte[] messageDigestByte = messageDigest.digest();
            StringBuilder hexValue = new StringBuilder();
            for (int i = 0; i < messageDigestByte.length; i++) {
                String shaHex = Integer.toHexString(messageDigestByte[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexValue.append(0);
                }
                hexValue.append(shaHex);
            }
            dst = hexValue.toString();
            return dst;
        } catch (NoSuchAlgorithmException exc) {
            exc.printStackTrace();
        }
        return re_sha;
    }


    /**
     * 实现业务数据加密
     *
     * @param key 待加密数据
     * @return String 加密结果
     * Exception 当加密算法调用出现错误判定为加密失败
     */
    public String encryptNewPlatforms(String key) {
        if (key == null) {
            return "";
        }
        try {
            // Config.isUat picks the alias, and a key is found only if it equals the appID the
            // session key was stored under.
            String res = NewNativeEncryption.JNI_IEncrypt(UIUtils.getContext(), key, Config.isUat?"YOUR_UAT_APP_ID":"YOUR_PROD_APP_ID");
            // A null or empty result shows an error toast; callers get an empty string, never
            // null.
            if (StringUtils.isEmpty(res)) {
                ToastUtils.showEncryptError(UIUtils.getContext());
                return "";
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isInit() {
        return mIsInitLib;
    }
}
