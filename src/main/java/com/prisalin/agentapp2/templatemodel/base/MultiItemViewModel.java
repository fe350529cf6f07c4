/*
 * Item view model that also carries a type key of any kind, stored by multiItemType and returned
 * by getItemType.
 */
package com.prisalin.agentapp2.templatemodel.base;

public class MultiItemViewModel<VM extends BaseViewModel> extends ItemViewModel<VM> {
    protected Object multiType;

    public MultiItemViewModel(VM viewModel) {
        super(viewModel);
    }

    public Object getItemType() {
        return this.multiType;
    }

    public void multiItemType(Object itemType) {
        this.multiType = itemType;
    }
}
