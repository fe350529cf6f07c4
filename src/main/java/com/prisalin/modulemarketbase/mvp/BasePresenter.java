/*
 * Base presenter that holds its model directly and its view only through a weak reference, so the
 * view is not kept alive by the presenter. destroy drops that reference, then runs the
 * releaseResources hook, which by default calls onViewDestroy.
 */
package com.prisalin.modulemarketbase.mvp;

import java.lang.ref.WeakReference;

/**
 * Presenter基类
 */
public abstract class BasePresenter<M extends MvpModel, V extends MvpView> implements Presenter<M, V> {
    /**
     * 弱引用View
     */
    protected WeakReference<V> viewRef;

    /**
     * Model
     */
    protected M model;

    /**
     * 设置Model
     */
    public void setModel(M model) {
        this.model = model;
    }

    /**
     * 当前View
     *
     * @return V
     */
    public V getView() {
        // Returns null before registerView, after destroy, or once the view has been garbage
        // collected, so callers must check.
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        releaseResources();
    }

    /**
     * 释放资源; by default the presenters' other name for it, onViewDestroy.
     */
    protected void releaseResources() {
        onViewDestroy();
    }

    protected void onViewDestroy() {
    }

    /**
     * 将view注册进来
     */
    @Override
    public void registerView(V view) {
        viewRef = new WeakReference<>(view);
    }
}
