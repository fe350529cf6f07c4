// Stand-in for ENViews' download animation view (not served): keeps its state (0 = not started, 1 = loading) and shows itself while loading; start() starts it.
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {
    private int currentState;

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void start() {
        currentState = 1;
        setVisibility(VISIBLE);
    }
}
