/*
 * Converts bytes, file contents and bitmaps to single-line Base64 text and back. Every encoder
 * ends in encode(byte[]), so all of them use NO_WRAP. Read, decode and write failures come back as
 * null instead of exceptions, and the aliases only forward to these few methods.
 */
package com.prisalin.agentapp2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base64 编解码：字节、文件、图片，结果不换行
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** 密码在取摘要前的编码，与 encode(byte[]) 相同 */
    public static String digest(byte[] data) {
        return encode(data);
    }

    /** 文件内容的 Base64，读取失败返回 null */
    public static String encode(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Reads the whole file into memory in 8 KB chunks, and read returns -1 only at end of
            // file. For example, a 20,000-byte file usually arrives as 8192 + 8192 + 3616 bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return encode(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static String encodeFile(File file) {
        return encode(file);
    }

    public static String fileToBase64(File file) {
        return encode(file);
    }

    public static String file2Base64(File file) {
        return encode(file);
    }

    /** 图片按 JPEG 编码后的 Base64，bitmap 为 null 时返回 null */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail, and the JPEG format drops any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return encode(out.toByteArray());
    }

    public static String encodeBitmap(Bitmap bitmap) {
        return bitmapToBase64(bitmap);
    }

    /** Base64 文本解成图片，无法解码时返回 null */
    public static Bitmap decodeBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        byte[] bytes;
        try {
            // DEFAULT accepts text with or without line breaks. Malformed input throws
            // IllegalArgumentException, which becomes null, and bytes that are not an image make
            // decodeByteArray return null too.
            bytes = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap toBitmap(String base64) {
        return decodeBitmap(base64);
    }

    /** 把图片存为临时目录（应用缓存目录）下的 JPEG 文件，返回该文件，失败返回 null */
    public static File saveBitmap(Bitmap bitmap) {
        // The name is fixed, so each call overwrites the file written by the previous call.
        File file = new File(System.getProperty("java.io.tmpdir"), "scan_crop.jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
