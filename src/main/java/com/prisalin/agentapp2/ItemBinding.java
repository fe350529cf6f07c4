/*
 * Data-binding base for a layout holding an image view, the binding of an included layout and a
 * title text view. Generated subclasses pass the inflated views to the constructor, which stores
 * them as final fields.
 */
package com.prisalin.agentapp2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBinding extends ViewDataBinding {
    public final AppCompatImageView imageView;
    public final  IncludedLayoutBinding content;
    public final AppCompatTextView titleView;

    protected ItemBinding(Object obj, View view, int i, AppCompatImageView appCompatImageView,IncludedLayoutBinding content, AppCompatTextView appCompatTextView) {
        super(obj, view, i);
        this.imageView = appCompatImageView;
        this.content = content;
        this.titleView = appCompatTextView;
    }

}
