package com.prisalin.agentapp2.function.in_warehouse.activity;

/**
 * The manual-input screen's company choice: a picked row of the company dialog goes to
 * ManualInputActivity2.onExpressSelected.
 */
public final class ExpressSelectListener implements ExpressSelectDialogFragment.SetSelectListener {
    private final ManualInputActivity2 owner;

    public ExpressSelectListener(ManualInputActivity2 owner) {
        this.owner = owner;
    }

    @Override
    public void setPosition(int index) {
        owner.onExpressSelected(index);
    }

    @Override
    public void dismiss() {
    }
}
