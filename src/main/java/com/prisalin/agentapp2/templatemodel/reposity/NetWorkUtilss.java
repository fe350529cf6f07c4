/*
 * Builds JSON request bodies in a YDPRequest envelope with version V1.0, the action, an app id,
 * the app version and the request time, with some builders adding signing fields. encryData adds
 * the sign method yd_md5 and the reserved field ckapp around the encrypted payload, and encryData2
 * builds the encrypted envelope without them. encryDataForMarket adds the sign method and option
 * false but leaves the payload unencrypted, and normalData sends the data without a token.
 * decryData reads a response's body and error code from its JSON form before native decryption.
 * Each builder first calls RetrofitUtils.get(), which creates the shared Retrofit instance on the
 * first call.
 */
package com.prisalin.agentapp2.templatemodel.reposity;

import com.prisalin.agentapp2.templatemodel.data.source.http.service.LoginRetrofitService;
import com.prisalin.agentapp2.templatemodel.net.YDPPubRequest;
import com.prisalin.agentapp2.templatemodel.net.YDPRequest;
import com.prisalin.agentapp2.templatemodel.reposity.encrypt.EncryptManager;
import com.prisalin.agentapp2.templatemodel.utils.ToastUtils;
import com.google.gson.Gson;
import com.prisalin.dp.newydedcrption.NewNativeEncryption;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.JsonUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.PackageUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class NetWorkUtilss {

    /**
     * Reassigned by each builder call with a service created from the shared Retrofit instance.
     */
    private static LoginRetrofitService request;


    public static final String SIGN = "YOUR_SIGN_KEY";

    /**
     * 加密请求数据并生成请求体
     *
     * @param data 加密数据
     */
    public static RequestBody encryData(Object data, String action) {

        request = RetrofitUtils.get().a(LoginRetrofitService.class);
        YDPPubRequest ydpPubRequest = new YDPRequest<>();

        //加密
        ydpPubRequest.setData(data);
        ydpPubRequest.setVersion("V1.0");
        // This sign method and the reserved field ckapp set below are what set this method apart
        // from encryData2.
        ydpPubRequest.setSign_method("yd_md5");
        ydpPubRequest.setAction(action);
        String appId = Config.isUat ? "YOUR_UAT_APP_ID" : "YOUR_APP_ID";
        ydpPubRequest.setAppid(appId);
        // An empty string is sent as the token when nothing is stored under user_token.
        String token = SPManager.getPublicSP()
                .getString("user_token", "");

        ydpPubRequest
                .setToken(token);
        ydpPubRequest.setAppver(PackageUtils.getVersionName());
        ydpPubRequest.setReq_time(System.currentTimeMillis());
        ydpPubRequest.setReservedField("ckapp");
        Gson gson = new Gson();
        // Only the payload is serialized and encrypted; the envelope is serialized afterwards with
        // the ciphertext as its data.
        String object = gson.toJson(ydpPubRequest.getData());
        if (Config.isUat) {
            LogUtils.e("请求参数未加密：" + object);
        }
        ydpPubRequest.setData(EncryptManager.getInstance().encryptNewPlatforms(object));
        String jsonObject = gson.toJson(ydpPubRequest);
        return RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), jsonObject);

    }
    /**
     * 加密请求数据并生成请求体
     *
     * @param data 加密数据
     */
    public static RequestBody encryData2(Object data, String action) {

        // Same envelope as encryData, minus the sign method and the reserved field.
        request = RetrofitUtils.get().a(LoginRetrofitService.class);
        YDPPubRequest ydpPubRequest = new YDPRequest<>();

        //加密
        ydpPubRequest.setData(data);
        ydpPubRequest.setVersion("V1.0");
        ydpPubRequest.setAction(action);
        ydpPubRequest.setAppid(Config.isUat ? "YOUR_UAT_APP_ID" : "YOUR_APP_ID");
        String token = SPManager.getPublicSP()
                .getString("user_token", "");

        ydpPubRequest
                .setToken(token);
        ydpPubRequest.setAppver(PackageUtils.getVersionName());
        ydpPubRequest.setReq_time(System.currentTimeMillis());
        Gson gson = new Gson();
        String object = gson.toJson(ydpPubRequest.getData());
        if (Config.isUat) {
            LogUtils.e("请求参数未加密：" + object);
        }
        ydpPubRequest.setData(EncryptManager.getInstance().encryptNewPlatforms(object));
        String jsonObject = gson.toJson(ydpPubRequest);
        return RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), jsonObject);

    }

    public static RequestBody encryDataForMarket(Object data, String action) {

        request = RetrofitUtils.get().a(LoginRetrofitService.class);
        YDPPubRequest ydpPubRequest = new YDPRequest<>();

        ydpPubRequest.setData(data);
        ydpPubRequest.setVersion("V1.0");
        ydpPubRequest.setSign_method("yd_md5");
        ydpPubRequest.setAction(action);
        String appId = Config.isUat ? "YOUR_UAT_APP_ID" : "YOUR_APP_ID";
        ydpPubRequest.setAppid(appId);
        String token = SPManager.getPublicSP()
                .getString("user_token", "");

        ydpPubRequest
                .setToken(token);
        ydpPubRequest.setAppver(PackageUtils.getVersionName());
        ydpPubRequest.setReq_time(System.currentTimeMillis());
        // Option is set to the string false, not to a boolean.
        ydpPubRequest.setOption("false");
        Gson gson = new Gson();
        // This JSON is built only for the UAT log; the payload is not encrypted in this method, so
        // the envelope below carries the original object in data.
        String object = gson.toJson(ydpPubRequest.getData());
        if (Config.isUat) {
            LogUtils.e("请求参数未加密：" + object);
        }
        String jsonObject = gson.toJson(ydpPubRequest);
        return RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), jsonObject);

    }

    /**
     * Unencrypted, tokenless envelope; the whole JSON is logged in every build.
     */
    public static RequestBody normalData(Object data, String action) {

        request = RetrofitUtils.get().a(LoginRetrofitService.class);
        YDPPubRequest ydpPubRequest = new YDPRequest<>();

        ydpPubRequest.setData(data);
        ydpPubRequest.setAction(action);
        ydpPubRequest.setVersion("V1.0");
        ydpPubRequest.setAppid(Config.isUat ? "YOUR_UAT_APP_ID" : "YOUR_APP_ID");
        long time = System.currentTimeMillis();
        ydpPubRequest.setAppver(PackageUtils.getVersionName());
        ydpPubRequest.setReq_time(time);
        Gson gson = new Gson();
        String jsonObject = gson.toJson(ydpPubRequest);
        LogUtils.e("请求参数" + jsonObject);
        RequestBody bodys = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), jsonObject);
        return bodys;

    }


    /**
     * 解密响应中的body
     */
    public static String decryData(YDPRequest request1) {
        try {
            // The request object goes through JSON so that its body, success flag and error code
            // can be read by key.
            String originStr = JsonUtils.objectToJson(request1);
            JSONObject root = new JSONObject(originStr);
            String body = null;
            body = root.optString("body");
            // optBoolean gives false when the sucess key is absent, which sends control into the
            // error-code check.
            boolean result = root.optBoolean("sucess");
            if(!result){
                String errorCode=root.optString("errorcode");
                // An expired token is only logged; decryption below still runs.
                if("TOKEN_EXPIRED".equals(errorCode)){
                    LogUtils.e("TOKEN_EXPIRED："+"token过期");
                }
            }
            // Decrypts with the UAT-dependent app id; parsing the output as JSON makes results
            // that are not JSON throw into the catch.
            final String result1 = NewNativeEncryption.JNI_IDecrypt(UIUtils.getContext(), body, Config.isUat ? "YOUR_UAT_APP_ID" : "YOUR_APP_ID");
            JSONObject data = new JSONObject(result1);
            body = data.optString("data");
            if (Config.isUat) {
                LogUtils.e("decrypt data success" + result1);
            }
            // Returns the full decrypted text, not only its data field.
            return result1;

        } catch (Exception exception) {
            ToastUtils.showEncryptError(UIUtils.getContext());
            LogUtils.e("decrypt data failed" + exception.getMessage());
        }
        // Failures show an encryption-error toast and yield an empty string.
        return "";
    }

}
