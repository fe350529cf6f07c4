/*
 * Shows the printer settings menu for shelf-number printing. Its single entry closes the menu and
 * opens the connect-printer prompt. Whenever the menu closes, the Listener is told that the search
 * has been cleared.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 货架号打印的打印机设置：可去选择、连接打印机（PrintSettingHelper，来源 "3"）；
 * 对话框关闭后通知 Listener，由调用方把搜索条件清空、重新加载列表
 */
public final class PrinterSettingsDialog {

    /**
     * The list has only one entry, so the click handler does not need to check "which".
     */
    static final String[] ITEMS = {"选择打印机"};

    private PrinterSettingsDialog() {
    }

    public static AlertDialog show(final Activity activity, final Listener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("打印设置")
                .setItems(ITEMS, (d, which) -> {
                    // Dismissing here also fires the dismiss listener. So onSearchCleared runs
                    // before the connect prompt appears.
                    d.dismiss();
                    PrintSettingHelper.getInstance().showSelectPrintSetting(activity, "3");
                })
                .setNegativeButton("取消", null)
                .create();
        // This fires on every way of closing the menu: an item tap, the cancel button, the back
        // key or a tap outside.
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onSearchCleared();
            }
        });
        dialog.show();
        return dialog;
    }

    public interface Listener {
        void onSearchCleared();
    }
}
