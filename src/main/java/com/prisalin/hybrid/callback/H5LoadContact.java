package com.prisalin.hybrid.callback;

import java.util.Map;

/**
 * H5资源加载接口
 */
public interface H5LoadContact {

    /**
     * 从服务器直接加载mix链接
     *
     * @param url        资源链接
     * @param useAction  是否使用action重定向
     * @param parmasMap map参数
     */
    void loadH5ByDirectPush(String url, boolean useAction, Map<String, Object> parmasMap);

    /**
     * 从router转发过来的参数进行资源加载
     *
     * @param urlParams
     * @param parmasMap
     */
    void loadH5ByRouterPush(String urlParams, Map<String, Object> parmasMap);

    /**
     * 加载本地资源
     *
     * @param moduleName
     * @param appName
     * @param optionsMap
     */
    void loadLocal(String moduleName, String appName, Map<String, Object> optionsMap);
}
