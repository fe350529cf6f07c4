/*
 * Loading dialog kept as one shared static instance. getWithMessage reuses the showing instance
 * when the message matches. Otherwise it dismisses that instance and builds a new one whose cancel
 * and dismiss listeners clear the static reference; callers then show the returned dialog. Once
 * attached, it watches the host activity and dismisses the shared instance when that activity is
 * destroyed.
 */
package com.prisalin.agentapp2.stock.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

public class LoadingDialog extends BaseDialogFragment {

	/**
	 * With no current instance it only clears the reference, so the next request builds a fresh
	 * dialog.
	 */
	public static void dismissCurrent() {
		if (instance != null)
			instance.dismissAllowingStateLoss();

		instance = null;
	}

	/**
	 * Shared across callers. getWithMessage sets it; dismissCurrent and the cancel and dismiss
	 * listeners clear it.
	 */
	public static LoadingDialog instance;
	private TextView textView;
	private CharSequence message;

	/**
	 * Also binds the message: a non-empty message shows the text view, while an empty or null one
	 * hides it.
	 */
	private void findViewById() {
		textView = (TextView) findViewById(R.id.txt);
		if (!TextUtils.isEmpty(message)) {
			textView.setText(message);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	public static LoadingDialog getDefault() {
		return getWithMessage(null);
	}

	public static LoadingDialog getWithResId(int messageResId) {
		return getWithMessage(StringUtils.getString(messageResId));
	}

	/**
	 * Example: while a dialog showing Loading is up, asking for Loading again returns it
	 * unchanged. Asking for Saving dismisses it and returns a new dialog that is not yet shown.
	 * Matching uses CharSequence.equals, so a String and a styled CharSequence with the same text
	 * may not match.
	 */
	public static LoadingDialog getWithMessage(CharSequence message) {
		// 正在显示且文字相同时复用当前实例
		if (instance != null && instance.isShowing()) {
			if (TextUtils.isEmpty(instance.message) && TextUtils.isEmpty(message))
				return instance;
			else if (!TextUtils.isEmpty(instance.message) && instance.message.equals(message))
				return instance;
		}

		dismissCurrent();

		instance = new LoadingDialog().setMessage(message);

		instance.setCancelable(true);

		instance.setOnCancelListener(dialog -> clearInstance())
				.setDismissListener(dialog -> clearInstance());

		return instance;
	}

	private static void clearInstance() {
		instance = null;
	}

	private LoadingDialog setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	private Lifecycle lifecycle;
	private androidx.lifecycle.LifecycleEventObserver lifecycleObserver;
	/**
	 * Removing the observer on dismissal stops a later activity destroy from acting on this
	 * fragment; dismissAllowingStateLoss does the same.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (lifecycle != null && lifecycleObserver != null) {
			lifecycle.removeObserver(lifecycleObserver);
			lifecycleObserver = null;
		}
	}

	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
		if (lifecycle != null && lifecycleObserver != null) {
			lifecycle.removeObserver(lifecycleObserver);
			lifecycleObserver = null;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getActivity returns the host here because the fragment is attached when
		// onActivityCreated runs.
		lifecycle = getActivity().getLifecycle();

		// 宿主销毁时关闭弹框
		lifecycleObserver = new androidx.lifecycle.LifecycleEventObserver() {
			@Override
			public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
				// On destroy the observer unregisters itself and dismisses the shared instance,
				// whichever dialog that is at the time.
				if (event == Lifecycle.Event.ON_DESTROY) {
					lifecycle.removeObserver(this);
					dismissCurrent();
				}
			}
		};

		lifecycle.addObserver(lifecycleObserver);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancelling clears the shared reference as well as closing the dialog.
		dismissCurrent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.smm_stock_dialog_loading, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViewById();
	}

	@Override
	public LoadingDialog show(Context context) {
		// Showing twice returns the same dialog without showing it again.
		if (isShowing()) {
			return this;
		} else {
			return (LoadingDialog) super.show(context);
		}
	}
}
