/*
 * Calls an OCR service in two asynchronous steps. getOCRToken posts password credentials, built by
 * requestBody, to an identity endpoint and stores the returned subject token in OCRTOKEN.
 * getOCRImageText then posts a base64 image with a token and reduces the reply to the joined
 * recognised text plus any extracted contact info. Both calls use one lazily built OkHttp client
 * from initClient and report through ResolveCallBack on OkHttp's callback thread. getOCRToken also
 * records the context that showDialog uses for its spinner dialog, which hideDialog dismisses.
 */
package com.prisalin.agentapp2.common.net.ocr;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.google.gson.Gson;
import com.prisalin.agentapp2.JsonUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;
import com.prisalin.modulemarketbase.widget.SpinView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Instrumented
public class OCRRequest {
    /**
     * Content type for both JSON posts, the token request and the OCR request.
     */
    private static final String MEDIATYPE_JSON = "application/json; charset=utf-8";
    // 华为OCR配置信息
    private static final String USERNAME = "ocr_account";
    private static final String PASSWORD = "YOUR_PASSWORD";
    /**
     * Sent as the project name in the token scope, not as part of any URL; see requestBody.
     */
    private static final String REGION = "cn-north-1";
    /**
     * getOCRToken keeps its context only weakly, in mContextRef. showDialog builds its views from
     * that reference, so getOCRToken must have run first.
     */
    private static WeakReference<Context> mContextRef;
    /**
     * Holds the dialog from the latest showDialog call, and hideDialog sets it back to null.
     */
    private static MaterialDialog mDialog;
    /**
     * Built on first use by initClient and reused by every later request here.
     */
    private static OkHttpClient client;
    private static final String OCR_TEXT_URL = "https://ocr-logistics.cn-east-2.myhuaweicloud.com/v1.0/screenshot";
    private static final String TOKEN_URL = "https://iam.cn-east-2.myhuaweicloud.com/v3/auth/tokens";
    /**
     * A successful getOCRToken sets this from the X-Subject-Token header; it becomes null if that
     * header is missing. getOCRImageText does not read this field, because its parameter of the
     * same name shadows it.
     */
    public static String OCRTOKEN = "";

    /**
     * 请求方法组装
     */
    private static Request.Builder buildRequest(String url, RequestBody body) {
        // Every request in this class is a POST, and callers add any headers and then call
        // build().
        return new Request.Builder().url(url).post(body);
    }

    /**
     * OCR解析
     */
    public static Call getOCRImageText(String base64, String OCRTOKEN, final ResolveCallBack callBack) {
        // Gson serializes the fields by name, giving a body shaped like
        // {"image":"<base64>","extract_type":["contact_info"]}.
        OCRResolveReq.Request resolveRequest = new OCRResolveReq.Request(base64, Arrays.asList("contact_info"));
        String json = new Gson().toJson(resolveRequest);
        RequestBody body = RequestBody.create(MediaType.parse(MEDIATYPE_JSON), json);
        // The token here is the method parameter, not the static OCRTOKEN, so the caller must pass
        // the token it got from getOCRToken.
        Request request = buildRequest(OCR_TEXT_URL, body).addHeader("X-Auth-Token", OCRTOKEN).build();
        OkHttpClient client = initClient();
        // enqueue returns at once, and the callback below runs later on OkHttp's thread, not the
        // caller's.
        Call call = !(client instanceof OkHttpClient) ? client.newCall(request) : OkHttp3Instrumentation.newCall(client, request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The network-error toast shows even when no callback was given.
                ToastUtils.show("无法连接到服务器, 请检查网络");
                if (callBack == null) return;
                callBack.onFailure("无法连接到服务器, 请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Reads the whole body as one string, and any exception from here on is caught
                    // at the bottom and reported as a parse error.
                    String result = response.body().string();
                    OCRResolveRes.Response ocrRespones = JsonUtils.fromJson(result, OCRResolveRes.Response.class);
                    // A reply without a result object is treated as a service error and parsed
                    // again as the error shape so that its message can be shown.
                    if (ocrRespones == null || ocrRespones.getResult() == null) {
                        OCRResolveRes.ResolveError ocrError = JsonUtils.fromJson(result, OCRResolveRes.ResolveError.class);
                        if (callBack == null) return;
                        callBack.onFailure("没有识别到图片中的相关文字");
                        // Falls back to a fixed retry message when the error reply has no
                        // error_msg.
                        ToastUtils.show(StringUtils.isEmpty(ocrError.getError_msg()) ? "手机号识别失败，请重新识别" : ocrError.getError_msg());
                        return;
                    }
                    List<OCRResolveRes.ResolveWord> wordList = ocrRespones.getResult().getWords_block_list();
                    if (!StringUtils.isNotEmpty(wordList)) {
                        if (callBack == null) return;
                        callBack.onFailure("没有识别到图片中的相关文字");
                        return;
                    }
                    // Blocks are joined with no separator, so the words "ab" and "cd" give "abcd".
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < wordList.size(); i++) {
                        sb.append(wordList.get(i).getWords());
                    }
                    // Missing extracted contact info still counts as success: onSuccess gets null
                    // contact info and the joined text.
                    if (!StringUtils.isNotEmpty(ocrRespones.getResult().getExtracted_data()) || !StringUtils.isNotEmpty(ocrRespones.getResult().getExtracted_data().getContact_info())) {
                        if (callBack == null) return;
                        callBack.onSuccess(null, sb.toString());
                        return;
                    }
                    if (callBack == null) return;
                    // Full success passes both the structured contact info and the joined raw
                    // text.
                    callBack.onSuccess(ocrRespones.getResult().getExtracted_data().getContact_info(), sb.toString());
                } catch (Exception e) {
                    if (callBack == null) return;
                    callBack.onFailure("识别数据解析出错");
                }
            }
        });
        return call;
    }

    /**
     * 获取Token
     */
    public static Call getOCRToken(Context context, final ResolveCallBack callBack) {
        // Replaced on every call, so showDialog always uses the context from the most recent token
        // request.
        mContextRef = new WeakReference<>(context);
        // USERNAME fills both the user's domain and the project's domain, and REGION fills the
        // project name.
        String json = requestBody(USERNAME, PASSWORD, USERNAME, REGION);
        RequestBody reqBody = RequestBody.create(MediaType.parse(MEDIATYPE_JSON), json);
        Request request = buildRequest(TOKEN_URL, reqBody).build();
        OkHttpClient client = initClient();
        Call call = !(client instanceof OkHttpClient) ? client.newCall(request) : OkHttp3Instrumentation.newCall(client, request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null) return;
                // Token failures send an empty message, and the toast after it is skipped when no
                // callback exists.
                callBack.onFailure("");
                ToastUtils.show("无法连接到服务器, 请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the status and a header are needed, so the body is closed at once to free
                // the connection. The status and headers stay readable on the Response object
                // after closing.
                response.close();
                if (response.isSuccessful()) {
                    OCRTOKEN = response.header("X-Subject-Token");
                    if (callBack == null) return;
                    // The token goes back as resolveText with null contact info.
                    callBack.onSuccess(null, OCRTOKEN);
                } else {
                    if (callBack == null) return;
                    // A non-2xx reply leaves any previously stored OCRTOKEN unchanged.
                    callBack.onFailure("");
                }
            }
        });
        return call;
    }

    public static void hideDialog() {
        // The null check and reset make repeated calls harmless.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private static OkHttpClient initClient() {
        if (client == null) {
            synchronized (OCRRequest.class) {
                // Starts from the instrumented base client and sets 15-second read, write and
                // connect timeouts.
                OkHttpClient.Builder builder = (!(OkHttpClient.Companion instanceof OkHttpClient.Companion) ? new OkHttpClient() : OkHttp3Instrumentation.init()).newBuilder()
                        .readTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .connectTimeout(15, TimeUnit.SECONDS);
                client = !(builder instanceof OkHttpClient.Builder) ? builder.build() : OkHttp3Instrumentation.builderInit(builder);
            }
        }
        return client;
    }

    /**
     * JSONObject组装
     */
    private static String requestBody(String userName, String password, String domainName, String project) {

        // The result has the shape
        // {"auth":{"identity":{"methods":["password"],"password":{"user":{"name":u,"password":p,"domain":{"name":u}}}},"scope":{"project":{"name":project,"domain":{"name":domainName}}}}}.
        // The user's domain takes userName, while the project's domain takes domainName.
        JSONObject object = new JSONObject();

        JSONObject auth_methods = new JSONObject();
        JSONArray array = new JSONArray();
        array.add("password");
        auth_methods.put("methods", array);

        JSONObject auth_password = new JSONObject();
        JSONObject auth_password_user = new JSONObject();
        auth_password_user.put("name", userName);
        auth_password_user.put("password", password);

        JSONObject domain = new JSONObject();
        domain.put("name", userName);
        auth_password_user.put("domain", domain);

        auth_password.put("user", auth_password_user);
        auth_methods.put("password", auth_password);

        JSONObject auth_scope = new JSONObject();
        JSONObject project_name = new JSONObject();
        project_name.put("name", project);
        JSONObject project_domain = new JSONObject();
        project_domain.put("name", domainName);
        project_name.put("domain", project_domain);
        auth_scope.put("project", project_name);
        object.put("identity", auth_methods);
        object.put("scope", auth_scope);

        // 构建json对象
        JSONObject json = new JSONObject();
        json.put("auth", object);
        return json.toJSONString();
    }

    public static void showDialog(String title) {
        // The context is null if getOCRToken has not run or the context has been collected.
        Context context = mContextRef == null ? null : mContextRef.get();
        mDialog = new MaterialDialog(context);
        mDialog.setTitle(title);
        SpinView spinView = new SpinView(context);
        mDialog.setContentView(spinView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Shared by both requests. onSuccess carries the token or the OCR text, and onFailure carries
     * a message that is empty for token failures.
     */
    public interface ResolveCallBack {

        /**
         * resolveContactInfo is null for token replies and for OCR replies without extracted
         * contact data.
         */
        void onSuccess(OCRResolveRes.ResolveContactInfo resolveContactInfo, String resolveText);

        void onFailure(String resolveText);
    }
}
