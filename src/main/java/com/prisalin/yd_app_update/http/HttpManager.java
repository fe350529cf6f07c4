/*
 * Lazily created singleton that owns one OkHttp client and one Gson instance and sends the
 * update-info request asynchronously. postJson checks the required values of an UpdateParam, then
 * builds a two-level map: an envelope with the action, appid, protocol version and request time,
 * and a "data" object with the device and app values. It serialises this with Gson, posts it as
 * JSON and hands the body text or error message to the HttpCallback. onRelease clears the Gson
 * instance; nothing recreates it, so every postJson on the singleton after that returns without
 * sending.
 */
package com.prisalin.yd_app_update.http;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.OkHttp3Instrumentation;
import com.google.gson.Gson;
import com.prisalin.yd_app_update.bean.UpdateParam;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Instrumented
public class HttpManager {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile HttpManager instance= null;

    private Gson gson;
    private OkHttpClient mOkHttpClient;

    private HttpManager()
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Timeouts are 1 s for connect and write and 3 s for read, so a slow server fails through
        // onFailure quickly.
        mOkHttpClient = OkHttp3Instrumentation.builderInit( builder
                .connectTimeout(1000, TimeUnit.MILLISECONDS)
                .writeTimeout(1000, TimeUnit.MILLISECONDS)
                .readTimeout(3000, TimeUnit.MILLISECONDS)
        );
        gson = new Gson();
    }


    public static HttpManager getInstance()
    {
        if (instance == null)
        {
            synchronized (HttpManager.class)
            {
                if (instance == null)
                {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }



    /**
     * Returns null once onRelease has run.
     */
    public Gson getGson() {
        if(this.gson != null)
        {
            return this.gson;
        }else
        {
            return null;
        }
    }

    /**
     * 资源回收
     *
     */
    public void onRelease()
    {
        if(gson != null)
        {
            gson = null;
        }
    }

    /**
     * Throws IllegalArgumentException for a null updateParam or an empty appid, deviceId, appKey
     * or version. Because the getters turn null into "", a null field reaches these checks as "".
     * uid and non-empty tags are sent only when present.
     */
    public void postJson(String url, UpdateParam updateParam, final HttpCallback callback)
    {
        if(updateParam == null)
        {
            throw new IllegalArgumentException("请求参数updateParam 不能为空");
        }

        //必须传
        String appid = updateParam.getAppid();
        if(StringUtils.isEmpty(appid))
        {
            throw new IllegalArgumentException("参数appid 不能为空");
        }

        //必须传
        String deviceId = updateParam.getDeviceId();
        if(StringUtils.isEmpty(deviceId))
        {
            throw new IllegalArgumentException("参数deviceId 不能为空");
        }

        //必须传
        String appKey = updateParam.getAppkey();
        if(StringUtils.isEmpty(appKey))
        {
            throw new IllegalArgumentException("参数appKey 不能为空");
        }

        //必须传
        String version = updateParam.getVersion();
        if(StringUtils.isEmpty(version))
        {
            throw new IllegalArgumentException("参数version 不能为空");
        }


        Map<String,Object> map = new HashMap<>();

        map.put("action", "appstore.defined.updateInfo");
        map.put("appid", appid);
        // This "version" is a fixed protocol value and is separate from the caller's app version,
        // which goes into data.version.
        map.put("version", "V1.0");
        map.put("req_time", System.currentTimeMillis());


        // Example body:
        // {"action":"appstore.defined.updateInfo","appid":"a1","version":"V1.0","req_time":<millis>,"data":{"deviceId":"d1","appKey":"k1","version":"2.3.0"}}.
        Map<String,Object> subMap = new HashMap<>();
        subMap.put("deviceId",deviceId);


        String uid = updateParam.getUid();

        //可选
        if(!StringUtils.isEmpty(uid))
        {
            subMap.put("uid",uid);
        }
        subMap.put("appKey",appKey);
        subMap.put("version",version);

        Map<String,Object>  tagmap = updateParam.getTagMap();

        //可选
        if(tagmap != null && !tagmap.isEmpty())
        {
            subMap.put("tags",tagmap);
        }

        map.put("data",subMap);

        // After onRelease, the request is dropped here and the callback is never invoked.
        if(gson == null)
        {
            return;
        }

        String mjson= gson.toJson(map);


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mjson);

        Request mRequest = new Request.Builder()
                .url(url)
                .post(body)
                .build();



        // mOkHttpClient is declared as OkHttpClient, so instanceof is true for any non-null client
        // and the call is created through OkHttp3Instrumentation.newCall.
        Call call = !(mOkHttpClient instanceof OkHttpClient)?mOkHttpClient.newCall(mRequest)
                :OkHttp3Instrumentation.newCall(mOkHttpClient,mRequest);
        // enqueue returns at once, and both callback methods run on an OkHttp worker thread, not
        // the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e)

            {
                if(callback != null)
                {
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                if(callback != null)
                {
                    // The status code is not checked, so any response, including an error status,
                    // is delivered as body text. string() reads the body fully and closes it.
                    // Without a callback, the body is closed directly so the connection is
                    // released.
                    callback.onResponse(response.body().string());
                }
                else
                {
                    response.body().close();
                }
            }
        });
    }
}
