/*
 * Presenter for the stock detail screen. It sends status-change, sign-only, out-of-warehouse,
 * SMS-resend, remark and detail requests through StockRequests, and routes each outcome to toasts
 * and StockInfoView callbacks. The view is held through a WeakReference, set by attachView and
 * cleared by onDestroy. The result handlers that touch the view first check getView(), so
 * responses that arrive late are dropped. Methods that read getView().getContext() at call time
 * need attachView to have been called first. Photo viewing posts JSON directly through HttpClient
 * rather than through StockRequests.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.JSONObjectInstrumentation;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ErrorCodeHandler;
import com.prisalin.agentapp2.EnvironmentConfig;
import com.prisalin.agentapp2.function.delivery.net.ScanSignRes;
import com.prisalin.agentapp2.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.EventReporter;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.HttpClient;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.ShipDetailBean;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean2;
import com.prisalin.agentapp2.stock.bean.req.QueryShipDetailReq;
import com.prisalin.agentapp2.stock.bean.req.StockChangeStatusReq;
import com.prisalin.agentapp2.stock.bean.req.StockJustSignReq;
import com.prisalin.agentapp2.stock.bean.req.UploadRemarkReq;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.widget.UnsupportedListDialog2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.JsonUtils2;
import com.prisalin.modulemarketbase.bean.ResponseBean;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.mvp.Destroyable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

@Instrumented
public class StockInfoPresenter implements Destroyable {
    /**
     * Held weakly so that a pending request callback does not keep the screen alive. It is null
     * before attachView and after onDestroy.
     */
    private WeakReference<StockInfoView> view;
    /**
     * Set by changeStockStatus; the success path there finishes the activity that was passed in.
     */
    private Activity activity;

    /**
     * 状态变更接口成功后的处理
     *
     * @param nextStatus 需要变更为的状态
     * @param response   状态变更接口的返回结果
     * @param item       物品对象
     */
    private void onStockChangeResult(ResponseSimpleBean<Object> response, OrderDetailInfoExp item, String nextStatus) {
        // A response that arrives after onDestroy, or after the view has been collected, is
        // ignored without a toast.
        if (getView() == null) {
            return;
        }
        if (response.getBody() == null) {
            ToastUtils.showToast("接口异常");
            return;
        }
        if (response.getBody().result) {
            ToastUtils.showToastRes(R.string.smm_stock_operate_success);
            getView().onStockChangeSuccess(item, nextStatus);
        } else {
            ToastUtils.showToast(response.getBody().message);
        }
    }

    /**
     * 仅签收接口成功后的方法
     *
     * @param msg 仅签收接口返回的结果对象
     */
    private void onJustSignResult(OrderDetailInfoExp exp, ResponseSimpleBean<SignResultBean> msg) {
        if (getView() == null) {
            return;
        }
        ResponseSimpleBean.Response<SignResultBean> body = msg.getBody();
        if (body == null) {
            ToastUtils.showToast("接口异常");
            return;
        }
        // Code 0 means success. Besides the view callback, an EVENT_STOCK_JUST_SIGN event carrying
        // the ship id is posted through EventBusUtil for subscribers elsewhere.
        if (body.code == 0) {
            ToastUtils.showToastRes(R.string.stock_just_sign_success);
            EventBusUtil.postEventWithData("EVENT_STOCK_JUST_SIGN", exp.shipId);
            getView().onJustSignSuccess();
            return;
        }
        // When ErrorCodeHandler claims a code, processing stops here. The 203 dialog and the
        // message toasts are reached only for codes it does not handle.
        if (ErrorCodeHandler.handle(body.code, getView().getContext())) {
            return;
        }
        // Code 203 opens UnsupportedListDialog2 with body.data and then toasts any message. Other
        // codes only toast a non-empty message.
        if (body.code == 203) {
            showSignResultDialog(body.data);
            if (!StringUtils.isEmpty(body.message)) {
                ToastUtils.showToast(body.message);
            }
        } else if (!StringUtils.isEmpty(body.message)) {
            ToastUtils.showToast(body.message);
        }
    }

    /**
     * 出库接口成功后的方法
     *
     * @param msg 出库接口返回的结果对象
     */
    private void onExWarehouseResult(OrderDetailInfoExp exp, ResponseSimpleBean<List<SignScanResponseBean2>> msg) {
        if (getView() == null) {
            return;
        }
        ResponseSimpleBean.Response<List<SignScanResponseBean2>> body = msg.getBody();
        // A missing body counts as a failure and is reported as an entry_fail event.
        if (body == null) {
            ToastUtils.showToastRes(R.string.smm_stock_out_warehouse_failed);
            EventReporter.onEvent("entry_fail");
            return;
        }

        // Code 603 with result false is still handled as success: the server message is toasted
        // instead of the success string, the success event is reported and the view is notified.
        // For example, result=false with code=603 reaches onExWarehouseSuccess, while result=false
        // with code=500 only toasts.
        if (body.result || body.code == 603) {
            if (!body.result) {
                ToastUtils.showToast(msg.getBody().message);
            } else {
                ToastUtils.showToastRes(R.string.smm_stock_out_warehouse_success);
            }
            EventReporter.onEvent("ex_warehouse_success");
            getView().onExWarehouseSuccess(exp);
        } else {
            // Falls back to a generic resource string when the server message is empty.
            ToastUtils.showToast(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
        }
    }

    /**
     * 发送短信回调方法
     */
    private void onSendMsgResult(OrderDetailInfoExp exp, SendMsgRes msg) {
        if (getView() == null) {
            return;
        }

        if (msg.getBody().isResult()) {
            ToastUtils.showToastRes(R.string.smm_stock_ha_bean_sent);
            getView().onMsgSent(exp);
        } else {
            ToastUtils.showToast("发送失败");
        }
    }

    private void showSignResultDialog(SignResultBean bean) {
        // A null or empty result shows nothing. A non-empty one opens the dialog on the view's
        // context, so the caller must already have checked getView().
        if (bean == null || bean.isEmpty()) {
            return;
        }
        UnsupportedListDialog2.newInstance().setSignResult(bean).show(getView().getContext());
    }

    /**
     * 调用状态变更接口，成功后关闭页面
     **/
    public void changeStockStatus(OrderDetailInfoExp exp, String status, Activity activity) {
        // Reads getView().getContext() immediately, so the view must be attached.
        this.activity = activity;
        StockRequests.changeDeliveryStatus(new ResponseCallback2<StockChangeStatusReq, ResponseSimpleBean<Object>>(getView().getContext()) {
            @Override
            public void onFalseMsg(StockChangeStatusReq request, ResponseSimpleBean<Object> msg) {
                super.onFalseMsg(request, msg);
                ToastUtils.showToast(msg.getMsg());
            }

            @Override
            public void onTrueMsg(StockChangeStatusReq request, ResponseSimpleBean<Object> msg) {
                onStockChangeResult(msg, exp, status);
                // The activity is finished only when the body result is true. This runs even if
                // the view was released, because it does not go through getView().
                if (msg.getBody() != null && msg.getBody().result) {
                    activity.finish();
                }
            }
        }, status, exp);
    }

    public void queryShipDetail(String shipId, String company, String pickCode, String phone, String arriveTime, String idx) {
        // This request is built without a context, unlike the others. The error, false and true
        // paths each call hideLoading when the view is present.
        StockRequests.queryShipDetail(new ResponseCallback2<QueryShipDetailReq, ResponseSimpleBean<ShipDetailBean>>() {
            @Override
            public void onErrorMsg(QueryShipDetailReq request) {
                super.onErrorMsg(request);
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFalseMsg(QueryShipDetailReq request, ResponseSimpleBean<ShipDetailBean> msg) {
                super.onFalseMsg(request, msg);
                ToastUtils.showToast(StringUtils.isEmpty(msg.getMsg()) ? "数据错误" : msg.getMsg());
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onTrueMsg(QueryShipDetailReq request, ResponseSimpleBean<ShipDetailBean> msg) {
                if (getView() == null) {
                    return;
                }
                // A missing body or missing data skips showShipDetail, but loading is still
                // hidden.
                ShipDetailBean data = msg.getBody() == null ? null : msg.getBody().data;
                if (data != null) {
                    getView().showShipDetail(data);
                }
                getView().hideLoading();
            }
        }, shipId, company, pickCode, phone, arriveTime, idx);
    }

    public StockInfoPresenter attachView(StockInfoView view) {
        // Returns this so that attaching can be chained with construction.
        this.view = new WeakReference<>(view);
        return this;
    }

    public StockInfoView getView() {
        return view != null ? view.get() : null;
    }

    @Override
    public void onDestroy() {
        // After the reference is cleared, later callbacks see a null view and return early.
        if (view != null) {
            view.clear();
        }
        view = null;
    }

    public void justSign(OrderDetailInfoExp exp) {
        // Needs an attached view for the context. A false response toasts the server message; a
        // true one goes through onJustSignResult.
        StockRequests.justSignShip(new ResponseCallback2<StockJustSignReq, ResponseSimpleBean<SignResultBean>>(getView().getContext()) {
            @Override
            public void onFalseMsg(StockJustSignReq request, ResponseSimpleBean<SignResultBean> msg) {
                super.onFalseMsg(request, msg);
                ToastUtils.showToast(msg.getMsg());
            }

            @Override
            public void onTrueMsg(StockJustSignReq request, ResponseSimpleBean<SignResultBean> msg) {
                onJustSignResult(exp, msg);
            }
        }, exp);
    }

    public void exWarehouse(OrderDetailInfoExp exp, String photo) {
        // Null company, pick code and phone are sent as empty strings. Handler(Callback) binds to
        // the calling thread's Looper, so this must run on a thread that has one, normally the
        // main thread, and results are delivered there.
        StockRequests.signScanShip(getView().getContext(), exp.getRetryArriveFlag(),
                StringUtils.nullToEmpty(exp.getCompany()),
                StringUtils.nullToEmpty(exp.getPickCode()),
                StringUtils.nullToEmpty(exp.getRecePhone()),
                exp.getShipId(),
                "", photo, exp.getIdx(), exp.getArriveTime(), exp.getSerialNum(),
                true,
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Messages with no payload are ignored. what 1 carries the parsed
                        // response; what 3 carries a failed response, whose message is toasted.
                        if (msg == null || msg.obj == null) {
                            return false;
                        }
                        switch (msg.what) {
                            case 1:
                                ResponseSimpleBean<List<SignScanResponseBean2>> response = (ResponseSimpleBean<List<SignScanResponseBean2>>) msg.obj;
                                StockInfoPresenter.this.onExWarehouseResult(exp, response);
                                break;
                            case 3:
                                ResponseSimpleBean response2 = (ResponseSimpleBean) msg.obj;
                                ToastUtils.showToast(StringUtils.isEmpty(response2.getMsg())?"数据错误":response2.getMsg());
                                break;
                            case 4:
                                SignScanReq scanReq = (SignScanReq) msg.obj;
                                break;
                        }
                        // Returning false lets the Handler's own handleMessage run as well.
                        return false;
                    }
                }));
    }

    /**
     * Saves the sign remark of the order, then reloads its detail.
     */
    public void submitSignRemark(OrderDetailInfoExp exp, String remark) {
        // The remark is keyed by the logged-in user's agentId and the order's idx.
        StockRequests.updateSignRemark(new ResponseCallback2<UploadRemarkReq, ResponseSimpleBean<Object>>() {
            @Override
            public void onTrueMsg(UploadRemarkReq request, ResponseSimpleBean<Object> msg) {
                // The reload passes the order's pick code and receiver phone through their
                // getters, in the argument order queryShipDetail expects.
                if (getView() != null) {
                    queryShipDetail(exp.shipId, exp.company, exp.getPickCode(), exp.getRecePhone(), exp.arriveTime, exp.idx);
                }
            }
        }, UserManager.getUser().agentId, exp.idx, remark);
    }

    public void sendMsg(OrderDetailInfoExp exp) {
        // The order state is converted by StockUtils.convertState before sending. The Handler uses
        // the same what codes as exWarehouse.
        StockRequests.resendSmsForOrder(getView().getContext(), exp, StockUtils.convertState(exp.state),
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg == null || msg.obj == null) {
                            return false;
                        }
                        switch (msg.what) {
                            case 1:
                                SendMsgRes response = (SendMsgRes) msg.obj;
                                StockInfoPresenter.this.onSendMsgResult(exp, response);
                                break;
                            case 3:
                                ResponseBean response2 = (SendMsgRes) msg.obj;
                                ToastUtils.showToast(StringUtils.isEmpty(response2.getMsg())?"数据错误":response2.getMsg());
                                break;
                            case 4:
                                SignScanReq scanReq = (SignScanReq) msg.obj;
                                break;
                        }
                        return false;
                    }
                }));
    }

    public void viewSignPhoto(String shipId, String company, boolean isSign, String photo) {
        // Nothing is requested for an empty photo key.
        if (StringUtils.isEmpty(photo)) {
            return;
        }

        JSONObject object = new JSONObject();
        try {
            // putOpt skips null values, so a null company or shipId is left out of the JSON rather
            // than sent as null.
            object.putOpt("agentId", UserManager.getUser().agentId);
            object.putOpt("company", company);
            object.putOpt("shipId", shipId);
            object.putOpt("signPhoto", photo);

            // The host follows EnvironmentConfig.isTestMode, and isSign chooses between the
            // sign-photo and arrival-photo paths.
            String HOST = EnvironmentConfig.isTestMode ? "http" + "://203.0.113.10:36659/" : "http" + "://photo-service.example:32367/";
            String API = isSign ? "lookMarket/view/signShipPhoto" : "lookMarket/view/arrivePhoto";
            String url = HOST + API;
            HttpClient.getInstance().postJson(url, JSONObjectInstrumentation.toString(object), new HttpClient.HttpCallback2() {
                @Override
                public void success(Call call, Response response) {
                    if (getView() == null) {
                        return;
                    }
                    // A missing body ends the call silently, with no toast.
                    if (response.body() == null) {
                        return;
                    }
                    try {
                        ScanSignRes.Response res = JsonUtils2.fromJson(response.body().string(),
                                ScanSignRes.Response.class);
                        if (res == null) {
                            ToastUtils.showToast("暂无数据");
                            return;
                        }
                        // A false result or missing data toasts the server message, or a generic
                        // failure text if there is none. Only a successful result with data
                        // reaches showSignPhoto.
                        if (!res.isResult() || res.getData() == null) {
                            String message = res.getMessage();
                            ToastUtils.showToast(StringUtils.isEmpty(message) ? "查看失败" : message);
                            return;
                        }
                        getView().showSignPhoto(res.getData(), isSign);
                    } catch (Exception ez) {
                        // Reading or parsing errors end with the same generic failure toast.
                        ez.printStackTrace();
                        ToastUtils.showToast("查看失败");
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    // A network failure is only logged; the user sees no toast.
                    LogUtils.log(e.toString());
                }
            });
        } catch (Exception e) {
            // Reached on a JSONException from putOpt, before any request is sent.
            e.printStackTrace();
        }
    }
}
