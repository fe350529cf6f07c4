/*
 * Decides whether a scanned code should be handled, keeping the last code and the last accepted
 * time in one lazily created shared instance. A result is rejected when it is empty, when it
 * arrives within 700 ms of the previous pass on any device other than M7, or when it equals the
 * previous code. A repeat shows a toast and clears the stored code two seconds later, so the same
 * parcel can be scanned again. Also holds a flash-state check and a dialog offering to switch to
 * offline outbound.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.FragmentActivity;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.offLineMode.activity.OfflineExWarehouseActivity;
import com.prisalin.agentapp2.EventReporter;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.modulemarketbase.http.BaseObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialogFragment;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ToastUtils;

import java.util.concurrent.TimeUnit;

public class ScanHelper {
    //上次扫码内容
    private String lastCode = "";
    //扫码节流
    private long lastScanTime = 0L;
    //扫码设备类型
    private final DeviceType scanType;
    //延迟器
    private final CompositeDisposable helper;
    private static ScanHelper instance;

    private ScanHelper() {
        scanType = DeviceType.getType();
        helper = new CompositeDisposable();
    }

    /**
     * The optional timestamp marks the scan time. If it is under 200 ms old, the failure event and
     * the repeat toast are skipped, but the result is still rejected.
     */
    public static boolean shouldHandleScan(String result, long... timestamp) {
        if (TextUtils.isEmpty(result)) {
            if (!isRecentScan(timestamp)) {
                EventReporter.onEvent("SCAN_FAIL");
            }
            return false;
        }
        if (ScanHelper.getInstance().scanType != DeviceType.M7) {
            // Throttle example: a pass at t = 1000 ms stores lastScanTime, so a scan at t = 1500
            // ms (500 < 700) is dropped and the stored time stays 1000; a scan at t = 1800 ms gets
            // through.
            if (System.currentTimeMillis() - ScanHelper.getInstance().lastScanTime < 700L) {
                return false;
            }
        }
        // Stored before the duplicate check, so a repeated code also restarts the 700 ms window;
        // an empty result returns earlier and does not.
        ScanHelper.getInstance().lastScanTime = System.currentTimeMillis();
        if (StringUtils.isEqual(result, ScanHelper.getInstance().lastCode)) {
            if (!isRecentScan(timestamp)) {
                onRepeatScan();
            }
            return false;
        }
        ScanHelper.getInstance().lastCode = result;
        return true;
    }

    public static void resetLastCode() {
        ScanHelper.getInstance().lastCode = "";
    }

    public static ScanHelper getInstance() {
        if (instance == null) {
            synchronized (ScanHelper.class) {
                if (instance == null) {
                    instance = new ScanHelper();
                }
            }
        }
        return instance;
    }

    public static boolean isFlashOff(Camera mCamera) {
        boolean flashOff = false;
        // Returns true only when the camera reports FLASH_MODE_OFF; a null camera or a failure
        // reading the parameters yields false.
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                if (Camera.Parameters.FLASH_MODE_OFF.equals(parameters.getFlashMode())) {
                    flashOff = true;
                } else {
                    Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flashOff;
    }

    private static void onRepeatScan() {
        EventReporter.onEvent("scan_repeat");
        ToastUtils.showToast(R.string.entry_repeat);
        // Clearing drops any pending reset timer first, so repeated duplicates push the reset to
        // two seconds after the latest one instead of stacking timers.
        getInstance().helper.clear();
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Long>(getInstance().helper) {
            @Override
            public void onNext(Long aLong) {
                super.onNext(aLong);
                // Runs on the main thread; after this the same code passes shouldHandleScan again.
                getInstance().lastCode = "";
            }
        });
    }

    public static CommonDialogFragment showNetworkSwitchDialog(FragmentActivity activity) {
        SpannableString s = new SpannableString("检测到当前网络状况不佳，是否切换为本地出库");
        // The last four characters of the message are colored to set off the switch hint.
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#2156F1")), s.length() - 4, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return (CommonDialogFragment) CommonDialogFragment.newInstance()
                .setTitle(R.string.print_tip)
                .setMessage(s)
                .setOkButton("立即切换", (v, f) -> {
                    activity.startActivity(new Intent(activity, OfflineExWarehouseActivity.class));
                    f.dismissAllowingStateLoss();
                    activity.finish();
                }).setCancelButton(R.string.color_image_no, (v, f) -> {
                    f.dismissAllowingStateLoss();
                }).show(activity);
    }

    public static boolean isRecentScan(long... timeStamp) {
        // Null or empty varargs count as not recent.
        return timeStamp != null && timeStamp.length > 0 && (System.currentTimeMillis() - timeStamp[0] < 200L);
    }
}
