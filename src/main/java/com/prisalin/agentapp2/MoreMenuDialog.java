/*
 * Shows a bottom-sheet menu with two entries. The reminder-mode entry closes the dialog and opens
 * PopRemindUpload on the hosting activity with the stored mode key. Cancel only closes the dialog.
 * The key is read when the entry is tapped, not when the dialog is built, so setModeKey may be
 * called before or after the dialog is shown.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.prisalin.agentapp2.function.userlist.pop.PopRemindUpload;

/**
 * The "more" menu of the customer list, at the bottom of the screen: its item opens the reminder
 * mode choice (PopRemindUpload) for the setting named by setModeKey.
 */
public class MoreMenuDialog extends Dialog {
    private final Activity activity;
    private String modeKey;

    public MoreMenuDialog(Activity activity) {
        super(activity, R.style.SweetDialog);
        this.activity = activity;
    }

    public void setModeKey(String modeKey) {
        this.modeKey = modeKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_menu);
        setCanceledOnTouchOutside(true);
        // The window is pinned to the bottom edge, stretched to full width and given its content's
        // height. The null check skips this when the dialog has no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_menu_reminder_mode).setOnClickListener(v -> {
            // The menu is dismissed first, so the popup opens with nothing left above it.
            dismiss();
            PopRemindUpload popup = new PopRemindUpload(activity);
            popup.setData(modeKey);
            popup.showPopupWindow();
        });
        findViewById(R.id.tv_menu_cancel).setOnClickListener(v -> dismiss());
    }
}
