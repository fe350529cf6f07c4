/*
 * Base activity that wires up an MVP presenter: init asks the subclass for the presenter, model
 * and view and connects them, and onDestroy tears the presenter down before the activity.
 */
package com.prisalin.modulemarketbase.mvp;

import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 带有MVP的基类
 */
public abstract class BaseMvpActivity<M extends MvpModel, V extends MvpView, P extends Presenter> extends BaseActivity implements PresenterHost<M, V, P> {
    /**
     * Presenter
     */
    protected P presenter;

    /**
     * 初始化界面
     */
    @Override
    protected void init() {
        super.init();
        presenter = createPresenter();
        // A null presenter is allowed; the activity then runs without one.
        if (presenter != null) {
            presenter.setModel(getModel());
            presenter.registerView(getView());
        }
    }

    /**
     * 销毁页面
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }
}
