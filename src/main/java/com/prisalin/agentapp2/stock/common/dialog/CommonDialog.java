/*
 * Builds a message dialog fragment in builder style. The setters only store title, message, button
 * texts, listeners and button flags, and onViewCreated copies them into the inflated layout once,
 * so setters called after the view exists do not change what is shown. The cancel button always
 * dismisses after its listener runs, while the OK button leaves dismissal to its listener.
 */
package com.prisalin.agentapp2.stock.common.dialog;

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

public class CommonDialog extends BaseDialogFragment {
    private LinearLayout lin_button;
    private OnDialogFragmentListener negativeListener;
    private OnDialogFragmentListener positiveListener;
    private TextView tv_cancel, tv_ok, tv_title;
    // 赋初始值 防止空指针异常
    private CharSequence title = "", positiveStr = "", negativeStr = "";
    /**
     * Only the setNegativeButton and setPositiveButton overloads set these flags, so a button
     * appears only after its setter is called, even if its text is empty.
     */
    private boolean hasPositive = false, hasNegative = false;
    private TextView tv_message;
    private CharSequence message = "";

    /**
     * Uses the inherited one-argument findViewById, so it must run after the layout is inflated,
     * which is why onViewCreated calls it first.
     */
    private void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_message = (TextView) findViewById(R.id.tv_message);
        lin_button = (LinearLayout) findViewById(R.id.lin_button);
    }

    private void initViewData() {
        tv_title.setText(title);
        // Concatenation turns the CharSequence into a plain String before it is set.
        tv_cancel.setText("" + negativeStr);
        tv_ok.setText("" + positiveStr);
        tv_message.setText(message);
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        lin_button.setVisibility((hasNegative || hasPositive) ? View.VISIBLE : View.GONE);
        // With no cancel button, the OK button's left margin is zeroed so it is not offset by a
        // gap meant to separate it from cancel; the cast requires the button's parent to be a
        // LinearLayout.
        if (!hasNegative) {
            tv_cancel.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_ok.getLayoutParams();
            lp.leftMargin = 0;
            tv_ok.setLayoutParams(lp);
        }
        tv_ok.setVisibility(hasPositive ? View.VISIBLE : View.GONE);
    }

    public static CommonDialog newBuilder() {
        return newBuilder(null);
    }

    private void setListener() {
        // Runs the negative listener if there is one, then always dismisses; allowing state loss
        // keeps the dismiss from failing after the host's state has been saved.
        tv_cancel.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(v, CommonDialog.this);
            }
            dismissAllowingStateLoss();
        });
        // Unlike cancel, OK never dismisses here; a positive listener that should close the dialog
        // must dismiss the fragment it receives.
        tv_ok.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v, CommonDialog.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_stock_dialog_common, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        initViewData();
        setListener();
    }

    public CommonDialog setIsCancelable(boolean isCancelable) {
        this.setCancelable(isCancelable);
        return this;
    }

    public CommonDialog setMessage(CharSequence msg) {
        message = msg;
        return this;
    }

    public CommonDialog setMessage(int resString) {
        // The resource is resolved to text when the setter is called, not when the dialog is
        // shown.
        return setMessage(StringUtils.getString(resString));
    }

    public CommonDialog setNegativeButton(int res, OnDialogFragmentListener listener) {
        return setNegativeButton(StringUtils.getString(res), listener);
    }

    public CommonDialog setNegativeButton(CharSequence charSequence, OnDialogFragmentListener listener) {
        hasNegative = true;
        negativeStr = charSequence;
        this.negativeListener = listener;
        return this;
    }

    public CommonDialog setNegativeButton(OnDialogFragmentListener listener) {
        return setNegativeButton(R.string.smm_stock_cancel, listener);
    }

    public CommonDialog setPositiveButton(int res, OnDialogFragmentListener listener) {
        return setPositiveButton(StringUtils.getString(res), listener);
    }

    public CommonDialog setPositiveButton(CharSequence charSequence, OnDialogFragmentListener listener) {
        hasPositive = true;
        positiveStr = charSequence;
        this.positiveListener = listener;
        return this;
    }

    public CommonDialog setPositiveButton(OnDialogFragmentListener listener) {
        return setPositiveButton(R.string.smm_stock_ok, listener);
    }

    public CommonDialog setTitle(int res) {
        return setTitle(StringUtils.getString(res));
    }

    public CommonDialog setTitle(CharSequence res) {
        title = res;
        return this;
    }

    public static CommonDialog newBuilder(Bundle args) {
        CommonDialog fragment = new CommonDialog();
        fragment.setCancelable(true);
        // A null argument bundle is replaced with an empty one so the fragment always carries
        // arguments; dialogs start cancelable.
        args = args == null ? new Bundle() : args;
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnDialogFragmentListener {
        void onClick(View view, BaseDialogFragment fragmentDialog);
    }
}
