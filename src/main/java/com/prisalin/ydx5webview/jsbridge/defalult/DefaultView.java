/*
 * Supplies the default horizontal progress bar for the web page container. createProgressBar must
 * run first: it builds the view and keeps it in a field. The show methods and getView act on that
 * field, and destroy clears it. Until creation, and again after destroy, getView returns null and
 * the show calls do nothing.
 */
package com.prisalin.ydx5webview.jsbridge.defalult;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.prisalin.ydx5webview.R;
import com.prisalin.ydx5webview.jsbridge.H5PageContract;

/**
 * 用途： 定义webview相关状态处理
 */
public class DefaultView {

    /**
     * 描述:进度条进度管理实例
     */
    public static class ProgressBarView implements H5PageContract.IProgressBar {
        /**
         * 描述:进度条
         */
        private ProgressBar mProgressBar;

        @Override
        public View createProgressBar(Context context) {

            // The horizontal style attribute gives a determinate bar that setProgress can fill,
            // instead of the default spinning circle.
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

            // Width fills the parent and height is fixed at 8 raw pixels, so the bar looks thinner
            // on denser screens.
            LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 8);
            mProgressBar.setLayoutParams(mLp);
            Drawable progressDrawable = ContextCompat.getDrawable(context, R.drawable.web_progress_bar_states);
            mProgressBar.setProgressDrawable(progressDrawable);

            return mProgressBar;
        }

        @Override
        public void destroy() {

            // Only the field's reference is dropped; the view is not detached from any parent it
            // was added to.
            if (mProgressBar != null) {
                mProgressBar = null;
            }
        }

        @Override
        public View getView() {
            return mProgressBar;
        }

        /**
         * 描述:显示加载进度
         *
         * @param progress
         */
        @Override
        public void showProgeress(int progress) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(progress);
            }
        }

        /**
         * 描述:显示进度条
         *
         * @param isShow 是否显示
         */
        @Override
        public void showProgressBar(boolean isShow) {
            if (mProgressBar != null) {
                if (isShow) {
                    // Visibility changes only between GONE and VISIBLE, so a bar set to INVISIBLE
                    // elsewhere is left as it is in both branches.
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
