package com.prisalin.agentapp2;

import android.content.Context;
import android.widget.EditText;

import com.prisalin.agentapp2.function.in_warehouse.callback.PickCodeNumberKeyListener;

/**
 * The pick-code field's key handling (PickCodeNumberKeyListener) under the name the pick-code
 * dialog and the scan-check screen use.
 */
public class PickCodeKeyListener extends PickCodeNumberKeyListener {

    public PickCodeKeyListener(Context context, EditText editText) {
        super(context, editText);
    }
}
