/*
 * Settings screen for monitor channels. It requests the device channel list for the current user
 * and shows the default input and output channel names. It lets the user pick new defaults through
 * SelectMonitorDialog. The shared channelList stays null until the device info reply succeeds, and
 * the click handlers check it before opening the dialog. A selection changes the default flags in
 * that list in place, sends a change request for the chosen channel, and redraws the names.
 */
package com.prisalin.agentapp2.dahua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.DHSettingBinding;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.dahua.net.DeviceInfoDefReq;
import com.prisalin.agentapp2.dahua.net.DeviceInfoReq;
import com.prisalin.agentapp2.dahua.net.DeviceInfoRes;
import com.prisalin.agentapp2.dahua.net.MonitorManager;
import com.prisalin.agentapp2.function.main.bean.ScreenSize;
import com.prisalin.agentapp2.send.agreement.net.CommonCheckRes;
import com.prisalin.agentapp2.templatemodel.base.BaseActivitys;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

import java.util.List;

/**
 * 大华设置页
 */
public class DHSettingActivity
        extends BaseActivitys<DHSettingBinding, BaseViewModel>
        implements SelectMonitorDialog.OnChannelSelectedListener {
    
    /**
     * Needs an Activity to start the screen from; no extras are put in the intent.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, DHSettingActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_dh_setting;
    }
    
    @Override
    public int getVariableId() {
        return 1;
    }
    
    /**
     * Null until the device info request succeeds; onChannelSelected then rewrites its default
     * flags in place.
     */
    private List<DeviceInfoRes.Data> channelList;
    
    @Override
    public void initView() {
        super.initView();
        binding.titleBar.tvTitle.setText("\u4e91\u76d1\u63a7\u8bbe\u7f6e");
        binding.titleBar.back.setOnClickListener(this::onBackClicked);
        
        // 获取设备信息
        ResponseCallback2<DeviceInfoReq, DeviceInfoRes> deviceInfoCallback = new ResponseCallback2<DeviceInfoReq, DeviceInfoRes>() {
            @Override
            public void onFalseMsg(DeviceInfoReq deviceInfoReq, DeviceInfoRes deviceInfoRes) {
                super.onFalseMsg(deviceInfoReq, deviceInfoRes);
            }
            
            @Override
            public void onErrorMsg(DeviceInfoReq deviceInfoReq) {
                super.onErrorMsg(deviceInfoReq);
            }
            
            @Override
            public void onTrueMsg(DeviceInfoReq deviceInfoReq, DeviceInfoRes deviceInfoRes) {
                // A missing body shows a toast and leaves channelList as it was.
                if (deviceInfoRes.getBody() == null) {
                    ToastUtils.showToast("\u8bf7\u6c42\u5931\u8d25");
                    return;
                }
                // A failed result shows the server message only when it is non-empty; otherwise
                // the failure is silent.
                if (!deviceInfoRes.getBody().isResult()) {
                    if (!StringUtils.isEmpty(deviceInfoRes.getBody().getMessage()))
                        ToastUtils.showToast(deviceInfoRes.getBody().getMessage());
                    return;
                }
                // A successful body is the typed DeviceInfoRes.Response, which carries the data list.
                channelList = deviceInfoRes.getBody().getData();
                // Redraws the names as soon as the list is assigned.
                refreshChannelNames();
            }
        };
        // The request is keyed by the current user's userId.
        MonitorManager.getDeviceInfoByDeviceCode(
                deviceInfoCallback, UserManager.getUser().userId);
        
        // Listeners are bound before the reply arrives, so a tap can come while channelList is
        // still null; the click handlers cover that case.
        bindClickListeners();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Top padding equal to the status bar height keeps the title row clear of the status bar
        // under the immersive bar.
        binding.titleBar.titleLayout.setPadding(0, ScreenSize.getStatusBarHeight(this), 0, 0);
    }
    
    /**
     * Despite its name, this listener routes taps on the input channel row to onInputClicked.
     */
    private View.OnClickListener onSettingClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DHSettingActivity.this.onInputClicked(view);
        }
    };
    
    /**
     * Despite its name, this listener routes taps on the output channel row to onOutputClicked.
     */
    private View.OnClickListener onMicClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DHSettingActivity.this.onOutputClicked(view);
        }
    };

    /**
     * 绑定点击事件监听器
     */
    private void bindClickListeners() {
        binding.inputChannelLayout.setOnClickListener(onSettingClicked);
        binding.outputChannelLayout.setOnClickListener(onMicClicked);
    }
    
    // 刷新频道名称显示
    private void refreshChannelNames() {
        // With no channels, the name views keep their current text.
        if (channelList == null || channelList.isEmpty()) return;
        
        DeviceInfoRes.Data inputChannel = null;
        DeviceInfoRes.Data outputChannel = null;
        
        // For each role, the first channel flagged 1 wins, and later duplicates are ignored.
        for (DeviceInfoRes.Data channel : channelList) {
            if (channel.getInPutDefault() == 1 && inputChannel == null) {
                inputChannel = channel;
            }
            if (channel.getOutPutDefault() == 1 && outputChannel == null) {
                outputChannel = channel;
            }
        }
        
        // Fallback when no channel is flagged: for the list [A(in 0, out 1), B(in 1, out 0)],
        // input is B at index 1 and output is A at index 0; with no flags at all, both roles show
        // A at index 0.
        if (inputChannel == null) inputChannel = channelList.get(0);
        if (outputChannel == null) outputChannel = channelList.get(0);
        
        // The chosen channel's position in the list is passed together with its alias to build the
        // shown name.
        binding.inputChannelName.setText(ChannelNameUtil.getDisplayName(inputChannel.getAlisName(), channelList.indexOf(inputChannel)));
        binding.outputChannelName.setText(ChannelNameUtil.getDisplayName(outputChannel.getAlisName(), channelList.indexOf(outputChannel)));
    }
    
    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @SensorsDataInstrumented
    private void onInputClicked(View v) {
        // 弹出频道选择框选择输入频道
        if (channelList != null) {
            // Type 1 asks for the input channel and 2 for the output one, which matches
            // onChannelSelected, where 1 means input and any other value means output.
            SelectMonitorDialog.show(this, this, channelList, 1);
        } else {
            ToastUtils.showToast("\u6570\u636e\u5f02\u5e38");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @SensorsDataInstrumented
    private void onOutputClicked(View v) {
        // 弹出频道选择框选择输出频道
        if (channelList != null) {
            SelectMonitorDialog.show(this, this, channelList, 2);
        } else {
            ToastUtils.showToast("\u6570\u636e\u5f02\u5e38");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    // 修改默认频道回调
    ResponseCallback2<DeviceInfoDefReq, CommonCheckRes> changeDefaultCallback = new ResponseCallback2<DeviceInfoDefReq, CommonCheckRes>() {
        @Override
        public void onTrueMsg(DeviceInfoDefReq deviceInfoDefReq, CommonCheckRes deviceInfoRes) {
            // Only the true-message path is handled here: a missing body or a failed result with a
            // message shows a toast, and success is silent.
            if (deviceInfoRes.getBody() == null) {
                ToastUtils.showToast("\u8bf7\u6c42\u5931\u8d25");
                return;
            }
            if (!deviceInfoRes.getBody().isResult() && !StringUtils.isEmpty(deviceInfoRes.getBody().getMessage())) {
                ToastUtils.showToast(deviceInfoRes.getBody().getMessage());
            }
        }
    };
    
    // 返回频道选择结果 type:1-输入频道  其他-输出频道
    @Override
    public void onChannelSelected(int type, String channelCode, String channelId) {
        // For the chosen role, exactly the channel whose code matches gets flag 1 and every other
        // channel gets 0; the other role's flags are untouched. Example: choosing input code B on
        // [A(in 1), B(in 0)] gives A(in 0), B(in 1).
        DeviceInfoRes.Data selectedData = null;
        // 本地更新设备默认设置
        for (DeviceInfoRes.Data item : channelList) {
            if (item.getChannelCode().equals(channelCode)) {
                if (type == 1) {
                    item.setInPutDefault(1);
                } else {
                    item.setOutPutDefault(1);
                }
                selectedData = item;
            } else {
                if (type == 1) {
                    item.setInPutDefault(0);
                } else {
                    item.setOutPutDefault(0);
                }
            }
        }
        // When no code matches, every flag for that role ends up 0 and no request is sent; the
        // refresh below then falls back to the first channel.
        if (selectedData != null) {
            // 请求修改默认频道
            MonitorManager.changeChannelDefault(changeDefaultCallback,
                    selectedData.getChannelCode(), selectedData.getInPutDefault(), selectedData.getOutPutDefault(),
                    selectedData.getDeviceCode(), selectedData.getRegistDeviceCode());
        }
        // Names are redrawn from the locally changed flags without waiting for the change
        // request's reply.
        refreshChannelNames();
    }
    
}
