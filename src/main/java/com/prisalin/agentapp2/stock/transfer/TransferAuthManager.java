/*
 * Runs two identity-card steps off the main thread and delivers their results on the Android main
 * thread. loadIdCardInfo uploads one card photo as a multipart form for text recognition and
 * passes the recognized name and number to a callback. verifyRealName encodes the front and back
 * photos as Base64 and posts them, with the user's agent id and the entered name and number, for a
 * real-name check. Each public method wraps a private blocking helper in Observable.create with
 * subscribeOn(io) and observeOn(mainThread), so the helpers make synchronous network calls. Each
 * helper picks the test or production endpoint from EnvironmentConfig.isTestMode at call time.
 */
package com.prisalin.agentapp2.stock.transfer;

import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.google.gson.Gson;
import com.prisalin.agentapp2.HttpClient;
import com.prisalin.agentapp2.IdCardAuthHelper;
import com.prisalin.agentapp2.JsonUtils2;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.standardization.net.QueryAuthenticationInfoRes;
import com.prisalin.agentapp2.stock.transfer.bean.TransferAuthBean;
import com.prisalin.agentapp2.stock.transfer.net.TransferAuthenticationReq;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds no state; every member is static.
 */
public class TransferAuthManager {


    /**
     * 实名认证
     */
    public static void verifyRealName(String name, String identityNo, String frontImagePath, String backImagePath,
                                      Observer<ResponseSimpleBean.Response<TransferAuthBean>> observer) {
        // The emitter gets exactly one onNext, and any exception thrown inside, such as the
        // RuntimeException from requestRealNameCheck, reaches the observer through onError.
        Observable.create((ObservableEmitter<ResponseSimpleBean.Response<TransferAuthBean>> emitter) -> {
            ResponseSimpleBean.Response<TransferAuthBean> response = requestRealNameCheck(name, identityNo, frontImagePath, backImagePath);
            emitter.onNext(response);

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 识别身份证图片
     */
    private static QueryAuthenticationInfoRes.Response.Data analyzeIdCardImage(String imagePath) {
        // Returns null before any request when the path does not name an existing regular file,
        // for example a directory path; loadIdCardInfo turns that null into an empty Data.
        File file = new File(imagePath);
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        QueryAuthenticationInfoRes.Response.Data data = new QueryAuthenticationInfoRes.Response.Data();
        //拼装请求消息体
        MediaType mediaType = MediaType.parse("image/jpg");
        // The whole file becomes the 'file' part under the fixed filename head_image with an
        // image/jpg type, and imagetype carries the string form of the multipart form media type.
        RequestBody fileRequestBody = RequestBody.create(mediaType, file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "head_image", fileRequestBody)
                .addFormDataPart("imagetype", MultipartBody.FORM + "")
                .build();
        // The endpoint is read per call, so a change to isTestMode takes effect on the next
        // request.
        String url = EnvironmentConfig.isTestMode
                ? "http://uat.picture-service.example:16234/pictureMarket/support/analysisIdCard"
                : "http://picture-service.example:11114/pictureMarket/support/analysisIdCard";
        Request request = new Request.Builder().url(url).post(multipartBody).build();
        // A new client is built for every recognition call.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();
        try {
            // The blocking execute is usable here because this runs on the io scheduler inside
            // loadIdCardInfo's Observable.
            Response response = okHttpClient.newCall(request).execute();
            String responseStr = response.body().string();
            data = JsonUtils2.fromJson(responseStr, QueryAuthenticationInfoRes.Response.class).getData();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * 加载身份证图片信息
     */
    public static void loadIdCardInfo(String imagePath, CompositeDisposable host, IdCardAuthHelper.AuthCallback authCallback) {
        Observable.create((ObservableEmitter<QueryAuthenticationInfoRes.Response.Data> emitter) -> {
            QueryAuthenticationInfoRes.Response.Data data = analyzeIdCardImage(imagePath);
            // Substituting an empty Data keeps exactly one onNext, so the callback fires even when
            // the file is missing or the request failed, with whatever getName and getNumber
            // return for an empty object.
            if (data == null) {
                data = new QueryAuthenticationInfoRes.Response.Data();
            }
            emitter.onNext(data);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<QueryAuthenticationInfoRes.Response.Data>(host) {
                    @Override
                    public void onNext(QueryAuthenticationInfoRes.Response.Data data) {
                        // super.onNext runs before the callback, and a null authCallback means the
                        // recognized values are simply dropped.
                        super.onNext(data);
                        if (authCallback != null) {
                            authCallback.onIdentityInfo(data.getName(), data.getNumber());
                        }
                    }
                });
    }

    /**
     * 进行实名认证
     */
    private static ResponseSimpleBean.Response<TransferAuthBean> requestRealNameCheck(String name, String identityNo, String frontImagePath, String backImagePath) {
        // This empty Response is the result when either photo cannot be encoded, and it is
        // returned without any network call.
        ResponseSimpleBean.Response<TransferAuthBean> response = new ResponseSimpleBean.Response<>();
        File font = new File(frontImagePath);
        File back = new File(backImagePath);
        // Both images are read whole into Base64 strings that travel inline in the JSON body, so
        // large photos make the request correspondingly large.
        String frontImg = Base64Utils.encodeFile(font);
        String backImg = Base64Utils.encodeFile(back);
        // One empty encoding is enough to stop, for example a good front photo with a back photo
        // that encodes to an empty string still returns the empty response.
        if (StringUtils.isAnyEmpty(frontImg, backImg)) {
            return response;
        }
        // The agent id comes from the user that UserManager holds at call time, and type keeps its
        // default of 1 from the request class.
        TransferAuthenticationReq.Request request = new TransferAuthenticationReq.Request()
                .setAgentId(UserManager.getUser().agentId)
                .setName(name)
                .setIdentityNo(identityNo)
                .setFrontImage(frontImg)
                .setBackImage(backImg);
        String url = EnvironmentConfig.isTestMode
                ? "http://uat.picture-service.example:16234/pictureMarket/support/idCardRealName"
                : "http://picture-service.example:11114/pictureMarket/support/idCardRealName";
        String json = JsonUtils2.toJson(request);
        try {
            String responseJson = HttpClient.getInstance().post(url, json);
            // The TypeToken keeps the generic TransferAuthBean type, so Gson fills the data with
            // that bean rather than a map.
            response = new Gson().fromJson(responseJson, new TypeToken<ResponseSimpleBean.Response<TransferAuthBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return response;
    }


}
