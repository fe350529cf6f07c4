/*
 * Runs the store-standardization network calls and turns their replies into toasts, navigation or
 * StoreStandardCallback calls. queryStoreStatus, queryType and queryAreas forward their data to
 * the callback. requestStoreApply reports success, or opens the modify-address dialog when the
 * failure message contains "过远". In that dialog, the shop-address button starts a chain:
 * getShopInfo fills loginInfo, queryStatusTypes sets its norm type, and queryAddrEditDetail picks
 * the address screen to route to and finishes the current Activity. addressText is shared with
 * refreshAddressText and is non-null only while the dialog is open.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.function.standardization.StoreStandardizationActivity;
import com.prisalin.agentapp2.function.standardization.net.QueryAgentStatusReq;
import com.prisalin.agentapp2.function.standardization.net.QueryAgentStatusRes;
import com.prisalin.agentapp2.function.standardization.net.QueryAreasReq;
import com.prisalin.agentapp2.function.standardization.net.QueryAreasRes;
import com.prisalin.agentapp2.function.standardization.net.manager.StoreStandardNetManager;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.loginmodule.bean.LoginRes;
import com.prisalin.loginmodule.bean.QueryTypeReq;
import com.prisalin.loginmodule.bean.QueryTypeRes;
import com.prisalin.loginmodule.bean.StoreAgentAddressReq;
import com.prisalin.loginmodule.bean.StoreAgentAddressRes;
import com.prisalin.loginmodule.bean.StoreAgentApplyReq;
import com.prisalin.loginmodule.bean.StoreAgentApplyRes;
import com.prisalin.modulemarketbase.mvp.MvpModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class StoreAddressPresenter implements MvpModel {
    private final Context context;
    /**
     * Set by settingCallback and updated with the current norm type before addressCallback runs,
     * which reads it when it navigates.
     */
    private LoginRes.Response.DataBean loginInfo;
    /**
     * Points at the saved-address TextView of the open dialog. Both dismiss paths set it back to
     * null, so refreshAddressText skips views that are gone.
     */
    private TextView addressText;
    /**
     * The last step of the shop-address chain, which decides which address screen to route to.
     */
    ApiCallback<StoreAgentAddressReq, StoreAgentAddressRes> addressCallback = new ApiCallback<StoreAgentAddressReq, StoreAgentAddressRes>() {
        @Override
        public void onErrorMsg(StoreAgentAddressReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onTrueMsg(StoreAgentAddressReq req, StoreAgentAddressRes res) {
            StoreAgentAddressRes.Response response = res.getBody();
            if(response == null){
                ToastUtils.show("暂无数据");
                return;
            }
            if(!response.isResult()){
                ToastUtils.show(StringUtils.isEmpty(response.getMessage())?"接口异常":response.getMessage());
                return;
            }
            // With no data, the flow goes to the plain address-update route and finishes the
            // current Activity.
            if(response.getData() == null) {
                RouterHelper.getInstance()
                        .build("/agent/update_agent_address")
                        .withInt("KEY_NORM_TYPE", loginInfo.getNormType())
                        .withSerializable("KEY_LOGIN_INFO", loginInfo)
                        .navigation(StoreAddressPresenter.this.context);
                if (StoreAddressPresenter.this.context instanceof Activity) {
                    ((Activity) StoreAddressPresenter.this.context).finish();
                }
                return;
            }
            StoreAgentAddressRes.Data data = response.getData();
            if(data != null) {
                boolean empty = StringUtils.isEmpty(data.getAddress());
                // The detail route is chosen only when the address is non-empty and either status
                // is 0, or showFlag is "1" with status 1. For example, showFlag "0" with status 1
                // falls through to the plain update route.
                if (("1".equals(data.getShowFlag()) && data.getStatus() == 1) || data.getStatus() == 0) {
                    if (!empty) {
                        RouterHelper.getInstance()
                                .build("/agent/update_agent_address_detail")
                                .withInt("KEY_NORM_TYPE", loginInfo.getNormType())
                                .withSerializable("KEY_LOGIN_INFO", loginInfo)
                                .navigation(StoreAddressPresenter.this.context);
                        if (StoreAddressPresenter.this.context instanceof Activity) {
                            ((Activity) StoreAddressPresenter.this.context).finish();
                        }
                        return;
                    }
                }
            }
            // This is the fallback for every case that did not return above, including an empty
            // address.
            RouterHelper.getInstance()
                    .build("/agent/update_agent_address")
                    .withInt("KEY_NORM_TYPE", loginInfo.getNormType())
                    .withSerializable("KEY_LOGIN_INFO", loginInfo)
                    .navigation(StoreAddressPresenter.this.context);
            if (StoreAddressPresenter.this.context instanceof Activity) {
                ((Activity) StoreAddressPresenter.this.context).finish();
            }
        }
    };
    /**
     * Handles the reply to getShopInfo from the dialog's shop-address button, and starts the next
     * request only when the reply succeeds.
     */
    private ApiCallback settingCallback = new ApiCallback<GetSettingReq, LoginRes>() {
        @Override
        public void onErrorMsg(GetSettingReq req) {
            super.onErrorMsg(req);
        }

        @Override
        public void onTrueMsg(GetSettingReq req, LoginRes res) {
            LoginRes.Response body = res.getBody();
            if(body == null){
                ToastUtils.show("暂无数据");
                return;
            }
            if(!body.isResult()){
                String message = body.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message)?"接口异常":message);
                return;
            }
            LoginRes.Response.DataBean data = body.getData();
            // The shop data must be stored first, because the nested callback writes the norm type
            // into this object.
            loginInfo = data;
            AgentRequests.queryStatusTypes(new ApiCallback<QueryTypeReq, QueryTypeRes>(StoreAddressPresenter.this.context) {
                @Override
                public void onErrorMsg(QueryTypeReq req) {
                    super.onErrorMsg(req);
                }

                @Override
                public void onFalseMsg(QueryTypeReq req, QueryTypeRes res) {
                    super.onFalseMsg(req, res);
                }

                @Override
                public void onTrueMsg(QueryTypeReq req, QueryTypeRes res) {
                    QueryTypeRes.Response body = res.getBody();
                    if(body == null || body.getData() == null){
                        ToastUtils.show("暂无数据");
                        return;
                    }
                    QueryTypeRes.Response.DataBean data = body.getData();
                    loginInfo.setNormType(data.getCurrentNormType());
                    // The address query runs only after the norm type is set, so the route extras
                    // carry the current type.
                    AgentRequests.queryAddrEditDetail(addressCallback);
                }
            },false);
        }
    };

    public StoreAddressPresenter(Context context){
        this.context = context;
    }

    /**
     * Acts only when the context is a StoreStandardizationActivity. With GPS off it opens the GPS
     * settings instead of locating, and fromCursel only adds a relocation toast before locating
     * into tvAddress.
     */
    private void showStandardizationDialog(Context context, TextView tvAddress, boolean fromCursel) {
        if(context instanceof StoreStandardizationActivity){
            StoreStandardizationActivity storeStandardizationActivity = (StoreStandardizationActivity) context;
            boolean gpsEnabled = GpsStatusUtil.isGpsEnabled(storeStandardizationActivity);
            if(!gpsEnabled){
                GpsStatusUtil.openGpsSettings(storeStandardizationActivity);
                return;
            }
            if(fromCursel){
                ToastUtils.show(context.getString(R.string.store_standardization_relocation));
            }
            storeStandardizationActivity.locateInto(tvAddress);
        }
    }

    /**
     * Builds and shows the dialog that compares the saved shop address with the current location.
     */
    private void showModifyAddressDialog(Context context) {
        Dialog dialog = new Dialog(context,R.style.BottomDialog);
        View inflateView = LayoutInflater.from(context).inflate(R.layout.dialog_message_modify_address,null);
        dialog.setContentView(inflateView);
        ViewGroup.LayoutParams layoutParams = inflateView.getLayoutParams();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The dialog is two thirds of the screen width; for example, 1080 px gives 720 px.
        layoutParams.width = screenWidth*2/3;
        inflateView.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        ImageView cancelImage = inflateView.findViewById(R.id.dmma_xiaocha_iv);
        addressText = inflateView.findViewById(R.id.dmma_shop_address_content_tv);
        // The saved address comes from the "public_settle_addr" preference, with an empty string
        // if it is absent.
        String addressStr = UserManager.getPrefs().getString("public_settle_addr", "");
        addressText.setText(addressStr);
        TextView shopWrongBtn = inflateView.findViewById(R.id.dmma_shop_address_wrong_btn_tv);
        TextView currentAddress = inflateView.findViewById(R.id.dmma_current_address_content_tv);
        // The current location is filled in when the dialog opens, without the relocation toast.
        showStandardizationDialog(context,currentAddress,false);
        TextView currentWrongBtn = inflateView.findViewById(R.id.dmma_current_address_wrong_btn_tv);
        TextView okBtn = inflateView.findViewById(R.id.dmma_ok_btn_tv);

        // Clicks are throttled to one per 500 ms.
        ViewObservables.viewClicks(cancelImage).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                // Clearing the field stops a pending refreshAddressText from writing into the
                // dismissed dialog.
                addressText = null;
            }
        });
        // The 10-second throttle stops repeated taps from starting the settings, type and address
        // request chain more than once in that window.
        ViewObservables.viewClicks(shopWrongBtn).throttleFirst(10000,TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ToastUtils.show("数据加载中，请稍候");
                AgentRequests.getShopInfo(settingCallback, "basic");
            }
        });
        // Shows the OK button and locates again, this time with the relocation toast.
        ViewObservables.viewClicks(currentWrongBtn).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                okBtn.setVisibility(View.VISIBLE);
                showStandardizationDialog(context,currentAddress,true);
            }
        });
        ViewObservables.viewClicks(okBtn).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new ThrowingConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                addressText = null;
            }
        });
    }

    /**
     * Does nothing unless the dialog is open. Otherwise it rereads the preference after 300 ms and
     * checks addressText again then, in case the dialog closed in between.
     */
    public void refreshAddressText() {
        if(addressText != null){
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if(addressText != null){
                        addressText.setText(UserManager.getPrefs().getString("public_settle_addr", ""));
                    }
                    // Returning false marks the message as not consumed by this callback.
                    return false;
                }
            });
            handler.sendEmptyMessageDelayed(0,300);
        }
    }

    /**
     * The caller's status is sent with the request and passed back unchanged with the audit
     * status. A null or empty audit result becomes an empty string.
     */
    public void queryStoreStatus(int status, StoreStandardCallback callback) {
        StoreStandardNetManager.queryStoreState(new ApiCallback<QueryAgentStatusReq,QueryAgentStatusRes>(context) {
            @Override
            public void onErrorMsg(QueryAgentStatusReq reqEntity) {
                super.onErrorMsg(reqEntity);
            }

            @Override
            public void onFalseMsg(QueryAgentStatusReq reqEntity, QueryAgentStatusRes resEntity) {
                super.onFalseMsg(reqEntity, resEntity);
            }

            @Override
            public void onTrueMsg(QueryAgentStatusReq reqEntity, QueryAgentStatusRes resEntity) {
                QueryAgentStatusRes.Response body = resEntity.getBody();
                if(body == null){
                    ToastUtils.show("暂无数据");
                    return;
                }
                if(!body.isResult()){
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage())?"接口异常":body.getMessage());
                    return;
                }
                QueryAgentStatusRes.Response.DataBean data = body.getData();
                if(data == null){
                    ToastUtils.show("暂无数据");
                    return;
                }
                callback.onStatusLoaded(status,data.getStatus(),StringUtils.isEmpty(data.getAuditResult())?"":data.getAuditResult());
            }
        },status);
    }

    /**
     * Shows a loading indicator while it runs. On success, the data is handed to the callback as
     * is, even if it is null.
     */
    public void queryType(StoreStandardCallback callback){
        AgentRequests.queryStatusTypes(new ApiCallback<QueryTypeReq, QueryTypeRes>(context) {
            @Override
            public void onErrorMsg(QueryTypeReq reqEntity) {
                super.onErrorMsg(reqEntity);
            }

            @Override
            public void onFalseMsg(QueryTypeReq reqEntity, QueryTypeRes resEntity) {
                super.onFalseMsg(reqEntity, resEntity);
            }

            @Override
            public void onTrueMsg(QueryTypeReq reqEntity, QueryTypeRes resEntity) {
                QueryTypeRes.Response body = resEntity.getBody();
                if(body == null){
                    ToastUtils.show("暂无数据");
                    return;
                }
                if(!body.isResult()){
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage())?"接口异常":body.getMessage());
                    return;
                }
                QueryTypeRes.Response.DataBean data = body.getData();
                callback.onTypeLoaded(data);
            }

            @Override
            public boolean isShowLoading() {
                return true;
            }
        },false);
    }

    /**
     * The code and level are passed back with the result, so the caller knows which level of the
     * area hierarchy the list belongs to.
     */
    public void queryAreas(final String code, String parentCode,final int level,StoreStandardCallback callback){
        StoreStandardNetManager.queryAreas(new ApiCallback<QueryAreasReq, QueryAreasRes>(context) {
            @Override
            public void onErrorMsg(QueryAreasReq reqEntity) {
                super.onErrorMsg(reqEntity);
            }

            @Override
            public void onFalseMsg(QueryAreasReq reqEntity, QueryAreasRes resEntity) {
                super.onFalseMsg(reqEntity, resEntity);
            }

            @Override
            public void onTrueMsg(QueryAreasReq reqEntity, QueryAreasRes resEntity) {
                QueryAreasRes.Response body = resEntity.getBody();
                if(body == null){
                    ToastUtils.show("暂无数据");
                    return;
                }
                if(!body.isResult()){
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage())?"接口异常":body.getMessage());
                    return;
                }
                List<QueryAreasRes.Response.Data> data = body.getData();
                callback.onAreasLoaded(code,level,data);
            }

        },code,parentCode,level);
    }

    /**
     * All the form values go to StoreStandardNetManager.requestStoreApply in this order.
     * onApplySuccess is called only when the reply's result is true.
     */
    public void requestStoreApply(int status, int provinceCode, int areaCode, List<StoreAgentApplyReq.Request.ImagesBean> images, int addressCode,
                                  String currentLng, String currentLat, String currentAddress, String detailAddress, StoreStandardCallback callback){
        StoreStandardNetManager.requestStoreApply(new ApiCallback<StoreAgentApplyReq, StoreAgentApplyRes>(context) {
            @Override
            public void onErrorMsg(StoreAgentApplyReq reqEntity) {
                super.onErrorMsg(reqEntity);
            }

            @Override
            public void onFalseMsg(StoreAgentApplyReq reqEntity, StoreAgentApplyRes resEntity) {
                super.onFalseMsg(reqEntity, resEntity);
            }

            @Override
            public void onTrueMsg(StoreAgentApplyReq reqEntity, StoreAgentApplyRes resEntity) {
                StoreAgentApplyRes.Response body = resEntity.getBody();
                if(body == null){
                    ToastUtils.show("暂无数据");
                    return;
                }
                if(!body.isResult()){
                    String msg = body.getMessage();
                    // A failure message that contains "过远" opens the modify-address dialog instead
                    // of a toast. Other messages are shown, or "接口异常" is shown when the message is
                    // empty.
                    if(!StringUtils.isEmpty(msg) && msg.contains("过远")){
                        showModifyAddressDialog(StoreAddressPresenter.this.context);
                    }else {
                        ToastUtils.show(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    }
                    return;
                }
                callback.onApplySuccess();
            }
        },status,provinceCode,areaCode,images,addressCode,currentLng,currentLat,currentAddress,detailAddress);
    }

    /**
     * Receives this presenter's results on the success paths; the error paths show toasts instead
     * of calling it.
     */
    public interface StoreStandardCallback{

         void onTypeLoaded(QueryTypeRes.Response.DataBean data);

         void onStatusLoaded(int status,int auditStatus, String auditResult);

         void onAreasLoaded(String code,int level,List<QueryAreasRes.Response.Data> provinces);

         void onApplySuccess();
    }
}
