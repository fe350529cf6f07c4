/*
 * Declares the base for a generated data binding of a form layout: it holds one edit field, an
 * included header bar binding and seven text labels, all supplied through the constructor, which
 * passes the binding component, root view and local field count on to ViewDataBinding.
 */
package com.prisalin.agentapp2;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class FormBinding extends ViewDataBinding {

    public final AppCompatEditText inputField;

    public final HeaderBarBinding headerBar;

    public final AppCompatTextView textLabel1;

    public final AppCompatTextView textLabel2;

    public final AppCompatTextView textLabel3;

    public final AppCompatTextView textLabel4;

    public final AppCompatTextView textLabel5;

    public final AppCompatTextView textLabel6;

    public final AppCompatTextView textLabel7;

    /**
     * Each argument is stored as given, and every field is final, so a view bound here stays the
     * same for the life of the binding.
     */
    protected FormBinding(Object bindingComponent, View root, int localFieldCount, AppCompatEditText inputField, HeaderBarBinding headerBar, AppCompatTextView textLabel1, AppCompatTextView textLabel2, AppCompatTextView textLabel3, AppCompatTextView textLabel4, AppCompatTextView textLabel5, AppCompatTextView textLabel6, AppCompatTextView textLabel7) {
        super(bindingComponent, root, localFieldCount);
        this.inputField = inputField;
        this.headerBar = headerBar;
        this.textLabel1 = textLabel1;
        this.textLabel2 = textLabel2;
        this.textLabel3 = textLabel3;
        this.textLabel4 = textLabel4;
        this.textLabel5 = textLabel5;
        this.textLabel6 = textLabel6;
        this.textLabel7 = textLabel7;
    }
}
