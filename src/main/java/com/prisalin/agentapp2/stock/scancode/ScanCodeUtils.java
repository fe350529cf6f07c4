package com.prisalin.agentapp2.stock.scancode;

import com.prisalin.modulemarketbase.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Scan-code pick-up requests pushed to the store (push type 5): counted and announced to the
 * screens that show them.
 */
public class ScanCodeUtils {

    private static int scanCount;

    public static synchronized void incrementScanCount() {
        scanCount++;
        EventBus.getDefault().post(new MessageEvent<>("scan_code_count", scanCount));
    }
}
