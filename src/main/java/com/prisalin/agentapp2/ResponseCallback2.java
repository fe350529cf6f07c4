/*
 * Each instance owns its own HttpCaller request and at most one live OkHttp call.
 * sendPostStringAsyncRequest builds the package, may show a loading dialog and posts the body. The
 * shared mCallback later closes the dialog and, unless setActivityFinish(true) was called, hands
 * the text to dispatch. The response type is worked out once per instance from the subclass's
 * generic superclass chain, so a subclass that leaves Res unbound is parsed as ResponseBean. Every
 * toast goes through toast, which honours activityFinish and isShowToast.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.RequestBean;
import com.prisalin.modulemarketbase.bean.RequestPackage;
import com.prisalin.modulemarketbase.bean.ResponseBean;
import com.prisalin.modulemarketbase.http.HttpCaller;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * One gateway request and its answer. The request is stamped by HttpCaller, posted as JSON
 * through HttpManager2, and the envelope is parsed into Res, the second type argument of the
 * subclass. On the main thread: a successful envelope goes to onTrueMsg (the feature checks
 * body.result), a failed one to onFalseMsg, a transport or parse error to onErrorMsg.
 */
public abstract class ResponseCallback2<Req, Res> {

    private static final Gson GSON = new Gson();

    private final Context mContext;
    /**
     * Resolved from the runtime class at construction. An anonymous subclass such as new
     * ResponseCallback2<SaveAddressReq, SaveAddressRes>() {} therefore parses into SaveAddressRes.
     */
    private final Type mResType = resolveResType(getClass());
    private final HttpCaller.HttpRequest mHttpRequest = HttpCaller.getCaller().newRequest();
    private final HttpManager2.ResponseCallback2<String> mCallback = new HttpManager2.ResponseCallback2<String>() {
        @Override
        public void onFailure(Request request, Exception e) {
            dismissLoading();
            // After the screen is marked finished, a failure or an answer only closes the dialog;
            // no handler runs.
            if (!activityFinish) {
                onErrorMsg(currentRequest());
            }
        }

        @Override
        public void onSuccess(String data) {
            dismissLoading();
            if (!activityFinish) {
                dispatch(data);
            }
        }
    };
    private Call mCall;
    private boolean activityFinish;
    private boolean loadingShown;

    public ResponseCallback2() {
        this(null);
    }

    public ResponseCallback2(Context context) {
        mContext = context;
    }

    public void sendPostStringAsyncRequest(RequestBean request, boolean showLoading) {
        sendPostStringAsyncRequest(request, showLoading, null);
    }

    /**
     * Posts to url, or to the configured gateway (Config "http_server_url") when url is null.
     */
    public void sendPostStringAsyncRequest(RequestBean request, boolean showLoading, String url) {
        RequestPackage requestPackage = mHttpRequest.buildPackage(request, false);
        // A null package means HttpCaller could not build the request. The error handler runs at
        // once, and nothing is posted or shown.
        if (requestPackage == null) {
            onErrorMsg(currentRequest());
            return;
        }
        if (url != null) {
            requestPackage.setUrl(url);
        }
        // The caller's flag and the overridable isShowLoading must both be true. Even then,
        // showLoading does nothing unless the context is a BaseActivity that is not finishing.
        if (showLoading && isShowLoading()) {
            showLoading();
        }
        String body = GSON.toJson(requestPackage.getParam());
        LogUtils.debug("okHttp  url : " + requestPackage.getUrl());
        LogUtils.debug("okHttp  request : " + body);
        // mCall is kept so that cancelCall can cancel it. A second send on the same instance
        // replaces it, leaving only the newest call cancellable.
        mCall = HttpManager2.postJson(requestPackage.getUrl(), mCallback, body);
    }

    public HttpCaller.HttpRequest getmHttpRequest() {
        return mHttpRequest;
    }

    public HttpManager2.ResponseCallback2<String> getmCallback() {
        return mCallback;
    }

    /**
     * Set when the screen is gone: later answers are dropped.
     */
    public void setActivityFinish(boolean activityFinish) {
        this.activityFinish = activityFinish;
        // Only marking the screen finished closes the dialog; passing false just clears the flag.
        if (activityFinish) {
            dismissLoading();
        }
    }

    public void cancelCall() {
        if (mCall != null) {
            mCall.cancel();
        }
        dismissLoading();
    }

    public boolean isShowLoading() {
        return true;
    }

    /**
     * False keeps the error toasts of onFalseMsg and onErrorMsg quiet.
     */
    public boolean isShowToast() {
        return true;
    }

    public abstract void onTrueMsg(Req request, Res response);

    public void onFalseMsg(Req request, Res response) {
        // A response that is not a ResponseBean, or one with an empty message, gets the fixed
        // text.
        String msg = response instanceof ResponseBean ? ((ResponseBean<?>) response).getMsg() : null;
        toast(TextUtils.isEmpty(msg) ? "接口异常" : msg);
    }

    public void onErrorMsg(Req request) {
        toast("网络异常，请稍后重试");
    }

    @SuppressWarnings("unchecked")
    private Req currentRequest() {
        return (Req) mHttpRequest.getRequestBean();
    }

    @SuppressWarnings("unchecked")
    private void dispatch(String data) {
        Res response;
        try {
            response = GSON.fromJson(data, mResType);
        } catch (Exception e) {
            LogUtils.debug("okHttp  parse error : " + e);
            response = null;
        }
        // A parse exception and a JSON null both take the error path. For example, an empty body
        // makes Gson return null.
        if (response == null) {
            onErrorMsg(currentRequest());
        } else if (!(response instanceof ResponseBean) || ((ResponseBean<?>) response).isSuccess()) {
            onTrueMsg(currentRequest(), response);
        } else {
            onFalseMsg(currentRequest(), response);
        }
    }

    private void showLoading() {
        if (mContext instanceof BaseActivity && !((Activity) mContext).isFinishing()) {
            ((BaseActivity) mContext).showLoadingDialog("加载中...");
            // Records that this instance opened the dialog, so dismissLoading closes only a dialog
            // it showed, and only once.
            loadingShown = true;
        }
    }

    private void dismissLoading() {
        if (loadingShown) {
            loadingShown = false;
            ((BaseActivity) mContext).dismissLoadingDialog();
        }
    }

    private void toast(String msg) {
        // Built without a context, it falls back to the application context.
        Context context = mContext != null ? mContext : BaseApplication.getApplication();
        if (context != null && !activityFinish && isShowToast()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Res as bound by the subclass chain, e.g. new HttpTask&lt;A, B&gt;(ctx) {} gives B.
     */
    static Type resolveResType(Class<?> clazz) {
        // Maps the type parameters of the class visited next to the types they were given, carried
        // one superclass up per step.
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> c = clazz;
        while (c != null && c != ResponseCallback2.class) {
            Type superType = c.getGenericSuperclass();
            Class<?> superClass = c.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] params = superClass.getTypeParameters();
                Map<TypeVariable<?>, Type> next = new HashMap<>();
                for (int i = 0; i < args.length; i++) {
                    Type arg = args[i];
                    // A type variable bound lower in the chain is swapped for what it was bound
                    // to. For class A<T> extends ResponseCallback2<String, T> and new A<Foo>() {},
                    // step one maps A's T to Foo; step two maps Res to T, which becomes Foo.
                    next.put(params[i], arg instanceof TypeVariable && bound.containsKey(arg) ? bound.get(arg) : arg);
                }
                bound = next;
            } else {
                // A raw superclass drops every binding, so Res falls back to ResponseBean below.
                bound = new HashMap<>();
            }
            c = superClass;
        }
        Type res = bound.get(ResponseCallback2.class.getTypeParameters()[1]);
        // A Res that was never bound, or that is still a type variable, is parsed as ResponseBean.
        return res == null || res instanceof TypeVariable ? ResponseBean.class : res;
    }
}
