/*
 * Makes paste actions in an edit text first remove spaces, line feeds and carriage returns from
 * the clipboard text, then lets the normal paste insert the result.
 */
package com.example.modulemarketcommon.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditText2 extends AppCompatEditText {

    public EditText2(Context context) {
        super(context);
    }

    public EditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // 将空格、换行符、回车符等替换为空字符串
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null && clipboardManager.getText() != null) {
                String text = clipboardManager.getText().toString();
                // Rewrites the clipboard itself, so the stripped text remains there after the
                // paste, and characters such as tabs are kept. replaceAll takes a regex, but these
                // three patterns match literally.
                clipboardManager.setText(text.replaceAll(" ", "").replaceAll("\n", "").replaceAll("\r", ""));
            }
        }

        return super.onTextContextMenuItem(id);
    }

}
