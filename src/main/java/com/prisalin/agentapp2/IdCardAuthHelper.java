/*
 * Calls two server endpoints for identity-card checks; EnvironmentConfig.isTestMode picks a test
 * or a production address for each. Recognition uploads the image as multipart form data with
 * OkHttp. analyzeIdCard turns that callback into an RxJava emitter, and recognizeIdCard subscribes
 * on the io scheduler and delivers the name and number on the main thread. Real-name verification
 * turns an AuthenticationInfoReq into JSON with JsonUtils2, posts it through HttpClient and
 * reports onSuccess or onFailed. Both operations report through AuthCallback, and
 * EmptyAuthCallback gives it no-op defaults.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.prisalin.agentapp2.function.standardization.net.AuthenticationInfoReq;
import com.prisalin.agentapp2.function.standardization.net.AuthenticationInfoRes;
import com.prisalin.agentapp2.function.standardization.net.QueryAuthenticationInfoRes;
import com.prisalin.modulemarketbase.mvp.MvpModel;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * <p>描述：身份证认证相关的接口帮助类，包括：识别图片信息和实名认证。</p>
 */
@Instrumented
public class IdCardAuthHelper implements MvpModel {

    private final Context context;

    public IdCardAuthHelper(Context context) {
        this.context = context;
    }

    /**
     * <p>方法描述：解析身份证的图片</p>
     *
     * @param file     图片文件对象
     * @param callback 结果回调
     */
    private QueryAuthenticationInfoRes.Response.Data uploadIdCardImage(File file, IdCardAnalysisCallback callback) {
        // Returns as soon as the call is enqueued; the parsed result reaches the caller only
        // through callback.
        QueryAuthenticationInfoRes.Response.Data data = new QueryAuthenticationInfoRes.Response.Data();
        OkHttpClient client;

        // The file is sent as image/jpg whatever its actual format is.
        RequestBody fileBody =
                RequestBody.create(
                        MediaType.parse("image/jpg"),
                        file
                );        // 准备请求的body和对应的header
        // The image goes in the "file" part under the fixed name head_image.jpg, next to a plain
        // "imagetype" text field.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM) // 请求类型（必须加）
                .addFormDataPart("file", "head_image.jpg", fileBody)
                .addFormDataPart("imagetype", "multipart/form-data")
                .build();
        // 准备请求
        Request request = new Request.Builder()
                .url(EnvironmentConfig.isTestMode
                        ? "http://test-server.example:16234/pictureMarket/support/analysisIdCard"
                        : "http://prod-server.example:11114/pictureMarket/support/analysisIdCard")
                .post(requestBody)
                .build();
        // A new client is built for each upload through OkHttp3Instrumentation. Enqueue makes the
        // request asynchronous, so onFailure and onResponse run later on OkHttp's own thread.
        client=OkHttp3Instrumentation.builderInit(new OkHttpClient.Builder());
        ( !(client instanceof OkHttpClient)?client.newCall(request)
                :OkHttp3Instrumentation.newCall(client,request)).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported without its exception, so the caller cannot tell
                // it apart from a rejected image.
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 这个回调是运行在子线程的，如果前面有操作刷新UI对象，需要使用Handler
                String responseText = response.body().string();
                // A parse exception, a null result or isResult false all end in onFailure, with no
                // reason passed on.
                QueryAuthenticationInfoRes.Response body;
                try {
                    body = JsonUtils2.fromJson(responseText, QueryAuthenticationInfoRes.Response.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure();
                    return;
                }
                if (body != null && body.isResult()) {
                    callback.onSuccess(body.getData());
                } else {
                    callback.onFailure();
                }
            }

        });
        return data;
    }

    /**
     * Adapts the callback to the emitter. Success emits one item without completing the stream,
     * and failure becomes an IOException error. The method only enqueues the upload, so the io
     * thread is released at once.
     */
    private void analyzeIdCard(File file, ObservableEmitter emitter) throws Throwable {
        uploadIdCardImage(file, new IdCardAnalysisCallback() {
            @Override
            public void onSuccess(QueryAuthenticationInfoRes.Response.Data response) {
                // RxJava 3 does not emit a null item; it signals an error instead, which
                // recognizeIdCard also turns into onNoData.
                emitter.onNext(response);
            }

            @Override
            public void onFailure() {
                emitter.onError(new IOException("id card analysis failed"));
            }
        });
    }

    /**
     * 识别身份证图片
     *
     * @param file     图片文件
     * @param callback 识别结果回调
     */
    public void recognizeIdCard(File file, AuthCallback callback) {
        // observeOn moves onNext and onError to the main thread, so AuthCallback runs there even
        // though OkHttp answers on its own thread.
        Observable
                .<QueryAuthenticationInfoRes.Response.Data>create(
                        emitter -> analyzeIdCard(file, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryAuthenticationInfoRes.Response.Data>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QueryAuthenticationInfoRes.Response.Data data) {
                        // A missing name or number is passed as an empty string, never as null.
                        if (null != data) {
                            callback.onIdentityInfo(
                                    StringUtils.isEmpty(data.getName()) ? "" : data.getName(),
                                    StringUtils.isEmpty(data.getNumber()) ? "" : data.getNumber()
                            );
                        } else {
                            callback.onNoData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whether network, unreadable JSON or a false result, ends
                        // as onNoData, the same as a recognition that found nothing.
                        callback.onNoData();
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * <p>方法描述：身份证的实名认证</p>
     *
     * @param realName     真实姓名
     * @param identityNo   身份证号码
     * @param frontImgPath 身份证正面图片
     * @param backImgPath  身份证背面图片
     * @param callback     实名认证结果回调
     */
    public void verifyRealName(String realName,
                               String identityNo,
                               String frontImgPath,
                               String backImgPath,
                               AuthCallback callback) {
        AuthenticationInfoReq.Request request = new AuthenticationInfoReq.Request();
        // The agent id is read from UserManager.getUser() each time this method is called.
        request.setAgentId(UserManager.getUser().agentId);
        request.setName(realName);
        request.setIdentityNo(identityNo);
        request.setFrontImage(frontImgPath);
        request.setBackImage(backImgPath);
        String body = JsonUtils2.toJson(request);
        try {
            // No thread switch happens here; success and failed run on whatever thread HttpClient
            // calls them from.
            HttpClient.getInstance().postJson(
                    EnvironmentConfig.isTestMode
                            ? "http://test-server.example:16234/pictureMarket/support/idCardRealName"
                            : "http://prod-server.example:11114/pictureMarket/support/idCardRealName",
                    body, new HttpClient.HttpCallback2() {

                        @Override
                        public void success(Call call, Response response) throws IOException {
                            // An empty message passed to onFailed means no server reason was
                            // available: a missing body, unreadable JSON, a network failure or a
                            // thrown IOException.
                            if (null == response.body()) {
                                callback.onFailed("");
                                return;
                            }
                            String responseText = response.body().string();
                            AuthenticationInfoRes.Response res;
                            try {
                                res = JsonUtils2.fromJson(responseText, AuthenticationInfoRes.Response.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFailed("");
                                return;
                            }
                            if (res.isResult()) {
                                callback.onSuccess();
                            } else {
                                // Only a response that parsed but has isResult false passes the
                                // server's own message on.
                                callback.onFailed(res.getMessage());
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            callback.onFailed("");
                        }

                    });
        } catch (IOException e) {
            // postJson can also throw at once; that path reports the same empty-message failure.
            e.printStackTrace();
            callback.onFailed("");
        }

    }

    /**
     * 身份证上的照片解析回调
     */
    public interface IdCardAnalysisCallback {

        /**
         * 解析成功
         */
        void onSuccess(QueryAuthenticationInfoRes.Response.Data response);

        /**
         * 解析失败
         */
        void onFailure();

    }

    /**
     * Carries the results of both operations. recognizeIdCard only calls onIdentityInfo and
     * onNoData, and verifyRealName only calls onSuccess and onFailed.
     */
    public interface AuthCallback {

        /**
         * 识别中获取到可用的身份信息
         *
         * @param realName   真实姓名
         * @param identityNo 身份证号
         */
        void onIdentityInfo(String realName, String identityNo);

        /**
         * 识别中未获取到可用的身份信息
         */
        void onNoData();

        /**
         * 认证成功
         */
        void onSuccess();

        /**
         * 认证失败
         *
         * @param message 原因
         */
        void onFailed(String message);

    }

    /**
     * No-op AuthCallback, so a caller can override only the methods for the operation it starts.
     */
    public static class EmptyAuthCallback implements AuthCallback {

        @Override
        public void onIdentityInfo(String realName, String identityNo) {

        }

        @Override
        public void onNoData() {

        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailed(String message) {

        }
    }

}
