/*
 * Reads and writes Android SharedPreferences entries, including whole objects stored as strings.
 * saveObject serializes an object with Java serialization, hex-encodes the bytes with
 * bytesToHexString and commits them to a preferences file named after the current user's phone.
 * readObject reverses this with StringToBytes and ObjectInputStream. The readShaPre and
 * writeShaPre methods handle plain strings in a named file and take the context either from the
 * caller or from AgentAPP.
 */
package com.prisalin.agentapp2.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.modulemarketbase.manager.SPManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class ShaPreHelper {

    /**
     * Parses an even-length hex string into bytes and accepts lowercase because the input is
     * uppercased first. An odd length or any non-hex character returns null, and an empty string
     * yields an empty array. Each pass consumes two characters, so after the inner i++ the index i
     * is odd and i / 2 is the byte's slot: "1F" gives 1*16 + (70-55) = 31 at index 0.
     */
    public static byte[] StringToBytes(String hexString) {
        hexString = hexString.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch;  // 两位16进制数转化后的10进制数
            char hex_char1 = hexString.charAt(i); //两位16进制数中的第一位(高位*16)
            int int_ch1;
            if (hex_char1 >= '0' && hex_char1 <= '9')
                int_ch1 = (hex_char1 - 48) * 16;   // '0' 的Ascll为48
            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch1 = (hex_char1 - 55) * 16; // 'A' 的Ascll为65，减55得10
            else
                return null;
            i++;
            char hex_char2 = hexString.charAt(i); //两位16进制数中的第二位(低位)
            int int_ch2;
            if (hex_char2 >= '0' && hex_char2 <= '9')
                int_ch2 = (hex_char2 - 48); // '0' 的Ascll为48
            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch2 = hex_char2 - 55; // 'A' 的Ascll为65，减55得10
            else
                return null;
            int_ch = int_ch1 + int_ch2;
            retData[i / 2] = (byte) int_ch;//将转化后的数放入Byte里
        }
        return retData;
    }

    /**
     * 将字节转换为字符串
     *
     * @param src
     * @return
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) return null;
        else if (src.length == 0) return "";
        StringBuffer stringBuffer = new StringBuffer(src.length);
        String hex = "";
        for (int i = 0; i < src.length; ++i) {
            // Masking with 0xFF avoids sign extension, so byte -1 becomes 255 and prints as "FF"
            // instead of "ffffffff". A single-digit result such as "5" is padded to "05" below,
            // which keeps two characters per byte for StringToBytes.
            hex = Integer.toHexString(src[i] & 0xFF);
            if (hex.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hex.toUpperCase());
        }
        return stringBuffer.toString();
    }

    public static Object readObject(Context context, String keyName) {
        try {
            // Objects are kept per user, because the preferences file is named by the phone of the
            // user from SPManager. A missing key or an empty value returns null, and any stream or
            // class-loading failure is printed and also yields null.
            SharedPreferences sp = context.getSharedPreferences(SPManager.getUser().phone, Context.MODE_PRIVATE);
            if (sp.contains(keyName)) {
                String string = sp.getString(keyName, "");
                if (TextUtils.isEmpty(string)) {
                    return null;
                } else {
                    byte[] bytes = StringToBytes(string);
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                    ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                    return objectInputStream.readObject();
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 读取SharePreferences工作内存（返回值是String型）
     *
     * @param sName     工作内存中文件名
     * @param sKeyWords 关键词
     * @return 返回工作内存中的String型的存储值
     */
    public static String readShaPre(String sName, String sKeyWords, Context context) {
        SharedPreferences sp = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        // Uses the caller's context and returns an empty string when the key is absent.
        return sp.getString(sKeyWords, "");
    }

    public static void saveObject(Context context, String objectKey, Object object) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SPManager.getUser().phone, Context.MODE_PRIVATE).edit();
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // The object must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException, which is printed and nothing is stored.
            objectOutputStream.writeObject(object);
            String string = bytesToHexString(byteArrayOutputStream.toByteArray());
            edit.putString(objectKey, string);
            // commit writes synchronously, unlike the apply used in writeShaPre.
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入SharePreferences工作内存
     *
     * @param sName      工作内存中文件名
     * @param sKeyWords  关键词
     * @param sKeyValues 存储值
     */
    public static void writeShaPre(String sName, String sKeyWords, String sKeyValues) {
        Context ct = AgentAPP.getContext();
        SharedPreferences sp = ct.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(sKeyWords, sKeyValues);
        // apply writes to disk asynchronously, while the new value is visible to later reads
        // through SharedPreferences at once.
        editor.apply();
    }

    /**
     * 读取SharePreferences工作内存（返回值是String型）
     *
     * @param sName        工作内存中文件名
     * @param sKeyWords    关键词
     * @param defaultValue 默认值
     * @return 返回工作内存中的String型的存储值
     */
    public static String readShaPre(String sName, String sKeyWords, String defaultValue) {
        Context ct = AgentAPP.getContext();
        SharedPreferences sp = ct.getSharedPreferences(sName, Context.MODE_PRIVATE);
        return sp.getString(sKeyWords, defaultValue);
    }
}
