package com.prisalin.agentapp2.dahua.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.dahua.net.DeviceInfoNameReq;
import com.prisalin.agentapp2.dahua.net.MonitorManager;
import com.prisalin.agentapp2.send.agreement.net.CommonCheckRes;
import com.prisalin.agentapp2.stock.common.widget.GradientTextView;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

/**
 * Dialog for renaming a camera channel. Create it through showEditDialog, which fills the
 * arguments read in onViewCreated.
 */
public class NameEditDialog extends BaseDialogFragment {

    //ui
    EditText editText;
    GradientTextView okView;
    GradientTextView cancelView;

    private String channelCode;
    private String aliasName;
    private String deviceCode;
    private String registDeviceCode;
    private AliasListener listener;

    private void findViewById() {
        editText = findViewById(R.id.edit_text);
        cancelView = findViewById(R.id.tv_cancel);
        okView = findViewById(R.id.tv_ok);
    }

    ResponseCallback2<DeviceInfoNameReq, CommonCheckRes> requestCallback = new ResponseCallback2<DeviceInfoNameReq, CommonCheckRes>() {
        @Override
        public void onTrueMsg(DeviceInfoNameReq req, CommonCheckRes res) {
            // A missing body or a false result leaves the dialog open. A false result shows the
            // server message only if one is present.
            if (res.getBody() == null) {
                ToastUtils.showToast("请求失败");
            } else if (!res.getBody().isResult()) {
                if (!StringUtils.isEmpty(res.getBody().getMessage())) {
                    ToastUtils.showToast(res.getBody().getMessage());
                }
            } else {
                if (listener != null) {
                    // The new name is taken from the request, not the response.
                    listener.onAliasChanged(channelCode, req.getData().getAlisName());
                }
                // dismissAllowingStateLoss still dismisses if the response arrives after the host
                // state was saved.
                dismissAllowingStateLoss();
            }
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }
    };

    private boolean checkNameInput() {
        // Only empty input is rejected. Whitespace-only names pass.
        if (editText.getText().length() == 0) {
            ToastUtils.showToast("请输入摄像头名称");
            return false;
        }
        return true;
    }

    private void setListener() {
        cancelView.setOnClickListener(this::onCancelClicked);
        okView.setOnClickListener(v -> {
            if (!checkNameInput()) {
                return;
            }
            MonitorManager.changeChannelAliasName(requestCallback,
                    channelCode, deviceCode, registDeviceCode, editText.getText().toString());
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_dialog_edit_monitor_name, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is null unless the dialog was created via showEditDialog. The "alisName"
        // key must match the one written there.
        channelCode = getArguments().getString("channelCode");
        aliasName = getArguments().getString("alisName");
        deviceCode = getArguments().getString("deviceCode");
        registDeviceCode = getArguments().getString("registDeviceCode");
        findViewById();
        setListener();
        setCancelable(true);//可点击外面取消
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public static void showEditDialog(Context context, String channelCode,
                                      String aliasName,
                                      String deviceCode, String registDeviceCode,
                                      AliasListener listener) {
        // Without a channelCode, only a toast is shown and no dialog is created.
        if (StringUtils.isEmpty(channelCode)) {
            ToastUtils.showToast("摄像头数据异常");
            return;
        }
        NameEditDialog dialog = new NameEditDialog();
        Bundle bundle = new Bundle();
        bundle.putString("channelCode", channelCode);
        bundle.putString("alisName", aliasName);
        bundle.putString("deviceCode", deviceCode);
        bundle.putString("registDeviceCode", registDeviceCode);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        dialog.show(context);
    }

    public void setListener(AliasListener listener) {
        this.listener = listener;
    }

    public interface AliasListener {
        void onAliasChanged(String channelCode, String aliasName);
    }


}
