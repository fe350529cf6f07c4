package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup of the given content that closes on an outside touch, shown beside an anchor view.
 */
public class PopupMenu {
    private final PopupWindow window;

    public PopupMenu(Context context) {
        window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
    }

    public void setContentView(View content) {
        window.setContentView(content);
    }

    public void setContent(View content) {
        setContentView(content);
    }

    /** Shows the popup below the anchor with the gravity, moved by x and y pixels. */
    public void show(View anchor, int gravity, int x, int y) {
        window.showAsDropDown(anchor, x, y, gravity);
    }

    public void showAt(View anchor, int gravity, int x, int y) {
        show(anchor, gravity, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }
}
