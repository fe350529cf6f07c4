/*
 * Parses the server's payment JSON into a WeChat PayReq, registers the app id with the WeChat API
 * and sends the request. A parse error, WeChat not being installed, or sendReq returning false
 * each end in the same toast and EventBus event.
 */
package com.prisalin.agentapp2;

import android.app.Activity;

import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands an order's payment parameters (the JSON that the server signed) to WeChat. WeChat answers
 * through WXPayEntryActivity; when WeChat can't be reached, the screen hears "payStatue" false at
 * once.
 */
public class WeChatPayHelper {

    private final Activity activity;

    public WeChatPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(String payInfo) {
        boolean sent = false;
        try {
            JSONObject json = new JSONObject(payInfo);
            PayReq req = new PayReq();
            // optString gives an empty string for a missing key, so an incomplete JSON builds a
            // request with empty fields instead of throwing.
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            api.registerApp(req.appId);
            // The && short-circuits: when WeChat isn't installed, no request is sent and sent
            // stays false.
            sent = api.isWXAppInstalled() && api.sendReq(req);
        } catch (JSONException e) {
            LogUtils.log("wx pay info: " + e.getMessage());
        }
        if (!sent) {
            ToastUtils.showToast("微信支付未能打开");
            EventBus.getDefault().post(new MessageEvent<>("payStatue", false));
        }
    }
}
