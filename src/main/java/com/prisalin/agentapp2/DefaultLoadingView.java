/*
 * Serves as the web bridge's loading indicator: a horizontal ProgressBar on a 0 to 100 scale.
 * createView builds the bar and keeps it, and the setters drive it afterwards; before createView
 * they do nothing, because the bar is still null.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.prisalin.ydx5webview.jsbridge.WebLoadingView;

/** Thin progress bar along the web view's top edge while a page loads. */
@SuppressWarnings("deprecation")
public class DefaultLoadingView implements WebLoadingView {

    private ProgressBar bar;

    @Override
    public View createView(Context context) {
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        // Converts three density-independent pixels to physical pixels, truncating; at density
        // 2.75 this gives 8.25, so 8.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        bar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        return bar;
    }

    @Override
    public View getView() {
        return bar;
    }

    @Override
    public void setProgress(int progress) {
        if (bar != null) {
            bar.setProgress(progress);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (bar != null) {
            bar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
