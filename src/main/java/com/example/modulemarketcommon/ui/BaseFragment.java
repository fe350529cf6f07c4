package com.example.modulemarketcommon.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.modulemarketcommon.widget.LoadingLayout;

import java.util.List;

/**
 * List page whose content sits in a LoadingLayout: the loading view shows until the page reports
 * its result with show(state); load() runs on the main thread each time the layout starts a load.
 * A page that must reload whenever it is shown again answers true to isNeedLoadEveryTime().
 */
public abstract class BaseFragment extends com.prisalin.modulemarketbase.base.BaseFragment {

    protected LoadingLayout loadingLayout;

    /** The page's content, shown in the succeed state. */
    protected abstract View createLoadedView();

    protected abstract void load();

    /** Whether each show loads again; by default the content loads once. */
    protected boolean isNeedLoadEveryTime() {
        return false;
    }

    @Override
    public View onCreateCacheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = new LoadingLayout(requireContext()) {
            @Override
            public View createSuccessView() {
                return createLoadedView();
            }

            @Override
            protected boolean checkContentAvailable() {
                return isNeedLoadEveryTime();
            }

            @Override
            public void onLoadingShown() {
                post(() -> {
                    if (isAdded()) load();
                });
            }

            @Override
            public void onSucceedShown() {
            }
        };
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
    }

    /** Shows the page's state, loading it again where it is finished and isNeedLoadEveryTime(). */
    public void show() {
        if (loadingLayout != null) loadingLayout.showState();
    }

    public void show(LoadingLayout.LoadingState state) {
        if (loadingLayout != null) loadingLayout.setResultState(state);
    }

    /** The state a loaded list gives: error for none, empty for no rows, else succeed. */
    public LoadingLayout.LoadingState check(Object data) {
        return data == null ? LoadingLayout.LoadingState.ERROR : LoadingLayout.LoadingState.SUCCEED;
    }

    public LoadingLayout.LoadingState check(List<?> list) {
        if (list == null) return LoadingLayout.LoadingState.ERROR;
        return list.isEmpty() ? LoadingLayout.LoadingState.EMPTY : LoadingLayout.LoadingState.SUCCEED;
    }
}
