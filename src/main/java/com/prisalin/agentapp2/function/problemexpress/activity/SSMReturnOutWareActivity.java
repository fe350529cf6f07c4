/*
 * Runs a screen where a problem parcel is sent back to its courier company. The user enters or
 * scans a waybill number, picks a company and a problem type, adds a problem reason only for the
 * "express_zhongtong" company, writes a remark, and submits. Tapping the type or reason field
 * calls getProblemType, whose callback problemTypeTask refills set and list and opens one of two
 * bottom dialogs, chosen by showType. Changing the company or scanning a waybill calls
 * checkProblemType, and detailTask may then prefill the type text and remark. The submit button
 * validates the inputs, saveOrBack sends the request, and saveOrBackTask clears the form on
 * success or on the duplicate codes it handles.
 */
package com.prisalin.agentapp2.function.problemexpress.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.example.modulemarketcommon.widget.ClearEditText;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.activity.SSMChangeLocationZbarHalfScanCurrentCustomActivity;
import com.prisalin.agentapp2.common.ui.adapter.BaseViewHolder;
import com.prisalin.agentapp2.common.ui.adapter.MultipleRecycleViewAdapter;
import androidx.core.content.res.ResourcesCompat;
import com.prisalin.agentapp2.function.ex_warehouse.adapter.SSMExpressCompanyAdapter;
import com.prisalin.agentapp2.function.ex_warehouse.bean.CompanyBeans;
import com.prisalin.agentapp2.function.mine.activity.setting.SSMSignCompanyActivity;
import com.prisalin.agentapp2.function.problemexpress.adapter.SSMSelectProblemDialogAdapter;
import com.prisalin.agentapp2.function.problemexpress.adapter.SSMSelectProblemReasonDialogAdapter;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailReq;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailRes;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeReq;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeRes;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.agentapp2.kotlin.widget.auto.AutoScrollListViewGroup;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.CheckHelper;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.MediaplayerUtils;
import com.prisalin.modulemarketbase.utils.ScreenUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 问题件出库
 *
 */
@Instrumented
@SuppressWarnings("all")
public class SSMReturnOutWareActivity extends SSMChangeLocationZbarHalfScanCurrentCustomActivity implements View.OnClickListener {

    private TextView tv_express;
    private TextView tv_problem_type;
    private ClearEditText et_ship_no;
    private ImageView back_image;
    private LinearLayout ll_problem_reason;
    private LinearLayout ll_express;
    private TextView tv_problem_reason;
    private Button btn_back_to_express;
    private ImageView iv_scan;
    /**
     * Request code that onActivityResult accepts; results with any other code, or with no Intent,
     * are ignored.
     */
    private final int EXPRESS = 0;
    /**
     * mCompanys holds display names, and mExpress holds the matching keys that are sent to the
     * server; mIcons holds the matching icons. The three are read in parallel by index, so an
     * index found in one array is used to read the others, and they must keep the same length and
     * order.
     */
    private String[] mCompanys;
    private String[] mExpress;
    private EditText et_problem_remark;
    /**
     * Index of the confirmed row in the type dialog, or -1 for none; the reason index below works
     * the same way. Both are reset to -1 after a handled submission and after onActivityResult
     * changes the company.
     */
    private int mGoodsTypeIndex = -1;
    private int mGoodsReasonIndex = -1;
    /**
     * Problem types from the latest successful type response. The field stays null until that
     * response arrives, and each response replaces the reference.
     */
    private List<GetProblemTypeRes.Response.DataBean.SetBean> set;
    /**
     * Problem reasons kept in one list instance, which each type response clears and refills in
     * place.
     */
    private List<GetProblemTypeRes.Response.DataBean.ListBean> list = new ArrayList<>();
    private AutoScrollListViewGroup recycler_view_reason;
    public SSMSelectProblemDialogAdapter problemTypeAdapter;
    public SSMSelectProblemReasonDialogAdapter problemReasonAdapter;
    /**
     * 问题类型Bean
     */
    private GetProblemTypeRes.Response.DataBean.SetBean currentProblemBean = null;
    /**
     * 问题原因bean
     */
    private GetProblemTypeRes.Response.DataBean.ListBean problemReasonBean = null;
    /**
     * Key taken from mExpress for the selected company. It is passed to every request and compared
     * with "express_zhongtong" to decide whether the reason row is shown and required.
     */
    private String mCompany;
    /**
     * Set to "back_to_company" by the submit button just before saveOrBack; saveOrBackTask picks
     * its success toast from it.
     */
    private String type;
    private TextView tv_sure;
    private RecyclerView rl_list;
    private TextView tv_cancel;
    public SSMExpressCompanyAdapter expressCompanyAdapter;
    /**
     * Company row last tapped in the company dialog. It persists across openings because
     * companyBeansList and its selection flags are reused.
     */
    private CompanyBeans companyBean;
    private List<CompanyBeans> companyBeansList;
    private int[] mIcons;
    /**
     * 15dp converted to pixels and trimmed from each company icon's intrinsic width and height, so
     * the icon draws smaller beside the text. For example, at density 3 px15 is 45, and a 90x90 px
     * icon gets 45x45 bounds.
     */
    private int px15;
    private UserInfo userInfo;
    private RelativeLayout rl_scan_view;
    private TextView tv_click_scan;
    /**
     * Read once when the field is initialised; initView and onResume call DeviceType.getType()
     * again instead of reading this field.
     */
    private DeviceType deviceType = DeviceType.getType();
    private TextView tv_splash;
    /**
     * True when the type field was tapped and false when the reason field was tapped.
     * problemTypeTask reads it when the response arrives to choose which dialog to open.
     */
    private boolean showType = true;
    /**
     * Flipped on every call to switchOffCameraStatus; true means that method has just switched the
     * camera off.
     */
    public boolean flags = false;
    private FrameLayout fl_click_view;
    /**
     * Tracks the scanner-mode toggle on the scan area: true pairs with mode "1" and false with
     * mode "0". onResume resets it to false.
     */
    private boolean isCameraOpen = false;

    @Override
    protected void init() {
        super.init();
        // User profile is cached here before the layout is set.
        userInfo = SPManager.getUser();
        setContentView(R.layout.activity_return_out_ware);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle("退件出库");
    }

    private RelativeLayout scan_inside;
    private TextView scan_text;

    /**
     * FUNCTION:初始化控件
     *
     */
    @Override
    protected void initView() {
        super.initView();
        // scan_inside and rl_scan_view are found by the same id, so both fields refer to one view.
        scan_inside = findViewById(R.id.rl_scan_view);
        scan_text = findViewById(R.id.scan_text);

        et_ship_no = findViewById(R.id.et_ship_no);
        tv_express = findViewById(R.id.tv_express);
        tv_problem_type = findViewById(R.id.tv_problem_type);
        tv_problem_reason = findViewById(R.id.tv_problem_reason);
        ll_problem_reason = findViewById(R.id.ll_problem_reason);
        ll_express = findViewById(R.id.ll_express);
        btn_back_to_express = findViewById(R.id.btn_back_to_express);
        et_problem_remark = findViewById(R.id.et_problem_remark);
        iv_scan = findViewById(R.id.iv_scan);
        back_image = findViewById(R.id.back_image);
        tv_click_scan = findViewById(R.id.tv_click_scan);
        rl_scan_view = findViewById(R.id.rl_scan_view);
        tv_click_scan = findViewById(R.id.tv_click_scan);
        tv_splash = findViewById(R.id.tv_splash);
        iv_scan.setOnClickListener(this);
        tv_express.setOnClickListener(this);
        tv_problem_type.setOnClickListener(this);
        tv_problem_reason.setOnClickListener(this);
        btn_back_to_express.setOnClickListener(this);
        scan_inside.setOnClickListener(this);
        tv_click_scan.setOnClickListener(this);
        back_image.setOnClickListener(this);
        ll_express.setOnClickListener(this);
        // Shows the default company icon until initData or a company pick replaces it.
        // setCompoundDrawables draws by the drawable's bounds, so setBounds must run first or
        // nothing is drawn.
        Drawable drawable = getResources().getDrawable(R.drawable.expressinquiry_yundalogo);
        px15 = ScreenUtil.dp2px(mContext, 15.0F);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - px15, drawable.getIntrinsicHeight() - px15);
        tv_express.setCompoundDrawables(drawable, null, null, null);
        // Non-mobile devices hide the camera scan area and its labels.
        if (DeviceType.getType() != DeviceType.Mobile) {
            rl_scan_view.setVisibility(View.GONE);
            tv_click_scan.setVisibility(View.GONE);
            tv_splash.setVisibility(View.GONE);
            scan_text.setVisibility(View.GONE);
        }
    }

    private void initData() {
        companyBeansList = new ArrayList<>();
        mCompanys = getResources().getStringArray(R.array.company);
        mExpress = getResources().getStringArray(R.array.express);
        mIcons = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
        // The "shipId" and "company" extras preset the waybill and the company. The company extra
        // is a key from mExpress, not a display name.
        String mShipId = getIntent().getStringExtra("shipId");
        mCompany = getIntent().getStringExtra("company");
        if (!StringUtils.isEmpty(mShipId)) {
            et_ship_no.setText(mShipId);
        }
        if (mCompanys != null && mExpress != null) {
            if (!StringUtils.isEmpty(mCompany)) {
                List<String> currentExpress = Arrays.asList(mExpress);
                // The key's position in mExpress gives the display name and icon at the same
                // index. For example, if company equals mExpress[2], the field shows mCompanys[2]
                // with mIcons[2]. An unknown key gives -1, so nothing on screen changes, but
                // mCompany keeps the unmatched key.
                int indexOf = currentExpress.indexOf(mCompany);
                if (indexOf >= 0 && indexOf <= mCompanys.length - 1) {
                    tv_express.setText(mCompanys[indexOf]);
                    Drawable drawable = getResources().getDrawable(mIcons[indexOf]);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - px15, drawable.getIntrinsicHeight() - px15);
                    tv_express.setCompoundDrawables(drawable, null, null, null);
                }
            } else {
                // With no company extra, the first entry becomes the default on screen and in
                // mCompany, and the default icon set in initView stays.
                tv_express.setText(mCompanys[0]);
                mCompany = mExpress[0];
            }
        }

        // Builds one unselected CompanyBeans per company. The list is built once and handed to
        // every company dialog, so selection flags carry over between openings.
        for (int i = 0; i < mCompanys.length; i++) {
            CompanyBeans companyBeans = new CompanyBeans();
            companyBeans.setCompanyName(mCompanys[i]);
            companyBeans.setIcon(mIcons[i]);
            companyBeans.setSelect(false);
            companyBeansList.add(companyBeans);
        }
        // The reason row is visible only for the "express_zhongtong" key, matching the extra check
        // in checkInputDataValid.
        ll_problem_reason.setVisibility(StringUtils.equals(mCompany, "express_zhongtong") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_scan:
                goToScanActivity(CaptureActivity.class);
                break;
            case R.id.tv_problem_type:
                // The highlight index is reset before fetching, so confirming the new dialog
                // without tapping a row keeps the previously chosen type.
                currentPosition = -1;
                showType = true;
                getProblemType();
                break;
            case R.id.tv_problem_reason:
                currentResonPosition = -1;
                showType = false;
                getProblemType();
                break;
            case R.id.tv_express:
            case R.id.ll_express:
                showCompanyDialog(companyBeansList);
                break;

            case R.id.btn_back_to_express:
                // Validation runs before type is set and the request is sent, so an invalid form
                // changes no state.
                if (checkInputDataValid(et_ship_no, tv_express, tv_problem_type)) {
                    type = "back_to_company";
                    saveOrBack();
                }
                break;
            case R.id.back_image:
                finish();
                break;
            case R.id.rl_scan_view:
                // Each tap flips the scanner between mode "0" and mode "1". The rounded background
                // and hint text show only in mode "0".
                if (isCameraOpen) {
                    isCameraOpen = false;
                    setScannerMode("0");
                    scan_inside.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_bg, null));
                    scan_text.setVisibility(View.VISIBLE);
                } else {
                    isCameraOpen = true;
                    setScannerMode("1");
                    scan_inside.setBackgroundResource(0);
                    scan_text.setVisibility(View.GONE);
                }

                break;
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * 显示选择公司对话框
     *
     * @param companyBeansList
     */
    public void showCompanyDialog(List<CompanyBeans> companyBeansList) {
        // Builds the company bottom sheet over companyBeansList. Because the dialog is not
        // cancelable, it closes only through cancel, through sure with a valid pick, or through a
        // row tap that resolves to a known name.
        final Dialog mBottomDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_express_company, null);
        tv_sure = contentView.findViewById(R.id.tv_sure);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        rl_list = contentView.findViewById(R.id.rl_list);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rl_list.setLayoutManager(manager);
        expressCompanyAdapter = new SSMExpressCompanyAdapter(this);
        rl_list.setAdapter(expressCompanyAdapter);
        expressCompanyAdapter.setData(companyBeansList);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMReturnOutWareActivity.class);
                mBottomDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMReturnOutWareActivity.class);
                // Confirms companyBean by resolving its display name to an index in mCompanys,
                // then reading the key at that index from mExpress.
                List<String> whichCompany = Arrays.asList(mCompanys);
                if (companyBean != null) {
                    int indexOf = whichCompany.indexOf(companyBean.getCompanyName());
                    if (indexOf >= 0 && indexOf <= whichCompany.size() - 1) {
                        tv_express.setText(mCompanys[indexOf]);
                        mCompany = mExpress[indexOf];
                        Drawable drawable = getResources().getDrawable(companyBean.getIcon());
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - px15, drawable.getIntrinsicHeight() - px15);
                        tv_express.setCompoundDrawables(drawable, null, null, null);
                        onCompanyChanged();
                        mBottomDialog.dismiss();
                    } else {
                        UIUtils.showToastSafe("快递公司获取错误，请重试！");
                    }
                } else {
                    UIUtils.showToastSafe("请选择快递公司");
                }
                MethodInfo.onClickEventEnd();
            }
        });
        expressCompanyAdapter.setOnItemClickListener(new MultipleRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // A row tap first clears every selected flag. Tapping the company already held in
                // companyBean leaves that row unselected but keeps it as companyBean; tapping a
                // different row selects it. In both cases the company is applied and the dialog
                // closes at once.
                String expressCompanyName = tv_express.getText().toString().trim();
                List<CompanyBeans> data = expressCompanyAdapter.getData();
                CompanyBeans item = data.get(position);
                for (int i = 0; i < data.size(); i++) {
                    CompanyBeans companyBeans = data.get(position);
                    if (data.get(i).isSelect()) {
                        CompanyBeans companyBeans1 = expressCompanyAdapter.getItem(i);
                        companyBeans1.setSelect(false);
                    }
                }
                if (companyBean != null) {
                    if (companyBean.getCompanyName().equals(item.getCompanyName())) {
                        item.setSelect(false);
                        companyBean = item;

                    } else {
                        item.setSelect(true);
                        companyBean = item;
                    }
                } else {
                    // This branch handles the first pick since the screen opened, when no company
                    // bean exists yet.
                    companyBean = expressCompanyAdapter.getItem(position);
                    companyBean.setSelect(true);
                }
                CompanyBeans item1 = expressCompanyAdapter.getItem(position);
                // item1 is the same row as item, so this copies the final flag from companyBean
                // onto the tapped row before the list is redrawn.
                item1.setSelect(companyBean.isSelect());
                expressCompanyAdapter.notifyDataSetChanged();
                List<String> whichCompany = Arrays.asList(mCompanys);
                if (companyBean != null) {
                    int indexOf = whichCompany.indexOf(companyBean.getCompanyName());
                    // The index can be -1 only if the bean's name is missing from mCompanys; in
                    // that case the dialog stays open and a toast is shown.
                    if (indexOf >= 0 && indexOf <= whichCompany.size() - 1) {
                        tv_express.setText(mCompanys[indexOf]);
                        mCompany = mExpress[indexOf];
                        Drawable drawable = getResources().getDrawable(companyBean.getIcon());
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - px15, drawable.getIntrinsicHeight() - px15);
                        tv_express.setCompoundDrawables(drawable, null, null, null);
                        // onCompanyChanged clears the problem fields for the new company, so a
                        // type chosen for one company is never sent with another.
                        onCompanyChanged();
                        mBottomDialog.dismiss();
                    } else {
                        UIUtils.showToastSafe("快递公司获取错误，请重试！");
                    }
                } else {
                    UIUtils.showToastSafe("请选择快递公司");
                }
            }

            @Override
            public boolean onItemLongClick(View view, BaseViewHolder holder, int position) {
                return false;
            }
        });
        mBottomDialog.setContentView(contentView);
        mBottomDialog.setCancelable(false);
        Window dialogWindow = mBottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display d = ((SSMReturnOutWareActivity) this).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        p.height = (int) (d.getHeight() * 0.6);
        mBottomDialog.show();
    }

    /**
     * Row highlighted in the type dialog that is currently open, or -1 before any tap; only the
     * ensure button copies it to mGoodsTypeIndex.
     */
    private int currentPosition = -1;
    /**
     * Row highlighted in the reason dialog that is currently open, or -1 before any tap; only the
     * ensure button copies it to mGoodsReasonIndex.
     */
    private int currentResonPosition = -1;

    public void showBottomDialog(List<GetProblemTypeRes.Response.DataBean.SetBean> set) {
        // Opens the problem-type sheet over the set from the latest response. Row taps only move
        // the highlight through setSelected, and ensure commits the choice.
        final Dialog mBottomDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_dialog_goods_type, null);
        // Each item gets a right gap equal to the 15 dimension and a top and bottom gap of half
        // the 10 dimension. For example, if the 10 dimension resolves to 30 px, the top and bottom
        // gaps are 15 px each.
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_15);
        int top = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        top = top / 2;
        Rect rect = new Rect(0, top, space, top);
        recycler_view_reason = contentView.findViewById(R.id.recycle_view_reason);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_ensure = contentView.findViewById(R.id.tv_ensure);
        problemTypeAdapter = new SSMSelectProblemDialogAdapter(set);
        recycler_view_reason.setAdapter(problemTypeAdapter);
        recycler_view_reason.setDecoration(rect);
        recycler_view_reason.setIncludeEdges(false, true);
        problemTypeAdapter.setOnItemClickListener((position, bean) -> {
            setSelected(position);
            return null;
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMReturnOutWareActivity.class);
                mBottomDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMReturnOutWareActivity.class);
                // The bean is stored here, when the pick is confirmed. Pressing cancel keeps the
                // earlier bean and text. A value of -1 means no row was
                // tapped in this dialog, and the text is left unchanged.
                mGoodsTypeIndex = currentPosition;
                if (-1 != mGoodsTypeIndex) {
                    // This reads the method's parameter, which is the same list set was assigned
                    // before the dialog was opened.
                    currentProblemBean = set.get(mGoodsTypeIndex);
                    if (currentProblemBean != null) {
                        tv_problem_type.setText(currentProblemBean.getDesc());
                    }
                }
                mBottomDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });

        mBottomDialog.setContentView(contentView);
        Window dialogWindow = mBottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display d = ((SSMReturnOutWareActivity) this).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The sheet is pinned to the bottom of the screen and stretched to the full display width.
        p.width = d.getWidth(); // 宽度设置为屏幕
        dialogWindow.setAttributes(p);
        mBottomDialog.show();
    }

    public void showReasonBottomDialog(List<GetProblemTypeRes.Response.DataBean.ListBean> list) {
        // Same layout and flow as the type sheet, but it lists the reasons from list and moves the
        // highlight through setSelectedReason.
        final Dialog mBottomDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_dialog_goods_type, null);
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_15);
        int top = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        top = top / 2;
        Rect rect = new Rect(0, top, space, top);
        recycler_view_reason = contentView.findViewById(R.id.recycle_view_reason);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_ensure = contentView.findViewById(R.id.tv_ensure);
        problemReasonAdapter = new SSMSelectProblemReasonDialogAdapter(list);
        recycler_view_reason.setAdapter(problemReasonAdapter);
        recycler_view_reason.setDecoration(rect);
        recycler_view_reason.setIncludeEdges(false, true);
        problemReasonAdapter.setOnItemClickListener((position, bean) -> {
            setSelectedReason(position);
            return null;
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMReturnOutWareActivity.class);
                mBottomDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMReturnOutWareActivity.class);
                // The reason bean is stored here, when the pick is confirmed. Pressing cancel keeps
                // the earlier bean and text. A value of -1 leaves the reason text unchanged.
                mGoodsReasonIndex = currentResonPosition;
                if (-1 != mGoodsReasonIndex) {
                    GetProblemTypeRes.Response.DataBean.ListBean item = list.get(mGoodsReasonIndex);
                    if (item != null) {
                        problemReasonBean = item;
                        tv_problem_reason.setText(item.getDesc());
                    }
                }
                mBottomDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        mBottomDialog.setContentView(contentView);
        Window dialogWindow = mBottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display d = ((SSMReturnOutWareActivity) this).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        dialogWindow.setAttributes(p);
        mBottomDialog.show();
    }

    private void setSelected(int position) {
        // Keeps a single highlighted row. The old row, if it is in range, is unflagged and
        // redrawn; then the tapped row is flagged and redrawn, with payload 1 for a partial
        // rebind. For example, with currentPosition 2 and a tap on row 4, row 2 is cleared and row
        // 4 is set. Tapping the highlighted row again does nothing, so a highlight cannot be
        // removed.
        if (currentPosition != position) {
            if (currentPosition >= 0 && currentPosition < set.size()) {
                GetProblemTypeRes.Response.DataBean.SetBean bean = set.get(currentPosition);
                bean.setSelect(false);
                problemTypeAdapter.notifyItemChanged(currentPosition, 1);
            }
            currentPosition = position;
            GetProblemTypeRes.Response.DataBean.SetBean bean = set.get(currentPosition);
            bean.setSelect(true);
            problemTypeAdapter.notifyItemChanged(currentPosition, 1);
        }
    }

    private void setSelectedReason(int position) {
        // Same single-highlight logic as setSelected, applied to list and the reason adapter.
        if (currentResonPosition != position) {
            if (currentResonPosition >= 0 && currentResonPosition < list.size()) {
                GetProblemTypeRes.Response.DataBean.ListBean bean = list.get(currentResonPosition);
                bean.setSelect(false);
                problemReasonAdapter.notifyItemChanged(currentResonPosition, 1);
            }
            currentResonPosition = position;
            GetProblemTypeRes.Response.DataBean.ListBean bean = list.get(currentResonPosition);
            bean.setSelect(true);
            problemReasonAdapter.notifyItemChanged(currentResonPosition, 1);
        }
    }

    /**
     * 输入项检查
     *
     * @param shipnoEdit  运单号输入框
     * @param expressView 快递公司选择文本窗口
     * @return
     */
    private boolean checkInputDataValid(EditText shipnoEdit, TextView expressView, TextView problemTypeView) {
        // Checks the fields in a fixed order: waybill present, remark present, company text
        // present, waybill format, problem type, then reason. The first failure shows its toast
        // and returns false, so only one message appears at a time.
        String mShipNo = shipnoEdit.getText().toString();
        /*** 运单条码或单号为空时*/
        if (StringUtils.isEmpty(mShipNo)) {
            UIUtils.showToastSafe(getResources().getString(R.string.scan_input_ship_no));
            return false;
        }
        if (StringUtils.isEmpty(et_problem_remark.getText().toString())) {
            UIUtils.showToastSafe("请填写备注");
            return false;
        }
        String expressType = expressView.getText().toString().trim();
        if (StringUtils.isEmpty(expressType)) {
            UIUtils.showToastSafe(getResources().getString(R.string.choose_express));
            return false;
        }
        String mShipId = mShipNo.trim();
        if (!CheckHelper.checkShipId(mShipId)) {
            UIUtils.showToastSafe("请输入正确的运单号");
            return false;
        }
        String problemTypeStr = problemTypeView.getText().toString().trim();
        // Both the text and the bean are required, because detailTask can fill the type text
        // without setting currentProblemBean.
        if (StringUtils.isEmpty(problemTypeStr) || (currentProblemBean == null)) {
            UIUtils.showToastSafe(getResources().getString(R.string.choose_problem_type));
            return false;
        }
        String problemResonStr = tv_problem_reason.getText().toString().trim();
        if (StringUtils.equals(mCompany, "express_zhongtong")) {
            // Only "express_zhongtong" needs a reason. The text check matters because the reason
            // text is emptied after a handled submission and on a company change, while
            // problemReasonBean keeps its last value.
            if (StringUtils.isEmpty(problemResonStr) || (problemReasonBean == null)) {
                UIUtils.showToastSafe(getResources().getString(R.string.choose_problem_reason));
                return false;
            }
        }
        return true;
    }

    /**
     * 获取问题类型列表
     */
    HttpTask problemTypeTask = new HttpTask<GetProblemTypeReq, GetProblemTypeRes>(this) {
        @Override
        public void onTrueMsg(GetProblemTypeReq request, GetProblemTypeRes response) {
            // A null body shows a generic toast. On success, set and list are replaced and a
            // dialog opens. Code -5 opens showSetCompanyDialog, and any other failure shows the
            // server message or a generic one.
            GetProblemTypeRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (body.isResult()) {
                set = body.getData().getSet();
                // The list is refilled in place, so a missing or empty reason list from the server
                // leaves it empty.
                list.clear();
                if (!ListUtils.isEmpty(body.getData().getList())) {
                    list.addAll(body.getData().getList());
                }
                // showType is read when the response arrives, so the dialog matches the field
                // tapped most recently.
                if (showType) {
                    showBottomDialog(set);
                } else {
                    showReasonBottomDialog(list);
                }
            } else {
                if (body.getCode() == -5) {
                    showSetCompanyDialog();
                } else {
                    UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                }
            }
        }
    };

    /**
     * 点击问题件类型，获取问题件类型列表
     */
    private void getProblemType() {
        // Every tap on the type or reason field fetches a fresh list for the current mCompany.
        ProblemExpressManager.getProblemType(problemTypeTask, mCompany);
    }

    private void saveOrBack() {
        String shipCode = et_ship_no.getText().toString();
        // Relies on currentProblemBean being non-null, which checkInputDataValid ensures before
        // the submit button calls this method.
        String sorgCode = currentProblemBean.getIdx();
        int problemClassify = currentProblemBean.getCode();
        String classifyDesc = currentProblemBean.getDesc();
        // Defaults sent when no reason applies. For "express_zhongtong" with a reason whose code
        // is 3, reasonId becomes "3" and reasonDesc becomes that reason's desc.
        String reasonId = "0";
        String reasonDesc = "";
        if (problemReasonBean != null && StringUtils.equals(mCompany, "express_zhongtong")) {
            reasonId = String.valueOf(problemReasonBean.getCode());
            reasonDesc = problemReasonBean.getDesc();
        }
        String remark = et_problem_remark.getText().toString();
        if (StringUtils.isEmpty(remark)) {
            UIUtils.showToastSafe(getResources().getString(R.string.problem_express_remark));
            return;
        }
        // Argument order follows the manager method: company key, waybill, type idx and code,
        // reason id and desc, remark, request type, and finally the type desc.
        ProblemExpressManager.saveOrBackProblemExpress(saveOrBackTask, mCompany, shipCode, sorgCode, problemClassify, reasonId, reasonDesc, remark, type, classifyDesc);
    }

    /**
     * 问题提交返回结果
     */
    HttpTask saveOrBackTask = new HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(this) {
        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq request, SaveOrBackProblemExpressRes response) {
            SaveOrBackProblemExpressRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }

            // flag decides whether the form is cleared. Success and the codes -1, 701 and 702 set
            // it; any other failure keeps the inputs so the user can retry.
            boolean flag = false;
            if (!body.isResult()) {
                if (body.getCode() == -1) {
                    // For code -1 this dialog is shown, and its button resets only the company
                    // text and mCompany to the first entry.
                    MaterialDialog materialDialog = new MaterialDialog(SSMReturnOutWareActivity.this);
                    materialDialog.setTitle("未绑定快递公司");
                    materialDialog.setMessage("前往PC端公司设置绑定");
                    materialDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodInfo.onClickEventEnter(v, SSMReturnOutWareActivity.class);
                            if (materialDialog != null) {
                                materialDialog.dismiss();
                            }
                            tv_express.setText(mCompanys[0]);
                            mCompany = mExpress[0];
                            MethodInfo.onClickEventEnd();
                        }
                    });
                    materialDialog.show();
                    flag = true;
                } else if (body.getCode() == 701) {
                    // Code 701 shows this toast and plays the "has_signed" sound; code 702 below
                    // does the same with "has_back".
                    UIUtils.showToastSafe("已出库，请勿重复");
                    playSoundOrVibrate("has_signed");
                    flag = true;
                } else if (body.getCode() == 702) {
                    UIUtils.showToastSafe("已退回，请勿重复操作");
                    playSoundOrVibrate("has_back");
                    flag = true;
                } else {
                    UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                }
            } else {
                flag = true;
                // type is never null here because the submit button sets it before saveOrBack.
                if (type.equals("save_problem_express")) {
                    UIUtils.showToastSafe("请尽快联系快递员退回");
                } else if (type.equals("back_to_company")) {
                    UIUtils.showToastSafe("退回成功");
                }
            }
            if (flag) {
                // Clears the text fields and indexes but keeps the problem and reason beans.
                // Because the type text is now empty, checkInputDataValid blocks the next
                // submission until a type is chosen again.
                et_ship_no.setText("");
                et_problem_remark.setText("");
                tv_problem_type.setText("");
                tv_problem_reason.setText("");
                mGoodsTypeIndex = -1;
                mGoodsReasonIndex = -1;
            }

        }
    };
    HttpTask detailTask = new HttpTask<GetProblemDetailReq, GetProblemDetailRes>(mContext) {
        @Override
        public void onFalseMsg(GetProblemDetailReq request, GetProblemDetailRes response) {
            super.onFalseMsg(request, response);
            // Shows the message carried by the failed response after the base handling runs.
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onTrueMsg(GetProblemDetailReq request, GetProblemDetailRes response) {
            GetProblemDetailRes.Response body = response.getBody();
            // The waybill is read when the response arrives, so the comparison uses whatever the
            // field holds at that moment.
            String shipId = et_ship_no.getText().toString().trim();
            if (body != null && body.isResult()) {
                GetProblemDetailRes.Response.DataBean data = body.getData();
                if (body.getData() != null) {
                    // 回显，除非是同一单号、同一公司且状态为1
                    if (!data.getShipId().equals(shipId) || !data.getCompany().equals(mCompany) || data.getStatus() != 1) {
                        // Only the type text and remark are filled; currentProblemBean is not set,
                        // so validation still asks for a type to be picked.
                        tv_problem_type.setText(body.getData().getDesc());
                        et_problem_remark.setText(body.getData().getRemark());
                    }

                }
            }

        }
    };

    /**
     * Applies a newly chosen mCompany to the problem fields.
     */
    private void onCompanyChanged() {
        // Steps run in this order: reason-row visibility, then clearing the type text and bean,
        // then clearing the reason text, then the detail query. The query is issued last so that
        // clearing never overwrites what detailTask fills in.
        ll_problem_reason.setVisibility(StringUtils.equals(mCompany, "express_zhongtong") ? View.VISIBLE : View.GONE);
        tv_problem_type.setText("");
        currentProblemBean = null;
        tv_problem_reason.setText("");
        checkProblemType();
    }

    /**
     * 查询详情回显接口
     */
    private void checkProblemType() {
        // The detail query runs only when both the waybill and the company text are non-empty; the
        // first argument passed is always an empty string.
        String shipId = et_ship_no.getText().toString().trim();
        if (StringUtils.isEmpty(shipId)) {
            return;
        }
        String company = tv_express.getText().toString().trim();
        if (StringUtils.isEmpty(company)) {
            return;
        }
        ProblemExpressManager.getProblemDetail(detailTask, "", mCompany, shipId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(SSMReturnOutWareActivity.class.getName());
        super.onCreate(savedInstanceState);
        // initData runs after super.onCreate returns and reads the views and mContext it relies
        // on.
        initData();
        ActivityInfo.endTraceActivity(SSMReturnOutWareActivity.class.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == EXPRESS && data != null) {
            // The "express" extra is matched against display names in mCompanys, while initData
            // matches the launch extra against keys in mExpress. For example, an extra equal to
            // mCompanys[1] sets mCompany to mExpress[1].
            List<String> currentExpress = Arrays.asList(mCompanys);
            String express = data.getStringExtra("express");
            int which = currentExpress.indexOf(express);
            if (which >= 0 && which <= currentExpress.size() - 1) {
                tv_express.setText(mCompanys[which]);
                mCompany = mExpress[which];
                mGoodsTypeIndex = -1;
                mGoodsReasonIndex = -1;
                onCompanyChanged();
            } else {
                UIUtils.showToastSafe("快递公司获取错误，请重试！");
            }
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(SSMReturnOutWareActivity.class.getName());
        super.onResume();
        // showScanMode applies the user's saved problemScanMode, but setScannerMode("0") runs
        // afterwards. Each resume therefore ends in mode "0" with isCameraOpen false, matching the
        // scan area's off state.
        showScanMode();
        setScanMode("problem_scan");
        setScannerMode("0");
        isCameraOpen = false;
        scan_inside.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_bg, null));
        // The scan hint is shown only on mobile, matching what initView hides on other devices.
        if (DeviceType.getType() == DeviceType.Mobile) {
            scan_text.setVisibility(View.VISIBLE);
        } else {
            scan_text.setVisibility(View.GONE);
        }

        ActivityInfo.endResumeTrace(SSMReturnOutWareActivity.class.getName());
    }

    /**
     * 扫描结果
     *
     * @param result ：结果
     * @param barcode：条码
     */
    @Override
    protected void processScanResult(final String result, byte[] barcode) {
        super.processScanResult(result, barcode);
        // On mobile with saved mode "1", the camera is switched back on for the next scan before
        // this result is handled.
        if (deviceType == DeviceType.Mobile && StringUtils.equals("1", SPManager.getUser().problemScanMode)) {
            switchOnCamera();
        }
        setProcessing(false);
        // An empty result or a bad waybill format plays the fail sound, and a bad format also
        // shows a toast. A valid result fills the field, puts the cursor after its last character
        // (for example, index 12 for a 12-character number), and queries the details.
        if (TextUtils.isEmpty(result)) {
            playSoundOrVibrate("SCAN_FAIL");
            return;
        }
        if (!CheckHelper.checkShipId(result)) {
            playSoundOrVibrate("SCAN_FAIL");
            UIUtils.showToastSafe("请输入正确的运单号");
            return;
        }

        String company = tv_express.getText().toString().trim();
        et_ship_no.setText(result);
        et_ship_no.setSelection(result.length());
        checkProblemType();
    }

    /**
     * 切换闪光配置状态
     */
    public void switchOffCameraStatus() {
        // Each call flips flags. When flags becomes true, the camera is switched off and
        // highlighted backgrounds are applied. When it becomes false, the backgrounds are removed,
        // the camera is switched back on, and any playing media is stopped and released.
        flags = !flags;
        if (flags) {
            switchOffCamera();
            fl_click_view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_bg, null));
            rl_scan_view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_gray, null));
        } else {
            fl_click_view.setBackgroundResource(0);
            rl_scan_view.setBackgroundResource(0);
            switchOnCamera();
            if (MediaplayerUtils.isPlaying()) {
                MediaplayerUtils.stopPlay();
                MediaplayerUtils.release();
            }
        }
    }

    private void showSetCompanyDialog() {
        // Shown for code -5 from the type request; the positive button opens
        // SSMSignCompanyActivity, and the negative button only closes the dialog.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.check_credit_tip_title));
        dialog.setMessage(getString(R.string.problem_express_set_company_tip));
        dialog.setNegativeButton("取消", view -> dialog.dismiss());
        dialog.setPositiveButton("前往开启", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SSMReturnOutWareActivity.class);
                dialog.dismiss();
                startActivity(new Intent(SSMReturnOutWareActivity.this, SSMSignCompanyActivity.class));
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    /**
     * 打开扫码模式
     */
    private void showScanMode() {
        setScanMode("problem_scan");
        // Uses the scanner mode saved on the user profile for problem scans.
        setScannerMode(SPManager.getUser().problemScanMode);
    }

    /**
     * 显示继续扫描
     */
    @Override
    protected void showContinueScan(boolean isShow) {
        // The manual scan icon is hidden when continuous scanning is shown, and shown otherwise.
        if (isShow) {
            iv_scan.setVisibility(View.GONE);
        } else {
            iv_scan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清除页面中的数据
     */
    private void clearData() {
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @Override
    public void onRestart() {
        // Each trace call brackets the super call, so the traced span includes the superclass
        // work.
        ActivityInfo.onReStartTrace(SSMReturnOutWareActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(SSMReturnOutWareActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(SSMReturnOutWareActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(SSMReturnOutWareActivity.class.getName());
    }

    /**
     * onPause：系统将要启动另一个Activity，当前activity中断时调用
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(SSMReturnOutWareActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(SSMReturnOutWareActivity.class.getName());
    }

    /**
     * finish：结束activity
     */
    @Override
    public void finish() {
        super.finish();
        // Finish is reported only after super.finish() has run.
        ActivityInfo.finishActivity(SSMReturnOutWareActivity.class.getName());
    }
}
