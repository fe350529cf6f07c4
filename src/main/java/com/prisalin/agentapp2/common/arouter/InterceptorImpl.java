/*
 * ARouter service registered under a test path. Its init does nothing, and its getInterceptor
 * returns null, so callers receive no OkHttp interceptor.
 */
package com.prisalin.agentapp2.common.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prisalin.modulemarketbase.ActionNameService;

import okhttp3.Interceptor;

/**
 * 主要是用于捕获信息的拦截器Impl
 */
@Route(path = "/test/capture_info_interceptor")
public class InterceptorImpl implements ActionNameService {
    @Override
    public void init(Context context) {

    }

    @Override
    public Interceptor getInterceptor() {
        return null;
    }

}
