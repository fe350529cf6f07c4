/*
 * Drives the screen where an agent edits the store address and, depending on the norm type passed
 * in, the store-standard details: photo slots, floor areas and, for type 3, a township and
 * village. The address part combines a region picked in AddressDialog, a typed detail address and
 * a GPS address from a one-shot AMap fix. Photos from the camera or gallery are compressed by
 * Luban, passed through ShuiyinUtil, Base64-encoded and kept per slot in one SparseArray per norm
 * type. Submitting validates images and input, builds an AddressChangeBean, asks
 * AgentRequests.queryDistanceByMap for coordinates of the typed address, and only on success sends
 * submitAddressChange, then opens the detail route and finishes. In showing mode the inputs are
 * disabled and the saved detail is fetched and shown read-only instead.
 */
package com.prisalin.agentapp2.function.standardization;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.EditTextUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.MultiLineRadioGroup;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.function.delivery.utils.ShuiyinUtil;
import com.prisalin.agentapp2.function.standardization.bean.StoreImageBean;
import com.prisalin.agentapp2.function.standardization.bean.VillageItemBean;
import com.prisalin.agentapp2.function.standardization.net.QueryAreasRes;
import com.prisalin.agentapp2.Base64Utils;
import com.prisalin.agentapp2.GpsStatusUtil;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.mine.activity.map.LocationItemBean;
import com.prisalin.agentapp2.StoreAddressPresenter;
import com.prisalin.agentapp2.LocationHelper;
import com.prisalin.agentapp2.StandAddressModel;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.StandAddressView;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.PermissionUtil;
import com.prisalin.agentapp2.UriUtils;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.agentapp2.stock.common.dialog.SelectableListDialog;
import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.AddressChangeBean;
import com.prisalin.loginmodule.bean.AddressToLocReq;
import com.prisalin.loginmodule.bean.AddressToLocRes;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.loginmodule.bean.QueryTypeRes;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentAddressRes;
import com.prisalin.loginmodule.bean.StoreAgentApplyReq;
import com.prisalin.loginmodule.bean.StoreAgentApplyRes;
import com.prisalin.loginmodule.bean.UpdateTemplateReq;
import com.prisalin.loginmodule.bean.UpdateTemplateRes;
import com.prisalin.loginmodule.ui.AgentInfoFragment;
import com.prisalin.loginmodule.ui.ConfirmDialog;
import com.prisalin.loginmodule.ui.LocationFarDialog;
import com.prisalin.loginmodule.ui.AddressDialog;
import com.prisalin.loginmodule.widget.MidLineView;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.constant.IntentConstant;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Routed at /agent/update_agent_address. It reads the login info, address bean, norm type and
 * showing-mode flag from the intent extras in init. Norm type selects one of four layouts: 0 uses
 * six photo slots, 1 uses two, 2 uses four and 3 uses three plus township and village pickers. The
 * presenter serves the township and village area queries and store-type reloads; the submit and
 * detail requests go straight through AgentRequests.
 */
@Route(path = "/agent/update_agent_address")
public class StandardizationAddressActivity
        extends BaseMvpActivity<StoreAddressPresenter, StandAddressView, StandAddressModel>
        implements StandAddressView {
    private TextView standTitleView;
    /**
     * The five view arrays are filled in initData in slot order 1 to 6, so index i in each array
     * refers to the same photo row. The bind methods and the image handling in onActivityResult
     * rely on that shared index.
     */
    private ImageView[] exampleImageViews;
    private RelativeLayout townLayout;
    private RelativeLayout villageLayout;
    private TextView townNameView;
    private TextView villageNameView;
    private AppCompatImageView refreshGpsButton;
    private RelativeLayout standardBaseLayout;
    private ImageView[] picImageViews;
    private TextView[] titleViews;
    private TextView[] tagViews;
    private RelativeLayout[] picLayouts;
    /**
     * Request codes used in onActivityResult to tell camera capture, gallery pick and the replay
     * screen apart.
     */
    private static final int RC_CAMERA = 256;
    private static final int RC_PICK_IMAGE = 512;
    private static final int RC_REPLAY = 6;
    private AppCompatImageView checkingIcon;
    /**
     * Output Uri created just before the camera intent is launched; onActivityResult reads the
     * captured file back from it, so it must survive until the result arrives.
     */
    private Uri cameraUri;
    // 图标
    private ImageView statusIcon;
    // 标题
    private TextView statusTitleView;
    // 原因
    private TextView statusReasonView;
    // 重新申请
    private Button retryButton;
    /**
     * Address bean from the intent or from the sticky address event. When it is non-null the edit
     * views keep the existing photos instead of resetting them to placeholders. For norm type 3,
     * when both siteTown and siteVillage are set, its stored township and village are what gets
     * submitted.
     */
    private AddressChangeBean addressChangeBean;
    /**
     * Login data used to prefill the region, addresses and last coordinates, and forwarded to the
     * detail route after a successful submit.
     */
    private LoginRes.Response.DataBean loginInfo;
    // 登录信息
    private static final String KEY_LOGIN_INFO = "KEY_LOGIN_INFO";
    // 地址信息
    private static final String KEY_ADDRESS_INFO = "KEY_ADDRESS_INFO";

    // 查看模式，不能修改
    private static final String KEY_SHOWING_MODE = "KEY_SHOWING_MODE";

    //代表修改的是那种规范的地址信息
    private static final String KEY_NORM_TYPE = "KEY_NORM_TYPE";

    // 详细地址允许的字符
    String addressPattern = "[a-zA-Z|\u4e00-\u9fa5|0-9|\\-|\"|(|)|《|》|（|）|.|#|,|，|。|”|“|:|：]+";
    private AppCompatTextView bottomButton;

    /**
     * Photo slot the user last tapped, from 0 to 5. While it is -1 every processed image is
     * dropped, because no slot has been chosen yet.
     */
    private int currentPicIndex = -1;
    /**
     * Type used by saveImageInfo to pick the image map. It is set together with normType through
     * setStoreTypeAndTrack, and the retry button rebuilds the edit view from it.
     */
    private int storeType = -1;
    // 标准门店类型
    private int normType = -1;
    /**
     * Image maps keyed by slot index: frontImages serves type 1, rightImages type 3, sideImages
     * type 2 and otherImages type 0. Validation counts entries and submission reads indices 0 to
     * n-1, so each required slot has to be filled once. Re-taking a photo replaces that slot's
     * entry.
     */
    private final SparseArray<StoreImageBean> frontImages = new SparseArray<>();
    private final SparseArray<StoreImageBean> rightImages = new SparseArray<>();
    private final SparseArray<StoreImageBean> sideImages = new SparseArray<>();
    private final SparseArray<StoreImageBean> otherImages = new SparseArray<>();
    /*
     * 标准门店信息
     */
    private RelativeLayout storeInfoLayout;
    // 门店总面积
    private EditText totalAreaEdit;
    //包裹存放区面积
    private EditText packageAreaEdit;
    // 待提交的地址信息
    private AddressChangeBean submitBean;

    // 帮扶指数
    private RelativeLayout deductionLayout;
    // 是否帮扶
    private MultiLineRadioGroup deductionGroup;
    // 网点帮扶指数，1表示帮扶，0表示非帮扶，-1表示没有选择
    private int deductionIndex = 0;

    /**
     * 乡镇列表
     */
    private final List<QueryAreasRes.Response.Data> townList = new ArrayList<>();

    /**
     * 村组列表源
     */
    private final List<QueryAreasRes.Response.Data> villageSourceList = new ArrayList<>();
    //村组列表
    private final List<VillageItemBean> villageList = new ArrayList<>();
    // 查询到的全部村组
    private final List<VillageItemBean> allVillageList = new ArrayList<>();
    /**
     * Cleared together with the village lists whenever a rural view is bound.
     */
    private String[] villageNames;
    /**
     * 反馈信息状态布局
     */
    private RelativeLayout replayInfoLayout;
    // 反馈标题
    private TextView replayInfoTitleView;
    // 反馈状态
    private TextView replayStatusView;
    // 反馈原因
    private TextView replayReasonView;
    // 反馈时间
    private TextView replayTimeView;
    // 确认或提交
    private TextView replayConfirmButton;
    /**
     * Starts at -1. The standard and base edit views show the replay layout only when this is
     * positive and the norm type matches.
     */
    private int replayId = -1;
    // 正在请求接口
    private boolean isRequesting = false;
    // 正在提交接口
    private boolean isSubmitting = false;
    //查看模式
    private boolean showingMode = false;


    /**
     * 选择村组集合
     */
    private final List<VillageItemBean> selectedVillageList = new ArrayList<>();
    /**
     * 选择乡镇集合
     */
    private final List<QueryAreasRes.Response.Data> selectedTownList = new ArrayList<>();


    /*
     * 地址信息
     */
    private RelativeLayout cooperationStatusLayout;
    // 地址信息标题-位置信息
    private AppCompatTextView locationText;
    /**
     * Region names set by the address picker, the login prefill or the detail response.
     * provinceName and cityName must be non-empty for checkAndSubmitAddress to send anything.
     * townName is submitted as the street name.
     */
    private String provinceName, cityName, countyName, townName;
    // 地址信息标题-邮政地址
    private AppCompatEditText inputAddressEdit;
    // 地址信息标题-系统定位
    private AppCompatTextView gpsAddressText;
    private AppCompatImageView clearInputButton;
    // 地址信息-位置信息 - 行 view
    private MidLineView locationLine;
    //地址信息-邮政地址-线
    private MidLineView inputAddressLine;
    // 地址信息-系统定位-线
    private MidLineView gpsAddressLine;
    private MidLineView mailAddressLine;
    //获取到的系统定位
    private String gpsAddress;
    // 页面打开时的定位结果
    private double currentLatitude, currentLongitude;
    private String currentAddress;
    /**
     * Region ids, submitted next to the names. They start empty rather than null, so the request
     * fields are never null when no region has been picked.
     */
    private String provinceId = "",cityId = "",countyId = "",townId = "";
    private AppCompatImageView arrowLocationView;


    // 高德定位相关
    private AMapLocationClient locationClient = null;
    /**
     * Set up together with locationClient the first time startLocation runs, and reused after
     * that.
     */
    private AMapLocationClientOption locationOption = null;
    // 上次定位坐标，0纬度，1经度
    private double[] lastLocation = {0, 0};
    /**
     * Time of the last submit that got past the debounce check. The geocode success handler resets
     * it to 0, so a new submit after a completed geocode is not held back.
     */
    private long lastSubmitTime;
    /**
     * Rebuilt on every submit from the image map of the current norm type.
     */
    private List<StoreAgentApplyReq.Request.ImagesBean> imageBeans;

    /**
     * Passed to ShuiyinUtil with each new photo. showPhotoPopup sets it back to true on every open
     * and turns it off only for the slots that also allow gallery upload.
     */
    private boolean watermarkEnabled = true;

    /**
     * Fix requested each time a photo slot is tapped. On failure it falls back to the page-open
     * fix. saveImageInfo prefers it and valueOrDefault uses it to replace zero coordinates.
     */
    private double gpsLatitude;
    private double gpsLongitude;

    /**
     * Called through the view interface. It switches back to non-edit mode before asking the
     * presenter to query the store type again.
     */
    @Override
    public void reloadStoreType() {
        setEditMode(false);
        presenter.queryStoreType();
    }


    /**
     * The last statement hides cooperationStatusLayout after the first one sets it, so that layout
     * always ends up hidden. The store info layout follows showEdit, and the standard base layout
     * is visible for any norm type except -1.
     */
    private void setEditMode(boolean showEdit) {
        cooperationStatusLayout.setVisibility(showEdit ? View.GONE : View.VISIBLE);
        storeInfoLayout.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        standardBaseLayout.setVisibility(normType == -1 ? View.GONE : View.VISIBLE);
        cooperationStatusLayout.setVisibility(View.GONE);
    }



    /**
     * Listener for AddressDialog. It stores the chosen names and ids from province down to
     * township, which the submit bean and the geocode query read later.
     */
    private void applyTownSelection(String provinceName, String provinceId,String city,String cityId, String countyName,String countyId,
                        String townName,String townId) {

        this.provinceName = provinceName;
        this.provinceId = provinceId;
        this.cityName = city;
        this.cityId = cityId;
        this.countyName = countyName;
        this.countyId = countyId;
        this.townName = townName;
        this.townId = townId;

        // Empty levels are skipped, so a pick without a township shows "Province-City-County" with
        // no trailing dash.
        String location = joinNonEmptyWithDash(provinceName, city, countyName, townName);
        locationText.setText(location);
        locationLine.refreshView();
        // Clears the detail address because it belonged to the previous region; validateInput then
        // requires the user to type a new one.
        inputAddressEdit.setText("");
    }

    /**
     * Creates the AMap client lazily on first use. The options ask for a single, latest,
     * high-accuracy fix with caching off, so each refresh triggers a new positioning. Stopping
     * before starting makes a repeated tap restart the request. The loading dialog opened here is
     * closed in amapLocationListener.
     */
    private void startLocation() {
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(BaseApplication.getApplication());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //设置定位回调监听
            locationClient.setLocationListener(amapLocationListener);
            locationOption = new AMapLocationClientOption();
            // Sets the location purpose to SignIn; the high-accuracy, once, latest and no-cache
            // options follow.
            locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //获取一次定位结果
            locationOption.setOnceLocation(true);
            //获取最近精度最高的一次定位结果
            locationOption.setOnceLocationLatest(true);
            //不使用缓存定位
            locationOption.setLocationCacheEnable(false);
            locationClient.setLocationOption(locationOption);
        }
        locationClient.stopLocation();
        locationClient.startLocation();
        showLoadingDialog("");
    }

    /**
     * Handles the one-shot fix. Only error code 0 updates the GPS address text and lastLocation,
     * which is later sent as the submit latitude and longitude and used as the reference point for
     * the geocode query. This fix does not update the gpsAddress field that the watermark uses.
     */
    private AMapLocationListener amapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    double latitude = aMapLocation.getLatitude();
                    double longitude = aMapLocation.getLongitude();
                    String address = aMapLocation.getAddress();
                    gpsAddressText.setText(address);
                    gpsAddressLine.refreshView();
                    locationClient.stopLocation();
                    //更新定位坐标
                    lastLocation[0] = latitude;
                    lastLocation[1] = longitude;
                }

            }
            // Runs for null results and error codes too, so the loading dialog from startLocation
            // is always closed once a callback arrives.
            dismissLoadingDialog();
        }
    };


    /*
     * 用登录信息填充地址信息
     */
    private void fillAddressFromLogin() {
        // Each string goes through nullToEmpty so joins and the submit bean never see null. Empty
        // latitude or longitude text becomes "0" before parsing, so lastLocation is (0, 0) when
        // login carries no coordinates.
        if (loginInfo != null) {
            cityName = StringUtils.nullToEmpty(loginInfo.getCityName());
            countyName = StringUtils.nullToEmpty(loginInfo.getCountyName());
            provinceName = StringUtils.nullToEmpty(loginInfo.getProvinceName());
            townName = StringUtils.nullToEmpty(loginInfo.getTown());
            String address = StringUtils.nullToEmpty(loginInfo.getAddress());
            // This local gpsAddress hides the field of the same name; only the GPS text view is
            // filled, and the field keeps whatever the location callbacks last set.
            String gpsAddress = StringUtils.nullToEmpty(loginInfo.getSettledAddr());
            double latitude = Double.parseDouble(StringUtils.isEmpty(loginInfo.getLatitude()) ? "0" : loginInfo.getLatitude());
            double longitude= Double.parseDouble(StringUtils.isEmpty(loginInfo.getLongitude()) ? "0" :loginInfo.getLongitude());
            lastLocation[0] = latitude;
            lastLocation[1] = longitude;
            cityId = StringUtils.nullToEmpty(loginInfo.getCityId());
            countyId = StringUtils.nullToEmpty(loginInfo.getCountyId());
            provinceId = StringUtils.nullToEmpty(loginInfo.getProvinceId());
            String location;
            // Both branches give the same text, because joinNonEmptyWithDash already skips an
            // empty townName.
            if (StringUtils.isEmpty(townName)) {
                location = joinNonEmptyWithDash(provinceName, cityName, countyName);
            } else {
                location = joinNonEmptyWithDash(provinceName, cityName, countyName, townName);
            }
            locationText.setText(location);
            gpsAddressText.setText(gpsAddress);
            inputAddressEdit.setText(address);
        }
    }


    /**
     * 设置基层标准信息
     */
    private void bindBaseInfo(StoreAgentAddressRes.Data data) {
        // Read-only layout for norm type 2. Slots 0 to 3 show title, tag, example image and the
        // saved photo, and slots 4 and 5 are hidden. The response must carry at least four images,
        // because get(i) is called for each shown slot.
        String[] titles = getResources().getStringArray(R.array.store_base_title_array);
        String[] tags = getResources().getStringArray(R.array.store_base_tag_array);
        int[] examples = ResourceUtils.getResourceIds(this, R.array.store_base_example_array);
        for (int i = 0; i < 6; i++) {
            if (i > 3) {
                picLayouts[i].setVisibility(View.GONE);
            } else {
                picLayouts[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(titles[i]);
                tagViews[i].setText(tags[i]);
                exampleImageViews[i].setImageResource(examples[i]);
                // The photo is loaded from the saved image URL; nothing is put into sideImages, so
                // a later submit still needs new photos in this screen.
                Glide.with(activity).load(data.getImages().get(i).getImageUrl()).into(picImageViews[i]);
            }
        }

        totalAreaEdit.setText(data.getAgentArea());
        packageAreaEdit.setText(data.getStorageArea());
        deductionLayout.setVisibility(View.GONE);
        storeInfoLayout.setVisibility(View.VISIBLE);
        townLayout.setVisibility(View.GONE);
        villageLayout.setVisibility(View.GONE);
        replayInfoLayout.setVisibility(View.GONE);
    }

    /**
     * 设置基层标准的编辑视图
     */
    private void bindBaseEditView() {
        // Editable layout for norm type 2 with the same four slots as bindBaseInfo. The grey
        // placeholder is set only when no address bean exists, so photos already on screen stay
        // when the view is rebuilt for an existing address.
        String[] titles = getResources().getStringArray(R.array.store_base_title_array);
        String[] tags = getResources().getStringArray(R.array.store_base_tag_array);
        int[] examples = ResourceUtils.getResourceIds(this, R.array.store_base_example_array);
        for (int i = 0; i < 6; i++) {
            if (i > 3) {
                picLayouts[i].setVisibility(View.GONE);
            } else {
                picLayouts[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(titles[i]);
                tagViews[i].setText(tags[i]);
                exampleImageViews[i].setImageResource(examples[i]);
                if (addressChangeBean == null) {
                    picImageViews[i].setImageResource(R.drawable.common_negativepic_gray);
                }
            }
        }
        deductionLayout.setVisibility(View.GONE);
        storeInfoLayout.setVisibility(View.VISIBLE);
        townLayout.setVisibility(View.GONE);
        villageLayout.setVisibility(View.GONE);
        // The replay row is shown only for norm type 2 with a positive replayId. Its confirm
        // button opens StoreReplayActivity.
        if (normType != 2 || replayId <= 0) {
            replayInfoLayout.setVisibility(View.GONE);
        } else {
            replayInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标准规范数据
     */
    private void bindStandardInfo(StoreAgentAddressRes.Data data) {
        // Read-only layout for norm type 0. All six slots are shown, so the response must carry
        // six images.
        String[] titles = getResources().getStringArray(R.array.store_standard_title_array);
        String[] tags = getResources().getStringArray(R.array.store_standard_tag_array);
        int[] examples = ResourceUtils.getResourceIds(this, R.array.store_standard_example_array);
        for (int i = 0; i < 6; i++) {
            picLayouts[i].setVisibility(View.VISIBLE);
            titleViews[i].setText(titles[i]);
            tagViews[i].setText(tags[i]);
            exampleImageViews[i].setImageResource(examples[i]);
            Glide.with(activity).load(data.getImages().get(i).getImageUrl()).into(picImageViews[i]);
        }

        deductionLayout.setVisibility(View.GONE);
        storeInfoLayout.setVisibility(View.VISIBLE);
        townLayout.setVisibility(View.GONE);
        villageLayout.setVisibility(View.GONE);
        totalAreaEdit.setText(data.getAgentArea());
        packageAreaEdit.setText(data.getStorageArea());
        replayInfoLayout.setVisibility(View.GONE);
    }

    /**
     * 设置标准门店的编辑视图
     */
    private void bindStandardEditView() {
        // Editable layout for norm type 0 with all six slots visible. The grey placeholder is set
        // only when no address bean exists.
        String[] titles = getResources().getStringArray(R.array.store_standard_title_array);
        String[] tags = getResources().getStringArray(R.array.store_standard_tag_array);
        int[] examples = ResourceUtils.getResourceIds(this, R.array.store_standard_example_array);
        for (int i = 0; i < 6; i++) {
            picLayouts[i].setVisibility(View.VISIBLE);
            titleViews[i].setText(titles[i]);
            tagViews[i].setText(tags[i]);
            exampleImageViews[i].setImageResource(examples[i]);
            if (addressChangeBean == null) {
                picImageViews[i].setImageResource(R.drawable.common_negativepic_gray);
            }
        }

        deductionLayout.setVisibility(View.GONE);
        storeInfoLayout.setVisibility(View.VISIBLE);
        townLayout.setVisibility(View.GONE);
        villageLayout.setVisibility(View.GONE);
        // Here the replay row needs norm type 0 and a positive replayId.
        if (normType != 0 || replayId <= 0) {
            replayInfoLayout.setVisibility(View.GONE);
        } else {
            replayInfoLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置农网标准信息
     */
    private void bindRuralInfo(StoreAgentAddressRes.Data data) {
        // Resets township and village state before showing saved data, so cached lists from an
        // earlier bind cannot be offered in the pickers. The saved names are then written straight
        // into the township and village text views.
        townList.clear();
        selectedTownList.clear();
        villageSourceList.clear();
        villageNames = null;

        villageList.clear();
        selectedVillageList.clear();

        String[] titles = getResources().getStringArray(R.array.store_rural_title_array);
        String[] tags = getResources().getStringArray(R.array.store_rural_tag_array);
        int[] examples = ResourceUtils.getResourceIds(this, R.array.store_rural_example_array);
        for (int i = 0; i < 6; i++) {
            // Rural layout: slots 0 to 2 are shown and 3 to 5 hidden, so the response needs at
            // least three images.
            if (i > 2) {
                picLayouts[i].setVisibility(View.GONE);
            } else {
                picLayouts[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(titles[i]);
                tagViews[i].setText(tags[i]);
                exampleImageViews[i].setImageResource(examples[i]);

                Glide.with(activity).load(data.getImages().get(i).getImageUrl()).into(picImageViews[i]);
            }

        }
        deductionLayout.setVisibility(View.GONE);
        storeInfoLayout.setVisibility(View.VISIBLE);
        townLayout.setVisibility(View.VISIBLE);
        villageLayout.setVisibility(View.VISIBLE);
        totalAreaEdit.setText(data.getAgentArea());
        packageAreaEdit.setText(data.getStorageArea());
        townNameView.setText(data.getSiteTownName());
        villageNameView.setText(data.getSiteVillageName());
        replayInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Editable rural layout for norm type 3. It clears the cached township and village lists and
     * selections so the pickers query the server again, and it shows both picker rows.
     */
    private void bindRuralEditView() {
        townList.clear();
        selectedTownList.clear();
        villageSourceList.clear();
        villageNames = null;
        villageList.clear();
        selectedVillageList.clear();
        String[] titles = getResources().getStringArray(R.array.store_rural_title_array);
        String[] tags = getResources().getStringArray(R.array.store_rural_tag_array);
        int[] examples = ResourceUtils.getResourceIds(this, R.array.store_rural_example_array);
        for (int i = 0; i < 6; i++) {
            if (i > 2) {
                picLayouts[i].setVisibility(View.GONE);
            } else {
                picLayouts[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(titles[i]);
                tagViews[i].setText(tags[i]);
                exampleImageViews[i].setImageResource(examples[i]);
                if (addressChangeBean == null) {
                    picImageViews[i].setImageResource(R.drawable.common_negativepic_gray);
                }
            }

        }

        deductionLayout.setVisibility(View.GONE);
        storeInfoLayout.setVisibility(View.VISIBLE);
        townLayout.setVisibility(View.VISIBLE);
        villageLayout.setVisibility(View.VISIBLE);
        replayInfoLayout.setVisibility(View.GONE);
    }

/*
* 设置合作社信息
* */
    private void bindCooperationInfo(StoreAgentAddressRes.Data data) {
        // Read-only layout for norm type 1 with only slots 0 and 1. It clears the radio group when
        // the deduction index is -1 and hides the store info layout, so the area fields filled
        // here stay out of view.
        String[] titles = getResources().getStringArray(R.array.store_cooperation_title_array);
        String[] tags = getResources().getStringArray(R.array.store_cooperation_tag_array);
        int[] examples = ResourceUtils.getResourceIds(activity, R.array.store_cooperation_example_array);
        for (int i = 0; i < 6; i++) {
            if (i > 1) {
                picLayouts[i].setVisibility(View.GONE);
            } else {
                picLayouts[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(titles[i]);
                tagViews[i].setText(tags[i]);
                exampleImageViews[i].setImageResource(examples[i]);

                Glide.with(activity).load(data.getImages().get(i).getImageUrl()).into(picImageViews[i]);
            }

        }
        // A deduction index of -1 means nothing is chosen, so the radio group is cleared to match.
        if (deductionIndex == -1) deductionGroup.clearCheck();
        totalAreaEdit.setText(data.getAgentArea());
        packageAreaEdit.setText(data.getStorageArea());

        storeInfoLayout.setVisibility(View.GONE);
        replayInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Editable layout for norm type 1. Only two photo slots are shown and the store info layout is
     * hidden, so validation for this type checks the photos and the deduction index but not the
     * areas.
     */
    private void bindCooperationEditView() {
        String[] titles = getResources().getStringArray(R.array.store_cooperation_title_array);
        String[] tags = getResources().getStringArray(R.array.store_cooperation_tag_array);
        int[] examples = ResourceUtils.getResourceIds(this, R.array.store_cooperation_example_array);
        for (int i = 0; i < 6; i++) {
            if (i > 1) {
                picLayouts[i].setVisibility(View.GONE);
            } else {
                picLayouts[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(titles[i]);
                tagViews[i].setText(tags[i]);
                exampleImageViews[i].setImageResource(examples[i]);
                if (addressChangeBean == null) {
                    picImageViews[i].setImageResource(R.drawable.common_negativepic_gray);
                }
            }

        }
        if (deductionIndex == -1) deductionGroup.clearCheck();
        storeInfoLayout.setVisibility(View.GONE);
        replayInfoLayout.setVisibility(View.GONE);
    }

    /**
     * 展示乡镇选择列表弹窗
     */
    private void showTownDialog(List<QueryAreasRes.Response.Data> dataList) {
        // Single-select picker whose callback is applySelectedTowns.
        SelectableListDialog.newInstance(dataList)
                    .setMultiSelect(false)
                    .setCallback(this::applySelectedTowns)
                    .show(activity);
    }


    /**
     * 展示村组选择列表弹窗
     */
    private void showVillageDialog(List<VillageItemBean> dataList) {
        // Single-select picker whose callback is applyVillageSelection.
        SelectableListDialog.newInstance(dataList)
                .setMultiSelect(false)
                .setCallback(this::applyVillageSelection)
                .show(activity);
    }

    /**
     * 选择拍照或相册上传的弹窗
     */
    private void showPhotoPopup(int index) {
        // Reset to true first, so only the gallery-enabled slots below turn it off for the photo
        // taken from this popup.
        watermarkEnabled = true;
        View popView = getLayoutInflater().inflate(R.layout.pop_standard_upload, null);
        // 宽高均为 MATCH_PARENT
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView photoUploadView = popView.findViewById(R.id.tv_photo_upload);
        TextView pictureUploadView = popView.findViewById(R.id.tv_picture_upload);
        TextView cancelView = popView.findViewById(R.id.tv_cancel);
        // The gallery option is shown only in these cases: slot 3 for type 2, and slots 0 and 5
        // for type 0. Types 1 and 3 are camera only. For example, tapping slot 5 with type 0 shows
        // both options and turns watermarkEnabled off. For any other norm type neither branch runs
        // and the popup keeps the layout's default visibility.
        if (normType == 1) {
            pictureUploadView.setVisibility(View.GONE);
        } else if (normType == 3) {
            pictureUploadView.setVisibility(View.GONE);
        } else if (normType == 2) {
            if (index == 3) {
                pictureUploadView.setVisibility(View.VISIBLE);
                watermarkEnabled = false;
            } else {
                pictureUploadView.setVisibility(View.GONE);
            }
        } else if (normType == 0) {
            if (index != 0 && index != 5) {
                pictureUploadView.setVisibility(View.GONE);
            } else {
                pictureUploadView.setVisibility(View.VISIBLE);
                watermarkEnabled = false;
            }
        }
        // Each option dismisses the popup after starting its intent, and every path reports the
        // click to SensorsData.
        photoUploadView.setOnClickListener(v -> {
            openCamera();
            popupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        pictureUploadView.setOnClickListener(v -> {
            openGallery();
            popupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        cancelView.setOnClickListener(v -> {
            popupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void openGallery() {
        // setAction replaces ACTION_PICK, so the intent is sent as ACTION_GET_CONTENT with the
        // image data and type kept. The returned Uri is resolved to a path with UriUtils in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, RC_PICK_IMAGE);
    }

    private void openCamera() {
        // A new Uri is created for every capture, so cameraUri always points at the latest shot.
        cameraUri = BitmapUtil.createImageUri(activity, "ID");
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, RC_CAMERA);
    }

    /**
     * Looks up all views, wires the pickers, photo slots, deduction radio group, replay button and
     * address field listeners, then prefills from login. It either locks everything for showing
     * mode or runs an initial GPS refresh, and finally applies the norm type with setStoreType.
     * The views come from the layout set in init, and locationHelper created in initActionBar is
     * used by the photo-slot taps.
     */
    @Override
    protected void initData() {
        super.initData();

        replayInfoTitleView = findViewById(com.prisalin.agentapp2.R.id.tv_store_replay_info_title);


        standTitleView = findViewById(com.prisalin.agentapp2.R.id.tv_title_stand);



        townLayout = findViewById(R.id.rl_store_info_township);
        villageLayout = findViewById(R.id.rl_store_info_village);
        townNameView = findViewById(R.id.tv_store_info_township_tip);
        villageNameView = findViewById(R.id.tv_store_info_village_tip);

        bottomButton = findViewById(R.id.tv_bottom_btn);

        // A second tap within 1000 ms is ignored but still reported. The township list is fetched
        // once for the user's county through the presenter; after that the cached list is shown
        // directly.
        townLayout.setOnClickListener(v -> {
            if (ClickUtil.isFastClick(1000)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (CollectionUtils.isEmpty(townList)) {
                presenter.queryAreas("town", UserManager.getUser().countyId, 1);
            } else {
                showTownDialog(townList);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        villageLayout.setOnClickListener(v -> {
            if (ClickUtil.isFastClick(1000)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A township has to be chosen first, because the village query uses the id of the
            // first selected township.
            if (selectedTownList.isEmpty()) {
                ToastUtils.showToast(getString(com.prisalin.agentapp2.R.string.please_select_township));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // villageList is emptied whenever the township changes, so the first tap after a
            // change queries again and later taps reuse the cache.
            if (CollectionUtils.isEmpty(villageList)) {
                presenter.queryAreas("village", selectedTownList.get(0).getId(), 1);
            } else {
                showVillageDialog(villageList);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        cooperationStatusLayout = findViewById(R.id.rl_cooperation_status);
        statusIcon = findViewById(R.id.iv_cooperation_status_icon);
        statusTitleView = findViewById(R.id.tv_cooperation_status_tip);
        statusReasonView = findViewById(R.id.tv_cooperation_status_tip_reason);
        retryButton = findViewById(R.id.btn_retry_cooperation);
        // Resets the deduction index to 0 and rebuilds the edit view for the current store type.
        retryButton.setOnClickListener(v -> {
            deductionIndex = 0;
            switchStoreType(storeType);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        standardBaseLayout = findViewById(R.id.rl_standard_base);
        RelativeLayout layoutPicOne = findViewById(R.id.rl_store_standardization_pic_1);
        TextView titlePicOne = findViewById(R.id.tv_store_standardization_pic_1_title);
        TextView tipPicOne = findViewById(R.id.tv_store_standardization_pic_1_tip);
        ImageView exampleOne = findViewById(R.id.iv_store_standardization_pic_1_left);
        ImageView imagePicOne = findViewById(R.id.iv_store_standardization_pic_1_right);
        RelativeLayout layoutPicTwo = findViewById(R.id.rl_store_standardization_pic_2);
        TextView titlePicTwo = findViewById(R.id.tv_store_standardization_pic_2_title);
        TextView tipPicTwo = findViewById(R.id.tv_store_standardization_pic_2_tip);
        ImageView exampleTwo = findViewById(R.id.iv_store_standardization_pic_2_left);
        ImageView imagePicTwo = findViewById(R.id.iv_store_standardization_pic_2_right);
        RelativeLayout layoutPicThree = findViewById(R.id.rl_store_standardization_pic_3);
        TextView titlePicThree = findViewById(R.id.tv_store_standardization_pic_3_title);
        TextView tipPicThree = findViewById(R.id.tv_store_standardization_pic_3_tip);
        ImageView exampleThree = findViewById(R.id.iv_store_standardization_pic_3_left);
        ImageView imagePicThree = findViewById(R.id.iv_store_standardization_pic_3_right);
        RelativeLayout layoutPicFour = findViewById(R.id.rl_store_standardization_pic_4);
        TextView titlePicFour = findViewById(R.id.tv_store_standardization_pic_4_title);
        TextView tipPicFour = findViewById(R.id.tv_store_standardization_pic_4_tip);
        ImageView exampleFour = findViewById(R.id.iv_store_standardization_pic_4_left);
        ImageView imagePicFour = findViewById(R.id.iv_store_standardization_pic_4_right);
        RelativeLayout layoutPicFive = findViewById(R.id.rl_store_standardization_pic_5);
        TextView titlePicFive = findViewById(R.id.tv_store_standardization_pic_5_title);
        TextView tipPicFive = findViewById(R.id.tv_store_standardization_pic_5_tip);
        ImageView exampleFive = findViewById(R.id.iv_store_standardization_pic_5_left);
        ImageView imagePicFive = findViewById(R.id.iv_store_standardization_pic_5_right);
        RelativeLayout layoutPicSix = findViewById(R.id.rl_store_standardization_pic_6);
        TextView titlePicSix = findViewById(R.id.tv_store_standardization_pic_6_title);
        TextView tipPicSix = findViewById(R.id.tv_store_standardization_pic_6_tip);
        ImageView exampleSix = findViewById(R.id.iv_store_standardization_pic_6_left);
        ImageView imagePicSix = findViewById(R.id.iv_store_standardization_pic_6_right);

        // Arrays in slot order. Every loop and slot index in this class relies on this order.
        picLayouts = new RelativeLayout[]{layoutPicOne, layoutPicTwo, layoutPicThree, layoutPicFour,
                layoutPicFive, layoutPicSix};
        titleViews = new TextView[]{titlePicOne, titlePicTwo, titlePicThree, titlePicFour, titlePicFive, titlePicSix};
        tagViews = new TextView[]{tipPicOne, tipPicTwo, tipPicThree, tipPicFour, tipPicFive, tipPicSix};
        exampleImageViews = new ImageView[]{exampleOne, exampleTwo, exampleThree, exampleFour, exampleFive, exampleSix};
        picImageViews = new ImageView[]{imagePicOne, imagePicTwo, imagePicThree, imagePicFour, imagePicFive, imagePicSix};

        refreshGpsButton = findViewById(R.id.iv_refresh_gps_address);
        clearInputButton = findViewById(R.id.iv_clear_input_address);

        locationText = findViewById(R.id.tv_location);
        gpsAddressText = findViewById(R.id.tv_gps_address);
        inputAddressEdit = findViewById(R.id.et_input_address);
        arrowLocationView = findViewById(R.id.iv_arrow_location);

        locationLine = findViewById(R.id.line_location);
        inputAddressLine = findViewById(R.id.line_input_address);
        gpsAddressLine = findViewById(R.id.line_gps_address);
        mailAddressLine = findViewById(R.id.line_mail_address);
        checkingIcon = findViewById(R.id.iv_checking);
        // The custom filter removes spaces and newlines, and the 50-character length filter then
        // applies to the text that remains.
        inputAddressEdit.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(50)});
        for (int i = 0; i < picImageViews.length; i++) {
            final int modelIndex = i;
            // In showing mode taps are only reported. Otherwise the keyboard is hidden, the photo
            // source popup opens and a fresh location is requested for the watermark and the image
            // coordinates. currentPicIndex is set here so onActivityResult knows which slot to
            // fill.
            picImageViews[i].setOnClickListener(v -> {
                if (showingMode) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                KeyboardUtils.hideKeyboard(getWindow());
                showPhotoPopup(modelIndex);
                currentPicIndex = modelIndex;
                //每次点击上传时更新定位
                locationHelper.startLocation(fallbackLocationListener);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        storeInfoLayout = findViewById(R.id.rl_store_info);
        totalAreaEdit = findViewById(R.id.edt_store_info_total_area);

        packageAreaEdit = findViewById(R.id.edt_store_info_package_total_area);

        deductionLayout = findViewById(R.id.rl_deduction_index);

        deductionGroup = findViewById(R.id.rg_deduction_index_select);
        // Maps the two radio buttons to 1 and 0; any other id leaves the index unchanged.
        deductionGroup.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup multiLineRadioGroup, int i) {
                if (i == R.id.rb_deduction_index_yes) {
                    deductionIndex = 1;
                } else if (i == R.id.rb_deduction_index_no) {
                    deductionIndex = 0;
                }
            }
        });

        replayInfoLayout = findViewById(R.id.rl_store_replay_info);
        replayStatusView = findViewById(R.id.tv_store_replay_info_status);
        replayReasonView = findViewById(R.id.tv_store_replay_info_reason);
        replayTimeView = findViewById(R.id.tv_store_replay_info_reason_time);
        replayConfirmButton = findViewById(R.id.tv_store_replay_info_confirm_submit);
        // The replay screen gets replayId. A RESULT_OK return makes onActivityResult ask the
        // presenter for the store type again.
        replayConfirmButton.setOnClickListener(v -> {
            Intent intent = new Intent(StandardizationAddressActivity.this, StoreReplayActivity.class);
            intent.putExtra("ReplayId", replayId);
            startActivityForResult(intent, RC_REPLAY);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Asks for GPS at start; submitAddress checks it again and stops if it is off.
        GpsStatusUtil.openGps(this);
        setEditMode(false);

        //打开界面标准网点默认为未申请状态
        updateCooperationStatus(-1, "");

        locationText.setOnClickListener(v -> {
            showLocationPicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        arrowLocationView.setOnClickListener(v -> {
            locationText.performClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // Prefills before bindClearButton is attached, so the initial setText does not change the
        // clear button's visibility through the watcher.
        fillAddressFromLogin();

        bindClearButton(inputAddressEdit, clearInputButton);
        // Gaining focus shows the clear button only when there is text. Losing focus hides it,
        // flags characters the pattern does not allow, and sends non-empty text to the
        // sensitive-word check. A server answer of result false with code -1 puts the server
        // message on the line as an error, which validateInput later treats as blocking.
        inputAddressEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (inputAddressEdit.getText() != null && inputAddressEdit.getText().length() > 0) {
                    inputAddressLine.refreshView();
                    clearInputButton.setVisibility(View.VISIBLE);
                } else {
                    clearInputButton.setVisibility(View.GONE);
                }
            } else {
                clearInputButton.setVisibility(View.GONE);
                inputAddressLine.refreshView();
                if (hasInvalidChars(inputAddressEdit)) {
                    inputAddressLine.setErrorMsg("支持中文、大小写英文、数字、-（）. “”《》,# ：");
                }
                if (inputAddressEdit.getText() != null && inputAddressEdit.getText().length() > 0) {
                    String address = inputAddressEdit.getText().toString();
                    AgentRequests.checkSensitiveWord(new ResponseCallback2<UpdateTemplateReq, UpdateTemplateRes>() {
                        @Override
                        public void onTrueMsg(UpdateTemplateReq update, UpdateTemplateRes res) {
                            if (!res.getBody().isResult()) {
                                if (res.getBody().getCode() == -1) {
                                    inputAddressLine.setErrorMsg(res.getBody().getMessage());
                                }
                            }
                        }
                    }, address);
                }
            }
        });

        refreshGpsButton.setOnClickListener(this::onLocateClick);
        bottomButton.setOnClickListener(v -> {
            submitAddress(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Showing mode disables every input and the pickers, hides the GPS refresh and region
        // arrow, and empties the right-hand title action. In edit mode the GPS refresh is clicked
        // once so a fix is requested as soon as the page opens.
        if (showingMode) {
            checkingIcon.setVisibility(View.VISIBLE);
            locationText.setClickable(false);
            arrowLocationView.setVisibility(View.GONE);
            inputAddressEdit.setEnabled(false);
            gpsAddressText.setEnabled(false);
            refreshGpsButton.setVisibility(View.GONE);
            mailAddressLine.setTextDefault("");
            gpsAddressLine.setTextDefault("");

            townNameView.setEnabled(false);
            villageNameView.setEnabled(false);
            totalAreaEdit.setEnabled(false);
            packageAreaEdit.setEnabled(false);
            townLayout.setEnabled(false);
            villageLayout.setEnabled(false);
            setRightText("");
            rightText.setOnClickListener(v -> {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            refreshGpsButton.performClick();
        }

        // Runs last, after every view reference exists, because setStoreType binds the layout and
        // may start the detail request.
        setStoreType(normType);
    }


    /**
     * Keeps storeType, the visible layout and the presenter's store type in step.
     */
    private void setStoreTypeAndTrack(int type) {
        storeType = type;
        switchStoreType(type);
        presenter.setStoreType(storeType);
    }

    /**
     * Switches to edit mode and binds the editable layout for the type. Values outside 0 to 3
     * leave the layout as it was.
     */
    private void switchStoreType(int type) {
        setEditMode(true);
        switch (type) {
            case 0:
                storeType = 0;
                bindStandardEditView();
                break;
            case 1:
                storeType = 1;
                bindCooperationEditView();
                break;
            case 2:
                storeType = 2;
                bindBaseEditView();
                break;
            case 3:
                storeType = 3;
                bindRuralEditView();
                break;
            default:
                break;
        }
    }


    /**
     * Records the norm type and binds its editable layout; -1 only hides the standard base layout.
     * In showing mode it then requests the saved address detail, whose callback replaces the
     * editable binding with the read-only one.
     */
    public void setStoreType(int type) {
        normType = type;
        String typeStr = getString(R.string.store_standardization_type_default);
        if (type == 0) {
            typeStr = getString(R.string.store_standardization_type_standard);
            setStoreTypeAndTrack(0);
        } else if (type == 1) {
            typeStr = getString(R.string.store_standardization_type_cooperation);
            setStoreTypeAndTrack(1);
        } else if (type == 2) {
            typeStr = getString(R.string.store_standardization_type_base);
            setStoreTypeAndTrack(2);
        } else if (type == 3) {
            setStoreTypeAndTrack(3);
            typeStr = getString(R.string.store_standardization_type_rural);
        } else if (type == -1) {
            standardBaseLayout.setVisibility(View.GONE);
        }
        if (showingMode) {
            AgentRequests.queryAddrEditDetail(addressDetailCallback);
        }

    }

    /**
     * Returns the inserted text with every newline and space removed; for example, typing "No. 5"
     * inserts "No.5". Other characters pass here and are checked against addressPattern later.
     */
    InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end,
                                   Spanned spanned, int dstart, int dend) {
            charSequence = charSequence.toString().replace("\n", "").replace(" ", "");
            return charSequence;
        }
    };

    /**
     * Concatenates the non-empty parts with no separator. For example, ("A", "", "B") gives "AB".
     * It builds the full address string for the geocode query.
     */
    private String joinNonEmpty(String ... parts) {
        if (parts == null || parts.length == 0) return "";
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!StringUtils.isEmpty(part)) builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Adds a dash after each non-empty part and removes the last character, so ("A", "", "C")
     * gives "A-C" and all-empty input gives "".
     */
    private String joinNonEmptyWithDash(String ... parts) {
        if (parts == null || parts.length == 0) return "";
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!StringUtils.isEmpty(part)) builder.append(part).append("-");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }


    /**
     * Camera and gallery results give an image path. The replay result reloads the store type. The
     * map pick result only checks the coordinates and shows a toast when they are zero. Any path
     * that does not yield an image ends at the empty-path check. The image is compressed by Luban;
     * a compression error or an exception falls back to addWatermarkFromPath with the same path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imagePath = "";
        // The camera path is read from cameraUri without checking resultCode.
        if (requestCode == RC_CAMERA) {
            imagePath = FileUtil2.getFilePath(activity, cameraUri);
        } else if (requestCode == RC_PICK_IMAGE && data != null) {
            Uri uri = data.getData();
            imagePath = UriUtils.getPath(activity, uri);
        } else if (requestCode == RC_REPLAY) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.queryStoreType();
            }
        } else if (requestCode == IntentConstant.REQUEST_LOCATION_FROM_MAP && resultCode == IntentConstant.RESULT_LOCATION_FROM_MAP) {
            LocationItemBean bean =
                    (LocationItemBean) data.getSerializableExtra("extra_location_item_bean");
            // The coordinates are cast to int, so any value between -1 and 1 exclusive also counts
            // as zero; for example, a latitude of 0.6 becomes 0 and shows the toast.
            if (((int) bean.latitude) == 0 || ((int) bean.longitude) == 0) {
                ToastUtils.showToast("定位数据获取异常,请重新选取地址");
                return;
            }
        }
        // Replay results, map picks, a cancelled gallery pick and paths that could not be resolved
        // all stop here.
        if (imagePath == null || imagePath.isEmpty()) {
            return;
        }
        try {
            final String openPath = imagePath;
            Luban.with(this)
                    .load(imagePath)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            if (file == null) {
                                return;
                            }
                            // The compressed file goes to ShuiyinUtil together with the GPS
                            // address and the watermarkEnabled flag. The returned bitmap is both
                            // encoded for upload and shown in the slot, so the preview matches
                            // what is sent.
                            Bitmap waterBitmap = ShuiyinUtil.drawMenDianInfo(file, gpsAddress, watermarkEnabled);
                            String imageStream = Base64Utils.bitmapToBase64(waterBitmap);
                            if (StringUtils.isEmpty(imageStream)) {
                                return;
                            }
                            // Checked after the image work, and currentPicIndex is read again when
                            // the Glide target is chosen, so the slot used is the one current when
                            // compression finished.
                            if (currentPicIndex == -1) {
                                return;
                            }
                            saveImageInfo(storeType, currentPicIndex, imageStream);
                            Glide.with(activity)
                                    .load(waterBitmap)
                                    .error(R.drawable.common_negativepic)
                                    .into(picImageViews[currentPicIndex]);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Retries from the original path without Luban.
                            addWatermarkFromPath(openPath);
                        }

                        @Override
                        public void onStart() {
                        }
                    }).launch();
        } catch (Exception e) {
            e.printStackTrace();
            addWatermarkFromPath(imagePath);
        }
    }

    /**
     * Unregisters from EventBus and stops and destroys both location sources. The fields are set
     * to null so no later callback keeps them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (locationHelper != null) {
            locationHelper.stopLocation();
            locationHelper.destroy();
            locationHelper = null;
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Sticky subscription on the main thread, so an event posted before register in init is still
     * delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent msg) {
        if (!StringUtils.isNotNull(msg)) {
            return;
        }
        String type = msg.getTitle();
        switch (type) {
            // Takes the address bean from the event but prefills from loginInfo. The sticky event
            // is removed afterwards so it is not delivered again.
            case "EVENT_ACCOUNT_ADDRESS_INFO_NEXT": {
                if (msg.getContent() != null) {
                    addressChangeBean = ((AddressChangeBean) msg.getContent());
                    fillAddressFromLogin();
                }
                EventBus.getDefault().removeStickyEvent(msg);
                break;
            }
            // Asks the presenter to refresh the store address. This event is not removed here.
            case "update_shop_address_in_stadard": {
                presenter.refreshStoreAddress();
                break;
            }
            default:
                break;
        }
    }


    /**
     * The clear button is shown only while the field has focus and text; the focus listener in
     * initData covers focus changes. Tapping it empties the field, which fires the watcher again
     * and hides the button.
     */
    private void bindClearButton(AppCompatEditText view, AppCompatImageView clear) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0 && view.isFocused()) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        clear.setOnClickListener(v -> {
            view.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }



    /**
     * Clears focus first, which runs the blur validation on the detail address. Checking in silent
     * mode never shows a permission request; when permission or the system location switch is
     * missing, a dialog offers to open the location settings instead.
     */
    @SensorsDataInstrumented
    private void onLocateClick(View v) {
        clearInputFocus();
        if (checkLocationPermission(true)) {
            startLocation();
        } else {
            ConfirmDialog.create()
                    .message("当前功能需要开启\"定位权限\"进行操作")
                    .okButton("去开启", (view1, dialog) -> {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.dismissAllowingStateLoss();
                    })
                    .cancelButton("取消", (view1, dialog) -> {
                        dialog.dismissAllowingStateLoss();
                    })
                    .show(activity);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clears focus before opening the region dialog, whose result goes to applyTownSelection.
     */
    private void showLocationPicker() {
        clearInputFocus();
        AddressDialog dialog = AddressDialog.create();
        dialog.withAddressListener(this::applyTownSelection);
        dialog.show(activity);
    }


    private void clearInputFocus() {
        inputAddressEdit.clearFocus();
    }

    /**
     * Drops the village source and the cached list so the next village tap queries for the new
     * township, and clears the shown name so validation fails until a village is chosen again.
     */
    private void clearVillageSelection() {
        villageSourceList.clear();
        villageList.clear();
        villageNameView.setText("");
    }


    /**
     * The identity check handles being passed selectedVillageList itself, which clearing first
     * would empty before addAll. Clearing the bean's township and village fields makes
     * submitAddress use this selection instead of the stored values.
     */
    private void applyVillageSelection(List<VillageItemBean> selection) {
        if (selectedVillageList != selection) {
            selectedVillageList.clear();
            if (selection != null) {
                selectedVillageList.addAll(selection);
            }
        }
        if (addressChangeBean != null) {
            addressChangeBean.setSiteTown(null);
            addressChangeBean.setSiteTownName(null);
            addressChangeBean.setSiteVillage(null);
            addressChangeBean.setSiteVillageName(null);
        }
        String villageText = EditTextUtils.join(selection, ",", o -> o.getVillageName());
        villageNameView.setText(villageText);

    }

    /**
     * A null selection leaves everything as it was. Otherwise it clears the bean's stored township
     * and village, replaces the selection and its text, and resets the village choice that
     * belonged to the previous township.
     */
    private void applySelectedTowns(List<QueryAreasRes.Response.Data> selection) {
        if (selection == null) {
            return;
        }
        if (addressChangeBean != null) {
            addressChangeBean.setSiteTown(null);
            addressChangeBean.setSiteTownName(null);
            addressChangeBean.setSiteVillage(null);
            addressChangeBean.setSiteVillageName(null);
        }
        selectedTownList.clear();
        selectedTownList.addAll(selection);
        String townText = EditTextUtils.join(selectedTownList, ",", o -> o.getName());
        townNameView.setText(townText);
        // 乡镇变化后重新选择村组
        clearVillageSelection();
    }

    /**
     * Steps run in a fixed order: GPS on, photos and store fields, township and village, areas,
     * image list, 2 s debounce, address validation, then the submit bean and the geocode request.
     * The real submit happens in addressToLocCallback. Each failed check returns before the bean
     * is built, so a half-filled submitBean is never sent.
     */
    private void submitAddress(boolean fromCallback) {
        // When GPS is off this only asks to open it; the user has to submit again afterwards.
        if (!GpsStatusUtil.isGpsOpen(this)) {
            GpsStatusUtil.openGps(this);
            return;
        }
        //检查门店信息和图片
        if (!validateUploadImages()) {
            return;
        }
        String town = "";
        String townName = "";
        String village = "";
        String villageName = "";
        // For type 3 without both stored ids in the bean, the first selected township and the
        // selected villages are used, with ids and names each joined by commas.
        // validateUploadImages has already ensured a township and at least one village exist.
        if (normType == 3
                && !(addressChangeBean != null
                && !StringUtils.isEmpty(addressChangeBean.getSiteTown())
                && !StringUtils.isEmpty(addressChangeBean.getSiteVillage()))) {
            // Safe to index because validateUploadImages returned false for this case when no
            // township was selected.
            QueryAreasRes.Response.Data townBean = selectedTownList.get(0);
            town = townBean.getId();
            townName = townBean.getName();
            List<String> villageId = new ArrayList<>();
            List<String> name = new ArrayList<>();
            for (VillageItemBean villageItemBean : selectedVillageList) {
                villageId.add(villageItemBean.getVillageId());
                name.add(villageItemBean.getVillageName());
            }
            // 数组转字符串
            village = ShelfNumberHelper.joinWithSeparator(villageId, ",");
            villageName = ShelfNumberHelper.joinWithSeparator(name, ",");
        }
        // The opposite case: stored township and village ids on the bean are sent unchanged.
        if (normType == 3
                && addressChangeBean != null
                && !StringUtils.isEmpty(addressChangeBean.getSiteTown())
                && !StringUtils.isEmpty(addressChangeBean.getSiteVillage())) {
            town = addressChangeBean.getSiteTown();
            townName = addressChangeBean.getSiteTownName();
            village = addressChangeBean.getSiteVillage();
            villageName = addressChangeBean.getSiteVillageName();
        }
        // An empty field counts as 0; for types 0, 2 and 3 validation has already required both
        // values.
        int totalArea = StringUtils.isEmpty(totalAreaEdit.getText().toString()) ?
                0 : Integer.parseInt(totalAreaEdit.getText().toString());
        int packageArea = StringUtils.isEmpty(packageAreaEdit.getText().toString()) ?
                0 : Integer.parseInt(packageAreaEdit.getText().toString());


        // The list length matches the slot count of each layout. The case for type 1 and the
        // default share 2, so an unknown type also reads two slots.
        imageBeans = new ArrayList<>();
        int length = 0;
        switch (normType) {
            case -1:
                length = 0;
                break;
            case 0:
                length = 6;
                break;
            case 2:
                length = 4;
                break;
            case 3:
                length = 3;
                break;
            case 1:
            default:
                length = 2;
        }
        // Image type is the slot index as a string. Zero coordinates recorded for a slot are
        // replaced by the current picture fix through valueOrDefault. Validation has only counted
        // entries, so every index below the length has to have been filled.
        for (int i = 0; i < length; i++) {
            StoreAgentApplyReq.Request.ImagesBean bean =
                    new StoreAgentApplyReq.Request.ImagesBean();
            bean.setImageType(String.valueOf(i));
            if (normType == 1) {
                bean.setImgStream(frontImages.get(i).getImageStream());
                bean.setLatitude(valueOrDefault(frontImages.get(i).getImageLatitude(), gpsLatitude));
                bean.setLongitude(valueOrDefault(frontImages.get(i).getImageLongitude(), gpsLongitude));
                bean.setPicAddress(frontImages.get(i).getPicAddress());
            } else if (normType == 3) {
                bean.setImgStream(rightImages.get(i).getImageStream());
                bean.setLatitude(valueOrDefault(rightImages.get(i).getImageLatitude(), gpsLatitude));
                bean.setLongitude(valueOrDefault(rightImages.get(i).getImageLongitude(), gpsLongitude));
                bean.setPicAddress(rightImages.get(i).getPicAddress());
            } else if (normType == 2) {
                bean.setImgStream(sideImages.get(i).getImageStream());
                bean.setLatitude(valueOrDefault(sideImages.get(i).getImageLatitude(), gpsLatitude));
                bean.setLongitude(valueOrDefault(sideImages.get(i).getImageLongitude(), gpsLongitude));
                bean.setPicAddress(sideImages.get(i).getPicAddress());
            } else if (normType == 0) {
                bean.setImgStream(otherImages.get(i).getImageStream());
                bean.setLatitude(valueOrDefault(otherImages.get(i).getImageLatitude(), gpsLatitude));
                bean.setLongitude(valueOrDefault(otherImages.get(i).getImageLongitude(), gpsLongitude));
                bean.setPicAddress(otherImages.get(i).getPicAddress());
            }
            imageBeans.add(bean);
        }

        // Placed after the image list is built, so a second tap within 2000 ms rebuilds the list
        // and then stops here. For example, taps at 1000 ms and 2500 ms: the second gives 1500 <
        // 2000 and returns.
        long now = System.currentTimeMillis();
        if (now - lastSubmitTime < 2000) {
            // 防抖处理, 2 秒内不可重复提交
            return;
        }
        lastSubmitTime = now;

        // Also closes the loading dialog, which is not open yet on this path.
        if (!validateInput()) {
            dismissLoadingDialog();
            return;
        }

        String address = inputAddressEdit.getText().toString();
        String settledAddr =gpsAddressText.getText().toString();

        submitBean = new AddressChangeBean();
        // With norm type -1 only the address part is filled and the areas, images, township and
        // village stay unset on the bean.
        if (normType != -1 ) {
            submitBean.setAgentArea(totalArea);
            submitBean.setStorageArea(packageArea);
            submitBean.setImgs(imageBeans);
            submitBean.setSiteTown(town);
            submitBean.setSiteTownName(townName);
            submitBean.setSiteVillage(village);
            submitBean.setSiteVillageName(villageName);
        }
        submitBean.setProvince(provinceId);
        submitBean.setProvinceName(provinceName);
        submitBean.setCity(cityId);
        submitBean.setCityName(cityName);
        submitBean.setCounty(countyId);
        submitBean.setCountyName(countyName);
        // The township name from the region picker is sent as the street name; the rural town and
        // village locals are separate.
        submitBean.setStreetName(this.townName);
        submitBean.setSettledAddr(settledAddr);
        submitBean.setAddress(address);

        // Coordinates of the last AMap or login fix, sent as the located position. The geocoded
        // address point is added in addressToLocCallback.
        submitBean.setLatitude(lastLocation[0]);
        submitBean.setLongitude(lastLocation[1]);
        submitBean.setmTypeStore(normType);

        //提交数据到接口拿到经纬度
        showLoadingDialog("提交数据中");
        // The loading dialog stays open until one of the geocode or submit callbacks closes it.
        checkAndSubmitAddress(true);
    }

    /**
     * Returns the stored value unless it parses to zero; for example, "0.0" with a default of 30.5
     * gives "30.5", while "31.2" is returned as it is.
     */
    private String valueOrDefault(String value, double defaultValue) {
        return  Double.parseDouble(value) == 0 ? String.valueOf(defaultValue) : value;
    }

    /**
     * Checks in order: a region has been picked (the text is not the placeholder), the detail
     * address is non-empty, no error is already on the address line (including the sensitive-word
     * result), characters match addressPattern, and a GPS address exists. The first failure marks
     * its line and stops.
     */
    private boolean validateInput() {
        if (locationText.getText() == null
                || locationText.getText().toString().equals("请选择地区")) {
            ToastUtils.showToast("所在地区不能为空");
            locationLine.setErrorMsg("不能为空");
            return false;
        }
        if (inputAddressEdit.getText() == null || inputAddressEdit.getText().length() == 0) {
            ToastUtils.showToast("详细地址不能为空");
            inputAddressLine.setErrorMsg("不能为空");
            return false;
        }
        // Relies on an error already shown on the line, for example from the sensitive-word check
        // on blur, and returns without a toast.
        if (inputAddressLine.isError()) {
            return false;
        }
        if (hasInvalidChars(inputAddressEdit)) {
            inputAddressLine.setErrorMsg("支持中文、大小写英文、数字、-（）. “”《》,# ：");
            ToastUtils.showToast("详细地址支持中文、大小写英文、数字、-（）. “”《》,# ：");
            return false;
        }
        if (gpsAddressText.getText() == null || gpsAddressText.getText().length() == 0) {
            gpsAddressLine.setErrorMsg("不能为空");
            ToastUtils.showToast("定位地址支持中文、大小写英文、数字、-（）. “”《》,# ：");
            return false;
        }

        return true;
    }

    /**
     * An empty or null field counts as valid. Otherwise the whole text must match addressPattern,
     * so a single character outside the allowed set makes this return true.
     */
    private boolean hasInvalidChars(AppCompatEditText et) {
        if (et == null || et.getText() == null || et.getText().length() == 0) {
            return false;
        }
        String address = et.getText().toString();
        Pattern pattern = Pattern.compile(addressPattern);
        return !pattern.matcher(address).matches();
    }



    /**
     * Fallback when Luban fails: decodes a sampled bitmap and compresses it with fixed arguments,
     * then applies ShuiyinUtil and saves it like the main path. A null at either step or no chosen
     * slot drops the image without a message.
     */
    private void addWatermarkFromPath(String path) {
        Bitmap sampledBitmap = BitmapUtil.decodeSampledBitmap(path, 150, 90);
        if (sampledBitmap == null) {
            return;
        }
        Bitmap compressedBitmap = BitmapUtil.compressBitmap(sampledBitmap, 200);
        if (compressedBitmap == null) {
            return;
        }
        if (currentPicIndex == -1) {
            return;
        }
        Bitmap waterBitmap = ShuiyinUtil.drawMenDianInfo(compressedBitmap, gpsAddress, watermarkEnabled);
        saveImageInfo(storeType, currentPicIndex, Base64Utils.bitmapToBase64(waterBitmap));
        picImageViews[currentPicIndex].setImageBitmap(waterBitmap);
    }

    /**
     * Stores the encoded image with the best known position: the fix from the slot tap if it is
     * non-zero, otherwise the fix from page open. For example, gpsLatitude 0 and currentLatitude
     * 30.1 saves "30.1". The address follows the same fallback, and the map is chosen by
     * storeType.
     */
    private void saveImageInfo(int storeType, int currentPicIndex, String imageStream) {
        StoreImageBean bean = new StoreImageBean();
        bean.setImageStream(imageStream);

        double lat = gpsLatitude == 0 ? currentLatitude : gpsLatitude;
        double lng = gpsLongitude == 0 ? currentLongitude : gpsLongitude;
        bean.setImageLatitude(String.valueOf(lat));
        bean.setImageLongitude(String.valueOf(lng));

        String picAddress = StringUtils.isEmpty(gpsAddress) ? currentAddress : gpsAddress;
        bean.setPicAddress(picAddress);
        if (storeType == 1) {
            frontImages.put(currentPicIndex, bean);
        } else if (storeType == 2) {
            sideImages.put(currentPicIndex, bean);
        } else if (storeType == 0) {
            otherImages.put(currentPicIndex, bean);
        } else if (storeType == 3){
            rightImages.put(currentPicIndex, bean);
        }
    }

    /**
     * Per-type checks before building the request. Type 1 needs two photos and a deduction choice.
     * Type 3 needs a township and village unless the bean holds stored ones, then the same area
     * and photo checks as types 0 and 2. Types 0 and 2 need both areas, a package area of at least
     * 10 that is smaller than the total, and all their photos. Type -1 passes.
     */
    private boolean validateUploadImages() {
        if (normType == -1) return true;
        if (normType == 1) {
            // The size check counts stored slots, so two distinct slots have to be filled;
            // re-taking one slot does not add to the count.
            if (frontImages.size() >= 0 && frontImages.size() < 2) {
                ToastUtils.showToast(getString(R.string.store_select_pic_tip));
                return false;
            }

            // The index starts at 0 and the radio group sets only 0 or 1, so this check fails only
            // if -1 has been set some other way.
            if (deductionIndex == -1) {
                ToastUtils.showToast(getString(R.string.please_select_deduction_index));
                return false;
            }
        } else if (normType == 3) {

            // Both the shown village name and the selection list are checked, because
            // clearVillageSelection empties the text but not the list.
            if (addressChangeBean == null
                    || StringUtils.isEmpty(addressChangeBean.getSiteTown())
                    || StringUtils.isEmpty(addressChangeBean.getSiteVillage())) {
                if (selectedTownList.isEmpty()) {
                    ToastUtils.showToast(getString(R.string.please_select_township));
                    return false;
                }
                if (StringUtils.isEmpty(villageNameView.getText().toString()) || CollectionUtils.isEmpty(selectedVillageList)) {
                    ToastUtils.showToast(getString(R.string.please_select_village));
                    return false;
                }
            }
            if (StringUtils.isEmpty(totalAreaEdit.getText().toString().trim())) {
                ToastUtils.showToast("请填写门店总面积");
                return false;
            }
            if (StringUtils.isEmpty(packageAreaEdit.getText().toString().trim())) {
                ToastUtils.showToast("请填写包裹存放区面积");
                return false;
            }
            // Worked example: total 30 and package 12 passes both checks; package 8 fails here;
            // package 30 with total 30 fails the next check because 30 >= 30.
            if (Integer.parseInt(packageAreaEdit.getText().toString().trim()) < 10) {
                ToastUtils.showToast("包裹存放区面积应不小于10m²");
                return false;
            }
            if (Integer.parseInt(packageAreaEdit.getText().toString().trim()) >= Integer.parseInt(totalAreaEdit.getText().toString().trim())) {
                ToastUtils.showToast("包裹存放区面积应小于门店总面积");
                return false;
            }
            if (rightImages.size() >= 0 && rightImages.size() < 3) {
                ToastUtils.showToast(getString(R.string.store_select_pic_tip));
                return false;
            }

        } else if (normType == 2) {

            if (StringUtils.isEmpty(totalAreaEdit.getText().toString().trim())) {
                ToastUtils.showToast("请填写门店总面积");
                return false;
            }
            if (StringUtils.isEmpty(packageAreaEdit.getText().toString().trim())) {
                ToastUtils.showToast("请填写包裹存放区面积");
                return false;
            }
            if (Integer.parseInt(packageAreaEdit.getText().toString().trim()) < 10) {
                ToastUtils.showToast("包裹存放区面积应不小于10m²");
                return false;
            }
            if (Integer.parseInt(packageAreaEdit.getText().toString().trim()) >= Integer.parseInt(totalAreaEdit.getText().toString().trim())) {
                ToastUtils.showToast("包裹存放区面积应小于门店总面积");
                return false;
            }
            if (sideImages.size() >= 0 && sideImages.size() < 4) {
                ToastUtils.showToast(getString(R.string.store_select_pic_tip));
                return false;
            }
        } else if (normType == 0) {
            if (StringUtils.isEmpty(totalAreaEdit.getText().toString().trim())) {
                ToastUtils.showToast("请填写门店总面积");
                return false;
            }
            if (StringUtils.isEmpty(packageAreaEdit.getText().toString().trim())) {
                ToastUtils.showToast("请填写包裹存放区面积");
                return false;
            }
            if (Integer.parseInt(packageAreaEdit.getText().toString().trim()) < 10) {
                ToastUtils.showToast("包裹存放区面积应不小于10m²");
                return false;
            }
            if (Integer.parseInt(packageAreaEdit.getText().toString().trim()) >= Integer.parseInt(totalAreaEdit.getText().toString().trim())) {
                ToastUtils.showToast("包裹存放区面积应小于门店总面积");
                return false;
            }
            if (otherImages.size() >= 0 && otherImages.size() < 6) {
                ToastUtils.showToast(getString(R.string.store_select_pic_tip));
                return false;
            }
        }


        return true;
    }

    /**
     * 更新合作状态
     */
    private void updateCooperationStatus(int status, String reason) {
        // Hides the layout before updating it. Status 0 shows the checking title with the name of
        // the current type, 1 shows failure with the reason and the retry button, 2 shows success,
        // and any other value, such as the -1 passed at startup, shows the default text.
        cooperationStatusLayout.setVisibility(View.GONE);
        switch (status) {
            case 0:
                statusIcon.setImageResource(R.drawable.store_status_default_icon);
                String supportText = "";
                if (normType == 0) {
                    supportText = getString(R.string.store_standardization_type_standard);
                } else if (normType == 2) {
                    supportText = getString(R.string.store_standardization_type_base);
                } else if (normType == 3) {
                    supportText = getString(R.string.store_standardization_type_rural);
                } else if (normType == 1) {
                    supportText = getString(R.string.store_standardization_type_cooperation);
                }
                statusTitleView.setText(getString(R.string.store_standardization_cooperation_checking, supportText));
                statusReasonView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
            case 2:
                statusIcon.setImageResource(R.drawable.store_cooperation_status_success_icon);
                statusTitleView.setText(getString(R.string.store_standardization_cooperation_success));
                statusReasonView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
            case 1:
                statusIcon.setImageResource(R.drawable.store_cooperation_status_fail_icon);
                statusTitleView.setText(getString(R.string.store_standardization_cooperation_fail));
                statusReasonView.setText(getString(R.string.store_standardization_fail_reason, reason));
                statusReasonView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                break;
            default:
                statusIcon.setImageResource(R.drawable.store_status_default_icon);
                statusTitleView.setText(getString(R.string.store_standardization_cooperation_default));
                statusReasonView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 根据填写的地址获取经纬度，成功后提交
     */
    private void checkAndSubmitAddress(boolean fromSubmit) {
        // Needs a province, a city and a detail address. The first two failures also close the
        // loading dialog. Toasts appear only when called from submit.
        if (StringUtils.isEmpty(provinceName)) {
            if (fromSubmit) {
                ToastUtils.showToast("地址信息-省份异常");
            }
            dismissLoadingDialog();
            return;
        }
        if (StringUtils.isEmpty(cityName)) {
            if (fromSubmit) {
                ToastUtils.showToast("地址信息-城市异常");
            }
            dismissLoadingDialog();
            return;
        }
        if (inputAddressEdit.getText() == null || inputAddressEdit.getText().length() == 0) {
            if (fromSubmit) {
                ToastUtils.showToast("地址信息-详细地址异常");
            }
            return;
        }
        // For example, province "P", city "C", empty county, township "T" and detail "No.5" give
        // "PCTNo.5".
        String input = joinNonEmpty(provinceName, cityName, countyName, townName, inputAddressEdit.getText().toString());

        // The query carries the joined address, the last fix from lastLocation and a fixed "1000"
        // argument. The answer arrives in addressToLocCallback.
        AgentRequests.queryDistanceByMap(addressToLocCallback,
                input,
                String.valueOf(lastLocation[0]),
                String.valueOf(lastLocation[1]),
                "1000");


    }

    /**
     * Second step of submit. A missing body, result false or missing data closes the loading
     * dialog and stops. Codes -30 and -28 show the server message in a LocationFarDialog, and
     * other failures show a toast. On success the address point is copied into submitBean and
     * submitAddressChange is sent with every field from the bean.
     */
    private ResponseCallback2<AddressToLocReq, AddressToLocRes> addressToLocCallback =
            new ResponseCallback2<AddressToLocReq, AddressToLocRes>() {


        @Override
        public void onErrorMsg(AddressToLocReq addressToLocReq) {
            dismissLoadingDialog();
            super.onErrorMsg(addressToLocReq);
        }

        @Override
        public void onTrueMsg(AddressToLocReq request, AddressToLocRes response) {
            AddressToLocRes.Response body = response.getBody();
            if (body == null) {
                dismissLoadingDialog();
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                dismissLoadingDialog();
                if (body.getCode() == -30 || body.getCode() == -28) {
                    LocationFarDialog.create()
                            .title("提示")
                            .message(body.getMessage())
                            .okButton("我知道了", (view, dialog) -> {
                                dialog.dismissAllowingStateLoss();
                            })
                            .show(activity);
                } else {
                    String msg = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                }
                return;
            }

            if (body.getData() == null) {
                dismissLoadingDialog();
                ToastUtils.showToast("暂无数据");
                return;
            }

            // Parsing and then formatting again turns the server strings into plain double text.
            double latitude = Double.parseDouble(body.getData().getLatitude());
            double longitude = Double.parseDouble(body.getData().getLongitude());
            // The fresh point is copied into submitBean, so this request sends it as addrLatitude
            // and addrLongitude.
            submitBean.setAddrLatitude(String.valueOf(latitude));
            submitBean.setAddrLongitude(String.valueOf(longitude));

            // Clears the debounce time so the user can submit again right after this round
            // completes.
            lastSubmitTime = 0;
            AgentRequests.submitAddressChange(submitCallback,
                    normType,
                    submitBean.getAgentArea(),//总面积
                    submitBean.getStorageArea(),//包裹面积
                    submitBean.getImgs(),//图片
                    submitBean.getSiteTown(),
                    submitBean.getSiteTownName(),
                    submitBean.getSiteVillage(),//多个用‘,’分割
                    submitBean.getSiteVillageName(),//多个用‘,’分割
                    submitBean.getProvince(),
                    submitBean.getCity(),
                    submitBean.getCounty(),
                    submitBean.getStreetName(),//乡镇街道名
                    submitBean.getSettledAddr(),//定位名
                    submitBean.getAddress(),//详细地址
                    String.valueOf(submitBean.getLatitude()),//定位纬度
                    String.valueOf(submitBean.getLongitude()),//定位经度
                    submitBean.getAddrLatitude(),
                    submitBean.getAddrLongitude());



        }
    };

    /**
     * Final step. The loading dialog is closed before the body is inspected. Codes -30, -28 and
     * -33 show LocationFarDialog. A successful result with code 0 means nothing changed and the
     * screen stays open. Any other success marks AgentInfoFragment for reload, opens the detail
     * route with the norm type, login info and a firstedit flag under request code 101, and
     * finishes this screen.
     */
    private ResponseCallback2<StoreAgentAddressReq, StoreAgentApplyRes> submitCallback =
            new ResponseCallback2<StoreAgentAddressReq, StoreAgentApplyRes>() {

        @Override
        public void onErrorMsg(StoreAgentAddressReq storeAgentAddressReq) {
            dismissLoadingDialog();
            super.onErrorMsg(storeAgentAddressReq);
        }


        @Override
        public void onTrueMsg(StoreAgentAddressReq update, StoreAgentApplyRes res) {
            dismissLoadingDialog();
            StoreAgentApplyRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                if (body.getCode() == -30 || body.getCode() == -28 || body.getCode() == -33) {
                    LocationFarDialog.create()
                            .title("提示")
                            .message(body.getMessage())
                            .okButton("我知道了", (view, dialog) -> {
                                dialog.dismissAllowingStateLoss();
                            })
                            .show(activity);
                } else {
                    String msg = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                }
                return;
            }
            if (body.getCode() == 0) {
                ToastUtils.showToast("未修改任何信息，请您修改后再提交");
                return;
            }
            ToastUtils.showToast("提交成功");
            AgentInfoFragment.needsReload = true;
            RouterHelper.getInstance().build("/agent/update_agent_address_detail")
                    .withInt(KEY_NORM_TYPE,normType)
                    .withSerializable(KEY_LOGIN_INFO, loginInfo)
                    .withBoolean("firstedit", true)
                    .navigation(activity, 101);
            finish();


        }
    };

    /**
     * Loads the saved address in showing mode. It fills the region, ids and addresses much like
     * fillAddressFromLogin, without touching lastLocation. It then binds the read-only layout for
     * the norm type, replacing the editable one set by setStoreType. Norm type -1 binds no layout.
     */
    private ResponseCallback2<StoreAgentAddressReq, StoreAgentAddressRes> addressDetailCallback = new ResponseCallback2<StoreAgentAddressReq, StoreAgentAddressRes>() {



        @Override
        public void onTrueMsg(StoreAgentAddressReq request, StoreAgentAddressRes response) {
            StoreAgentAddressRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            if (body.getData() == null) {
                return;
            }

            StoreAgentAddressRes.Data data = body.getData();
            cityName = StringUtils.nullToEmpty(data.getCityName());
            countyName = StringUtils.nullToEmpty(data.getCountyName());
            provinceName = StringUtils.nullToEmpty(data.getProvinceName());
            townName = StringUtils.nullToEmpty(data.getTown());
            String address = StringUtils.nullToEmpty(data.getAddress());
            String gpsAddress = StringUtils.nullToEmpty(data.getSettledAddr());
            cityId = StringUtils.nullToEmpty(data.getCity());
            countyId = StringUtils.nullToEmpty(data.getCounty());
            provinceId = StringUtils.nullToEmpty(data.getProvince());
            String location;
            if (StringUtils.isEmpty(townName)) {
                location = joinNonEmptyWithDash(provinceName, cityName, countyName);
            } else {
                location = joinNonEmptyWithDash(provinceName, cityName, countyName, townName);
            }
            locationText.setText(location);
            gpsAddressText.setText(gpsAddress);
            inputAddressEdit.setText(address);

            // Each bind method indexes the response images up to its slot count.
            if (normType == 2) {
                bindBaseInfo(data);
            } else if (normType == 3) {
                bindRuralInfo(data);
            }  else if (normType == 1) {
                bindCooperationInfo(data);
            } else if (normType == 0) {
                bindStandardInfo(data);
            }
        }
    };

    /**
     * True only when fine location permission is granted and the system location switch is on.
     * With silent false a failure also requests the permission under request code 9.
     */
    private boolean checkLocationPermission(boolean silent) {
        //检查定位权限和定位开关是否打开
        if (PermissionUtil.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) && isLocationEnabled()) {
            return true;
        } else {
            if (!silent) PermissionUtil.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, 9);
            return false;
        }
    }

    /**
     * From KitKat on it reads LOCATION_MODE, and a missing setting counts as off. Older releases
     * count location as on when the allowed-providers string is non-empty.
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }




    /**
     * super.onResume is wrapped by ActivityInfo resume and end calls keyed by the class name.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Registers for EventBus so sticky events reach onEvent, and reads the optional extras; any
     * missing extra keeps its field default. The layout set here supplies every view that initData
     * looks up.
     */
    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        if (getIntent().hasExtra(KEY_LOGIN_INFO)) {
            if (getIntent().getSerializableExtra(KEY_LOGIN_INFO) != null) {
                loginInfo = ((LoginRes.Response. DataBean) (getIntent().getSerializableExtra(KEY_LOGIN_INFO)));
            }
        }
        if (getIntent().hasExtra(KEY_ADDRESS_INFO)) {
            if (getIntent().getSerializableExtra(KEY_ADDRESS_INFO) != null) {
                addressChangeBean = ((AddressChangeBean) (getIntent().getSerializableExtra(KEY_ADDRESS_INFO)));
            }
        }
        // The null check goes through getSerializableExtra, which boxes the int; getIntExtra then
        // reads it with -1 as the fallback.
        if (getIntent().hasExtra(KEY_NORM_TYPE)) {
            if (getIntent().getSerializableExtra(KEY_NORM_TYPE) != null) {
               normType = getIntent().getIntExtra(KEY_NORM_TYPE,-1);
            }
        }
        showingMode = getIntent().getBooleanExtra(KEY_SHOWING_MODE, false);
        setContentView(R.layout.activity_store_address_change);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("修改地址");
        // Starts the page-open fix that fills the current coordinates and address. It is the
        // fallback for photo positions when the per-tap fix fails or is zero.
        locationHelper = new LocationHelper(getApplication());
        locationHelper.startLocation(locationListener);
    }

    /**
     * Returns a new StoreAddressPresenter bound to this view.
     */
    @Override
    public StoreAddressPresenter getModel() {
        return new StoreAddressPresenter(this);
    }

    @Override
    public StandAddressModel createPresenter() {
        return new StandAddressModel();
    }

    @Override
    public StandAddressView getView() {
        return this;
    }



    /**
     * Empty results show a toast chosen by the third argument. Town results replace the cached
     * list and open the picker. Village results, unless that argument is 2, rebuild the source and
     * display lists, clear the previous village selection and open the picker.
     */
    @Override
    public void onAreasLoaded(String requestType, int provinceId, List<QueryAreasRes.Response.Data> areas) {
        if (CollectionUtils.isEmpty(areas)) {
            if (provinceId == 2) {
                ToastUtils.showToast("所在村组无补贴，不可覆盖其他村组。");
            } else {
                ToastUtils.showToastRes(R.string.store_no_cover_village);
            }
        } else {
            if (requestType.equals("town")) {

                townList.clear();
                townList.addAll(areas);

                showTownDialog(townList);
            } else {

                // Each area becomes an unselected VillageItemBean carrying its id, name and
                // subsidy flag.
                if (provinceId != 2) {

                    villageSourceList.clear();
                    selectedVillageList.clear();

                    List<VillageItemBean> generate = new ArrayList<>();
                    int len = areas.size();
                    for (int i = 0; i < len; i++) {
                        QueryAreasRes.Response.Data area = areas.get(i);
                        villageSourceList.add(area);
                        VillageItemBean itemBean = new VillageItemBean(area.getId(), area.getName(), area.getIsSubsidize(), false);
                        generate.add(itemBean);
                    }
                    villageList.clear();
                    villageList.addAll(generate);
                    // allVillageList is only added to and never cleared here, so it keeps items
                    // from every village query.
                    allVillageList.addAll(generate);

                    showVillageDialog(villageList);
                }
            }
        }
    }

    /**
     * Created in initActionBar and released in onDestroy.
     */
    private LocationHelper locationHelper;
    /**
     * Page-open fix, stored as the current coordinates and address.
     */
    private final LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationSuccess(AMapLocation location) {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            currentAddress = location.getAddress();
        }

        @Override
        public void onLocationFailed() {
            ToastUtils.showToast("定位失败, 请重试");
        }
    };
    /**
     * Fix requested on each photo-slot tap. On failure it copies the page-open values, so
     * saveImageInfo and the watermark still get a position when one exists.
     */
    private final LocationHelper.LocationCallback fallbackLocationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationSuccess(AMapLocation location) {
            gpsLatitude = location.getLatitude();
            gpsLongitude = location.getLongitude();
            gpsAddress = location.getAddress();
        }

        @Override
        public void onLocationFailed() {
            gpsLatitude = currentLatitude;
            gpsLongitude = currentLongitude;
            gpsAddress = currentAddress;
        }
    };

    /**
     * Part of the view interface; it does nothing here.
     */
    @Override
    public void bindStoreType(QueryTypeRes.Response.DataBean type) {

    }

    /**
     * Part of the view interface; it does nothing here.
     */
    @Override
    public void onAuditStatusChanged(int code, int type, String msg) {

    }



}
