/*
 * Wraps one list row and caches each view by its id on the first lookup. The setters resolve views
 * through that cache and return the holder, so calls can be chained.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that finds its views once by id and lets callers set them in a chain.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * The cache is keyed by view id. It only ever holds views found inside this row.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflating with attachToRoot false is needed because RecyclerView attaches the row to its
     * parent itself.
     */
    public static RecyclerViewHolder create(Context context, ViewGroup parent, int layoutId) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * The cast is unchecked. Asking for the wrong view type fails with a ClassCastException where
     * the result is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // If the id is not in the row, findViewById gives null and null is cached. Null reads as a
        // miss, so every later call searches again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        // The view found for this id must be a TextView.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setSpannableText(int viewId, CharSequence text) {
        // This is an alias of setText; spans inside the CharSequence are passed through as they
        // are.
        return setText(viewId, text);
    }

    public RecyclerViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // The colour resource is resolved through the row's own context, so theme-dependent
        // colours follow the row's theme.
        view.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int drawableRes) {
        // The view found for this id must be an ImageView.
        ImageView view = getView(viewId);
        view.setImageResource(drawableRes);
        return this;
    }

    public RecyclerViewHolder setBackgroundRes(int viewId, int drawableRes) {
        getView(viewId).setBackgroundResource(drawableRes);
        return this;
    }

    public RecyclerViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public RecyclerViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
