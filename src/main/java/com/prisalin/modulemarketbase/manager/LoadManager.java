/*
 * Keeps one of several overlay views visible inside a root layout, according to a numeric load
 * state. The constructor runs init, which inflates the loading, error and empty layouts and adds
 * them over the root. init then shows the loading view for the unloaded state. Callers report
 * results through show(int), often with a value from check, while show() restarts loading when a
 * finished state should reload. Every visibility change is posted to the main thread, so state can
 * be set from a background thread and the views catch up afterwards.
 */
package com.prisalin.modulemarketbase.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisalin.modulemarketbase.R;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.List;

/**
 * 功能：唯一态<br>
 * LoadManager.java
 */
public class LoadManager {
    public static final String TAG = "LoadManager";
    /**
     * States are compared only by equality; needReset treats error, empty and success as finished.
     */
    public static final int STATE_UNLOADED = 0; //未加载
    public static final int STATE_LOADING = 1; //加载中
    public static final int STATE_ERROR = 3; //错误
    public static final int STATE_EMPTY = 4; //为空
    public static final int STATE_SUCCESS = 5; //成功
    private ViewGroup mRootView; //Layout的根节点
    private View mLoadingView; //加载中的视图
    private View mErrorView; //错误视图
    private View mEmptyView; //内容为空视图
    private View mSuccessView; //成功视图
    private int mState; //当前状态
    /**
     * When true, show() turns any finished state back into loading.
     */
    private boolean isNeedLoadEveryTime = true; //是否每次都需要进行加载，默认是


    /**
     * 初始化一个状态视图布局
     *
     * @param rootView activity最底层的布局
     */
    public LoadManager(ViewGroup rootView) {
        this.mRootView = rootView;
        init();
    }

    /**
     * Maps a load result to a state: null gives error, an empty List gives empty, and anything
     * else gives success. For example, an empty ArrayList gives 4, while an empty String still
     * gives 5.
     */
    public static int check(Object object) {
        if (object == null) return STATE_ERROR;
        if (object instanceof List && ((List) object).size() == 0) return STATE_EMPTY; //为空，在联网获取数据使用，判断数组处理
        return STATE_SUCCESS;
    }

    /**
     * 初始化空视图
     *
     * @return 空视图
     */
    private View createEmptyView() {
        // Inflated once and cached, so repeated calls return the same view; the error and loading
        // creators below work the same way.
        if (mEmptyView == null) {
            mEmptyView = UIUtils.inflate(R.layout.loading_page_empty);
        }
        return mEmptyView;
    }

    /**
     * 初始化错误视图
     *
     * @return 错误视图
     */
    private View createErrorView() {
        if (mErrorView == null) {
            mErrorView = UIUtils.inflate(R.layout.loading_page_error);
        }
        return mErrorView;
    }

    /**
     * 初始化加载中视图
     *
     * @return 加载中视图
     */
    private View createLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = UIUtils.inflate(R.layout.loading_page_loading);
        }
        return mLoadingView;
    }

    /**
     * 获取成功视图
     *
     * @return 成功视图
     */
    private View createSuccessView() {
        // Nothing is inflated for success; the view stays null until setSuccessView is called, so
        // the constructor's init adds no success view.
        return mSuccessView;
    }

    /**
     * 是否重新重置再显示
     *
     * @return 是否需要重新重置
     */
    private boolean needReset() {
        // True only when reloading is wanted and the state is error, empty or success; unloaded
        // and loading never reset.
        return isNeedLoadEveryTime() && (mState == STATE_ERROR || mState == STATE_EMPTY || mState == STATE_SUCCESS);
    }

    /**
     * 展示视图<br>
     * 根据当前状态切换各视图的可见性，为空的视图跳过
     */
    private void showPage() {
        // INVISIBLE keeps hidden views in the layout; the loading view shows for both unloaded and
        // loading.
        int visible = View.INVISIBLE;
        if (mLoadingView != null) {
            if (mState == STATE_UNLOADED || mState == STATE_LOADING) {
                visible = View.VISIBLE;
            }
            mLoadingView.setVisibility(visible);
        }

        if (mErrorView != null) {
            visible = mState == STATE_ERROR ? View.VISIBLE : View.INVISIBLE;
            mErrorView.setVisibility(visible);
        }

        if (mEmptyView != null) {
            visible = mState == STATE_EMPTY ? View.VISIBLE : View.INVISIBLE;
            mEmptyView.setVisibility(visible);
        }

        // Views passed to the setters are toggled here but never added to the root by this class,
        // so the caller must attach them.
        if (mSuccessView != null) {
            visible = mState == STATE_SUCCESS ? View.VISIBLE : View.INVISIBLE;
            mSuccessView.setVisibility(visible);
        }
    }

    /**
     * 安全情况下显示视图到界面，使用在异步加载数据或者子线程中
     */
    private synchronized void showPageSafe() {
        // The update runs later on the main thread, so it reflects mState at that moment; the lock
        // only covers the posting.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                showPage();
            }
        });
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public View getErrorView() {
        return mErrorView;
    }

    public int getState() {
        return mState;
    }

    public View getSuccessView() {
        return mSuccessView;
    }

    /**
     * 初始化状态视图布局<br>
     *
     * @des 使用于创建LoadManager对象自身执行 <br>
     * <p>
     * 通过构造函数，传入一个ViewGroup，进行创建加载布局
     */
    public void init() {
        //初始化各个状态对应的View对象
        mState = STATE_UNLOADED;

        mLoadingView = createLoadingView();
        // Each view fills the root and is stacked in add order, so only visibility decides which
        // one shows.
        if (mLoadingView != null) mRootView.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mErrorView = createErrorView();
        if (mErrorView != null) mRootView.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mEmptyView = createEmptyView();
        if (mEmptyView != null) mRootView.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mSuccessView = createSuccessView();
        if (mSuccessView != null) mRootView.addView(mSuccessView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //根据状态显示当前对应的视图
        showPageSafe();
    }

    public boolean isNeedLoadEveryTime() {
        return isNeedLoadEveryTime;
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
    }

    public void setErrorView(View errorView) {
        this.mErrorView = errorView;
    }

    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }

    public void setNeedLoadEveryTime(boolean isNeedLoadEveryTime) {
        this.isNeedLoadEveryTime = isNeedLoadEveryTime;
    }

    public void setSuccessView(View successView) {
        this.mSuccessView = successView;
    }

    /**
     * 手动更新视图状态<br>
     *
     * @param state 需要更新的状态
     */
    public synchronized void show(int state) {
        // Sets the state directly, without the reset logic that show() applies.
        mState = state;
        showPageSafe();
        needReset();
    }

    /**
     * 显示视图<br>
     * 根据当前状态显示对应的视图
     */
    public synchronized void show() {
        LogUtils.i(TAG,  "LoadingLayout showState");
        // For example, state 5 with reloading enabled resets to 0 and then becomes 1, showing the
        // loading view; with reloading disabled it stays 5.
        if (needReset()) {
            mState = STATE_UNLOADED;
        }
        // A fresh or reset manager moves straight to loading; error, empty and success otherwise
        // stay as they are.
        if (mState == STATE_UNLOADED) {
            mState = STATE_LOADING;
        }
        showPageSafe();
    }
}
