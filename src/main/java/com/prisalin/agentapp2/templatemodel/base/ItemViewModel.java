/*
 * Holds a reference to the owning view model for subclasses to use.
 */
package com.prisalin.agentapp2.templatemodel.base;

public class ItemViewModel<VM extends BaseViewModel> {
    protected VM viewModel;

    public ItemViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }
}
