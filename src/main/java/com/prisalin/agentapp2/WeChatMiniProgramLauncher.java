/*
 * Launches a WeChat mini program from the app. Each launcher first calls isWeChatInstalled; if
 * WeChat is missing it shows a toast and returns. Otherwise it sends a launch request, through a
 * newly created SDK API object, naming the mini program and a page path. Two launchers use fixed
 * store-home paths that differ only in their query values, while openMiniProgramPath takes the
 * path from the caller.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WeChatMiniProgramLauncher {


    /**
     * 判断手机是否安装微信，安装了直接返回ture
     * @param context
     * @return
     */
    public static boolean isWeChatInstalled(Context context) {
        // 创建IWXAPI对象
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean installed = false;
        // 确保微信安装并支持API
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0x22000001) {
            installed = true;
        } else {
            List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(0);
            if (packInfos != null) {
                for (int i = 0; i < packInfos.size(); i++) {
                    String packName = packInfos.get(i).packageName;
                    if (packName.equals("com.tencent.mm")) {
                        installed = true;
                        break;
                    }
                }
            }
        }
        // 如果安装了微信，直接返回
        return installed;
    }








    /**
     * 模版id2970微信端调起方法
     */
    public static void openStoreHomeTemplate2970(Context context) {
        // The same install check guards all three launchers; when WeChat is missing no request is
        // built.
        if (!isWeChatInstalled(context)) {
            ToastUtils.showToast("手机未安装微信客户端");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        // Path and query are sent exactly as written; only the query values differ from the other
        // store-home launcher.
        req.path = "/subpages0/storeHome/index?templateId=2970&bury_id=34&bury_key=e1vdwnejifablnjb2qmmb6habgql4ci8"; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。

        // 可选打开 开发版，体验版和正式版
        req.miniprogramType = 0;
        api.sendReq(req);
    }



    /**
     * 模版id2852微信端调起方法
     */
    public static void openStoreHomeTemplate2852(Context context) {
        if (!isWeChatInstalled(context)) {
            ToastUtils.showToast("手机未安装微信客户端");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        req.path = "/subpages0/storeHome/index?templateId=2852&bury_id=31&bury_key=a6r5qkbd1uk35clhavm2fric34rc1cng"; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。

        // 可选打开 开发版，体验版和正式版
        req.miniprogramType = 0;
        api.sendReq(req);
    }




    /**
     * 按指定路径拉起小程序
     */
    public static void openMiniProgramPath(Context context,String id) {
        if (!isWeChatInstalled(context)) {
            ToastUtils.showToast("手机未安装微信客户端");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        // The caller's string becomes the page path unchanged. Null, which openFastDevice passes,
        // leaves the path unset.
        req.path = id; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。

        // 可选打开 开发版，体验版和正式版
        req.miniprogramType = 0;
        api.sendReq(req);
    }



    /**
     * 快超设备: opens the device mini program.
     */
    public static void openFastDevice(Context context) {
        // no page path: the mini program opens on its home page
        openMiniProgramPath(context, null);
    }

}
