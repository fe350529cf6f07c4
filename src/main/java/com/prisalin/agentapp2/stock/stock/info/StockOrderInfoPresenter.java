/*
 * Runs the order-detail screen's network actions and turns each server response into toasts,
 * sounds, an event or view callbacks. Most public actions hand an HttpTask to StockManager and
 * pass the success branch to a private result handler. The sign photo is fetched instead by
 * posting JSON through OkHttpUtil. The view is held through a WeakReference that registerView sets
 * and onDestroy clears. Each success handler checks getView() for null and returns early, so
 * responses arriving after teardown are dropped. registerView has to come first, because several
 * actions call getView().getContext() while building their task.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.app.Activity;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.net.ScanSignRes;
import com.prisalin.agentapp2.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.ShipDetailBean;
import com.prisalin.agentapp2.stock.bean.SignResultBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.QueryShipDetailReq;
import com.prisalin.agentapp2.stock.bean.req.StockChangeStatusReq;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.bean.req.StockJustSignReq;
import com.prisalin.agentapp2.stock.common.event.EventManager;
import com.prisalin.agentapp2.stock.common.util.CommonDialogUtils;
import com.prisalin.agentapp2.stock.common.util.SoundHelper;
import com.prisalin.agentapp2.stock.common.util.ToastUtils;
import com.prisalin.agentapp2.stock.stock.StockManager;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.agentapp2.stock.stock.widget.StockUnsupportedListDialog;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.config.Config;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.GsonUtil;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.OkHttpUtil;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class StockOrderInfoPresenter implements StockOrderInfoContact.IOrderInfoPresenter<StockOrderInfoContact.IOrderInfoView> {
    /**
     * Weak so the presenter does not keep the screen alive; it is null before registerView and
     * after onDestroy.
     */
    private WeakReference<StockOrderInfoContact.IOrderInfoView> view;
    private Activity mActivity ;

    /**
     * A null body gives a generic error toast. If body.result is true, a success toast is shown
     * and the view gets the original order and requested state. Otherwise the server's own message
     * is toasted.
     */
    private void changeDeliveredStatusResult(ResponseSimpleBean<Object> base, OrderDetailInfoExp orderInfo, String state) {
        if (null == getView())
            return;
        if (base.getBody() == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }

        if (base.getBody().result) {
            UIUtils.showToastSafe(R.string.smm_stock_operate_success);
            getView().onChangeDeliverStatusResult(orderInfo, state);
        } else {
            UIUtils.showToastSafe(base.getBody().message);
        }
    }


    private void justSignResult(OrderDetailInfoExp orderInfo, ResponseSimpleBean<SignResultBean> base) {
        if (null == getView())
            return;
        ResponseSimpleBean.Response<SignResultBean> body = base.getBody();
        if (body == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }
        // Code 0 means the sign succeeded. Any other code first goes to CommonDialogUtils; when
        // that opens a recharge dialog, nothing further is shown.
        int cfCode = body.code;
        if (cfCode == 0) {
            ToastUtils.show(R.string.stock_just_sign_success);
            // Posts the shipId under this event name so any subscriber learns which shipment was
            // just signed.
            EventManager.post("EVENT_STOCK_JUST_SIGN", orderInfo.shipId);
            getView().onJustSignResult();
        }else {
            /* 充值余额 */
            if (CommonDialogUtils.showMsgRechargeDialog(cfCode, getView().getContext()))
                return;
            // Code 203 carries a SignResultBean for the unsupported-list dialog. The dialog is
            // opened before the server message is toasted, while any other code gets only the
            // toast.
            if (body.code == 203) {
                showUnsupportedSignListDialog(body.data);
                if(!StringUtils.isEmpty(body.message)) ToastUtils.show(body.message);
            } else {
                if(!StringUtils.isEmpty(body.message)) ToastUtils.show(body.message);
            }
        }
    }

    private void showUnsupportedSignListDialog(SignResultBean data) {
        // Nothing to list for a null or empty result, so no dialog is opened.
        if(data == null || data.isEmpty()) return;
        StockUnsupportedListDialog.newBuilder().setSignResultBean(data).show(getView().getContext());
    }

    /**
     * A missing body is reported with the same failure text used for warehouse exit.
     */
    private void onSignOutResult(ResponseSimpleBean<SignScanResponseBean> bean) {
        if (null == getView())
            return;
        ResponseSimpleBean.Response<SignScanResponseBean> body = bean.getBody();
        if (body == null) {
            UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_failed);
            return;
        }
    }


    private void outWarehouseResult(OrderDetailInfoExp orderInfo, ResponseSimpleBean<SignScanResponseBean> bean) {
        if (null == getView())
            return;
        ResponseSimpleBean.Response<SignScanResponseBean> body = bean.getBody();
        if (body == null) {
            UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_failed);
            SoundHelper.playSound("entry_fail");
            return;
        }
        // Code 603 counts as success even when result is false. For example, result=false with
        // code=603 gives the server message, the success sound and onOutWarehouseSuccess.
        // result=false with code=500 gives only the failure toast, using a default string when the
        // message is empty.
        if (!body.result && body.code != 603) {
            UIUtils.showToastSafe(StringUtils.isEmpty(body.message) ? StringUtils.getString(R.string.smm_stock_result_false) : body.message);
        } else {
            if (!body.result) { /* 603 的情况 也当作成功出库 */

                UIUtils.showToastSafe(bean.getBody().message);
            } else {
                UIUtils.showToastSafe(R.string.smm_stock_out_warehouse_success);
            }
            SoundHelper.playSound("ex_warehouse_success");
            getView().onOutWarehouseSuccess(orderInfo);
        }
    }


    //-----------------------------------------------------------------------

    @Override
    public void changeDeliveredStatus(OrderDetailInfoExp orderInfo, String state , Activity activity) {
        mActivity = activity;
        // The task is built with the view's Context; state and orderInfo are sent with it and
        // captured for the result handler.
        StockManager.changeWayBillStateRequest(new HttpTask<StockChangeStatusReq, ResponseSimpleBean<Object>>
                        (getView().getContext()) {
                    @Override
                    public void onTrueMsg(StockChangeStatusReq bean, ResponseSimpleBean<Object> base) {
                        changeDeliveredStatusResult(base, orderInfo, state);
                        // Runs after the handler whatever it decided, so the screen closes even
                        // when the body is null, result is false or the view is gone. The
                        // onFalseMsg path leaves it open.
                        activity.finish();
                    }

                    @Override
                    public void onFalseMsg(StockChangeStatusReq pr, ResponseSimpleBean<Object> bean) {
                        super.onFalseMsg(pr, bean);
                        UIUtils.showToastSafe(bean.getMsg());
                    }
                }
                , state
                , orderInfo
        );
    }


    @Override
    public void getPhone(String id) {
        // Built without a Context, so this request does not read getView() when it is created.
        StockManager.getPhone(new HttpTask<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {

            @Override
            public void onTrueMsg(StockGetPhoneReq pr, ResponseSimpleBean<StockPhoneBean> bean) {
                if (null == getView())
                    return;
                if (bean.getBody() != null && bean.getBody().data != null) {
                    StockPhoneBean data = bean.getBody().data;
                    getView().onGetPhone(data);
                } else{
                    // With a body but no data the server message is shown; with no body at all, a
                    // fixed no-phone string is shown.
                    ToastUtils.show(bean.getBody() != null ? bean.getBody().message : StringUtils.getString(R.string.stock_no_phone_toast));
                }
            }


        }, id);
    }

    @Override
    public void getShipDetail(String recePhone, String deliveryPhone, String shipId, String shipType) {
        // requestFinish is called on the error, false and true paths alike. showShipDetail runs
        // only when the body holds data.
        StockManager.queryShipDetail(new HttpTask<QueryShipDetailReq, ResponseSimpleBean<ShipDetailBean>>() {
            @Override
            public void onErrorMsg(QueryShipDetailReq bean) {
                super.onErrorMsg(bean);
                if (getView() != null) {
                    getView().requestFinish();
                }

            }

            @Override
            public void onFalseMsg(QueryShipDetailReq pr, ResponseSimpleBean<ShipDetailBean> bean) {
                super.onFalseMsg(pr, bean);
                UIUtils.showToastSafe(bean.getMsg());
                if (getView() != null) {
                    getView().requestFinish();
                }
            }


            @Override
            public void onTrueMsg(QueryShipDetailReq req, ResponseSimpleBean<ShipDetailBean> base) {
                if (null == getView())
                    return;

                // Guards both a missing body and missing data, so showShipDetail is never given
                // null.
                ShipDetailBean data = base.getBody() == null ? null : base.getBody().data;
                if(data != null) getView().showShipDetail( data);
                getView().requestFinish();

            }
        }, recePhone, deliveryPhone, shipId, shipType);
    }

    @Override
    public void getShipPhoto(String shipId, String company, String signPhoto) {
        // Without a photo reference there is nothing to fetch, so no request is made.
        if(StringUtils.isEmpty(signPhoto)) return;

        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips null values, so a null agentId, company, shipId or photo is left out of
            // the JSON instead of being sent as null.
            jsonObject.putOpt("agentId", SPManager.getUser().agentId);
            jsonObject.putOpt("company", company);
            jsonObject.putOpt("shipId", shipId);
            jsonObject.putOpt("signPhoto", signPhoto);

            // Config.isUat picks which of the two fixed endpoints receives the request.
            OkHttpUtil.getInstance().postJsonAsyn(
                    Config.isUat ? "http://203.0.113.10:8087/pictureMarket/photo/signShipPhotoDownN"
                            : "http://pic.example:11114/pictureMarket/photo/signShipPhotoDownN",
                    jsonObject.toString(), new OkHttpUtil.NetCall() {
                        @Override
                        public void success(Call call, Response response) {
                            if (null == getView()) return;
                            if (response.body() == null) return;
                            try {
                                // string() consumes the body; a Gson parse error lands in the
                                // catch below and shows the failure toast.
                                String body = response.body().string();
                                ScanSignRes.Response result = GsonUtil.GsonToBean(body, ScanSignRes.Response.class);
                                if (result == null) {
                                    UIUtils.showToastSafe("暂无数据");
                                    return;
                                } else if (!result.isResult() || result.getData() == null) {
                                    String message = result.getMessage();
                                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "查看失败" : message);
                                    return;
                                }
                                getView().showSignPhoto(result.getData());

                            } catch (Exception e) {
                                e.printStackTrace();
                                UIUtils.showToastSafe("查看失败");
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            // A network failure is only logged; the user sees no toast.
                            LogUtils.e(e.toString());
                        }
                    });
        } catch (Exception e) {
            // Catches a JSONException from putOpt or anything thrown while queuing the request;
            // nothing is shown to the user.
            e.printStackTrace();
        }

    }
    @Override
    public void justSign(OrderDetailInfoExp orderInfo) {
        // getView().getContext() is read immediately, so a live registered view is needed at call
        // time.
        StockManager.justSign(new HttpTask<StockJustSignReq, ResponseSimpleBean<SignResultBean>>(getView().getContext()) {

            @Override
            public void onFalseMsg(StockJustSignReq pr, ResponseSimpleBean<SignResultBean> bean) {
                super.onFalseMsg(pr, bean);
                UIUtils.showToastSafe(bean.getMsg());
            }

            @Override
            public void onTrueMsg(StockJustSignReq pr, ResponseSimpleBean<SignResultBean> bean) {
                justSignResult(orderInfo, bean);
            }
        }, orderInfo);
    }

    @Override
    public StockOrderInfoContact.IOrderInfoView getView() {
        // Null when no view was registered, after onDestroy, or once the weakly held view has been
        // collected.
        return view == null ? null : view.get();
    }

    @Override
    public void onDestroy() {
        if (view != null)
            view.clear();
        view = null;
    }

    @Override
    public StockOrderInfoPresenter registerView(StockOrderInfoContact.IOrderInfoView iView) {
        // Replaces any earlier view and returns this so that registration can be chained.
        view = new WeakReference<>(iView);
        return this;
    }

    @Override
    public void outWarehouse(OrderDetailInfoExp orderInfo, String type) {
        // Company, pick code and receiver phone are turned from null into empty strings. The fifth
        // argument is blank and the caller's string goes last; signOut uses the four-argument
        // form.
        StockManager.signScanRequest(new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>(getView().getContext()) {

            @Override
            public void onFalseMsg(SignScanReq pr, ResponseSimpleBean<SignScanResponseBean> bean) {
                super.onFalseMsg(pr, bean);
                UIUtils.showToastSafe(bean.getMsg());
            }

            @Override
            public void onTrueMsg(SignScanReq pr, ResponseSimpleBean<SignScanResponseBean> bean) {
                outWarehouseResult(orderInfo, bean);
            }
        }, StringUtils.emptyIfNull(orderInfo.getCompany()),
                StringUtils.emptyIfNull(orderInfo.getPickCode()),
                StringUtils.emptyIfNull(orderInfo.getRecePhone()),
                orderInfo.getShipId(),
                "",
                type);
    }

    @Override
    public void sendSmsRequest(OrderDetailInfoExp orderInfo) {
        // StockUtils.getOptMode derives an operation mode from the order's state, which is sent
        // along with the order.
        StockManager.sendSmsRequest(new HttpTask<SendMsgReq, ResponseSimpleBean<Object>>(getView().getContext()) {
            @Override
            public void onFalseMsg(SendMsgReq pr, ResponseSimpleBean<Object> bean) {
                super.onFalseMsg(pr, bean);
                UIUtils.showToastSafe(bean.getMsg());
            }

            @Override
            public void onTrueMsg(SendMsgReq pr, ResponseSimpleBean<Object> bean) {
                resendNoticeResult(orderInfo,bean);

            }
        }, orderInfo,StockUtils.getOptMode(orderInfo.state));
    }

    private void resendNoticeResult(OrderDetailInfoExp orderInfo , ResponseSimpleBean<Object> base) {
        if (null == getView())
            return;
        ResponseSimpleBean.Response<Object> body = base.getBody();
        if (body == null) {
            UIUtils.showToastSafe("接口异常");
            return;
        }
        // The recharge check comes before the result check, so when it opens a dialog neither the
        // success nor the failure toast appears.
        if ( CommonDialogUtils.showMsgRechargeDialog(body.code, getView().getContext()))
            return;
        // On success the view is told which order had its notice resent; on failure only a fixed
        // failure toast is shown.
        if (base.getBody().result) {
            UIUtils.showToastSafe(R.string.smm_stock_ha_bean_sent);
            getView().onResendNoticeSuccess(orderInfo);
        } else {
            UIUtils.showToastSafe(  "发送失败" );
        }
    }


    @Override
    public void signOut(OrderDetailInfoExp orderInfo) {
        // No Context and no onFalseMsg override, so failures get only the base HttpTask handling.
        StockManager.signScanRequest(new HttpTask<SignScanReq, ResponseSimpleBean<SignScanResponseBean>>() {

            @Override
            public void onTrueMsg(SignScanReq pr, ResponseSimpleBean<SignScanResponseBean> bean) {
                onSignOutResult(bean);
            }
        }, StringUtils.emptyIfNull(orderInfo.getCompany()),
                StringUtils.emptyIfNull(orderInfo.getPickCode()),
                StringUtils.emptyIfNull(orderInfo.getRecePhone()),
                orderInfo.getShipId());
    }

}
