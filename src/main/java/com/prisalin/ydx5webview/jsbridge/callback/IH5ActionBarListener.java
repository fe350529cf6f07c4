package com.prisalin.ydx5webview.jsbridge.callback;

/**
 * 操作标题栏事件监听类
 */
public interface IH5ActionBarListener {

    /**
     * 设置标题
     *
     * @param callback
     * @param key
     * @return true;代表直接在H5页面拦截，不需要回调用户下一步处理，否则需要调用下一步处理，用以在原生做刷新页面、恢复等功能
     */
    public abstract boolean setNavBarTitle(int callback, String key);

    /**
     * 设置标题栏左侧按钮
     *
     * @param callback
     * @param key
     * @return true;代表直接在H5页面拦截，不需要回调用户下一步处理，否则需要调用下一步处理，用以在原生做刷新页面、恢复等功能
     */
    public abstract boolean setNavBarLeftItem(int callback, String key);

    /**
     * 设置标题栏右侧按钮
     *
     * @param callback
     * @param key
     * @return true;代表直接在H5页面拦截，不需要回调用户下一步处理，否则需要调用下一步处理，用以在原生做刷新页面、恢复等功能
     */
    public abstract boolean setNavBarRightItem(int callback, String key);

    /**
     * 清空标题栏左侧按钮
     *
     * @param callback
     * @param key
     * @return true;代表直接在H5页面拦截，不需要回调用户下一步处理，否则需要调用下一步处理，用以在原生做刷新页面、恢复等功能
     */
    public abstract boolean clearNavBarLeftItem(int callback, String key);

    /**
     * 清空标题栏右侧按钮
     *
     * @param callback
     * @param key
     * @return true;代表直接在H5页面拦截，不需要回调用户下一步处理，否则需要调用下一步处理，用以在原生做刷新页面、恢复等功能
     */
    public abstract boolean clearNavBarRightItem(int callback, String key);

    /**
     * 设置标题栏背景
     *
     * @param callback
     * @param key
     * @return true;代表直接在H5页面拦截，不需要回调用户下一步处理，否则需要调用下一步处理，用以在原生做刷新页面、恢复等功能
     */
    public abstract boolean setActionBarBackground(int callback, String key);


}
