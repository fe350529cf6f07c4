// Stand-in for fanrunqi SwipeLayout (not served): the first child is the front row, the others lie behind it at the right edge; a sideways drag slides the front away.
package cn.fanrunqi.swipelayoutlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends com.daimajia.swipe.SwipeLayout {

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickToClose(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            View front = getChildAt(0);
            for (int i = 1; i < getChildCount(); i++) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getChildAt(i).getLayoutParams();
                if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                }
            }
            bringChildToFront(front);
        }
    }

    /** Shows the front of the row again. */
    public static void close(SwipeLayout layout) {
        layout.close();
    }
}
