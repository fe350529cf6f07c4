/*
 * Reads barcodes from a built-in scan head through ScanManager, which delivers each decode as a
 * broadcast to a receiver registered on the activity. init opens the scanner once and picks the
 * broadcast action; startScan reopens it and registers the receiver, and stopScan stops decoding,
 * closes it and unregisters. Results reach the ScanCallback with no image data.
 */
package com.example.modulemarketcommon.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.orc.ScanCallback;

public class HardwareScanner {
    private final FragmentActivity activity;
    private final ScanCallback callback;
    private ScanManager scanManager;
    private IntentFilter scanFilter;

    public HardwareScanner(FragmentActivity activity,ScanCallback callback){
        this.activity = activity;
        this.callback = callback;
        init();
    }

    public void init() {
        // scanManager is never cleared, so after stopScan a later init does nothing and startScan
        // reopens the same manager.
        if (scanManager == null) {
            // 硬扫机型初始化
            scanManager = new ScanManager();
            scanManager.openScanner();
            // 设置输出模式为广播输出
            scanManager.switchOutputMode(0);

            scanFilter = new IntentFilter();
            // 读取扫描头配置的广播action，没有配置时使用默认action
            String[] value_buf = scanManager.getParameterString(new int[]{200000, 200002});
            if (value_buf != null && value_buf[0] != null && !value_buf[0].equals("")) {
                scanFilter.addAction(value_buf[0]);
            } else {
                scanFilter.addAction("android.intent.ACTION_DECODE_DATA");
            }
        }
    }

    public void stopScan(){
        if (scanManager != null) {
            scanManager.stopDecode();
            scanManager.closeScanner();
        }
        // stopScan must follow a startScan, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (scanManager != null && decodeReceiver != null) {
            activity.unregisterReceiver(decodeReceiver);
        }
    }

    public void startScan(){
        if (scanManager != null && scanFilter != null) {
            scanManager.openScanner();
            activity.registerReceiver(decodeReceiver, scanFilter);
        }

    }

    private BroadcastReceiver decodeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null) {
                return;
            }
            byte[] buf = intent.getByteArrayExtra("barcode");
            int barcodeLength = intent.getIntExtra("length", 0);

            // A declared length larger than the array is dropped, and a zero length gives no
            // callback at all.
            if(barcodeLength > buf.length){
                return;
            }

            if (barcodeLength > 0 && buf.length > 0) {
                // The first length bytes are decoded with the platform default charset; a found
                // code also stops decoding on the scan head.
                String barcode = new String(buf, 0, barcodeLength);
                if (StringUtils.isEmpty(barcode)) {
                    //条码为空，通知监听者返回失败事件
                    callback.onResult(false,barcode,null);
                    callback.onResultWithSize(false,barcode,null,null);
                } else {
                    scanManager.stopDecode();
                    callback.onResult(true,barcode,null);
                    callback.onResultWithSize(true,barcode,null,null);
                }
            }

        }
    };
}
