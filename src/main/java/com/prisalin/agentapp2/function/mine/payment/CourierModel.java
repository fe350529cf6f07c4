/*
 * Model for the courier Alipay screen. It runs a paged courier-list query filtered by state and an
 * Alipay QR code query, and reports results only through a CourierModelInterface callback. The
 * constructor's context must be a CourierActivity, because both tasks cast it in isShowLoading.
 * List results are mapped to state codes: 4 on transport or server failure, 3 when there is
 * nothing to show, and 2 when a non-empty page arrives.
 */
package com.prisalin.agentapp2.function.mine.payment;

import android.content.Context;

import com.prisalin.agentapp2.function.mine.net.AlipayQrCodeReq;
import com.prisalin.agentapp2.function.mine.net.AlipayQrCodeRes;
import com.prisalin.agentapp2.function.mine.net.CourierListReq;
import com.prisalin.agentapp2.function.mine.net.CourierListRes;
import com.prisalin.agentapp2.function.mine.net.manager.CourierManager;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

/**
 * 快递员刷支付宝Model层
 */

public class CourierModel implements CourierModelImpl {

    /**
     * Passed to every HttpTask and cast to CourierActivity when deciding whether to show loading.
     */
    private Context context;

    public CourierModel(Context context) {
        this.context = context;
    }

    @Override
    public void getCourierListByState(int pageNum, int pageSize, final String state, final CourierModelInterface callback) {
        CourierManager.getCourierListByState(new HttpTask<CourierListReq, CourierListRes>(context) {
            @Override
            public boolean isShowLoading() {
                // The loading indicator is requested only while the activity is not finishing.
                return !((CourierActivity) CourierModel.this.context).isFinishing();
            }

            @Override
            public void onErrorMsg(CourierListReq req) {
                super.onErrorMsg(req);
                // State 4 on a network error, and on a server-declared failure below as well.
                callback.showState(4);
            }

            @Override
            public void onFalseMsg(CourierListReq req, CourierListRes res) {
                super.onFalseMsg(req, res);
                callback.showState(4);
            }

            @Override
            public void onTrueMsg(CourierListReq req, CourierListRes res) {
                CourierListRes.Response body = res.getBody();
                if (null == body) {
                    callback.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                // A response whose result flag is false also yields state 3. Its message is shown,
                // or "接口异常" when the message is empty.
                if (!body.isResult()) {
                    String msg = body.getMessage();
                    msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                    callback.showState(3);
                    UIUtils.showToastSafe(msg);
                    return;
                }

                CourierListRes.Response.Data data = body.getData();
                if (ListUtils.isEmpty(data.getMerchList())) {
                    // An empty first page sets state 3. An empty later page only shows a toast and
                    // leaves the current state and list alone. For example, pageNum 3 with no
                    // items shows "无更多数据".
                    if (pageNum == 1) {
                        callback.showState(3);
                    } else {
                        UIUtils.showToastSafe("无更多数据");
                    }
                } else {
                    callback.showState(2);
                    // Page 1 replaces the list. Any other pageNum is appended, and that pageNum is
                    // passed on to the callback.
                    if (1 == pageNum) {
                        callback.showCourierListByState(state, data);
                    } else {
                        callback.showMoreCourierListByState(state, pageNum, data);
                    }
                }
            }
        }, state, pageNum, pageSize);
    }

    @Override
    public void getCourierQrCodeUrl(final CourierModelInterface callback) {
        CourierManager.getAlipayQrCode(new HttpTask<AlipayQrCodeReq, AlipayQrCodeRes>(context) {
            @Override
            public boolean isShowLoading() {
                // Same loading rule as the list request, so the same CourierActivity cast applies.
                return !((CourierActivity) CourierModel.this.context).isFinishing();
            }

            @Override
            public void onErrorMsg(AlipayQrCodeReq req) {
                // Errors and failures are handled only by HttpTask's defaults, and the callback is
                // not invoked.
                super.onErrorMsg(req);
            }

            @Override
            public void onFalseMsg(AlipayQrCodeReq req, AlipayQrCodeRes res) {
                super.onFalseMsg(req, res);
            }

            @Override
            public void onTrueMsg(AlipayQrCodeReq req, AlipayQrCodeRes res) {
                AlipayQrCodeRes.Response body = res.getBody();
                if (null == body) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }

                // The URL is read from the message field, and only after the result flag is true.
                if (!body.isResult()) {
                    UIUtils.showToastSafe("接口异常");
                    return;
                }
                // 此处获取二维码url地址
                callback.showCourierQrCodeUrl(body.getMessage());
            }
        });
    }

    /**
     * Callback used by CourierModel. Each request calls only the methods related to it.
     */
    public interface CourierModelInterface {
        void showState(int state);

        void showCourierListByState(String state, CourierListRes.Response.Data data);

        void showMoreCourierListByState(String state, int pageNum, CourierListRes.Response.Data data);

        void showCourierQrCodeUrl(String url);
    }
}
