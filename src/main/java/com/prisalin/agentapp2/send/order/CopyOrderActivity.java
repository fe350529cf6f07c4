/*
 * Copies an existing express order into an editable form so it can be saved again as an unprinted
 * order or printed at once. On start the order id from the launch intent is fetched, and the
 * order's sender, receiver, goods, weight, remark and insurance values are written into views.
 * Address parts and remark flags are kept as view tags, and every later read depends on those
 * tags. Changes to an address, the weight or the insurance choices re-query freight; the new cost
 * then drives the total shown with insurance. Printing checks the balance first and falls back to
 * saving when that check fails. Address picks, identity checks and print retries come back as
 * EventBus events or activity results.
 */
package com.prisalin.agentapp2.send.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.ContrabandListAdapter;
import com.prisalin.agentapp2.DecimalInputFilter;
import com.prisalin.agentapp2.DisposableBag;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.TrackedObserver;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.ResponseCallback2;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.prisalin.agentapp2.RxTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.agentapp2.function.takeexpress.activity.CheckIdentificationActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.InsuranceContentActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.PrinterSettingActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SenderAndReceiverInfoActivity;
import com.prisalin.agentapp2.function.takeexpress.bean.PeopleAddressInfoEvent;
import com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetContrabandByKeyReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetContrabandByKeyRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressDetailReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressDetailRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.MailOrderPcReq;
import com.prisalin.agentapp2.function.takeexpress.net.MailOrderPcRes;
import com.prisalin.agentapp2.function.takeexpress.net.QueryFreightReq;
import com.prisalin.agentapp2.function.takeexpress.net.QueryFreightRes;
import com.prisalin.agentapp2.function.takeexpress.net.SaveRealNameByPhoneReq;
import com.prisalin.agentapp2.function.takeexpress.net.SaveRealNameByPhoneRes;
import com.prisalin.agentapp2.function.takeexpress.net.TakeExpressPrintOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.TakeExpressPrintOrderRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.send.AgreementUserPopup;
import com.prisalin.agentapp2.send.CreateOrderFragment;
import com.prisalin.agentapp2.send.InsurePriceDialog;
import com.prisalin.agentapp2.send.SendCheckInsightActivity;
import com.prisalin.agentapp2.send.SendTipInputDialog;
import com.prisalin.agentapp2.send.agreement.net.AgreementListReq;
import com.prisalin.agentapp2.send.agreement.net.AgreementListRes;
import com.prisalin.agentapp2.send.bean.AddressCheckBean;
import com.prisalin.agentapp2.send.bean.AgreementCustomerListBean;
import com.prisalin.agentapp2.send.bean.SendCheckInsightPicBean;
import com.prisalin.agentapp2.send.bean.request.AddressCheckReq;
import com.prisalin.agentapp2.send.bean.request.AddressCheckRes;
import com.prisalin.agentapp2.send.increment.IncrementActivity;
import com.prisalin.agentapp2.send.increment.bean.IncrementBean;
import com.prisalin.agentapp2.send.net.SendExpressManager;
import com.prisalin.agentapp2.stock.common.dialog.AdaptiveMessageDialog;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.BaseApplication;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state lives mostly in the views and their tags rather than in fields. Each submit path
 * rebuilds its request by reading those tags back, so any code that writes an address or goods
 * type must keep the tags in step with the visible text.
 */
public class CopyOrderActivity extends BaseActivity {
    // 下单基本信息
    private TextView senderNameView;
    private TextView receiverNameView;
    private TextView senderPhoneView;
    private TextView receiverPhoneView;
    private ImageView realNameIcon;
    private ConstraintLayout agreementLayout;
    private AppCompatTextView agreementNameText;
    private AppCompatImageView agreementSwitchIcon;
    private AppCompatImageView agreementArrowIcon;
    /**
     * Agreement customers loaded on every resume. It stays null until the first successful
     * response, and refreshAgreementView treats null and empty the same way.
     */
    private List<AgreementCustomerListBean> agreementList;
    /**
     * Chosen agreement customer. It is only sent with an order while agreementChecked is also
     * true, and it is dropped when a refreshed list no longer holds an entry with the same id.
     */
    private AgreementCustomerListBean selectedAgreement;
    private AgreementUserPopup agreementPopup;
    private TextView insuranceCostText;
    private AppCompatImageView insuranceArrowIcon;
    private TextView otherNumText;
    private TextView senderAddressView;
    private TextView receiverAddressView;
    private ImageView addPicArrowIcon;
    private CardView picCard1;
    private CardView picCard2;
    /**
     * Up to two inspection pictures returned by SendCheckInsightActivity. Index 0 feeds picture1
     * and index 1 feeds picture2 of both submit requests, and any further entries are neither
     * shown nor sent.
     */
    private List<SendCheckInsightPicBean> insightPics;
    /**
     * Value-added options: insurance price, declared value and the pri/zcw flags. It is seeded
     * from the loaded order when still null, replaced by the IncrementActivity result, and has its
     * insurance fields cleared when the goods type changes.
     */
    private IncrementBean incrementBean;
    private ImageView pic1View;
    private ImageView pic2View;
    private ConstraintLayout totalPayLayout;
    private AppCompatTextView totalPayText;
    private AppCompatTextView checkOrderText;
    private TextView remarkTagView;
    private TextView remarkText;
    private EditText goodsWeightEdit;
    private EditText goodsCostEdit;
    private ImageView weightReduceIcon;
    private ImageView weightAddIcon;
    private ConstraintLayout bluetoothLayout;
    private ImageView closeIcon;
    private TextView clickToConnectText;
    private TextView noConnectText;
    // 物品类型
    private TextView goodsTypeTitleView;
    /**
     * Name typed for the custom goods slot. When the item type code is "8", both submit paths send
     * this value as the item remark instead of the title tag.
     */
    private String otherGoodsName;
    /**
     * Nine goods-type buttons. Slots 0–7 hold fixed names, and slot 8 is the custom entry whose
     * text is replaced by the user's own name.
     */
    private TextView[] goodsTypeViews = new TextView[9];

    /**
     * Whether the agreement switch is on. Only setAgreementSelected turns it on, and only
     * onAgreementSwitchClick or resetForm turn it off.
     */
    private boolean agreementChecked = false;
    private MaterialDialog printTipDialog;
    private TextView contrabandTitleView;
    private ContrabandListAdapter contrabandAdapter;
    private Dialog contrabandDialog;
    /**
     * Holds the contraband search subscriptions created by every showContrabandDialog call, so
     * that onDestroy can dispose them all together.
     */
    private final DisposableBag contrabandSearch = new DisposableBag();
    /**
     * 重量监听
     */
    private TextWatcher weightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field is left alone, so clearing the box neither resets the weight nor
            // queries freight.
            if (StringUtils.isEmpty(s.toString())) {
                return;
            }
            BigDecimal bigDecimal = new BigDecimal(s.toString());
            // Selected marks which stepper buttons stay active. At 60 or more only minus stays
            // active, at 0.1 or less only plus stays active, and anything in between enables both.
            if (bigDecimal.compareTo(new BigDecimal(60)) >= 0) {
                weightReduceIcon.setSelected(true);
                weightAddIcon.setSelected(false);
            } else if (bigDecimal.compareTo(new BigDecimal(0.1)) <= 0) {
                weightReduceIcon.setSelected(false);
                weightAddIcon.setSelected(true);
            } else {
                weightReduceIcon.setSelected(true);
                weightAddIcon.setSelected(true);
            }

            // Writing the clamped text fires this watcher again with the new value. For example,
            // typing 75 becomes 60, and the second pass queries freight with 60.
            if (bigDecimal.compareTo(new BigDecimal(60)) > 0) {
                goodsWeightEdit.setText("60");
            }

            // A weight of 0 or less is rewritten to 0.1. For example, stepping down from 1 gives 0
            // through adjustWeight, and this line turns it into 0.1.
            if (bigDecimal.compareTo(new BigDecimal(0)) <= 0) {
                goodsWeightEdit.setText("0.1");
            }

            // intValue truncates the value, so 60.5 still passes as 60 here even though the text
            // was just clamped above. Freight is only asked for once both city ids are known.
            if (bigDecimal.intValue() >= 0 && bigDecimal.intValue() <= 60) {
                if (!StringUtils.isEmpty(senderAddressView.getTag(R.id.city_id).toString()) && !StringUtils.isEmpty(receiverAddressView.getTag(R.id.city_id).toString())) {
                    queryFreight(senderAddressView.getTag(R.id.city_name).toString(),
                            senderAddressView.getTag(R.id.city_id).toString(),
                            receiverAddressView.getTag(R.id.city_name).toString(),
                            receiverAddressView.getTag(R.id.city_id).toString(), bigDecimal.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps at most one digit after the decimal point by deleting the character just
            // typed. For example, "1.25" has the point at index 1 and a length of 4; since 4 − 2 >
            // 1, the digit before the cursor is removed, leaving "1.2".
            if (s == null) {
                return;
            }
            String func = s.toString();
            int pointIndex = func.indexOf(".");
            int selectionIndex = goodsWeightEdit.getSelectionStart();
            if (pointIndex >= 0) {
                if (func.length() - 2 > pointIndex) {
                    s.delete(selectionIndex - 1, selectionIndex);
                }
            }
        }
    };

    /**
     * Replaces the whole agreement list with the server's data and redraws the switch row. A
     * failed result keeps the previous list and only shows the server message.
     */
    ResponseCallback2<AgreementListReq, AgreementListRes> agreementListCallback = new ResponseCallback2<AgreementListReq, AgreementListRes>() {
        @Override
        public void onTrueMsg(AgreementListReq request, AgreementListRes response) {
            if (response.getBody() == null) {
                ToastUtils.show("");
                return;
            }
            if (response.getBody().isResult()) {
                if (agreementList == null) {
                    agreementList = new ArrayList<>();
                }
                agreementList.clear();
                agreementList.addAll(response.getBody().getData());
                refreshAgreementView();
            } else {
                if (!StringUtils.isEmpty(response.getBody().getMessage())) {
                    ToastUtils.show(response.getBody().getMessage());
                }
            }
        }
    };
    /**
     * Checks the sender and receiver addresses against branch coverage. Only the first returned
     * entry is examined, and a dialog is shown only when that entry has a reason and its close or
     * reach flag is "1".
     */
    ResponseCallback2<AddressCheckReq, AddressCheckRes> addressCheckCallback = new ResponseCallback2<AddressCheckReq, AddressCheckRes>() {
        @Override
        public void onTrueMsg(AddressCheckReq request, AddressCheckRes response) {
            if (response.getBody() == null) {
                ToastUtils.show("");
                return;
            }
            if (response.getBody().isResult()) {
                AddressCheckBean addressCheckBean = response.getBody().getData().get(0);
                if (addressCheckBean == null) {
                    return;
                }
                // Without a reason text there is nothing to show, so the flags are ignored.
                if (StringUtils.isEmpty(addressCheckBean.getCloseReasonOne())) {
                    return;
                }
                if ("1".equals(addressCheckBean.getClose()) || "1".equals(addressCheckBean.getReach())) {
                    new com.afollestad.materialdialogs.MaterialDialog.Builder(CopyOrderActivity.this)
                            .content(addressCheckBean.getCloseReasonOne())
                            .positiveText(R.string.send_order_dialog_commit)
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();

                            })
                            .show();
                }

            } else {
                if (!StringUtils.isEmpty(response.getBody().getMessage())) {
                    ToastUtils.show(response.getBody().getMessage());
                }
            }
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        setLeftBack("");
    }

    @Override
    protected void initData() {
        // 基础信息
        senderNameView = this.<TextView>findViewById(R.id.tv_create_order_1_sender_name);
        receiverNameView = this.<TextView>findViewById(R.id.tv_create_order_1_receiver_name);
        senderPhoneView = this.<TextView>findViewById(R.id.tv_create_order_1_sender_phone);
        receiverPhoneView = this.<TextView>findViewById(R.id.tv_create_order_1_receiver_phone);
        realNameIcon = this.<ImageView>findViewById(R.id.iv_create_order_1_real_name);
        agreementLayout = this.<ConstraintLayout>findViewById(R.id.cl_agreement);
        agreementNameText = this.<AppCompatTextView>findViewById(R.id.tv_agreement_name);
        agreementSwitchIcon = this.<AppCompatImageView>findViewById(R.id.iv_switch_agreement);
        agreementArrowIcon = this.<AppCompatImageView>findViewById(R.id.iv_arrow_agreement);
        insuranceCostText = this.<TextView>findViewById(R.id.tv_insurance_price_cost);
        insuranceArrowIcon = this.<AppCompatImageView>findViewById(R.id.tv_insurance_price_arrow);
        otherNumText = findViewById(R.id.tv_create_order_input_goods_type_other_num);
        addPicArrowIcon = findViewById(R.id.iv_add_pic_arrow);
        picCard1 = findViewById(R.id.cv_pic_1);
        picCard2 = findViewById(R.id.cv_pic_2);
        pic1View = findViewById(R.id.iv_pic1);
        pic2View = findViewById(R.id.iv_pic2);
        totalPayLayout = findViewById(R.id.cl_total_pay);
        totalPayText = findViewById(R.id.tv_total_pay);
        checkOrderText = findViewById(R.id.tv_check_order);
        closeIcon = findViewById(R.id.iv_close);
        bluetoothLayout = findViewById(R.id.cl_connect_bluetouch);
        noConnectText = findViewById(R.id.tv_no_connect);
        clickToConnectText = findViewById(R.id.tv_click_to_connect);

        closeIcon.setOnClickListener(this::onBluetoothTipClose);
        clickToConnectText.setOnClickListener(this::onPrinterSettingClick);

        // The printer hint starts visible and can only be hidden for this session through the
        // close icon.
        bluetoothLayout.setVisibility(View.VISIBLE);

        realNameIcon.setVisibility(View.GONE);
        realNameIcon.setSelected(false);
        realNameIcon.setOnClickListener(this::onRealNameClick);
        otherNumText.setOnClickListener(this::onOtherNumClick);
        addPicArrowIcon.setOnClickListener(this::onAddPicArrowClick);
        picCard1.setOnClickListener(this::onPic1Click);
        picCard2.setOnClickListener(this::onPic2Click);
        senderNameView.setOnClickListener(this::onSenderNameClick);
        receiverNameView.setOnClickListener(this::onReceiverNameClick);
        insuranceCostText.setOnClickListener(this::onInsuranceCostClick);
        insuranceArrowIcon.setOnClickListener(this::onInsuranceArrowClick);
        senderAddressView = this.<TextView>findViewById(R.id.tv_create_order_1_sender_address);
        senderAddressView.setOnClickListener(this::onSenderAddressClick);
        receiverAddressView = this.<TextView>findViewById(R.id.tv_create_order_1_receiver_address);
        receiverAddressView.setOnClickListener(this::onReceiverAddressClick);
        // Empty strings keep every address tag non-null. The city_id checks before freight queries
        // rely on this: an empty id means that side has not been chosen yet.
        setSenderTags("", "", "", "", "", "", "", "", "");
        setReceiverTags("", "", "", "", "", "", "", "", "");
        findViewById(R.id.iv_edit_send_address).setOnClickListener(this::onSenderEditClick);
        findViewById(R.id.iv_edit_receive_address).setOnClickListener(this::onReceiverEditClick);
        //物品信息
        goodsTypeTitleView = this.<TextView>findViewById(R.id.tv_create_order_2_goods_type_title);
        // The goods remark starts empty, so validateOrderForm rejects a submit until a type is
        // picked. The type code starts at "7".
        goodsTypeTitleView.setTag(R.id.item_reamrk, "");
        goodsTypeTitleView.setTag(R.id.item_reamrk_type, "7");

        findViewById(R.id.tv_create_order_2_goods_type_tip).setOnClickListener(this::onGoodsTypeTipClick);
        goodsTypeViews[0] = findViewById(R.id.tv_create_order_2_goods_type_1);
        goodsTypeViews[1] = findViewById(R.id.tv_create_order_2_goods_type_2);
        goodsTypeViews[2] = findViewById(R.id.tv_create_order_2_goods_type_3);
        goodsTypeViews[3] = findViewById(R.id.tv_create_order_2_goods_type_4);
        goodsTypeViews[4] = findViewById(R.id.tv_create_order_2_goods_type_5);
        goodsTypeViews[5] = findViewById(R.id.tv_create_order_2_goods_type_6);
        goodsTypeViews[6] = findViewById(R.id.tv_create_order_2_goods_type_7);
        goodsTypeViews[7] = findViewById(R.id.tv_create_order_2_goods_type_8);
        goodsTypeViews[8] = findViewById(R.id.tv_create_order_2_goods_type_9);
        // finalI is captured so that each button reports its own slot index to onGoodsTypeClick.
        for (int i = 0; i < 9; i++) {
            int finalI = i;
            goodsTypeViews[finalI].setOnClickListener(view -> onGoodsTypeClick(finalI, view));
        }
        // 重量
        goodsWeightEdit = this.<EditText>findViewById(R.id.edt_create_order_3_goods_weight);
        weightReduceIcon = this.<ImageView>findViewById(R.id.iv_create_order_3_goods_weight_reduce);
        weightReduceIcon.setOnClickListener(this::onWeightReduceClick);
        weightAddIcon = this.<ImageView>findViewById(R.id.iv_create_order_3_goods_weight_add);
        weightAddIcon.setOnClickListener(this::onWeightAddClick);
        // The default weight is set before weightWatcher is attached, so it neither clamps nor
        // queries freight.
        goodsWeightEdit.setText("1");
        goodsWeightEdit.setSelection(StringUtils.isEmpty(goodsWeightEdit.getText().toString()) ? 0 : goodsWeightEdit.getText().toString().length());
        // 备注
        remarkTagView = this.<TextView>findViewById(R.id.tv_create_order_3_remark);
        // remark_1 to remark_3 hold "1"/"0" flags for the three preset remarks, and remark_4 holds
        // the free text. showRemarkDialog restores its state from these tags.
        remarkTagView.setTag(R.id.remark_1, "0");
        remarkTagView.setTag(R.id.remark_2, "0");
        remarkTagView.setTag(R.id.remark_3, "0");
        remarkTagView.setTag(R.id.remark_4, "");
        remarkText = this.<TextView>findViewById(R.id.tv_create_order_3_input_remark);
        remarkText.setOnClickListener(this::onRemarkClick);
        // 寄件费用
        goodsCostEdit = this.<EditText>findViewById(R.id.tv_create_order_4_goods_cost);
        InputFilter[] inputFilters = new InputFilter[]{new DecimalInputFilter()};
        goodsCostEdit.setFilters(inputFilters);
        // Every cost change, whether typed or written by a freight response, recomputes the total
        // with insurance.
        goodsCostEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshTotalPay();
            }
        });
        // 保存
        findViewById(R.id.tv_create_order_save).setOnClickListener(this::onSaveClick);
        // 打印
        findViewById(R.id.tv_create_order_print).setOnClickListener(this::onPrintClick);
        agreementSwitchIcon.setOnClickListener(this::onAgreementSwitchClick);
        // Loads the source order using the id put in by launch. The detail callback fills the form
        // and only then attaches weightWatcher.
        loadOrderDetail(getIntent().getStringExtra("orderid"));
    }

    @Override
    protected void init() {
        // The content view must be set before initData looks up views. The EventBus registration
        // here is matched by the unregister call in onDestroy.
        super.init();
        setContentView(R.layout.send_activity_copy_order);
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 9019 result from IncrementActivity carries the new value-added choices. Freight is
        // queried again because the insure3C flag sent with that query is derived from
        // incrementBean.
        if (requestCode == 9019 && resultCode == RESULT_OK && data != null) {
            // 保价price
            incrementBean = (IncrementBean) data.getSerializableExtra("KEY_DATA");
            refreshInsuranceView();
            if (!StringUtils.isEmpty(senderAddressView.getTag(R.id.city_id).toString()) && !StringUtils.isEmpty(receiverAddressView.getTag(R.id.city_id).toString())) {
                // An empty weight box is sent as "0" instead of skipping the query.
                String weight = StringUtils.isEmpty(goodsWeightEdit.getText().toString()) ? "0" : goodsWeightEdit.getText().toString();
                queryFreight(senderAddressView.getTag(R.id.city_name).toString(), senderAddressView.getTag(R.id.city_id).toString(), receiverAddressView.getTag(R.id.city_name).toString(), receiverAddressView.getTag(R.id.city_id).toString(), weight);
            }
        } else if (requestCode == 909 && resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("KEY_PIC_LIST")) {
                insightPics = (List<SendCheckInsightPicBean>) data.getSerializableExtra("KEY_PIC_LIST");
                refreshPicViews();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Tears down in reverse of setup: stop receiving events, dispose the contraband search
        // streams, and close a print tip that may still be showing.
        EventBusUtil.unregisterSubscriber(this);
        contrabandSearch.dispose();
        if (printTipDialog != null) {
            printTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Events that fail StringUtils.isEventValid are ignored before the title is read.
        if (StringUtils.isEventValid(event)) {
            switch (event.getTitle()) {
                case "address_info":
                    PeopleAddressInfoEvent addressInfo = (PeopleAddressInfoEvent) event.getContent();
                    // openSenderInfo and openReceiverInfo both send SelectedPosition -4, so only
                    // address events with that same position are applied to this form.
                    if (addressInfo.getDataPosition() == -4) {
                        handleAddressEvent(addressInfo);
                    }
                    break;

                case "event_create_order":
                    // 需要把所有的值全部清空
                    resetForm();
                    break;
                case "event_check_identification":
                    realNameIcon.setVisibility(View.VISIBLE);
                    // The event content is assumed to be a Boolean, so this reveals the real-name
                    // badge and marks it verified or not.
                    realNameIcon.setSelected((Boolean) event.getContent());
                    break;
                case "EVENT_PRINT":
                    String content = (String) event.getContent();
                    if (StringUtils.isEmpty(content)) {
                        return;
                    }
                    // Content "4" matches the code passed to showSelectPrintSetting when no
                    // printer is connected, so this restarts the print flow from the balance
                    // check.
                    if (content.equals("4")) {
                        placePrintOrder(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // The tracing calls bracket the whole resume. The printer row and the agreement list are
        // refreshed on every return to the screen, so changes made on other screens show up here.
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        refreshPrinterStatus();
        SendExpressManager.getAgreementUserList(agreementListCallback, "1");
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    /**
     * 刷新保价栏
     */
    private void refreshInsuranceView() {
        // Recomputes the total before the text is rebuilt, so the total row follows incrementBean
        // even when it is null.
        refreshTotalPay();
        if (incrementBean == null) {
            insuranceCostText.setText("");
            insuranceCostText.setTextColor(getResources().getColor(R.color.color_gray_95));
        } else {
            StringBuilder builder = new StringBuilder();
            if (!StringUtils.isEmpty(incrementBean.getInsurancePrice())) {
                builder.append("");
            }
            if (!StringUtils.isEmpty(incrementBean.getTypePri())) {
                if (builder.length() > 0) {
                    builder.append("");
                } else {
                    builder.append("");
                }
            }
            if (!StringUtils.isEmpty(incrementBean.getTypeZcw())) {
                if (builder.length() > 0) {
                    builder.append("");
                } else {
                    builder.append("");
                }
            }
            // The text colour follows whether any option text was built: gray when nothing was
            // added, dark otherwise.
            String content = builder.length() == 0 ? "" : builder.toString();
            insuranceCostText.setText(content);
            if (builder.length() == 0) {
                insuranceCostText.setTextColor(getResources().getColor(R.color.color_gray_95));
            } else {
                insuranceCostText.setTextColor(getResources().getColor(R.color.text_black_2));
            }
        }
    }

    /**
     * Stores the parts of the sender address as tags on the address view. Submit, freight and
     * reopen paths all read the parts back from these tags. The argument order differs from the
     * tag order, so callers pass maskPhone second and the id before the name in each pair.
     */
    private void setSenderTags(String addressInfo, String maskPhone, String provinceName, String provinceId, String cityName, String cityId, String countryName, String countryId, String address) {
        senderAddressView.setTag(R.id.address_info_id, addressInfo);
        senderAddressView.setTag(R.id.province_name, provinceName);
        senderAddressView.setTag(R.id.province_id, provinceId);
        senderAddressView.setTag(R.id.city_name, cityName);
        senderAddressView.setTag(R.id.city_id, cityId);
        senderAddressView.setTag(R.id.country_name, countryName);
        senderAddressView.setTag(R.id.country_id, countryId);
        senderAddressView.setTag(R.id.address, address);
        senderAddressView.setTag(R.id.mask_phone, maskPhone);
    }

    /**
     * Same tag layout as setSenderTags, applied to the receiver address view.
     */
    private void setReceiverTags(String addressInfo, String maskPhone, String provinceName, String provinceId, String cityName, String cityId, String countryName, String countryId, String address) {
        receiverAddressView.setTag(R.id.address_info_id, addressInfo);
        receiverAddressView.setTag(R.id.province_name, provinceName);
        receiverAddressView.setTag(R.id.province_id, provinceId);
        receiverAddressView.setTag(R.id.city_name, cityName);
        receiverAddressView.setTag(R.id.city_id, cityId);
        receiverAddressView.setTag(R.id.country_name, countryName);
        receiverAddressView.setTag(R.id.country_id, countryId);
        receiverAddressView.setTag(R.id.address, address);
        receiverAddressView.setTag(R.id.mask_phone, maskPhone);
    }

    /**
     * Asks the server to check branch coverage when the two sides have different detail addresses.
     * Nothing is sent while either address tag is null, or when the full displayed texts match.
     */
    private void checkAddressChanged() {
        if (receiverAddressView.getTag(R.id.address) == null || senderAddressView.getTag(R.id.address) == null) {
            return;
        }

        if (!StringUtils.isEqual(receiverAddressView.getTag(R.id.address).toString(), senderAddressView.getTag(R.id.address).toString())) {
            String receiver = receiverAddressView.getText().toString();
            String sender = senderAddressView.getText().toString();
            if (StringUtils.isEqual(receiver, sender)) {
                return;
            }
            // The request holds a single pair with the fixed id "1". Only the displayed full
            // address strings are sent, not the tag parts.
            List<AddressCheckReq.Data> datas = new ArrayList<>();
            AddressCheckReq.Data data = new AddressCheckReq.Data();
            data.setId("1");
            data.setReceiverAddress(receiver);
            data.setSenderAddress(sender);
            datas.add(data);
            TakeExpressManager.checkPrintBranch(addressCheckCallback, datas);
        }
    }

    /**
     * Opens the shared sender/receiver editor with Type "0" and the current sender values. Any
     * result comes back as an "address_info" event and is handled by handleAddressEvent.
     */
    private void openSenderInfo() {
        String name;
        if (senderNameView.getTag() == null) {
            name = null;
        } else {
            name = senderNameView.getTag().toString();
        }
        Intent intent = new Intent(activity, SenderAndReceiverInfoActivity.class);
        intent.putExtra("Type", "0");
        // A null or empty name is passed through unchanged, and a name equal to the default
        // placeholder text is sent as "", so the editor opens with a blank name field.
        intent.putExtra("Name", StringUtils.isEmpty(name) ? name : name.equals(getString(R.string.sender_name_default)) ? "" : name);
        intent.putExtra("Phone", StringUtils.isEmpty(senderPhoneView.getText().toString()) ? "" : senderPhoneView.getText().toString());
        intent.putExtra("Province", senderAddressView.getTag(R.id.province_id).toString());
        intent.putExtra("ProvinceName", senderAddressView.getTag(R.id.province_name).toString());
        intent.putExtra("City", senderAddressView.getTag(R.id.city_id).toString());
        intent.putExtra("CityName", senderAddressView.getTag(R.id.city_name).toString());
        intent.putExtra("Country", senderAddressView.getTag(R.id.country_id).toString());
        intent.putExtra("CountryName", senderAddressView.getTag(R.id.country_name).toString());
        intent.putExtra("Address", senderAddressView.getTag(R.id.address).toString());
        intent.putExtra("MaskPhone", senderAddressView.getTag(R.id.mask_phone).toString());
        intent.putExtra("SelectedPosition", -4);
        activity.startActivity(intent);
    }

    /**
     * Identity verification needs the sender phone. It is skipped once the badge is already
     * selected, so repeated submits do not reopen the check.
     */
    private void goToCheckIdentification() {
        String phone = senderPhoneView.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.please_input_phone_tip));
            return;
        }
        if (realNameIcon.isSelected()) {//如已经实名,则不再跳转到实名界面
            return;
        }
        Intent intent = new Intent(CopyOrderActivity.this, CheckIdentificationActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    /**
     * Receiver version of openSenderInfo: it uses Type "1" and compares against the receiver's
     * placeholder name.
     */
    private void openReceiverInfo() {
        String name;
        if (receiverNameView.getTag() == null) {
            name = null;
        } else {
            name = receiverNameView.getTag().toString();
        }
        Intent intent = new Intent(activity, SenderAndReceiverInfoActivity.class);
        intent.putExtra("Type", "1");
        intent.putExtra("Name", StringUtils.isEmpty(name) ? name : name.equals(getString(R.string.receiver_name_default)) ? "" : name);
        intent.putExtra("Phone", StringUtils.isEmpty(receiverPhoneView.getText().toString()) ? "" : receiverPhoneView.getText().toString());
        intent.putExtra("Province", receiverAddressView.getTag(R.id.province_id).toString());
        intent.putExtra("ProvinceName", receiverAddressView.getTag(R.id.province_name).toString());
        intent.putExtra("City", receiverAddressView.getTag(R.id.city_id).toString());
        intent.putExtra("CityName", receiverAddressView.getTag(R.id.city_name).toString());
        intent.putExtra("Country", receiverAddressView.getTag(R.id.country_id).toString());
        intent.putExtra("CountryName", receiverAddressView.getTag(R.id.country_name).toString());
        intent.putExtra("Address", receiverAddressView.getTag(R.id.address).toString());
        intent.putExtra("MaskPhone", receiverAddressView.getTag(R.id.mask_phone).toString());
        intent.putExtra("SelectedPosition", -4);
        activity.startActivity(intent);
    }

    // 重填
    private void resetForm() {
        //发件人
        senderNameView.setText(activity.getString(R.string.sender_name_default));
        senderNameView.setTag(null);
        senderPhoneView.setText("");
        insuranceCostText.setText("");
        insuranceCostText.setTextColor(getResources().getColor(R.color.color_gray_95));
        incrementBean = null;
        insightPics = null;
        refreshPicViews();
        realNameIcon.setVisibility(View.GONE);
        senderAddressView.setText(getString(R.string.input_sender_address_tip));
        //收件人
        receiverNameView.setText(activity.getString(R.string.receiver_name_default));
        receiverNameView.setTag(null);
        receiverPhoneView.setText("");
        // The custom goods slot loses its text together with otherGoodsName, so the next dialog
        // opens empty.
        goodsTypeViews[8].setText("");
        otherGoodsName = null;
        receiverAddressView.setText(getString(R.string.input_receiver_address_tip));
        setSenderTags("", "", "", "", "", "", "", "", "");
        setReceiverTags("", "", "", "", "", "", "", "", "");
        //协议用户
        selectedAgreement = null;
        agreementChecked = false;
        refreshAgreementView();
        for (int i = 0; i < 9; i++) {
            goodsTypeViews[i].setSelected(false);
            goodsTypeViews[i].setTextColor(ContextCompat.getColor(activity, R.color.color_gray_65));
        }
        goodsTypeTitleView.setTag(R.id.item_reamrk, "");
        goodsTypeTitleView.setTag(R.id.item_reamrk_type, "7");
        goodsWeightEdit.setText("1");
        remarkTagView.setTag(R.id.remark_1, "0");
        remarkTagView.setTag(R.id.remark_2, "0");
        remarkTagView.setTag(R.id.remark_3, "0");
        remarkTagView.setTag(R.id.remark_4, "");

        remarkText.setText(getString(R.string.take_express_input_remark));
        remarkText.setTextColor(ContextCompat.getColor(activity, R.color.color_gray_95));
        // "0.0" triggers the cost watcher. refreshTotalPay compares with compareTo, which ignores
        // scale, so this counts as zero and hides the total row.
        goodsCostEdit.setText("0.0");
    }

    // 显示物品弹窗
    private void showGoodsTypeDialog() {
        // The dialog is pre-filled with the current custom name. A confirmed value goes through
        // setCustomGoodsType, which may ask before clearing insurance.
        SendTipInputDialog dialog = SendTipInputDialog.newInstance(otherGoodsName);
        dialog.setConfirmListener(this::setCustomGoodsType);
        dialog.show(this);
    }

    // 显示备注弹窗
    private void showRemarkDialog(String typeOneFlag, String typeTwoFlag, String typeThreeFlag, String otherRemark) {
        // Bottom dialog stretched to the full screen width. The three preset toggles and the free
        // text are restored from the arguments, and they are written back to remarkTagView only on
        // confirm.
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_remark,
                null);
        dialog.setContentView(view);
        //设置dialog的宽度为当前手机屏幕的宽度
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // 显示记录
        TextView remarkOne = (TextView) view.findViewById(R.id.tv_remark_type_1);
        TextView remarkTwo = (TextView) view.findViewById(R.id.tv_remark_type_2);
        TextView remarkThree = (TextView) view.findViewById(R.id.tv_remark_type_3);
        remarkOne.setSelected(typeOneFlag.equals("1"));
        remarkTwo.setSelected(typeTwoFlag.equals("1"));
        remarkThree.setSelected(typeThreeFlag.equals("1"));
        // 显示字数
        TextView numTextView = (TextView) view.findViewById(R.id.tv_input_remark_num);
        // The counter reads current length against 20, starting at 0.
        numTextView.setText(getString(R.string.take_express_input_other_num_value, 0, 20));
        EditText editText = (EditText) view.findViewById(R.id.edt_input_remark);
        // 文字监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numTextView.setText(getString(R.string.take_express_input_other_num_value, s.length(), 20));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The text is set after the watcher is attached, so the counter shows the restored
        // remark's length at once instead of 0.
        editText.setText(otherRemark);
        // 切换备注选项
        remarkOne.setOnClickListener(v -> {
            remarkOne.setSelected(!remarkOne.isSelected());
        });
        remarkTwo.setOnClickListener(v -> {
            remarkTwo.setSelected(!remarkTwo.isSelected());
        });
        remarkThree.setOnClickListener(v -> {
            remarkThree.setSelected(!remarkThree.isSelected());
        });
        // 关掉弹窗
        ((TextView) view.findViewById(R.id.tv_input_remark_top_cancel)).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // 提交
        ((TextView) view.findViewById(R.id.tv_input_remark_top_ensure)).setOnClickListener(v -> {
            // Cancelling leaves the saved tags untouched; only this confirm path stores the
            // toggles and text.
            boolean s_1 = remarkOne.isSelected();
            boolean s_2 = remarkTwo.isSelected();
            boolean s_3 = remarkThree.isSelected();
            // 保存历史记录
            remarkTagView.setTag(R.id.remark_1, s_1 ? "1" : "0");
            remarkTagView.setTag(R.id.remark_2, s_2 ? "1" : "0");
            remarkTagView.setTag(R.id.remark_3, s_3 ? "1" : "0");
            remarkTagView.setTag(R.id.remark_4, StringUtils.isEmpty(editText.getText().toString()) ? "" : editText.getText().toString());
            List<String> list = new ArrayList<>();
            if (s_1) {
                list.add(getString(R.string.take_express_create_order_remark_1));
            }
            if (s_2) {
                list.add(getString(R.string.take_express_create_order_remark_2));
            }
            if (s_3) {
                list.add(getString(R.string.take_express_create_order_remark_3));
            }
            if (!StringUtils.isEmpty(editText.getText().toString())) {
                list.add(editText.getText().toString());
            }
            // Selected presets come first in a fixed order and the free text last, joined with
            // commas. For example, presets one and three plus the text "fragile" become
            // "preset1,preset3,fragile". An empty result brings back the gray placeholder.
            String result = ShelfNumberHelper.joinWithSeparator(list, ",");
            if (StringUtils.isEmpty(result)) {
                remarkText.setText(getString(R.string.take_express_input_remark));
                remarkText.setTextColor(ContextCompat.getColor(activity, R.color.color_gray_95));
            } else {
                remarkText.setText(result);
                remarkText.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
            }
            dialog.dismiss();
        });
    }

    private void refreshAgreementView() {
        // 已选中的协议用户不在列表中时清除选择
        if (agreementList == null || agreementList.isEmpty()) {
            agreementLayout.setVisibility(View.GONE);
            return;
        }
        if (selectedAgreement != null) {
            boolean exists = false;
            for (AgreementCustomerListBean item : agreementList) {
                // Matching uses id equality, so a reloaded list of new objects still keeps a
                // selection whose id is present.
                if (selectedAgreement.id.equals(item.id)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                selectedAgreement = null;
            }
        }

        agreementLayout.setVisibility(View.VISIBLE);
        // The switch image and the name/arrow visibility all follow agreementChecked, while the
        // name text follows selectedAgreement.
        agreementSwitchIcon.setImageResource(agreementChecked ? R.drawable.common_bluetoothturnon : R.drawable.common_bluetoothturnoff);
        agreementNameText.setVisibility(agreementChecked ? View.VISIBLE : View.GONE);
        agreementArrowIcon.setVisibility(agreementChecked ? View.VISIBLE : View.GONE);

        if (selectedAgreement == null) {
            agreementNameText.setTextColor(getResources().getColor(R.color.color_gray_959));
            agreementNameText.setText("");
        } else {
            agreementNameText.setTextColor(getResources().getColor(R.color.text_black_2));
            agreementNameText.setText(selectedAgreement.name + "-" + selectedAgreement.phone);
        }
    }

    /**
     * Taps within 2000 ms of the previous one are ignored. The empty prefix means the saved tip
     * shows only its standard text.
     */
    private void onSaveClick(View view) {
        if (ClickUtil.isFastClick(2000)) {
            return;
        }
        EventReporter.onEventParam("another_order_detail_click", "type", "save");
        placeOrder("");
    }

    private void showInsuranceDialog() {
        // The breakdown dialog needs both an insurance price and a cost value. Otherwise the tap
        // does nothing.
        if (incrementBean != null && !StringUtils.isEmpty(incrementBean.getInsurancePrice()) && !StringUtils.isEmpty(goodsCostEdit.getText().toString())) {
            new InsurePriceDialog(goodsCostEdit.getText().toString(), incrementBean.getInsurancePrice(), incrementBean.getInsuranceInputPrice()).show(CopyOrderActivity.this);
        }
    }

    private void onPrintClick(View view) {
        if (ClickUtil.isFastClick(2000)) {
            return;
        }
        EventReporter.onEventParam("another_order_detail_click", "type", "print");
        placePrintOrder(false);
    }

    /**
     * Reads the whole form from views and tags, validates it, then checks the balance. A balance
     * failure saves the order instead, using the failure message as the tip prefix. A pass prints
     * only when a printer is connected. isSkipInsurancedialog leaves the declared value, insurance
     * price and its increment flag out of the request.
     */
    private void placePrintOrder(boolean isSkipInsurancedialog) {
        String name;
        if (senderNameView.getTag() == null) {
            name = null;
        } else {
            name = senderNameView.getTag().toString();
        }
        String phone = senderPhoneView.getText().toString();
        String mDetailArea = senderAddressView.getText().toString();
        String address = senderAddressView.getTag(R.id.address).toString();
        String cityId = senderAddressView.getTag(R.id.city_id).toString();
        String cityName = senderAddressView.getTag(R.id.city_name).toString();
        String countryId = senderAddressView.getTag(R.id.country_id).toString();
        String countryName = senderAddressView.getTag(R.id.country_name).toString();
        String proId = senderAddressView.getTag(R.id.province_id).toString();
        String procName = senderAddressView.getTag(R.id.province_name).toString();

        String rName;
        if (receiverNameView.getTag() == null) {
            rName = null;
        } else {
            rName = receiverNameView.getTag().toString();
        }
        String rPhone = receiverPhoneView.getText().toString();
        String receiverMDetailArea = receiverAddressView.getText().toString();
        String rAddrStr = receiverAddressView.getTag(R.id.address).toString();
        String rCityId = receiverAddressView.getTag(R.id.city_id).toString();
        String rCityName = receiverAddressView.getTag(R.id.city_name).toString();
        String rCountryId = receiverAddressView.getTag(R.id.country_id).toString();
        String rCountryName = receiverAddressView.getTag(R.id.country_name).toString();
        String rProId = receiverAddressView.getTag(R.id.province_id).toString();
        String rProcName = receiverAddressView.getTag(R.id.province_name).toString();

        String realCost = goodsCostEdit.getText().toString();
        String realWeight = goodsWeightEdit.getText().toString();

        // The placeholder text counts as no remark.
        String remark = remarkText.getText().toString().equals(getString(R.string.take_express_input_remark)) ? "" : remarkText.getText().toString();
        String itemRemark = goodsTypeTitleView.getTag(R.id.item_reamrk).toString();
        String itemType = goodsTypeTitleView.getTag(R.id.item_reamrk_type).toString();
        //校验必填字段
        boolean validateFields = validateOrderForm(name, phone, address, mDetailArea, cityName, procName, rName, rPhone, rAddrStr, receiverMDetailArea, rCityName, rProcName, realWeight);
        // validateOrderForm returns true when a check failed and a tip or redirect has already
        // been shown.
        if (validateFields) {
            return;
        }
        // Code "8" is the custom type, whose remark comes from otherGoodsName instead of the title
        // tag.
        if (itemType.equals("8")) {
            itemRemark = StringUtils.isEmpty(otherGoodsName) ? "" : otherGoodsName;
        }
        // The callback captures this copy; itemRemark itself is reassigned above, so it cannot be
        // captured.
        String finalItemRemark = itemRemark;
        CreateOrderFragment.BalanceCallback balanceCallback = new CreateOrderFragment.BalanceCallback() {
            @Override
            public void onFailure(String msg) {
                // Saving still goes through placeOrder, which validates again and prefixes its
                // saved tip with the failure message.
                CopyOrderActivity.this.placeOrder(msg);
            }

            @Override
            public void onSuccess() {
                // When Bluetooth is off, a connect attempt is started before the connected check
                // below.
                if (!ShelfNumberHelper.isBluetoothEnabled()) {
                    PrinterManager2.getInstance().connect();
                }
                // With no printer connected the request is not sent. The setting chooser is given
                // code "4", and the EVENT_PRINT event with that code later re-enters this method.
                if (!PrinterManager2.getInstance().isConnected()) {
                    PrintSettingHelper.getInstance().showSelectPrintSetting(activity, "4");
                    return;
                }
                // The agreement id is sent only when the switch is on and a customer is chosen;
                // otherwise it is null.
                String protocolId = agreementChecked && selectedAgreement != null ? selectedAgreement.id : null;
                TakeExpressPrintOrderReq.Request.DataInfo dataInfo = new TakeExpressPrintOrderReq.Request.DataInfo();
                //预估费用
                dataInfo.setEstimateCost(realCost);
                //实际费用
                dataInfo.setRealCost(realCost);
                //预估重量
                dataInfo.setEstimateWeight(realWeight);
                //实际重量
                dataInfo.setRealWeight(realWeight);
                //物品备注
                dataInfo.setItemRemark(finalItemRemark);
                //物品类型
                dataInfo.setItemType(Integer.parseInt(itemType));
                //邮寄方式
                dataInfo.setMailType(12);
                //订单来源
                dataInfo.setOrderSource(4);

                dataInfo.setRemark(remark);
                //收件人信息
                dataInfo.setReceiverAddress(rAddrStr);
                dataInfo.setReceiverCity(rCityId);
                dataInfo.setReceiverCityName(rCityName);
                dataInfo.setReceiverCounty(rCountryId);
                dataInfo.setReceiverCountyName(rCountryName);
                dataInfo.setReceiverName(rName);
                dataInfo.setReceiverPhone(rPhone);
                dataInfo.setReceiverProvince(rProId);
                dataInfo.setReceiverProvinceName(rProcName);
                //寄件人信息
                dataInfo.setSenderAddress(address);
                dataInfo.setSenderCity(cityId);
                dataInfo.setSenderCityName(cityName);
                dataInfo.setSenderCounty(countryId);
                dataInfo.setSenderCountyName(countryName);
                dataInfo.setSenderName(name);
                dataInfo.setSenderPhone(phone);
                dataInfo.setSenderProvince(proId);
                dataInfo.setSenderProvinceName(procName);
                dataInfo.setAgreementId(protocolId);
                dataInfo.setId("");
                // Marked as insured only when an insurance price exists; otherwise the type is
                // null.
                dataInfo.setTypeInsured(incrementBean != null && !StringUtils.isEmpty(incrementBean.getInsurancePrice()) ? "INSURED" : null);
                String insurancePrice = incrementBean == null ? null : incrementBean.getInsurancePrice();
                String insuranceInputPrice = incrementBean == null ? null : incrementBean.getInsuranceInputPrice();
                String typePri = incrementBean == null ? null : incrementBean.getTypePri();
                String typeZcw = incrementBean == null ? null : incrementBean.getTypeZcw();
                // When resubmitting after the insurance prompt, the declared value and price stay
                // unset on this request.
                if (!isSkipInsurancedialog) {
                    dataInfo.setValueInsured(insuranceInputPrice);
                    dataInfo.setPriceInsured(insurancePrice);
                    if (!StringUtils.isEmpty(insurancePrice)) {
                        dataInfo.setIsIncrement("1");
                    }
                }
                dataInfo.setTypePri(typePri);
                dataInfo.setTypeZcw(typeZcw);

                if ("".equals(typePri) || "".equals(typeZcw)) {
                    dataInfo.setIsIncrement("1");
                }

                dataInfo.setPicture1(getPic1Url());
                dataInfo.setPicture2(getPic2Url());

                // Shows a loading indicator while the print order is placed. A success with
                // printable data prints locally and closes the screen.
                TakeExpressManager.takeExpressPrintOrder(new ResponseCallback2<TakeExpressPrintOrderReq, TakeExpressPrintOrderRes>(activity) {
                    @Override
                    public boolean isShowLoading() {
                        return true;
                    }

                    @Override
                    public void onErrorMsg(TakeExpressPrintOrderReq request) {
                        super.onErrorMsg(request);
                    }

                    @Override
                    public void onFalseMsg(TakeExpressPrintOrderReq request, TakeExpressPrintOrderRes response) {
                        super.onFalseMsg(request, response);
                    }

                    @Override
                    public void onTrueMsg(TakeExpressPrintOrderReq request, TakeExpressPrintOrderRes response) {
                        TakeExpressPrintOrderRes.Response body = response.getBody();
                        if (body == null) {
                            ToastUtils.show("");
                            return;
                        }

                        if (body.isResult()) {
                            if (body.getCode() == 0) {
                                List<TakeExpressPrintOrderRes.Response.Data> list = body.getData();
                                // An empty data list means nothing can be printed, so only the
                                // server message is shown.
                                if (list == null || list.isEmpty()) {
                                    ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "" : body.getMessage());
                                } else {
                                    if (list.get(0).getMsg() != null && list.get(0).getMsg().contains("")) {
                                        // The dialog cannot be dismissed by tapping outside.
                                        // Positive resubmits through placePrintOrder(true),
                                        // without insurance values. Negative opens the insurance
                                        // content screen. Both close the dialog.
                                        AdaptiveMessageDialog
                                                .create()
                                                .setTitle("")
                                                .setMessage(R.string.send_insurance_not_tip)
                                                .setPositiveButton("", (view, dialog) -> {
                                                    CopyOrderActivity.this.placePrintOrder(true);
                                                    dialog.dismissAllowingStateLoss();
                                                })
                                                .setNegativeButton("", (view, dialog) -> {
                                                    InsuranceContentActivity.launch(CopyOrderActivity.this);
                                                    dialog.dismissAllowingStateLoss();
                                                })
                                                .setCancelableOption(false)
                                                .show(CopyOrderActivity.this);
                                        return;
                                    }

                                    if (!list.isEmpty()) {
                                        TakeExpressPrintOrderRes.Response.Data data = list.get(0);
                                        if (data != null && data.getPrintData() != null) {

                                            showPrintingTip();

                                            // A custom-type remark is cached for the goods dialog
                                            // before printing. The remark is read back from the
                                            // sent request, not from the form.
                                            if (request.getData().getDatas().get(0).getItemType() == 8) {
                                                if (!StringUtils.isEmpty(request.getData().getDatas().get(0).getItemRemark())) {
                                                    SendTipInputDialog.saveCacheWord(request.getData().getDatas().get(0).getItemRemark());
                                                }

                                            }

                                            printOrderAndFinish(list.get(0));
                                        } else {
                                            // Entries without print data show that entry's own
                                            // message.
                                            ToastUtils.show(data.getMsg());
                                        }
                                    }

                                }
                            } else {
                                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "" : body.getMessage());
                            }
                        } else {
                            ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "" : body.getMessage());
                        }
                    }
                }, dataInfo);

            }
        };
        checkBalanceForPrint(balanceCallback);
    }

    /**
     * 组装打印数据并打印，随后清空表单并关闭页面
     */
    private void printOrderAndFinish(TakeExpressPrintOrderRes.Response.Data data) {
        PrintOrderRes.Response.DataBean bean = new PrintOrderRes.Response.DataBean();
        TakeExpressPrintOrderRes.Response.Data.PrintData printData = data.getPrintData();
        bean.setBranchName(printData.getSenderBranch());
        bean.setShipId(printData.getShipId());
        bean.setPrintedTime(StringUtils.isEmpty(printData.getPrintTime()) ? "" : printData.getPrintTime());
        bean.setPosition(printData.getPosition());
        bean.setItemType(printData.getItemType());
        bean.setItemTypeName(printData.getItemRemark());
        bean.setOrderId(printData.getShipId());
        bean.setPwpac(printData.getPwpac());
        bean.setRemark(printData.getRemark());
        bean.setRealWeight(String.valueOf(printData.getEstimateWeight()));
        bean.setRealCost(String.valueOf(printData.getEstimateCost()));
        bean.setItemRemark(printData.getItemRemark());
        bean.setPriceInsured(printData.getPriceInsured());
        bean.setValueInsured(printData.getValueInsured());
        bean.setTypePri(printData.getTypePri());
        bean.setTypeZcw(printData.getTypeZcw());
        bean.setSenderName(printData.getSenderName());
        bean.setSenderPhone(printData.getSenderPhone());
        bean.setSenderAddress(printData.getSenderAddress());
        bean.setSenderCityName(printData.getSenderCityName());
        bean.setSenderCountyName(printData.getSenderCountyName());
        bean.setSenderProvinceName(printData.getSenderProvinceName());
        bean.setReceiverName(printData.getReceiverName());
        bean.setReceiverPhone(printData.getReceiverPhone());
        bean.setReceiverAddress(printData.getReceiverAddress());
        bean.setReceiverCityName(printData.getReceiverCityName());
        bean.setReceiverCountyName(printData.getReceiverCountyName());
        bean.setReceiverProvinceName(printData.getReceiverProvinceName());
        // Print preferences are read with defaults: a missing value turns shop info and remark on,
        // turns delivery fee off, and turns the master print switch on.
        boolean printShopInfo = UserManager.getInstance().getString("shop_info", "1").equals("1");
        boolean printDeliveryFee = UserManager.getInstance().getString("delivery_fee", "0").equals("1");
        boolean printRemark = UserManager.getInstance().getString("remark", "1").equals("1");
        boolean printSwitch = UserManager.getInstance().getBoolean(PreferenceHelper.Keys.PRINT_SWITCH, true);
        PrinterManager2.getInstance().printOrder(printSwitch, bean, printShopInfo, printDeliveryFee, printRemark);
        // The form is cleared before finish. This matches the save path, which also resets before
        // closing.
        resetForm();
        finish();
    }

    private void showPrintingTip() {
        // The tip is closed after 1000 ms by a Handler made on the calling thread. onDestroy also
        // closes it if the screen goes first.
        printTipDialog = new MaterialDialog(activity);
        printTipDialog.setTitle(getString(R.string.print_tip));
        printTipDialog.setMessage(getString(R.string.print_text));
        printTipDialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (printTipDialog != null) {
                    printTipDialog.dismiss();
                }
            }
        }, 1000);
    }

    /**
     * Turns the balance response into one of the two callback branches. A missing body shows a
     * toast and fails with "". Result true with code 0 succeeds. Any other outcome fails with the
     * server message or "".
     */
    private void checkBalanceForPrint(CreateOrderFragment.BalanceCallback callback) {
        TakeExpressManager.queryOrderBlanceForPrint(new ResponseCallback2<GetAgentOrYwyBanlanceReq, GetAgentOrYwyBanlanceRes>(activity) {
            @Override
            public boolean isShowLoading() {
                return true;
            }

            @Override
            public void onErrorMsg(GetAgentOrYwyBanlanceReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(GetAgentOrYwyBanlanceReq request, GetAgentOrYwyBanlanceRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(GetAgentOrYwyBanlanceReq request, GetAgentOrYwyBanlanceRes response) {
                GetAgentOrYwyBanlanceRes.Response body = response.getBody();
                if (body == null) {
                    ToastUtils.show("");
                    callback.onFailure("");
                    return;
                }

                if (body.isResult()) {
                    if (body.getCode() == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(StringUtils.isEmpty(body.getMessage()) ? "" : body.getMessage() + "");
                    }
                } else {
                    callback.onFailure(StringUtils.isEmpty(body.getMessage()) ? "" : body.getMessage() + "");
                }
            }
        });
    }

    /**
     * The popup is created once and reused. It is opened at the selected customer's position, or
     * at 0 when there is no selection or the selection is not found. While it is already showing,
     * only its data is updated.
     */
    private void showAgreementPicker() {
        // 创建选择框
        if (agreementPopup == null) {
            agreementPopup = new AgreementUserPopup(this);
        }
        int checkPosition = 0;
        if (selectedAgreement != null) {
            checkPosition = agreementList.indexOf(selectedAgreement);
            if (checkPosition < 0) {
                checkPosition = 0;
            }
        }
        agreementPopup.setData(agreementList, checkPosition);
        if (agreementPopup.isShowing()) {
            return;
        }
        agreementPopup.setOutsideTouchable(false);
        agreementPopup.setFocusable(false);
        // Picking a customer turns the switch on through setAgreementSelected.
        agreementPopup.setSelectListener(bean -> setAgreementSelected(bean));
        agreementPopup.showPopupWindow();
    }

    private void setAgreementSelected(AgreementCustomerListBean bean) {
        selectedAgreement = bean;
        agreementChecked = true;
        refreshAgreementView();
    }

    /**
     * Saves the form as an unprinted order. The checks and item-remark rules match
     * placePrintOrder. On success the tip starts with `from`, which is empty for the save button
     * and holds the balance message for the print fallback.
     */
    private void placeOrder(String from) {
        String name;
        if (senderNameView.getTag() == null) {
            name = null;
        } else {
            name = senderNameView.getTag().toString();
        }
        String phone = senderPhoneView.getText().toString();
        String mDetailArea = senderAddressView.getText().toString();
        String address = senderAddressView.getTag(R.id.address).toString();
        String cityId = senderAddressView.getTag(R.id.city_id).toString();
        String cityName = senderAddressView.getTag(R.id.city_name).toString();
        String countryId = senderAddressView.getTag(R.id.country_id).toString();
        String countryName = senderAddressView.getTag(R.id.country_name).toString();
        String proId = senderAddressView.getTag(R.id.province_id).toString();
        String procName = senderAddressView.getTag(R.id.province_name).toString();

        String rName;
        if (receiverNameView.getTag() == null) {
            rName = null;
        } else {
            rName = receiverNameView.getTag().toString();
        }
        String rPhone = receiverPhoneView.getText().toString();
        String receiverMDetailArea = receiverAddressView.getText().toString();
        String rAddrStr = receiverAddressView.getTag(R.id.address).toString();
        String rCityId = receiverAddressView.getTag(R.id.city_id).toString();
        String rCityName = receiverAddressView.getTag(R.id.city_name).toString();
        String rCountryId = receiverAddressView.getTag(R.id.country_id).toString();
        String rCountryName = receiverAddressView.getTag(R.id.country_name).toString();
        String rProId = receiverAddressView.getTag(R.id.province_id).toString();
        String rProcName = receiverAddressView.getTag(R.id.province_name).toString();

        String realCost = goodsCostEdit.getText().toString();
        String realWeight = goodsWeightEdit.getText().toString();

        String remarkStr = remarkText.getText().toString();
        String remark = remarkStr.equals(getString(R.string.take_express_input_remark)) ? "" : remarkStr;
        String itemRemark = goodsTypeTitleView.getTag(R.id.item_reamrk).toString();
        String itemType = goodsTypeTitleView.getTag(R.id.item_reamrk_type).toString();
        // Same rule as the print path: the agreement id is sent only while the switch is on and a
        // customer is chosen.
        String prorokeId = agreementChecked && selectedAgreement != null ? selectedAgreement.id : null;
        String insurancePrice = incrementBean == null ? null : incrementBean.getInsurancePrice();
        String insuranceInputPrice = incrementBean == null ? null : incrementBean.getInsuranceInputPrice();
        String typePri = incrementBean == null ? null : incrementBean.getTypePri();
        String typeZcw = incrementBean == null ? null : incrementBean.getTypeZcw();
        boolean validateFields = validateOrderForm(name, phone, address, mDetailArea, cityName, procName, rName, rPhone, rAddrStr, receiverMDetailArea, rCityName, rProcName, realWeight);
        if (validateFields) {
            return;
        }
        if (itemType.equals("8")) {
            itemRemark = StringUtils.isEmpty(otherGoodsName) ? "" : otherGoodsName;
        }
        ResponseCallback2 callback = new ResponseCallback2<MailOrderPcReq, MailOrderPcRes>(activity) {

            @Override
            public boolean isShowLoading() {
                return true;
            }

            @Override
            public void onErrorMsg(MailOrderPcReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(MailOrderPcReq request, MailOrderPcRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(MailOrderPcReq request, MailOrderPcRes response) {
                MailOrderPcRes.Response mailOrderPcRes = response.getBody();
                if (mailOrderPcRes == null) {
                    ToastUtils.show("");
                    return;
                }

                if (mailOrderPcRes.isResult()) {
                    if (mailOrderPcRes.getCode() == 0) {
                        MailOrderPcRes.Response.Data data = mailOrderPcRes.getData();

                        if (request.getData().getItemType() == 8) {
                            if (!StringUtils.isEmpty(request.getData().getItemRemark())) {
                                SendTipInputDialog.saveCacheWord(request.getData().getItemRemark());
                            }

                        }

                        // Reset and finish wait for the tip's dismissal, which happens after 3
                        // seconds or earlier if the user closes it.
                        if (data != null && data.isResult()) {
                            CopyOrderActivity.this.showAutoDismissTip(from + BaseApplication.getApplication().getString(R.string.order_have_save_to_unprinted_list), () -> {
                                CopyOrderActivity.this.resetForm();
                                CopyOrderActivity.this.finish();
                            });
                        }

                    } else {
                        ToastUtils.show(StringUtils.isEmpty(mailOrderPcRes.getMessage()) ? "" : mailOrderPcRes.getMessage());
                    }
                } else {
                    ToastUtils.show(StringUtils.isEmpty(mailOrderPcRes.getMessage()) ? "" : mailOrderPcRes.getMessage());
                }
            }
        };
        String typeInsuredString = incrementBean != null && !StringUtils.isEmpty(incrementBean.getInsurancePrice()) ? "INSURED" : null;
        TakeExpressManager.takeExpressPlaceOrderPc(callback, realCost, itemRemark, Integer.parseInt(itemType), realWeight, rAddrStr, rCityId, rCityName, rCountryId, rCountryName, rProId, rProcName, rName, rPhone, remark, "",
                "", "", address, cityId, cityName, countryId, countryName, proId, procName, name, phone, "", "7", "",
                prorokeId, typeInsuredString, insuranceInputPrice, insurancePrice, getPic1Url(), getPic2Url(), typePri, typeZcw
        );
    }

    // 重量
    private void onWeightReduceClick(View view) {
        // Exactly "0.1" cannot go lower. Other small values go through adjustWeight and then
        // weightWatcher's floor.
        if (!StringUtils.isEmpty(goodsWeightEdit.getText().toString()) && goodsWeightEdit.getText().toString().equals("0.1")) {
            ToastUtils.show(getString(R.string.good_weight_is_not_zero));
            return;
        }
        String value = adjustWeight(goodsWeightEdit.getText().toString(), -1);
        goodsWeightEdit.setText(value);
        goodsWeightEdit.setSelection(StringUtils.isEmpty(goodsWeightEdit.getText().toString()) ? 0 : goodsWeightEdit.getText().toString().length());
    }

    /**
     * Adds delta to the weight and clamps the result to 0–60, using "1.0" when the text is empty.
     * The scale of the input is kept: "59.5" + 1 gives 60.5, which clamps to "60"; an empty box +
     * 1 gives "2.0".
     */
    private String adjustWeight(String weightStr, int delta) {
        String base = StringUtils.isEmpty(weightStr) ? "1.0" : weightStr;
        BigDecimal weight = new BigDecimal(base);
        weight = weight.add(new BigDecimal(delta));
        if (weight.compareTo(new BigDecimal(0)) < 0) {
            weight = new BigDecimal(0);
        }
        if (weight.compareTo(new BigDecimal(60)) > 0) {
            weight = new BigDecimal(60);
        }
        return String.valueOf(weight);
    }

    /**
     * "60" + 1 gives 61, which adjustWeight clamps back to "60".
     */
    private void onWeightAddClick(View view) {
        String value = adjustWeight(goodsWeightEdit.getText().toString(), 1);
        goodsWeightEdit.setText(value);
        goodsWeightEdit.setSelection(StringUtils.isEmpty(goodsWeightEdit.getText().toString()) ? 0 : goodsWeightEdit.getText().toString().length());
    }

    private void loadOrderDetail(String orderId) {
        TakeExpressManager.getDetailById(takeExpressDetailCallback, orderId);
    }

    /**
     * Fills the form from the source order. Sender and receiver tags are set one by one, so the id
     * and mask-phone tags keep the empty values from initData. weightWatcher is attached last, so
     * loading the order weight does not trigger a freight query.
     */
    private ResponseCallback2 takeExpressDetailCallback = new ResponseCallback2<GetTakeExpressDetailReq, GetTakeExpressDetailRes>(activity) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onErrorMsg(GetTakeExpressDetailReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(GetTakeExpressDetailReq request, GetTakeExpressDetailRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(GetTakeExpressDetailReq request, GetTakeExpressDetailRes response) {
            GetTakeExpressDetailRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("");
                return;
            }
            if (body.isResult()) {
                if (body.getCode() == 0) {
                    GetTakeExpressListRes.Response.ListBean data = body.getData();
                    // 填充数据
                    // 寄件人
                    senderNameView.setText(data.getSenderName());
                    senderNameView.setTag(data.getSenderName());
                    senderPhoneView.setText(data.getSenderPhone());
                    // The county name goes through nullToEmpty so a missing county adds nothing to
                    // the display text. The other parts are joined as they are.
                    senderAddressView.setText(data.getSenderProvinceName() + data.getSenderCityName() + StringUtils.nullToEmpty(data.getSenderCountyName()) + data.getSenderAddress());
                    senderAddressView.setTag(R.id.address, data.getSenderAddress());
                    senderAddressView.setTag(R.id.city_id, data.getSenderCity());
                    senderAddressView.setTag(R.id.city_name, data.getSenderCityName());
                    senderAddressView.setTag(R.id.country_id, data.getSenderCounty());
                    senderAddressView.setTag(R.id.country_name, data.getSenderCountyName());
                    senderAddressView.setTag(R.id.province_id, data.getSenderProvince());
                    senderAddressView.setTag(R.id.province_name, data.getSenderProvinceName());
                    // 收件人
                    receiverNameView.setText(data.getReceiverName());
                    receiverNameView.setTag(data.getReceiverName());
                    receiverPhoneView.setText(data.getReceiverPhone());
                    receiverAddressView.setText(data.getReceiverProvinceName() + data.getReceiverCityName() + StringUtils.nullToEmpty(data.getReceiverCountyName()) + data.getReceiverAddress());
                    receiverAddressView.setTag(R.id.address, data.getReceiverAddress());
                    receiverAddressView.setTag(R.id.city_id, data.getReceiverCity());
                    receiverAddressView.setTag(R.id.city_name, data.getReceiverCityName());
                    receiverAddressView.setTag(R.id.country_id, data.getReceiverCounty());
                    receiverAddressView.setTag(R.id.country_name, data.getReceiverCountyName());
                    receiverAddressView.setTag(R.id.province_id, data.getReceiverProvince());
                    receiverAddressView.setTag(R.id.province_name, data.getReceiverProvinceName());
                    // 寄件费用
                    goodsCostEdit.setText(data.getRealCost());
                    // The remark is shown exactly as stored, including when it is empty.
                    goodsWeightEdit.setText(data.getRealWeight());
                    remarkText.setText(data.getRemark());
                    if (!StringUtils.isEmpty(data.getRemark())) {
                        // The stored remark is split on commas and each piece is sorted into the
                        // preset flags or the free-text tag. All tags are reset first so nothing
                        // from earlier survives, and if several pieces go to free text, the last
                        // one wins.
                        String[] remarks = data.getRemark().split(",");
                        remarkTagView.setTag(R.id.remark_1, "0");
                        remarkTagView.setTag(R.id.remark_2, "0");
                        remarkTagView.setTag(R.id.remark_3, "0");
                        remarkTagView.setTag(R.id.remark_4, "");
                        if (remarks.length > 0) {
                            for (String s : remarks) {
                                if ("".contains(s)) {
                                    remarkTagView.setTag(R.id.remark_1, "1");
                                } else if ("".equals(s)) {
                                    remarkTagView.setTag(R.id.remark_2, "1");
                                } else if ("".equals(s)) {
                                    remarkTagView.setTag(R.id.remark_3, "1");
                                } else {
                                    remarkTagView.setTag(R.id.remark_4, s);
                                }
                            }
                        }
                    }
                    goodsTypeTitleView.setTag(R.id.item_reamrk, data.getItemRemark());
                    // The type code comes straight from the order, while the highlighted slot
                    // comes from the remark name. getGoodsTypeIndex sends unknown or null names to
                    // slot 8.
                    goodsTypeTitleView.setTag(R.id.item_reamrk_type, data.getItemType());
                    int goodsIndex = getGoodsTypeIndex(data.getItemRemark());
                    selectGoodsType(goodsIndex);
                    // Slot 8 shows the order's remark as its custom name, so submitting again
                    // sends the same remark.
                    if (goodsIndex == 8) {
                        otherGoodsName = data.getItemRemark();
                        goodsTypeViews[8].setText(data.getItemRemark());
                    }

                    // Values already returned by IncrementActivity are not overwritten by the
                    // loaded order.
                    if (incrementBean == null) {
                        incrementBean = new IncrementBean();
                        incrementBean.setTypeZcw(data.getTypeZcw());
                        incrementBean.setTypePri(data.getTypePri());
                        incrementBean.setInsurancePrice(data.getPriceInsured());
                        incrementBean.setInsuranceInputPrice(data.getValueInsured());
                    }

                    refreshInsuranceView();

                    // With a sender phone, the real-name badge is filled in from the server.
                    // Without one the badge stays hidden and validation will ask for the phone.
                    if (!StringUtils.isEmpty(data.getSenderPhone())) {
                        checkRealNameState(data.getSenderPhone());
                    }
                    goodsWeightEdit.addTextChangedListener(weightWatcher);
                } else {
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "" : body.getMessage());
                }
            } else {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "" : body.getMessage());
            }
        }
    };

    private void onGoodsTypeTipClick(View view) {
        if (ClickUtil.isFastClick(2000)) {
            return;
        }
        // A tap opens the dialog with the list for an empty key. Taps within 2 s of the last are
        // ignored.
        queryContraband(true, "");
    }

    /**
     * The name, address and edit icons for one side all open the same editor with identical
     * extras.
     */
    private void onSenderNameClick(View view) {
        openSenderInfo();
    }

    private void onReceiverNameClick(View view) {
        openReceiverInfo();
    }

    private void onSenderAddressClick(View view) {
        openSenderInfo();
    }

    private void onReceiverAddressClick(View view) {
        openReceiverInfo();
    }

    private void onSenderEditClick(View view) {
        openSenderInfo();
    }

    private void onReceiverEditClick(View view) {
        openReceiverInfo();
    }

    /**
     * Current remark tags seed the dialog so it reopens with the last confirmed choices.
     */
    private void onRemarkClick(View view) {
        showRemarkDialog(remarkTagView.getTag(R.id.remark_1).toString(), remarkTagView.getTag(R.id.remark_2).toString(), remarkTagView.getTag(R.id.remark_3).toString(), remarkTagView.getTag(R.id.remark_4).toString());
    }

    private void onInsuranceArrowClick(View view) {
        // The flag passed on is true only when both cities are chosen. The current goods name and
        // options are passed along too, and the result returns through requestCode 9019.
        boolean checked = StringUtils.isEmpty(senderAddressView.getTag(R.id.city_id).toString()) || StringUtils.isEmpty(receiverAddressView.getTag(R.id.city_id).toString()) ? false : true;
        IncrementActivity.launch(CopyOrderActivity.this, goodsTypeTitleView.getTag(R.id.item_reamrk).toString(), incrementBean, checked);
    }

    private void onInsuranceCostClick(View view) {
        boolean checked = StringUtils.isEmpty(senderAddressView.getTag(R.id.city_id).toString()) || StringUtils.isEmpty(receiverAddressView.getTag(R.id.city_id).toString()) ? false : true;
        IncrementActivity.launch(CopyOrderActivity.this, goodsTypeTitleView.getTag(R.id.item_reamrk).toString(), incrementBean, checked);
    }

    /**
     * Every picture entry point opens the same picker with the current list. The result arrives as
     * requestCode 909.
     */
    private void onAddPicArrowClick(View view) {
        SendCheckInsightActivity.launch(this, insightPics, null);
    }

    private void onPic1Click(View view) {
        SendCheckInsightActivity.launch(this, insightPics, null);
    }

    private void onPic2Click(View view) {
        SendCheckInsightActivity.launch(this, insightPics, null);
    }

    private void onRealNameClick(View view) {
        goToCheckIdentification();
    }

    private void onOtherNumClick(View view) {
        SendCheckInsightActivity.launch(this, insightPics, null);
    }

    // 加载显示相关
    /**
     * 刷新总价
     */
    private void refreshTotalPay() {
        if (incrementBean == null || StringUtils.isEmpty(incrementBean.getInsurancePrice())) {
            totalPayLayout.setVisibility(View.GONE);
            return;
        }
        // A cost that is empty or compares equal to zero hides the row, so "0" and "0.0" behave
        // alike.
        if (goodsCostEdit.getText() == null || goodsCostEdit.getText().length() == 0) {
            totalPayLayout.setVisibility(View.GONE);
            return;
        }

        if (new BigDecimal(goodsCostEdit.getText().toString()).compareTo(BigDecimal.ZERO) == 0) {
            totalPayLayout.setVisibility(View.GONE);
            return;
        }
        totalPayLayout.setVisibility(View.VISIBLE);
        String totalPay = new BigDecimal(goodsCostEdit.getText().toString()).add(new BigDecimal(incrementBean.getInsurancePrice())).toString();
        totalPayText.setText(totalPay + "");
        checkOrderText.setOnClickListener(view -> {
            onInsuranceDetailClick(view);
        });
    }

    private void onInsuranceDetailClick(View view) {
        showInsuranceDialog();
    }

    /**
     * Builds a new bottom dialog at full width and two thirds of the screen height, and replaces
     * the dialog, title and adapter fields that later searches update.
     */
    private void showContrabandDialog(List<GetContrabandByKeyRes.Response.Data> list) {
        contrabandDialog = new Dialog(activity, R.style.BottomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_contraband,
                null);
        contrabandDialog.setContentView(view);
        //设置dialog的宽度为当前手机屏幕的宽度
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        view.setLayoutParams(layoutParams);
        contrabandDialog.getWindow().setGravity(Gravity.BOTTOM);
        contrabandDialog.show();
        EditText editText = (EditText) view.findViewById(R.id.edt_contraband_search);
        contrabandTitleView = (TextView) view.findViewById(R.id.tv_contraband_list_title);
        contrabandTitleView.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_contraband_list);
        contrabandAdapter = new ContrabandListAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(contrabandAdapter);
        contrabandAdapter.setItems(list);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_contraband_top_cancel);
        TextView commitView = (TextView) view.findViewById(R.id.tv_contraband_top_ensure);
        cancelView.setOnClickListener(v -> {
            onContrabandCancel(v);
        });
        commitView.setOnClickListener(v -> {
            onContrabandConfirm(v);
        });
        // Search text is debounced by 1 second and the first debounced value is skipped; each
        // later value queries by key on the main thread. Subscriptions collect in contrabandSearch
        // until onDestroy.
        RxTextView.textChanges(editText).debounce(1, TimeUnit.SECONDS).skip(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new TrackedObserver<CharSequence>(contrabandSearch) {
            @Override
            public void onNext(CharSequence charSequence) {
                String key = charSequence.toString();
                queryContraband(false, key);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Cancel and confirm both just close the dialog; neither reads the list.
     */
    private void onContrabandCancel(View view) {
        contrabandDialog.dismiss();
    }

    private void onContrabandConfirm(View view) {
        contrabandDialog.dismiss();
    }

    /**
     * With isShow the result opens a new dialog. Without it, the result refreshes the open
     * dialog's list, and an empty list hides the title and shows a toast.
     */
    private void queryContraband(boolean isShow, String key) {
        TakeExpressManager.getContrabandInfoByKey(new ResponseCallback2<GetContrabandByKeyReq, GetContrabandByKeyRes>(activity) {
            @Override
            public void onErrorMsg(GetContrabandByKeyReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(GetContrabandByKeyReq request, GetContrabandByKeyRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(GetContrabandByKeyReq request, GetContrabandByKeyRes response) {
                GetContrabandByKeyRes.Response body = response.getBody();
                if (body == null) {
                    ToastUtils.show("");
                    return;
                }

                if (body.isResult()) {
                    List<GetContrabandByKeyRes.Response.Data> list = body.getData();
                    if (isShow) {
                        showContrabandDialog(list);
                    } else {
                        if (contrabandDialog.isShowing()) {
                            contrabandAdapter.setItems(list);
                            contrabandAdapter.notifyDataSetChanged();
                            if (contrabandAdapter.getItemCount() == 0) {
                                contrabandTitleView.setVisibility(View.GONE);
                                ToastUtils.show(activity.getString(R.string.contraband_search_is_null_tip));
                            } else {
                                contrabandTitleView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "" : body.getMessage());
                }
            }
        }, key);
    }

    // 类型模块
    private void onGoodsTypeClick(int i, View view) {
        // Slot 8 asks for a custom name instead of selecting at once.
        if (i == 8) {
            showGoodsTypeDialog();
            return;
        }
        // Changing the type clears the insurance price, so a confirmation dialog is shown first
        // whenever one is set. Cancelling leaves the old type.
        if (incrementBean != null && !StringUtils.isEmpty(incrementBean.getInsurancePrice())) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(CopyOrderActivity.this)
                    .content("")
                    .negativeText(R.string.send_order_dialog_cancel)
                    .positiveText(R.string.send_order_dialog_commit)
                    .onPositive((dialog, which) -> {
                        onGoodsTypeConfirmed(i, dialog, which);
                    })
                    .show();
            return;
        }
        selectGoodsType(i);
        // The remark and type code both come from the button's text, so they always follow what
        // the slot shows.
        goodsTypeTitleView.setTag(R.id.item_reamrk, goodsTypeViews[i].getText().toString());
        goodsTypeTitleView.setTag(R.id.item_reamrk_type, getGoodsTypeCode(goodsTypeViews[i].getText().toString()));
    }

    private void onGoodsTypeConfirmed(int i, com.afollestad.materialdialogs.MaterialDialog dialog, DialogAction which) {
        selectGoodsType(i);
        goodsTypeTitleView.setTag(R.id.item_reamrk, goodsTypeViews[i].getText().toString());
        goodsTypeTitleView.setTag(R.id.item_reamrk_type, getGoodsTypeCode(goodsTypeViews[i].getText().toString()));
        // Only the insurance value and price are cleared. The increment flag stays "1" while a pri
        // or zcw option remains, and becomes null otherwise.
        incrementBean.setInsuranceInputPrice(null);
        incrementBean.setInsurancePrice(null);
        incrementBean.setIsIncrement(!StringUtils.isEmpty(incrementBean.getTypePri()) || !StringUtils.isEmpty(incrementBean.getTypeZcw()) ? "1" : null);
        refreshInsuranceView();
    }

    /**
     * Exactly one slot is highlighted. An index outside 0–8 leaves all of them unselected.
     */
    private void selectGoodsType(int i) {
        for (int j = 0; j < 9; j++) {
            goodsTypeViews[j].setSelected(i == j);
            goodsTypeViews[j].setTextColor(i == j ? ContextCompat.getColor(activity, R.color.text_black_2) : ContextCompat.getColor(activity, R.color.color_gray_65));
        }
    }

    private void setCustomGoodsType(String goodsType) {
        // Null is taken as a cancelled dialog and changes nothing.
        if (goodsType == null) {
            return;
        }
        if (incrementBean != null && !StringUtils.isEmpty(incrementBean.getInsurancePrice())) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(CopyOrderActivity.this)
                    .content("")
                    .negativeText(R.string.send_order_dialog_cancel)
                    .positiveText(R.string.send_order_dialog_commit)
                    .onPositive((dialog, which) -> {
                        applyCustomGoodsType(goodsType, dialog, which);
                    })
                    .show();
            return;
        }
        // Without insurance the custom name is applied at once. The code lookup falls to "8" for
        // any name outside the fixed list.
        otherGoodsName = goodsType;
        selectGoodsType(8);
        goodsTypeViews[8].setText(goodsType);
        goodsTypeTitleView.setTag(R.id.item_reamrk, goodsTypeViews[8].getText().toString());
        goodsTypeTitleView.setTag(R.id.item_reamrk_type, getGoodsTypeCode(goodsTypeViews[8].getText().toString()));
    }

    /**
     * Confirmed version of setCustomGoodsType. It applies the name and then clears the insurance
     * fields as onGoodsTypeConfirmed does.
     */
    private void applyCustomGoodsType(String goodsType, com.afollestad.materialdialogs.MaterialDialog dialog, DialogAction which) {
        otherGoodsName = goodsType;
        selectGoodsType(8);
        goodsTypeViews[8].setText(goodsType);
        goodsTypeTitleView.setTag(R.id.item_reamrk, goodsTypeViews[8].getText().toString());
        goodsTypeTitleView.setTag(R.id.item_reamrk_type, getGoodsTypeCode(goodsTypeViews[8].getText().toString()));
        incrementBean.setInsuranceInputPrice(null);
        incrementBean.setInsurancePrice(null);
        incrementBean.setIsIncrement(!StringUtils.isEmpty(incrementBean.getTypePri()) || !StringUtils.isEmpty(incrementBean.getTypeZcw()) ? "1" : null);
        refreshInsuranceView();
    }

    /**
     * 类型code
     */
    private String getGoodsTypeCode(String itemRemark) {
        switch (itemRemark) {
            case "文件":
                return "0";
            case "电子产品":
                return "1";
            case "服饰":
                return "2";
            case "化妆品":
                return "3";
            case "食品":
                return "5";
            case "药品":
                return "6";
            case "生活用品":
                return "7";
            case "易碎品":
                return "4";
            case "其他":
                return "8";
        }
        return "8";
    }

    /*
     * 类型下标
     * */
    private int getGoodsTypeIndex(String itemRemark) {
        if (itemRemark == null) {
            return 8;
        }
        switch (itemRemark) {
            case "生活用品":
                return 0;
            case "服饰":
                return 1;
            case "文件":
                return 2;
            case "食品":
                return 3;
            case "化妆品":
                return 5;
            case "药品":
                return 6;
            case "易碎品":
                return 7;
            case "电子产品":
                return 4;
            case "其他":
                return 8;
        }
        return 8;
    }

    // 协议用户模块
    private void onAgreementSwitchClick(View view) {
        // Turning the switch off also forgets the customer. Turning it on only opens the picker;
        // the switch changes state once a customer is picked.
        if (agreementChecked) {
            agreementChecked = !agreementChecked;
            selectedAgreement = null;
            refreshAgreementView();
        } else {
            showAgreementPicker();
        }
    }

    /**
     * 显示打印机信息
     */
    private void refreshPrinterStatus() {
        boolean enableBluetooth = ShelfNumberHelper.isBluetoothEnabled();
        if (enableBluetooth) {
            boolean isConnect = PrinterManager2.getInstance().isConnected();
            if (isConnect) {
                noConnectText.setText(getString(R.string.connected_printer, PreferenceHelper.getInstance().getString("connectBluetoothDeviceName", "")));
                clickToConnectText.setText(getString(R.string.click_reconnect_printer));
            } else {
                noConnectText.setText(getString(R.string.current_printer_not_connect));
                clickToConnectText.setText(getString(R.string.connect_printer));
            }
        } else {
            noConnectText.setText(getString(R.string.current_printer_not_connect));
            clickToConnectText.setText(getString(R.string.connect_printer));
        }
    }

    private void onBluetoothTipClose(View view) {
        bluetoothLayout.setVisibility(View.GONE);
    }

    private void onPrinterSettingClick(View view) {
        Intent intent = new Intent(activity, PrinterSettingActivity.class);
        // Opens printer settings with printTag 3.
        intent.putExtra("printTag", 3);
        activity.startActivity(intent);
    }

    /**
     * Centered one-button dialog used by validateOrderForm to explain which field is missing.
     */
    private void showTip(String message) {
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tip,
                null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        TextView textView = (TextView) view.findViewById(R.id.tv_tip_content);
        textView.setText(message);
        TextView okText = (TextView) view.findViewById(R.id.tv_tip_ok);
        okText.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Applies an address picked in the editor to the side given by the event type, then runs the
     * branch check. Freight is queried once the other side also has a city. Only a sender update
     * checks real-name status.
     */
    private void handleAddressEvent(PeopleAddressInfoEvent addressInfo) {
        switch (addressInfo.getType()) {
            case "0":
                senderNameView.setText(addressInfo.getName());
                senderNameView.setTag(addressInfo.getName());
                senderPhoneView.setText(addressInfo.getPhone());
                // Display text is built from the four parts directly; a null part would appear as
                // "null".
                senderAddressView.setText(addressInfo.getProvinceName() + addressInfo.getCityName() + addressInfo.getCountryName() + addressInfo.getAddressInfo());
                setSenderTags(addressInfo.getId(), addressInfo.getMaskPhone(), addressInfo.getProvinceName(), addressInfo.getProvince(), addressInfo.getCityName(), addressInfo.getCity(), addressInfo.getCountryName(), addressInfo.getCountry(), addressInfo.getAddressInfo());
                checkAddressChanged();
                if (!StringUtils.isEmpty(receiverAddressView.getTag(R.id.city_id).toString())) {
                    String weight = StringUtils.isEmpty(goodsWeightEdit.getText().toString()) ? "0" : goodsWeightEdit.getText().toString();
                    queryFreight(addressInfo.getCityName(), addressInfo.getCity(), receiverAddressView.getTag(R.id.city_name).toString(), receiverAddressView.getTag(R.id.city_id).toString(), weight);
                }
                if (!StringUtils.isEmpty(addressInfo.getPhone())) {
                    checkRealNameState(addressInfo.getPhone());
                }

                break;
            case "1":
                receiverNameView.setText(addressInfo.getName());
                receiverNameView.setTag(addressInfo.getName());
                receiverPhoneView.setText(addressInfo.getPhone());
                receiverAddressView.setText(addressInfo.getProvinceName() + addressInfo.getCityName() + addressInfo.getCountryName() + addressInfo.getAddressInfo());
                setReceiverTags(addressInfo.getId(), addressInfo.getMaskPhone(), addressInfo.getProvinceName(), addressInfo.getProvince(), addressInfo.getCityName(), addressInfo.getCity(), addressInfo.getCountryName(), addressInfo.getCountry(), addressInfo.getAddressInfo());
                checkAddressChanged();
                if (!StringUtils.isEmpty(senderAddressView.getTag(R.id.city_id).toString())) {
                    String weight = StringUtils.isEmpty(goodsWeightEdit.getText().toString()) ? "0" : goodsWeightEdit.getText().toString();
                    queryFreight(senderAddressView.getTag(R.id.city_name).toString(), senderAddressView.getTag(R.id.city_id).toString(), addressInfo.getCityName(), addressInfo.getCity(), weight);
                }
                break;
        }
    }

    /**
     * Skips the query when the weight has more than one decimal digit. For example, in "1.25" the
     * point is at 1 and 4 − 2 > 1, so nothing is sent; "1.2" passes. The server's total fee is
     * written into the cost field, which updates the total through its watcher.
     */
    private void queryFreight(String senderCityName, String city, String receiverCityName, String receiverCity, String weight) {
        int pointIndex = weight.indexOf(".");

        if (pointIndex >= 0) {
            if (weight.length() - 2 > pointIndex) {
                return;
            }
        }
        boolean insure3C = false;
        if (incrementBean == null) {
            insure3C = false;
        } else {
            insure3C = "".equals(incrementBean.getTypeZcw());
        }

        TakeExpressManager.queryFreight(new ResponseCallback2<QueryFreightReq, QueryFreightRes>() {
            @Override
            public void onErrorMsg(QueryFreightReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(QueryFreightReq request, QueryFreightRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(QueryFreightReq request, QueryFreightRes response) {
                QueryFreightRes.Response body = response.getBody();
                // A missing body is ignored without a message, so the cost field keeps its old
                // value.
                if (body == null) {
                    return;
                }

                if (body.isResult()) {
                    QueryFreightRes.Response.Data data = body.getData();
                    if (data != null) {
                        goodsCostEdit.setText(String.valueOf(data.getTotalFee()));
                    }
                } else {
                    String message = body.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message) ? "" : message);
                }

            }
        }, senderCityName, city, receiverCityName, receiverCity, weight, insure3C);
    }

    /**
     * Asks the server whether the phone is verified and always reveals the badge. Any failure
     * marks it unverified, so validateOrderForm will then route to identification.
     */
    private void checkRealNameState(String phone) {
        TakeExpressManager.checkRealNameState(new ResponseCallback2<SaveRealNameByPhoneReq, SaveRealNameByPhoneRes>(activity) {
            @Override
            public void onErrorMsg(SaveRealNameByPhoneReq request) {
                super.onErrorMsg(request);
            }

            @Override
            public void onFalseMsg(SaveRealNameByPhoneReq request, SaveRealNameByPhoneRes response) {
                super.onFalseMsg(request, response);
            }

            @Override
            public void onTrueMsg(SaveRealNameByPhoneReq request, SaveRealNameByPhoneRes response) {
                SaveRealNameByPhoneRes.Response body = response.getBody();
                if (body == null) {
                    return;
                }
                if (body.isResult()) {
                    SaveRealNameByPhoneRes.Response.Data data = body.getData();
                    realNameIcon.setVisibility(View.VISIBLE);
                    if (data != null) {
                        realNameIcon.setSelected(data.isRealAuth());
                    } else {
                        realNameIcon.setSelected(false);
                    }
                } else {
                    String message = body.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(message) ? "" : message);
                    realNameIcon.setVisibility(View.VISIBLE);
                    realNameIcon.setSelected(false);
                }
            }
        }, phone);
    }

    /**
     * Empty paths become "". Absolute http/https URLs are kept. Anything else is treated as a
     * stored path and appended as the photoPath query of a fixed picture-service address.
     */
    private String buildPicUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else {
            return "http://img.example:32367/lookMarket/look/picture?photoPath=" + url;
        }
    }

    /**
     * Resets both cards to hidden with the placeholder shown, then fills up to two cards. A local
     * file path takes priority over the remote URL when loading each picture.
     */
    private void refreshPicViews() {
        picCard1.setVisibility(View.GONE);
        picCard2.setVisibility(View.GONE);
        otherNumText.setVisibility(View.VISIBLE);

        if (insightPics == null || insightPics.isEmpty()) {
            return;
        }
        picCard1.setVisibility(View.VISIBLE);
        otherNumText.setVisibility(View.GONE);
        SendCheckInsightPicBean pic1 = insightPics.get(0);
        if (pic1.imgPath == null) {
            Glide.with(this)
                    .load(buildPicUrl(pic1.url))
                    .transform(new RoundedCorners(10))
                    .into(pic1View);
        } else {
            Glide.with(this)
                    .load(new File(pic1.imgPath))
                    .transform(new RoundedCorners(10))
                    .into(pic1View);
        }

        if (insightPics.size() < 2) {
            return;
        }

        picCard2.setVisibility(View.VISIBLE);
        SendCheckInsightPicBean pic2 = insightPics.get(1);
        if (pic2.imgPath == null) {
            Glide.with(this)
                    .load(buildPicUrl(pic2.url))
                    .transform(new RoundedCorners(10))
                    .into(pic2View);
        } else {
            Glide.with(this)
                    .load(new File(pic2.imgPath))
                    .transform(new RoundedCorners(10))
                    .into(pic2View);
        }
    }


    /**
     * The entry point for this screen: the order id put here is read back in initData as
     * "orderid".
     */
    public static void launch(Context context, String orderId) {
        Intent intent = new Intent(context, CopyOrderActivity.class);
        intent.putExtra("orderid", orderId);
        context.startActivity(intent);
    }

    /**
     * Only the uploaded URL is sent; a picture that has just a local path gives whatever url field
     * it carries.
     */
    private String getPic1Url() {
        if (insightPics == null || insightPics.isEmpty()) {
            return null;
        }
        return insightPics.get(0).url;
    }

    private String getPic2Url() {
        if (insightPics == null || insightPics.size() < 2) {
            return null;
        }
        return insightPics.get(1).url;
    }

    /**
     * Centered tip that closes itself after 3000 ms. The callback runs from the dismiss listener,
     * so it fires whether the timer or the user closes the tip. The timer cancels itself after its
     * one run.
     */
    private void showAutoDismissTip(String msg, CreateOrderFragment.DismissCallback callback) {
        Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tip3,
                null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        TextView tip = (TextView) view.findViewById(R.id.tv_tip3_content);
        tip.setText(msg);

        dialog.setOnDismissListener(dialogInterface -> {
            // 处理关闭事件
            if (callback != null)
                callback.onDismiss();
        });

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        }, 3000);
    }

    /**
     * Returns true when the form cannot be submitted, after showing why. Checks run in order:
     * sender fields, receiver fields, real-name status, goods type, then weight must be present,
     * above 0 and at most 60. For example, "0" stops at the zero-weight tip.
     */
    private boolean validateOrderForm(String name, String phone, String address, String mDetailArea,
                                      String cityName, String procName, String rName, String rPhone,
                                      String rAddrStr, String receiverMDetailArea, String rCityName,
                                      String rProcName, String realWeight) {

        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(phone) ||
                StringUtils.isEmpty(mDetailArea) || StringUtils.isEmpty(cityName) ||
                StringUtils.isEmpty(procName)) {
            showTip(getString(R.string.please_perfect_sender_info));
            return true;
        }

        if (StringUtils.isEmpty(rName) || StringUtils.isEmpty(rPhone) ||
                StringUtils.isEmpty(receiverMDetailArea) || StringUtils.isEmpty(rCityName) ||
                StringUtils.isEmpty(rProcName)) {
            showTip(getString(R.string.please_perfect_receiver_info));
            return true;
        }

        // An unverified sender is sent to identification instead of getting a tip, and
        // goToCheckIdentification itself asks for a phone if none is given.
        if (!realNameIcon.isSelected()) {
            goToCheckIdentification();
            return true;
        }

        if (StringUtils.isEmpty(goodsTypeTitleView.getTag(R.id.item_reamrk).toString())) {
            showTip(getString(R.string.please_select_goods_type));
            return true;
        }

        if (StringUtils.isEmpty(realWeight)) {
            showTip(getString(R.string.please_input_goods_weight));
            return true;
        }

        // The weight is parsed as a double here, so a text such as "." would throw rather than
        // show a tip.
        if (Double.parseDouble(realWeight) <= 0) {
            showTip(getString(R.string.goods_weight_is_zero));
            return true;
        }

        if (Double.parseDouble(realWeight) > 60) {
            showTip(getString(R.string.goods_weight_more_than_60));
            return true;
        }
        return false;
    }
}
