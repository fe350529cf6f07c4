/*
 * Shows a dialog with an optional title, message and up to two buttons around an OutRemarkView
 * where a remark is entered. Setters chained on an instance from newBuilder only store fields;
 * onViewCreated then looks up the views, copies those fields into them and attaches click
 * handlers, in that order. Setters therefore take effect only if called before the view is
 * created. Cancel notifies its listener and closes the dialog, while ok passes the current remark
 * to its listener and does not close.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

public class CommonOutRemarkDialog extends BaseDialogFragment {

    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_cancel;
    private TextView tv_ok;
    private CharSequence title = "";
    private CharSequence negativeStr = "";
    private CharSequence positiveStr = "";
    /**
     * Set only by setPositiveButton; when false the ok button is hidden, and when both flags are
     * false the whole button bar is hidden.
     */
    private boolean hasPositive = false; //是否有确定按钮
    private boolean hasNegative = false; //是否有取消按钮
    private OnDialogFragmentListener negativeListener;//取消监听
    private CharSequence message = "";
    private OnDialogFragmentTrueListener positiveListener;//确定监听
    private LinearLayout lin_button;

    private OutRemarkView remark_view;
    private String remark;

    /**
     * Uses BaseDialogFragment's lookup, so it works only once the view from onCreateView exists.
     * The default remarks are shown here, before initViewData applies any remark given through
     * setRemark.
     */
    private void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_message = (TextView) findViewById(R.id.tv_message);
        lin_button = (LinearLayout) findViewById(R.id.lin_button);

        remark_view = (OutRemarkView) findViewById(R.id.remark_view);
        remark_view.showDefaultRemarks();
    }

    private void initViewData() {
        tv_title.setText(title);
        tv_cancel.setText(negativeStr + "");
        tv_ok.setText(positiveStr + "");
        tv_message.setText(message);

        // TextUtils.isEmpty treats null and zero-length text alike, so a title or message that was
        // never set, or was set to empty text, hides its view.
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        lin_button.setVisibility(hasNegative || hasPositive ? View.VISIBLE :
                View.GONE); //有取消或者确定按钮 按钮底部栏显示出来
        // With no cancel button the ok button's left margin is set to 0, so it is not offset
        // within the bar. The cast assumes tv_ok sits in a LinearLayout.
        if (!hasNegative) {
            tv_cancel.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_ok
                    .getLayoutParams();
            layoutParams.leftMargin = 0;
            tv_ok.setLayoutParams(layoutParams);
        }
        tv_ok.setVisibility(hasPositive ? View.VISIBLE : View.GONE);

        remark_view.setRemark(remark);
    }

    public static CommonOutRemarkDialog newBuilder() {
        return newBuilder(null);
    }

    private void setListener() {
        // Cancel always closes the dialog after the optional listener runs, even when no listener
        // was given; dismissAllowingStateLoss lets the close go through after the host's state has
        // been saved.
        tv_cancel.setOnClickListener(v -> {
            if (negativeListener != null) negativeListener.onClick(v, CommonOutRemarkDialog.this);
            dismissAllowingStateLoss();
        });

        // Ok never closes the dialog itself: the listener gets the remark read from remark_view at
        // click time and must dismiss the dialog when it is done. With no listener, ok does
        // nothing.
        tv_ok.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v, CommonOutRemarkDialog.this, remark_view.getRemark());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_stock_dialog_common_out_remark, container, false);
    }

    /**
     * Order matters: the views must be found before initViewData writes to them and before
     * setListener attaches handlers.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        initViewData();
        setListener();
    }

    /**
     * 设置弹出框是否可取消
     *
     * @param cancelable 是否可取消
     */
    public CommonOutRemarkDialog setIsCancelable(boolean cancelable) {
        this.setCancelable(cancelable);
        return this;
    }

    public CommonOutRemarkDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * @param title    取消按钮文字
     * @param listener 弹框取消按钮监听
     * @return
     */
    public CommonOutRemarkDialog setNegativeButton(CharSequence title, OnDialogFragmentListener listener) {
        // The button is shown even when listener is null, in which case clicking it just closes
        // the dialog.
        hasNegative = true;
        this.negativeStr = title;
        this.negativeListener = listener;
        return this;
    }

    /**
     * @param listener 弹框确定按钮监听
     * @return
     */
    public CommonOutRemarkDialog setPositiveButton(CharSequence title, OnDialogFragmentTrueListener listener) {
        hasPositive = true;
        this.positiveStr = title;
        this.positiveListener = listener;
        return this;
    }

    public CommonOutRemarkDialog setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return 当前弹框
     */
    public CommonOutRemarkDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * A null bundle is replaced by an empty one, so getArguments is non-null; the dialog starts
     * cancelable, which setIsCancelable can change.
     */
    public static CommonOutRemarkDialog newBuilder(Bundle arguments) {
        CommonOutRemarkDialog fragment = new CommonOutRemarkDialog();
        fragment.setCancelable(true);
        Bundle args = arguments == null ? new Bundle() : arguments;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The resource is resolved to text through StringUtils at call time, not when the dialog is
     * shown.
     */
    public CommonOutRemarkDialog setMessage(int stringResId) {
        return setMessage(StringUtils.getString(stringResId));
    }

    public CommonOutRemarkDialog setTitle(int title) {
        return setTitle(StringUtils.getString(title));
    }

    public CommonOutRemarkDialog setNegativeButton(OnDialogFragmentListener listener) {
        return setNegativeButton(R.string.smm_stock_cancel, listener);
    }

    public CommonOutRemarkDialog setPositiveButton(OnDialogFragmentTrueListener listener) {
        return setPositiveButton(R.string.smm_stock_ok, listener);
    }

    public CommonOutRemarkDialog setNegativeButton(int titleId, OnDialogFragmentListener listener) {
        return setNegativeButton(StringUtils.getString(titleId), listener);
    }

    public CommonOutRemarkDialog setPositiveButton(int titleId, OnDialogFragmentTrueListener listener) {
        return setPositiveButton(StringUtils.getString(titleId), listener);
    }

    /**
     * 取消按钮监听接口
     */
    public interface OnDialogFragmentListener {
        void onClick(View view, BaseDialogFragment dialog);
    }

    /**
     * 确定按钮监听接口
     */
    public interface OnDialogFragmentTrueListener {
        void onClick(View view, BaseDialogFragment dialog, String remark);
    }
}
