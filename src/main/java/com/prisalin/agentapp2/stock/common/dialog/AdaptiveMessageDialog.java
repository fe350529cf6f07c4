/*
 * Shows a title, a message and up to two buttons in a dialog fragment whose chained setters only
 * store values in fields. onViewCreated binds the views, copies the stored state onto them and
 * then wires the clicks, so setter calls made after that do not reach the screen. The negative
 * button always dismisses after its listener runs, while the positive button leaves dismissal to
 * its listener.
 */
package com.prisalin.agentapp2.stock.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.kotlin.widget.widget.SDAdaptiveTextView;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

public class AdaptiveMessageDialog extends BaseDialogFragment {

    private TextView titleView;
    private TextView negativeButton;
    private TextView positiveButton;
    private SDAdaptiveTextView messageView;
    private LinearLayout buttonBar;

    private CharSequence titleText = "";
    private CharSequence negativeText = "";
    private CharSequence positiveText = "";
    /**
     * Both flags start false, so unless setNegativeButton or setPositiveButton is called the whole
     * button bar is hidden.
     */
    private boolean positiveVisible = false;
    private boolean negativeVisible = false;
    private CharSequence messageText = "";
    private boolean centerMessage = false;

    private DialogButtonListener negativeListener;
    private DialogButtonListener positiveListener;

    /**
     * Copies the stored state onto the bound views, and the button labels are concatenated into
     * plain Strings. The message is queued with post, so it is applied on a later pass of the UI
     * thread and not during onViewCreated.
     */
    private void updateViews() {
        titleView.setText(titleText);
        negativeButton.setText("" + negativeText);
        positiveButton.setText("" + positiveText);
        messageView.post(this::applyAdaptiveMessage);

        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        messageView.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);
        buttonBar.setVisibility(negativeVisible || positiveVisible ? View.VISIBLE : View.GONE);
        // With the negative button gone, the positive button's left margin is zeroed so it is not
        // offset from the edge; the cast requires its parent to be a LinearLayout.
        if (!negativeVisible) {
            negativeButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            params.leftMargin = 0;
            positiveButton.setLayoutParams(params);
        }
        positiveButton.setVisibility(positiveVisible ? View.VISIBLE : View.GONE);
        if (centerMessage) {
            messageView.setGravity(Gravity.CENTER);
        }
    }

    private void applyAdaptiveMessage() {
        messageView.setAdaptiveText(messageText.toString());
    }

    /**
     * Resolves the views through the inherited id lookup; each cast depends on the widget types in
     * the inflated layout.
     */
    private void findViewById() {
        titleView = (TextView) findViewById(R.id.tv_title);
        negativeButton = (TextView) findViewById(R.id.tv_cancel);
        positiveButton = (TextView) findViewById(R.id.tv_ok);
        messageView = (SDAdaptiveTextView) findViewById(R.id.tv_message);
        buttonBar = (LinearLayout) findViewById(R.id.lin_button);
    }

    /**
     * The negative handler runs the listener if one is set and then dismisses, even when no
     * listener was given.
     */
    private void setListener() {
        negativeButton.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(v, this);
            }
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        positiveButton.setOnClickListener(this::onPositiveClick);
    }

    /**
     * Unlike the negative button this never dismisses; a listener must dismiss the dialog it
     * receives, and with no listener a click only reports the view to the analytics helper.
     */
    @SensorsDataInstrumented
    private void onPositiveClick(View v) {
        if (positiveListener != null) {
            positiveListener.onClick(v, this);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    public static AdaptiveMessageDialog create() {
        return AdaptiveMessageDialog.newInstance(null);
    }

    public AdaptiveMessageDialog setCancelableOption(boolean flag) {
        setCancelable(flag);
        return this;
    }

    /**
     * Defaults to cancelable and always sets a non-null arguments bundle, creating an empty one
     * when none is passed.
     */
    public static AdaptiveMessageDialog newInstance(Bundle bundle) {
        AdaptiveMessageDialog dialog = new AdaptiveMessageDialog();
        dialog.setCancelable(true);
        dialog.setArguments(bundle == null ? new Bundle() : bundle);
        return dialog;
    }

    public AdaptiveMessageDialog setMessage(int resId) {
        return setMessage(StringUtils.getString(resId));
    }

    public AdaptiveMessageDialog setMessage(CharSequence message) {
        this.messageText = message;
        return this;
    }

    public AdaptiveMessageDialog setNegativeButton(int resId, DialogButtonListener listener) {
        return setNegativeButton(StringUtils.getString(resId), listener);
    }

    /**
     * Marks the button visible even if the text is empty, so it can show with a blank label.
     */
    public AdaptiveMessageDialog setNegativeButton(CharSequence text, DialogButtonListener listener) {
        negativeVisible = true;
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AdaptiveMessageDialog setPositiveButton(CharSequence text, DialogButtonListener listener) {
        positiveVisible = true;
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public AdaptiveMessageDialog setCenterMessage(boolean flag) {
        centerMessage = flag;
        return this;
    }

    public AdaptiveMessageDialog setTitle(CharSequence title) {
        this.titleText = title;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smm_stock_dialog_common_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // findViewById must run first, because updateViews and setListener dereference the bound
        // view fields.
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        updateViews();
        setListener();
    }

    /**
     * Receives the clicked view and the dialog itself, so a listener can dismiss the dialog.
     */
    public interface DialogButtonListener {
        void onClick(View view, BaseDialogFragment dialog);
    }
}
