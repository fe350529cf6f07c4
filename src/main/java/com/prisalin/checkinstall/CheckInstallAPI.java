/*
 * Checks whether the companion app is installed and, if it is not, opens InstallDialogActivity
 * while the singleton holds the caller's InstallCallback. The callback is kept until onCancel or
 * onInstalled is called on the singleton. Each of those clears it, so it fires at most once per
 * request.
 */
package com.prisalin.checkinstall;

import android.app.Activity;
import android.content.Intent;

import com.prisalin.checkinstall.bean.YdSpaceConfig;
import com.prisalin.checkinstall.ui.InstallDialogActivity;
import com.prisalin.checkinstall.utils.SystemUtil;

public class CheckInstallAPI {
    private volatile static CheckInstallAPI instance;
    private InstallCallback mInstallCallback;

    private CheckInstallAPI() {
    }

    /**
     * 检测是否安装了空间应用，未安装时打开安装提示页
     */
    public static void checkInstallYdSpace(Activity activity, InstallCallback installedCallback) {
        // When the app is installed, the callback runs immediately on the caller's thread and
        // nothing is stored.
        if (SystemUtil.isAppInstalled(activity.getApplicationContext(), YdSpaceConfig.PACKAGE_NAME)) {
            installedCallback.onInstalled();
        } else {
            // Stored before the activity starts; a second check before the first finishes replaces
            // the earlier callback.
            getInstance().setInstallCallback(installedCallback);
            activity.startActivity(new Intent(activity, InstallDialogActivity.class));
        }
    }

    public static CheckInstallAPI getInstance() {
        if (instance == null) {
            synchronized (CheckInstallAPI.class) {
                if (instance == null) {
                    instance = new CheckInstallAPI();
                }
            }
        }
        return instance;
    }

    /**
     * 用户取消安装空间应用
     */
    public boolean onCancel() {
        if (mInstallCallback != null) {
            // Returns the callback's own answer; with no callback stored the result is false.
            boolean back = mInstallCallback.onCancel();
            mInstallCallback = null;
            return back;
        } else {
            return false;
        }
    }

    /**
     * 执行完安装逻辑
     */
    public void onInstalled() {
        if (mInstallCallback != null) {
            mInstallCallback.onInstalled();
        }
        mInstallCallback = null;
    }

    /**
     * 安装-回调
     */
    public void setInstallCallback(InstallCallback installCallback) {
        this.mInstallCallback = installCallback;
    }
}
