/*
 * Shows a read-only view of a store's submitted standardized address and its audit status. init
 * reads the login record, the norm type and the first-edit flag from the intent. initData binds
 * the views, fills the address from the login record, disables editing and calls selectNormType.
 * selectNormType arranges the picture slots for the type and, once init has run, requests the edit
 * detail. addressCallback then replaces the address, loads the submitted pictures for normType and
 * shows the pending or rejected state. normType, currentType and the six parallel picture-slot
 * arrays are shared by every layout method.
 */
package com.prisalin.agentapp2.function.standardization;

import android.content.Intent;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.view.MultiLineRadioGroup;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.function.standardization.bean.StoreImageBean;
import com.prisalin.agentapp2.function.standardization.bean.VillageItemBean;
import com.prisalin.agentapp2.function.standardization.net.QueryAreasRes;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StoreAddressPresenter;
import com.prisalin.agentapp2.LocationHelper;
import com.prisalin.agentapp2.StandAddressModel;
import com.prisalin.agentapp2.StandAddressView;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.loginmodule.bean.QueryTypeRes;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentAddressRes;
import com.prisalin.loginmodule.widget.MidLineView;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改标准化地址
 */
@Route(path = "/agent/update_agent_address_detail")
public class StandAddressDetailActivity extends BaseMvpActivity<StoreAddressPresenter, StandAddressView, StandAddressModel> implements StandAddressView {
    /**
     * Request code passed with the navigation to the editable address page when a rejected
     * submission is edited again.
     */
    private static final int REQUESTCOODEISUPDATE = 101;
    /**
     * Type whose layout is on screen; it stays -1 until switchType handles a value from 0 to 3,
     * and it is the type sent on when the user edits again.
     */
    private int currentType = -1;

    /** 标准化分类类型 */
    private int normType = -1;

    /**
     * Created and started in initActionBar, then stopped, destroyed and cleared in onDestroy; its
     * callback writes the latitude and longitude fields below.
     */
    private LocationHelper locationHelper;
    /**
     * Coordinates from the last successful fix reported to locationCallback, kept apart from
     * locationCoords, which comes from the login record.
     */
    private double latitude;
    private double longitude;
    private AppCompatImageView checkStatusIcon;
    private AppCompatTextView checkStatusText;
    private AppCompatTextView checkContentText;
    private AppCompatTextView editAgainButton;
    private AppCompatTextView editCancelButton;
    private LinearLayoutCompat buttonLayout;
    /**
     * Read from the firstedit extra; while the status is pending it chooses the submitted icon and
     * text over the reviewing ones.
     */
    private boolean firstEdit;
    /**
     * Store record from the KEY_LOGIN_INFO extra; it stays null when the extra is absent, and then
     * loadLoginInfo does nothing and edit again only shows a toast.
     */
    private LoginRes.Response.DataBean loginInfo;
    private TextView standTitleText;
    private Button retryButton;
    private ConstraintLayout addressLayout;
    private RelativeLayout standardTypeLayout;
    private RelativeLayout townshipLayout, villageLayout;
    private TextView townshipTipText;
    private TextView villageTipText;
    private RelativeLayout cooperationStatusLayout;
    private ImageView cooperationStatusIcon;
    private TextView cooperationStatusTip;
    private TextView cooperationReasonTip;

    private RelativeLayout baseLayout;
    /**
     * Parallel arrays over the six picture slots: index i holds slot i+1's container, title, tag,
     * example image and submitted picture, so each layout method can loop 0 to 5 across all five
     * at once.
     */
    private RelativeLayout[] itemLayouts;
    private TextView[] titleViews;
    private TextView[] tagViews;
    private ImageView[] exampleIcons;
    private ImageView[] pictureViews;

    private AppCompatTextView locationText;
    private AppCompatTextView gpsAddressText;
    private AppCompatEditText addressInput;
    private AppCompatImageView locationArrow;
    private MidLineView gpsLine;

    private RelativeLayout storeInfoLayout;
    private EditText agentAreaInput;
    private EditText storageAreaInput;

    /** 扣率 */
    private RelativeLayout deductionLayout;
    /**
     * Its checked item is cleared by the cooperation methods whenever deductionIndex is -1.
     */
    private MultiLineRadioGroup deductionRadioGroup;

    private final SparseArray<StoreImageBean> storeImagesStandard = new SparseArray<>();
    private final SparseArray<StoreImageBean> storeImagesCooperation = new SparseArray<>();
    // 基础铺货
    private final SparseArray<StoreImageBean> storeImagesBase = new SparseArray<>();
    // 乡镇配
    private final SparseArray<StoreImageBean> storeImagesRural = new SparseArray<>();

    /** 扣率 */
    private int deductionIndex = 0;
    /**
     * Region parts filled from the login record and then overwritten by the detail response;
     * joinAddress builds the location line from them.
     */
    private String provinceName;
    private String cityName;
    private String countyName;
    private String townName;
    /**
     * These area and village lists, with the two below, are emptied each time a rural layout or
     * rural info is drawn.
     */
    private final List<QueryAreasRes.Response.Data> areaList = new ArrayList<>();
    private final List<QueryAreasRes.Response.Data> streetAreaList = new ArrayList<>();

    //重播次数提醒
    private RelativeLayout replayInfoLayout;
    //重播次数
    private int replayCount = -1;

    /**
     * Set at the end of init; selectNormType sends the detail query only when this is true.
     */
    private boolean initialized = false; // 初始化界面
    /**
     * 村名列表
     */
    private final List<VillageItemBean> villageItemList = new ArrayList<>();
    private final List<VillageItemBean> selectedVillageList = new ArrayList<>();
    /**
     * 乡镇列表
     */
    private final List<QueryAreasRes.Response.Data> countyAreaList = new ArrayList<>();
    /**
     * 纬度、经度
     */
    private double[] locationCoords = new double[2];

    /**
     * Registers with EventBus, reads the intent extras and sets the layout; views are looked up
     * later in initData.
     */
    @Override
    protected void init() {
        super.init();
        // Must stay paired with the unregister in onDestroy; registering also hands any sticky
        // MessageEvent straight to onEvent.
        EventBus.getDefault().register(this);

        // Both checks keep a missing or null extra from being cast, leaving loginInfo null.
        if (getIntent().hasExtra("KEY_LOGIN_INFO") && getIntent().getSerializableExtra(
                "KEY_LOGIN_INFO") != null) {
            loginInfo = (LoginRes.Response.DataBean) getIntent().getSerializableExtra("KEY_LOGIN_INFO");
        }
        // An int extra is stored boxed and is Serializable, so the null check sees it; getIntExtra
        // then reads it, and normType keeps -1 when the extra is absent.
        if (getIntent().hasExtra("KEY_NORM_TYPE") && getIntent().getSerializableExtra(
                "KEY_NORM_TYPE") != null) {
            normType = getIntent().getIntExtra("KEY_NORM_TYPE", -1);
        }
        // selectNormType checks this flag before querying the detail, so the query is only sent
        // once init has passed this point.
        initialized = true;
        // 是否首次编辑
        firstEdit = getIntent().getBooleanExtra("firstedit", false);
        // The content view has to exist before initData calls findViewById, otherwise every lookup
        // there returns null.
        setContentView(R.layout.activity_stock_address_changes_detail);
    }

    /**
     * Binds every view, groups the picture slots, fills the read-only address and hands off to
     * selectNormType, which triggers the detail request.
     */
    @Override
    protected void initData() {
        super.initData();
        // 审核状态相关
        checkStatusIcon = findViewById(R.id.iv_check_status);
        checkStatusText = findViewById(R.id.tv_check_status);
        checkContentText = findViewById(R.id.tv_check_content);
        editAgainButton = findViewById(R.id.btn_edit_again);
        editCancelButton = findViewById(R.id.btn_edit_cancel);
        buttonLayout = findViewById(R.id.ll_btns);
        standTitleText = findViewById(R.id.tv_title_stand);

        townshipLayout = findViewById(R.id.rl_store_info_township);
        villageLayout = findViewById(R.id.rl_store_info_village);
        //地址信息
        addressLayout = findViewById(R.id.cl_agent_address);
        standardTypeLayout = findViewById(R.id.rl_standard_type_select);
        townshipTipText = findViewById(R.id.tv_store_info_township_tip);
        villageTipText = findViewById(R.id.tv_store_info_village_tip);

        cooperationStatusLayout = findViewById(R.id.rl_cooperation_status);
        cooperationStatusIcon = findViewById(R.id.iv_cooperation_status_icon);
        cooperationStatusTip = findViewById(R.id.tv_cooperation_status_tip);
        cooperationReasonTip = findViewById(R.id.tv_cooperation_status_tip_reason);
        retryButton = findViewById(R.id.btn_retry_cooperation);
        // Retry resets the deduction choice to 0 and redraws the current type; while currentType
        // is still -1, switchType only runs setFormVisible(true).
        retryButton.setOnClickListener(view -> {
            deductionIndex = 0;
            switchType(currentType);
        });

        baseLayout = (RelativeLayout) findViewById(R.id.rl_standard_base);

        RelativeLayout pic1Layout = (RelativeLayout) findViewById(R.id.rl_store_standardization_pic_1);
        TextView pic1Title = (TextView) findViewById(R.id.tv_store_standardization_pic_1_title);
        TextView pic1Tip = (TextView) findViewById(R.id.tv_store_standardization_pic_1_tip);
        ImageView pic1Left = (ImageView) findViewById(R.id.iv_store_standardization_pic_1_left);
        ImageView pic1Right = (ImageView) findViewById(R.id.iv_store_standardization_pic_1_right);

        RelativeLayout pic2Layout = (RelativeLayout) findViewById(R.id.rl_store_standardization_pic_2);
        TextView pic2Title = (TextView) findViewById(R.id.tv_store_standardization_pic_2_title);
        TextView pic2Tip = (TextView) findViewById(R.id.tv_store_standardization_pic_2_tip);
        ImageView pic2Left = (ImageView) findViewById(R.id.iv_store_standardization_pic_2_left);
        ImageView pic2Right = (ImageView) findViewById(R.id.iv_store_standardization_pic_2_right);

        RelativeLayout pic3Layout = (RelativeLayout) findViewById(R.id.rl_store_standardization_pic_3);
        TextView pic3Title = (TextView) findViewById(R.id.tv_store_standardization_pic_3_title);
        TextView pic3Tip = (TextView) findViewById(R.id.tv_store_standardization_pic_3_tip);
        ImageView pic3Left = (ImageView) findViewById(R.id.iv_store_standardization_pic_3_left);
        ImageView pic3Right = (ImageView) findViewById(R.id.iv_store_standardization_pic_3_right);

        RelativeLayout pic4Layout = (RelativeLayout) findViewById(R.id.rl_store_standardization_pic_4);
        TextView pic4Title = (TextView) findViewById(R.id.tv_store_standardization_pic_4_title);
        TextView pic4Tip = (TextView) findViewById(R.id.tv_store_standardization_pic_4_tip);
        ImageView pic4Left = (ImageView) findViewById(R.id.iv_store_standardization_pic_4_left);
        ImageView pic4Right = (ImageView) findViewById(R.id.iv_store_standardization_pic_4_right);

        RelativeLayout pic5Layout = (RelativeLayout) findViewById(R.id.rl_store_standardization_pic_5);
        TextView pic5Title = (TextView) findViewById(R.id.tv_store_standardization_pic_5_title);
        TextView pic5Tip = (TextView) findViewById(R.id.tv_store_standardization_pic_5_tip);
        ImageView pic5Left = (ImageView) findViewById(R.id.iv_store_standardization_pic_5_left);
        ImageView pic5Right = (ImageView) findViewById(R.id.iv_store_standardization_pic_5_right);

        RelativeLayout pic6Layout = (RelativeLayout) findViewById(R.id.rl_store_standardization_pic_6);
        TextView pic6Title = (TextView) findViewById(R.id.tv_store_standardization_pic_6_title);
        TextView pic6Tip = (TextView) findViewById(R.id.tv_store_standardization_pic_6_tip);
        ImageView pic6Left = (ImageView) findViewById(R.id.iv_store_standardization_pic_6_left);
        ImageView pic6Right = (ImageView) findViewById(R.id.iv_store_standardization_pic_6_right);

        // Each array lists slots 1 to 6 in the same order, so one index addresses one slot across
        // all five arrays; reordering any array mismatches labels and pictures.
        itemLayouts = new RelativeLayout[]{pic1Layout, pic2Layout, pic3Layout, pic4Layout, pic5Layout, pic6Layout};
        titleViews = new TextView[]{pic1Title, pic2Title, pic3Title, pic4Title, pic5Title, pic6Title};
        tagViews = new TextView[]{pic1Tip, pic2Tip, pic3Tip, pic4Tip, pic5Tip, pic6Tip};
        exampleIcons = new ImageView[]{pic1Left, pic2Left, pic3Left, pic4Left, pic5Left, pic6Left};
        pictureViews = new ImageView[]{pic1Right, pic2Right, pic3Right, pic4Right, pic5Right, pic6Right};

        locationText = findViewById(R.id.tv_location);
        gpsAddressText = findViewById(R.id.tv_gps_address);
        addressInput = findViewById(R.id.et_input_address);
        locationArrow = findViewById(R.id.iv_arrow_location);
        gpsLine = findViewById(R.id.line_gps_address);
        storeInfoLayout = findViewById(R.id.rl_store_info);
        agentAreaInput = findViewById(R.id.edt_store_info_total_area);
        storageAreaInput = findViewById(R.id.edt_store_info_package_total_area);

        /** 扣率 */
        deductionLayout = findViewById(R.id.rl_deduction_index);
        deductionRadioGroup = findViewById(R.id.rg_deduction_index_select);
        //重播
        replayInfoLayout = findViewById(R.id.rl_store_replay_info);
        // currentType is still -1 here, so the store info block starts hidden until selectNormType
        // draws a type.
        setFormVisible(currentType != -1);
        // Status -1 takes the default branch: default icon and text, with the reason and retry
        // button hidden.
        showCooperationStatus(-1, "");
        // 设置默认数据
        loadLoginInfo();
        // Every address, area and region field is made non-editable, since this screen only
        // displays the submitted data.
        locationText.setClickable(false);
        locationArrow.setVisibility(View.GONE);
        // 不能编辑地址和地址类型
        addressInput.setEnabled(false);
        gpsAddressText.setEnabled(false);
        gpsLine.setTextDefault("");
        townshipTipText.setEnabled(false);
        villageTipText.setEnabled(false);
        agentAreaInput.setEnabled(false);
        storageAreaInput.setEnabled(false);
        townshipLayout.setEnabled(false);
        villageLayout.setEnabled(false);
        // Runs last because it needs the slot arrays and views bound above; it draws the layout
        // for normType and requests the edit detail.
        selectNormType(normType);


    }

    /**
     * 加载登录小店信息到本地
     */
    private void loadLoginInfo() {
        // A null loginInfo leaves every field and view as it was.
        if (loginInfo != null) {
            cityName = StringUtils.nullToEmpty(loginInfo.getCityName());
            countyName = StringUtils.nullToEmpty(loginInfo.getCountyName());
            provinceName = StringUtils.nullToEmpty(loginInfo.getProvinceName());
            townName = StringUtils.nullToEmpty(loginInfo.getTown());
            String address = StringUtils.nullToEmpty(loginInfo.getAddress());
            // settledAddr fills the GPS line; the next two steps put latitude in locationCoords[0]
            // and longitude in locationCoords[1], reading an empty value as 0, while a non-numeric
            // value makes Double.parseDouble throw NumberFormatException.
            String gpsAddress = StringUtils.nullToEmpty(loginInfo.getSettledAddr());
            // 纬度
            locationCoords[0] = Double.parseDouble(StringUtils.isEmpty(loginInfo.getLatitude()) ? "0" : loginInfo.getLatitude());
            // 经度
            locationCoords[1] = Double.parseDouble(StringUtils.isEmpty(loginInfo.getLongitude()) ? "0" : loginInfo.getLongitude());
            // Town is added only when present, so four non-empty parts give three dashes and an
            // empty town gives two.
            String location = StringUtils.isEmpty(townName) ? joinAddress(provinceName, cityName, countyName) : joinAddress(
                    provinceName, cityName, countyName, townName);
            locationText.setText(location);
            gpsAddressText.setText(gpsAddress);
            addressInput.setText(address);
        }
    }

    /**
     * Joins the non-empty parts with a dash, e.g. ("A", "", "C") gives "A-C"; a null array, no
     * parts, or parts that are all empty give "".
     */
    private static String joinAddress(final String... address) {
        if (address == null || address.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String s : address) {
            if (StringUtils.isEmpty(s)) {
                continue;
            }
            builder.append(s);
            builder.append("-");
        }
        // Removes the dash appended after the last part; skipped when nothing was appended, so an
        // empty builder never loses a character.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * 标准化
     */
    private void showStandardInfo(StoreAgentAddressRes.Data data) {
        // The title, tag and example arrays must hold at least six entries, and data.getImages()
        // must too, or the indexing in the loop throws.
        String[] titles = getResources().getStringArray(R.array.store_standard_title_array);
        String[] tags = getResources().getStringArray(R.array.store_standard_tag_array);
        int[] exampleIds = ResourceUtils.getResourceIds(this, R.array.store_standard_example_array);
        for (int i = 0; i < 6; i++) {
            itemLayouts[i].setVisibility(View.VISIBLE);
            titleViews[i].setText(titles[i]);
            tagViews[i].setText(tags[i]);
            exampleIcons[i].setImageResource(exampleIds[i]);
            // Glide loads the submitted picture for slot i+1 from the URL in the response into the
            // right-hand image; the example image sits on the left.
            Glide.with(activity).load(data.getImages().get(i).getImageUrl()).into(pictureViews[i]);
        }
        deductionLayout.setVisibility(View.GONE);
        storeInfoLayout.setVisibility(View.VISIBLE);
        townshipLayout.setVisibility(View.GONE);
        villageLayout.setVisibility(View.GONE);
        // The area values are shown even though the inputs stay disabled.
        agentAreaInput.setText(data.getAgentArea());
        storageAreaInput.setText(data.getStorageArea());
        replayInfoLayout.setVisibility(View.GONE);//重播不显示
    }

    /**
     * 显示合作伙伴相关的信息
     *
     * @param data 地址详情数据
     */
    private void showCooperationInfo(final StoreAgentAddressRes.Data data) {
        String[] titles = getResources().getStringArray(R.array.store_cooperation_title_array);
        String[] tags = getResources().getStringArray(R.array.store_cooperation_tag_array);
        int[] exampleIds = ResourceUtils.getResourceIds(activity, R.array.store_cooperation_example_array);
        // Only slots 1 and 2 (i = 0 and 1) are shown, and i > 1 hides slots 3 to 6, so only the
        // first two images of the response are read.
        for (int i = 0; i < 6; i++) {
            if (i > 1) {
                itemLayouts[i].setVisibility(View.GONE);
            } else {
                itemLayouts[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(titles[i]);
                tagViews[i].setText(tags[i]);
                exampleIcons[i].setImageResource(exampleIds[i]);
                Glide.with(activity).load(data.getImages().get(i).getImageUrl()).into(pictureViews[i]);
            }
        }
        // -1 means no deduction choice, so the radio selection is cleared; the retry button sets
        // deductionIndex to 0 instead.
        if (deductionIndex == -1) {
            deductionRadioGroup.clearCheck();
        }
        agentAreaInput.setText(data.getAgentArea());
        storageAreaInput.setText(data.getStorageArea());

        // For this type the store info block is hidden, so the area texts set above are kept but
        // not visible.
        storeInfoLayout.setVisibility(View.GONE);
        replayInfoLayout.setVisibility(View.GONE);//重播次数不显示

    }

    /**
     * 显示基础铺货信息
     */
    private void showBaseInfo(final StoreAgentAddressRes.Data data) {
        String[] titles = getResources().getStringArray(R.array.store_base_title_array);
        String[] tags = getResources().getStringArray(R.array.store_base_tag_array);
        int[] exampleIds = ResourceUtils.getResourceIds(this, R.array.store_base_example_array);
        // Four slots: i from 0 to 3 are labeled and loaded, and slots 5 and 6 are hidden, so four
        // images are read from the response.
        for (int i = 0; i < 6; i++) {
            if (i > 3) {
                itemLayouts[i].setVisibility(View.GONE);
            } else {
                itemLayouts[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(titles[i]);
                tagViews[i].setText(tags[i]);
                exampleIcons[i].setImageResource(exampleIds[i]);
                Glide.with(activity).load(data.getImages().get(i).getImageUrl()).into(pictureViews[i]);
            }
        }
        agentAreaInput.setText(data.getAgentArea());
        storageAreaInput.setText(data.getStorageArea());

        deductionLayout.setVisibility(View.GONE);
        storeInfoLayout.setVisibility(View.VISIBLE);

        townshipLayout.setVisibility(View.GONE);
        villageLayout.setVisibility(View.GONE);
        replayInfoLayout.setVisibility(View.GONE);//重播次数不显示
    }

    /**
     * 显示乡镇配信息
     */
    private void showRuralInfo(final StoreAgentAddressRes.Data data) {
        // The area and village lists are emptied before drawing so no entries remain from an
        // earlier type.
        areaList.clear();
        countyAreaList.clear();
        streetAreaList.clear();
        villageItemList.clear();
        selectedVillageList.clear();
        String[] titles = getResources().getStringArray(R.array.store_rural_title_array);
        String[] tags = getResources().getStringArray(R.array.store_rural_tag_array);
        int[] exampleIds = ResourceUtils.getResourceIds(this, R.array.store_rural_example_array);
        // Three slots: i from 0 to 2 are shown and loaded, and slots 4 to 6 are hidden.
        for (int i = 0; i < 6; i++) {
            if (i > 2) {
                itemLayouts[i].setVisibility(View.GONE);
            } else {
                itemLayouts[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(titles[i]);
                tagViews[i].setText(tags[i]);
                exampleIcons[i].setImageResource(exampleIds[i]);
                Glide.with(activity).load(data.getImages().get(i).getImageUrl()).into(pictureViews[i]);
            }
        }
        // 扣率
        deductionLayout.setVisibility(View.GONE);
        storeInfoLayout.setVisibility(View.VISIBLE);
        townshipLayout.setVisibility(View.VISIBLE);
        villageLayout.setVisibility(View.VISIBLE);
        agentAreaInput.setText(data.getAgentArea());
        storageAreaInput.setText(data.getStorageArea());
        // The township and village rows, visible only for this type, show the names sent in the
        // response.
        townshipTipText.setText(data.getSiteTownName());
        villageTipText.setText(data.getSiteVillageName());
        replayInfoLayout.setVisibility(View.GONE);//重播次数不显示
    }

    /**
     * show controls the store info block; baseLayout follows normType instead and is visible for
     * any type but -1; the final statement leaves the cooperation status block hidden whatever
     * show is.
     */
    private void setFormVisible(boolean show) {
        cooperationStatusLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        storeInfoLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        baseLayout.setVisibility(normType == -1 ? View.GONE : View.VISIBLE);
        cooperationStatusLayout.setVisibility(View.GONE);
    }

    /**
     * 合作伙伴相关的要求
     */
    private void showCooperationStatus(final int cooperationStatus, String reason) {
        // The block is hidden first and no branch makes it visible again; each branch only sets
        // the icon, the texts, the reason visibility and the retry visibility.
        cooperationStatusLayout.setVisibility(View.GONE);
        switch (cooperationStatus) {
            case 0:
                // 审核中
                cooperationStatusIcon.setImageResource(R.drawable.store_status_default_icon);
                String type = "";
                // normType picks the type name inserted into the checking text: 0, 1, 2 and 3 map
                // to the standard, cooperation, base and rural strings, and any other value
                // inserts an empty name.
                if (normType == 0) {
                    type = getString(R.string.store_standardization_type_standard);
                } else if (normType == 2) {
                    type = getString(R.string.store_standardization_type_base);
                } else if (normType == 3) {
                    type = getString(R.string.store_standardization_type_rural);
                } else if (normType == 1) {
                    type = getString(R.string.store_standardization_type_cooperation);
                }
                cooperationStatusTip.setText(getString(R.string.store_standardization_cooperation_checking, type));
                cooperationReasonTip.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
            case 1:
                // 申请失败
                cooperationStatusIcon.setImageResource(R.drawable.store_cooperation_status_fail_icon);
                cooperationStatusTip.setText(getString(R.string.store_standardization_cooperation_fail));
                // Failure is the only case that formats the reason into its string and shows it
                // together with the retry button.
                cooperationReasonTip.setText(getString(R.string.store_standardization_fail_reason, reason));
                cooperationReasonTip.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 申请成功
                cooperationStatusIcon.setImageResource(R.drawable.store_cooperation_status_success_icon);
                cooperationStatusTip.setText(getString(R.string.store_standardization_cooperation_success));
                cooperationReasonTip.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
            default:
                cooperationStatusIcon.setImageResource(R.drawable.store_status_default_icon);
                cooperationStatusTip.setText(getString(R.string.store_standardization_cooperation_default));
                cooperationReasonTip.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A successful fix overwrites latitude and longitude; a failure only shows a toast and keeps
     * the previous values.
     */
    private final LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            latitude = aMapLocation.getLatitude(); // 纬度
            longitude = aMapLocation.getLongitude(); // 经度
        }

        @Override
        public void onLocationFailed() {
            ToastUtils.show("定位失败, 请重试");
        }
    };

    /**
     * 显示基础铺货的相关界面
     */
    private void showBaseLayout() {
        // Same four-slot arrangement as showBaseInfo, but it sets labels and example images only,
        // without loading pictures or area values.
        String[] titles = getResources().getStringArray(R.array.store_base_title_array);
        String[] tags = getResources().getStringArray(R.array.store_base_tag_array);
        int[] exampleIds = ResourceUtils.getResourceIds(this, R.array.store_base_example_array);
        for (int i = 0; i < 6; i++) {
            if (i > 3) {
                itemLayouts[i].setVisibility(View.GONE);
            } else {
                itemLayouts[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(titles[i]);
                tagViews[i].setText(tags[i]);
                exampleIcons[i].setImageResource(exampleIds[i]);
            }
        }
        deductionLayout.setVisibility(View.GONE);
        storeInfoLayout.setVisibility(View.VISIBLE);
        townshipLayout.setVisibility(View.GONE);
        villageLayout.setVisibility(View.GONE);
        // The replay row appears only when normType is 2 and replayCount is above 0; replayCount
        // starts at -1, so the row stays hidden until the count is raised.
        if (normType == 2) {
            if (replayCount > 0) {
                replayInfoLayout.setVisibility(View.VISIBLE);//有重播次数才显示
            } else {
                replayInfoLayout.setVisibility(View.GONE);
            }

        } else {
            replayInfoLayout.setVisibility(View.GONE);//不是重播的不显示
        }
    }

    /**
     * 标准化的相应界面
     */
    private void showStandardLayout() {
        // All six slots get labels and example images; no submitted pictures are loaded here.
        String[] titles = getResources().getStringArray(R.array.store_standard_title_array);
        String[] tags = getResources().getStringArray(R.array.store_standard_tag_array);
        int[] exampleIds = ResourceUtils.getResourceIds(this, R.array.store_standard_example_array);
        for (int i = 0; i < 6; i++) {
            itemLayouts[i].setVisibility(View.VISIBLE);
            titleViews[i].setText(titles[i]);
            tagViews[i].setText(tags[i]);
            exampleIcons[i].setImageResource(exampleIds[i]);
        }
        deductionLayout.setVisibility(View.GONE);
        storeInfoLayout.setVisibility(View.VISIBLE);
        townshipLayout.setVisibility(View.GONE);
        villageLayout.setVisibility(View.GONE);
        // Same replay rule as the base layout, but applied when normType is 0.
        if (normType == 0) {
            if (replayCount > 0) {
                replayInfoLayout.setVisibility(View.VISIBLE);//有重播次数才显示
            } else {
                replayInfoLayout.setVisibility(View.GONE);
            }
        } else {
            replayInfoLayout.setVisibility(View.GONE);//不是重播的不显示
        }
    }

    /**
     * 合作伙伴的相应界面
     */
    private void showCooperationLayout() {
        // Labels only the first two slots; the store info block is hidden for this type, and the
        // deduction selection is cleared when deductionIndex is -1.
        String[] titles = getResources().getStringArray(R.array.store_cooperation_title_array);
        String[] tags = getResources().getStringArray(R.array.store_cooperation_tag_array);
        int[] exampleIds = ResourceUtils.getResourceIds(this, R.array.store_cooperation_example_array);
        for (int i = 0; i < 6; i++) {
            if (i > 1) {
                itemLayouts[i].setVisibility(View.GONE);
            } else {
                itemLayouts[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(titles[i]);
                tagViews[i].setText(tags[i]);
                exampleIcons[i].setImageResource(exampleIds[i]);
            }
        }
        if (deductionIndex == -1) {
            deductionRadioGroup.clearCheck();

        }
        storeInfoLayout.setVisibility(View.GONE);
        replayInfoLayout.setVisibility(View.GONE);//重播次数不显示
    }

    /**
     * 乡镇配相关的界面
     */
    private void showRuralLayout() {
        // Empties the area and village lists like showRuralInfo, then labels three slots and shows
        // the township and village rows.
        areaList.clear();
        countyAreaList.clear();
        streetAreaList.clear();
        villageItemList.clear();
        selectedVillageList.clear();
        String[] titles = getResources().getStringArray(R.array.store_rural_title_array);
        String[] tags = getResources().getStringArray(R.array.store_rural_tag_array);
        int[] exampleIds = ResourceUtils.getResourceIds(this, R.array.store_rural_example_array);
        for (int i = 0; i < 6; i++) {
            if (i > 2) {
                itemLayouts[i].setVisibility(View.GONE);
            } else {
                itemLayouts[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(titles[i]);
                tagViews[i].setText(tags[i]);
                exampleIcons[i].setImageResource(exampleIds[i]);
            }
        }
        deductionLayout.setVisibility(View.GONE);
        storeInfoLayout.setVisibility(View.VISIBLE);
        townshipLayout.setVisibility(View.VISIBLE);
        villageLayout.setVisibility(View.VISIBLE);
        replayInfoLayout.setVisibility(View.GONE);//重播次数不显示
    }


    /**
     * Records the type, redraws the layout and passes the type to presenter.setStoreType, in that
     * order, so the presenter gets the value already applied to the view.
     */
    private void selectType(int type) {
        currentType = type;
        switchType(currentType);
        presenter.setStoreType(currentType);
    }

    /**
     * 切换标准化属性
     */
    private void switchType(int type) {
        // Shows the form first; each case from 0 to 3 then sets currentType and draws that type's
        // labels, and any other value changes nothing more.
        setFormVisible(true);
        switch (type) {
            case 0:
                currentType = 0;
                showStandardLayout();
                break;
            case 1:
                currentType = 1;
                showCooperationLayout();
                break;
            case 2:
                currentType = 2;
                showBaseLayout();
                break;
            case 3:
                currentType = 3;
                showRuralLayout();
                break;
            default:
                break;
        }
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
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("修改地址");
        // Location updates start when the action bar is set up and keep running until onDestroy
        // stops them.
        locationHelper = new LocationHelper(getApplication());
        locationHelper.startLocation(locationCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances init; the helper is stopped, destroyed and set to null, so a
        // repeated call skips this block.
        EventBus.getDefault().unregister(this);
        if (locationHelper != null) {
            locationHelper.stopLocation();
            locationHelper.destroy();
            locationHelper = null;
        }
    }

    /**
     * Sticky delivery means an event posted before this screen registered still reaches it, and it
     * is handled on the main thread because it touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent message) {
        if (StringUtils.notNull(message)) {
            switch (message.getTitle()) {
                // Reloads from the loginInfo field, not from the message content, which is only
                // checked for null; removing the sticky event keeps it from being delivered again.
                case "EVENT_ACCOUNT_ADDRESS_INFO_NEXT":
                    if (message.getContent() != null) {
                        loadLoginInfo();
                    }
                    EventBus.getDefault().removeStickyEvent(message);
                    break;
                // Asks the presenter to refresh the store address; this event is not removed from
                // the sticky store.
                case "update_shop_address_in_stadard":
                    //刷新
                    presenter.refreshStoreAddress();

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // The resume trace calls wrap super.onResume, so the trace spans the base class's resume
        // work.
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Handles the edit-detail response that selectNormType requests: it checks the body, refreshes
     * the address views, draws the submitted pictures for normType, and sets the audit status
     * area.
     */
    ResponseCallback2<StoreAgentAddressReq, StoreAgentAddressRes> addressCallback = new ResponseCallback2<StoreAgentAddressReq, StoreAgentAddressRes>() {

        @Override
        public void onTrueMsg(StoreAgentAddressReq req, StoreAgentAddressRes resultBean) {
            StoreAgentAddressRes.Response response = resultBean.getBody();
            // A missing body, a failed result or missing data stops here; the first two show a
            // toast, with "接口异常" when the message is empty, and missing data returns silently.
            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!response.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }
            if (response != null && response.getData() == null) {
                return;
            }
            StoreAgentAddressRes.Data data = response.getData();
            // With no address, the address and type sections are hidden and the picture step below
            // is skipped, because the check before it uses the same empty test.
            if (StringUtils.isEmpty(data.getAddress())) {
                addressLayout.setVisibility(View.GONE);
                standardTypeLayout.setVisibility(View.GONE);
            } else {
                addressLayout.setVisibility(View.VISIBLE);
                standardTypeLayout.setVisibility(View.VISIBLE);
            }
            // Response values replace those taken from the login record, and the location line
            // uses the same town rule as loadLoginInfo.
            cityName = StringUtils.nullToEmpty(data.getCityName());
            countyName = StringUtils.nullToEmpty(data.getCountyName());
            provinceName = StringUtils.nullToEmpty(data.getProvinceName());
            townName = StringUtils.nullToEmpty(data.getTown());
            String address = StringUtils.nullToEmpty(data.getAddress());
            String settledAddr = StringUtils.nullToEmpty(data.getSettledAddr());
            String location = StringUtils.isEmpty(townName) ? joinAddress(provinceName, cityName, countyName) : joinAddress(provinceName, cityName, countyName, townName);
            locationText.setText(location);
            gpsAddressText.setText(settledAddr);
            addressInput.setText(address);
            if (!StringUtils.isEmpty(address)) {
                // Picks the info method by normType from the intent rather than by currentType;
                // the two agree once selectNormType has run with a value from 0 to 3.
                switch (normType) {
                    case 0:
                        showStandardInfo(resultBean.getBody().getData());
                        break;
                    case 1:
                        showCooperationInfo(resultBean.getBody().getData());
                        break;
                    case 2:
                        showBaseInfo(resultBean.getBody().getData());
                        break;
                    case 3:
                        showRuralInfo(resultBean.getBody().getData());
                        break;
                    default:
                        break;
                }
            }
            // Status 0 is pending and 1 is rejected; any other status leaves the icon, text and
            // buttons as they were.
            int statusCode = data.getStatus();
            switch (statusCode) {
                case 0:
                    //待审核
                    if (firstEdit) {
                        //是第一次编辑
                        checkStatusIcon.setImageResource(R.drawable.zhuce_chenggongicon);
                        checkStatusText.setText("信息已提交，待审核");
                    } else {
                        //不是第一次编辑
                        checkStatusIcon.setImageResource(R.drawable.zhuce_shenhezhongicon);
                        checkStatusText.setText("审核中");
                    }
                    buttonLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    //拒单
                    checkStatusIcon.setImageResource(R.drawable.zhuce_shibaiicon);
                    checkStatusText.setText("审核不通过");
                    buttonLayout.setVisibility(View.VISIBLE);
                    // The listeners are attached only in the rejected case, and only this case
                    // shows the button row.
                    editAgainButton.setOnClickListener(view -> {
                        // Either failed check stops with the same toast before navigating, since
                        // the editable page is given the type and the login record.
                        if (currentType == -2) {
                            ToastUtils.show("门店信息获取失败，请尝试重新进入本页面");
                            return;
                        }
                        if (loginInfo == null) {
                            ToastUtils.show("门店信息获取失败，请尝试重新进入本页面");
                            return;
                        }
                        // Opens the editable address page with the current type and login record
                        // for a result, then finishes this screen.
                        RouterHelper.getInstance().build("/agent/update_agent_address")
                                .withInt("KEY_NORM_TYPE", currentType)
                                .withSerializable("KEY_LOGIN_INFO", loginInfo).navigation(activity, REQUESTCOODEISUPDATE);
                        finish();


                    });
                    editCancelButton.setOnClickListener(view -> {
                        finish();
                    });
                    break;
            }
            // The status description is parsed as HTML before being shown in the content text.
            checkContentText.setText(Html.fromHtml(data.getDesc()));

        }
    };

    @Override
    public void reloadStoreType() {
        // 地址类型
        setFormVisible(false);
        // The form is hidden before the presenter starts the store type query.
        presenter.queryStoreType();
    }

    @Override
    public void bindStoreType(QueryTypeRes.Response.DataBean dataBean) {

    }

    @Override
    public void onAreasLoaded(String location, int type, List<QueryAreasRes.Response.Data> provinceList) {

    }

    @Override
    public void onAuditStatusChanged(int type, int replayCount, String replayReason) {

    }


    @Override
    public StandAddressView getView() {
        return this;
    }

    /**
     * Stores the type and, for 0 to 3, draws that type through selectType; -1 only hides the base
     * layout, and other values draw nothing.
     */
    public void selectNormType(int position) {
        normType = position;
        String type = this.getString(R.string.store_standardization_type_default);
        if (position == 0) {
            type = this.getString(R.string.store_standardization_type_standard);
            selectType(0);
        } else if (position == 1) {
            type = this.getString(R.string.store_standardization_type_cooperation);
            selectType(1);
        } else if (position == 2) {
            // 基础铺货
            type = this.getString(R.string.store_standardization_type_base);
            selectType(2);
        } else if (position == 3) {
            // 乡镇配
            selectType(3);
            type = this.getString(R.string.store_standardization_type_rural);
        } else if (position == -1) {
            // 未指定类型
            baseLayout.setVisibility(View.GONE);
        }
        // The detail query is sent for every position, including -1, as long as init has run.
        if (initialized) {
            // 尝试从后台加载申请信息
            AgentRequests.queryAddrEditDetail(addressCallback);


        }
    }
}
