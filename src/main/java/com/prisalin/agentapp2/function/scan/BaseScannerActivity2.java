/*
 * Base activity for the in-warehouse pages that turns scan callbacks into an in-page result or a
 * result returned to the caller. The ScanMode comes from scanController.getScanBuffer().
 * Successful, non-empty results are trimmed and pass a one-shot flag. They then go to the
 * onScanResult/onScanResultWithSize hooks in HALF mode, or back to the caller with code 11 in FULL
 * mode. setScanResultHandled lets a subclass re-arm the plain-result flag for the next scan. On M7
 * a hardware scanner is created in onCreate, started in onResume and stopped in onPause, and
 * onActivityResult handles returned scan pages and gallery images.
 */
package com.prisalin.agentapp2.function.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.example.modulemarketcommon.scan.HardwareScanner;
import com.example.modulemarketcommon.scan.ScanImageUtil;
import com.example.modulemarketcommon.scan.ScanMode;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.modulemarketbase.base.DeviceType;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.LogUtils;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UriUtils;
import com.prisalin.agentapp2.function.in_warehouse.activity.BaseInWarehouseActivity;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.orc.ScanCallback;

public class BaseScannerActivity2 extends BaseInWarehouseActivity implements ScanCallback {

    /**
     * Holds the code 11 that the methods below pass to setResult as a literal and that
     * onActivityResult checks.
     */
    public final int scanResultCode = 11;
    /**
     * Read once per instance; when it is null every device branch is skipped.
     */
    private DeviceType devType = DeviceType.getType();
    protected boolean autoScanEnabled = true;

    /**
     * Its getScanBuffer() supplies the ScanMode that routes each result. When it is null, Mobile
     * results are dropped and M7 results go straight to the hooks. Cleared in onDestroy.
     */
    public ScanController scanController;
    /**
     * Built in onCreate only on M7 and left null if its constructor throws.
     */
    protected HardwareScanner machineScanner;

    /**
     * Each flag lets one result through its callback; later results are dropped until the flag is
     * false again.
     */
    public boolean scanResultHandled = false;
    public boolean sizeScanResultHandled = false;

    /**
     * 是否检测运单号
     */
    private boolean isCheckOutMailNo = false;

    /**
     * Handles the decoded gallery text on the main thread. An empty string only shows a toast; any
     * other text is returned under "scan_result" with code 11 and the page finishes.
     */
    private Observer<String> galleryScanObserver = new Observer<String>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(String result) {
            if (StringUtils.isEmpty(result)) {
                ToastUtils.showToast("\u672a\u8bc6\u522b\u5230\u4e8c\u7ef4\u7801/\u6761\u7801");
            } else {
                LogUtils.debug(logTag, "\u76f8\u518c\u56fe\u7247\u626b\u7801\u7ed3\u679c:" + result);
                Intent intent = new Intent();
                intent.putExtra("scan_result", result);
                setResult(11, intent);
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

    /**
     * 各扫描需要完成的操作
     */
    private void handleScanResult(String result, byte[] imageData, ScanMode scanMode) {
        // A null mode, or a mode other than HALF or FULL, drops the result.
        if (scanMode != null) {
            if (scanMode == ScanMode.Scan_InCurrent_HALF) {
                //在当前Activity界面实现不同功能的连续扫码
                onScanResult(result, imageData);
            } else if (scanMode == ScanMode.Scan_InCurrent_FULL) {
                //扫描后返回之前的页面
                Intent intent = new Intent();
                intent.putExtra("scan_result", result);
                // A scanner page that launched this one with request code 1 sees code 11 in its
                // onActivityResult and passes the text to its hooks.
                setResult(11, intent);
                finish();
            }
        }
    }

    /**
     * 带size参数的回调方法，各扫描需要完成的操作
     */
    private void handleScanResultWithSize(String scanResult, byte[] imageData, ScanMode scanMode, ScannerBean.Size size) {
        // Like handleScanResult, except that HALF mode also hands the size to the subclass.
        if (scanMode != null) {
            if (scanMode == ScanMode.Scan_InCurrent_HALF) {
                //在当前Activity界面实现不同功能的连续扫码
                onScanResultWithSize(scanResult, imageData, size);
            } else if (scanMode == ScanMode.Scan_InCurrent_FULL) {
                //扫描后返回之前的页面
                Intent intent = new Intent();
                intent.putExtra("scan_result", scanResult);
                setResult(11, intent);
                finish();
            }
        }
    }

    @Override
    public void onResult(boolean isSuccess, String result, byte[] imageData) {
        LogUtils.debug(logTag, "scanResult---isSuccess:" + isSuccess + "//result:" + result);
        // Failures and null or empty text return before the guard is touched.
        if (isSuccess) {
            if (!StringUtils.isEmpty(result)) {
                if (scanResultHandled) {
                    return;
                }
                // Set before any routing, so a duplicate read of the same code arriving next is
                // dropped until setScanResultHandled(false) re-arms it.
                scanResultHandled = true;
                result = result.trim();
                LogUtils.debug(logTag, "isCheckOutMailNo----->" + isCheckOutMailNo + result);

                // Stays null without a scan controller, which decides the M7 branch below.
                ScanMode scanMode = null;
                if (scanController != null) {
                    scanMode = scanController.getScanBuffer();
                }
                if (devType != null) {
                    switch (devType) {
                        // Mobile results are routed only when a scan mode is known.
                        case Mobile:
                            if (scanMode != null) {
                                handleScanResult(result, imageData, scanMode);
                            }
                            break;
                        case M7:
                            //未设置扫码模式时直接回调结果
                            if (scanMode != null) {
                                handleScanResult(result, imageData, scanMode);
                            } else {
                                onScanResult(result, imageData);
                            }
                            break;
                        // Device types other than Mobile and M7 ignore the result.
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onResultWithSize(boolean isSuccess, String scanResult, byte[] imageData, ScannerBean.Size size) {
        LogUtils.debug(logTag, "scanResult<--->isSuccess:" + isSuccess + "//result:" + scanResult);
        if (isSuccess) {
            if (!StringUtils.isEmpty(scanResult)) {
                if (sizeScanResultHandled) {
                    return;
                }
                // Independent of scanResultHandled, so the size callback has its own single
                // delivery.
                sizeScanResultHandled = true;
                scanResult = scanResult.trim();
                LogUtils.debug(logTag, "isCheckOutMailNo<----->" + isCheckOutMailNo + scanResult + devType);

                ScanMode scanMode = null;
                if (scanController != null) {
                    scanMode = scanController.getScanBuffer();
                }
                if (devType != null) {
                    switch (devType) {
                        case Mobile:
                            if (scanMode != null) {
                                handleScanResultWithSize(scanResult, imageData, scanMode, size);
                            }
                            break;
                        case M7:
                            //未设置扫码模式时直接回调结果
                            if (scanMode != null) {
                                handleScanResultWithSize(scanResult, imageData, scanMode, size);
                            } else {
                                onScanResultWithSize(scanResult, imageData, size);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Lets a subclass re-arm the plain-result guard after it has handled a scan, so the next
     * onResult call is routed again; the size guard is a public field with no setter here.
     */
    protected void setScanResultHandled(boolean result) {
        this.scanResultHandled = result;
    }

    /**
     * Empty hooks for subclasses; HALF-mode results and M7 results without a mode end here.
     */
    protected void onScanResult(String scanResult, byte[] imageData) {
    }

    protected void onScanResultWithSize(String scanResult, byte[] imageData, ScannerBean.Size size) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Text returned by a scan page launched with request code 1 goes to both hooks, without
        // image data and without size.
        if (requestCode == 1 && resultCode == 11) {
            onScanResult(data.getStringExtra("scan_result"), null);
            onScanResultWithSize(data.getStringExtra("scan_result"), null, null);
        }
        // With RESULT_OK and request code 12 the picked image URI is resolved to a path; an empty
        // path only shows a toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            final String path = UriUtils.getPath(activity, data.getData());
            if (StringUtils.isEmpty(path)) {
                ToastUtils.showToast("\u56fe\u7247\u83b7\u53d6\u5931\u8d25,\u8bf7\u91cd\u8bd5");
            } else {
                //后台线程识别图片中的条码，主线程回调结果
                new Observable<String>() {
                    @Override
                    protected void subscribeActual(Observer<? super String> observer) {
                        // Decodes on the I/O scheduler and emits one item to the observer on the
                        // main thread; a null decode is turned into an empty string first.
                        String photo_path = ScanImageUtil.decodeImage(path);
                        String result = StringUtils.nullToEmpty(photo_path);
                        observer.onNext(result);
                    }
                }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(galleryScanObserver);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(logTag,"devType:"+devType);
        LogUtils.debug(logTag, "onCreate");
        if (devType != null) {
            switch (devType) {
                case M7:
                    try {
                        // The activity serves as context and callback, so hardware reads come back
                        // through onResult. On failure the error is printed and an analytics event
                        // is sent, and machineScanner stays null.
                        machineScanner = new HardwareScanner(this, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.onEvent(activity, "phone_2_machine_catch");
                    }
                    break;
                case Mobile:
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(logTag, "onDestroy");
        // Only the controller reference is dropped; machineScanner is not touched.
        scanController = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (devType == null) {
            return super.onKeyDown(keyCode, event);
        }
        // No branch does any work, so key events always get the parent's handling.
        switch (devType) {
            case Mobile:
                break;
            case M7: {
            }
            break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (devType == null) {
            return super.onKeyUp(keyCode, event);
        }
        // Same as onKeyDown: the parent's handling applies on every device.
        switch (devType) {
            case Mobile:
                break;
            case M7: {
            }
            break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug(logTag, "onPause");
        // Without braces the if guards the whole switch; a null devType skips it.
        if (devType != null)
        switch (devType) {
            case Mobile:
                break;
            case M7:
                //停止扫描
                if (machineScanner != null) {
                    machineScanner.stopScan();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug(logTag, "onResume");
        if (devType != null) {
            switch (devType) {
                case Mobile:
                    break;
                case M7: {
                    //初始化
                    if (machineScanner != null) {
                        // init then startScan runs on every resume, including the first after
                        // onCreate, and both are skipped if the scanner was not built.
                        machineScanner.init();
                    }
                    //开始扫描
                    if (machineScanner != null) {
                        machineScanner.startScan();
                    }
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(logTag, "onStart");
        // Only the log line runs here and in onStop; no branch does device work.
        if (devType != null) {
            switch (devType) {
                case Mobile:

                    break;
                case M7: {
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.debug(logTag, "onStop");
        if (devType != null) {
            switch (devType) {
                case Mobile:
                    break;
                case M7: {
                }
                default:
                    break;
            }
        }
    }

}
