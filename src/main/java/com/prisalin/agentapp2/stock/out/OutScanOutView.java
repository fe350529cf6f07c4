/*
 * A camera scan view with a scan line that animates downward, a torch toggle, and two modes, auto
 * scan and manual. Each scan result puts the scanner into manual mode. Rejected input returns to
 * auto mode after a 2-second timer, while valid waybills go to the presenter, whose
 * showCheckResult, dismissDialog and showErrorMessage callbacks bring auto mode back. Entering
 * auto mode calls the page's onSubmit and starts the line animation. The active flag, set by
 * startScan and stopScan, decides whether the timer re-enters auto mode right away or only sets
 * the flag for the next startScan. bindScanner must come before any of this.
 */
package com.prisalin.agentapp2.stock.out;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.modulemarketcommon.scan.CameraScanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.common.widget.TabItemView;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutScanRemarkView;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.modulemarketbase.bean.ScannerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OutScanOutView extends OutMultipleShipLayout implements ScanView, OutWarehouseView {

    private CameraScanner scanner;
    private LinearInterpolator interpolator;
    private OutMorePiecesViewGroup recyclerScan;
    private OutPageCallback cameraControl;
    private ObjectAnimator scanAnimator;
    private OutScanRemarkView remarkView;
    private TextView tipView;
    private RelativeLayout scanLayout;
    private View scannerLine;
    private TabItemView lightingTab;
    private CompositeDisposable disposables;
    private final List<SignScanResponseBean.ShipsBean> ships = new ArrayList<>();
    private OutScanPresenter presenter;
    private boolean active;
    /**
     * Starts true. setCameraAutoScan mirrors it to the scanner, isScanning returns it, and the
     * visibility handling uses it to decide whether to animate.
     */
    private boolean autoScan = true;
    /**
     * Handle of the current 2-second timer. It is disposed when the timer is rescheduled and on
     * every mode change, so a stale timer cannot flip the mode.
     */
    private Disposable timerDisposable;
    private YisiPackageView packageView;

    @Override
    public RelativeLayout getScanView() {
        return scanLayout;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isScanning() {
        return autoScan;
    }

    public OutScanOutView(Context context) {
        this(context, null);
    }

    private void startScanAnimation() {
        animateScanLine(true);
    }

    private void stopScanAnimation() {
        animateScanLine(false);
    }

    /**
     * Disposing the previous timer keeps at most one pending return to auto mode.
     */
    private void scheduleAutoScan() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        Observable.timer(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(disposables) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Captured so that setCameraAutoScan can cancel this timer if the mode
                        // changes first.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        // If the view is inactive, only the flag is reset. startScan later passes
                        // it to setCameraAutoScan, which restores auto mode.
                        if (active) {
                            setCameraAutoScan(true);
                        } else {
                            // 重置标记
                            autoScan = true;
                        }
                    }
                });
    }

    private void bindClicks() {
        lightingTab.setOnClickListener(this::onLightClicked);
        recyclerScan.setVisibilityListener(this::onRetryScan);
    }

    /**
     * Any running animator is cancelled first, so at most one animator drives the line. A false
     * argument just stops it.
     */
    private void animateScanLine(boolean animate) {
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }

        if (!animate) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = scannerLine.getLayoutParams();
        // The cast requires the line's layout params to be RelativeLayout params, otherwise it
        // throws.
        RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
        final int extraHeight = relLayoutParams.topMargin + scannerLine.getMeasuredHeight();
        final int scanBoxHeight = ((ViewGroup) scannerLine.getParent()).getMeasuredHeight();
        final int distance = scanBoxHeight - extraHeight;

        scanAnimator = ObjectAnimator.ofFloat(scannerLine, View.TRANSLATION_Y, 0, distance);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setDuration(3000);
        scanAnimator.setInterpolator(interpolator);
        scanAnimator.start();
    }

    @SensorsDataInstrumented
    private void onLightClicked(View view) {
        toggleLight();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void toggleLight() {
        // The new state is the inverse of the tab's selection, and the tab's selection tracks the
        // torch. On calls turnOnTorch and off calls turnOffFlash.
        boolean isOn = !lightingTab.isSelected();
        lightingTab.setSelected(isOn);
        if (isOn) {
            scanner.getCameraManager().turnOnTorch();
        } else {
            scanner.getCameraManager().turnOffFlash();
        }
    }

    private void initViews() {
        inflate(context, R.layout.smm_out_scan_out_view, this);
        tipView = findViewById(R.id.tv_tip);
        lightingTab = findViewById(R.id.tab_lighting);
        scannerLine = findViewById(R.id.iv_scanner);
        scanLayout = findViewById(R.id.rl_scan_view);
        recyclerScan = findViewById(R.id.recycler_view_scan);
        recyclerScan.setVisibility(GONE);
        remarkView = findViewById(R.id.remark_view);
        packageView = findViewById(R.id.sosov_ypv);
    }

    private void initHelpers() {
        interpolator = new LinearInterpolator();
        presenter = new OutScanPresenter().attachView(this);
        disposables = new CompositeDisposable();
    }

    private void syncLightState() {
        // The tab is selected only when a camera exists and ScanHelper reports its flash is not
        // off.
        lightingTab.setSelected(scanner.getCamera() != null && !ScanHelper.isFlashOff(scanner.getCamera()));
    }

    private void restartScanAnimation() {
        animateScanLine(true);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The null checks cover calls that arrive before initViews has assigned these fields.
        if (scannerLine != null && tipView != null) {
            scannerLine.post(() -> updateAnimOnVisibility(visibility));

            if (visibility != VISIBLE) {
                tipView.setVisibility(GONE);
            }
        }
    }

    private void updateAnimOnVisibility(int visibility) {
        // The line animates only when the view is visible and in auto mode.
        boolean animate = visibility == VISIBLE && autoScan;
        animateScanLine(animate);
    }

    public OutScanOutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initViews must set the views before bindClicks attaches listeners to them.
     */
    public OutScanOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initHelpers();
        bindClicks();
    }

    /**
     * Cancels any pending timer, records the mode and passes it to the scanner. Only entering auto
     * mode also turns loading off and switches to image mode. Entering manual mode leaves the
     * animation running.
     */
    private void setCameraAutoScan(boolean autoScan) {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        this.autoScan = autoScan;
        scanner.setAutoScan(this.autoScan);
        if (this.autoScan) {
            cameraControl.setLoading(false);
            switchScanMode(true);
        }
    }

    private void onRetryScan() {
        setCameraAutoScan(true);
    }

    @Override
    public void showCheckResult(CheckOneShipsNewBean result, String wayBillNo) {
        if (result == null || (result.ysTotal == 0 && result.shipTotal == 0)) {
            packageView.hide();
        } else {
            EventReporter.onEvent("multiple_package_careful_process");
            packageView.bindData(result, wayBillNo, true);
        }
        // After any check result, scanning returns to auto mode.
        setCameraAutoScan(true);
    }

    @Override
    public void onScanResult(String wayBillNo, byte[] imageBytes, ScannerBean.Size size) {
        //设置为手动扫码模式
        setCameraAutoScan(false);
        // The scanner stays in manual mode from here until a timer or a presenter callback
        // re-enables auto mode.
        tipView.setVisibility(GONE);
        // Scans ignored relative to the presenter's last entry time wait 2 seconds before auto
        // mode returns.
        if (!ScanHelper.shouldHandleScan(wayBillNo, presenter.getLastEntryTime())) {
            scheduleAutoScan();
            return;
        }
        if (!PasswordValidator.isWaybillNo(wayBillNo)) {
            // SCAN_FAIL is reported only when the scan is not recent relative to that last entry
            // time, so repeated bad reads are not counted again.
            if (!ScanHelper.isRecentScan(presenter.getLastEntryTime())) {
                EventReporter.onEvent("SCAN_FAIL");
            }
            ToastUtils.showToast("请输入正确的运单号");
            tipView.setVisibility(GONE);
            scheduleAutoScan();
            return;
        }

        // A valid waybill stays in manual mode until the presenter calls back.
        presenter.checkSignScan(wayBillNo, null, remarkView.getRemark());
    }

    @Override
    public void showSignImage(String wayBillNo, byte[] imageBytes, ScannerBean.Size size, String mobile) {
    }

    @Override
    public void showOutError(String wayBillNo, String message) {
        // Unlike showErrorMessage, this does not resume auto mode.
        EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE", wayBillNo);
    }

    @Override
    public void showErrorMessage(String message) {
        // Auto mode resumes only while the pieces list is hidden.
        if (recyclerScan.isHidden()) {
            setCameraAutoScan(true);
        }
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void dismissDialog() {
        setCameraAutoScan(true);
    }

    @Override
    public void startScan() {
        //自动扫描模式切换
        setCameraAutoScan(autoScan);
        cameraControl.setLoading(false);

        // Re-attaches the scanner as preview callback whenever a camera is present.
        if (scanner.getCamera() != null) {
            scanner.getCamera().setPreviewCallback(scanner);
        }

        scannerLine.post(this::restartScanAnimation);

        // Both posts run in order, so when auto mode is off the stop posted by switchScanMode runs
        // after the restart posted above, and the line ends up still.
        if (!autoScan) {
            switchScanMode(false);
        }
        active = true;
    }

    @Override
    public void stopScan() {
        active = false;
    }

    /**
     * true calls onSubmit and starts the line animation. false calls onReset and stops it. The
     * animation calls are posted so they run after layout.
     */
    public void switchScanMode(boolean image) {
        if (image) {
            cameraControl.onSubmit();
            scannerLine.post(this::startScanAnimation);
        } else {
            cameraControl.onReset();
            scannerLine.post(this::stopScanAnimation);
        }
    }

    public void bindScanner(OutPageCallback control, CameraScanner scanner) {
        this.scanner = scanner;
        this.cameraControl = control;
        // The torch tab is synced as soon as a scanner is available.
        syncLightState();
    }

    @Override
    protected void onDetachedFromWindow() {
        // References are dropped and the animator is cancelled before the subscriptions and
        // presenter are torn down.
        cameraControl = null;
        scanner = null;
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        disposables.clear();
        presenter.onDestroy();
        super.onDetachedFromWindow();
    }

    @Override
    public void onResume() {
        startScan();
    }
}
