// Stand-in for the DCloud uni-MiniProgram SDK (not served): hears events a mini-program sends.
package io.dcloud.feature.sdk.Interface;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public interface IOnUniMPEventCallBack {
    void onUniMPEventReceive(String event, String args, Object extraData, DCUniMPJSCallback callback);
}
