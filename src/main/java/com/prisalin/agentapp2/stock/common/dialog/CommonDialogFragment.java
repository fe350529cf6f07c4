/*
 * Reusable dialog with an optional title, a message and up to two buttons. Callers chain setters
 * to store texts, visibility flags and listeners, then show it. When the view is created,
 * onViewCreated looks up the views, copies the stored values into them once and wires the clicks.
 * Setters called after that point change the fields but not the views already on screen.
 */
package com.prisalin.agentapp2.stock.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

/**
 * 功能描述: 通用弹框，包含标题、消息及取消/确定按钮
 */
public class CommonDialogFragment extends BaseDialogFragment {
	/**
	 * Empty by default, so a dialog with no title set hides the title view.
	 */
	private CharSequence title = "",
			cancelText = "",
			okText = "";
	/**
	 * Each becomes true only through its setCancelButton or setOkButton overload; a button whose
	 * setter was never called stays hidden.
	 */
	private boolean okShown, cancelShown;
	private ButtonClickListener okListener, cancelListener;

	private TextView titleView, cancelView, okView, messageView;
	private LinearLayout buttonLayout;

	/**
	 * Runs once per view creation and must follow findViewById, since it dereferences every view
	 * field.
	 */
	private void bindContent() {
		titleView.setText(title);
		// Concatenation converts the text to a String, so a null text becomes the text null.
		cancelView.setText(cancelText + "");
		okView.setText(okText + "");
		messageView.setText(message);

		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

		//按钮
		if (cancelShown || okShown) {
			buttonLayout.setVisibility(View.VISIBLE);
		} else {
			buttonLayout.setVisibility(View.GONE);
		}

		// When cancel is hidden, the ok button's left margin from the layout is removed.
		if (!cancelShown) {
			cancelView.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) okView.getLayoutParams();
			lp.leftMargin = 0;
			okView.setLayoutParams(lp);
		}

		okView.setVisibility(okShown ? View.VISIBLE : View.GONE);

		// Otherwise the message keeps the gravity defined in the layout.
		if (messageAlignLeft)
			messageView.setGravity(Gravity.LEFT);
	}

	/**
	 * The listener runs first, then the dialog is always dismissed, even with no listener.
	 * dismissAllowingStateLoss does not throw when the host's state has already been saved.
	 */
	private void onCancelClicked(View v) {
		if (cancelListener != null) {
			cancelListener.onButtonClick(v, this);
		}
		dismissAllowingStateLoss();
	}

	private void findViewById() {
		titleView = (TextView) findViewById(R.id.tv_title);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		okView = (TextView) findViewById(R.id.tv_ok);
		messageView = (TextView) findViewById(R.id.tv_message);

		buttonLayout = (LinearLayout) findViewById(R.id.lin_button);
	}

	public static CommonDialogFragment newInstance() {
		return newInstance(null);
	}

	/**
	 * Always gives the fragment a non-null arguments Bundle and starts it cancelable;
	 * setCancelableFlag can change that.
	 */
	public static CommonDialogFragment newInstance(final Bundle bundle) {
		CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
		commonDialogFragment.setCancelable(true);
		commonDialogFragment.setArguments(bundle == null ? new Bundle() : bundle);
		return commonDialogFragment;
	}

	/**
	 * Unlike cancel, a tap on ok does not dismiss. The ok listener must close the dialog itself
	 * through the fragment it receives.
	 */
	private void setListener() {
		cancelView.setOnClickListener(v -> onCancelClicked(v));

		okView.setOnClickListener(v -> {
			if (okListener != null)
				okListener.onButtonClick(v, this);
		});
	}

	/**
	 * Uses the default cancel string. The int overloads resolve resources with StringUtils before
	 * storing the text.
	 */
	public CommonDialogFragment setCancelButton(ButtonClickListener cancelListener) {
		return setCancelButton(R.string.smm_stock_cancel, cancelListener);
	}

	public CommonDialogFragment setCancelButton(CharSequence cancelText, ButtonClickListener cancelListener) {
		this.cancelShown = true;
		this.cancelText = cancelText;
		this.cancelListener = cancelListener;
		return this;
	}

	public CommonDialogFragment setCancelButton(int cancelTextId, ButtonClickListener cancelListener) {
		return setCancelButton(StringUtils.getString(cancelTextId), cancelListener);
	}

	public CommonDialogFragment setOkButton(ButtonClickListener okListener) {
		return setOkButton(R.string.smm_stock_ok, okListener);
	}

	public CommonDialogFragment setOkButton(int okTextId, ButtonClickListener okListener) {
		return setOkButton(StringUtils.getString(okTextId), okListener);
	}

	public CommonDialogFragment setOkButton(CharSequence okText, ButtonClickListener okListener) {
		this.okShown = true;
		this.okText = okText;
		this.okListener = okListener;
		return this;
	}

	public CommonDialogFragment setTitle(int titleResId) {
		return setTitle(StringUtils.getString(titleResId));
	}

	public CommonDialogFragment setTitle(CharSequence title) {
		this.title = title;
		return this;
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

		bindContent();

		setListener();
	}

	public CommonDialogFragment setCancelableFlag(boolean flag) {
		setCancelable(flag);
		return this;
	}

	/**
	 * Like the title, an empty message hides the message view.
	 */
	private CharSequence message = "";
	private boolean messageAlignLeft = false;

	public CommonDialogFragment setMessage(int messageResId) {
		return setMessage(StringUtils.getString(messageResId));
	}

	public CommonDialogFragment setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	/**
	 * title, message, setMessageText, cancelable and the positive and negative methods below are
	 * aliases that delegate to the setters above.
	 */
	public CommonDialogFragment title(int titleResId) {
		return setTitle(titleResId);
	}

	public CommonDialogFragment message(CharSequence message) {
		return setMessage(message);
	}

	public CommonDialogFragment setMessageText(CharSequence message) {
		return setMessage(message);
	}

	public CommonDialogFragment cancelable(boolean flag) {
		return setCancelableFlag(flag);
	}

	public CommonDialogFragment setPositiveButton(ButtonClickListener okListener) {
		return setOkButton(okListener);
	}

	public CommonDialogFragment setPositiveButton(int okTextId, ButtonClickListener okListener) {
		return setOkButton(okTextId, okListener);
	}

	public CommonDialogFragment setPositiveListener(ButtonClickListener okListener) {
		return setOkButton(okListener);
	}

	public CommonDialogFragment setNegativeButton(int cancelTextId, ButtonClickListener cancelListener) {
		return setCancelButton(cancelTextId, cancelListener);
	}

	public CommonDialogFragment setNegativeListener(ButtonClickListener cancelListener) {
		return setCancelButton(cancelListener);
	}

	/**
	 * Receives the clicked view and the dialog, so a listener can dismiss or inspect the dialog.
	 */
	public interface ButtonClickListener {
		void onButtonClick(View v, BaseDialogFragment dialogFragment);
	}
}
