/*
 * Serves a JSON bridge network request from H5 content. It reads url, method, timeout, encryption,
 * responseType, body and headers from the JSON, optionally encrypts the body, and sends the
 * request through H5HttpManager. The handler is completed with a JSON string: successful responses
 * are decrypted with the same encryption and returned with status, message and headers, while
 * failures and setup exceptions return only statusCode and responseText.
 */
package com.prisalin.hybrid.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisalin.log.LogUtils;
import com.prisalin.ydx5webview.jsbridge.H5SdkInstance;
import com.prisalin.ydx5webview.jsbridge.YdH5SdkManager;
import com.prisalin.ydx5webview.jsbridge.callback.YdCompletionHandler;
import com.prisalin.ydx5webview.jsbridge.net.AbstractH5Net;
import com.prisalin.ydx5webview.jsbridge.net.H5Encryption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5Local网络访问
 */

public class H5LocalNet extends AbstractH5Net {

    /**
     * A thrown exception with message m produces {"statusCode":0,"responseText":"m"}.
     */
    private void complete(YdCompletionHandler<String> handler, String errorMsg, int statusCode) {
        if (handler != null) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("statusCode", statusCode);
            resultMap.put("responseText", errorMsg);
            handler.complete(JSON.toJSONString(resultMap));
        }
    }

    @Override
    public void request(JSONObject jsonObject, final YdCompletionHandler<String> handler, H5SdkInstance instance) {
        // formData true selects a multipart post; a missing key reads as false.
        boolean isForm = jsonObject.getBooleanValue("formData");

        try {
            String url = jsonObject.getString("url");
            String method = jsonObject.getString("method");
            // A missing timeout or encryption reads as 0; a timeout of 0 is ignored by setTimeout,
            // which leaves 5000 ms.
            int timeout = jsonObject.getIntValue("timeout");
            int encrypt = jsonObject.getIntValue("encryption");
            String responseType = jsonObject.getString("responseType");
            boolean enCodeBase64 = false;
            // Only responseType stream returns the body Base64 encoded.
            if (responseType != null && responseType.equals("stream")) {
                enCodeBase64 = true;
            }

            String body = jsonObject.getString("body");
            // The encryption number selects a registered H5Encryption; when none is found, the
            // body and the response pass through unchanged.
            H5Encryption h5EncryptionMap = YdH5SdkManager.getInstance().getH5Encryption(encrypt);
            if (h5EncryptionMap != null) {
                body = h5EncryptionMap.encryption(body);
            }

            JSONObject header = jsonObject.getJSONObject("headers");

            H5HttpManager httpManager = new H5HttpManager();
            httpManager.setServerUrl(url).setTimeout(timeout).setHeader(header).setMethod(method).setEncode(enCodeBase64)
                    .setData(body);
            httpManager.request(isForm, new H5Http.HttpHandler() {
                @Override
                public void onSuccess(String responseString, int statusCode, String error_msg, Map<String, List<String>> headers) {
                    LogUtils.getInstance().i("onSuccess: " + responseString);

                    if (h5EncryptionMap != null) {
                        responseString = h5EncryptionMap.decrypt(responseString);
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("responseText", responseString);
                    map.put("statusCode", statusCode);
                    map.put("statusMessage", error_msg);
                    map.put("headers", headers);
                    // Error statuses such as 404 also arrive here, because H5Http reports every
                    // HTTP response as a success.
                    handler.complete(new JSONObject(map).toString());
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LogUtils.getInstance().i("errorCode: " + statusCode + "  errorMsg: " + error_msg);
                    complete(handler, error_msg, statusCode);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions while reading fields or starting the request are reported with status 0
            // and the exception message.
            complete(handler, e.getMessage(), 0);
        }

    }

}
