/*
 * Runs the network side of photo outbound. recognizeImage uploads a frame through ImageUploader
 * and reports the outcome to the view. requestScanCheck starts a chain: a true check response
 * flows to onSignCheckResult, then submitSign, whose Handler routes message 1 to onSignResult,
 * which on success calls savePhoto. savePhoto tells the view onOutSuccess before asking
 * LabelPrintHelper to save the image. The view is held through a WeakReference set by attachView
 * and read through getView, so once it is gone, view work is skipped and currentContext yields
 * null.
 */
package com.prisalin.agentapp2.stock.stock.takephoto;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.ImageUploader;
import com.prisalin.agentapp2.LabelPrintHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ScanConfig;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.SignScanCheckResBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.mvp.Destroyable;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 拍照出库Presenter
 */
public class StockTakePhotoOutPresenter implements Destroyable {

    // 当前MVP的View
    private WeakReference<StockTakePhotoOutView> viewRef;

    /**
     * One ScanConfig instance per presenter, passed to every recognizeImage upload.
     */
    private final ScanConfig scanConfig = new ScanConfig();

    /**
     * 获取 MVP View
     *
     * @return
     */
    public StockTakePhotoOutView getView() {
        // Null before attachView, after onDestroy clears the reference, or once the view has been
        // garbage collected.
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * 设置View
     *
     * @param view
     * @return
     */
    public StockTakePhotoOutPresenter attachView(StockTakePhotoOutView view) {
        // Re-attaching the same view keeps the existing reference, and a different view replaces
        // it; returning this allows chaining.
        if (getView() != view) {
            viewRef = new WeakReference<>(view);
        }
        return this;
    }

    /**
     * View 销毁
     */
    @Override
    public void onDestroy() {
        // Clears and drops the reference only while the view is still reachable; afterwards
        // getView returns null.
        if (getView() != null) {
            if (viewRef != null) {
                viewRef.clear();
                viewRef = null;
            }
        }
    }

    //===================================================== 业务方法 ===============================================

    /**
     * 出库前校验快件信息
     *
     * @param orderInfo
     * @param idx
     * @param id
     * @param imgPath
     * @param remark
     */
    public void requestScanCheck(final OrderDetailInfoExp orderInfo, String idx, String id, final String imgPath, final String remark) {
        // The context is taken from the view at call time and may be null. Only onTrueMsg
        // continues the chain; error and false responses end it with an entry_fail event, and
        // false responses also toast the server message.
        StockRequests.checkSignScan(new ResponseCallback2<SignScanCheckReq, ResponseSimpleBean<SignScanCheckResBean>>(currentContext()) {

            @Override
            public void onErrorMsg(SignScanCheckReq request) {
                super.onErrorMsg(request);
                EventReporter.onEvent("entry_fail");
            }

            @Override
            public void onFalseMsg(SignScanCheckReq request, ResponseSimpleBean<SignScanCheckResBean> response) {
                super.onFalseMsg(request, response);
                ToastUtils.showToast(response.getMsg());
                EventReporter.onEvent("entry_fail");
            }

            @Override
            public void onTrueMsg(SignScanCheckReq request, ResponseSimpleBean<SignScanCheckResBean> response) {
                onSignCheckResult(orderInfo, response, imgPath, remark);
            }

        }, idx, id);
    }

    /**
     * 拍照解析
     */
    public void recognizeImage(String id, final byte[] data, final ScannerBean.Size size) {
        // Width and height come from the Size built by the caller; the callback's resultCode
        // decides between the dialog and rescanning in onScanResult.
        ImageUploader.builder().shipId(id)
                .width(size.getWidth())
                .height(size.getHeight())
                .data(data)
                .scanConfig(scanConfig)
                .type(1)
                .callback((resultCode, result, remark) -> onScanResult(id, data, size, resultCode, result, remark))
                .build().start();

    }

    //===================================================== 私有方法 ===============================================

    /**
     * 获取当前context
     *
     * @return
     */
    private Context currentContext() {
        // Returns null when no view is attached.
        return getView() == null ? null : getView().getContext();
    }

    /**
     * 解析结果的回调处理
     *
     * @param id
     * @param data
     * @param size
     * @param resultCode
     * @param result
     * @param remark
     */
    private void onScanResult(final String id, final byte[] data, final ScannerBean.Size size, int resultCode, ImageUploader.UploadResult result, String remark) {
        // Read once so both branches use the same view; a callback that arrives after the view is
        // gone is dropped.
        StockTakePhotoOutView view = getView();
        if (view == null) {
            return;
        }
        // Only resultCode 0 counts as success; any other code, such as 1 or -1, restarts scanning
        // and the remark is discarded.
        if (resultCode == 0) {// 解析成功，展示订单信息
            view.showSignDialog(id, data, size, remark);
        } else {// 恢复扫描
            view.resumeScan();
        }
    }

    /**
     * 签收信息提交
     *
     * @param orderInfo 订单信息
     * @param data      检验数据
     * @param photo     签收照片
     * @param remark    保存图片时使用的数据
     */
    private void submitSign(OrderDetailInfoExp orderInfo, SignScanCheckResBean data, String photo, String remark) {
        // The serial number comes from the check response when its serialNum is non-empty and from
        // the order otherwise. Built with the Handler(Callback) constructor, the Handler runs on
        // the looper of the thread calling submitSign.
        StockRequests.signScan(currentContext(),
                orderInfo.getRetryArriveFlag(),
                data.company,
                "",
                data.recePhone,
                orderInfo.getShipId(), // 运单号
                data.ydUserId,
                "", // 签收备注: the photo goes up as the sign photo once the sign-out succeeds (savePhoto)
                orderInfo.getIdx(),
                orderInfo.getArriveTime(),
                !StringUtils.isEmpty(data.serialNum) ? data.serialNum : orderInfo.getSerialNum(),
                true, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Messages without an object are ignored: what 1 carries the sign
                        // response, 3 a failed response shown as a toast with a fallback text when
                        // its message is empty, and 4 only reports entry_fail.
                        if (null != msg && null != msg.obj) {
                            switch (msg.what) {
                                case 1:
                                    onSignResult(orderInfo, (ResponseSimpleBean) msg.obj, remark);
                                    break;
                                case 3:
                                    ResponseSimpleBean bean = (ResponseSimpleBean) msg.obj;
                                    ToastUtils.showToast(StringUtils.isEmpty(bean.getMsg()) ? "数据错误" : bean.getMsg());
                                    EventReporter.onEvent("entry_fail");
                                    break;
                                case 4:
                                    SignScanReq req = (SignScanReq) msg.obj;
                                    EventReporter.onEvent("entry_fail");
                                    break;
                            }
                        }
                        // Returning false lets Handler.handleMessage run after this callback.
                        return false;
                    }
                }));
    }

    /**
     * 签收结果返回
     *
     * @param orderInfo 订单信息
     * @param info      请求返回数据
     */
    private void onSignResult(OrderDetailInfoExp orderInfo, ResponseSimpleBean<List<SignScanResponseBean2>> info, String remark) {
        // A null body counts as a failure and shows the generic failed string.
        ResponseSimpleBean.Response response = info.getBody();
        if (response == null) {
            ToastUtils.showToastRes(R.string.smm_stock_out_warehouse_failed);
            EventReporter.onEvent("entry_fail");
        } else {
            // 结果为成功或code为603时按出库成功处理
            if (response.result || response.code == 603) {
                // Code 603 with result false still counts as outbound success but toasts the
                // server message instead of the success string; for example, result false with
                // code 603 shows the message, reports ex_warehouse_success, saves the photo and
                // posts the event.
                if (!response.result) {
                    ToastUtils.showToast(info.getBody().message);
                } else {
                    ToastUtils.showToastRes(R.string.smm_stock_out_warehouse_success);
                }
                EventReporter.onEvent("ex_warehouse_success");
                //保存图片
                savePhoto(orderInfo.getShipId(), orderInfo.getCompany(), remark);
                //发送出库事件
                EventBusUtil.postEventWithData("EVENT_OUT_WAREHOUSE2", orderInfo.shipId);
            } else {
                // Any other response only toasts the server message, or the generic result string
                // when the message is empty.
                ToastUtils.showToast(StringUtils.isEmpty(response.message) ? StringUtils.getString(R.string.smm_stock_result_false) : response.message);
            }
        }
    }

    /**
     * 保存图片
     *
     * @param orderId 订单ID
     * @param company 快递公司
     * @param remark  识别返回的数据
     */
    private void savePhoto(String orderId, final String company, final String remark) {
        // 出库成功
        if (getView() != null) { // 回调界面
            // The view is notified before the save starts, so the screen closes whether or not
            // saving succeeds.
            getView().onOutSuccess();
        }
        // Saving uses currentContext at call time; the Handler toasts success when the message
        // carries an object and failure otherwise.
        LabelPrintHelper.saveImage(currentContext(), orderId, company, remark, 1, 1, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    ToastUtils.showToast("保存成功");
                } else {
                    ToastUtils.showToast("图片保存失败");
                }
                return false;
            }
        }));
    }

    /**
     * 处理快件校验结果，校验通过后提交签收
     */
    private void onSignCheckResult(OrderDetailInfoExp orderInfo, ResponseSimpleBean<SignScanCheckResBean> response, String photo, String remark) {
        ResponseSimpleBean.Response info = response.getBody();
        // A missing body toasts and reports entry_fail without submitting.
        if (info == null) {
            ToastUtils.showToast("暂无数据");
            EventReporter.onEvent("entry_fail");
            return;
        }
        // A true result with null data toasts the message and stops; with data present, the flow
        // always continues to submitSign.
        if (info.result) {
            SignScanCheckResBean scanCheckResBean = (SignScanCheckResBean) info.data;
            if (scanCheckResBean == null) {
                ToastUtils.showToast(StringUtils.isEmpty(info.message) ? StringUtils.getString(R.string.smm_stock_result_false) : info.message);
            } else {
                // 德邦特殊件
                if (info.code == 32) {
                    // Code 32 only adds a toast showing the special item's totalPayment; the
                    // sign-out still proceeds.
                    ToastUtils.showToast("德邦特殊件!\u00a5" + scanCheckResBean.dbSpecial.totalPayment);
                }
                submitSign(orderInfo, scanCheckResBean, photo, remark);
            }
        } else {
            // Failure codes map to events: 104 to not_go_to, -7 and -8 to has_out_of, and anything
            // else to entry_fail; the toast follows in every case.
            if (info.code == 104) {
                EventReporter.onEvent("not_go_to");
            } else if (info.code == -7) {
                EventReporter.onEvent("has_out_of");
            } else if (info.code == -8) {
                EventReporter.onEvent("has_out_of");
            } else {
                EventReporter.onEvent("entry_fail");
            }
            ToastUtils.showToast(StringUtils.isEmpty(info.message) ? StringUtils.getString(R.string.smm_stock_result_false) : info.message);
        }
    }
}
