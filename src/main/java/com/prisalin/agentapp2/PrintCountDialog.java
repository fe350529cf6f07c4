/*
 * Offers a choice of how many copies (联) to print and passes the picked count to a Listener. The
 * dialog shows itself and is also returned to the caller.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 选择打印几联（1 到 3 联）；选中后交给 Listener，取消则什么都不做
 */
public final class PrintCountDialog {

    static final String[] COUNTS = {"1联", "2联", "3联"};

    private PrintCountDialog() {
    }

    public static AlertDialog show(Activity activity, final Listener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("打印几联")
                .setItems(COUNTS, (d, which) -> {
                    d.dismiss();
                    // A null listener is allowed; the tap then only closes the dialog.
                    if (listener != null) {
                        listener.onPrintCountSelected(which + 1);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        return dialog;
    }

    public interface Listener {
        void onPrintCountSelected(int count);
    }
}
