/*
 * Screen where a store picks one of four standardization types (codes 0 to 3), photographs the
 * items that type requires, fills in areas and, for type 3, a township and villages, then submits
 * an application through the presenter. initData binds the views and asks the presenter for the
 * store's type; bindStoreType then renders the current state and decides whether the audit card or
 * a submission form is shown. A type tab goes through switchType and applyType, which rebuild the
 * photo rows and clear that type's stored images. Tapping a photo row opens a camera or gallery
 * popup, records imageIndex and starts a location fix; onActivityResult then compresses,
 * watermarks and Base64-encodes the picture and stores it for that row. submitApplication checks
 * the inputs, turns the stored images into request beans and hands everything to the presenter.
 */
package com.prisalin.agentapp2.function.standardization;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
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
import com.prisalin.agentapp2.RealNameDialogHelper;
import com.prisalin.agentapp2.GpsStatusUtil;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.mine.activity.map.LocationItemBean;
import com.prisalin.agentapp2.StoreAddressPresenter;
import com.prisalin.agentapp2.LocationHelper;
import com.prisalin.agentapp2.StandAddressModel;
import com.prisalin.agentapp2.ClickUtils;
import com.prisalin.agentapp2.StandAddressView;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.UriUtils;
import com.prisalin.agentapp2.stock.common.dialog.SelectableListDialog;
import com.prisalin.agentapp2.BitmapUtil;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.FileUtil2;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.QueryTypeReq;
import com.prisalin.loginmodule.bean.QueryTypeRes;
import com.prisalin.loginmodule.bean.StoreAgentApplyReq;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;
import com.prisalin.modulemarketbase.constant.IntentConstant;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class StoreStandardizationActivity extends
        BaseMvpActivity<StoreAddressPresenter, StandAddressView, StandAddressModel>
        implements StandAddressView {

    /**
     * Red dot on the real-name row; onResume shows it only when RealNameDialogHelper.realNameState
     * is 2.
     */
    private ImageView uploadRedPoint;
    /**
     * Label of the store's current type. Its text also serves as state: the tab click handlers
     * read it back and compare it with string resources to decide whether a switch is refused.
     */
    private TextView storeCurrentStatus;
    /**
     * Status of the latest application. bindStoreType sets it in the same colour as
     * storeCooperationType.
     */
    private TextView storeCooperationStatus;
    private TextView storeCooperationType;

    /**
     * Row of type tabs. bindStoreType hides it, together with its divider, while the latest
     * application has status 0.
     */
    private LinearLayout llStandardBaseStoreType;
    private View viewDivideStandardType;

    private TextView tvStoreTypeCooperation;
    private TextView tvStoreTypeBase;
    private TextView tvStoreTypeStandard;
    /**
     * Tab for type 3. It sits at index 3 of typeTextViews, so highlightTypeTab can address it by
     * the type code.
     */
    private TextView rvStoreTypeRural;

    private View viewDownlineStoreTypeCooperation;
    private View viewDownlineStoreTypeBase;
    private View viewDownlineStoreTypeStandard;
    private View viewDownlineStoreTypeRural;

    /**
     * Audit status card. setSubmitViewsVisible always gives it the opposite visibility of the
     * submission form.
     */
    private RelativeLayout rlCooperationStatus;
    private ImageView  rvStoreStandardizationCooperationStatusIcon;
    private TextView tvStoreStandardizationCooperationStatusTip;
    private TextView tvCooperationStatusReason;
    /**
     * Retry button. showCooperationStatus makes it visible only for status 1; its click rebuilds
     * the form for the same storeType.
     */
    private Button btInvalidState;

    /**
     * Container of the six photo rows that the setup*Layout methods fill and hide.
     */
    private RelativeLayout rlStandardBase;
    // 第一个需求点的UI
    private RelativeLayout rlCooperationPic01;
    private TextView tvCooperationPic01Title;
    private TextView tvCooperationPic01Content;
    private ImageView ivCooperationPic01Left;
    private ImageView ivCooperationPic01Right;

    // 第二个需求点的UI
    private RelativeLayout rlCooperationPic02;
    private TextView tvCooperationPic02Title;
    private TextView tvCooperationPic02Content;
    private ImageView ivCooperationPic02Left;
    private ImageView ivCooperationPic02Right;

    // 第三个需求点的UI
    private RelativeLayout rlCooperationPic03;
    private TextView tvCooperationPic03Title;
    private TextView tvCooperationPic03Content;
    private ImageView ivCooperationPic03Left;
    private ImageView ivCooperationPic03Right;

    // 第四个需求点的UI
    private RelativeLayout rlCooperationPic04;
    private TextView tvCooperationPic04Title;
    private TextView tvCooperationPic04Content;
    private ImageView ivCooperationPic04Left;
    private ImageView ivCooperationPic04Right;

    // 第五个需求点的UI
    private RelativeLayout rlCooperationPic05;
    private TextView tvCooperationPic05Title;
    private TextView tvCooperationPic05Content;
    private ImageView ivCooperationPic05Left;
    private ImageView ivCooperationPic05Right;

    // 第六个需求点的UI
    private RelativeLayout rlCooperationPic06;
    private TextView tvCooperationPic06Title;
    private TextView tvCooperationPic06Content;
    private ImageView ivCooperationPic06Left;
    private ImageView ivCooperationPic06Right;


    /**
     * Total store area. validateInputs and submitApplication read it with Integer.parseInt, so it
     * is handled as a whole number of m².
     */
    private EditText etTotalAreaContent;
    private EditText etTotalAreaPackageContent;
    private RelativeLayout rlStoreInformation;

    private TextView tvStoreInfoLocation;
    /**
     * onCheckedChanged in initData sets deductionIndex to 1 for the yes button and to 0 for the no
     * button.
     */
    private MultiLineRadioGroup rgDeductionIndex;

    /**
     * Return-visit section. showReplayInfo and the base and standard layouts decide whether it is
     * shown.
     */
    private RelativeLayout rlReplayInformation;
    private TextView tvReplayInfoStatus;
    private TextView tvReplayInfoReason;
    private TextView tvReplayInfoTime;

    private RelativeLayout rlStoreInfoVillage;
    private RelativeLayout rlStoreInfoTownShip;
    private TextView tvStoreInfoVillage;
    private TextView tvStoreInfoTownShip;
    private TextView tvStoreConfirmSubmit;
    private TextView storeAuthenticateStatus;
    private RelativeLayout rlDeductionIndex;

    //需求点所要用到的UI集合
    private RelativeLayout[] itemLayouts;
    private TextView[] itemTitles;
    private TextView[] itemHints;
    private ImageView[] itemLeftImages;
    private ImageView[] itemRightImages;
    /**
     * Row whose photo is pending. It stays -1 until a row is tapped, and picture handling stops
     * without saving while it is still -1.
     */
    private int imageIndex = -1;
    /**
     * Code of the type being edited: 0, 1, 2 or 3. It picks the validation rules, the image array
     * and the tab index. Before bindStoreType or a tab click it is -1.
     */
    private int storeType = -1;
    private TextView tvReplayItemTitle;
    private TextView tvReplayInfoConfirmSubmit;
    /**
     * Store's current type from the server, -1 until bindStoreType runs. showReplayInfo and the
     * base and standard layouts compare against it.
     */
    private int normType = -1;
    /**
     * Request codes. onActivityResult uses them to tell the camera, gallery, authentication and
     * return-visit results apart.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x100;
    private static final int REQUEST_ALBUM_REQUEST_CODE = 0x200;
    private static final int REQUEST_AUTH = 0x900;
    private static final int REQUEST_VISIT_STORE = 0x6;
    /**
     * Camera output target. openCamera sets it before launching, and onActivityResult reads the
     * file back from it.
     */
    private Uri pictureUri;
    /**
     * Rebuilt from scratch on each submit that passes validation.
     */
    private List<StoreAgentApplyReq.Request.ImagesBean> imagesData;
    /**
     * Coordinates from a general location fix (onceLocationListener or locateInto). They serve as
     * fallback when the per-photo fix is missing.
     */
    private double latitude;
    private double longitude;
    /**
     * Address from the fix started on each photo tap. It is drawn into the watermark and stored
     * with each image.
     */
    private String sAddress;
    /**
     * Stored images for each type, keyed by row position: entranceGuardArray for type 1,
     * checkPointArray for type 3, baseArray for type 2 and standardArray for type 0. saveImageBean
     * writes to the one matching storeType.
     */
    private SparseArray<StoreImageBean> entranceGuardArray = new SparseArray<>();
    private SparseArray<StoreImageBean> checkPointArray = new SparseArray<>();
    private SparseArray<StoreImageBean> baseArray = new SparseArray<>();
    private SparseArray<StoreImageBean> standardArray = new SparseArray<>();
    /**
     * Set to 0 again by onRetryCooperationClick and by submitApplication for every type except 1.
     */
    private int deductionIndex = 0; // 0 表示 否     1 表示 是
    /**
     * Cache of townships. Once it is filled, onTownClick opens the picker without a new query;
     * setupRuralLayout empties it.
     */
    private List<QueryAreasRes.Response.Data> townData = new ArrayList<>();
    private List<QueryAreasRes.Response.Data> villageData = new ArrayList<>();
    private String[] townNames;
    /**
     * Return-visit id from the server, -1 until replay info arrives. The base and standard layouts
     * show the section only when it is above 0.
     */
    private int replayId = -1;
    private LocationHelper mLocationHelper;
    /**
     * Coordinates from the fix started on each photo tap. saveImageBean prefers them over
     * latitude/longitude, and coordOrDefault uses them as fallback on submit.
     */
    private double latitudeInto;
    private double longitudeInto;
    /**
     * Lock flags set in bindStoreType. onBaseClick and onRuralClick check them before the
     * type-change rule and show showRuralBaseTip instead of switching.
     */
    private boolean isForbidBase = false;
    private boolean isForbidCheckPoint = false;
    /**
     * Village options for the chosen township. Clearing it makes the next village tap query the
     * server again.
     */
    private List<VillageItemBean> checkPointItems = new ArrayList<>();
    private List<VillageItemBean> checkPointCompleteItems = new ArrayList<>();
    /**
     * Villages the user picked. submitApplication joins their ids and names with commas.
     */
    private List<VillageItemBean> checkPointItemsSelected = new ArrayList<>();
    /**
     * Chosen township list. Only its first element is used as the township for queries and for the
     * request.
     */
    private List<QueryAreasRes.Response.Data> nowTownData = new ArrayList<>();
    // 水印参数，允许从相册选图时为 false
    private boolean watermarkBoolean = true;
    // 地址修改审核中
    private boolean isAuditing;
    /**
     * Renders the server's type data. It maps the current type to a label, shows the real-name
     * state, and then either renders the latest application or, on first use, opens the type 1
     * form. The local normType shadows the field until it is copied across.
     */
    @Override
    public void bindStoreType(QueryTypeRes.Response.DataBean dataBean) {
        // 当前类型
        int normType = dataBean.getCurrentNormType();
        // 当前状态
        String currentStatus = getString(R.string.store_standardization_type_default);

        // Codes map to labels: 0 standard, 1 cooperation, 2 base, 3 rural. Any other value keeps
        // the default label, which the first-submission branch below checks for.
        if (normType == 0) {
            currentStatus = getString(R.string.store_standardization_type_standard);
        } else if (normType == 1) {
            currentStatus = getString(R.string.store_standardization_type_cooperation);
        } else if (normType == 2) {
            currentStatus = getString(R.string.store_standardization_type_base);
        } else if (normType == 3) {
            currentStatus = getString(R.string.store_standardization_type_rural);
        }
        // Kept so showReplayInfo and the base and standard layouts can compare the current type
        // with the type being edited.
        this.normType = normType;
        storeCurrentStatus.setText(currentStatus);

        // 实名认证状态
        if (dataBean.getRealNameStatus() == 1) {
            storeAuthenticateStatus.setText(getString(R.string.authentication_status_have));
            storeAuthenticateStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            storeAuthenticateStatus.setText(getString(R.string.authentication_status_none));
            storeAuthenticateStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        }

        // 标识是否曾进行过资料上传
        if (dataBean.getLatest() != null) {
            // 获取类型
            int subNorType = dataBean.getLatest().getNormType();

            // Type label of the latest application. A code outside 0 to 3 keeps the choose_type
            // text.
            String type = getString(R.string.choose_type);

            if (subNorType == 0) {
                type = getString(R.string.store_standardization_type_standard);
            } else if (subNorType == 1) {
                type = getString(R.string.store_standardization_type_cooperation);
            } else if (subNorType == 2) {
                type = getString(R.string.store_standardization_type_base);
            } else if (subNorType == 3) {
                type = getString(R.string.store_standardization_type_rural);
            }

            // 记录一下门店类型
            storeType = subNorType;

            // 获取上传状态
            int status = dataBean.getLatest().getStatus();

            // Colour and text by status: 0 is checking in blue and also hides the tabs, 1 is
            // failed in red, 2 is success in blue; any other value keeps the not-checked text in
            // black.
            String content = getString(R.string.store_standardization_status_not_check);
            int contentColor = ContextCompat.getColor(this, R.color.color_black_22);

            if (status == 0) {
                content = getString(R.string.store_standardization_status_checking);
                contentColor = ContextCompat.getColor(this, R.color.color_blue_02);
                llStandardBaseStoreType.setVisibility(View.GONE);
                viewDivideStandardType.setVisibility(View.GONE);
            } else if (status == 1) {
                content = getString(R.string.store_standardization_status_check_fail);
                contentColor = ContextCompat.getColor(this, R.color.color_red_fe);
            } else if (status == 2) {
                content = getString(R.string.store_standardization_status_check_success);
                contentColor = ContextCompat.getColor(this, R.color.color_blue_02);
            }
            storeCooperationStatus.setText(content);
            storeCooperationType.setText(type);

            storeCooperationStatus.setTextColor(contentColor);
            storeCooperationType.setTextColor(contentColor);

            // 是否需要进行锁定
            if (normType == 3 && status == 2){
                isForbidBase = true;
            } else if (normType == 2){
                isForbidCheckPoint = true;
            } else {
                isForbidBase = false;
                isForbidCheckPoint = false;
            }

            highlightTypeTab(storeType);

            // A null or empty audit result is passed on as an empty string.
            showCooperationStatus(status, StringUtils.isEmpty(dataBean.getLatest().getAuditResult()) ? "" : dataBean.getLatest().getAuditResult());
            // The return-visit title is formatted with the current type's label, not with the
            // applied-for type.
            tvReplayItemTitle.setText(String.format(getString(R.string.store_replay_item_title), currentStatus));

            // Uses storeType, the latest application's type, together with its status.
            showReplayInfo(storeType, status, dataBean.getReplayRes());
        } else {
            /**
             * 首次提交资料
             */
            if (currentStatus.equals(getString(R.string.store_standardization_type_default))) {
                // 选择加盟类型并提示弹窗
                switchType(1);
                showNoTypeTip();
            }
        }
    }

    @SensorsDataInstrumented
    private void onTakePhotoClick(PopupWindow popupWindow, View v) {
        openCamera();
        popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPickPhotoClick(PopupWindow popupWindow, View v) {
        openGallery();
        popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 乡镇选择
     * @param data 乡镇列表
     */
    private void onTownsSelected(List<QueryAreasRes.Response.Data> data) {
        showTowns(data);
    }

    /**
     * 村组选择
     * @param data 村组列表
     */
    private void onVillagesSelected(List<VillageItemBean> data) {
        showVillages(data);
    }

    /**
     * Order matters: the tab is highlighted, storeType is set, applyType rebuilds the form and
     * clears that type's images, and then the presenter is given the new type.
     */
    private void switchType(int targetType) {
        highlightTypeTab(targetType);

        storeType = targetType;

        applyType(storeType);

        presenter.setStoreType(storeType);

    }

    /**
     * Returns the fallback when the stored coordinate parses to zero. Example: value "0.0" with
     * fallback 30.5 gives "30.5"; value "31.2" is returned as is.
     */
    private String coordOrDefault(String value, double fallback) {
        return Double.parseDouble(value) == 0 ? String.valueOf(fallback) : value;
    }

    /**
     * A null list is ignored and keeps the previous choice. Otherwise the selection is replaced
     * and the township names are shown joined by commas.
     */
    private void  showTowns(List<QueryAreasRes.Response.Data> datas) {
        if (datas == null) return ;

        nowTownData.clear();
        nowTownData.addAll(datas);
        String townName = EditTextUtils.joinBy(nowTownData, ",", e -> e.getName());
        tvStoreInfoTownShip.setText(townName);

        // 重置村组
        clearVillageSelection();
    }

    /**
     * Checks the inputs for storeType and stops at the first failure with a toast. Types 0, 2 and
     * 3 need both areas filled, a package area of at least 10 and a package area below the total;
     * for example total 50 with package 10 passes, and package 50 fails. Each type then needs its
     * photo count: 2 for type 1, 3 for type 3, 4 for type 2, 6 for type 0. Any other storeType
     * passes.
     */
    private boolean validateInputs() {
        // 合作店的设置
        if (storeType == 1) {
            // size() counts distinct row positions that have an image, so retaking a photo of the
            // same row does not raise the count.
            if (entranceGuardArray.size() >= 0 &&  entranceGuardArray.size() < 2) {
                ToastUtils.showToast(getString(R.string.store_select_pic_tip));
                return false;
            }
        if (deductionIndex == -1) {
                ToastUtils.showToast(getString(R.string.please_select_deduction_index));
                return false;
            }
        }  else if (storeType == 3) {// 农村店的设置
            // Type 3 also needs a township, and both a village text and a non-empty selected list.
            // clearVillageSelection empties only the text, and that alone is enough to block
            // submission.
            if (nowTownData.isEmpty()) {
                ToastUtils.showToast(getString(R.string.please_select_township));
                return false;
            } else if (StringUtils.isEmpty(tvStoreInfoVillage.getText().toString()) || CollectionUtils.isEmpty(checkPointItemsSelected)) {
                ToastUtils.showToast(getString(R.string.please_select_village));
                return false;
            } else if (StringUtils.isEmpty(etTotalAreaContent.getText().toString().trim())) {
                ToastUtils.showToast("请填写门店总面积");
                return false;
            } else if (StringUtils.isEmpty(etTotalAreaPackageContent.getText().toString().trim())) {
                ToastUtils.showToast("请填写包裹存放区面积");
                return false;
            } else if (Integer.parseInt(etTotalAreaPackageContent.getText().toString().trim()) < 10) {
                ToastUtils.showToast("包裹存放区面积应不小于10m²");
                return false;
            } else if (Integer.parseInt(etTotalAreaPackageContent.getText().toString().trim()) >=
                    Integer.parseInt(etTotalAreaContent.getText().toString().trim())) {
                ToastUtils.showToast("包裹存放区面积应小于门店总面积");
                return false;
            }
            // Three images, for rows 0 to 2, the rows setupRuralLayout shows.
            if (checkPointArray.size() >= 0 &&  checkPointArray.size() < 3) {
                ToastUtils.showToast(getString(R.string.store_select_pic_tip));
                return false;
            }
        } else if (storeType == 2) {
            if (StringUtils.isEmpty(etTotalAreaContent.getText().toString().trim())) {
                ToastUtils.showToast("请填写门店总面积");
                return false;
            } else if (StringUtils.isEmpty(etTotalAreaPackageContent.getText().toString().trim())) {
                ToastUtils.showToast("请填写包裹存放区面积");
                return false;
            } else if (Integer.parseInt(etTotalAreaPackageContent.getText().toString().trim()) < 10) {
                ToastUtils.showToast("包裹存放区面积应不小于10m²");
                return false;
            } else if (Integer.parseInt(etTotalAreaPackageContent.getText().toString().trim()) >=
                    Integer.parseInt(etTotalAreaContent.getText().toString().trim())) {
                ToastUtils.showToast("包裹存放区面积应小于门店总面积");
                return false;
            }
            // Four images, for rows 0 to 3, the rows setupBaseLayout shows.
            if (baseArray.size() >= 0 &&  baseArray.size() < 4) {
                ToastUtils.showToast(getString(R.string.store_select_pic_tip));
                return false;
            }
        } else if (storeType == 0) {
            if (StringUtils.isEmpty(etTotalAreaContent.getText().toString().trim())) {
                ToastUtils.showToast("请填写门店总面积");
                return false;
            } else if (StringUtils.isEmpty(etTotalAreaPackageContent.getText().toString().trim())) {
                ToastUtils.showToast("请填写包裹存放区面积");
                return false;
            } else if (Integer.parseInt(etTotalAreaPackageContent.getText().toString().trim()) < 10) {
                ToastUtils.showToast("包裹存放区面积应不小于10m²");
                return false;
            } else if (Integer.parseInt(etTotalAreaPackageContent.getText().toString().trim()) >=
                    Integer.parseInt(etTotalAreaContent.getText().toString().trim())) {
                ToastUtils.showToast("包裹存放区面积应小于门店总面积");
                return false;
            }
            // All six rows must be filled for type 0.
            if (standardArray.size() >= 0 &&  standardArray.size() < 6) {
                ToastUtils.showToast(getString(R.string.store_select_pic_tip));
                return false;
            }
        }
        return true;
    }
    /**
     * 村组选择
     * @param datas 已选的村组列表
     */
    private void showVillages(List<VillageItemBean> datas) {
        // The identity check stops the list from being cleared when the dialog passes back this
        // same instance; clearing it first would empty the data before addAll.
        if (checkPointItemsSelected != datas) {
            checkPointItemsSelected.clear();
            if (datas != null) {
                checkPointItemsSelected.addAll(datas);
            }
        }
        // The text is built from the list the picker passed in; validateInputs later checks it.
        String villageName = EditTextUtils.joinBy(datas, ",", e -> e.getVillageName());
        tvStoreInfoVillage.setText(villageName);
    }

    /**
     * Returns true when the tapped type should be refused; every caller shows showChangeTip and
     * stops on true. An empty current label refuses everything, and the default or cooperation
     * label allows everything. Rural allows rural, base and standard; base allows base and
     * standard; standard allows only standard. Example: current base and tap standard gives false,
     * so the switch goes ahead.
     */
    private boolean isTypeChangeAllowed(String currentType, String targetTypeString) {
        if (StringUtils.isEmpty(currentType)) return true;

        if (currentType.equals(getString(R.string.store_standardization_type_default))){
            return false;
        }

        if (currentType.equals(getString(R.string.store_standardization_type_cooperation))){
            return false;
        }

        if (currentType.equals(getString(R.string.store_standardization_type_rural))) {
            if (targetTypeString.equals(getString(R.string.store_standardization_type_rural)) ||
                    targetTypeString.equals(getString(R.string.store_standardization_type_base)) ||
                    targetTypeString.equals(getString(R.string.store_standardization_type_standard))) {
                return false;
            }
        }

        if (currentType.equals(getString(R.string.store_standardization_type_base))) {
            if (targetTypeString.equals(getString(R.string.store_standardization_type_base)) ||
                    targetTypeString.equals(getString(R.string.store_standardization_type_standard))) {
                return false;
            }
        }

        if (currentType.equals(getString(R.string.store_standardization_type_standard))) {
            return !targetTypeString.equals(getString(R.string.store_standardization_type_standard));
        }

        return true;
    }

    private void showRuralBaseTip() {
        // Shown instead of a switch when isForbidBase or isForbidCheckPoint blocks the tapped tab.
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        String message = activity.getString(R.string.store_apply_rural_and_base_tip);
        String okTip = activity.getString(R.string.store_button_ok);
        dialog.setMessage(message);
        dialog.setPositiveButton(okTip, v -> {
            dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        dialog.show();
    }

    /**
     * Drops the village options and text but keeps checkPointItemsSelected. The empty text still
     * blocks submission until villages are picked again.
     */
    private void clearVillageSelection() {
        villageData.clear();
        checkPointItems.clear();
        tvStoreInfoVillage.setText("");
    }

    private void showChangeTip() {
        // Shown when isTypeChangeAllowed refuses the tapped type; the positive button only
        // dismisses it.
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        String message = activity.getString(R.string.store_change_tip);
        String okTip = activity.getString(R.string.store_button_ok);
        dialog.setMessage(message);
        dialog.setPositiveButton(okTip, v -> {
            dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        dialog.show();
    }

    // ==================================== 图片压缩失败时直接处理并加水印 ====================================
    private void fallbackWatermark(String filePath) {
        // Used when Luban fails. It decodes a scaled copy of the original file, compresses it,
        // watermarks it, encodes it and stores it for imageIndex. A null at any step returns
        // silently and leaves the row unchanged.
        Bitmap srcBmp = BitmapUtil.decodeScaledBitmap(filePath, 150, 90);

        if (srcBmp == null) return ;

        // 图片压缩
        Bitmap bmp = BitmapUtil.compressBitmap(srcBmp, 200);

        if (bmp == null) return ;

        // Checked after decoding, so the work is dropped when no row is pending.
        if (imageIndex == -1) return ;

        // 添加水印
        Bitmap newBmp = ShuiyinUtil.drawMenDianInfo(bmp,sAddress, watermarkBoolean);

        // 图片转字符流
        String imageBase64 = Base64Utils.encodeBitmap(newBmp);

        // 添加数据
        saveImageBean(storeType, imageIndex, imageBase64);

        // 显示图片
        itemRightImages[imageIndex].setImageBitmap(newBmp);
    }

    /**
     * Explains on first use that no type has been chosen yet.
     */
    private void showNoTypeTip() {
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_store_no_have_type_tip, null);
        dialog.setContentView(v);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // The dialog takes three quarters of the screen width; for example 1080 px gives 810 px.
        lp.width = (getResources().getDisplayMetrics().widthPixels)  * 3 / 4; // 宽度为屏幕宽度的 3/4
        v.setLayoutParams(lp);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);

        dialog.show();

        // The listener is attached after show(); the button only dismisses the dialog.
        v.findViewById(R.id.tv_store_no_have_type_ok).setOnClickListener(v1 -> {
            dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v1);
            });
    }

    /**
     * Guards run in order: a pending address edit, GPS off (opens the settings), the real-name
     * label, then validateInputs. It then collects the type 3 area fields and the areas, builds
     * one image bean per required row and checks every coordinate. Only then does it send the
     * request through the presenter.
     */
    private void submitApplication() {
        // isAuditing comes from loadStoreType, when the server reports address edit status "0".
        if (isAuditing) {
            ToastUtils.showToast("当前门店有正在审核中的地址修改，不能进行身份认证");
            return;
        }
        if (!GpsStatusUtil.isGpsEnabled(this)) {
            GpsStatusUtil.openGpsSettings(this);
            return;
        }
        // Verification is read from the label text that bindStoreType or the authentication result
        // wrote.
        if (storeAuthenticateStatus.getText().toString().equals(getString(R.string.authentication_status_none))) {
            ToastUtils.showToast(getString(R.string.please_authentication));
            return;
        }
        if (!validateInputs()) {
            return;
        } else {
            String townCode = "", townName = "", villageName = "", villageIds = "";
            if (storeType == 3){
                // get(0) relies on validateInputs having required a non-empty nowTownData for type
                // 3.
                QueryAreasRes.Response.Data townItem = nowTownData.get(0);
                townCode = townItem.getId();
                townName = townItem.getName();

                List<String> ids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (VillageItemBean it : checkPointItemsSelected) {
                    ids.add(it.getVillageId());
                    names.add(it.getVillageName());
                }
                // Ids and names come out in the same order. For example, two villages give
                // "id1,id2" and "name1,name2".
                villageIds = ShelfNumberHelper.joinWithSeparator(ids, ",");
                villageName = ShelfNumberHelper.joinWithSeparator(names, ",");
            }

            // 总面积
            int totalArea = StringUtils.isEmpty(etTotalAreaContent.getText().toString()) ?
                    0 : Integer.parseInt(etTotalAreaContent.getText().toString());
            int totalPackageArea = StringUtils.isEmpty(etTotalAreaPackageContent.getText().toString()) ?
                    0 : Integer.parseInt(etTotalAreaPackageContent.getText().toString());


            // A fresh list on each attempt, so beans from an earlier failed attempt are not
            // resent.
            imagesData = new ArrayList<>();

            // These counts match the photo counts required in validateInputs. get(i) expects every
            // row from 0 up to loopSize - 1 to hold an image.
            int loopSize = 2;
            if (storeType == 1) {
                loopSize = 2;
            } else if (storeType == 3) {
                loopSize = 3;
            } else if (storeType == 2) {
                loopSize = 4;
            } else if (storeType == 0) {
                loopSize = 6;
            }

            for (int i = 0; i < loopSize; i++) {
                // 图片类型
               StoreAgentApplyReq.Request.ImagesBean bean = new StoreAgentApplyReq.Request.ImagesBean();
                // The image type is the row position as a string; for example the third row sends
                // "2".
                bean.setImageType(String.valueOf(i));
                if (storeType == 1) {
                    // Each coordinate falls back to latitudeInto or longitudeInto when the stored
                    // value is zero.
                    bean.setImgStream(entranceGuardArray.get(i).getImageStream());
                    bean.setLatitude(coordOrDefault(entranceGuardArray.get(i).getImageLatitude(), latitudeInto));
                    bean.setLongitude(coordOrDefault(entranceGuardArray.get(i).getImageLongitude(), longitudeInto));
                    bean.setPicAddress(entranceGuardArray.get(i).getPicAddress());
                } else if (storeType == 3) {
                    bean.setImgStream(checkPointArray.get(i).getImageStream());
                    bean.setLatitude(coordOrDefault(checkPointArray.get(i).getImageLatitude(), latitudeInto));
                    bean.setLongitude(coordOrDefault(checkPointArray.get(i).getImageLongitude(), longitudeInto));
                    bean.setPicAddress(checkPointArray.get(i).getPicAddress());
                } else if (storeType == 2) {
                    bean.setImgStream(baseArray.get(i).getImageStream());
                    bean.setLatitude(coordOrDefault(baseArray.get(i).getImageLatitude(), latitudeInto));
                    bean.setLongitude(coordOrDefault(baseArray.get(i).getImageLongitude(), longitudeInto));
                    bean.setPicAddress(baseArray.get(i).getPicAddress());
                } else if (storeType == 0) {
                    bean.setImgStream(standardArray.get(i).getImageStream());
                    bean.setLatitude(coordOrDefault(standardArray.get(i).getImageLatitude(),latitudeInto));
                    bean.setLongitude(coordOrDefault(standardArray.get(i).getImageLongitude(),longitudeInto));
                    bean.setPicAddress(standardArray.get(i).getPicAddress());
                }
                imagesData.add(bean);
            }

            // After the fallback, any coordinate that is still zero blocks the submit.
            boolean latLngIsEmpty = false;

            for (int i = 0; i < imagesData.size(); i++) {
                StoreAgentApplyReq.Request.ImagesBean bean = imagesData.get(i);

                double lat = Double.parseDouble(bean.getLatitude());
                double lng = Double.parseDouble(bean.getLongitude());

                if (lat == 0 || lng == 0) {
                    latLngIsEmpty = true;
                    break;
                }
            }

            // relocate refreshes latitude and longitude and the location text. latitudeInto
            // changes only on the next photo tap, so the user has to submit again.
            if (latLngIsEmpty) {
                ToastUtils.showToast(getString(R.string.store_location_data_is_null));
                relocate();
                return;
            }

            // Types other than cooperation have no deduction choice, so they always send 0.
            if (storeType != 1) {
                deductionIndex = 0;
            }

            // Sends the type, both areas, the deduction choice, the type 3 fields (empty strings
            // for other types) and the image beans.
            presenter.submitApply(storeType, totalArea, totalPackageArea, deductionIndex, townCode, townName, villageIds, villageName, imagesData);
        }
    }

    /**
     * true 时显示资料提交区域并隐藏审核状态，false 时相反
     */
    private void setSubmitViewsVisible(boolean v) {
        rlCooperationStatus.setVisibility(v ? View.GONE : View.VISIBLE);
        rlStandardBase.setVisibility(v ? View.VISIBLE : View.GONE);
        rlStoreInformation.setVisibility(v ? View.VISIBLE : View.GONE);
        tvStoreInfoLocation.setVisibility(v ? View.VISIBLE : View.GONE);
        tvStoreConfirmSubmit.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    /**
     * Status 0 shows only the submit button, and status 3 shows the reason and time. Statuses 1
     * and 2 hide all three; any other value leaves the views as they were.
     */
    private void showReplayStatus(int replayStatus, String replayTime, String replayReason) {
        switch (replayStatus) {
            case 0: // 未提交
                tvReplayInfoStatus.setText(getString(R.string.store_replay_status_no_submit));
                tvReplayInfoStatus.setTextColor(ContextCompat.getColor(this, R.color.color_yellow_f49));
                tvReplayInfoReason.setVisibility(View.GONE);
                tvReplayInfoTime.setVisibility(View.GONE);
                tvReplayInfoConfirmSubmit.setVisibility(View.VISIBLE);
                break;
            case 1: // 待审核
                tvReplayInfoStatus.setText(getString(R.string.store_replay_status_no_check));
                tvReplayInfoStatus.setTextColor(ContextCompat.getColor(this, R.color.color_yellow_f49));
                tvReplayInfoReason.setVisibility(View.GONE);
                tvReplayInfoTime.setVisibility(View.GONE);
                tvReplayInfoConfirmSubmit.setVisibility(View.GONE);
                break;
            case 2: // 已通过
                tvReplayInfoStatus.setText(getString(R.string.store_replay_status_passed));
                tvReplayInfoStatus.setTextColor(ContextCompat.getColor(this, R.color.color_smm_common_text_green));
                tvReplayInfoReason.setVisibility(View.GONE);
                tvReplayInfoTime.setVisibility(View.GONE);
                tvReplayInfoConfirmSubmit.setVisibility(View.GONE);
                break;
            case 3: // 未通过
                tvReplayInfoStatus.setText(getString(R.string.store_replay_status_pass_fail));
                tvReplayInfoStatus.setTextColor(ContextCompat.getColor(this, R.color.color_red_f81));
                tvReplayInfoReason.setText(replayReason);
                tvReplayInfoTime.setText(replayTime);
                tvReplayInfoReason.setVisibility(View.VISIBLE);
                tvReplayInfoTime.setVisibility(View.VISIBLE);
                tvReplayInfoConfirmSubmit.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only types 2 and 0 can show the section. It is visible when the store already has that type
     * or the latest application is pending. replayId is recorded whenever info exists, even while
     * the section stays hidden, so the base and standard layouts can show it later.
     */
    private void showReplayInfo(int entrance, int entranceStatus, QueryTypeRes.Response.DataBean.ReplayResBean replayInfo) {
        if (entrance == 2 || entrance == 0) {
            if (replayInfo != null) {
                if (normType == entrance || entranceStatus == 0) {
                    rlReplayInformation.setVisibility(View.VISIBLE);
                } else {
                    rlReplayInformation.setVisibility(View.GONE);
                }
                replayId = replayInfo.getReplayId();
                showReplayStatus(replayInfo.getStatus(), replayInfo.getAuditTime(), replayInfo.getUnpassReason());
            } else {
                rlReplayInformation.setVisibility(View.GONE);
            }
        } else {
            rlReplayInformation.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a full-screen focusable popup at the bottom of the window. watermarkBoolean is reset
     * to true on each open and set to false for the gallery-enabled rows (type 2 row 3, type 0
     * rows 0 and 5), even if the user then picks the camera. Types 1 and 3 never offer the
     * gallery.
     */
    private void showPhotoPopup(int position) {
        watermarkBoolean = true;
        View contentView = getLayoutInflater().inflate(R.layout.pop_standard_upload, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

        TextView tvTakePhoto = (TextView) contentView.findViewById(R.id.tv_photo_upload);
        TextView tvSelectPhoto = (TextView) contentView.findViewById(R.id.tv_picture_upload);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        if (storeType == 1) {
            tvSelectPhoto.setVisibility(View.GONE);
        } else if (storeType == 3) {
            tvSelectPhoto.setVisibility(View.GONE);
        } else if (storeType == 2) {
            // 基础店只有第 4 张图可从相册选择，其他图片必须拍照
            if (position == 3) {
                tvSelectPhoto.setVisibility(View.VISIBLE);
                watermarkBoolean = false;
            } else {
                tvSelectPhoto.setVisibility(View.GONE);
            }
        } else if (storeType == 0) {
            if (position == 0 || position == 5) {
                tvSelectPhoto.setVisibility(View.VISIBLE);
                watermarkBoolean = false;
            } else {
                tvSelectPhoto.setVisibility(View.GONE);
            }
        }
        tvTakePhoto.setOnClickListener(v -> {
            onTakePhotoClick(popupWindow, v);
        });

        tvSelectPhoto.setOnClickListener(v -> {
            onPickPhotoClick(popupWindow, v);
        });

        tvCancel.setOnClickListener(v -> {
            popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        // Anchored to the decor view so it covers the whole activity.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Stores one image for a row and overwrites any earlier image at that position. The
     * coordinates prefer the per-photo fix and the address prefers sAddress over the location
     * text. A type outside 0 to 3 stores nothing.
     */
    private void saveImageBean(int storeType, int position, String encodeBitmap) {
        StoreImageBean imageBean = new StoreImageBean();
        imageBean.setImageStream(encodeBitmap);

        // Example: latitudeInto is 0 and latitude is 31.2, so "31.2" is stored.
        imageBean.setImageLatitude(String.valueOf(latitudeInto == 0 ? latitude : latitudeInto));
        imageBean.setImageLongitude(String.valueOf(longitudeInto == 0 ? longitude : longitudeInto));

        imageBean.setPicAddress(StringUtils.isEmpty(sAddress) ? tvStoreInfoLocation.getText().toString() : sAddress);

        if (storeType == 1) {
            entranceGuardArray.put(position, imageBean);
        } else if (storeType == 2) {
            baseArray.put(position, imageBean);
        } else if (storeType == 0) {
            standardArray.put(position, imageBean);
        } else if (storeType == 3) {
            checkPointArray.put(position, imageBean);
        }
    }

    /**
     * Single-select picker. The choice comes back through onTownsSelected to showTowns.
     */
    private void showTownPicker(List<QueryAreasRes.Response.Data> data) {
        SelectableListDialog.newInstance(data)
                .setMultiSelect(false)
                .setCallback(this::onTownsSelected)
                .show(activity);
    }

    /**
     * A separate request used here only for the address edit status: "0" sets isAuditing and any
     * other value clears it. The error callbacks keep the base class behaviour, and a missing body
     * only shows a toast.
     */
    private void  loadStoreType() {
        AgentRequests.queryStatusTypes(new ResponseCallback2<QueryTypeReq, QueryTypeRes>(activity) {
            @Override
            public void onErrorMsg(QueryTypeReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(QueryTypeReq request, QueryTypeRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(QueryTypeReq request, QueryTypeRes response) {
                QueryTypeRes.Response body = response.getBody();
                if (body != null && body.getData() != null) {
                    if ("0".equals(body.getData().getAddrEditStatus())) {// 0、地址修改审核中
                        isAuditing = true;
                    } else {
                        isAuditing = false;
                    }
                } else {
                    ToastUtils.showToast("暂无数据");
                }
            }
        }, false);
    }

    /**
     * Single-select picker over the current village options; the choice comes back through
     * onVillagesSelected.
     */
    private void showVillagePicker(List<VillageItemBean> data) {
        SelectableListDialog.newInstance(data)
                .setMultiSelect(false)
                .setCallback(this::onVillagesSelected)
                .show(activity);
    }

    @SensorsDataInstrumented
    private void onAuthClick(View v) {
        // 如果已经认证过了，将不用跳转
        if (storeAuthenticateStatus.getText().toString().equals(getString(R.string.authentication_status_have))) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // 跳转到认证界面
        Intent intent = new Intent(this, AuthenticationActivity.class);
        startActivityForResult(intent, REQUEST_AUTH);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The tab arrays are ordered standard, cooperation, base, rural, so the array index equals the
     * type code. A code outside 0 to 3, such as -1, greys out every tab.
     */
    private void highlightTypeTab(int selectedPos) {
        for (int i = 0; i < typeTextViews.length; i++) {
            if (i == selectedPos) {
                typeTextViews[i].setTextColor(ContextCompat.getColor(this, R.color.text_black_2));
                typeDividerViews[i].setVisibility(View.VISIBLE);
            } else {
                typeTextViews[i].setTextColor(ContextCompat.getColor(this, R.color.color_gray_959));
                typeDividerViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Always makes the card visible. Any status not listed, such as the -1 from initData, uses the
     * default branch. Status 0 names the type from storeType, and status 1 shows the reason and
     * the retry button.
     */
    private void showCooperationStatus(int status, String reason) {
        rlCooperationStatus.setVisibility(View.VISIBLE);
        switch (status) {
            default: // 未申请
                rvStoreStandardizationCooperationStatusIcon.setImageResource(R.drawable.store_status_default_icon);
                tvStoreStandardizationCooperationStatusTip.setText(getString(R.string.store_standardization_cooperation_default));
                tvCooperationStatusReason.setVisibility(View.GONE);
                btInvalidState.setVisibility(View.GONE);
                break;
            case 0: // 审核中
                rvStoreStandardizationCooperationStatusIcon.setImageResource(R.drawable.store_status_default_icon);
                String checkingType = "";
                if (storeType == 0) {
                    checkingType = getString(R.string.store_standardization_type_standard);
                } else if (storeType == 2) {
                    checkingType = getString(R.string.store_standardization_type_base);
                } else if (storeType == 3) {
                    checkingType = getString(R.string.store_standardization_type_rural);
                } else if (storeType == 1) {
                    checkingType = getString(R.string.store_standardization_type_cooperation);
                }
                tvStoreStandardizationCooperationStatusTip.setText(getString(R.string.store_standardization_cooperation_checking, checkingType));
                tvCooperationStatusReason.setVisibility(View.GONE);
                btInvalidState.setVisibility(View.GONE);
                break;
            case 1: // 被驳回
                rvStoreStandardizationCooperationStatusIcon.setImageResource(R.drawable.store_cooperation_status_fail_icon);
                tvStoreStandardizationCooperationStatusTip.setText(getString(R.string.store_standardization_cooperation_fail));
                tvCooperationStatusReason.setText(getString(R.string.store_standardization_fail_reason, reason));
                tvCooperationStatusReason.setVisibility(View.VISIBLE);
                btInvalidState.setVisibility(View.VISIBLE);
                break;
            case 2: // 已通过
                rvStoreStandardizationCooperationStatusIcon.setImageResource(R.drawable.store_cooperation_status_success_icon);
                tvStoreStandardizationCooperationStatusTip.setText(getString(R.string.store_standardization_cooperation_success));
                tvCooperationStatusReason.setVisibility(View.GONE);
                btInvalidState.setVisibility(View.GONE);
                break;
        }
    }

    @SensorsDataInstrumented
    private void onCooperationClick(View v) {
        String oldType = storeCurrentStatus.getText().toString();
        String newType = getString(R.string.store_standardization_type_cooperation);
        // 判断是否能切换
        if (isTypeChangeAllowed(oldType, newType)){
            showChangeTip();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switchType(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows rows 0 to 3 with the base titles, hints and example pictures, hides rows 4 and 5, and
     * resets the photos to the grey placeholder. The township, village and deduction rows are
     * hidden; the return-visit section shows only for a current type 2 store with a known
     * replayId.
     */
    private void setupBaseLayout() {
        // 不需要加载现有数据，所以需要清空
        etTotalAreaContent.setText("");
        etTotalAreaPackageContent.setText("");

        String[] itemTitleText = getResources().getStringArray(R.array.store_base_title_array);
        String[] itemHintText = getResources().getStringArray(R.array.store_base_tag_array);
        int[] itemExamplePicture = ResourceUtils.getIntArray(this, R.array.store_base_example_array);
        for (int numsIndex = 0; numsIndex < 6; numsIndex++) {
            if (numsIndex > 3) {
                itemLayouts[numsIndex].setVisibility(View.GONE);
            } else {
                itemLayouts[numsIndex].setVisibility(View.VISIBLE);
                itemTitles[numsIndex].setText(itemTitleText[numsIndex]);
                itemHints[numsIndex].setText(itemHintText[numsIndex]);
                itemLeftImages[numsIndex].setImageResource(itemExamplePicture[numsIndex]);
                itemRightImages[numsIndex].setImageResource(R.drawable.common_negativepic_gray);
            }
        }

        rlDeductionIndex.setVisibility(View.GONE);
        rlStoreInformation.setVisibility(View.VISIBLE);
        rlStoreInfoTownShip.setVisibility(View.GONE);
        rlStoreInfoVillage.setVisibility(View.GONE);
        if (normType == 2 && replayId > 0) {
            rlReplayInformation.setVisibility(View.VISIBLE);
        } else {
            rlReplayInformation.setVisibility(View.GONE);
        }
    }

    /**
     * Shows rows 0 and 1 and hides the store information section. It leaves the area fields and
     * the deduction row visibility as they are. The radio group is cleared only when
     * deductionIndex is -1.
     */
    private void setupCooperationLayout() {
        String[] itemTitleText = getResources().getStringArray(R.array.store_cooperation_title_array);
        String[] itemHintText = getResources().getStringArray(R.array.store_cooperation_tag_array);
        int[] itemExamplePicture = ResourceUtils.getIntArray(this, R.array.store_cooperation_example_array);
        for (int numsIndex = 0; numsIndex < 6; numsIndex++) {
            if (numsIndex > 1) {
                itemLayouts[numsIndex].setVisibility(View.GONE);
            } else {
                itemLayouts[numsIndex].setVisibility(View.VISIBLE);
                itemTitles[numsIndex].setText(itemTitleText[numsIndex]);
                itemHints[numsIndex].setText(itemHintText[numsIndex]);
                itemLeftImages[numsIndex].setImageResource(itemExamplePicture[numsIndex]);
                itemRightImages[numsIndex].setImageResource(R.drawable.common_negativepic_gray);
            }
        }

        if (deductionIndex == -1) {
            rgDeductionIndex.clearCheck();
        }

        rlStoreInformation.setVisibility(View.GONE);
        rlReplayInformation.setVisibility(View.GONE);
    }

    @SensorsDataInstrumented
    private void onReplayClick(View v) {
        Intent intent = new Intent(this, StoreReplayActivity.class);
        intent.putExtra("ReplayId", replayId);
        startActivityForResult(intent, REQUEST_VISIT_STORE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Resets all township and village state and both area fields, so nothing from an earlier type
     * 3 form survives. It then shows rows 0 to 2 and the township and village rows.
     */
    private void setupRuralLayout() {
        // 不需要加载现有数据，所以需要清空
        townData.clear();
        nowTownData.clear();
        villageData.clear();
        townNames = null;

        tvStoreInfoTownShip.setText("");

        checkPointItems.clear();
        tvStoreInfoVillage.setText("");
        checkPointItemsSelected.clear();

        etTotalAreaContent.setText("");
        etTotalAreaPackageContent.setText("");

        String[] itemTitleText = getResources().getStringArray(R.array.store_rural_title_array);
        String[] itemHintText = getResources().getStringArray(R.array.store_rural_tag_array);
        int[] itemExamplePicture = ResourceUtils.getIntArray(this, R.array.store_rural_example_array);
        for (int numsIndex = 0; numsIndex < 6; numsIndex++) {
            if (numsIndex > 2) {
                itemLayouts[numsIndex].setVisibility(View.GONE);
            } else {
                itemLayouts[numsIndex].setVisibility(View.VISIBLE);
                itemTitles[numsIndex].setText(itemTitleText[numsIndex]);
                itemHints[numsIndex].setText(itemHintText[numsIndex]);
                itemLeftImages[numsIndex].setImageResource(itemExamplePicture[numsIndex]);
                itemRightImages[numsIndex].setImageResource(R.drawable.common_negativepic_gray);
            }
        }

        rlDeductionIndex.setVisibility(View.GONE);
        rlStoreInformation.setVisibility(View.VISIBLE);
        rlStoreInfoTownShip.setVisibility(View.VISIBLE);
        rlStoreInfoVillage.setVisibility(View.VISIBLE);
        rlReplayInformation.setVisibility(View.GONE);
    }

    /**
     * Shows all six rows. Like the base layout, the return-visit section appears only when the
     * store's current type matches (0) and replayId is known.
     */
    private void setupStandardLayout() {
        // 不需要加载现有数据，所以需要清空
        etTotalAreaContent.setText("");
        etTotalAreaPackageContent.setText("");

        String[] itemTitleText = getResources().getStringArray(R.array.store_standard_title_array);
        String[] itemHintText = getResources().getStringArray(R.array.store_standard_tag_array);
        int[] itemExamplePicture = ResourceUtils.getIntArray(this, R.array.store_standard_example_array);
        for (int numsIndex = 0; numsIndex < 6; numsIndex++) {
            itemLayouts[numsIndex].setVisibility(View.VISIBLE);
            itemTitles[numsIndex].setText(itemTitleText[numsIndex]);
            itemHints[numsIndex].setText(itemHintText[numsIndex]);
            itemLeftImages[numsIndex].setImageResource(itemExamplePicture[numsIndex]);
            itemRightImages[numsIndex].setImageResource(R.drawable.common_negativepic_gray);
        }

        rlDeductionIndex.setVisibility(View.GONE);
        rlStoreInformation.setVisibility(View.VISIBLE);
        rlStoreInfoTownShip.setVisibility(View.GONE);
        rlStoreInfoVillage.setVisibility(View.GONE);
        if (normType == 0 && replayId > 0) {
            rlReplayInformation.setVisibility(View.VISIBLE);
        } else {
            rlReplayInformation.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onSubmitClick(View v) {
        submitApplication();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows the form first, then builds the layout for the type, then clears that type's stored
     * images so the placeholders match an empty array. An unknown type shows the form with
     * whatever layout was there before.
     */
    private void applyType(int type) {
        setSubmitViewsVisible(true);
        switch (type) {
            case 1:
                storeType = 1;
                setupCooperationLayout();
                entranceGuardArray.clear();
                break;

            case 2:
                storeType = 2;
                setupBaseLayout();
                baseArray.clear();
                break;

            case 0:
                storeType = 0;
                setupStandardLayout();
                standardArray.clear();
                break;

            case 3:
                storeType = 3;
                setupRuralLayout();
                checkPointArray.clear();
                break;

            default:
                break;
        }
    }

    /**
     * 拍照
     */
    private void openCamera() {
        pictureUri = BitmapUtil.createImageUri(activity, "ID");
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @SensorsDataInstrumented
    private void onRuralClick(View v) {
        if (isForbidCheckPoint) {
            showRuralBaseTip();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        String oldType = storeCurrentStatus.getText().toString();
        String newType = getString(R.string.store_standardization_type_rural);

        if (isTypeChangeAllowed(oldType, newType)) {
            showChangeTip();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switchType(3);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(innerIntent, REQUEST_ALBUM_REQUEST_CODE);
    }

    @SensorsDataInstrumented
    private void onBaseClick(View v) {
        if (isForbidBase) {
            showRuralBaseTip();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        String oldType = storeCurrentStatus.getText().toString();
        String newType = getString(R.string.store_standardization_type_base);

        if (isTypeChangeAllowed(oldType, newType)) {
            showChangeTip();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switchType(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onStandardClick(View v) {
        String oldType = storeCurrentStatus.getText().toString();
        String newType = getString(R.string.store_standardization_type_standard);

        if (isTypeChangeAllowed(oldType, newType)){
            showChangeTip();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switchType(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTownClick(View v) {
        if (ClickUtils.isFastClick(1000)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (CollectionUtils.isEmpty(townData)) {
            presenter.queryAreas("town", UserManager.getUser().countyId, 1);
        } else {
            showTownPicker(townData);
        }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onVillageClick(View v) {
        if (ClickUtils.isFastClick(1000)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (nowTownData.isEmpty()) {
            ToastUtils.showToast(getString(R.string.please_select_township));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (CollectionUtils.isEmpty(checkPointItems)) {
            presenter.queryAreas("village", nowTownData.get(0).getId(), 1);
        } else {
            showVillagePicker(checkPointItems);
        }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 地址重定位函数
     */
    @SensorsDataInstrumented
    private void onRelocateClick(View v) {
        if (!GpsStatusUtil.isGpsEnabled(this)) {
            GpsStatusUtil.openGpsSettings(this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        ToastUtils.showToast(getString(R.string.store_standardization_relocation));
        relocate();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Filled in initData in type-code order and read by highlightTypeTab.
     */
    private TextView[] typeTextViews;
    private View[] typeDividerViews;

    @Override
    public void onAuditStatusChanged(int normType, int status, String reason) {
        if (status == 0) {
            setSubmitViewsVisible(false);
            showCooperationStatus(0, "");
        } else if (status == 1) {
            setSubmitViewsVisible(false);
            showCooperationStatus(1, reason);
        } else if (status == 2) {
            setSubmitViewsVisible(false);
            showCooperationStatus(2, "");

            if (normType == 0) {
                presenter.queryStoreType();
            }
        }
    }

    /**
     * General fix. It updates latitude, longitude and the location text, but not latitudeInto or
     * sAddress.
     */
    private final LocationHelper.LocationCallback onceLocationListener = new OnceLocationListener();

    private class OnceLocationListener implements
            LocationHelper.LocationCallback {

        @Override
        public void onLocationSuccess(AMapLocation amapLocation) {
            // A missing address is shown as an empty string.
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();

            String locationAddress = StringUtils.isEmpty(amapLocation.getAddress())
                    ? "" : amapLocation.getAddress();
            tvStoreInfoLocation.setText(locationAddress);
        }

        @Override
        public void onLocationFailed() {
            ToastUtils.showToast("定位失败, 请重试");
        }
    }

    /**
     * Fix for the next photo, started from onPhotoClick. On success it sets the coordinates and
     * address used by saveImageBean and the watermark.
     */
    private final LocationHelper.LocationCallback submitLocationListener = new SubmitLocationListener();

    private class SubmitLocationListener implements
            LocationHelper.LocationCallback {

        @Override
        public void onLocationSuccess(AMapLocation amapLocation) {
            latitudeInto = amapLocation.getLatitude();
            longitudeInto = amapLocation.getLongitude();
            sAddress = amapLocation.getAddress();
        }

        @Override
        public void onLocationFailed() {
            // On failure the general fix and the shown location text stand in for this fix.
            latitudeInto = latitude;
            longitudeInto = longitude;
            sAddress = tvStoreInfoLocation.getText() == null ? 
                    null : tvStoreInfoLocation.getText().toString();
        }
    }

    @SensorsDataInstrumented
    private void onRetryCooperationClick(View v) {
        deductionIndex = 0;
        applyType(storeType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPhotoClick(int position, View v) {
        KeyboardUtils.hideKeyboard(getWindow());

        showPhotoPopup(position);

        imageIndex = position;

        mLocationHelper.startLocation(submitLocationListener);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens this screen from any context with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, StoreStandardizationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Needs mLocationHelper, which initActionBar creates.
     */
    public void relocate() {
        mLocationHelper.startLocation(onceLocationListener);
    }

    /**
     * Same as the general fix, but it also writes the address into the given TextView.
     */
    public void locateInto(TextView tvAddress) {
        mLocationHelper.startLocation(new LocationHelper.LocationCallback() {

            @Override
            public void onLocationSuccess(AMapLocation amapLocation) {
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();

                String locationAddress = StringUtils.isEmpty(amapLocation.getAddress())
                        ? "" : amapLocation.getAddress();
                tvStoreInfoLocation.setText(locationAddress);
                tvAddress.setText(locationAddress);
            }

            @Override
            public void onLocationFailed() {
                ToastUtils.showToast("定位失败, 请重试");
            }
        });
    }

    @Override
    public StoreAddressPresenter getModel() {
        return new StoreAddressPresenter(this);
    }

    @Override
    public StandAddressModel createPresenter() {
        return new StandAddressModel();
    }

    @Override
    public void reloadStoreType() {
        setSubmitViewsVisible(false);

        // 加载数据
        presenter.queryStoreType();
    }

    @Override
    public StandAddressView getView() {
        return this;
    }

    // =========================================== 乡镇信息回调 ==============================================
    @Override
    public void onAreasLoaded(String fetchType, int limitNum, List<QueryAreasRes.Response.Data> datas) {
        if (CollectionUtils.isEmpty(datas)) {
            if (limitNum == 2) {
                ToastUtils.showToast("所在村组无补贴，不可覆盖其他村组。");
            } else {
                ToastUtils.showToastRes(R.string.store_no_cover_village);
            }
            return ;
        }

        if (fetchType.equals("town")){
            townData.clear();
            townData.addAll(datas);
            showTownPicker(townData);
        } else {
            if (limitNum != 2) {
                villageData.clear();
                checkPointItemsSelected.clear();
                List<VillageItemBean> items = new ArrayList<>();
                for (int i = 0, s = datas.size(); i < s; i++) {
                    QueryAreasRes.Response.Data item = datas.get(i);
                    villageData.add(item);
                    VillageItemBean newItem = new VillageItemBean(item.getId(), item.getName(), item.getIsSubsidize(), false);
                    items.add(newItem);
                }
                checkPointItems.clear();
                checkPointItems.addAll(items);
                // checkPointCompleteItems is appended to on each village query and is not cleared
                // here.
                checkPointCompleteItems.addAll(items);
                showVillagePicker(checkPointItems);
            }
        }
    }
    // =========================================== subclass ===============================================
    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_store_standardization);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String picturePath = "";

        if (requestCode == REQUEST_TAKE_PHOTO) { // 拍照
            picturePath = FileUtil2.getFilePath(activity,pictureUri);
        } else if (requestCode == REQUEST_ALBUM_REQUEST_CODE){ // 选择相册
            if (data != null) {
                picturePath = UriUtils.getPath(activity,data.getData());
            }
        } else if (requestCode == REQUEST_VISIT_STORE && resultCode == RESULT_OK) { // 回访
            // 加载数据
            presenter.queryStoreType();
        } else if (requestCode == REQUEST_AUTH && resultCode == RESULT_OK) { // 认证
            storeAuthenticateStatus.setText(this.getString(R.string.authentication_status_have));
            storeAuthenticateStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
        } else if (requestCode == IntentConstant.REQUEST_LOCATION_FROM_MAP && resultCode == IntentConstant.RESULT_LOCATION_FROM_MAP) {
            LocationItemBean locationItemBean =(LocationItemBean) data.getSerializableExtra("extra_location_item_bean");
            // The int casts drop the fractional part, so any coordinate between -1 and 1 counts as
            // zero; for example a latitude of 0.6 becomes 0 and is rejected.
            if (((int)locationItemBean.latitude) == 0 || ((int)locationItemBean.longitude) == 0) {
                ToastUtils.showToast("定位数据获取异常,请重新选取地址");
                return;
            }
        }

        if (picturePath != null && !picturePath.isEmpty()) {
            try {
                // Copied into an effectively final variable so the anonymous listener can use it
                // in onError.
                String finalPicturePath = picturePath;
                Luban.with(this)
                        .load(picturePath)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                if (file == null) return ;

                                // 添加水印
                                Bitmap newBmp = ShuiyinUtil.drawMenDianInfo(file,sAddress, watermarkBoolean);

                                // 图片转字符流
                                String imageBase64 = Base64Utils.encodeBitmap(newBmp);

                                // An empty encoding stops here, so the row keeps its placeholder
                                // and nothing is stored.
                                if(StringUtils.isEmpty(imageBase64)){
                                    return;
                                }

                                // Checked after the work, so a result with no pending row is
                                // dropped.
                                if (imageIndex == -1) return ;

                                // 添加数据
                                saveImageBean(storeType, imageIndex, imageBase64);

                                // 显示图片
                                Glide.with(StoreStandardizationActivity.this)
                                        .load(newBmp)
                                        .error(R.drawable.common_negativepic)
                                        .into(itemRightImages[imageIndex]);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 压缩失败时直接处理原图
                                fallbackWatermark(finalPicturePath);
                            }
                        }).launch();

            } catch (Exception e) {
                e.printStackTrace();
                // 压缩失败时直接处理原图
                fallbackWatermark(picturePath);
            }
        }
    }


    @Override
    protected void initData() {
        super.initData();
        uploadRedPoint = (ImageView) findViewById(R.id.ass_red_point01_iv);
        // 用户信息
        ((TextView) findViewById(R.id.tv_store_name_content)).setText(UserManager.getUser().storeName);
        ((TextView) findViewById(R.id.tv_store_code_content)).setText(UserManager.getUser().storeCode);

        // 标题
        tvReplayItemTitle = (TextView) findViewById(R.id.tv_store_replay_info_title);
        // 当前状态
        storeCurrentStatus = (TextView) findViewById(R.id.tv_store_standardization_current_status_content);
        // 需要申请的类型
        storeCooperationType = (TextView) findViewById(R.id.tv_store_standardization_cooperation_content);
        // 申请状态
        storeCooperationStatus = (TextView) findViewById(R.id.tv_store_standardization_cooperation_status_content);
        // Starting state until bindStoreType finds a latest application.
        storeCooperationStatus.setText(getString(R.string.store_standardization_status_not_check));
        storeCooperationStatus.setTextColor(ContextCompat.getColor(this, R.color.color_black_22));
        // -----------------------------------------
        llStandardBaseStoreType = (LinearLayout) findViewById(R.id.ll_standard_base_store_type);
        llStandardBaseStoreType.setVisibility(View.VISIBLE);
        viewDivideStandardType = findViewById(R.id.view_divide_standard_type_select);
        viewDivideStandardType.setVisibility(View.VISIBLE);
        tvStoreTypeCooperation = (TextView) findViewById(R.id.tv_store_type_cooperation);
        viewDownlineStoreTypeCooperation = findViewById(R.id.view_downline_store_type_cooperation);
        tvStoreTypeBase = (TextView) findViewById(R.id.tv_store_type_base);
        viewDownlineStoreTypeBase = findViewById(R.id.view_downline_store_type_base);
        tvStoreTypeStandard = (TextView) findViewById(R.id.tv_store_type_standard);
        viewDownlineStoreTypeStandard = findViewById(R.id.view_downline_store_type_standard);
        rvStoreTypeRural = (TextView) findViewById(R.id.tv_store_type_rural);
        viewDownlineStoreTypeRural = findViewById(R.id.view_downline_store_type_rural);
        // Ordered by type code: index 0 standard, 1 cooperation, 2 base, 3 rural. typeDividerViews
        // must keep the same order.
        typeTextViews = new TextView[] {
                tvStoreTypeStandard,
                tvStoreTypeCooperation, // 合作
                tvStoreTypeBase,
                rvStoreTypeRural, // 农村
        };

        typeDividerViews = new View[] {
                viewDownlineStoreTypeStandard,
                viewDownlineStoreTypeCooperation,
                viewDownlineStoreTypeBase,
                viewDownlineStoreTypeRural
        };

        // 实名认证状态
        storeAuthenticateStatus = (TextView) findViewById(R.id.tv_store_standardization_authentication_status_content);
        View rlPackStatus = findViewById(R.id.rl_store_standardization_authentication_info);
        rlPackStatus.setOnClickListener(this::onAuthClick);
        tvStoreTypeCooperation.setOnClickListener(this::onCooperationClick);
        rvStoreTypeRural.setOnClickListener(this::onRuralClick);
        tvStoreTypeBase.setOnClickListener(this::onBaseClick);
        tvStoreTypeStandard.setOnClickListener(this::onStandardClick);
        rlStoreInfoTownShip = (RelativeLayout) findViewById(R.id.rl_store_info_township);
        rlStoreInfoVillage = (RelativeLayout) findViewById(R.id.rl_store_info_village);
        tvStoreInfoTownShip = (TextView) findViewById(R.id.tv_store_info_township_tip);
        tvStoreInfoVillage = (TextView) findViewById(R.id.tv_store_info_village_tip);
        rlStoreInfoTownShip.setOnClickListener(this::onTownClick);
        rlStoreInfoVillage.setOnClickListener(this::onVillageClick);

        rlCooperationStatus = (RelativeLayout) findViewById(R.id.rl_cooperation_status);
        rvStoreStandardizationCooperationStatusIcon = (ImageView) findViewById(R.id.iv_cooperation_status_icon);
        tvStoreStandardizationCooperationStatusTip = (TextView) findViewById(R.id.tv_cooperation_status_tip);
        tvCooperationStatusReason = (TextView) findViewById(R.id.tv_cooperation_status_tip_reason);
        btInvalidState = (Button) findViewById(R.id.btn_retry_cooperation);
        btInvalidState.setOnClickListener(this::onRetryCooperationClick);

        rlStandardBase = (RelativeLayout) findViewById(R.id.rl_standard_base);

        // 第一个需求点
        rlCooperationPic01 = (RelativeLayout) findViewById(R.id.rl_store_standardization_pic_1);
        tvCooperationPic01Title = (TextView) findViewById(R.id.tv_store_standardization_pic_1_title);
        tvCooperationPic01Content = (TextView) findViewById(R.id.tv_store_standardization_pic_1_tip);
        ivCooperationPic01Left = (ImageView) findViewById(R.id.iv_store_standardization_pic_1_left);
        ivCooperationPic01Right = (ImageView) findViewById(R.id.iv_store_standardization_pic_1_right);

        // 第二个需求点
        rlCooperationPic02 = (RelativeLayout) findViewById(R.id.rl_store_standardization_pic_2);
        tvCooperationPic02Title = (TextView) findViewById(R.id.tv_store_standardization_pic_2_title);
        tvCooperationPic02Content = (TextView) findViewById(R.id.tv_store_standardization_pic_2_tip);
        ivCooperationPic02Left = (ImageView) findViewById(R.id.iv_store_standardization_pic_2_left);
        ivCooperationPic02Right = (ImageView) findViewById(R.id.iv_store_standardization_pic_2_right);

        // 第三个需求点
        rlCooperationPic03 = (RelativeLayout) findViewById(R.id.rl_store_standardization_pic_3);
        tvCooperationPic03Title = (TextView) findViewById(R.id.tv_store_standardization_pic_3_title);
        tvCooperationPic03Content = (TextView) findViewById(R.id.tv_store_standardization_pic_3_tip);
        ivCooperationPic03Left = (ImageView) findViewById(R.id.iv_store_standardization_pic_3_left);
        ivCooperationPic03Right = (ImageView) findViewById(R.id.iv_store_standardization_pic_3_right);

        // 第四个需求点
        rlCooperationPic04 = (RelativeLayout) findViewById(R.id.rl_store_standardization_pic_4);
        tvCooperationPic04Title = (TextView) findViewById(R.id.tv_store_standardization_pic_4_title);
        tvCooperationPic04Content = (TextView) findViewById(R.id.tv_store_standardization_pic_4_tip);
        ivCooperationPic04Left = (ImageView) findViewById(R.id.iv_store_standardization_pic_4_left);
        ivCooperationPic04Right = (ImageView) findViewById(R.id.iv_store_standardization_pic_4_right);

        // 第五个需求点
        rlCooperationPic05 = (RelativeLayout) findViewById(R.id.rl_store_standardization_pic_5);
        tvCooperationPic05Title = (TextView) findViewById(R.id.tv_store_standardization_pic_5_title);
        tvCooperationPic05Content = (TextView) findViewById(R.id.tv_store_standardization_pic_5_tip);
        ivCooperationPic05Left = (ImageView) findViewById(R.id.iv_store_standardization_pic_5_left);
        ivCooperationPic05Right = (ImageView) findViewById(R.id.iv_store_standardization_pic_5_right);

        // 第六个需求点
        rlCooperationPic06 = (RelativeLayout) findViewById(R.id.rl_store_standardization_pic_6);
        tvCooperationPic06Title = (TextView) findViewById(R.id.tv_store_standardization_pic_6_title);
        tvCooperationPic06Content = (TextView) findViewById(R.id.tv_store_standardization_pic_6_tip);
        ivCooperationPic06Left = (ImageView) findViewById(R.id.iv_store_standardization_pic_6_left);
        ivCooperationPic06Right = (ImageView) findViewById(R.id.iv_store_standardization_pic_6_right);

        itemLayouts = new RelativeLayout[]{
                rlCooperationPic01,
                rlCooperationPic02,
                rlCooperationPic03,
                rlCooperationPic04,
                rlCooperationPic05,
                rlCooperationPic06

        };

        itemTitles = new TextView[]{
                tvCooperationPic01Title,
                tvCooperationPic02Title,
                tvCooperationPic03Title,
                tvCooperationPic04Title,
                tvCooperationPic05Title,
                tvCooperationPic06Title,
        };

        itemHints = new TextView[]{
                tvCooperationPic01Content,
                tvCooperationPic02Content,
                tvCooperationPic03Content,
                tvCooperationPic04Content,
                tvCooperationPic05Content,
                tvCooperationPic06Content,
        };

        itemLeftImages = new ImageView[]{
                ivCooperationPic01Left,
                ivCooperationPic02Left,
                ivCooperationPic03Left,
                ivCooperationPic04Left,
                ivCooperationPic05Left,
                ivCooperationPic06Left
        };

        itemRightImages = new ImageView[]{
                ivCooperationPic01Right,
                ivCooperationPic02Right,
                ivCooperationPic03Right,
                ivCooperationPic04Right,
                ivCooperationPic05Right,
                ivCooperationPic06Right
        };

        // Each listener captures its own row index through the final copy, and that index becomes
        // imageIndex when the row is tapped.
        for (int loopIndex = 0; loopIndex < itemRightImages.length; loopIndex++) {
            final int finalLoopIndex = loopIndex;
            itemRightImages[loopIndex].setOnClickListener(v -> {
                onPhotoClick(finalLoopIndex, v);
            });
        }

        rlStoreInformation = (RelativeLayout) findViewById(R.id.rl_store_info);
        etTotalAreaContent = (EditText) findViewById(R.id.edt_store_info_total_area);
        etTotalAreaPackageContent = (EditText) findViewById(R.id.edt_store_info_package_total_area);
        tvStoreInfoLocation = (TextView) findViewById(R.id.tv_store_info_current_location);
        tvStoreInfoLocation.setText("");
        View tvStoreInfoRelocation = findViewById(R.id.tv_store_info_relocation);
        tvStoreInfoRelocation.setOnClickListener(this::onRelocateClick);

        rlDeductionIndex = (RelativeLayout) findViewById(R.id.rl_deduction_index);
        rgDeductionIndex = (MultiLineRadioGroup) findViewById(R.id.rg_deduction_index_select);
        rgDeductionIndex.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_deduction_index_yes) {
                    deductionIndex = 1;
                } else if (checkedId == R.id.rb_deduction_index_no) {
                    deductionIndex = 0;
                }
            }
        });

        rlReplayInformation = (RelativeLayout) findViewById(R.id.rl_store_replay_info);
        tvReplayInfoStatus = (TextView) findViewById(R.id.tv_store_replay_info_status);
        tvReplayInfoReason = (TextView) findViewById(R.id.tv_store_replay_info_reason);
        tvReplayInfoTime = (TextView) findViewById(R.id.tv_store_replay_info_reason_time);
        tvReplayInfoConfirmSubmit = (TextView) findViewById(R.id.tv_store_replay_info_confirm_submit);
        tvReplayInfoConfirmSubmit.setOnClickListener(this::onReplayClick);

        tvStoreConfirmSubmit = (TextView) findViewById(R.id.tv_store_confirm_submit);
        tvStoreConfirmSubmit.setOnClickListener(this::onSubmitClick);
        // Opens the location settings when the page opens with GPS off.
        GpsStatusUtil.check(this);

        // =================================== 加载初始值 ======================================

        presenter.queryStoreType();
        // 初始情况下隐藏
        setSubmitViewsVisible(false);

        // -1 selects the default branch, the not-applied card.
        showCooperationStatus(-1, "");
        loadStoreType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLocationHelper != null) {
            mLocationHelper.stopLocation();
            mLocationHelper.destroy();
            mLocationHelper = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.isNotNull(event)) {
            String message = event.getTitle();
            switch (message) {
                case "update_shop_address_in_stadard": // 刷新门店地址
                    presenter.refreshStoreAddress(); // 重新获取一下
                    break;
            }
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // 设置actionbar
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getString(R.string.store_standardization));
        mLocationHelper = new LocationHelper(getApplication());
        mLocationHelper.startLocation(onceLocationListener);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        // 实名认证提示红点
        if (uploadRedPoint != null) {
            int realNameState = RealNameDialogHelper.realNameState;
            if (realNameState == 0 || realNameState == 1) {
                uploadRedPoint.setVisibility(View.GONE);
            } else if (realNameState == 2) {
                uploadRedPoint.setVisibility(View.VISIBLE);
            } else if (realNameState == 3) {
                uploadRedPoint.setVisibility(View.GONE);
            }
        }

        ActivityInfo.endResumeTrace(this.getClass().getName());
    }
}
