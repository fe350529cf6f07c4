/*
 * Shows a small drop-down menu with two on/off settings, each stored as a boolean preference and
 * shown as an open or closed label. The no-argument constructor only sets the window size and
 * touch behavior. attachTo must then inflate the content from the anchor's context, bind the two
 * text views, load the saved states and wire the clicks, so setLightTheme and show work only after
 * it. create runs both steps in order. A tap flips one preference, relabels its view, shows a
 * toast and closes the popup.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ColorUtils;
import com.prisalin.agentapp2.PreferenceHelper;

public class MorePieceSettingPopup extends PopupWindow {
    private Context context;
    private TextView statusText, ysStatusText;
    private View anchorView;
    private boolean lightTheme;

    public MorePieceSettingPopup() {
        initWindow();
    }

    public static MorePieceSettingPopup create(View anchorView) {
        MorePieceSettingPopup popup = new MorePieceSettingPopup();
        popup.attachTo(anchorView);
        return popup;
    }

    public void attachTo(View anchorView) {
        this.anchorView = anchorView;
        context = anchorView.getContext();
        View content = LayoutInflater.from(context).inflate(R.layout.out_more_piece_setting_pop, null);
        bindViews(content);
        refreshStatus();
        bindListeners();
        setContentView(content);
    }

    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With both set, a touch outside the window or the back key dismisses the popup.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void bindViews(View content) {
        statusText = content.findViewById(R.id.txt_status);
        ysStatusText = content.findViewById(R.id.txt_status_ys);
    }

    private void refreshStatus() {
        // The defaults differ: a missing main key reads as open (true) and a missing second key
        // reads as closed (false). The toggle methods read with the same defaults, so on a fresh
        // install the first tap on the main setting stores false.
        updateStatusText(PreferenceHelper.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true));
        updateYishiText(PreferenceHelper.getInstance().getBoolean("SP_KEY_MORE_PIECE_YISHI_STATUS", false));
    }

    private void bindListeners() {
        statusText.setOnClickListener(MorePieceSettingPopup.this::onStatusClick);
        ysStatusText.setOnClickListener(MorePieceSettingPopup.this::onYishiClick);
    }

    private void updateStatusText(boolean newStatus) {
        statusText.setText(newStatus ? R.string.smm_out_more_piece_status_open : R.string.smm_out_more_piece_status_close);
    }

    private void updateYishiText(boolean newStatus) {
        ysStatusText.setText(newStatus ? R.string.smm_out_more_piece_ys_status_open : R.string.smm_out_more_piece_ys_status_close);
    }

    @SensorsDataInstrumented
    private void onStatusClick(View view) {
        toggleMorePiece();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onYishiClick(View view) {
        toggleYishiPiece();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void toggleMorePiece() {
        // Reads the current value with the same default as refreshStatus, negates it and writes it
        // back, so the label, the toast and the stored value agree.
        boolean newS = !PreferenceHelper.getInstance().getBoolean("SP_KEY_MORE_PIECE_STATUS", true);
        PreferenceHelper.getInstance().putBoolean("SP_KEY_MORE_PIECE_STATUS", newS);
        updateStatusText(newS);
        ToastUtils.show(newS ? R.string.smm_out_more_piece_status_open_toast : R.string.smm_out_more_piece_status_close_toast);
        dismiss();
    }

    private void toggleYishiPiece() {
        boolean newS = !PreferenceHelper.getInstance().getBoolean("SP_KEY_MORE_PIECE_YISHI_STATUS", false);
        PreferenceHelper.getInstance().putBoolean("SP_KEY_MORE_PIECE_YISHI_STATUS", newS);
        updateYishiText(newS);
        ToastUtils.show(newS ? R.string.smm_out_more_piece_ys_status_open_toast : R.string.smm_out_more_piece_ys_status_close_toast);
        dismiss();
    }

    public MorePieceSettingPopup setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
        // Only switches the two labels to white; passing false leaves their current color
        // unchanged. Requires attachTo first, since the text views are bound there.
        if (lightTheme) {
            statusText.setTextColor(ColorUtils.getColor(R.color.white));
            ysStatusText.setTextColor(ColorUtils.getColor(R.color.white));
        }
        return this;
    }

    public MorePieceSettingPopup show() {
        // If attachTo never ran there is no anchor or context, so nothing is shown and the popup
        // is returned as is.
        if (null != anchorView && null != context) {
            int cWidth = getContentView().getMeasuredWidth();
            // Before the first layout the measured width is 0, so the content is measured with
            // unspecified size specs (0, 0) to get its natural width.
            if (cWidth == 0) {
                getContentView().measure(0, 0);
                cWidth = getContentView().getMeasuredWidth();
            }
            // The x offset right-aligns the popup with the anchor. For content 200 px wide and an
            // anchor 80 px wide it is -200 + 80 = -120, shifting the popup left so both right
            // edges line up; it sits 10 px below the anchor.
            showAsDropDown(anchorView, -cWidth + anchorView.getWidth(), 10);
        }
        return this;
    }
}
