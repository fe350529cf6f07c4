/*
 * Fetches the courier list page by page and the Alipay QR content through CourierManager, and
 * turns each response into calls on a PaymentCallback supplied with the request. Each request
 * wraps a ResponseCallback2 whose onErrorMsg, onFalseMsg and onTrueMsg branches decide which
 * callbacks fire and which toasts appear. The context passed in must be a CourierActivity, because
 * both loading checks cast it. For the list request, status 4 follows a failure, 3 follows missing
 * or empty data, and 2 precedes delivered rows.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;

import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.mine.net.AlipayQrCodeReq;
import com.prisalin.agentapp2.function.mine.net.AlipayQrCodeRes;
import com.prisalin.agentapp2.function.mine.net.CourierListReq;
import com.prisalin.agentapp2.function.mine.net.CourierListRes;
import com.prisalin.agentapp2.function.mine.net.manager.CourierManager;
import com.prisalin.modulemarketbase.mvp.MvpModel;

public class PaymentModel implements MvpModel {

    /**
     * Both requests report through this interface, but each uses only some of its methods: the
     * list request never calls showQrCode, and the QR request calls only showQrCode.
     */
    public interface PaymentCallback {
        void showStatus(int loadSuccess);

        void showCourierList(String state, CourierListRes.Response.Data data);

        void showQrCode(String qrCodeBase64);

        void showCourierData(CourierListRes.Response.Data data);
        
        void appendCourierList(String state, int page, CourierListRes.Response.Data data);
    }

    private Context context;

    public PaymentModel(Context context) {
        this.context = context;
    }

    /**
     * Page 1 replaces the list through showCourierList and any later page goes to
     * appendCourierList. The state is sent to the server and also selects which total is copied
     * into the data.
     */
    public void loadCourierList(int page, int pageSize, final String state, final PaymentCallback callback) {
        CourierManager.getCourierListByState(new ResponseCallback2<CourierListReq, CourierListRes>(context) {
            @Override
            public boolean isShowLoading() {
                // The loading indicator shows only while the activity is not finishing; the cast
                // throws if the context is not a CourierActivity.
                return !((CourierActivity) PaymentModel.this.context).isFinishing();
            }

            @Override
            public void onErrorMsg(CourierListReq requestBean) {
                super.onErrorMsg(requestBean);
                // Transport errors and false replies both end in status 4, after the base handling
                // has run.
                callback.showStatus(4);
            }

            @Override
            public void onFalseMsg(CourierListReq requestBean, CourierListRes beanRes) {
                super.onFalseMsg(requestBean, beanRes);
                callback.showStatus(4);
            }

            @Override
            public void onTrueMsg(CourierListReq requestBean, CourierListRes beanRes) {
                CourierListRes.Response resBody = beanRes.getBody();
                if (resBody == null) {
                    // A missing body counts as no data, giving status 3 plus a toast.
                    callback.showStatus(3);
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                CourierListRes.Response.Data data = resBody.getData();
                // The per-state count is copied into total first: state "2" sets total to
                // getTotal2(). A state outside "0" to "3" keeps the server's total but still calls
                // showCourierData, while an empty state skips it. This runs before the result
                // check, so totals reach the view even when result is false.
                if (data != null && !StringUtils.isEmpty(state)) {
                    switch (state) {
                        case "0":
                            data.setTotal(data.getTotal0());
                            break;
                        case "1":
                            data.setTotal(data.getTotal1());
                            break;
                        case "2":
                            data.setTotal(data.getTotal2());
                            break;
                        case "3":
                            data.setTotal(data.getTotal3());
                            break;
                    }
                    callback.showCourierData(data);
                }

                // A false result gives status 3 and shows the server message, or a generic message
                // when that message is empty.
                if (!resBody.isResult()) {
                    String resMsg = resBody.getMessage();
                    callback.showStatus(3);
                    ToastUtils.showToast(StringUtils.isEmpty(resMsg) ? "接口异常" : resMsg);
                    return;
                }

                // An empty first page shows empty status 3. An empty later page only toasts, so
                // rows already shown stay as they are.
                if (data == null || CollectionUtils.isEmpty(data.getMerchList())) {
                    if (page == 1) {
                        callback.showStatus(3);
                    } else {
                        ToastUtils.showToast("无更多数据");
                    }
                    return;
                }

                callback.showStatus(2);
                if (page == 1) {
                    callback.showCourierList(state, data);
                } else {
                    callback.appendCourierList(state, page, data);
                }
            }
        }, state, page, pageSize);
    }

    public void loadAlipayQrCode(final PaymentCallback callback) {
        CourierManager.getAlipayQrCode(new ResponseCallback2<AlipayQrCodeReq, AlipayQrCodeRes>(context) {
            @Override
            public boolean isShowLoading() {
                return !((CourierActivity) PaymentModel.this.context).isFinishing();
            }

            // Failures only run the base handling: no status callback is made, so the caller gets
            // no QR result at all.
            @Override
            public void onErrorMsg(AlipayQrCodeReq requestBean) {
                super.onErrorMsg(requestBean);
            }

            @Override
            public void onFalseMsg(AlipayQrCodeReq requestBean, AlipayQrCodeRes beanRes) {
                super.onFalseMsg(requestBean, beanRes);
            }

            @Override
            public void onTrueMsg(AlipayQrCodeReq requestBean, AlipayQrCodeRes beanRes) {
                AlipayQrCodeRes.Response resBody = beanRes.getBody();
                if (resBody == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                if (!resBody.isResult()) {
                    ToastUtils.showToast("接口异常");
                    return;
                }

                // On success, the reply's message field is the QR content handed to showQrCode.
                callback.showQrCode(resBody.getMessage());
            }
        });
    }

}
