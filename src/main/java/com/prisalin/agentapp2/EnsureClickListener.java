/*
 * A tap listener for the number-template dialog's confirm button. Its constructor captures the
 * title view, the result callback, the dialog, its template input, a context and the selected name
 * and code. On each tap it passes them unchanged, with the tapped view, to the helper's
 * ensureClick, and what the tap does is decided there.
 */
package com.prisalin.agentapp2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.modulemarketcommon.widget.ClearEditText;

/**
 * The confirm button of the number-template dialog: hands the dialog's views to
 * {@link ShelfNumberDialogHelper#ensureClick} when tapped.
 */
public class EnsureClickListener implements View.OnClickListener {

    private final ShelfNumberDialogHelper helper;
    private final TextView titleTv;
    private final TemplateSelectListener callback;
    private final Dialog dialog;
    private final ClearEditText edtNumTemplate;
    private final Context context;
    /**
     * The selected name and code are fixed when the listener is built, so a later change of
     * selection needs a new listener.
     */
    private final String selectName;
    private final String selectCode;

    public EnsureClickListener(ShelfNumberDialogHelper helper, TextView titleTv, TemplateSelectListener callback, Dialog dialog,
                               ClearEditText edtNumTemplate, Context context, String selectName, String selectCode) {
        this.helper = helper;
        this.titleTv = titleTv;
        this.callback = callback;
        this.dialog = dialog;
        this.edtNumTemplate = edtNumTemplate;
        this.context = context;
        this.selectName = selectName;
        this.selectCode = selectCode;
    }

    @Override
    public void onClick(View view) {
        helper.ensureClick(titleTv, callback, dialog, edtNumTemplate, context, selectName, selectCode, view);
    }
}
