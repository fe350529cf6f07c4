/*
 * Presenter contract that binds only a view; registerView returns the presenter, allowing chained
 * calls.
 */
package com.prisalin.modulemarketbase.mvp;

/**
 * 此接口主要做关联View 操作
 */
public interface ISimplePresenter<V extends IView> {

    /** 超时时间 */
    public long TIME_OUT = 15;

    public V getView();
    public ISimplePresenter registerView(V view);
    public void onDestroy();
}
