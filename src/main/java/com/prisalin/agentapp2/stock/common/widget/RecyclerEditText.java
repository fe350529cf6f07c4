/*
 * An EditText for list rows that keeps only the most recently added TextWatcher. Before each
 * setText and each add, it removes its remembered watcher and empties TextView's private listener
 * list by reflection, then registers the remembered watcher again afterwards. As a result, text
 * set while binding a row reaches no watcher. Detaching clears the list; attaching restores the
 * remembered watcher.
 */
package com.prisalin.agentapp2.stock.common.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 说明： 可以用作recyclerView 的item 中可编辑的EditText
 */
public class RecyclerEditText extends AppCompatEditText {

    /**
     * Last watcher passed to addTextChangedListener. setText and onAttachedToWindow re-register
     * it.
     */
    private TextWatcher textWatcher;
    private final Context context;

    public RecyclerEditText(Context context) {
        this(context, null);
    }

    public RecyclerEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
    }

    private void clearListeners() {
        removeTextChangedListener(this.textWatcher);
        try {
            // Reaches TextView's private mListeners list. If the lookup or cast fails, the
            // exception is only printed and the list is left as it was; the removal above still
            // drops the remembered watcher.
            Field mListeners = TextView.class.getDeclaredField("mListeners");
            mListeners.setAccessible(true);
            ArrayList<TextWatcher> arrayList = (ArrayList<TextWatcher>) mListeners.get(this);
            if (null != arrayList) {
                arrayList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled field returns false, so the touch is not consumed and goes on to the parent.
        return this.isEnabled() && super.onTouchEvent(event);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Clearing first means the new text is set with no watcher attached, including the
        // remembered one, which is added back only afterwards.
        this.clearListeners();
        super.setText(text, type);
        if (null != this.textWatcher) {
            this.addTextChangedListener(this.textWatcher);
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        //避免TextWatcher重复
        this.clearListeners();
        super.addTextChangedListener(watcher);
        // Stored after registering; setText and the attach callback read this field to restore the
        // watcher.
        this.textWatcher = watcher;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != this.textWatcher) {
            // The clear is needed because addTextChangedListener below also clears first and then
            // stores the same watcher again.
            this.clearListeners();
            this.addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The field still holds the watcher, so the next attach can restore it.
        this.clearListeners();
    }
}
