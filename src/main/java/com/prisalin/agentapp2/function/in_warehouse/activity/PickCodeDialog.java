/*
 * Shows a dialog where the user enters a shelf number and a pick code. Each EditText's tag holds a
 * type string for its value. onViewCreated fills text and tags from the arguments, then focuses
 * the pick-code field. OK validates the pick code against its type and passes both values and both
 * tags to onConfirm without dismissing. The scan icon calls onScan, and the host can then use
 * setShelfNumber or setPickCodeNumber to update the fields.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.PickCodeKeyListener;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ShelfInputHelper;
import com.prisalin.agentapp2.ShelfNumberTextWatcher;
import com.prisalin.agentapp2.StringCheckUtils;
import com.prisalin.agentapp2.ToastHelper;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

/**
*@description：选择取件并输入货架号输入框
*/
@Instrumented
public class PickCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    TextView okButton;
    TextView cancelButton;
    /**
     * 取件码输入框
     */
    private EditText et_pickCodeNumber;
    /**
     * 货架号输入框
     */
    private EditText et_shelfNumber;
    /**
     * Called without null checks in onClick, so it must be set before the view is shown.
     */
    private PickCodeListener listener;

    /**
     * 接口回调
     *
     */
    public interface PickCodeListener {
        void cancel();

        void onScan();

        void onConfirm(String shelfStr, String shelfType, String pickCodeStr, String pickCodeType);
    }

    public PickCodeDialog() {
    }

    /**
     * Returns the shelf text followed by the pick-code text, or "" before the view exists.
     * Example: shelf "A1" and code "23" give "A123".
     */
    public String getShelfAndPickCode() {
        if (null == et_shelfNumber || null == et_pickCodeNumber) {
            return "";
        } else {
            return et_shelfNumber.getText().toString() + et_pickCodeNumber.getText().toString();
        }
    }

    public String getPickCodeNumber() {
        if(null != et_pickCodeNumber) {
            return et_pickCodeNumber.getText().toString();
        }else {
            return "";
        }
    }
    /**
     * Unlike the other getters, this one has no null checks. It needs the view created and a
     * pickCodeNumberType tag set from the arguments.
     */
    public String getPickCodeType(){
        return et_pickCodeNumber.getTag().toString();
    }

    public void setPickCodeNumber(String pickCodeNumber) {
        if (null != et_pickCodeNumber) {
            et_pickCodeNumber.setText(pickCodeNumber);
        }
    }

    public void setShelfNumber(String shelfNumber) {
        if (null != et_shelfNumber) {
            et_shelfNumber.setText(shelfNumber);
            // ShelfInputHelper is bound again after the programmatic text change.
            ShelfInputHelper.bind(et_shelfNumber, et_pickCodeNumber);
        }
    }
    @SensorsDataInstrumented

    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, PickCodeDialog.class);
        int i = view.getId();
        if (i == R.id.tv_cancel) {
            // The keyboard is hidden while the field is still attached, before dismissing.
            KeyboardUtils.hide(et_pickCodeNumber);
            dismiss();
            listener.cancel();

        } else if (i == R.id.tv_ok) {
            String txt = "";

            //隐藏键盘
            KeyboardUtils.hide(et_pickCodeNumber);
            //判断取件码
            if (StringCheckUtils.isEmpty(et_pickCodeNumber.getText().toString())) {
                txt = getString(R.string.select_num_template_init_value_tip);
                ToastHelper.show(txt);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // The type tag rejects certain lengths. Type "2" rejects a one-character code and type
            // "4" rejects a two-character code. Example: under type "4", "12" is rejected and
            // "123" passes. Other types and lengths are not checked here.
            String type = et_pickCodeNumber.getTag().toString();
            if (type.equals("2") && et_pickCodeNumber.getText().toString().length() == 1) {
                txt = getString(R.string.select_num_template_init_value_tip);
                ToastHelper.show(txt);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (type.equals("4") && et_pickCodeNumber.getText().toString().length() == 2) {
                txt = getString(R.string.select_num_template_init_value_tip);
                ToastHelper.show(txt);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The dialog stays open after confirming, so the host decides when to dismiss it. The
            // shelf tag must also be non-null.
            listener.onConfirm(et_shelfNumber.getText().toString(),et_shelfNumber.getTag().toString(), et_pickCodeNumber.getText().toString(), et_pickCodeNumber.getTag().toString());
        } else if (i == R.id.iv_scan_shelf_number_machine) {
            KeyboardUtils.hide(et_pickCodeNumber);
            // Scanning keeps the dialog open so the host can fill the fields with the result.
            listener.onScan();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smm_dialog_fragment_multiple_pick_code, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard for the pick-code field is shown again every time the dialog resumes.
        KeyboardUtils.show(et_pickCodeNumber);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        okButton = ((TextView) findViewById(R.id.tv_ok));
        cancelButton = ((TextView) findViewById(R.id.tv_cancel));
        //取件码
        et_pickCodeNumber = ((EditText) findViewById(R.id.pick_code_number));
        //货架号
        et_shelfNumber = ((EditText) findViewById(R.id.shelf_number));
        //扫一扫
        findViewById(R.id.iv_scan_shelf_number_machine).setOnClickListener(this);
        // The text watcher is added before the arguments fill the fields, so the setText on the
        // shelf field below already triggers ShelfNumberTextWatcher.
        ShelfInputHelper.bind(et_shelfNumber, et_pickCodeNumber);
        //监听货架号输入
        et_shelfNumber.addTextChangedListener(new ShelfNumberTextWatcher(getActivity(), et_shelfNumber, et_pickCodeNumber));
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Without arguments both tags stay null, and the tag reads in onClick and getPickCodeType
        // would then throw.
        Bundle bundle = getArguments();
        if (bundle != null) {
            et_shelfNumber.setText(bundle.getString("shelfNumber"));
            et_shelfNumber.setTag(bundle.getString("shelfNumberType"));
            et_pickCodeNumber.setText(bundle.getString("pickCodeNumber"));
            et_pickCodeNumber.setTag(bundle.getString("pickCodeNumberType"));
        }
        // Puts the cursor after any prefilled pick code and focuses that field.
        et_pickCodeNumber.setSelection(et_pickCodeNumber.getText().toString().length());
        et_pickCodeNumber.requestFocus();
        et_pickCodeNumber.setOnKeyListener(new PickCodeKeyListener(mContext, et_pickCodeNumber));
    }
}
