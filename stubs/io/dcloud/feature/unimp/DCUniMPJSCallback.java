// Stand-in for the DCloud uni-MiniProgram SDK (not served): answers a mini-program event.
package io.dcloud.feature.unimp;

public interface DCUniMPJSCallback {
    void invoke(Object data);
}
