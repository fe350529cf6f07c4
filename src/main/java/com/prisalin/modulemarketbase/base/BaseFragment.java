/*
 * Base fragment that keeps its root view across view recreation and runs subclass setup in a fixed
 * order: init() in onCreate, setContentView() once to build the root view, then initView() and
 * initCreated() only when that view is new. onCreateView returns the cached mView when one exists,
 * detaching it from its old parent, and records in mIsNewView whether it was just built;
 * onViewCreated reads that flag. onResume and onPause report page start and end to MobclickAgent
 * under the runtime class's simple name. setUserVisibleHint records visibility in mIsVisible and
 * calls the onVisible or onInVisible hooks.
 */
package com.prisalin.modulemarketbase.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.prisalin.modulemarketbase.utils.LogUtils;
import com.prisalin.agentapp2.ViewUtils;

/**
 * 类描述: Fragment基类,封装入口:init() setContentView() initView() initCreated()、父类的一些变量如:context,TAG;常用方法
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Evaluated per instance, so it holds the concrete subclass's simple name, not "BaseFragment".
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Set from getActivity() in onCreate, before init() runs; null until then.
     */
    public Activity mContext;


     /**
     * 子类初始化
     */
    protected abstract void init();

    /**
     * 设置内容
     */
    protected abstract View setContentView();
    /**
     * 初始化View
     */
    protected abstract void initView(View view);
    /**
     * 初始化事件
     */
    protected abstract void initCreated(Bundle savedInstanceState);

    /**
     * 描述：当前 Fragment 是否可见
     */
    public boolean mIsVisible;
    /**
     * 描述：是否为新的ContentView
     */
    public boolean mIsNewView = true;

    /**
     * Built once and reused for every later onCreateView, so it outlives each view lifecycle of
     * the fragment.
     */
    public View mView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "fragment on create");
        mContext = getActivity();
        init();
    }

    /**
     * Default ignores the inflater, container and state and returns whatever setContentView()
     * builds; subclasses may override to build the view another way.
     */
    public View onCreateCacheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i(TAG, "fragment on create view");
        if (mView == null) {
            mView = onCreateCacheView(inflater, container, savedInstanceState);
            mIsNewView = true;
        } else {
            mIsNewView = false;
            //因为要缓存mView 所以要用到view.parent移除之后才能整个parentView.destory
            //如果不移除parent 那么onCreateView的时候 view.parent不为null
            ViewUtils.removeFromParent(mView);
        }
        return mView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same name as onPageStart in onResume, so each start and end pair matches.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 参数为当前的rootView
     */
    public void onCacheViewCreated(View view, Bundle savedInstanceState) {
    }

    public void createPresent() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.i(TAG, "fragment on view created");
        // Skipped when the cached view was reused, so initView and initCreated run once per built
        // view rather than on every recreation.
        if (mIsNewView) {
            onCacheViewCreated(view, savedInstanceState);
            // mView is the view onCreateView returned, so it is the same object as the view
            // parameter.
            initView(mView);
            initCreated(savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mIsVisible = true;
            onVisible();
        } else {
            mIsVisible = false;
            onInVisible();
        }
    }

    /**
     * 描述：fragment可见时调用 比如：某个Fragment第一次加载页面或从别的页面切换到当前页面
     */
    protected void onVisible() {
    }

    /**
     * 描述：Fragment不可见时调用 比如：切换到别的Fragment时
     */
    protected void onInVisible() {
    }

    /**
     * 在rootView中查找控件
     */
    public <T extends View> T findViewById(int resId) {
        // getView() is null until onCreateView has returned a view, so calling this earlier
        // throws.
        if (getView() == null)
            throw new IllegalArgumentException("方法必须在onViewCreated之后调用");
        return getView().findViewById(resId);
    }

    public void onDeliverySearch(String OA, String handNo) {
        //默认空实现
    }

}
