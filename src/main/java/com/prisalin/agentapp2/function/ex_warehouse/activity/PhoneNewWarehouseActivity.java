/*
 * Runs a camera-based outbound sign-off for parcels: a scanned or typed waybill number is checked,
 * optionally paired with a photo saved to one fixed cache file, and then sent through a check
 * request and, if accepted, a sign request. On success the photo is stored under that waybill and
 * any other pending pieces for the same recipient are listed in the adapter. The isEnterByCamera
 * flag makes scan results be ignored while a scan's snapshot is being decoded and saved, and
 * lastClickShipNo stops a second submit of the same number until a response handler clears it.
 * When opened with a "signShipId" extra, the screen is locked to that number, signs by itself once
 * a photo is ready, and finishes with RESULT_OK after a successful sign. A "noNetWork" event, or
 * having no connection at start, offers a switch to the offline outbound screen.
 */
package com.prisalin.agentapp2.function.ex_warehouse.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.example.modulemarketcommon.scan.BaseZBarScannerActivity;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.common.app.AgentAPP;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.function.ex_warehouse.adapter.SignAdapter;
import com.prisalin.agentapp2.function.ex_warehouse.callback.OnSignScanListener;
import com.prisalin.agentapp2.function.ex_warehouse.net.CheckMultiPieceReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.CheckMultiPieceRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp2.function.offLineMode.activity.OfflineExWarehouseActivity;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.http.BaseObserver;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.BitmapUtils;
import com.prisalin.modulemarketbase.utils.CheckHelper;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.FileUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.NetWorkUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机新出库
 */
@Instrumented
public class PhoneNewWarehouseActivity extends BaseZBarScannerActivity implements View.OnClickListener, OnSignScanListener {

    private TextView tv_menu_ex_warehouse;
    private TextView tv_splash;
    private ImageView iv_is_take_photo;
    private FrameLayout flClickView;
    private EditText et_ship_no;
    private ImageView iv_editclear;
    private ImageView iv_ship_photo;
    private ImageView iv_take_photo;
    private TextView btn_true;
    private UserInfo userInfo;
    /**
     * Last number read by the camera. shipHasScan treats a repeat of it as a duplicate. It is
     * cleared when the input is emptied, so the same waybill can be scanned again after clearing.
     */
    private String lastScanShip;
    /**
     * Number of the submit now in flight. sign() ignores the same number until a check or sign
     * callback resets this to "". Every outcome of the two-request chain does that reset.
     */
    private String lastClickShipNo;
    /**
     * Time in milliseconds of the last scan that got past the 700 ms debounce in shipHasScan.
     */
    private long lastScanTime;
    /**
     * Holds the subscriptions of the background image jobs. Each BaseObserver is given it, and
     * onDestroy clears it.
     */
    private CompositeDisposable dispose;
    private DeviceType deviceType = DeviceType.getType();
    /**
     * Request code for the system camera intent. onActivityResult matches on it.
     */
    public static final int TAKE_SHIP_PHOTO = 1;//上传运单照片
    /**
     * Where the system camera writes the full-size picture. onActivityResult copies it into the
     * shared cache file.
     */
    private Uri imageUri;
    /**
     * True once a photo for the current number has been written to the fixed cache file.
     * handleSuccess stores a photo only when this is set, and it clears the flag before storing.
     */
    private boolean isUploadPhoto = false;
    private RecyclerView rv_sign;
    private SignAdapter signAdapter;
    private RelativeLayout rl_continue_scan;
    /**
     * shipId, company, phone and ydUserId are filled from the first item of a successful sign
     * request. They stay empty strings when that item cannot be read.
     */
    private String shipId;
    private String phone;
    private String ydUserId;
    private String company;
    /**
     * Number passed in by the calling screen, or "" when the screen is opened directly. When it is
     * non-empty, a successful sign finishes the screen with a result.
     */
    private String signShipId = "";
    private ImageView iv_left;
    private TextView no_left;
    /**
     * True only when signShipId came in through the intent. It locks input to that number and
     * turns on auto-sign.
     */
    private boolean fromList = false;
    /**
     * Stops a second offline dialog from opening on top of one already showing. Either dialog
     * button resets it.
     */
    private boolean hasShowNetDialog;

    /**
     * Keeps the clear icon and the duplicate tracking in step with the input text, including text
     * set by code.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying the field also forgets the last scanned number, so the next identical scan
            // is not rejected as a repeat.
            if (s.length() == 0) {
                lastScanShip = "";
                Glide.with(PhoneNewWarehouseActivity.this).load("").into(iv_ship_photo);
                iv_editclear.setVisibility(View.GONE);
            } else if (!fromList) {
                iv_editclear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * dispose is created here so it exists before any image job subscribes with it.
     */
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_phone_new_ex_warehouse);
        userInfo = SPManager.getUser();
        dispose = new CompositeDisposable();
    }

    /**
     * Binds views and listeners, then applies the auto-photo preference. initIntentData must run
     * after the views are bound, because it changes their state.
     */
    @Override
    protected void initView() {
        super.initView();
        flClickView = findViewById(R.id.fl_click_view);
        iv_is_take_photo = findViewById(R.id.iv_is_take_photo);
        iv_left = findViewById(R.id.iv_left);
        iv_take_photo = findViewById(R.id.iv_take_photo);
        no_left = findViewById(R.id.no_left);
        tv_menu_ex_warehouse = findViewById(R.id.tv_manual_ex_warehouse);
        iv_editclear = findViewById(R.id.iv_editclear);
        rl_continue_scan = findViewById(R.id.rl_continue_scan);
        iv_ship_photo = findViewById(R.id.iv_ship_photo);
        et_ship_no = findViewById(R.id.et_no);
        btn_true = findViewById(R.id.btn_true);
        tv_splash = findViewById(R.id.tv_splash);
        rv_sign = findViewById(R.id.rv_sign);
        btn_true.setOnClickListener(this);
        tv_splash.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_menu_ex_warehouse.setOnClickListener(this);
        iv_is_take_photo.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_ship_photo.setOnClickListener(this);
        iv_editclear.setOnClickListener(this);
        et_ship_no.addTextChangedListener(textWatcher);
        // Auto photo defaults to on when the preference has never been written.
        boolean autoPhoto = SPManager.getPublicSP().getBoolean("is_auto_photo", true);
        if (autoPhoto) {
            iv_is_take_photo.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon));
        } else {
            iv_is_take_photo.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff));
        }
        // The current preference value is kept as the view tag, so the toggle in onClick can flip
        // it without reading the preference again.
        iv_is_take_photo.setTag(autoPhoto);
        initIntentData();
        initRecycle();
        // If the device is offline at start, the user is offered the offline screen at once.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showChangeOfflineDialog();
        }
    }

    /**
     * Locks the screen to the passed-in number: the field is disabled, the confirm button and the
     * continue-scan area are hidden, and a label is shown in place of the back icon.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("signShipId"))) {
                // fromList is set before setText because setText fires textWatcher, and with
                // fromList already true the watcher leaves the clear icon hidden.
                fromList = true;
                signShipId = intent.getStringExtra("signShipId");
                et_ship_no.setText(signShipId);
                et_ship_no.setEnabled(false);
                iv_editclear.setVisibility(View.INVISIBLE);
                btn_true.setVisibility(View.INVISIBLE);
                no_left.setVisibility(View.VISIBLE);
                rl_continue_scan.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The adapter is created only once. This activity is registered as its listener, so tapping a
     * pending piece calls signScan.
     */
    private void initRecycle() {

        LayoutInflater inflater = LayoutInflater.from(this);
        if (signAdapter == null) {
            signAdapter = new SignAdapter(this, inflater);
        }
        signAdapter.setOnSignScanListener(this);
        rv_sign.setLayoutManager(new LinearLayoutManager(this));
        rv_sign.setItemAnimator(new DefaultItemAnimator());
        rv_sign.setAdapter(signAdapter);

    }

    /**
     * Sets the tap-to-scan area, the half-screen scan mode and the surface and frame view ids.
     * onCreate calls it after super.onCreate.
     */
    private void initScanner() {
        //设置触摸扫码
        setClickScanView(flClickView);
        //设置扫码模式
        setScanMode(com.example.modulemarketcommon.scan.ScanMode.Scan_InCurrent_HALF);
        //设置扫描框参数
        setSurfaceAndScanView(R.id.sf_surface_view, R.id.rl_scan_view);
    }

    /**
     * Set to false when a scan is accepted and back to true when its snapshot handling ends, on
     * every exit path of checkDrawable. Scan results arriving while it is false are dropped.
     */
    private boolean isEnterByCamera = true;
    /**
     * True when the sign was started from a tapped pending piece (signScan) and false for the
     * typed or scanned number (automaticSign). handleSuccess does not attach the cached photo when
     * it is true.
     */
    private boolean multiPiece = false;

    /**
     * MethodInfo enter and end calls wrap every branch of the switch.
     */
    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_editclear://清除
                // Besides emptying the field, clearing resets isUploadPhoto, so a photo taken for
                // the old number is not stored under the next one.
                et_ship_no.setText("");
                lastScanShip = "";
                isUploadPhoto = false;
                Glide.with(this).load("").into(iv_ship_photo);

                break;
            case R.id.tv_manual_ex_warehouse://手动出库
                Intent intent_ex = new Intent(this, ManualExWarehouseActivity.class);
                startActivity(intent_ex);
                break;
            case R.id.btn_true:
                sign();
                break;
            case R.id.tv_splash:
                switchSplash();
                break;
            case R.id.iv_ship_photo:
                // Opens the viewer on the fixed cache path, the same file that checkDrawable and
                // onActivityResult write to.
                String fileName = this.getExternalCacheDir() + File.separator + "YD_MARKET_PHOTO_TMP" + File.separator + "distinguish_ship.jpg";
                Intent intent = new Intent(this, ShowShipPhotoActivity.class);
                intent.putExtra("fileName", fileName);
                startActivity(intent);
                break;
            case R.id.iv_take_photo:
                // Manual photo path, used when auto photo is off or the frame snapshot failed. The
                // result comes back in onActivityResult.
                uploadAvatarFromPhotoRequest(TAKE_SHIP_PHOTO);
                break;
            case R.id.iv_is_take_photo:
                // The tag holds the old value. The preference, tag, toast and icon are all derived
                // from it, so autoPhoto true means auto photo is being turned off.
                boolean autoPhoto = (boolean) iv_is_take_photo.getTag();
                SPManager.getPublicSP().putBoolean("is_auto_photo", !autoPhoto);
                iv_is_take_photo.setTag(!autoPhoto);
                UIUtils.showToastSafe(autoPhoto ? "关闭自动拍照" : "开启自动拍照");
                iv_is_take_photo.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, autoPhoto ? R.drawable.common_bluetoothturnoff : R.drawable.common_bluetoothturnon));
                break;
            case R.id.iv_left:
                // Back only closes this screen. In locked mode no result is set on this path.
                finish();
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * Does something only when the torch is on (button selected). In that case splashing is always
     * true inside the block, so the label becomes open_splash, the button is deselected and the
     * flash is turned off. onPause uses it so the torch is not left on.
     */
    private void closeSplash() {
        boolean splashing = tv_splash.isSelected();
        if (splashing) {
            String string = getResources().getString(splashing ? R.string.open_splash : R.string.close_splash);
            tv_splash.setText(string);
            tv_splash.setSelected(!splashing);
            scanController.getCameraManager().turnOffFlash();
        }
    }

    /**
     * The selected state mirrors the torch, and the label shows what the next tap will do. For
     * example, when not selected, the label becomes close_splash, the button becomes selected and
     * toggleFlash turns the torch on.
     */
    private void switchSplash() {
        boolean splashing = tv_splash.isSelected();
        String string = getResources().getString(splashing ? R.string.open_splash : R.string.close_splash);
        tv_splash.setText(string);
        tv_splash.setSelected(!splashing);
        scanController.getCameraManager().toggleFlash();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(PhoneNewWarehouseActivity.class.getName());
        super.onCreate(savedInstanceState);
        initScanner();
        // Registration is needed for onEvent to get "noNetWork" messages. onDestroy unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        ActivityInfo.endTraceActivity(PhoneNewWarehouseActivity.class.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending image jobs, so their callbacks do not run against this screen
        // after it is gone.
        dispose.clear();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 保存扫码时的画面作为运单照片
     *
     * @param data 图片
     */
    private void checkDrawable(final byte[] data, final ScannerBean.Size size) {
        // Pipeline: decode the NV21 preview frame to a Bitmap on an io thread, save it to the
        // cache file on an io thread, then show it on the main thread. Every return and error path
        // sets isEnterByCamera back to true, so scanning resumes whatever the outcome.
        boolean isAutoPhoto = SPManager.getPublicSP().getBoolean("is_auto_photo", true);
        // With auto photo off, the frame is discarded and the user is expected to use the manual
        // camera button.
        if (!isAutoPhoto) {//普通拍照
            isUploadPhoto = false;
            isEnterByCamera = true;
            UIUtils.showToastSafe("不自动拍摄");
            return;
        }
        // A hand-written Observable that emits only onNext, with no onComplete. The decode result
        // goes straight to the main-thread observer.
        new Observable<Bitmap>() {
            @Override
            protected void subscribeActual(Observer<? super Bitmap> emitter) {
                emitter.onNext(BitmapUtils.nv21ToBitmap(data, size.getHeight(), size.getWidth(), mContext));
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Bitmap>(dispose) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isUploadPhoto = false;
                isEnterByCamera = true;
                UIUtils.showToastSafe("图片缓存失败，请手动拍摄");
            }

            @Override
            public void onNext(final Bitmap bitmap) {
                // A null decode result is treated as a failed parse, and the user is told to take
                // the photo by hand.
                if (bitmap == null) {
                    isUploadPhoto = false;
                    isEnterByCamera = true;
                    UIUtils.showToastSafe("图片解析失败，请手动拍摄");
                    return;
                }
                new Observable<Boolean>() {
                    @Override
                    protected void subscribeActual(Observer<? super Boolean> emitter) {
                        boolean saveSuccess = FileUtils.saveBitmapToFile(bitmap);
                        // The bitmap is recycled as soon as it is saved. The later recycle calls
                        // in the callbacks are then no-ops, because recycle() checks isRecycled.
                        recycle(bitmap);
                        emitter.onNext(saveSuccess);
                    }
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Boolean>(dispose) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recycle(bitmap);
                        isUploadPhoto = false;
                        isEnterByCamera = true;
                        UIUtils.showToastSafe("图片缓存失败，请手动拍摄");
                    }

                    @Override
                    public void onNext(Boolean saveSuccess) {
                        recycle(bitmap);
                        if (!saveSuccess) {
                            isUploadPhoto = false;
                            UIUtils.showToastSafe("图片缓存失败，请手动拍摄");
                            isEnterByCamera = true;
                            return;
                        }
                        // The photo counts as ready before the destroyed check, so the flag is
                        // correct even if the view work is skipped.
                        isUploadPhoto = true;
                        if (isDestroyed()) {
                            isEnterByCamera = true;
                            return;
                        }
                        String fileName = getExternalCacheDir() + File.separator + "YD_MARKET_PHOTO_TMP" + File.separator + "distinguish_ship.jpg";
                        // Memory and disk caching are off because the file name never changes. A
                        // cached copy would show the previous waybill's photo.
                        Glide.with(PhoneNewWarehouseActivity.this).load(fileName).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_ship_photo);
                        // In locked mode, signing starts as soon as the photo is saved. In normal
                        // mode the user taps confirm.
                        if (fromList) {
                            sign();
                        }
                        isEnterByCamera = true;
                    }
                });
            }
        });
    }

    /**
     * Recycles only a non-null bitmap that is not already recycled, so calling it more than once
     * on the same bitmap is harmless.
     */
    private void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(PhoneNewWarehouseActivity.class.getName());
        super.onPause();
        // Turns the torch off before the scanner is reset, so it is not left burning while the
        // screen is hidden.
        closeSplash();
        onReset();
        ActivityInfo.endPauseActivity(PhoneNewWarehouseActivity.class.getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(PhoneNewWarehouseActivity.class.getName());
        super.onResume();
        // Errors from resuming the scanner are printed and swallowed. If one is thrown, the tap
        // area is not made visible on that resume.
        try {
            if (scanController != null) {
                scanController.onResume();
                onSubmit();
            }
            flClickView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityInfo.endResumeTrace(PhoneNewWarehouseActivity.class.getName());
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(PhoneNewWarehouseActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(PhoneNewWarehouseActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(PhoneNewWarehouseActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(PhoneNewWarehouseActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(PhoneNewWarehouseActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @Override
    protected void onScanResultWithSize(final String drawable, final byte[] data, final ScannerBean.Size size) {
        super.onScanResultWithSize(drawable, data, size);
        LogUtils.e("1----1" + drawable);
        onSubmit();
        setSizeProcessing(false);
        if (!isEnterByCamera) {
            return;
        }
        if (TextUtils.isEmpty(drawable)) {
            playSoundOrVibrate("SCAN_FAIL");
            return;
        }
        // Example: the same valid number read twice, 1 s apart. The first read passes and sets
        // lastScanShip. The second is past the 700 ms window but equals lastScanShip, so the
        // repeat sound plays and the read is dropped.
        if (shipHasScan(drawable, true)) {
            return;
        }
        // Set before the format check, so a repeat of an invalid number gets the repeat message
        // rather than the format error.
        lastScanShip = drawable;
        if (!CheckHelper.checkShipId(drawable)) {
            playSoundOrVibrate("SCAN_FAIL");
            UIUtils.showToastSafe("请输入正确的运单号");
            return;
        }

        // In locked mode, any other number is rejected with its own sound and the field is left
        // unchanged.
        if (fromList && !StringUtils.equals(drawable,signShipId)) {
            playSoundOrVibrate("ship_disaccord");
            UIUtils.showToastSafe("单号不一致");
            return;
        }
        LogUtils.e("----" + drawable);
        et_ship_no.setText(drawable);
        // Moves the cursor to the end of the filled-in number.
        et_ship_no.setSelection(drawable.length());
        // Closes the gate until checkDrawable finishes with this frame.
        isEnterByCamera = false;
        checkDrawable(data, size);
    }

    /**
     * Entry point for both the confirm button and auto-sign. Each early return reopens the camera
     * gate, because a scan may have closed it.
     */
    private void sign() {
        String shipNo = et_ship_no.getText().toString().trim();
        if (StringUtils.isEmpty(shipNo)) {
            UIUtils.showToastSafe("请先扫描录入");
            isEnterByCamera = true;
            return;
        }
        if (!CheckHelper.checkShipId(shipNo)) {
            UIUtils.showToastSafe("请输入正确的运单号");
            isEnterByCamera = true;
            return;
        }
        // A second submit of a number already in flight is dropped until lastClickShipNo is reset.
        if (StringUtils.equals(shipNo, lastClickShipNo)) {
            isEnterByCamera = true;
            return;
        }
        lastClickShipNo = shipNo;
        automaticSign(shipNo);
    }

    /**
     * 自动签收
     */
    private void automaticSign(String drawale) {
        multiPiece = false;
        SignNetManager.signShipCheck(mSignScanCheckTask, "", drawale);
    }

    /**
     * Called by the adapter when a listed pending piece is tapped. It passes that piece's company
     * and skips empty ids.
     */
    @Override
    public void signScan(String company, String shipId) {
        if (StringUtils.isEmpty(shipId)) return;
        multiPiece = true;
        SignNetManager.signShipCheck(mSignScanCheckTask, company, shipId);
    }

    /**
     * Matches the title first by hashCode and then by equals. Only "noNetWork" sets c to 0 and
     * opens the dialog. Any other title, or a null event, ends with nothing done.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        String title;
        char c = 65535;
        if (StringUtils.notNull(event)) {
            title = event.getTitle();
            switch (title.hashCode()) {
                case -1860858547:
                    if (title.equals("noNetWork")) {
                        c = 0;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    showChangeOfflineDialog();
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * The span colours the last four characters of the message. The positive button opens the
     * offline outbound screen and finishes this one, and the negative button only closes the
     * dialog.
     */
    private void showChangeOfflineDialog() {
        if (hasShowNetDialog) return;
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.print_tip));
        SpannableString message = new SpannableString("检测到当前网络状况不佳，是否切换为本地出库");
        message.setSpan(new ForegroundColorSpan(Color.parseColor("#2156F1")), message.length() - 4, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setMessage(message);
        dialog.setPositiveButton("立即切换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PhoneNewWarehouseActivity.class);
                hasShowNetDialog = false;
                Intent intent = new Intent(PhoneNewWarehouseActivity.this, OfflineExWarehouseActivity.class);
                startActivity(intent);
                dialog.dismiss();
                PhoneNewWarehouseActivity.this.finish();
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setNegativeButton(getString(R.string.color_image_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PhoneNewWarehouseActivity.class);
                hasShowNetDialog = false;
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        hasShowNetDialog = true;
        dialog.show();
    }

    /**
     * First request of the chain. On an accepted response it reads company, phone and user id from
     * the response and the waybill number from the request, then sends the sign request. Every
     * other outcome plays a failure sound and resets lastClickShipNo.
     */
    HttpTask mSignScanCheckTask = new HttpTask<SignScanCheckReq, SignScanCheckRes>(this) {
        @Override
        public void onErrorMsg(SignScanCheckReq signScanCheckReq) {
            super.onErrorMsg(signScanCheckReq);
            playSoundOrVibrate("entry_fail");
            lastClickShipNo = "";
        }

        @Override
        public void onFalseMsg(SignScanCheckReq signScanCheckReq, SignScanCheckRes signScanCheckRes) {
            super.onFalseMsg(signScanCheckReq, signScanCheckRes);
            UIUtils.showToastSafe(signScanCheckRes.getMsg());
            playSoundOrVibrate("entry_fail");
            lastClickShipNo = "";
        }

        @Override
        public void onTrueMsg(SignScanCheckReq signScanCheckReq, SignScanCheckRes signScanCheckRes) {
            SignScanCheckRes.Response body = signScanCheckRes.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                playSoundOrVibrate("entry_fail");
                isEnterByCamera = true;
                lastClickShipNo = "";
                return;
            }
            if (body.isResult()) {
                SignScanCheckRes.Response.DataBean data = body.getData();
                if (data == null) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                    lastClickShipNo = "";
                    return;
                }
                // This code adds a toast with the amount from getDbSpecial and then carries on to
                // sign as usual.
                if (body.getCode() == 32) {
                    UIUtils.showToastSafe("德邦特殊件!¥" + data.getDbSpecial().getTotalPayment());
                }
                // The number is taken from the request that was sent, not from the response data.
                String shipId = signScanCheckReq.getData().getShipId();
                String company = data.getCompany();
                String phone = data.getRecePhone();
                String ydUserId = data.getYdUserId();
                SignNetManager.signScanRequest(mSignScanTask, company, "", phone, shipId, ydUserId);
            } else {
                // Rejected checks reopen the camera gate. Codes 104, -7 and -8 each pick their own
                // sound, and any other code plays the generic failure sound and shows the server
                // message, or "接口异常" when it is empty.
                isEnterByCamera = true;
                int code = body.getCode();
                if (code == 104) {
                    playSoundOrVibrate("not_go_to");
                } else if (code == -7) {
                    playSoundOrVibrate("back_package");
                } else if (code == -8) {
                    playSoundOrVibrate("has_out_of");
                } else {
                    playSoundOrVibrate("entry_fail");
                    UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                }
                lastClickShipNo = "";
            }
        }
    };

    /**
     * Second request of the chain. On success it saves the signed item's details, handles the
     * photo through handleSuccess and fills the pending-piece list. Whatever the outcome, it
     * reopens the camera gate and resets lastClickShipNo.
     */
    HttpTask mSignScanTask = new HttpTask<SignScanReq, SignScanRes>(this) {
        @Override
        public void onErrorMsg(SignScanReq signScanReq) {
            super.onErrorMsg(signScanReq);
            playSoundOrVibrate("entry_fail");
            isEnterByCamera = true;
            lastClickShipNo = "";
        }

        @Override
        public void onFalseMsg(SignScanReq signScanReq, SignScanRes signScanRes) {
            super.onFalseMsg(signScanReq, signScanRes);
            UIUtils.showToastSafe(signScanRes.getMsg());
            playSoundOrVibrate("entry_fail");
            isEnterByCamera = true;
            lastClickShipNo = "";
        }

        @Override
        public void onTrueMsg(SignScanReq signScanReq, SignScanRes signScanRes) {
            SignScanRes.Response body = signScanRes.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                playSoundOrVibrate("entry_fail");
                isEnterByCamera = true;
                lastClickShipNo = "";
                return;
            }
            if (body.isResult()) {
                // These fields are reset first so that a failed read below does not leave values
                // from an earlier sign.
                shipId = "";
                company = "";
                phone = "";
                ydUserId = "";
                try {
                    // Only the first item of the request is read. If it is missing, the exception
                    // is printed and the empty strings stay.
                    shipId =signScanReq.getData().getItems().get(0).getShipId();
                    company = signScanReq.getData().getItems().get(0).getCompany();
                    phone = signScanReq.getData().getItems().get(0).getRecePhone();
                    ydUserId = signScanReq.getData().getItems().get(0).getYdUserId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On code 0 the list is emptied and, outside locked mode, a separate query for the
                // recipient's other pieces is sent through mCheckMultiTask.
                if (body.getCode() == 0) {//出库成功
                    signAdapter.setEmpty();
                    if (!fromList) {
                        SignNetManager.checkMultiPiece(mCheckMultiTask, shipId, phone, ydUserId);
                    }
                    handleSuccess(shipId, company);
                } else if (body.getCode() == 603) {//出库成功后台返回有多件
                    handleSuccess(shipId, company);
                    List ships = body.getData().getShips();
                    if(fromList || ListUtils.isEmpty(ships)) {
                        signAdapter.setEmpty();
                    }else {
                        UIUtils.showToastSafe("该用户还有" + ships.size() + "件包裹未取");
                        signAdapter.setMultiPiece(ships);
                    }
                } else {
                    playSoundOrVibrate("entry_fail");
                }
            } else {
                // A sign with a false result shows the server message, or "接口异常" when it is empty.
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
            // These resets run on every path of a non-null body, so the next scan or submit is
            // accepted.
            lastClickShipNo = "";
            isEnterByCamera = true;

        }
    };
    /**
     * Follow-up query after a code-0 sign. It acts only on an accepted body with code 603, using
     * the same show-or-empty rule for the list as the sign handler. Other responses leave the list
     * as setEmpty left it.
     */
    HttpTask mCheckMultiTask = new HttpTask<CheckMultiPieceReq, CheckMultiPieceRes>(this) {
        @Override
        public void onErrorMsg(CheckMultiPieceReq signScanReq) {
            super.onErrorMsg(signScanReq);
        }

        @Override
        public void onFalseMsg(CheckMultiPieceReq signScanReq, CheckMultiPieceRes signScanRes) {
            super.onFalseMsg(signScanReq, signScanRes);
        }

        @Override
        public void onTrueMsg(CheckMultiPieceReq signScanReq, CheckMultiPieceRes signScanRes) {
            CheckMultiPieceRes.Response body = signScanRes.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                playSoundOrVibrate("entry_fail");
                return;
            }
            if (body.isResult()) {
                if (body.getCode() == 603) {//后台返回有多件
                    List ships = body.getData().getShips();
                    if(fromList || ListUtils.isEmpty(ships)) {
                        signAdapter.setEmpty();
                    }else {
                        UIUtils.showToastSafe("该用户还有" + ships.size() + "件包裹未取");
                        signAdapter.setMultiPiece(ships);
                    }
                }
            }
        }
    };

    /**
     * Clearing the field in normal mode fires textWatcher, which also forgets lastScanShip.
     */
    private void handleSuccess(final String shipId, final String company) {
        playSoundOrVibrate("ex_warehouse_success");
        if (!fromList) {
            et_ship_no.setText("");
        }
        LogUtils.e(isUploadPhoto+"");
        // The photo is stored only for the main number (not multiPiece). The flag is cleared
        // first, so the same cached photo is not reused for the next sign.
        if (isUploadPhoto && !multiPiece) {
            isUploadPhoto = false;
            new Observable<Boolean>() {
                @Override
                protected void subscribeActual(final Observer<? super Boolean> observer) {
                    // The listener's error or success is turned into a single boolean for the main
                    // thread.
                    FileUtils.savePhoneExWarehouseBitmap(shipId, company, mContext, new FileUtils.SaveFileListener() {
                        @Override
                        public void error() {
                            observer.onNext(false);
                        }

                        @Override
                        public void success(String fileName) {
                            observer.onNext(true);
                        }
                    });
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Boolean>(dispose) {
                @Override
                public void onNext(Boolean aBoolean) {
                    if (!aBoolean) {
                        UIUtils.showToastSafe("图片保存失败");
                    } else {
                        UIUtils.showToastSafe("保存成功");
                    }
                    // In locked mode the screen finishes and hands back the "num" extra it was
                    // started with, or 0 if it was absent. In normal mode the preview is reset for
                    // the next waybill.
                    if (!StringUtils.isEmpty(signShipId)) {
                        setResult(RESULT_OK, new Intent().putExtra("num", getIntent().getIntExtra("num", 0)));
                        finish();
                    } else {
                        Glide.with(PhoneNewWarehouseActivity.this).load("").into(iv_ship_photo);
                    }
                }
            });

        } else {
            // With no photo to store, locked mode still finishes with RESULT_OK, but the result
            // intent is empty.
            if (!StringUtils.isEmpty(signShipId)) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }


    }


    /**
     * Returns true to drop a read. For example, with lastScanTime at 1000 ms, a read at 1500 ms is
     * dropped silently and lastScanTime stays at 1000, while a read at 1800 ms updates
     * lastScanTime and is then compared with lastScanShip.
     */
    private boolean shipHasScan(String drawable, boolean showMessage) {
        if (System.currentTimeMillis() - lastScanTime < 700) {
            return true;
        }
        lastScanTime = System.currentTimeMillis();
        if (StringUtils.equals(drawable, lastScanShip)) {//与上次扫描的单号相同
            playRepeatVoice(showMessage);
            return true;
        }
        return false;
    }

    private void playRepeatVoice(boolean showMessage) {
        // The one call in this class passes showMessage true, so the repeat sound and toast always
        // play. On an M7 device they play whatever the argument.
        boolean isM7 = deviceType == DeviceType.M7;
        if (isM7 || showMessage) {
            playSoundOrVibrate("scan_repeat");
            UIUtils.showToastSafe(getResources().getString(R.string.entry_repeat));
        }
    }

    private void uploadAvatarFromPhotoRequest(int type) {
        // A new target uri is created for each request. The system camera writes the full-size
        // image there instead of returning a thumbnail.
        imageUri = DrawableUtils.createImageUri(mContext, "ID");
        Intent imageIntent = new Intent();
        imageIntent.setAction("android.media.action.IMAGE_CAPTURE");
        //指定一个存储路径，这样就可以保存原图了
        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(imageIntent, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a lost target uri, changes nothing, so any photo saved earlier
        // stays in use.
        if (requestCode == TAKE_SHIP_PHOTO) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (imageUri == null) {
                return;
            }
            new Observable<Boolean>() {
                @Override
                protected void subscribeActual(Observer<? super Boolean> emitter) {
                    // Uses the application context's cache dir but the same fixed path as the
                    // other photo steps, so the viewer and handleSuccess find the picture.
                    String fileName = AgentAPP.getContext().getExternalCacheDir() + File.separator + "YD_MARKET_PHOTO_TMP" + File.separator + "distinguish_ship.jpg";
                    emitter.onNext(FileUtils.saveImage(imageUri, fileName));

                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Boolean>(dispose) {
                @Override
                public void onNext(Boolean aBoolean) {
                    if (!aBoolean) {
                        isUploadPhoto = false;
                        UIUtils.showToastSafe("图片缓存失败，请手动拍摄");
                        return;
                    }
                    isUploadPhoto = true;
                    // The preview is loaded from the camera uri, not from the copied file, with
                    // caching off so a retake is not shown as the old picture.
                    Glide.with(PhoneNewWarehouseActivity.this).load(imageUri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_ship_photo);
                    // As in checkDrawable, locked mode signs as soon as the photo is stored.
                    if (fromList) {
                        sign();
                    }
                }
            });
        }
    }

}
