/*
 * Lets the user pick a recharge package from a two-column grid, step the purchase count, place a
 * paid order and see a result dialog. A selection arrives through onOptionSelected, which runs
 * setCount and refreshPrice to fill totalPrice and quantity. Count clicks are passed to an outside
 * CountChangeListener, and count itself changes only through setCount. submitOrder checks those
 * fields, snapshots price, quantity and option id, and sends an order request whose callback hands
 * the pay info to the Alipay or WeChat helper. Alipay results come back through the
 * AlipayResultListener methods into showPayResult, which reports success to the server or offers a
 * retry built from the snapshot.
 */
package com.prisalin.agentapp2.function.smsRecharge;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.AlipayHelper;
import com.prisalin.agentapp2.BaseFragment;
import com.prisalin.agentapp2.DensityUtils;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.OnOptionSelectListener;
import com.prisalin.agentapp2.PayMessage;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RechargeOptionAdapter;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.WeChatMiniProgramLauncher;
import com.prisalin.agentapp2.WeChatPayHelper;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeSmsOrderReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeSmsOrderRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeVoiceOrderReq;
import com.prisalin.agentapp2.function.smsRecharge.bean.RechargeVoiceOrderRes;
import com.prisalin.agentapp2.function.smsRecharge.bean.SmsOption;
import com.prisalin.agentapp2.function.smsRecharge.bean.manager.RechargeManager;

import java.util.List;

@Instrumented
public class RechargeFragment extends BaseFragment implements OnOptionSelectListener, View.OnClickListener, AlipayHelper.AlipayResultListener {
    private RecyclerView optionList;
    private TextView priceView;
    private TextView countView;
    private TextView addView;
    private TextView reduceView;
    private RechargeOptionAdapter adapter;
    private CountChangeListener countListener;
    /**
     * Starts at 1 and changes only in setCount; the add and reduce clicks hand the current value
     * to countListener instead of changing it here.
     */
    private int count = 1;
    /**
     * Stays null until onOptionSelected gets a non-null option; the count buttons and submitOrder
     * refuse to go on while it is null.
     */
    private SmsOption selectedOption = null;
    private String totalPrice;
    /**
     * Parsed from the option's quantity text in refreshPrice, with 1 as the fallback when the text
     * is not an integer.
     */
    private int quantity;
    /**
     * One-based index of the chosen option (adapter position p becomes p + 1), sent with every
     * order request.
     */
    private int position;
    private int selectedPosition = 0;
    /**
     * 0 builds the plain order message; any other value adds the new-user gift text, and 1 makes
     * setOptions keep channelName instead of the alias.
     */
    private int mode = 0;
    private String channelName;
    private boolean newUser;
    private boolean retryDisabled;  // 支付失败展示弹窗时，true表示不可再发起支付
    String payChannel; // wx或alipay
    /**
     * Filled from the order response and sent with the success report in showPayResult.
     */
    private String recordId;
    private int rechargeType;  // 1 语音，否则短信
    /**
     * displayPrice, orderQuantity, savedOptionId and savedGiftCount are copied at submit time, so
     * the result dialog and the retry use the values the order was placed with even if the
     * selection changes afterwards.
     */
    private String displayPrice;
    private int orderQuantity;
    private int savedOptionId;  // 缓存到重复支付的套餐标识
    private int savedGiftCount;
    private int giftCount;
    /**
     * Receives the order response for both SMS and voice submissions, including retries from the
     * result dialog.
     */
    ResponseCallback2<RechargeSmsOrderReq, RechargeSmsOrderRes> smsOrderCallback;
    ResponseCallback2<RechargeSmsOrderReq, RechargeSmsOrderRes> payCallback;
    ResponseCallback2<RechargeVoiceOrderReq, RechargeVoiceOrderRes> voiceOrderCallback;

    /**
     * Builds the adapter once: no fragment arguments means SMS mode, and any arguments bundle
     * means voice mode, whatever it holds. The listener, layout manager and animator are set again
     * on every call, and optionList must already be bound.
     */
    private void initAdapter() {
        if (adapter == null) {

            Bundle arguments = getArguments();
            if (arguments == null) {
                // 短信充值
                adapter = new RechargeOptionAdapter(mActivity,false);
            } else {
                // 语音充值
            adapter = new RechargeOptionAdapter(mActivity, true);
            }

        }
        adapter.setOnOptionSelectListener(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        // Replaces the horizontal linear manager, so the options are laid out as a two-column
        // grid.
        mLayoutManager = new GridLayoutManager(mActivity, 2);
        optionList.setLayoutManager(mLayoutManager);
        optionList.setItemAnimator(new DefaultItemAnimator());
        optionList.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    private void initCallbacks() {

        // Receives the server's reply to the success report sent from showPayResult; the reply is
        // not acted on.
        payCallback = new ResponseCallback2<RechargeSmsOrderReq, RechargeSmsOrderRes>() {

            @Override
            public void onTrueMsg(RechargeSmsOrderReq request, RechargeSmsOrderRes response) {

            }
        };

        smsOrderCallback = new ResponseCallback2<RechargeSmsOrderReq, RechargeSmsOrderRes>(mActivity) {


            @Override
            public void onTrueMsg(RechargeSmsOrderReq request, RechargeSmsOrderRes response) {
                // A null body, a false result or null data each end with a toast and no payment.
                RechargeSmsOrderRes.Response body = response.getBody();
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                LogUtils.debug(body.isResult() + "--------------");

                if (body.isResult()) {
                    RechargeSmsOrderRes.Response.DataBean data = body.getData();
                    if (data == null) {
                        ToastUtils.showToast("接口异常");
                        return;
                    }
                    // payChannel is set by submitOrder before the request goes out, so it holds
                    // the channel of the latest submission; any value other than "alipay" takes
                    // the WeChat path.
                    if (payChannel.equals("alipay")) { // 支付宝
                        String payInfo = data.getPayInfo();
                        if (StringUtils.isEmpty(payInfo)) {
                            ToastUtils.showToast("接口异常");
                            return;
                        }

                        // Kept for the success report; the WeChat branch does not update it, so
                        // there it keeps the earlier value.
                        recordId = data.getRecordId();

                        // Passing this fragment as listener routes the Alipay outcome to
                        // onPaySuccess, onPayFailed or onPayError and so to showPayResult; the
                        // WeChat call below passes no listener.
                        new AlipayHelper(mActivity).pay(RechargeFragment.this, payInfo);
                    } else {   // 微信

                        // Unlike the Alipay branch, empty pay info is not checked before it is
                        // handed on.
                        String payInfo = data.getPayInfo();

                        new WeChatPayHelper(mActivity).pay(payInfo);
                    }
                } else {
                    String message = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                }
            }
        };


        voiceOrderCallback = new ResponseCallback2<RechargeVoiceOrderReq, RechargeVoiceOrderRes>(mActivity) {


            @Override
            public void onTrueMsg(RechargeVoiceOrderReq request, RechargeVoiceOrderRes response) {
                // Same checks as the SMS callback, but pay info is checked and recordId stored
                // before either channel is chosen.
                RechargeVoiceOrderRes.Response body = response.getBody();
                if (body == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                LogUtils.debug(body.isResult() + "--------------");

                if (body.isResult()) {
                    RechargeVoiceOrderRes.Response.DataBean data = body.getData();
                    if (data == null) {
                        ToastUtils.showToast("接口异常");
                        return;
                    }

                    String payInfo = data.getPayInfo();
                    if (StringUtils.isEmpty(payInfo)) {
                        ToastUtils.showToast("接口异常");
                        return;
                    }

                    recordId = data.getRecordId();

                    if (payChannel.equals("alipay")) { // 支付宝
                        new AlipayHelper(mActivity).pay(RechargeFragment.this, payInfo);
                    } else {   // 微信
                        new WeChatPayHelper(mActivity).pay(payInfo);
                    }
                } else {
                    String message = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                }
            }
        };

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must be set before an add or reduce click with a package selected, since the click calls it
     * directly.
     */
    public void setCountListener(CountChangeListener l) {
        this.countListener = l;
    }


    @Override
    protected View createContentView() {
        return ToastUtils.inflate(mActivity, R.layout.fragment_recharge);
    }


    @Override
    protected void initView(View rootView) {

        // The explanation text is shown only in voice mode, using the same arguments rule as
        // initAdapter.
        TextView explain = (TextView) rootView.findViewById(R.id.tv_voice_recharge_postage_explain);
        optionList = (RecyclerView) rootView.findViewById(R.id.recycleView);
        priceView = (TextView) findViewById(R.id.price);
        countView = (TextView) findViewById(R.id.tv_options_count);
        addView = (TextView) findViewById(R.id.tv_options_add);
        reduceView = (TextView) findViewById(R.id.tv_options_del);
        addView.setOnClickListener(this);
        reduceView.setOnClickListener(this);
        // Both buttons start grey; add turns dark on the first selection and reduce turns dark
        // once count leaves 1.
        addView.setTextColor(Color.parseColor("#B5B5B5"));
        reduceView.setTextColor(Color.parseColor("#B5B5B5"));
        // initAdapter needs optionList from above; initCallbacks builds the callbacks that
        // submitOrder and the retry button use.
        initAdapter();
        initCallbacks();
        Bundle arguments = getArguments();
        if (arguments == null) {
            // 短信充值
            explain.setVisibility(View.INVISIBLE);
        } else {
            // 语音充值
        explain.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Needs the adapter from initView. The offset goes to the adapter and is also stored as
     * selectedPosition.
     */
    public void setOptions(List<SmsOption> list, int mode,int offset,String channelName,String aliasChannelName,boolean newUser) {
        adapter.setData(list, offset);
        selectedPosition = offset;
        this.mode = mode;
        this.channelName = mode == 1 ? channelName : aliasChannelName;
        this.newUser = newUser;
    }

    @Override
    protected void initData() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, RechargeFragment.class);
        switch (v.getId()) {
            case R.id.tv_options_add:
                if (selectedOption == null) {
                    ToastUtils.showToast("请选择套餐哦!");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Pressing add at count 1 means reduce becomes usable, so it turns dark before the
                // listener runs, whatever the listener then does.
                if (count == 1) {
                    reduceView.setTextColor(Color.parseColor("#252525"));
                }
                countListener.add(count);

                break;
            case R.id.tv_options_del:
                // A reduce from 2 would reach 1, so reduce turns grey; this happens before the
                // null-selection check.
                if (count == 2) {
                    reduceView.setTextColor(Color.parseColor("#B5B5B5"));
                }
                if (selectedOption == null) {
                    ToastUtils.showToast("请选择套餐哦!");
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                countListener.reduce(count);

        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onOptionSelected(SmsOption option, int p) {

        if (option == null) {
            priceView.setText("0.00元");
            return;
        }
        this.selectedOption = option;
        this.position = p + 1;

        setCount(this.count);
        addView.setTextColor(Color.parseColor("#252525"));
    }

    /**
     * Checks run in this order: WeChat installed (only for "wx"), a package chosen, count and
     * quantity non-zero, and totalPrice non-empty; each failure shows a toast and sends nothing.
     */
    public void submitOrder(int type,String payChannel) {
        if(StringUtils.isEqual(payChannel,"wx")){// 判断微信是否已安装
            if (!WeChatMiniProgramLauncher.isWeChatInstalled(mActivity)) {
                ToastUtils.showToast("手机未安装微信客户端");
                return;
            }
        }

        this.payChannel = payChannel;
        if (selectedOption == null) {
            ToastUtils.showToast("请选择充值套餐");
            return;
        }

        if (count == 0 || quantity == 0) {
            ToastUtils.showToast("请选择套餐数量");
            return;
        }

        if (StringUtils.isEmpty(totalPrice)) {
            ToastUtils.showToast("请选择充值套餐");
            return;
        }

        String message;
        if (mode == 0) {
            // For example, detail "0.05" and sum "1000" give "0.05元/条,1000条".
            message = selectedOption.getOptionDetail() + "元/条," + selectedOption.getOptionSum()+"条";
        } else {
            // An empty gift count is shown as "0".
            String giveCount = TextUtils.isEmpty(selectedOption.getGiveCount())? "0" : selectedOption.getGiveCount()  ;
            message = selectedOption.getOptionDetail() + "元/条,"+selectedOption.getOptionSum()+"条、新用户赠送"+giveCount+"条";
        }
        String ip = DensityUtils.getIpAddress(mActivity);

        rechargeType = type;
        // New users get no retry button if the payment fails.
        retryDisabled = newUser;
        if (type == 1) {  // 语音
            displayPrice = totalPrice;
            orderQuantity = quantity;
            savedGiftCount = giftCount;
            savedOptionId = selectedOption.getId();
            // Voice orders are also answered through smsOrderCallback.
            RechargeManager.createVoiceRechargeOrder2(smsOrderCallback, payChannel, count, ip, position, selectedOption.getId());
        } else {
            displayPrice = totalPrice;
            orderQuantity = quantity;
            savedGiftCount = giftCount;
            savedOptionId = selectedOption.getId();
            RechargeManager.createSmsRechargeOrder2(smsOrderCallback,payChannel,count,ip,position,selectedOption.getId());
        }




    }

    @Override
    public void onPayError(PayMessage payMessage) {
        showPayResult(false);
    }

    @Override
    public void onPayFailed(PayMessage payMessage) {
        showPayResult(false);
    }

    @Override
    public void onPaySuccess(PayMessage payMessage) {
        showPayResult(true);
    }

    public void showPayResult(boolean result) {
        // Nothing is shown until refreshPrice has set totalPrice, or after the fragment has
        // detached.
        if (StringUtils.isEmpty(totalPrice)) {
            return;
        }

        if (getActivity() == null) return;
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        if (dialog.isShowing()) {//如果dialog展示了，就直接返回
            return;
        }

        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        dialog.show();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(R.layout.layout_pay_result_dialog);
            // Clearing these flags lets the dialog window take focus and keyboard input.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            TextView optionView = (TextView) window.findViewById(R.id.class_tv);
            TextView resultView = (TextView) window.findViewById(R.id.status);
            Button retryButton = (Button) window.findViewById(R.id.btn_buy);
            ImageView iconView = (ImageView) window.findViewById(R.id.imageView);
            TextView numberView = (TextView) window.findViewById(R.id.number_tv);
            ImageView deleteView = (ImageView) window.findViewById(R.id.delete);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (rechargeType == 1) {  // 语音
                // orderQuantity is the package quantity, not the count; displayPrice "9.90" with
                // 100 gives "9.90元  |  100条语音".
                ssb.append(String.format("%s元  |  %s条语音", displayPrice, orderQuantity));
            } else {
                ssb.append(String.format("%s元  |  %s条短信", displayPrice, orderQuantity));
            }


            optionView.setText(ssb);


            if (result) {
                retryButton.setVisibility(View.GONE);
                numberView.setVisibility(View.INVISIBLE);
                resultView.setText("充值成功");
                iconView.setImageResource(R.drawable.chongzhi_chenggongicon);
                // 充值成功回调
                String paySource = rechargeType == 1 ? "voice" : "sms";
                // Reports success as "voice" or "sms" with the recordId from the latest order
                // response.
                RechargeManager.payCallBack(payCallback,paySource,recordId);
            } else {
                retryButton.setVisibility(View.VISIBLE);
                numberView.setVisibility(View.GONE);
                resultView.setText("充值失败");
                iconView.setImageResource(R.drawable.chongzhi_shibaiicon);
                if (retryDisabled) {// 不可重复支付

                    retryButton.setVisibility(View.INVISIBLE);
                } else {
                    retryButton.setVisibility(View.VISIBLE);
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            MethodInfo.onClickEventEnter(v, RechargeFragment.class);
                            dialog.dismiss();
                            if (rechargeType == 1) {
                                // The retry uses the saved option id but the current count,
                                // position and payChannel fields, and looks up the IP again.
                                RechargeManager.createVoiceRechargeOrder2(smsOrderCallback, payChannel, count, DensityUtils.getIpAddress(mActivity), position, savedOptionId);
                            } else {
                                RechargeManager.createSmsRechargeOrder2(smsOrderCallback, payChannel, count, DensityUtils.getIpAddress(mActivity), position, savedOptionId);
                            }
                            MethodInfo.onClickEventEnd();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, RechargeFragment.class);
                    dialog.dismiss();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * The count text always updates; the price is recomputed only when a package is selected.
     */
    public void setCount(int i) {
        this.count = i;
        countView.setText(i + "");
        if (selectedOption == null) {
            return;
        }

        refreshPrice();

    }


    private void refreshPrice() {
        // A count of 0 shows a zero price but leaves totalPrice and quantity as they were.
        if(selectedOption == null || count == 0){
            priceView.setText("0.00元");
            return;
        }

        // The total comes from the option as given; it is not multiplied by count here.
        totalPrice = selectedOption.getTotalPrice();

        try {
            // "500" gives 500; text that is not an integer, such as "abc", throws and falls back
            // to 1.
            quantity = Integer.parseInt(selectedOption.getQuantity());
        } catch (Exception e) {
            e.printStackTrace();
            quantity = 1;
        }
        priceView.setText(totalPrice + "元");
    }

    /**
     * Receives the count at the time of an add or reduce click; the implementer decides the new
     * count and can apply it through setCount.
     */
    public interface CountChangeListener {
        void add(int count);
        void reduce(int count);
    }


}
