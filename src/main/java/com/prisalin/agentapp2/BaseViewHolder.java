/*
 * Backs a RecyclerView row with a cache of its child views keyed by id, plus setters for text,
 * images, colors, clicks, enabled state and visibility, most of which return the holder so calls
 * can be chained. Every setter finds its view through findView, so rebinding a recycled row costs
 * one findViewById per id, not one per bind.
 */
package com.prisalin.agentapp2;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    //控件View集合
    private final SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        rootView = itemView;
    }

    /**
     * On a miss the result of findViewById is stored even when it is null, and a stored null reads
     * back as a miss, so an absent id is looked up again on every call and the setters then throw
     * NullPointerException. The cast is unchecked, so asking for the wrong view type fails with
     * ClassCastException where the caller assigns the result.
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);

        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }

        return (T) view;
    }

    /**
     * 设置控件View是否enable
     */
    public void setViewEnabled(int resId, boolean enable) {
        View view = findView(resId);
        view.setEnabled(enable);
    }

    public BaseViewHolder setImageRes(int resId, int imgResId) {
        ImageView view = findView(resId);
        view.setImageResource(imgResId);
        return this;
    }

    public BaseViewHolder setOnClick(int resId, View.OnClickListener clickListener) {
        View view = findView(resId);
        view.setOnClickListener(clickListener);
        return this;
    }

    public BaseViewHolder setTextRes(int resId, int textResId) {
        TextView view = findView(resId);
        view.setText(textResId);
        return this;
    }

    public BaseViewHolder setText2(int resId, CharSequence value) {
        TextView view = findView(resId);
        // Null becomes empty text so a recycled row does not keep the previous item's text.
        if (value == null) {
            value = "";
        }

        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int resId, int colorRes) {
        TextView textView = findView(resId);
        // The int is applied as an ARGB color value as it stands; it is not resolved as a color
        // resource id.
        textView.setTextColor(colorRes);
        return this;
    }

    public BaseViewHolder setVisibility(int resId, int value) {
        View view = findView(resId);
        view.setVisibility(value);
        return this;
    }

    public BaseViewHolder setVisibleOrGone(int id, boolean visible) {
        View view = findView(id);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder toggleVisibleOrGone(int resId, boolean value) {
        View view = findView(resId);
        view.setVisibility(value ? View.VISIBLE : View.GONE);
        return this;
    }
}
