// Stand-in for SmartRefreshLayout 1.x (not served): a one-line text header shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        // Fixed text here; the library's header changes its text with each pull and refresh state.
        text.setText("\u5237\u65b0\u4e2d...");
        addView(text);
    }

    @Override
    public View getView() {
        return this;
    }
}
