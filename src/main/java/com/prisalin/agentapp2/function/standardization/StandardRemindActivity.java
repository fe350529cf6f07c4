/*
 * Makes the user upload two store photos, exterior and interior, and then sends a store
 * application tagged with a freshly taken location. Tapping a photo slot records which slot it is
 * in `type` and offers camera or album; onActivityResult compresses the chosen file with Luban and
 * stores it as Base64 in the matching field. "Upload" checks that both fields are set, starts a
 * location request, and the location callback builds and sends the request. On success the shared
 * image values in GlobleConstant are cleared and the screen closes. Going back instead logs the
 * user out.
 */
package com.prisalin.agentapp2.function.standardization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import c.a.a.j;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.manager.MapLocationManager;
import com.prisalin.agentapp2.function.standardization.net.StoreApplyReq;
import com.prisalin.agentapp2.function.standardization.net.StoreApplyRes;
import com.prisalin.agentapp2.function.standardization.net.manager.StoreStandardNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.constant.GlobleConstant;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.modulemarketbase.utils.CheckGpsUtil;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.FileUtils;
import com.prisalin.modulemarketbase.utils.PictureUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class StandardRemindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 拍照
     */
    public static final int PHOTO_CODE = 256;
    /**
     * 相册
     */
    public static final int PICTURE_CODE = 512;

    private ImageView iv_inside;
    private ImageView iv_outlook;
    private Button btn_upload;
    private Button btn_skip;

    /**
     * Base64 of the exterior and interior photos; they stay empty until a picked image has been
     * processed, and checkParameter blocks upload while either is empty.
     */
    private String imgStoreOutlook;
    private String imgOperatingArea;

    /**
     * Set just before the camera starts, because the camera writes its image to this URI rather
     * than returning it in the result Intent.
     */
    private Uri imageUri;
    /**
     * Holds the slot chosen last (CAMERA_INSIDE or CAMERA_OUTLOOK); the compression callbacks read
     * it later to decide which field and ImageView get the image.
     */
    private int type;
    /**
     * CAMERA_INSIDE 门店内景
     */
    public static final int CAMERA_INSIDE = 1;
    /**
     * CAMERA_OUTLOOK 门店外景
     */
    public static final int CAMERA_OUTLOOK = 2;

    private int agentType;
    private double latitude;
    private double longitude;
    private MapLocationManager mMapLocationManager;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_standard_remind);
        // Created here so that the location listener and onDestroy can use it for the whole life
        // of the screen.
        mMapLocationManager = new MapLocationManager(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setTopTitleAndLeft("门店审核");
        setTopLeftImage(R.drawable.common_leftarrowbutton);
        mTopLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        iv_inside = (ImageView) findViewById(R.id.iv_store_inside);
        iv_outlook = (ImageView) findViewById(R.id.iv_store_outlook);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        btn_skip = (Button) findViewById(R.id.btn_skip);

        iv_inside.setOnClickListener(this);
        iv_outlook.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
        btn_skip.setOnClickListener(this);

        //新用户隐藏跳过按钮
        if (SPManager.getUser().isNewUser) {
            btn_skip.setVisibility(View.INVISIBLE);
        } else {
            btn_skip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the GPS settings screen checks GPS again instead of treating the result
        // as an image.
        if (requestCode == CheckGpsUtil.GPS_REQUEST_CODE) {
            CheckGpsUtil.remindOpenGps(this);
        } else {
            // Any other request code, or an album result with no data, leaves the path empty and
            // nothing is processed.
            String imgPath = "";
            if (requestCode == PHOTO_CODE) {
                //从相机再到图片大小压缩的流程
                imgPath = FileUtils.getRealFilePath(mContext, imageUri);
            } else if (requestCode == PICTURE_CODE && data != null) {
                //从相册再到图片大小压缩的流程
                imgPath = PictureUtils.getPath(mContext, data.getData());
            }
            if (imgPath != null && !imgPath.isEmpty()) {
                // Compression runs through Luban. Only one of onSuccess or onError fills the field
                // for the current `type`.
                Luban.Builder builder = Luban.with(this);
                builder.load(imgPath);
                final String finalImgPath = imgPath;
                builder.setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // A null file or an empty Base64 result leaves the earlier image and field
                        // as they were.
                        if (file == null) return;
                        int defaultIcon = R.drawable.common_negativepic;
                        String base64 = Base64Utils.file2Base64(file);
                        if (StringUtils.isEmpty(base64)) return;
                        switch (type) {
                            case CAMERA_OUTLOOK:
                                imgStoreOutlook = base64;
                                c.a.a.f_2 requestBuilder = j.a(StandardRemindActivity.this).a(file);
                                requestBuilder.a_8(defaultIcon);
                                requestBuilder.a(iv_outlook);
                                break;
                            case CAMERA_INSIDE:
                                imgOperatingArea = base64;
                                c.a.a.f_2 requestBuilder1 = j.a(StandardRemindActivity.this).a(file);
                                requestBuilder1.a_8(defaultIcon);
                                requestBuilder1.a(iv_inside);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //压缩失败时直接解码原图并压缩
                        Bitmap srcBitmap = DrawableUtils.getBitmapFromPath(finalImgPath, 150, 100);
                        if (srcBitmap == null) return;
                        Bitmap destBitmap = DrawableUtils.compressImage(srcBitmap, 200);
                        if (destBitmap == null) return;
                        switch (type) {
                            case CAMERA_OUTLOOK:
                                imgStoreOutlook = Base64Utils.bitmapToBase64(destBitmap);
                                iv_outlook.setImageBitmap(destBitmap);
                                break;
                            case CAMERA_INSIDE:
                                imgOperatingArea = Base64Utils.bitmapToBase64(destBitmap);
                                iv_inside.setImageBitmap(destBitmap);
                                break;
                            default:
                                break;
                        }
                        // Only the source bitmap is freed, since it is not shown anywhere.
                        if (srcBitmap != null && !srcBitmap.isRecycled()) {
                            srcBitmap.recycle();
                        }
                        //destBitmap 仍显示在 ImageView 中，不能回收
                    }
                });
                builder.launch();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving this screen by back clears auto-login, the saved phone number and the user info,
        // then opens the login screen.
        super.onBackPressed();
        //下面几行用于清除用户信息
        SPManager.getPublicSP().putBoolean("public_auto_login", false);
        SPManager.getPublicSP().putString("user_phone", "");
        SPManager.resetUserInof();
        goToLoginActivity();
    }

    private void goToLoginActivity() {
        // NEW_TASK together with CLEAR_TASK removes the existing activity stack, so back from
        // login cannot return to the app's screens.
        ARouter.getInstance().build("/login/login_activity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_skip:
                finish();
                break;
            case R.id.btn_upload:
                // Both photos must be present before location starts; the request is sent only
                // from the location callback, so the coordinates are current.
                if (!checkParameter()) return;
                //重新定位
                mMapLocationManager.startLocation(mLocationResultListener);
                break;
            case R.id.iv_store_inside:
                type = CAMERA_INSIDE;
                showPopWindow();
                break;
            case R.id.iv_store_outlook:
                type = CAMERA_OUTLOOK;
                showPopWindow();
                break;
            default:
                break;
        }
    }

    private boolean checkParameter() {
        if (StringUtils.isEmpty(imgStoreOutlook)) {
            UIUtils.showToastSafe("请拍照上传门店外景照片");
            return false;
        } else if (StringUtils.isEmpty(imgOperatingArea)) {
            UIUtils.showToastSafe("请拍照上传门店内景照片");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location is stopped and released here so that no callback reaches a destroyed activity.
        mMapLocationManager.stopLocation();
        mMapLocationManager.destroy();
    }

    private MapLocationManager.LocationResultListener mLocationResultListener = new MapLocationManager.LocationResultListener() {
        @Override
        public void onLocationSuccess(AMapLocation location) {
            // The coordinates are saved in fields first because applyStore reads them from there.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            applyStore();
        }

        @Override
        public void onLocationFailed() {
            // On failure nothing is sent, and the user can tap upload again.
            UIUtils.showToastSafe("定位失败, 请重试");
        }
    };

    private void applyStore() {
        // String.valueOf on a double gives text such as "30.5" for the request's coordinate
        // fields.
        String latitude1 = String.valueOf(latitude);
        String longitude1 = String.valueOf(longitude);
        List<StoreApplyReq.Request.ImgsBean> imgsBeans = new ArrayList<>();
        StoreApplyReq.Request.ImgsBean imgsBean = new StoreApplyReq.Request.ImgsBean();
        imgsBean.setImgStream(imgStoreOutlook);
        // The exterior image is sent as type 3 and the interior as type 2, the same codes
        // CooperationAgreementActivity uses for those images.
        imgsBean.setImgType(3);
        imgsBeans.add(imgsBean);

        StoreApplyReq.Request.ImgsBean imgsBean1 = new StoreApplyReq.Request.ImgsBean();
        imgsBean1.setImgStream(imgOperatingArea);
        imgsBean1.setImgType(2);
        imgsBeans.add(imgsBean1);
        // Always 1 here, and passed in the same position as the type flag in
        // CooperationAgreementActivity.
        agentType = 1;
        // Two copies of the point plus a trailing comma, e.g. latitude 30.5 and longitude 120.25
        // give "(30.5,120.25),(30.5,120.25),".
        String currentLocations = "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + ")," + "";

        StoreStandardNetManager.applyStore(applyStoreTask, latitude1, longitude1, agentType, currentLocations, imgsBeans);
    }

    private HttpTask applyStoreTask = new HttpTask<StoreApplyReq, StoreApplyRes>(this) {
        @Override
        public void onTrueMsg(StoreApplyReq req, StoreApplyRes res) {
            StoreApplyRes.Response response = res.getBody();
            if (response == null) {
                // Unlike CooperationAgreementActivity, neither failure path here calls endLoading.
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (!response.isResult()) {
                String msg = "接口异常";
                if (!StringUtils.isEmpty(response.getMessage())) {
                    msg = response.getMessage();
                }
                UIUtils.showToastSafe(msg);
                return;
            }
            // On success the shared image values and the "standard_tip" preference are reset
            // before the screen closes.
            GlobleConstant.IMG_STORE_OUTLOOK = "";
            GlobleConstant.IMG_CASHIER = "";
            GlobleConstant.IMG_OPERATING_AREA = "";
            SPManager.getPublicSP().putInt("standard_tip", 0);
            finish();
        }
    };


    private void showPopWindow() {
        // Skips showing a window over an activity that is already finishing.
        if (isFinishing()) return;
        View contentView = getLayoutInflater().inflate(R.layout.pop_standard_upload, null);
        // Fills the whole window and takes focus (last argument true), so taps go to the popup
        // until one of its three options dismisses it.
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        TextView tv_photo_upload = (TextView) contentView.findViewById(R.id.tv_photo_upload);
        TextView tv_picture_upload = (TextView) contentView.findViewById(R.id.tv_picture_upload);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        tv_photo_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAvatarFromPhotoRequest();
                popupWindow.dismiss();
            }
        });
        tv_picture_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAvatarFromAlbumRequest();
                popupWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    //打开相册
    private void uploadAvatarFromAlbumRequest() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICTURE_CODE);
    }

    private void uploadAvatarFromPhotoRequest() {
        // The URI is kept in imageUri so the PHOTO_CODE branch of onActivityResult can find the
        // captured file without reading the result Intent.
        imageUri = DrawableUtils.createImageUri(mContext, "ID");
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_CODE);
    }

}
