/*
 * The activity collects store photos and submits a standard-store or cooperation-store application
 * together with the device's current location. Tapping a photo slot records the slot in type and
 * opens a popup to choose camera or album. onActivityResult compresses the chosen image and writes
 * its Base64 text into static GlobleConstant fields, which checkParameter and applyStore later
 * read. The next-step button checks GPS and the required photos, disables itself and requests a
 * location fix. A successful fix leads to applyStore, which either sends the application directly
 * or, when the intent's transForm extra is 1, sends a transform request first and applies from its
 * success callback.
 */
package com.prisalin.agentapp2.function.standardization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import c.a.a.j;

import com.amap.api.location.AMapLocation;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.manager.MapLocationManager;
import com.prisalin.agentapp2.function.standardization.common.ActivityManager;
import com.prisalin.agentapp2.function.standardization.net.StoreApplyReq;
import com.prisalin.agentapp2.function.standardization.net.StoreApplyRes;
import com.prisalin.agentapp2.function.standardization.net.StoreTransformReq;
import com.prisalin.agentapp2.function.standardization.net.manager.StoreStandardNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.UserInfo;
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

/**
 * 申请标准门店
 */
public class StoreApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_branch_name, tv_branch_id;
    private ImageView iv_cashier, iv_operating_area, iv_store_outlook;
    private LinearLayout ll_interior;
    private TextView tv_store_inside;
    private Button btn_next_step;
    /**
     * 拍照PHOTO_CODE/相册PICTURE_CODE
     */
    public static final int PHOTO_CODE = 256, PICTURE_CODE = 512;
    /**
     * 相机入口：收银/操作区/门店外景
     */
    public static final int CAMERA_CASHIER = 1, CAMERA_OPERATINGAREA = 2, PHOTO_STOREOUTLOOK = 3;
    /**
     * Slot that the next compressed image fills; set in onClick before the popup opens and read
     * only when compression finishes, so it stays 0 (no matching case) until a slot is tapped.
     */
    private int type;
    /**
     * 地图工具
     */
    private MapLocationManager mMapLocationManager;
    /**
     * Coordinates of the most recent successful location fix; applyStore turns them into
     * agentLatitude/agentLongitude and imgTude.
     */
    private double latitude;
    private double longitude;
    /**
     * 经纬度
     */
    String agentLatitude;
    String agentLongitude;
    /**
     * 图片的经纬度
     */
    String imgTude;
    /**
     * 申请类型：0 标准门店，1 合作门店
     */
    private int agentType;
    /**
     * Output location handed to the camera, kept so onActivityResult can resolve the file path for
     * PHOTO_CODE; that branch does not read the result intent.
     */
    private Uri imageUri;
    /**
     * Only the exact extra value "standard_apply" selects the standard flow; any other value,
     * including a missing extra (null), takes the cooperation branches throughout the class.
     */
    private String applyType = "";
    /**
     * 请求参数
     */
    List<StoreApplyReq.Request.ImgsBean> imgs;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_store_apply);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_branch_name = findViewById(R.id.tv_branch_name);
        tv_branch_id = findViewById(R.id.tv_branch_id);
        iv_cashier = findViewById(R.id.iv_cashier);
        iv_operating_area = findViewById(R.id.iv_operating_area);
        iv_store_outlook = findViewById(R.id.iv_store_outlook);
        ll_interior = findViewById(R.id.ll_interior);
        btn_next_step = findViewById(R.id.btn_next_step);
        tv_store_inside = findViewById(R.id.tv_store_inside);
        iv_cashier.setOnClickListener(this);
        iv_operating_area.setOnClickListener(this);
        iv_store_outlook.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        // Runs after every view is bound, because initData writes the branch texts and toggles
        // ll_interior.
        initData();
        // Prompts for GPS on entry; the same check is repeated before submitting, since location
        // is required.
        CheckGpsUtil.remindOpenGps(this);
    }

    /**
     * Fills the branch info from the stored user, chooses the title and visible sections from
     * applyType, and resets the shared image slots.
     */
    private void initData() {
        mMapLocationManager = new MapLocationManager(this);
        UserInfo userInfo = SPManager.getUser();
        if (userInfo != null) {
            tv_branch_name.setText(userInfo.branchName);
            tv_branch_id.setText(userInfo.branchId);
        }
        Intent intent = getIntent();
        if (intent != null) {
            applyType = intent.getStringExtra("applyType");
            // 判断申请类型（标准门店/合作门店）
            if (StringUtils.equals(applyType, "standard_apply")) {
                setLeftAndRightTitle(getString(R.string.standard_apply));
                ll_interior.setVisibility(View.VISIBLE);
                tv_store_inside.setText("门店内景（操作区）");
            } else {
                setLeftAndRightTitle(getString(R.string.cooperation_apply));
                ll_interior.setVisibility(View.GONE);
                tv_store_inside.setText("门店内景");
            }
        }
        // The image slots are static and outlive this screen, so they are cleared here; otherwise
        // photos from an earlier visit could pass checkParameter and be submitted.
        GlobleConstant.IMG_STORE_OUTLOOK = "";
        GlobleConstant.IMG_CASHIER = "";
        GlobleConstant.IMG_OPERATING_AREA = "";
    }

    /**
     * 普通门店转型
     */
    private HttpTask transformStoreTask = new HttpTask<StoreTransformReq, StoreApplyRes>() {
        // A positive transform result is only a gate: the application itself is then sent with the
        // fields applyStore already filled (agentLatitude, agentLongitude, agentType, imgTude,
        // imgs).
        @Override
        public void onTrueMsg(StoreTransformReq storeTransformReq, StoreApplyRes storeApplyRes) {
            btn_next_step.setEnabled(true);
            StoreApplyRes.Response response = storeApplyRes.getBody();
            // A missing body and a negative result both stop here without applying; the button was
            // already re-enabled above.
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            boolean result = response.isResult();
            if (!result) {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }
            //标准化改造
            StoreStandardNetManager.applyStore(applyStoreTask, agentLatitude, agentLongitude, agentType, imgTude, imgs);
        }

        @Override
        public void onFalseMsg(StoreTransformReq storeTransformReq, StoreApplyRes storeApplyRes) {
            super.onFalseMsg(storeTransformReq, storeApplyRes);
            btn_next_step.setEnabled(true);
        }

        @Override
        public void onErrorMsg(StoreTransformReq storeTransformReq) {
            super.onErrorMsg(storeTransformReq);
            btn_next_step.setEnabled(true);
        }
    };
    /**
     * 申请标准门店
     */
    private HttpTask applyStoreTask = new HttpTask<StoreApplyReq, StoreApplyRes>(this) {
        // Each early return re-enables the button so the user can retry after a missing body or a
        // rejected application.
        @Override
        public void onTrueMsg(StoreApplyReq storeApplyReq, StoreApplyRes storeApplyRes) {
            StoreApplyRes.Response response = storeApplyRes.getBody();
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                btn_next_step.setEnabled(true);
                return;
            }
            boolean result = response.isResult();
            if (!result) {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                btn_next_step.setEnabled(true);
                return;
            }
            // After a successful application the shared slots are cleared so the next application
            // starts with no photos.
            GlobleConstant.IMG_STORE_OUTLOOK = "";
            GlobleConstant.IMG_CASHIER = "";
            GlobleConstant.IMG_OPERATING_AREA = "";
            //申请标准门店
            ActivityManager.gotoSubmitSuccess(StoreApplyActivity.this, "standard_apply", agentType, "audit_waiting", "", "");
            btn_next_step.setEnabled(true);
        }

        @Override
        public void onFalseMsg(StoreApplyReq storeApplyReq, StoreApplyRes storeApplyRes) {
            super.onFalseMsg(storeApplyReq, storeApplyRes);
            btn_next_step.setEnabled(true);
        }

        @Override
        public void onErrorMsg(StoreApplyReq storeApplyReq) {
            super.onErrorMsg(storeApplyReq);
            btn_next_step.setEnabled(true);
        }
    };

    //上传方式选择弹窗
    private void showPopWindow() {
        // 一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(R.layout.pop_standard_upload, null);
        //设置宽高
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView tv_photo_upload = contentView.findViewById(R.id.tv_photo_upload);
        TextView tv_picture_upload = contentView.findViewById(R.id.tv_picture_upload);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        // The standard flow offers camera capture only, so the album option is hidden; the
        // cooperation flow shows both.
        if (StringUtils.equals(applyType, "standard_apply")) {
            // 门店标准化：仅拍照上传
            tv_picture_upload.setVisibility(View.GONE);
        }
        // 设置按钮的点击事件
        tv_photo_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option starts its request first and then dismisses the popup; the slot
                // chosen in onClick is still held in type.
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
        // The popup is full-size and anchored at the bottom of the window's decor view.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * @方法描述：本地相册上传
     */
    private void uploadAvatarFromAlbumRequest() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // setAction replaces ACTION_PICK, so the launched intent is ACTION_GET_CONTENT with the
        // image data and type set above; results come back under PICTURE_CODE.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICTURE_CODE);
    }

    /**
     * @方法描述：本地拍照
     */
    private void uploadAvatarFromPhotoRequest() {
        // A fresh URI is created for each capture; the camera writes the full image to the
        // EXTRA_OUTPUT location, and onActivityResult reads it back through imageUri.
        imageUri = DrawableUtils.createImageUri(mContext, "ID");
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the GPS settings screen only re-checks GPS; it returns early so it is
        // never handled as an image result.
        if (requestCode == CheckGpsUtil.GPS_REQUEST_CODE) {
            CheckGpsUtil.remindOpenGps(this);
            return;
        }
        // Any request code other than the two photo codes leaves imgPath empty and exits at the
        // empty check below.
        String imgPath = "";
        if (requestCode == PHOTO_CODE) {
            imgPath = FileUtils.getRealFilePath(mContext, imageUri);
        } else if (requestCode == PICTURE_CODE) {
            // Backing out of the album picker can deliver null data, so there is nothing to read.
            if (data == null) {
                return;
            }
            Uri mPhotoUri = data.getData();
            imgPath = PictureUtils.getPath(mContext, mPhotoUri);
        }
        if (imgPath == null || imgPath.isEmpty()) {
            return;
        }
        // A final copy is needed because the anonymous compress listener below reads the path in
        // its onError fallback.
        final String finalImgPath = imgPath;
        // Luban compresses the file and reports through the listener; both callbacks route the
        // result by the current value of type.
        Luban.with(this).load(imgPath).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                // If Luban fails, the original file is decoded and compressed with DrawableUtils
                // instead, and the bitmap itself is shown rather than a file.
                Bitmap bitmap = DrawableUtils.getBitmapFromPath(finalImgPath, 150, 100);
                if (bitmap == null) {
                    return;
                }
                Bitmap compressImage = DrawableUtils.compressImage(bitmap, 200);
                if (compressImage == null) {
                    return;
                }
                String base64 = Base64Utils.bitmapToBase64(compressImage);
                // Slot mapping: CAMERA_CASHIER (1) fills IMG_CASHIER, CAMERA_OPERATINGAREA (2)
                // fills IMG_OPERATING_AREA, PHOTO_STOREOUTLOOK (3) fills IMG_STORE_OUTLOOK.
                switch (type) {
                    case CAMERA_CASHIER:
                        GlobleConstant.IMG_CASHIER = base64;
                        iv_cashier.setImageBitmap(compressImage);
                        break;
                    case CAMERA_OPERATINGAREA:
                        GlobleConstant.IMG_OPERATING_AREA = base64;
                        iv_operating_area.setImageBitmap(compressImage);
                        break;
                    case PHOTO_STOREOUTLOOK:
                        GlobleConstant.IMG_STORE_OUTLOOK = base64;
                        iv_store_outlook.setImageBitmap(compressImage);
                        break;
                }
                // compressImage 仍在 ImageView 中显示，不能回收
                if (bitmap != compressImage && !bitmap.isRecycled()) {
                    // Only the decoded source is released; if compressImage returned the same
                    // object, nothing is recycled.
                    bitmap.recycle();
                }
            }

            @Override
            public void onSuccess(File file) {
                if (file == null) {
                    return;
                }
                // An empty encoding leaves the slot unchanged, so checkParameter still reports
                // that photo as missing.
                String base64 = Base64Utils.file2Base64(file);
                if (StringUtils.isEmpty(base64)) {
                    return;
                }
                // The Base64 text is what gets submitted; the compressed file is used only for the
                // preview in the matching ImageView.
                switch (type) {
                    case CAMERA_CASHIER:
                        GlobleConstant.IMG_CASHIER = base64;
                        j.a(StoreApplyActivity.this).a(file).a_8(R.drawable.common_negativepic).a(iv_cashier);
                        break;
                    case CAMERA_OPERATINGAREA:
                        GlobleConstant.IMG_OPERATING_AREA = base64;
                        j.a(StoreApplyActivity.this).a(file).a_8(R.drawable.common_negativepic).a(iv_operating_area);
                        break;
                    case PHOTO_STOREOUTLOOK:
                        GlobleConstant.IMG_STORE_OUTLOOK = base64;
                        j.a(StoreApplyActivity.this).a(file).a_8(R.drawable.common_negativepic).a(iv_store_outlook);
                        break;
                }
            }
        }).launch();
    }

    @Override
    public void onClick(View view) {
        // The three image views select a slot and open the chooser; btn_next_step starts the
        // submission chain.
        switch (view.getId()) {
            case R.id.iv_cashier:// 收银
                type = CAMERA_CASHIER;
                showPopWindow();
                break;
            case R.id.iv_operating_area:// 操作区
                type = CAMERA_OPERATINGAREA;
                showPopWindow();
                break;
            case R.id.iv_store_outlook:// 门店外景
                type = PHOTO_STOREOUTLOOK;
                showPopWindow();
                break;
            case R.id.btn_next_step:// 下一步
                // GPS is checked before the photos because the submission needs a location fix;
                // without GPS the user is prompted and nothing is sent.
                if (!CheckGpsUtil.checkGpsIsOpen(this)) {
                    //没开GPS
                    CheckGpsUtil.remindOpenGps(this);
                    return;
                }
                if (!checkParameter()) {
                    return;
                }
                // Disabled so repeated taps cannot start parallel location and network requests;
                // the location failure callback and the HttpTask callbacks set it enabled again.
                btn_next_step.setEnabled(false);
                mMapLocationManager.startLocation(mLocationResultListener);
                break;
        }
    }

    /**
     * 定位
     */
    private MapLocationManager.LocationResultListener mLocationResultListener = new MapLocationManager.LocationResultListener() {
        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            // The fix is stored in fields and not passed along, because applyStore and the
            // transform callback both read it later.
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            applyStore();
        }

        @Override
        public void onLocationFailed() {
            // A failed fix sends nothing and re-enables the button so the user can try again.
            UIUtils.showToastSafe("定位失败, 请重试");
            btn_next_step.setEnabled(true);
        }
    };

    /**
     * 申请标准门店/合作门店
     */
    private void applyStore() {
        // Converts the latest fix into the string coordinates sent with the request; the same
        // values are reused if the transform callback applies later.
        agentLatitude = String.valueOf(latitude);
        agentLongitude = String.valueOf(longitude);
        //图片数据准备
        imgs = new ArrayList<>();
        // Image types match the slot constants: exterior is type 3 and operating area is type 2.
        // Both flows always send these two; the cashier image (type 1) is added only for the
        // standard flow.
        StoreApplyReq.Request.ImgsBean beanOutLook = new StoreApplyReq.Request.ImgsBean();
        beanOutLook.setImgStream(GlobleConstant.IMG_STORE_OUTLOOK);
        beanOutLook.setImgType(3);
        imgs.add(beanOutLook);
        StoreApplyReq.Request.ImgsBean beanOp = new StoreApplyReq.Request.ImgsBean();
        beanOp.setImgStream(GlobleConstant.IMG_OPERATING_AREA);
        beanOp.setImgType(2);
        imgs.add(beanOp);
        // 门店标准化
        if (StringUtils.equals(applyType, "standard_apply")) {
            // agentType follows the documented convention: 0 for a standard store, 1 for a
            // cooperation store.
            agentType = 0;
            StoreApplyReq.Request.ImgsBean beanStandExt = new StoreApplyReq.Request.ImgsBean();
            beanStandExt.setImgStream(GlobleConstant.IMG_CASHIER);
            beanStandExt.setImgType(1);
            imgs.add(beanStandExt);
            // imgTude holds one "(lat,lon)" pair per image, all taken from the same fix. For
            // example, latitude 30.5 and longitude 120.1 give
            // "(30.5,120.1),(30.5,120.1),(30.5,120.1)" for the three standard images, and two
            // pairs for cooperation.
            imgTude = "(" + latitude + "," + longitude
                    + ")," + "(" + latitude + "," + longitude
                    + ")," + "(" + latitude + "," + longitude + ")";
        } else {
            // 合作门店
            agentType = 1;
            imgTude = "(" + latitude + "," + longitude
                    + ")," + "(" + latitude + "," + longitude + ")";
        }
        // The extra defaults to 0 when absent, so the normal path applies directly.
        int transform = getIntent().getIntExtra("transForm", 0);
        if (transform == 1) {
            // 普通门店转型：标准化门店
            if (StringUtils.equals(applyType, "standard_apply")) {
                // Only the standard flow sends a transform request; its success callback then
                // sends applyStore with the fields set above.
                StoreStandardNetManager.transformStore(transformStoreTask, "1");
            }
        } else {
            StoreStandardNetManager.applyStore(applyStoreTask, agentLatitude, agentLongitude, agentType, imgTude, imgs);
        }
    }

    /**
     * 校验提交参数
     */
    private boolean checkParameter() {
        // The branch name and id shown in initData must be present before any photo is checked.
        if (StringUtils.isEmpty(SPManager.getUser().branchName, SPManager.getUser().branchId)) {
            UIUtils.showToastSafe("未找到所属网点请联系管理员手动添加");
            return false;
        }
        // 判断门店类型
        if (StringUtils.equals(applyType, "standard_apply")) {
            if (StringUtils.isEmpty(GlobleConstant.IMG_CASHIER)) {
                UIUtils.showToastSafe("请拍照上传门店内景(收银/咨询区)照片");
                return false;
            } else if (StringUtils.isEmpty(GlobleConstant.IMG_OPERATING_AREA)) {
                UIUtils.showToastSafe("请拍照上传门店内景（操作区）照片");
                return false;
            } else if (StringUtils.isEmpty(GlobleConstant.IMG_STORE_OUTLOOK)) {
                UIUtils.showToastSafe("请拍照上传门店外景照片");
                return false;
            }
        } else {
            // 合作门店
            if (StringUtils.isEmpty(GlobleConstant.IMG_OPERATING_AREA)) {
                UIUtils.showToastSafe("请拍照上传门店内景照片");
                return false;
            } else if (StringUtils.isEmpty(GlobleConstant.IMG_STORE_OUTLOOK)) {
                UIUtils.showToastSafe("请拍照上传门店外景照片");
                return false;
            }
        }
        // Reached only when every photo required for the current applyType has a non-empty Base64
        // value.
        return true;
    }
}
