/*
 * Text watcher that acts only when the stored shelf-number entry type is "2". It strips the field
 * down to uppercase letters, digits and hyphens, and prompts the user when the field is empty. The
 * type is reread from shared preferences on every change, so a setting change applies without
 * re-attaching the watcher.
 */
package com.prisalin.agentapp2.function.in_warehouse.callback;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.SpUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShelfNumberTextWatcher implements TextWatcher {
    private long lastClickTime;

    private Context mContext;
    private EditText mEdtText;
    private String shelfNumberType;

    public ShelfNumberTextWatcher(Context mContext, EditText mEdtText) {
        this.mContext = mContext;
        this.mEdtText = mEdtText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The default "0" means the watcher does nothing until type "2" is saved.
        shelfNumberType = SPManager.getPublicSP().getString(SpUtils.id.PICK_CODE_SHELF_NUMBER_TYPE, "0");//架号录入类型
        if (shelfNumberType.equals("2")) {
            String str = mEdtText.getText().toString();
            // 只保留大写字母、数字和横线
            String regEx = "[^A-Z0-9-]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            // Lowercase letters are dropped, not uppercased: "a1-B2 " becomes "1-B2".
            String shelfNumber = m.replaceAll("").trim();
            if (!str.equals(shelfNumber)) {
                // setText re-enters onTextChanged; that nested pass finds nothing to strip, which
                // ends the recursion, and setSelection puts the cursor after the cleaned text.
                mEdtText.setText(shelfNumber);
                mEdtText.setSelection(shelfNumber.length());
                // Only changes made while the field has focus are counted as manual edits.
                if (mEdtText.hasFocus()) {
                    // 在此统计输入新架号人工干预的次数
                    MobclickAgent.onEvent(mContext, "choose_new_shelf_number");
                }
            }

            // Runs only for an empty field, for example after clearing, or in the nested call
            // after all input was stripped. The timestamp is updated before the focus check, so
            // unfocused changes also restart the one-second window.
            if (StringUtils.isEmpty(str) && StringUtils.isEmpty(shelfNumber)) {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    lastClickTime = System.currentTimeMillis();
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                if (!mEdtText.hasFocus()) {
                    return;
                }

                // 在此统计输入新架号人工干预的次数
                MobclickAgent.onEvent(mContext, "choose_new_shelf_number");
                UIUtils.showToastSafe(UIUtils.getString(R.string.input_shelf_number_tip));
                ((BaseActivity)mContext).playSoundOrVibrate("please_input_shelf_no");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
