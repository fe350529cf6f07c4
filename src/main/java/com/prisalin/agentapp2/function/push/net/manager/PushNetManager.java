/*
 * Builds and sends the push bind-device request. It reads the current user from UserManager, fills
 * a PushBindDeviceReq.Request with the push client id, the user's identity and fixed app, device
 * and channel codes, wraps it with an action and version, and hands it to the caller's
 * ResponseCallback2 to post asynchronously.
 */
package com.prisalin.agentapp2.function.push.net.manager;

import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.push.PushClientHelper;
import com.prisalin.agentapp2.function.push.net.PushBindDeviceReq;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.BaseApplication;

public class PushNetManager {
    /**
     * DEVICES_CODE and APP_ID hold the same text but are sent in different fields, so changing one
     * does not change the other.
     */
    public static final String DEVICE_TYPE = "0";
    public static final String DEVICES_CODE = "aapp";
    public static final String APP_ID = "aapp";

    /**
     * Results arrive only through callback. User fields are read directly, so
     * UserManager.getUser() must return a non-null user or this throws NullPointerException.
     */
    public static void bindPushServiceRequest(ResponseCallback2 callback) {
        UserInfo user = UserManager.getUser();

        PushBindDeviceReq bean = new PushBindDeviceReq();
        PushBindDeviceReq.Request request = new PushBindDeviceReq.Request();
        // The client id is looked up with the application context rather than an activity.
        request.setClientId(PushClientHelper.getClientId(BaseApplication.getApplication()));
        request.setOpenId(user.openId);
        request.setAppId(APP_ID);
        request.setDeviceType(DEVICE_TYPE);
        request.setDeviceCode(DEVICES_CODE);
        request.setMobile(user.mobile);
        request.setAppVersion("16300");
        request.setUserCode(user.userCode);
        request.setCompanyCode(user.companyCode);
        request.setPushChannel("0");
        bean.setAction("ydmessage.push.bindDevice");
        bean.setVersion("V1.0");
        bean.setData(request);
        callback.sendPostStringAsyncRequest((bean), true);
    }
}
