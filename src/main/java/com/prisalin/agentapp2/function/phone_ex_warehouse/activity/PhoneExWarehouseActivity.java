/*
 * A camera screen for taking parcel photos, followed by a two-step network flow that saves the
 * photo. init sets the layout, initData finds the views and attaches the camera callback, onResume
 * starts the camera or asks for camera permission, and onPause and onDestroy stop it.
 * signScanCheckCallback checks the response, stores the shipment id in pendingShipId and sends the
 * sign request. On codes 0 or 603, signScanCallback calls submitPhotos, which saves the image on
 * an IO thread under that id and company. On failure, each callback hides the preview and drops
 * previewBitmap, usually with an "entry_fail" sound.
 */
package com.prisalin.agentapp2.function.phone_ex_warehouse.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.android.cameraview.CameraView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.prisalin.agentapp2.PhotoCache;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.manager.SignNetManager;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.ResponseCallback2;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.StringUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

public class PhoneExWarehouseActivity extends BaseActivity implements View.OnClickListener {


    private CameraView cameraView;
    private ImageView takePhotoButton;
    /**
     * Set to null on failure paths without recycling. recycleBitmap recycles it after a save
     * attempt or on destroy.
     */
    private Bitmap previewBitmap;
    private RelativeLayout previewLayout;
    private ImageView previewImage;
    private ImageView previewCloseButton;
    private PhotoCache photoHelper = new PhotoCache();
    private MaterialDialog loadingDialog3;
    /**
     * The shutter is refused once the pending-upload queue reaches this count.
     */
    private final int maxPhotoCount = 100;
    /**
     * Written by the check callback just before the sign request and read by submitPhotos as the
     * save key. It is reset to "" when the sign step fails.
     */
    private String pendingShipId;
    @Override
    protected void initActionBar() {
        super.initActionBar();

        //获取当前actionBar的根布局
        setActionBarLayout(R.layout.common_top_bar, R.color.black, R.color.black);
        setLeftAndRightTitle(getResources().getString(R.string.phone_ex_warehouse));
        setRightIcon(R.drawable.common_splash);
        // The flash toggles between 2 and 0. Any value other than 2 goes to 2 (for example 3 → 2),
        // and 2 goes back to 0. Nothing happens before cameraView is found.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PhoneExWarehouseActivity.class);
                // The rest of initData sets cameraView after this listener is attached, so a tap
                // this early only does the tracking calls.
                if (cameraView != null){
                    int flash = cameraView.getFlash();
                    if (flash != 2){
                        cameraView.setFlash(2);
                    }else {
                        cameraView.setFlash(0);
                    }
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setLeftIcon(R.drawable.common_leftarrowbutton);
    }

    @Override
    protected void initData() {
        super.initData();
        // These views come from activity_phone_ex_warehouse, the layout set in init.
        cameraView = findViewById(R.id.camera_view);
        takePhotoButton = findViewById(R.id.iv_tack_camera);
        takePhotoButton.setOnClickListener(this);
        previewLayout = findViewById(R.id.rl_preview);
        previewImage = findViewById(R.id.iv_preview);
        previewCloseButton = findViewById(R.id.iv_preview_close);
        previewCloseButton.setOnClickListener(this);
        // This runs after cameraView is looked up, because bindCameraListener skips a null view.
        bindCameraListener();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_phone_ex_warehouse);
    }

    private void bindCameraListener() {
        if (cameraView != null) {
            cameraView.addCallback(cameraListener);
        }
    }
    /**
     * The open and close hooks only read logTag. Picture data delivered to onPictureTaken is not
     * used here.
     */
    private CameraView.Callback cameraListener = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            String tag = PhoneExWarehouseActivity.this.logTag;
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            String tag = PhoneExWarehouseActivity.this.logTag;
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_tack_camera:
                // The button is disabled to block repeat taps. It is enabled again on the early
                // return and when there is no camera view.
                takePhotoButton.setEnabled(false);
                // 待上传图片过多时暂不拍照
                int size = FileUtil2.getPendingImages().size();
                if (size >= maxPhotoCount) {
                    ToastUtils.show("请稍后再试，后台正在上传图片");
                    takePhotoButton.setEnabled(true);
                    // This early return skips the trailing tracking calls, so it closes the click
                    // trace itself.
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (cameraView != null) {
                    cameraView.takePicture();
                } else {
                    takePhotoButton.setEnabled(true);
                }
                break;

            case R.id.iv_preview_close:
                previewLayout.setVisibility(View.GONE);
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        // The camera is stopped on every pause. onResume starts it again once permission is
        // granted.
        cameraView.stop();
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        if (cameraView != null) {
            // Nulling the view after stopping lets later null checks, such as in the flash
            // listener and the shutter, see that the screen is gone.
            cameraView.stop();
            cameraView = null;
        }
        recycleBitmap();
        super.onDestroy();
    }

    /**
     * Calling this twice is harmless: an already recycled bitmap is not recycled again, and the
     * field is cleared either way.
     */
    private void recycleBitmap() {
        if (previewBitmap != null) {
            if (!previewBitmap.isRecycled()) {
                previewBitmap.recycle();
            }
            previewBitmap = null;
        }
    }

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Exactly one permission and one result are expected; any other shape throws. A grant does
        // not start the camera here. onResume does that when the activity returns from the system
        // dialog.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (permissions.length != 1 || grantResults.length != 1) {
                throw new RuntimeException("Error on requesting camera permission.");
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.fail_to_contect_camcard, Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Runs on every resume. If permission is granted, cameraView.start() is called; otherwise a
        // rationale dialog or a direct request is shown, and its answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            cameraView.start();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            // The dialog carries the same request code, so its OK button sends its result back to
            // onRequestPermissionsResult here.
            PermissionRationaleDialog.newInstance(R.string.need_phone_authority, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION, R.string.fail_to_contect_camcard)
                    .show(getSupportFragmentManager(), "dialog");
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }


    /**
     * All settings travel in the arguments Bundle under fixed keys, so a recreated dialog rebuilds
     * the same message and request. Its lifecycle overrides only forward to the analytics tracker.
     */
    public static class PermissionRationaleDialog extends DialogFragment {

        public static PermissionRationaleDialog newInstance(int message,
                                                            String[] permissions, int requestCode, int notGrantedMessage) {
            PermissionRationaleDialog dialog = new PermissionRationaleDialog();
            Bundle args = new Bundle();
            args.putInt("message", message);
            args.putStringArray("permissions", permissions);
            args.putInt("request_code", requestCode);
            args.putInt("not_granted_message", notGrantedMessage);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            return new AlertDialog.Builder(getActivity())
                    .setMessage(args.getInt("message"))
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    String[] permissions = args.getStringArray("permissions");
                                    // The click is tracked before throwing so the trace is not
                                    // lost when the permissions array is missing.
                                    if (permissions == null) {
                                        IllegalArgumentException exception = new IllegalArgumentException();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        throw exception;
                                    }
                                    ActivityCompat.requestPermissions(getActivity(),
                                            permissions, args.getInt("request_code"));
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only shows the not-granted message. The camera stays
                                    // stopped until a later resume finds the permission granted.
                                    Toast.makeText(getActivity(), args.getInt("not_granted_message"),
                                            Toast.LENGTH_SHORT).show();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                    .create();
        }

        @Override
        @SensorsDataInstrumented
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @Override
        @SensorsDataInstrumented
        public void onPause() {
            super.onPause();
            FragmentTrackHelper.trackFragmentPause(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onResume() {
            super.onResume();
            FragmentTrackHelper.trackFragmentResume(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @Override
        @SensorsDataInstrumented
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }

    }

    /**
     * Handles the pre-sign check. An error, a false message or an empty body hides the preview and
     * plays "entry_fail". A body with result false maps the code to a sound and returns. Only a
     * body with data and a company goes on to the sign request.
     */
    ResponseCallback2<SignScanCheckReq, SignScanCheckRes>  signScanCheckCallback = new ResponseCallback2<SignScanCheckReq, SignScanCheckRes>(PhoneExWarehouseActivity.this) {
        @Override
        public void onErrorMsg(SignScanCheckReq req) {
            super.onErrorMsg(req);
            playSound("entry_fail");
            previewLayout.setVisibility(View.GONE);
            previewBitmap = null;
        }

        @Override
        public void onFalseMsg(SignScanCheckReq req, SignScanCheckRes response) {
            super.onFalseMsg(req, response);
            ToastUtils.show(response.getMsg());
            playSound("entry_fail");
            previewLayout.setVisibility(View.GONE);
            previewBitmap = null;
        }

        @Override
        public void onTrueMsg(SignScanCheckReq req, SignScanCheckRes response) {
            SignScanCheckRes.Response body = response.getBody();
            if (body==null){
                previewLayout.setVisibility(View.GONE);
                previewBitmap = null;
                ToastUtils.show("暂无数据");
                playSound("entry_fail");
                return;
            }
            if (!body.isResult()){
                // Codes 104, -7 and -8 only play their sound. Any other code also shows the server
                // message, or "接口异常" when it is empty.
                if (body.getCode()==104){
                    playSound("not_go_to");
                }else if (body.getCode()==-7){
                    playSound("has_out_of");
                }else if (body.getCode()==-8){
                    playSound("has_out_of");
                }else {
                    playSound("entry_fail");
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                }
                return;
            }

            SignScanCheckRes.Response.DataBean data = body.getData();
            if (data==null){
                previewLayout.setVisibility(View.GONE);
                previewBitmap = null;
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
             // Code 32 only adds a toast with dbSpecial's payment, and processing continues.
             if (body.getCode()==32){
                 ToastUtils.show("德邦特殊件!¥"+data.getDbSpecial().getTotalPayment());
            }

            // The shipment id is taken from the request that was sent, not from the response.
            String shipId = req.getData().getShipId();
            String company = data.getCompany();
            if (TextUtils.isEmpty(company)){
                ToastUtils.show("返回快递公司为空");
                previewLayout.setVisibility(View.GONE);
                previewBitmap = null;
                return;
            }
            // This must be set before signScanRequest, because submitPhotos later reads it from
            // this field, not from the response.
            pendingShipId = shipId;
            // The retry flag and company come from the check response, and the shipment id from
            // the check request. The other slots are passed as empty strings or null.
            SignNetManager.signScanRequest(data.getRetryArriveFlag(),signScanCallback,company, "","", shipId,"","","",null);
        }
    };
    /**
     * Handles the sign request that the check callback sends. Codes 0 and 603 go to submitPhotos.
     * Every other outcome clears previewBitmap and pendingShipId so stale values are not reused.
     */
    ResponseCallback2<SignScanReq,SignScanRes>  signScanCallback = new ResponseCallback2<SignScanReq,SignScanRes>(PhoneExWarehouseActivity.this) {
        @Override
        public void onErrorMsg(SignScanReq req) {
            super.onErrorMsg(req);
            playSound("entry_fail");
            previewLayout.setVisibility(View.GONE);
            previewBitmap = null;
        }

        @Override
        public void onFalseMsg(SignScanReq req, SignScanRes response) {
            super.onFalseMsg(req, response);
            ToastUtils.show(response.getMsg());
            playSound("entry_fail");
            previewLayout.setVisibility(View.GONE);
            previewBitmap = null;
        }

        @Override
        public void onTrueMsg(SignScanReq req, SignScanRes response) {
            // The preview is hidden before any branch, so even the success path leaves it closed.
            previewLayout.setVisibility(View.GONE);
            SignScanRes.Response body = response.getBody();
            if (body==null){
                ToastUtils.show("暂无数据");
                playSound("entry_fail");
                previewLayout.setVisibility(View.GONE);
                previewBitmap = null;
                pendingShipId = "";
                return;
            }
            if (!body.isResult()){
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                previewBitmap = null;
                previewLayout.setVisibility(View.GONE);
                pendingShipId = "";
                return;
            }
            if (body.getCode()==0||body.getCode()==603){//派件成功
                // The company is read from the first item of the request that was sent, so the
                // request must hold at least one item.
                submitPhotos(req.getData().getItems().get(0).getCompany());
                return;
            }
            // A result-true body with any other code counts as a failure.
            playSound("entry_fail");
            previewBitmap = null;
            previewLayout.setVisibility(View.GONE);
            pendingShipId = "";
        }
    };

    /**
     * Dismisses the loading dialog only while the activity is alive, then plays the success sound.
     * A hand-built Observable runs FileUtil2.saveImage on an IO thread and emits one Boolean from
     * its callback. The result is handled on the main thread, where false shows a toast. The
     * bitmap is recycled after either outcome or an error.
     */
    private void submitPhotos(String cpy) {
        if (!isDestroyed()&&loadingDialog3!=null){
            loadingDialog3.dismiss();
        }
        playSound("ex_warehouse_success");
        new Observable<Boolean>() {
            @Override
            protected void subscribeActual(Observer<? super Boolean> observer) {
                // pendingShipId is read on the IO thread at subscribe time, so it still holds the
                // id set by the check callback.
                FileUtil2.saveImage(pendingShipId, cpy, activity, new FileUtil2.ImageSaveCallback() {
                    @Override
                    public void onFailure() {//保存错误
                        observer.onNext(false);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        observer.onNext(true);
                    }
                });
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A failed save only shows a toast. No retry is scheduled here.
                        if (!aBoolean){
                            ToastUtils.show("图片保存失败");
                        }
                        recycleBitmap();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        recycleBitmap();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
