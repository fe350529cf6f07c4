/*
 * Builds JSON request bodies for OkHttp by wrapping a payload in a YDPRequest envelope with
 * version V1.0, the action, an app id, the app version and the request time, and decrypts
 * responses. The encrypting builders also add the stored user token and replace the payload with
 * its encrypted JSON form before serializing the whole envelope, while normalData sends the
 * payload as is and without a token. Every builder first calls RetrofitUtils.get(), so the first
 * call also creates the shared Retrofit instance.
 */
package com.prisalin.agentapp2.templatemodel.reposity;

import com.prisalin.agentapp2.templatemodel.data.source.http.service.LoginRetrofitService;
import com.prisalin.agentapp2.templatemodel.net.YDPPubRequest;
import com.prisalin.agentapp2.templatemodel.net.YDPPubResponse;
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

public class NetWorkUtils {

    /**
     * Reassigned by each builder call with a service created from the shared Retrofit instance.
     */
    private static LoginRetrofitService request;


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
        ydpPubRequest.setAction(action);
        // The app id depends only on Config.isUat; decryData passes a value chosen the same way to
        // the decryptor.
        String appId = Config.isUat ? "YOUR_UAT_APP_ID" : "YOUR_APP_ID";
        ydpPubRequest.setAppid(appId);
        // An empty string is sent as the token when nothing is stored under user_token.
        String token = SPManager.getPublicSP()
                .getString("user_token", "");

        ydpPubRequest
                .setToken(token);
        ydpPubRequest.setAppver(PackageUtils.getVersionName());
        ydpPubRequest.setReq_time(System.currentTimeMillis());
        Gson gson = new Gson();
        // Only the payload is serialized here and then encrypted; the envelope is serialized
        // afterwards with the ciphertext in its data field.
        String object = gson.toJson(ydpPubRequest.getData());
        // The plain payload text reaches the log only in UAT builds.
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

        // Builds the same encrypted envelope as encryData, step for step.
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

    /**
     * Sends the payload unencrypted and without a token; the request time is read once into time.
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
        // Unlike the encrypting builders, the full request JSON is logged in every build, not only
        // in UAT.
        LogUtils.e("请求参数" + jsonObject);
        RequestBody bodys = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), jsonObject);
        return bodys;

    }


    /**
     * 解密响应中的body
     */
    public static String decryData(YDPPubResponse request1) {
        try {
            // The response is turned into JSON and parsed again so its body can be read by key;
            // optString gives an empty string when body is absent.
            String originStr = JsonUtils.objectToJson(request1);
            JSONObject root = new JSONObject(originStr);
            String body = null;
            body = root.optString("body");
            // Decrypts with the app context and the UAT-dependent app id; the result is then
            // parsed as JSON, so output that is not JSON throws into the catch below.
            final String result = NewNativeEncryption.JNI_IDecrypt(UIUtils.getContext(), body, Config.isUat ? "YOUR_UAT_APP_ID" : "YOUR_APP_ID");
            JSONObject data = new JSONObject(result);
            body = data.optString("data");
            if (Config.isUat) {
                LogUtils.e("decrypt data success" + result);
            }
            // Returns the whole decrypted JSON text, not just its data field.
            return result;

        } catch (Exception exception) {
            ToastUtils.showEncryptError(UIUtils.getContext());
            LogUtils.e("decrypt data failed" + exception.getMessage());
        }
        // On any failure the user sees an encryption-error toast and the caller gets an empty
        // string rather than null.
        return "";
    }

}
