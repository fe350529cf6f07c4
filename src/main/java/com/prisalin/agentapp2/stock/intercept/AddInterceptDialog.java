/*
 * Dialog for adding one intercept entry from a ship id and an optional remark. After the view is
 * created, it looks up the fields and wires the buttons. OK validates the ship id and sends it
 * through InterceptRequests.addIntercept. Only a successful reply carrying data is handed to the
 * callback and closes the dialog, and every close first clears focus from both text fields.
 */
package com.prisalin.agentapp2.stock.intercept;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.EditTextUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.intercept.req.InterceptAddReq;
import com.prisalin.agentapp2.stock.stock.StockUtils;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

public class AddInterceptDialog
        extends BaseDialogFragment {
    private EditText shipIdEdit;
    private EditText remarkEdit;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Optional and set through setCallback; when null, a successful add still closes the dialog.
     */
    private OnInterceptAddedListener callback;

    public interface OnInterceptAddedListener {
        void onAdded(InterceptItem item);
    }

    /**
     * 提交添加一个拦截电子面单。
     */
    private void submitAdd(String shipId,
                           String remark) {
        // The reply reaches onTrueMsg and goes on to onAddResult; the ship id and remark follow
        // the callback as arguments.
        InterceptRequests.addIntercept(new ResponseCallback2<InterceptAddReq, ResponseSimpleBean<InterceptItem>>(
                this.mContext) {
            @Override
            public void onTrueMsg(InterceptAddReq req,
                                  ResponseSimpleBean<InterceptItem> bean) {
                onAddResult(bean);
            }
            },shipId,remark);
    }

    private void findViewById()
    {
        this.shipIdEdit = (EditText) findViewById(R.id.et_ship_id);
        this.remarkEdit = (EditText) findViewById(com.prisalin.AgentApp.R.id.et_remark);
        this.cancelButton = (TextView) findViewById(R.id.tv_cancel);
        this.okButton = (TextView) findViewById(R.id.tv_ok);

        // Input is capped at 25 characters; with the minimum in onOkClick, accepted ship ids are
        // 10 to 25 characters long.
        EditTextUtils.setMaxLength(this.shipIdEdit,25);
    }
    private void onAddResult(ResponseSimpleBean<InterceptItem> bean) {
        // A missing body, a nonzero code or null data counts as failure: the error is shown and
        // the dialog stays open.
        if (bean == null || bean.getBody() == null || bean.getBody().code != 0 || bean.getBody().data == null) {
            ToastUtils.showResponseError(bean,null);
        } else
        {
            InterceptItem item = bean.getBody().data;
            if (this.callback != null) {
                this.callback.onAdded(item);
            }
            dismissAllowingStateLoss();
        }
    }
    private void setListener()
    {
        this.cancelButton.setOnClickListener(this::onCancelClick);
        // The click is tracked after onOkClick returns, including when validation stops early.
        this.okButton.setOnClickListener(v -> {
            onOkClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static AddInterceptDialog newInstance(Bundle args) {
        AddInterceptDialog fragment = new AddInterceptDialog();
        // The arguments are copied into a new Bundle, so null is accepted and later changes to the
        // caller's bundle do not reach the fragment.
        Bundle arguments = new Bundle();
        if (args != null) {
            arguments.putAll(args);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    // Listener actions.
    private void onOkClick() {
        // Trimmed and uppercased before the checks, so " ab12345678 " is sent as AB12345678, which
        // has 10 characters and passes.
        String shipId = this.shipIdEdit.getText().toString().trim()
                                       .toUpperCase();
        if (StringUtils.isEmpty(shipId)) {
            ToastUtils.show(R.string.intercept_add_toast_please_input_ship_id);
            return;
        }
        if (shipId.length() < 10) {
            ToastUtils.show(R.string.intercept_add_toast_length_min_10);
            return;
        }
        String remark = this.remarkEdit.getText().toString().trim();
        // To commit into server.
        submitAdd(shipId,remark);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // BaseDialogFragment methods.
    @Override
    public void dismissAllowingStateLoss() {
        // Focus is cleared before the base dismiss; both the cancel button and a successful add
        // close through here.
        StockUtils.clearFocus(this.shipIdEdit);
        StockUtils.clearFocus(this.remarkEdit);
        super.dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_intercept_add, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be found before setListener, which uses the button fields.
        findViewById();
        setListener();
    }

    public AddInterceptDialog setCallback(OnInterceptAddedListener callback) {
        this.callback = callback;
        return this;
    }
}
