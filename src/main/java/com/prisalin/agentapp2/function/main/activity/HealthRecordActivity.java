/*
 * Collects a body temperature and four photos, then submits the temperature together with the four
 * server URLs returned for those photos. Tapping a photo slot opens a camera/gallery popup and
 * stores the slot in selectedSlot. onActivityResult resolves the picked image, compresses it with
 * Luban (or decodes it directly when that fails), shows it, stores a PhotoRecord keyed by slot in
 * photoRecords and queues a PhotoUploadTask on uploadExecutor. The task posts the Base64 image on
 * a pool thread and reports through PhotoUploadCallback, whose implementations switch to the UI
 * thread to store the uploaded record or reset the slot image. submitHealthRecord sends the form
 * only when the declaration is ticked, a temperature is entered and all four slots hold uploaded
 * records.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.function.mine.net.StuffListReq;
import com.prisalin.agentapp2.function.mine.net.StuffListRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.UploadReq;
import com.prisalin.agentapp2.function.phone_ex_warehouse.net.UploadResp2;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.HttpClient;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.UriUtils;
import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.JsonUtils2;
import com.prisalin.modulemarketbase.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//填报健康信息
public class HealthRecordActivity extends BaseActivity {


    /**
     * Declaration checkbox; agreeLayout toggles its selected state, and submit is refused while it
     * is unselected.
     */
    private ImageView agreeCheckBox;
    private TextView submitButton;
    private LinearLayout agreeLayout;
    private EditText temperatureInput;
    /**
     * Set by openCamera before the camera starts, so the camera writes its picture here;
     * onActivityResult reads it back for request code 256.
     */
    private Uri captureUri;

    /**
     * Used for tasks the pool refuses; its only effect is asking the executor to remove the
     * runnable, so a refused upload never runs and neither of its callbacks fires.
     */
    private void cancelTask(Runnable runnable, ThreadPoolExecutor executor) {
        executor.remove(runnable);
        if (!(runnable instanceof PhotoUploadTask)) return;
    }

    /**
     * Body of the pool's rejection handler; delegates to cancelTask.
     */
    private void rejectTask(Runnable runnable, ThreadPoolExecutor executor) {
        cancelTask(runnable, executor);
    }

    /**
     * Worked examples: 4 CPUs gives 4*2-2=6, kept as 6; 2 CPUs gives 2, raised to 4; 8 CPUs gives
     * 14, capped at 10.
     */
    private static final int maxUploadThreads = Math.max(
            Math.min(Runtime.getRuntime().availableProcessors() * 2 - 2, 10),
            4
    );// CPU数 *2-2，限制在 4 到 10 之间
    /**
     * Core size 0 with a SynchronousQueue means each execute hands the task straight to an idle or
     * new thread up to maxUploadThreads; past that the rejection handler drops it, and idle
     * threads end after 60 seconds.
     */
    private ThreadPoolExecutor uploadExecutor;
    /**
     * Loop counters kept as fields so the inner Runnables in submitHealthRecord can read them;
     * submit runs from a click on the UI thread, so runOnUiThread runs each Runnable at once,
     * before the counter is incremented.
     */
    int missingTempIndex;
    int missingPhotoIndex;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Uses a white bar on a white background; the ImmersionBar call below switches the
        // status-bar icons to dark so they stay visible.
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftBack("疫情防控填报");
        com.gyf.immersionbar.ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here rather than at declaration so it exists before any photo result can queue
        // an upload.
        uploadExecutor = new ThreadPoolExecutor(0, maxUploadThreads,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                Executors.defaultThreadFactory(),
                (r, executor) -> {
                    rejectTask(r, executor);
                });
        // The field numbers do not follow the ids; photoSlots below is ordered image1 to image4,
        // and that array position is the slot index used by photoRecords and every callback.
        photoSlot2 = (ImageView) findViewById(R.id.image1);
        photoSlot3 = (ImageView) findViewById(R.id.image2);
        photoSlot4 = (ImageView) findViewById(R.id.image3);
        photoSlot1 = (ImageView) findViewById(R.id.image4);
        temperatureInput = (EditText) findViewById(R.id.edit_text);
        agreeLayout = (LinearLayout) findViewById(R.id.agree_layout);
        submitButton = (TextView) findViewById(R.id.submit);
        agreeCheckBox = (ImageView) findViewById(R.id.agree_img);
        photoSlots = new ImageView[]{photoSlot2, photoSlot3, photoSlot4, photoSlot1};
        for (int i = 0; i < photoSlots.length; i++) {
            // Copy of the loop index for the lambda, so each slot reports its own position.
            final int index = i;
            photoSlots[i].setOnClickListener(v -> {
                onPhotoSlotClick(index, v);
            });
        }
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, HealthRecordActivity.class);
                agreeCheckBox.setSelected(!agreeCheckBox.isSelected());
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, HealthRecordActivity.class);
                // Drops taps that ClickUtil.isFastClick(2000) reports as repeated, still closing
                // both tracking calls so each enter is matched by an end.
                if (ClickUtil.isFastClick(2000)) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                submitHealthRecord();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Checks run in order (declaration, temperature, local photo data, remote URLs), and the first
     * failing one shows a toast and returns without a request.
     */
    private void submitHealthRecord() {
        //校验各项填报内容是否合法
        if (!agreeCheckBox.isSelected()) {
            ToastUtils.showToast("请勾选声明后再提交");
            return;
        }
        if (StringUtils.isEmpty(temperatureInput.getText().toString())) {
            ToastUtils.showToast("请输入正确的体温");
            return;
        }
        // Fewer than four records blocks submission; for example, with slots 0, 1 and 3 filled the
        // size is 3.
        boolean isBlock = (photoRecords.size() < 4);
        missingTempIndex = 0;
        // The counter is the entry's position in the iteration, not the map key; that position
        // selects which slot image is reset.
        for (Map.Entry<Integer, PhotoRecord> entry : photoRecords.entrySet()) {
            if (StringUtils.isEmpty(entry.getValue().getFilePath())) {
                isBlock = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoSlots[missingTempIndex].setImageResource(R.drawable.jiankangdaka_upload);
                    }
                });
            }
            missingTempIndex++;
        }

        if (isBlock) {
            ToastUtils.showToast("请完善照片信息");
            return;
        }
        // Second pass: a record still lacking a remote URL means its upload is pending or failed,
        // so that slot is reset and the flag stops submission.
        missingPhotoIndex = 0;
        boolean allExist = false;
        for (Map.Entry<Integer, PhotoRecord> entry : photoRecords.entrySet()) {
            if (StringUtils.isEmpty(entry.getValue().getRemoteUrl())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoSlots[missingPhotoIndex].setImageResource(R.drawable.jiankangdaka_upload);
                    }
                });
                allExist = true;
            }
            missingPhotoIndex++;
        }
        if (allExist) {
            ToastUtils.showToast("照片信息全部上传");
            return;
        }
        // Keys are slot indexes 0 to 3 and the map holds four entries at this point, so each get
        // returns a record with a URL.
        MineNetManager.addEpidemic(
                temperatureInput.getText().toString(),
                photoRecords.get(0).getRemoteUrl(),
                photoRecords.get(1).getRemoteUrl(),
                photoRecords.get(2).getRemoteUrl(),
                photoRecords.get(3).getRemoteUrl(),
                new ResponseCallback2<StuffListReq, StuffListRes>(this) {
                    @Override
                    public void onTrueMsg(StuffListReq stuffListReq, StuffListRes stuffListRes) {
                        // A missing body shows a toast and keeps the form open; a true result
                        // closes the activity; otherwise the server message, or a fallback text
                        // when it is empty, is shown.
                        StuffListRes.Response mResponse = stuffListRes.getBody();
                        String msg;
                        if (mResponse == null) {
                            ToastUtils.showToast("暂无数据");
                            return;
                        }
                        if (mResponse.isResult()) {
                            ToastUtils.showToast("提交成功");
                            HealthRecordActivity.this.finish();
                        } else {
                            msg = mResponse.getMessage();
                            ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                        }
                    }
                }
        );
    }

    /**
     * Hides the keyboard so it does not cover the popup; selectedSlot is set after the popup
     * opens, but it is only read once the camera or gallery result returns.
     */
    @SensorsDataInstrumented
    private void onPhotoSlotClick(int i, View view) {
        KeyboardUtils.hideKeyboard(getWindow());
        showUploadPopup(i);
        selectedSlot = i;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCameraOptionClick(PopupWindow popupWindow, View view) {
        openCamera();
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onGalleryOptionClick(PopupWindow popupWindow, View view) {
        openGallery();
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * The popup is focusable and fills the window; camera and gallery options start their activity
     * and dismiss it, and cancel only dismisses.
     */
    private void showUploadPopup(int i) {
        View mContentView = getLayoutInflater().inflate(R.layout.pop_standard_upload, null);
        PopupWindow mPopup = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView tvPhotoUpload = (TextView) mContentView.findViewById(R.id.tv_photo_upload);
        TextView tvPictureUpload = (TextView) mContentView.findViewById(R.id.tv_picture_upload);
        TextView tvCancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
        tvPhotoUpload.setOnClickListener(v -> onCameraOptionClick(mPopup, v));
        tvPictureUpload.setOnClickListener(v -> onGalleryOptionClick(mPopup, v));
        tvCancel.setOnClickListener(v -> {
            mPopup.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 512);
    }

    private void openCamera() {
        // The output Uri must exist before launch because the camera writes to it and the result
        // intent is not used for request code 256.
        captureUri = BitmapUtil.createImageUri(activity, "ID");
        Intent intent = new Intent();
        //指定开启系统相机的Action
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(intent, 256);
    }


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.record_health_activity);
    }

    private ImageView photoSlot2;
    private ImageView photoSlot3;
    private ImageView photoSlot4;
    private ImageView photoSlot1;

    /**
     * Resolves a file path from captureUri for the camera or from the returned data for the
     * gallery; any other code, missing data or an empty path ends here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = "";
        if (requestCode == 256) {
            path = FileUtil2.getRealPath(activity, captureUri);
        } else if (requestCode == 512 && data != null) {
            path = UriUtils.getPath(activity, data.getData());
        }
        if (path == null || path.isEmpty()) return;
        try {
            // Final copy of path: path is assigned in several branches, so it cannot be captured
            // directly by the anonymous listener.
            String oldPath = path;
            // On a compression error the original path goes through addPhotoFromPath, which
            // decodes and scales the bitmap itself.
            Luban.with(this).load(path).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable e) {
                    addPhotoFromPath(oldPath);
                }

                @Override
                public void onSuccess(File file) {
                    if (file == null) {
                        return;
                    }
                    // The value stored as filePath is the Base64 text of the compressed file,
                    // which is what the upload sends as its image.
                    String filePath = Base64Utils.fileToBase64(file);
                    if (StringUtils.isEmpty(filePath)) {
                        return;
                    }
                    if (selectedSlot == -1) {
                        return;
                    }

                    // Shows the compressed file in the tapped slot, or the upload placeholder if
                    // Glide cannot load it.
                    Glide.with(HealthRecordActivity.this)
                            .load(file)
                            .error(R.drawable.jiankangdaka_upload)
                            .into(photoSlots[selectedSlot]);
                    // Replaces any earlier record for this slot; its remote URL stays empty until
                    // the upload succeeds, so submit blocks meanwhile.
                    PhotoRecord photoRecord = new PhotoRecord();
                    photoRecord.setIndex(selectedSlot);
                    photoRecord.setFilePath(filePath);
                    photoRecords.put(selectedSlot, photoRecord);

                    // Success stores the same record, now carrying the URL, back on the UI thread;
                    // failure only resets the slot image, leaving the record without a URL so
                    // submit stays blocked until the photo is picked again.
                    uploadExecutor.execute(new PhotoUploadTask(new PhotoUploadCallback() {
                        @Override
                        public void onUploadSuccess(PhotoRecord photoRecord) {
                            runOnUiThread(() -> photoRecords.put(photoRecord.getIndex(), photoRecord));
                        }

                        @Override
                        public void onUploadFailed(PhotoRecord photoRecord) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    photoSlots[photoRecord.getIndex()].setImageResource(R.drawable.jiankangdaka_upload);
                                }
                            });
                        }
                    }, photoRecord));
                }
            }).launch();
        } catch (Exception e) {
            // Any exception while setting up compression falls back to decoding the image directly
            // from the resolved path.
            e.printStackTrace();
            addPhotoFromPath(path);
        }
    }

    /**
     * Fallback path that decodes and compresses the image itself, then records and uploads it
     * exactly as the Luban success branch does.
     */
    private void addPhotoFromPath(String path) {
        Bitmap b = BitmapUtil.decodeBitmap(path, 150, 90);
        if (b == null) return;
        Bitmap bitmapSchool = BitmapUtil.compressBitmap(b, 200);
        if (bitmapSchool == null) return;
        if (selectedSlot == -1) return;
        photoSlots[selectedSlot].setImageBitmap(bitmapSchool);
        String filePath = Base64Utils.bitmapToBase64(bitmapSchool);

        // Only the decoded original is recycled; the Base64 text was already taken from the
        // compressed bitmap.
        if (!b.isRecycled()) {
            b.recycle();
        }
        // bitmapSchool 仍由 ImageView 显示，不能回收
        PhotoRecord photoRecord = new PhotoRecord();
        photoRecord.setIndex(selectedSlot);
        photoRecord.setFilePath(filePath);
        photoRecords.put(selectedSlot, photoRecord);
        uploadExecutor.execute(new PhotoUploadTask(new PhotoUploadCallback() {
            @Override
            public void onUploadSuccess(PhotoRecord photoRecord) {
                runOnUiThread(() -> photoRecords.put(photoRecord.getIndex(), photoRecord));
            }

            @Override
            public void onUploadFailed(PhotoRecord photoRecord) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoSlots[photoRecord.getIndex()].setImageResource(R.drawable.jiankangdaka_upload);
                    }
                });
            }
        }, photoRecord));
    }

    /**
     * Keyed by slot index; written when a photo is picked and again when its upload succeeds, and
     * read by submit.
     */
    private Map<Integer, PhotoRecord> photoRecords = new HashMap<>();
    /**
     * Slot of the most recent tap; a result that arrives later is applied to whichever slot was
     * tapped last.
     */
    private int selectedSlot;
    private ImageView[] photoSlots;

    /**
     * Runs on an uploadExecutor thread: sends one record's Base64 image as JSON in a blocking
     * post, and on code 0 writes the returned data into the record as its remote URL. Both
     * callbacks are called on that pool thread.
     */
    static class PhotoUploadTask implements Runnable {

        PhotoUploadCallback callback;
        PhotoRecord photoRecord;

        public PhotoUploadTask(PhotoUploadCallback callback, PhotoRecord photoRecord) {
            this.callback = callback;
            this.photoRecord = photoRecord;
        }

        private void uploadPhoto() {
            UploadReq mReq = new UploadReq();
            mReq.setAgentId(UserManager.getUser().agentId);
            mReq.setImage(photoRecord.getFilePath());
            mReq.setPath("epidemicPrevention");
            mReq.setNeedDateSeparator(true);
            mReq.setCustomMessage("疫情防控体温图");
            boolean isTestMode = EnvironmentConfig.isTestMode;
            String reqJson = JsonUtils2.toJson(mReq);
            try {
                String uploadJson = HttpClient.getInstance().post("http://upload.example:11114/pictureMarket/support/customUpload", reqJson);
                LogUtils.log("HealthRecordActivity开始上传" + uploadJson);
                UploadResp2 mResponse = JsonUtils2.fromJson(uploadJson, UploadResp2.class);
                // A response that cannot be parsed, or any code other than 0, is treated as a
                // failure.
                if (mResponse != null && mResponse.getCode() == 0) {
                    LogUtils.log("HealthRecordActivity上传成功,file=" + photoRecord.toString());
                    // Mutates the record in place; the success callback then stores it again under
                    // its slot index.
                    photoRecord.setRemoteUrl(mResponse.getData());
                    callback.onUploadSuccess(photoRecord);
                } else {
                    LogUtils.log("HealthRecordActivity上传失败,file=" + photoRecord.toString());
                    ToastUtils.showToast("上传失败");
                    callback.onUploadFailed(photoRecord);
                }
            } catch (IOException e) {
                // Network errors report failure the same way as a rejected response.
                callback.onUploadFailed(photoRecord);
                e.printStackTrace();
                ToastUtils.showToast("上传失败");
            }
        }

        @Override
        public void run() {
            uploadPhoto();
        }
    }

    //图片上传回调
    interface PhotoUploadCallback {
        /**
         * Called from the upload thread, so implementations must post any view or map changes to
         * the UI thread.
         */
        void onUploadSuccess(PhotoRecord photoRecord);

        void onUploadFailed(PhotoRecord photoRecord);
    }

    /**
     * index is the slot position, filePath holds the Base64 image data, and remoteUrl is the value
     * returned by the upload, empty until it succeeds.
     */
    static class PhotoRecord {
        private int index;
        private String filePath;
        private String remoteUrl;

        public int getIndex() {
            return index;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getRemoteUrl() {
            return remoteUrl;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
        }
    }

}
