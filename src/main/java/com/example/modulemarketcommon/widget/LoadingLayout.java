/*
 * Switches between loading, error, empty and success views stacked in one frame, driven by an
 * integer state. States 0 and 1 show the loading view, 3 shows error, 4 empty and 5 success.
 * showState starts a LoadingTask on the thread pool, which calls the subclass's onLoadingShown off
 * the main thread, and the outcome is set through setResultState. Every visibility change goes
 * through updateViews, and the reload buttons in the error and empty views call showState again.
 */
package com.example.modulemarketcommon.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.ThreadPoolManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.R;

/**
 * 状态切换View
 */
public abstract class LoadingLayout extends FrameLayout {
    private final static String TAG = LoadingLayout.class.getSimpleName();
    private int state;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private View successView;

    public LoadingLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs from the constructor, so subclass overrides of the create methods run before the
     * subclass's own fields are initialized. Each view fills the frame; when a create method
     * returns null, that view is skipped and its state shows nothing.
     */
    private void initViews() {
        state = 0;
        loadingView = createLoadingView();
        if (loadingView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(loadingView, params);
        }

        errorView = createErrorView();
        if (errorView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(errorView, params);
        }

        emptyView = createEmptyView();
        if (emptyView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(emptyView, params);
        }

        successView = createSuccessView();

        if (successView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(successView, params);
        }
        postUpdateViews();
    }

    /**
     * 更新ui（非线程安全的）
     */
    private void updateViews() {
        if (loadingView != null) {
            // Only one view is visible per state; INVISIBLE keeps the hidden ones laid out.
            loadingView.setVisibility((state == 0 || state == 1) ? VISIBLE : INVISIBLE);
        }

        if (errorView != null) {
            errorView.setVisibility(state == 3 ? VISIBLE : INVISIBLE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(state == 4 ? VISIBLE : INVISIBLE);
        }

        if (successView != null) {
            successView.setVisibility(state == 5 ? VISIBLE : INVISIBLE);
            // onSucceedShown fires on every refresh in state 5, not only when the state first
            // changes to 5.
            if (state == 5) {
                onSucceedShown();
            }
        }
    }

    /**
     * 更新ui(线程安全的)
     */
    private void postUpdateViews() {
        // Sends the refresh through ToastUtils.runOnUiThread instead of calling updateViews
        // directly, because state can change from the loading task's pool thread.
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        });
    }

    /*显示空提示*/
    protected View createEmptyView() {
        View view = ToastUtils.inflate(R.layout.loading_page_empty);
        View reload = view.findViewById(R.id.tv_reload);
        if (reload != null) {
            reload.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, LoadingLayout.class);
                    isContentVisible();
                    // showState reloads only when checkContentAvailable returns true; otherwise
                    // the empty view stays as it is.
                    showState();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return view;
    }

    /*显示错误提示*/
    protected View createErrorView() {
        View view = ToastUtils.inflate(R.layout.loading_page_error);
        View reload = view.findViewById(R.id.tv_reload);
        if (reload != null) {
            reload.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, LoadingLayout.class);
                    isContentVisible();
                    // From the error state, a reload starts only if checkContentAvailable returns
                    // true; otherwise the error view stays.
                    showState();
                    MethodInfo.onClickEventEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return view;
    }

    /*检查内容是否可用*/
    protected abstract boolean checkContentAvailable();

    /*显示加载中提示*/
    protected View createLoadingView() {
        return ToastUtils.inflate(R.layout.loading_page_loading);
    }

    /*显示成功提示*/
    public abstract View createSuccessView();

    /*当加载正异步线程中执行*/
    public abstract void onLoadingShown();

    /*当加载成功使用*/
    public abstract void onSucceedShown();

    public int getState() {
        return state;
    }


    public boolean isContentVisible() {
        boolean available = checkContentAvailable();
        if (available) {
            // True only when content is available and a result state (3, 4 or 5) is showing; in
            // state 0 or 1 it is false.
            return (state == 3 || state == 4 || state == 5) ? true : false;
        } else {
            return false;
        }
    }

    /**
     * 根据content状态，显示相应state
     */
    public synchronized void showState() {
        LogUtils.log(TAG,"LoadingLayout showState");
        // Trace: in error state 3 with available content, the state goes from 3 to 0 to 1 and a
        // task starts. While already loading in state 1, nothing new starts, so repeated calls do
        // not start a second task. If content is unavailable, a result state stays as it is.
        if (isContentVisible()) {
            state = 0;
        }
        if (state == 0) {
            state = 1;
            LoadingTask loadingTask = new LoadingTask();
            ThreadPoolManager.getInstance().execute(loadingTask);
        }

        postUpdateViews();
    }

    class LoadingTask implements Runnable {

        @Override
        public void run() {
            state = 1;
            // If onLoadingShown sets a result through setResultState, the refresh posted next
            // shows that view; otherwise the loading view stays.
            onLoadingShown();
            ToastUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    state = getState();
                    updateViews();
                }
            });
        }
    }

    /**
     * Synchronized with showState on this view; it posts the visibility refresh for the new state.
     */
    public synchronized void setResultState(LoadingState stateValue) {
        state = stateValue.getValue();
        //修改ui状态(线程安全)
        postUpdateViews();
        isContentVisible();
    }

    public void setState(int state) {
        // Changes the state without refreshing the views; the next showState or setResultState
        // displays it.
        this.state = state;
    }

    public enum LoadingState {
        /**
         * Value 2 is unused; these numbers match the ones checked in updateViews and
         * isContentVisible.
         */
        UNLOAD(0), LOADING(1), ERROR(3), EMPTY(4), SUCCEED(5);
        int value;

        LoadingState(int value) {
            this.value = value;
        }

        public static LoadingState getResult(int value) {
            for (LoadingState re : LoadingState.values()) {
                if (value == re.getValue()) {
                    return re;
                }
            }
            // Values with no matching constant, such as 2, map to UNLOAD.
            return UNLOAD;
        }

        public int getValue() {
            return value;
        }
    }
}
