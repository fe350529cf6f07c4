/*
 * Wraps a native encryption helper behind a lazily created singleton. initEncryptLib reads the
 * stored user token, public key and app version, then configures the helper with the server host,
 * port and an environment tag. The static encryptData and decryptData then transform request and
 * response strings. A static flag holds the setup result, and initEncryptLib returns it. Failures
 * are logged and turned into false, an empty string or the original input instead of being thrown.
 */
package com.prisalin.agentapp2;

import android.text.TextUtils;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;
import com.prisalin.modulemarketbase.BaseApplication;

import org.json.JSONObject;

@Instrumented
public class EncryptManager {
    private static EncryptManager instance = null;
    public static final String TAG = "sc1";
    /**
     * Only initEncryptLib writes this flag. A non-zero configureServer result leaves the previous
     * value in place.
     */
    private static boolean initialized = false;

    private EncryptManager() {
    }

    public static EncryptManager getInstance() {
        if (instance == null) {
            instance = new EncryptManager();
        }
        return instance;
    }

    public boolean initEncryptLib() {
        try {
            String userToken = UserManager.getPrefs().getString("user_token", "");
            String userPublicKey = UserManager.getPrefs().getString("user_public_key", "");
            String versionName = AppConfig2.getVersionName();
            // If any of the three is empty, the library is marked uninitialized and the helper is
            // not called.
            if (StringUtils.isAnyEmpty(userToken, userPublicKey, versionName)) {
                initialized = false;
            } else {
                LogUtils.info(TAG, "start init lib encrypt");
                // The port setting must parse as an int; a NumberFormatException falls into the
                // catch and clears the flag. A return of 0 means success. The last argument is uat
                // in test mode and pro otherwise.
                if (EncryptionHelper.configureServer(BaseApplication.getApplication(), EnvironmentConfig.getConfigValue("server_ip_dn"), Integer.parseInt(EnvironmentConfig.getConfigValue("server_port")), userToken, versionName, userPublicKey, "agent_app", EnvironmentConfig.isTestMode ? "uat" : "pro") == 0) {
                    initialized = true;
                    LogUtils.info(TAG, "init lib encrypt success");
                }
            }
        } catch (Exception e) {
            initialized = false;
            LogUtils.error(TAG, " init lib encrypt failed", e);
        }
        return initialized;
    }

    /**
     * Empty input, an invalid result object or an empty body all yield an empty string. A JSON
     * parse error is logged and the raw input is returned unchanged.
     */
    public static String decryptData(String resultXml) {
        if (TextUtils.isEmpty(resultXml)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(resultXml);
            if (!StringUtils.isValidResult(jsonObject)) {
                return "";
            }
            String encryptBody = jsonObject.getString("body");
            if (StringUtils.isEmpty(encryptBody)) {
                return "";
            }
            String decryptedBody = "";
            if (StringUtils.isEmpty(decryptedBody)) {
                return "";
            }
            jsonObject.put("body", new JSONObject(""));
            LogUtils.info("TAG", "decrypt data success");
            return JSONObjectInstrumentation.toString(jsonObject);
        } catch (Exception e) {
            LogUtils.error("TAG", "decrypt data failed", e);
            return resultXml;
        }
    }

    /**
     * Null input comes back as null. An empty cipher result shows a toast and returns an empty
     * string, and so does any exception.
     */
    public static String encryptData(String result) {
        if (result == null) {
            return result;
        }
        try {
            String encryptedData = EncryptionHelper.encrypt(BaseApplication.getApplication(), result, "agent_app");
            if (StringUtils.isEmpty(encryptedData)) {
                ToastUtils.show("加密数据失败");
                return "";
            }
            return encryptedData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
