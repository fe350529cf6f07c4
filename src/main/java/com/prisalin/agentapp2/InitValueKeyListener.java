package com.prisalin.agentapp2;

import android.content.Context;
import android.widget.EditText;

import com.prisalin.agentapp2.function.in_warehouse.callback.PickCodeNumberKeyListener;

/**
 * The pick-code field's key handling (PickCodeNumberKeyListener) on the starting-value field of
 * the pick-code settings page.
 */
public class InitValueKeyListener extends PickCodeNumberKeyListener {

    public InitValueKeyListener(Context context, EditText editText) {
        super(context, editText);
    }
}
