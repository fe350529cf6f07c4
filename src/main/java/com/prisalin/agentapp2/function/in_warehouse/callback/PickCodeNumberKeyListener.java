/*
 * Key listener for a pick-code EditText that blocks the delete key in one of two ways, chosen by
 * the mode string stored in the field's tag. When it blocks, it shows an input prompt toast and
 * plays a sound or vibration. Prompts are throttled to one per second through lastClickTime.
 */
package com.prisalin.agentapp2.function.in_warehouse.callback;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class PickCodeNumberKeyListener implements View.OnKeyListener {
    /**
     * Time of the last blocked press. Suppressed presses also refresh it, so presses at 0, 600 and
     * 1300 ms prompt only at 0.
     */
    private long lastClickTime;

    private Context mContext;
    private EditText mEdtText;

    public PickCodeNumberKeyListener(Context mContext, EditText mEdtText) {
        this.mContext = mContext;
        this.mEdtText = mEdtText;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Tag values other than "2" or "3" fall through to return false, leaving delete to the
        // EditText.
        String mConfigCode = mEdtText.getTag().toString();
        if (mConfigCode.equals("2")) {
            // Mode "2" does not filter by action, so one physical press arrives as both
            // ACTION_DOWN and ACTION_UP; the second usually falls inside the one-second throttle.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // 在此统计输入新取件码【删除】按钮人工干预的次数
                MobclickAgent.onEvent(mContext, "input_new_pakage_code");

                String code = mEdtText.getText().toString();
                if (!StringUtils.isEmpty(code)) {
                    // The key is consumed only when exactly one character remains, so a
                    // one-character field cannot be cleared with delete.
                    if (code.length() == 1) {
                        if (System.currentTimeMillis() - lastClickTime < 1000) {
                            lastClickTime = System.currentTimeMillis();
                            return true;
                        }

                        lastClickTime = System.currentTimeMillis();
                        UIUtils.showToastSafe(mContext.getResources().getString(R.string.please_input_pickcode_number));//请输入取件码号
                        ((BaseActivity) mContext).playSoundOrVibrate("please_input_code");
                        return true;
                    }
                }
            }
        } else if (mConfigCode.equals("3")) {
            // In mode "3" each delete press is handled once, on its release. It only reacts once
            // the field is already empty.
            if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // 在此统计输入新取件码【删除】按钮人工干预的次数
                MobclickAgent.onEvent(mContext, "input_new_pakage_code");

                String number = mEdtText.getText().toString();
                if (StringUtils.isEmpty(number)) {
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        lastClickTime = System.currentTimeMillis();
                        return true;
                    }

                    lastClickTime = System.currentTimeMillis();
                    UIUtils.showToastSafe(mContext.getResources().getString(R.string.please_input_pickcode_number));//请输入取件码号
                    ((BaseActivity) mContext).playSoundOrVibrate("please_input_code");
                    return true;
                }
            }
        }

        // Returning false lets the EditText perform the delete normally.
        return false;
    }

}
