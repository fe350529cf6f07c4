/*
 * Checks whether the saved user's store location is incomplete and, if so, shows a blocking dialog
 * whose confirm button opens the store information screen. needUpdateStoreLocation is the entry
 * point: it reads the user from SPManager, shows the dialog itself when needed, then returns the
 * decision to the caller.
 */
package com.prisalin.modulemarketbase.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prisalin.modulemarketbase.R;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

/**
 * 是否需要更新门店位置信息
 */
public class UpdateUtils {

    public static boolean needUpdateStoreLocation(Activity activity) {
        UserInfo user = SPManager.getUser();

        boolean flag = false;

        // TextUtils.isEmpty is true for null or zero length, so any one of the four fields missing
        // marks the location as needing an update.
        if (TextUtils.isEmpty(user.settleAddr) ||
                TextUtils.isEmpty(user.town) ||
                TextUtils.isEmpty(user.longitude) ||
                TextUtils.isEmpty(user.latitude)) {
            flag = true;
        }

        if (flag) {
            showNeedUpdateStoreLocationDialog(activity);
        }

        // True means the dialog is already showing, so callers can stop their own flow.
        return flag;

    }


    private static void gotoStoreInformationActivity(Activity activity) {
        // Navigation uses the ARouter route path.
        ARouter.getInstance().build("/test/store_information_activity").navigation();

    }


    private static void showNeedUpdateStoreLocationDialog(Activity activity) {

        MaterialDialog materialDialog = new MaterialDialog(activity);
        // Blocking both back-press and outside-touch dismissal leaves the confirm button as the
        // only way to close the dialog.
        materialDialog.setCancelable(false);
        materialDialog.setCanceledOnTouchOutside(false);
        materialDialog.setTitle(StringUtils.getString(R.string.tip));
        materialDialog.setMessage(StringUtils.getString(R.string.update_store_location_tip));
        // Confirm starts navigation first and then dismisses the dialog.
        materialDialog.setPositiveButton(StringUtils.getString(R.string.bt_confirm),v -> {
            gotoStoreInformationActivity(activity);
            materialDialog.dismiss();
        });
        materialDialog.show();

    }


}
