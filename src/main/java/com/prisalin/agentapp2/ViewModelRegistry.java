package com.prisalin.agentapp2;

import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The view models of the data-bound screens that are alive; a screen drops its own when it is
 * destroyed.
 */
public class ViewModelRegistry {

    private static final ViewModelRegistry INSTANCE = new ViewModelRegistry();

    private final Set<ViewModel> viewModels = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static ViewModelRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ViewModel viewModel) {
        if (viewModel != null) viewModels.add(viewModel);
    }

    public void unregister(ViewModel viewModel) {
        if (viewModel != null) viewModels.remove(viewModel);
    }
}
