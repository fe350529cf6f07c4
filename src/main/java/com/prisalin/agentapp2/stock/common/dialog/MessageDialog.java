/*
 * Shows a title, a message and up to two buttons in a dialog fragment whose chained setters only
 * store values. onViewCreated binds the views, copies that state onto them and wires the clicks,
 * so setter calls made later are not shown. The negative button dismisses after its listener runs,
 * while the positive button relies on its listener to dismiss.
 */
package com.prisalin.agentapp2.stock.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

public class MessageDialog extends BaseDialogFragment {

    private TextView titleView;
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView messageView;
    private LinearLayout buttonBar;

    private CharSequence titleText = "";
    private CharSequence negativeText = "";
    private CharSequence positiveText = "";
    private CharSequence messageText = "";
    /**
     * Both flags start false, so the button bar stays hidden unless a button setter is called.
     */
    private boolean positiveVisible = false;
    private boolean negativeVisible = false;

    private DialogButtonListener negativeListener;
    private DialogButtonListener positiveListener;

    public static MessageDialog create() {
        return MessageDialog.newInstance(null);
    }

    /**
     * Cancelable by default, and the arguments bundle is never null.
     */
    public static MessageDialog newInstance(Bundle bundle) {
        MessageDialog dialog = new MessageDialog();
        dialog.setCancelable(true);
        dialog.setArguments(bundle == null ? new Bundle() : bundle);
        return dialog;
    }

    /**
     * Button labels are concatenated into plain Strings; the title and message views are hidden
     * when their text is empty.
     */
    private void updateViews() {
        titleView.setText(titleText);
        negativeButton.setText("" + negativeText);
        positiveButton.setText("" + positiveText);
        messageView.setText(messageText);

        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        messageView.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);
        buttonBar.setVisibility(negativeVisible || positiveVisible ? View.VISIBLE : View.GONE);
        // Without a negative button the positive button's left margin is zeroed so it is not
        // offset; the cast needs a LinearLayout parent.
        if (!negativeVisible) {
            negativeButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            params.leftMargin = 0;
            positiveButton.setLayoutParams(params);
        }
        positiveButton.setVisibility(positiveVisible ? View.VISIBLE : View.GONE);
    }

    private void findViewById() {
        titleView = (TextView) findViewById(R.id.tv_title);
        negativeButton = (TextView) findViewById(R.id.tv_cancel);
        positiveButton = (TextView) findViewById(R.id.tv_ok);
        messageView = (TextView) findViewById(R.id.tv_message);
        buttonBar = (LinearLayout) findViewById(R.id.lin_button);
    }

    private void setListener() {
        negativeButton.setOnClickListener(this::onNegativeClick);
        // Positive clicks never dismiss here; with no listener the dialog stays open and only the
        // analytics helper is notified.
        positiveButton.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v, this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Runs the listener if present and then dismisses allowing state loss, so a click dismisses
     * even without a listener.
     */
    @SensorsDataInstrumented
    private void onNegativeClick(View v) {
        if (negativeListener != null) {
            negativeListener.onClick(v, this);
        }
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public MessageDialog setMessage(int resId) {
        return setMessage(StringUtils.getString(resId));
    }

    public MessageDialog setMessage(CharSequence message) {
        this.messageText = message;
        return this;
    }

    public MessageDialog setNegativeButton(int resId, DialogButtonListener listener) {
        return setNegativeButton(StringUtils.getString(resId), listener);
    }

    /**
     * Sets the button visible whatever the text is, so an empty label still shows a button.
     */
    public MessageDialog setNegativeButton(CharSequence text, DialogButtonListener listener) {
        negativeVisible = true;
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * Uses the shared cancel string resource as the label.
     */
    public MessageDialog setNegativeButton(DialogButtonListener listener) {
        return setNegativeButton(R.string.smm_stock_cancel, listener);
    }

    public MessageDialog setPositiveButton(int resId, DialogButtonListener listener) {
        return setPositiveButton(StringUtils.getString(resId), listener);
    }

    /**
     * Uses the shared ok string resource as the label.
     */
    public MessageDialog setPositiveButton(DialogButtonListener listener) {
        return setPositiveButton(R.string.smm_stock_ok, listener);
    }

    public MessageDialog setPositiveButton(CharSequence text, DialogButtonListener listener) {
        positiveVisible = true;
        positiveText = text;
        positiveListener = listener;
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, since the fragment adds the returned view itself.
        return inflater.inflate(R.layout.smm_stock_dialog_common_opposite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before updateViews and setListener, which both read the view fields.
        findViewById();
        updateViews();
        setListener();
    }

    /**
     * Passes the dialog along with the clicked view so the listener can dismiss it.
     */
    public interface DialogButtonListener {
        void onClick(View view, BaseDialogFragment dialog);
    }
}
