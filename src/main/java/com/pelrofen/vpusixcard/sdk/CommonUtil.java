/*
 * Diagnostics helpers for SDK initialization. getPkgSigKeyLog builds a report from the app's
 * package name, an MD5 hex digest of its first signing certificate, the app key, the expiry that
 * AppkeySDK reports, and two static fields that other code may set. The report is written to one
 * log file on external storage and also returned. commentMsg and commentMsgRecg map init and
 * recognition codes to text messages. deleteAll recursively removes a file or directory tree.
 */
package com.pelrofen.vpusixcard.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;

import com.pelrofen.vpusixcard.sdk.key.AppkeySDK;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Calendar;

/**
 * 该类包含的方法可用在识别过程中出现错误时附加错误的描述情况
 */
public class CommonUtil {
    /**
     * Computed once when the class loads, from the external storage directory at that moment.
     */
    public final static String DIR_LOG_RESULT = Environment
            .getExternalStorageDirectory() + "/PelrofenLog/";
    /**
     * Both are public static values set outside this class. An empty string and the sentinel -100
     * mean "nothing recorded", so the report leaves out those lines.
     */
    public static String webLoginfo = "";
    public static int code = -100;

    /**
     * @param pContext 上下文信息
     * @param str      AppKey信息
     * @return 打印错误信息
     */

    public static String getPkgSigKeyLog(Context pContext, String str) {


        StringBuffer sb = new StringBuffer();
        String pka = pContext.getPackageName();
        String sig = getSignature(pContext, pka);
        sb.append("请将下面日志发送给示例科技技术支持：");
        sb.append(pka == null ? "" : "Pkg:" + pka + "\n");
        sb.append(sig == null ? "" : "Sig:" + sig + "\n");
        sb.append("Appkey:" + str + "\n");

        // str must be non-null here. Keys shorter than 26 characters get no expiry line.
        if (str.length() >= 26) {
            String expir_Date = AppkeySDK.getExpireDate(str);
            sb.append("ExpireDate:" + expir_Date + "\n");
        }
        if (!TextUtils.isEmpty(webLoginfo)) {
            sb.append("web response:" + webLoginfo + "\n");
        }
        if (code != -100) {
            sb.append("init code:" + code + "\n");
            // Codes that commentMsg does not know append "init msg:null".
            sb.append("init msg:" + commentMsg(code) + "\n");
        }

        // Failure to write the file is ignored, so the report is still returned.
        try {
            writeEror_to_txt(sb.toString());
        } catch (IOException e) {

        }
        return sb.toString();
    }

    /**
     * Returns null when any exception occurs, such as the package not being found. An empty
     * signature array also gives null, because sig is never assigned.
     */
    private static String getSignature(Context pContext, String str) {
        String sig = null;
        try {
            PackageInfo pis = pContext.getPackageManager().getPackageInfo(str,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = pis.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                sig = stringMD5(signature.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sig;
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first. For byte 0xAB (-85), the
     * int promotion gives 0xFFFFFFAB, and >>> 4 followed by & 0xf keeps 0xA and then 0xB, so the
     * output is "AB". A 16-byte MD5 digest becomes 32 characters.
     */
    private static String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        char[] resultCharArray = new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        return new String(resultCharArray);
    }


    /**
     * Returns null if the MD5 algorithm is unavailable or hashing throws.
     */
    private static String stringMD5(byte[] fileData) {
        try {
            MessageDigest md5MD = MessageDigest.getInstance("MD5");
            md5MD.update(fileData);
            return byteArrayToHex(md5MD.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns early for null or for a path that is neither a file nor a listable directory, such
     * as one that does not exist. The results of delete are never checked.
     */
    public static void deleteAll(File filePath) {
        if (filePath == null || (!filePath.isFile() && filePath.list() == null)) {
            return;
        }
        if (filePath.isFile() || filePath.list().length == 0) {
            filePath.delete();
        } else {
            // Each child is removed recursively before the directory itself, because a non-empty
            // directory cannot be deleted. The second delete on a child that is already gone has
            // no effect.
            File[] files = filePath.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteAll(files[i]);
                files[i].delete();
            }
            if (filePath.exists()) {
                filePath.delete();
            }
        }
    }

    /**
     * Opening with append set to false overwrites the file every time, so it holds only the latest
     * report. A write failure is printed and swallowed, but failures from createNewFile or close
     * are thrown to the caller.
     */
    public static void writeEror_to_txt(String errorMsg) throws IOException {
        File dir = new File(DIR_LOG_RESULT);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(DIR_LOG_RESULT + "PelrofenLog.txt");
        if (!file.exists()) {
            file.createNewFile();
        }

        FileWriter writer = null;
        String logInfo = "时间:" + get_nowDate() + "---error:" + errorMsg;
        try {
            writer = new FileWriter(file, false);
            writer.write(logInfo + "\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
                writer = null;
            }
        }
    }

    public static String get_nowDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. No field is zero-padded, so month index 2
        // prints as "3".
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(year) + "-" + String.valueOf(month) + "-"
                + String.valueOf(day);
    }

    /**
     * Returns null for any code not listed. Several codes share one message: -1 and 102, -2 and
     * 101, and -3 and 103.
     */
    public static String commentMsg(int code) {
        String msg = null;
        switch (code) {
            case 0:
                msg = "初始化成功";
                break;
            case 302:
                msg = "SDKname错误";
                break;
            case 201:
                msg = "签名有误";
                break;
            case -3:
                msg = "超过时间限制";
                break;
            case -2:
                msg = "包名有误";
                break;
            case -1:
                msg = "AppKEY错误";
                break;
            case 101:
                msg = "包名有误";
                break;
            case 103:
                msg = "超过时间限制";
                break;
            case 202:
                msg = "其他错误";
                break;
            case 203:
                msg = "服务器错误";
                break;
            case 204:
                msg = "网络错误";
                break;
            case 102:
                msg = "AppKEY错误";
                break;
            case 104:
                msg = "达到设备限制";
                break;
            case 205:
                msg = "包名/签名错误";
                break;


        }
        return msg;
    }


    /**
     * Codes -1 through -6 get specific messages. Any other code, including 0 and positive values,
     * returns the default text set before the switch.
     */
    public static String commentMsgRecg(int code) {
        String msg = "证件无法识别";
        switch (code) {
            case -1:
                msg = "指针内存错误";
                break;
            case -2:
                msg = "队列内存错误";
                break;
            case -3:
                msg = "内存分配错误";
                break;
            case -4:
                msg = "不可识别的证件";
                break;
            case -5:
                msg = "在证件中没有文字内容";
                break;
            case -6:
                msg = "临时数据错误";
                break;
        }
        return msg;
    }
}
