/*
 * Runs a store acceptance form: it shows the user's branch, takes the store's total area and
 * parcel area, and collects photos, six for applyType 0 and two for any other value. Each photo
 * slot sets the type field, opens a camera or album popup, and the result is compressed with Luban
 * and then saved as a Base64 string in the field for that slot. On submit it checks GPS and the
 * inputs, disables the button and asks for a location fix. Only a successful fix builds the
 * request with coordinates and images and sends it through StoreStandardNetManager. Every failure
 * path, and the success path, turns the button back on.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import c.a.a.j;

import com.amap.api.location.AMapLocation;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.manager.MapLocationManager;
import com.prisalin.agentapp2.function.standardization.common.ActivityManager;
import com.prisalin.agentapp2.function.standardization.net.StoreAcceptReq;
import com.prisalin.agentapp2.function.standardization.net.StoreAcceptRes;
import com.prisalin.agentapp2.function.standardization.net.manager.StoreStandardNetManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.modulemarketbase.utils.CheckGpsUtil;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.FileUtils;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.PictureUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@SuppressWarnings("unchecked")
public class StoreAcceptActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_store_name, tv_store_code;
    private EditText et_store_area, et_package_area;
    private LinearLayout ll_cashier,ll_board,ll_agreement;
    private ImageView iv_store_business_license, iv_decorate_cashier, iv_decorate_operating_area, iv_decorate_store_board, iv_decorate_store_outlook,iv_store_agreement;
    private Button btn_next_step;

    private MapLocationManager mMapLocationManager;

    /**
     * Set only in onLocationSuccess, just before applyStoreAccept reads them to build the position
     * string.
     */
    private double latitude, longitude;

    /**
     * Base64 image data per slot; each stays null until a photo for that slot finishes processing,
     * which is what checkParameter tests for.
     */
    private String imgBusiness, imgCashier, imgOperatingArea, imgBorad, imgStoreOutlook,imgAgreement;
    private List<StoreAcceptReq.Request.ImgData> imgs;

    /**
     * Set just before the camera is launched and read back in onActivityResult, because the camera
     * writes the photo to this Uri rather than returning it in the result Intent.
     */
    private Uri imageUri;

    /**
     * PHOTO_CODE and PICTURE_CODE are the request codes onActivityResult uses to tell a camera
     * result from an album result.
     */
    public static final int PHOTO_CODE = 0x100;//拍照
    public static final int PICTURE_CODE = 0x200;//相册
    /**
     * Slot ids 1 to 6 are stored in type. applyStoreAccept turns them into server image types 0 to
     * 5: business 0, cashier 1, operating area 2, outlook 3, board 4, agreement 5. Outlook and
     * board are matched by literal indexes, not by subtracting one.
     */
    public static final int CAMERA_BUSINESS = 1;//门店店经营执照
    public static final int CAMERA_CASHIER = 2;//装修后门店内景（收银/咨询区）
    public static final int CAMERA_OPERATINGAREA = 3;//装修后门店内景（操作区）
    public static final int CAMERA_BOARD = 4;//装修后门店门头照
    public static final int PHOTO_STOREOUTLOOK = 5; //装修后门店外景
    public static final int PHOTO_AGREEMENT = 6;  //合作协议照片
    /**
     * The slot the next photo result fills. onClick sets it before the popup opens, and the
     * compression callbacks read it later, so it must not change while a photo is still in
     * progress.
     */
    private int type;
    private TextView tv_store_inside;
    /**
     * 0 means the full standard acceptance with six photos. Any other value means the shorter
     * cooperation acceptance with only the operating area and outlook photos.
     */
    private int applyType;
    /**
     * Location results drive submission. A failure re-enables the submit button so the user can
     * retry, and a success stores the coordinates and sends the request at once.
     */
    private MapLocationManager.LocationResultListener mLocationResultListener = new MapLocationManager.LocationResultListener() {
        @Override
        public void onLocationFailed() {
            UIUtils.showToastSafe("定位失败, 请重试");
            btn_next_step.setEnabled(true);
        }

        @Override
        public void onLocationSuccess(AMapLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            applyStoreAccept();
        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_store_accept);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.standard_accept));

        // Created here so it already exists when the submit button first calls startLocation.
        mMapLocationManager = new MapLocationManager(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_code = (TextView) findViewById(R.id.tv_store_code);

        et_store_area = (EditText) findViewById(R.id.et_store_area);
        et_package_area = (EditText) findViewById(R.id.et_package_area);

        ll_cashier = (LinearLayout) findViewById(R.id.ll_cashier);
        ll_board = (LinearLayout) findViewById(R.id.ll_board);
        ll_agreement = (LinearLayout)findViewById(R.id.ll_agreemnet);

        iv_store_business_license = (ImageView) findViewById(R.id.iv_store_business_license);
        iv_decorate_cashier = (ImageView) findViewById(R.id.iv_decorate_cashier);
        iv_decorate_operating_area = (ImageView) findViewById(R.id.iv_decorate_operating_area);
        iv_decorate_store_board = (ImageView) findViewById(R.id.iv_decorate_store_board);
        iv_decorate_store_outlook = (ImageView) findViewById(R.id.iv_decorate_store_outlook);
        iv_store_agreement = (ImageView)findViewById(R.id.iv_store_agreement);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        tv_store_inside = (TextView) findViewById(R.id.tv_store_inside);

        iv_store_business_license.setOnClickListener(this);
        iv_decorate_cashier.setOnClickListener(this);
        iv_decorate_operating_area.setOnClickListener(this);
        iv_decorate_store_board.setOnClickListener(this);
        iv_decorate_store_outlook.setOnClickListener(this);
        iv_store_agreement.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);

        initData();

        // Prompts for GPS as soon as the form opens, since submitting later needs a location fix.
        CheckGpsUtil.remindOpenGps(this);
    }

    private void initData() {
        // If no user is stored, the name and code labels keep whatever the layout shows.
        UserInfo user = SPManager.getUser();
        if (user != null) {
            tv_store_name.setText(user.branchName);
            tv_store_code.setText(user.branchId);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 0, so the full six-photo form is the default.
            applyType = intent.getIntExtra("applyType", 0);
            if (0==applyType){
                setLeftAndRightTitle(getString(R.string.standard_accept));
                ll_cashier.setVisibility(View.VISIBLE);
                ll_board.setVisibility(View.VISIBLE);
                ll_agreement.setVisibility(View.VISIBLE);
                tv_store_inside.setText("装修后门店内景（操作区）");
            }else {
                setLeftAndRightTitle(getString(R.string.cooperation_accept));
                ll_cashier.setVisibility(View.GONE);
                ll_board.setVisibility(View.GONE);
                ll_agreement.setVisibility(View.GONE);
                tv_store_inside.setText("装修后门店内景");
            }
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_store_business_license:
                type = CAMERA_BUSINESS;
                showPopWindow();
                break;
            case R.id.iv_decorate_cashier:
                type = CAMERA_CASHIER;
                showPopWindow();
                break;
            case R.id.iv_decorate_operating_area:
                type = CAMERA_OPERATINGAREA;
                showPopWindow();
                break;
            case R.id.iv_decorate_store_board:
                type = CAMERA_BOARD;
                showPopWindow();
                break;
            case R.id.iv_decorate_store_outlook:
                type = PHOTO_STOREOUTLOOK;
                showPopWindow();
                break;
            case R.id.iv_store_agreement:
                type = PHOTO_AGREEMENT;
                showPopWindow();
                break;
            // Order matters: GPS must be on, then inputs must be valid, and only then is the
            // button disabled so repeated taps cannot start a second location and upload while one
            // is pending.
            case R.id.btn_next_step:
                if (!CheckGpsUtil.checkGpsIsOpen(this)) {
                    CheckGpsUtil.remindOpenGps(this);
                    return;
                }
                if (!checkParameter()) return;

                btn_next_step.setEnabled(false);
                // The request itself is sent from the listener's success callback, not here.
                mMapLocationManager.startLocation(mLocationResultListener);
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片弹出框
     */
    private void showPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_standard_upload, null);
        // The popup fills the whole window and is focusable, so taps outside its buttons do not
        // reach the form beneath.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView tv_photo = (TextView) popView.findViewById(R.id.tv_photo_upload);
        TextView tv_album = (TextView) popView.findViewById(R.id.tv_picture_upload);
        TextView tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        // For the standard acceptance the album choice is hidden, so those photos can only come
        // from the camera.
        if (applyType==0){
            tv_album.setVisibility(View.GONE);
        }
        //打开相机
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAvatarFromPhotoRequest();
                popupWindow.dismiss();
            }
        });
        //从相册获取照片
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAvatarFromAlbumRequest();
                popupWindow.dismiss();
            }
        });
        //取消按钮
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 上传照片 -- 从手机相册获取
     */
    private void uploadAvatarFromAlbumRequest() {
        // The action is replaced by ACTION_GET_CONTENT a few lines below, so the intent that
        // launches is a content picker limited to the image MIME type with the media-store Uri as
        // data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICTURE_CODE);
    }

    /**
     * 上传照片 -- 通过拍照
     */
    private void uploadAvatarFromPhotoRequest() {
        // Each camera launch makes a new Uri, so a photo never overwrites the file of an earlier
        // one through this field.
        imageUri = DrawableUtils.createImageUri(mContext, "ID");
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE); //调用照相机
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_CODE);
    }

    /**
     * 检查参数
     */
    private boolean checkParameter() {
        // Branch details from the stored user are checked before any form field, so a user without
        // a branch is stopped first.
        if (StringUtils.isEmpty(SPManager.getUser().branchName, SPManager.getUser().branchId)) {
            UIUtils.showToastSafe("未找到所属网点请联系管理员手动添加");
            return false;
        }
        if (StringUtils.isEmpty(et_store_area.getText().toString().trim())) {
            UIUtils.showToastSafe("请填写门店总面积");
            return false;
        }
        if (StringUtils.isEmpty(et_package_area.getText().toString().trim())) {
            UIUtils.showToastSafe("请填写包裹存放区面积");
            return false;
        }
        // Worked values: package 9 fails here, package 10 passes. With total 50, package 10 passes
        // the next check, but package 50 fails it, since the parcel area must be strictly smaller
        // than the total area.
        if (Integer.valueOf(et_package_area.getText().toString().trim()) < 10) {
            UIUtils.showToastSafe("包裹存放区面积应不小于10m²");
            return false;
        }

        if (Integer.valueOf(et_package_area.getText().toString().trim()) >= Integer.valueOf(et_store_area.getText().toString().trim())) {
            UIUtils.showToastSafe("包裹存放区面积应小于门店总面积");
            return false;
        }
        // For applyType 0 every one of the six photos is required. For other values only the
        // operating-area and outlook photos are checked, and only the wording of the
        // operating-area message changes.
        if(0==applyType){
            if (StringUtils.isEmpty(imgBusiness)) {
                UIUtils.showToastSafe("请拍照上传门店营业执照");
                return false;
            }
            if (StringUtils.isEmpty(imgCashier)) {
                UIUtils.showToastSafe("请拍照上传装修后门店内景(收银/咨询区)照片");
                return false;
            }
        }
        if (0==applyType){
            if (StringUtils.isEmpty(imgOperatingArea)) {
                UIUtils.showToastSafe("请拍照上传装修后门店内景（操作区）照片");
                return false;
            }
        }else {
            if (StringUtils.isEmpty(imgOperatingArea)) {
                UIUtils.showToastSafe("请拍照上传装修后门店内景照片");
                return false;
            }
        }
        if (0==applyType){
            if (StringUtils.isEmpty(imgBorad)) {
                UIUtils.showToastSafe("请拍照上传装修后门店门头照片");
                return false;
            }
        }
        if (StringUtils.isEmpty(imgStoreOutlook)) {
            UIUtils.showToastSafe("请拍照上传装修后门店外景照片");
            return false;
        }
        if (0==applyType){
            if (StringUtils.isEmpty(imgAgreement)) {
                UIUtils.showToastSafe("请拍照上传合作协议照片");
                return false;
            }
        }
        return true;
    }

    /**
     * 图片压缩
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the GPS settings screen checks again and prompts if GPS is still off.
        // No photo handling follows.
        if (requestCode == CheckGpsUtil.GPS_REQUEST_CODE) {
            CheckGpsUtil.remindOpenGps(this);
            return;
        }
        // Camera results are read from the saved imageUri. Album results come from the returned
        // data Uri. If the path cannot be resolved, or the album returns no data, nothing is
        // stored.
        String imgPath = "";
        if (requestCode == PHOTO_CODE) {
            imgPath = FileUtils.getRealFilePath(mContext, imageUri);
        } else if (requestCode == PICTURE_CODE && data != null) {
            imgPath = PictureUtils.getPath(mContext, data.getData());
        }
        if (imgPath == null || imgPath.isEmpty()) return;

        // The callbacks need a final copy of the path. Only onError uses it, to decode the
        // original file when compression fails.
        final String finalImgPath = imgPath;
        Luban.Builder builder = Luban.with(this);
        builder.load(imgPath);
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The Base64 of the compressed file is stored in the field that type selects when
                // this callback runs. An empty encoding leaves the slot unchanged, so
                // checkParameter still treats it as missing.
                if (file == null) return;

                String imgBase64 = Base64Utils.file2Base64(file);
                if (StringUtils.isEmpty(imgBase64)) return;
                c.a.a.f_2 request;
                switch (type) {
                    case CAMERA_BUSINESS:
                        imgBusiness = imgBase64;
                        request = j.a(StoreAcceptActivity.this).a(file);
                        request.a_8(R.drawable.common_negativepic);
                        request.a(iv_store_business_license);
                        break;
                    case CAMERA_CASHIER:
                        imgCashier = imgBase64;
                        request = j.a(StoreAcceptActivity.this).a(file);
                        request.a_8(R.drawable.common_negativepic);
                        request.a(iv_decorate_cashier);
                        break;
                    case CAMERA_OPERATINGAREA:
                        imgOperatingArea = imgBase64;
                        request = j.a(StoreAcceptActivity.this).a(file);
                        request.a_8(R.drawable.common_negativepic);
                        request.a(iv_decorate_operating_area);
                        break;
                    case CAMERA_BOARD:
                        imgBorad = imgBase64;
                        request = j.a(StoreAcceptActivity.this).a(file);
                        request.a_8(R.drawable.common_negativepic);
                        request.a(iv_decorate_store_board);
                        break;
                    case PHOTO_STOREOUTLOOK:
                        imgStoreOutlook = imgBase64;
                        request = j.a(StoreAcceptActivity.this).a(file);
                        request.a_8(R.drawable.common_negativepic);
                        request.a(iv_decorate_store_outlook);
                        break;
                    case PHOTO_AGREEMENT:
                        imgAgreement = imgBase64;
                        request = j.a(StoreAcceptActivity.this).a(file);
                        request.a_8(R.drawable.common_negativepic);
                        request.a(iv_store_agreement);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Fallback when Luban fails: the original file is decoded to a bitmap with the
                // given size arguments and compressed again with DrawableUtils, then encoded and
                // shown directly in the slot's ImageView.
                Bitmap rotateBitmap = DrawableUtils.getBitmapFromPath(finalImgPath, 150, 100);
                if (rotateBitmap == null) return;
                Bitmap bitmap = DrawableUtils.compressImage(rotateBitmap, 200);
                if (bitmap == null) return;

                switch (type) {
                    case CAMERA_BUSINESS:
                        imgBusiness = Base64Utils.bitmapToBase64(bitmap);
                        iv_store_business_license.setImageBitmap(bitmap);
                        break;
                    case CAMERA_CASHIER:
                        imgCashier = Base64Utils.bitmapToBase64(bitmap);
                        iv_decorate_cashier.setImageBitmap(bitmap);
                        break;
                    case CAMERA_OPERATINGAREA:
                        imgOperatingArea = Base64Utils.bitmapToBase64(bitmap);
                        iv_decorate_operating_area.setImageBitmap(bitmap);
                        break;
                    case CAMERA_BOARD:
                        imgBorad = Base64Utils.bitmapToBase64(bitmap);
                        iv_decorate_store_board.setImageBitmap(bitmap);
                        break;
                    case PHOTO_STOREOUTLOOK:
                        imgStoreOutlook = Base64Utils.bitmapToBase64(bitmap);
                        iv_decorate_store_outlook.setImageBitmap(bitmap);
                        break;
                    case PHOTO_AGREEMENT:
                        imgAgreement = Base64Utils.bitmapToBase64(bitmap);
                        iv_store_agreement.setImageBitmap(bitmap);
                        break;
                }
                // The intermediate bitmap is recycled only when compressImage returned a different
                // object, because the shown bitmap must stay usable.
                if (rotateBitmap != null && rotateBitmap != bitmap && !rotateBitmap.isRecycled())
                    rotateBitmap.recycle();
            }
        });
        // Compression runs asynchronously, so the slot field fills only later, in one of the
        // callbacks above.
        builder.launch();
    }

    /**
     * 申请门店达标验收
     */
    private void applyStoreAccept() {
        // The list is rebuilt on every submit, so a retry after a failure does not append
        // duplicate images.
        imgs = new ArrayList<>();

        String position;
        // One coordinate pair per uploaded photo, all the same fix: six pairs for applyType 0 and
        // two otherwise. With latitude 31.2 and longitude 121.5 the short form is
        // "(31.2,121.5),(31.2,121.5)," including the trailing comma.
        if(applyType==0){
            position = "(" + latitude + "," + longitude + ")," +
                    "(" + latitude + "," + longitude + ")," +
                    "(" + latitude + "," + longitude + ")," +
                    "(" + latitude + "," + longitude + ")," +
                    "(" + latitude + "," + longitude + ")," +
                    "(" + latitude + "," + longitude + ")," ;

        }else {
            position = "(" + latitude + "," + longitude + ")," +
                    "(" + latitude + "," + longitude + ")," ;
        }

        // Each i is a server image type. For applyType 0 every i from 0 to 5 matches one branch,
        // giving six entries in type order. For other values only i 2 (operating area) and i 3
        // (outlook) are added, in that order.
        for (int i = 0; i < 6; i++) {
            StoreAcceptReq.Request.ImgData imgData = new StoreAcceptReq.Request.ImgData();
            imgData.setImgType(i);
            if (applyType==0){
                if (i == CAMERA_BUSINESS - 1) {
                    imgData.setImgStream(imgBusiness);
                    imgs.add(imgData);
                }

                if (i == CAMERA_CASHIER - 1) {
                    imgData.setImgStream(imgCashier);
                    imgs.add(imgData);
                }

                // Index 4 carries the board photo even though CAMERA_BOARD is 4, which keeps board
                // at server type 4 and leaves 3 for the outlook.
                if (i == 4) {
                    imgData.setImgStream(imgBorad);
                    imgs.add(imgData);
                }
                if (i == PHOTO_AGREEMENT - 1) {
                    imgData.setImgStream(imgAgreement);
                    imgs.add(imgData);
                }
            }

            if (i == CAMERA_OPERATINGAREA - 1) {
                imgData.setImgStream(imgOperatingArea);
                imgs.add(imgData);
            }
            // Index 3 carries the outlook photo for both apply types.
            if (i == 3) {
                imgData.setImgStream(imgStoreOutlook);
                imgs.add(imgData);
            }
        }

        LogUtils.e("xyz---" + position + "---" + imgs.size());
        // The same trimmed area strings that checkParameter validated are sent together with the
        // position string and image list, and storeAcceptTask handles the reply.
        StoreStandardNetManager.checkStoreAccept(storeAcceptTask, applyType, et_store_area.getText().toString().trim(), et_package_area.getText().toString().trim(), position, imgs);
    }

    /**
     * Every outcome of the request re-enables the submit button: a transport error, a false reply,
     * an empty body, a negative result and success alike.
     */
    private HttpTask storeAcceptTask = new HttpTask<StoreAcceptReq, StoreAcceptRes>(this) {
        @Override
        public void onErrorMsg(StoreAcceptReq reqBean) {
            super.onErrorMsg(reqBean);
            btn_next_step.setEnabled(true);
        }

        @Override
        public void onFalseMsg(StoreAcceptReq reqBean, StoreAcceptRes resBean) {
            super.onFalseMsg(reqBean, resBean);
            btn_next_step.setEnabled(true);
        }

        @Override
        public void onTrueMsg(StoreAcceptReq reqBean, StoreAcceptRes resBean) {
            // An empty body or a negative result shows a toast, using the server message when
            // there is one, and leaves the user on the form to try again.
            StoreAcceptRes.Response response = resBean.getBody();
            if (response == null) {
                UIUtils.showToastSafe("暂无数据");
                btn_next_step.setEnabled(true);
                return;
            }
            if (!response.isResult()) {
                UIUtils.showToastSafe(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                btn_next_step.setEnabled(true);
                return;
            }

            // On success it opens the submit-success screen with the standard-accept and
            // audit-waiting keys and passes applyType along so that screen knows which flow
            // finished.
            ActivityManager.gotoSubmitSuccess(StoreAcceptActivity.this, "standard_accept",applyType, "audit_waiting", "", "");
            btn_next_step.setEnabled(true);
        }

    };
}
