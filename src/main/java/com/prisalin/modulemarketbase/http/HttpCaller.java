/*
 * Builds signed request packages from a RequestBean and hands them to OkHttpManager. A single
 * HttpCaller, created lazily by getCaller, reads the sign method and server URL from Config once.
 * Each HttpRequest from newRequest fills the bean with app version, time, app id, token and login
 * option, optionally encrypts the JSON of its data, and stores the result as a RequestPackage. The
 * get, post and JSON post methods each run buildPackage first and send only when it returns a
 * package, so rejected beans are dropped with just a log line. security separately turns a package
 * into a signed query string.
 */
package com.prisalin.modulemarketbase.http;

import android.content.Context;

import com.prisalin.dp.newydedcrption.Utils.NewSignUtil;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.bean.RequestPackage;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.manager.EncryptManager;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.JsonUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.PackageUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCaller {

    private static final String TAG = "HttpCaller";
    /**
     * Created on the first getCaller call and reused afterwards.
     */
    private static HttpCaller mCaller;
    private final String mSignMethod;
    private final String mBaseUrl;
    private Context mContext;


    /**
     * Both settings are read here into final fields, so Config changes after the first getCaller
     * call do not reach later requests.
     */
    public HttpCaller() {
        mContext = BaseApplication.getApplication();
        mSignMethod = Config.getConfig("sign_method");
        mBaseUrl = Config.getConfig("http_server_url");
    }

    public static HttpCaller getCaller() {
        if (mCaller == null)
            mCaller = new HttpCaller();
        return mCaller;
    }


    /**
     * 从请求参数当中获取签名
     */
    private static String getSignFromRequest(String reqContent, String signMethod) {
        // Only the text after the first "sign=" in the string NewSignUtil returns is kept; for a
        // result ending in "&sign=ABC" this yields "ABC".
        String result = NewSignUtil.addSign(new HashMap<String, Object>(NewSignUtil.splitUrlQuery(reqContent)));
        int i = result.indexOf("sign=");
        result = result.substring(i + 5);
        return result;
    }

    /**
     * 把请求参数组装成requestContent
     *
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    @SuppressWarnings("unchecked")
    public static String security(RequestPackage reqPackage, String data)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Null comes back for empty data, a null package or a null param, and only the log line
        // shows which case occurred.
        if (StringUtils.isEmpty(data)) {
            LogUtils.i(TAG, "security data is null");
            return null;
        }

        if (reqPackage == null) {
            LogUtils.i(TAG, "req data is null");
            return null;
        }
        // When the package needs security, the data value placed in the string is the encrypted
        // form; otherwise it is the raw data text.
        String encrptData = data;
        if (reqPackage.isNeedSecurity()) {
            encrptData = EncryptManager.getInstance().encrypt(data);
        }
        RequestBean param = reqPackage.getParam();
        if (param == null) {
            LogUtils.i(TAG, "param data is null");
            return null;
        }
        // Fields go in a fixed order: sign_method, req_time, data, action, appver, version,
        // option, token, then sign. Without a sign method the string starts with "&req_time=".
        // Data is included only when the bean's data is non-null, though the appended value is the
        // data argument.
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(param.getSign_method())) {
            builder.append("sign_method").append("=");
            builder.append(param.getSign_method());
        }

        builder.append("&req_time").append("=");
        builder.append(param.getReq_time());

        if (param.getData() != null) {
            builder.append("&data").append("=");
            builder.append(encrptData);
        }

        if (!StringUtils.isEmpty(param.getAction())) {
            builder.append("&action").append("=");
            builder.append(param.getAction());
        }

        if (!StringUtils.isEmpty(param.getAppver())) {
            builder.append("&appver").append("=");
            builder.append(param.getAppver());
        }

        if (!StringUtils.isEmpty(param.getVersion())) {
            builder.append("&version").append("=");
            builder.append(param.getVersion());
        }

        if (!StringUtils.isEmpty(param.getOption())) {
            builder.append("&option").append("=");
            builder.append(reqPackage.getParam().getOption());
        }

        if (!StringUtils.isEmpty(param.getToken())) {
            builder.append("&token").append("=");
            builder.append(reqPackage.getParam().getToken());
        }

        // The signature covers everything built so far, so it is computed after the last other
        // field is appended and added only when non-empty; changing the field order changes the
        // signed text.
        if (!StringUtils.isEmpty(param.getSign_method())) {
            String sign = getSignFromRequest(builder.toString(), param.getSign_method());
            if (!StringUtils.isEmpty(sign)) {
                builder.append("&sign").append("=");
                builder.append(sign);
            }
        }

        return builder.toString();
    }

    /**
     * Returns true, meaning reject, when action or version is empty or the data is null. A null
     * bean returns false; buildPackage then fails on getAction and its catch turns that into a
     * null package.
     */
    private boolean checkRequestBeanEmpty(RequestBean requestBeanData) {
        if (requestBeanData != null) {
            String action = requestBeanData.getAction();
            String version = requestBeanData.getVersion();
            if (StringUtils.isEmpty(action, version)) {
                LogUtils.i(TAG, "request action or version null");
                return true;
            } else if (requestBeanData.getData() == null) {
                LogUtils.i(TAG, "request param null");
                return true;
            }
        }
        return false;
    }

    public HttpRequest newRequest() {
        return new HttpRequest();
    }

    /**
     * One request builder; params collects form fields and keeps them across calls on the same
     * instance, and the last built bean and package stay readable through the getters.
     */
    public class HttpRequest {

        private Map<String, String> params = new HashMap<>();

        private RequestBean mRequestBean;
        private RequestPackage mRequestPackage;

        public HttpRequest() {

        }

        /**
         * Returns null when checkRequestBeanEmpty rejects the bean or any step throws, and every
         * send method then skips sending. The bean passed in is mutated: its appver, sign method,
         * time, app id, token and option are overwritten, and when encrypted its data becomes the
         * encrypted string.
         */
        public RequestPackage buildPackage(RequestBean requestBeanData, boolean isNeedSecurity) {
            try {
                if (checkRequestBeanEmpty(requestBeanData)) {
                    return null;
                }
                mRequestPackage = new RequestPackage();
                this.mRequestBean = requestBeanData;
                String action = requestBeanData.getAction();
                String version = requestBeanData.getVersion();
                // Milliseconds since the epoch, stored as req_time.
                long now = System.currentTimeMillis();

                requestBeanData.setAction(action);
                requestBeanData.setVersion(version);
                requestBeanData.setAppver(PackageUtils.getVersionName());
                requestBeanData.setSign_method(mSignMethod);
                requestBeanData.setReq_time(now);
                requestBeanData.setAppid(Config.isUat ? "YOUR_UAT_APP_ID" : "YOUR_APP_ID");
                // An absent token is stored as an empty string rather than null.
                requestBeanData.setToken(SPManager.getPublicSP().getString("user_token", ""));

                String url = mBaseUrl;
                String option = "false";
                // Only the two login actions get option "true"; every other action sends "false".
                if (StringUtils.equals(action, "appMarket.appMarket.appLogin") || StringUtils.equals(action, "appMarket.appMarket.uat.appLogin")) {
                    option = "true";
                }
                requestBeanData.setOption(option);
                mRequestPackage = new RequestPackage();
                mRequestPackage.setParam(requestBeanData);
                // Security starts off and is switched on only in the encryption branch below, so
                // reqContent stays plain JSON of the data unless that branch runs.
                mRequestPackage.setNeedSecurity(false);
                mRequestPackage.setUrl(url);
                String reqContent = JsonUtils.objectToJson(requestBeanData.getData());
                // 绑定设备的请求数据需要加密
                if (isNeedSecurity || StringUtils.equals(action, "ydmessage.push.bindDevice")) {
                    // The caller's isNeedSecurity flag also triggers this branch for any action,
                    // not only the bind-device one.
                    reqContent = EncryptManager.getInstance().encrypt(reqContent);
                    requestBeanData.setData(reqContent);
                    mRequestPackage.setNeedSecurity(true);
                }
                mRequestPackage.setReqContent(reqContent);
            } catch (Exception e) {
                LogUtils.e(TAG, "get requestContent error", e);
                mRequestPackage = null;
            }
            return mRequestPackage;
        }


        /**
         * Parses the JSON text and copies each top-level value, as its string form, into params,
         * skipping empty values. On a parse error the map is returned with whatever was added
         * before the failure, and entries from earlier calls remain as well.
         */
        private Map<String, String> jsonToMap(String json) {
            try {
                LogUtils.i(TAG, json);
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonObject.getString(key);
                    addParameter(key, value);
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "json to map error", e);
            }
            return params;
        }

        public RequestBean getRequestBean() {
            return mRequestBean;
        }

        public RequestPackage getRequestPackage() {
            return mRequestPackage;
        }

        /**
         * Single point where values enter params: empty strings are dropped, and a repeated key
         * overwrites the earlier value.
         */
        private void addParameter(String key, String value) {
            if (!StringUtils.isEmpty(value)) {
                params.put(key, value);
            }
        }

        /**
         * The boxed overloads drop null and otherwise store String.valueOf, so 1.5 becomes "1.5"
         * and 3L becomes "3".
         */
        public void addParameter(String key, Double value) {
            if (value != null) {
                addParameter(key, String.valueOf(value));
            }
        }

        public void addParameter(String key, Long value) {
            if (value != null) {
                addParameter(key, String.valueOf(value));
            }
        }

        public void addParameter(String key, Integer value) {
            if (value != null) {
                addParameter(key, String.valueOf(value));
            }
        }

        public void getAsync(RequestBean requestBeanData, boolean isNeedSecurity, final OkHttpManager.ResultCallback callback) {
            RequestPackage requestPackage = buildPackage(requestBeanData, isNeedSecurity);
            if (requestPackage != null) {
                // The request content, JSON or encrypted text, is appended after "?" as built,
                // with no further encoding here.
                String url = requestPackage.getUrl() + "?" + requestPackage.getReqContent();
                OkHttpManager.getAsync(url, callback);
            }
        }

        public void postAsync(RequestBean requestBeanData, boolean isNeedSecurity, final OkHttpManager.ResultCallback callback) {
            RequestPackage requestPackage = buildPackage(requestBeanData, isNeedSecurity);
            if (requestPackage != null) {
                // The body fields come from parsing reqContent as JSON, so they are the top-level
                // keys of the bean's data rather than the whole bean.
                OkHttpManager.postAsync(requestPackage.getUrl(), callback, jsonToMap(requestPackage.getReqContent()));
            }
        }


        /**
         * 使用json字段post请求
         */

        public void postStringAsync(RequestBean requestBeanData, boolean isNeedSecurity, final OkHttpManager.ResultCallback callback) {

            // These JSON variants send the whole param bean, with its added fields, as the body.
            // If buildPackage returned null, getParam throws inside the try, json stays empty and
            // the null check below skips sending.
            RequestPackage requestPackage = buildPackage(requestBeanData, isNeedSecurity);
            String json = "";
            try {
                json = JsonUtils.objectToJson(requestPackage.getParam());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (requestPackage != null) {
                LogUtils.e("okHttp  url : " + requestPackage.getUrl());
                LogUtils.e("okHttp  request : " + json);
                OkHttpManager.postJsonAsync(requestPackage.getUrl(), callback, json);
            }
        }
        /**
         * 使用json字段post请求
         */

        public void postStringAsync(RequestBean requestBeanData, boolean isNeedSecurity, final OkHttpManager.ResultCallback callback, String url) {

            // Same as the overload above, except the target is the url argument rather than the
            // package's base URL.
            RequestPackage requestPackage = buildPackage(requestBeanData, isNeedSecurity);
            String json = "";
            try {
                json = JsonUtils.objectToJson(requestPackage.getParam());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (requestPackage != null) {
                LogUtils.e("okHttp  url : " + url);
                LogUtils.e("okHttp  request : " + json);
                OkHttpManager.postJsonAsync(url, callback, json);
            }
        }

        /**
         * 使用json字段post请求
         */

        public void postJsonAsync(RequestBean requestBeanData, boolean isNeedSecurity, final OkHttpManager.ResultCallback callback) {

            // Same body and flow as postStringAsync without a url argument; only the log labels
            // differ.
            RequestPackage requestPackage = buildPackage(requestBeanData, isNeedSecurity);
            String json = "";
            try {
                json = JsonUtils.objectToJson(requestPackage.getParam());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (requestPackage != null) {
                LogUtils.e("okHttp  request url : " + requestPackage.getUrl());
                LogUtils.e("okHttp  request body : " + json);
                OkHttpManager.postJsonAsync(requestPackage.getUrl(), callback, json);
            }
        }

        /**
         * Returns the live map, so changes made by the caller show up in later posts from this
         * instance.
         */
        public Map<String, String> getParams() {
            return params;
        }
    }
}
