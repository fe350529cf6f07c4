/*
 * Holds the requests of the sender/receiver form. Saving, updating and reading an address from
 * text are handed to TakeExpressManager along with the caller's ResponseCallback2. A picture read
 * is posted here as a multipart form to the picture server and parsed into
 * ResolvePictureAddressRes.Response. The context is only stored and returned.
 */
package com.prisalin.agentapp2;

import android.content.Context;

import com.prisalin.agentapp2.function.takeexpress.net.ResolvePictureAddressRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.ResolvePictureServerUrl;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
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

/**
 * The requests of the sender/receiver form: address book entries, and reading an address from
 * pasted text or from a picture (the picture server).
 */
public class SenderAndReceiverInfoPresenter implements MvpModel {

    /** Answer of a picture read; called on a worker thread. */
    public interface PictureCallback {
        /**
         * Gets null when the request failed or the reply could not be parsed.
         */
        void onResult(ResolvePictureAddressRes.Response response);
    }

    private final Context context;

    public SenderAndReceiverInfoPresenter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The callback is a raw ResponseCallback2, so its Req and Res types are not checked here; it
     * is handed on unchanged.
     */
    public void saveAddress(ResponseCallback2 callback, int type, String name, String phone, String address,
                            String province, String provinceName, String city, String cityName,
                            String county, String countyName) {
        TakeExpressManager.saveAddress(callback, type, name, phone, address, province, provinceName, city,
                cityName, county, countyName);
    }

    public void updateAddress(ResponseCallback2 callback, String addressId, String name, String phone,
                              String maskPhone, String address, String province, String provinceName,
                              String city, String cityName, String county, String countyName) {
        TakeExpressManager.updateAddress(callback, addressId, name, phone, maskPhone, address, province,
                provinceName, city, cityName, county, countyName);
    }

    public void resolveAddress(ResponseCallback2 callback, String text) {
        TakeExpressManager.resolveAddress(callback, text);
    }

    /** Sends the picture to the picture server, which reads name, phone and address from it. */
    public void resolvePictureAddress(File picture, final PictureCallback callback) {
        // Sends one part named "file" under the file's own name, declared as image/jpg whatever
        // the file's format.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", picture.getName(), RequestBody.create(MediaType.parse("image/jpg"), picture))
                .build();
        Request request = new Request.Builder()
                .url(ResolvePictureServerUrl.PICTUREMARKET_URL + ResolvePictureServerUrl.RESOLVE_PICTURE_ACTION)
                .post(body)
                .build();
        // A new client is made for each call. enqueue returns at once and delivers the result on
        // an OkHttp worker thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reaches the caller as null, the same as an unreadable
                // answer.
                callback.onResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked, so the body of any reply is parsed. If parsing
                // throws, the error is logged and null is passed on.
                String text = response.body() == null ? null : response.body().string();
                ResolvePictureAddressRes.Response answer = null;
                try {
                    answer = text == null ? null : JsonUtils2.fromJson(text, ResolvePictureAddressRes.Response.class);
                } catch (Exception e) {
                    LogUtils.e("SenderAndReceiverInfo", "picture answer not read", e);
                }
                callback.onResult(answer);
            }
        });
    }
}
