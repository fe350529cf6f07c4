/*
 * Checks that the current user's store profile has a location, latitude, store name and store
 * address. If any of them is empty, it shows a blocking dialog whose only button opens the store
 * information screen. checkStoreInfo returns whether the dialog was shown, so callers can stop
 * their own flow in that case.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

public class StoreInfoHelper {

    /**
     * 跳转到修改门店信息界面
     *
     * @param activity 当前页面
     */
    private static void navigateToStoreInfo(Activity activity) {
        // Navigation goes through the router by path only; the activity argument is not used to
        // start it.
        RouterHelper.getInstance().build("/test/store_information_activity2").navigation();
    }

    public static boolean checkStoreInfo(final Activity activity) {
        boolean needUpdateInfo = false; // 是否需要更新门店信息
        UserInfo userInfo = UserManager.getUser();
        // Longitude is not checked; only these four fields decide whether the dialog is shown.
        if (TextUtils.isEmpty(userInfo.location) //定位信息为空
                || TextUtils.isEmpty(userInfo.latitude) //定位纬度信息
                || TextUtils.isEmpty(userInfo.storeName)//门店名称
                || TextUtils.isEmpty(userInfo.storeAddress)) {//门店地址
            needUpdateInfo = true;
        }
        if (needUpdateInfo) {
            showStoreInfoDialog(activity);
        }
        return needUpdateInfo;
    }


    /**
     * 显示修改数据dialog
     */
    private static void showStoreInfoDialog(final Activity activity) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        // The dialog cannot be closed with back or an outside touch, so confirming and leaving for
        // the store screen is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(StringUtils.getString(com.prisalin.modulemarketbase.R.string.tip));
        dialog.setMessage(StringUtils.getString(com.prisalin.modulemarketbase.R.string.update_store_location_tip));
        dialog.setPositiveButton(StringUtils.getString(com.prisalin.modulemarketbase.R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToStoreInfo(activity);
                // The dialog is dismissed after navigation starts.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }
}
