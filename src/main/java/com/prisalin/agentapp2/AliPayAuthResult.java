package com.prisalin.agentapp2;

import java.util.Map;

/**
 * The answer of an Alipay authorisation: its status and, when the user agreed, the auth code
 * found in the result text ("...&auth_code=XXX&...").
 */
public class AliPayAuthResult {

    private final String resultStatus;
    private final String resultCode;
    private final String authCode;
    private final String memo;

    public AliPayAuthResult(Map<String, String> raw) {
        resultStatus = raw == null ? null : raw.get("resultStatus");
        memo = raw == null ? null : raw.get("memo");
        String result = raw == null ? null : raw.get("result");
        String code = null;
        String auth = null;
        if (result != null) {
            for (String pair : result.split("&")) {
                if (pair.startsWith("result_code=")) {
                    code = pair.substring("result_code=".length());
                } else if (pair.startsWith("auth_code=")) {
                    auth = pair.substring("auth_code=".length());
                }
            }
        }
        resultCode = code;
        authCode = auth;
    }

    /** Agreed: status 9000 and result code 200. */
    public boolean isSuccess() {
        return "9000".equals(resultStatus) && "200".equals(resultCode);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getMemo() {
        return memo;
    }
}
