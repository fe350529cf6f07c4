package com.prisalin.agentapp2;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches the shelf field of an intake form: when the user types another shelf, the pick-code
 * field takes that shelf's next number (its tag holds the numbering type), and the listener hears
 * the shelf as typed, trimmed.
 */
public class PhoneFormatWatcher implements TextWatcher {
    private final Activity activity;
    private final EditText shelfInput;
    private final EditText pickCodeInput;
    private final PhoneFormatListener listener;

    public interface PhoneFormatListener {
        void onPhoneFormatted(String normalizedPhone);
    }

    public PhoneFormatWatcher(Activity activity, EditText shelfInput, EditText pickCodeInput, PhoneFormatListener listener) {
        this.activity = activity;
        this.shelfInput = shelfInput;
        this.pickCodeInput = pickCodeInput;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String shelf = s.toString().trim();
        // Only the user's typing counts; texts set while the form is filled leave the code as stored.
        if (shelfInput.hasFocus() && !StringUtils.isEmpty(shelf)) {
            ShelfNumberHelper.refreshSequenceInput(activity, pickCodeInput, shelf);
        }
        if (listener != null) {
            listener.onPhoneFormatted(shelf);
        }
    }
}
