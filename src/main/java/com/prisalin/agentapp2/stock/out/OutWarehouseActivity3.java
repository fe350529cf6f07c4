/*
 * Drives outbound scanning. A barcode comes from the phone camera or from a device capture
 * scanner. It must pass a busy lock and a debounce, and is then checked with the server. After
 * that it is either signed out at once (direct mode, with the remark typed beforehand) or held
 * behind a photo preview and remark panel until confirmed. A successful sign-out can queue an
 * entry in photoRecords, which a 300 ms polling handler walks to upload image data or save an
 * image file. It can also start a lookup of other pieces for the same recipient. currentCode is
 * the shared lock: it is set on an accepted scan and cleared by resetState.
 */
package com.prisalin.agentapp2.stock.out;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.modulemarketcommon.scan.ScanCapture;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.common.ui.widget.DragFloatActionButton;
import com.prisalin.agentapp2.function.delivery.activity.StockSignActivity;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.in_warehouse.activity.ScanBarCodeUtils;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchReq;
import com.prisalin.agentapp2.function.in_warehouse.net.QueryBatchSwitchRes;
import com.prisalin.agentapp2.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.NetworkUtil;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.stock.bean.CheckOneShipsNewBean;
import com.prisalin.agentapp2.stock.bean.SignScanCheckResBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.bean.req.CheckOneShipsNewReq;
import com.prisalin.agentapp2.stock.common.dialog.LoadingDialog;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.widget.remark.RemarkView2;
import com.prisalin.agentapp2.stock.stock.widget.UnsupportedConfirmDialog;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.agentapp2.PrintTaskHandler;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.LabelPrintHelper;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ImageUploader;
import com.prisalin.agentapp2.PhotoFileHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 出库
 *
 */
public class OutWarehouseActivity3 extends BaseActivity {
    /**
     * Polling loop for queued photo work. Each run moves every record in photoRecords forward by
     * at most one step, then re-arms itself for 300 ms later. initScanner starts it, and onDestroy
     * calls cancelPending on it.
     */
    public PrintTaskHandler pollingHandler = new PrintTaskHandler(new Handler.Callback() {
        // Upload callback for a state-10 record. A zero result stores the returned remark value on
        // the record and saves it as an image labelled with packageNo and shipName. The record
        // stays at 20 until the save callback sets 70 on a non-null reply, or 80 with a toast on a
        // null one, so hasPendingPhotos keeps counting it while it saves. Any other result sets
        // 30, which hasPendingPhotos does not count.
        private void onPhotoUploaded(PackageBean record, int result, ImageUploader.UploadResult uploadResult, String remark) {
            if (result == 0) {
                record.remark = remark;
                LabelPrintHelper.saveImage(OutWarehouseActivity3.this, record.packageNo, record.shipName, remark, 1, 1, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg == null || msg.obj == null) {
                            ToastUtils.showToast("图片保存失败");
                            record.state = 80;
                        } else {
                            record.state = 70;
                        }
                        return false;
                    }
                }));
            } else {
                record.state = 30;
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            // When no record is in a working state the walk is skipped, but the loop still re-arms
            // below, so it keeps running until onDestroy cancels it.
            if (hasPendingPhotos()) {
                for (Map.Entry<String, PackageBean> entry : photoRecords.entrySet()) {
                    PackageBean record = entry.getValue();
                    // States other than 10 and 50 are left alone. 20 and 60 are waiting on their
                    // callbacks, and nothing in this class changes 30, 70 or 80 afterwards.
                    switch (record.state) {
                        case 50:
                            // For state 50, remark holds an image file path. If the file is not
                            // there yet, the record stays at 50 and is checked again on the next
                            // tick.
                            if (new File(record.remark).exists()) {
                                // Moving to 60 before the asynchronous save stops the next tick
                                // from starting a second save of the same record.
                                record.state = 60;
                                LabelPrintHelper.saveImage(OutWarehouseActivity3.this, record.packageNo, record.shipName, record.remark, 1, 1, new Handler(new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(Message msg) {
                                        if (msg == null || msg.obj == null) {
                                            ToastUtils.showToast("图片保存失败");
                                            record.state = 80;
                                        } else {
                                            record.state = 70;
                                        }
                                        return false;
                                    }
                                }));
                            }
                            break;
                        case 10:
                            // Marked 20 before the upload starts, so the next tick 300 ms later
                            // does not upload the same data again.
                            record.state = 20;
                            ImageUploader
                                    .builder()
                                    .setPackageNo(record.packageNo)
                                    .setCount(record.count)
                                    .setTotal(record.total)
                                    .setImageData(record.imageData)
                                    .setDisposable(record.photo)
                                    .setType(1)
                                    .setCallback((result, uploadResult, remark) -> onPhotoUploaded(record, result, uploadResult, remark))
                                    .build()
                                    .start();
                            break;
                    }
                }
            }

            // The poll is re-armed on every run, whether or not any work was found.
            pollingHandler.cancelPending();
            pollingHandler.sendEmptyMessageDelayed(0, 300);
            return false;
        }
    });
    /**
     * 扫描小框
     */
    public View littleFrameView;
    public View locatorView;
    /**
     * Mirrors the flashlight toggle. The title-bar icon flips it, and onPause forces it back off.
     */
    private boolean torchOn = false;
    //扫码处理
    private long lastScanTime = 0;
    /**
     * Together with lastScanTime, this holds the last accepted code and when it was accepted, so
     * handleScanResult can drop repeat reads.
     */
    private String lastScanCode = "";
    /**
     * Code being processed right now. A non-empty value means a check or sign-out is in flight,
     * and new scans are ignored; only resetState clears it.
     */
    private String currentCode = "";
    /**
     * Set in onDestroy. Network and handler callbacks test it before touching views.
     */
    private boolean destroyed;
    /**
     * Whether a photo is kept after sign-out. querySwitches loads it after a successful server
     * reply and forces it off on non-mobile devices flagged as old machines.
     */
    private boolean autoTakePhoto;
    /**
     * Read from preferences in querySwitches, default true. When false, a successful check opens
     * remarkView2 and the preview instead of signing out at once.
     */
    private boolean directOut = true;//是否是直接出库
    /**
     * Photo work keyed by package code, so a later sign-out of the same code replaces its entry.
     * The polling handler and hasPendingPhotos read it; entries are never removed in this class.
     */
    private Map<String, PackageBean> photoRecords = new HashMap<>();
    /**
     * Stamped by recordStat for every event it reports, success events included.
     */
    private long lastEntryFailTime;
    /**
     * Time the last photo record was queued. onBackPressed blocks leaving for 1500 ms after it
     * while work is still pending.
     */
    private long lastPhotoTime = 0;
    private LinearLayout scanSideRoot;
    private ConstraintLayout scanBoxRoot;
    private TextView tipActionTv;
    private ImageView tipCloseButton;
    private FrameLayout cameraViewContainer;
    private LinearLayout autoTakePhotoTipLayout;
    /**
     * Camera scanner, assigned only on mobile devices.
     */
    private ScanBarCodeUtils scanUtils;
    /**
     * Capture scanner, assigned only on non-mobile devices; it also supplies a capture file path
     * per code.
     */
    private ScanCapture codeScanner;
    /**
     * Photo preview. While it is visible, handleScanResult drops scans and back closes it.
     */
    private ImageView prePhotoView;
    /**
     * Remark typed before scanning in direct mode; its text is sent with the check and the
     * sign-out.
     */
    private RemarkView2 remarkView;
    private RemarkView2 remarkView2; //照片备注的
    /**
     * Multi-piece panel, filled by checkMultiPiece.
     */
    private YisiPackageView packageView;
    private DragFloatActionButton zoomButton;

    /**
     * Needs an Activity context, because the context is cast to Activity to start the screen.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OutWarehouseActivity3.class);
        ((Activity) context).startActivity(intent);
    }

    /**
     * True if any record is in one of the four working states; a null or empty map gives false.
     * Used by the poll and by onBackPressed.
     */
    private boolean hasPendingPhotos() {
        if (photoRecords == null || photoRecords.isEmpty()) {
            return false;
        }
        // 10/20: 图片数据待处理/处理中, 50/60: 图片文件待保存/保存中
        for (Map.Entry<String, PackageBean> entry : photoRecords.entrySet()) {
            if (entry.getValue().state == 10
                    || entry.getValue().state == 20
                    || entry.getValue().state == 50
                    || entry.getValue().state == 60) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared entry point for both scanners. It is synchronized so the guard checks and the writes
     * to lastScanCode, lastScanTime and currentCode happen as one step. A read is dropped while
     * the preview is open, while the unsupported-code dialog is shown, when the code is empty, or
     * while another code is in flight.
     */
    private synchronized void handleScanResult(String barCode, PackageBean packageBean) {
        if (prePhotoView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (UnsupportedConfirmDialog.shown) {
            return;
        }
        if (TextUtils.isEmpty(barCode)) {
            return;
        }
        if (!StringUtils.isEmpty(currentCode)) {
            return;
        }
        // Debounce: a different code needs more than 100 ms since the last accepted scan, the same
        // code more than 1500 ms. For example, the same code 1200 ms later is dropped, while a new
        // code 150 ms later is accepted.
        long minInterval = 100;

        if (barCode.equals(lastScanCode)) {
            minInterval = 1500;
        }
        if (System.currentTimeMillis() - lastScanTime <= minInterval) {
            return;
        }
        // Taking the lock here means every later path must end in resetState, or scanning stays
        // blocked.
        lastScanCode = barCode;
        lastScanTime = System.currentTimeMillis();
        currentCode = barCode;
        // In direct mode the pre-typed remark goes with the check. Otherwise an empty remark is
        // sent, and the remark is collected later in remarkView2.
        if (directOut) {
            checkScanShip(barCode, null, remarkView.getRemark(), packageBean);
        } else {
            checkScanShip(barCode, null, "", packageBean);
        }
    }

    /**
     * Acts only on non-mobile devices with a capture scanner, and only when that scanner holds a
     * path for this code; the path goes to PhotoFileHelper.preload. It is called on failed or
     * cancelled sign-outs.
     */
    private void clearPhotoCache(String code) {
        if (DeviceType.getType() != DeviceType.Mobile && codeScanner != null) {
            if (!StringUtils.isEmpty(codeScanner.getCapturePath(code))) {
                PhotoFileHelper.preload(codeScanner.getCapturePath(code));
            }
        }
    }

    private void bindViews() {
        cameraViewContainer = findViewById(R.id.ssmoaowh3_camera_view_fl);
        ViewGroup.LayoutParams params = cameraViewContainer.getLayoutParams();
        // The camera area fills the screen below the status bar and a 50 dp top bar. For example,
        // a 2400 px screen, an 80 px status bar and 3x density give 2400 - 80 - 150 = 2170 px.
        params.height = ScreenSize.getScreenHeightFull(this) - ScreenSize.getStatusBarHeight(this) - ScreenSize.dp2px(this, 50);
        cameraViewContainer.setLayoutParams(params);

        autoTakePhotoTipLayout = findViewById(R.id.ssmoaowh3_auto_take_photo_tip_root_ll);
        tipCloseButton = findViewById(R.id.ssmoaowh3_auto_take_photo_tip_cha_btn_tv);
        tipActionTv = findViewById(R.id.ssmoaowh3_auto_take_photo_tip_btn_tv);

        scanBoxRoot = findViewById(R.id.ssmoaowh3_shouji_scan_kuang_root_cl);
        littleFrameView = findViewById(R.id.ssmoaowh3_camera_little_kuang_v);
        scanSideRoot = findViewById(R.id.ssmoaowh3_gongyeji_scan_kuang_root_ll);
        locatorView = findViewById(R.id.ssmoaowh3_dingwei_v);

        remarkView = findViewById(R.id.ssmoaowh3_RemarkView2);
        prePhotoView = findViewById(R.id.ssmoaowh3_pre_photo_iv);
        // The preview, the photo remark panel and the multi-piece panel start hidden; only the
        // scan flow shows them.
        prePhotoView.setVisibility(View.GONE);
        remarkView2 = findViewById(R.id.ssmoaowh3_RemarkView22);
        remarkView2.setVisibility(View.GONE);
        packageView = findViewById(R.id.ssmoaowh3_ypv);
        packageView.hide();
        zoomButton= findViewById(R.id.ssmoaowh3_fangdajing_btn_iv);
    }

    /**
     * Called on every resume, so changes made in the settings screen take effect on return. The
     * local direct-out switch applies at once. autoTakePhoto and the tip change only after a
     * successful server reply; until then the previous value stays.
     */
    private void querySwitches() {
        boolean isZhijiechuku = PreferenceHelper.getInstance().getBoolean("SP_KEY_OUT_ZHIJIECHUKU", true);
        directOut = isZhijiechuku;
        // In direct mode remarkView shows without a shipment number or bottom buttons, and its
        // text is read at scan time.
        if (isZhijiechuku) {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setShowShioNo(false);
            remarkView.setShioNo("");
            remarkView.setType(2);
            remarkView.setBottomVisible(false, null);
        } else {
            remarkView.setVisibility(View.GONE);
        }

        // Requests both switches by name, with no loading indicator.
        ToPieceNetNewManager.queryBatchSwitch(new ResponseCallback2<QueryBatchSwitchReq, QueryBatchSwitchRes>(activity) {
            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public void onTrueMsg(QueryBatchSwitchReq request, QueryBatchSwitchRes response) {
                QueryBatchSwitchRes.Response body = response.getBody();
                if (body == null) {
                    return;
                }
                if (!body.isResult()) {
                    return;
                }
                QueryBatchSwitchRes.Response.Data data = body.getData();
                // A server value of "1" turns auto photo on and any other non-empty value turns it
                // off. An empty value leaves the stored setting alone.
                if (data != null && !StringUtils.isEmpty(data.getPicAfterScanSwitch())) {
                    UserManager.getPrefs().put("SP_KEY_OUT_AUTO_TAKE_PHOTO", "1".equals(data.getPicAfterScanSwitch()));
                }
                // The stored flag is inverted: "0" from the server stores true, which turns on the
                // multi-piece reminder in handleSignScanResult.
                if (data != null && !StringUtils.isEmpty(data.getMoreShipsRemindSwitch())) {
                    UserManager.getPrefs().put("SP_KEY_MORE_PIECE_STATUS", "0".equals(data.getMoreShipsRemindSwitch()));
                }
                autoTakePhoto = PreferenceHelper.getInstance().getBoolean("SP_KEY_OUT_AUTO_TAKE_PHOTO", false);

                // Non-mobile devices marked as old machines never auto-photograph, whatever the
                // stored switch says.
                boolean oldMachine = UserManager.getPrefs().getBoolean("old_machine_in_ware", false);
                if (DeviceType.getType() != DeviceType.Mobile && oldMachine) {
                    autoTakePhoto = false;
                }
                // The tip that leads to settings shows only while auto photo is off.
                if (autoTakePhoto) {
                    autoTakePhotoTipLayout.setVisibility(View.GONE);
                } else {
                    autoTakePhotoTipLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorMsg(QueryBatchSwitchReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(QueryBatchSwitchReq request, QueryBatchSwitchRes response) {
                super.onFalseMsg(request, response);
            }
        }, "picAfterScanSwitch,moreShipsRemindSwitch");
    }

    /**
     * Picks the scanner by device type. On mobile, the framed camera box shows, and camera reads
     * carry image data. Other devices use the capture scanner, which keeps a watermarked capture
     * per code. On either device type the photo poll starts here.
     */
    private void initScanner() {
        LogUtils.log("onPreviewFrame  initScanCodeUtil  执行了");
        if (DeviceType.getType() == DeviceType.Mobile) {
            scanBoxRoot.setVisibility(View.VISIBLE);
            scanSideRoot.setVisibility(View.GONE);

            scanUtils = new ScanBarCodeUtils(this) {
                @Override
                public void onRecognized(String source, String jsonCode, String outNum, String code, byte[] data, int totalCount, int currentIndex) {
                    // Carries the frame's image data and its index and count into the flow, so the
                    // photo can be uploaded after sign-out. The new CompositeDisposable is handed
                    // to the uploader.
                    PackageBean packageBean = new PackageBean();
                    packageBean.packageNo = outNum;
                    packageBean.imageData = data;
                    packageBean.count = currentIndex;
                    packageBean.total = totalCount;
                    packageBean.photo = new CompositeDisposable();
                    handleScanResult(outNum, packageBean);
                }
            };
            scanUtils.startScan(cameraViewContainer, littleFrameView);
        } else {
            scanBoxRoot.setVisibility(View.GONE);
            scanSideRoot.setVisibility(View.VISIBLE);

            codeScanner = new ScanCapture(this)
                    .setCaptureEnabled(true)
                    .setDrawWatermark(true)
                    .setListener(s -> onCodeScanned(s))
                    .startCapture();
        }
        pollingHandler.cancelPending();
        pollingHandler.sendEmptyMessageDelayed(0, 300);
    }

    private void onCodeScanned(String s) {
        // Capture-scanner reads carry no image data; their photo comes from the capture path
        // instead.
        handleScanResult(s, null);
    }

    /**
     * Upload callback for the preview in non-direct mode. On a zero result the returned value is
     * kept on the bean, so a later sign-out queues it as a state-50 file, and the preview is sized
     * and loaded. Any other result leaves the preview as it was.
     */
    private void loadPreviewPhoto(PackageBean record, int resultCode, ImageUploader.UploadResult result, String remark) {
        if (resultCode == 0) {
            record.remark = remark;
            int[] location = new int[2];
            remarkView2.getLocationOnScreen(location);
            ViewGroup.LayoutParams params = prePhotoView.getLayoutParams();
            // Preview height runs from below the status bar and the 50 dp top bar down to 30 dp
            // past the top of remarkView2. For example, with remarkView2's top at 1500 px, an 80
            // px status bar and 3x density: 1500 - 80 - 150 + 90 = 1360 px.
            params.height = location[1] - ScreenSize.getStatusBarHeight(activity) - ScreenSize.dp2px(activity, 50) + ScreenSize.dp2px(activity, 30);
            prePhotoView.setLayoutParams(params);

            // With auto photo off, the preview is loaded from an empty string, so no photo shows.
            if (autoTakePhoto) {
                Glide.with(activity).load(remark).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(prePhotoView);
            } else {
                Glide.with(activity).load("").skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(prePhotoView);
            }
        }
    }

    /**
     * Sends the sign-out using the fields the check returned. The reply's what value picks the
     * path: 1 carries the server response, 2 a result list, 3 a failed response whose message is
     * shown, and 4 the request. Paths 2 to 4 release the lock here; path 1 releases it in
     * handleSignScanResult.
     */
    private void doSignScan(String code, SignScanCheckResBean body, String remark, PackageBean packageBean) {
        StockRequests.signScanShip(
                OutWarehouseActivity3.this,
                body.retryArriveFlag,
                body.company,
                "",
                body.recePhone,
                code,
                body.ydUserId,
                remark,
                body.idx,
                body.arriveTime,
                body.serialNum,
                true,
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // After destroy only the lock is cleared, and no views are touched.
                        if (destroyed) {
                            resetState();
                            return false;
                        }
                        if (msg == null || msg.obj == null) {
                            return false;
                        }
                        switch (msg.what) {
                            case 1:
                                ResponseSimpleBean<List<SignScanResponseBean2>> response = (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;
                                handleSignScanResult(code, body.company, body.recePhone, body.ydUserId, response, remark, packageBean);
                                break;
                            case 2:
                                List<SignScanResponseBean2> list = (List<SignScanResponseBean2>) msg.obj;
                                resetState();
                                break;
                            case 3:
                                ResponseSimpleBean simpleBean = (ResponseSimpleBean) msg.obj;
                                String msgm = StringUtils.isEmpty(simpleBean.getMsg()) ? "数据错误" : simpleBean.getMsg();
                                ToastUtils.showToast(msgm);
                                recordStat("entry_fail");
                                resetState();
                                break;
                            case 4:
                                SignScanReq req = (SignScanReq) msg.obj;
                                recordStat("entry_fail");
                                resetState();
                                break;
                        }
                        return false;
                    }
                })
        );
    }

    /**
     * Finishes a sign-out. A true result with code 0 or 603 counts as success. A true result with
     * any other code only records a failure, and a false result shows the server message. Every
     * path ends in resetState, and the failure paths call clearPhotoCache.
     */
    private void handleSignScanResult(String code, String shipName, String phone, String shioCode, ResponseSimpleBean<List<SignScanResponseBean2>> response, String remark, PackageBean packageBean) {
        ResponseSimpleBean.Response body = response.getBody();
        if (destroyed) {
            resetState();
            clearPhotoCache(code);
            return;
        }
        if (body == null) {
            ToastUtils.showToast(R.string.smm_stock_out_warehouse_failed);
            recordStat("entry_fail");
            resetState();
            clearPhotoCache(code);
            return;
        }
        if (body.result) {
            if (body.code != 0 && body.code != 603) {
                recordStat("entry_fail");
                clearPhotoCache(code);
            } else {
                // On success: closes any preview, queues photo work when auto photo is on, may
                // check for more pieces, and posts the code.
                recordStat("ex_warehouse_success");
                ToastUtils.showToast(StringUtils.isEmpty(body.message) ? "出库成功" : body.message);

                prePhotoView.setVisibility(View.GONE);
                remarkView2.setVisibility(View.GONE);

                // The photo source is picked in this order. First, a path already uploaded for the
                // preview (state 50). Next, raw camera data (state 10, uploaded later by the
                // poll). Last, the capture file for this code (state 50).
                if (autoTakePhoto && directOut) {
                    PackageBean packageBeanPhoto = new PackageBean();
                    packageBeanPhoto.packageNo = code;
                    packageBeanPhoto.shipName = shipName;

                    if (packageBean != null && !StringUtils.isEmpty(packageBean.remark)) {
                        packageBeanPhoto.state = 50;
                        packageBeanPhoto.remark = packageBean.remark;
                    } else {
                        if (packageBean != null && packageBean.imageData != null) {
                            packageBeanPhoto.state = 10;
                            packageBeanPhoto.imageData = packageBean.imageData;
                            packageBeanPhoto.count = packageBean.count;
                            packageBeanPhoto.total = packageBean.total;
                        } else {
                            if (!StringUtils.isEmpty(codeScanner.getCapturePath(code))) {
                                packageBeanPhoto.state = 50;
                                packageBeanPhoto.remark = codeScanner.getCapturePath(code);
                            }
                        }
                    }
                    photoRecords.put(code, packageBeanPhoto);
                    // Stamping lastPhotoTime here starts the 1500 ms back-press guard.
                    lastPhotoTime = System.currentTimeMillis();
                } else if (!autoTakePhoto && directOut) {
                    // 直接出库且未开启拍照, 无需处理
                } else if (autoTakePhoto && !directOut) {
                    // Same queuing as the direct branch. Here the bean's remark, when set, is the
                    // path returned by the preview upload.
                    prePhotoView.setVisibility(View.GONE);
                    remarkView2.setVisibility(View.GONE);

                    PackageBean packageBeanPhoto = new PackageBean();
                    packageBeanPhoto.packageNo = code;
                    packageBeanPhoto.shipName = shipName;

                    if (packageBean != null && !StringUtils.isEmpty(packageBean.remark)) {
                        packageBeanPhoto.state = 50;
                        packageBeanPhoto.remark = packageBean.remark;
                    } else {
                        if (packageBean != null && packageBean.imageData != null) {
                            packageBeanPhoto.state = 10;
                            packageBeanPhoto.imageData = packageBean.imageData;
                            packageBeanPhoto.count = packageBean.count;
                            packageBeanPhoto.total = packageBean.total;
                        } else {
                            if (!StringUtils.isEmpty(codeScanner.getCapturePath(code))) {
                                packageBeanPhoto.state = 50;
                                packageBeanPhoto.remark = codeScanner.getCapturePath(code);
                            }
                        }
                    }
                    photoRecords.put(code, packageBeanPhoto);
                    lastPhotoTime = System.currentTimeMillis();
                } else if (!autoTakePhoto && !directOut) {
                    // No photo is kept; only the preview is closed.
                    prePhotoView.setVisibility(View.GONE);
                    remarkView2.setVisibility(View.GONE);
                }

                // The reminder defaults to on; querySwitches stores it inverted from the server
                // value.
                boolean moreShipsRemindSwitch = PreferenceHelper.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true);
                if (moreShipsRemindSwitch) {
                    checkMultiPiece(code, phone, shioCode, remark);
                }

                // Posted on the event bus with the code, for any subscriber.
                EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE", code);
            }
        } else {
            String msg = StringUtils.isEmpty(body.message) ? "接口异常" : body.message;
            ToastUtils.showToast(msg);
            clearPhotoCache(code);
        }
        resetState();
    }

    /**
     * Reports an analytics event and stamps lastEntryFailTime, for success events too.
     */
    private void recordStat(String event) {
        EventReporter.onEvent(event);
        lastEntryFailTime = System.currentTimeMillis();
    }

    private void bindClickListeners() {
        // Each click stream keeps only the first tap in any 500 ms, so a double tap opens one
        // screen.
        ViewObservables.viewClicks(tipCloseButton)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        // Hiding the tip changes the space available, so an open multi-piece panel
                        // re-measures 10 ms later, after this click has been handled.
                        autoTakePhotoTipLayout.setVisibility(View.GONE);
                        if (packageView.isExpanded()) {
                            new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    packageView.adjustHeight();
                                    return false;
                                }
                            }).sendEmptyMessageDelayed(0, 10);
                        }
                    }
                });

        ViewObservables.viewClicks(tipActionTv)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        // Opens outbound settings; querySwitches reads the new values on resume.
                        OutWarehouseSettingActivity.startActivity(OutWarehouseActivity3.this);
                    }
                });
        ViewObservables.viewClicks(zoomButton)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        StockSignActivity.startActivity(OutWarehouseActivity3.this, true);

                    }
                });
    }

    private void showNoNetwork() {
        ScanHelper.showNetworkSwitchDialog(this);
    }

    /**
     * Non-direct mode. After a successful check the code is held, with the lock still taken, while
     * the user reviews the photo and types a remark. Back releases the lock and calls
     * clearPhotoCache. The out button signs out with the panel's remark.
     */
    private void showRemarkForPhoto(String code, SignScanCheckResBean body, PackageBean packageBean) {
        if (!directOut) {
            packageView.hide();
        }

        remarkView2.setVisibility(View.VISIBLE);
        remarkView2.setShowShioNo(true);
        remarkView2.setShioNo(code);
        remarkView2.setType(2);
        remarkView2.setBottomVisible(
                true,
                new RemarkView2.BottomListener() {
                    @Override
                    public void onBackClick() {
                        prePhotoView.setVisibility(View.GONE);
                        remarkView2.setVisibility(View.GONE);
                        resetState();
                        clearPhotoCache(code);
                    }

                    @Override
                    public void onOutClick() {
                        doSignScan(code, body, remarkView2.getRemark(), packageBean);
                    }
                }
        );
        // Loading an empty string replaces the previous package's image before the new one
        // arrives.
        Glide.with(activity).load("").into(prePhotoView);
        prePhotoView.setVisibility(View.VISIBLE);
        if (autoTakePhoto) {
            prePhotoView.setBackgroundColor(Color.BLACK);
        } else {
            prePhotoView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Giving the preview a click listener makes it clickable, so taps land on it rather than
        // on the views behind it. The listener body only reports tracking.
        prePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, OutWarehouseActivity3.class);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Camera reads upload their image data and fill the preview from the upload callback.
        // Capture-scanner reads wait 500 ms, then measure remarkView2 and load this code's capture
        // file.
        if (packageBean != null && packageBean.imageData != null) {
            ImageUploader
                    .builder()
                    .setPackageNo(packageBean.packageNo)
                    .setCount(packageBean.count)
                    .setTotal(packageBean.total)
                    .setImageData(packageBean.imageData)
                    .setDisposable(packageBean.photo)
                    .setType(1)
                    .setCallback((result, uploadResult, remark) -> loadPreviewPhoto(packageBean, result, uploadResult, remark))
                    .build()
                    .start();
        } else {
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    int[] location = new int[2];
                    remarkView2.getLocationOnScreen(location);
                    ViewGroup.LayoutParams params = prePhotoView.getLayoutParams();
                    params.height = location[1] - ScreenSize.getStatusBarHeight(activity) - ScreenSize.dp2px(activity, 50) + ScreenSize.dp2px(activity, 30);
                    prePhotoView.setLayoutParams(params);

                    if (autoTakePhoto) {
                        Glide.with(activity).load(codeScanner.getCapturePath(code)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(prePhotoView);
                    } else {
                        Glide.with(activity).load("").skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(prePhotoView);
                    }
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Handles the pre-sign check. With data present, direct mode signs out at once, and non-direct
     * mode opens the remark panel with the lock still held. Missing data or a false result shows a
     * message and releases the lock.
     */
    private void handleScanCheckResult(String code, ResponseSimpleBean<SignScanCheckResBean> response, String remark, PackageBean packageBean) {
        if (destroyed) {
            resetState();
            return;
        }

        ResponseSimpleBean.Response body = response.getBody();
        if (body == null) {
            ToastUtils.showToast("暂无数据");
            recordStat("entry_fail");
            resetState();
            return;
        }

        if (body.result) {
            String msg;
            SignScanCheckResBean data = (SignScanCheckResBean) body.data;
            if (data != null) {
                // Code 32 first shows a toast with the special-piece payment amount, then
                // continues as usual.
                if (body.code == 32) {
                    ToastUtils.showToast("德邦特殊件!¥" + data.dbSpecial.totalPayment);
                }
                if (directOut) {
                    doSignScan(code, data, remark, packageBean);
                } else {
                    showRemarkForPhoto(code, data, packageBean);
                }
            } else {
                msg = StringUtils.isEmpty(body.message) ? getString(R.string.smm_stock_result_false) : body.message;
                ToastUtils.showToast(msg);
                resetState();
            }
        } else {
            // Failure codes map to analytics events: 104 records not_go_to; -7 reports has_out_of
            // without stamping lastEntryFailTime; -8 records has_out_of through recordStat;
            // anything else records entry_fail.
            if (body.code == 104) {
                recordStat("not_go_to");
            } else {
                if (body.code == -7) {
                    EventReporter.onEvent("has_out_of");
                } else if (body.code == -8) {
                    recordStat("has_out_of");
                } else {
                    // 更多别的错误情况
                    recordStat("entry_fail");
                }
            }

            String msg = StringUtils.isEmpty(body.message) ? getString(R.string.smm_stock_result_false) : body.message;
            ToastUtils.showToast(msg);
            resetState();
        }
    }

    /**
     * Looks up other shipments for the same recipient. When both totals are zero the panel is
     * hidden; otherwise the panel is shown and an analytics event is reported.
     */
    public void checkMultiPiece(String shipNo, String phone, String ydUserId, String remark) {
        StockRequests.queryOnePersonShipList(new ResponseCallback2<CheckOneShipsNewReq, ResponseSimpleBean<CheckOneShipsNewBean>>() {
            @Override
            public void onTrueMsg(CheckOneShipsNewReq request, ResponseSimpleBean<CheckOneShipsNewBean> response) {
                if (destroyed) {
                    return;
                }

                ResponseSimpleBean.Response body = response.getBody();
                if (body == null || body.data == null) {
                    packageView.hide();
                    return;
                }

                if (((CheckOneShipsNewBean) body.data).ysTotal == 0 && ((CheckOneShipsNewBean) body.data).shipTotal == 0) {
                    packageView.hide();
                } else {
                    // 批量预警的时候埋点事件
                    EventReporter.onEvent("multiple_package_careful_process");
                    if (DeviceType.getType() == DeviceType.Mobile) {
                        // 展示多件提醒时调整扫描小框高度
                        ViewGroup.LayoutParams params = littleFrameView.getLayoutParams();
                        // On mobile the scan frame is set to 196 dp while the panel is shown.
                        params.height = ScreenSize.dp2px(OutWarehouseActivity3.this, 196);
                        littleFrameView.setLayoutParams(params);
                    }

                    // Bound 10 ms later. The flag passed is true when the panel was closed and
                    // false when it is already open.
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            if (!packageView.isExpanded()) {
                                packageView.bindData((CheckOneShipsNewBean) body.data, remark, true);
                            } else {
                                packageView.bindData((CheckOneShipsNewBean) body.data, remark, false);
                            }
                            return false;
                        }
                    }).sendEmptyMessageDelayed(0, 10);
                }
            }
        }, shipNo, phone, ydUserId);
    }

    /**
     * Releases the scan lock and closes the shared loading dialog.
     */
    public void dismissLoading() {
        resetState();
        LoadingDialog.dismissCurrent();
    }

    /**
     * Clears the in-flight code so the next scan is accepted, and hides any keyboard the remark
     * panels opened.
     */
    public void resetState() {
        this.currentCode = "";
        KeyboardUtils.hideKeyboard(this.getWindow());
    }

    /**
     * Builds the title bar: a settings icon on every device, and on mobile a flashlight toggle
     * plus keep-screen-on.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();

        setActionBarLayout(R.layout.new_white_common_top_bar_outware, R.color.white, R.color.white);
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        setLeftAndRightTitle("出库");
        setRightIcon(R.drawable.ruku_shezhibutton_black);
        setRightIcon2(R.drawable.icon_shoudiantong_close);

        ViewObservables.viewClicks(rightImage)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        OutWarehouseSettingActivity.startActivity(OutWarehouseActivity3.this);
                    }
                });
        if (DeviceType.getType() == DeviceType.Mobile) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            rightImage2.setVisibility(View.VISIBLE);
            ViewObservables.viewClicks(rightImage2)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(new ThrowingConsumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            // The icon and the flash follow torchOn. scanUtils is null until
                            // initScanner runs on mobile, hence the null checks.
                            torchOn = !torchOn;
                            if (torchOn) {
                                setRightIcon2(R.drawable.icon_shoudiantong_open);
                                if (scanUtils != null) scanUtils.turnFlashOn();
                            } else {
                                setRightIcon2(R.drawable.icon_shoudiantong_close);
                                if (scanUtils != null) scanUtils.turnFlashOff();
                            }
                        }
                    });
        } else {
            rightImage2.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: bindViews fills the view fields that the click bindings and initScanner use.
     * resetState then starts with no code in flight.
     */
    @Override
    protected void initData() {
        super.initData();
        bindViews();
        bindClickListeners();
        initScanner();
        resetState();
    }

    /**
     * Starts the pre-sign check, with receiverType passed through StringUtils.normalize. A true
     * reply goes to handleScanCheckResult. Server refusals and errors record entry_fail and
     * release the lock; refusals also toast the message.
     */
    public void checkScanShip(String code, String receiverType, String remark, PackageBean packageBean) {
        StockRequests.checkSignShip(
                new ResponseCallback2<SignScanCheckReq, ResponseSimpleBean<SignScanCheckResBean>>(this) {
                    @Override
                    public void onTrueMsg(SignScanCheckReq request, ResponseSimpleBean<SignScanCheckResBean> response) {
                        handleScanCheckResult(code, response, remark, packageBean);
                    }

                    @Override
                    public void onFalseMsg(SignScanCheckReq request, ResponseSimpleBean<SignScanCheckResBean> response) {
                        super.onFalseMsg(request, response);
                        ToastUtils.showToast(response.getMsg());
                        recordStat("entry_fail");
                        resetState();
                    }

                    @Override
                    public void onErrorMsg(SignScanCheckReq request) {
                        super.onErrorMsg(request);
                        recordStat("entry_fail");
                        resetState();
                    }
                },
                StringUtils.normalize(receiverType),
                code
        );
    }

    /**
     * Sets the layout and registers for event-bus messages; onDestroy unregisters.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.smm_out_activity_out_warehouse3);
        EventBusUtil.registerSubscriber(this);
    }

    /**
     * Back first closes the multi-piece panel, then the preview (releasing the lock), logging each
     * reason. Leaving is blocked only while photo work is pending and the last record was queued
     * at most 1500 ms ago. For example, a press 1000 ms after queuing stays, while a press 2000 ms
     * after leaves even with work still pending.
     */
    @Override
    public void onBackPressed() {
        if (packageView.isExpanded()) {
            packageView.hide();
            com.dianping.logan.Logan.w("出库后点击返回键失败 reason01", 3);
            return;
        }
        if (prePhotoView.getVisibility() == View.VISIBLE) {
            prePhotoView.setVisibility(View.GONE);
            remarkView2.setVisibility(View.GONE);
            resetState();
            com.dianping.logan.Logan.w("出库后点击返回键失败 reason02", 3);
            return;
        }
        if (hasPendingPhotos() && (System.currentTimeMillis() - lastPhotoTime) <= 1500) {
            // 拍照上传中, 无法退出
            com.dianping.logan.Logan.w("出库后点击返回键失败 reason03", 3);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows the network dialog at once when no connection is available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (!isNetworkAvailable) {
            showNoNetwork();
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Setting destroyed first lets late callbacks bail out; the poll is cancelled so it no
        // longer runs for this screen.
        destroyed = true;
        EventBusUtil.unregisterSubscriber(this);
        pollingHandler.cancelPending();
        KeyboardUtils.hideKeyboard(this.getWindow());
        super.onDestroy();
    }

    /**
     * Only the noNetWork title is handled; it opens the network dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.isValidEvent(event)) {
            switch (event.getTitle()) {
                case "noNetWork":
                    showNoNetwork();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        //防止关闭Activity未关手电筒
        if (torchOn) {
            torchOn = !torchOn;
            setRightIcon2(R.drawable.icon_shoudiantong_close);
            if (scanUtils != null) scanUtils.turnFlashOff();
        }
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();

        // Reloads the mode switches on each return. Keep-screen-on is added here for every device
        // type, and an open multi-piece panel re-measures 10 ms later.
        querySwitches();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (packageView.isExpanded()) {
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    packageView.adjustHeight();
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 10);
        }

        ActivityInfo.endResumeTrace(getClass().getName());
    }
}
