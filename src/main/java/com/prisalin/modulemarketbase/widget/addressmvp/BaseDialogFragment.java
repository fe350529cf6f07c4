/*
 * A base dialog fragment whose window gravity, width and outside-touch cancelling come from its
 * arguments and are applied in onStart each time the dialog starts. show(Context) unwraps the
 * context to its FragmentActivity and adds the dialog only while that activity can still take
 * fragment transactions. The showing flag, set there and cleared on dismiss, lets dismiss calls on
 * a dialog that was never shown do nothing. Back-key releases are routed to onBackPressed, and
 * cancel and dismiss events are passed on to optional listeners.
 */
package com.prisalin.modulemarketbase.widget.addressmvp;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.prisalin.modulemarketbase.R;

/**
 * Base of the app's dialogs. Arguments "BUNDLE_KEY_GRAVITY" (default center), "BUNDLE_KEY_WIDTH_MATCH"
 * and "BUNDLE_KEY_OUTSIDE_CANCEL" shape the window; show(Context) adds it to the host activity.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Read with getInt; when the key is absent the gravity is Gravity.CENTER, and Gravity.BOTTOM
     * also selects the bottom-up theme in onCreate.
     */
    public static final String BUNDLE_KEY_GRAVITY = "BUNDLE_KEY_GRAVITY";
    public static final String BUNDLE_KEY_WIDTH_MATCH = "BUNDLE_KEY_WIDTH_MATCH";
    public static final String BUNDLE_KEY_OUTSIDE_CANCEL = "BUNDLE_KEY_OUTSIDE_CANCEL";

    /**
     * Set in onAttach; stays null until the fragment is attached.
     */
    protected Context mContext;
    /**
     * Becomes true in show(Context) before the fragment transaction commits, so it can be true
     * while isAdded() is still false.
     */
    private boolean showing;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen here from the arguments because setStyle only takes effect when
        // called before the dialog is created.
        setStyle(STYLE_NO_TITLE, getThemeByGravity(getGravity()));
    }

    /**
     * The dialog theme for the window gravity.
     */
    protected int getThemeByGravity(int gravity) {
        // Returning 0 means no custom theme, so DialogFragment picks its default theme for the
        // style.
        return gravity == Gravity.BOTTOM ? R.style.fragment_dialog_bottom_up_style : 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only the release of the back key reaches onBackPressed, so one press acts once; the
        // listener's result says whether the key was consumed, and other keys return false and
        // pass on.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && onBackPressed());
        return dialog;
    }

    /**
     * The back key and the dialogs' own close buttons: a cancelable dialog is cancelled (closed) and
     * true returned; a dialog that is not cancelable stays and false is returned.
     */
    protected boolean onBackPressed() {
        Dialog dialog = getDialog();
        if (dialog == null || !isCancelable()) return false;
        dialog.cancel();
        return true;
    }

    /**
     * Called once the dialog has handed over to another screen (camera, gallery): its window is
     * hidden until that screen answers.
     */
    protected void onSave() {
        Dialog dialog = getDialog();
        if (dialog != null) dialog.hide();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog window there is nothing to configure.
        if (dialog == null || dialog.getWindow() == null) return;
        Bundle args = getArguments();
        // Outside-touch cancelling changes only when the argument is present; otherwise the
        // dialog's own default stays.
        if (args != null && args.containsKey(BUNDLE_KEY_OUTSIDE_CANCEL)) {
            dialog.setCanceledOnTouchOutside(args.getBoolean(BUNDLE_KEY_OUTSIDE_CANCEL));
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        // getBoolean returns false when the key is absent, so the width is left to the theme
        // unless asked for.
        if (args != null && args.getBoolean(BUNDLE_KEY_WIDTH_MATCH)) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(params);
    }

    private int getGravity() {
        Bundle args = getArguments();
        // Falls back to CENTER both without arguments and when the gravity key is missing.
        return args == null ? Gravity.CENTER : args.getInt(BUNDLE_KEY_GRAVITY, Gravity.CENTER);
    }

    public int getColor(int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View root = getView();
        // Returns null before the view is created or after it is destroyed; the unchecked cast
        // means a wrong T fails with ClassCastException where the caller assigns the result.
        return root == null ? null : (T) root.findViewById(id);
    }

    /**
     * Adds this dialog to the activity behind the context; nothing happens once that activity is
     * finishing or has saved its state.
     */
    public BaseDialogFragment show(Context context) {
        // Walks through wrapper layers, such as a theme wrapper around the activity, until it
        // reaches a FragmentActivity or a context that wraps nothing.
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context with no activity behind it, such as the application context, returns without
        // showing.
        if (!(context instanceof FragmentActivity)) return this;
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager manager = activity.getSupportFragmentManager();
        // A state-saved manager would throw on commit, and an added fragment must not be added
        // twice, so both cases return quietly.
        if (activity.isFinishing() || manager.isStateSaved() || isAdded()) return this;
        showing = true;
        show(manager, getClass().getName());
        return this;
    }

    /**
     * Shows the dialog over the activity that hosts the fragment.
     */
    public BaseDialogFragment show(androidx.fragment.app.Fragment host) {
        // When the host is not attached, getContext() gives null, which is no FragmentActivity, so
        // nothing is shown.
        return show(host.getContext());
    }

    public boolean isShowing() {
        return showing;
    }

    public BaseDialogFragment setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public BaseDialogFragment setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) cancelListener.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared however the dialog closes, so isShowing() turns false on back, outside touch or
        // dismiss.
        showing = false;
        if (dismissListener != null) dismissListener.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        // Captured before the flag is cleared, so a dialog whose show transaction has not yet
        // committed is still dismissed.
        boolean shown = showing || isAdded();
        showing = false;
        if (shown) super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        boolean shown = showing || isAdded();
        showing = false;
        if (shown) super.dismissAllowingStateLoss();
    }
}
