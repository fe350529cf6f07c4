package com.prisalin.modulemarketbase.widget.addressmvp;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's dialog fragments. Arguments BUNDLE_KEY_GRAVITY (centre by default) places the
 * window and picks its style through getThemeByGravity; BUNDLE_KEY_WIDTH_MATCH stretches it to the
 * screen's width.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getThemeByGravity(gravity()));
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(gravity());
            boolean widthMatch = getArguments() != null && getArguments().getBoolean("BUNDLE_KEY_WIDTH_MATCH", false);
            window.setLayout(widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int gravity() {
        return getArguments() == null ? Gravity.CENTER : getArguments().getInt("BUNDLE_KEY_GRAVITY", Gravity.CENTER);
    }

    /**
     * The dialog style for a window placed at gravity; 0 keeps the theme's own.
     */
    protected int getThemeByGravity(int gravity) {
        return 0;
    }

    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void show(Context context) {
        show(((FragmentActivity) context).getSupportFragmentManager(), getClass().getSimpleName());
    }
}
