package com.example.modulemarketcommon.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.modulemarketcommon.widget.LoadingLayout;
import com.prisalin.agentapp2.BaseFragment;

import java.util.List;

/**
 * Fragment whose content sits in a LoadingLayout: the loading view shows until the subclass
 * reports a state with setLoadingState. loadData() runs on the main thread each time the layout
 * starts a load, first when the view is created and again from the error and empty views' reload.
 */
public abstract class BaseLoadingFragment extends BaseFragment {

    protected LoadingLayout loadingLayout;

    /**
     * The view shown in the succeed state.
     */
    protected abstract View createSuccessView();

    protected abstract void loadData();

    /**
     * Whether a finished state may be reloaded from the error or empty view.
     */
    protected boolean isLoadingEnabled() {
        return false;
    }

    /**
     * Runs before each load, to clear what the previous result left, such as a select-all box.
     */
    protected void onReset() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = new LoadingLayout(requireContext()) {
            @Override
            public View createSuccessView() {
                return BaseLoadingFragment.this.createSuccessView();
            }

            @Override
            protected boolean checkContentAvailable() {
                return isLoadingEnabled();
            }

            @Override
            public void onLoadingShown() {
                post(() -> {
                    if (isAdded()) {
                        onReset();
                        loadData();
                    }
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
        loadingLayout.showState();
    }

    /**
     * Starts a new load: the loading view shows and loadData() runs again.
     */
    public void refreshData() {
        if (loadingLayout == null) return;
        loadingLayout.setState(LoadingLayout.LoadingState.UNLOAD.getValue());
        loadingLayout.showState();
    }

    public void setLoadingState(LoadingLayout.LoadingState state) {
        if (loadingLayout != null) loadingLayout.setResultState(state);
    }

    /** The state a loaded list gives: error for none, empty for no rows, else succeed. */
    public LoadingLayout.LoadingState check(List<?> list) {
        if (list == null) return LoadingLayout.LoadingState.ERROR;
        return list.isEmpty() ? LoadingLayout.LoadingState.EMPTY : LoadingLayout.LoadingState.SUCCEED;
    }
}
