/*
 * Builds a password input from an inflated layout holding an inner edit text and an eye icon. The
 * eye stays hidden until the field has text. Tapping it switches between masked and plain display
 * and swaps the icon image. The text, the hint attribute and the focus listener are all passed
 * through to the inner edit text.
 */
package com.example.modulemarketcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.StringUtils;

public class EditTextHasEyeLayout extends FrameLayout {
    private EditText editText;
    private ImageView eyeIcon;
    /**
     * Starts false and only tracks the toggle; it does not set the initial masking, which comes
     * from the inflated layout.
     */
    private boolean passwordVisible;

    public EditTextHasEyeLayout(Context context) {
        this(context, null);
    }

    public EditTextHasEyeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextHasEyeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this frame, so the ids below are looked up inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.login_layout_edit_eye, this, true);
        editText = view.findViewById(R.id.et_password_inner);
        eyeIcon = view.findViewById(R.id.show_pwd);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditTextHasEyeLayout);
        String hint = ta.getString(R.styleable.EditTextHasEyeLayout_CompanySwitchLayout_hint);
        if (!StringUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        ta.recycle();
        //监听输入框文字 来显示/隐藏 小眼睛图标
        editText.addTextChangedListener(textWatcher);
        // INVISIBLE rather than GONE keeps the icon's space, so the input does not shift when the
        // icon appears.
        eyeIcon.setVisibility(INVISIBLE);
        //点击小眼睛 密码显示/隐藏
        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The MethodInfo and SensorsDataAutoTrackHelper calls around the toggle report the
                // click to the analytics libraries.
                MethodInfo.onClickEventEnter(view, EditTextHasEyeLayout.class);
                if (passwordVisible) {
                    passwordVisible = false;
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeIcon.setImageResource(R.drawable.eye_close);
                } else {
                    passwordVisible = true;
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeIcon.setImageResource(R.drawable.eye_open);
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                editText.setSelection(editText.getText().length());
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public Editable getText() {
        return editText.getText();
    }

    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener onFocusChangeListener) {
        // Registers on the inner edit text rather than on this frame, so the listener receives the
        // edit text as its view. A null listener still installs a wrapper, which then does
        // nothing.
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(view, hasFocus);
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Decides from the inner edit text's current content, hiding the eye again once the
            // field is emptied.
            if (editText.getText().toString().length() > 0) {
                //输入框输入过文字，显示小眼睛
                eyeIcon.setVisibility(VISIBLE);
            } else {
                //输入框无文字，隐藏小眼睛
                eyeIcon.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
