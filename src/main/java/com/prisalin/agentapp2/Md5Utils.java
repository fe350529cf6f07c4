/*
 * Builds MD5 digests as lowercase hex with two digits per byte, for 32 characters in all. md5
 * hashes a string and on failure returns the input itself, while getFileMd5 streams a file and
 * returns null when it cannot be read.
 */
package com.prisalin.agentapp2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String str) {
        StringBuilder builder = new StringBuilder();
        try {
            // The string is encoded in the platform default charset, so its hash depends on that
            // charset.
            byte[] src = str.getBytes();
            MessageDigest dm = null;
            try {
                //使用MD5摘要算法
                dm = MessageDigest.getInstance("MD5");
                //输入的字符串进行MD5运算
                dm.update(src);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            byte[] mresult = dm.digest();


            //把摘要转换成十六进制的字符串形式
            for (int i = 0; i < mresult.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255, and single-digit values get
                // a leading zero: byte 10 gives "a" and is written as "0a", while byte -1 gives
                // 255, written as "ff".
                if (Integer.toHexString(0xFF & mresult[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & mresult[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & mresult[i]));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If any step throws, the input string is appended after whatever hex was already
            // built, and that is returned in place of a digest.
            builder.append(str);
        }
        return builder.toString();
    }

    /**
     * The 32-character lowercase hex MD5 of the file's bytes, or null when the file cannot be
     * read.
     */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest dm = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // Only the len bytes just read are hashed, so a final short read does not feed stale
            // buffer contents into the digest; try-with-resources closes the stream on every path.
            while ((len = in.read(buffer)) != -1) {
                dm.update(buffer, 0, len);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : dm.digest()) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
