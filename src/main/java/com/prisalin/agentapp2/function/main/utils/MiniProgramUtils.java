/*
 * Opens a mini program in WeChat through the WeChat open SDK, first checking whether the client
 * can be used. The check asks the SDK and falls back to scanning installed packages. When the
 * check fails, a toast is shown and no request is sent.
 */
package com.prisalin.agentapp2.function.main.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.List;

public class MiniProgramUtils {

    public static boolean isWxAppInstalledAndSupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // The SDK result is true only when WeChat is installed and its supported API level is
        // above the constant. When it is false, the package scan can still turn the result true.
        boolean isPaySupported = api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0x22000001;
        if (!isPaySupported) {
            PackageManager manager = context.getPackageManager();
            // Every installed package is compared, and a match on com.tencent.mm anywhere sets the
            // result to true. An older client that fails the SDK check therefore still passes,
            // while a null list yields false.
            List<PackageInfo> pkgList = manager.getInstalledPackages(0);
            //是否安装微信pkg
            if (null != pkgList) {
                for (int i = 0; i < pkgList.size(); i++) {
                    PackageInfo pI = pkgList.get(i);
                    //找到微信包名即视为已安装
                    if (pI.packageName.equals("com.tencent.mm"))
                        isPaySupported = true;
                }
            } else
                isPaySupported = false;
        }
        return isPaySupported;
    }

    public static void toMiniProgram(Context context) {
        if (isWxAppInstalledAndSupported(context)) {
            // A new IWXAPI is created with the same app id string as the check. The request
            // targets a release build at a fixed page path carrying templateId=2991.
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID";
            req.path = "subpages0/storeHome/index.html?templateId=2991";
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        } else
            UIUtils.showToastSafe("手机未安装微信客户端");
    }
}
