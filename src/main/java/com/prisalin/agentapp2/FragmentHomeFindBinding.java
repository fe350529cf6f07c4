package com.prisalin.agentapp2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.fragment_home_find (no variables, no views bound): FindFragment inflates the layout itself and looks its views up. */
public class FragmentHomeFindBinding extends PlainBinding {
    public FragmentHomeFindBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
