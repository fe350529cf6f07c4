/*
 * Bottom-anchored dialog that lets the user pick one of nine item type labels, the ninth showing a
 * free-text field for a custom name. onCreateView inflates the layout; onViewCreated then reads
 * the incoming remark, binds views, wires listeners and preselects the matching label, in that
 * order because each step uses what the previous one set. The current choice lives as a tag on the
 * title view. Confirm reads that tag, takes the typed text when the tag is the 其他 marker, reports
 * through the listener and dismisses.
 */
package com.prisalin.agentapp2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

public class OrderTypeSelectorDialog extends BaseDialogFragment {

    private String remark;
    private AppCompatEditText remarkEdit;
    private AppCompatTextView countView;
    private View contentView;
    private OnTypeSelectedListener listener;

    private TextView confirmButton, cancelButton, titleView;
    private ConstraintLayout otherLayout;
    /**
     * Filled by bindViews; indices 0 to 8 are the type numbers passed to selectType, and 8 is the
     * free-text option.
     */
    private TextView[] typeViews = new TextView[9];

    public static OrderTypeSelectorDialog newInstance(String itemRemark) {
        OrderTypeSelectorDialog dialog = new OrderTypeSelectorDialog();
        Bundle bundle = new Bundle();
        // Read back in onViewCreated; a null remark ends up selecting the free-text option.
        bundle.putString("itemRemark", itemRemark);
        bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        bundle.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void setOtherVisible(boolean visible) {
        // INVISIBLE rather than GONE, so hiding the field keeps its space in the layout.
        otherLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // The last type (index 8) is "other", which takes free text.
    private void selectType(int type) {
        // The chosen label ends selected and dark, and the rest grey; a type outside 0 to 8 leaves
        // all nine unselected.
        for (int i = 0; i < 9; i++) {
            typeViews[i].setSelected(type == i);
            typeViews[i].setTextColor(type == i ? ContextCompat.getColor(mContext, R.color.text_black_2) : ContextCompat.getColor(mContext, R.color.color_gray_65));
        }
        setOtherVisible(type == 8);
    }

    private void restoreSelection() {
        titleView.setTag(R.id.item_reamrk, remark);
        boolean isOther = true;
        // The loop does not stop at a match, so if two labels share the remark's text the later
        // one stays selected.
        for (int i = 0; i < 9; ++i) {
            if (typeViews[i].getText().toString().equals(remark)) {
                selectType(i);
                isOther = false;
            }
        }
        if (isOther) {
            selectType(8);
        }
        // Example: a remark matching no label selects index 8, sets the tag to 其他 and pre-fills
        // the edit box with it; a null remark takes the same path, so the tag is set whenever this
        // method runs.
        if ("其他".equals(remark) || isOther) {
            titleView.setTag(R.id.item_reamrk, "其他");
            remarkEdit.setText(remark);
        }
    }

    private void bindListeners() {
        for (int i = 0; i < 9; i++) {
            final int position = i;
            typeViews[i].setOnClickListener(v -> onTypeClicked(position, v));
        }
        cancelButton.setOnClickListener(v -> onCancelClicked(v));
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the typed length over 8, for example "3/8"; the limit of 8 is only
                // displayed here.
                countView.setText((s == null ? 0 : s.length()) + "/8");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void bindViews() {
        typeViews[0] = (TextView) findViewById(R.id.tv_create_order_2_goods_type_1);
        typeViews[1] = (TextView) findViewById(R.id.tv_create_order_2_goods_type_2);
        typeViews[2] = (TextView) findViewById(R.id.tv_create_order_2_goods_type_3);
        typeViews[3] = (TextView) findViewById(R.id.tv_create_order_2_goods_type_4);
        typeViews[4] = (TextView) findViewById(R.id.tv_create_order_2_goods_type_5);
        typeViews[5] = (TextView) findViewById(R.id.tv_create_order_2_goods_type_6);
        typeViews[6] = (TextView) findViewById(R.id.tv_create_order_2_goods_type_7);
        typeViews[7] = (TextView) findViewById(R.id.tv_create_order_2_goods_type_8);
        typeViews[8] = (TextView) findViewById(R.id.tv_create_order_2_goods_type_9);
        titleView = (TextView) findViewById(R.id.tv_title);
        confirmButton = (TextView) findViewById(R.id.btn_sure);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        otherLayout = (ConstraintLayout) findViewById(R.id.cl_other);
        remarkEdit = (AppCompatEditText) findViewById(R.id.et_edit);
        countView = (AppCompatTextView) findViewById(R.id.tv_count);
    }

    @Override
    protected int getThemeByGravity(int gravity) {
        return R.style.fragment_dialog_bottom_up_style;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the arguments bundle that newInstance sets; getArguments() returns null for a
        // dialog constructed directly.
        remark = getArguments().getString("itemRemark");
        bindViews();
        bindListeners();
        restoreSelection();
    }

    @SensorsDataInstrumented
    private void onCancelClicked(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmClicked(View v) {
        // A null tag means no type has been chosen; the user is prompted and the dialog stays
        // open.
        if (titleView.getTag(R.id.item_reamrk) == null) {
            ToastHelper.show("请选择物品类型");
            // Every exit, including both early returns, reports the click to the analytics helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        boolean isOther = false;
        String text = null;
        // For the free-text option the typed name replaces the marker and isOther becomes true; an
        // empty field blocks confirmation.
        if ("其他".equals(titleView.getTag(R.id.item_reamrk).toString())) {
            if (remarkEdit.getText() == null || remarkEdit.getText().length() == 0) {
                ToastHelper.show("请输入物品名称");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            isOther = true;
            text = remarkEdit.getText().toString();
        } else {
            text = titleView.getTag(R.id.item_reamrk).toString();
        }
        if (listener != null) {
            listener.onTypeSelected(isOther, text);
        }
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTypeClicked(int type, View v) {
        selectType(type);
        // The tag becomes the tapped label's text, so picking index 8 stores its label, which
        // confirm compares against 其他.
        titleView.setTag(R.id.item_reamrk, typeViews[type].getText().toString());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(boolean isOther, String text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_type_selector, container, false);
        // contentView always ends up holding the view just inflated; the check only skips
        // reassigning the same object.
        if (contentView != view) {
            contentView = view;
        }
        return contentView;
    }
}
