/*
 * Static helpers for the SDK. They map numeric init and recognition codes to Chinese messages,
 * hash the app's first signing certificate with MD5, and build a support log from the package
 * name, signature hash, app key and last init result. The public static fields webLoginfo and code
 * are shared state that other code sets. getPkgSigKeyLog reads them, and includes code only once
 * it differs from its initial -100. The log text is also written to one file under external
 * storage, stamped with the current date and replacing the earlier contents.
 */
package com.pelrofen.exp.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Calendar;

public class CommonUtil {
    /**
     * Shared mutable text; when it is non-empty, getPkgSigKeyLog adds it as the web response line.
     */
    public static String webLoginfo = "";
    /**
     * The value -100 means no init code has been recorded; any other value makes getPkgSigKeyLog
     * add the code and its commentMsg text.
     */
    public static int code = -100;
    /**
     * Evaluated once at class load; writeEror_to_txt creates this directory on demand and keeps a
     * single log file in it.
     */
    public static final String DIR_LOG_RESULT = Environment.getExternalStorageDirectory()
            + "/DemoLog/";


    /**
     * Turns each byte into two uppercase hex digits, high nibble first, so the output is twice the
     * input length.
     */
    private static String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] resultCharArray = new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            // The >>> binds tighter than &, so the sign-extended int is shifted and then masked to
            // its high nibble; byte 0xAB (-85) yields 0xA here and 0xB below, giving "AB".
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }

        return new String(resultCharArray);
    }
    /**
     * Returns null for any code not listed. Several codes share one message, such as 102 and -2,
     * or 103 and -3.
     */
    public static String commentMsg(int value) {
        String msg =null;
        switch (value) {
            case 102://包名出错
                msg = "包名有误";
                break;
            case 103:
                msg = "超过时间限制";
                break;
            case 101://包名或者签名出错
                msg = "包名或者签名有误";
                break;
            case 104:
                msg = "达到设备限制";
                break;
            case -1://Appkey错误
                msg = "AppKEY错误";
                break;
            case -2:
                msg = "包名有误";
                break;
            case -3:
                msg = "超过时间限制";
                break;
            case 204:
                msg = "网络错误";
                break;
            case 203:
                msg = "服务器错误";
                break;
            case 0:
                msg = "初始化成功";
                break;
            case 302:
                msg = "未授权sdk";
                break;
            case 202:
                msg = "其他错误";
                break;
            case 201:
                msg = "签名有误";
                break;
            case 205:
                msg = "包名/签名错误";
                break;
        }
        return msg;
    }

    /**
     * Unlike commentMsg, never returns null, because any value outside -1 through -6 falls to the
     * default message.
     */
    public static String commentMsgRecg(int value){
        String msg =null;
        switch (value) {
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
            default:
                msg = "证件无法识别";
                break;
        }
        return msg;
    }

    /**
     * Deletes a file, or a directory tree depth first; returns without action on null or on a path
     * that is neither a file nor a listable directory. Results of File.delete are not checked.
     */
    public static void deleteAll(File file) {
        if (file == null || (!file.isFile() && file.list() == null))
            return;
        if (file.isFile() || file.list().length == 0) {
            file.delete();
        } else {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteAll(files[i]);
                files[i].delete();
            }
            // Skips the final delete when the directory is already gone.
            if (!file.exists())
                return;
            file.delete();
        }
    }

    /**
     * Builds a multi-line diagnostic string and also writes it to the log file; a failed write is
     * swallowed, so the string is still returned. The Pkg and Sig lines are left out when null,
     * for example when the signature lookup fails.
     */
    public static String getPkgSigKeyLog(Context context, String appkey){
        StringBuffer sb = new StringBuffer();
        String Pkg = context.getPackageName();
        String Sig = getSignature(context, Pkg);
        sb.append("请将下面日志发送给Demo技术支持：");
        sb.append(Pkg != null ? "Pkg:" + Pkg + "\n" : "");
        sb.append(Sig != null ? "Sig:" + Sig + "\n" : "");
        sb.append("Appkey:" + appkey + "\n");
        // Only keys of 26 or more characters get an expiry line. appkey must be non-null here.
        if (appkey.length() >= 26) {
            sb.append("ExpireDate:" + IDCardScanSdk.getExpireDate(appkey) + "\n");
        }
        if (!TextUtils.isEmpty(webLoginfo)) {
            sb.append("web response:" + webLoginfo + "\n");
        }
        if(code!=-100) {
            sb.append("init code:" + code + "\n");
            sb.append("init msg:" + CommonUtil.commentMsg(code) + "\n");
        }
        try {
            writeEror_to_txt(sb.toString());
        }catch (IOException e1){
        }
        return sb.toString();
    }

    /**
     * Returns the uppercase hex MD5 of the first signing certificate, or null for an empty
     * signature array or any exception, such as an unknown package.
     */
    private static String getSignature(Context context, String pkg) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo sigs = manager.getPackageInfo(pkg,
                    PackageManager.GET_SIGNATURES);
            Signature[] s = sigs.signatures;
            if (s.length > 0) {
                Signature mSignature = s[0];
                return stringMD5(mSignature.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 获取当前日期，格式为 年-月-日
     */
    public static String get_nowDate() {
        // Calendar.MONTH is zero based, hence the +1; fields are not zero padded, so the fifth of
        // March ends in "-3-5".
        Calendar time = Calendar.getInstance();
        int year = time.get(Calendar.YEAR);
        int month = time.get(Calendar.MONTH) + 1;
        int day = time.get(Calendar.DATE);

        String s_year = String.valueOf(year);
        String s_month = String.valueOf(month);
        String s_day = String.valueOf(day);

        return (s_year + "-" + s_month + "-" + s_day);

    }

    /**
     * Returns null instead of throwing if the digest cannot be computed.
     */
    private static String stringMD5(byte[] apkbyte) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(apkbyte);
            return byteArrayToHex(digester.digest());
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Opens the file with append set to false, so each call replaces the previous entry; the line
     * is prefixed with get_nowDate and ends with CRLF. An IOException from the write is only
     * printed, but one from createNewFile or close reaches the caller.
     */
    public static void writeEror_to_txt(String error) throws IOException {
        File dirPath = new File(DIR_LOG_RESULT);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        File file = new File(DIR_LOG_RESULT + "DemoLog" + ".txt");
        if (!file.exists()) {
            file.createNewFile();
        }

        FileWriter filerWriter = null;
        String context = "时间:" + get_nowDate() + "---error:" + error;// 加入当前时间
        try {
            filerWriter = new FileWriter(file, false);
            filerWriter.write(context + "\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (filerWriter != null) {
                filerWriter.close();
            }
        }
    }

}
