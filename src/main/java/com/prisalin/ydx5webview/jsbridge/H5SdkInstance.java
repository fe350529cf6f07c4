/*
 * Per-page runtime state for the JS bridge: context, web view, image loader adapter and a
 * name-keyed cache of module instances. fireEvent calls a named JS handler on the web view and
 * relays its return value to a listener. Each activity lifecycle callback is forwarded to every
 * non-null cached module. onActivityDestroy notifies the modules and then drops the cache, so
 * later lifecycle calls do nothing and getH5ModuleCache returns null.
 */
package com.prisalin.ydx5webview.jsbridge;

import android.content.Context;
import android.content.Intent;

import com.prisalin.ydx5webview.jsbridge.adapter.IH5ImgLoaderAdapter;
import com.prisalin.ydx5webview.jsbridge.callback.FireEventListener;
import com.prisalin.ydx5webview.jsbridge.callback.H5ActivityLifecycle;
import com.prisalin.ydx5webview.jsbridge.callback.YdOnReturnValue;
import com.prisalin.ydx5webview.jsbridge.module.BaseH5Module;

import java.util.HashMap;
import java.util.Map;

/**
 * H5JsSdk运行时环境实列
 */
public final class H5SdkInstance implements H5ActivityLifecycle {

    /**
     * 实列拥有的JsApi调用对象缓存
     */
    private Map<String, BaseH5Module> h5ModuleCache;
    /**
     * 图片加载适配器
     */

    private IH5ImgLoaderAdapter mH5ImgLoaderAdapter;
    /**
     * 上下文引用
     */
    private Context context;

    /**
     * Null until setWebView; fireEvent does nothing before then.
     */
    private YdWebView webView;

    public H5SdkInstance(Context context) {
        this.context = context;
        h5ModuleCache = new HashMap<>();
    }

    /**
     * 派发事件
     *
     * @param eventName  事件名
     * @param args       携带参数
     * @param fireEventListener 原生返回值回调
     */
    public <T> void fireEvent(String eventName, Object[] args, final FireEventListener<T> fireEventListener) {
        // Without a web view the event is dropped and the listener is never called.
        if (webView != null) {
            // The JS handler's return value comes back through YdOnReturnValue and is passed on
            // only if a listener was given.
            webView.callHandler(eventName, args, new YdOnReturnValue<T>() {
                @Override
                public void onValue(T value) {
                    if(fireEventListener != null) {
                        fireEventListener.onValueCallback(value);
                    }
                }
            });
        }
    }
    /**
     * 获取上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取图片加载适配器
     */
    public IH5ImgLoaderAdapter getH5ImgLoaderAdapter() {
        return mH5ImgLoaderAdapter;
    }

    /**
     * h5Module实例对象缓存集合
     */
    public Map<String, BaseH5Module> getH5ModuleCache() {
        // Returns the live map that the lifecycle methods iterate, not a copy. It is null after
        // onActivityDestroy, so callers must check before adding modules.
        return h5ModuleCache;
    }

    public YdWebView getWebView() {
        return webView;
    }



    @Override
    public void onActivityBack(){
        // The cache can be null after destroy, and null modules are skipped. HashMap order is
        // unspecified, so modules are called in no fixed order, and a module must not add or
        // remove cache entries inside this callback.
        if(h5ModuleCache != null && !h5ModuleCache.isEmpty()){
            for(Map.Entry<String, BaseH5Module> entry : h5ModuleCache.entrySet()){
                BaseH5Module module = entry.getValue();
                if(module != null){
                    module.onActivityBack();
                }
            }
        }
    }



    @Override
    public void onActivityCreate() {
        if(h5ModuleCache != null && !h5ModuleCache.isEmpty()){
            for(Map.Entry<String, BaseH5Module> entry : h5ModuleCache.entrySet()){
                BaseH5Module module = entry.getValue();
                if(module != null){
                    module.onActivityCreate();
                }
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        // Modules are notified before the cache is cleared, so each still gets its destroy call.
        if(h5ModuleCache != null && !h5ModuleCache.isEmpty()){
            for(Map.Entry<String, BaseH5Module> entry : h5ModuleCache.entrySet()){
                BaseH5Module module = entry.getValue();
                if(module != null){
                    module.onActivityDestroy();
                }
            }
        }
        // Clearing and nulling the cache releases the module instances and turns every later
        // lifecycle call into a no-op.
        if(h5ModuleCache != null){
            h5ModuleCache.clear();
            h5ModuleCache = null;
        }
    }

    @Override
    public void onActivityPause() {
        if(h5ModuleCache != null && !h5ModuleCache.isEmpty()){
            for(Map.Entry<String, BaseH5Module> entry : h5ModuleCache.entrySet()){
                BaseH5Module module = entry.getValue();
                if(module != null){
                    module.onActivityPause();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result goes to every module, and each one must filter on requestCode itself.
        if(h5ModuleCache != null && !h5ModuleCache.isEmpty()){
            for(Map.Entry<String, BaseH5Module> entry : h5ModuleCache.entrySet()){
                BaseH5Module module = entry.getValue();
                if(module != null){
                    module.onActivityResult(requestCode,resultCode,intent);
                }
            }
        }
    }

    @Override
    public void onActivityResume() {
        if(h5ModuleCache != null && !h5ModuleCache.isEmpty()){
            for(Map.Entry<String, BaseH5Module> entry : h5ModuleCache.entrySet()){
                BaseH5Module module = entry.getValue();
                if(module != null){
                    module.onActivityResume();
                }
            }
        }
    }

    @Override
    public void onActivityStart() {
        if(h5ModuleCache != null && !h5ModuleCache.isEmpty()){
            for(Map.Entry<String, BaseH5Module> entry : h5ModuleCache.entrySet()){
                BaseH5Module module = entry.getValue();
                if(module != null){
                    module.onActivityStart();
                }
            }
        }
    }

    @Override
    public void onActivityStop() {
        if(h5ModuleCache != null && !h5ModuleCache.isEmpty()){
            for(Map.Entry<String, BaseH5Module> entry : h5ModuleCache.entrySet()){
                BaseH5Module module = entry.getValue();
                if(module != null){
                    module.onActivityStop();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Broadcast to all modules in the same way; each checks requestCode for its own request.
        if(h5ModuleCache != null && !h5ModuleCache.isEmpty()){
            for(Map.Entry<String, BaseH5Module> entry : h5ModuleCache.entrySet()){
                BaseH5Module module = entry.getValue();
                if(module != null){
                    module.onRequestPermissionsResult(requestCode,permissions,grantResults);
                }
            }
        }
    }

    /**
     * 设置上下文
     */
    public void setContext(Context context) {
        // Replaces the context given to the constructor.
        this.context = context;
    }


    public void setH5ImgLoaderAdapter(IH5ImgLoaderAdapter h5ImgLoaderAdapter) {
        // The adapter is stored only here, so getH5ImgLoaderAdapter returns null until this is
        // called.
        this.mH5ImgLoaderAdapter = h5ImgLoaderAdapter;
    }

    /**
     * 设置webview
     */
    public void setWebView(YdWebView webView) {
        this.webView = webView;
    }

}
