// Stand-in for the DCloud uni-MiniProgram SDK (not served): answers a page's call to a module method.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
