/*
 * Runs a screen that sends problem parcels back out: a ship number comes from the built-in camera,
 * from ScanCapture or from typed input, the server checks its state and returns its company, a
 * return reason is picked from a server-supplied list in a bottom dialog, and the filled request
 * is submitted. One request object is filled step by step across these callbacks. An empty company
 * field marks that the state check has not yet succeeded. submitShipNo moves one step per call and
 * is re-entered from checkStateCallback through the checkingState flag. resetForm clears the
 * per-parcel state after a success, a rejected state check, or a clear.
 */
package com.prisalin.agentapp2.function.problemexpress.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.scan.ScanCapture;
import com.example.modulemarketcommon.widget.EditText2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.AllCapsTransformationMethod;
import com.prisalin.agentapp2.SoftKeyboardWatcher;
import com.prisalin.agentapp2.ExpressCompanyHelper;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.UserInfo;
import kotlin.jvm.internal.Intrinsics;
import com.prisalin.agentapp2.function.in_warehouse.activity.ScanBarCodeUtils;
import com.prisalin.agentapp2.function.problemexpress.net.CheckProblemItemStateReq;
import com.prisalin.agentapp2.function.problemexpress.net.CheckProblemItemStateRes;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeReq;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeRes;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemTypeRes.Response.DataBean.DataBean2;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp2.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import kotlin.collections.ArraysKt;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.PasswordValidator;
import com.prisalin.agentapp2.DisplayUtil;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.LabelPrintHelper;
import com.prisalin.agentapp2.ShelfNumberAdapter;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ImageUploader;
import com.prisalin.agentapp2.EmptyHolder2;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description: 退件出库
 */
public final class SSMReturnOutWareKotlinActivity extends BaseActivity implements View.OnClickListener {

    public static final SSMReturnOutWareKotlinActivity.Companion companion = new SSMReturnOutWareKotlinActivity.Companion(null);
    /**
     * Time in milliseconds of the last accepted scan. Together with lastShipNo it makes an
     * identical code read again within 2000 ms be ignored.
     */
    private long lastScanTime;
    /**
     * When true, the next resetForm leaves the ship number field alone and then clears the flag.
     * The ship number watcher sets it before calling resetForm, so resetForm does not set text on
     * that field from inside the field's own watcher.
     */
    private boolean shipNoKept;
    /**
     * Set when submitShipNo had to start a state check first. checkStateCallback sees it, clears
     * it and calls submitShipNo again. handleScannedCode leaves it false, so a scan only checks
     * state and fills the company without opening the reason dialog.
     */
    private boolean checkingState;
    /**
     * True on the Mobile device type. Then the camera scanner runs and saveCallback uploads the
     * kept frame. False selects ScanCapture and its locally stored picture path.
     */
    private boolean mobileScan;
    /**
     * Null unless the device type is Mobile; every use checks it for null first.
     */
    private ScanBarCodeUtils scanUtils;
    /**
     * Assigned only off mobile devices. saveCallback asks it for the picture captured for a ship
     * id.
     */
    private ScanCapture dialogBuilder;
    /**
     * companyNames, companyIcons and expressNames are loaded in initData and used as parallel
     * arrays. An index found in expressNames picks the display name and icon at the same index.
     */
    private String[] companyNames = new String[0];
    private int[] companyIcons = new int[0];
    private String[] expressNames = new String[0];
    /**
     * Last ship number acted on. The camera listener, onScanResult and the keyboard-hidden
     * listener share it to skip repeats.
     */
    private String lastShipNo = "";
    /**
     * Company key from the state check reply. Empty means the current ship number has not been
     * checked yet, and submitShipNo uses that to pick its next step.
     */
    private String company = "";
    /**
     * Reasons fetched for the current company. They are kept until resetForm, so reopening the
     * dialog reuses them instead of calling the server again.
     */
    private ArrayList<GetProblemTypeRes.Response.DataBean.DataBean2> problemTypes = new ArrayList<>();
    /**
     * One request reused across parcels. Agent id and phone are set once in initData and the ship
     * id on scan. Company, type code and description are set when a reason is picked, and remark
     * and company on submit.
     */
    private SaveOrBackProblemExpressReq.Request request = new SaveOrBackProblemExpressReq.Request();
    private SaveOrBackProblemExpressReq.Request.AgentBadShipDesc agentBadShipDesc = new SaveOrBackProblemExpressReq.Request.AgentBadShipDesc();
    private SaveOrBackProblemExpressReq.Request.PicData picData = new SaveOrBackProblemExpressReq.Request.PicData();
    /**
     * Handles the reason list reply. A missing body or a false result only shows a toast: the
     * server message when it has one, else a default text. problemTypes stays empty, so the next
     * submitShipNo fetches again.
     */
    private ResponseCallback2<GetProblemTypeReq, GetProblemTypeRes> problemTypeCallback = new ResponseCallback2<GetProblemTypeReq, GetProblemTypeRes>(this) {
        @Override
        public void onTrueMsg(GetProblemTypeReq req, GetProblemTypeRes res) {
            GetProblemTypeRes.Response body;
            if (res == null) {
                body = null;
            } else {
                body = res.getBody();
            }

            if (body == null) {
                ToastUtils.show("接口异常");
            } else if (!res.getBody().isResult()) {
                String message;
                if (!StringUtils.isEmpty(res.getBody().getMessage())) {
                    message = res.getBody().getMessage();
                } else {
                    message = "接口异常";
                }

                ToastUtils.show(message);
            } else {
                // For the single company key tested here, the choices come from getList and the
                // first entry of getSet becomes the agent description on the request. For every
                // other company, the choices come from getSet and the agent description is
                // blanked.
                if (StringUtils.equals(SSMReturnOutWareKotlinActivity.this.getCompany2(), "express_zhongtong")) {
                    SSMReturnOutWareKotlinActivity.this.getProblemTypes().addAll(res.getBody().getData().getList());
                    DataBean2 dataBean2 = null;
                    List<DataBean2> set = res.getBody().getData().getSet();
                    if (set != null) {
                        dataBean2 = set.get(0);
                    }

                    SaveOrBackProblemExpressReq.Request.AgentBadShipDesc shipDesc = SSMReturnOutWareKotlinActivity.this.getAgentBadShipDesc();
                    String desc;
                    if (dataBean2 == null) {
                        desc = null;
                    } else {
                        desc = dataBean2.getDesc();
                    }

                    shipDesc.setDesc(desc);
                    shipDesc = SSMReturnOutWareKotlinActivity.this.getAgentBadShipDesc();
                    Object code;
                    if (dataBean2 == null) {
                        code = null;
                    } else {
                        code = dataBean2.getCode();
                    }

                    shipDesc.setCode(String.valueOf(code));
                    SSMReturnOutWareKotlinActivity.this.getRequest().setAgentBadShipDesc(SSMReturnOutWareKotlinActivity.this.getAgentBadShipDesc());
                } else {
                    SSMReturnOutWareKotlinActivity.this.getAgentBadShipDesc().setDesc("");
                    SSMReturnOutWareKotlinActivity.this.getAgentBadShipDesc().setCode("");
                    SSMReturnOutWareKotlinActivity.this.getProblemTypes().addAll(res.getBody().getData().getSet());
                    SSMReturnOutWareKotlinActivity.this.getRequest().setAgentBadShipDesc(SSMReturnOutWareKotlinActivity.this.getAgentBadShipDesc());
                }

                // The dialog opens only after problemTypes has been filled from a successful
                // reply.
                SSMReturnOutWareKotlinActivity.this.showReasonDialog();
            }
        }
    };
    /**
     * Handles the submit reply. On success the path depends on the save picture toggle and the
     * device type. Each success path ends in resetForm; on mobile that happens only after the
     * upload listener runs.
     */
    private ResponseCallback2<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes> saveCallback = new ResponseCallback2<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>() {
        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq req, SaveOrBackProblemExpressRes res) {
            SaveOrBackProblemExpressRes.Response body;
            if (res == null) {
                body = null;
            } else {
                body = res.getBody();
            }

            if (body == null) {
                ToastUtils.show("接口异常");
            } else if (!res.getBody().isResult()) {
                String message;
                if (!StringUtils.isEmpty(res.getBody().getMessage())) {
                    message = res.getBody().getMessage();
                } else {
                    message = "接口异常";
                }

                ToastUtils.show(message);
            } else {
                ToastUtils.show("退回成功");
                String picPath;
                // The toggle is read when the reply arrives, so switching it while the request is
                // in flight changes what happens here.
                if (((TextView)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.save_pic)).isSelected()) {
                    if (SSMReturnOutWareKotlinActivity.this.isMobileScan()) {
                        // Uploads the frame the camera listener kept in picData, with its width
                        // and height. The label is printed later from onPicUploaded using the
                        // returned url.
                        ImageUploader.UploadResult builder = ImageUploader.builder().shipId(SSMReturnOutWareKotlinActivity.this.getRequest().getShipId()).height(SSMReturnOutWareKotlinActivity.this.getPicData().getHeight()).width(SSMReturnOutWareKotlinActivity.this.getPicData().getWidth()).data(SSMReturnOutWareKotlinActivity.this.getPicData().getData()).type(1);
                        SSMReturnOutWareKotlinActivity activity = SSMReturnOutWareKotlinActivity.this;
                        builder.listener((code, result, url) -> onPicUploaded(activity, code, result, url)).build().upload();
                    } else {
                        SSMReturnOutWareKotlinActivity activity = SSMReturnOutWareKotlinActivity.this;
                        String shipId = activity.getRequest().getShipId();
                        String shipCompany = SSMReturnOutWareKotlinActivity.this.getRequest().getCompany();
                        ScanCapture capture = SSMReturnOutWareKotlinActivity.this.getDialogBuilder();
                        // Off mobile the picture is the one ScanCapture stored for this ship id.
                        // With no ScanCapture, null is passed to the print helper as the picture
                        // path.
                        if (capture == null) {
                            picPath = null;
                        } else {
                            picPath = capture.getCapturePath(SSMReturnOutWareKotlinActivity.this.getRequest().getShipId());
                        }

                        LabelPrintHelper.print(activity, shipId, shipCompany, picPath, 1, 1, null);
                        SSMReturnOutWareKotlinActivity.this.resetForm();
                    }
                } else {
                    SSMReturnOutWareKotlinActivity.this.resetForm();
                }

            }
        }
    };
    /**
     * Handles the state check reply. A nonzero code plays a sound and clears the form, so that
     * parcel goes no further. Code 0 supplies the company that later steps need.
     */
    private ResponseCallback2<CheckProblemItemStateReq, CheckProblemItemStateRes> checkStateCallback = new ResponseCallback2<CheckProblemItemStateReq, CheckProblemItemStateRes>() {
        @Override
        public void onTrueMsg(CheckProblemItemStateReq req, CheckProblemItemStateRes res) {
            CheckProblemItemStateRes.Response body;
            if (res == null) {
                body = null;
            } else {
                body = res.getBody();
            }

            if (body == null) {
                ToastUtils.show("接口异常");
            } else if (res.getBody().getCode() != 0) {
                SSMReturnOutWareKotlinActivity.this.playSound("not_go_to");
                SSMReturnOutWareKotlinActivity.this.resetForm();
            } else {
                SSMReturnOutWareKotlinActivity activity = SSMReturnOutWareKotlinActivity.this;
                String responseCompany = res.getBody().getData().getCompany();
                // The Kotlin null check throws if the reply has no company, before the company
                // field is touched.
                Intrinsics.checkNotNullExpressionValue(responseCompany, "response.body.data.company");
                activity.setCompany2(responseCompany);
                // Finds the company key in expressNames. For example, a key at index 3 shows
                // companyNames[3] and companyIcons[3] and stores the key through
                // ExpressCompanyHelper. A key not in the list keeps the previous name and icon,
                // but the company field is still set.
                int index = ArraysKt.indexOf(SSMReturnOutWareKotlinActivity.this.getExpressNames(), SSMReturnOutWareKotlinActivity.this.getCompany2());
                if (index != -1) {
                    ((TextView)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.express_name)).setText(SSMReturnOutWareKotlinActivity.this.getCompanyNames()[index]);
                    ((ImageView)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.ship_scan_switch)).setImageResource(SSMReturnOutWareKotlinActivity.this.getCompanyIcons()[index]);
                    SSMReturnOutWareKotlinActivity current = SSMReturnOutWareKotlinActivity.this;
                    ExpressCompanyHelper.setCompany(current, current.getCompany2());
                }

                // Resumes submitShipNo only when that call started this check. The flag is cleared
                // first, so the second pass, now with a company, goes on to the reason step
                // instead of checking again.
                if (!StringUtils.isEmpty(SSMReturnOutWareKotlinActivity.this.getCompany2()) && SSMReturnOutWareKotlinActivity.this.getCheckingState()) {
                    SSMReturnOutWareKotlinActivity.this.setCheckingState(false);
                    SSMReturnOutWareKotlinActivity.this.submitShipNo();
                }

            }
        }
    };

    /**
     * Moves one step per call. With no ship number it warns, and with no company it starts the
     * state check. With cached reasons it opens the dialog; otherwise it fetches the reasons, and
     * that callback opens the dialog.
     */
    private final void submitShipNo() {
        CharSequence shipNo = ((EditText2)this.findViewById(R.id.et_shin_no)).getText();
        if (StringUtils.isEmpty(String.valueOf(shipNo))) {
            ToastUtils.show("请输入运单号");
        } else if (StringUtils.isEmpty(this.company)) {
            // Marked before the request goes out so checkStateCallback knows to continue into the
            // reason step.
            this.checkingState = true;
            this.request.setShipId(String.valueOf(((EditText2)this.findViewById(R.id.et_shin_no)).getText()));
            ProblemExpressManager.checkProblemItemState(this.checkStateCallback, "", String.valueOf(((EditText2)this.findViewById(R.id.et_shin_no)).getText()));
        } else if (this.problemTypes.size() > 0) {
            this.showReasonDialog();
        } else {
            ProblemExpressManager.getProblemType(this.problemTypeCallback, this.company, 2);
        }

    }

    // Drops input that is not made of letters, digits and dashes
    private static final CharSequence filterShipNo(Pattern pattern, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkNotNullParameter(source, "source");
        // Tests the whole inserted chunk, not each character. Typing or pasting AB-12 keeps all of
        // it, while pasting AB 12 drops all of it because of the space. Per InputFilter, returning
        // an empty string rejects the insertion and returning null keeps it unchanged. A deletion
        // has an empty source, which matches and is kept.
        if (!pattern.matcher(source.toString()).matches()) {
            return "";
        }
        return null;
    }

    public final String[] getExpressNames() {
        return this.expressNames;
    }

    public final boolean getCheckingState() {
        return this.checkingState;
    }

    public final int[] getCompanyIcons() {
        return this.companyIcons;
    }

    public final String getLastShipNo() {
        return this.lastShipNo;
    }

    public final long getLastScanTime() {
        return this.lastScanTime;
    }

    public final ScanCapture getDialogBuilder() {
        return this.dialogBuilder;
    }

    public final SaveOrBackProblemExpressReq.Request.PicData getPicData() {
        return this.picData;
    }

    public final ArrayList<GetProblemTypeRes.Response.DataBean.DataBean2> getProblemTypes() {
        return this.problemTypes;
    }

    public final SaveOrBackProblemExpressReq.Request getRequest() {
        return this.request;
    }

    public final ScanBarCodeUtils getScanUtils() {
        return this.scanUtils;
    }

    public final boolean isMobileScan() {
        return this.mobileScan;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setImmersiveActionBar(R.layout.common_top_bar);
        this.setLeftAndRightTitle("退件出库");
        this.setRightText("已退回");
        // The right-hand title text goes through onCloseClick, which finishes the screen and posts
        // an event.
        this.rightText.setOnClickListener((view) -> {
            onCloseClick(this, view);
        });
    }

    /**
     * Despite the name, this writes the company field read by submitShipNo, showReasonDialog and
     * the submit step.
     */
    public final void setCompany2(String company) {
        Intrinsics.checkNotNullParameter(company, "<set-?>");
        this.company = company;
    }

    public final void setCheckingState(boolean checkingState) {
        this.checkingState = checkingState;
    }

    @Override
    protected void initData() {
        super.initData();
        // Agent id and phone are copied here once and survive every resetForm, which never clears
        // them.
        UserInfo user = UserManager.getUserInfo();
        this.request.setAgentId(user.agentId);
        this.request.setPhone(user.phone);
        ((TextView)this.findViewById(R.id.save_pic)).setSelected(PreferenceHelper.getInstance().getBoolean("save_pic_return", false));
        // On the Mobile device type the camera views run the built-in scanner. Otherwise they are
        // hidden and codes arrive from ScanCapture through onScanResult.
        if (DeviceType.getType() == DeviceType.Mobile) {
            this.mobileScan = true;
            ScanBarCodeUtils utils = new ScanBarCodeUtils(this) {
                @Override
                public void onRecognized(String barCodeResult, String textResult, String barcodeUrl, String format, byte[] imageData, int width, int height) {
                    Intrinsics.checkNotNullParameter(barcodeUrl, "barcode");
                    CharSequence shipNo = ((EditText2)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.et_shin_no)).getText();
                    // Scans are taken only while the ship number field is empty, so a read cannot
                    // replace a parcel already in progress.
                    if (StringUtils.isEmpty(String.valueOf(shipNo))) {
                        // An identical code within 2000 ms of the last accepted one is dropped.
                        // For example, the same code seen 1500 ms later is ignored, but at 2500 ms
                        // it is handled again.
                        if (Intrinsics.areEqual(SSMReturnOutWareKotlinActivity.this.getLastShipNo(), barcodeUrl) && System.currentTimeMillis() - SSMReturnOutWareKotlinActivity.this.getLastScanTime() < 2000) {
                            return;
                        }

                        SSMReturnOutWareKotlinActivity.this.setLastScanTime(System.currentTimeMillis());
                        SSMReturnOutWareKotlinActivity.this.setLastShipNo(barcodeUrl);
                        // The field is empty at this point, so this comparison skips only an empty
                        // barcode.
                        if (!Intrinsics.areEqual(barcodeUrl, String.valueOf(((EditText2)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.et_shin_no)).getText()))) {
                            // The frame and its size are kept only when a picture will be uploaded
                            // after a successful save.
                            if (((TextView)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.save_pic)).isSelected()) {
                                SSMReturnOutWareKotlinActivity.this.getPicData().setData(imageData);
                                SSMReturnOutWareKotlinActivity.this.getPicData().setHeight(height);
                                SSMReturnOutWareKotlinActivity.this.getPicData().setWidth(width);
                            }

                            SSMReturnOutWareKotlinActivity.this.handleScannedCode(barcodeUrl);
                        }
                    }
                }
            };
            this.scanUtils = utils;
            if (utils != null) {
                utils.startScan((FrameLayout)this.findViewById(R.id.arow_camera_view_fl), this.findViewById(R.id.arow_camera_little_kuang_v));
            }
        } else {
            this.mobileScan = false;
            ((ConstraintLayout)this.findViewById(R.id.arow_camera_root_cl)).setVisibility(View.GONE);
            ((FrameLayout)this.findViewById(R.id.arow_camera_view_fl)).setVisibility(View.INVISIBLE);
            ((TextView)this.findViewById(R.id.flash_tv)).setVisibility(View.INVISIBLE);
            ((TextView)this.findViewById(R.id.save_pic)).setTextColor(this.getResources().getColor(R.color.black));
            // Capture and watermark follow the toggle as it stands here at start-up. Later taps on
            // save_pic change only what saveCallback does with the picture.
            this.dialogBuilder = (new ScanCapture(this)).setCaptureEnabled(((TextView)this.findViewById(R.id.save_pic)).isSelected()).setDrawWatermark(((TextView)this.findViewById(R.id.save_pic)).isSelected()).setListener((code) -> {
                onScanResult(this, code);
            }).startCapture();
        }

        // The three arrays loaded here must line up by index for the lookup in checkStateCallback.
        String[] names = this.getResources().getStringArray(R.array.company);
        Intrinsics.checkNotNullExpressionValue(names, "this.resources.getStringArray(R.array.company)");
        this.companyNames = names;
        int[] icons = ResourceUtils.getDrawablesFromXml(this, R.array.company_icon);
        Intrinsics.checkNotNullExpressionValue(icons, "getDrawablesFromXml(this, R.array.company_icon)");
        this.companyIcons = icons;
        names = this.getResources().getStringArray(R.array.express);
        Intrinsics.checkNotNullExpressionValue(names, "resources.getStringArray(R.array.express)");
        this.expressNames = names;
        this.initShipNoInput();
        ((TextView)this.findViewById(R.id.save_pic)).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.flash_tv)).setOnClickListener(this);
        ((ImageView)this.findViewById(R.id.iv_clearship)).setOnClickListener(this);
        ((ImageView)this.findViewById(R.id.iv_clear_remark)).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.tv_next)).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.tv_reason)).setOnClickListener(this);
        ((ImageView)this.findViewById(R.id.iv_pick_code)).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.tv_reset)).setOnClickListener(this);
        ((EditText)this.findViewById(R.id.et_remark)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remark clear icon only while the remark has text.
                if (StringUtils.isEmpty(String.valueOf(s))) {
                    // The current visibility is checked to avoid redundant calls on each keystroke.
                    if (((ImageView)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.iv_clear_remark)).getVisibility() != View.INVISIBLE) {
                        ((ImageView)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.iv_clear_remark)).setVisibility(View.INVISIBLE);
                    }
                } else if (((ImageView)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.iv_clear_remark)).getVisibility() != View.VISIBLE) {
                    ((ImageView)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.iv_clear_remark)).setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        ((EditText2)this.findViewById(R.id.et_shin_no)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty ship number abandons the parcel, so the rest of the form is cleared
                // too. shipNoKept is set first so resetForm does not set this field's text again
                // while its watcher is running.
                if (StringUtils.isEmpty(String.valueOf(s))) {
                    if (((ImageView)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.iv_clearship)).getVisibility() != View.INVISIBLE) {
                        ((ImageView)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.iv_clearship)).setVisibility(View.INVISIBLE);
                    }

                    SSMReturnOutWareKotlinActivity.this.setShipNoKept(true);
                    SSMReturnOutWareKotlinActivity.this.resetForm();
                } else if (((ImageView)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.iv_clearship)).getVisibility() != View.VISIBLE) {
                    ((ImageView)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.iv_clearship)).setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // Typed input is taken when the keyboard closes while the ship number field has
                // focus. Comparing with lastShipNo stops a second lookup of an unchanged number.
                if (((EditText2)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.et_shin_no)).hasFocus()) {
                    Editable shipNo = ((EditText2)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.et_shin_no)).getText();
                    if (Intrinsics.areEqual(SSMReturnOutWareKotlinActivity.this.getLastShipNo(), String.valueOf(shipNo))) {
                        return;
                    }

                    // lastShipNo is updated even to empty text. So clearing the field, hiding the
                    // keyboard and retyping the same number counts as a new number.
                    SSMReturnOutWareKotlinActivity.this.setLastShipNo(String.valueOf(((EditText2)SSMReturnOutWareKotlinActivity.this.findViewById(R.id.et_shin_no)).getText()));
                    if (StringUtils.isEmpty(SSMReturnOutWareKotlinActivity.this.getLastShipNo())) {
                        return;
                    }

                    SSMReturnOutWareKotlinActivity activity = SSMReturnOutWareKotlinActivity.this;
                    activity.handleScannedCode(activity.getLastShipNo());
                }

            }
        });
    }

    private final void initShipNoInput() {
        Pattern pattern = Pattern.compile("[A-Za-z0-9-]*");
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            return filterShipNo(pattern, source, start, end, dest, dstart, dend);
        };
        ((EditText2)this.findViewById(R.id.et_shin_no)).setInputType(InputType.TYPE_CLASS_TEXT);
        ((EditText2)this.findViewById(R.id.et_shin_no)).setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ((EditText2)this.findViewById(R.id.et_shin_no)).setFilters(new InputFilter[]{filter});
        ((EditText2)this.findViewById(R.id.et_shin_no)).setTransformationMethod(new AllCapsTransformationMethod(this));
    }

    /**
     * Receives ScanCapture codes off mobile. It follows the same empty-field and 2000 ms rules as
     * the camera listener, but has no frame to keep.
     */
    private static final void onScanResult(SSMReturnOutWareKotlinActivity activity, String scannedCode) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        CharSequence shipNo = ((EditText2)activity.findViewById(R.id.et_shin_no)).getText();
        if (StringUtils.isEmpty(String.valueOf(shipNo))) {
            // ignore the same code scanned again within 2 seconds
            if (Intrinsics.areEqual(activity.getLastShipNo(), scannedCode) && System.currentTimeMillis() - activity.getLastScanTime() < 2000) {
                return;
            }

            activity.setLastScanTime(System.currentTimeMillis());
            Intrinsics.checkNotNullExpressionValue(scannedCode, "it");
            activity.setLastShipNo(scannedCode);
            boolean sameAsInput;
            // With the field empty, this is true only for an empty code. Such a code is neither
            // looked up nor reported as a failure, unlike in handleScannedCode.
            if (Intrinsics.areEqual(scannedCode, String.valueOf(((EditText2)activity.findViewById(R.id.et_shin_no)).getText()))) {
                sameAsInput = true;
            } else {
                sameAsInput = false;
            }

            if (!sameAsInput) {
                activity.handleScannedCode(scannedCode);
            }
        }

    }

    /**
     * Selects by description, not by position. Every item whose desc equals the chosen one is
     * marked and copied into the request, and all others are unmarked. With duplicate
     * descriptions, the last match is the one left in the request.
     */
    private static final void onReasonSelected(SSMReturnOutWareKotlinActivity activity, Dialog bottomDialog, int pos, String desc) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(bottomDialog, "$mBottomDialog");
        Iterator<DataBean2> iterator = activity.getProblemTypes().iterator();

        while(iterator.hasNext()) {
            DataBean2 item = iterator.next();
            item.setSelect(Intrinsics.areEqual(item.getDesc(), desc));
            if (item.isSelect()) {
                ((TextView)activity.findViewById(R.id.tv_reason)).setText(item.getDesc());
                activity.getRequest().setCompany(item.getCompany());
                activity.getRequest().setBadTypeId(item.getCode());
                activity.getRequest().setBadShipDesc(item.getDesc());
            }
        }

        bottomDialog.dismiss();
        ScanBarCodeUtils utils = activity.getScanUtils();
        if (utils != null) {
            utils.setState(0);
        }

    }

    /**
     * Only dismisses; the cancel lambda in showReasonDialog resets the scanner state before
     * calling this, since no activity is passed in.
     */
    @SensorsDataInstrumented
    private static final void onCancelClick(Dialog bottomDialog, View view) {
        Intrinsics.checkNotNullParameter(bottomDialog, "$mBottomDialog");
        bottomDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Closes the dialog without reading any choice, so the request keeps whatever onReasonSelected
     * stored, if anything.
     */
    @SensorsDataInstrumented
    private static final void onEnsureClick(SSMReturnOutWareKotlinActivity activity, Dialog bottomDialog, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(bottomDialog, "$mBottomDialog");
        ScanBarCodeUtils utils = activity.getScanUtils();
        if (utils != null) {
            utils.setState(0);
        }

        bottomDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Finishes the screen, then posts the stockTabReturn event with 1 on the default EventBus for
     * any subscriber.
     */
    @SensorsDataInstrumented
    private static final void onCloseClick(SSMReturnOutWareKotlinActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<>("stockTabReturn", 1));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // Called when the scanned picture upload ends; a code of 0 means it succeeded
    private static void onPicUploaded(SSMReturnOutWareKotlinActivity activity, int code, ImageUploader.UploadResult result, String url) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (code == 0) {
            LabelPrintHelper.print(activity, activity.getRequest().getShipId(), activity.getRequest().getCompany(), url, 1, 1, null);
        }
        // Runs whatever the upload code is, so a failed upload prints no label but still clears
        // the parcel.
        activity.resetForm();
    }

    public final String getCompany2() {
        return this.company;
    }

    /**
     * Sets the layout that every findViewById in initData and later relies on.
     */
    @Override
    protected void init() {
        super.init();
        this.setContentView(R.layout.activity_return_out_ware2);
    }

    /**
     * Dispatches by view id. Each path, including the two early returns in the submit branch, ends
     * with onClickEventEnd and trackViewOnClick.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        Integer viewId;
        if (v == null) {
            viewId = null;
        } else {
            viewId = v.getId();
        }

        // Flash state is kept in the selected flag of the text view. With no scanUtils the tap
        // only flips that flag.
        if (viewId != null && viewId == com.prisalin.AgentApp.R.id.flash_tv) {
            ((TextView)this.findViewById(R.id.flash_tv)).setSelected(!((TextView)this.findViewById(R.id.flash_tv)).isSelected());
            if (((TextView)this.findViewById(R.id.flash_tv)).isSelected()) {
                ScanBarCodeUtils utils = this.scanUtils;
                if (utils != null) {
                    utils.turnFlashOn();
                }
            } else {
                ScanBarCodeUtils utils = this.scanUtils;
                if (utils != null) {
                    utils.turnFlashOff();
                }
            }
        } else if (viewId != null && viewId == com.prisalin.AgentApp.R.id.save_pic) {
            ((TextView)this.findViewById(R.id.save_pic)).setSelected(!((TextView)this.findViewById(R.id.save_pic)).isSelected());
            // Persists the toggle under the key read back in initData.
            PreferenceHelper.getInstance().putBoolean("save_pic_return", ((TextView)this.findViewById(R.id.save_pic)).isSelected());
        } else if (viewId != null && viewId == com.prisalin.AgentApp.R.id.iv_clearship) {
            this.resetForm();
        } else if (viewId != null && viewId == com.prisalin.AgentApp.R.id.iv_clear_remark) {
            ((EditText)this.findViewById(R.id.et_remark)).setText("");
        } else if (viewId != null && viewId == com.prisalin.AgentApp.R.id.tv_reason) {
            // Tapping the reason field runs the stepwise submit, so the first tap may only start a
            // state check.
            this.submitShipNo();
        } else if (viewId != null && viewId == com.prisalin.AgentApp.R.id.iv_pick_code) {
            this.submitShipNo();
        } else if (viewId != null && viewId == com.prisalin.AgentApp.R.id.tv_reset) {
            this.resetForm();
        } else if (viewId != null && viewId == com.prisalin.AgentApp.R.id.tv_next) {
            // The ship id is read from the field again, so a number typed without closing the
            // keyboard is still sent.
            this.request.setShipId(String.valueOf(((EditText2)this.findViewById(R.id.et_shin_no)).getText()));
            if (StringUtils.isEmpty(this.request.getShipId())) {
                ToastUtils.show(this.getResources().getString(R.string.scan_input_ship_no));
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // badShipDesc is set only by onReasonSelected and cleared by resetForm. So this stops
            // a submit until a reason has been picked for this parcel.
            if (StringUtils.isEmpty(this.request.getBadShipDesc())) {
                ToastUtils.show("请选择退回原因");
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            this.request.setRemark(((EditText)this.findViewById(R.id.et_remark)).getText().toString());
            // The company from the state check replaces the one copied from the chosen reason.
            this.request.setCompany(this.company);
            ProblemExpressManager.saveOrBackProblemExpress(this.saveCallback, this.request);
        }

        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clears the per-parcel state. The request's badTypeId, company and agent description stay
     * until a new reason, submit or reply overwrites them.
     */
    public final void resetForm() {
        this.company = "";
        if (!this.shipNoKept) {
            ((EditText2)this.findViewById(R.id.et_shin_no)).setText("");
        }

        this.shipNoKept = false;
        ((TextView)this.findViewById(R.id.tv_reason)).setText("");
        ((EditText)this.findViewById(R.id.et_remark)).setText("");
        this.request.setShipId("");
        this.request.setBadShipDesc("");
        this.request.setRemark("");
        // Emptying problemTypes makes the next parcel fetch its own reasons, since the list
        // depends on the company.
        this.problemTypes.clear();
        this.checkingState = false;
    }

    /**
     * Entry point for scanned and keyboard-confirmed numbers. An empty or invalid number plays a
     * failure sound. A valid one fills the field and starts the state check, whose reply sets the
     * company without opening the dialog, because checkingState is not set here.
     */
    public final void handleScannedCode(String barCode) {
        Intrinsics.checkNotNullParameter(barCode, "barCode");
        if (StringUtils.isEmpty(barCode)) {
            this.playSound("SCAN_FAIL");
        } else if (!PasswordValidator.isValidShipNo(barCode)) {
            this.playSound("SCAN_FAIL");
            ToastUtils.show("请输入正确的运单号");
        } else {
            ((EditText2)this.findViewById(R.id.et_shin_no)).setText(barCode);
            this.request.setShipId(barCode);
            ProblemExpressManager.checkProblemItemState(this.checkStateCallback, "", barCode);
        }

    }

    public final SaveOrBackProblemExpressReq.Request.AgentBadShipDesc getAgentBadShipDesc() {
        return this.agentBadShipDesc;
    }

    public final String[] getCompanyNames() {
        return this.companyNames;
    }

    public final void setLastShipNo(String lastShipNo) {
        Intrinsics.checkNotNullParameter(lastShipNo, "<set-?>");
        this.lastShipNo = lastShipNo;
    }

    public final void setLastScanTime(long lastScanTime) {
        this.lastScanTime = lastScanTime;
    }

    public final void setShipNoKept(boolean shipNoKept) {
        this.shipNoKept = shipNoKept;
    }

    /**
     * Builds a new bottom dialog on each call from problemTypes, marks the entry matching the
     * current reason text, and routes a tap on a reason to onReasonSelected.
     */
    public final void showReasonDialog() {
        Dialog mBottomDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_goods_type2, null);
        Intrinsics.checkNotNullExpressionValue(view, "from(this).inflate(R.layout.layout_dialog_goods_type2, null)");
        mBottomDialog.setContentView(view);
        // Not cancelable, so it closes only through a reason choice or its two buttons, each of
        // which resets the scanner state.
        mBottomDialog.setCancelable(false);
        Window window = mBottomDialog.getWindow();
        if (window != null) {
            // Gravity.BOTTOM gives a bottom sheet.
            window.setGravity(Gravity.BOTTOM);
        }

        WindowManager.LayoutParams params = null;
        window = mBottomDialog.getWindow();
        if (window != null) {
            params = window.getAttributes();
        }

        if (params != null) {
            // Widens the dialog window to the full screen width from DisplayUtil.
            params.width = DisplayUtil.getScreenWidth(this);
        }

        mBottomDialog.show();
        ScanBarCodeUtils utils = this.scanUtils;
        if (utils != null) {
            // The state set here is put back to 0 by onReasonSelected, onEnsureClick and cancel.
            utils.setState(4);
        }

        RecyclerView view_reason = (RecyclerView)view.findViewById(R.id.recycle_view_reason);
        TextView tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
        TextView tv_ensure = (TextView)view.findViewById(R.id.tv_ensure);
        TextView tv_title_des = (TextView)view.findViewById(R.id.title_des);
        // The title line is shown only for express_prisalin.
        if (StringUtils.equals("express_prisalin", this.company)) {
            tv_title_des.setVisibility(View.VISIBLE);
        } else {
            tv_title_des.setVisibility(View.GONE);
        }

        boolean selected;
        // Marks each reason whose desc equals the current reason text, so reopening shows the
        // earlier pick. When the reason text is empty, nothing is marked.
        if (this.problemTypes.size() != 0) {
            Iterator<DataBean2> typeIterator = this.problemTypes.iterator();

            while(typeIterator.hasNext()) {
                DataBean2 dataBean2 = typeIterator.next();
                if (!StringUtils.isEmpty(((TextView)this.findViewById(R.id.tv_reason)).getText().toString()) && Intrinsics.areEqual(dataBean2.getDesc(), ((TextView)this.findViewById(R.id.tv_reason)).getText().toString())) {
                    selected = true;
                } else {
                    selected = false;
                }

                dataBean2.setSelect(selected);
            }
        }

        ShelfNumberAdapter adapter = new ShelfNumberAdapter(this);
        // The adapter shows descriptions only, which is why onReasonSelected matches by desc.
        ArrayList<String> selectList = new ArrayList<>();
        Iterator<DataBean2> descIterator = this.problemTypes.iterator();

        while(descIterator.hasNext()) {
            DataBean2 dataBean2 = descIterator.next();
            selectList.add(dataBean2.getDesc());
        }

        adapter.setSelectedNumber(((TextView)this.findViewById(R.id.tv_reason)).getText().toString());
        view_reason.setLayoutManager(new LinearLayoutManager(this));
        adapter.setShelfNumbers(selectList);
        view_reason.setAdapter(adapter);
        SSMReturnOutWareKotlinActivity activity = this;
        adapter.setOnNumberSelectedListener((pos, desc) -> {
            onReasonSelected(activity, mBottomDialog, pos, desc);
        });
        adapter.setShelfNumbers(selectList);
        // Cancel resets the scanner state here first, then onCancelClick dismisses and records the
        // click.
        tv_cancel.setOnClickListener((v) -> {
            ScanBarCodeUtils scan = activity.getScanUtils();
            if (scan != null) {
                scan.setState(0);
            }
            onCancelClick(mBottomDialog, v);
        });
        tv_ensure.setOnClickListener((v) -> {
            onEnsureClick(activity, mBottomDialog, v);
        });
    }

    /**
     * Holds no state. The constructor taking a marker only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(EmptyHolder2 marker) {
            this();
        }
    }
}
