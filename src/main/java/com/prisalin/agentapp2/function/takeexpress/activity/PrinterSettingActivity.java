/*
 * Lets the user find, connect to and forget a Bluetooth printer, and prints a handed-on order once
 * a connection succeeds. Setup checks the adapter, asking to enable it with request code 2 if it
 * is off, then scans. Discovered imaging-class devices are listed as "name\nMAC" strings, and a
 * tap on one parses that string and asks PrinterManager2 to connect. Progress returns as
 * "action_connect_state" broadcasts whose state code drives the header views, stored preferences,
 * event bus posts and the optional order print. Both receivers are registered in onCreate and
 * unregistered in onDestroy.
 */
package com.prisalin.agentapp2.function.takeexpress.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.SpacingItemDecoration;
import com.prisalin.agentapp2.CollectionUtils;
import com.prisalin.agentapp2.GpsStatusUtil;
import com.prisalin.agentapp2.PrinterManager;
import com.prisalin.agentapp2.PrintEvent;
import com.prisalin.agentapp2.DeviceListAdapter;
import com.prisalin.agentapp2.PreferenceHelper;
import com.prisalin.agentapp2.PrinterManager2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.common.print.bean.PrintListRes;
import com.prisalin.agentapp2.function.takeexpress.net.PrintOrderReq;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: PrinterSettingActivity
 */
public class PrinterSettingActivity extends BaseActivity {
    /**
     * Header line showing the printer name, a disconnected label or the no-paired-device text; its
     * text also decides whether a tap offers to disconnect.
     */
    private TextView printerNameView;

    /**
     * Shows "已连接" after a successful connect, otherwise the last known MAC address.
     */
    private TextView printerAddressView;

    /**
     * Address reported by PrinterManager, filled only by restoreConnectedPrinter and saved as
     * previous_bluetooth_mac on a successful connect.
     */
    private String previousMacAddress;
    /**
     * Name of the printer being connected, set from a tapped list entry or from PrinterManager.
     * The success branch may rewrite it with '_' replaced by '-'.
     */
    private String deviceName;
    /**
     * Read from the launch intent; only the value 3 is tested, and it makes onStart leave the
     * disconnected label unset.
     */
    private int printTag = 0;

    private RecyclerView deviceRecycler;
    private TextView scanButton = null;
    /**
     * Holds entries as "name\nMAC" strings plus placeholder texts, which the click listener
     * filters out.
     */
    private DeviceListAdapter deviceAdapter;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * MAC cut from the tapped entry; it is only passed to connect.
     */
    private String deviceMac;
    /**
     * Launch source; getStringExtra in init replaces the empty default, possibly with null. A
     * non-empty value other than "3" closes the page after a successful connect.
     */
    private String fromType = "";
    /** The pick-up order handed on by its detail (printTag 1 first print, 2 reprint); printed once the printer connects. */
    private String orderId;

    private LinearLayoutCompat helpLayout;
    //记录是否第一次搜索
    private boolean firstConnect = true;

    /**
     * Handles discovery results, discovery end and adapter state changes for the three actions
     * registered in onCreate.
     */
    private final BroadcastReceiver foundDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Any found device, even one filtered out below, counts as a scan result. This
                // stops the automatic rescan after the first successful connect.
                firstConnect = false;
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                //只处理成像类（打印机）设备
                if (device.getBluetoothClass().getMajorDeviceClass() != BluetoothClass.Device.Major.IMAGING) {
                    return;
                }

                //跳过设备名称为空的设备
                if (StringUtils.isEmpty(device.getName())) {
                    return;
                }

                //去除重复的设备
                List<String> list = deviceAdapter.getDevices();
                List<String> deviceNames = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    deviceNames.add(list.get(i).split("\n")[0]);
                }

                if (!CollectionUtils.isEmpty(deviceNames) && deviceNames.contains(device.getName())) {
                    return;
                }

                // The click listener relies on this "name\nMAC" format when it cuts off the last
                // 17 characters.
                deviceAdapter.addDevice(device.getName() + "\n" + device.getAddress());
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                setProgressBarIndeterminateVisibility(false);
                setTitle(R.string.select_bluetooth_device);

                // When nothing was found, a placeholder text is listed instead; taps on it are
                // ignored by the click listener.
                if (deviceAdapter.getItemCount() == 0) {
                    String noDevices = getResources().getText(R.string.none_bluetooth_device_found).toString();
                    deviceAdapter.addDevice(noDevices);
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra reads as -1 and falls to the default branch.
                int blueState = intent .getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF:
                        //蓝牙关闭，断开打印机连接
                        PrinterManager2.getInstance().disconnect();
                        ToastUtils.showToast(getString(R.string.bluetooth_is_close));
                        // The page closes whenever Bluetooth is switched off while it is open.
                        finish();
                        break;
                    default:
                        break;
                }

            }
        }
    };


    private final DeviceListAdapter.OnItemClickListener deviceClickListener = new DeviceListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, String data) {
            String noDevices = getResources().getText(R.string.none_paired).toString();
            String scanDevices = getResources().getText(R.string.none_bluetooth_device_found).toString();
            // Placeholder and section-title strings are not devices and cannot be parsed as
            // "name\nMAC", so taps on them are ignored.
            if (data.equals(noDevices) || data.equals(scanDevices) || data.equals(getString(R.string.str_title_newdev))
                    || data.equals(getString(R.string.str_title_pairedev))) {
                return;
            }

            bluetoothAdapter.cancelDiscovery();

            //条目格式为 "名称\nMAC地址"，MAC地址长度为17
            deviceMac = data.substring(data.length() - 17);
            // Example: "PR-01\nAA:BB:CC:DD:EE:FF" has length 5+1+17 = 23, so deviceMac is
            // substring(6) and deviceName is substring(0, 23-18 = 5) = "PR-01"; the extra 1 drops
            // the newline. Each real entry must therefore be at least 18 characters long.
            deviceName = data.substring(0, data.length() - 17 - 1);

            // The result arrives later through connectStateReceiver. deviceName must still be set
            // then, because the success branch shows and stores it.
            PrinterManager2.getInstance().connect(deviceName, deviceMac, null);
        }
    };

    /**
     * 清除已配对的打印设备
     */
    private void clearPairedPrinter(MaterialDialog dialog) {
        // Resets the header to the no-device state. The stored "printer" value uses the same
        // literal that onPrinterNameClick compares against.
        PrinterManager2.getInstance().disconnect();
        printerNameView.setText("暂无配对设备");
        printerNameView.setTextColor(ContextCompat.getColor(PrinterSettingActivity.this, R.color.text_gray));
        printerNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        printerAddressView.setText("");
        PreferenceHelper.getInstance().putString("printer", "暂无配对设备");
        dialog.dismiss();
    }

    /**
     * Listens for "action_connect_state". The state extra selects one of the four cases labelled
     * below; any other value, including -1 for a missing extra, is ignored.
     */
    private BroadcastReceiver connectStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            //action
            final String action = intent.getAction();
            if (action.equals("action_connect_state")) {
                //连接状态
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 1152:
                        //连接成功
                        showLoadingDialog(getString(R.string.str_conn_state_connected));
                        dismissLoadingDialog();
                        // If PrinterManager reports a connection, its name and address overwrite
                        // deviceName and previousMacAddress before they are shown and stored.
                        restoreConnectedPrinter();
                        printerNameView.setText(deviceName);
                        PreferenceHelper.getInstance().putString("connectBluetoothDeviceName", deviceName);
                        printerNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lanya_dayinicon, 0, 0, 0);
                        printerNameView.setCompoundDrawablePadding(5);
                        printerNameView.setTextColor(ContextCompat.getColor(PrinterSettingActivity.this,
                                R.color.text_black_2));
                        printerAddressView.setText("已连接");
                        PreferenceHelper.getInstance().putString("printer", deviceName);
                        PreferenceHelper.getInstance().putString("previous_bluetooth_mac", previousMacAddress);

                        // Builds a short name for the analytics event. With '_', the field itself
                        // becomes dash-separated and the last part is cut, so "PR_58_A1" becomes
                        // "PR-58-A1" and then "PR-58". Without '_' but with '-', "PR-58" becomes
                        // "PR". Other names pass unchanged.
                        String finalName = deviceName;
                        if (!StringUtils.isEmpty(deviceName)) {
                            if (deviceName.contains("_")) {
                                deviceName = deviceName.replace("_", "-");
                                finalName = deviceName.substring(0, deviceName.lastIndexOf("-"));
                            } else {
                                if (deviceName.contains("-")) {
                                    finalName = deviceName.substring(0, deviceName.lastIndexOf("-"));
                                }
                            }
                        }
                        Map<String, Object> data = new HashMap<>();
                        data.put("name", finalName);
                        MobclickAgent.onEventObject(activity, "print_mode", data);
                        // The sticky post lets subscribers registered later still receive the
                        // connected state. The second event carries fromType to its listeners.
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new PrintEvent(true));
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent<String>("EVENT_PRINT", fromType));
                        // Runs before the early finish below, so a handed-on order is still
                        // requested when the page closes.
                        printHandedOrder();
                        // Pages opened with a non-empty fromType other than "3" close right after
                        // connecting; only the others go on to scan.
                        if (!StringUtils.isEmpty(fromType) && !fromType.equals("3")) {
                            finish();
                            return;
                        }
                        //首次连接后自动搜索附近的打印机
                        if (firstConnect) {
                            // firstConnect turns false once discovery has found any device, so
                            // this scan runs only if none arrived before the connect.
                            checkPermissionAndScan();
                        }
                        firstConnect = false;

                        break;
                    case 288:
                        //连接中
                        showLoadingDialog(getString(R.string.str_conn_state_connecting));
                        break;
                    case 144:
                        //连接断开
                        printerNameView.setText(getString(R.string.str_conn_state_disconnect));
                        // The address line falls back to previousMacAddress, which stays null
                        // until restoreConnectedPrinter has filled it.
                        printerAddressView.setText(previousMacAddress);
                        PreferenceHelper.getInstance().putString("printer", "暂无配对设备");
                        break;
                    case 576:
                        //连接失败
                        dismissLoadingDialog();
                        printerNameView.setText(getString(R.string.str_conn_state_disconnect));
                        printerAddressView.setText(previousMacAddress);
                        printerNameView.setTextColor(ContextCompat.getColor(PrinterSettingActivity.this,
                                R.color.gray));
                        showConnectFailDialog(getString(R.string.str_conn_fail));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 断开连接提示
     */
    private void showDisconnectDialog() {
        // Cancel only greys out the name; confirm clears the pairing through
        // onDisconnectConfirmed.
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.print_tip));
        dialog.setMessage("是否断开蓝牙打印机设备");
        dialog.setNegativeButton(getString(R.string.check_stock_back_tip_cancel), v -> {
            MethodInfo.onClickEventEnter(v, PrinterSettingActivity.class);
            printerNameView.setTextColor(ContextCompat.getColor(PrinterSettingActivity.this,
                    R.color.text_gray));
            dialog.dismiss();
            MethodInfo.onClickEventEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.setPositiveButton(getString(R.string.bt_confirm), v -> onDisconnectConfirmed(dialog, v));
        dialog.show();
    }

    /**
     * Results arrive later through foundDeviceReceiver, so the loading dialog is gone before any
     * device is listed. An active discovery is cancelled first so the new one starts from the
     * beginning.
     */
    private void startBluetoothScan() {
        showLoadingDialog(getString(R.string.str_conn_state_scan));
        setProgressBarIndeterminateVisibility(true);
        setTitle(R.string.scaning);
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
        deviceAdapter.notifyDataSetChanged();

        dismissLoadingDialog();
    }

    /**
     * 恢复已连接的打印机
     */
    private void restoreConnectedPrinter() {
        // Only reads state: when PrinterManager is absent or not connected, deviceName and
        // previousMacAddress keep their current values.
        PrinterManager om = PrinterManager.getInstance();
        if (om != null && om.isConnected()) {
            deviceName = om.getDeviceName();
            previousMacAddress = om.getDeviceAddress();
        }
    }

    /**
     * 检查蓝牙可用性
     */
    private void checkBluetoothEnabled() {
        // This field is used by scanning, the click listener and onDestroy. On a device without
        // Bluetooth it stays null and setup stops here.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showToast("Bluetooth is not supported by the device");
            return;
        }

        // Make sure Bluetooth is enabled on the device
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 2 is matched in onActivityResult, which finishes the page on refusal or
            // continues with onBluetoothReady.
            startActivityForResult(enableIntent, 2);
        } else {
            onBluetoothReady();
        }
    }

    /**
     * 注册蓝牙连接状态接收器
     */
    private void registerConnectStateReceiver() {
        //初始化action
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_connect_state");
        registerReceiver(connectStateReceiver, intentFilter);
    }

    /**
     * 清除配对设备确认
     */
    @SensorsDataInstrumented
    private void onDisconnectConfirmed(MaterialDialog dialog, View v) {
        clearPairedPrinter(dialog);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 扫描按钮点击
     */
    @SensorsDataInstrumented
    private void onScanClick(View v) {
        checkPermissionAndScan();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 打印机名称点击
     */
    @SensorsDataInstrumented
    private void onPrinterNameClick(View v) {
        // Compares against the literal that clearPairedPrinter writes, so the disconnect dialog
        // appears only when a printer name or status is shown.
        if (!"暂无配对设备".equals(printerNameView.getText().toString().trim())) {
            showDisconnectDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 帮助点击
     */
    @SensorsDataInstrumented
    private void onHelpClick(View v) {
        PrintHelperActivity.launch(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack(getResources().getString(R.string.bluetooth_device_title));
    }


    @Override
    protected void initData() {
        super.initData();
        //打印机信息
        printerNameView = findViewById(R.id.tv_printer_name);
        printerAddressView = findViewById(R.id.tv_printer_address);
        deviceRecycler = findViewById(R.id.rv_bluetooth_device);
        helpLayout = findViewById(R.id.layout_bangzhu);
        //扫描按钮
        scanButton = (TextView) findViewById(R.id.btBluetoothScan);
        scanButton.setOnClickListener(v -> onScanClick(v));
        printerNameView.setOnClickListener(v -> onPrinterNameClick(v));
        helpLayout.setOnClickListener(v -> onHelpClick(v));

        //蓝牙设备列表
        deviceAdapter = new DeviceListAdapter(this);
        deviceRecycler.setLayoutManager(new LinearLayoutManager(this));
        deviceRecycler.setItemAnimator(new DefaultItemAnimator());
        deviceRecycler.addItemDecoration(new SpacingItemDecoration(10));
        deviceRecycler.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(deviceClickListener);

        //检查蓝牙可用性
        checkBluetoothEnabled();
    }

    /**
     * 检查定位状态后开始扫描
     */
    private void checkPermissionAndScan() {
        // On API 23 and later, an unknown GPS state opens the settings screen and returns without
        // scanning. The user must then start a scan again, for example with the scan button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!GpsStatusUtil.isGpsOpen(this)) {
                GpsStatusUtil.openGpsSetting(this);
                return;
            }
        }

        startBluetoothScan();
    }

    @Override
    protected void init() {
        super.init();
        //初始化视图
        setContentView(R.layout.ssm_activity_printer_setting);
        Intent intent = getIntent();
        // printTag defaults to 0. orderId is null when not passed, in which case printHandedOrder
        // does nothing.
        printTag = intent.getIntExtra("printTag", 0);
        fromType = intent.getStringExtra("fromType");
        orderId = intent.getStringExtra("orderId");
    }

    /** Prints the handed-on order's waybill (the server collects it) through the order print path, once. */
    private void printHandedOrder() {
        if (StringUtils.isEmpty(orderId)) {
            return;
        }
        // The request is asynchronous. orderId is cleared right after sending, so later successful
        // connects on this page do not print the order again.
        TakeExpressManager.printOrder(new ResponseCallback2<PrintOrderReq, PrintListRes>(this) {
            @Override
            public void onTrueMsg(PrintOrderReq req, PrintListRes res) {
                PrintListRes.Response body = res.getBody();
                // A missing body, a false result or an empty data list shows the server message,
                // or "接口异常" when the body or its message is empty.
                if (body == null || !body.isResult() || body.getData() == null || body.getData().isEmpty()) {
                    ToastUtils.show(body == null || StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                } else if (body.getData().get(0).printData == null) {
                    ToastUtils.show(body.getData().get(0).msg);
                } else {
                    // Print options come from saved preferences. Shop info and remark default to
                    // on, delivery fee defaults to off, and the sender is shown by default. The
                    // string options count as on only when they equal "1".
                    boolean shopInfo = UserManager.getPrefs().getString("shop_info", "1").equals("1");
                    boolean deliveryFee = UserManager.getPrefs().getString("delivery_fee", "0").equals("1");
                    boolean remark = UserManager.getPrefs().getString("remark", "1").equals("1");
                    boolean showSender = UserManager.getPrefs().getBoolean(PreferenceHelper.BluetoothKeys.SHOW_SENDER, true);
                    PrinterManager2.getInstance().printOrder(showSender, body.getData().get(0).printData, shopInfo, deliveryFee, remark);
                }
            }
        }, orderId, 0);
        orderId = null;
    }

    /**
     * 连接失败提示框
     */
    private void showConnectFailDialog(String content) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.print_tip));
        dialog.setMessage(content);
        dialog.setPositiveButton(getString(R.string.bt_confirm), v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.show();
    }


    protected void onBluetoothReady() {
        bluetoothAdapter.getBondedDevices();

        //蓝牙准备就绪，查找打印机
        checkPermissionAndScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the enable request from checkBluetoothEnabled; refusing it closes the page.
        if (requestCode == 2) {
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(this, R.string.bluetooth_is_not_enabled, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                onBluetoothReady();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        //注册蓝牙状态及搜索广播监听
        IntentFilter bluetoothFilter = new IntentFilter();
        //注册查找到设备的广播
        bluetoothFilter.addAction(BluetoothDevice.ACTION_FOUND);
        //查找结束
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        //蓝牙状态变化
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // Paired with the unregister in onDestroy, so discovery and state broadcasts reach this
        // page only while it exists.
        registerReceiver(foundDeviceReceiver, bluetoothFilter);
        //注册连接状态接收器
        registerConnectStateReceiver();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销连接状态广播接收器
        unregisterReceiver(connectStateReceiver);

        // bluetoothAdapter is null on devices without Bluetooth, hence the guard.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Unregister broadcast listeners
        if (foundDeviceReceiver != null) {
            unregisterReceiver(foundDeviceReceiver);
        }
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        // When PrinterManager already holds a connection, its name and address are shown and
        // PrinterManager2 is asked to connect to the same device. The outcome again comes through
        // connectStateReceiver.
        PrinterManager om = PrinterManager.getInstance();
        if (om != null && om.isConnected()) {
            restoreConnectedPrinter();
            printerNameView.setText(deviceName);
            printerAddressView.setText(previousMacAddress);
            PrinterManager2.getInstance().connect(deviceName, previousMacAddress, null);
        } else {
            // printTag 3 skips the disconnected label and leaves the header text as it is.
            if (3 != printTag) {
                printerNameView.setText(getString(R.string.str_conn_state_disconnect));
            }
        }

        ActivityInfo.endStartTrace(this.getClass().getName());

    }
}
