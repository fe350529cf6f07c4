/*
 * Fragment base that creates its presenter on attach, hands it a model and a view from the BaseMvp
 * factories, and destroys it on detach.
 */
package com.prisalin.modulemarketbase.mvp;

import android.content.Context;

import com.prisalin.modulemarketbase.base.BaseFragment;

public abstract class BaseMvpFragment<M extends IModel, V extends IView, P extends IPresenter>
        extends BaseFragment
        implements BaseMvp<M, V, P> {
    protected P presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = createPresenter();
        // createPresenter may return null; then no model or view is built, and onDetach skips
        // destroy.
        if(null != presenter){
            presenter.registerModel(createModel());
            presenter.registerView(createView());
        }
    }

    @Override
    public void onDetach() {
        if(null != presenter){
            presenter.destroy();
        }
        super.onDetach();
    }
}
