/*
 * Collects a store's total and parcel-area figures plus up to six Base64-encoded store photos,
 * then sends them with the device location as a store acceptance request. Tapping a photo view
 * records the slot in type and opens a bottom popup that starts the camera or, when applyType is
 * not 0, the gallery; onActivityResult resolves the file, compresses it with Luban and stores the
 * Base64 text in that slot's field while showing a preview. Tapping next checks GPS and the
 * inputs, disables the button and starts a location fix whose success callback builds and sends
 * the request. applyType, read from the launching intent, decides which photo sections show, which
 * photos are required and how many coordinate groups are sent. Each shown location and network
 * callback re-enables the button.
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

/**
 * 描述：标准底仓申请，三标 驻点门店底仓申请
 */
public class StoreAcceptBottomActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Slot codes stored in type when a photo view is tapped; they pick the field a processed image
     * lands in and differ from the imgType numbers 0 to 5 sent in the request, for example
     * CAMERA_BUSINESS 1 is sent as imgType 0.
     */
    public static final int CAMERA_BUSINESS = 1; // 工商营业执照
    public static final int CAMERA_CASHIER = 2; // 装修后门店收银台
    public static final int CAMERA_OPERATINGAREA = 3; // 装修后门店内景区域
    public static final int CAMERA_BOARD = 4; // 装修后门店门头照片
    public static final int PHOTO_STOREOUTLOOK = 5; // 装修后门店外景照片
    public static final int PHOTO_AGREEMENT = 6; // 合作协议照片

    private TextView tv_store_name; // 门店名称
    private TextView tv_store_code; // 驻点门店编码
    private EditText et_store_area; // 门店总面积
    private EditText et_package_area; // 包裹存放区面积
    private TextView store_text;
    private TextView store_text_tip;
    private LinearLayout ll_cashier; // 驻点仓库收银台照片
    private LinearLayout ll_board; // 驻点仓库门头照片
    private LinearLayout ll_agreement; // 驻点仓库合作协议照片
    private TextView tv_store_inside;
    private ImageView iv_store_business_license; // 驻点仓库营业执照
    private ImageView iv_decorate_cashier; // 装修后门店收银台
    private ImageView iv_decorate_operating_area; // 装修后门店内景区域
    private ImageView iv_decorate_store_board; // 装修后门店门头照片
    private ImageView iv_decorate_store_outlook; // 装修后门店外景照片
    private ImageView iv_store_agreement; // 驻点仓库合作协议照片
    private Button btn_next_step;
    private MapLocationManager mMapLocationManager;
    /**
     * Filled by the location callback just before applyStoreAccept reads them to build the
     * location string.
     */
    private double latitude;
    private double longitude;
    /**
     * Rebuilt from the photo fields on every submission attempt.
     */
    private List<StoreAcceptReq.Request.ImgData> imgs;
    /**
     * Base64 text of each processed photo; stays null until a photo for that slot succeeds, and is
     * tested with StringUtils.isEmpty both in checkParameter and when the image list is built.
     */
    private String imgBusiness;
    private String imgCashier;
    private String imgBorad;
    private String imgAgreement;
    private String imgStoreOutlook;
    private String imgOperatingArea;
    /**
     * Set in onClick before the popup opens and read later in the compression callbacks, so it
     * names the slot of the most recently tapped photo view.
     */
    private int type; //选择图片的类型;
    /**
     * Read in initData, defaulting to 0 when the extra is missing; any other value hides the door
     * and agreement sections and drops those photos from the checks and the request.
     */
    private int applyType; // 0 三标-驻点门店底仓标准化验收
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    public static final int PHOTO_CODE = 0x100;
    public static final int PICTURE_CODE = 0x200; // 相册
    /**
     * Output target given to the camera; onActivityResult reads the photo path back from this URI,
     * since the camera's returned data is not used.
     */
    private Uri imageUri;

    /**
     * Receives the fix started by the next-step button; only a successful fix leads on to the
     * network request.
     */
    private MapLocationManager.LocationResultListener mLocationResultListener = new MapLocationManager.LocationResultListener()
    {

        @Override
        public void onLocationSuccess(AMapLocation location)
        {
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            applyStoreAccept();

        }

        @Override
        public void onLocationFailed()
        {
            UIUtils.showToastSafe("定位失败, 请重试");
            // The button was disabled before locating, so it has to be re-enabled here for the
            // user to retry.
            btn_next_step.setEnabled(true);
        }
    };

    /**
     * 描述：申请驻点门店底仓
     */
    private void applyStoreAccept()
    {
        // A fresh list on every call, so a retry after a failed request does not carry images
        // added by the earlier attempt.
        imgs = new ArrayList<>();

        // One "(lat,lng)," group per expected image, all with the same coordinates: applyType 0
        // gives three groups, or four when an agreement photo exists, and any other applyType
        // gives two. With latitude 30.5, longitude 120.1 and applyType 1 the result is
        // "(30.5,120.1),(30.5,120.1),".
        String locatinStr = applyType == 0 ? StringUtils.isEmpty(imgAgreement) ?
                "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + ")," :
                "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + "),"
                + "(" + latitude + "," + longitude + "),"
                : "(" + latitude + "," + longitude + ")," + "(" + latitude + "," + longitude + "),";

        // Walks imgType codes 0 to 5 in order, so images are added sorted by type: 0 business
        // licence, 1 cashier, 2 interior, 3 outlook, 4 door board, 5 agreement; slots without a
        // photo are skipped.
        for (int i = 0; i < 6; i++)
        {
            // Each pass makes its own ImgData, and only the condition for the current i can match,
            // so each object is added at most once.
            StoreAcceptReq.Request.ImgData data = new StoreAcceptReq.Request.ImgData();
            // Types 0, 1, 4 and 5 are sent only when applyType is 0; types 2 and 3 below are sent
            // for any applyType.
            if (applyType == 0) // 三标另加营业执照、收银台、门头、协议照片
            {
                if (i == 0 && !StringUtils.isEmpty(imgBusiness))
                {
                    data.setImgType(i);
                    data.setImgStream(imgBusiness);
                    imgs.add(data);
                }
                if (i == 1 && !StringUtils.isEmpty(imgCashier))
                {
                    data.setImgType(i);
                    data.setImgStream(imgCashier);
                    imgs.add(data);
                }
                if (i == 4 && !StringUtils.isEmpty(imgBorad))
                {
                    data.setImgType(i);
                    data.setImgStream(imgBorad);
                    imgs.add(data);
                }
                if (i == 5 && !StringUtils.isEmpty(imgAgreement))
                {
                    data.setImgType(i);
                    data.setImgStream(imgAgreement);
                    imgs.add(data);
                }
            }
            if (i == 2 && !StringUtils.isEmpty(imgOperatingArea))
            {
                data.setImgType(i);
                data.setImgStream(imgOperatingArea);
                imgs.add(data);
            }
            if (i == 3 && !StringUtils.isEmpty(imgStoreOutlook))
            {
                data.setImgType(i);
                data.setImgStream(imgStoreOutlook);
                imgs.add(data);
            }
        }
        LogUtils.e("xyz---" + locatinStr + "---" + imgs.size());
        // The fixed 2 and the two trimmed area strings go out with the location string and images;
        // the reply is handled by storeAcceptTask.
        StoreStandardNetManager.checkStoreAccept(storeAcceptTask, 2, et_store_area.getText().toString().trim(),
                et_package_area.getText().toString().trim(), locatinStr, imgs);

    }

    /**
     * Handles the submission reply; each of its three callbacks re-enables the next-step button
     * that onClick disabled.
     */
    private HttpTask storeAcceptTask = new HttpTask<StoreAcceptReq, StoreAcceptRes>(this)
    {

        @Override
        public void onErrorMsg(StoreAcceptReq requestBaseBean)
        {
            super.onErrorMsg(requestBaseBean);
            // Runs after the base error handling so the user can submit again.
            btn_next_step.setEnabled(true);
        }

        @Override
        public void onFalseMsg(StoreAcceptReq requestBaseBean, StoreAcceptRes storeAcceptRes)
        {
            super.onFalseMsg(requestBaseBean, storeAcceptRes);
            btn_next_step.setEnabled(true);
        }

        @Override
        public void onTrueMsg(StoreAcceptReq requestBaseBean, StoreAcceptRes storeAcceptRes)
        {
            // A missing body or a false result shows a toast, using the server message when it is
            // not empty, and keeps the user on this screen.
            StoreAcceptRes.Response body = storeAcceptRes.getBody();
            if (null == body)
            {
                UIUtils.showToastSafe("暂无数据");
                btn_next_step.setEnabled(true);
                return;
            }
            if (!body.isResult())
            {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                btn_next_step.setEnabled(true);
                return;
            }

            // Only a body whose result is true opens the success screen, with these fixed markers.
            ActivityManager.gotoSubmitSuccess(StoreAcceptBottomActivity.this, "standard_accept", 2,
                    "audit_waiting", "", "");
            // Also re-enabled after success, so the button works if the user comes back to this
            // screen.
            btn_next_step.setEnabled(true);
        }
    };

    /**
     * 检查门店申请参数
     */
    private boolean checkParameter()
    {
        // The saved user's branch name and branch id are checked before any form field is looked
        // at.
        if (StringUtils.isEmpty(SPManager.getUser().branchName, SPManager.getUser().branchId))
        {
            UIUtils.showToastSafe("未找到所属网点请联系管理员手动添加");
            return false;
        }
        if (StringUtils.isEmpty(et_store_area.getText().toString().trim()))
        {
            UIUtils.showToastSafe("请填写门店总面积");
            return false;
        }
        if (StringUtils.isEmpty(et_package_area.getText().toString().trim()))
        {
            UIUtils.showToastSafe("请填写包裹存放区面积");
            return false;
        }
        // Both areas are parsed as whole numbers; the parcel area must be at least 10 and strictly
        // below the total, so parcel 10 with total 10 is rejected while 10 with 11 passes.
        if (Integer.valueOf(et_package_area.getText().toString().trim()) < 10)
        {
            UIUtils.showToastSafe("包裹存放区面积应不小于10m²");
            return false;
        }
        if (Integer.valueOf(et_package_area.getText().toString().trim()) >= Integer.valueOf(et_store_area.getText()
                .toString().trim()))
        {
            UIUtils.showToastSafe("包裹存放区面积应小于门店总面积");
            return false;
        }
        // The interior photo is required whatever the applyType; only the toast wording differs
        // between the two modes.
        if (applyType == 0)
        {
            if (StringUtils.isEmpty(imgOperatingArea))
            {
                UIUtils.showToastSafe("请拍照上传装修后门店内景（操作区）照片");
                return false;
            }
        } else
        {
            if (StringUtils.isEmpty(imgOperatingArea))
            {
                UIUtils.showToastSafe("请拍照上传装修后门店内景照片");
                return false;
            }
        }

        // The door photo is required only for applyType 0, matching the sections initData shows;
        // the business licence and cashier photos are never required.
        if (applyType == 0)
        {
            if (StringUtils.isEmpty(imgBorad))
            {
                UIUtils.showToastSafe("请拍照上传装修后门店门头照片");
                return false;
            }
        }
        // The outlook photo is required whatever the applyType; the agreement photo only when
        // applyType is 0.
        if (StringUtils.isEmpty(imgStoreOutlook))
        {
            UIUtils.showToastSafe("请拍照上传装修后门店外景照片");
            return false;
        }
        if (applyType == 0 && StringUtils.isEmpty(imgAgreement))
        {
            UIUtils.showToastSafe("请拍照上传合作协议照片");
            return false;
        }

        return true;
    }



    @Override
    protected void init()
    {
        super.init();
        setContentView(R.layout.activity_store_accept);
    }

    @Override
    protected void initActionBar()
    {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.standard_base_accept));
        // Created once and reused for every submission attempt.
        mMapLocationManager = new MapLocationManager(this);

    }

    @Override
    protected void initView()
    {
        super.initView();
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_code = (TextView) findViewById(R.id.tv_store_code);
        et_store_area = (EditText) findViewById(R.id.et_store_area);
        store_text = (TextView) findViewById(R.id.store_text);
        store_text_tip = (TextView) findViewById(R.id.store_text_tip);
        et_package_area = (EditText) findViewById(R.id.et_package_area);
        ll_cashier = (LinearLayout) findViewById(R.id.ll_cashier);
        ll_board = (LinearLayout) findViewById(R.id.ll_board);
        ll_agreement = (LinearLayout) findViewById(R.id.ll_agreemnet);
        iv_store_business_license = (ImageView) findViewById(R.id.iv_store_business_license);
        iv_decorate_cashier = (ImageView) findViewById(R.id.iv_decorate_cashier);
        iv_decorate_operating_area = (ImageView) findViewById(R.id.iv_decorate_operating_area);
        iv_decorate_store_board = (ImageView) findViewById(R.id.iv_decorate_store_board);
        iv_decorate_store_outlook = (ImageView) findViewById(R.id.iv_decorate_store_outlook);
        iv_store_agreement = (ImageView) findViewById(R.id.iv_store_agreement);

        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        tv_store_inside = (TextView) findViewById(R.id.tv_store_inside);
        // All six photo views and the button share this activity's onClick, which dispatches on
        // the view id.
        iv_store_business_license.setOnClickListener(this);
        iv_decorate_cashier.setOnClickListener(this);
        iv_decorate_operating_area.setOnClickListener(this);
        iv_decorate_store_board.setOnClickListener(this);
        iv_decorate_store_outlook.setOnClickListener(this);
        iv_store_agreement.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);

        // initData runs after the lookups above because it sets text and visibility on those
        // views.
        initData();
        // Prompts about GPS when the screen opens; the submit path checks GPS again before
        // locating.
        CheckGpsUtil.remindOpenGps(this);

    }

    private void initData()
    {
        UserInfo userInfo = SPManager.getUser();
        // Without a saved user the name and code views keep their layout text.
        if (userInfo != null)
        {
            tv_store_name.setText(userInfo.branchName);
            tv_store_code.setText(userInfo.branchId);
        }
        Intent intent = getIntent();
        if (intent != null)
        {
            // Read once here; visibility, required photos and request contents all follow this
            // value afterwards.
            applyType = intent.getIntExtra("applyType", 0); // 0: 三标 驻点门店底仓申请
            if (applyType == 0) //三标
            {

                setLeftAndRightTitle(getString(R.string.standard_base_accept));
                // The cashier section is hidden in both modes, so no cashier photo can be picked
                // from this screen.
                ll_cashier.setVisibility(View.GONE);
                ll_board.setVisibility(View.VISIBLE);
                ll_agreement.setVisibility(View.VISIBLE);
                tv_store_inside.setText("装修后门店内景（操作区）");

            } else
            {

                setLeftAndRightTitle(getString(R.string.cooperation_accept));
                ll_cashier.setVisibility(View.GONE);
                ll_board.setVisibility(View.GONE);
                ll_agreement.setVisibility(View.GONE);
                tv_store_inside.setText("装修后门店内景");

            }
        }

    }

    @Override
    public void onClick(View v)
    {
        // Photo views only record the slot and open the chooser; the image itself is stored later
        // through onActivityResult.
        switch (v.getId())
        {
            case R.id.iv_store_business_license://营业执照
                type = CAMERA_BUSINESS;
                showPopWindow();
                break;
            case R.id.iv_decorate_cashier://收银台
                type = CAMERA_CASHIER;
                showPopWindow();
                break;
            case R.id.iv_decorate_operating_area://操作区（内景）照片
                type = CAMERA_OPERATINGAREA;
                showPopWindow();
                break;
            case R.id.iv_decorate_store_board://门头照
                type = CAMERA_BOARD;
                showPopWindow();
                break;
            case R.id.iv_decorate_store_outlook://外景照
                type = PHOTO_STOREOUTLOOK;
                showPopWindow();
                break;
            case R.id.iv_store_agreement://合作协议照
                type = PHOTO_AGREEMENT;
                showPopWindow();
                break;
            case R.id.btn_next_step:
                // GPS is checked first, then the form, and the button is disabled only after both
                // pass, so a failed check leaves it usable.
                if (!CheckGpsUtil.checkGpsIsOpen(this))
                {
                    CheckGpsUtil.remindOpenGps(StoreAcceptBottomActivity.this);
                    return;
                }
                if (!checkParameter())
                {
                    return;
                }
                // Blocks a second submission while the location and network calls are still
                // running.
                btn_next_step.setEnabled(false);
                mMapLocationManager.startLocation(mLocationResultListener);

                break;

        }

    }

    private void showPopWindow()
    {
        /*窗体布局文件*/
        View view = getLayoutInflater().inflate(R.layout.pop_standard_upload, null);
        // Full-screen focusable popup holding the camera, gallery and cancel choices.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView tv_photo_upload = view.findViewById(R.id.tv_photo_upload); // 拍照上传
        TextView tv_picture_upload = view.findViewById(R.id.tv_picture_upload); // 相册上传
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // applyType 0 allows only a fresh camera photo; the gallery choice is hidden.
        if (applyType == 0)
        {
            tv_picture_upload.setVisibility(View.GONE);
        }

        tv_photo_upload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //进行拍照
                uploadAvatarFromPhotoRequest();
                popupWindow.dismiss();
            }
        });
        tv_picture_upload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //进行从相册中获取图片
                uploadAvatarFromAlbumRequest();
                popupWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();

            }
        });
        // Shown at the bottom of the window's decor view; each of its three buttons dismisses it.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 上传头像 拍照上传
     */
    private void uploadAvatarFromPhotoRequest()
    {
        // Kept in a field so onActivityResult can find the file the camera writes to.
        imageUri = DrawableUtils.createImageUri(mContext, "ID");
        // create paramter
        Intent intent = new Intent();
        // set action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // set output location
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // invoke
        startActivityForResult(intent, PHOTO_CODE);
    }


    /**
     * 上传图片 相册上传
     */
    private void uploadAvatarFromAlbumRequest()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // set data type
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        // invoke
        startActivityForResult(intent, PICTURE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the GPS settings screen repeats the reminder and skips all photo
        // handling.
        if (requestCode == CheckGpsUtil.GPS_REQUEST_CODE)
        {
            CheckGpsUtil.remindOpenGps(StoreAcceptBottomActivity.this);
            return;
        }
        // Any request code other than the two photo codes leaves path empty and returns below.
        String path = "";
        if (requestCode == PHOTO_CODE) // 拍照
        {
            path = FileUtils.getRealFilePath(mContext, imageUri);
        } else if (requestCode == PICTURE_CODE) // 相册
        {
            // A cancelled gallery pick gives no data, so nothing is stored.
            if (null == data)
            {
                return;
            }
            Uri uri = data.getData();
            path = PictureUtils.getPath(mContext, uri);

        }
        // Nothing is compressed or stored for a null or empty path, and the slot keeps its earlier
        // photo.
        if (path == null || path.isEmpty())
        {
            return;

        }
        // 先压缩图片，压缩失败时改用本地缩放
        Luban.Builder bb = Luban.with(this);
        // Compression runs on the resolved file; the callbacks below fire later and read type at
        // that moment.
        bb.load(path);
        // A final copy so the error callback can decode the original file itself.
        final String finalPath = path;
        bb.setCompressListener(new OnCompressListener()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onSuccess(File file)
            {
                // A null file or empty Base64 text leaves the slot's field and preview unchanged.
                if (null == file)
                {
                    return;
                }
                final String imgStream = Base64Utils.file2Base64(file);
                if (StringUtils.isEmpty(imgStream))
                {
                    return;
                }

                // type, set when the photo view was tapped, picks which field and which preview
                // receive this image.
                switch (type)
                {
                    case CAMERA_BUSINESS:
                        imgBusiness = imgStream;
                        c.a.a.f_2 bm1 = j
                                .a(StoreAcceptBottomActivity.this)
                                .a((file));
                        bm1.a_8(R.drawable.common_negativepic);
                        bm1.a(iv_store_business_license);
                        break;
                    case CAMERA_CASHIER:
                        imgCashier = imgStream;
                        c.a.a.f_2 bm2 = j
                                .a(StoreAcceptBottomActivity.this)
                                .a((file));
                        bm2.a_8(R.drawable.common_negativepic);
                        bm2.a(iv_decorate_cashier);
                        break;
                    case CAMERA_OPERATINGAREA:
                        imgOperatingArea = imgStream;

                        c.a.a.f_2 bm3 = j
                                .a(StoreAcceptBottomActivity.this)
                                .a((file));
                        bm3.a_8(R.drawable.common_negativepic);
                        bm3.a(iv_decorate_operating_area);
                        break;
                    case CAMERA_BOARD:
                        imgBorad = imgStream;
                        c.a.a.f_2 bm4 = j
                                .a(StoreAcceptBottomActivity.this)
                                .a((file));
                        bm4.a_8(R.drawable.common_negativepic);
                        bm4.a(iv_decorate_store_board);
                        break;
                    case PHOTO_STOREOUTLOOK:
                        imgStoreOutlook = imgStream;
                        c.a.a.f_2 bm5 = j
                                .a(StoreAcceptBottomActivity.this)
                                .a((file));
                        bm5.a_8(R.drawable.common_negativepic);
                        bm5.a(iv_decorate_store_outlook);
                        break;
                    case PHOTO_AGREEMENT:
                        imgAgreement = imgStream;
                        c.a.a.f_2 bm6 = j
                                .a(StoreAcceptBottomActivity.this)
                                .a((file));
                        bm6.a_8(R.drawable.common_negativepic);
                        bm6.a(iv_store_agreement);
                        break;
                }
            }

            @Override
            public void onError(Throwable e)
            {
                // Fallback when compression fails: the original is decoded with the bounds 150 and
                // 100, then passed to compressImage with 200; a null from either step leaves the
                // slot unchanged.
                Bitmap bitmap = DrawableUtils.getBitmapFromPath(finalPath, 150, 100);
                if (bitmap == null)
                {
                    return;
                }
                Bitmap bitmapCompress = DrawableUtils.compressImage(bitmap, 200);

                if (bitmapCompress == null)
                {
                    return;
                }
                // Same slot mapping as the success path, but the Base64 text comes from the
                // compressed bitmap, and that bitmap is the one shown.
                switch (type)
                {
                    case CAMERA_BUSINESS:
                        imgBusiness = Base64Utils.bitmapToBase64(bitmapCompress);
                        iv_store_business_license.setImageBitmap(bitmapCompress);
                        break;
                    case CAMERA_CASHIER:
                        imgCashier = Base64Utils.bitmapToBase64(bitmapCompress);
                        iv_decorate_cashier.setImageBitmap(bitmapCompress);
                        break;
                    case CAMERA_OPERATINGAREA:
                        imgOperatingArea = Base64Utils.bitmapToBase64(bitmapCompress);
                        iv_decorate_operating_area.setImageBitmap(bitmapCompress);
                        break;
                    case CAMERA_BOARD:
                        imgBorad = Base64Utils.bitmapToBase64(bitmapCompress);
                        iv_decorate_store_board.setImageBitmap(bitmapCompress);
                        break;
                    case PHOTO_STOREOUTLOOK:
                        imgStoreOutlook = Base64Utils.bitmapToBase64(bitmapCompress);
                        iv_decorate_store_outlook.setImageBitmap(bitmapCompress);
                        break;
                    case PHOTO_AGREEMENT:
                        imgAgreement = Base64Utils.bitmapToBase64(bitmapCompress);
                        iv_store_agreement.setImageBitmap(bitmapCompress);
                        break;
                }
                // Only the decoded source is recycled, after its compressed copy has been encoded
                // and shown.
                if (bitmap != null && !bitmap.isRecycled())
                {
                    bitmap.recycle();
                }
                // bitmapCompress 仍在 ImageView 中显示，不能回收
            }
        });
        // Starts compression; nothing is stored until one of the callbacks above runs.
        bb.launch();
    }
}
