/*
 * OkHttp interceptor that replaces any User-Agent header on each request with a single value built
 * once in the constructor from the agent id, the app version, the OS version and the device model.
 */
package com.prisalin.agentapp2.templatemodel.reposity;

import com.prisalin.agentapp2.templatemodel.constant.CommonConfig;
import com.prisalin.agentapp2.templatemodel.data.source.SystemUtils;
import com.prisalin.modulemarketbase.utils.CheckUtils;
import com.prisalin.modulemarketbase.utils.PackageUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

        /**
         * 主动设置User-Agent
         */
class UserAgentInterceptor implements Interceptor {

    private static final String USER_AGENT_HEADER_NAME = "User-Agent";

    private String userAgentHeaderValue;

    public UserAgentInterceptor() {
        super();
        String appVersionName = PackageUtils.getVersionName();
        String osVersion = SystemUtils.getOSVersion();
        String deviceModel = SystemUtils.getDeviceModel();
        // When CheckUtils.checkChinese reports true for the model, the header uses other instead.
        if (CheckUtils.checkChinese(deviceModel)) {
            deviceModel = "other";
        }
        //生成方式 appId+'/'+app版本号+'('+系统版本+'/'+终端类型+')'
        userAgentHeaderValue = CommonConfig.getAppAgentId() + "/" + appVersionName + "(" + osVersion + "/" + deviceModel + ")";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        // 已有User-Agent头部,先移除掉原来的.
        originalRequest = originalRequest.newBuilder().removeHeader(USER_AGENT_HEADER_NAME).addHeader(USER_AGENT_HEADER_NAME, userAgentHeaderValue).build();

        return chain.proceed(originalRequest);

    }
}
