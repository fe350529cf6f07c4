/*
 * Lets the user photograph something for a replay record and submits that image with the current
 * location. takePhoto stores the output uri in photoUri and launches the camera. onActivityResult
 * resolves that uri to a path, compresses the file with Luban, stores its Base64 text in
 * imageStream and shows a preview. Meanwhile the location callback keeps overwriting the latitude
 * and longitude fields. On submit, submitReplay checks GPS, the id, the image and the coordinates,
 * and only then sends them; a successful reply sets RESULT_OK and closes the screen.
 */
package com.prisalin.agentapp2.function.standardization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.amap.api.location.AMapLocation;
import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.agentapp2.DisplayUtil;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.GpsStatusUtil;
import com.prisalin.agentapp2.ImageLoader;
import com.prisalin.agentapp2.LocationHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UriUtils;
import com.prisalin.agentapp2.function.standardization.net.SubmitReplayReq;
import com.prisalin.agentapp2.function.standardization.net.SubmitReplayRes;
import com.prisalin.agentapp2.function.standardization.net.manager.StoreStandardNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class StoreReplayActivity extends BaseActivity {

    private ImageView photoImageView;
    private CardView selectPicCard;
    /**
     * Set in takePhoto and read back when the camera result (request 768) arrives, because that
     * result gives no path of its own.
     */
    private Uri photoUri;
    /**
     * Read once in init; a missing "ReplayId" extra leaves -1, which submitReplay rejects.
     */
    private int replayId;
    /**
     * Both coordinates stay 0.0 until the first location fix arrives, and submitReplay treats 0 in
     * either one as "no fix yet".
     */
    private double currentLatitude;
    private double currentLongitude;
    private LocationHelper locationHelper;
    /**
     * Base64 text of the last image that was encoded successfully; it stays null until then, and
     * submitReplay refuses to send without it.
     */
    private String imageStream;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_store_replay);
        replayId = getIntent().getIntExtra("ReplayId", -1);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.store_replay_title));
        // The helper is created and the listener registered here; onDestroy stops the helper,
        // destroys it and clears the field.
        locationHelper = new LocationHelper(getApplication());
        locationHelper.addCallback(locationListener);
    }

    @Override
    protected void initData() {
        super.initData();
        selectPicCard = findViewById(R.id.cv_store_replay_select_pic);
        selectPicCard.setOnClickListener(this::onSelectPicClick);
        photoImageView = findViewById(R.id.iv_store_replay_upload_photo);
        photoImageView.setOnClickListener(this::onPhotoClick);
        findViewById(R.id.tv_store_replay_upload_photo_submit).setOnClickListener(this::onSubmitClick);
        GpsStatusUtil.openGpsSettings(this);
    }

    private void onSelectPicClick(View view) {
        takePhoto();
    }

    private void onPhotoClick(View view) {
        takePhoto();
    }

    private void onSubmitClick(View view) {
        // Sends the field values as they stand at tap time; all validation happens inside
        // submitReplay.
        submitReplay(replayId, imageStream, currentLatitude, currentLongitude);
    }

    private void takePhoto() {
        // The same uri is handed to the camera below and later resolved to a file path in
        // onActivityResult, so it must be assigned before launching.
        photoUri = BitmapUtil.createImageFile(activity,"ID");
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // 768: camera capture request
        startActivityForResult(intent, 768);
    }

    /**
     * x is sent as latitude and y as longitude, both via String.valueOf. The checks run in order
     * (GPS, id, image, location), and the first failing check returns without a request.
     */
    private void submitReplay(int replayId,String imgStream,double x, double y) {
        if(!GpsStatusUtil.isGpsEnabled(this)){
            GpsStatusUtil.openGpsSettings(this);
            return;
        }

        // Tests the field rather than the parameter; onSubmitClick passes the field, so the two
        // are equal.
        if(this.replayId < 0) {
            ToastUtils.show(R.string.store_replay_id_is_not_right);
            return ;
        }
        if(StringUtils.isEmpty(imgStream)) {
            ToastUtils.show(R.string.store_replay_please_capture_tip);
            return ;
        }
        // A zero coordinate means no fix has arrived yet. The listener is re-registered so that a
        // later fix fills the fields, and the user has to tap submit again.
        if(x == 0 || y == 0) {
            ToastUtils.show(getString(R.string.store_location_data_is_null));
            if (locationHelper != null) {
               locationHelper.addCallback(locationListener);
            }
            return ;
        }
        // Arguments after the callback are id, image text, latitude and longitude, all as strings.
        StoreStandardNetManager.requestStoreReplay( new ResponseCallback2<SubmitReplayReq, SubmitReplayRes>(activity){
            @Override
            public void onTrueMsg(SubmitReplayReq request, SubmitReplayRes response) {
                SubmitReplayRes.Response body = response.getBody();
                // A reply without a body shows a generic toast and keeps the screen open.
                if(body == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                // A reply whose result flag is false shows the server message, or fixed fallback
                // text when that message is empty.
                if(!body.isResult()) {
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                    return;
                }
                ToastUtils.show(getString(R.string.store_replay_submit_success));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFalseMsg(SubmitReplayReq request, SubmitReplayRes response) {
                // Overridden only to defer to the base callback's handling.
                super.onFalseMsg(request, response);
            }

            @Override
            public void onErrorMsg(SubmitReplayReq request) {
                super.onErrorMsg(request);
            }
        },String.valueOf(replayId),imgStream,String.valueOf(x),String.valueOf(y));
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays empty for any other request code, or for request 1024 without data, which makes
        // the guard below return.
        String picturePath = "";
        if (requestCode == 768) {
            // Resolves the file behind the uri given to the camera, not anything carried in data.
            picturePath = FileUtil2.getRealPath(activity, photoUri);
        } else if (requestCode == 1024 && data != null) {
            // 1024: picture picked from the gallery
            picturePath = UriUtils.getPath(activity, data.getData());
        }
        // With no usable path, the preview and imageStream are left as they were.
        if (null == picturePath || "".equals(picturePath)) {
            return;
        }
        try {
            // Final copy so that onError inside the listener can fall back to the uncompressed
            // file.
            final String originalPath = picturePath;
            // Luban compresses the file and reports through the listener; launch starts the work.
            Luban.with(this)
                    .load(picturePath)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onSuccess(File file) {
                            // A null file or an empty encoding returns early, so any previously
                            // captured image stays the one that will be submitted.
                            if(file == null) return ;
                            String imgStream = Base64Utils.encodeFile(file);
                            if(StringUtils.isEmpty(imgStream)) {
                               return ;
                            }
                            setImageStream(imgStream);
                            // Both loads decode the same compressed file, and their callbacks
                            // apply identical sizing and visibility changes.
                            ImageLoader.load(activity, file, R.drawable.common_negativepic,
                                    bitmap -> {
                                        displayCompressed(bitmap);
                            });

                            ImageLoader.load(activity, file, R.drawable.common_negativepic,
                                    bitmap -> {
                                        displayOriginal(bitmap);
                            });
                        }
                        @Override
                        public void onError(Throwable e) {
                            // When compression fails, showThumbnail decodes and re-encodes the
                            // original file instead.
                            showThumbnail(originalPath);
                        }
                        // Width is the screen width minus 20dp on each side, and height scales by
                        // the bitmap's aspect ratio with integer division. Example: a 1080px
                        // screen at density 3 gives 1080 - 120 = 960; a 1200x900 bitmap then gets
                        // 900*960/1200 = 720px of height.
                        private void displayCompressed(Bitmap bitmap) {
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();
                            int screenWidth = DisplayUtil.getScreenWidth(activity) - DisplayUtil.dipToPx(activity, 2 * 20);
                            int imageViewHeight = ((bitmapHeight * screenWidth) / bitmapWidth);
                            ViewGroup.LayoutParams layoutParams = photoImageView.getLayoutParams();
                            layoutParams.height = imageViewHeight;
                            layoutParams.width = screenWidth;
                            photoImageView.setImageBitmap(bitmap);
                            selectPicCard.setVisibility(View.GONE);
                            photoImageView.setVisibility(View.VISIBLE);
                        }
                        // Same sizing as displayCompressed: for example, a 960px view width and a
                        // 4000x3000 bitmap give 3000*960/4000 = 720px.
                        private void displayOriginal(Bitmap bitmap) {
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();
                            int screenWidth = DisplayUtil.getScreenWidth(activity) - DisplayUtil.dipToPx(activity, 2 * 20);
                            int imageViewHeight = (bitmapHeight * screenWidth) / bitmapWidth;
                            ViewGroup.LayoutParams layoutParams = photoImageView.getLayoutParams();
                            layoutParams.height = imageViewHeight;
                            layoutParams.width = screenWidth;
                            photoImageView.setImageBitmap(bitmap);
                            selectPicCard.setVisibility(View.GONE);
                            photoImageView.setVisibility(View.VISIBLE);
                        }
                    })
                    .launch();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while setting up compression takes the same fallback as
            // onError.
            showThumbnail(picturePath);
        }
    }

    /**
     * Fallback path: decodes a sampled bitmap, compresses it, encodes it and shows it. Unlike the
     * Luban path, it keeps the image view's existing layout size, and a null at either step leaves
     * imageStream unchanged.
     */
    private void showThumbnail(String originalPath){
        final Bitmap bitmap = BitmapUtil.decodeSampledBitmap(originalPath, 315, 150);
        if(bitmap == null) return ;
        Bitmap result = BitmapUtil.compressBitmap(bitmap,200);
        if(result == null) return ;
        String imgStream = Base64Utils.encodeBitmap(result);
        setImageStream(imgStream);
        photoImageView.setImageBitmap(result);
        selectPicCard.setVisibility(View.GONE);
        photoImageView.setVisibility(View.VISIBLE);
    }

    private void setImageStream(String imageStream) {
        this.imageStream = imageStream;
    }

    /**
     * Every successful fix overwrites both coordinates; a failure only shows a toast and keeps the
     * previous values.
     */
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            currentLatitude = aMapLocation.getLatitude();
            currentLongitude = aMapLocation.getLongitude();
        }

        @Override
        public void onLocationFailed() {
            ToastUtils.show("定位失败, 请重试");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is released and the field cleared, so the null check in submitReplay skips it
        // afterwards.
        if (locationHelper != null) {
            locationHelper.stopLocation();
            locationHelper.destroy();
            locationHelper = null;
        }
    }
}
