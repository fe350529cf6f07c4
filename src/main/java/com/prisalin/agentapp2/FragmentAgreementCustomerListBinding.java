/*
 * Data-binding base that exposes the single RecyclerView of its layout as a final field set once
 * by the constructor.
 */
package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentAgreementCustomerListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected FragmentAgreementCustomerListBinding(Object obj, View view, int i, RecyclerView recyclerView) {
        super(obj, view, i);
        this.recyclerView = recyclerView;
    }
}
