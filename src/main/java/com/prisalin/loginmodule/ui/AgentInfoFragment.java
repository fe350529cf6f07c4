/*
 * Shows an agent's store profile and sends each row tap to an editor, a review-detail screen or a
 * hint dialog. initView finds the views and starts three requests. loginInfoCallback fills the
 * rows from the shop info and writes some values into agentStore and prefs. addressQueryCallback
 * keeps the address/name review record in storeAddress and drives the review banner.
 * loadNormType's callback sets normType. Click handlers check normType, loginData and storeAddress
 * before acting, and all three loads run again after an OK activity result, or on resume when the
 * static needsReload flag is set.
 */
package com.prisalin.loginmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ClipboardUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.RouterHelper;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.loginmodule.bean.QueryTypeReq;
import com.prisalin.loginmodule.bean.QueryTypeRes;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentAddressRes;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

/**
 * 代理商信息fragment
 * 更改代理商信息 ： 异地选址
 * 更改代理商信息 ： 网点名称，所属网点
 * 更改代理商信息 ： 运营时间
 * 更改代理商信息 ： 联系人
 */
public class AgentInfoFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance of this fragment. onAcknowledgeDialogClick sets
     * it, and initData and onResume clear it; when it is true at onResume, the three loads run
     * once more.
     */
    public static boolean needsReload;

    private AppCompatTextView bottomBtnView;
    private AppCompatTextView tipsContentView;

    private AppCompatTextView mailNameView;

    private AppCompatTextView bossNameView;

    private AppCompatTextView bossPhoneView;

    private AppCompatTextView addressView;

    private AppCompatTextView openTimeView;

    private AppCompatTextView locationView;

    private AppCompatTextView dotNameView;

    private AppCompatTextView dotBranchView;

    private AppCompatTextView dotNameHintView;
    private AppCompatImageView dotNameHintIcon;

    private LinearLayoutCompat changeDetailLayout;

    private AppCompatTextView dotBranchHintView;
    private AppCompatImageView dotBranchHintIcon;

    private AppCompatTextView dotCodeView;

    /**
     * Must be set by initData before the shop-info callback runs, because that callback writes
     * agentId, businessTime, pickTime and branchName into this object.
     */
    private UserInfo agentStore;

    @Override
    protected View createContentView() {
        return ToastUtils.inflateView(getContext(), R.layout.login_fragment_agent_info);
    }

    @Override
    protected void initData() {
        // Cleared here because initView already issues the same three loads, so a flag left over
        // from an earlier instance would cause a second round at the first onResume.
        needsReload = false;
        agentStore = UserManager.getUser();
    }

    @Override
    protected void initData(Bundle rootView) {

    }

    /**
     * Every view field must be assigned before the loads start, since their callbacks write into
     * these views.
     */
    @Override
    protected void initView(View v) {
        mailNameView = (AppCompatTextView) findViewById(R.id.tv_mail_name);
        bossNameView = (AppCompatTextView) findViewById(R.id.et_boss_name);
        bossPhoneView = (AppCompatTextView) findViewById(R.id.et_boss_phone);
        addressView = (AppCompatTextView) findViewById(R.id.et_input_address);
        dotNameHintIcon = (AppCompatImageView) findViewById(R.id.iv_dot_name_set_question);
        dotBranchHintIcon = (AppCompatImageView) findViewById(R.id.iv_dot_branch_set_question);
        openTimeView = (AppCompatTextView) findViewById(R.id.tv_open_time);
        locationView = (AppCompatTextView) findViewById(R.id.tv_location);
        dotNameView = (AppCompatTextView) findViewById(R.id.tv_dot_name);
        dotBranchView = (AppCompatTextView) findViewById(R.id.tv_dot_branch);
        dotNameHintView = (AppCompatTextView) findViewById(R.id.tv_dot_name_set_question);
        dotBranchHintView = (AppCompatTextView) findViewById(R.id.tv_dot_branch_set_question);
        dotCodeView = (AppCompatTextView) findViewById(R.id.tv_dot_code);
        bottomBtnView = (AppCompatTextView) findViewById(R.id.tv_bottom_btn);

        tipsContentView = (AppCompatTextView) findViewById(R.id.tv_tips_content);
        changeDetailLayout = (LinearLayoutCompat) findViewById(R.id.rl_see_change_detail);

        /**
         * 加载登录数据
         */
        loadLoginInfo();
        /**
         * 加载地址消息
         */
        loadStoreAddress();
        /**
         * 加载运营类型信息
         */
        loadNormType();

        // The three loads report back through callbacks, so the click handlers bound here check
        // normType, loginData and storeAddress themselves rather than assume the data has arrived.
        bindClickListeners();

        changeDetailLayout.setOnClickListener(this::onChangeDetailClick);

    }


    /**
     * Null until the review query returns data. Click handlers treat null as "no review in
     * progress", so for example onMailNameClick falls straight through to EditAgentNameActivity.
     */
    private StoreAgentAddressRes.Data storeAddress;
    /**
     * A null body or a false result shows a toast, and a null data returns silently; in all three
     * cases storeAddress keeps its previous value. Only a good response replaces it and refreshes
     * the banner.
     */
    ResponseCallback2<StoreAgentAddressReq, StoreAgentAddressRes> addressQueryCallback = new ResponseCallback2<StoreAgentAddressReq, StoreAgentAddressRes>() {
        @Override
        public void onTrueMsg(StoreAgentAddressReq request, StoreAgentAddressRes response) {
            final StoreAgentAddressRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                // Falls back to a generic error text when the server's message is empty.
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            final StoreAgentAddressRes.Data data = body.getData();
            if (data == null) {
                return;
            }

            AgentInfoFragment.this.storeAddress = data;
            /**
             * 更新有关的视图显示
             */
            updateChangeDetailVisibility();
        }

    };

    /**
     * 同个页面刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode is not checked, so an OK result from any launched screen triggers all
        // three loads.
        if (resultCode == Activity.RESULT_OK) {
            loadLoginInfo();
            /**
             * 加载地址消息
             */
            loadStoreAddress();
            loadNormType();
        }
    }


    /**
     * 需要重新加载
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            // Reset before loading, so one setting of the flag produces exactly one reload.
            needsReload = false;
            loadLoginInfo();
            /**
             * 加载地址消息
             */
            loadStoreAddress();
            /**
             * 加载运营类型改变信息
             */
            loadNormType();
        }
    }

    /**
     * Region ids start as empty strings and the names as null; loginInfoCallback replaces the ids
     * and names it receives with non-null values.
     */
    private String provinceId = "";
    private String cityId = "";
    private String countyId = "";
    private String townId = "";
    private String provinceName;
    private String cityName;
    private String countyName;
    private String townName;

    /**
     * Mirrors the server's bad-ship tag. The default of 1 matches the branch that selects
     * badShipSelected.
     */
    private int badShipTag = 1;

    /**
     * After loginInfoCallback runs these two flags are always opposite; updateBadShipTagIcons
     * turns them into checked or unchecked icons.
     */
    private boolean badShipSelected, normalShipSelected;

    private LoginRes.Response.DataBean loginData;
    /**
     * Unlike addressQueryCallback, this callback returns silently on a null body, a false result
     * or null data, which leaves loginData null. The edit handlers then show a toast instead of
     * launching.
     */
    private ResponseCallback2 loginInfoCallback = new ResponseCallback2<GetSettingReq, LoginRes>() {
        @Override
        public void onTrueMsg(GetSettingReq request, LoginRes response) {
            final LoginRes.Response body = response.getBody();
            if (body == null) {
                return;
            }
            if (!body.isResult()) {
                return;
            }
            final LoginRes.Response.DataBean data = body.getData();
            if (data == null) {
                return;
            }
            AgentInfoFragment.this.loginData = data;
            mailNameView.setText(StringUtils.nullToEmpty(data.getAgentName()));

            // Names and ids are normalized to empty strings so that joinAddress and later routes
            // never see null.
            cityName = StringUtils.nullToEmpty(data.getCityName());
            countyName = StringUtils.nullToEmpty(data.getCountyName());
            provinceName = StringUtils.nullToEmpty(data.getProvinceName());
            townName = StringUtils.nullToEmpty(data.getTown());
            String detail = StringUtils.nullToEmpty(data.getAddress());
            String location = StringUtils.nullToEmpty(data.getSettledAddr());

            cityId = StringUtils.nullToEmpty(data.getCityId());
            countyId = StringUtils.nullToEmpty(data.getCountyId());
            provinceId = StringUtils.nullToEmpty(data.getProvinceId());

            badShipTag = data.getBadShipTag();

            // Tag 1 gives badShipSelected=true and normalShipSelected=false. Any other value, such
            // as 0 or 2, gives the reverse.
            if (1 == badShipTag) {
                badShipSelected = true;
                normalShipSelected = false;
            } else {
                badShipSelected = false;
                normalShipSelected = true;
            }

            updateBadShipTagIcons();
            // Example: province "A", city "B", county "C", town "" gives "A-B-C"; with town "D"
            // the result is "A-B-C-D".
            String address = StringUtils.isEmpty(townName) ? joinAddress(provinceName, cityName, countyName) : joinAddress(provinceName, cityName, countyName, townName);

            // These writes go into the user object fetched in initData, before the cached user is
            // cleared at the end of this callback.
            agentStore.agentId = data.getAgentId();
            //营业时间
            agentStore.businessTime=data.getBusinessTime();
            //取货时间
            agentStore.pickTime=data.getPickTime();
            //网点名称
            agentStore.branchName=data.getBranchName();

            locationView.setText(address);
            locationView.setTextColor(getResources().getColor(R.color.color_222222));
            locationView.setGravity(Gravity.RIGHT);

            // The value is read back from agentStore, so this is the same agentId written above,
            // shown as "" when null.
            dotCodeView.setText(StringUtils.nullToEmpty(agentStore.agentId));

            bossPhoneView.setText(StringUtils.isNotEmpty(data.getContactPhone()) ? data.getContactPhone() : "");
            bossNameView.setText(StringUtils.isNotEmpty(data.getBranchPerson()) ? data.getBranchPerson() : "");
            openTimeView.setText(StringUtils.isNotEmpty(data.getBusinessTime()) ? data.getBusinessTime() : "暂无营业时间");
            openTimeView.setTextColor(getResources().getColor(R.color.color_222222));
            openTimeView.setGravity(Gravity.RIGHT);
            // Shown as "name(id)", e.g. "North(12)". The id is also stored as the view's tag.
            dotNameView.setText(StringUtils.nullToEmpty(data.getBranchName()) + "(" + data.getBranchId() + ")");
            dotNameView.setTag(data.getBranchId());
            dotNameView.setTextColor(getResources().getColor(R.color.color_222222));
            addressView.setText(detail);

            // All four hint views are shown first. The else branch below hides the two branch
            // hints again when there is no assigned branch.
            dotNameHintIcon.setVisibility(View.VISIBLE);
            dotNameHintView.setVisibility(View.VISIBLE);
            dotBranchHintIcon.setVisibility(View.VISIBLE);
            dotBranchHintView.setVisibility(View.VISIBLE);

            // With an assign name of "East" and id 7, the row reads "East(7)" with tag "7". With
            // no assign name it shows the fixed "无" text and a null tag.
            if (!StringUtils.isEmpty(data.getAssignName())) {
                dotBranchView.setText(StringUtils.nullToEmpty(data.getAssignName()) + "(" + data.getAssignId() + ")");
                dotBranchView.setTag(StringUtils.nullToEmpty(data.getAssignId()));
                dotBranchView.setTextColor(getResources().getColor(R.color.color_222222));
            } else {
                dotBranchView.setText("无");
                dotBranchView.setTag(null);
                dotBranchView.setTextColor(getResources().getColor(R.color.color_222222));
                dotBranchHintIcon.setVisibility(View.GONE);
                dotBranchHintView.setVisibility(View.GONE);
            }
            // Stores the contact phone and agent name in prefs, then clears the cached user after
            // every write above is done.
            UserManager.getPrefs().putString("shop_contact_phone", data.getContactPhone());

            //保存姓名
            UserManager.getPrefs().putString("user_agent_name", data.getAgentName());
            UserManager.clearCachedUser();
        }
    };

    /**
     * 加载网点类型
     */
    private void loadNormType() {
        /**
         * 查询类型
         */
        AgentRequests.queryStatusTypes(new ResponseCallback2<QueryTypeReq, QueryTypeRes>(mActivity) {

            @Override
            public void onErrorMsg(QueryTypeReq request) {
                // Both overrides only delegate to the superclass.
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(QueryTypeReq request, QueryTypeRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(QueryTypeReq request, QueryTypeRes response) {
                final QueryTypeRes.Response body = response.getBody();
                if (body == null || body.getData() == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                final QueryTypeRes.Response.DataBean data = body.getData();
                // Any value the server returns replaces the -2 that the handlers treat as "not
                // loaded".
                AgentInfoFragment.this.normType=data.getCurrentNormType();

            }

        }, false);
    }


    /**
     * Appends each non-empty part followed by "-", then drops the last character. Example:
     * ("A","","C") builds "A-C-" and returns "A-C". A null array, no arguments or all-empty parts
     * return "".
     */
    private static String joinAddress(String... data) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder addressBuilder = new StringBuilder();
        for (String datum : data) {
            if (StringUtils.isEmpty(datum)) {
                continue;
            }
            addressBuilder.append(datum).append("-");
        }
        // The builder is empty only when every part was skipped, so the check prevents
        // deleteCharAt(-1).
        if (addressBuilder.length() > 0) {
            addressBuilder.deleteCharAt(addressBuilder.length() - 1);
        }
        return addressBuilder.toString();
    }

    /**
     * 加载地址审核信息
     */
    private void loadStoreAddress() {
        /**
         * 门店审核状态
         */
        AgentRequests.queryAddrEditDetail(addressQueryCallback);
    }



    /**
     * Read only as a gate: getShopInfo is not passed this id.
     */
    private String userId;

    /**
     * 加载登录数据
     */
    private void loadLoginInfo() {
        final Bundle arguments = getArguments();
        // With no arguments or an empty id no request is made, so loginData stays null and the
        // guarded rows only show a toast.
        if (arguments == null) {
            return;
        }
        userId = arguments.getString("register_user_id");
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        AgentRequests.getShopInfo(loginInfoCallback, "basic");
    }

    /**
     * Each row binds its text view and its arrow icon. Arrow handlers forward with performClick,
     * so the row's own checks apply, and one arrow tap records two click-tracking events: one for
     * the arrow and one for the row.
     */
    private void bindClickListeners() {

        findViewById(R.id.iv_dot_code_copy).setOnClickListener(this::onDotCodeCopyClick);


        mailNameView.setOnClickListener(this::onMailNameClick);
        findViewById(R.id.iv_arrow_mail_name).setOnClickListener(this::onArrowMailNameClick);

        locationView.setOnClickListener(v -> onLocationClick(v));
        findViewById(R.id.iv_arrow_location).setOnClickListener(this::onArrowLocationClick);


        addressView.setOnClickListener(this::onInputAddressClick);
        findViewById(R.id.iv_arrow_input_address).setOnClickListener(this::onArrowInputAddressClick);

        bossNameView.setOnClickListener(this::onBossNameClick);
        findViewById(R.id.iv_arrow_boss_name).setOnClickListener(this::onArrowBossNameClick);

        bossPhoneView.setOnClickListener(this::onBossPhoneClick);
        findViewById(R.id.iv_arrow_boss_phone).setOnClickListener(this::onArrowBossPhoneClick);

        openTimeView.setOnClickListener(this::onOpenTimeClick);
        findViewById(R.id.iv_arrow_open_time).setOnClickListener(this::onArrowOpenTimeClick);

        dotNameView.setOnClickListener(this::onDotNameClick);
        findViewById(R.id.iv_arrow_dot_name).setOnClickListener(this::onArrowDotNameClick);

        dotBranchView.setOnClickListener(this::onDotBranchClick);
        findViewById(R.id.iv_arrow_dot_branch).setOnClickListener(this::onArrowDotBranchClick);
    }

    /**
     * Checked and unchecked images are chosen independently from the two flags set in
     * loginInfoCallback.
     */
    private void updateBadShipTagIcons() {
        if (badShipSelected) {
            dotNameHintIcon.setImageResource(R.drawable.common_gouxuanbutton_h);
        } else {
            dotNameHintIcon.setImageResource(R.drawable.common_gouxuanbutton_n);
        }
        if (normalShipSelected) {
            dotBranchHintIcon.setImageResource(R.drawable.common_gouxuanbutton_h);
        } else {
            dotBranchHintIcon.setImageResource(R.drawable.common_gouxuanbutton_n);
        }
    }

    /**
     * Status 0 always shows the banner, with text chosen from whichever of name and address is
     * non-empty. Status 1 shows it only when showFlag is "1" and at least one field is non-empty.
     * Status 2 hides it. Any other status has no case, so the banner keeps its current visibility.
     */
    private void updateChangeDetailVisibility() {

        if (storeAddress == null) {
            changeDetailLayout.setVisibility(View.GONE);
            return;
        }
        final boolean agentNameEmpty = StringUtils.isEmpty(storeAddress.getAgentName());
        final boolean addressEmpty = StringUtils.isEmpty(storeAddress.getAddress());
        switch (storeAddress.getStatus()) {
            case 0:
                /**
                 * 等待审核状态
                 */
                changeDetailLayout.setVisibility(View.VISIBLE);
                if (!agentNameEmpty && !addressEmpty) {
                    tipsContentView.setText("门店名称/地址审核中");
                } else if (!agentNameEmpty) {
                    tipsContentView.setText("门店名称审核中");
                } else if (!addressEmpty) {
                    tipsContentView.setText("门店地址审核中");
                }

                break;
            case 1:
                /**
                 * 审核不通过状态
                 */
                final String flag = storeAddress.getShowFlag();
                // Example: status 1 with showFlag "0" hides the banner even when both the name and
                // the address are under review.
                if ("1".equals(flag)) {
                    changeDetailLayout.setVisibility(View.VISIBLE);
                    if (!agentNameEmpty && !addressEmpty) {
                        tipsContentView.setText("门店名称和地址审核不通过");
                    } else if (!agentNameEmpty) {
                        tipsContentView.setText("门店名称审核不通过");
                    } else if (!addressEmpty) {
                        tipsContentView.setText("门店地址审核不通过");
                    } else {
                        changeDetailLayout.setVisibility(View.GONE);
                    }

                } else {
                    changeDetailLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                /**
                 * 审核成功
                 */
                changeDetailLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Copies only a non-empty code. Every return path in these instrumented handlers ends with
     * trackViewOnClick so that each tap is recorded.
     */
    @SensorsDataInstrumented
    private void onDotCodeCopyClick(View v) {
        if (!StringUtils.isEmpty(dotCodeView.getText().toString())) {
            ClipboardUtils.copyText(mActivity, dotCodeView.getText().toString());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * -2 marks "status type not loaded yet". getNormType is the value checked by the row handlers
     * and passed to every editor.
     */
    private int normType = -2;
    public int getNormType(){
        return this.normType;
    }
    /**
     * 网点名称
     */
    @SensorsDataInstrumented
    private void onMailNameClick(View v) {
        if (getNormType() == -2) {
            ToastUtils.showToast("门店信息获取失败，请尝试重新进入本页面");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (loginData == null) {
            ToastUtils.showToast("门店信息获取失败，请尝试重新进入本页面");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (storeAddress != null) {
            final boolean agentNameEmpty = StringUtils.isEmpty(storeAddress.getAgentName());
            final boolean addressEmpty = StringUtils.isEmpty(storeAddress.getAddress());
            if (storeAddress.getStatus() == 0 && (agentNameEmpty && !addressEmpty)) {
                showEditHintDialog("门店名称");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (("1".equals(storeAddress.getShowFlag()) && storeAddress.getStatus() == 1) || storeAddress.getStatus() == 0) {
                if (!agentNameEmpty) {
                    AccountNameDetailActivity.launch(mActivity, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
        }
        EditAgentNameActivity.launch(mActivity,loginData,getNormType());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onArrowMailNameClick(View v) {
        mailNameView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onLocationClick(View v) {

        if (getNormType() == -2) {
            ToastUtils.showToast("门店信息获取失败，请尝试重新进入本页面");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (loginData == null) {
            ToastUtils.showToast("门店信息获取失败，请尝试重新进入本页面");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (storeAddress != null) {
            final boolean agentNameEmpty = StringUtils.isEmpty(storeAddress.getAgentName());
            final boolean addressEmpty = StringUtils.isEmpty(storeAddress.getAddress());
            if (storeAddress.getStatus() == 0 && (!agentNameEmpty && addressEmpty)) {
                showEditHintDialog("地址");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (("1".equals(storeAddress.getShowFlag()) && storeAddress.getStatus() == 1) || storeAddress.getStatus() == 0) {
                if (!addressEmpty) {
                    RouterHelper.getInstance().build("/agent/update_agent_address_detail")
                            .withInt("KEY_NORM_TYPE",normType)
                            .withSerializable("KEY_LOGIN_INFO", loginData)
                            .navigation(mActivity, 101);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
        }
        RouterHelper.getInstance().build("/agent/update_agent_address")
                .withInt("KEY_NORM_TYPE",normType)
                .withSerializable("KEY_LOGIN_INFO", loginData)
                .navigation(mActivity, 101);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onArrowLocationClick(View v) {
        locationView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onInputAddressClick(View v) {
        locationView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onArrowInputAddressClick(View v) {
        locationView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBossNameClick(View v) {
        if (getNormType() == -2) {
            ToastUtils.showToast("门店信息获取失败，请尝试重新进入本页面");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (loginData == null) {
            ToastUtils.showToast("门店信息获取失败，请尝试重新进入本页面");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        EditContactorActivity.launch(mActivity,loginData,getNormType());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onArrowBossNameClick(View v) {
        bossNameView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBossPhoneClick(View v) {
        if (getNormType() == -2) {
            ToastUtils.showToast("门店信息获取失败，请尝试重新进入本页面");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (loginData == null) {
            ToastUtils.showToast("门店信息获取失败，请尝试重新进入本页面");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        EditContactPhoneActivity.launch(mActivity,loginData,getNormType());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onArrowBossPhoneClick(View v) {
        bossPhoneView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOpenTimeClick(View v) {
        if (getNormType() == -2) {
            ToastUtils.showToast("门店信息获取失败，请尝试重新进入本页面");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (loginData == null) {
            ToastUtils.showToast("门店信息获取失败，请尝试重新进入本页面");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        EditOpenTimeActivity.launch(mActivity,loginData,getNormType());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onArrowOpenTimeClick(View v) {
        openTimeView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 网点名称修改
     */
    @SensorsDataInstrumented
    private void onDotNameClick(View v) {
        EditBranchActivity.launch(mActivity,loginData,getNormType());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onArrowDotNameClick(View v) {
        dotNameView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDotBranchClick(View v) {
        dotNameView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onArrowDotBranchClick(View v) {
        dotNameView.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void onChangeDetailClick(View v){
        if (storeAddress == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (storeAddress.getStatus() == 0 || storeAddress.getStatus() == 1) {
            final boolean agentNameEmpty = StringUtils.isEmpty(storeAddress.getAgentName());
            final boolean addressEmpty = StringUtils.isEmpty(storeAddress.getAddress());
            if (addressEmpty) {
                if (agentNameEmpty) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                /**
                 * 跳转门店名称
                 */
                AccountNameDetailActivity.launch(mActivity, false);
            } else {
                RouterHelper.getInstance().build("/agent/update_agent_address_detail").withInt("KEY_NORM_TYPE", normType).withSerializable("KEY_LOGIN_INFO", loginData).navigation(mActivity, 101);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Dismisses first, then gives the name precedence over the address, unlike onChangeDetailClick
     * where the address wins. Example: with both fields non-empty, this opens the name detail
     * screen while a banner tap opens the address detail.
     */
    private void onViewDetailDialogClick(boolean agentNameEmpty, boolean addressEmpty, View v, BaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        if (!agentNameEmpty) {
            AccountNameDetailActivity.launch(mActivity,false);
            return;
        }
        if (!addressEmpty) {
            RouterHelper.getInstance().build("/agent/update_agent_address_detail").withInt("KEY_NORM_TYPE", normType).withSerializable("KEY_LOGIN_INFO", loginData).navigation(mActivity, 101);
            return;
        }
    }

    /**
     * Sets needsReload so the next onResume refreshes the page. It navigates only when the live
     * status is 1; for any other status it just dismisses the dialog. It reads storeAddress, which
     * showEditHintDialog checked before opening.
     */
    private void onAcknowledgeDialogClick(boolean agentNameEmpty, boolean addressEmpty, View v, BaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        AgentInfoFragment.needsReload = true;
        if (storeAddress.getStatus() == 1) {
            if (!agentNameEmpty) {
                AccountNameDetailActivity.launch(mActivity,false);
                return;
            }
            if (!addressEmpty) {
                RouterHelper.getInstance().build("/agent/update_agent_address_detail").withInt("KEY_NORM_TYPE", normType)
                        .withSerializable("KEY_LOGIN_INFO", loginData).navigation(mActivity, 101);
                return;
            }
        }
    }

    /**
     * 修改审核提示
     */
    private void showEditHintDialog(String editHint) {
        // Builds the subject from whichever fields are non-empty and picks the dialog by status.
        // Status 0 gets a two-button dialog, with view details or close. Status 1 or 2 gets a
        // single-button, cancelable dialog. Any other status shows nothing.
        if (storeAddress == null) {
            ToastUtils.showToast("数据异常，请重新加载页面");
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog();
        dialog = ConfirmDialog.create();
        final boolean agentNameEmpty = StringUtils.isEmpty(storeAddress.getAgentName());
        final boolean addressEmpty = StringUtils.isEmpty(storeAddress.getAddress());
        String subject = null;
        if (!agentNameEmpty && !addressEmpty) {
            subject = "门店名称/地址";
        } else if (!agentNameEmpty) {
            subject = "门店名称";
        } else if (!addressEmpty) {
            subject = "门店地址";
        }
        if (storeAddress.getStatus() == 0) {
            dialog.title("提示");
            dialog.message(subject + "审核中,请审核通过后再进行" + editHint + "修改。");

            // The lambdas capture the name and address flags as they were when the dialog opened.
            // onAcknowledgeDialogClick, however, reads storeAddress's status live when the button
            // is pressed.
            dialog.okButton("查看详情", (v, dialog1) -> {
                onViewDetailDialogClick(agentNameEmpty, addressEmpty, v, dialog1);
            })
                    .cancelButton("关闭", (v, dialog2) ->
                            dialog2
                                    .dismissAllowingStateLoss())
                    .show(getContext());

        } else if (storeAddress.getStatus() == 1 || storeAddress.getStatus() == 2) {
            dialog.title("温馨提示");
            String content = "您修改的" + subject;
            if (storeAddress.getStatus() == 2) {
                content += "已生效";
            } else {
                content += "审核不通过";
            }
            dialog.cancelable(true);
            dialog.message(content);

            dialog.okButton(storeAddress.getStatus() == 1 ? "查看详情" : "我知道了", (v, dialog3) -> {
                onAcknowledgeDialogClick(agentNameEmpty, addressEmpty, v, dialog3);
            })
                    .show(getContext());
        }

    }
}
