/*
 * Records a problem parcel. The user enters or scans a waybill number, picks a carrier from a
 * bottom sheet, and picks a problem type fetched from the server for that carrier; one carrier
 * code also needs a problem reason. They write a remark and submit it either as a save or as a
 * return to the carrier. The carrier is kept as an index shared by the parallel arrays mCompanys
 * (display names), mExpress (codes) and mIcons, and mCompany holds the chosen code. Changing the
 * carrier or scanning a number calls checkProblemType, which may prefill the type text and remark
 * from an existing record. Both submit buttons run checkInputDataValid, set type, then saveOrBack,
 * and saveOrBackTask reads type again when the response arrives.
 */
package com.prisalin.agentapp2.function.problemexpress.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.modulemarketcommon.scan.camera.CaptureActivity;
import com.example.modulemarketcommon.widget.ClearEditText;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.activity.SSMChangeLocationZbarHalfScanCurrentCustomActivity;
import com.prisalin.agentapp2.common.ui.adapter.BaseViewHolder;
import com.prisalin.agentapp2.common.ui.adapter.MultipleRecycleViewAdapter;
import com.prisalin.agentapp2.function.ex_warehouse.adapter.SSMExpressCompanyAdapter;
import com.prisalin.agentapp2.function.ex_warehouse.bean.CompanyBeans;
import com.prisalin.agentapp2.function.in_warehouse.activity.CustomLayout;
import com.prisalin.agentapp2.function.mine.activity.setting.SignCompanyActivity;
import com.prisalin.agentapp2.function.problemexpress.adapter.BottomSelectedAdapter;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailReq;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailRes;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeReq;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeRes;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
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
 * A single onClick handles every clickable view on the screen, dispatching by view id.
 */
public class SSMProblemExpressActivity extends SSMChangeLocationZbarHalfScanCurrentCustomActivity implements View.OnClickListener {

    private TextView scan_text;
    private RelativeLayout scan_inside;
    /**
     * 运单号
     */
    private ClearEditText et_ship_no;
    /**
     * 备注
     */
    private EditText et_problem_remark;
    /**
     * 选择快递公司
     */
    private TextView tv_express;
    /**
     * 问题类型
     */
    private TextView tv_problem_type;
    private Button btn_back_to_express;
    private TextView btn_save_info;
    /**
     * 问题原因
     */
    private LinearLayout ll_problem_reason;
    private TextView tv_problem_reason;
    private ImageView iv_scan;
    /**
     * Tracks whether the inline camera scanner is on: true after setScannerMode("1"), false after
     * "0". Every onResume resets it to false.
     */
    private boolean isCameraOpen;
    /**
     * Created anew each time the company dialog opens, always over the same companyBeansList, so
     * selection flags persist between openings.
     */
    public SSMExpressCompanyAdapter expressCompanyAdapter;
    /**
     * Built once in initCompanyData with one entry per mCompanys element at the same index. The
     * company dialog mutates the select flags in place.
     */
    private List<CompanyBeans> companyBeansList;
    /**
     * The entry last tapped in the company dialog. It outlives the dialog, and the confirm button
     * finds its index by matching its name against mCompanys.
     */
    private CompanyBeans companyBean;
    private TextView tv_sure, tv_cancel;
    private RecyclerView rl_list;
    private FrameLayout fl_click_view;
    private RelativeLayout rl_scan_view;
    private TextView tv_click_scan;
    private ImageView back_image;
    /**
     * Icon resource ids parallel to mCompanys; initCompanyData indexes it with the mCompanys loop
     * counter, so it must be at least as long.
     */
    private int[] mIcons;
    /**
     * 快递集合
     */
    private String[] mCompanys;
    /**
     * 快递公司
     */
    private String[] mExpress;

    /**
     * Request code matched in onActivityResult for a carrier picked by another screen.
     */
    private final int EXPRESS = 0;
    /**
     * 快递公司标识
     */
    private String mCompany;
    /**
     * 按钮标识
     */
    private String type;
    private String modelValue;

    /**
     * 15dp converted to pixels in initView, then subtracted from each carrier icon's intrinsic
     * width and height to draw it smaller.
     */
    private int px15;


    /**
     * Problem reasons from the latest problem-type response, cleared and refilled on every
     * successful response.
     */
    private List<GetProblemTypeRes.Response.DataBean.ListBean> list = new ArrayList<>();
    public BottomSelectedAdapter<GetProblemTypeRes.Response.DataBean.SetBean> problemTypeAdapter;//问题类型
    public BottomSelectedAdapter<GetProblemTypeRes.Response.DataBean.ListBean> problemReasonAdapter;//问题原因
    /**
     * Index into the type list last shown in the dialog; -1 means nothing confirmed. Reset by
     * clearProblemSelection and after a successful submit.
     */
    private int mGoodsTypeIndex = -1;
    private int mGoodsReasonIndex = -1;
    /**
     * Must be non-null before submitting: checkInputDataValid rejects null, and saveOrBack
     * dereferences it without a check.
     */
    private GetProblemTypeRes.Response.DataBean.SetBean currentProblemBean = null;//问题类型选中的
    private GetProblemTypeRes.Response.DataBean.ListBean problemReasonBean = null;//问题原因选中的
    private UserInfo userInfo;
    /**
     * Read once when the activity is constructed; processScanResult compares against this copy.
     */
    private DeviceType deviceType = DeviceType.getType();
    /**
     * Tells problemTypeTask which dialog to open once its response arrives: true opens the type
     * sheet, false the reason sheet. It is set just before each request.
     */
    private boolean showType = true;

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false. The
     * order is waybill present, remark present, carrier text present, waybill format (trimmed),
     * problem type, and finally the reason for one carrier only. The parameters shadow the fields
     * of the same names, but callers pass those same fields.
     */
    private boolean checkInputDataValid(EditText et_ship_no, TextView tv_express, TextView tv_problem_type) {
        String ship_no = et_ship_no.getText().toString();
        if (StringUtils.isEmpty(ship_no)) {
            UIUtils.showToastSafe(getResources().getString(R.string.scan_input_ship_no));
            return false;
        } else if (StringUtils.isEmpty(et_problem_remark.getText().toString())) {
            UIUtils.showToastSafe("请填写备注");
            return false;
        } else if (StringUtils.isEmpty(tv_express.getText().toString().trim())) {
            UIUtils.showToastSafe(getResources().getString(R.string.choose_express));
            return false;
        } else if (!CheckHelper.checkShipId(ship_no.trim())) {
            UIUtils.showToastSafe("请输入正确的运单号");
            return false;
        } else if (StringUtils.isEmpty(tv_problem_type.getText().toString().trim()) || currentProblemBean == null) {
            UIUtils.showToastSafe(getResources().getString(R.string.choose_problem_type));
            return false;
        } else {
            String problemReason = tv_problem_reason.getText().toString().trim();
            // The reason is mandatory only for this carrier code, the same code that makes
            // ll_problem_reason visible elsewhere.
            if (StringUtils.equals(mCompany, "express_zhongtong") && (StringUtils.isEmpty(problemReason) || problemReasonBean == null)) {
                UIUtils.showToastSafe(getResources().getString(R.string.choose_problem_reason));
                return false;
            }
        }


        return true;
    }

    /**
     * Loads the carrier arrays, makes the first entry the default carrier, and builds one
     * unselected CompanyBeans per display name. It reads tv_express and ll_problem_reason, so
     * initView must have bound them first.
     */
    private void initCompanyData() {
        companyBeansList = new ArrayList<>();
        problemTypeAdapter = new BottomSelectedAdapter<>(SSMProblemExpressActivity.this);
        problemReasonAdapter = new BottomSelectedAdapter<>(SSMProblemExpressActivity.this);
        problemReasonAdapter = new BottomSelectedAdapter<>(SSMProblemExpressActivity.this);
        // 快递公司数据
        mCompanys = getResources().getStringArray(R.array.company);
        mExpress = getResources().getStringArray(R.array.express);
        mIcons = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
        // This guards only the default choice; the loop below still reads mCompanys.length.
        if (mCompanys != null && mExpress != null) {
            tv_express.setText(mCompanys[0]);
            mCompany = mExpress[0];
        }
        // 初始化快递公司列表
        for (int i = 0; i < mCompanys.length; i++) {
            CompanyBeans beans = new CompanyBeans();
            beans.setCompanyName(mCompanys[i]);
            beans.setIcon(mIcons[i]);
            beans.setSelect(false);
            companyBeansList.add(beans);
        }

        // Hidden at start whatever the default carrier is; only the company dialog or
        // onActivityResult can show the reason row.
        ll_problem_reason.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        // The user is read here, but the scan paths re-read SPManager.getUser() at each use.
        super.init();
        userInfo = SPManager.getUser();

        // Content is set here so the findViewById calls in initView find the layout's views.
        setContentView(R.layout.activity_problem_express);
    }

    @Override
    protected void initView() {
        super.initView();
        // no bar of its own: room for the status bar above gray_top
        addStatusBarView();
        scan_inside = findViewById(R.id.rl_scan_view);
        scan_text = findViewById(R.id.scan_text);
        et_ship_no = findViewById(R.id.et_ship_no);
        tv_express = findViewById(R.id.tv_express);
        tv_problem_type = findViewById(R.id.tv_problem_type);
        tv_problem_reason = findViewById(R.id.tv_problem_reason);
        ll_problem_reason = findViewById(R.id.ll_problem_reason);
        btn_save_info = findViewById(R.id.btn_save_info);
        btn_back_to_express = findViewById(R.id.btn_back_to_express);
        et_problem_remark = findViewById(R.id.et_problem_remark);
        iv_scan = findViewById(R.id.iv_scan);
        back_image = findViewById(R.id.back_image);
        tv_click_scan = findViewById(R.id.tv_click_scan);
        iv_scan.setOnClickListener(this);
        tv_express.setOnClickListener(this);
        tv_problem_type.setOnClickListener(this);
        tv_problem_reason.setOnClickListener(this);
        btn_save_info.setOnClickListener(this);
        btn_back_to_express.setOnClickListener(this);
        scan_inside.setOnClickListener(this);
        tv_click_scan.setOnClickListener(this);
        back_image.setOnClickListener(this);
        // 设置默认快递公司图标
        Drawable drawable = getResources().getDrawable(R.drawable.expressinquiry_yundalogo);
        // Example: a 135px-wide icon on a 3.0-density screen (15dp = 45px) gets bounds 90px wide.
        // setCompoundDrawables uses these bounds, so they must be set first.
        px15 = ScreenUtil.dp2px(mContext, 15);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - px15, drawable.getIntrinsicHeight() - px15);
        tv_express.setCompoundDrawables(drawable, null, null, null);
        // The gray_top header is shown only on mobile device types.
        if (DeviceType.getType() != DeviceType.Mobile) {
            CustomLayout grayTop = findViewById(R.id.gray_top);
            grayTop.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying data are handled, so a picker closed without a result changes
        // nothing.
        if (requestCode == EXPRESS && data != null) {
            List<String> companies = Arrays.asList(mCompanys);
            // The returned extra is matched against display names, not codes; indexOf gives -1
            // when the name is not in mCompanys, which triggers the toast.
            int index = companies.indexOf(data.getStringExtra("express"));
            if (index < 0 || index > companies.size() - 1) {
                UIUtils.showToastSafe("快递公司获取错误，请重试！");
                return;
            }
            tv_express.setText(mCompanys[index]);
            mCompany = mExpress[index];
            if (StringUtils.equals(mCompany, "express_zhongtong")) {
                ll_problem_reason.setVisibility(View.VISIBLE);
            } else {
                ll_problem_reason.setVisibility(View.GONE);
            }
            // Type and reason lists depend on the carrier, so old indexes and beans must be
            // dropped before querying the existing record under the new carrier.
            clearProblemSelection();
            checkProblemType();
        }
    }

    /**
     * Resets both pickers to the unselected state (-1 indexes, null beans, empty text).
     */
    private void clearProblemSelection() {
        tv_problem_type.setText("");
        tv_problem_reason.setText("");
        mGoodsTypeIndex = -1;
        mGoodsReasonIndex = -1;
        currentProblemBean = null;
        problemReasonBean = null;
    }

    @Override
    protected void processScanResult(String shipNo, byte[] rawBytes) {
        super.processScanResult(shipNo, rawBytes);
        // In the mobile scan mode "1", the camera is turned back on after each result so the next
        // parcel can be scanned right away.
        if (deviceType == DeviceType.Mobile && StringUtils.equals("1", SPManager.getUser().problemScanMode)) {
            switchOnCamera();
        }
        // Clears the processing flag before validating, so a rejected scan does not block the next
        // one.
        setProcessing(false);
        if (!TextUtils.isEmpty(shipNo)) {
            if (CheckHelper.checkShipId(shipNo)) {
                // Compares the carrier's display name, not its code. For that carrier a scan
                // longer than 13 characters keeps only the first 13; for example, a 15-character
                // scan "123456789012345" becomes "1234567890123".
                if (StringUtils.equals(tv_express.getText().toString().trim(), "韵达")) {
                    if (shipNo.length() > 13) {
                        shipNo = shipNo.substring(0, 13);
                    }
                }
                et_ship_no.setText(shipNo);
                // Moves the cursor to the end of the filled text, then looks up any existing
                // record for this waybill under the current carrier.
                et_ship_no.setSelection(shipNo.length());
                checkProblemType();
            } else {
                playSoundOrVibrate("SCAN_FAIL");
                UIUtils.showToastSafe("请输入正确的运单号");
                return;
            }
        } else {
            playSoundOrVibrate("SCAN_FAIL");
        }
    }

    @Override
    protected void showContinueScan(boolean isSuccess) {
        if (isSuccess) {
            iv_scan.setVisibility(View.GONE);
        } else {
            iv_scan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示扫描方式
     */
    private void showScanMode() {
        // Tags the scanner with this screen's mode key, then applies the scan mode stored in the
        // user's settings. onResume calls it, so a changed setting takes effect on return.
        setScanMode("problem_scan");
        setScannerMode(SPManager.getUser().problemScanMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                finish();
                break;
            case R.id.iv_scan://ZbarScan
                goToScanActivity(CaptureActivity.class);
                break;
            case R.id.tv_express:
                showCompanyDialog(companyBeansList);
                break;
            case R.id.btn_save_info://保存问题件
                if (checkInputDataValid(et_ship_no, tv_express, tv_problem_type)) {
                    // type must be set before saveOrBack because saveOrBackTask reads it on the
                    // response to choose its toast.
                    type = "save_problem_express";
                    saveOrBack();
                }
                break;
            case R.id.btn_back_to_express://退回到公司
                if (checkInputDataValid(et_ship_no, tv_express, tv_problem_type)) {
                    type = "back_to_company";
                    saveOrBack();
                }
                break;
            case R.id.tv_problem_type:
                // Both problem-type and problem-reason taps fetch the full problem-type data again
                // for the current mCompany; showType only decides which sheet opens.
                showType = true;
                getProblemType();
                break;
            case R.id.tv_problem_reason:
                showType = false;
                getProblemType();
                break;
            case R.id.rl_scan_view:
                // Tapping the scan area toggles the inline camera: "0" turns it off and restores
                // the rounded background and hint text, "1" turns it on and clears them.
                if (isCameraOpen) {
                    isCameraOpen = false;
                    setScannerMode("0");
                    scan_inside.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_bg, null));
                    scan_text.setVisibility(View.VISIBLE);
                } else {
                    isCameraOpen = true;
                    setScannerMode("1");
                    scan_inside.setBackgroundResource(0);
                    scan_text.setVisibility(View.INVISIBLE);
                }
                break;

        }
    }

    /**
     * 根据快递公司编号, 获取问题类型
     */
    private void getProblemType() {
        ProblemExpressManager.getProblemType(problemTypeTask, mCompany);
    }

    /**
     * A successful body carries a set of problem types and a list of reasons. The reasons are
     * copied into the field and the requested sheet opens. Code -5 opens the bind-company prompt.
     * Other failures show the server message, or a default text when the message is empty.
     */
    HttpTask<GetProblemTypeReq, GetProblemTypeRes> problemTypeTask = new HttpTask<GetProblemTypeReq, GetProblemTypeRes>(SSMProblemExpressActivity.this) {
        @Override
        public void onTrueMsg(GetProblemTypeReq req, GetProblemTypeRes res) {
            GetProblemTypeRes.Response body = res.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
            } else {
                if (body.isResult()) {
                    // When isResult() is true, getData() is dereferenced without a null check.
                    List<GetProblemTypeRes.Response.DataBean.SetBean> set = body.getData().getSet();
                    list.clear();
                    if (!ListUtils.isEmpty(body.getData().getList())) {
                        list.addAll(body.getData().getList());
                    }
                    if (showType) {
                        showBottomDialog(set);
                    } else {
                        showReasonBottomDialog(list);
                    }

                } else {
                    if (body.getCode() == -5) {
                        showSetCompanyDialog();
                    } else {
                        String errorMsg = "接口异常";
                        if (!StringUtils.isEmpty(body.getMessage())) {
                            errorMsg = body.getMessage();
                        }
                        UIUtils.showToastSafe(errorMsg);
                    }

                }
            }
        }
    };

    /**
     * 选择问题类型
     */
    public void showBottomDialog(List<GetProblemTypeRes.Response.DataBean.SetBean> set) {
        // 确定Dialog显示的内容
        final Dialog mBottomDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.layout_dialog_goods_type, null);
        GridView gv_type = (GridView) v.findViewById(R.id.gv_type);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);

        gv_type.setAdapter(problemTypeAdapter);
        problemTypeAdapter.setData(set);
        problemTypeAdapter.setSelectedIndex(mGoodsTypeIndex);
        // 按钮监听
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodsTypeIndex = problemTypeAdapter.getSelectedIndex();
                if (-1 != mGoodsTypeIndex) {
                    // The index refers to the set passed to this call, the same list given to the
                    // adapter, so both stay aligned.
                    GetProblemTypeRes.Response.DataBean.SetBean setBean = set.get(mGoodsTypeIndex);
                    if (setBean != null) {
                        currentProblemBean = setBean;
                        tv_problem_type.setText(setBean.getDesc());
                    }
                }
                mBottomDialog.dismiss();
            }
        });

        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                problemTypeAdapter.setSelectedIndex(position);
            }
        });

        mBottomDialog.setContentView(v);
        // 获取Dialog的布局窗口，并设置宽度
        Window window = mBottomDialog.getWindow();
        // Anchors the sheet to the bottom and stretches it to the full display width.
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setAttributes(p);
        mBottomDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must already have bound the views that initCompanyData
        // writes to.
        initCompanyData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen restores the stored scan mode and resets the camera toggle to
        // its off look, matching isCameraOpen = false.
        showScanMode();
        isCameraOpen = false;
        scan_inside.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.smm_stock_item_popup_corner_bg, null));
        scan_text.setVisibility(View.VISIBLE);
    }

    /**
     * 问题件购入库
     */
    private void saveOrBack() {
        String shipId = et_ship_no.getText().toString();
        String typeCode = currentProblemBean.getIdx();
        int typeId = currentProblemBean.getCode();
        String typeName = currentProblemBean.getDesc();
        int reasonCode = 0;
        String reasonDesc = "";
        if (problemReasonBean != null) {
            reasonCode = problemReasonBean.getCode();
            reasonDesc = problemReasonBean.getDesc();
        }
        String remark = et_problem_remark.getText().toString();
        if (StringUtils.isEmpty(remark)) {
            UIUtils.showToastSafe(getResources().getString(R.string.problem_express_remark));
            return;
        }

        ProblemExpressManager.saveOrBackProblemExpress(saveOrBackTask, mCompany, shipId, typeCode, typeId, String.valueOf(reasonCode), reasonDesc, remark, type, typeName);
    }

    /**
     * Opens a bottom sheet that cannot be dismissed by back or outside taps; only cancel and
     * confirm close it. On confirm the code finds companyBean's index in mCompanys, updates the
     * name, code and icon, shows the reason row for one carrier only, clears the problem selection
     * and re-queries the existing record. With no tap yet, companyBean is null, so confirm shows a
     * toast and the sheet stays open.
     */
    public void showCompanyDialog(List<CompanyBeans> companyBeans) {
        // 确定Dialog显示的内容
        final Dialog mBottomDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.pop_express_company, null);
        tv_sure = (TextView) v.findViewById(R.id.tv_sure);
        tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        rl_list = (RecyclerView) v.findViewById(R.id.rl_list);
        //        设置列表布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rl_list.setLayoutManager(linearLayoutManager);

        expressCompanyAdapter = new SSMExpressCompanyAdapter(this);//this的context是继承BaseActivity
        rl_list.setAdapter(expressCompanyAdapter);
//        根据选择改变界面
        expressCompanyAdapter.setData(companyBeans);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> strings = Arrays.asList(mCompanys);
                int index = companyBean == null ? -1 : strings.indexOf(companyBean.getCompanyName());
                if (index < 0 || index > strings.size() - 1) {
                    UIUtils.showToastSafe("快递公司获取错误，请重试！");
                    return;
                }
                tv_express.setText(mCompanys[index]);
                mCompany = mExpress[index];
                Drawable drawable = getResources().getDrawable(companyBean.getIcon());
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - px15, drawable.getIntrinsicHeight() - px15);
                tv_express.setCompoundDrawables(drawable, null, null, null);

                if (StringUtils.equals(mCompany, "express_zhongtong")) {
                    ll_problem_reason.setVisibility(View.VISIBLE);
                } else {
                    ll_problem_reason.setVisibility(View.GONE);
                }
                clearProblemSelection();
                checkProblemType();
                mBottomDialog.dismiss();
            }
        });

        // Clears every select flag, then decides the new state. A first tap selects the item.
        // Tapping the item already held in companyBean deselects it but keeps it as companyBean.
        // Tapping a different item selects it. For example, tap A then tap A again: A shows
        // unselected, yet confirm still applies A.
        expressCompanyAdapter.setOnItemClickListener(new MultipleRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder baseViewHolder, int position) {
                String trim = tv_express.getText().toString().trim();
                List<CompanyBeans> data = expressCompanyAdapter.getData();
                CompanyBeans companyBeans = data.get(position);
                for (int i = 0; i < data.size(); i++) {
                    CompanyBeans item = data.get(position);
                    if (data.get(i).isSelect()) {
                        expressCompanyAdapter.getItem(i).setSelect(false);
                    }
                }
                if (SSMProblemExpressActivity.this.companyBean != null) {
                    if (SSMProblemExpressActivity.this.companyBean.getCompanyName().equals(companyBeans.getCompanyName())) {
                        companyBeans.setSelect(false);
                        SSMProblemExpressActivity.this.companyBean = companyBeans;
                    } else {
                        companyBeans.setSelect(true);
                        SSMProblemExpressActivity.this.companyBean = companyBeans;
                    }
                } else {
                    companyBean = expressCompanyAdapter.getItem(position);
                    companyBean.setSelect(true);
                }
                expressCompanyAdapter.getItem(position).setSelect(companyBean.isSelect());
                // 通知适配器数据改变
                expressCompanyAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, BaseViewHolder baseViewHolder, int position) {
                return false;
            }
        });

        mBottomDialog.setContentView(v);
        mBottomDialog.setCancelable(false);
        // 获取Dialog的布局窗口，并设置宽度
        Window window = mBottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay();
        // Padding is removed from the decor view so the sheet spans the full width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        p.height = (int) (d.getHeight() * 0.6);
        mBottomDialog.show();
    }

    /**
     * Mirrors showBottomDialog for problem reasons, using problemReasonAdapter and
     * mGoodsReasonIndex; the list parameter receives the list field from problemTypeTask.
     */
    public void showReasonBottomDialog(List<GetProblemTypeRes.Response.DataBean.ListBean> list) {
        //问题原因
        final Dialog mBottomDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.layout_dialog_goods_type, null);
        GridView gv_type = (GridView) v.findViewById(R.id.gv_type);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);

        gv_type.setAdapter(problemReasonAdapter);
        problemReasonAdapter.setData(list);
        problemReasonAdapter.setSelectedIndex(mGoodsReasonIndex);
        // 按钮监听
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodsReasonIndex = problemReasonAdapter.getSelectedIndex();
                if (-1 != mGoodsReasonIndex) {
                    // Indexes the same list handed to the adapter, so the highlighted position
                    // maps to the shown reason.
                    GetProblemTypeRes.Response.DataBean.ListBean listBean = list.get(mGoodsReasonIndex);
                    if (listBean != null) {
                        problemReasonBean = listBean;
                        tv_problem_reason.setText(listBean.getDesc());
                    }
                }
                mBottomDialog.dismiss();
            }
        });

        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                problemReasonAdapter.setSelectedIndex(position);
            }
        });

        mBottomDialog.setContentView(v);
        // 获取Dialog的布局窗口，并设置宽度
        Window window = mBottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setAttributes(p);
        mBottomDialog.show();
    }

    /**
     * Flipped on every switchOffCameraStatus call; true means the camera has just been switched
     * off.
     */
    public boolean flags = false;

    /**
     * Each call alternates between two states. On the off state it stops the camera and sets the
     * rounded backgrounds. On the on state it clears the backgrounds, restarts the camera, and
     * stops and releases any media still playing.
     */
    public void switchOffCameraStatus() {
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

    HttpTask<GetProblemDetailReq, GetProblemDetailRes> detailTask = new HttpTask<GetProblemDetailReq, GetProblemDetailRes>(SSMProblemExpressActivity.this.mContext) {
        @Override
        public void onFalseMsg(GetProblemDetailReq req, GetProblemDetailRes res) {
            super.onFalseMsg(req, res);
            // Failure responses show the server's message as a toast.
            UIUtils.showToastSafe(res.getMsg());

        }

        @Override
        public void onTrueMsg(GetProblemDetailReq req, GetProblemDetailRes res) {
            GetProblemDetailRes.Response body = res.getBody();
            // data is null whenever body is null; the condition below checks body first before
            // data is used.
            GetProblemDetailRes.Response.DataBean data = body != null ? body.getData() : null;
            String ship_no = et_ship_no.getText().toString().trim();
            if (body != null && body.isResult() && body.getData() != null) {
                // The response is compared with the current trimmed input and carrier, which may
                // have changed since the request. When all three match with status 1 nothing is
                // filled in. Otherwise the type text and remark are prefilled, but
                // currentProblemBean stays unchanged, so the type must still be chosen.
                if (data.getShipId().equals(ship_no) && data.getCompany().equals(mCompany) && data.getStatus() == 1) {
                    //此问件已入库
                } else {
                    tv_problem_type.setText(body.getData().getDesc());
                    et_problem_remark.setText(body.getData().getRemark());

                }
            }
        }
    };

    /**
     * Sends the existing-record lookup only when both a waybill number and a carrier name are
     * present, passing an empty first argument, the carrier code and the trimmed waybill number.
     */
    private void checkProblemType() {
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

    /**
     * On success the toast depends on type. Codes -1 (no bound carrier), 701 (already out) and 702
     * (already returned) are handled with a dialog or a sound and also count as success, so the
     * form is cleared. Any other error keeps the input so the user can retry.
     */
    HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes> saveOrBackTask = new HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(SSMProblemExpressActivity.this) {
        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq req, SaveOrBackProblemExpressRes res) {
            SaveOrBackProblemExpressRes.Response body = res.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            boolean success = false;
            if (body.isResult()) {
                if (type.equals("save_problem_express")) {
                    UIUtils.showToastSafe("请尽快联系快递员退回");
                } else if (type.equals("back_to_company")) {
                    UIUtils.showToastSafe("退回成功");
                }
                success = true;
            } else {
                if (body.getCode() == -1) {
                    MaterialDialog materialDialog = new MaterialDialog(SSMProblemExpressActivity.this);
                    materialDialog.setTitle("未绑定快递公司");
                    materialDialog.setMessage("前往PC端公司设置绑定");
                    materialDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (materialDialog != null) {
                                materialDialog.dismiss();
                            }
                            // Confirming the dialog resets the carrier to the first display name
                            // and its code.
                            tv_express.setText(mCompanys[0]);
                            mCompany = mExpress[0];
                        }
                    });
                    materialDialog.show();
                    success = true;
                } else if (body.getCode() == 701) {
                    UIUtils.showToastSafe("已出库，请勿重复");
                    playSoundOrVibrate("has_signed");
                    success = true;
                } else if (body.getCode() == 702) {
                    UIUtils.showToastSafe("已退回，请勿重复操作");
                    playSoundOrVibrate("has_back");
                    success = true;
                } else {
                    String errorMsg = "接口异常";
                    if (!StringUtils.isEmpty(body.getMessage())) {
                        errorMsg = body.getMessage();
                    }
                    UIUtils.showToastSafe(errorMsg);
                }

            }
            // Clears the waybill number, remark, type text and mGoodsTypeIndex. currentProblemBean
            // and the reason state are left as they were, but the empty type text makes validation
            // fail until a type is chosen again.
            if (success) {
                et_ship_no.setText("");
                et_problem_remark.setText("");
                tv_problem_type.setText("");
                mGoodsTypeIndex = -1;

            }
        }

    };

    /**
     * Shown when the problem-type request returns code -5. Its positive button closes the dialog
     * and opens SignCompanyActivity so a carrier can be bound; its negative button only closes it.
     */
    private void showSetCompanyDialog() {
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(getString(R.string.check_credit_tip_title));
        dialog.setMessage(getString(R.string.problem_express_set_company_tip));

        dialog.setNegativeButton("取消", view -> {
            dialog.dismiss();
        });

        dialog.setPositiveButton("前往绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(SSMProblemExpressActivity.this, SignCompanyActivity.class);
                startActivity(intent);
            }
        });

        dialog.show();
    }


}
