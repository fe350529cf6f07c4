/*
 * Factory contract a screen implements to build its model, view and presenter.
 */
package com.prisalin.modulemarketbase.mvp;

public interface BaseMvp<M extends IModel, V extends IView,P extends IPresenter> {
    P createPresenter();

    V createView();

    M createModel();
}
