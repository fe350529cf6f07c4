/*
 * Decides whether scanned shipment ids are accepted on the warehouse-out screens, and adds helpers
 * for the camera flash and an offline-mode prompt. checkShip uses a process-wide singleton that
 * remembers the last accepted id and the last throttled scan time. soundPrevent lets callers
 * suppress feedback sounds within 200 ms of a sound they played. A repeated id triggers
 * playRepeatVoice, which starts a 30-second timer that forgets the last id, so the same shipment
 * can be accepted again afterwards. The shared CompositeDisposable holds at most that one pending
 * timer.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.FragmentActivity;

import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.offLineMode.activity.OfflineExWarehouseActivity;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.stock.common.dialog.CommonDialog;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.concurrent.TimeUnit;

public class OutUtils {
    private static OutUtils instance;
    /**
     * Last accepted id; the empty string means no repeat is blocked.
     */
    private String lastScanShip = "";
    private long lastScanTime = 0;
    private final DeviceType deviceType = DeviceType.getType();
    private static final long soundPreventTime = 200;

    private OutUtils() {

    }

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Created lazily; the static helpers all go through this instance, so scan state is shared by
     * every screen that uses them.
     */
    public static OutUtils getInstance() {
        if (instance == null) {
            synchronized (OutUtils.class) {
                if (instance == null) {
                    instance = new OutUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Checks run in order. An empty id fails with a fail sound. On devices other than M7, a scan
     * within 700 ms of the last scan that passed this check is dropped silently. An id equal to
     * the last accepted one plays the repeat feedback. Otherwise the id is recorded and true is
     * returned. Example: A is accepted at t=0; A again at t=500 is dropped without updating the
     * time; A at t=800 passes the throttle and is rejected as a repeat.
     */
    public static boolean checkShip(String shipId, long... lastPlaySoundTime) {
        if (TextUtils.isEmpty(shipId)) {
            if (!soundPrevent(lastPlaySoundTime)) {
                SoundHelper.playSound("SCAN_FAIL");
            }
            return false;
        }
        //过滤重复操作
        if (getInstance().deviceType != DeviceType.M7) {
            if (System.currentTimeMillis() - getInstance().lastScanTime < 700) {
                return false;
            }
        }
        // Only scans that pass the throttle update this time, so dropped scans do not extend the
        // 700 ms window.
        getInstance().lastScanTime = System.currentTimeMillis();
        //过滤重复的
        if (StringUtils.equals(shipId, getInstance().lastScanShip)) {
            if (!soundPrevent(lastPlaySoundTime)) {
                playRepeatVoice();
            }
            return false;
        }
        getInstance().lastScanShip = shipId;
        return true;
    }


    public static boolean isFlashOpen(Camera mCamera) {
        //是否开启闪光灯  TRUE 关  FALSE 开
        boolean flashOpen = false;
        // Any mode other than off, a null camera, or an exception while reading the parameters
        // leaves the result false.
        if (null != mCamera) {
            try {
                Camera.Parameters mParameters = mCamera.getParameters();
                if (Camera.Parameters.FLASH_MODE_OFF.equals(mParameters.getFlashMode())) {
                    flashOpen = true;
                } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(mParameters.getFlashMode())) {
                    flashOpen = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flashOpen;
    }


    private static void playRepeatVoice() {
        SoundHelper.playSound("scan_repeat");
        UIUtils.showToastSafe(R.string.entry_repeat);
        // Cancels the previous reset timer first, so each repeat restarts the full 30 seconds from
        // the latest repeat.
        getInstance().compositeDisposable.clear();
        Observable
                .timer(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(getInstance().compositeDisposable) {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        // Clearing the id lets the next scan of the same shipment pass checkShip.
                        getInstance().lastScanShip = "";
                    }
                });
    }

    public static CommonDialog showChangeOfflineDialog(FragmentActivity context) {
        String message = "检测到当前网络状况不佳，是否切换为本地出库";
        SpannableString spannableString = new SpannableString(message);
        // Colours the last four characters of the message blue.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2156F1")), message.length() - 4, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return (CommonDialog) CommonDialog.newBuilder()
                .setTitle(R.string.print_tip)
                .setMessage(spannableString)
                .setPositiveButton("立即切换", (v, dialog) -> {
                    // Switching opens the offline warehouse-out screen and finishes the current
                    // activity, so going back does not return here.
                    context.startActivity(new Intent(context, OfflineExWarehouseActivity.class));
                    dialog.dismissAllowingStateLoss();
                    context.finish();
                })
                .setNegativeButton(R.string.color_image_no, (v, dialog) -> dialog.dismissAllowingStateLoss())
                .show(context);
    }

    public static boolean soundPrevent(long... lastPlaySoundTime) {
        // True only when a first timestamp is given and less than 200 ms have passed since it;
        // with no argument nothing is suppressed. Example: last 1000, now 1150 gives 150 < 200, so
        // the sound is skipped.
        return lastPlaySoundTime != null && lastPlaySoundTime.length > 0 && System.currentTimeMillis() - lastPlaySoundTime[0] < soundPreventTime;
    }
}
