/*
 * Encrypts and decrypts strings with Triple DES in ECB mode with PKCS5 padding, using the bytes of
 * a key string as the key. encrypt turns UTF-8 text into Base64 ciphertext and decrypt reverses
 * it, so text passed through encrypt comes back unchanged through decrypt under the same key.
 */
package com.prisalin.dp.newydedcrption.Utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 *
 * 加解密工具类
 */
public class NewTDESUtil {
    private static final String ENCODING = "utf-8";
    private static final String DEFAULT_CIPHER_ALGORITHM = "DESede/ECB/PKCS5Padding";//默认的加密算法
    private static final String ALGORITHM = "DESede";

    /**
     * 3des解密
     */
    public static String decrypt(String key, String message) throws Exception {
        // DESedeKeySpec takes the first 24 bytes of the key string, encoded in the platform
        // default charset; a key shorter than 24 bytes throws InvalidKeyException.
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] bOut = cipher.doFinal(Base64.decode(message.getBytes(), Base64.DEFAULT));
        return new String(bOut, ENCODING);
    }

    /**
     * 3des加密
     */
    public static String encrypt(String key, String message) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] bOut = cipher.doFinal(message.getBytes(ENCODING));
        // Base64.DEFAULT adds line breaks to the output, and decrypt's Base64.decode accepts them.
        return new String(Base64.encode(bOut, Base64.DEFAULT));
    }
}
