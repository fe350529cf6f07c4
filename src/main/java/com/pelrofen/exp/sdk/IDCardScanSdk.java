/*
 * Initializes the native ExpScanner engine from an app key and decides whether the app is
 * authorized, returning a numeric result code. initIDCardScan is the entry point; while isNewKay
 * is set it works on the shared AuthState from AuthHolder, choosing a path by whether the key
 * contains a hyphen or starts with "newAuth", then maps negative native codes to the public
 * constants, logs a diagnostic block and wipes the per-key storage on failure. The other branch
 * works on this object's fields: it derives an MD5 signature of the package certificate and a
 * persisted device id, runs the older engine init, and checks a server JSON reply cached in
 * SharedPreferences, refreshing it over HTTP on the calling thread or in background threads.
 * Characters around the key's last hyphen carry a report type, an expiry value and a ROT13 vendor
 * id.
 */
package com.pelrofen.exp.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.bonree.agent.android.engine.external.HttpInstrumentation;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;
import com.pelrofen.exp.sdk.utils.LogUtils;
import com.pelrofen.nativelib.ExpScanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@Instrumented
public class IDCardScanSdk {
    private static final String TAG = "SDK";

    /**
     * Sent as the PV parameter of the usage report URL.
     */
    public static final String VERSION = "1.0.10.20170505";
    /**
     * Report types are parsed from the key by getReportType and dispatched in reportCheck;
     * TYPE_REPORT_EVERY_WEEK has a case there that takes no action.
     */
    public final int TYPE_NO_REPORT = 0;
    public final int TYPE_REPORT_EVERY_TIME = 1;
    public final int TYPE_REPORT_AFTER_YEAR = 2;
    public final int TYPE_REPORT_EVERY_WEEK = 3;
    /**
     * Sent as the P parameter of the usage report URL.
     */
    public final String sSdkName = "IDCardSDK";
    /**
     * Hashed device id set on the older initialization path and sent as the ID parameter of the
     * usage report.
     */
    public String sClientId;
    /**
     * Replaced by the ROT13-decoded suffix of a hyphenated key when one is present; sent as the VE
     * parameter of the report.
     */
    public static String sVendorId = "ScanVendor";

    /**
     * Result codes returned from initialization; negative native engine codes are translated into
     * these, while 302 and 303 are returned as bare literals elsewhere.
     */
    public final static int AUTH_SUCCESS = 0;
    public final static int ERROR_PACKAGENAME = 101;
    public final static int ERROR_APP_KEY = 102;
    public final static int ERROR_EXPIRED = 103;
    public final static int ERROR_DEVICE_NUM_LIMITED = 104;
    public final static int ERROR_SIGNATURE = 201;
    public final static int ERROR_INNER = 202;
    public final static int SERVER_ERROR = 203;
    public final static int INTERNET_ERROR = 204;
    public final static int ERROR_APP = 205;
    public String appKey;
    public String signature;
    public String pkg;
    /**
     * Assigned by the older initialization path and by initIDCard; getDeviceId and the report/auth
     * helpers read it, so it must be set before they run.
     */
    public SharedPreferences mStorage;

    private final String PREFERENCE_NAME = "IDCardScanSDK";
    private final String KEY_DEVICEID = "DEVICEID";
    private final String KEY_AUTHINFO = "AUTHINFO";
    /**
     * Cached authorization replies are kept under two separate keys: KEY_AUTHINFO for offline keys
     * and KEY_AUTHINFO_OPEN for open-API and "newAuth" keys.
     */
    private final String KEY_AUTHINFO_OPEN = "AUTHINFOOPENNEW";
    /**
     * Set to true only after a successful engine init in the older path or in initIDCard.
     */
    public boolean mCheckAvaiable = false;
    public int type_of_report = TYPE_NO_REPORT;


    /**
     *   应用的appkey
     *
     * @param context
     * @param key       appkey
     * @return 返回错误码，
                 0  校验成功，
                 非0 校验失败
     */
    public int initIDCardScan(Context context, String key) {
        // isNewKay starts out true, so this shared-state path runs unless the field is changed.
        if (isNewKay) {
            // AuthState.code is static, so the result of one call stays visible to the next call
            // and to any other reader.
            AuthState state = AuthHolder.state;
            LogUtils.log("InitEngine() called with: context = [" + context + "], appKey = [" + key + "]");
            try {
                // Keys without a hyphen use a SharedPreferences file named after the key itself,
                // so each key gets its own cached device id and authorization.
                if (!key.contains("-")) {
                    state.storage = context.getSharedPreferences(key, Context.MODE_PRIVATE);
                    state.deviceId = state.storage.getString("sp_deviceid", null);
                    // A stored device id is reused only when it is exactly 64 characters long;
                    // anything else is regenerated and saved.
                    if (state.deviceId == null || state.deviceId.length() != 64) {
                        state.deviceId = DeviceUtil.createDeviceId(context);
                        state.storage.edit().putString("sp_deviceid", state.deviceId).apply();
                    }
                    LogUtils.log(state.deviceId);
                    state.authorizationDes = state.storage.getString("sp_authorizationDes", "");
                    // Keys not starting with "newAuth" go through initLegacyKey, whose result
                    // becomes the shared code.
                    if (!key.startsWith("newAuth")) {
                        AuthState.code = state.initLegacyKey(context, key);
                    } else {
                        // A cached authorization description is parsed first; the engine is
                        // initialized only if a key is available afterwards.
                        if (!TextUtils.isEmpty(state.authorizationDes)) {
                            LogUtils.log(state.authorizationDes);
                            state.parseAuthorization(state.authorizationDes);
                        }
                        if (!TextUtils.isEmpty(state.key)) {
                            String[] auth_code = new String[]{"10000", "A1", "10001", "A2", "100", "B1", "101", "B2"};
                            byte[] pFlag = new byte[1];
                            LogUtils.log("versionid:", ExpScanner.GetVersion());
                            AuthState.code = ExpScanner.InitEngine(context, "sf", auth_code, state.key, pFlag, state.deviceId);
                            LogUtils.log(state.key, AuthState.code);
                        }
                        // The cache time is in seconds; the default 0 means no cache, and any
                        // current time exceeds it, so a fresh authorization request is made.
                        long cacheTime = state.storage.getLong("sp_app_key_cache_time", 0L);
                        long currentTime = System.currentTimeMillis() / 1000;
                        LogUtils.log(currentTime, cacheTime);
                        // 初始化失败或缓存过期时重新申请授权
                        if (AuthState.code != 0 || currentTime > cacheTime) {
                            // After requesting authorization the engine init is repeated with
                            // whatever key is now held, and its code replaces the earlier one.
                            state.requestAuthorization(context, key);
                            if (!TextUtils.isEmpty(state.key)) {
                                String[] auth_code = new String[]{"10000", "A1", "10001", "A2", "100", "B1", "101", "B2"};
                                byte[] pFlag = new byte[1];
                                LogUtils.log("versionid:", ExpScanner.GetVersion());
                                AuthState.code = ExpScanner.InitEngine(context, "sf", auth_code, state.key, pFlag, state.deviceId);
                            }
                            LogUtils.log(state.key, AuthState.code);
                        }
                    }
                } else {
                    // Hyphenated keys use only the text before the first underscore when an
                    // underscore is present, e.g. "abc-1_x" gives "abc-1"; without one the whole
                    // key is used.
                    String[] parts = key.split("_");
                    if (parts.length >= 2) {
                        state.key = parts[0];
                    } else {
                        state.key = key;
                    }
                    // Hyphenated keys initialize the engine with an empty device id.
                    state.deviceId = "";
                    String[] auth_code = new String[]{"10000", "A1", "10001", "A2", "100", "B1", "101", "B2"};
                    byte[] pFlag = new byte[1];
                    LogUtils.log("versionid:", ExpScanner.GetVersion());
                    AuthState.code = ExpScanner.InitEngine(context, "sf", auth_code, state.key, pFlag, state.deviceId);
                    LogUtils.log(state.key, AuthState.code);
                }
            } catch (Exception e) {
                // Exceptions are only logged; AuthState.code keeps whatever value it held when the
                // failure happened.
                LogUtils.log(e.getMessage());
            }
            // Native codes -4 to -1 become 302, 103, 101 and 102; zero, positive values and other
            // negatives pass through unchanged.
            switch (AuthState.code) {
                case -4:
                    AuthState.code = 302;
                    break;
                case -3:
                    AuthState.code = ERROR_EXPIRED;
                    break;
                case -2:
                    AuthState.code = ERROR_PACKAGENAME;
                    break;
                case -1:
                    AuthState.code = ERROR_APP_KEY;
                    break;
            }
            // Builds a support log with a fixed Unicode-escaped heading followed by package,
            // signature, key, code, message text and any authorization description.
            int code = AuthState.code;
            String authorizationDes = state.authorizationDes;
            StringBuffer log = new StringBuffer();
            String packageName = context.getPackageName();
            String packageSignature = DeviceUtil.getPackageSignature(context, packageName);
            log.append("\u8bf7\u5c06\u4e0b\u9762\u65e5\u5fd7\u53d1\u9001\u7ed9ScanVendor\u6280\u672f\u652f\u6301\uff1a");
            log.append("Pkg:" + packageName + "\n");
            log.append("Sig:" + packageSignature + "\n");
            log.append("Appkey:" + key + "\n");
            log.append("code:" + code + "\n");
            log.append("msg:" + CommonUtil.commentMsg(code) + "\n");
            if (!TextUtils.isEmpty(authorizationDes)) {
                log.append("authorizationDes:" + authorizationDes + "\n");
            }
            LogUtils.log(log.toString());
            // Clears the description after logging so a stale value is not reported by a later
            // call.
            state.authorizationDes = "";
            String stateKey = state.key;
            LogUtils.log("getExpireDate() called with: key = [" + stateKey + "]");
            // Same expiry decoding as getExpireDate, but the default is "error" and the value is
            // only logged; e.g. five hex characters "0C350" give 50000 + 20002000 = 20052000.
            String expireDate = "error";
            if (!TextUtils.isEmpty(stateKey)) {
                try {
                    int lineNum = stateKey.lastIndexOf('-');
                    int date = Integer.parseInt(lineNum > 0 ? stateKey.substring(lineNum - 6, lineNum - 1)
                            : stateKey.substring(20, 25), 16) + 20002000;
                    expireDate = date < 20150000 ? null : "" + date;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.log(new Object[]{expireDate});
            // Any failure wipes the per-key storage, so the next call starts with no cached device
            // id, authorization or cache time.
            if (AuthState.code != 0) {
                SharedPreferences storage = state.storage;
                if (storage != null) {
                    storage.edit().clear().apply();
                }
            }
            return AuthState.code;
        } else {
            // Older path: uses this object's fields instead of the shared AuthState.
            appKey = key;
            if (appKey == null) {
                return ERROR_APP_KEY;
            }
            mStorage = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            pkg = context.getPackageName();
            signature = getSignature(context, pkg);
            debug(" pkg " + pkg + " " + signature);
            sClientId = getDeviceId(context);
            int lineNum = appKey.lastIndexOf("-");
            LogUtils.log("Test--linenum", lineNum + "");
            // A key goes to the offline engine init when its last hyphen is at index 26 or later,
            // or at index 0 with a length of at least 26; a key with no hyphen (index -1) or a
            // shorter prefix goes to openApiCheck.
            if ((lineNum == 0 && appKey.length() >= 26) || lineNum >= 26) {
                int res = initEngine(context, appKey);
                LogUtils.log("Test--Auth-code", res + "");
                if (res == IDCardScanSdk.AUTH_SUCCESS) {
                    // getReportType can return -1 for a non-digit, which differs from
                    // TYPE_NO_REPORT, so localCheck still runs in that case.
                    type_of_report = getReportType(appKey);
                    LogUtils.log("Test---type_of_report", type_of_report + "");
                    String vendorId = IDCardScanSdk.getVenodrId(appKey);

                    if (vendorId != null) {
                        IDCardScanSdk.sVendorId = vendorId;
                    }
                    IDCardScanSdk.this.reportCheck(context, type_of_report);

                    if (type_of_report != TYPE_NO_REPORT) {
                        // The local authorization result replaces the engine result as the
                        // returned code.
                        res = localCheck(context, signature, mStorage);
                    }
                    // Marked available once the engine init succeeded, whatever localCheck
                    // returned.
                    mCheckAvaiable = true;
                }
                return res;
            } else {
                int res = openApiCheck(context, appKey);
                if (res == IDCardScanSdk.AUTH_SUCCESS) {
                    mCheckAvaiable = true;
                    /****未授权认证****/
                    String secret = mSecret;
                    // mSecret holds the "secret" from the last authorization reply parsed by
                    // authCheckApi; the engine is initialized with it and that return value is not
                    // used.
                    initEngine(context, secret);
                    /****未授权认证****/
                }
                return res;
            }
        }
    }



    /*****************新版本适配*****************/
    private boolean isNewKay = true;
    /**
     * Holds the "secret" value of the most recent reply parsed by authCheck or authCheckApi.
     */
    private String mSecret = "";
    /**
     * Alternative initialization that uses a lower-case signature and a server reply cached under
     * KEY_AUTHINFO_OPEN, then calls ExpScanner.InitEngine with the device id.
     */
    private int initIDCard(Context context, String key) {
        appKey = key;
        mStorage = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        pkg = context.getPackageName();
        signature = getSignature(context, pkg).toLowerCase();
        deviceId = getDeviceId(context);
        LogUtils.log(TAG, "initIDCard: appKey0 " + appKey + ",signature " + signature);
        LogUtils.log(TAG, "initIDCard: pkg " + pkg);

        // Non-hyphen keys need online authorization; only those starting with "newAuth" are
        // accepted, others return 303.
        if(!isOpenApiKey(appKey)) {
            onlinekey = appKey;
            if (appKey.startsWith("newAuth")) {
                long currentTime = System.currentTimeMillis() / 1000;
                String authInfo = mStorage.getString(KEY_AUTHINFO_OPEN, "");
                if(!"".equals(authInfo)) {
                    // checkContent fills deadLine, error and the other reply fields, and also
                    // replaces appKey with the server's "appkey", which is the key later passed to
                    // InitEngine.
                    checkContent(authInfo);
                    // getAppKey stores this same concatenation before each request, so any change
                    // of device, key, package or signature invalidates the cache just like an
                    // expired deadline.
                    String comLine = deviceId + onlinekey + pkg + signature;
                    String comLineResult = mStorage.getString("DEVICEID_ONLINEKEY", "");
                    if (currentTime > deadLine || !comLine.equals(comLineResult)) {
                        mStorage.edit().clear().commit();
                        checkContent(getAppKey(context));
                    }
                } else {
                    // With no cached reply the request is made on the calling thread before
                    // continuing.
                    checkContent(getAppKey(context));
                }

                mStorage.getLong("APP_KEY_CACHE_TIME", 0);
                // Starts a background request whose reply replaces the cache for the next launch;
                // it does not affect this call's result.
                getAppKeyCache(context);

                // Uses the error field set by the last checkContent; it stays SERVER_ERROR if no
                // reply was ever parsed.
                if (error != AUTH_SUCCESS) {
                    LogUtils.log(TAG, "initIDCard: error " + error);
                    return error;
                }
            } else {
                return 303;
            }
        } else {
            // Hyphenated keys skip the server and use an empty device id, with reporting driven by
            // the key itself.
            deviceId = "";
            type_of_report = getReportType(appKey);
            LogUtils.log("Test---type_of_report", type_of_report + "");
            String vendorId = getVenodrId(appKey);
            if (vendorId != null) {
                IDCardScanSdk.sVendorId = vendorId;
            }
            reportCheck(context, type_of_report);
        }
        String[] auth_code = new String[]{"10000", "A1", "10001", "A2", "100", "B1", "101", "B2"};
        byte[] pFlag = new byte[1];

        LogUtils.log("versionid:", ExpScanner.GetVersion());//查看版本信息
        System.out.println("versionid1");
        int error = ExpScanner.InitEngine(context, "sf", auth_code, appKey, pFlag, deviceId);
        // Both 0 and 1 count as success and are returned as 0; -1 to -4 map as in initIDCardScan,
        // other codes pass through.
        switch (error) {
            case -1:
                error = ERROR_APP_KEY;
                break;
            case -2:
                error = ERROR_PACKAGENAME;
                break;
            case -3:
                error = ERROR_EXPIRED;
                break;
            case -4:
                error = 302;
                break;
            case 0:
                mCheckAvaiable = true;
                break;
            case 1:
                mCheckAvaiable = true;
                error = 0;
                break;
        }
        // The mapped code is stored before the package/signature/key log is built from it.
        CommonUtil.code = error;
        String lLog = CommonUtil.getPkgSigKeyLog(context, appKey);
        LogUtils.log("scanvendorlog:", lLog);
        LogUtils.log(TAG, "initIDCard: InitEngine " + error);
        return error;
    }

    /**
     * Returns true for null or when the string holds more than ten '0' characters anywhere, e.g.
     * "0000000000001" has 12 and counts as zeros.
     */
    private boolean isZeros(String str) {
        if (str == null) return true;
        char[] chars = str.toCharArray();
        int count = 0;
        for (char c : chars) {
            if (c == '0') count++;
        }
        return count > 10;
    }

    private boolean isOpenApiKey(String key) {
        return key.contains("-");
    }

    private void debug(String content) {
        LogUtils.log("SDK", content);
    }

    /**
     *  判断机器是否存在导航栏
     * @param context
     * @return true(存在) false(不存在)
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Returns false only when the device reports both a permanent menu key and a back key;
        // every other combination is treated as having a navigation bar.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (hasMenuKey && hasBackKey) {
            return false;
        } else {
            return true;
        }
    }

    public String getSDKVersion() {
        if (isNewKay) {
            // The version string appends the native library version to a fixed prefix chosen by
            // isNewKay.
            return "ScanVendor_Android_Phone_Bar_Pro_PreviewReco_newAuth_v7.0.2.2022.09.28_" + ExpScanner.GetVersion();
        } else {
            return "ScanVendor_Android_Phone_Bar_Pro_PreviewReco_newAuth_v6.6.6.2022.03.30_" + ExpScanner.GetVersion();
        }
    }




    //------------------------------------------------------------------常用方法
    private String stringMD5(byte[] byteStr) {
        // Returns the upper-case hex MD5 of the bytes, or null if the digest cannot be created.
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteStr);
            return byteArrayToHex(messageDigest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] resultCharArray = new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            // Masking with 0xf after the shift removes sign extension, so byte -1 becomes "FF"
            // rather than indexing out of range.
            resultCharArray[index++] = hexDigits[b >> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        return new String(resultCharArray);
    }

    /**
     * MD5 of the first signing certificate of the package; null when the package has no signatures
     * or the lookup throws.
     */
    private String getSignature(Context context, String pName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pName, PackageManager.GET_SIGNATURES);
            Signature[] sources = packageInfo.signatures;
            if (sources.length > 0) {
                return  stringMD5(sources[0].toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Requires mStorage to be set already; it both reads the cached id and writes the new one.
     */
    public String getDeviceId(Context context) {
        String id = null;
        // 仅复用长度为64的已存设备ID，否则重新生成
        String storedId = mStorage.getString(KEY_DEVICEID, null);
        if (storedId != null && storedId.length() == 64) {
            return storedId;
        }
        // id is still null here, so the serial number lookup through the hidden SystemProperties
        // class is attempted on every call that misses the cache.
        if (TextUtils.isEmpty(id) || isZeros(id)) {
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method get = systemProperties.getMethod("get", String.class);
                Object invokeResult = get.invoke(systemProperties, "ro.serialno");
                id = (String) invokeResult;
            } catch (Exception e) {
                LogUtils.log("ro.serialno", "ro.serialno error");
            }
        }
        // Falls back to ANDROID_ID, then to the current time in milliseconds, so some non-empty
        // value is always hashed.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            id = System.currentTimeMillis() + "";
        }
        try {
            // If hashing throws, the raw id is stored; since a stored id is reused only at length
            // 64, an id of another length is rebuilt on each call.
            id = DeviceUtil.hashId(id, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mStorage.edit().putString(KEY_DEVICEID, id).commit();
        return id;
    }


    /**
     * Dispatches the report type parsed from the key; -1 or any unknown value matches no case and
     * sends nothing.
     */
    public void reportCheck(Context context, int type) {
        switch (type) {
            case TYPE_NO_REPORT:
                break;
            case TYPE_REPORT_EVERY_TIME:
                sendReport();
                break;
            case TYPE_REPORT_AFTER_YEAR:
                reportLogAfterYear(context);
                break;
            case TYPE_REPORT_EVERY_WEEK:
                break;
        }

    }

    // ROT13 字母转换
    public static char convert(char source) {
        // Rotates ASCII letters by 13 within their case and leaves other characters unchanged,
        // e.g. 'n' becomes '{' after adding 13, which wraps to '{' - 'z' + 'a' - 1 = 'a'.
        char dest = source;
        if (source >= 'a' && source <= 'z') {
            dest += 13;
            if (dest > 'z')
                dest = (char) (dest - 'z' + 'a' - 1);
        } else if (source >= 'A' && source <= 'Z') {
            dest += 13;
            if (dest > 'Z')
                dest = (char) (dest - 'Z' + 'A' - 1);
        }

        return dest;
    }

    /**
     * Applies ROT13 to every character after the last hyphen, e.g. "...-nop" gives "abc"; returns
     * null when there is no hyphen or it is at index 0.
     */
    public static String getVenodrId(String key) {
        String res = null;
        int start = key.lastIndexOf('-');
        if (start > 0) {
            try {
                String vendor_id_origin = key.substring(start + 1);
                char[] vendor_id_array = new char[vendor_id_origin.length()];

                for (int i = 0; i < vendor_id_origin.length(); i++) {
                    vendor_id_array[i] = IDCardScanSdk.convert(vendor_id_origin.charAt(i));
                }

                res = new String(vendor_id_array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Reads the digit just before the last hyphen, or the last character when the hyphen is
     * missing or at index 0; e.g. "xxxx3-abc" gives 3, and a non-digit leaves -1.
     */
    public static int getReportType(String key) {
        int res = -1;
        int lineNum = key.lastIndexOf('-');
        try {
            if (lineNum > 0) {
                res = Integer.parseInt(key.substring(lineNum - 1, lineNum));
            } else {
                res = Integer.parseInt(key.substring(key.length() - 1, key.length()));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Decodes five hex characters ending one before the last hyphen, or at positions 20 to 24
     * without one, and adds 20002000; values below 20150000 give null and unparsable text gives
     * "error".
     */
    public static String getExpireDate(String key) {
        String res = "";
        int lineNum = key.lastIndexOf('-');
        try {
            String dateStr = "";
            if (lineNum > 0) {
                dateStr = key.substring(lineNum - 6, lineNum - 1);
            } else {
                dateStr = key.substring(20, 25);
            }
            int date = Integer.parseInt(dateStr, 16) + 20002000;
            if (date < 20150000) {
                res = null;
            } else {
                res += date;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            res = "error";
        }
        return res;
    }
    /**
     * Non-hyphen key sent to the authorization server as "online_key".
     */
    private String onlinekey = "";
    private String deviceId = "";
    private String aesKeyValueString = "4545312";

    /**
     * Deadline from the last parsed reply, compared with the current time in seconds.
     */
    private long deadLine = 0;
    /**
     * Result of the last parsed reply; stays SERVER_ERROR until checkContent runs.
     */
    private int error = SERVER_ERROR;
    private int credit = 0;

    private String msg = "";
    private String secret_id = "";
    private String package_id = "";

    /**
     * On a background thread, requests a fresh reply; error 0 caches it with a time seven days
     * ahead, any other error or a missing "error" clears both the cached reply and the time.
     */
    private void getAppKeyCache(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String back = getAppKey(context);

                    // An empty or malformed reply throws JSONException here, so nothing is written
                    // and the old cache is kept.
                    JSONObject jsonObject = new JSONObject(back);
                    if (jsonObject.has("credit")) {

                        jsonObject.getInt("credit");
                    }
                    if (jsonObject.has("deadLine")) {
                        jsonObject.getLong("deadLine");
                    }
                    if (jsonObject.has("msg")) {

                        jsonObject.getString("msg");
                    }
                    if (jsonObject.has("secret_id")) {
                        jsonObject.getString("secret_id");
                    }
                    if (jsonObject.has("package_id")) {
                        jsonObject.getString("package_id");
                    }
                    if (jsonObject.has("appkey")) {
                        jsonObject.getString("appkey");
                    }
                    // This local error shadows the field, so the background thread never changes
                    // the value initIDCard checks.
                    int error;
                    if (jsonObject.has("error")) {
                        error = jsonObject.getInt("error");
                    } else {
                        error = -1;
                    }
                    if (error != AUTH_SUCCESS) {
                        mStorage.edit()
                                .putString(KEY_AUTHINFO_OPEN, "")
                                .commit();
                        mStorage.edit()
                                .putLong("APP_KEY_CACHE_TIME", 0)
                                .commit();
                    } else {
                        long currentTime = System.currentTimeMillis() / 1000;

                        currentTime += 7 * 24 * 60 * 60;  //缓存7天

                        mStorage.edit()
                                .putLong("APP_KEY_CACHE_TIME", currentTime)
                                .commit();

                        mStorage.edit()
                                .putString(KEY_AUTHINFO_OPEN, back)
                                .commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Copies each reply field into the matching member, resetting missing ones to defaults so
     * values from an earlier reply do not linger; a missing "error" becomes -1.
     */
    private void checkContent(String authInfo) {

        try {
            JSONObject jsonObject = new JSONObject(authInfo);
            if (jsonObject.has("credit")) {
                credit = jsonObject.getInt("credit");
            } else {
                credit = 0;
            }
            if (jsonObject.has("deadLine")) {
                deadLine = jsonObject.getLong("deadLine");
            } else {
                deadLine = 0;
            }
            if (jsonObject.has("msg")) {

                msg = jsonObject.getString("msg");
            } else {
                msg = "";
            }
            if (jsonObject.has("secret_id")) {
                secret_id = jsonObject.getString("secret_id");
            } else {
                secret_id = "";
            }
            if (jsonObject.has("package_id")) {
                package_id = jsonObject.getString("package_id");
            } else {
                package_id = "";
            }
            if (jsonObject.has("appkey")) {
                appKey = jsonObject.getString("appkey");
            } else {
                appKey = "";
            }
            if (jsonObject.has("error")) {
                error = jsonObject.getInt("error");
            } else {
                error = -1;
            }
        } catch (JSONException e) {
            // On malformed JSON, fields set before the failure keep their new values and the rest
            // keep their old ones; an empty string changes none.
            e.printStackTrace();
        }
    }

    private String getAppKey(Context context) {
        try {

            // Records the device/key/package/signature combination before the request so
            // initIDCard can detect later changes.
            mStorage.edit().putString("DEVICEID_ONLINEKEY", deviceId + onlinekey + pkg + signature).commit();
            JSONObject json = new JSONObject();
            json.put("deviceid", deviceId);
            json.put("online_key", onlinekey);
            json.put("package_id", pkg);
            json.put("secret_id", signature);
            // The request signature comes from the native library, computed from the device id and
            // online key.
            json.put("signature_md5", ExpScanner.GenerateSignature(context, deviceId, onlinekey));
            return sendPost("https://api.scanvendor.example/boss/sdk/authorization/apply", JSONObjectInstrumentation.toString(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also returns "" when JSON building fails; sendPost itself returns "" on network failure.
        return "";
    }

    /**
     * Formats a millisecond timestamp string in the default time zone, e.g. "0" gives the epoch
     * instant; non-numeric input throws NumberFormatException.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Posts the given JSON body and joins the response lines without separators; any exception is
     * logged and whatever was read so far, often "", is returned.
     */
    public String sendPost(String downloadUrl, String parameterData) {
        StringBuilder response = new StringBuilder();
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        OutputStreamWriter wr = null;
        try {
            URL url = new URL(downloadUrl);
            urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("connection", "keep-alive");
            urlConnection.setUseCaches(false); //不缓存
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setDoOutput(true); // 需要输出
            urlConnection.setDoInput(true); // 需要输入
            // 连接
            urlConnection.connect();
            wr = new OutputStreamWriter(urlConnection.getOutputStream());
            wr.write(parameterData);
            wr.flush();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(new String(line.getBytes(),"UTF_8"));
            }
            reader.close();
            urlConnection.disconnect();
        } catch (Exception e) {
            LogUtils.log(TAG, "sendPost: " + e);
        } finally {
            try {
                if (wr != null) {
                    wr.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e){
                LogUtils.log(TAG, "sendPost: " + e);
            }
        }
        return response.toString();
    }
    /*****************新版本适配*****************/

    //------------------------------------------------------------------服务请求
    private int initEngine(Context context, String key) {
        String[] auth_code = new String[]{"10000", "A1", "10001", "A2", "100", "B1", "101", "B2"};
        byte[] pFlag = new byte[1];

        LogUtils.log("versionid:", ExpScanner.GetVersion());//查看版本信息
        System.out.println("versionid1");
        int res = ExpScanner.InitEngineOld(context, "sf", auth_code, key, pFlag);
        CommonUtil.code = res;
        String lLog = CommonUtil.getPkgSigKeyLog(context, key);
        LogUtils.log("scanvendorlog:", lLog);

        // Maps -1 to 102, -2 to 205 (unlike 101 in the newer path) and -3 to 103; -4 and other
        // codes are returned unchanged.
        if (res == -1) {
            res = ERROR_APP_KEY;
        } else if (res == -2) {
            res = ERROR_APP;
        } else if (res == -3) {
            res = ERROR_EXPIRED;
        }
        return res;
    }

    /**
     * Appends a newline after every line, including the last.
     */
    private String readContent(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new
                InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line + "\n");
        }
        return sb.toString();
    }

    /**
     * Returns the input unchanged if UTF-8 encoding is reported unsupported.
     */
    private String urlencode(String para) {
        String res = para;
        try {
            res = URLEncoder.encode(para, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return res;
    }

    public void reportLogAfterYear(Context context) {
        // The first call stores the current time as the install time; later calls read it back.
        long lLong = mStorage.getLong("PELROFEN-SDK-INSTALL-TIME", -1);
        if (lLong == -1) {
            lLong = System.currentTimeMillis();
            mStorage.edit()
                    .putLong("PELROFEN-SDK-INSTALL-TIME", lLong)
                    .commit();
        }

        // The 365L keeps the product in long: 365 * 24 * 60 * 60 * 1000 = 31,536,000,000 exceeds
        // the int range; once a year has passed a report is sent on every call.
        lLong += 365L * 24 * 60 * 60 * 1000;
        if (System.currentTimeMillis() > lLong) {
            sendReport();
        }
    }

    /**
     * Sends the report on a new thread so initialization does not wait for the network; failures
     * are only printed.
     */
    public void sendReport() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    report();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Issues the report request and logs only the HTTP status; the returned value is never
     * assigned, so it is always null.
     */
    private String report() {
        String response = null;
        try {
            String lang = Locale.getDefault().toString().toLowerCase();
            // Keeps at most five characters of the lower-cased locale, e.g. "zh_cn_#hans" becomes
            // "zh_cn".
            lang = lang.substring(0, lang.length() > 5 ? 5 : lang.length());
            String url = "https://download.scanvendor.example/app/query_updates2?ID=" + urlencode(sClientId) + "&PL=" + urlencode("Android"
                    + Build.VERSION.RELEASE) + "&PV=" + VERSION + "&P=" + sSdkName + "&VE=" + sVendorId + "&M="
                    + urlencode(Build.MODEL) + "&L=" + Locale.getDefault().getCountry() + "&LANG=" + lang;
            URL lURL = new URL(url);
            HttpURLConnection urlConn = (HttpURLConnection) HttpInstrumentation.openConnection(lURL.openConnection());
            urlConn.setConnectTimeout(3 * 1000);
            urlConn.setReadTimeout(3 * 1000);

            int reponseCode = urlConn.getResponseCode();
            urlConn.disconnect();
            LogUtils.log("report info: ", "" + url);
            LogUtils.log("report code", "" + reponseCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /****授权流程开始****/
    private int authCheck(String content, String signature, Context context, String packageName, String key, boolean isKey) {
        int res = IDCardScanSdk.AUTH_SUCCESS;

        try {
            JSONObject object = new JSONObject(content);
            // optInt returns 0 when "error" is absent, so a reply without it is treated as
            // success.
            int error = object.optInt("error");
            String secret = object.optString("secret");
            long deadline = object.optLong("deadLine");
            /****未授权认证start****/
            mSecret = secret;
            /****end****/
            if (isKey) {
                if (error == 0) {
                    LogUtils.log("secret:", "secret:" + secret + "," + "signature：" + signature);
                    // The secret is compared after removing colons and upper-casing, e.g. "ab:cd"
                    // must equal "ABCD"; an empty secret skips the check.
                    if (!TextUtils.isEmpty(secret) && !TextUtils.equals(signature, secret.replace(":", "").toUpperCase())) {
                        res = IDCardScanSdk.ERROR_SIGNATURE;
                        LogUtils.log("secret:", "secret:" + secret + "," + "signature：" + signature);
                    }
                } else {
                    res = error;
                }
            } else {
                // A cached expired error forces a refresh on the calling thread and returns its
                // result; a passed deadline only starts a background refresh and still returns
                // success.
                if (error == IDCardScanSdk.ERROR_EXPIRED) {
                    res = authAndPostData(context, packageName, key, signature, mStorage);
                } else {
                    long currentTime = System.currentTimeMillis() / 1000;
                    long tmpDeadLine = deadline * 1000;
                    IDCardScanSdk.stampToDate(tmpDeadLine + "");
                    LogUtils.log("Test-Time:", "currentTime:" + currentTime + "," + "deadLine：" + deadline);
                    if (currentTime > deadline) {
                        authAndPostDataInBackground(context, packageName, key, signature, mStorage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure yields ERROR_INNER.
            return ERROR_INNER;
        }
        return res;
    }

    /**
     * Checks in order: server error, then signature, then deadline in seconds; a missing deadline
     * reads as 0 and so counts as expired.
     */
    private int authCheckApi(String content, String signature) {
        int res = IDCardScanSdk.AUTH_SUCCESS;

        try {
            JSONObject object = new JSONObject(content);
            int error = object.optInt("error");
            String secret = object.optString("secret");
            long deadline = object.optLong("deadLine");
            mSecret = secret;
            long currentTime = System.currentTimeMillis() / 1000;
            if (error != 0) {
                res = error;
            } else if (!TextUtils.isEmpty(secret) && !TextUtils.equals(signature, secret.replace(":", "").toUpperCase())) {
                res = ERROR_SIGNATURE;
            } else if (currentTime > deadline) {
                res = ERROR_EXPIRED;
            }

            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return IDCardScanSdk.ERROR_INNER;
        }
    }

    private void saveAuthInfo(String content, SharedPreferences storage) {
        storage.edit()
                .putString(KEY_AUTHINFO, content)
                .commit();
    }

    private void saveAuthInfoApi(String content, SharedPreferences storage) {
        storage.edit()
                .putString(KEY_AUTHINFO_OPEN, content)
                .commit();
    }

    /**
     * The reply is cached before it is checked, so a rejected reply is also stored; a non-200
     * status is returned as the code itself, e.g. 500.
     */
    private int authAndPostData(Context context, String packageName, String appKey, String signature, SharedPreferences storage) {
        HttpURLConnection conn = null;
        String urlStr = null;
        InputStream inputStream;
        String content = null;
        try {
            String appInfo = "app_id:" + packageName + "\ndevice_id:" + getDeviceId(context) + "\napp_key:" + appKey;
            urlStr = "https://bcrs.scanvendor.example/bcr/BCRSDK_Update_Usage_2?app_key=" + appKey + "&app_id=" + packageName;
            LogUtils.log("Test---HTTP--urlStr", "" + urlStr);
            LogUtils.log("Test---HTTP--postData", "" + appInfo);
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            conn.setRequestMethod("POST");
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(appInfo.getBytes());
            int code = conn.getResponseCode();
            LogUtils.log("Test---HTTP--CODE", "" + code);
            if (code == 200) {
                inputStream = conn.getInputStream();
                content = readContent(inputStream);
                saveAuthInfo(content, storage);
                return authCheck(content, signature, context, packageName, appKey, true);
            }
            return code;
        } catch (UnknownHostException e) {
            return IDCardScanSdk.INTERNET_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Unknown host and any other exception both end as INTERNET_ERROR.
        return IDCardScanSdk.INTERNET_ERROR;
    }

    /**
     * Same request as authAndPostData, but caches under KEY_AUTHINFO_OPEN, enables output
     * explicitly and maps any non-200 status to SERVER_ERROR.
     */
    private int authAndPostDataApi(Context context, String packageName, String appKey, String signature, SharedPreferences storage) {
        HttpURLConnection conn = null;
        String urlStr = null;
        InputStream inputStream;
        String content = null;
        try {
            String appInfo = "app_id:" + packageName + "\ndevice_id:" + getDeviceId(context) + "\napp_key:" + appKey;
            urlStr = "https://bcrs.scanvendor.example/bcr/BCRSDK_Update_Usage_2?app_key=" + appKey + "&app_id=" + packageName;
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(appInfo.getBytes());
            int code = conn.getResponseCode();
            if (code == 200) {
                inputStream = conn.getInputStream();
                content = readContent(inputStream);
                saveAuthInfoApi(content, storage);
                return authCheckApi(content, signature);
            }
            return SERVER_ERROR;
        } catch (UnknownHostException e) {
            return IDCardScanSdk.INTERNET_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return IDCardScanSdk.INTERNET_ERROR;
    }

    /**
     * The result is discarded; only the cached reply it writes affects later checks.
     */
    private void authAndPostDataInBackground(final Context context, final String packageName, final String appKey, final String signature, final SharedPreferences storage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                authAndPostData(context, packageName, appKey, signature, storage);
            }
        }).start();
    }

    private void authAndPostDataInBackgroundApi(final Context context, final String packageName, final String appKey, final String signature, final SharedPreferences storage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                authAndPostDataApi(context, packageName, appKey, signature, storage);
            }
        }).start();
    }

    /**
     * With no cached reply, a download starts in the background and success is returned for this
     * call.
     */
    private int localCheck(Context context, String signature, SharedPreferences storage) {
        String content = storage.getString(KEY_AUTHINFO, null);
        if (!TextUtils.isEmpty(content)) {
            LogUtils.log("Test--Local-content", "" + content);
            return authCheck(content, signature, context, pkg, appKey, false);
        } else {
            LogUtils.log("Test-Local-No-content", "");
            authAndPostDataInBackground(context, pkg, appKey, signature, mStorage);
        }

        return IDCardScanSdk.AUTH_SUCCESS;
    }

    /**
     * With no cached reply, ERROR_EXPIRED is returned so openApiCheck falls back to a download on
     * the calling thread.
     */
    private int localCheckApi(Context context, String signature, SharedPreferences storage) {
        String content = storage.getString(KEY_AUTHINFO_OPEN, null);
        if (!TextUtils.isEmpty(content)) {
            return authCheckApi(content, signature);
        } else {
            return ERROR_EXPIRED;
        }
    }

    private int openApiCheck(Context context, String key) {
        int res = ERROR_INNER;
        SharedPreferences storage = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String packageName = context.getPackageName();
        String signature = getSignature(context, packageName);
        debug(" pkg " + packageName + " " + signature);
        // A valid cached reply is used at once and refreshed in the background; otherwise the call
        // waits on the network and returns that result.
        res = localCheckApi(context, signature, storage);
        if (res != AUTH_SUCCESS) {
            res = authAndPostDataApi(context, packageName, key, signature, storage);
        } else {
            authAndPostDataInBackgroundApi(context, packageName, key, signature, storage);
        }

        return res;
    }
}
