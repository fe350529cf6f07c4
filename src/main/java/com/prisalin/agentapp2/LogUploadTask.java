/*
 * Runnable that gathers device, app-version, task and date values, plus account values from
 * RemoteLog, into a parameter map. It hands that map, an endpoint URL and the file date to
 * com.dianping.logan.a.d. A callback then writes the reported status code and body to
 * RemoteLogger. All constructor inputs are final, so each run of one instance sends the same fixed
 * values.
 */
package com.prisalin.agentapp2;

import com.prisalin.remote_log.RemoteLog;

import java.util.HashMap;
import java.util.Map;

public final class LogUploadTask implements Runnable {
    private final String deviceId;
    private final String fileDate;
    private final String taskId;
    private final String versionCode;
    private final String versionName;

    public LogUploadTask(String deviceId, String versionCode, String versionName, String taskId, String fileDate) {
        this.deviceId = deviceId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.taskId = taskId;
        this.fileDate = fileDate;
    }

    /**
     * Builds a fresh map on each call, so the RemoteLog values are read when run executes rather
     * than at construction.
     */
    private final Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", this.deviceId);
        params.put("buildVersion", this.versionCode);
        params.put("appVersion", this.versionName);
        params.put("platform", "1");
        params.put("appId", RemoteLog.INSTANCE.getPushAppKey());
        params.put("token", RemoteLog.INSTANCE.getVerifyToken());
        params.put("taskId", this.taskId);
        params.put("fileDate", this.fileDate);
        params.put("wtappKey", RemoteLog.INSTANCE.getBaseUserId());
        return params;
    }

    private static final void onUploadResult(int statusCode, byte[] body) {
        // A fixed text prefix followed by the status code and, when a body is present, the body
        // decoded with CharsetConstants.DEFAULT_CHARSET.
        String str = "\u65e5\u5fd7\u4e0a\u4f20\u7ed3\u679c, http\u72b6\u6001\u7801: " + statusCode + "" + (body != null ? new String(body, CharsetConstants.DEFAULT_CHARSET) : "");

        RemoteLogger.log(str);
    }

    @Override
    public void run() {
        // The path is appended straight to the configured base URL with no separator added, so the
        // base must already end in a slash.
        com.dianping.logan.a.d(RemoteLog.INSTANCE.getUploadUrl() + "v1/log/upload.json", this.fileDate, buildParams(), (statusCode, body) -> onUploadResult(statusCode, body));
    }
}
