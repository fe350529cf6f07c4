/*
 * Shows one send order in detail. It reads the order id from the launch intent, loads the order
 * through TakeExpressManager, stores it in `order`, and binds its fields plus buttons that depend
 * on the pay status. The pay status button opens a confirm dialog, and confirming on status "1" or
 * "2" cancels the order; the refund audit button sends a refuse-refund request. After either
 * request succeeds, the list screen is flagged for refresh and the detail reloads two seconds
 * later through `reloadDisposables`, which onDestroy clears.
 */
package com.prisalin.agentapp2.send.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ActivitySendOrderDetailBinding;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.prisalin.agentapp2.ResponseCallback2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressDetailReq;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressDetailRes;
import com.prisalin.agentapp2.function.takeexpress.net.GetTakeExpressListRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.send.bean.SendCancelResultBean;
import com.prisalin.agentapp2.send.bean.request.SendCancelOrderRequestBean;
import com.prisalin.agentapp2.send.net.CheckPaymentRes;
import com.prisalin.agentapp2.send.net.RefundReq;
import com.prisalin.agentapp2.send.net.SendExpressManager;
import com.prisalin.agentapp2.send.SendApi;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.concurrent.TimeUnit;

public class SendOrderDetailActivity extends BaseActivitys<ActivitySendOrderDetailBinding, BaseViewModel> {
    /**
     * Taken from the "keyOrderId" extra set by launch; it is null if the activity was started some
     * other way.
     */
    private String orderId;
    /**
     * Stays null until a detail load succeeds, so every action handler checks it first and does
     * nothing, or shows a toast, before data arrives.
     */
    private GetTakeExpressListRes.Response.ListBean order;
    /**
     * Holds the pending delayed reloads so onDestroy can drop them before they call loadDetail on
     * a finished activity.
     */
    private final CompositeDisposable reloadDisposables = new CompositeDisposable();

    /**
     * Shared by the first load and every reload: only a non-null body with result true and code 0
     * replaces `order` and rebinds the views. Error and false responses fall through to the base
     * handling.
     */
    private ResponseCallback2<GetTakeExpressDetailReq, GetTakeExpressDetailRes> detailCallback = new ResponseCallback2<GetTakeExpressDetailReq, GetTakeExpressDetailRes>(this) {
        @Override
        public boolean isShowLoading() {
            return true;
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
        public void onTrueMsg(GetTakeExpressDetailReq getTakeExpressDetailReq, GetTakeExpressDetailRes getTakeExpressDetailRes) {
            GetTakeExpressDetailRes.Response body = getTakeExpressDetailRes.getBody();
            // A missing body keeps whatever order was shown before and only shows a toast.
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                order = getTakeExpressDetailRes.getBody().getData();
                bindOrderData();
            } else {
                // Falls back to a fixed text when the server message is empty, so the toast is
                // never blank.
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    private void loadDetail() {
        TakeExpressManager.getDetailById(detailCallback, orderId);
    }

    /**
     * Does nothing before the order has loaded; the request is keyed by orderId alone, not by
     * fields of `order`.
     */
    private void requestRefuseRefund() {
        if (order == null) {
            return;
        }
        SendExpressManager.refuseRefund(new ResponseCallback2<RefundReq, CheckPaymentRes>(){

            @Override
            public boolean isShowLoading() {
                return true;
            }

            @Override
            public void onTrueMsg(RefundReq refundReq, CheckPaymentRes checkPaymentRes) {
                CheckPaymentRes.Response body = checkPaymentRes.getBody();
                if (body == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                if (body.isResult() && body.getCode() == 0) {
                    ToastUtils.show("操作成功");
                    // Static flag read by the list screen, so the list is refetched once the user
                    // returns to it.
                    SendOrderListActivity.needRefresh = true;
                    // Waits two seconds, then reloads on the main thread because loadDetail leads
                    // to bindOrderData, which touches views.
                    reloadDisposables.add(Observable.just("1")
                            .delay(2, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                loadDetail();
                            }));
                } else {
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                }
            }

        }, orderId);

    }

    private void callPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show("未知手机号");
            return;
        }
        dial(phone);
    }

    /**
     * Success here depends only on `result`, not on `code`, unlike the other two callbacks; the
     * third argument sent with the id is an empty string.
     */
    private void cancelOrder() {
        if (order != null) {
            SendApi.cancelOrder(new ResponseCallback2<SendCancelOrderRequestBean, ResponseSimpleBean<SendCancelResultBean>>(this){

                @Override
                public boolean isShowLoading() {
                    return true;
                }

                @Override
                public void onTrueMsg(SendCancelOrderRequestBean sendCancelOrderRequestBean, ResponseSimpleBean<SendCancelResultBean> sendCancelResultBeanResponseSimpleBean) {
                    ResponseSimpleBean.Response body = sendCancelResultBeanResponseSimpleBean.getBody();
                    // A null body shows the shared "request failed" string, while a body with
                    // result false shows its own message, even if that message is empty.
                    if (body == null || !body.result) {
                        ToastUtils.show(body != null ? body.message : StringUtils.getString(R.string.common_request_failed) );
                        return;
                    }

                    ToastUtils.show("操作成功");
                    SendOrderListActivity.needRefresh = true;
                    reloadDisposables.add(Observable.just("1")
                            .delay(2, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                loadDetail();
                            }));

                }

            }, orderId, "");
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; e.g.
     * "138..." becomes the URI "tel:138...".
     */
    private void dial(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Needs `order` to be non-null and runs again after each reload, so every view is set
     * explicitly in both branches rather than left from the last bind. Receiver info joins the
     * fields with spaces, e.g. "A" "B" 1.5 gives "A B 1.5KG".
     */
    private void bindOrderData() {
        //寄件人姓名
        binding.tvSenderName.setText(order.getSenderName());
        //寄件人手机号
        binding.tvSenderPhone.setText(order.getSenderPhone());
        //寄件人地址
        binding.tvSenderAddress.setText(order.getSenderAddress());
        //收件地区+重量
        binding.tvReceiverInfo.setText(order.getReceiverProvinceName()
                + " "
                + order.getReceiverCountyName()
                + " "
                + order.getRealWeight()
                + "KG");
        //创建时间
        binding.tvCreateTime.setText(order.getCreateTime());
        //订单号
        binding.tvOrderId.setText(order.getOrderId());

        // Clearing the text as well as hiding the row stops a ship id from an earlier bind from
        // lingering.
        if (StringUtils.isEmpty(order.getShipId())) {
            binding.layoutShipId.setVisibility(View.GONE);
            binding.tvShipId.setText("");
        } else {
            binding.layoutShipId.setVisibility(View.VISIBLE);
            binding.tvShipId.setText(order.getShipId());
        }

        //运费
        binding.tvCheckPayment.setText("￥" + order.getCheckPayment());

        //支付状态
        String status = "";
        String btStatus = "";
        int btStatusVisibility = View.GONE;
        int btAuditVisibility = View.GONE;
        // nullToEmpty keeps a null status from throwing in the switch; a null or unlisted status
        // matches no case, so the label stays empty and both buttons stay hidden. Only "1" and "2"
        // show the pay status button, and only "2" also shows the refund audit button.
        switch (StringUtils.nullToEmpty(order.getPayStatus())) {
            case "0":
                status = "待支付";
                btAuditVisibility = View.GONE;
                break;
            case "1":
                status = "已支付";
                btStatusVisibility = View.VISIBLE;
                btStatus = "发起退款";
                btAuditVisibility = View.GONE;
                break;
            case "2":
                status = "已支付";
                btStatusVisibility = View.VISIBLE;
                btStatus = "审核退款";
                btAuditVisibility = View.VISIBLE;
                break;
            case "3":
                status = "已支付";
                btAuditVisibility = View.GONE;
                break;

            case "4":
                status = "退款中";
                btAuditVisibility = View.GONE;
                break;
            case "5":
                status = "已退款";
                btAuditVisibility = View.GONE;
                break;
            case "6":
                status = "退款失败";
                btAuditVisibility = View.GONE;
                break;
        }
        // The text is set even when the button is hidden, so its label stays in step with the
        // current status.
        binding.tvPayStatus.setText(status);
        binding.btnPayStatus.setVisibility(btStatusVisibility);
        binding.btnPayStatus.setText(btStatus);

        binding.btnRefundAudit.setVisibility(btAuditVisibility);


    }

    /**
     * Passes the id under the same "keyOrderId" key that readOrderId reads.
     */
    public static void launch(Activity caller, String orderId, int requestCode) {
        Intent intent = new Intent(caller, SendOrderDetailActivity.class);
        intent.putExtra("keyOrderId", orderId);
        caller.startActivityForResult(intent, requestCode);
    }

    private void readOrderId() {
        orderId = getIntent().getStringExtra("keyOrderId");
    }

    private void initViews() {

        // Pads the title bar by the status bar height so its content sits below the status bar.
        binding.titleBar.layoutTitle.setPadding(0, ScreenSize.getStatusBarHeight(this) , 0, 0);
        binding.titleBar.layoutTitle.setBackgroundColor(getResources().getColor(R.color.stock_item_bt_orange));

        binding.titleBar.tvTitle.setText(R.string.send_order_detail_title);

        binding.titleBar.layoutBack.setOnClickListener((v) -> {
            onBackClick(v);
        });
        binding.titleBar.ivBack.setImageResource(R.drawable.common_leftarrowbutton_black);

        // 计算费用或查看详情
        binding.btnPayStatus.setOnClickListener((v) -> {
            onPayStatusClick(v);
        });
        // 退款审核
        binding.btnRefundAudit.setOnClickListener((v) -> {
            onRefuseClick(v);
        });

        binding.btnCallSender.setOnClickListener((v) -> {
            onCallClick(v);
        });
    }


    void onBackClick(View v) {
        finish();
    }

    private void calculateFee() {

    }

    void onCalculateConfirm(MaterialDialog dialog, DialogAction which) {
        calculateFee();
    }

    void onDetailConfirm(MaterialDialog dialog, DialogAction which) {
        cancelOrder();
    }

    /**
     * Only statuses "0", "1" and "2" open a dialog; any other status does nothing. The null check
     * is needed because switching on a null String throws.
     */
    void onPayStatusClick(View v) {
        if (order == null || order.getPayStatus() == null) {
            ToastUtils.show("数据异常");
            return;
        }
        switch (order.getPayStatus()) {
            case "0":
                // Confirming this dialog calls onCalculateConfirm.
                new MaterialDialog.Builder(this)
                        .title(R.string.send_order_dialog_title_calculate)
                        .content(R.string.send_order_dialog_content_calculate)
                        .positiveText(R.string.send_order_dialog_commit)
                        .negativeText(R.string.send_order_dialog_cancel)
                        .onPositive(this::onCalculateConfirm)
                        .show();
                break;

            case "1":
            case "2":
                // For both "1" and "2", confirming goes to onDetailConfirm, which cancels the
                // order.
                new MaterialDialog.Builder(this)
                        .title(R.string.send_order_dialog_title_detail)
                        .content(R.string.send_order_dialog_content_detail)
                        .positiveText(R.string.send_order_dialog_commit)
                        .negativeText(R.string.send_order_dialog_cancel)
                        .onPositive(this::onDetailConfirm)
                        .show();
        }
    }

    void onRefuseClick(View v) {
        requestRefuseRefund();
    }

    /**
     * The phone number comes from the loaded order, so a tap before loading does nothing, and an
     * empty number shows a toast instead of opening the dialer.
     */
    void onCallClick(View v) {
        if (order == null) {
            return;
        }
        callPhone(order.getSenderPhone());
    }


    /**
     * readOrderId must run before loadDetail, because the request uses orderId. The listeners are
     * set before any data exists, which is why their handlers guard against a null order.
     */
    @Override
    public void initView() {
        ImmersionBar.with(this)
                .init();
        initViews();
        readOrderId();

        loadDetail();

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_send_order_detail;
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    protected void onDestroy() {
        // Clearing before super cancels any reload still waiting out its two-second delay.
        reloadDisposables.clear();
        super.onDestroy();
    }
}
