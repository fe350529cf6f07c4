/*
 * Adapts the express-company picker dialog's two callbacks for a location-change screen: a chosen
 * express type ID is forwarded to the activity together with the TextView fixed at construction,
 * and a dismissal is reported to the shared dismiss helper with this listener as the argument.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.widget.TextView;

import com.prisalin.agentapp2.function.in_warehouse.activity.DialogDismissHelper;
import com.prisalin.agentapp2.function.in_warehouse.activity.ExpressCompanyDialog;

public final class ChangeLocationListener implements ExpressCompanyDialog.ExpressSelectListener {
    public final SSMChangeLocationActivitys activity;
    public final TextView textView;

    public ChangeLocationListener(final SSMChangeLocationActivitys activity, final TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onSelected(int expressTypeID) {
        activity.onExpressSelected(this.textView, expressTypeID);
    }

    @Override
    public void dismiss() {
        DialogDismissHelper.notifyDismissed(this);
    }
}
