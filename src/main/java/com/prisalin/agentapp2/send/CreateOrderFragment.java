/*
 * Builds the send-parcel order form: sender and receiver contacts, goods type, weight, remarks,
 * value-added options, check photos and an optional agreement customer, then saves the order
 * unprinted or submits it for printing. Address parts live in view tags on the two address views,
 * seeded with empty strings in initView and resetForm, so initView must run before any of them is
 * read. Address picks, print retries and real-name results arrive as EventBus events, while
 * value-added and photo results arrive through onActivityResult. Address, weight and option
 * changes re-query freight, which rewrites the cost field and the insured total. Printing checks
 * the balance first and falls back to saving when that check fails.
 */
package com.prisalin.agentapp2.send;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.print.bean.PrintOrderRes;
import com.prisalin.agentapp2.PrintSettingHelper;
import com.prisalin.agentapp2.ShelfNumberHelper;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.function.takeexpress.activity.CheckIdentificationActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.InsuranceContentActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SenderAndReceiverAddressListActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SenderAndReceiverInfoActivity;
import com.prisalin.agentapp2.function.takeexpress.bean.PeopleAddressInfoEvent;
import com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetAgentOrYwyBanlanceRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetContrabandByKeyReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetContrabandByKeyRes;
import com.prisalin.agentapp2.function.takeexpress.net.MailOrderPcReq;
import com.prisalin.agentapp2.function.takeexpress.net.MailOrderPcRes;
import com.prisalin.agentapp2.function.takeexpress.net.QueryFreightReq;
import com.prisalin.agentapp2.function.takeexpress.net.QueryFreightRes;
import com.prisalin.agentapp2.function.takeexpress.net.SaveRealNameByPhoneReq;
import com.prisalin.agentapp2.function.takeexpress.net.SaveRealNameByPhoneRes;
import com.prisalin.agentapp2.function.takeexpress.net.TakeExpressPrintOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.TakeExpressPrintOrderRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.DecimalInputFilter;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.TrackedObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.ContrabandListAdapter;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.DisposableBag;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.RxTextView;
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
 * 寄快递 - 创建订单
 */
public class CreateOrderFragment extends BaseFragment {

    /**
     * Called once the auto-dismiss tip closes, whether its 3000 ms timer closed it or the user
     * did. placeOrder uses it so the form is cleared only after the saved message has been on
     * screen.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Outcome of checkBalanceForPrint. placePrintOrder supplies the implementation: onSuccess goes
     * on to printer selection and submission, and onFailure receives the server message (or an
     * empty one) and saves the order unprinted with that message as the tip prefix.
     */
    public interface BalanceCallback {
        void onFailure(String msg);
        void onSuccess();
    }

    /**
     * A null bundle is replaced by an empty one, so a fragment built here never carries null
     * arguments.
     */
    public static CreateOrderFragment newInstance(Bundle args) {
        CreateOrderFragment fragment = new CreateOrderFragment();
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The name views show the name as text and also keep it as their plain tag. placeOrder,
     * placePrintOrder and openSenderInfo read the tag, not the text, so after resetForm the
     * default placeholder text is not taken as a name; the tag is null then and validation fails.
     */
    private TextView senderNameText;
    private TextView senderPhoneText;
    private TextView senderAddressText;
    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView receiverAddressText;
    /**
     * Nine goods-type chips. A tap on index 8 opens the custom-name dialog instead of selecting
     * directly, and that chip's text is then replaced by the entered name.
     */
    private TextView[] goodsTypeButtons = new TextView[9];

    private AppCompatImageView insuranceArrowIcon;
    private AppCompatTextView checkOrderText;
    /**
     * Its selected state is the sender's real-name flag. checkRealName and the
     * event_check_identification event set it, validateInput blocks submission while it is
     * unselected, and checkIdentification skips the verification screen while it is selected.
     */
    private ImageView realNameIcon;
    private TextView goodsTypeTitle;
    /**
     * Remark state lives only in this view's tags: remark_1 to remark_3 hold "1"/"0" option flags
     * and remark_4 holds free text. showRemarkDialog reads them to prefill its controls, and
     * saveRemark writes them back.
     */
    private TextView remarkView;
    /**
     * Shows either the joined remark or the take_express_input_remark placeholder. placeOrder and
     * placePrintOrder treat text equal to the placeholder as no remark at all.
     */
    private TextView inputRemarkText;
    private TextView otherNumText;
    /**
     * queryFreight writes the freight result here. The same text is sent as both estimated and
     * real cost, and each change recomputes the insured total.
     */
    private EditText goodsCostEdit;
    private EditText goodsWeightEdit;
    private ImageView weightReduceIcon;
    private ImageView weightAddIcon;
    private TextView insuranceCostText;
    private AppCompatTextView agreementNameText;
    private AppCompatImageView agreementSwitchIcon;
    private AppCompatImageView agreementArrowIcon;
    private ConstraintLayout agreementLayout;
    private AgreementUserPopup agreementDialog;
    /**
     * Becomes true only in selectAgreement. It becomes false when the switch is turned off and in
     * resetForm. An agreement id is submitted only when this is true and selectedAgreement is
     * non-null.
     */
    private boolean agreementChecked = false;
    /**
     * Refilled in place by agreementListCallback on every onResume. showAgreementPicker hands this
     * same object to the popup and looks up the selected row's index in it.
     */
    private List<AgreementCustomerListBean> agreementList;
    /**
     * refreshAgreementView clears it when the reloaded list has no entry with the same id.
     */
    private AgreementCustomerListBean selectedAgreement;

    private ImageView addPicArrowIcon;
    private CardView picCard1;
    private CardView picCard2;
    private ImageView pic1View;
    private ImageView pic2View;
    /**
     * Photos returned by the check screen under KEY_PIC_LIST. Only the first two are displayed and
     * submitted as picture1 and picture2.
     */
    private List<SendCheckInsightPicBean> insightPics;

    private ConstraintLayout totalPayLayout;
    private AppCompatTextView totalPayText;
    /**
     * Value-added options returned from IncrementActivity; null means none were chosen. A
     * non-empty insurance price turns on the insured total, the INSURED type on submission and a
     * confirmation step before the goods type can change.
     */
    private IncrementBean increment;
    /**
     * Custom name for goods code "8". It replaces the chip label when submitting and prefills the
     * input dialog.
     */
    private String otherGoodsName;

    private MaterialDialog printTipDialog;// 正在打印的提示dialog
    private Dialog contrabandDialog;//违禁品弹框
    /**
     * Collects the debounced contraband-search subscriptions. Each opening of the contraband
     * dialog adds one, and all of them are disposed in onDestroy.
     */
    private final DisposableBag contrabandSearch = new DisposableBag();
    /**
     * Recreated with each contraband dialog. queryContraband updates it for follow-up searches
     * while that dialog is showing.
     */
    private ContrabandListAdapter contrabandAdapter;
    private TextView contrabandTitleText; //违禁品弹框标题

    /**
     * Applies a custom goods name from the input dialog. When an insurance price is set, the
     * change waits for confirmation, because confirming clears the insurance price and the
     * declared value. Without insurance the name applies at once. Either way chip 8 is highlighted
     * and shows the name. goodsTypeToCode on that text gives "8" unless the name equals one of the
     * fixed labels.
     */
    private void selectOtherGoods(final String goodsRemark) {
        // A null name from the dialog leaves the current selection untouched.
        if (null == goodsRemark) {
            return;
        }
        if (null != increment && !StringUtils.isEmpty(increment.getInsurancePrice())) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext())
                    .content("")
                    .positiveText(R.string.send_order_dialog_commit)
                    .negativeText(R.string.send_order_dialog_cancel)
                    .onPositive((dialog, which) -> {
                        // 确认
                        otherGoodsName = goodsRemark;
                        selectGoodsType(8);
                        goodsTypeButtons[8].setText(goodsRemark);
                        goodsTypeTitle.setTag(R.id.item_reamrk, goodsTypeButtons[8].getText().toString());
                        goodsTypeTitle.setTag(R.id.item_reamrk_type, goodsTypeToCode(goodsTypeButtons[8].getText().toString()));
                        increment.setInsuranceInputPrice(null);
                        increment.setInsurancePrice(null);
                        // Keeps the value-added flag on while another option still applies. For
                        // example, a non-empty typePri with the insurance removed keeps "1", while
                        // empty typePri and typeZcw give null.
                        increment.setIsIncrement(StringUtils.isEmpty(increment.getTypePri()) && StringUtils.isEmpty(increment.getTypeZcw()) ? null : "1");
                        // Redraws the option label and the insured total; the total hides now that
                        // the insurance price is null.
                        refreshInsuranceLabel();
                    })
                    .show();
        } else {
            otherGoodsName = goodsRemark;
            selectGoodsType(8);
            goodsTypeButtons[8].setText(goodsRemark);
            goodsTypeTitle.setTag(R.id.item_reamrk, goodsTypeButtons[8].getText().toString());
            goodsTypeTitle.setTag(R.id.item_reamrk_type, goodsTypeToCode(goodsTypeButtons[8].getText().toString()));
        }
    }

    // 加载插视检查数据
    private void loadInsightPics() {
        // Both cards are hidden and the add prompt is shown first, so a null or empty list leaves
        // only the prompt. One photo shows card 1, and two or more show both cards; extra entries
        // are ignored. A photo with a local imgPath loads from that file, otherwise its url goes
        // through buildPicUrl. Both load through Glide with 10-pixel rounded corners.
        picCard1.setVisibility(View.GONE);
        picCard2.setVisibility(View.GONE);
        otherNumText.setVisibility(View.VISIBLE);
        if (null == insightPics || insightPics.isEmpty()) {
            return;
        }
        picCard1.setVisibility(View.VISIBLE);
        otherNumText.setVisibility(View.GONE);
        final SendCheckInsightPicBean path1 = insightPics.get(0);
        if (path1.imgPath == null)
            Glide.with(this).load(buildPicUrl(path1.url)).transform(new RoundedCorners(10)).into(pic1View);
        else {
            File file = new File(path1.imgPath);
            Glide.with(this).load(file).transform(new RoundedCorners(10)).into(pic1View);
        }

        if (insightPics.size() < 2) {
            return;
        }
        picCard2.setVisibility(View.VISIBLE);
        final SendCheckInsightPicBean path2 = insightPics.get(1);
        if (path2.imgPath == null)
            Glide.with(this).load(buildPicUrl(path2.url)).transform(new RoundedCorners(10)).into(pic2View);
        else {
            File file = new File(path2.imgPath);
            Glide.with(this).load(file).transform(new RoundedCorners(10)).into(pic2View);
        }
    }

    // 加工图片url
    private String buildPicUrl(String path) {
        // Absolute http or https URLs pass through unchanged. Any other non-empty path becomes the
        // photoPath query parameter of a fixed picture-lookup endpoint, and empty input gives an
        // empty string.
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return "http://images.example:32367/lookMarket/look/picture?photoPath=" + path;
        } else {
            return path;
        }
    }

    /**
     * Copies an address chosen on the contact or list screen into the sender views (type "0") or
     * the receiver views (type "1"); other types are ignored. After storing the parts as tags, it
     * checks the route. It then re-queries freight when the opposite side already has a city id,
     * using the current weight or "0" if the field is empty. Only the sender branch looks up the
     * real-name state, matching checkIdentification, which uses the sender phone.
     */
    private void fillAddressFromEvent(PeopleAddressInfoEvent event) {
        switch (event.getType()) {
            case "0":
                senderNameText.setText(event.getName());
                senderNameText.setTag(event.getName());
                senderPhoneText.setText(event.getPhone());
                // The visible address is province, city, county and detail joined together.
                // checkAddressBranch compares these full strings, while the address tag keeps only
                // the detail part.
                senderAddressText.setText(
                        event.getProvinceName() + event.getCityName() + event.getCountryName() + event.getAddressInfo());
                // 设置隐藏值
                setSenderTags(event.getId(), event.getMaskPhone(), event.getProvinceName(), event.getProvince(),
                        event.getCityName(), event.getCity(), event.getCountryName(), event.getCountry(), event.getAddressInfo());
                checkAddressBranch();
                // The receiver's city id tag stays an empty string until a receiver is chosen, so
                // freight is requested only once both ends are known.
                if (!StringUtils.isEmpty(receiverAddressText.getTag(R.id.city_id).toString())) {
                    String weight = goodsWeightEdit.getText().toString();
                    if (StringUtils.isEmpty(weight)) {
                        weight = "0";
                    }
                    queryFreight(event.getCityName(), event.getCity(),
                            receiverAddressText.getTag(R.id.city_name).toString(), receiverAddressText.getTag(R.id.city_id).toString(), weight);
                }
                if (!StringUtils.isEmpty(event.getPhone())) {
                    checkRealName(event.getPhone());
                }
                break;

            case "1":
                receiverNameText.setText(event.getName());
                receiverNameText.setTag(event.getName());
                receiverPhoneText.setText(event.getPhone());
                receiverAddressText.setText(
                        event.getProvinceName() + event.getCityName() + event.getCountryName() + event.getAddressInfo());
                // 设置隐藏值
                setReceiverTags(event.getId(), event.getMaskPhone(), event.getProvinceName(), event.getProvince(),
                        event.getCityName(), event.getCity(), event.getCountryName(), event.getCountry(), event.getAddressInfo());
                checkAddressBranch();
                if (!StringUtils.isEmpty(senderAddressText.getTag(R.id.city_id).toString())) {
                    String weight = goodsWeightEdit.getText().toString();
                    if (StringUtils.isEmpty(weight)) {
                        weight = "0";
                    }
                    queryFreight(senderAddressText.getTag(R.id.city_name).toString(), senderAddressText.getTag(R.id.city_id).toString(),
                            event.getCityName(), event.getCity(), weight);
                }
                break;
        }
    }

    // 对比地址，判断机构
    private void checkAddressBranch() {
        // Asks the server whether the route is served, with the answer handled by
        // addressCheckCallback. It returns early when either detail tag is missing, when both
        // detail tags match, or when both full addresses match. A request goes out only when the
        // two addresses differ in both detail and full text.
        if (null == receiverAddressText.getTag(R.id.address) || null == senderAddressText.getTag(R.id.address)) {
            return;
        }
        String receiver = receiverAddressText.getTag(R.id.address).toString();
        String sender = senderAddressText.getTag(R.id.address).toString();
        if (StringUtils.isEqual(receiver, sender)) {
            return;
        }
        String rawReceiver = receiverAddressText.getText().toString();
        String rawSender = senderAddressText.getText().toString();
        if (StringUtils.isEqual(rawReceiver, rawSender)) {
            return;
        }
        List<AddressCheckReq.Data> dataList = new ArrayList<>();
        AddressCheckReq.Data data = new AddressCheckReq.Data();
        data.setId("1");// 只有一个，传递什么无所谓
        data.setReceiverAddress(rawReceiver);
        data.setSenderAddress(rawSender);
        dataList.add(data);
        TakeExpressManager.checkPrintBranch(addressCheckCallback, dataList);
    }

    // 进行实名认证状态查询，并且修改当前的实名认证图标显示
    private void checkRealName(String phone) {
        // Looks up the real-name state for a sender phone. A failed result shows its message and
        // marks the icon unverified. A successful one selects the icon exactly when
        // data.isRealAuth() is true, and unselects it when data is null. A null body leaves the
        // icon as it was, and transport or false-message cases go to the base callback.
        TakeExpressManager.checkRealNameState(new ResponseCallback2<SaveRealNameByPhoneReq, SaveRealNameByPhoneRes>(mActivity) {
            @Override
            public void onFalseMsg(SaveRealNameByPhoneReq param, SaveRealNameByPhoneRes errorResp) {
                super.onFalseMsg(param, errorResp);
            }

            @Override
            public void onErrorMsg(SaveRealNameByPhoneReq errorRequest) {
                super.onErrorMsg(errorRequest);
            }

            @Override
            public void onTrueMsg(SaveRealNameByPhoneReq param, SaveRealNameByPhoneRes res) {
                SaveRealNameByPhoneRes.Response response = res.getBody();
                if (null == response) {
                    return;
                }
                if (!response.isResult()) {
                    String msg = response.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(msg) ? "" : msg);
                    CreateOrderFragment.this.realNameIcon.setVisibility(View.VISIBLE);
                    CreateOrderFragment.this.realNameIcon.setSelected(false);
                    return;
                }

                SaveRealNameByPhoneRes.Response.Data data = response.getData();
                CreateOrderFragment.this.realNameIcon.setVisibility(View.VISIBLE);
                if (null != data) {
                    CreateOrderFragment.this.realNameIcon.setSelected(data.isRealAuth());
                } else {
                    CreateOrderFragment.this.realNameIcon.setSelected(false);
                }
            }
        }, phone);
    }

    @Override
    protected View createContentView() {
        // The view ids looked up in initView all come from this layout.
        return ToastUtils.inflate(mActivity, R.layout.send_fragment_create_order);
    }

    @Override
    protected void initData() {
        // Registers this fragment's onEvent subscriber; onDestroy holds the matching unregister.
        EventBusUtil.registerSubscriber(this);
    }

    @Override
    protected void initData(Bundle state) {

    }

    @Override
    protected void initView(View rootView) {
        // 初始化寄快递页面各个视图

        // 顶部寄件人收件人姓名电话
        senderNameText = rootView.findViewById(R.id.tv_create_order_1_sender_name);
        receiverNameText = rootView.findViewById(R.id.tv_create_order_1_receiver_name);
        senderPhoneText = rootView.findViewById(R.id.tv_create_order_1_sender_phone);
        receiverPhoneText = rootView.findViewById(R.id.tv_create_order_1_receiver_phone);
        realNameIcon = rootView.findViewById(R.id.iv_create_order_1_real_name);
        agreementLayout = rootView.findViewById(R.id.cl_agreement);
        agreementNameText = rootView.findViewById(R.id.tv_agreement_name);
        agreementSwitchIcon = rootView.findViewById(R.id.iv_switch_agreement);
        agreementArrowIcon = rootView.findViewById(R.id.iv_arrow_agreement);
        insuranceCostText = rootView.findViewById(R.id.tv_insurance_price_cost);
        insuranceArrowIcon = rootView.findViewById(R.id.tv_insurance_price_arrow);
        otherNumText = rootView.findViewById(R.id.tv_create_order_input_goods_type_other_num);
        addPicArrowIcon = rootView.findViewById(R.id.iv_add_pic_arrow);
        picCard1 = rootView.findViewById(R.id.cv_pic_1);
        picCard2 = rootView.findViewById(R.id.cv_pic_2);
        pic1View = rootView.findViewById(R.id.iv_pic1);
        pic2View = rootView.findViewById(R.id.iv_pic2);
        totalPayLayout = rootView.findViewById(R.id.cl_total_pay);
        totalPayText = rootView.findViewById(R.id.tv_total_pay);
        checkOrderText = rootView.findViewById(R.id.tv_check_order);
        // The icon stays hidden until a sender phone has been checked or a verification event
        // arrives.
        realNameIcon.setVisibility(View.GONE);
        realNameIcon.setSelected(false);
        realNameIcon.setOnClickListener(this::onRealNameClick);
        // The prompt text, the arrow and both photo cards all open the same check screen with the
        // current list, so existing photos can be edited from any of them.
        otherNumText.setOnClickListener(this::onGoodsTypeOtherClick);
        addPicArrowIcon.setOnClickListener(this::onInsightClick);
        picCard1.setOnClickListener(this::onInsightPicClick);
        picCard2.setOnClickListener(this::onInsightPic2Click);

        senderNameText.setOnClickListener(this::onSenderInfoClick);
        receiverNameText.setOnClickListener(this::onReceiverInfoClick);
        insuranceCostText.setOnClickListener(this::onInsuranceClick);
        insuranceArrowIcon.setOnClickListener(this::onIncrementClick);

        // 设置发件人收件人地址
        senderAddressText = rootView.findViewById(R.id.tv_create_order_1_sender_address);
        senderAddressText.setOnClickListener(this::onSenderAddressClick);
        receiverAddressText = rootView.findViewById(R.id.tv_create_order_1_receiver_address);
        receiverAddressText.setOnClickListener(this::onRealNameClickAddress);
        // Seeds every address tag with an empty string, because the many getTag(...).toString()
        // calls elsewhere have no null checks. This must come before the weight field is set
        // below, since weightWatcher reads the city id tags.
        setSenderTags("", "", "", "", "", "", "", "", "");
        setReceiverTags("", "", "", "", "", "", "", "", "");
        rootView.findViewById(R.id.tv_create_order_1_send_address_list)
                .setOnClickListener(this::onSenderAddressListClick);
        rootView.findViewById(R.id.tv_create_order_1_receive_address_list)
                .setOnClickListener(this::onReceiverAddressListClick);

        // 物品名称初始化
        goodsTypeTitle = rootView.findViewById(R.id.tv_create_order_2_goods_type_title);
        // The defaults are no goods label and type code "7". validateInput rejects an empty label,
        // so the user still has to tap a chip even though a code is preset.
        goodsTypeTitle.setTag(R.id.item_reamrk, "");
        goodsTypeTitle.setTag(R.id.item_reamrk_type, "7");
        rootView.findViewById(R.id.tv_create_order_2_goods_type_tip).setOnClickListener(this::onGoodsTypeTipClick);
        goodsTypeButtons[0] = rootView.findViewById(R.id.tv_create_order_2_goods_type_1);
        goodsTypeButtons[1] = rootView.findViewById(R.id.tv_create_order_2_goods_type_2);
        goodsTypeButtons[2] = rootView.findViewById(R.id.tv_create_order_2_goods_type_3);
        goodsTypeButtons[3] = rootView.findViewById(R.id.tv_create_order_2_goods_type_4);
        goodsTypeButtons[4] = rootView.findViewById(R.id.tv_create_order_2_goods_type_5);
        goodsTypeButtons[5] = rootView.findViewById(R.id.tv_create_order_2_goods_type_6);
        goodsTypeButtons[6] = rootView.findViewById(R.id.tv_create_order_2_goods_type_7);
        goodsTypeButtons[7] = rootView.findViewById(R.id.tv_create_order_2_goods_type_8);
        goodsTypeButtons[8] = rootView.findViewById(R.id.tv_create_order_2_goods_type_9);
        for (int i = 0; i < goodsTypeButtons.length; i++) {
            // Copies the loop counter into an effectively final local so that each lambda captures
            // its own chip index.
            int index = i;
            goodsTypeButtons[i].setOnClickListener((View.OnClickListener) (v1) -> {
                onGoodsTypeClick(index, v1);
            });
        }

        // 物品重量初始化
        goodsWeightEdit = rootView.findViewById(R.id.edt_create_order_3_goods_weight);
        weightReduceIcon = rootView.findViewById(R.id.iv_create_order_3_goods_weight_reduce);
        weightReduceIcon.setOnClickListener(this::onWeightReduceClick);
        weightAddIcon = rootView.findViewById(R.id.iv_create_order_3_goods_weight_add);
        weightAddIcon.setOnClickListener(this::onWeightAddClick);
        goodsWeightEdit.addTextChangedListener(weightWatcher);
        // Setting the initial weight runs weightWatcher, which sets the plus and minus icons. No
        // freight is requested, because both city ids are still empty.
        goodsWeightEdit.setText("1.0");
        goodsWeightEdit.setSelection(StringUtils.isEmpty(goodsWeightEdit.getText().toString()) ? 0 : goodsWeightEdit.getText().toString().length());

        // 物品备注初始化
        remarkView = rootView.findViewById(R.id.tv_create_order_3_remark);
        // All three remark options start unselected and the free text starts empty, matching what
        // resetForm restores.
        remarkView.setTag(R.id.remark_1, "0");
        remarkView.setTag(R.id.remark_2, "0");
        remarkView.setTag(R.id.remark_3, "0");
        remarkView.setTag(R.id.remark_4, "");
        inputRemarkText = rootView.findViewById(R.id.tv_create_order_3_input_remark);
        inputRemarkText.setOnClickListener(this::onRemarkClick);

        // 底部寄件费用
        goodsCostEdit = rootView.findViewById(R.id.tv_create_order_4_goods_cost);
        // DecimalInputFilter limits what can be typed into the cost field. Each accepted change,
        // including text written by queryFreight, recomputes the insured total.
        InputFilter[] filters = {new DecimalInputFilter()};
        goodsCostEdit.setFilters(filters);
        goodsCostEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshInsuranceTotal();
            }
        });
        rootView.findViewById(R.id.tv_create_order_save).setOnClickListener(this::onSaveClick);
        rootView.findViewById(R.id.tv_create_order_print).setOnClickListener(this::onPrintClick);

        // 寄件协议
        agreementSwitchIcon.setOnClickListener(this::onAgreementSwitchClick);
    }

    // 点击实名认证图标
    @SensorsDataInstrumented
    private void onRealNameClick(View v) {
        checkIdentification();
        // Each click handler here reports the click to the analytics helper on every exit path,
        // early returns included.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 添加插视检查数据
    @SensorsDataInstrumented
    private void onGoodsTypeOtherClick(View v) {
        // onActivityResult reads the returned list under request code 909 and KEY_PIC_LIST, then
        // redraws the thumbnails.
        SendCheckInsightActivity.launch(this, insightPics, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 添加插视检查数据
    @SensorsDataInstrumented
    private void onInsightClick(View v) {
        SendCheckInsightActivity.launch(this, insightPics, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 修改插视检查数据
    @SensorsDataInstrumented
    private void onInsightPicClick(View v) {
        SendCheckInsightActivity.launch(this, insightPics, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 修改插视检查数据
    @SensorsDataInstrumented
    private void onInsightPic2Click(View v) {
        SendCheckInsightActivity.launch(this, insightPics, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 寄件人未实名时跳转实名认证
    private void checkIdentification() {
        // Opens the real-name screen for the sender phone. An empty phone shows a tip instead, and
        // an icon already marked verified means nothing happens. onEvent updates the icon from the
        // event_check_identification event.
        String phone = senderPhoneText.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.please_input_phone_tip));
            return;
        }

        if (realNameIcon.isSelected()) {
            return;
        }

        Intent intent = new Intent(getActivity(), CheckIdentificationActivity.class);
        intent.putExtra("phone", phone);
        mActivity.startActivity(intent);
    }

    // 跳转发件人地址界面
    @SensorsDataInstrumented
    private void onSenderInfoClick(View v) {
        openSenderInfo();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 跳转发件人收件人地址列表
    @SensorsDataInstrumented
    private void onSenderAddressListClick(View v) {
        // SelectedPosition -3 marks requests from this form. onEvent applies an address_info event
        // only when its dataPosition is -3, so picks made for other screens are ignored here.
        Intent intent = new Intent(mActivity, SenderAndReceiverAddressListActivity.class);
        intent.putExtra("Type", "0");
        intent.putExtra("SelectedPosition", -3);
        mActivity.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 跳转发件人地址界面
    @SensorsDataInstrumented
    private void onSenderAddressClick(View v) {
        openSenderInfo();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 跳转发件人地址界面
    private void openSenderInfo() {
        // Opens the contact editor prefilled from the current sender tags. A name equal to the
        // default sender name is sent as empty so the placeholder is not offered as editable text;
        // a null tag (after resetForm) passes through as null. The edited contact comes back
        // through the address_info event with position -3.
        String senderName = senderNameText.getTag() == null ? null : senderNameText.getTag().toString();
        Intent intent = new Intent(mActivity, SenderAndReceiverInfoActivity.class);
        intent.putExtra("Type", "0");
        intent.putExtra("Name", !StringUtils.isEmpty(senderName) && senderName.equals(getString(R.string.sender_name_default)) ? "" : senderName);
        intent.putExtra("Phone", StringUtils.isEmpty(senderPhoneText.getText().toString()) ? "" : senderPhoneText.getText().toString());
        intent.putExtra("Province", senderAddressText.getTag(R.id.province_id).toString());
        intent.putExtra("ProvinceName", senderAddressText.getTag(R.id.province_name).toString());
        intent.putExtra("City", senderAddressText.getTag(R.id.city_id).toString());
        intent.putExtra("CityName", senderAddressText.getTag(R.id.city_name).toString());
        intent.putExtra("Country", senderAddressText.getTag(R.id.country_id).toString());
        intent.putExtra("CountryName", senderAddressText.getTag(R.id.country_name).toString());
        intent.putExtra("Address", senderAddressText.getTag(R.id.address).toString());
        intent.putExtra("MaskPhone", senderAddressText.getTag(R.id.mask_phone).toString());
        intent.putExtra("SelectedPosition", -3);
        mActivity.startActivity(intent);
    }

    // 跳转收件人地址界面
    @SensorsDataInstrumented
    private void onReceiverInfoClick(View v) {
        openReceiverInfo();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 跳转收件人地址界面
    @SensorsDataInstrumented
    private void onRealNameClickAddress(View v) {
        openReceiverInfo();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openReceiverInfo() {
        // Receiver counterpart of openSenderInfo: it uses type "1", compares against the default
        // receiver name, and reads the receiver address tags.
        String receiverName = receiverNameText.getTag() == null ? null : receiverNameText.getTag().toString();
        Intent intent = new Intent(mActivity, SenderAndReceiverInfoActivity.class);
        intent.putExtra("Type", "1");
        intent.putExtra("Name", !StringUtils.isEmpty(receiverName) && receiverName.equals(getString(R.string.receiver_name_default)) ? "" : receiverName);
        intent.putExtra("Phone", StringUtils.isEmpty(receiverPhoneText.getText().toString()) ? "" : receiverPhoneText.getText().toString());
        intent.putExtra("Province", receiverAddressText.getTag(R.id.province_id).toString());
        intent.putExtra("ProvinceName", receiverAddressText.getTag(R.id.province_name).toString());
        intent.putExtra("City", receiverAddressText.getTag(R.id.city_id).toString());
        intent.putExtra("CityName", receiverAddressText.getTag(R.id.city_name).toString());
        intent.putExtra("Country", receiverAddressText.getTag(R.id.country_id).toString());
        intent.putExtra("CountryName", receiverAddressText.getTag(R.id.country_name).toString());
        intent.putExtra("Address", receiverAddressText.getTag(R.id.address).toString());
        intent.putExtra("MaskPhone", receiverAddressText.getTag(R.id.mask_phone).toString());
        intent.putExtra("SelectedPosition", -3);
        mActivity.startActivity(intent);
    }

    // 跳转收件人地址列表界面
    @SensorsDataInstrumented
    private void onReceiverAddressListClick(View v) {
        // Type "1" sends the chosen list entry to the receiver branch of fillAddressFromEvent.
        Intent intent = new Intent(mActivity, SenderAndReceiverAddressListActivity.class);
        intent.putExtra("Type", "1");
        intent.putExtra("SelectedPosition", -3);
        mActivity.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 显示物品类型违禁品提示
    private void showContrabandDialog(List<GetContrabandByKeyRes.Response.Data> datas) {
        // Builds a new bottom sheet around the first contraband results each time it is called.
        // The sheet spans the full screen width and two thirds of the screen height. Its search
        // box feeds queryContraband(false, text), which refreshes this sheet's adapter instead of
        // opening another sheet.
        contrabandDialog = new Dialog(mActivity, R.style.BottomDialog);

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_contraband, null);
        //将布局设置给Dialog
        contrabandDialog.setContentView(contentView);

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        // For example, a 2400-pixel-tall screen gives a sheet 1600 pixels tall.
        params.height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        contentView.setLayoutParams(params);

        //获得window窗口的属性
        Window window = contrabandDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        contrabandDialog.show();

        EditText searchEditText = contentView.findViewById(R.id.edt_contraband_search);
        contrabandTitleText = contentView.findViewById(R.id.tv_contraband_list_title);
        contrabandTitleText.setVisibility(View.VISIBLE);

        RecyclerView contrabandList = contentView.findViewById(R.id.rv_contraband_list);
        contrabandAdapter = new ContrabandListAdapter(mActivity);
        contrabandList.setLayoutManager(new LinearLayoutManager(mActivity));
        contrabandList.setItemAnimator(new DefaultItemAnimator());
        contrabandList.setAdapter(contrabandAdapter);
        contrabandAdapter.setItems(datas);

        TextView topCancel = contentView.findViewById(R.id.tv_contraband_top_cancel);
        TextView topEnsure = contentView.findViewById(R.id.tv_contraband_top_ensure);
        topCancel.setOnClickListener(v -> onContrabandCancelClick(v));
        topEnsure.setOnClickListener(v -> onContrabandEnsureClick(v));

        // 添加防抖
        RxTextView.textChanges(searchEditText)
                .debounce(1, TimeUnit.SECONDS)
                .skip(1)//忽略第一次的空值
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrackedObserver<CharSequence>(contrabandSearch) {
                    // Search text is debounced for one second, and skip(1) drops the box's initial
                    // emission, so a query runs only after typing pauses. The subscription is
                    // tracked in contrabandSearch, and errors are dropped.
                    @Override
                    public void onNext(CharSequence value) {
                        queryContraband(false, value.toString());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    // 违禁品弹框取消点击事件
    @SensorsDataInstrumented
    private void onContrabandCancelClick(View v) {
        contrabandDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 违禁品弹框确定点击事件
    @SensorsDataInstrumented
    private void onContrabandEnsureClick(View v) {
        // Confirm only dismisses, like cancel; no value from this dialog is read back into the
        // form.
        contrabandDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 违禁品类型查询
    private void queryContraband(boolean isFirst, String key) {
        // Queries contraband entries for a keyword. With isFirst set, the results open a new
        // sheet. Otherwise they replace the list in the open sheet, and the title is hidden with a
        // tip when nothing matched. Results that arrive after the sheet has closed are dropped. A
        // null body or a failed result only shows a toast.
        TakeExpressManager.getContrabandInfoByKey(
                new ResponseCallback2<GetContrabandByKeyReq, GetContrabandByKeyRes>(mActivity) {
                    @Override
                    public void onFalseMsg(GetContrabandByKeyReq param, GetContrabandByKeyRes errorResp) {
                        super.onFalseMsg(param, errorResp);
                    }

                    @Override
                    public void onErrorMsg(GetContrabandByKeyReq errorRequest) {
                        super.onErrorMsg(errorRequest);
                    }

                    @Override
                    public void onTrueMsg(GetContrabandByKeyReq param, GetContrabandByKeyRes res) {
                        GetContrabandByKeyRes.Response response = res.getBody();

                        if (null == response) {
                            ToastUtils.show("");
                            return;
                        }

                        if (!response.isResult()) {
                            String msg = response.getMessage();
                            ToastUtils.show(StringUtils.isEmpty(msg) ? "" : msg);
                            return;
                        }

                        List<GetContrabandByKeyRes.Response.Data> data = response.getData();
                        if (isFirst) {
                            showContrabandDialog(data);
                        } else {
                            if (contrabandDialog.isShowing()) {
                                contrabandAdapter.setItems(data);
                                contrabandAdapter.notifyDataSetChanged();
                                if (contrabandAdapter.getItemCount() == 0) {
                                    contrabandTitleText.setVisibility(View.GONE);
                                    ToastUtils.show(CreateOrderFragment.this.mActivity.getString(R.string.contraband_search_is_null_tip));
                                } else {
                                    contrabandTitleText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }, key);
    }

    // 违禁品查询弹框
    @SensorsDataInstrumented
    private void onGoodsTypeTipClick(View v) {
        // The 2000 ms fast-click guard matters because each successful first query creates a new
        // sheet, so a double tap could open two.
        if (ClickUtil.isFastClick(2000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        queryContraband(true, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 选择物品备注
    @SensorsDataInstrumented
    private void onGoodsTypeClick(int index, View v) {
        // 选择 其他
        if (index == 8) {
            // Chip 8 does not select directly; the custom-name dialog calls selectOtherGoods with
            // the entered text. Other chips store their label and its code as tags on
            // goodsTypeTitle. When an insurance price is present they ask for confirmation first,
            // because confirming drops the insurance just as selectOtherGoods does.
            showOtherGoodsDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // 选择 非其他，但果有加保
        if (null != increment && !StringUtils.isEmpty(increment.getInsurancePrice())) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext())
                    .content("")
                    .positiveText(R.string.send_order_dialog_commit)
                    .negativeText(R.string.send_order_dialog_cancel)
                    .onPositive((dialog, which) -> {
                        // 确认
                        selectGoodsType(index);
                        goodsTypeTitle.setTag(R.id.item_reamrk, goodsTypeButtons[index].getText().toString());
                        goodsTypeTitle.setTag(R.id.item_reamrk_type, goodsTypeToCode(goodsTypeButtons[index].getText().toString()));
                        increment.setInsuranceInputPrice(null);
                        increment.setInsurancePrice(null);
                        increment.setIsIncrement(StringUtils.isEmpty(increment.getTypePri()) && StringUtils.isEmpty(increment.getTypeZcw()) ? null : "1");
                        refreshInsuranceLabel();
                    })
                    .show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // 选择 非其他，无加保
        selectGoodsType(index);
        goodsTypeTitle.setTag(R.id.item_reamrk, goodsTypeButtons[index].getText().toString());
        goodsTypeTitle.setTag(R.id.item_reamrk_type, goodsTypeToCode(goodsTypeButtons[index].getText().toString()));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 高亮选中的物品类型
    private void selectGoodsType(int index) {
        // Highlights one chip by selected state and dark text and greys the other eight.
        for (int i = 0; i < 9; i++) {
            goodsTypeButtons[i].setSelected(index == i);
            goodsTypeButtons[i].setTextColor(index == i ? ContextCompat.getColor(mActivity, R.color.text_black_2)
                    : ContextCompat.getColor(mActivity, R.color.color_gray_65));
        }
    }

    private String goodsTypeToCode(String name) {
        // Maps a chip label to the numeric item-type code sent to the server. The eight fixed
        // labels give "0" to "7", and any other text, including a custom name on chip 8, gives
        // "8". Callers parse the code with Integer.parseInt, and code "8" makes them send
        // otherGoodsName instead of the label.
        switch (name) {
            case "文件":
                return "0";
            case "电子产品":
                return "1";
            case "服饰":
                return "2";
            case "化妆品":
                return "3";
            case "易碎品":
                return "4";
            case "食品":
                return "5";
            case "药品":
                return "6";
            case "生活用品":
                return "7";
            case "其他":
            default:
                return "8";
        }
    }

    // 保存订单点击
    @SensorsDataInstrumented
    private void onSaveClick(View v) {
        // Saves without printing; placeOrder with an empty prefix shows the plain
        // saved-to-unprinted message. The 2000 ms guard keeps a double tap from submitting twice.
        if (ClickUtil.isFastClick(2000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        EventReporter.onEventParam("create_order_click", "type", "save_order");
        placeOrder("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showAgreementPicker() {
        // Reuses one popup across calls and gives it the current list with the selected row's
        // index. When nothing is selected or the selection is not in the list (indexOf gives -1),
        // the index falls back to 0. If the popup is already showing, only its data is refreshed.
        // Outside touches and back do not dismiss it, and a pick calls selectAgreement.
        if (agreementDialog == null) {
            agreementDialog = new AgreementUserPopup(getContext());
        }
        int selectedIndex = 0;
        if (selectedAgreement != null) {
            selectedIndex = agreementList.indexOf(selectedAgreement);
        }
        if (selectedIndex < 0) selectedIndex = 0;
        agreementDialog.setData(agreementList, selectedIndex);
        // 已在显示时不再弹出
        if (agreementDialog.isShowing()) {
            return;
        }
        agreementDialog.setOutsideDismiss(false);
        agreementDialog.setBackDismiss(false);
        agreementDialog.setSelectListener(this::selectAgreement);
        agreementDialog.showPopup();
    }

    // 打印视图点击跳转添加备注
    @SensorsDataInstrumented
    private void onRemarkClick(View v) {
        // Reopens the remark dialog with the flags and text stored in remarkView's tags, so
        // earlier choices show again.
        showRemarkDialog(
                remarkView.getTag(R.id.remark_1).toString(),
                remarkView.getTag(R.id.remark_2).toString(),
                remarkView.getTag(R.id.remark_3).toString(),
                remarkView.getTag(R.id.remark_4).toString());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 重量减号点击
    @SensorsDataInstrumented
    private void onWeightReduceClick(View v) {
        // Subtracts 1 unless the field is empty, holds only dots, or is already at or below 1. For
        // example, "1.5" becomes "0.5" while "1" stays. The new text goes through weightWatcher,
        // which may re-query freight.
        String weightStr = goodsWeightEdit.getText().toString();
        if (StringUtils.isEmpty(weightStr) || StringUtils.isEmpty(weightStr.replace(".", ""))) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        BigDecimal curWeight = new BigDecimal(goodsWeightEdit.getText().toString());
        if (curWeight.compareTo(new BigDecimal(1)) <= 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        String newWeightStr = adjustWeight(goodsWeightEdit.getText().toString(), -1);
        goodsWeightEdit.setText(newWeightStr);
        // 光标设置到最后
        goodsWeightEdit.setSelection(StringUtils.isEmpty(goodsWeightEdit.getText().toString()) ? 0 : goodsWeightEdit.getText().toString().length());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 重量加号点击
    @SensorsDataInstrumented
    private void onWeightAddClick(View v) {
        String newWeightStr = adjustWeight(goodsWeightEdit.getText().toString(), 1);
        goodsWeightEdit.setText(newWeightStr);
        // 光标设置到最后
        goodsWeightEdit.setSelection(StringUtils.isEmpty(goodsWeightEdit.getText().toString()) ? 0 : goodsWeightEdit.getText().toString().length());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 重量增减，结果限制在0到60之间
    private String adjustWeight(String weightStr, int delta) {
        // Adds delta as BigDecimal, which keeps the input's scale, then clamps the result. Empty
        // input counts as "1.0". For example, "1.0" + 1 gives "2.0", "59.5" + 1 gives "60", and a
        // negative result gives "0".
        String base = StringUtils.isEmpty(weightStr) ? "1.0" : weightStr;
        BigDecimal weight = new BigDecimal(base).add(new BigDecimal(delta));
        if (weight.compareTo(new BigDecimal(0)) < 0) {
            weight = new BigDecimal(0);
        }
        return String.valueOf(weight.compareTo(new BigDecimal(60)) > 0 ? new BigDecimal(60) : weight);
    }

    // 物品重量修改监听
    private TextWatcher weightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every weight edit. It sets the icons' selected state: at 60 or more only
            // minus, at 1 or less only plus, otherwise both. Values above 60 are rewritten to "60"
            // and non-positive ones to "0.1"; each rewrite re-enters this watcher with the new
            // text. Text that is not a number, such as ".", throws and is caught below.
            if (StringUtils.isEmpty(s.toString())) {
                return;
            }
            try {
                BigDecimal weight = new BigDecimal(s.toString());
                if (weight.compareTo(new BigDecimal(60)) >= 0) {
                    weightReduceIcon.setSelected(true);
                    weightAddIcon.setSelected(false);
                } else if (weight.compareTo(new BigDecimal(1)) <= 0) {
                    weightReduceIcon.setSelected(false);
                    weightAddIcon.setSelected(true);
                } else {
                    weightReduceIcon.setSelected(true);
                    weightAddIcon.setSelected(true);
                }
                if (weight.compareTo(new BigDecimal(60)) > 0) {
                    goodsWeightEdit.setText("60");
                }
                if (weight.compareTo(new BigDecimal(0)) <= 0) {
                    goodsWeightEdit.setText("0.1");
                }

                // Freight is requested only when both city ids are set. queryFreight ignores text
                // with more than one decimal digit, and afterTextChanged trims such text in the
                // same edit, which triggers another pass with the trimmed value.
                if (weight.intValue() >= 0 && weight.intValue() <= 60 && !StringUtils.isEmpty(senderAddressText.getTag(R.id.city_id).toString())
                        && !StringUtils.isEmpty(receiverAddressText.getTag(R.id.city_id).toString())) {
                    // 计算费用，必须没超过60KG，才调用计费接口
                    queryFreight(senderAddressText.getTag(R.id.city_name).toString(), senderAddressText.getTag(R.id.city_id).toString(),
                            receiverAddressText.getTag(R.id.city_name).toString(), receiverAddressText.getTag(R.id.city_id).toString(),
                            weight.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps at most one digit after the dot by deleting the character just before the
            // cursor. For example, typing "5" at the end of "2.3" gives "2.35": the dot is at
            // index 1, and length 4 minus 2 is 2, which exceeds 1. So index 3 is removed and "2.3"
            // returns.
            if (null == s) {
                return;
            }
            //删除.后面超过1位的字符
            String temp = s.toString();
            int posDot = temp.indexOf(".");
            int selEndIndex = goodsWeightEdit.getSelectionStart();
            if (posDot >= 0) {
                if (temp.length() - 2 > posDot) {
                    s.delete(selEndIndex - 1, selEndIndex);
                }
            }
        }
    };

    // 查询运费
    private void queryFreight(String senderCityName, String senderCity, String receiverCityName, String receiverCity, String weight) {
        // Requests freight for the route and weight, then writes the total fee into the cost
        // field. Weights with more than one decimal digit are skipped, so "2.35" returns here
        // while "2.3" goes ahead. The last flag is true only when increment exists and its typeZcw
        // is an empty string rather than null.
        int posDot = weight.indexOf(".");
        if (posDot >= 0 && weight.length() - 2 > posDot) {
            return;
        }
        boolean typeZcwEmpty = increment == null ? false : "".equals(increment.getTypeZcw());
        TakeExpressManager.queryFreight(new ResponseCallback2<QueryFreightReq, QueryFreightRes>() {
            @Override
            public void onFalseMsg(QueryFreightReq param, QueryFreightRes errorResp) {
                super.onFalseMsg(param, errorResp);
            }

            @Override
            public void onErrorMsg(QueryFreightReq errorRequest) {
                super.onErrorMsg(errorRequest);
            }

            @Override
            public void onTrueMsg(QueryFreightReq param, QueryFreightRes res) {
                QueryFreightRes.Response response = res.getBody();
                if (null == response) {
                    return;
                }
                if (!response.isResult()) {
                    String msg = response.getMessage();
                    ToastUtils.show(StringUtils.isEmpty(msg) ? "" : msg);
                    return;
                }
                QueryFreightRes.Response.Data data = response.getData();
                if (null != data) {
                    // Writing the cost fires the cost field's watcher, so the insured total
                    // follows each freight change.
                    goodsCostEdit.setText(String.valueOf(data.getTotalFee()));
                }
            }
        }, senderCityName, senderCity, receiverCityName, receiverCity, weight, typeZcwEmpty);
    }

    // 显示备注弹框
    private void showRemarkDialog(String typeOneFlag, String typeTwoFlag, String typeThreeFlag, String otherRemark) {
        // Builds a full-width bottom dialog prefilled from the stored state. Each flag equal to
        // "1" preselects its option, and otherRemark fills the text box. Tapping an option toggles
        // it only inside the dialog. Nothing is stored until confirm calls saveRemark; cancel
        // discards the changes.
        final Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_input_remark, null);
        //将布局设置给Dialog
        dialog.setContentView(contentView);

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);

        //获得window窗口的属性
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置窗口动画
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();

        TextView typeOneText = contentView.findViewById(R.id.tv_remark_type_1);
        TextView typeTwoText = contentView.findViewById(R.id.tv_remark_type_2);
        TextView typeThreeText = contentView.findViewById(R.id.tv_remark_type_3);

        typeOneText.setSelected(typeOneFlag.equals("1"));
        typeTwoText.setSelected(typeTwoFlag.equals("1"));
        typeThreeText.setSelected(typeThreeFlag.equals("1"));

        TextView inputRemarkNumText = contentView.findViewById(R.id.tv_input_remark_num);
        // The counter shows the current length against a limit of 20. It starts at 0, and the
        // prefill below updates it.
        inputRemarkNumText.setText(getString(R.string.take_express_input_other_num_value, 0, 20));
        EditText inputRemarkEditText = contentView.findViewById(R.id.edt_input_remark);
        inputRemarkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputRemarkNumText.setText(getString(R.string.take_express_input_other_num_value, s.length(), 20));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set after the watcher is attached so the counter reflects the prefilled text; a stored
        // 6-character note shows 6 of 20.
        inputRemarkEditText.setText(otherRemark);

        typeOneText.setOnClickListener((v) -> {
            typeOneText.setSelected(!typeOneText.isSelected());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        typeTwoText.setOnClickListener((v) -> {
            typeTwoText.setSelected(!typeTwoText.isSelected());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        typeThreeText.setOnClickListener((v) -> {
            typeThreeText.setSelected(!typeThreeText.isSelected());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView topCancel = contentView.findViewById(R.id.tv_input_remark_top_cancel);
        topCancel.setOnClickListener((v) -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView topEnsure = contentView.findViewById(R.id.tv_input_remark_top_ensure);
        topEnsure.setOnClickListener((v) -> {
            saveRemark(typeOneText, typeTwoText, typeThreeText, inputRemarkEditText, dialog, v);
        });
    }

    // 存储备注信息
    @SensorsDataInstrumented
    private void saveRemark(TextView typeOneText, TextView typeTwoText, TextView typeThreeText, EditText inputRemarkEditText, Dialog dialog, View v) {
        // Stores the three option flags as "1"/"0" and the free text in remarkView's tags. The
        // display text is the selected option strings followed by the free text, joined with
        // commas. For example, options one and three plus a note show remark_1, remark_3 and the
        // note separated by commas. When nothing is chosen, the grey placeholder returns.
        boolean isTypeOne = typeOneText.isSelected();
        boolean isTypeTwo = typeTwoText.isSelected();
        boolean isTypeThree = typeThreeText.isSelected();
        remarkView.setTag(R.id.remark_1, (isTypeOne ? "1" : "0"));
        remarkView.setTag(R.id.remark_2, (isTypeTwo ? "1" : "0"));
        remarkView.setTag(R.id.remark_3, (isTypeThree ? "1" : "0"));
        remarkView.setTag(R.id.remark_4, (StringUtils.isEmpty(inputRemarkEditText.getText().toString()) ? "" : inputRemarkEditText.getText().toString()));

        List<String> remarks = new ArrayList<>();

        if (isTypeOne) {
            remarks.add(getString(R.string.take_express_create_order_remark_1));
        }
        if (isTypeTwo) {
            remarks.add(getString(R.string.take_express_create_order_remark_2));
        }
        if (isTypeThree) {
            remarks.add(getString(R.string.take_express_create_order_remark_3));
        }
        if (!StringUtils.isEmpty(inputRemarkEditText.getText().toString())) {
            remarks.add(inputRemarkEditText.getText().toString());
        }

        String remarkResult = ShelfNumberHelper.joinWithSeparator(remarks, ",");

        if (StringUtils.isEmpty(remarkResult)) {
            inputRemarkText.setText(getString(R.string.take_express_input_remark));
            inputRemarkText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_gray_95));
        } else {
            inputRemarkText.setText(remarkResult);
            inputRemarkText.setTextColor(ContextCompat.getColor(mActivity, R.color.text_black_2));
        }

        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 显示其他物品输入弹框
    private void showOtherGoodsDialog() {
        // Prefills the dialog with the last custom name. After a successful submit with item type
        // 8, the custom name is stored through SendTipInputDialog.saveCacheWord.
        SendTipInputDialog dialog = SendTipInputDialog.newInstance(otherGoodsName);
        dialog.setConfirmListener(val -> selectOtherGoods(val));
        dialog.show(getContext());
    }

    // 显示加保弹框
    private void showInsuranceDialog() {
        // Shows the price breakdown only when an insurance price is set and a cost is present. The
        // dialog receives the cost, the insurance price and the declared value.
        if (null == increment || StringUtils.isEmpty(increment.getInsurancePrice())) {
            return;
        }
        if (StringUtils.isEmpty(goodsCostEdit.getText().toString())) {
            return;
        }

        InsurePriceDialog dialog = new InsurePriceDialog(goodsCostEdit.getText().toString(),
                increment.getInsurancePrice(), increment.getInsuranceInputPrice());
        dialog.show(getContext());
    }

    // 校验寄件信息，未通过时给出提示并返回true
    private boolean validateInput(String senderName, String senderPhone, String senderAddressRes, String senderAddress,
                                  String senderCityName, String senderProvinceName, String receiverName, String receiverPhone,
                                  String receiverAddressRes, String receiverAddress, String receiverCityName,
                                  String receiverProvinceName, String weight) {
        // Returns true when the form is not ready, after showing why, so callers stop on true.
        // Checks run in this order: sender fields, receiver fields, sender real-name state, goods
        // label, then weight. A failed real-name check opens the verification flow. Weight must
        // parse and lie above 0 and at most 60; "0" and "60.1" are rejected while "60" passes.
        if (StringUtils.isEmpty(senderName) || StringUtils.isEmpty(senderPhone) || StringUtils.isEmpty(senderAddress)
                || StringUtils.isEmpty(senderCityName) || StringUtils.isEmpty(senderProvinceName)) {
            showTip(getString(R.string.please_perfect_sender_info));
            return true;
        }
        if (StringUtils.isEmpty(receiverName) || StringUtils.isEmpty(receiverPhone) || StringUtils.isEmpty(receiverAddress)
                || StringUtils.isEmpty(receiverCityName) || StringUtils.isEmpty(receiverProvinceName)) {
            showTip(getString(R.string.please_perfect_receiver_info));
            return true;
        }
        if (!realNameIcon.isSelected()) {
            checkIdentification();
            return true;
        }
        if (StringUtils.isEmpty(goodsTypeTitle.getTag(R.id.item_reamrk).toString())) {
            showTip(getString(R.string.please_select_goods_type));
            return true;
        }
        // A lone dot is caught here because Double.parseDouble would throw on it.
        if (StringUtils.isEmpty(weight) || ".".equals(weight)) {
            showTip(getString(R.string.please_input_goods_weight));
            return true;
        }
        if (Double.parseDouble(weight) <= 0.0) {
            showTip(getString(R.string.goods_weight_is_zero));
            return true;
        }
        if (Double.parseDouble(weight) > 60.0) {
            showTip(getString(R.string.goods_weight_more_than_60));
            return true;
        }
        return false;
    }

    // 居中提示弹框
    private void showTip(String content) {
        // A centred one-button dialog; OK dismisses it. validateInput uses it for each failed
        // check.
        final Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_tip, null);
        //将布局设置给Dialog
        dialog.setContentView(contentView);
        contentView.setLayoutParams(contentView.getLayoutParams());

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView tipContent = contentView.findViewById(R.id.tv_tip_content);
        tipContent.setText(content);
        TextView tipOk = contentView.findViewById(R.id.tv_tip_ok);
        tipOk.setOnClickListener((v) -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    // 保存订单
    private void placeOrder(final String prefix) {
        // Saves the order without printing. It reads every field, validates, replaces the label
        // with otherGoodsName for type "8", and posts the order. The post includes insurance,
        // value-added options, photos, and the agreement id when the agreement is switched on. The
        // prefix goes in front of the success tip. Balance-check failures pass their message here,
        // so the user sees why the order was saved instead of printed.
        String senderName = senderNameText.getTag() == null ? null : senderNameText.getTag().toString();
        String senderPhone = senderPhoneText.getText().toString();
        String senderAddress = senderAddressText.getText().toString();
        String senderAddressRes = senderAddressText.getTag(R.id.address).toString();
        String senderCity = senderAddressText.getTag(R.id.city_id).toString();
        String senderCityName = senderAddressText.getTag(R.id.city_name).toString();
        String senderCounty = senderAddressText.getTag(R.id.country_id).toString();
        String senderCountyName = senderAddressText.getTag(R.id.country_name).toString();
        String senderProvince = senderAddressText.getTag(R.id.province_id).toString();
        String senderProvinceName = senderAddressText.getTag(R.id.province_name).toString();

        String receiverName = receiverNameText.getTag() == null ? null : receiverNameText.getTag().toString();
        String receiverPhone = receiverPhoneText.getText().toString();
        String receiverAddress = receiverAddressText.getText().toString();
        String receiverAddressRes = receiverAddressText.getTag(R.id.address).toString();
        String receiverCity = receiverAddressText.getTag(R.id.city_id).toString();
        String receiverCityName = receiverAddressText.getTag(R.id.city_name).toString();
        String receiverCounty = receiverAddressText.getTag(R.id.country_id).toString();
        String receiverCountyName = receiverAddressText.getTag(R.id.country_name).toString();
        String receiverProvince = receiverAddressText.getTag(R.id.province_id).toString();
        String receiverProvinceName = receiverAddressText.getTag(R.id.province_name).toString();

        String cost = goodsCostEdit.getText().toString();
        String weight = goodsWeightEdit.getText().toString();
        // Placeholder text means no remark was entered, so it is sent as an empty string.
        String remarks = inputRemarkText.getText().toString().equals(getString(R.string.take_express_input_remark)) ? "" : inputRemarkText.getText().toString();
        String goodsRemark = goodsTypeTitle.getTag(R.id.item_reamrk).toString();
        String goodsType = goodsTypeTitle.getTag(R.id.item_reamrk_type).toString();

        // An agreement id is sent only while the switch is on and a row is selected.
        String agreementCustomerId = null;
        if (agreementChecked && selectedAgreement != null) {
            agreementCustomerId = selectedAgreement.id;
        }

        String moneyType = increment == null ? null : increment.getInsurancePrice();
        String moneyValue = increment == null ? null : increment.getInsuranceInputPrice();
        String typePri = increment == null ? null : increment.getTypePri();
        String typeZcw = increment == null ? null : increment.getTypeZcw();

        if (validateInput(senderName, senderPhone, senderAddressRes, senderAddress, senderCityName, senderProvinceName,
                receiverName, receiverPhone, receiverAddressRes, receiverAddress, receiverCityName, receiverProvinceName,
                weight)) {
            return;
        }

        // Code "8" is the custom type: the custom name replaces the chip label, or an empty string
        // is sent when no name is set.
        if (goodsType.equals("8")) {
            goodsRemark = StringUtils.isEmpty(otherGoodsName) ? "" : otherGoodsName;
        }
        ResponseCallback2<MailOrderPcReq, MailOrderPcRes> placeOrderCallback = new ResponseCallback2<MailOrderPcReq, MailOrderPcRes>(mActivity) {
            @Override
            public void onFalseMsg(MailOrderPcReq param, MailOrderPcRes errorResp) {
                super.onFalseMsg(param, errorResp);
            }

            @Override
            public void onErrorMsg(MailOrderPcReq errorRequest) {
                super.onErrorMsg(errorRequest);
            }

            @Override
            public void onTrueMsg(MailOrderPcReq param, MailOrderPcRes res) {
                MailOrderPcRes.Response response = res.getBody();
                if (null == response) {
                    ToastUtils.show("");
                    return;
                }
                // Success needs both a true result and code 0; anything else shows the server
                // message and keeps the form as entered.
                if (!response.isResult() || response.getCode() != 0) {
                    ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
                    return;
                }
                MailOrderPcRes.Response.Data data = response.getData();

                // A custom goods name that was saved successfully is cached through
                // SendTipInputDialog.saveCacheWord.
                if (param.getData().getItemType() == 8 && !StringUtils.isEmpty(param.getData().getItemRemark())) {
                    SendTipInputDialog.saveCacheWord(param.getData().getItemRemark());
                }

                // The form is cleared only when the tip closes, through the DismissCallback.
                if (null != data && data.isResult()) {
                    showAutoDismissTip(prefix + BaseApplication.getApplication().getString(R.string.order_have_save_to_unprinted_list), () -> {
                        resetForm();
                    });
                }
            }

            @Override
            public boolean isShowLoading() {
                return true;
            }
        };
        // Arguments are positional. In order they are: cost, goods, weight, receiver parts,
        // remarks, sender parts, agreement id, insured type, declared value, insurance price, two
        // photo urls, typePri and typeZcw. This order must match takeExpressPlaceOrderPc. The
        // insured type is INSURED only when an insurance price is set.
        TakeExpressManager.takeExpressPlaceOrderPc(placeOrderCallback,
                cost, goodsRemark, Integer.parseInt(goodsType), weight, receiverAddressRes, receiverCity, receiverCityName,
                receiverCounty, receiverCountyName, receiverProvince, receiverProvinceName, receiverName, receiverPhone,
                remarks, "", "",
                "", senderAddressRes, senderCity, senderCityName, senderCounty, senderCountyName, senderProvince, senderProvinceName
                , senderName, senderPhone, "", "7", "", agreementCustomerId,
                increment == null || StringUtils.isEmpty(increment.getInsurancePrice()) ? null : "INSURED",
                moneyValue, moneyType, getPicture1Url(), getPicture2Url(), typePri, typeZcw
        );
    }

    /**
     * Shows a print-in-progress message and dismisses it after 1000 ms through a Handler. The
     * field holds the dialog so the delayed dismiss can reach it.
     */
    private void showPrintingTip() {
        //提示
        printTipDialog = new MaterialDialog(mActivity);
        printTipDialog.setTitle(getString(R.string.print_tip));
        printTipDialog.setMessage(getString(R.string.print_text));
        printTipDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != printTipDialog)
                    printTipDialog.dismiss();

            }
        }, 1000);
    }

    // 提交订单项目
    private void placePrintOrder(final boolean canResetInsurance) {
        // Submits the order for printing. Field values are read and validated before the balance
        // check, then captured by the callbacks, so the values sent are the ones present at the
        // tap. With canResetInsurance false, the declared value and insurance price are included;
        // a retry with true leaves them out. If the balance check fails, the order is saved
        // through placeOrder with the server message.
        String senderName = senderNameText.getTag() == null ? null : senderNameText.getTag().toString();
        String senderPhone = senderPhoneText.getText().toString();
        String senderAddress = senderAddressText.getText().toString();
        String senderAddressRes = senderAddressText.getTag(R.id.address).toString();
        String senderCity = senderAddressText.getTag(R.id.city_id).toString();
        String senderCityName = senderAddressText.getTag(R.id.city_name).toString();
        String senderCounty = senderAddressText.getTag(R.id.country_id).toString();
        String senderCountyName = senderAddressText.getTag(R.id.country_name).toString();
        String senderProvince = senderAddressText.getTag(R.id.province_id).toString();
        String senderProvinceName = senderAddressText.getTag(R.id.province_name).toString();

        String receiverName = receiverNameText.getTag() == null ? null : receiverNameText.getTag().toString();
        String receiverPhone = receiverPhoneText.getText().toString();
        String receiverAddress = receiverAddressText.getText().toString();
        String receiverAddressRes = receiverAddressText.getTag(R.id.address).toString();
        String receiverCity = receiverAddressText.getTag(R.id.city_id).toString();
        String receiverCityName = receiverAddressText.getTag(R.id.city_name).toString();
        String receiverCounty = receiverAddressText.getTag(R.id.country_id).toString();
        String receiverCountyName = receiverAddressText.getTag(R.id.country_name).toString();
        String receiverProvince = receiverAddressText.getTag(R.id.province_id).toString();
        String receiverProvinceName = receiverAddressText.getTag(R.id.province_name).toString();

        String cost = goodsCostEdit.getText().toString();
        String weight = goodsWeightEdit.getText().toString();
        String remarks = inputRemarkText.getText().toString().equals(getString(R.string.take_express_input_remark)) ? "" : inputRemarkText.getText().toString();
        String goodsRemark = goodsTypeTitle.getTag(R.id.item_reamrk).toString();
        String goodsType = goodsTypeTitle.getTag(R.id.item_reamrk_type).toString();

        if (validateInput(senderName, senderPhone, senderAddressRes, senderAddress, senderCityName, senderProvinceName,
                receiverName, receiverPhone, receiverAddressRes, receiverAddress, receiverCityName, receiverProvinceName,
                weight)) {
            return;
        }

        // Assigned once in each branch so it stays effectively final for the callbacks below.
        String itemRemark;
        if (goodsType.equals("8")) {
            itemRemark = StringUtils.isEmpty(otherGoodsName) ? "" : otherGoodsName;
        } else {
            itemRemark = goodsRemark;
        }

        BalanceCallback balanceCallback = new BalanceCallback() {
            @Override
            public void onFailure(String msg) {
                placeOrder(msg);
            }

            @Override
            public void onSuccess() {
                // With Bluetooth off, the printer connection is dropped first. Without a selected
                // printer, the settings screen opens with source "4". onEvent re-runs
                // placePrintOrder(false) when an EVENT_PRINT event carries "4".
                if (!ShelfNumberHelper.isBluetoothEnabled()) {
                    PrinterManager2.getInstance().disconnect();
                }
                if (!PrinterManager2.getInstance().isPrinterSelected()) {//如果没有选择打印机，跳转打印机设置页面
                    PrintSettingHelper.getInstance().showSelectPrintSetting(mActivity, "4");
                } else {
                    String appendPrice;
                    String typePri;
                    String typeZcw;

                    String agreementCustomerId = null;
                    if (agreementChecked && selectedAgreement != null) {
                        agreementCustomerId = selectedAgreement.id;
                    }

                    TakeExpressPrintOrderReq.Request.DataInfo dataInfo = new TakeExpressPrintOrderReq.Request.DataInfo();
                    // Estimated and real cost and weight are sent as the same values taken from
                    // the form.
                    dataInfo.setEstimateCost(cost);
                    dataInfo.setRealCost(cost);
                    dataInfo.setEstimateWeight(weight);
                    dataInfo.setRealWeight(weight);
                    dataInfo.setItemRemark(itemRemark);
                    dataInfo.setItemType(Integer.parseInt(goodsType));
                    dataInfo.setMailType(12);
                    dataInfo.setOrderSource(4);
                    dataInfo.setRemark(remarks);
                    dataInfo.setReceiverAddress(receiverAddressRes);
                    dataInfo.setReceiverCity(receiverCity);
                    dataInfo.setReceiverCityName(receiverCityName);
                    dataInfo.setReceiverCounty(receiverCounty);
                    dataInfo.setReceiverCountyName(receiverCountyName);
                    dataInfo.setReceiverName(receiverName);
                    dataInfo.setReceiverPhone(receiverPhone);
                    dataInfo.setReceiverProvince(receiverProvince);
                    dataInfo.setReceiverProvinceName(receiverProvinceName);
                    dataInfo.setSenderAddress(senderAddressRes);
                    dataInfo.setSenderCity(senderCity);
                    dataInfo.setSenderCityName(senderCityName);
                    dataInfo.setSenderCounty(senderCounty);
                    dataInfo.setSenderCountyName(senderCountyName);
                    dataInfo.setSenderName(senderName);
                    dataInfo.setSenderPhone(senderPhone);
                    dataInfo.setSenderProvince(senderProvince);
                    dataInfo.setSenderProvinceName(senderProvinceName);
                    dataInfo.setAgreementId(agreementCustomerId);
                    dataInfo.setId("");

                    dataInfo.setTypeInsured(increment == null || StringUtils.isEmpty(increment.getInsurancePrice()) ? null : "INSURED");
                    appendPrice = increment == null ? null : increment.getInsurancePrice();
                    String moneyValue = increment == null ? null : increment.getInsuranceInputPrice();
                    typePri = increment == null ? null : increment.getTypePri();
                    typeZcw = increment == null ? null : increment.getTypeZcw();

                    // A retry with canResetInsurance true leaves the declared value, the insurance
                    // price and the insurance-driven increment flag unset.
                    if (!canResetInsurance) {
                        dataInfo.setValueInsured(moneyValue);
                        dataInfo.setPriceInsured(appendPrice);
                        if (!StringUtils.isEmpty(appendPrice)) {//当保价时，才设置加保为1
                            dataInfo.setIsIncrement("1");
                        }
                    }

                    dataInfo.setTypePri(typePri);
                    dataInfo.setTypeZcw(typeZcw);

                    // The value-added flag is also forced to "1" when either option exactly equals
                    // an empty string; null options leave the flag as set above.
                    if ("".equals(typePri) || "".equals(typeZcw)) {
                        dataInfo.setIsIncrement("1");
                    }

                    dataInfo.setPicture1(getPicture1Url());
                    dataInfo.setPicture2(getPicture2Url());

                    ResponseCallback2<TakeExpressPrintOrderReq, TakeExpressPrintOrderRes> callback = new ResponseCallback2<TakeExpressPrintOrderReq, TakeExpressPrintOrderRes>(mActivity) {
                        @Override
                        public boolean isShowLoading() {
                            return true;
                        }

                        @Override
                        public void onFalseMsg(TakeExpressPrintOrderReq param, TakeExpressPrintOrderRes errorResp) {
                            super.onFalseMsg(param, errorResp);
                        }

                        @Override
                        public void onErrorMsg(TakeExpressPrintOrderReq errorRequest) {
                            super.onErrorMsg(errorRequest);
                        }

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onTrueMsg(TakeExpressPrintOrderReq param, TakeExpressPrintOrderRes res) {
                            // Server failures and missing or empty data end with a message.
                            // Otherwise the first entry decides whether to ask about insurance or
                            // to print.
                            TakeExpressPrintOrderRes.Response response = res.getBody();
                            if (null == response) {
                                ToastUtils.show("");
                                return;
                            }
                            if (!response.isResult() || response.getCode() != 0) {
                                ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
                                return;
                            }
                            List<TakeExpressPrintOrderRes.Response.Data> data = response.getData();
                            if (null == data || data.isEmpty()) {
                                ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
                                return;
                            }
                            // 保价需确认时弹框选择
                            if (data.get(0).getMsg() != null && data.get(0).getMsg().contains("")) {
                                // This dialog cannot be cancelled. The positive choice resubmits
                                // through placePrintOrder(true) without the insurance values, and
                                // the negative choice opens InsuranceContentActivity. Both dismiss
                                // with state loss allowed, so the dismiss does not throw once the
                                // fragment's state has been saved.
                                AdaptiveMessageDialog.create()
                                        .setTitle("")
                                        .setMessage(R.string.send_insurance_not_tip)
                                        .setPositiveButton("", (view, dialog) -> {
                                            placePrintOrder(true);
                                            dialog.dismissAllowingStateLoss();
                                        })
                                        .setNegativeButton("", (view, dialog) -> {
                                            InsuranceContentActivity.launch(CreateOrderFragment.this.getActivity());
                                            dialog.dismissAllowingStateLoss();
                                        }).setCancelableOption(false)
                                        .show(CreateOrderFragment.this.getContext());
                                return;
                            }

                            if (data.isEmpty()) {
                                return;
                            }

                            TakeExpressPrintOrderRes.Response.Data d = data.get(0);

                            if (d == null || null == d.getPrintData()) {
                                ToastUtils.show(d.getMsg());
                                return;
                            }

                            // Shows the printing tip, caches a custom goods name for type 8, then
                            // hands the first entry to doPrint, which prints it and clears the
                            // form.
                            showPrintingTip();
                            if (param.getData().getDatas().get(0).getItemType() == 8 && !StringUtils.isEmpty(param.getData().getDatas().get(0).getItemRemark())) {
                                SendTipInputDialog.saveCacheWord(param.getData().getDatas().get(0).getItemRemark());
                            }
                            doPrint(data.get(0));
                        }
                    };

                    TakeExpressManager.takeExpressPrintOrder(callback, dataInfo);
                }
            }
        };
        checkBalanceForPrint(balanceCallback);
    }

    // 立即寄件并打印回调
    @SensorsDataInstrumented
    private void onPrintClick(View v) {
        // Taps within 2000 ms of the last one are ignored. Otherwise the event is logged and the
        // balance-checked print flow starts with insurance included.
        if (ClickUtil.isFastClick(2000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        EventReporter.onEventParam("create_order_click", "type", "print_now");
        placePrintOrder(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 第一张图片地址
    private String getPicture1Url() {
        // Returns the remote url of the first photo, or null when there are no photos; the local
        // imgPath is not sent.
        if (null == insightPics || insightPics.isEmpty()) {
            return null;
        } else {
            return insightPics.get(0).url;
        }
    }

    // 第二张图片地址
    private String getPicture2Url() {
        // Null unless at least two photos exist.
        if (null == insightPics || insightPics.size() < 2) {
            return null;
        } else {
            return insightPics.get(1).url;
        }
    }

    private void checkBalanceForPrint(BalanceCallback callback) {
        // Checks the account balance before printing and routes the result to the given
        // BalanceCallback. onSuccess is called only when the body has a true result and code 0.
        // onFailure gets the server message otherwise, or an empty message when the body is
        // missing. Network errors and false-message responses go to the base callback and reach
        // neither method, so the flow stops there.
        ResponseCallback2<GetAgentOrYwyBanlanceReq, GetAgentOrYwyBanlanceRes> balanceCallback = new ResponseCallback2<GetAgentOrYwyBanlanceReq, GetAgentOrYwyBanlanceRes>(mActivity) {
            @Override
            public boolean isShowLoading() {
                return true;
            }

            @Override
            public void onFalseMsg(GetAgentOrYwyBanlanceReq param, GetAgentOrYwyBanlanceRes errorResp) {

                super.onFalseMsg(param, errorResp);
            }

            @Override
            public void onErrorMsg(GetAgentOrYwyBanlanceReq errorRequest) {
                super.onErrorMsg(errorRequest);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onTrueMsg(GetAgentOrYwyBanlanceReq param, GetAgentOrYwyBanlanceRes res) {
                GetAgentOrYwyBanlanceRes.Response response = res.getBody();
                if (null == response) {
                    ToastUtils.show("");
                    callback.onFailure("");
                    return;
                }
                if (!response.isResult() || response.getCode() != 0) {
                    String msg = StringUtils.isEmpty(response.getMessage()) ? "" : (response.getMessage() + "");
                    callback.onFailure(msg);
                    return;
                }

                callback.onSuccess();
            }
        };
        TakeExpressManager.queryOrderBlanceForPrint(balanceCallback);
    }

    //收件校验
    ResponseCallback2<AddressCheckReq, AddressCheckRes> addressCheckCallback = new ResponseCallback2<AddressCheckReq, AddressCheckRes>() {
        // Reads only the first result of the route check. A null entry or an empty close reason
        // ends quietly. Otherwise a one-button dialog shows the reason when close or reach is "1".
        // A failed result shows its message when there is one.
        @Override
        public void onTrueMsg(AddressCheckReq param, AddressCheckRes res) {
            if (res.getBody() == null) {
                ToastUtils.show("");
            } else {
                if (!res.getBody().isResult()) {
                    if (!StringUtils.isEmpty(res.getBody().getMessage())) {
                        ToastUtils.show(res.getBody().getMessage());
                    }
                } else {
                    AddressCheckBean data = res.getBody().getData().get(0);

                    if (data == null) {
                        return;
                    }

                    if (StringUtils.isEmpty(data.getCloseReasonOne())) {
                        return;
                    }

                    if ("1".equals(data.getClose()) || "1".equals(data.getReach())) {
                        new com.afollestad.materialdialogs.MaterialDialog.Builder(CreateOrderFragment.this.getContext()).content(data.getCloseReasonOne())
                                .positiveText(R.string.send_order_dialog_commit)
                                .onPositive((dialog, which) -> {
                                    dialog.dismiss();
                                }).show();
                    }
                }
            }
        }
    };

    //查询寄件列表
    ResponseCallback2<AgreementListReq, AgreementListRes> agreementListCallback = new ResponseCallback2<AgreementListReq, AgreementListRes>() {
        // Refills agreementList in place, so showAgreementPicker keeps handing the same object to
        // the popup. It then refreshes the agreement row, which may drop a selection that is no
        // longer offered.
        @Override
        public void onTrueMsg(AgreementListReq param, AgreementListRes res) {

            if (res.getBody() == null) {
                ToastUtils.show("");
            } else {
                if (!res.getBody().isResult()) {
                    if (!StringUtils.isEmpty(res.getBody().getMessage())) {
                        ToastUtils.show(res.getBody().getMessage());
                    }
                } else {
                    //填充数据
                    if (agreementList == null) {
                        agreementList = new ArrayList<>();
                    }
                    agreementList.clear();
                    agreementList.addAll(res.getBody().getData());

                    refreshAgreementView();
                }
            }
        }
    };

    private void resetForm() {
        // Returns the form to its starting state after a save or print, or on event_create_order.
        // It empties contacts and address tags, clears insurance and photos, and switches the
        // agreement off. The goods type goes back to no label with code "7", remarks are cleared,
        // weight becomes "1.0" and cost "0.0". The weight is set after the city tags are emptied,
        // so weightWatcher requests no freight.
        senderNameText.setText(mActivity.getString(R.string.sender_name_default));
        senderNameText.setTag(null);
        senderPhoneText.setText("");
        insuranceCostText.setText("");
        insuranceCostText.setTextColor(getResources().getColor(R.color.color_gray_95));
        increment = null;
        insightPics = null;
        loadInsightPics();
        realNameIcon.setVisibility(View.GONE);
        senderAddressText.setText(getString(R.string.input_sender_address_tip));
        receiverNameText.setText(mActivity.getString(R.string.receiver_name_default));
        receiverNameText.setTag(null);
        receiverPhoneText.setText("");
        goodsTypeButtons[8].setText("");
        otherGoodsName = null;
        receiverAddressText.setText(getString(R.string.input_receiver_address_tip));
        setSenderTags("", "", "", "", "", "", "", "", "");
        setReceiverTags("", "", "", "", "", "", "", "", "");
        selectedAgreement = null;
        agreementChecked = false;
        refreshAgreementView();

        for (int i = 0; i < 9; i++) {
            goodsTypeButtons[i].setSelected(false);
            goodsTypeButtons[i].setTextColor(ContextCompat.getColor(mActivity, R.color.color_gray_65));
        }
        goodsTypeTitle.setTag(R.id.item_reamrk, "");
        goodsTypeTitle.setTag(R.id.item_reamrk_type, "7");
        goodsWeightEdit.setText("1.0");
        remarkView.setTag(R.id.remark_1, "0");
        remarkView.setTag(R.id.remark_2, "0");
        remarkView.setTag(R.id.remark_3, "0");
        remarkView.setTag(R.id.remark_4, "");
        inputRemarkText.setText(getString(R.string.take_express_input_remark));
        inputRemarkText.setTextColor(ContextCompat.getColor(mActivity, R.color.color_gray_95));
        goodsCostEdit.setText("0.0");
    }

    // 保存收件人地址隐藏值
    private void setReceiverTags(String id, String maskPhone, String provinceName, String province, String cityName,
                                 String city, String countryName, String country, String address) {
        // Stores the address parts as tags on the receiver address view. These tags are what
        // freight, validation, submission and the editor intent read. Callers pass empty strings
        // to clear them.
        receiverAddressText.setTag(R.id.address_info_id, id);
        receiverAddressText.setTag(R.id.province_name, provinceName);
        receiverAddressText.setTag(R.id.province_id, province);
        receiverAddressText.setTag(R.id.city_name, cityName);
        receiverAddressText.setTag(R.id.city_id, city);
        receiverAddressText.setTag(R.id.country_name, countryName);
        receiverAddressText.setTag(R.id.country_id, country);
        receiverAddressText.setTag(R.id.address, address);
        receiverAddressText.setTag(R.id.mask_phone, maskPhone);
    }

    // 保存寄件人地址隐藏值
    private void setSenderTags(String id, String maskPhone, String provinceName, String province, String cityName,
                               String city, String countryName, String country, String address) {
        // Sender counterpart of setReceiverTags, using the same tag keys on the sender address
        // view.
        senderAddressText.setTag(R.id.address_info_id, id);
        senderAddressText.setTag(R.id.province_name, provinceName);
        senderAddressText.setTag(R.id.province_id, province);
        senderAddressText.setTag(R.id.city_name, cityName);
        senderAddressText.setTag(R.id.city_id, city);
        senderAddressText.setTag(R.id.country_name, countryName);
        senderAddressText.setTag(R.id.country_id, country);
        senderAddressText.setTag(R.id.address, address);
        senderAddressText.setTag(R.id.mask_phone, maskPhone);
    }

    private void showAutoDismissTip(String content, final DismissCallback callback) {
        // Shows a centred message that closes itself after 3000 ms unless the user closes it
        // first. The dismiss listener runs the callback on either path, and the timer cancels
        // itself after its single run.
        final Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_tip3, null);
        //将布局设置给Dialog
        dialog.setContentView(contentView);

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        contentView.setLayoutParams(params);

        //获得window窗口的属性
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();

        TextView tipContent = contentView.findViewById(R.id.tv_tip3_content);
        tipContent.setText(content);

        dialog.setOnDismissListener(dialogInterface -> {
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

    private void refreshInsuranceLabel() {
        // Refreshes the insured total first, then rebuilds the value-added label from increment.
        // With increment null, the label is cleared and greyed. Otherwise it is built from
        // whichever of the insurance, typePri and typeZcw parts are set, grey while the builder is
        // empty and dark once it holds text.
        refreshInsuranceTotal();

        if (null == increment) {
            insuranceCostText.setText("");
            insuranceCostText.setTextColor(getResources().getColor(R.color.color_gray_95));
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            if (!StringUtils.isEmpty(increment.getInsurancePrice())) {
                stringBuilder.append("");
            }
            if (!StringUtils.isEmpty(increment.getTypePri())) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("");
                } else {
                    stringBuilder.append("");
                }
            }
            if (!StringUtils.isEmpty(increment.getTypeZcw())) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("");
                } else {
                    stringBuilder.append("");
                }
            }

            String text = "";

            if (stringBuilder.length() != 0) {
                text = stringBuilder.toString();
            }
            insuranceCostText.setText(text);

            if (stringBuilder.length() == 0)
                insuranceCostText.setTextColor(getResources().getColor(R.color.color_gray_95));
            else
                insuranceCostText.setTextColor(getResources().getColor(R.color.text_black_2));
        }
    }

    private void refreshAgreementView() {
        // Hides the agreement row when no agreements are available. Otherwise it drops a selection
        // whose id is not in the list, draws the switch on or off from agreementChecked, and shows
        // the name and arrow only while checked. The name reads "name-phone" for a selection, or
        // grey empty text without one.
        if (agreementList == null || agreementList.isEmpty()) {
            agreementLayout.setVisibility(View.GONE);
            return;
        }
        //判断已选择的寄件协议是否还在列表中
        if (selectedAgreement != null) {
            boolean isExisted = false;
            for (AgreementCustomerListBean bean : agreementList) {
                if (selectedAgreement.id.equals(bean.id)) {
                    isExisted = true;
                    break;
                }
            }
            //如没有，清空
            if (!isExisted) {
                selectedAgreement = null;
            }
        }
        agreementLayout.setVisibility(View.VISIBLE);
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

    // 打印面单并清空页面
    private void doPrint(TakeExpressPrintOrderRes.Response.Data data) {
        // Copies the server's print data into the label bean, reads print options from
        // UserManager, prints, then clears the form. By default shop info and remark are included
        // ("1"), the delivery fee is excluded ("0") and Bluetooth printing is on. The printed
        // weight and cost are the estimate values, and the order id is the ship id.
        PrintOrderRes.Response.DataBean bean = new PrintOrderRes.Response.DataBean();
        bean.setBranchName(data.getPrintData().getSenderBranch());
        bean.setShipId(data.getPrintData().getShipId());
        bean.setPrintedTime(StringUtils.isEmpty(data.getPrintData().getPrintTime()) ? "" : data.getPrintData().getPrintTime());
        bean.setPosition(data.getPrintData().getPosition());
        bean.setItemType(data.getPrintData().getItemType());
        bean.setItemTypeName(data.getPrintData().getItemRemark());
        bean.setOrderId(data.getPrintData().getShipId());
        bean.setPwpac(data.getPrintData().getPwpac());
        bean.setRemark(data.getPrintData().getRemark());
        bean.setRealWeight(String.valueOf(data.getPrintData().getEstimateWeight()));
        bean.setRealCost(String.valueOf(data.getPrintData().getEstimateCost()));
        bean.setItemRemark(data.getPrintData().getItemRemark());
        bean.setPriceInsured(data.getPrintData().getPriceInsured());
        bean.setValueInsured(data.getPrintData().getValueInsured());
        bean.setTypePri(data.getPrintData().getTypePri());
        bean.setTypeZcw(data.getPrintData().getTypeZcw());
        bean.setSenderName(data.getPrintData().getSenderName());
        bean.setSenderPhone(data.getPrintData().getSenderPhone());
        bean.setSenderAddress(data.getPrintData().getSenderAddress());
        bean.setSenderCityName(data.getPrintData().getSenderCityName());
        bean.setSenderCountyName(data.getPrintData().getSenderCountyName());
        bean.setSenderProvinceName(data.getPrintData().getSenderProvinceName());
        bean.setReceiverName(data.getPrintData().getReceiverName());
        bean.setReceiverPhone(data.getPrintData().getReceiverPhone());
        bean.setReceiverAddress(data.getPrintData().getReceiverAddress());
        bean.setReceiverCityName(data.getPrintData().getReceiverCityName());
        bean.setReceiverCountyName(data.getPrintData().getReceiverCountyName());
        bean.setReceiverProvinceName(data.getPrintData().getReceiverProvinceName());

        boolean isSenderContain = UserManager.getInstance().getString("shop_info", "1")
                .equals("1");
        boolean isCostContain = UserManager.getInstance().getString("delivery_fee", "0")
                .equals("1");
        boolean isRemarkContain = UserManager.getInstance().getString("remark", "1")
                .equals("1");
        boolean useBluetooth = UserManager.getInstance().getBoolean(PreferenceHelper.BluetoothKeys.BLUETOOTH_PRINT, true);
        PrinterManager2.getInstance().print(useBluetooth, bean, isSenderContain, isCostContain, isRemarkContain);

        resetForm();
    }

    @SensorsDataInstrumented
    private void onAgreementSwitchClick(View v) {
        // Turning the switch off clears the selection at once. Turning it on only opens the
        // picker; agreementChecked becomes true when a row is picked, so closing the picker
        // without a pick leaves the switch off.
        if (agreementChecked) {
            agreementChecked = !agreementChecked;
            selectedAgreement = null;
            refreshAgreementView();
        } else {
            showAgreementPicker();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 跳转增值服务页面
    @SensorsDataInstrumented
    private void onInsuranceClick(View view) {
        // Opens the value-added screen with the goods label, the current options, and whether both
        // cities are known. onActivityResult handles its result under request code 9019.
        boolean isArea = !StringUtils.isEmpty(senderAddressText.getTag(R.id.city_id).toString()) && !StringUtils.isEmpty(receiverAddressText.getTag(R.id.city_id).toString());
        IncrementActivity.launch(this, goodsTypeTitle.getTag(R.id.item_reamrk).toString(), increment, isArea);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 跳转增值服务页面
    @SensorsDataInstrumented
    private void onIncrementClick(View view) {
        // Same launch as onInsuranceClick; the arrow icon and the label lead to one screen.
        boolean isArea = !StringUtils.isEmpty(senderAddressText.getTag(R.id.city_id).toString()) && !StringUtils.isEmpty(receiverAddressText.getTag(R.id.city_id).toString());
        IncrementActivity.launch(this, goodsTypeTitle.getTag(R.id.item_reamrk).toString(), increment, isArea);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 查看合计费用
    @SensorsDataInstrumented
    private void onInsuranceTotalClick(View v) {
        // refreshInsuranceTotal attaches this to the check-order text only once a total is shown.
        showInsuranceDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshInsuranceTotal() {
        // Shows cost plus insurance price when an insurance price is set and the cost is present
        // and non-zero. For example, cost "12.5" with insurance "2" gives "14.5". A cost of "0.0",
        // as resetForm sets, hides the total, because compareTo ignores scale.
        if (null == increment || StringUtils.isEmpty(increment.getInsurancePrice())) {
            totalPayLayout.setVisibility(View.GONE);
            return;
        }
        if (goodsCostEdit.getText() == null || goodsCostEdit.getText().length() == 0) {
            totalPayLayout.setVisibility(View.GONE);
            return;
        }

        //0元时
        BigDecimal price = new BigDecimal(goodsCostEdit.getText().toString());
        if (price.compareTo(BigDecimal.ZERO) == 0) {
            totalPayLayout.setVisibility(View.GONE);
            return;
        } else {
            totalPayLayout.setVisibility(View.VISIBLE);
        }

        String total = new BigDecimal(goodsCostEdit.getText().toString())
                .add(new BigDecimal(increment.getInsurancePrice()))
                .toString();
        totalPayText.setText(total + "");
        checkOrderText.setOnClickListener(this::onInsuranceTotalClick);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9019 brings back value-added options. The label and total are redrawn, and
        // freight is re-queried when both cities are known, because queryFreight passes a flag
        // taken from typeZcw. Request 909 brings back the photo list for the thumbnails. Other
        // codes, cancelled results and missing data change nothing.
        if (requestCode == 9019 && resultCode == Activity.RESULT_OK && null != data) {
            increment = (IncrementBean) data.getSerializableExtra("KEY_DATA");
            refreshInsuranceLabel();
            if (!StringUtils.isEmpty(senderAddressText.getTag(R.id.city_id).toString())
                    && !StringUtils.isEmpty(receiverAddressText.getTag(R.id.city_id).toString())) {
                String weight = goodsWeightEdit.getText().toString();
                if (StringUtils.isEmpty(weight)) {
                    weight = "0";
                }
                queryFreight(senderAddressText.getTag(R.id.city_name).toString(), senderAddressText.getTag(R.id.city_id).toString(),
                        receiverAddressText.getTag(R.id.city_name).toString(), receiverAddressText.getTag(R.id.city_id).toString(), weight);
            }
        } else if (requestCode == 909 && resultCode == Activity.RESULT_OK && null != data && data.hasExtra("KEY_PIC_LIST")) {
            //插视检查返回
            insightPics = (List<SendCheckInsightPicBean>) data.getSerializableExtra("KEY_PIC_LIST");
            loadInsightPics();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscriber added in initData and disposes any contraband search
        // subscriptions before the base teardown.
        EventBusUtil.unregisterSubscriber(this);
        contrabandSearch.dispose();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (!StringUtils.isNotNull(event)) {
            return;
        }
        switch (event.getTitle()) {
            case "event_create_order":
                resetForm();
                break;
            case "EVENT_PRINT":
                String type = (String) event.getContent();
                if (StringUtils.isEmpty(type)) {
                    return;
                }
                switch (type) {
                    case "4":
                        placePrintOrder(false);
                        break;
                }
                break;
            case "event_check_identification":
                realNameIcon.setVisibility(View.VISIBLE);
                realNameIcon.setSelected((Boolean) event.getContent());
                break;
            case "address_info":
                PeopleAddressInfoEvent addressInfoBean = (PeopleAddressInfoEvent) event.getContent();
                if (addressInfoBean.getDataPosition() == -3) {
                    fillAddressFromEvent(addressInfoBean);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Reloads the list on each resume. refreshAgreementView then drops a selection that the
        // new list no longer contains.
        super.onResume();
        // 查询当前渠道下的可用的寄件协议
        SendExpressManager.getAgreementUserList(agreementListCallback, "1");
    }

    private void selectAgreement(AgreementCustomerListBean bean) {
        // The popup calls this with the chosen row; it is the only place agreementChecked becomes
        // true.
        selectedAgreement = bean;
        agreementChecked = true;
        refreshAgreementView();
    }
}
