/*
 * Screen where an agent binds a courier, by name and code, to its branch, sees the current
 * binding, and changes or removes it. initData wires the views and starts two async queries: the
 * current binding, which fills and locks the inputs when bound, and dot info, which refreshes the
 * branchId and branchName sent by later bind requests. The bind button sends a bind; the top-right
 * text opens a bottom popup offering change or unbind. Bind, unbind and change all toggle one
 * shared UI state between locked (fields disabled, right text "修改", button hidden) and editable.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.function.takeexpress.net.BindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.BindBusinessRes;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessReq;
import com.prisalin.agentapp2.function.takeexpress.net.CheckBindBusinessRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.function.user.net.manager.UserNetManager;
import com.prisalin.loginmodule.bean.GetDotInfoReq;
import com.prisalin.loginmodule.bean.GetDotInfoRes;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

public class BindBusinessActivity extends BaseActivity implements View.OnClickListener {

    private Button bindButton;
    private EditText courierNameInput;
    private EditText courierIdInput;

    /**
     * courierName and courierId are set only from check and bind responses and are never cleared
     * in this class; unbind uses them as its guard.
     */
    private String courierName;
    private String courierId;
    /**
     * branchId and branchName start from the stored user and are overwritten when the dot info
     * response succeeds; bind and unbind send whatever values are held at click time.
     */
    private String branchId;
    private String branchName;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftAndRightTitle(getResources().getString(R.string.bind_business_title));
        // Leaves the right title empty until a bound state is shown.
        setRightText("");
    }

    @Override
    protected void initData() {
        super.initData();
        // These ids come from the layout set in init(); et_user holds the courier name and
        // et_password holds the courier code.
        courierNameInput = findViewById(R.id.et_user);
        courierIdInput = findViewById(R.id.et_password);
        bindButton = (Button) findViewById(R.id.bind_btn);

        rightText.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // Both queries are started back to back; neither waits for the other, and their callbacks
        // may arrive in either order.
        loadBindStatus();
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_bind_business);
    }

    /**
     *加载绑定关系
     */
    private void loadBindStatus() {
        // Starting from the stored user's branch means a bind still has branch values if the dot
        // info request fails.
        branchId = UserManager.getUser().branchId;
        branchName = UserManager.getUser().branchName;

        checkBindBusiness();//查询业务员绑定关系
        requestDotInfo();//查站点信息
    }

    /**
     * On success with data, replaces branchId and branchName; a missing body toasts 暂无数据, and a
     * failed result toasts the server message or 接口异常 when that is empty, leaving the previous
     * branch values in place.
     */
    private ApiCallback dotInfoCallback = new ApiCallback<GetDotInfoReq, GetDotInfoRes>(this) {

        @Override
        public void onTrueMsg(GetDotInfoReq getDotInfoReq, GetDotInfoRes getDotInfoRes) {
            GetDotInfoRes.Response response = getDotInfoRes.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            GetDotInfoRes.Response.DataBean data = response.getData();
            if (response.isResult() && data != null) {
                branchId = data.getBranchId();
                branchName = data.getBranchName();
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }

        @Override
        public void onFalseMsg(GetDotInfoReq getDotInfoReq, GetDotInfoRes getDotInfoRes) {
            super.onFalseMsg(getDotInfoReq, getDotInfoRes);
        }
    };

    /**
     * Locks the form only when the server reports bindingState 1 with both courier name and id
     * non-empty; any other state, code or empty field leaves the inputs editable and the bind
     * button visible.
     */
    private ApiCallback checkBindCallback = new ApiCallback<CheckBindBusinessReq, CheckBindBusinessRes>(activity) {

        @Override
        public void onTrueMsg(CheckBindBusinessReq bindBusinessReq, CheckBindBusinessRes bindBusinessRes) {
            CheckBindBusinessRes.Response body = bindBusinessRes.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // Example: result true, code 0, bindingState 1 with name and id present fills and
            // disables both fields, sets 修改 and hides the button; bindingState 0 changes nothing
            // and shows no toast.
            if (body.isResult() && body.getCode() == 0) {
                if (body.getData() == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                if (body.getData().getBindingState() == 1) {
                    if (!StringUtils.isEmpty(body.getData().getCourierName())
                            && !StringUtils.isEmpty(body.getData().getCourierId())){
                        courierName = body.getData().getCourierName();
                        courierId = body.getData().getCourierId();
                        courierNameInput.setText(courierName);
                        courierIdInput.setText(courierId);
                        courierNameInput.setEnabled(false);
                        courierIdInput.setEnabled(false);
                        setRightText("修改");
                        bindButton.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onFalseMsg(CheckBindBusinessReq bindBusinessReq, CheckBindBusinessRes bindBusinessRes) {
            super.onFalseMsg(bindBusinessReq, bindBusinessRes);
        }

        @Override
        public void onErrorMsg(CheckBindBusinessReq bindBusinessReq) {
            super.onErrorMsg(bindBusinessReq);
        }
    };

    private ApiCallback bindCallback = new ApiCallback<BindBusinessReq, BindBusinessRes>(activity) {

        @Override
        public void onTrueMsg(BindBusinessReq bindBusinessReq, BindBusinessRes bindBusinessRes) {
            BindBusinessRes.Response body = bindBusinessRes.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // The success toast appears whenever result is true and code is 0, even if the
            // returned data is missing or not bound; the form locks only under the same conditions
            // as checkBindCallback.
            if (body.isResult() && body.getCode() == 0) {
                ToastUtils.showToast("绑定成功");
                if (body.getData() != null && body.getData().getBindingState() == 1){
                    if (!StringUtils.isEmpty(body.getData().getCourierName())
                            && !StringUtils.isEmpty(body.getData().getCourierId())){
                        courierName = body.getData().getCourierName();
                        courierId = body.getData().getCourierId();
                        courierNameInput.setText(courierName);
                        courierIdInput.setText(courierId);
                        courierNameInput.setEnabled(false);
                        courierIdInput.setEnabled(false);
                        setRightText("修改");
                        bindButton.setVisibility(View.GONE);
                    }
                }
            } else {
                // Failure toasts the server message, or an empty string when none is given.
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "" : body.getMessage());
            }
        }

        @Override
        public void onFalseMsg(BindBusinessReq bindBusinessReq, BindBusinessRes bindBusinessRes) {
            super.onFalseMsg(bindBusinessReq, bindBusinessRes);
        }

        @Override
        public void onErrorMsg(BindBusinessReq bindBusinessRequest) {
            super.onErrorMsg(bindBusinessRequest);
        }
    };

    /**
     * On success, clears and unlocks the inputs and shows the bind button again; courierName and
     * courierId still hold the old binding afterwards.
     */
    private ApiCallback cancelBindCallback = new ApiCallback<BindBusinessReq, BindBusinessRes>(activity) {

        @Override
        public void onTrueMsg(BindBusinessReq bindBusinessReq, BindBusinessRes bindBusinessRes) {
            BindBusinessRes.Response body = bindBusinessRes.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (body.isResult() && body.getCode() == 0) {
                // The toast text here is taken directly from the server's message.
                ToastUtils.showToast(body.getMessage());
                courierNameInput.setText("");
                courierIdInput.setText("");
                courierNameInput.setEnabled(true);
                courierIdInput.setEnabled(true);
                setRightText("");
                bindButton.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "" : body.getMessage());
            }
        }

        @Override
        public void onFalseMsg(BindBusinessReq bindBusinessReq, BindBusinessRes bindBusinessRes) {
            super.onFalseMsg(bindBusinessReq, bindBusinessRes);
        }

        @Override
        public void onErrorMsg(BindBusinessReq bindBusinessRequest) {
            super.onErrorMsg(bindBusinessRequest);
        }
    };

    /**
     * 请求站点信息
     */
    private void requestDotInfo() {
        // Uses the stored user's dotId and agentId; the result lands in dotInfoCallback.
        UserNetManager.getDotInfoRequest(dotInfoCallback, UserManager.getUser().dotId, UserManager.getUser().agentId);
    }
    /**
     * 查询绑定状态
     */
    private void checkBindBusiness() {
        TakeExpressManager.checkBindBusiness(checkBindCallback);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The enter and end tracking calls bracket the handler; each case ends in break so
        // onClickEventEnd is reached, and a return inside a case would skip it.
        MethodInfo.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bind_btn:
                // Validation only checks that both fields are non-empty; the bind sends the typed
                // values plus the branch values held at this moment.
                if (validateInputs()) {
                    TakeExpressManager.bindBusiness(bindCallback,
                            courierNameInput.getText().toString(),
                            courierIdInput.getText().toString(),
                            branchId,
                            branchName);
                }
                break;
            // tv_right is the top bar's right text, registered as a click target in initData.
            case R.id.tv_right:
                showChangeBindPopup();
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 修改解绑关系
     */
    private void showChangeBindPopup() {
        // Inflated with a null parent, so the root layout params of pop_bind_business are not
        // applied; the window is sized to match the parent both ways and is focusable (last
        // argument true).
        View contentView = getLayoutInflater().inflate(R.layout.pop_bind_business, null);
        // 设置popupWindow
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        TextView changeBindText = contentView.findViewById(R.id.tv_change_bind);
        TextView cancelBindText = contentView.findViewById(R.id.tv_cancel_bind);
        TextView cancelText = contentView.findViewById(R.id.tv_cancel);

        // Change only clears and unlocks the form locally; nothing is sent until the user presses
        // the bind button with new values.
        changeBindText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BindBusinessActivity.class);
                courierNameInput.setText("");
                courierIdInput.setText("");
                courierNameInput.setEnabled(true);
                courierIdInput.setEnabled(true);
                setRightText("");
                bindButton.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelBindText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BindBusinessActivity.class);
                // The confirm dialog is opened first, then the popup is dismissed.
                showCancelBindDialog();
                popupWindow.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BindBusinessActivity.class);
                popupWindow.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Shown over the whole window, anchored at the bottom of the decor view with zero offset.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 弹出确认解绑关系dialog
     */
    private void showCancelBindDialog() {
        // Button labels are swapped against their roles: the positive button reads 否 and only
        // closes, while the negative button reads 是 and performs the unbind.
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("解除绑定关系后无法指定揽件业务员揽件！");
        dialog.setPositiveButton("否", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BindBusinessActivity.class);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setNegativeButton("是", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BindBusinessActivity.class);
                // Guards on the stored courierName and courierId rather than the inputs, so unbind
                // is sent only after a binding was reported; the request itself carries the input
                // texts, which are the locked bound values unless change was chosen first.
                if (!StringUtils.isEmpty(courierName) && !StringUtils.isEmpty(courierId)) {
                    TakeExpressManager.cancelBindBusiness(cancelBindCallback,
                            courierNameInput.getText().toString(),
                            courierIdInput.getText().toString(),
                            branchId,
                            branchName);
                }
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Outside touches do not dismiss the dialog, so the user must pick 是 or 否.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 校验用户输入是否规范
     *
     * @return true, 校验通过;
     * false, 校验未通过
     */
    private boolean validateInputs() {
        // The name is checked first; an empty name stops with its own toast before the code is
        // looked at.
        if (StringUtils.isEmpty(courierNameInput.getText().toString())) {
            ToastUtils.showToast("请输入业务员姓名");
            return false;
        } else if (StringUtils.isEmpty(courierIdInput.getText().toString())) {
            ToastUtils.showToast("请输入业务员编码");
            return false;
        }
        return true;
    }

}
