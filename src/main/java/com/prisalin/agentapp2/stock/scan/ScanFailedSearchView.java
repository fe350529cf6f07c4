/*
 * Builds a one-line search bar in code: a type label, a text box and a search button laid out left
 * to right. Tapping the label cycles through the scan types unless the sign list has fixed the
 * type. Tapping the button passes the trimmed waybill text and the current type code to the
 * listener. typeIndex is the only state the label and the getters share, and it indexes both
 * parallel arrays.
 */
package com.prisalin.agentapp2.stock.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.R;

/**
 * Search bar of the failed-scan lists: a waybill box, a scan-type switch and a search button.
 * Scan types: "" all, "1" in-warehouse, "2" out-warehouse (sign), "3" distribute. On the sign
 * list the type stays "2".
 */
public class ScanFailedSearchView extends LinearLayout {

    /**
     * TYPES and TYPE_NAMES are parallel arrays: index i gives a type code and its label, so both
     * must keep the same length and order.
     */
    private static final String[] TYPES = {"", "1", "2", "3"};
    private static final int[] TYPE_NAMES = {R.string.smm_scan_type_all, R.string.smm_scan_type_in_warehouse,
            R.string.smm_scan_type_out_warehouse, R.string.smm_scan_type_distribute};

    private final EditText input;
    private final TextView typeView;
    private int typeIndex;
    private boolean signType;
    private OnSearchListener listener;

    public ScanFailedSearchView(Context context) {
        this(context, null);
    }

    public ScanFailedSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        typeView = new TextView(context);
        typeView.setOnClickListener(v -> {
            if (!signType) {
                // Wraps around: from index 3 the next tap returns to index 0, all types.
                typeIndex = (typeIndex + 1) % TYPES.length;
                showType();
            }
        });
        addView(typeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(R.string.smm_scan_search_hint);
        // Width 0 with weight 1 lets the box take all the width the label and the button leave.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView search = new TextView(context);
        search.setText(R.string.smm_scan_search);
        search.setOnClickListener(v -> {
            if (listener != null) {
                // With no listener set, the tap does nothing.
                listener.onSearch(getSearchShipId(), getScanType());
            }
        });
        addView(search, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showType();
    }

    private void showType() {
        typeView.setText(TYPE_NAMES[typeIndex]);
    }

    /** On the sign list the type is fixed to out-warehouse; otherwise it can be switched. */
    public void setSignType(boolean sign) {
        signType = sign;
        // Index 2 maps to code "2". Leaving sign mode resets to index 0, all types, rather than
        // restoring the earlier choice.
        typeIndex = sign ? 2 : 0;
        showType();
    }

    public void initTypeStatus(boolean sign) {
        setSignType(sign);
    }

    public String getScanType() {
        return TYPES[typeIndex];
    }

    public String getSearchShipId() {
        // Trimmed, so a box holding only spaces yields an empty string.
        return input.getText().toString().trim();
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public void setOnSearchClickListener(OnSearchListener listener) {
        setOnSearchListener(listener);
    }

    public interface OnSearchListener {
        void onSearch(String shipId, String scanType);
    }
}
