/*
 * Base activity for scanning screens. It takes decoded barcode strings from a camera controller
 * or, on the M7 device type, from a ScanCapture created in onCreate, and delivers them either to
 * overridable hooks or back to the caller as an activity result. ScanCapture decodes go through
 * both onResult and onResultWithSize, and each of these is guarded by its own processing flag,
 * which stays set until setProcessing or setSizeProcessing clears it. The controller's scan mode
 * picks between in-place handling and returning with result code 11. Pictures picked for request
 * 12 are decoded off the main thread.
 */
package com.example.modulemarketcommon.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.LogUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.UriUtils;
import com.prisalin.agentapp2.StringUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.orc.ScanCallback;

public class BaseScannerActivity extends BaseActivity implements ScanCallback {

    /**
     * Read once per instance at construction. A null value skips every device-specific branch
     * below.
     */
    private DeviceType deviceType = DeviceType.getType();

    protected boolean enabled = true;

    /**
     * Source of the scan mode. When it is null, Mobile devices drop results and M7 devices fall
     * back to onScanResult.
     */
    public CameraScanner scanController;
    protected ScanCapture scanner;

    /**
     * Set by onResult when it accepts a result and never cleared there, so later results are
     * ignored until setProcessing(false) is called. isSizeProcessing plays the same role for
     * onResultWithSize.
     */
    public boolean isProcessing = false;
    public boolean isSizeProcessing = false;

    private boolean checkOutMailNo = false;
    /**
     * Controls whether ScanCapture decodes also reach onMailNoChecked. setCallbackEnabled keeps
     * this field and the capture's own flag in step.
     */
    private boolean callbackEnabled = false;

    /**
     * Returned with every scan result; onActivityResult compares against this field for
     * request 1.
     */
    public final int scanResultCode = 11;

    @Override
    public void onResult(boolean isSuccess, String cameraResult, byte[] data) {
        LogUtils.log(logTag, "scanResult---isSuccess:" + isSuccess + "//result:" + cameraResult + ",mIsProcessing=" + isProcessing);
        // Only a successful, non-empty result that arrives while no other is in progress gets
        // through, and it is trimmed before dispatch.
        if (isSuccess && !StringUtils.isEmpty(cameraResult) && !this.isProcessing) {
            this.isProcessing = true;
            String result = cameraResult.trim();

            LogUtils.log(logTag, "isCheckOutMailNo----->" + checkOutMailNo + result);
            ScanMode mode = null;
            if (scanController != null) {
                mode = scanController.getScanMode();
            }
            if (deviceType != null) {
                switch (deviceType) {
                    // On Mobile a missing scan mode drops the result, yet isProcessing stays true.
                    case Mobile:
                        if (mode != null) {
                            handleScanResult(result, data, mode);
                        }
                        break;
                    case M7:
                        if (mode != null) {
                            handleScanResult(result, data, mode);
                        } else {
                            // M7 without a controller goes straight to the in-place hook, as HALF
                            // mode does.
                            onScanResult(result, data);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 重置正在处理标记
     */
    protected void setProcessing(boolean mIsProcessing) {
        this.isProcessing = mIsProcessing;
    }

    /**
     * 重置正在处理标记
     */
    protected void setSizeProcessing(boolean isSizeProcessing) {
        this.isSizeProcessing = isSizeProcessing;
    }

    /**
     * 启用推送
     */
    public void setCallbackEnabled(boolean callbackEnabled) {
        this.callbackEnabled = callbackEnabled;
        // When no scanner exists yet, only the field is stored. The decode listener reads the
        // field on every decode.
        if (scanner != null) {
            scanner.setCaptureEnabled(callbackEnabled);
        }
    }

    /**
     * Hook for subclasses, empty by default. It receives the trimmed result and the raw data,
     * which is null when the result came from another activity or a ScanCapture decode.
     */
    protected void onScanResult(String result, byte[] data) {

    }

    protected void onScanResultWithSize(String result, byte[] data, ScannerBean.Size size) {

    }

    /**
     * 完成检测
     */
    public void onMailNoChecked(String mailNo, String capturePath) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the code startScanActivity uses. When the child returns code 11, its
        // scan_result string is passed to both hooks with no data or size, bypassing the
        // processing flags.
        if (requestCode == 1 && resultCode == scanResultCode) {
            onScanResult(data.getStringExtra("scan_result"), null);
            onScanResultWithSize(data.getStringExtra("scan_result"), null, null);
        }
        // Request 12 carries a picked image URI. If the resolved path is empty, a toast is shown
        // and nothing else happens.
        if (resultCode == RESULT_OK && requestCode == 12) {
            final String picturePath = UriUtils.getPath(activity, data.getData());
            if (StringUtils.isEmpty(picturePath)) {
                ToastUtils.show("图片获取失败,请重试");
                return;
            }
            // decode the picked picture off the main thread
            new Observable<String>() {
                @Override
                protected void subscribeActual(Observer<? super String> e) {
                    e.onNext(StringUtils.valueOf(ScanImageUtil.decode(picturePath)));
                }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(scanResultObserver);
        }
    }

    /**
     * Finishes with result code 11 and the decoded text under scan_result, the same shape FULL
     * scan mode returns. An empty decode only shows a toast and leaves the activity open.
     */
    private Observer<String> scanResultObserver = new Observer<String>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(String result) {
            if (StringUtils.isEmpty(result)) {
                ToastUtils.show("未识别到二维码/条码");
            } else {
                LogUtils.log(logTag, "相册图片扫码结果:" + result);
                Intent data = new Intent();
                data.putExtra("scan_result", result);
                setResult(scanResultCode, data);
                finish();
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        LogUtils.log(logTag, "devType:" + deviceType);

        LogUtils.log(logTag, "onCreate");
        if (deviceType != null) {
            switch (deviceType) {
                case M7:
                    try {
                        // M7 devices decode through ScanCapture. Each decode feeds onResult and
                        // onResultWithSize, then onMailNoChecked with the capture path when
                        // callbacks are enabled. If capture fails to start, the error is printed
                        // and reported as an analytics event, and scanner is left unassigned.
                        scanner = new ScanCapture(this)
                                .setListener(new ScanCapture.OnDecodeListener() {
                                    @Override
                                    public void onDecode(String result) {
                                        onResult(true, result, null);
                                        onResultWithSize(true, result, null, null);
                                        if (callbackEnabled) {
                                            onMailNoChecked(result, scanner.getCapturePath(result));
                                        }
                                    }
                                }).startCapture();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.onEvent(activity, "phone_2_machine_catch");
                    }
                    break;

                default:
                    break;
            }
        }

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log(logTag, "onDestroy");
        if (deviceType != null) {
            switch (deviceType) {
                case M7:
                    break;
                default:
                    break;
            }
        }
        // Dropping the controller after super.onDestroy means any late result sees no scan mode.
        scanController = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (deviceType != null) {
            switch (deviceType) {
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (deviceType != null) {
            switch (deviceType) {
                default:
                    break;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Tracing calls wrap the superclass call in each lifecycle method, and the device switches
        // here take no action.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        LogUtils.log(logTag, "onPause");
        if (deviceType != null) {
            switch (deviceType) {
                case M7:
                    break;
            }
        }
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        LogUtils.log(logTag, "onResume");
        if (deviceType != null) {
            switch (deviceType) {
                case M7:
                    break;
                case Mobile:
                    break;
            }
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        LogUtils.log(logTag, "onStart");
        if (deviceType != null) {
            switch (deviceType) {
                default:
                    break;
            }
        }
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        super.onStop();
        LogUtils.log(logTag, "onStop");
        if (deviceType != null) {
            switch (deviceType) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onResultWithSize(boolean isSuccess, String result, byte[] data, ScannerBean.Size size) {
        LogUtils.log(logTag, "scanResultAndSize<--->isSuccess:" + isSuccess + "//result:" + result + ",mSizeIsProcessing=" + isSizeProcessing);
        // Mirrors onResult but uses its own flag, so a decode fed to both paths is accepted by
        // each independently.
        if (isSuccess && !StringUtils.isEmpty(result) && !isSizeProcessing) {
            isSizeProcessing = true;
            String newMailNumber = result.trim();
            LogUtils.log(logTag, "isCheckOutMailNo<----->" + checkOutMailNo + newMailNumber + deviceType);
            ScanMode mode = null;
            if (scanController != null) {
                mode = scanController.getScanMode();
            }
            if (deviceType != null) {
                switch (deviceType) {
                    case Mobile:
                        if (mode != null) {
                            handleScanResultWithSize(newMailNumber, data, mode, size);
                        }
                        break;
                    case M7:
                        if (mode != null) {
                            handleScanResultWithSize(newMailNumber, data, mode, size);
                        } else {
                            onScanResultWithSize(newMailNumber, data, size);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * HALF mode hands the result to the in-place sized hook. FULL mode returns it to the caller
     * with code 11 and finishes. Any other mode does nothing and leaves the size processing flag
     * set.
     */
    private void handleScanResultWithSize(String newMailNumber, byte[] data, ScanMode mode, ScannerBean.Size size) {
        if (mode != null) {
            if (mode == ScanMode.Scan_InCurrent_HALF) {
                onScanResultWithSize(newMailNumber, data, size);
            } else if (mode == ScanMode.Scan_InCurrent_FULL) {
                Intent result = new Intent();
                result.putExtra("scan_result", newMailNumber);
                setResult(scanResultCode, result);
                finish();
            }
        }
    }

    /**
     * Unsized counterpart of handleScanResultWithSize, called from onResult, with the same mode
     * rules.
     */
    private void handleScanResult(String newMailNumber, byte[] data, ScanMode mode) {
        if (mode != null) {
            if (mode == ScanMode.Scan_InCurrent_HALF) {
                onScanResult(newMailNumber, data);
            } else if (mode == ScanMode.Scan_InCurrent_FULL) {
                Intent result = new Intent();
                result.putExtra("scan_result", newMailNumber);
                setResult(scanResultCode, result);
                finish();
            }
        }
    }


    /**
     * Uses request code 1, the code onActivityResult checks before relaying scan_result from the
     * started activity.
     */
    public void startScanActivity(Class<?> cls) {
        Intent intent = new Intent(this.activity, cls);
        startActivityForResult(intent, 1);
    }
}
