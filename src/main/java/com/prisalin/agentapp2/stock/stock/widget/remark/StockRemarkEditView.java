/*
 * Inline remark editor that shows the remark in a TextView and swaps to an EditText while editing.
 * Editing starts from the edit icon or a tap on the text. It ends on the IME done action, a second
 * icon tap, or focus loss. The EditText's focus listener drives switchMode, which toggles which of
 * the two views is visible. When focus is lost, the trimmed text is compared with the remark given
 * to setRemark and, if it differs, passed to the listener.
 */
package com.prisalin.agentapp2.stock.stock.widget.remark;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.EditTextUtils;
import com.prisalin.agentapp2.InputUtils;
import com.prisalin.agentapp2.R;

public class StockRemarkEditView extends LinearLayout {

    /**
     * Cast to Activity when editing ends, so this view must be created with an Activity context.
     */
    private final Context context;
    private EditText editText;
    private TextView remarkText;
    private ImageView editIcon;
    private ImageView editIcon2;
    private String originalRemark;
    /**
     * Set while the view is off its window; focus changes are then ignored, so teardown does not
     * report a remark change.
     */
    private boolean detached = false;
    private RemarkChangeListener listener;

    /**
     * true shows the field, enables focus and puts the cursor after the last character. false
     * hides it and drops focus through InputUtils, then makes it focusable again so the next edit
     * can take focus.
     */
    private void setEditing(boolean editing) {
        if (editing) {
            editText.setVisibility(View.VISIBLE);
            InputUtils.enableFocus(editText);
            editText.setSelection(editText.getText().length());
        } else {
            editText.setVisibility(View.GONE);
            InputUtils.disableFocus(editText, (Activity) context);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        }
    }

    private void switchMode(boolean editMode) {
        remarkText.setVisibility(editMode ? GONE : VISIBLE);
        editText.setVisibility(editMode ? VISIBLE : GONE);
        if (editMode) {
            InputUtils.enableFocus(editText);
        } else {
            // Only an EditText that still holds focus needs its focus dropped; otherwise hiding it
            // is enough.
            if (editText.isFocused()) {
                setEditing(false);
            }
        }
    }

    private void initView() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.stock_remark_eidt_view, this);

        editText = findViewById(com.prisalin.AgentApp.R.id.et_remark);
        editIcon = findViewById(R.id.iv_remark);
        editIcon2 = findViewById(R.id.iv_remark2);
        remarkText = findViewById(R.id.tv_remark);

        bindListeners();
    }

    @SensorsDataInstrumented
    private void onEditIconClick(View icon) {
        // Acts as a toggle: while the field has focus a tap ends editing, otherwise it starts
        // editing.
        setEditing(!editText.isFocused());
        SensorsDataAutoTrackHelper.trackViewOnClick(icon);
    }

    @SensorsDataInstrumented
    private void onRemarkTextClick(View icon) {
        onTouchRemark(null);
        SensorsDataAutoTrackHelper.trackViewOnClick(icon);
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        onFocusLost(hasFocus);
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return handleImeAction(actionId);
    }

    /**
     * Only IME_ACTION_DONE is consumed; other actions return false and keep their default
     * handling.
     */
    private boolean handleImeAction(int actionId) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) { // 输入完成
            setEditing(false);
            handled = true;
        }
        return handled;
    }

    private void onFocusLost(boolean hasFocus) {
        if (detached) {
            return;
        }
        switchMode(hasFocus);
        if (!hasFocus) {
            String newValue = editText.getText().toString().trim();
            // Example: with original "abc", typed " abc " trims to "abc", equals the original and
            // reports nothing. Typed "abd" is then also checked with EditTextUtils.hasChanged
            // before the listener sees it.
            if (!newValue.equals(originalRemark)) {
                if (EditTextUtils.hasChanged(newValue, originalRemark)) {
                    if (listener != null) {
                        listener.onRemarkChanged(newValue);
                    }
                }
            }
        }
    }

    private void bindListeners() {
        editIcon.setOnClickListener((view) -> onEditIconClick(view));
        remarkText.setOnClickListener((view) -> onRemarkTextClick(view));
        editText.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(view, hasFocus));
        editText.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));
    }

    private boolean onTouchRemark(MotionEvent event) {
        setEditing(true);
        return true;
    }

    public StockRemarkEditView(Context context) {
        this(context, null);
    }

    public StockRemarkEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockRemarkEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Switches back to display mode before setting the text, so a field that was being edited
     * loses focus first. canEdit2 false disables the text, blocking tap-to-edit, and hides the
     * edit icon. Returns this for chaining.
     */
    public StockRemarkEditView setRemark(String remark, boolean canEdit2) {
        this.originalRemark = remark;
        switchMode(false);
        editText.setText(remark);
        remarkText.setText(remark);
        remarkText.setEnabled(canEdit2);
        if (!canEdit2) {
            editIcon.setVisibility(GONE);
        } else {
            editIcon.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * Reads the field, not the TextView, so it returns any text typed since setRemark, trimmed.
     */
    public String getRemark() {
        return editText.getText().toString().trim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
    }

    public StockRemarkEditView setListener(RemarkChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public interface RemarkChangeListener {
        void onRemarkChanged(String newRemark);
    }

}
