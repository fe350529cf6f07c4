/*
 * Keeps a single checked RadioButton among all buttons anywhere under this layout, not just its
 * direct children. Each added child is walked recursively and its buttons get one shared listener;
 * when a button becomes checked, the group unchecks every other button by id, records that id and
 * notifies its listener. The updating flag keeps that unchecking pass from re-entering the shared
 * listener.
 */
package com.prisalin.agentapp2.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in rows (nested layouts) of any depth: checking one button
 * unchecks the others, and the listener hears the id of the checked one.
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;
    /**
     * NO_ID means no button is checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * True while uncheckOthers runs, so the setChecked calls it makes are ignored by
     * childListener.
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        // Unchecking events are ignored; only the newly checked button drives a change.
        if (updating || !isChecked) {
            return;
        }
        setCheckedId(button.getId());
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
        // Only this constructor forces vertical; a group inflated from XML keeps the orientation
        // given there.
        setOrientation(VERTICAL);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Buttons are hooked only when their subtree is added to this group; a button added later
        // inside a row that is already attached isn't seen.
        hook(child);
    }

    private void hook(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(childListener);
            // A button checked in the layout becomes the checked one; if several are, the last one
            // hooked wins and unchecks the rest.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        updating = true;
        uncheckOthers(this, id);
        updating = false;
        checkedId = id;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(id != View.NO_ID && child.getId() == id);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }

    /** Checks the button with this id, unchecking the rest. */
    public void check(int id) {
        // Checking the current id again does nothing, but NO_ID always passes, so clearCheck still
        // notifies the listener with NO_ID.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
