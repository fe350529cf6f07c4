/*
 * Lets the user buy SMS or voice packages. Two RechargeFragment pages in a ViewPager2 show the
 * options, and this activity holds the payment method, balances and price state. On each resume it
 * asks the presenter to load both balances and both option lists, then resets the local selection;
 * the presenter answers through the view methods, which fill the balance lines and hand each list
 * to its fragment. Count changes go to presenter.changeOptionCount and come back through
 * showSelectedOption. Buying submits through the current page's fragment, the order callbacks
 * start the chosen payment helper with the returned payInfo, and the "payStatue" event goes to the
 * fragment named by rechargeTab.
 */
package com.prisalin.agentapp2.function.smsRecharge;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AlipayHelper;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.OnOptionSelectListener;
import com.prisalin.agentapp2.PayMessage;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RechargeOptionAdapter;
import com.prisalin.agentapp2.SmsRechargeModel;
import com.prisalin.agentapp2.SmsRechargePresenter;
import com.prisalin.agentapp2.SmsRechargeView;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.WeChatPayHelper;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeSmsOrderReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeSmsOrderRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeVoiceOrderReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeVoiceOrderRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOption;
import com.prisalin.agentapp2.stock.common.tab.MySlidingTabLayout2;
import com.prisalin.agentapp2.stock.stock.StockFragmentAdapter;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.mvp.BaseMvpActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own presenter view, as the click listener for the quantity, payment and buy views,
 * as the adapter's option-selection listener and as an AlipayHelper.AlipayResultListener whose
 * callbacks only show toasts.
 */
public class SmsRechargeActivity extends BaseMvpActivity<SmsRechargePresenter, SmsRechargeView, SmsRechargeModel> implements SmsRechargeView, View.OnClickListener, OnOptionSelectListener, AlipayHelper.AlipayResultListener {
    private TextView smsBalanceText;
    private TextView voiceBalanceText;
    private TextView rechargeTipText;
    private TextView voicePostageExplainText;
    private ImageView voiceExampleImage;
    private RecyclerView optionsRecyclerView;
    private TextView optionsDelText;
    private TextView optionsCountText;
    private TextView optionsAddText;
    private TextView optionsDetailText;
    private TextView optionsSumText;
    private TextView summaryMoneyText;
    private TextView discountTimeText;
    private ViewPager2 viewPager;
    private MySlidingTabLayout2 tabLayout;
    private ImageButton alipayCheckButton;
    private LinearLayout alipayLayout;
    private ImageButton weixinCheckButton;
    private LinearLayout weixinLayout;
    private Button buyButton;

    /**
     * Created once in initOptionList and reused on later calls; resetOptionState clears its
     * selection by passing position -1.
     */
    private RechargeOptionAdapter optionsAdapter;
    // 已选套餐数量
    private int optionCount=1;
    // 已选套餐
    private SmsOption selectedOption = null;
    // 优惠方式
    private int discountType = 0;
    // 优惠状态
    private int discountStatus = 0;

    /**
     * List order fixes the page index: 0 is the SMS fragment and 1 the voice fragment, matching
     * the tab titles and the values of rechargeTab.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    private RechargeFragment smsFragment;
    private RechargeFragment voiceFragment;

    //选中的支付方式
    private String payType;
    private String payAmount;//支付金额
    private int payCount;//支付条数
    private int giveCount;//赠送条数
    /**
     * Starts from the intent and is overwritten when an order is submitted, so onEvent can send
     * the payment result to the fragment that placed the order.
     */
    private int rechargeTab = 0;//选择的充值方式 0:短信， 1:语音
    /**
     * Read from the "bundle_key_sms_type" extra in initActionBar, defaulting to 0.
     */
    public int smsType = 0;//短信类型
    /**
     * Chosen in showOptions and showSmsOptions: beginTime when discountType is 1, otherwise
     * voiceDiscountTime; whichever of those two calls runs last sets it.
     */
    private String discountEndTime;//优惠结束时间

    /**
     * Reuses an existing adapter, attaches this activity as its selection listener and lays the
     * options out in a two-column grid. It needs optionsRecyclerView to have been found in
     * initData first.
     */
    private void initOptionList() {

        if (optionsAdapter == null) {
            optionsAdapter = new RechargeOptionAdapter(this, false);
        }
        optionsAdapter.setOnOptionSelectListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        optionsRecyclerView.setLayoutManager(gridLayoutManager);
        SimpleItemAnimator simpleItemAnimator = new DefaultItemAnimator();
        optionsRecyclerView.setItemAnimator(simpleItemAnimator);

        optionsRecyclerView.setAdapter(optionsAdapter);
    }

    /**
     * Every quantity, payment and buy view is routed to onClick, which switches on the view id.
     * The option list is set up here too, so this must run after the views are looked up.
     */
    private void bindClickListeners() {
        optionsDelText.setOnClickListener(this);
        optionsAddText.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        alipayCheckButton.setOnClickListener(this);
        weixinCheckButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        initOptionList();
    }

    /**
     * Builds both recharge fragments, marks the voice one with a "voice" argument and links their
     * count changes to the presenter before installing them in the pager and tab strip.
     */
    private void initPager() {

        smsFragment = new RechargeFragment();
        voiceFragment = new RechargeFragment();
        Bundle voiceBundle = new Bundle();
        // This argument tells the voice page apart; the SMS fragment is given no arguments here.
        voiceBundle.putString("voice","voice");
        voiceFragment.setArguments(voiceBundle);

        // Both pages pass the index they report straight to presenter.changeOptionCount with the
        // add or delete key. The answer returns through showSelectedOption, which writes to
        // whichever page is visible at that moment.
        smsFragment.setCountListener(new RechargeFragment.CountChangeListener() {
            @Override
            public void add(int selectItemIndex) {
                if (null != presenter) {
                    presenter.changeOptionCount(selectItemIndex,"option_add");
                }
            }

            @Override
            public void reduce(int selectItemIndex) {
                if (null != presenter) {
                    presenter.changeOptionCount(selectItemIndex,"option_del");
                }
            }
        });

        voiceFragment.setCountListener(new RechargeFragment.CountChangeListener() {
            @Override
            public void add(int selectItemIndex) {
                if (null != presenter) {
                    presenter.changeOptionCount(selectItemIndex,"option_add");
                }
            }

            @Override
            public void reduce(int selectItemIndex) {
                if (null != presenter) {
                    presenter.changeOptionCount(selectItemIndex,"option_del");
                }
            }
        });

        pageFragments.add(smsFragment);
        pageFragments.add(voiceFragment);
        String[] titles = {"短信","语音"};
        StockFragmentAdapter mViewPageAdapter = new StockFragmentAdapter((FragmentActivity) activity, pageFragments);
        viewPager.setAdapter(mViewPageAdapter);
        mViewPageAdapter.notifyDataSetChanged();

        // A limit equal to the page count, which is 2, keeps both fragments created while the
        // other tab is shown.
        viewPager.setOffscreenPageLimit(pageFragments.size());
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setSnapOnTabClick(false);

        // 显示指定页面, rechargeTab: 0:短信, 1:语音
        if (rechargeTab < pageFragments.size()) {
            // For example, rechargeTab 1 from the voice row opens page 1, while a value of 2 or
            // more falls back to page 0.
            viewPager.setCurrentItem(rechargeTab);
        } else {
            viewPager.setCurrentItem(0);
        }


    }

    @Override
    public void showStatus(int voiceCount) {
        SpannableStringBuilder voiceBuilder = new SpannableStringBuilder();
        String voiceLeftText = "语音剩：  ";
        voiceBuilder.append(voiceLeftText);

        SpannableString remainCount = new SpannableString("" + voiceCount);
        // The span is exclusive at both ends, so the appended "条" does not take the color.
        remainCount.setSpan(new ForegroundColorSpan(Color.parseColor("#F36A07")), 0, remainCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        voiceBuilder.append(remainCount);

        String countUnit = "条";
        voiceBuilder.append(countUnit);
        voiceBalanceText.setText(voiceBuilder);
    }

    @Override
    public void showError(String smsCount) {
        SpannableStringBuilder smsBuilder = new SpannableStringBuilder();
        String smsLeftText = "短信剩：  ";
        smsBuilder.append(smsLeftText);

        SpannableString remainCount = new SpannableString(smsCount);
        remainCount.setSpan(new ForegroundColorSpan(Color.parseColor("#F36A07")), 0, remainCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        smsBuilder.append(remainCount);

        String countUnit = "条";
        smsBuilder.append(countUnit);
        smsBalanceText.setText(smsBuilder);
    }

    @Override
    public void showOptions(final List<SmsOption> options,int discountType,int discountStatus,String beginTime,String voiceDiscountTime) {
        this.discountType = discountType;
        this.discountStatus = discountStatus;
        // The discount-time line changes only while discountStatus is 1; otherwise it keeps
        // whatever an earlier call left there.
        if (discountStatus == 1) {
            if (discountType == 1){
                discountTimeText.setVisibility(View.VISIBLE);
                discountTimeText.setText("优惠结束时间：" + beginTime);
            }else {
                discountTimeText.setVisibility(View.GONE);
                discountTimeText.setText("");
            }
        }
        // For example, discountType 1 stores beginTime as the end time, and any other type stores
        // voiceDiscountTime.
        discountEndTime = discountType == 1 ? beginTime : voiceDiscountTime;
        voiceFragment.setOptions(options,discountType,discountStatus,beginTime,voiceDiscountTime,false);
    }

    @Override
    public void showSmsOptions(final List<SmsOption> options,int discountType,int discountStatus,String beginTime,String voiceDiscountTime,boolean isFirstEnter) {//短信

        this.discountType = discountType;
        this.discountStatus = discountStatus;
        if (discountStatus == 1) {
            if (discountType == 1){
                discountTimeText.setVisibility(View.VISIBLE);
                discountTimeText.setText("优惠结束时间：" + beginTime);
            }else {
                discountTimeText.setVisibility(View.GONE);
                discountTimeText.setText("");
            }
        }
        discountEndTime = discountType == 1 ? beginTime : voiceDiscountTime;
        smsFragment.setOptions(options,discountType,discountStatus,beginTime,voiceDiscountTime,isFirstEnter);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_options_del:
                // A decrement is ignored when the count is 0.
                if (optionCount == 0) {
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (null != presenter) {
                    // Passes the activity's own optionCount; the new value comes back through
                    // showSelectedOption to the visible page.
                    presenter.changeOptionCount(optionCount,"option_del");
                }
                break;

            case R.id.tv_options_add:
                if (null != presenter) {
                    presenter.changeOptionCount(optionCount,"option_add");
                }
                break;

            case R.id.ll_alipay:
            case R.id.cb_alipay:
                // Disables the chosen method's row and re-enables the other, so tapping the row
                // already chosen does nothing. payType is the value the order callbacks check.
                alipayCheckButton.setImageResource(R.drawable.chongzhi_gouxuanbutton);
                alipayLayout.setEnabled(false);
                weixinCheckButton.setImageResource(R.drawable.common_check_normal);
                weixinLayout.setEnabled(true);
                payType = "alipay";
                break;
            case R.id.ll_weixin:
            case R.id.cb_weixin:
                alipayCheckButton.setImageResource(R.drawable.common_check_normal);
                alipayLayout.setEnabled(true);
                weixinCheckButton.setImageResource(R.drawable.chongzhi_gouxuanbutton);
                weixinLayout.setEnabled(false);
                // In the order callbacks, any payType other than "alipay", including this "wx",
                // sends payInfo to WeChatPayHelper.
                payType = "wx";
                break;

            case R.id.btn_sms_buy:
                // Page 0 submits at once, while page 1 first asks for confirmation. rechargeTab is
                // set just before submitting, so the later payStatue event reaches the page that
                // placed the order.
                if (viewPager.getCurrentItem() == 0) { //正在充值的是短信的时候
                    rechargeTab = 0;
                    smsFragment.submitOrder(0,payType);
                }else {
                    showVoiceConfirmDialog();
                }
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Only the positive button sets rechargeTab to 1 and submits the voice order; the negative
     * button just closes the dialog and leaves rechargeTab as it was.
     */
    private void showVoiceConfirmDialog(){
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("您正在充值语音套餐，充值后不可退款，不可转换为短信套餐，是否确认充值？");
        dialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SmsRechargeActivity.class);
                dialog.dismiss();
                rechargeTab = 1;
                voiceFragment.submitOrder(1,payType);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SmsRechargeActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.show();
    }

    /**
     * 预生成订单，购买套餐
     */
    ApiCallback<RechargeSmsOrderReq, RechargeSmsOrderRes> smsOrderCallback = new ApiCallback<RechargeSmsOrderReq, RechargeSmsOrderRes>(this) {

        // Each check returns after a toast, so payment starts only when the body exists, result is
        // true, data exists and payInfo is non-empty. A server message is shown when one is given;
        // otherwise the generic error text is shown.
        @Override
        public void onTrueMsg(RechargeSmsOrderReq request, RechargeSmsOrderRes response) {
            RechargeSmsOrderRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            LogUtils.log(body.isResult() + "--------------");
            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            RechargeSmsOrderRes.Response.DataBean dataBean = body.getData();
            if (dataBean == null) {
                ToastUtils.showToast("接口异常");
                return;
            }

            String payInfo = dataBean.getPayInfo();
            if (StringUtils.isEmpty(payInfo)) {
                ToastUtils.showToast("接口异常");
                return;
            }

            // payType is set to "alipay" in initData before the buy button is wired, so this
            // comparison always has a value to compare.
            if(payType.equals("alipay")){ //支付宝充值
                AlipayHelper mAlipayHelper = new AlipayHelper(SmsRechargeActivity.this);
                mAlipayHelper.pay(SmsRechargeActivity.this,payInfo);
            }else { // 如果是微信支付
                WeChatPayHelper mWeChatPayHelper = new WeChatPayHelper(SmsRechargeActivity.this);
                mWeChatPayHelper.pay(payInfo);
            }
        }
    };

    /**
     * 购买套餐,预生成语音充值订单
     */
    ApiCallback<RechargeVoiceOrderReq, RechargeVoiceOrderRes> voiceOrderCallback = new ApiCallback<RechargeVoiceOrderReq, RechargeVoiceOrderRes>(this) {

        // Runs the same checks and payment dispatch as smsOrderCallback, for the voice order
        // types.
        @Override
        public void onTrueMsg(RechargeVoiceOrderReq request, RechargeVoiceOrderRes response) {
            RechargeVoiceOrderRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            LogUtils.log(body.isResult() + "--------------");
            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            RechargeVoiceOrderRes.Response.DataBean dataBean = body.getData();
            if (dataBean == null) {
                ToastUtils.showToast("接口异常");
                return;
            }

            String payInfo = dataBean.getPayInfo();
            if (StringUtils.isEmpty(payInfo)) {
                ToastUtils.showToast("接口异常");
                return;
            }

            if(payType.equals("alipay")){ //支付宝充值
                AlipayHelper mAlipayHelper = new AlipayHelper(SmsRechargeActivity.this);
                mAlipayHelper.pay(SmsRechargeActivity.this,payInfo);
            }else { // 如果是微信支付
                WeChatPayHelper mWeChatPayHelper = new WeChatPayHelper(SmsRechargeActivity.this);
                mWeChatPayHelper.pay(payInfo);
            }
        }
    };


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.new_white_common_top_bar);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        rechargeTab = getIntent().getIntExtra("sms_or_voice", 0);
        setLeftBack("充值");
        smsType = getIntent().getIntExtra("bundle_key_sms_type",0);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initData() {
        super.initData();
        smsBalanceText = (TextView) findViewById(R.id.tv_sms_balance);
        voiceBalanceText = (TextView) findViewById(R.id.tv_voice_balance);
        rechargeTipText = (TextView) findViewById(R.id.tv_recharge_tip);
        voicePostageExplainText = (TextView) findViewById(R.id.tv_voice_recharge_postage_explain);
        voiceExampleImage = (ImageView) findViewById(R.id.iv_voice_example);
        voiceExampleImage.setOnClickListener(view -> onVoiceExampleClick(view));
        optionsRecyclerView = (RecyclerView) findViewById(R.id.rv_sms_options);
        optionsDelText = (TextView) findViewById(R.id.tv_options_del);
        optionsCountText = (TextView) findViewById(R.id.tv_options_count);
        optionsAddText = (TextView) findViewById(R.id.tv_options_add);
        optionsDetailText = (TextView) findViewById(R.id.tv_options_detail);
        optionsSumText = (TextView) findViewById(R.id.tv_options_sum);
        summaryMoneyText = (TextView) findViewById(R.id.tv_summary_money);
        discountTimeText = (TextView) findViewById(R.id.tv_discount_time);
        viewPager  = (ViewPager2) findViewById(R.id.view_pager);
        tabLayout  = (MySlidingTabLayout2) findViewById(R.id.tab_layout);
        alipayCheckButton = (ImageButton) findViewById(R.id.cb_alipay);
        weixinCheckButton = (ImageButton) findViewById(R.id.cb_weixin);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        buyButton = (Button) findViewById(R.id.btn_sms_buy);

        // 选中第一个支付方式（支付宝支付）
        alipayCheckButton.setImageResource(R.drawable.chongzhi_gouxuanbutton);
        alipayLayout.setEnabled(false);
        weixinCheckButton.setImageResource(R.drawable.common_check_normal);
        weixinLayout.setEnabled(true);
        // Only a voice launch shows the voice tip, example image and postage note; 0 or any other
        // value shows the SMS tip and hides both views.
        if (rechargeTab == 1) {
            rechargeTipText.setText(getString(R.string.voice_recharge_tip));
            voiceExampleImage.setVisibility(View.VISIBLE);
            voicePostageExplainText.setVisibility(View.VISIBLE);
        } else {
            rechargeTipText.setText(getString(R.string.sms_recharge_tip));
            voiceExampleImage.setVisibility(View.GONE);
            voicePostageExplainText.setVisibility(View.GONE);
        }
        // Matches the alipay check drawn above, so the screen and payType agree before any tap.
        payType = "alipay";
        // Must follow the findViewById calls, and initPager must follow this call.
        bindClickListeners();
        initPager();
    }

    @Override
    public SmsRechargePresenter getModel() {
        return new SmsRechargePresenter();
    }

    @Override
    public SmsRechargeModel createPresenter() {
        return new SmsRechargeModel();
    }

    /**
     * 选择充值套餐数量
     * optionCount
     */
    @Override
    public void showSelectedOption(int optionCount) {
        if (viewPager.getCurrentItem() == 0) {
            smsFragment.setCount(optionCount);
        }else {
            voiceFragment.setCount(optionCount);
        }


    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_sms_recharge);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onOptionSelected(SmsOption option, int adapterPosition) {
        if (option == null) {
            return;
        }
        selectedOption = option;
        optionsDetailText.setText("选择了" + selectedOption.getOptionDetail() + "元/条," + selectedOption.getOptionSum() + "条");
        showSelectedOption(optionCount);
        updateSummaryPrice();
    }

    @SensorsDataInstrumented
    private void onVoiceExampleClick(View view) {
        openPageByKey("voice_demo");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRechargeCancel(PayMessage message) {    //充值取消

        ToastUtils.showToast("充值取消");
    }

    @Override
    public void onRechargeFail(PayMessage message) {      //充值失败

        ToastUtils.showToast("充值失败,请重试");
    }

    @Override
    public void onPaySuccess(PayMessage event) {    //支付成功

        ToastUtils.showToast("支付成功");

    }

    /**
     * Runs on every resume. It clears the adapter selection with -1, drops selectedOption and
     * resets the count to 1 with a zero total, so a pick made before the activity paused does not
     * carry over.
     */
    private void resetOptionState() {
        if (optionsAdapter != null) {
            optionsAdapter.setSelectedPosition(-1);
        }
        selectedOption = null;
        optionCount = 1;
        optionsCountText.setText("1");
        optionsDetailText.setText("");
        optionsSumText.setText("");
        summaryMoneyText.setText("¥ 0.00");
    }

    /**
     * Total is unit price × items per package × package count, rounded up to whole cents: it
     * formats to three decimals and, when the third digit is not 0, drops that digit and adds
     * 0.01. For example, 0.045 × 100 × 1 gives "4.500", ending in 0, so the result is "4.50";
     * 0.055 × 1 × 1 gives "0.055", so the result is "0.05" + 0.01 = "0.06".
     */
    private void updateSummaryPrice() {
        // With no option or a zero count it shows zero and leaves payAmount, payCount and
        // giveCount as they were.
        if (selectedOption == null || optionCount == 0) {
            summaryMoneyText.setText("¥ 0.00");
            return;
        }
        try {
            double unitPrice = Double.valueOf(selectedOption.getOptionDetail());
            int amountPerSet = Integer.valueOf(selectedOption.getOptionSum());
            double totalAmount = unitPrice * amountPerSet * optionCount;
            // This format already rounds half-even at three decimals, so only digits past the
            // third are lost before the round-up check.
            DecimalFormat df = new DecimalFormat("##0.000");
            payAmount = df.format(totalAmount);
            // 第三位小数不为0时向上进一分
            String truncatedAmount = payAmount.substring(0, payAmount.length() - 1);
            if (StringUtils.isEqual("0", payAmount.substring(payAmount.length() - 1))) {
                payAmount = truncatedAmount;
            } else {
                totalAmount = Double.valueOf(truncatedAmount) + 0.01;
                df = new DecimalFormat("##0.00");
                payAmount = df.format(totalAmount);
            }
            // The total item count; for example, 100 per package × 3 packages = 300.
            payCount = amountPerSet*optionCount;
            // Gift items count only while a discount is active. An empty giveCount counts as 0,
            // and the gift per package is multiplied by the package count.
            if (discountStatus == 1) {
                String giveCountStr = selectedOption.getGiveCount();
                int giveCountInt = TextUtils.isEmpty(giveCountStr)?0:Integer.valueOf(giveCountStr);
                giveCount = giveCountInt * optionCount;
            } else {
                giveCount = 0;
            }
            summaryMoneyText.setText("¥" + payAmount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showToast("接口异常");
        }
    }

    @Override
    protected void onResume() {
       ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        presenter.loadSmsBalance(this);
        presenter.loadVoiceBalance(this);
        presenter.loadSmsOptions(this);
        presenter.loadVoiceOptions(this);
        resetOptionState();

        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public SmsRechargeView getView() {
        return this;
    }

    /**
     *  通知支付订单的支付结果（支付宝&微信）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.isNotNull(event)) {
            String title = event.getTitle();
            switch (title) {
                case "payStatue":
                    boolean isPaySuccess =  (boolean) event.getContent();
                    if (rechargeTab == 0) {
                        smsFragment.showPayResult(isPaySuccess);
                    } else {
                        voiceFragment.showPayResult(isPaySuccess);

                    }
                    break;
            }
        }
    }
}
