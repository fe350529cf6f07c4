/*
 * Shows the current user's head icon and lets the user replace it from the gallery or the camera,
 * or save the current icon to the device gallery. The top bar's right icon opens a bottom popup
 * menu, but not for "acctype_child" accounts. A gallery pick comes back through onActivityResult
 * with request code 3, and a camera shot comes back as an EventBus "photoPath" event. Both paths
 * decode the image within 600x800, rotate it, turn it into Base64 in picturePath and upload it
 * through MineNetManager. Saving downloads the icon with Glide on an io thread, writes a JPEG,
 * inserts it into MediaStore and reports a message back on the main thread.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.function.mine.net.AccountPictureReq;
import com.prisalin.agentapp2.function.mine.net.AccountPictureRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.Base64Utils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.ResponseCallback2;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.UriUtils;
import com.prisalin.agentapp2.ImageLoader;
import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.StringUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户头像
 */
public class AccountPictureActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * 标记使用手机型号
     */
    final String deviceModel = Build.MODEL;
    
    /**
     * 图片保存
     */
    private Observer<String> saveObserver = new Observer<String>() {
        @Override
        public void onSubscribe(Disposable d) {
        }
        
        // Runs on the main thread because saveHeadIcon observes on AndroidSchedulers.mainThread;
        // it shows the message built there and closes the popup that held the save item.
        @Override
        public void onNext(String wxSavePhotoRes) {
            ToastUtils.show(wxSavePhotoRes);
            popupWindow.dismiss();
        }
        
        @Override
        public void onError(Throwable e) {
        }
        
        @Override
        public void onComplete() {
        }
    };
    /**
     * Built anew on every showPopupMenu call and null until the menu is first opened, which is why
     * most uses check it for null first.
     */
    private PopupWindow popupWindow;
    private ImageView headImage;
    private UserInfo userInfo;
    /**
     * Holds the Base64 text of the last chosen image, not a file path; uploadAccountPicture sends
     * exactly this value.
     */
    private String picturePath;
    
    /**
     * 上传图片回调
     */
    private ResponseCallback2 changeHeadCallback = new ResponseCallback2<AccountPictureReq, AccountPictureRes>(this) {
        @Override
        public void onTrueMsg(AccountPictureReq bean, AccountPictureRes res) {
            // On success the preference takes the server's new icon URL and the view reloads it.
            // If the server returns an empty URL, the cached user's old headIcon is stored
            // instead, so the preference is still written.
            if (res.getBody().isResult()) {
                if (StringUtils.isNotEmpty(res.getBody().getData().getHeadIcon())) {
                    UserManager.getPrefs().putString("user_head_icon", res.getBody().getData().getHeadIcon());
                    ImageLoader.loadImage(headImage, res.getBody().getData().getHeadIcon(), R.drawable.my_headportrait);
                } else {
                    UserManager.getPrefs().putString("user_head_icon", userInfo.headIcon);
                }
                // Tells other screens subscribed to MessageEvent that the picture changed, whether
                // or not a new URL came back.
                MessageEvent<String> messageEvent = new MessageEvent<>("picture_store_information", "picture");
                EventBus.getDefault().post(messageEvent);
                ToastUtils.show("头像设置成功");
            } else {
                ToastUtils.show("头像设置失败");
            }
            // The activity finishes only if the menu is still showing. Both picker items dismiss
            // the menu right after launching their picker, so after those uploads the screen
            // normally stays open.
            if (AccountPictureActivity.this.popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    finish();
                }
            }
        }
    };
    
    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("用户头像");
        setRightIcon(R.drawable.sendlist_morebutton);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AccountPictureActivity.class);
                // Child accounts get a toast and no menu. The tracking end calls are repeated
                // before the early return so that each enter call still gets its matching end.
                if (StringUtils.isEqual("acctype_child", userInfo.accType)) {
                    ToastUtils.show("您没有该功能的权限！");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showPopupMenu();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    
    @Override
    protected void initData() {
        super.initData();
        // headImage can only be found here because init has already set the content view.
        headImage = findViewById(R.id.iv_show);
    }
    
    @Override
    protected void init() {
        super.init();
        // Registration is needed before the camera page posts its "photoPath" event; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        userInfo = UserManager.getUser();
        setContentView(R.layout.activity_account_picture);
    }
    
    /**
     * 从相册选择图片后上传头像
     *
     * @param requestCode returned int
     * @param resultCode  the result code
     * @param data        the result data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3, the one pickFromGallery uses, is handled; other codes and cancelled
        // or empty results do nothing.
        switch (requestCode) {
            // 从相册图库选择图片
            case 3:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // 这个是将从图库返回的URI转变成真实的路径
                        String realPath = UriUtils.getPath(activity, data.getData());
                        // Decodes within a 600x800 bound, then rotates by the degree BitmapUtil
                        // reads from the file, so the uploaded image is upright.
                        Bitmap bitmap = BitmapUtil.decodeBitmap(realPath, 600, 800);
                        int degree = BitmapUtil.getRotateDegree(realPath);
                        bitmap = BitmapUtil.rotateBitmap(degree, bitmap);
                        if (bitmap != null) {
                            // 将Bitmap转为Base64
                            picturePath = Base64Utils.bitmapToBase64(bitmap);
                            // The upload is skipped when Base64 conversion yields nothing.
                            if (StringUtils.isNotEmpty(picturePath)) {
                                uploadAccountPicture();
                            }
                        } else {
                            ToastUtils.show("图片有问题，不支持上传！");
                        }
                    }
                }
                break;
        }
    }
    
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        // Both picker items launch their picker first and then close the menu; save leaves the
        // menu open until saveObserver closes it.
        switch (v.getId()) {
            case R.id.tv_photo:
                pickFromGallery();
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                break;
            case R.id.tv_camera:
                takePhoto();
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.tv_save:
                // 保存图片
                saveHeadIcon();
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    /**
     * 保存头像
     */
    private void saveHeadIcon() {
        // A one-shot Observable does the blocking work in subscribeActual. subscribeOn(io) keeps
        // Glide's blocking get() off the main thread, and observeOn(main) delivers the message to
        // saveObserver on the UI thread.
        new Observable<String>() {
            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                try {
                    // Fetches the current user's icon at its original size; get() blocks until
                    // Glide finishes or throws.
                    Bitmap bitmap = Glide.with(activity).asBitmap().load(UserManager.getUser().headIcon).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    if (bitmap != null) {
                        String imgFile;
                        boolean isSavedSuccess;
                        // 设置图片文件名
                        Date date = new Date();
                        // The millisecond timestamp keeps file names distinct, for example
                        // head_icon<millis>.JPEG inside the image directory.
                        imgFile = FileUtil2.getImageDir() + "head_icon" + date.getTime() + ".JPEG";
                        // 保存到本地
                        isSavedSuccess = BitmapUtil.saveBitmap(bitmap, imgFile, 60, true);
                        // 插入系统相册
                        try {
                            // A FileNotFoundException from the gallery insert is only logged; the
                            // reported message still depends on isSavedSuccess.
                            MediaStore.Images.Media.insertImage(activity.getContentResolver(), imgFile, "ttd", null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // 通知图库更新
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgFile)));
                        String message = isSavedSuccess ? "图片保存成功!" : "图片保存失败,请重试!";
                        observer.onNext(message);
                    } else {
                        observer.onNext("图片下载失败,请重试!");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    observer.onNext("图片保存失败,请重试!");
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(saveObserver);
    }
    
    /**
     * Pick from gallery.
     */
    private void pickFromGallery() {
        Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
        imageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        imageIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(imageIntent, 3);
    }
    
    /**
     * Take photo.
     */
    private void takePhoto() {
        String filepaths = FileUtil2.getImageDir();
        File file = new File(filepaths);
        // Makes sure the image directory exists before the camera page writes into it.
        FileUtil2.prepareDir(file);
        // 启动拍照页面，型号含 "MX" 的机型使用另一个页面
        Intent intent;
        if (deviceModel.contains("MX")) {
            intent = new Intent(activity, PhotographForSignActivity.class);
        } else {
            intent = new Intent(activity, CameraActivity.class);
        }
        // Started without a request code; the captured file's path comes back through the
        // "photoPath" event handled in onEvent.
        startActivity(intent);
    }
    
    /**
     * 上传头像
     */
    private void uploadAccountPicture() {
        // changeHeadCallback handles the reply on success.
        MineNetManager.changeAccountPictureRequest(changeHeadCallback, picturePath);
    }
    
    /**
     * 弹出选择菜单
     */
    private void showPopupMenu() {
        // 全屏容器
        LinearLayout root = findViewById(R.id.container);
        // The view is inflated against root only to get layout params; it is not attached to root.
        final View popupView = getLayoutInflater().inflate(R.layout.pop_store_information, root, false);
        // Full-screen and focusable, so the translucent background covers the whole page and the
        // popup takes touch and key input.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // 设置外部可触摸
        popupWindow.setOutsideTouchable(true);
        // 相册
        TextView tvPhoto = popupView.findViewById(R.id.tv_photo);
        // 拍照
        TextView tvCamera = popupView.findViewById(R.id.tv_camera);
        // 保存
        TextView tvSave = popupView.findViewById(R.id.tv_save);
        // 取消
        TextView tvCancel = popupView.findViewById(R.id.tv_cancel);
        // All four items are routed to this activity's onClick, which tells them apart by view id.
        tvCancel.setOnClickListener(this);
        tvPhoto.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        // Anchored at the bottom of the window's decor view, with no offset.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // userInfo and headImage are only assigned in init and initData, so they must have run
        // during super.onCreate. An empty icon keeps the layout's default image.
        if (StringUtils.isNotEmpty(userInfo.headIcon)) {
            ImageLoader.loadImage(headImage, userInfo.headIcon, R.drawable.my_headportrait);
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Delivered on the main thread, so the image work and the upload call start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event != null) {
            switch (event.getTitle()) {
                case "photoPath":
                    String photoPath = (String) event.getContent(); // 照相返回的路径
                    // Repeats the gallery path's steps: the event content is cast to the photo's
                    // file path, then decoded within 600x800, rotated and encoded to Base64.
                    Bitmap cameraBitmap = BitmapUtil.decodeBitmap(photoPath, 600, 800);
                    int degree = BitmapUtil.getRotateDegree(photoPath);
                    cameraBitmap = BitmapUtil.rotateBitmap(degree, cameraBitmap);
                    // 将Bitmap转为Base64
                    picturePath = Base64Utils.bitmapToBase64(cameraBitmap);
                    if (StringUtils.isNotEmpty(picturePath)) {
                        uploadAccountPicture();
                    }
                    break;
            }
        }
    }

}
