/*
 * Receives waybill numbers from a scanner, drops ones that ScanHelper or PasswordValidator reject,
 * and sends the rest with the current remark to an OutScanPresenter, whose callbacks land back in
 * this view. Every scan result first clears pending subscriptions and starts a 200 ms main-thread
 * timer that turns the page's loading state off through OutPageCallback. bindScanner has to run
 * before startScan, dismissDialog or any scan result, because those use the scanner and callback
 * references without null checks. Detaching drops both references, destroys the presenter and
 * clears the subscriptions.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.example.modulemarketcommon.scan.CameraScanner;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkView;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.modulemarketbase.bean.ScannerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OutScanMachineOutView extends OutMultipleShipLayout implements ScanView, OutWarehouseView {

    private CameraScanner scanner;
    private OutMorePiecesViewGroup recyclerScan;
    private OutRemarkView remarkView;
    private OutPageCallback cameraControl;
    private CompositeDisposable disposables;
    private final List<SignScanResponseBean.ShipsBean> ships = new ArrayList<>();
    private OutScanPresenter presenter;
    /**
     * Set to true by startScan and to false by stopScan.
     */
    private boolean active;
    private YisiPackageView packageView;

    @Override
    public RelativeLayout getScanView() {
        return this;
    }

    private final boolean enabled = true;

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isScanning() {
        return false;
    }

    public OutScanMachineOutView(Context context) {
        this(context, null);
    }

    /**
     * Reads the inherited context field, so the constructor assigns it before calling this.
     */
    private void initViews() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        inflate(context, R.layout.smm_out_scan_machine_out_view, this);
        recyclerScan = findViewById(R.id.recycler_view_scan);
        recyclerScan.setTabColor(ColorUtils.getColor(R.color.color_smm_common_black));
        // The pieces list starts hidden. Its visibility listener is wired in bindRetry.
        recyclerScan.setVisibility(GONE);
        remarkView = findViewById(R.id.remark_view);
        remarkView.showDefaultRemarks();
        packageView = findViewById(R.id.sosmov_ypv);
    }

    private void initPresenter() {
        // attachView returns the presenter, and this view becomes the target of its callbacks.
        presenter = new OutScanPresenter().attachView(this);
        disposables = new CompositeDisposable();
    }

    private void retryScan() {
        dismissDialog();
    }

    private void bindRetry() {
        // When the list's visibility listener fires, dismissDialog cancels the pending timer and
        // turns loading off.
        recyclerScan.setVisibilityListener(this::retryScan);
    }

    @Override
    public void showCheckResult(CheckOneShipsNewBean result, String wayBillNo) {
        // The package view is hidden for a null result or when both totals are zero. For example,
        // ysTotal 0 with shipTotal 3 still shows it and reports the event.
        if (result == null || (result.ysTotal == 0 && result.shipTotal == 0)) {
            packageView.hide();
        } else {
            EventReporter.onEvent("multiple_package_careful_process");
            packageView.bindData(result,wayBillNo, true);
        }
    }

    /*
     * 下一次扫码操作
     */
    private void scheduleResume() {
        // Clearing first keeps at most one resume timer pending, but it also disposes everything
        // else held in the same container.
        disposables.clear();
        Observable.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(disposables) {

                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        cameraControl.setLoading(false);
                    }
                });
    }

    @Override
    public void onScanResult(String waybillNo, byte[] imageBytes, ScannerBean.Size size) {
        // Scheduled before any check, so rejected or ignored scans still get loading turned off
        // after 200 ms.
        scheduleResume();
        if (!ScanHelper.shouldHandleScan(waybillNo)) {
            return;
        }

        if (!PasswordValidator.isWaybillNo(waybillNo)) {
            EventReporter.onEvent("SCAN_FAIL");
            ToastUtils.showToast("请输入正确的运单号");
            return;
        }

        // Only numbers that pass both checks reach the presenter. The second argument is passed as
        // null.
        presenter.checkSignScan(waybillNo, null, remarkView.getRemark());
    }

    @Override
    public void showSignImage(String waybillNo, byte[] imageBytes, ScannerBean.Size size, String mobile) {

    }

    @Override
    public void showOutError(String wayBillNo, String message) {
        // The event is posted for every error, whether or not the host is an
        // OutWarehouseActivity2.
        EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE", wayBillNo);
        if (getContext() instanceof OutWarehouseActivity2) {
            OutWarehouseActivity2 activity = (OutWarehouseActivity2) getContext();
            // Auto photo is off unless the preference was saved as true.
            boolean autoTakePhoto = PreferenceHelper.getInstance().getBoolean("SP_KEY_OUT_AUTO_TAKE_PHOTO", false);
            if (autoTakePhoto) {
                // 自动拍照
                Map<String, OutSelectItem> photoMap;
                // Acts only when the activity holds pending images that include this waybill. The
                // entry gets the message as its code and is marked checked, then the handler's
                // pending work is cancelled and message 0 is posted with zero delay.
                if ((photoMap = activity.pendingImages) != null && !photoMap.isEmpty()) {
                    if (activity.pendingImages.containsKey(wayBillNo)) {
                        activity.pendingImages.get(wayBillNo).code = message;
                        activity.pendingImages.get(wayBillNo).checked = true;
                        activity.imageSaveHandler.cancelPending();
                        activity.imageSaveHandler.sendEmptyMessageDelayed(0, 0);
                    }
                }
            }
        }
    }

    @Override
    public void showErrorMessage(String message) {
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void dismissDialog() {
        disposables.clear();
        cameraControl.setLoading(false);
    }

    /**
     * Hides the scanner surface, marks the view active and turns loading off. It needs bindScanner
     * to have run first.
     */
    @Override
    public void startScan() {
        scanner.hideSurface();
        active = true;
        cameraControl.setLoading(false);
        active = true;
    }

    @Override
    public void stopScan() {
        active = false;

        disposables.clear();
    }

    private void onBind() {
    }

    /**
     * Must be called before scanning starts, because startScan, dismissDialog and the timer
     * callbacks dereference these references.
     */
    public void bindScanner(OutPageCallback control, CameraScanner scanner) {
        this.scanner = scanner;
        this.cameraControl = control;
        onBind();
    }

    /**
     * References are dropped before the presenter is destroyed and the subscriptions are cleared,
     * so no timer that is still pending touches the detached page.
     */
    @Override
    protected void onDetachedFromWindow() {
        cameraControl = null;
        scanner = null;
        presenter.onDestroy();
        disposables.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public void onResume() {
        startScan();
    }

    public OutScanMachineOutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: context is needed by initViews, and bindRetry needs the list that initViews
     * finds.
     */
    public OutScanMachineOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initPresenter();
        bindRetry();
    }


}
