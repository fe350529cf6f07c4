/*
 * Runs an offline outbound-scan screen. A camera scan or a typed waybill number fills the input,
 * and a photo can be cut from the scan frame or taken with the camera. A submit stores the number
 * and its image name in a local repository. A scan passes through onScanResultWithSize,
 * handleScanCode and decodeCapturedPhoto, which writes the photo to a fixed cache file and sets
 * photoPending; submitOrderNo later reads photoPending to choose between saveScannedImage and a
 * direct saveLocalEntry. Network broadcasts and bus events start syncing through trySync, which
 * asks for login first.
 */
package com.prisalin.agentapp2.function.offLineMode.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.modulemarketcommon.scan.BaseZBarScannerActivity;
import com.example.modulemarketcommon.scan.ScanMode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.LoginManager;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.OfflineExWareHouseRepository;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PasswordValidator;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.function.ex_warehouse.activity.ShowShipPhotoActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class OfflineExWarehouseActivity extends BaseZBarScannerActivity implements View.OnClickListener {

    private FrameLayout clickView;
    /**
     * Read once when the activity is constructed. M7 devices skip the 700 ms rescan window and
     * always get the repeat tip.
     */
    private DeviceType scanType = DeviceType.getType();
    /**
     * Time in milliseconds of the last check that got past the rescan window in handleScanCode.
     * Both scans and manual submits update it.
     */
    private long lastScanTime;
    private TextView confirmButton;
    private EditText orderNoInput;
    private TextView localInText;
    /**
     * Last code accepted from the scanner. A repeat of it is ignored until the input is emptied,
     * which resets it to an empty string.
     */
    private String lastScanCode;
    private ImageView shipPhoto;
    /**
     * Holds the camera output location across the external capture activity so onActivityResult
     * can copy and show it.
     */
    private Uri photoUri;
    private ImageView takePhotoButton;
    private ImageView autoPhotoToggle;
    private TextView splashText;
    private ImageView backButton;
    /**
     * Created in initData. Its session is refreshed from the current user in onResume and after a
     * dialog login, before any count is read.
     */
    private OfflineExWareHouseRepository dataManager;
    private ImageView clearButton;
    private TextView offlineTip;

    /**
     * Keeps the clear button and the photo preview in step with the input. Because submit and save
     * also empty the field, this watcher resets lastScanCode for them as well.
     */
    TextWatcher orderNoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying the field, whether by the user, a submit or a successful save, resets
            // lastScanCode so the same code can be scanned again. photoPending is left untouched
            // here. A submit and the clear button reset it.
            if (s.length() == 0){
                lastScanCode = "";
                // Loading an empty model clears the preview ImageView.
                Glide.with(OfflineExWarehouseActivity.this).load("").into(shipPhoto);
                clearButton.setVisibility(View.GONE);
            }else{
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Stays null unless the user was logged out when the activity was created. onDestroy checks it
     * before unregistering.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Set from the background save callback and consumed, then reset to empty, in
     * saveScannedImage's main-thread observer. It stays empty when the image save fails.
     */
    private String savedImageName = "";
    /**
     * Mirrors the repository's pending offline count. It is reloaded on resume and after login,
     * and bumped locally on each stored entry.
     */
    private int localCount = 0;
    /**
     * True while the cache file holds a photo for the current number, from either the scan frame
     * or the camera. submitOrderNo consumes it, and the clear button and every failed decode or
     * save reset it.
     */
    private boolean photoPending = false;
    /**
     * Kept as a field because the asynchronous image save and saveLocalEntry read it after
     * submitOrderNo returns.
     */
    String orderNo;
    /**
     * False from the moment a scan fills the input until the frame photo has been decoded and
     * cached, or has failed. This drops new scan results while a photo is being processed.
     */
    private boolean scanEnabled = true;
    @Override
    protected void onScanResultWithSize(String result, byte[] data, ScannerBean.Size size) {
        super.onScanResultWithSize(result, data, size);
        LogUtils.log("1----1    " + result + "   data=" + data + "   size=" + size);
        onSubmit();
        setSizeProcessing(false);

        // The gate is checked only after the base calls above, so those calls run for every
        // result, including results dropped here.
        if (!scanEnabled) return;
        if (TextUtils.isEmpty(result)) {
            playSound("SCAN_FAIL");
            return;
        }
        // Example: if code A fills the input and A is scanned again, nothing happens. Once the
        // field is emptied, lastScanCode becomes empty and A is accepted again.
        if (StringUtils.isEqual(result, lastScanCode)) {
            return;
        }
        // Set before the duplicate check. A code already stored therefore gives its repeat tip
        // once and stays silent on later scans until the field is cleared.
        lastScanCode = result;
        if (handleScanCode(result, true)) return;
        orderNoInput.setText(result);
        // Scanning stays off until decodeCapturedPhoto re-enables it on one of its exit paths.
        scanEnabled = false;
        decodeCapturedPhoto(data, size);
    }

    // Decodes the scan frame into a bitmap and caches it as the shipment photo
    private void decodeCapturedPhoto(byte[] pictureData, ScannerBean.Size previewSize) {
        // Reads the auto-photo preference on every scan. When it is off, the code marks no photo
        // and re-enables scanning at once.
        if (!UserManager.getSettings().getBoolean("is_auto_photo", true)) {
            photoPending = false;
            scanEnabled = true;
            ToastUtils.showToast("不自动拍摄");
            return;
        }

        // Decodes on an io thread and saves on a second io hop. Each result is observed on the
        // main thread, so the shared flags and views are touched only there.
        new Observable<Bitmap>() {
            @Override
            protected void subscribeActual(Observer<? super Bitmap> observer) {
                // Passes the preview height before the width, with the frame bytes from the
                // scanner.
                observer.onNext(BitmapUtil.decodeBitmap(pictureData, previewSize.getHeight(), previewSize.getWidth(), activity));
            }
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                if (bitmap == null) {
                    photoPending = false;
                    scanEnabled = true;
                    ToastUtils.showToast("图片解析失败，请手动拍摄");
                    return;
                }
                new Observable<Boolean>() {
                    @Override
                    protected void subscribeActual(Observer<? super Boolean> observer) {
                        // Writes the bitmap to the cache file that the preview loads below and
                        // that the photo-tap view opens.
                        observer.onNext(FileUtil2.saveBitmap(bitmap));
                    }
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The bitmap is recycled whether the save succeeded or not, since only the
                        // file is used afterwards.
                        recycleBitmap(bitmap);
                        if (!aBoolean){
                            photoPending = false;
                            scanEnabled = true;
                            ToastUtils.showToast("图片缓存失败，请手动拍摄");
                            return;
                        }
                        photoPending = true;
                        // Glide rejects a destroyed activity, so the preview load is skipped then.
                        // Scanning is still re-enabled on both branches.
                        if (isDestroyed()) {
                            scanEnabled = true;
                        } else {
                            // Memory and disk caching are disabled because the same file path is
                            // overwritten on each scan. A cached copy would show the previous
                            // photo.
                            Glide.with(OfflineExWarehouseActivity.this).
                                    load(getExternalCacheDir() + File.separator + "YD_MARKET_PHOTO_TMP" + File.separator + "distinguish_ship.jpg").
                                    skipMemoryCache(true).
                                    diskCacheStrategy(DiskCacheStrategy.NONE).
                                    into(shipPhoto);
                            scanEnabled = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        recycleBitmap(bitmap);
                        photoPending = false;
                        scanEnabled = true;
                        ToastUtils.showToast("图片缓存失败，请手动拍摄");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                photoPending = false;
                scanEnabled = true;
                ToastUtils.showToast("图片缓存失败，请手动拍摄");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void resetSplashState() {
        // Runs on pause. It turns the flash off only when the label is selected, meaning on, and
        // then sets the open label and deselects it.
        boolean open = splashText.isSelected();
        if (open) {
            splashText.setText(getResources().getString(open ? R.string.open_splash : R.string.close_splash));
            splashText.setSelected(!open);
            scanController.getCameraManager().turnOffFlash();
        }
    }

    private boolean syncDialogShowing;
    /**
     * The login dialog and the syncing dialog share syncDialogShowing. While either is up, another
     * trySync does nothing. After a successful login the flag is cleared first, so
     * showSyncingDialog is not blocked by it.
     */
    private void trySync() {
        if (!LoginManager.isLogin()) {
            if (syncDialogShowing) return;
            new LoginManager(this).showLoginDialog(new LoginManager.NetworkCallback() {
                @Override
                public void onCancel() {
                    syncDialogShowing = false;
                }

                @Override
                public void onSuccess() {
                    syncDialogShowing = false;
                    showSyncingDialog();
                }
            });
            // Set after showLoginDialog returns. A callback that ran synchronously inside that
            // call would be overwritten here.
            syncDialogShowing = true;
            return;
        }
        showSyncingDialog();
    }
    private void showRepeatScanTip(boolean isManual) {
        // The tip shows on M7 devices, when isManual is true, or when the user's repeatTipFlag is
        // "0". Both shown callers pass true, so here it always shows.
        if (scanType == DeviceType.M7 || isManual || StringUtils.isEqual("0", UserManager.getUser().repeatTipFlag)) {
            playSound("scan_repeat");
            ToastUtils.showToast(getResources().getString(R.string.entry_repeat));
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    private void saveLocalEntry(String imageName) {
        // Nothing changes when the repository refuses the entry: the input, the count and the flag
        // stay as they are.
        if (dataManager.addOffline(orderNo, imageName)) {
            localCount++;
            localInText.setText(getResources().getString(R.string.local_out, localCount));
            // Emptying the input fires the watcher, which also resets lastScanCode and hides the
            // clear button.
            orderNoInput.setText("");
            Glide.with(this).load("").into(shipPhoto);
            playSound("entry_success");
            // Marks that entries were stored offline. onResume later uses the flag to decide
            // whether to show the sync result dialog.
            PreferenceHelper.getInstance().putBoolean("offlineEx", true);
        }
    }

    private void saveScannedImage() {
        new Observable<Boolean>() {
            @Override
            protected void subscribeActual(Observer<? super Boolean> observer) {
                // Saves the image under the current orderNo. Either callback emits exactly one
                // Boolean, which the observer below handles on the main thread.
                FileUtil2.saveImage(orderNo, "express_prisalin", activity, new FileUtil2.ImageSaveCallback() {
                    @Override
                    public void onFailure() {
                        observer.onNext(false);
                    }

                    @Override
                    public void onSuccess(String path) {
                        savedImageName = path;
                        observer.onNext(true);
                    }
                });
            }
        }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (!aBoolean) ToastUtils.showToast("图片保存失败");
                ToastUtils.showToast("保存成功");
                // The entry is stored whether the image save succeeded or failed. On failure
                // savedImageName is still empty, so the entry gets an empty image name.
                saveLocalEntry(savedImageName);
                savedImageName = "";
            }

            @Override
            public void onError(Throwable e) {
                // On an error the entry is still stored with whatever name was set, which is empty
                // unless the success callback ran first.
                saveLocalEntry(savedImageName);
                savedImageName = "";
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // Returns true when the code must be skipped: a too-fast rescan (non-M7 devices) or an already stored code
    private boolean handleScanCode(String scannedCode, boolean toastRepeatReminder) {
        // Example on a non-M7 device: a check at 1000 ms passes, one at 1500 ms returns true
        // without updating lastScanTime, and one at 1800 ms passes because 800 ≥ 700.
        if(scanType != DeviceType.M7){
            if (System.currentTimeMillis() - lastScanTime < 700L) return true;
        }
        lastScanTime = System.currentTimeMillis();
        // The repository lookup runs after the time check, so a code inside the window is skipped
        // without any repeat tip.
        if(dataManager.hasSendScan(scannedCode)){
            showRepeatScanTip(toastRepeatReminder);
            return true;
        }
        return false;
    }

    private void showSyncFailedDialog() {
        // Read when the dialog is built. The button label and the click branch both use this
        // snapshot.
        int failCount = dataManager.countWaitErrors();
        MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setTitle(getString(R.string.print_tip));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("已完成数据同步，其中失败");
        SpannableString str = new SpannableString(failCount + "");
        // Only the count itself is colored red; the surrounding text stays plain.
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#FC0404")),
                0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(str);
        builder.append("条，请注意！");
        materialDialog.setMessage(builder);
        materialDialog.setCancelable(false);
        materialDialog.setPositiveButton(failCount == 0 ? "知道了" : "立即处理", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineExWarehouseActivity.class);
                if (failCount == 0) {
                    materialDialog.dismiss();
                } else {
                    startActivity(new Intent(OfflineExWarehouseActivity.this, LocalExErrorListActivity.class));
                    materialDialog.dismiss();
                }
                // Clearing the flag makes the dialog appear only once per batch of offline
                // entries, whichever button path is taken.
                PreferenceHelper.getInstance().putBoolean("offlineEx", false);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        materialDialog.show();
    }
    private void showSyncingDialog() {
        // Nothing is shown when there is nothing pending. The flag is then left unset, so later
        // calls re-check the count.
        if (dataManager.countWaitOffline() == 0){
            return;
        }
        if (syncDialogShowing) {
            return;
        }
        MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setTitle(getString(R.string.print_tip));
        SpannableString spannableString =  new SpannableString("本地出库数据后台同步中，您可持续当前操作");
        // Colors the characters at index 6 up to, but not including, index 11 of the fixed
        // message. Changing the message text means moving these offsets.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2156F1")), 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        materialDialog.setMessage(spannableString);
        materialDialog.setCancelable(false);
        materialDialog.setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineExWarehouseActivity.class);
                materialDialog.dismiss();
                syncDialogShowing = false;
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Set before show so a trySync arriving while the dialog is open returns early. Only the
        // button click clears it.
        syncDialogShowing = true;
        materialDialog.show();
    }

    private void toggleSplashState() {
        // The label's selected state stands for the flash being on. The text switches to the
        // opposite action's label before the camera flash is toggled.
        boolean open = splashText.isSelected();
        splashText.setText(getResources().getString(open ? R.string.open_splash : R.string.close_splash));
        splashText.setSelected(!open);
        scanController.getCameraManager().toggleFlash();
    }

    private void submitOrderNo() {
        // The input is emptied before validation, so a rejected entry is also cleared and the
        // watcher resets lastScanCode.
        orderNo = orderNoInput.getText().toString().trim();
        orderNoInput.setText("");
        if (StringUtils.isEmpty(orderNo)) {
            ToastUtils.showToast("请先扫描录入");
            return;
        }
        // Whether a number counts as a waybill is decided entirely by
        // PasswordValidator.isWaybillNo.
        if(!PasswordValidator.isWaybillNo(orderNo)){
            ToastUtils.showToast("请输入正确的运单号");
            return;
        }
        // This shares lastScanTime with scans, so on non-M7 devices a submit within 700 ms of the
        // previous check returns without any message.
        if (handleScanCode(orderNo, true)) return;
        if (photoPending){
            // Cleared before the asynchronous save starts, so the next order starts without a
            // photo even while this save is in flight.
            photoPending = false;
            saveScannedImage();
        }else {
            saveLocalEntry("");
        }

    }

    private void takePhoto(int code) {
        // Request code 1 is the only one onActivityResult handles.
        photoUri = BitmapUtil.getImageUri(activity, "ID");
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, code);
    }
    
    @Override
    protected void initData() {
        super.initData();
        clickView = (FrameLayout) findViewById(R.id.fl_click_view);
        confirmButton = (TextView) findViewById(R.id.btn_true);
        orderNoInput = (EditText) findViewById(R.id.et_no);
        localInText = (TextView) findViewById(R.id.tv_local_in);
        autoPhotoToggle = (ImageView) findViewById(R.id.iv_is_take_photo);
        backButton = (ImageView) findViewById(R.id.iv_left);
        splashText = (TextView) findViewById(R.id.tv_splash);
        takePhotoButton = (ImageView) findViewById(R.id.iv_take_photo);
        shipPhoto = (ImageView) findViewById(R.id.iv_ship_photo);
        clearButton = findViewById(R.id.iv_editclear);
        offlineTip = findViewById(R.id.offline_tip);
        confirmButton.setOnClickListener(this);
        localInText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        splashText.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        shipPhoto.setOnClickListener(this);
        autoPhotoToggle.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        offlineTip.setOnClickListener(this);

        orderNoInput.addTextChangedListener(orderNoWatcher);

        dataManager = new OfflineExWareHouseRepository();

        // The toggle's tag stores the current auto-photo setting as a Boolean. The click handler
        // casts it back, so it must be set here before any click.
        boolean isAutoPhoto = UserManager.getSettings().getBoolean("is_auto_photo", true);
        if (isAutoPhoto){
            autoPhotoToggle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon));
        }else {
            autoPhotoToggle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff));
        }
        autoPhotoToggle.setTag(isAutoPhoto);

    }

    @Override
    protected void init() {
        super.init();
        // The layout must be inflated here, before initData looks up the views.
        setContentView(R.layout.activity_offline_ex_warehouse2);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera capture started by takePhoto(1) is handled. Cancelled captures or a
        // missing output URI leave the current photo state alone.
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) return;
            if (photoUri == null) return;

            new Observable<Boolean>() {
                @Override
                protected void subscribeActual(Observer<? super Boolean> observer) {
                    // Copies the capture over the same cache file used by scan photos, so the
                    // preview tap and the save step see the newest photo from either source.
                    observer.onNext(FileUtil2.copyToFile(photoUri, getExternalCacheDir() + File.separator + "YD_MARKET_PHOTO_TMP" + File.separator + "distinguish_ship.jpg"));
                }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if(!aBoolean){
                                photoPending = false;
                                ToastUtils.showToast("图片缓存失败，请手动拍摄");
                                return;
                            }
                            // Unlike the scan path, scanEnabled is not changed here, since a
                            // camera capture never disables it.
                            photoPending = true;
                            Glide.with(OfflineExWarehouseActivity.this).
                                    load(photoUri).
                                    skipMemoryCache(true).
                                    diskCacheStrategy(DiskCacheStrategy.NONE).
                                    into(shipPhoto);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called explicitly after the default back handling.
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_true:
                submitOrderNo();
                break;
            case R.id.iv_left:
                this.onBackPressed();
                break;
            case R.id.tv_splash:
                toggleSplashState();
                break;
            case R.id.iv_ship_photo:
                // Opens the cached photo file by path. This is the same file written by both the
                // scan decode and the camera copy.
                String fileName = getExternalCacheDir() + File.separator + "YD_MARKET_PHOTO_TMP" + File.separator + "distinguish_ship.jpg";
                Intent intent = new Intent(this, ShowShipPhotoActivity.class);
                intent.putExtra("fileName", fileName);
                startActivity(intent);
                break;
            case R.id.iv_take_photo:
                takePhoto(1);
                break;
            case R.id.tv_local_in:
                startActivity(new Intent(this, LocalExListActivity.class));
                break;
            case R.id.iv_is_take_photo:
                // Example: if the tag is true, the setting and tag become false, the "off"
                // drawable is shown, and later scans skip the frame photo.
                boolean isTakePhoto = (boolean) autoPhotoToggle.getTag();
                UserManager.getSettings().putBoolean("is_auto_photo",!isTakePhoto);
                autoPhotoToggle.setTag(!isTakePhoto);
                ToastUtils.showToast(isTakePhoto ? "关闭自动拍照" : "开启自动拍照");
                autoPhotoToggle.setImageDrawable(ContextCompat.getDrawable(this, isTakePhoto ? R.drawable.common_bluetoothturnoff : R.drawable.common_bluetoothturnon));
                break;
            case R.id.iv_editclear:
                // Beyond what the watcher does, this also drops a pending photo so the next submit
                // stores no image.
                orderNoInput.setText("");
                lastScanCode = "";
                photoPending = false;
                Glide.with(this).load("").into(shipPhoto);
                break;
            case R.id.offline_tip:
                // INVISIBLE keeps the tip's space in the layout while hiding it.
                offlineTip.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Inner class so it can call the activity's trySync and getSystemService directly.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Only a connected, available mobile or Wi-Fi network starts a sync; other network
            // types and disconnects are ignored.
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI) {
                    trySync();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setClickScanView(clickView);
        scanController.setScanMode(ScanMode.Scan_InCurrent_HALF);
        setSurfaceAndScanView(R.id.sf_surface_view, R.id.rl_scan_view);
        EventBus.getDefault().register(this);
        // The receiver is registered only when nobody is logged in at creation. A user who starts
        // logged in relies on the bus "hasNetWork" event instead.
        if (!LoginManager.isLogin()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkChangeReceiver();
            registerReceiver(networkReceiver, intentFilter);
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Events that fail StringUtils.notNull are ignored before their title is read.
        if (!StringUtils.notNull(event)) return;
        switch (event.getTitle()){
            case "hasNetWork":
                trySync();
                break;
            case "loginSuccessByDialog":
                // Refreshes the session and count in the same way onResume does, so the count
                // label reflects the newly logged-in user.
                dataManager.setSession(UserManager.getUser());
                localCount = dataManager.countWaitOffline();
                localInText.setText(getResources().getString(R.string.local_out, localCount));
                break;
        }
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // Turns off the flash and resets the label before the base scanner reset, so the flash
        // does not stay on while the screen is paused.
        resetSplashState();
        onReset();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // The session must be set before the count query so the count belongs to the current user.
        dataManager.setSession(UserManager.getUser());
        localCount = dataManager.countWaitOffline();
        localInText.setText(getResources().getString(R.string.local_out, localCount));
        if (scanController != null) {
            scanController.onResume();
            onSubmit();
        }
        clickView.setVisibility(View.VISIBLE);
        if (LoginManager.isLogin()) {
            // The result dialog shows only after entries were stored offline and all pending
            // entries are gone, which is taken to mean the sync has finished. The dialog then
            // clears the flag.
            if (PreferenceHelper.getInstance().getBoolean("offlineEx", false) && dataManager.countWaitOffline() == 0) {
                showSyncFailedDialog();
            }
        }
        // Each lifecycle override brackets the super call with a matching pair of tracing hooks.
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
