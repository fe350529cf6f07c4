/*
 * Shows the details of one SMS, WeChat or voice notification record and lets the user resend it,
 * unmask or dial the recipient's phone, and copy the waybill number. The caller passes the record
 * bean, a type tag and a stock state in the intent; init reads them, and initData binds the views,
 * wires the clicks and calls refreshUi. refreshUi fills the views from the bean and starts up to
 * three async requests: the content query, the merged-notice query (only when a serial number
 * exists) and the unmasked stock phone lookup. Their callbacks later overwrite parts of the screen
 * and of the shared contentBean, whose receiver phone the dial and unmask actions read.
 */
package com.prisalin.agentapp2.function.delivery.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ThrowingConsumer;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.function.delivery.adapter.MessageAdapter;
import com.prisalin.agentapp2.function.delivery.net.InformationDelReq;
import com.prisalin.agentapp2.function.delivery.net.InformationDelRes;
import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp2.function.delivery.net.NoticeDetailRes;
import com.prisalin.agentapp2.function.delivery.net.SendReSendRes;
import com.prisalin.agentapp2.function.delivery.net.SmsReSendReq;
import com.prisalin.agentapp2.function.delivery.net.VoiceReSendReq;
import com.prisalin.agentapp2.function.delivery.net.VoiceReSendRes;
import com.prisalin.agentapp2.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp2.function.delivery.utils.Utils;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 收件管理-短信/语音/微信详情
 */
public class InformationDetailActivity2 extends BaseActivity {

    /**
     * Record type taken from the intent, defaulting to 0: 0 is SMS, 1 is WeChat, 3 is voice. It
     * drives the title, which rows are hidden, how the send type is read and which resend request
     * is made.
     */
    private int tag;

    private TextView phoneTv;
    private ImageView phoneEyeIv;
    private ImageView phoneCallIv;
    private TextView kuaidiStateTv;
    private TextView sendStateTitleTv;
    private TextView sendStateTv;
    private TextView contentTv;
    private ImageView companyIconIv;
    private TextView companyNameTv;
    private TextView shipNoTv;
    private ImageView shipNoCopyBtnIv;
    private TextView pickNoTitleTv;
    private TextView pickNoTv;
    private TextView jifeiTitleTv;
    private TextView jifeiTv;
    private TextView sendTimeTv;
    private TextView pickTypeTitleTv;
    private TextView pickTypeTv;
    private TextView reSendBtnTv;

    private RecyclerView messageRecyclerView;
    /**
     * recyclerCard holds the merged-shipment grid and mediumLayout the single-shipment rows; the
     * notice-detail callback shows the first and hides the second when merged shipments come back.
     */
    private CardView recyclerCard, mediumLayout;
    /**
     * Flat grid data: three header cells, then company, waybill number and pickup code for each
     * merged shipment, so every three entries form one row.
     */
    List<String> messageList;
    MessageAdapter messageAdapter;

    /**
     * Record shown on this screen; the stock phone lookup replaces its receiver phone, so later
     * dial and unmask actions use the looked-up number.
     */
    private InformationQueryRes.Response.DataBean.ContentBean contentBean;

    private String stockState;

    /**
     * @param context      上下文
     * @param tag          recordtype短信记录默认为0
     * @param contentBean  包含所有信息的javabean
     * @param stockStateIn 库存状态
     */
    public static void startActivity(Context context, int tag, InformationQueryRes.Response.DataBean.ContentBean contentBean, String stockStateIn) {
        // The context is cast to Activity to start for a result with request code 0, so passing a
        // non-Activity context throws ClassCastException.
        Intent intent = new Intent();
        intent.setClass(context, InformationDetailActivity2.class);
        intent.putExtra("param_tag", tag);
        intent.putExtra("param_content_bean", contentBean);
        intent.putExtra("param_stock_state", stockStateIn);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.new_white_common_top_bar);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Only tags 0, 1 and 3 have a title; any other tag leaves the title unset here.
        switch (tag) {
            case 0:
                setLeftAndRightTitle("短信详情");
                break;
            case 1:
                setLeftAndRightTitle("微信详情");
                break;
            case 3:
                setLeftAndRightTitle("语音详情");
        }
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_information_detail2);
        Intent intent = getIntent();
        // Missing extras give tag 0 and null bean and state; initData and refreshUi dereference
        // contentBean without a null check.
        tag = intent.getIntExtra("param_tag", 0);
        this.contentBean = ((InformationQueryRes.Response.DataBean.ContentBean) intent.getSerializableExtra("param_content_bean"));
        this.stockState = intent.getStringExtra("param_stock_state");
    }


    @Override
    protected void initData() {
        super.initData();
        phoneTv = findViewById(R.id.aid2_phone_tv);
        phoneEyeIv = findViewById(R.id.aid2_phone_eye_iv);
        phoneCallIv = findViewById(R.id.aid2_phone_call_iv);
        kuaidiStateTv = findViewById(R.id.aid2_kuaidi_state_tv);
        sendStateTitleTv = findViewById(R.id.aid2_send_state_title_tv);

        recyclerCard = findViewById(R.id.recycler_card);
        mediumLayout = findViewById(R.id.medium_layout);

        sendStateTv = findViewById(R.id.aid2_send_state_tv);
        contentTv = findViewById(R.id.aid2_content_tv);
        companyIconIv = findViewById(R.id.aid2_company_icon_iv);
        companyNameTv = findViewById(R.id.aid2_company_name_tv);
        shipNoTv = findViewById(R.id.aid2_ship_no_tv);
        shipNoCopyBtnIv = findViewById(R.id.aid2_ship_no_copy_btn_iv);
        pickNoTitleTv = findViewById(R.id.aid2_pick_no_title_tv);
        pickNoTv = findViewById(R.id.aid2_pick_no_tv);
        jifeiTitleTv = findViewById(R.id.aid2_jifei_title_tv);
        jifeiTv = findViewById(R.id.aid2_jifei_tv);
        sendTimeTv = findViewById(R.id.aid2_send_time_tv);
        pickTypeTitleTv = findViewById(R.id.aid2_pick_type_title_tv);
        pickTypeTv = findViewById(R.id.aid2_pick_type_tv);
        reSendBtnTv = findViewById(R.id.aid2_re_send_btn_tv);

        messageRecyclerView=findViewById(R.id.message_recycler_view);

        // The grid layout manager is set only when there is a serial number, the same condition
        // under which refreshUi requests the merged-notice list that feeds this grid.
        if (contentBean.getSerialNum() != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 12);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 每行三列，宽度分别占 4、5、3
                    if (position % 3 == 0) {
                        // The 12 spans are split 4 + 5 + 3 so each row holds company, waybill
                        // number and pickup code; position 7 gives 7 % 3 = 1 and so gets span 5.
                        return 4;
                    } else if (position % 3 == 1) {
                        return 5;
                    } else {
                        return 3;
                    }
                }
            });
            messageRecyclerView.setLayoutManager(gridLayoutManager);
        }

        // Click listeners are bound before refreshUi, so they exist before any network callback
        // updates the bean they read.
        bindClickListeners();

        refreshUi();
    }

    private void bindClickListeners() {
        // 显示/隐藏手机号
        ViewObservables.viewClicks(phoneEyeIv).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // throttleFirst handles the first click in each 500 ms window and drops the rest.
                togglePhoneVisibility();
            }
        });

        // 打电话
        ViewObservables.viewClicks(phoneCallIv).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                // Opens the dialer without placing the call; the number is whatever recePhone
                // holds now, which becomes the unmasked stock number once loadStockPhone succeeds.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + StringUtils.safeText(contentBean.getRecePhone())));
                startActivity(intent);
            }
        });

        // 复制
        ViewObservables.viewClicks(shipNoCopyBtnIv).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                // safeText is applied to the waybill id before copying; the toast is shown after
                // the clip is set.
                copyToClipboard(StringUtils.safeText(contentBean.getShipId()));
                ToastUtils.showToast(getString(R.string.copy_tip));
            }
        });

        // 重新发送
        ViewObservables.viewClicks(reSendBtnTv).throttleFirst(2000L, TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The resend click uses a longer 2000 ms throttle so a quick double tap sends only
                // one request.
                reSend();
            }
        });
    }

    /**
     * Toggles between masked and full phone by checking for a '*' in the displayed text, not by a
     * stored flag, then sets the matching eye icon.
     */
    private void togglePhoneVisibility() {
        // An empty text view is left untouched, so the toggle does nothing when there is no phone
        // to show.
        if (phoneTv.getText().toString().length() > 0) {
            if (phoneTv.getText().toString().contains("*")) {
                phoneTv.setText(StringUtils.safeText(contentBean.getRecePhone()));
                phoneEyeIv.setImageResource(R.drawable.icon_eye_01_open);
            } else {
                phoneTv.setText(StringUtils.maskPhone(StringUtils.safeText(contentBean.getRecePhone())));
                phoneEyeIv.setImageResource(R.drawable.icon_eye_01_close);
            }
        }
    }

    /**
     * Puts plain text on the system clipboard under the label "text", replacing whatever clip was
     * there.
     */
    private void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Fetches the unmasked receiver phone for the record and, on success, stores it in contentBean
     * and refreshes the resend button; a non-null handler then gets message 0 after 10 ms.
     */
    private void loadStockPhone(Handler handler) {
        // 没有用户id时不查询手机号
        if (StringUtils.isEmpty(contentBean.getYdUserId())) {
            return;
        }

        // The request is keyed by the record's yd user id and index; the callback methods below
        // run on the reply.
        StockRequests.queryUnencryptedPhoneChecked(new ApiCallback<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
            @Override
            public void onErrorMsg(StockGetPhoneReq req) {
                super.onErrorMsg(req);
                // On a request error or a false reply both the unmask and dial icons are hidden,
                // since there is no full number to show or call.
                phoneEyeIv.setVisibility(View.GONE);
                phoneCallIv.setVisibility(View.GONE);
            }

            @Override
            public void onFalseMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> body) {
                super.onFalseMsg(req, body);
                phoneEyeIv.setVisibility(View.GONE);
                phoneCallIv.setVisibility(View.GONE);
            }

            @Override
            public void onTrueMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> body) {
                // Any missing level of the reply, or an empty phone, is treated like a failure and
                // hides both icons.
                if (body == null || body.getBody() == null || body.getBody().data == null || StringUtils.isEmpty(body.getBody().data.phone)) {
                    phoneEyeIv.setVisibility(View.GONE);
                    phoneCallIv.setVisibility(View.GONE);
                } else {
                    StockPhoneBean stockPhoneBean = body.getBody().data;
                    // The text view is not updated here; it keeps the masked old number until the
                    // user taps the eye icon, which then reads this new value.
                    contentBean.setRecePhone(stockPhoneBean.phone);

                    // WeChat records (tag 1) have no resend, so the button state is only
                    // recomputed for SMS and voice; a resend flag of "1" means already resent.
                    if (tag != 1) {
                        if (StringUtils.isEqual("1", contentBean.getResend())) {
                            setReSendEnabled(false);
                        } else {
                            setReSendEnabled(true);
                        }
                    }

                    // refreshUi passes null, so from that call no message is posted.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(0, 10);
                    }
                }
            }
        }, contentBean.getYdUserId(), contentBean.getIdx());

    }

    /**
     * Fills every view from contentBean according to the tag, then starts the content,
     * merged-notice and stock-phone requests whose callbacks update the same views later.
     */
    private void refreshUi() {
        // 初始化信息
        phoneTv.setText(StringUtils.maskPhone(StringUtils.safeText(contentBean.getRecePhone())));

        // 没有用户id时隐藏查看和拨号
        if (StringUtils.isEmpty(contentBean.getYdUserId())) {
            phoneEyeIv.setVisibility(View.GONE);
            phoneCallIv.setVisibility(View.GONE);
        }

        // 初始化重发按钮
        reSendBtnTv.setVisibility(View.GONE);
        // The button is set GONE just above; setReSendEnabled changes only enabled state, label
        // and background, not visibility.
        if (tag != 1) {
            if (StringUtils.isEqual("1", contentBean.getResend())) {
                setReSendEnabled(false);
            } else {
                setReSendEnabled(true);
            }
        }

        // Each tag branch sets the type text, hides the rows that do not apply and fills the send
        // status; the shared rows are filled after the switch.
        switch (tag) {
            case 0:
                kuaidiStateTv.setText(getSendTypeText());

                // 短信类型为2时不显示取件码
                if ("2".equals(contentBean.getSmsType())) {
                    // Pickup code rows are hidden for SMS type "2"; other types keep them.
                    pickNoTitleTv.setVisibility(View.GONE);
                    pickNoTv.setVisibility(View.GONE);
                }

                pickTypeTitleTv.setVisibility(View.GONE);
                pickTypeTv.setVisibility(View.GONE);

                String smsSendStatus = contentBean.getSendStatus();
                // Status "200" shows sent successfully and "1" shows sent; any other value is
                // treated as a failure and shows the reason text in red. A null status would
                // throw, since switching on a String calls hashCode.
                switch (smsSendStatus) {
                    case "200":
                        sendStateTitleTv.setText("发送状态");
                        sendStateTv.setText("发送成功");
                        break;
                    case "1":
                        sendStateTitleTv.setText("发送状态");
                        sendStateTv.setText("已发送");
                        break;
                    default:
                        sendStateTitleTv.setText("失败原因");
                        sendStateTv.setTextColor(0xFFF70808);

                        // 失败描述以"||"分隔，后半部分以灰色小字显示
                        String returnDesc = contentBean.getReturn_desc();
                        String black = "";
                        String grey = "";
                        if (!StringUtils.isEmpty(returnDesc)) {
                            // Splitting on "||" gives black text before it and grey text after;
                            // "a||b" gives black a and grey b, "abc" gives grey abc only, and
                            // "a||" gives ["a"] because split drops trailing empty parts, so a
                            // becomes grey. Three or more parts leave both empty.
                            String[] split = returnDesc.split("\\|\\|");
                            if (split.length == 2) {
                                black = split[0];
                                grey = split[1];
                            } else if (split.length == 1) {
                                grey = split[0];
                            }
                        }

                        SpannableString spannableString;
                        // When there is no black part the text is only the grey part, so the span
                        // below starts at 0 and covers it all.
                        if (StringUtils.isEmpty(black)) {
                            spannableString = new SpannableString(grey);
                        } else {
                            spannableString = new SpannableString(black + "" + grey);
                        }
                        // The grey, 14 dp span runs from the end of the black part to the end; for
                        // "No quota||Recharge" the text is "No quotaRecharge" and the span covers
                        // offsets 8 to 16, the word Recharge.
                        spannableString.setSpan(new TextAppearanceSpan(null, 0, ToastUtils.dpToPx(14), ColorStateList.valueOf(getResources().getColor(R.color.color_smm_common_grey)), null)
                                , black.length()
                                , black.length() + "".length() + grey.length()
                                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sendStateTv.setText(spannableString);

                }

                // Billing rows stay visible only for SMS; contentQueryCallback fills the billing
                // value later.
                jifeiTitleTv.setText("短信计费");

                break;

            case 1:
                // For WeChat the pickup code is shown only when the delivery mode description is
                // self-pickup ("自提").
                if (!"自提".equals(contentBean.getModeDesc())) {
                    pickNoTitleTv.setVisibility(View.GONE);
                    pickNoTv.setVisibility(View.GONE);
                }

                // WeChat records have no billing rows; the failure case just shows a red failed
                // label and never reads a failure description.
                jifeiTitleTv.setVisibility(View.GONE);
                jifeiTv.setVisibility(View.GONE);

                kuaidiStateTv.setText(getSendTypeText());
                pickTypeTitleTv.setVisibility(View.GONE);
                pickTypeTv.setVisibility(View.GONE);

                sendStateTitleTv.setText("发送状态");
                String sendStatus = contentBean.getSendStatus();
                switch (sendStatus) {
                    case "200":
                        sendStateTv.setText("发送成功");
                        break;
                    case "1":
                        sendStateTv.setText("已发送");
                        break;
                    default:
                        sendStateTv.setTextColor(0xFFF70808);
                        sendStateTv.setText("发送失败");
                }
                break;

            // The voice branch matches the SMS branch except that it hides billing and reads the
            // failure reason from getFailDesc instead of getReturn_desc.
            case 3:
                kuaidiStateTv.setText(getSendTypeText());

                // 短信类型为2时不显示取件码
                if ("2".equals(contentBean.getSmsType())) {
                    pickNoTitleTv.setVisibility(View.GONE);
                    pickNoTv.setVisibility(View.GONE);
                }

                jifeiTitleTv.setVisibility(View.GONE);
                jifeiTv.setVisibility(View.GONE);

                pickTypeTitleTv.setVisibility(View.GONE);
                pickTypeTv.setVisibility(View.GONE);

                String voiceSendStatus = contentBean.getSendStatus();
                switch (voiceSendStatus) {
                    case "200":
                        sendStateTitleTv.setText("发送状态");
                        sendStateTv.setText("发送成功");
                        break;
                    case "1":
                        sendStateTitleTv.setText("发送状态");
                        sendStateTv.setText("已发送");
                        break;
                    default:
                        sendStateTitleTv.setText("失败原因");
                        sendStateTv.setTextColor(0xFFF70808);

                        // Same "||" split and grey span as the SMS branch; see the worked example
                        // there.
                        String returnDesc = contentBean.getFailDesc();
                        String black = "";
                        String grey = "";
                        if (!StringUtils.isEmpty(returnDesc)) {
                            String[] split = returnDesc.split("\\|\\|");
                            if (split.length == 2) {
                                black = split[0];
                                grey = split[1];
                            } else if (split.length == 1) {
                                grey = split[0];
                            }
                        }

                        SpannableString spannableString;
                        if (StringUtils.isEmpty(black)) {
                            spannableString = new SpannableString(grey);
                        } else {
                            spannableString = new SpannableString(black + "" + grey);
                        }
                        spannableString.setSpan(new TextAppearanceSpan(null, 0, ToastUtils.dpToPx(14), ColorStateList.valueOf(getResources().getColor(R.color.color_smm_common_grey)), null)
                                , black.length()
                                , black.length() + "".length() + grey.length()
                                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sendStateTv.setText(spannableString);

                }

                // The label is set on a row that was hidden above for voice records, so it is not
                // visible.
                jifeiTitleTv.setText("短信计费");
                break;

        }

        //------------------------------------下面几个是通用的-----------------------------------------------------

        // 快递公司，运单号，取件码，发送时间
        int companyIconResId = ResourceUtils.getResIdFromArray(contentBean.getCompany(), R.array.company_icon);
        // The icon comes from the company_icon array, looked up by the record's company value.
        companyIconIv.setImageResource(companyIconResId);
        //显示快递名称
        String companyName = getString(R.string.text_null);
        // The company code is looked up in the express array and the name is taken from the
        // company array at the same index; a code that is not found, or an index past the end of
        // the names, keeps the text_null placeholder.
        String[] companyNameList = activity.getResources().getStringArray(R.array.company);
        String[] companyList = activity.getResources().getStringArray(R.array.express);
        List<String> companies = Arrays.asList(companyList);
        if (!CollectionUtils.isEmpty(companies)) {
            int index = companies.indexOf(contentBean.getCompany());
            if (index >= 0 && index < companyNameList.length) {
                companyName = companyNameList[index];
            }
        }
        // The name is followed by "快递" in the label; the placeholder also gets the suffix.
        companyNameTv.setText(companyName + "快递");
        shipNoTv.setText(contentBean.getShipId());
        pickNoTv.setText(contentBean.getPickCode());
        pickTypeTv.setText(getSendTypeText());

        // 下面是内容
        if (StringUtils.isEmpty(contentBean.getSendContent())) {
            contentTv.setText("");
        } else {
            contentTv.setText(contentBean.getSendContent());
        }
        // Waybill, pickup code, send type and time are filled for every tag, even on rows that the
        // tag branch hid.
        sendTimeTv.setText(contentBean.getCreateTime());

        // 启动网络请求
        DeliveryNetManager.queryContentInfo(contentQueryCallback, contentBean);

        // The content query always runs just before this; the merged-notice query runs only for
        // records with a serial number, and loadStockPhone(null) follows.
        if (contentBean.getSerialNum() != null) {
            DeliveryNetManager.queryNoticeDetail(noticeDetailCallback, contentBean);
        }

        // 加载库存中的手机号
        loadStockPhone(null);
    }

    /**
     * Sends the resend request that matches the tag; WeChat (tag 1) and any other tag do nothing.
     * The result callback disables the button on success.
     */
    private void reSend() {
        if (contentBean == null) {
            return;
        }

        switch (tag) {
            case 0:
                String simId = contentBean.getSimId();
                String sendPhone = contentBean.getSendPhone();
                String smsSign = contentBean.getEncryPhone();

                // The SIM id argument is replaced by the record's sender phone before the call,
                // and the encrypted phone field is passed as the SMS sign.
                simId = sendPhone;
                String originNo = contentBean.getSendPhone();

                DeliveryNetManager.smsReSend(smsReSendCallback, simId, contentBean, smsSign);

                break;
            case 3:
                // Voice resend is keyed by the receiver phone, which by then may be the unmasked
                // stock number.
                DeliveryNetManager.voiceReSend(voiceReSendCallback, contentBean.getRecePhone(), contentBean);
                break;
        }

    }

    /**
     * Disabled means already resent: gray background and "已重发"; enabled shows "重新发送" on a yellow
     * background.
     */
    private void setReSendEnabled(boolean enabled) {
        reSendBtnTv.setEnabled(enabled);
        if (!enabled) {
            reSendBtnTv.setText("已重发");
            reSendBtnTv.setBackgroundResource(R.drawable.circle_corner_gray);
        } else {
            reSendBtnTv.setText("重新发送");
            reSendBtnTv.setBackgroundResource(R.drawable.circle_corner_yellow);
        }
    }

    /**
     * SMS and voice map their type code through Utils.getSmsType2, WeChat uses the mode
     * description as is, and a null bean or unknown tag gives an empty string.
     */
    private String getSendTypeText() {
        if (contentBean == null) {
            return "";
        }
        switch (tag) {
            case 0:
                return Utils.getSmsType2(contentBean.getSmsType());
            case 1:
                return contentBean.getModeDesc();
            case 3:
                return Utils.getSmsType2(contentBean.getVoiceType());
        }
        return "";
    }

    /**
     * Handles the SMS resend reply: a null body toasts no data, a code handled by ErrorCodeHandler
     * stops here, and a true result toasts success and locks the button.
     */
    private ApiCallback smsReSendCallback = new ApiCallback<SmsReSendReq, SendReSendRes>(this) {
        @Override
        public void onTrueMsg(SmsReSendReq smsReSendReq, SendReSendRes response) {
            SendReSendRes.SendReSendResponse body = response.getBody();
            if (body == null) { //判断body
                ToastUtils.showToast("暂无数据");
                return;
            }

            String code = body.getCode();
            // handleErrorCode returns true when it has dealt with the code itself, so the result
            // is not checked in that case.
            if (ErrorCodeHandler.handleErrorCode(code, activity)) {
                return;
            }

            // A false result shows the server message, or a generic API error text when the
            // message is empty.
            if (body.isResult()) {
                ToastUtils.showToast("短信重发成功");
                setReSendEnabled(false);
            } else {
                String msg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }
    };

    /**
     * Same flow as the SMS resend callback, with a voice success message.
     */
    private ApiCallback voiceReSendCallback = new ApiCallback<VoiceReSendReq, VoiceReSendRes>(this) {
        @Override
        public void onTrueMsg(VoiceReSendReq voiceReSendReq, VoiceReSendRes response) {
            VoiceReSendRes.VoiceReSendResponse body = response.getBody();
            if (body == null) { //判断body
                ToastUtils.showToast("暂无数据");
                return;
            }

            String code = body.getCode();
            if (ErrorCodeHandler.handleErrorCode(code, activity)) {
                return;
            }

            if (body.isResult()) {
                ToastUtils.showToast("语音重发成功");
                setReSendEnabled(false);
            } else {
                String msg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            }
        }
    };

    /**
     * Replaces the preview content with the full text from the server and fills the billing line;
     * an empty data string leaves the earlier content as it is.
     */
    private ApiCallback contentQueryCallback = new ApiCallback<InformationDelReq, InformationDelRes>(this) {
        @Override
        public void onTrueMsg(InformationDelReq informationDelReq, InformationDelRes response) {
            InformationDelRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (body.isResult()) {
                if (!StringUtils.isEmpty(body.getData())) {
                    contentTv.setText(body.getData());
                    // The character count is the length of the returned text; with 70 characters
                    // and a real send count of "1" the line reads "共计70个字符，计费1条".
                    jifeiTv.setText(String.format("共计%s个字符，计费%s条", body.getData().length(), contentBean.getSendRealCount()));
                }
            } else {
                String res = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(res) ? "接口异常" : res);
            }
        }
    };

    /**
     * Builds the merged-shipment grid from the notice detail; a missing or empty list leaves the
     * single-shipment rows shown.
     */
    private ApiCallback noticeDetailCallback = new ApiCallback<InformationDelReq, NoticeDetailRes>(this) {
        @Override
        public void onTrueMsg(InformationDelReq informationDelReq, NoticeDetailRes response) {
            NoticeDetailRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (body.isResult()) {
                NoticeDetailRes.DataBean data = body.getData();
                if (data != null) {
                    List<NoticeDetailRes.ShipBean> mergeShipList = data.getMergeShipList();
                    if (!CollectionUtils.isEmpty(mergeShipList)) {
                        // The grid card replaces the single-shipment layout only when at least one
                        // merged shipment exists.
                        recyclerCard.setVisibility(View.VISIBLE);
                        mediumLayout.setVisibility(View.GONE);
                        // The first three cells are headers; with the 4/5/3 span lookup they form
                        // the first row, so two shipments give nine cells in three rows.
                        String[] title = {"快递公司", "运单号", "取件码"};
                        messageList = new ArrayList<>();
                        for (String s : title) {
                            messageList.add(s);
                        }
                        messageAdapter = new MessageAdapter(messageList, InformationDetailActivity2.this);
                        // Each shipment adds exactly three cells in header order, which keeps
                        // company, waybill and pickup code lined up in their columns.
                        for (NoticeDetailRes.ShipBean shipBean : mergeShipList) {
                            // 第一行的三个字是标题
                            messageList.add(shipBean.getCompany());
                            messageList.add(shipBean.getShipId());
                            messageList.add(shipBean.getPickCode());
                            messageRecyclerView.setAdapter(messageAdapter);
                        }
                    }
                }
            } else {
                String res = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(res) ? "接口异常" : res);
            }
        }

    };
}
