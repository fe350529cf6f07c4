/*
 * Configures, previews and prints batches of pick-up code labels. initView builds the screen. The
 * shelf-number and pick-code inputs feed updateShelfNumberAndPickCodeNumber, which copies them
 * into whichever of two inflated preview layouts mPrintStandardsType selects. The time, QR and
 * waybill switches flip flags, persist them to shared preferences and show or hide parts of that
 * preview. A QR image URL is cached per agent id as JSON in preferences and fetched through
 * mQRTask when absent; its decoded text is stored for later use. Printing checks Bluetooth and the
 * printer link, then emits one sequential code every three seconds through RxJava, registering the
 * subscription with the shared printer manager.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONArrayInstrumentation;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.Result;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.config.SpConstant;
import com.prisalin.agentapp2.common.print.PrinterManagerInstance;
import com.prisalin.agentapp2.common.ui.view.MultiLineRadioGroup;
import com.prisalin.agentapp2.function.in_warehouse.utils.WarehouseUtils;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.function.takeexpress.net.GetQRReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetQRRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import com.prisalin.agentapp2.stock.common.glide.GlideUtil;
import io.reactivex.rxjava3.functions.Consumer;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.BitmapUtils;
import com.prisalin.modulemarketbase.utils.DateFormatUtils;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by initView, the switch handlers, the tab listener and the print
 * path. mPrintStandardsType decides which of the two preview views every update writes to, so it
 * must be set before any of those updates run.
 */
@Instrumented
public class SSMPrintPickCodeActivity extends BaseActivity {
    private boolean mIsPrintTime = true; // 打印时间
    private boolean mIsPrintQR = true; // 打印二维码
    /**
     * Starts false and is loaded from preferences only in showSecondTab, the method that also
     * reveals the panel holding this switch.
     */
    private boolean mIsPrintPickCode = false; // 自动打印取件码
    private ImageView mIvPrintPickCodeTimeSwitch, mIvPrintPickCodeQrSwitch, mIvPrintPickCodeSwitch;
    /**
     * Passed to printSwitch to choose which flag, preview element and preference key a click
     * toggles.
     */
    public static final int TYPE_PRINT_TIME = 0;
    public static final int TYPE_PRINT_QR = 1;
    public static final int TYPE_PRINT_SHIPID = 2;
    /**
     * Holds 1 until initView reads the stored spec. A static final constant may be used in a field
     * initializer even though it is declared further down.
     */
    private int mPrintStandardsType = PRINT_STANDARDS_TYPE_SMALL;
    /**
     * These values are stored as an int under PRINT_PICK_CODE_STANDARDS. Value 3 reuses the small
     * preview layout, so every branch that picks a view treats 1 and 3 alike.
     */
    public static final int PRINT_STANDARDS_TYPE_SMALL = 1;
    public static final int PRINT_STANDARDS_TYPE_BIG = 2;
    public static final int PRINT_STANDARDS_TYPE_BIG_LANDSCAPE = 3;
    private EditText tv_shelf_number, tvPickCodeNumber;
    private static final int SETTING_PICK_UP_CODE = 20;
    private FrameLayout mFlPickCodeContainer;
    private View mViewPickCodeSmall, mViewPickCodeBig;
    /**
     * Pending codes as plain decimal strings. printMultiplePickCode fills it and removes one entry
     * per emission.
     */
    private List<String> mListPickCode = new ArrayList<>();
    private Button mBtnPrintPickCode;
    private TabLayout tab_complaints;
    private RelativeLayout rl_print_pick_code_content, rl_print_pick_code_print_num, rl_print_pick_code;
    private CardView cv_print_code_print;
    /**
     * Set either from the per-agent cache or from the QR response. showDiffView reloads it into
     * whichever preview is newly shown.
     */
    private String mUrlQrCode;//盖子二维码地址

    private RelativeLayout mRlPrintPickCodeQr, mRlPickCode, mRlPrintNum;//取件码设置二维码开关，取件码输入框，打印数量
    private RelativeLayout mRlShipId;
    private boolean mIsPrintShipId = true;
    private ImageView mIvPrintShipId;
    private LinearLayout ll_piece_code;
    private EditText mEdtPickCodePrintNum;
    /**
     * True while the pre-print tab is active. While it is true the waybill barcode in the preview
     * stays hidden, whatever mIsPrintShipId holds.
     */
    private boolean mIsShowBeforePrintUI = true;
    private MultiLineRadioGroup mRgPrintStandards; // 取件码打印规格

    /**
     * 初始化页面布局
     */
    @Override
    protected void init() {
        super.init();
        // The layout must be set before initView looks up any of its views.
        setContentView(R.layout.ssm_activity_print_pickcode);
    }

    /**
     * 初始化标题栏样式
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBar(R.layout.common_top_bar);
        setTopTitleAndLeft(getResources().getString(R.string.set_print_pick_code));
    }

    /**
     * 初始化页面控件
     */
    @Override
    protected void initView() {
        super.initView();
        tab_complaints = (TabLayout) findViewById(R.id.tab_complaints);
        rl_print_pick_code_content = findViewById(R.id.rl_print_pick_code_content);
        rl_print_pick_code = findViewById(R.id.rl_print_pick_code);
        // The inbound-template panel starts hidden; showSecondTab reveals it.
        rl_print_pick_code.setVisibility(View.GONE);
        rl_print_pick_code_print_num = findViewById(R.id.rl_print_pick_code_print_num);
        cv_print_code_print = findViewById(R.id.cv_print_code_print);
        mIvPrintPickCodeSwitch = findViewById(R.id.iv_in_warehouse_and_print_pick_code);
        mIvPrintPickCodeSwitch.setOnClickListener((v) -> printPickCodeSwitch());
        mRlPickCode = findViewById(R.id.rl_print_pick_code_content);
        // 货架
        tv_shelf_number = findViewById(R.id.tv_letter);
        tvPickCodeNumber = findViewById(R.id.tv_pick_code_number);
        // The shelf field is prefilled from WarehouseUtils with an empty separator.
        tv_shelf_number.setText(WarehouseUtils.getCurrentMonthAndDay(""));
        tv_shelf_number.setTag("0");
        tv_shelf_number.setInputType(InputType.TYPE_CLASS_TEXT);
        // Caps the shelf text at five characters before the watcher below filters it.
        tv_shelf_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        //使EditText只能输入字母、数字和-
        tv_shelf_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every character outside uppercase A–Z, digits and the hyphen, then
                // trims. Lowercase letters are dropped, not upper-cased: typing "a1-B" leaves
                // "1-B".
                String depose = tv_shelf_number.getText().toString();
                String regEx = "[^A-Z0-9-]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(depose);
                String string = m.replaceAll("").trim();
                // setText fires this listener again. On that second pass the text is already
                // clean, so the equality check stops the recursion. The selection then moves the
                // cursor to the end of the shortened text.
                if (!depose.equals(string)) {
                    tv_shelf_number.setText(string);
                    tv_shelf_number.setSelection(string.length());
                }
                // Runs on every change, including the re-entrant pass, so the preview always
                // mirrors the field.
                updateShelfNumberAndPickCodeNumber();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 取件码编号
        tvPickCodeNumber.setText("0001");
        tvPickCodeNumber.setSelection(tvPickCodeNumber.getText().toString().length() > 0 ? tvPickCodeNumber.getText().toString().length() : 0);
        tvPickCodeNumber.setTag("3");
        // Numeric input and a five-character cap keep typed values at or below 99999, which is the
        // range the type "3" formatter wraps at.
        tvPickCodeNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        tvPickCodeNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        tvPickCodeNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateShelfNumberAndPickCodeNumber();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRlPrintNum = findViewById(R.id.rl_print_pick_code_print_num);
        mEdtPickCodePrintNum = findViewById(R.id.edt_print_pick_code_print_num);
        // The print count defaults to one copy, with the cursor placed after the digit.
        mEdtPickCodePrintNum.setText("1");
        mEdtPickCodePrintNum.setSelection(mEdtPickCodePrintNum.getText().toString().length() > 0 ? mEdtPickCodePrintNum.getText().toString().length() : 0);

        mIvPrintPickCodeTimeSwitch = findViewById(R.id.iv_print_pick_code_time);
        // The lambda reads mIsPrintTime when it is clicked, not when it is created, so printSwitch
        // always receives the current state and flips it.
        mIvPrintPickCodeTimeSwitch.setOnClickListener((v) -> printSwitch(TYPE_PRINT_TIME, mIvPrintPickCodeTimeSwitch, mIsPrintTime));
        // The stored flag defaults to true when no value has been saved yet.
        if (SPManager.getPublicSP().getBoolean(SpUtils.id.PRINT_TIME, true)) {
            // 打印时间：默认开启
            mIvPrintPickCodeTimeSwitch.setImageResource(R.drawable.common_bluetoothturnon);
            mIsPrintTime = true;
        } else {
            mIvPrintPickCodeTimeSwitch.setImageResource(R.drawable.common_bluetoothturnoff);
            mIsPrintTime = false;
        }

        mIvPrintPickCodeQrSwitch = findViewById(R.id.iv_print_pick_code_qr);
        mIvPrintPickCodeQrSwitch.setOnClickListener((v) -> printSwitch(TYPE_PRINT_QR, mIvPrintPickCodeQrSwitch, mIsPrintQR));
        if (SPManager.getPublicSP().getBoolean(SpUtils.id.PRINT_QR, true)) {
            // 打印二维码：默认开启
            mIvPrintPickCodeQrSwitch.setImageResource(R.drawable.common_bluetoothturnon);
            mIsPrintQR = true;
        } else {
            mIvPrintPickCodeQrSwitch.setImageResource(R.drawable.common_bluetoothturnoff);
            mIsPrintQR = false;
        }

        mRlShipId = findViewById(R.id.rl_print_pick_shipid);
        mIvPrintShipId = findViewById(R.id.iv_print_pick_shipid);
        // The image for this switch is not set here; showSecondTab loads the stored waybill flag
        // and sets it.
        mIvPrintShipId.setOnClickListener((v) -> printSwitch(TYPE_PRINT_SHIPID, mIvPrintShipId, mIsPrintShipId));

        // 取件码打印规格：小规格选项布局，大规格选项布局，容器布局
        mFlPickCodeContainer = findViewById(R.id.fl_pick_code);
        // Both previews are inflated once with attachToRoot false, so they can be swapped in and
        // out of the container. Their child views are reused, which means visibility set on a
        // detached preview persists until it is shown again.
        mViewPickCodeSmall = LayoutInflater.from(this).inflate(R.layout.ssm_layout_pick_code_small, mFlPickCodeContainer, false);
        mViewPickCodeBig = LayoutInflater.from(this).inflate(R.layout.layout_pick_code_big, mFlPickCodeContainer, false);

        // 取件码打印规格：单选按钮
        RadioButton rb_print_pick_code_print_standards_small = findViewById(R.id.rb_print_pick_code_print_standards_small);
        RadioButton rb_print_pick_code_print_standards_big = findViewById(R.id.rb_print_pick_code_print_standards_big);
        RadioButton rb_print_pick_code_print_standards_big_landscape = findViewById(R.id.rb_print_pick_code_print_standards_big_landscape);
        // 取件码打印规格：二维码布局
        mRlPrintPickCodeQr = findViewById(R.id.rl_print_pick_code_qr);
        // 取件码打印规格：3选1
        if (SPManager.getPublicSP().getInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, PRINT_STANDARDS_TYPE_SMALL) == PRINT_STANDARDS_TYPE_BIG) { // 大规格
            mPrintStandardsType = PRINT_STANDARDS_TYPE_BIG;
            rb_print_pick_code_print_standards_big.setChecked(true);
            // 打印盖子二维码
            mRlPrintPickCodeQr.setVisibility(View.VISIBLE);
            // 大规格布局
            mFlPickCodeContainer.addView(mViewPickCodeBig);
            TextView tvTimeBig = mViewPickCodeBig.findViewById(R.id.tv_pick_code_layout_time_big);
            tvTimeBig.setText(getCurrentMonthAndDay("/"));
            tvTimeBig.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);
            LinearLayout llTipBig = mViewPickCodeBig.findViewById(R.id.ll_print_pick_code_big_tip);
            llTipBig.setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);
        } else if (SPManager.getPublicSP().getInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, PRINT_STANDARDS_TYPE_SMALL) == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE) { // 横向大框
            mPrintStandardsType = PRINT_STANDARDS_TYPE_BIG_LANDSCAPE;
            rb_print_pick_code_print_standards_big_landscape.setChecked(true);
            // 打印盖子二维码
            mRlPrintPickCodeQr.setVisibility(View.VISIBLE);
            // Writes the same value back, so the saved spec and the checked button agree.
            SPManager.getPublicSP().putInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, PRINT_STANDARDS_TYPE_BIG_LANDSCAPE);
            // 横向大框使用小规格布局
            mFlPickCodeContainer.addView(mViewPickCodeSmall);
            LinearLayout ll_print_pick_code_small_tip = mViewPickCodeSmall.findViewById(R.id.ll_print_pick_code_small_tip);
            TextView tvTimeBig = mViewPickCodeSmall.findViewById(R.id.tv_pick_code_layout_time_small);
            tvTimeBig.setText(getCurrentMonthAndDay("/"));
            tvTimeBig.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);
            ll_print_pick_code_small_tip.setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);
            ImageView logo = mViewPickCodeSmall.findViewById(R.id.iv_pick_code_small_logo);
            TextView tv_fixvalue = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_print_pick_code_small_fixvalue);
            // Only the landscape variant forces the shelf-number text of the shared small layout
            // to visible. The small branch leaves it as inflated.
            tv_fixvalue.setVisibility(View.VISIBLE);
        } else { // 小规格
            mPrintStandardsType = PRINT_STANDARDS_TYPE_SMALL;
            rb_print_pick_code_print_standards_small.setChecked(true);
            // 打印盖子二维码
            mRlPrintPickCodeQr.setVisibility(View.VISIBLE);
            SPManager.getPublicSP().putInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, PRINT_STANDARDS_TYPE_SMALL);
            // 小规格布局
            mFlPickCodeContainer.addView(mViewPickCodeSmall);
            TextView tvTimeSmall = mViewPickCodeSmall.findViewById(R.id.tv_pick_code_layout_time_small);
            tvTimeSmall.setText(getCurrentMonthAndDay("/"));
            tvTimeSmall.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);
            ImageView logo = mViewPickCodeSmall.findViewById(R.id.iv_pick_code_small_logo);
            TextView tv_fixvalue = (TextView) mViewPickCodeSmall.findViewById(R.id.tv_print_pick_code_small_fixvalue);
            LinearLayout llTipSmall = mViewPickCodeSmall.findViewById(R.id.ll_print_pick_code_small_tip);
            llTipSmall.setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);
        }
        mRgPrintStandards = findViewById(R.id.rg_print_pick_code_print_standards);
        // The listener is registered after the saved spec has been checked above. Restoring the
        // saved choice therefore does not trigger showDiffView; only later user changes do.
        mRgPrintStandards.setOnCheckedChangeListener((group, checkedId) -> showDiffView(checkedId));
        // Fills the preview that was just attached with the current shelf and pick-code text.
        updateShelfNumberAndPickCodeNumber();
        mBtnPrintPickCode = findViewById(R.id.btn_print_code_print);
        mBtnPrintPickCode.setOnClickListener((v) -> {
            //判断蓝牙是否开启
            onClickPrint();
        });

        // initTab sets mIsShowBeforePrintUI, and may call showSecondTab, according to the
        // launching intent. The check below therefore sees the tab that is actually selected.
        initTab();
        // On the inbound tab the barcode follows the waybill flag; on the pre-print tab it is
        // always hidden.
        if (!mIsShowBeforePrintUI) {
            updatePrintShipIdUI(mIsPrintShipId);
        } else {
            updatePrintShipIdUI(false);
        }
        // 获取二维码
        if (!Config.isUat) {
            // The URL is looked up by the current agent id. A missing or empty entry triggers a
            // network request; otherwise the cached URL is loaded straight away.
            LinkedHashMap<String, String> qrlist = getQRCodeUrlMap("qrcodeUrlMap");
            String qrstr = SPManager.getUser().agentId;
            String qrurl = qrlist.get(qrstr);
            if (StringUtils.isEmpty(qrurl)) {
                TakeExpressManager.getQR(mQRTask);
            } else {
                mUrlQrCode = qrurl;
                getQRContent(qrurl);
            }
        }
    }

    /**
     * Handles the print button. If Bluetooth is off, the printer is closed first so the connection
     * check below reports false and the user is sent to the setup dialog. When connected, it
     * checks the count and start code, splits the start code into prefix, number and width, and
     * hands these to printMultiplePickCode.
     */
    private void onClickPrint() {
        if (!checkBlueToothOpenState()) {//判断蓝牙开启状态
            PrinterManagerInstance.getInstance().closePrint();
        }
        if (PrinterManagerInstance.getInstance().isPrintConnect()) {
            String printNum = mEdtPickCodePrintNum.getText().toString();
            if (StringUtils.isEmpty(printNum)) {
                UIUtils.showToastSafe(R.string.input_print_num_tip);//请输入打印数量！
                return;
            }
            String letterPrinter = tv_shelf_number.getText().toString();
            // The placeholder shelf text is treated as no shelf and becomes an empty string.
            if (letterPrinter.equals("无货架")) {
                letterPrinter = "";
            }
            String pickcodeNumber = tvPickCodeNumber.getText().toString();//取件码初始值
            String pickcodeNumberType = tvPickCodeNumber.getTag().toString();//取件码类型
            if (StringUtils.isEmpty(pickcodeNumber)) {
                UIUtils.showToastSafe(getString(R.string.select_num_template_init_value_tip));//请选择一个模板，设置初始值！
                return;
            }
            // The prefix is the first character. For type "2" that letter is stripped before
            // parsing: "A0012" gives prefix "A", number text "0012", value 12 and width 4. For
            // type "3", "00015" gives value 15 and width 5.
            String preFix = pickcodeNumber.substring(0, 1);
            if (pickcodeNumberType.equals("2")) {
                pickcodeNumber = pickcodeNumber.substring(1);
            }
            int pickcodeNumberInt = Integer.parseInt(pickcodeNumber);
            // The width is kept so the formatter can restore leading zeros: "0001" parses to 1
            // with width 4, and "%04d" turns it back into "0001".
            int pickcodeNumLength = pickcodeNumber.length();
            int printNumInt = Integer.parseInt(mEdtPickCodePrintNum.getText().toString());
            // 1单,n份
            if (printNumInt >= 1) {
                // 取件码自增打印
                printMultiplePickCode(letterPrinter, pickcodeNumberInt, printNumInt, pickcodeNumberType, preFix, pickcodeNumLength);
            } else {
                UIUtils.showToastSafe(R.string.input_print_num_error_tip);//打印数量只能是大于0的整数！
            }
        } else {//引导去设置
            // When no printer is connected, a dialog offers to open the printer settings instead
            // of printing.
            showSelectPrintSetting();
        }

    }

    /**
     * A null adapter, meaning the device has no Bluetooth, counts the same as Bluetooth switched
     * off.
     */
    private boolean checkBlueToothOpenState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Zero-pads month and day and joins them with the separator. If getCurrentMonth returns 3 and
     * getCurrentDate returns 5, the "/" separator gives "03/05".
     */
    private String getCurrentMonthAndDay(String separator) {
        return (DateFormatUtils.getCurrentMonth() < 10 ? "0" + DateFormatUtils.getCurrentMonth()
                : String.valueOf(DateFormatUtils.getCurrentMonth())) + separator + (DateFormatUtils.getCurrentDate() < 10
                ? "0" + DateFormatUtils.getCurrentDate() : String.valueOf(DateFormatUtils.getCurrentDate()));
    }

    /**
     * Receives the QR lookup. The error and false callbacks only defer to HttpTask. The success
     * path rejects a missing body, a failed result, a nonzero code or missing data, each with a
     * toast. The server message is preferred, with a fixed fallback text when it is empty. An
     * empty QR URL ends the callback without any message.
     */
    private HttpTask<GetQRReq, GetQRRes> mQRTask = new HttpTask<GetQRReq, GetQRRes>(this) {
        @Override
        public void onErrorMsg(GetQRReq requestBean) {
            super.onErrorMsg(requestBean);

        }

        @Override
        public void onFalseMsg(GetQRReq requestBean, GetQRRes responseBean) {
            super.onFalseMsg(requestBean, responseBean);

        }

        @Override
        public void onTrueMsg(GetQRReq requestBean, GetQRRes responseBean) {
            GetQRRes.Response body = responseBean.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (!body.isResult() || body.getCode() != 0) {
                String msg = body.getMessage();
                if (StringUtils.isEmpty(msg)) {
                    msg = "接口异常";
                }
                UIUtils.showToastSafe(msg);
                return;
            }
            if (body.getData() == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // Assigned before the emptiness check, so an empty reply leaves mUrlQrCode empty and
            // showDiffView skips loading it.
            mUrlQrCode = body.getData().getGzhQrCode();
            if (StringUtils.isEmpty(mUrlQrCode)) {
                return;
            }
            // Read-modify-write of the whole cache. The map is reloaded, this agent's entry is
            // added or replaced, and everything is saved back, so entries for other agent ids are
            // kept.
            LinkedHashMap<String, String> qrlist = getQRCodeUrlMap("qrcodeUrlMap");
            String qrstr = SPManager.getUser().agentId;
            qrlist.put(qrstr, mUrlQrCode);
            setQRCodeUrlMap("qrcodeUrlMap", qrlist);
            getQRContent(mUrlQrCode);
        }
    };

    /**
     * Picks the QR image view inside the preview that matches the current spec and loads the URL
     * into it, using the bundled placeholder. It then loads the same URL again as a bitmap, puts
     * that into the view, and decodes it with ZXing. Only the preview shown at call time receives
     * the image; showDiffView reloads it into the other preview on a switch.
     */
    private void getQRContent(String url) {
        ImageView iv_print_qr_code = null;
        if (mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG) {
            iv_print_qr_code = (ImageView) mViewPickCodeBig.findViewById(R.id.iv_print_pick_code_big_tip_qr);
            GlideUtil.load(iv_print_qr_code, url, R.drawable.pick_code_qr_prisalin);
        } else if (mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE || mPrintStandardsType == PRINT_STANDARDS_TYPE_SMALL) {
            iv_print_qr_code = (ImageView) mViewPickCodeSmall.findViewById(R.id.iv_print_pick_code_small_tip_qr);
            GlideUtil.load(iv_print_qr_code, url, R.drawable.pick_code_qr_prisalin);
        }
        // Effectively final copies, so the bitmap lambda can capture them.
        ImageView QRview = iv_print_qr_code;
        String file = url;
        // 加载二维码图片并解析其内容保存
        GlideUtil.load(this, file, R.drawable.pick_code_qr_prisalin, bitmap -> {
            if (QRview != null) {
                QRview.setImageBitmap(bitmap);
            }
            // Decodes a half-size thumbnail: a 400×400 image is scaled to 200×200 first. When
            // nothing decodes, or the text is empty, the QR content saved earlier stays in
            // preferences.
            Result result = BitmapUtils.decodeQR(BitmapUtils.createBitmapThumbnail(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2));
            if (result != null && !StringUtils.isEmpty(result.getText())) {
                SPManager.getPublicSP().putString(SpUtils.id.PRINT_QR_CONTENT, result.getText());
            }
        });
    }

    // 保存URL
    public void setQRCodeUrlMap(String key, LinkedHashMap<String, String> value) {
        // Writes every entry into one JSONObject wrapped in a one-element JSONArray. For example,
        // a map holding A1→u1 is stored as [{"A1":"u1"}]. An entry whose put throws is left out
        // and the rest are still saved.
        JSONArray array = new JSONArray();
        Iterator<Map.Entry<String, String>> iterator = value.entrySet().iterator();
        JSONObject jsonObj = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                jsonObj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
            }
        }
        array.put(jsonObj);
        // The array is turned into a string through the instrumentation wrapper and stored under
        // the given key, replacing the previous string.
        SPManager.getPublicSP().putString(key, JSONArrayInstrumentation.toString(array));
    }

    // 读取URL
    public LinkedHashMap<String, String> getQRCodeUrlMap(String key) {
        // Merges the names of every object in the stored array into one insertion-ordered map; a
        // later object overwrites an earlier one with the same key. On first run the stored string
        // is empty, and new JSONArray("") throws JSONException. That is caught, so an empty map is
        // returned and the caller's lookup yields null, which triggers a fetch.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String storedJson = SPManager.getPublicSP().getString(key, "");
        try {
            JSONArray array = new JSONArray(storedJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.getJSONObject(i);
                JSONArray names = jsonObj.names();
                // An object with no keys adds nothing and is skipped.
                if (null == names) {
                    continue;
                }
                for (int j = 0; j < names.length(); j++) {
                    String name = names.getString(j);
                    map.put(name, jsonObj.getString(name));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 快速打印功能
     *
     * @param letterPrinter       货架号
     * @param pickcodeNumberInt   起始值
     * @param printNumInt         打印数量
     * @param pickcodeNumberType  取件码类型
     * @param preFix              取件码前缀
     * @param formatDataLength    补齐位数
     */
    private void printMultiplePickCode(String letterPrinter, int pickcodeNumberInt, int printNumInt, String pickcodeNumberType, String preFix, int formatDataLength) {
        if (PrinterManagerInstance.getInstance().getCompositeDisposableSize() > 0) {
            UIUtils.showToastSafe(R.string.print_text);
            return;
        }
        // Drops leftovers from a previous batch before refilling.
        mListPickCode.clear();

        for (int i = 0; i < printNumInt; i++) {
            // Codes are stored unpadded; formatting happens per emission. For example, start 12
            // with count 3 queues "12", "13" and "14". A start of 99998 with count 3 reaches
            // 100000, which the type "3" formatter wraps to "00000".
            mListPickCode.add(String.valueOf(pickcodeNumberInt + i));
        }
        UIUtils.showToastLong(getString(R.string.print_text));

        // 每隔3秒依次取出一个取件码
        Disposable disp = Observable.zip(Observable.fromIterable(mListPickCode), Observable.interval(3, TimeUnit.SECONDS), (o, aLong) -> o)
            .doOnNext(new Consumer<String>() {
                @Override
                public void accept(String value) throws Exception {
                    // remove(Object) drops the first equal string. The queued values are distinct,
                    // so this removes exactly the code just emitted.
                    mListPickCode.remove(value);
                    int pickcodeNumberInt = Integer.parseInt(value);
                    // The emitted string is parsed back to an int and formatted with the type,
                    // prefix and width captured from onClickPrint.
                    getPickCodeNumberByFormat(pickcodeNumberInt, pickcodeNumberType, preFix, formatDataLength);
                    String oldQRContent = SPManager.getPublicSP().getString(SpUtils.id.PRINT_QR_CONTENT, "");
                }
            })
            .subscribe();

        // Registering the subscription with the shared manager makes it visible to the size check
        // at the top of this method and lets the manager dispose it.
        PrinterManagerInstance.getInstance().addDisposable(disp);
    }

    /**
     * Formats a numeric code back into label text. Type "2" wraps values above 9999 by subtracting
     * 10000, pads to the width and prepends the prefix: 10003 with width 4 and prefix "A" gives
     * "A0003". Type "3" wraps above 99999: 100001 with width 5 gives "00001". Only one subtraction
     * is made, so 20001 under type "2" becomes "A10001". Any other type returns "".
     */
    private String getPickCodeNumberByFormat(int pickcodeNumberInt, String pickcodeNumberType, String preFix, int formatDataLength) {
        String pickCodeNumber = "";
        if (pickcodeNumberType.equals("2")) {
            // 字母+4位数字
            int firstInt = 0;
            if (pickcodeNumberInt > 9999) {
                firstInt = pickcodeNumberInt - 10000;
            } else {
                firstInt = pickcodeNumberInt;
            }
            String latterString = String.format("%0" + formatDataLength + "d", firstInt); //格式化数字
            pickCodeNumber = preFix + latterString;
        } else if (pickcodeNumberType.equals("3")) {
            // 5位数字
            int firstInt = 0;
            if (pickcodeNumberInt > 99999) {
                firstInt = pickcodeNumberInt - 100000;
            } else {
                firstInt = pickcodeNumberInt;
            }
            pickCodeNumber = String.format("%0" + formatDataLength + "d", firstInt); //格式化数字
        }
        return pickCodeNumber;
    }

    /**
     * 开关自动打印取件码
     */
    private void printPickCodeSwitch() {
        if (mIsPrintPickCode) {
            mIvPrintPickCodeSwitch.setImageResource(R.drawable.common_bluetoothturnoff);
            mIsPrintPickCode = false;
            SPManager.getPublicSP().putBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, mIsPrintPickCode);
        } else {
            mIvPrintPickCodeSwitch.setImageResource(R.drawable.common_bluetoothturnon);
            mIsPrintPickCode = true;
            SPManager.getPublicSP().putBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, mIsPrintPickCode);
        }
    }

    /**
     * 开关打印时间，二维码，单号
     *
     * @param type 0-时间 1-二维码 2-单号
     * @param view 开关
     */
    private void printSwitch(int type, ImageView view, boolean mIsCheck) {
        boolean isChecked = false;
        if (mIsCheck) {
            view.setImageResource(R.drawable.common_bluetoothturnoff);
            isChecked = false;
        } else {
            view.setImageResource(R.drawable.common_bluetoothturnon);
            isChecked = true;
        }
        if (type == TYPE_PRINT_TIME) {
            mIsPrintTime = isChecked;
            TextView timeTv;
            if (mPrintStandardsType == PRINT_STANDARDS_TYPE_SMALL || mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE) {
                timeTv = mViewPickCodeSmall.findViewById(R.id.tv_pick_code_layout_time_small);
            } else {
                timeTv = mViewPickCodeBig.findViewById(R.id.tv_pick_code_layout_time_big);
            }
            // INVISIBLE rather than GONE keeps the element's space, so hiding it does not shift
            // the rest of the preview.
            timeTv.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);
            SPManager.getPublicSP().putBoolean(SpUtils.id.PRINT_TIME, mIsPrintTime);
        } else if (type == TYPE_PRINT_QR) {
            mIsPrintQR = isChecked;
            LinearLayout el = null;
            if (mPrintStandardsType == PRINT_STANDARDS_TYPE_SMALL || mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE) {
                el = mViewPickCodeSmall.findViewById(R.id.ll_print_pick_code_small_tip);
            } else {
                el = mViewPickCodeBig.findViewById(R.id.ll_print_pick_code_big_tip);
            }
            el.setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);
            SPManager.getPublicSP().putBoolean(SpUtils.id.PRINT_QR, mIsPrintQR);
        } else if (type == TYPE_PRINT_SHIPID) {
            mIsPrintShipId = isChecked;
            ImageView el = null;
            if (mPrintStandardsType == PRINT_STANDARDS_TYPE_SMALL || mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE) {
                el = mViewPickCodeSmall.findViewById(R.id.iv_pick_code_layout_barcode_small);
            } else {
                el = mViewPickCodeBig.findViewById(R.id.iv_pick_code_layout_barcode_big);
            }
            el.setVisibility(mIsPrintShipId ? View.VISIBLE : View.INVISIBLE);
            SPManager.getPublicSP().putBoolean(SpConstant.PRINT_SHIPID, mIsPrintShipId);
        }
    }

    /**
     * 取件码打印规格：展示不同的布局
     *
     * @param checkedId
     */
    private void showDiffView(int checkedId) {
        // A view can have only one parent. The small preview serves both the small and landscape
        // specs, so it must be detached before it is added again, or addView throws
        // IllegalStateException.
        mFlPickCodeContainer.removeAllViews();
        if (checkedId == R.id.rb_print_pick_code_print_standards_small) {
            // 小规格布局
            mFlPickCodeContainer.addView(mViewPickCodeSmall);

            TextView tvTimeSmall = mViewPickCodeSmall.findViewById(R.id.tv_pick_code_layout_time_small);
            tvTimeSmall.setText(getCurrentMonthAndDay("/"));
            mPrintStandardsType = PRINT_STANDARDS_TYPE_SMALL;
            tvTimeSmall.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);
            // 打印盖子二维码
            mRlPrintPickCodeQr.setVisibility(View.VISIBLE);
            LinearLayout llTipSmall = mViewPickCodeSmall.findViewById(R.id.ll_print_pick_code_small_tip);
            llTipSmall.setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);
            ImageView iv_pick_code_layout_barcode_small = mViewPickCodeSmall.findViewById(R.id.iv_pick_code_layout_barcode_small);
            // On the pre-print tab the barcode stays hidden whatever the waybill flag says.
            if (mIsShowBeforePrintUI) {
                iv_pick_code_layout_barcode_small.setVisibility(View.INVISIBLE);
            } else {
                iv_pick_code_layout_barcode_small.setVisibility(mIsPrintShipId ? View.VISIBLE : View.INVISIBLE);
            }
            SPManager.getPublicSP().putInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, PRINT_STANDARDS_TYPE_SMALL);
            ImageView iv_print_qr_code = mViewPickCodeSmall.findViewById(R.id.iv_print_pick_code_small_tip_qr);
            // Nothing is loaded until a QR URL is known, so the preview keeps its placeholder
            // image.
            if (!StringUtils.isEmpty(mUrlQrCode)) {
                GlideUtil.load(iv_print_qr_code, mUrlQrCode, R.drawable.pick_code_qr_prisalin);
            }
        } else if (checkedId == R.id.rb_print_pick_code_print_standards_big) {
            mFlPickCodeContainer.addView(mViewPickCodeBig);
            TextView tvTimeBig = mViewPickCodeBig.findViewById(R.id.tv_pick_code_layout_time_big);
            tvTimeBig.setText(getCurrentMonthAndDay("/"));
            mPrintStandardsType = PRINT_STANDARDS_TYPE_BIG;
            tvTimeBig.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);
            // 打印盖子二维码
            mRlPrintPickCodeQr.setVisibility(View.VISIBLE);
            LinearLayout llTipBig = mViewPickCodeBig.findViewById(R.id.ll_print_pick_code_big_tip);
            llTipBig.setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);
            ImageView iv_pick_code_layout_barcode_big = mViewPickCodeBig.findViewById(R.id.iv_pick_code_layout_barcode_big);
            if (mIsShowBeforePrintUI) {
                iv_pick_code_layout_barcode_big.setVisibility(View.INVISIBLE);
            } else {
                iv_pick_code_layout_barcode_big.setVisibility(mIsPrintShipId ? View.VISIBLE : View.INVISIBLE);
            }
            SPManager.getPublicSP().putInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, PRINT_STANDARDS_TYPE_BIG);
            ImageView iv_print_qr_code = mViewPickCodeBig.findViewById(R.id.iv_print_pick_code_big_tip_qr);
            if (!StringUtils.isEmpty(mUrlQrCode)) {
                GlideUtil.load(iv_print_qr_code, mUrlQrCode, R.drawable.pick_code_qr_prisalin);
            }
        } else if (checkedId == R.id.rb_print_pick_code_print_standards_big_landscape) {
            // 横向大框
            mFlPickCodeContainer.addView(mViewPickCodeSmall);
            TextView tvTimeBig = mViewPickCodeSmall.findViewById(R.id.tv_pick_code_layout_time_small);
            tvTimeBig.setText(getCurrentMonthAndDay("/"));
            mPrintStandardsType = PRINT_STANDARDS_TYPE_BIG_LANDSCAPE;
            tvTimeBig.setVisibility(mIsPrintTime ? View.VISIBLE : View.INVISIBLE);
            // 打印盖子二维码
            mRlPrintPickCodeQr.setVisibility(View.VISIBLE);
            LinearLayout ll_print_pick_code_small_tip = mViewPickCodeSmall.findViewById(R.id.ll_print_pick_code_small_tip);
            ll_print_pick_code_small_tip.setVisibility(mIsPrintQR ? View.VISIBLE : View.INVISIBLE);

            ImageView iv_pick_code_layout_barcode_small = mViewPickCodeSmall.findViewById(R.id.iv_pick_code_layout_barcode_small);
            if (mIsShowBeforePrintUI) {
                iv_pick_code_layout_barcode_small.setVisibility(View.INVISIBLE);
            } else {
                iv_pick_code_layout_barcode_small.setVisibility(mIsPrintShipId ? View.VISIBLE : View.INVISIBLE);
            }
            ImageView iv_print_qr_code = mViewPickCodeSmall.findViewById(R.id.iv_print_pick_code_small_tip_qr);
            if (!StringUtils.isEmpty(mUrlQrCode)) {
                GlideUtil.load(iv_print_qr_code, mUrlQrCode, R.drawable.pick_code_qr_prisalin);
            }
            SPManager.getPublicSP().putInt(SpUtils.id.PRINT_PICK_CODE_STANDARDS, PRINT_STANDARDS_TYPE_BIG_LANDSCAPE);
        }
        // Copies the current shelf and code text into the preview just shown, because a previously
        // hidden preview still holds whatever text it had last.
        updateShelfNumberAndPickCodeNumber();
    }

    /**
     * 展示打印取件码的UI
     *
     * @param show
     */
    private void showOrHideView(boolean show) {
        mRlPickCode.setVisibility(show ? View.VISIBLE : View.GONE);
        mRlPrintNum.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 跳转设置页面
     */
    private void showSelectPrintSetting() {

        //弹出提示话框显示是否跳转到打印设置界面
        final MaterialDialog builder = new MaterialDialog(SSMPrintPickCodeActivity.this);
        builder.setTitle("提示");
        builder.setMessage(checkBlueToothOpenState() ? getResources().getString(R.string.print_connect_tip) : getResources().getString(R.string.bluetooth_disconnect_tip));
        builder.setPositiveButton(getResources().getString(R.string.print_connect_tip_ok), (v) -> {
            builder.dismiss();
            // Opens the printer setup screen and passes a printTag extra for it to read.
            Intent intent = new Intent(SSMPrintPickCodeActivity.this, PrinterSettingActivity.class);
            intent.putExtra("printTag", 3);//设置打印状态3
            startActivity(intent);
        });
        builder.setNegativeButton(getResources().getString(R.string.print_connect_tip_cancel), (v) -> builder.dismiss());
        builder.setCanceledOnTouchOutside(false);
        builder.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The resume-trace start and end calls are keyed by the class name. super.onResume must
        // stay between them to fall inside the traced span.
        ActivityInfo.resumeActivity(SSMPrintPickCodeActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(SSMPrintPickCodeActivity.class.getName());
    }


    /**
     * 更新自取件码的左侧位置和右侧位置的数字
     */
    private void updateShelfNumberAndPickCodeNumber() {
        TextView tvleft, tvright;
        if (mPrintStandardsType == PRINT_STANDARDS_TYPE_SMALL || mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE) {
            tvleft = mViewPickCodeSmall.findViewById(R.id.tv_print_pick_code_small_fixvalue);//货架编号
            tvright = mViewPickCodeSmall.findViewById(R.id.tv_pick_code_small_content);//取件码
        } else {
            tvleft = mViewPickCodeBig.findViewById(R.id.tv_pick_code_big_fix_value);//货架编号
            tvright = mViewPickCodeBig.findViewById(R.id.tv_pick_code_big_content);//取件码
        }
        String letterNumber = tv_shelf_number.getText().toString();//货架号
        if (letterNumber.equals("无货架")) {
            letterNumber = "";
        }
        tvleft.setText(letterNumber);
        String NumberRight = tvPickCodeNumber.getText().toString();//取件码号
        tvright.setText(NumberRight);
    }

    /**
     * Without a "from" extra, the pre-print tab is selected and the waybill row is hidden. With
     * any nonempty value, the inbound tab is selected. The initial tab is selected before the
     * listener is registered, so the inbound case calls showSecondTab directly. Reselecting the
     * current tab does nothing.
     */
    private void initTab() {
        if (StringUtils.isEmpty(getIntent().getStringExtra("from"))) {
            //标签1
            TabLayout.Tab tab1 = tab_complaints.newTab();
            tab1.setText("提前打印模板");
            tab_complaints.addTab(tab1, true);
            //标签2
            TabLayout.Tab tab2 = tab_complaints.newTab();
            tab2.setText("入库打印模板");
            tab_complaints.addTab(tab2);
            mRlShipId.setVisibility(View.GONE);
            mIsShowBeforePrintUI = true;
        } else {
            //标签1
            TabLayout.Tab tab1 = tab_complaints.newTab();
            tab1.setText("提前打印模板");
            tab_complaints.addTab(tab1);
            //标签2
            TabLayout.Tab tab2 = tab_complaints.newTab();
            tab2.setText("入库打印模板");
            tab_complaints.addTab(tab2, true);
            showSecondTab();
        }
        tab_complaints.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0://提前打印模板
                        // Restores the pre-print panels and the print button, hides the waybill
                        // row and barcode, and sets mIsShowBeforePrintUI so later spec switches
                        // keep the barcode hidden.
                        rl_print_pick_code.setVisibility(View.GONE);
                        rl_print_pick_code_content.setVisibility(View.VISIBLE);
                        rl_print_pick_code_print_num.setVisibility(View.VISIBLE);
                        cv_print_code_print.setVisibility(View.VISIBLE);
                        mRlShipId.setVisibility(View.GONE);
                        updatePrintShipIdUI(false);
                        mIsShowBeforePrintUI = true;
                        break;
                    case 1://入库打印模板
                        showSecondTab();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Shows the inbound panel and hides the code input, count row and print button. It then
     * restores the waybill and auto-print switches from preferences and applies the waybill flag
     * to the preview. The printer prompt runs each time this tab is shown while no printer is
     * connected.
     */
    private void showSecondTab() {
        rl_print_pick_code.setVisibility(View.VISIBLE);
        rl_print_pick_code_content.setVisibility(View.GONE);
        rl_print_pick_code_print_num.setVisibility(View.GONE);
        cv_print_code_print.setVisibility(View.GONE);
        mRlShipId.setVisibility(View.VISIBLE);

        if (SPManager.getPublicSP().getBoolean(SpConstant.PRINT_SHIPID, true)) {
            // 打印运单号码：默认开启
            mIvPrintShipId.setImageResource(R.drawable.common_bluetoothturnon);
            mIsPrintShipId = true;
        } else {
            mIvPrintShipId.setImageResource(R.drawable.common_bluetoothturnoff);
            mIsPrintShipId = false;
        }
        updatePrintShipIdUI(mIsPrintShipId);

        if (SPManager.getPublicSP().getBoolean(SpUtils.id.AUTO_PRINT_PICK_CODE, false)) {
            // 自动打印取件码：默认不开启
            mIvPrintPickCodeSwitch.setImageResource(R.drawable.common_bluetoothturnon);
            mIsPrintPickCode = true;
        } else {
            mIvPrintPickCodeSwitch.setImageResource(R.drawable.common_bluetoothturnoff);
            mIsPrintPickCode = false;
        }
        // Cleared after the switches are restored, so from here on showDiffView follows
        // mIsPrintShipId for the barcode.
        mIsShowBeforePrintUI = false;

        // Closing the printer when Bluetooth is off makes isPrintConnect report false, so the
        // prompt below appears.
        if (!checkBlueToothOpenState()) {//判断蓝牙开启状态
            PrinterManagerInstance.getInstance().closePrint();
        }
        if (!PrinterManagerInstance.getInstance().isPrintConnect()) {//引导去设置
            showSelectPrintSetting();
        }
    }

    /**
     * 更新打印运单的UI状态
     * @param showOrHide
     */
    private void updatePrintShipIdUI(boolean showOrHide) {
        ImageView el;
        if (mPrintStandardsType == PRINT_STANDARDS_TYPE_SMALL || mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE) {
            el = mViewPickCodeSmall.findViewById(R.id.iv_pick_code_layout_barcode_small);
        } else {
            el = mViewPickCodeBig.findViewById(R.id.iv_pick_code_layout_barcode_big);
        }
        el.setVisibility(showOrHide ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the waybill flag to the given value instead of negating it as printSwitch does. It then
     * updates the switch image and the barcode in the current preview and saves the flag under the
     * key showSecondTab reads.
     */
    private void updatePrintShipId(ImageView view, boolean mIsCheck) {
        mIsPrintShipId = mIsCheck;
        if (mIsPrintShipId) {
            view.setImageResource(R.drawable.common_bluetoothturnon);
        } else {
            view.setImageResource(R.drawable.common_bluetoothturnoff);
        }
        ImageView el;
        if (mPrintStandardsType == PRINT_STANDARDS_TYPE_SMALL || mPrintStandardsType == PRINT_STANDARDS_TYPE_BIG_LANDSCAPE) {
            el = (ImageView) mViewPickCodeSmall.findViewById(R.id.iv_pick_code_layout_barcode_small);
        } else {
            el = (ImageView) mViewPickCodeBig.findViewById(R.id.iv_pick_code_layout_barcode_big);
        }
        el.setVisibility(mIsPrintShipId ? View.VISIBLE : View.INVISIBLE);
        SPManager.getPublicSP().putBoolean(SpConstant.PRINT_SHIPID, mIsPrintShipId);

    }
}
