/*
 * Signs a device-authorization request, posts it to the remote-log server, and reports the outcome
 * through AuthResultNotifier's listener. fetchLoganAuth takes the key, IV, user ids, app name and
 * upload URL from RemoteLog.INSTANCE and hashes key, timestamp and IV with sha256 to make the
 * sign. A reply whose key is "ok" stores its value as RemoteLog's verify token and reports true.
 * Any other reply, a failure callback, or an exception thrown by post reports false.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.text.TextUtils;

import com.prisalin.remote_log.RemoteLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AuthInitializer {

    private HttpRequester<KeyValue> client = new HttpRequester<>();

    /**
     * Masks each byte to 0..255 and pads single hex digits with a zero, so byte 10 gives "0a" and
     * -1 gives "ff".
     */
    private static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                buffer.append("0");
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    /**
     * When no listener is registered, the result is not delivered anywhere.
     */
    private void notifyAuthResult(boolean authResult) {
        if (AuthResultNotifier.getInstance().getListener() != null) {
            AuthResultNotifier.getInstance().getListener().onAuthResult(authResult);
        }
    }

    /**
     * SHA-256 摘要，返回十六进制字符串
     */
    public static String sha256(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(text.getBytes("UTF-8"));
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if the SHA-256 algorithm or the UTF-8 charset is unavailable.
        return "";
    }

    public void fetchLoganAuth(final Context context, String geraKey) {

        RemoteLog log = RemoteLog.INSTANCE;
        // Without both values no sign can be built, so nothing is sent and no auth result is
        // reported.
        if (TextUtils.isEmpty(log.getEncryptKey()) || TextUtils.isEmpty(log.getEncryptIv())) {
            RemoteLogger.log("encryptKey16 | encryptIv16 is empty, cancel fetchLoganAuth");
            return;
        }

        String token;
        AuthRequest params = new AuthRequest();
        // The same millisecond timestamp is sent in the body and hashed between the trimmed key
        // and IV.
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.setTimestamp(timestamp);
        token = AuthInitializer.sha256(
                log.getEncryptKey().trim() + timestamp + log.getEncryptIv().trim()
        );

        params.setSign(token);


        // serial number: md5 of device id and base user id, suffixed with the user id when present
        String serialNumber = DeviceUtils.getDeviceId(context) + log.getBaseUserId();
        serialNumber = Md5Utils.md5(serialNumber);
        String userId = log.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            serialNumber += "@" + userId;
        }
        params.setSerialNumber(serialNumber);

        params.setPushAppKey(log.getPushAppKey());
        params.setAppInfo(AppInfoUtils.getPackageName(context) + "-" + AppInfoUtils.getVersionName(context));
        params.setOsVersion(AppInfoUtils.getOsVersion());
        params.setIp("0.0.0.0");
        params.setDeviceModel(AppInfoUtils.getDeviceModel());

        params.setPlatform(1);
        params.setDeviceBrand(AppInfoUtils.getDeviceBrand());

        params.setGeraKey(geraKey);

        params.setAppName(log.getAppName());
        params.setBaseUserId(log.getBaseUserId());

        // The path is appended directly, so the configured upload URL must end with a slash.
        String url = log.getUploadUrl() + "v2/device/initAuth";
        try {
            client.post(url, params, KeyValue.class, new ResultCallback<KeyValue>() {

                @Override
                public void onSuccess(KeyValue response) {
                    // A null response or any key other than "ok" is treated as a failed signature.
                    if (response != null && "ok".equals(response.key)) {
                        RemoteLogger.log("服务器签名成功");
                        RemoteLog.INSTANCE.setVerifyToken(response.value);
                        notifyAuthResult(true);
                        return;
                    }
                    RemoteLogger.log("服务器签名失败");
                    notifyAuthResult(false);
                }

                @Override
                public void onFailure(String code, String msg) {
                    RemoteLogger.log("服务器签名失败：" + msg);
                    notifyAuthResult(false);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            notifyAuthResult(false);
        }

    }

}
