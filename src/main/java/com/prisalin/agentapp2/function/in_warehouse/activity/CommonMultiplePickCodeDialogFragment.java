/*
 * Shows a dialog that collects a pick code and a shelf number and hands the result to a
 * DismissListener. onViewCreated finds the views, routes all three clickable views to onClick,
 * fills both fields from the "shelfNumber" and "pickCodeNumber" arguments, and focuses the pick
 * code field. onResume then opens the keyboard on that field. A scan request goes out through the
 * listener, and the scanned value comes back through setShelf_number.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.utils.KeyBoardUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

@Instrumented
public class CommonMultiplePickCodeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Receives every button outcome. onClick calls it without a null check, so it must be set
     * before the dialog is shown.
     */
    private DismissListener dismissListener;
    TextView tv_ok, tv_cancel;
    private EditText pick_code_number;
    private EditText shelf_number;


    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, CommonMultiplePickCodeDialogFragment.class);
        switch (view.getId()) {
            // Cancel hides the keyboard, closes the dialog and only then notifies the listener.
            case R.id.tv_cancel:
                KeyBoardUtils.hideKeyboard(pick_code_number);
                this.dismiss();
                dismissListener.cancel();
                break;
            case R.id.tv_ok:
                KeyBoardUtils.hideKeyboard(pick_code_number);
                // An empty pick code shows a toast and keeps the dialog open. The shelf number may
                // be empty. On success this branch does not dismiss the dialog; closing it is left
                // to the listener.
                if (StringUtils.isEmpty(pick_code_number.getText().toString())) {
                    UIUtils.showToastSafe("取件码不能为空");
                } else {
                    dismissListener.ensure(shelf_number.getText().toString(), pick_code_number.getText().toString());
                }
                break;
            // Only asks the listener to start a scan. The scanned shelf number is written back
            // later through setShelf_number.
            case R.id.iv_scan_shelf_number_machine:
                KeyBoardUtils.hideKeyboard(pick_code_number);
                dismissListener.scanCode();
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_dialog_fragment_multiple_pick_code, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated has already given pick_code_number focus, so the keyboard opens
        // on that field.
        KeyBoardUtils.showKeyboard(pick_code_number);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel = findViewById(R.id.tv_cancel);
        pick_code_number = findViewById(R.id.pick_code_number);
        shelf_number = findViewById(R.id.shelf_number);
        ImageView iv_scan_shelf_number_machine = findViewById(R.id.iv_scan_shelf_number_machine);
        iv_scan_shelf_number_machine.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Without arguments, both fields keep the text set by the layout. A missing key passes
        // null to setText.
        Bundle arguments = getArguments();
        if (arguments != null) {
            shelf_number.setText(arguments.getString("shelfNumber"));
            pick_code_number.setText(arguments.getString("pickCodeNumber"));
        }
        // Places the cursor after any prefilled text. For example, a prefilled "A123" puts it at
        // index 4.
        pick_code_number.setSelection(pick_code_number.getText().toString().length());
        pick_code_number.requestFocus();
    }

    public interface DismissListener {
        void ensure(String shelfNumber, String pickCodeNumber);

        void cancel();

        void scanCode();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The field exists only after onViewCreated, so a call made before then is silently ignored.
     */
    public void setShelf_number(String qrCode) {
        if (shelf_number != null) {
            shelf_number.setText(qrCode);
        }
    }

}
