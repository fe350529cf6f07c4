/*
 * A camera-scanning view for the outbound flow: it takes decoded waybill numbers from the scanner
 * through onScanResult, checks their format and passes the frame to OutScanPresenter for upload.
 * Results return through the view callbacks, which show a confirm dialog, a package check panel or
 * an error, and then turn camera scanning back on. Two flags drive everything: autoScan is the
 * user's auto/manual photo mode, and cameraAutoScan is whether the scanner currently decodes
 * frames. A one-second timer, held in timerDisposable, re-enables scanning after a rejected or
 * manual-mode scan. init must supply the scanner and page callback before scanning starts.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.modulemarketcommon.scan.CameraScanner;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.agentapp2.ConfirmDialogFragment;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.PhotoFileHelper;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.modulemarketbase.bean.ScannerBean;

import java.util.concurrent.TimeUnit;

public class OutTakeOutView extends OutMultipleShipLayout implements ScanView, OutWarehouseView {
    private OutPageCallback cameraController;
    private CameraScanner scanner;
    /**
     * User-chosen mode, flipped by the auto icon: true uploads each valid scan right away, false
     * waits for the shutter button.
     */
    private boolean autoScan = true;
    /**
     * Whether the scanner should decode frames now; isScanning returns it and startScan re-applies
     * it to the scanner.
     */
    private boolean cameraAutoScan = true;
    private OutScanPresenter presenter;
    /**
     * Last valid waybill number; manual photos are uploaded under it, and dismissing the confirm
     * dialog sets it to "".
     */
    private String waybillNo;
    /**
     * The pending one-second resume timer; it is kept so any new scan result or mode change can
     * cancel it.
     */
    private Disposable timerDisposable;
    private CompositeDisposable compositeDisposable;
    private TextView tipView;
    private ImageView autoScanIcon;
    private TabItemView lightingTab;
    private ImageView takePhotoIcon;
    /**
     * Holds the photo path from showSignImage until the dialog confirms, then is cleared;
     * showOutError passes it to saveImage.
     */
    private String pendingScanCode = null;
    private RelativeLayout scanLayout;
    /**
     * True between startScan and stopScan; decides whether the resume timer touches the scanner or
     * only sets the flag.
     */
    private boolean resumed;
    private ConfirmDialogFragment confirmDialog;
    private OutMorePiecesViewGroup piecesGroup;
    private YisiPackageView packageView;
    public OutTakeOutView(Context context) {
        this(context, null);
    }

    public OutTakeOutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before bindClicks, because bindClicks subscribes to the views it finds.
     */
    public OutTakeOutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        initPresenters();
        bindClicks();
    }

    private void onPreviewFrame(byte[] data, Camera camera) {
        // Preview height is passed first and width second, so a 1920x1080 preview gives Size(1080,
        // 1920).
        ScannerBean.Size size = new ScannerBean.Size(camera.getParameters().getPreviewSize().height, camera.getParameters().getPreviewSize().width);
        // The one-shot callback from captureManualPhoto replaces the scanner's repeating callback,
        // so resetScanState installs the scanner again.
        resetScanState();
        // Manual photos reuse the waybill number of the last valid scan; if none is kept, the
        // frame is dropped and scanning resumes after one second.
        if (TextUtils.isEmpty(waybillNo)) {
            reportScanFailure("SCAN_FAIL");
            scheduleResumeScan();
        } else {
            pendingScanCode = null;
            presenter.uploadImage(waybillNo, data, size);
        }
    }

    private void reportScanFailure(String trackEvent) {
        // The event is sent only when ScanHelper does not judge the presenter's last entry time to
        // be recent.
        if (!ScanHelper.isRecentScan(presenter.getLastEntryTime())) {
            EventReporter.onEvent(trackEvent);
        }
    }

    private void scheduleResumeScan() {
        // Cancelling the old timer first leaves at most one resume pending.
        if (timerDisposable != null) timerDisposable.dispose();
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(compositeDisposable) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        // If the page is paused, only the flag is set, and startScan applies it to
                        // the scanner on resume.
                        if (resumed) {
                            setCameraAutoScan(true); // 恢复自动扫码
                        } else {
                            cameraAutoScan = true;
                        }
                    }
                });
    }

    private void resetScanState() {
        cameraController.setLoading(false);
        cameraController.onSubmit();
        // Camera decoding is switched off while the captured frame is handled.
        setCameraAutoScan(false);
        if (scanner.getCamera() != null)
            scanner.getCamera().setPreviewCallback(scanner);
    }

    private void bindClicks() {
        // throttleFirst ignores further taps for 500 ms after the first, so a double tap flips the
        // mode only once.
        ViewObservables.viewClicks(autoScanIcon).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                setAutoScan(!autoScan);
                ToastUtils.showToast(autoScan ? R.string.smm_stock_take_out_auto_s_tip2 : R.string.smm_stock_take_out_auto_n_tip2);
            }
        });
        ViewObservables.viewClicks(lightingTab).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                toggleLighting();
            }
        });
        ViewObservables.viewClicks(takePhotoIcon).throttleFirst(100L, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                captureManualPhoto();
            }
        });
        // When the pieces group's visibility listener fires, camera scanning resumes.
        piecesGroup.setVisibilityListener(()-> resumeCameraAutoScan());
    }

    private void captureManualPhoto() {
        EventReporter.onEvent("turn_on_manual_photo");
        if (scanner != null && scanner.getCamera() != null) {
            // Only the next preview frame is delivered, so one tap captures exactly one photo.
            scanner.getCamera().setOneShotPreviewCallback((data, camera) -> onPreviewFrame(data, camera));
        }
    }

    private void submitScan(String code, byte[] data, ScannerBean.Size size) {
        pendingScanCode = null;
        // In manual mode the number is kept in waybillNo, and scanning resumes after one second
        // until the shutter sends a frame under it.
        if (autoScan) {
            if (timerDisposable != null) timerDisposable.dispose();
            presenter.uploadImage(code, data, size);
        } else {
            scheduleResumeScan();
        }
    }

    private void toggleLighting() {
        // The tab's selected state serves as the torch flag: an unselected tab turns the torch on
        // when tapped.
        final boolean flashOn = !lightingTab.isSelected();
        lightingTab.setSelected(flashOn);
        if (flashOn) {
            scanner.getCameraManager().turnOnTorch();
        } else {
            scanner.getCameraManager().turnOffFlash();
        }
    }

    private void initViews() {
        inflate(context, R.layout.smm_out_take_out_view, this);
        scanLayout = findViewById(R.id.rl_take_scan_view);
        tipView = findViewById(R.id.tv_take_tip);
        autoScanIcon = findViewById(R.id.tab_take_auto);
        takePhotoIcon = findViewById(R.id.tab_take_take);
        lightingTab = findViewById(R.id.tab_take_lighting);
        piecesGroup = findViewById(R.id.recycle_view_take);
        piecesGroup.setVisibility(GONE);
        packageView = findViewById(R.id.sotov_ypv);
    }

    private void initPresenters() {
        presenter = new OutScanPresenter().attachView(this);
        compositeDisposable = new CompositeDisposable();
    }

    private void setAutoScan(boolean autoScan) {
        this.autoScan = autoScan;
        // The shutter icon's bottom margin is 5000 px in auto mode and 50 dp, converted by dpToPx,
        // in manual mode.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) takePhotoIcon.getLayoutParams();
        if (this.autoScan) {
            this.autoScanIcon.setImageResource(R.drawable.icon_zidongpaizhao);
            layoutParams.bottomMargin = 5000;
        } else {
            this.autoScanIcon.setImageResource(R.drawable.icon_shoudongpaizhao);
            layoutParams.bottomMargin = ToastUtils.dpToPx(50);
        }
        takePhotoIcon.setLayoutParams(layoutParams);
        // cameraController is null until init, hence the check.
        if (cameraController != null) cameraController.setLoading(false);
    }

    private void setCameraAutoScan(boolean cameraAutoScan) {
        // Any pending resume is cancelled, so a later timer cannot override the value set here.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        this.cameraAutoScan = cameraAutoScan;
        if (scanner != null) {
            scanner.setAutoScan(cameraAutoScan);
        }
        // Only enabling resets the controller: loading stops and onSubmit is called; disabling
        // leaves it untouched.
        if (cameraController != null && cameraAutoScan) {
            cameraController.setLoading(false);
            cameraController.onSubmit();
        }

    }

    private void resumeCameraAutoScan() {
        setCameraAutoScan(true);
    }

    @Override
    public void onScanResult(String waybillNo, byte[] data, ScannerBean.Size size) {
        // Scanning stays off while a result is handled; each branch below either schedules a
        // resume or starts an upload.
        setCameraAutoScan(false);
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (TextUtils.isEmpty(waybillNo)) {
            reportScanFailure("SCAN_FAIL");
            scheduleResumeScan();
        } else if (!PasswordValidator.isWaybillNo(waybillNo)) {
            reportScanFailure("SCAN_FAIL");
            ToastUtils.showToast("请输入正确的运单号");
            scheduleResumeScan();
        } else {
            this.waybillNo = waybillNo;
            submitScan(waybillNo, data, size);
        }
    }

    @Override
    public void onResume() {
        startScan();
    }
    @Override
    public void showCheckResult(CheckOneShipsNewBean checkOneShipsNewBean, String waybillNo) {
        // && binds tighter than ||, so the panel hides when the bean is null or both totals are
        // zero; ysTotal 0 with shipTotal 2 still binds data.
        if (checkOneShipsNewBean == null || checkOneShipsNewBean.ysTotal == 0 && checkOneShipsNewBean.shipTotal == 0) {
            packageView.hide();
        } else {
            EventReporter.onEvent("multiple_package_careful_process");
            packageView.bindData(checkOneShipsNewBean, waybillNo, true);
        }
    }

    @Override
    public void showOutError(String waybillNo, String errorMsg) {
        EventReporter.onEvent("outgoing_voice", "photo_tab");
        EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE", waybillNo);
        presenter.saveImage(waybillNo, errorMsg, pendingScanCode);
    }

    @Override
    public void startScan() {
        // Re-applies the stored flags to the scanner and views after a pause, including the
        // shutter icon margin.
        setCameraAutoScan(cameraAutoScan);
        if (scanner != null && scanner.getCamera() != null) {
            scanner.getCamera().setPreviewCallback(scanner);
        }
        setAutoScan(autoScan);
        // Scanning is still off because a result is pending, so the controller is reset.
        if (!cameraAutoScan) {
            cameraController.onReset();
        }
        resumed = true;
        if (autoScan) {
            EventReporter.onEvent("turn_on_automatic_photo");
        }
    }

    @Override
    public void showSignImage(String waybillNo, byte[] data, ScannerBean.Size size, String path) {
        cameraController.onReset();
        // Any earlier dialog is closed, so only one confirm dialog is tracked at a time.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismissAllowingStateLoss();
            confirmDialog = null;
        }
        pendingScanCode = path;
        confirmDialog = (ConfirmDialogFragment) ConfirmDialogFragment
                .newInstance(null, waybillNo, path)
                .setListener(new ConfirmDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm(View view, DialogFragment dialog) {
                        dialog.dismissAllowingStateLoss();
                        setCameraAutoScan(true);
                        dismissDialog();
                        // The photo path is preloaded before pendingScanCode is cleared; the two
                        // lines must keep this order.
                        PhotoFileHelper.preload(pendingScanCode);
                        pendingScanCode = null;
                    }

                    @Override
                    public void onInput(View view, DialogFragment dialog, String str) {
                        // Text typed into the dialog goes back to the presenter as a sign-scan
                        // check for this waybill.
                        presenter.checkSignScan(waybillNo, null, str);
                    }
                }).setDismissListener(di -> clearWaybillNo(di))
                .show(context);
    }


    @Override
    public void stopScan() {
        // The page is now marked as paused, so a firing resume timer only sets cameraAutoScan.
        resumed = false;
    }

    @Override
    public boolean isScanning() {
        return cameraAutoScan;
    }


    @Override
    public void dismissDialog() {
        // The controller is reset only when no confirm dialog is showing; an open dialog resets it
        // on confirm.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            cameraController.setLoading(false);
            cameraController.onSubmit();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The scanner and callback references are dropped, the presenter is destroyed and the
        // timer subscriptions in compositeDisposable are disposed.
        cameraController = null;
        scanner = null;
        presenter.onDestroy();
        compositeDisposable.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public RelativeLayout getScanView() {
        return scanLayout;
    }

    @Override
    public OutTakeOutView getView() {
        return this;
    }

    @Override
    public void showErrorMessage(String message) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismissAllowingStateLoss();
        }
        // With the pieces group showing, scanning stays off and resumes through that group's
        // visibility listener.
        if (piecesGroup.isHidden()) {
            setCameraAutoScan(true);
        }
    }


    @Override
    public void setLoading(boolean loading) {
        // Whatever the loading value, camera scanning is switched back on.
        setCameraAutoScan(true);
    }

    public void init(OutPageCallback cameraController, CameraScanner scanner) {
        this.scanner = scanner;
        this.cameraController = cameraController;
        // Both flags reset to true, so every page using this view starts in auto mode with
        // scanning on.
        cameraAutoScan = true;
        setAutoScan(true);
    }
    private void clearWaybillNo(DialogInterface di) {
        // After dismissal, a manual photo has no waybill number and is reported as a scan failure.
        waybillNo = "";
    }
}
