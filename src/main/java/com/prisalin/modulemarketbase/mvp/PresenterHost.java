package com.prisalin.modulemarketbase.mvp;

/**
 * Presenter管家
 */
public interface PresenterHost<M extends MvpModel, V extends MvpView, P extends Presenter> {
    /**
     * 获取Model
     */
    M getModel();

    /**
     * 获取View
     */
    V getView();

    /**
     * 创建Presenter
     */
    P createPresenter();
}
