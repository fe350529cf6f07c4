package com.prisalin.agentapp2;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import com.prisalin.agentapp2.function.in_warehouse.callback.ShelfNumberTextWatcher;

/**
 * The shelf-number filter of ShelfNumberTextWatcher, which also shows the pick-code counter of the
 * shelf typed so far in the pick-code field.
 */
public class ShelfTextWatcher extends ShelfNumberTextWatcher {

    private final Context context;
    private final EditText pickCodeInput;

    public ShelfTextWatcher(Context context, EditText shelfInput, EditText pickCodeInput) {
        super(context, shelfInput);
        this.context = context;
        this.pickCodeInput = pickCodeInput;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        ShelfNumberHelper.refreshSequenceInput(context, pickCodeInput, editable.toString());
    }
}
