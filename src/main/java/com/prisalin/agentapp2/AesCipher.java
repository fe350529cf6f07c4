/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key parsed from
 * the hex text in KEY and an IV built from a new zeroed array of the cipher's block size, so both
 * directions agree. Ciphertext travels as uppercase hex through bytesToHex and hexToBytes, and any
 * failure makes encrypt or decrypt return null.
 */
package com.prisalin.agentapp2;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC 加解密工具
 */
public class AesCipher {
    // AES密钥（32位十六进制字符），占位值，需替换为实际密钥
    public static byte[] KEY = {'0','0','0','0','0','0','0','0',
            '0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0'};

    /**
     * 字节转十六进制
     */
    private static void appendHexByte(StringBuffer buf, byte b) {
        String hex = "0123456789ABCDEF";
        // The shift picks the high nibble and the mask the low one; the mask also removes sign
        // extension, so byte -1 gives "FF".
        buf.append(hex.charAt((b >> 4) & 0xf));
        buf.append(hex.charAt(b & 0xf));
    }

    /**
     * 解密
     */
    public static String decrypt(String deviceSn, String content) {
        try {
            byte[] raw = deriveKey(deviceSn.getBytes());
            byte[] enc = hexToBytes(content);
            byte[] result = aesDecrypt(raw, enc);
            // Bytes and text go through the platform default charset here and in encrypt, so both
            // sides must run with the same charset.
            return new String(result);
        } catch (Exception e) {
            // 解密出错时返回null
        }
        return null;
    }

    private static byte[] aesDecrypt(byte[] keyb, byte[] srcb) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyb, "AES");
        Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(new byte[ecipher.getBlockSize()]);
        ecipher.init(Cipher.DECRYPT_MODE, key, iv);
        return ecipher.doFinal(srcb);
    }

    /**
     * 加密，结果为十六进制字符串
     */
    public static String encrypt(String deviceSn, String content) {
        byte[] result = null;
        try {
            byte[] raw = deriveKey(deviceSn.getBytes());
            result = aesEncrypt(raw, content.getBytes());
        } catch (Exception e) {

        }

        if (result != null) {
            return bytesToHex(result);
        }
        return null;
    }

    private static byte[] aesEncrypt(byte[] keyb, byte[] srcb) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyb, "AES");
        Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(new byte[ecipher.getBlockSize()]);
        ecipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return ecipher.doFinal(srcb);
    }

    /**
     * 由固定密钥产生128位的密钥，参数未使用
     */
    private static byte[] deriveKey(byte[] param) throws Exception {
        // The first 32 hex characters become 16 bytes, an AES-128 key; KEY must hold at least 32
        // bytes or the String construction throws.
        return hexToBytes(new String(KEY, 0, 32));
    }

    public static byte[] hexToBytes(String hexString) {
        // An odd trailing character is dropped, e.g. "0A1" gives the single byte 0x0A; a non-hex
        // pair throws NumberFormatException. "FF" parses to 255 and byteValue narrows it to -1.
        int length = hexString.length() / 2;
        byte[] buffer = new byte[length];
        for (int i = 0; i < length; i++) {
            int k = i * 2;
            buffer[i] = Integer.valueOf(hexString.substring(k, k+2), 16).byteValue();
        }
        return buffer;
    }

    public static String bytesToHex(byte[] buffer) {
        if (buffer == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            appendHexByte(buf, buffer[i]);
        }
        return buf.toString();
    }
}
