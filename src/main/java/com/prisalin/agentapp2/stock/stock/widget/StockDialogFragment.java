package com.prisalin.agentapp2.stock.stock.widget;

import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

/**
 * Dialog fragment of the stock filters; showing state and dismissing come from BaseDialogFragment.
 */
public class StockDialogFragment extends BaseDialogFragment {
}
