/*
 * Price-check screen for one order: it loads the order by id, shows the stored weight and cost,
 * and lets the user change the weight (each change re-queries freight and overwrites the fee) or
 * edit the fee directly, then submits. launch passes three ids as extras, preInit reads them, and
 * initView sets defaults and requests the detail. Only a successful detail response enables submit
 * and attaches the input listeners, so weight edits before that do not query freight. A successful
 * check sets result 1007, shows a toast and finishes after two seconds.
 */
package com.prisalin.agentapp2.send.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ActivitySendPriceCheckBinding;
import com.prisalin.agentapp2.DecimalInputFilter;
import com.prisalin.agentapp2.InputLimitUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressDetailReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressDetailRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.QueryFreightReq;
import com.prisalin.agentapp2.function.takeexpress.net.QueryFreightRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.send.net.CheckPaymentReq;
import com.prisalin.agentapp2.send.net.CheckPaymentRes;
import com.prisalin.agentapp2.send.net.SendExpressManager;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * 核价Activity
 */
public class SendPriceCheckActivity extends BaseActivitys<ActivitySendPriceCheckBinding, BaseViewModel> {
    // 订单id
    private String orderId;
    // 客户id
    private String customerId;
    // 运单类型
    private String typeZcw;

    /**
     * Stays null until the detail loads; checkPayment and queryFreight both refuse to run without
     * it.
     */
    private GetTakeExpressListRes.Response.ListBean orderInfo;

    /* 订单详情 */
    private ResponseCallback2<GetTakeExpressDetailReq, GetTakeExpressDetailRes> detailCallback = new ResponseCallback2<GetTakeExpressDetailReq, GetTakeExpressDetailRes>(getBaseContext()) {
        @Override public boolean isShowLoading() {
            // Loading is silent; the only sign of progress is the confirm button becoming enabled.
            return false;
        }

        @Override public void onErrorMsg(GetTakeExpressDetailReq requ) {
            super.onErrorMsg(requ);
        }

        @Override public void onFalseMsg(GetTakeExpressDetailReq requ, GetTakeExpressDetailRes response) {
            super.onFalseMsg(requ, response);
        }

        @Override public void onTrueMsg(GetTakeExpressDetailReq req, GetTakeExpressDetailRes res) {

            GetTakeExpressDetailRes.Response data = res.getBody();

            if (data == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            /* 如果业务层通过， 加载数据 */
            if (data.isResult() && data.getCode() == 0) {
                orderInfo = data.getData();

                binding.confirmButton.setEnabled(true);
                // Fields are filled before initDetailListeners attaches the weight watcher, so showing
                // the stored weight does not start a freight query that would overwrite the stored
                // cost.
                binding.weightEdit.setText("" + Double.valueOf(orderInfo.getRealWeight()).toString());
                binding.feeEdit.setText(orderInfo.getRealCost());
                binding.totalFeeText.setText(orderInfo.getRealCost() + "元");
                binding.receiverProvinceText.setText(orderInfo.getReceiverProvinceName());

                // Attached here rather than in initViews so that the watchers only start working
                // on real order data.
                initDetailListeners();
            }

            /* 业务层未通过 */
            else {
                // Falls back to a generic error text when the server gives no message.
                String message = data.getMessage();
                if (StringUtils.isEmpty(message)) {
                    message = "接口异常";
                }
                ToastUtils.showToast(message);
            }
        }
    };

    /* 重量输入框监听 */
    private TextWatcher weightWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            if (!StringUtils.isEmpty(charSequence.toString())) {

                // The typed text is parsed as an exact decimal so the range checks below compare
                // the typed value without rounding.
                BigDecimal weight = new BigDecimal(charSequence.toString());

                // Button state: at 60 or more only decrease stays active, at 0.1 or less only
                // increase does, anything between keeps both active.
                if (weight.compareTo(new BigDecimal(60)) >= 0) {
                    binding.decreaseButton.setSelected(true);
                    binding.increaseButton.setSelected(false);
                } else if (weight.compareTo(new BigDecimal(0.1)) <= 0) {
                    binding.decreaseButton.setSelected(false);
                    binding.increaseButton.setSelected(true);
                } else {
                    binding.decreaseButton.setSelected(true);
                    binding.increaseButton.setSelected(true);
                }

                // setText here re-enters this watcher with the clamped value, which then queries
                // freight; the return stops the out-of-range pass, e.g. typing 75 becomes "60" and
                // the freight query runs for 60.
                if (weight.compareTo(new BigDecimal(60)) > 0) {
                    binding.weightEdit.setText("60");
                    return;
                }
                // Zero or a negative value is replaced by "0.1", which again re-enters the watcher
                // and queries for 0.1.
                if (weight.compareTo(new BigDecimal(0)) <= 0) {
                    binding.weightEdit.setText("0.1");
                    return;
                }

                // intValue truncates, e.g. 12.7 counts as 12.
                if (weight.intValue() >= 0 && weight.intValue() <= 60) {
                    // 重新询价
                    if (orderInfo != null && !StringUtils.isEmpty(orderInfo.getSenderCity()) &&
                            !StringUtils.isEmpty(orderInfo.getReceiverCity())) {
                        // Needs both city ids; the weight is sent with the scale the user typed,
                        // e.g. "2.50" stays "2.50".
                        queryFreight(orderInfo.getSenderCityName(),
                                orderInfo.getSenderCity(),
                                orderInfo.getReceiverCityName(),
                                orderInfo.getReceiverCity(),
                                weight.toString());
                    }
                }
            }
        }

        @Override public void afterTextChanged(Editable editable) {

        }
    };

    /**
     *  跳转进来
     *
     * @param  activity Activity实例
     * @param  orderId 订单id
     */
    public static void launch(Activity activity,
                       String orderId,
                       String senderCustomerCode,
                       String typeZcw,
                       int requestCode) {
        // The extra keys must match the ones preInit reads back.
        Intent intent = new Intent(activity, SendPriceCheckActivity.class);
        intent.putExtra("key_order_id", orderId);
        intent.putExtra("key_customer_id", senderCustomerCode);
        intent.putExtra("key_type_zcw", typeZcw);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     *  业务方法初始化
     */
    @Override public void initView() {
        // initViews must run first so its default weight is written before any watcher exists.
        initViews();
        loadDetail();
    }

    /**
     * 接收Intent传参
     */
    @Override public void preInit() {
        super.preInit();
        // Any missing extra leaves the field null; orderId is then passed as null to the detail
        // request.
        orderId = getIntent().getStringExtra("key_order_id");
        customerId = getIntent().getStringExtra("key_customer_id");
        typeZcw = getIntent().getStringExtra("key_type_zcw");
    }

    /**
     * 检查是否可以核价
     */
    private void checkPayment(String orderId, String allFeeStr, String weightStr) {

        // Blocks submission until the detail response has filled orderInfo.
        if (orderInfo == null) {
            ToastUtils.showToast("数据异常，请重新载入页面");
            return;
        }

        // The check sends the fee and weight text exactly as typed, plus the customer id from the
        // intent.
        SendExpressManager.checkPayment(new ResponseCallback2<CheckPaymentReq, CheckPaymentRes>() {
            @Override public void onTrueMsg(CheckPaymentReq req, CheckPaymentRes res) {

                CheckPaymentRes.Response data = res.getBody();

                if (data == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                /* 如果业务层通过， 加载数据 */
                if (data.isResult() && data.getCode() == 0) {

                    // Disabled at once so the button cannot resubmit during the two-second wait
                    // before closing.
                    binding.confirmButton.setEnabled(false);

                    // 1007 is the result code the caller sees in onActivityResult.
                    setResult(1007);
                    ToastUtils.showToast("核价成功");

                    // Emits once after two seconds and finishes on the main thread, leaving time
                    // for the success toast to show.
                    Observable.just("1")
                            .delay(2, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> finishPage(o));


                }

                /* 业务层未通过 */
                else {
                    String message = data.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = "接口异常";
                    }
                    ToastUtils.showToast(message);
                }
            }
        },orderId,allFeeStr, weightStr, customerId);
    }

    /**
     * Declared to throw Throwable so it fits the RxJava consumer lambda.
     */
    private void finishPage(String o) throws Throwable {
        finish();
    }

    @Override public int getVariableId() {
        return 1;
    }

    @Override public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_send_price_check;
    }

    /**
     * 初始化交互并进行事件绑定
     */
    private void initViews() {
        binding.titleBar.titleText.setText(R.string.send_order_check_title);
        binding.titleBar.backButton.setOnClickListener(this::onBackClick);

        // Stays disabled until the detail callback enables it.
        binding.confirmButton.setEnabled(false);

        // Written before the weight watcher is attached, so this default triggers no freight
        // query; the stored weight later replaces it.
        binding.weightEdit.setText("1");
    }

    /**
     * 按钮监听初始化
     */
    private void initDetailListeners() {

        // 重量、费用输入过滤
        InputFilter[] filters = new InputFilter[] {new InputLimitUtils()};
        InputFilter[] filters2 = new InputFilter[] {new DecimalInputFilter()};
        binding.weightEdit.setFilters(filters);
        binding.feeEdit.setFilters(filters2);

        // 费用 改监听
        binding.feeEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable editable) {

                // Clearing the fee leaves the total text showing the last non-empty value.
                if (editable.length() > 0) {
                    binding.totalFeeText.setText(editable + "元");
                }
            }
        });

        // 提交
        binding.confirmButton.setOnClickListener(this::onConfirmClick);

        // 重量减一
        binding.decreaseButton.setOnClickListener(this::onDecreaseClick);

        // 重量加一
        binding.increaseButton.setOnClickListener(this::onIncreaseClick);

        // 重量 改监听
        binding.weightEdit.addTextChangedListener(weightWatcher);
        // Moves the cursor to the end of the weight text.
        binding.weightEdit.setSelection(
                StringUtils.isEmpty(binding.weightEdit.getText().toString()) ? 0 : binding.weightEdit.getText().toString().length()
        );
    }

    /* 提交 */
    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        // 检查核价能力数据
        if (binding.feeEdit == null || binding.feeEdit.getText() == null || binding.feeEdit.getText().length() == 0) {
            ToastUtils.showToast("价格不能为空");
            // Every exit path reports the click to the analytics helper before returning.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (binding.weightEdit == null || binding.weightEdit.getText() == null || binding.weightEdit.getText().length() == 0) {
            ToastUtils.showToast("重量不能为空");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // 核价能力
        checkPayment(orderId, binding.feeEdit.getText().toString(), binding.weightEdit.getText().toString());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /* 重量管理 减一 */
    @SensorsDataInstrumented
    private void onDecreaseClick(View v) {
        // Only the exact text "1" is blocked; "1.0" or "1.5" still decrements, e.g. "1.0" becomes
        // "0.0", and the watcher then turns it into "0.1".
        if (!StringUtils.isEmpty(binding.weightEdit.getText().toString()) &&
                binding.weightEdit.getText().toString().equals("1")) {
            ToastUtils.showToast(getString(R.string.good_weight_is_not_zero));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        /* 根据当前值加减一 */
        binding.weightEdit.setText(adjustWeight(binding.weightEdit.getText().toString(), -1));

        /* 光标移到末尾 */
        binding.weightEdit.setSelection(
                StringUtils.isEmpty(binding.weightEdit.getText().toString()) ? 0 : binding.weightEdit.getText().toString().length()
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /* 重量管理 加一 */
    @SensorsDataInstrumented
    private void onIncreaseClick(View v) {

        /* 根据当前值加减一 */
        binding.weightEdit.setText(adjustWeight(binding.weightEdit.getText().toString(), 1));

        /* 光标移到末尾 */
        binding.weightEdit.setSelection(
                StringUtils.isEmpty(binding.weightEdit.getText().toString()) ? 0 : binding.weightEdit.getText().toString().length()
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 返回
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // Leaves without setting a result, so the caller receives the default result code.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /*------------------------------------------------------*
     *
     * 网络方法
     *
     *------------------------------------------------------ */

    /**
     * 请求详情
     */
    private void loadDetail() {
        // The response is handled by detailCallback, which fills the page and attaches the
        // listeners.
        TakeExpressManager.getDetailById(detailCallback, orderId);
    }

    /**
     * 询价接口
     *
     * @param senderCityName 发件城市名称
     * @param senderCityId 发件城市id
     * @param receiverCityName 收件城市名称
     * @param receiverCityId 收件城市id
     * @param weight 重量
     */
    private void queryFreight(String senderCityName, String senderCityId,
                             String receiverCityName, String receiverCityId,
                             String weight) {

        // Guards against a call before the detail has loaded.
        if (orderInfo == null) {
            ToastUtils.showToast("数据异常，请重新载入页面");
            return;
        }

        // The last argument is true only when typeZcw is exactly "ZCW"; a null type gives false.
        TakeExpressManager.queryFreight(new ResponseCallback2<QueryFreightReq, QueryFreightRes>() {
            @Override public void onErrorMsg(QueryFreightReq requ) {
                super.onErrorMsg(requ);
            }

            @Override public void onFalseMsg(QueryFreightReq requ, QueryFreightRes response) {
                super.onFalseMsg(requ, response);
            }

            @Override public void onTrueMsg(QueryFreightReq req, QueryFreightRes res) {

                QueryFreightRes.Response body = res.getBody();

                if (body == null) {
                    return;
                }

                // Only isResult is checked here, not the response code.
                if (!body.isResult()) {
                    String message = body.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = "接口异常";
                    }
                    ToastUtils.showToast(message);
                    return;
                }

                /* 拿到结果 */
                QueryFreightRes.Response.Data data = body.getData();
                if (data != null) {

                    /* 页面刷新新费用 */
                    binding.feeEdit.setText(String.valueOf(data.getTotalFee()));
                    // The fee watcher has already set the total from the new text; this sets the
                    // same value again.
                    binding.totalFeeText.setText(data.getTotalFee() + "元");
                }
            }
        }, senderCityName,
           senderCityId,
           receiverCityName,
           receiverCityId,
           weight,
                "ZCW".equals(typeZcw));
    }

    /**
     * 调整重量
     *
     * @param origWeightStr 原重量文本
     * @param wight 调整的差值
     * @return 新的重量文本
     */
    private String adjustWeight(String origWeightStr, int wight) {

        // An empty field is treated as "1.0", so increasing from empty gives "2.0".
        if (StringUtils.isEmpty(origWeightStr)) {
            origWeightStr = "1.0";
        }

        BigDecimal origWeight = new BigDecimal(origWeightStr);
        // BigDecimal keeps the input's scale, e.g. "2.5" plus one gives "3.5" and "3" minus one
        // gives "2".
        BigDecimal newWeight = origWeight.add(new BigDecimal(wight));

        /* 小于0 = 0 */
        if (newWeight.compareTo(new BigDecimal(0)) < 0) {
            // A result below zero is clamped to "0", which the weight watcher then raises to
            // "0.1".
            newWeight = new BigDecimal(0);
        }

        /* 大于60 = 60 */
        if (newWeight.compareTo(new BigDecimal(60)) > 0) {
            // A result above 60 is clamped to 60, matching the watcher's upper limit.
            newWeight = new BigDecimal(60);
        }

        return String.valueOf(newWeight);
    }
}
