/*
 * Wraps a subclass's content in a LoadingLayout that is attached full size to contentLayout in
 * initData and then told to show its state. The layout's callbacks route back into the subclass:
 * the success view comes from createContentView, checkContentAvailable answers with
 * shouldShowLoading, showing the loading state starts loadData, and showing the success state
 * calls onLoadSuccess.
 */
package com.prisalin.agentapp2.common.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ViewUtils;
import com.prisalin.modulemarketbase.BaseActivity;

public abstract class BaseLoadingActivity extends BaseActivity {
    public LoadingLayout loadingLayout;

    protected abstract View createContentView();

    protected abstract void loadData();

    protected void onLoadSuccess() {
        LogUtils.logWithTag(logTag, "load view success");
    }

    /**
     * Its result is what the LoadingLayout gets from checkContentAvailable, so subclasses override
     * it to steer the state that showState picks; the default is false.
     */
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        LogUtils.logWithTag(logTag, " fragment on create view");
        // The layout is built only once. On a later initData the same instance is first detached
        // from its old parent, because addView throws for a view that still has a parent.
        if (loadingLayout == null) {
            LogUtils.logWithTag(logTag, " fragment on create loading layout");
            // Only on this first pass is activity set and init() run, before the layout and its
            // callbacks exist.
            activity = this;
            init();
            loadingLayout = new LoadingLayout(ToastUtils.getContext()) {
                @Override
                public View createSuccessView() {
                    LogUtils.logWithTag(logTag, "loading view create");
                    return createContentView();
                }

                @Override
                protected boolean checkContentAvailable() {
                    return shouldShowLoading();
                }

                @Override
                public void onLoadingShown() {
                    LogUtils.logWithTag(logTag, "load");
                    loadData();
                }

                @Override
                public void onSucceedShown() {
                    onLoadSuccess();
                }
            };
        } else {
            ViewUtils.removeFromParent(loadingLayout);
        }
        contentLayout.addView(loadingLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingLayout.showState();
    }

}
