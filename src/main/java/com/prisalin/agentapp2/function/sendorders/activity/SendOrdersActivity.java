/*
 * Collects a courier order on one form (sender name and ID number, carrier, freight, sender and
 * receiver addresses, goods type, weight, remarks and agreement consent) and posts it. Addresses
 * come back from other screens through onActivityResult, which hands them to fillAddress. That
 * method, and the weight field losing focus, request a freight quote once both provinces, the user
 * code and a weight are present, and the quote callback writes the result into the freight field.
 * Goods type and remarks are chosen in bottom dialogs that copy their choice into goodsTypeIndex
 * and remarks only on confirm. submitOrder runs checkInput first; on success the order callback
 * opens the receiver list and closes this screen.
 */
package com.prisalin.agentapp2.function.sendorders.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ChannelCompanyAdapter;
import com.prisalin.agentapp2.GoodsTypeAdapter;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RemarkAdapter;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.function.main.net.QueryFreightReq;
import com.prisalin.agentapp2.function.main.net.QueryFreightRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp2.function.ocridentify.activity.CameraIdentifyActivity;
import com.prisalin.agentapp2.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp2.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp2.function.sendorders.net.AddressRes;
import com.prisalin.agentapp2.function.sendorders.net.SendOrdersReq;
import com.prisalin.agentapp2.function.sendorders.net.manager.SendOrdersNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

import java.util.Arrays;

/**
 * One click listener serves every tappable view bound in initData, and onClick dispatches on the
 * view id.
 */
@SuppressWarnings("deprecation")
public class SendOrdersActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit, identityEdit;// 寄件人姓名,寄件人证件号码
    private RecyclerView companyList;// 运输公司
    private EditText freightEdit;// 寄件人运费
    private LinearLayout sendInfoLayout, receiverInfoLayout;// 发件人信息栏，收件人信息栏
    private TextView sendInfoText, receiverInfoText;// 发件人信息，收件人信息
    private ImageView cameraIcon, sendAddressIcon, receiverAddressIcon;// 拍摄身份证图标，发件地址图标，收件地址图标
    private Switch insuredSwitch;// 是否保价开关
    private TextView goodsTypeText;// 物品类型
    private EditText weightEdit;// 重量
    private TextView remarksText;// 备注
    private ToggleButton hasSheetToggle;// 是否有面单开关
    private EditText mailNoEdit;// 运单号
    private ImageView scanIcon;// 扫描图标
    private CheckBox protocolCheck;// 协议选择框
    private TextView protocolText;// 协议
    private Button ensureOrderButton;// 确认下单

    private String[] expressCompanies;// 物流公司名称数据集
    /**
     * Stays -1 until a type is confirmed in the goods dialog. checkInput rejects -1, and
     * submitOrder and the dialog use this value as a position in goodsTypes.
     */
    private int goodsTypeIndex = -1;// 物品类型选择下标
    private String[] goodsTypes;// 物品类型
    private String[] remarkOptions;// 备注选项数组
    /**
     * Only the remarks dialog's confirm button writes this. The next dialog starts from it and
     * pre-checks the options whose text it contains.
     */
    private String remarks = "";// 备注
    /**
     * A new dialog is built on each showSelectDialog call and kept here so the dialog's own
     * buttons dismiss that instance.
     */
    private Dialog dialog;// 选择对话框
    public RemarkAdapter remarkAdapter;// 备注适配器
    public GoodsTypeAdapter goodsTypeAdapter;// 物品类型适配器
    public ChannelCompanyAdapter companyAdapter;// 运输公司适配器
    private UserInfo currentUser;// 当前用户信息
    /**
     * Handles the freight quote. Each failure step shows one toast and leaves the freight field
     * unchanged. On success the formatted amount goes into freightEdit, whose watcher removes
     * anything past two decimals.
     */
    ResponseCallback2<QueryFreightReq, QueryFreightRes> queryFreightCallback = new ResponseCallback2<QueryFreightReq, QueryFreightRes>(this) {
        @Override
        public void onTrueMsg(QueryFreightReq request, QueryFreightRes response) {
            QueryFreightRes.QueryFreightResponse body = response.getBody();
            if (null == body) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            if (null == body.getData()) {
                ToastUtils.showToast("服务器无返回数据！");
                return;
            }
            freightEdit.setText(StringUtils.formatAmount(body.getData().getFreight()));
        }
    };
    /**
     * Both start as empty AddressInfo objects from initAdapters and are replaced by fillAddress;
     * checkInput treats an empty name as a side not yet chosen.
     */
    private AddressInfo senderInfo;// 寄件人信息
    private AddressInfo receiverInfo;// 收件人信息

    /**
     * Handles the order submission; a null body or a false result shows a toast and keeps the form
     * open for another try.
     */
    private ResponseCallback2<SendOrdersReq, AddressRes> sendOrderCallback = new ResponseCallback2<SendOrdersReq, AddressRes>(this) {
        @Override
        public void onTrueMsg(SendOrdersReq request, AddressRes response) {
            AddressRes.Response body = response.getBody();
            if (null == body) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }
            ToastUtils.showToast("下单成功!");
            // finish() follows startActivity so the back action does not return to the submitted
            // form.
            Intent intent = new Intent(SendOrdersActivity.this, ReceiverListActivity.class);
            startActivity(intent);
            finish();
        }
    };

    // 获取输入框的值及可用性判断
    private boolean checkInput() {
        // Checks run top to bottom and return at the first failure, so the user sees one toast per
        // tap and is led through the fields in form order.
        if (StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showToast("请输入姓名");
            return false;
        }

        String identity = identityEdit.getText().toString().trim();
        if (StringUtils.isEmpty(identity)) {
            ToastUtils.showToast("请输入身份证号");
            return false;
        }
        String idErrorMessage = ClickUtil.checkIdCard(identity);// 提示信息为空,验证通过
        if (!StringUtils.isEmpty(idErrorMessage)) {
            ToastUtils.showToast(idErrorMessage);
            return false;
        }

        if (-1 == companyAdapter.getSelectedIndex()) {// 运输公司没有选中
            ToastUtils.showToast("请选择快递公司!");
            return false;
        }

        if (StringUtils.isEmpty(freightEdit.getText().toString().trim())) {
            ToastUtils.showToast("请输入快递运费");
            return false;
        }

        if (!ClickUtil.isMoney(freightEdit.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的运费金额");
            return false;
        }

        // senderInfo is never null here because initAdapters creates it; a side that has not been
        // picked has an empty name.
        if (StringUtils.isEmpty(senderInfo.getName())) {
            ToastUtils.showToast("请添加寄件人");
            return false;
        }

        if (StringUtils.isEmpty(receiverInfo.getName())) {
            ToastUtils.showToast("请添加收件人");
            return false;
        }

        if (-1 == goodsTypeIndex) {
            ToastUtils.showToast("请选择物品类型");
            return false;
        }

        if (StringUtils.isEmpty(weightEdit.getText().toString().trim())) {
            ToastUtils.showToast("请输入物品预估重量");
            return false;
        }

        // The weight watcher in initListeners already keeps typed values at 60 or below with at
        // most two decimals.
        if (!ClickUtil.isInRange(weightEdit.getText().toString().trim(), Float.MAX_VALUE, 0.01f)) {
            ToastUtils.showToast("请输入正确的重量(0.01-60.00)");
            return false;
        }

        // Consent is the last check, so it is only asked for once every field is valid.
        if (!protocolCheck.isChecked()) {
            ToastUtils.showToast("请阅读并同意服务协议");
            return false;
        }
        return true;
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The indexes and fields read below are valid only after checkInput returns true, e.g.
        // goodsTypeIndex is no longer -1.
        if (!checkInput()) {
            return;
        }

        String name = nameEdit.getText().toString().trim();
        String identity = identityEdit.getText().toString().trim();
        // The carrier adapter's selected position is used as an index into R.array.express, so the
        // adapter's item order must match that array.
        String expressCompany = expressCompanies[companyAdapter.getSelectedIndex()];
        String freight = freightEdit.getText().toString().trim();
        // The two addresses are identified in the request by their ids, taken from the AddressInfo
        // objects last passed to fillAddress.
        String senderId = String.valueOf(senderInfo.getId());
        String receiverId = String.valueOf(receiverInfo.getId());
        boolean isInsured = insuredSwitch.isChecked();
        String goodsType = goodsTypes[goodsTypeIndex];
        String weight = weightEdit.getText().toString().trim();
        // remarks is the empty string if the remarks dialog was never confirmed.
        SendOrdersNetManager.sendOrderRequest(sendOrderCallback, name, identity, expressCompany, freight, senderId, receiverId, isInsured, goodsType, weight, remarks);
    }

    // 初始化适配器
    private void initAdapters() {
        // The goods and remark adapters are only attached to a grid when their dialog is shown;
        // the carrier adapter is attached here as a horizontal row.
        goodsTypeAdapter = new GoodsTypeAdapter(this);
        remarkAdapter = new RemarkAdapter(this);

        // Empty placeholders, so checkInput, queryFreight and isFreightInfoIncomplete can read
        // names and provinces before any address is picked.
        senderInfo = new AddressInfo();
        receiverInfo = new AddressInfo();

        companyAdapter = new ChannelCompanyAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        companyList.setLayoutManager(layoutManager);
        companyList.setItemAnimator(new DefaultItemAnimator());
        companyList.setAdapter(companyAdapter);
    }

    // 设置监听器
    private void initListeners() {
        // 运费监听，控制小数点后位数
        freightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the digits after the first dot and deletes the last character when there
                // are more than two. For "12.345" the dot is at 2 and 6 - 2 - 1 = 3 digits follow,
                // so the final "5" is removed, giving "12.34". Deleting from the Editable fires
                // this watcher again, so a pasted "1.2345" is trimmed one character per pass until
                // two decimals remain. Text without a dot is left alone.
                String text = s.toString();
                int posDot = text.indexOf(".");
                if (posDot < 0) return;
                try {
                    if (2 < text.length() - posDot - 1) {
                        s.delete(text.length() - 1, text.length());
                    }
                } catch (Exception e) {
                    ToastUtils.showToastById(0);
                    e.printStackTrace();
                }
            }
        });

        // 重量焦点监听，失去焦点时进行相应信息判断并请求网络
        weightEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A quote is requested only when focus leaves the weight field, not on every
                // keystroke.
                if (hasFocus) {
                    return;
                }

                // Skips the request until both provinces, the user code and a weight are known.
                if (isFreightInfoIncomplete()) {
                    return;
                }
                queryFreight();
            }
        });
        // 重量监听器，控制重量的最大值为60
        weightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that does not parse as a number, such as "" or ".", returns early and also
                // skips the decimal check below.
                String text = s.toString();
                double inputValue;
                try {
                    inputValue = Double.valueOf(text);
                } catch (NumberFormatException e) {
                    return;
                }
                // Above 60 the last character is removed, e.g. "61" becomes "6" and "60.5" becomes
                // "60."; the delete fires this watcher again, so the check repeats on the shorter
                // text.
                if (60 < inputValue) {
                    s.delete(text.length() - 1, text.length());
                }

                // The text is read again because the delete above may have shortened it; the
                // two-decimal rule then works the same way as in the freight field.
                text = s.toString();
                int posDot = text.indexOf(".");
                if (0 <= posDot) {
                    try {
                        if (2 < text.length() - posDot - 1) {
                            s.delete(text.length() - 1, text.length());
                        }
                    } catch (Exception e) {
                        ToastUtils.showToastById(0);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //查询运费
    private void queryFreight() {
        // Returns without a request when no carrier is selected. Its callers check the other
        // inputs through isFreightInfoIncomplete first.
        if (-1 == companyAdapter.getSelectedIndex()) {
            return;
        }
        String expressCompanyName = expressCompanies[companyAdapter.getSelectedIndex()];
        String sendProvinceCode = senderInfo.getProvince();
        String receiverProvinceCode = receiverInfo.getProvince();
        String weight = weightEdit.getText().toString();
        MainNetManager.queryFreightRequest(queryFreightCallback, expressCompanyName, sendProvinceCode, receiverProvinceCode, weight);
    }

    // 获取寄件人或收件人信息后填充界面
    private void fillAddress(boolean isSender, AddressInfo addressInfo) {
        // Name and phone are joined with a full-width space and the two address parts with a
        // normal space. Each line is cut to 15 by StringUtils.truncate before it fills the
        // send_person_info template.
        String fullName = addressInfo.getName() + "　" + addressInfo.getPhone();
        String fullAddress = addressInfo.getAddress() + " " + addressInfo.getDetailAddress();
        String name = StringUtils.truncate(fullName, 15);
        String address = StringUtils.truncate(fullAddress, 15);
        // Replacing the field is what makes later calls to checkInput, queryFreight and
        // submitOrder see the new address.
        if (isSender) {
            this.senderInfo = addressInfo;
            sendInfoText.setText(getResources().getString(R.string.send_person_info, name, address));
        } else {
            receiverInfo = addressInfo;
            receiverInfoText.setText(getResources().getString(R.string.send_person_info, name, address));
        }

        // Any address change requests a new quote when the other inputs are already present.
        if (isFreightInfoIncomplete()) {
            return;
        }
        queryFreight();
    }

    // 启动图像识别界面
    private void openCameraIdentify() {
        // Request code 1111 is matched in onActivityResult, which copies the returned idCard into
        // the identity field.
        Intent intent = new Intent(activity, CameraIdentifyActivity.class);
        startActivityForResult(intent, 1111);
    }

    // 判断查询运费需要的信息是否完整
    public boolean isFreightInfoIncomplete() {
        // True when any input of the quote is blank: sender province, receiver province, the
        // current user's code or the trimmed weight. Callers skip queryFreight while this holds.
        return StringUtils.isEmpty(senderInfo.getProvince()) || StringUtils.isEmpty(receiverInfo.getProvince()) || StringUtils.isEmpty(currentUser.userCode) || StringUtils.isEmpty(weightEdit.getText().toString().trim());
    }

    // 物品类型及快递备注选择对话框显示
    public void showSelectDialog(int viewId) {
        View contentView;
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // Any id other than the goods-type view opens the remarks dialog; onClick only passes
        // tv_good_type or tv_remarks.
        if (R.id.tv_good_type != viewId) {
            contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_courier_remarks, null);
            // 初始化控件
            GridView gridView = contentView.findViewById(R.id.gv_choose);
            EditText remarksEdit = contentView.findViewById(R.id.et_remarks);
            final TextView countText = contentView.findViewById(R.id.tv_count);
            TextView cancelButton = contentView.findViewById(R.id.tv_cancel);
            TextView ensureButton = contentView.findViewById(R.id.tv_ensure);
            // 设置适配器
            gridView.setAdapter(remarkAdapter);
            remarkAdapter.setItems(Arrays.asList(remarkOptions));
            // 初始化适配器数据集
            remarksEdit.setText(remarks);
            countText.setText(remarks.length() + "/50");
            remarksEdit.setSelection(remarks.length());
            for (int i = 0; i < remarkOptions.length; i++) {
                remarkAdapter.setChecked(i, remarks.contains(remarkOptions[i]));
            }

            remarksEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String tem = s.toString();
                    int len = tem.length();
                    // Empty text shows the limit resource instead of a zero count.
                    if (0 == len) {
                        countText.setText(R.string.limit_50);
                        return;
                    }

                    int countLimit = 50;
                    // Text longer than 50 characters, e.g. a 53-character paste, is replaced by
                    // its first 50.
                    if (countLimit < len) {
                        String substring = tem.substring(0, countLimit);
                        remarksEdit.setText(substring);
                        // 截断后的计数已由再次触发的回调更新
                        return;
                    }
                    countText.setText(len + "/" + countLimit);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Cancel drops any edits: remarks keeps its last confirmed value.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SendOrdersActivity.class);
                    dialog.dismiss();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            ensureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SendOrdersActivity.class);
                    // Only confirm writes the editor text back to remarks, which submitOrder sends
                    // and the next dialog starts from.
                    remarks = remarksEdit.getText().toString();
                    dialog.dismiss();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MethodInfo.onItemClickEnter(view, position, SendOrdersActivity.class);
                    // Toggling works on the text itself. If the option's text is present, every
                    // occurrence is removed; otherwise it is appended. With options "A" and "B",
                    // tapping B on "A" gives "AB", then tapping A gives "B". The adapter's check
                    // state is flipped separately, and the new text still passes through the
                    // 50-character cut above.
                    remarkAdapter.toggleSelection(position);
                    String allRemarks = remarksEdit.getText().toString();
                    String resultRemarks;
                    if (allRemarks.contains(remarkOptions[position])) {
                        resultRemarks = allRemarks.replace(remarkOptions[position], "");
                    } else {
                        resultRemarks = allRemarks + remarkOptions[position];
                    }
                    remarksEdit.setText(resultRemarks);
                    // Keeps the cursor at the end after the text is replaced.
                    remarksEdit.setSelection(resultRemarks.length());
                    MethodInfo.onItemClickEnd();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_goods_type, null);
            GridView gridView = contentView.findViewById(R.id.gv_type);
            TextView cancelView = contentView.findViewById(R.id.tv_cancel);
            TextView ensureView = contentView.findViewById(R.id.tv_ensure);
            // 设置适配器
            gridView.setAdapter(goodsTypeAdapter);
            goodsTypeAdapter.setItems(Arrays.asList(goodsTypes));
            // 初始化适配器数据集
            goodsTypeAdapter.setSelectedIndex(goodsTypeIndex);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SendOrdersActivity.class);
                    dialog.dismiss();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            ensureView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SendOrdersActivity.class);
                    // Confirm copies the adapter's selection. With nothing selected the index
                    // becomes -1 and the label keeps its previous text.
                    goodsTypeIndex = goodsTypeAdapter.getSelectedIndex();
                    if (-1 != goodsTypeIndex) {
                        goodsTypeText.setText(goodsTypes[goodsTypeIndex]);
                    }
                    dialog.dismiss();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MethodInfo.onItemClickEnter(view, position, SendOrdersActivity.class);
                    // Tapping only moves the adapter's highlight; goodsTypeIndex changes only on
                    // confirm.
                    goodsTypeAdapter.setSelectedIndex(position);
                    MethodInfo.onItemClickEnd();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // The dialog is anchored to the bottom of the screen and styled by ActionSheetDialogStyle.
        window.setGravity(Gravity.BOTTOM);
        dialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket the whole creation. initAdapters and initListeners use views
        // bound in initData, so they follow super.onCreate.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        // initAdapters must run before initListeners, because the listeners read senderInfo,
        // receiverInfo and companyAdapter.
        initAdapters();
        initListeners();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.title_send_orders));
    }

    @Override
    protected void initData() {
        super.initData();
        // Needs the activity_send_orders layout set in init; findViewById returns null for every
        // lookup below if that layout is missing.
        nameEdit = findViewById(R.id.et_real_name);
        identityEdit = findViewById(R.id.et_identity_id);
        companyList = findViewById(R.id.rv_select_company);
        freightEdit = findViewById(R.id.et_freight);
        sendInfoLayout = findViewById(R.id.ll_send_info);
        receiverInfoLayout = findViewById(R.id.ll_receiver_info);
        sendInfoText = findViewById(R.id.tv_send_info);
        receiverInfoText = findViewById(R.id.tv_receiver_info);
        cameraIcon = findViewById(R.id.iv_camera);
        sendAddressIcon = findViewById(R.id.iv_send_address);
        receiverAddressIcon = findViewById(R.id.iv_receiver_address);
        insuredSwitch = findViewById(R.id.switch_insured);
        goodsTypeText = findViewById(R.id.tv_good_type);
        weightEdit = findViewById(R.id.et_weight);
        remarksText = findViewById(R.id.tv_remarks);
        hasSheetToggle = findViewById(R.id.tb_has_sheet);
        mailNoEdit = findViewById(R.id.et_mail_no);
        scanIcon = findViewById(R.id.iv_scan);
        protocolCheck = findViewById(R.id.cb_protocol);
        protocolText = findViewById(R.id.tv_protocol);
        ensureOrderButton = findViewById(R.id.btn_ensure_order);

        // Every tap on these views goes to onClick below, which switches on the view id.
        sendInfoLayout.setOnClickListener(this);
        receiverInfoLayout.setOnClickListener(this);
        sendAddressIcon.setOnClickListener(this);
        receiverAddressIcon.setOnClickListener(this);
        goodsTypeText.setOnClickListener(this);
        remarksText.setOnClickListener(this);
        ensureOrderButton.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        protocolText.setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        // Sets the layout that initData's lookups read. The three string arrays loaded here are
        // indexed by the carrier adapter's selection, by goodsTypeIndex and by the remark grid
        // positions.
        setContentView(R.layout.activity_send_orders);
        // currentUser supplies the userCode that isFreightInfoIncomplete requires.
        currentUser = UserManager.getUser();
        expressCompanies = getResources().getStringArray(R.array.express);
        goodsTypes = getResources().getStringArray(R.array.goods_type);
        remarkOptions = getResources().getStringArray(R.array.remarks);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch requires result code 1. Request code 0 returns the edited sender and code 1
        // the edited receiver from the edit screen.
        if (0 == requestCode && 1 == resultCode) {
            AddressInfo addressInfo = data.getParcelableExtra("addressInfo");
            fillAddress(true, addressInfo);
        }

        if (1 == requestCode && 1 == resultCode) {
            AddressInfo addressInfo = data.getParcelableExtra("addressInfo");
            fillAddress(false, addressInfo);
        }

        // Code 11 comes from the address book for either side. The side is taken from the returned
        // address, with type "0" meaning sender, not from the index sent with the request.
        if (11 == requestCode && 1 == resultCode) {
            AddressInfo addressInfo = data.getParcelableExtra("addressInfo");
            fillAddress(StringUtils.equals("0", addressInfo.getType()), addressInfo);
        }

        // Code 1111 is the ID-card capture; an empty idCard leaves the identity field untouched.
        if (1111 == requestCode && 1 == resultCode) {
            String idCard = data.getStringExtra("idCard");
            if (StringUtils.isEmpty(idCard)) {
                return;
            }
            identityEdit.setText(idCard);
        }
    }

    @Override
    @SensorsDataInstrumented
    @SuppressWarnings("NonConstantResourceId")
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        Intent intent;
        // Every case, including the early breaks, reaches the tracking calls after the switch.
        switch (v.getId()) {
            case R.id.iv_camera:
                openCameraIdentify();
                break;
            case R.id.ll_send_info:
                intent = new Intent();
                // The displayed text marks whether a sender has been chosen. While it is empty,
                // the row opens the address book with request 11; otherwise it opens the edit
                // screen with senderInfo and request 0.
                String sendInfo = sendInfoText.getText().toString().trim();
                if (StringUtils.isEmpty(sendInfo)) {
                    intent.setClass(this, MyAddressBookActivity.class);
                    intent.putExtra("index", 0);
                    startActivityForResult(intent, 11);
                    break;
                }

                intent.setClass(this, AddChangeAddressActivity.class);
                intent.putExtra("isAdd", false);
                intent.putExtra("addressInfo", senderInfo);
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_send_address:
                // The icon always opens the address book, even when a sender is already shown.
                intent = new Intent(this, MyAddressBookActivity.class);
                intent.putExtra("index", 0);
                startActivityForResult(intent, 11);
                break;
            case R.id.ll_receiver_info:
                intent = new Intent();
                // This local shadows the field, hence this.receiverInfo below. It follows the same
                // rule as the sender row, with index 1 and edit request code 1.
                String receiverInfo = receiverInfoText.getText().toString().trim();
                if (StringUtils.isEmpty(receiverInfo)) {
                    intent.setClass(this, MyAddressBookActivity.class);
                    intent.putExtra("index", 1);
                    startActivityForResult(intent, 11);
                    break;
                }

                intent.setClass(this, AddChangeAddressActivity.class);
                intent.putExtra("isAdd", false);
                intent.putExtra("addressInfo", this.receiverInfo);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_receiver_address:
                intent = new Intent(this, MyAddressBookActivity.class);
                intent.putExtra("index", 1);
                startActivityForResult(intent, 11);
                break;
            // Both views share showSelectDialog, which chooses the dialog by view id.
            case R.id.tv_good_type:
            case R.id.tv_remarks:
                showSelectDialog(v.getId());
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(this, ServiceAgreementActivity.class));
                break;
            case R.id.btn_ensure_order:
                submitOrder();
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
