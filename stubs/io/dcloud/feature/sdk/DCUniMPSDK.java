// Stand-in for the DCloud uni-MiniProgram SDK (not served): the mini-program engine is not here, so opening one fails with an exception.
package io.dcloud.feature.sdk;

import android.content.Context;

import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

public final class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();
    private IOnUniMPEventCallBack eventCallBack;

    private DCUniMPSDK() {}

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        eventCallBack = callBack;
    }

    public Object openUniMP(Context context, String appid, UniMPOpenConfiguration configuration) throws Exception {
        throw new Exception("uni-MiniProgram engine not available: " + appid);
    }
}
