/*
 * EditText that rewrites the editor options sent to the soft keyboard so its Enter key reports
 * Done and fires an action; the input connection from super is returned unchanged.
 */
package com.prisalin.agentapp2.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * 处理回车键失效的问题
 */

public class ActionEditText extends EditText {


    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 通过修改软键盘点击效果，保留EditText的软键盘回车键后触发Enter键效果，
     * 同时设置TextView软键盘的回车属性。
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        //将与IME_ACTION_DONE有重叠位的动作统一替换为EditorInfo.IME_ACTION_DONE
        int imeAction = outAttrs.imeOptions & 0xff;
        if ((imeAction & EditorInfo.IME_ACTION_DONE) != 0) {
            // XOR with the extracted action clears exactly the action bits and leaves the flags;
            // for NEXT, 5 ^ 5 = 0, then OR 6 gives DONE.
            outAttrs.imeOptions = (outAttrs.imeOptions ^ imeAction) | EditorInfo.IME_ACTION_DONE;
        }
        //删除EditorInfo.IME_FLAG_NO_ENTER_ACTION属性，否则无法触发回车键
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }

        return inputConnection;
    }

}
