/*
 * Checks that MaterialDialog shows the title, message and positive button set before show(), hides
 * the negative button when none was set, applies a title set after show() to the visible view, and
 * runs the positive listener on click.
 */
package com.prisalin.modulemarketbase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prisalin.modulemarketbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogTest {

    @Test
    public void showsSettingsAndAppliesLaterChangesToTheShownDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialDialog dialog = new MaterialDialog(activity);
        // A one-element array lets the lambda record the click, because captured locals must be
        // effectively final.
        boolean[] clicked = {false};
        dialog.setTitle("提示").setMessage("确定删除？").setPositiveButton("确定", v -> {
            clicked[0] = true;
            // The listener dismisses the dialog itself; the final isShowing check depends on this
            // call.
            dialog.dismiss();
        });
        dialog.show();

        // Views are found in the decor view of the underlying AlertDialog after show(), so they
        // are the views on screen.
        View root = dialog.getmAlertDialog().getWindow().getDecorView();
        assertEquals("提示", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确定删除？", ((TextView) root.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.tv_negative).getVisibility());

        // a reused loading dialog gets a new title while shown
        dialog.setTitle("加载中");
        // The same root is used here, so the new title must reach the TextView already shown, not
        // only a stored value.
        assertEquals("加载中", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());

        dialog.getPositiveButton().performClick();
        assertTrue(clicked[0]);
        assertFalse(dialog.getmAlertDialog().isShowing());
    }
}
