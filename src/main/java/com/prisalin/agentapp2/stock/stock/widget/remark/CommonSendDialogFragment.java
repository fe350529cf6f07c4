/*
 * Builds a confirmation dialog from chained setters that only store titles, texts, button flags
 * and listeners in fields. When the view is created, the views are looked up, the stored values
 * are copied onto them once, and the click handlers are wired. Setters therefore take effect only
 * if they are called before the view is created. The OK button hands the remark view's current
 * text to its listener and leaves the dialog open. Cancel calls its listener, dismisses the
 * dialog, then reports the click to Sensors analytics.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

public class CommonSendDialogFragment extends BaseDialogFragment {

    /**
     * View references are null until findViewById() runs in onViewCreated; updateViews and
     * setListener dereference them, so they must not run earlier.
     */
    private TextView titleView, cancelView, okView, messageView, subtitleView, contentView;
    private LinearLayout buttonLayout;

    /**
     * Empty defaults make updateViews hide the title and leave the button labels blank unless a
     * setter supplies text.
     */
    private CharSequence titleText = "", cancelText = "", okText = "";
    /**
     * These flags become true only through setOkButton/setCancelButton; with both false,
     * updateViews hides the whole button row.
     */
    private boolean showOk = false, showCancel = false;

    private CharSequence messageText = "", contentText = "";

    private OnCancelClickListener cancelListener;
    private OnOkClickListener okListener;

    private OutRemarkView remarkView;
    private String remark;

    private CharSequence subtitleText = "";

    public static CommonSendDialogFragment newInstance() {
        return newInstance(null);
    }

    /**
     * A null extras argument becomes an empty Bundle, so the fragment always carries arguments;
     * the dialog also starts out cancelable.
     */
    public static CommonSendDialogFragment newInstance(Bundle extras) {
        CommonSendDialogFragment outRemarkDialogFragment = new CommonSendDialogFragment();
        outRemarkDialogFragment.setCancelable(true);
        outRemarkDialogFragment.setArguments(null == extras ? new Bundle() : extras);
        return outRemarkDialogFragment;
    }

    /**
     * Runs once per view creation. TextUtils.isEmpty treats both null and "" as empty, so each of
     * title, subtitle, message and content is hidden when it has no text.
     */
    private void updateViews() {
        titleView.setText(titleText);
        subtitleView.setText(subtitleText);
        cancelView.setText(cancelText + "");
        okView.setText(okText + "");
        messageView.setText(messageText);
        contentView.setText(contentText);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitleText) ? View.GONE : View.VISIBLE);
        messageView.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);
        contentView.setVisibility(TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        buttonLayout.setVisibility(showCancel || showOk ? View.VISIBLE : View.GONE);

        // With only an OK button, cancel is removed and OK's left margin is zeroed so no gap
        // remains where cancel stood. The cast requires OK's parent to be a LinearLayout.
        if (!showCancel) {
            cancelView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okView.getLayoutParams();
            params.leftMargin = 0;
            okView.setLayoutParams(params);
        }
        okView.setVisibility(showOk ? View.VISIBLE : View.GONE);

        remarkView.setRemark(remark);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_common_send_list, container, false);
    }

    /**
     * The order matters: views must be resolved before updateViews fills them and before
     * setListener attaches handlers.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        updateViews();
        setListener();
    }

    private void setListener() {
        cancelView.setOnClickListener(this::onCancelClick);
        // The OK click does not dismiss; a listener that wants the dialog closed must do it
        // through the dialog argument. With no listener set, the click does nothing.
        okView.setOnClickListener(v -> {
            if (null != okListener) okListener.onClick(v, this, remarkView.getRemark());
        });
    }

    /**
     * Fills every view field that updateViews and setListener use from the layout inflated in
     * onCreateView.
     */
    private void findViewById() {
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_title_1);
        cancelView = findViewById(R.id.tv_cancel);
        okView = findViewById(R.id.tv_ok);
        messageView = findViewById(R.id.tv_message);
        contentView = findViewById(R.id.tv_content);
        buttonLayout = findViewById(R.id.lin_button);
        remarkView = findViewById(R.id.remark_view);
    }

    public CommonSendDialogFragment setMessage(@StringRes int resId) {
        return setMessage(StringUtils.getString(resId));
    }

    public CommonSendDialogFragment setMessage(CharSequence message) {
        this.messageText = message;
        return this;
    }

    public CommonSendDialogFragment setContent(@StringRes int resId) {
        return setContent(StringUtils.getString(resId));
    }

    public CommonSendDialogFragment setContent(CharSequence content) {
        this.contentText = content;
        return this;
    }

    public CommonSendDialogFragment setCancelButton(@StringRes int resId, OnCancelClickListener cancelListener) {
        return setCancelButton(StringUtils.getString(resId), cancelListener);
    }

    /**
     * This is the only way to show the cancel button; the listener may be null, and a click still
     * dismisses the dialog.
     */
    public CommonSendDialogFragment setCancelButton(CharSequence cancelText, OnCancelClickListener cancelListener) {
        this.showCancel = true;
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
        return this;
    }

    public CommonSendDialogFragment setOkButton(@StringRes int resId, OnOkClickListener okListener) {
        return setOkButton(StringUtils.getString(resId), okListener);
    }

    public CommonSendDialogFragment setOkButton(CharSequence okText, OnOkClickListener okListener) {
        this.showOk = true;
        this.okText = okText;
        this.okListener = okListener;
        return this;
    }

    /**
     * The listener runs first, while the dialog is still attached. dismissAllowingStateLoss then
     * closes it without throwing if state was already saved, and the analytics call comes last.
     */
    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        if (null != this.cancelListener) this.cancelListener.onClick(v, this);
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Receives the clicked view and this dialog, so the caller can act on or dismiss it.
     */
    public interface OnCancelClickListener {
        void onClick(View v, BaseDialogFragment dialog);
    }

    public interface OnOkClickListener {
        void onClick(View v, BaseDialogFragment dialog, String remark);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return 弹出框对象
     */
    public CommonSendDialogFragment setTitle(@StringRes int title) {
        return setTitle(StringUtils.getString(title));
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return 弹出框对象
     */
    public CommonSendDialogFragment setTitle(CharSequence title) {
        this.titleText = title;
        return this;
    }

    /**
     * Has no resource-id overload; passing empty text keeps the subtitle hidden.
     */
    public CommonSendDialogFragment setSubtitle(CharSequence title) {
        this.subtitleText = title;
        return this;
    }
}
