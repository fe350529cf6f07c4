package com.prisalin.agentapp2;

import android.view.View;
import android.widget.TextView;

/**
 * A BaseViewHolder that multi-type adapters hand to convert, with the short names they use.
 */
public class ItemViewHolder extends BaseViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return findView(id);
    }

    public ItemViewHolder setText(int id, CharSequence text) {
        TextView view = findView(id);
        view.setText(text);
        return this;
    }

    public ItemViewHolder setVisible(int id, boolean visible) {
        View view = findView(id);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
